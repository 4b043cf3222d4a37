package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.SettingActivity;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 55: the settings' "recommend" screen shares the app's download page (named by the server) by SMS; a meeting is shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // what the login screen does after the login: the server config names the download page
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> com.jalrovik.net.manager.UrlManager.getInstance().getAppDownloadUrl().contains("127.0.0.1"));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void appIsSharedBySmsAndWeChatIsReportedMissing() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.action_recommend_download).performClick();
        Intent open = shadowOf(session.app).getNextStartedActivity();
        RecommendDownloadActivity screen = Robolectric.buildActivity(RecommendDownloadActivity.class, open).setup().get();

        screen.findViewById(R.id.share_msg).performClick();
        Intent sms = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(screen.getString(R.string.app_share_to_msg) + "https://127.0.0.1:" + session.server.httpsPort() + "/app",
                sms.getStringExtra("sms_body"));

        // WeChat is an outside app; its stand-in is not installed: the app says so and sends nothing
        screen.findViewById(R.id.share_wx_friend).performClick();
        assertTrue(ShadowToast.showedCustomToast(screen.getString(R.string.vod_share_no_weixin), com.jalrovik.base.uikit.R.id.toast_tv));
        assertNull(shadowOf(session.app).getNextStartedActivity());
    }

    @Test
    public void meetingIsSharedToWeChatThenItsLinkCopied() throws Exception {
        SignedInSession.waitFor(() -> {
            try {
                return session.service.getCmr() != null;
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        StartMeetingActivity screen = Robolectric.buildActivity(StartMeetingActivity.class,
                new Intent(session.app, StartMeetingActivity.class).putExtra("page_source", "home")).setup().get();
        SignedInSession.idle();
        screen.findViewById(R.id.bt_invite).performClick();
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteShareBottomSheetDialog);
        StartMeetingJobTest.pick(InviteShareBottomSheetDialog.InviteType.WX);
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(screen.getString(R.string.vod_share_no_weixin), com.jalrovik.base.uikit.R.id.toast_tv));
        // the sheet a second time on the same screen
        screen.findViewById(R.id.bt_invite).performClick();
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        StartMeetingJobTest.pick(InviteShareBottomSheetDialog.InviteType.LINK);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        SignedInSession.waitFor(clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(session.account.roomNumber));
    }
}
