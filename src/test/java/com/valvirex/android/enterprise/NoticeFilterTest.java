package com.valvirex.android.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.AppConfigPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 51 with job 56's "receive messages" switch off: notices of types 6 to 13 are not kept, others are. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFilterTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void withMessagesSwitchedOffOnlyNoticesOutsideTypes6To13AreKept() throws Exception {
        // job 56: "receive messages" switched off in the settings
        MainActivity main = SettingsSteps.meTab();
        WarppedSettingActivity options = SettingsSteps.open(main, R.id.action_item_setting, WarppedSettingActivity.class);
        Finger.tap(options, R.id.switch_message);
        assertFalse(AppConfigPreference.getInstance().isMessageReceive(session.account.id));
        options.onBackPressed();
        NoticeNewsJobTest.post(session, "{\"userId\":" + session.account.id + ",\"msgType\":6,\"msgTitle\":\"Enterprise news\"}");
        NoticeNewsJobTest.post(session, "{\"userId\":" + session.account.id + ",\"msgType\":1,\"msgTitle\":\"Maintenance\"}");

        // back on the home tab, its bell
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.conference_text));
        SignedInSession.waitFor(() -> main.findViewById(R.id.image_notice) != null);
        Finger.tap(main, R.id.image_notice);
        MessageNewsActivity news = Finger.opened(MessageNewsActivity.class).get();
        RecyclerView list = news.findViewById(R.id.message_recycle);
        SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new DatabaseAccessor().getNewsDBHelper().selectAllNewsMessage().get(0).getMsgType());
    }
}
