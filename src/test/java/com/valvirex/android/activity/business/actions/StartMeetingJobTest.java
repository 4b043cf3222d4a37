package com.valvirex.android.activity.business.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.adapter.InviteShareAdapter;
import com.valvirex.android.view.dialog.RemindSettingDialog;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a signed-in user starts an instant meeting in the own cloud meeting room (synced after the login) from the home tab's tile. */
@RunWith(RobolectricTestRunner.class)
public class StartMeetingJobTest {
    private SignedInSession session;
    private ActivityController<StartMeetingActivity> controller;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // what the login screen does after the login (job 3); the app then syncs the user's rooms
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> {
            try {
                return session.service.getCmr() != null;
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        controller = tapHomeTile(R.string.str_sponsor_meeting, StartMeetingActivity.class);
        // the rooms are loaded: the screen's loading dialog has gone
        SignedInSession.waitFor(() -> controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void instantMeetingOpensInMyOwnRoom() throws Exception {
        StartMeetingActivity screen = controller.get();
        Finger.tap(screen, R.id.bt_invite);
        // the topic passed the check: the share sheet; the link is copied, then back on the screen "join now"
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteShareBottomSheetDialog);
        pick(InviteShareBottomSheetDialog.InviteType.LINK);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        SignedInSession.waitFor(() -> clipboard.hasPrimaryClip());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(session.account.roomNumber));
        controller.pause().resume();
        GuestJoinJobTest.clickWhenShown(screen, NoticeDialog.class, R.id.dialog_primary_button);
        GuestJoinJobTest.clickWhenShown(screen, RemindSettingDialog.class, R.id.dialog_primary_button);

        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(JalrovikMeetingActivity.class.getName()));
        CallMeetingParam param = next[0].getParcelableExtra("callMeetingParam");
        assertEquals(session.account.roomNumber + "@CONFNO", param.getRemoteUri());
    }

    @Test
    public void topicWithListedWordIsRefused() throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/sensitiveWords")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"words\":[\"forbidden\"]}"))
                .build()).execute();
        assertEquals(200, r.code());
        StartMeetingActivity screen = controller.get();
        Finger.type(screen.findViewById(R.id.et_subject), "A Forbidden topic");
        Finger.tap(screen, R.id.bt_invite);
        String refused = String.format(screen.getString(R.string.str_sensitive_word), "forbidden");
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(refused, com.jalrovik.base.uikit.R.id.toast_tv));
        assertFalse(ShadowDialog.getLatestDialog() instanceof InviteShareBottomSheetDialog);
    }

    /** The app opened by a signed-in user, then a finger on the home tab's tile of that title: the screen it starts. */
    public static <T extends Activity> ActivityController<T> tapHomeTile(int title, Class<T> screen) throws Exception {
        MainActivity main = Finger.launch(MainActivity.class).get();
        GridView tiles = main.findViewById(R.id.gridview);
        SignedInSession.waitFor(() -> tiles.getChildCount() > 0);
        Finger.tap(tiles, main.getString(title));
        return Finger.opened(screen);
    }

    /** The app opened by a signed-in user, then the main screen's "+" and its row of that title: the screen it starts. */
    public static <T extends Activity> ActivityController<T> tapAddMenu(int title, Class<T> screen) throws Exception {
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tapMenu(main, R.id.action_item_add);
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(title));
        return Finger.opened(screen);
    }

    static void pick(InviteShareBottomSheetDialog.InviteType type) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_types);
        InviteShareAdapter adapter = (InviteShareAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getInviteType() == type) {
                Finger.tap(grid.getChildAt(i - grid.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError(type + " is not offered");
    }
}
