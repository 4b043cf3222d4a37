package com.valvirex.android.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.AppConfigPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        WarppedSettingActivity options = Robolectric.buildActivity(WarppedSettingActivity.class).setup().get();
        ((Switch) options.findViewById(R.id.switch_message)).setChecked(false);
        assertFalse(AppConfigPreference.getInstance().isMessageReceive(session.account.id));
        NoticeNewsJobTest.post(session, "{\"userId\":" + session.account.id + ",\"msgType\":6,\"msgTitle\":\"Enterprise news\"}");
        NoticeNewsJobTest.post(session, "{\"userId\":" + session.account.id + ",\"msgType\":1,\"msgTitle\":\"Maintenance\"}");

        MessageNewsActivity news = Robolectric.buildActivity(MessageNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.message_recycle);
        SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, new DatabaseAccessor().getNewsDBHelper().selectAllNewsMessage().get(0).getMsgType());
    }
}
