package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.SettingsSteps;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 55: the Me tab's "share link" screen shares the app's download page (named by the server) by SMS; a meeting is shared. */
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
        RecommendDownloadActivity screen = SettingsSteps.fromMeTab(R.id.action_share_link, RecommendDownloadActivity.class);

        Finger.tap(screen, R.id.share_msg);
        Intent sms = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(screen.getString(R.string.app_share_to_msg) + "https://127.0.0.1:" + session.server.httpsPort() + "/app",
                sms.getStringExtra("sms_body"));

        // WeChat is an outside app; its stand-in is not installed: the app says so and sends nothing
        Finger.tap(screen, R.id.share_wx_friend);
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
        // the home tab's "start a meeting" tile
        MainActivity main = Finger.launch(MainActivity.class).get();
        GridView tiles = main.findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> tiles.getChildCount() > 0);
        Finger.tap(tiles, main.getString(R.string.str_sponsor_meeting));
        StartMeetingActivity screen = Finger.opened(StartMeetingActivity.class).get();
        SignedInSession.waitFor(() -> screen.getSupportFragmentManager().getFragments().isEmpty());
        Finger.tap(screen, R.id.bt_invite);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteShareBottomSheetDialog);
        StartMeetingJobTest.pick(InviteShareBottomSheetDialog.InviteType.WX);
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(screen.getString(R.string.vod_share_no_weixin), com.jalrovik.base.uikit.R.id.toast_tv));
        // the sheet a second time on the same screen
        Finger.tap(screen, R.id.bt_invite);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        StartMeetingJobTest.pick(InviteShareBottomSheetDialog.InviteType.LINK);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        SignedInSession.waitFor(clipboard::hasPrimaryClip);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(session.account.roomNumber));
    }
}
