package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalralia.addmore.AddMore;
import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15 (and job 14 from a link): someone without an account opens a meeting invitation link of a private
 * server; the app signs in as a guest on that server and opens the meeting screen on the invited room.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJoinJobTest {
    private SignedInSession session;
    private CloudServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the stand-in up, nobody signed in on this phone; the link below names the server again
        session = SignedInSession.start();
        server = session.server;
    }

    @After
    public void tearDown() throws Exception {
        // the guest leaves, as the meeting's end does for an anonymous call
        session.service.anonymousLogout();
        SignedInSession.waitFor(() -> new DatabaseAccessor().checkNeedLogin());
        session.close();
    }

    /** ... and when the guest leaves the meeting, the guest is signed out and the guest screen starts afresh. */
    @Test
    public void invitationLinkJoinsTheRoomAsGuestUntilItLeaves() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        FragmentActivity guest = openLink("&number=" + host.roomNumber);
        // the app asks once whether to join with camera and microphone on
        clickWhenShown(guest, RemindSettingDialog.class, R.id.dialog_primary_button);

        JalrovikMeetingActivity screen = Finger.opened(JalrovikMeetingActivity.class).get();
        CallMeetingParam param = screen.getIntent().getParcelableExtra("callMeetingParam");
        assertEquals(host.roomNumber + "@CONFNO", param.getRemoteUri());
        assertEquals(true, param.isAnonymousCall());

        SignedInSession.waitFor(() -> screen.findViewById(R.id.endcall_btn_layout).isShown());
        // job 22 as a guest: the more menu's invite row opens the invite panel; its close button closes it
        InMeetingJobTest.tapMoreItem(screen, R.string.meeting_add_other);
        View panel = Finger.find(screen.getWindow().getDecorView(), AddMore.class);
        SignedInSession.waitFor(panel::isShown);
        Finger.tap(Finger.find(panel, ImageButton.class));
        SignedInSession.waitFor(() -> !panel.isShown());
        Finger.tap(screen, R.id.endcall_btn_layout);
        SignedInSession.waitFor(() -> new DatabaseAccessor().checkNeedLogin());
        assertEquals("", ((TextView) guest.findViewById(R.id.et_meeting_number)).getText().toString());
    }

    /** The camera and microphone question is asked once: the guest's next link joins the room straight away. */
    @Test
    public void secondLinkJoinsWithoutAskingAgain() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        FragmentActivity guest = openLink("&number=9199999");
        clickWhenShown(guest, RemindSettingDialog.class, R.id.dialog_primary_button);
        String invalid = guest.getString(R.string.dial_error_invalid_nemo_number);
        SignedInSession.waitFor(() -> invalid.equals(latestToast()));

        openLink("&number=" + host.roomNumber);
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && JalrovikMeetingActivity.class.getName().equals(next[0].getComponent().getClassName()));
        CallMeetingParam param = next[0].getParcelableExtra("callMeetingParam");
        assertEquals(host.roomNumber + "@CONFNO", param.getRemoteUri());
    }

    /**
     * Typed on the guest screen: the name and the room; the app confirms a phone by SMS code (robot check first), and
     * the phone, new to the cloud, is registered under the name typed, which the meeting shows.
     */
    @Test
    public void typedGuestConfirmsAPhoneAndJoinsUnderItsName() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the server's link without a meeting: the guest screen, where the name and the room are typed
        FragmentActivity guest = openLink("");
        Finger.type(guest.findViewById(R.id.et_name), "Grace");
        Finger.type(guest.findViewById(R.id.et_meeting_number), host.roomNumber);
        Finger.tap(guest, R.id.bt_jonin_meeting);
        ConfirmPhoneActivity phone = Finger.opened(ConfirmPhoneActivity.class).get();
        Finger.type(phone.findViewById(R.id.et_phone_number), "13900000004");
        Finger.tap(phone, R.id.check_allow);
        Finger.tap(phone, R.id.tv_sms_send);
        AccountSteps.passRobotCheck(phone, session, true);
        SignedInSession.waitFor(() -> phone.findViewById(R.id.tv_resend_code).isShown());
        Finger.type(phone.findViewById(R.id.et_sms_code), session.logged("code for login to \\S*13900000004: (\\d{6})"));
        idle();
        Finger.tap(phone, R.id.bt_continue);
        clickWhenShown(phone, RemindSettingDialog.class, R.id.dialog_primary_button);

        JalrovikMeetingActivity screen = Finger.opened(JalrovikMeetingActivity.class).get();
        assertEquals("Grace", server.store().findByIdentity("8613900000004").displayName);
        TextView own = screen.findViewById(R.id.profile_name_text);
        SignedInSession.waitFor(own::isShown);
        assertEquals("Grace", own.getText().toString());
    }

    /** A wrong meeting password in the link is refused: the app asks for it, and the right one typed gets in. */
    @Test
    public void wrongPasswordIsAskedAgainAndTheRightOneJoins() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        server.store().room(host.roomNumber).password = "2468";
        FragmentActivity guest = openLink("&number=" + host.roomNumber + "&pwd=1111");
        clickWhenShown(guest, RemindSettingDialog.class, R.id.dialog_primary_button);

        EditText password = (EditText) findWhenShown(guest, PasswordDialogFragment.class, EditText.class);
        assertNull(shadowOf(app).getNextStartedActivity());
        Finger.type(password, "2468");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);

        CallMeetingParam param = waitForStarted().getParcelableExtra("callMeetingParam");
        assertEquals("2468", param.getMeetingPwd());
    }

    /** A link that carries a user password ahead of the meeting password joins with the meeting password. */
    @Test
    public void linkWithUserPasswordFirstJoinsWithTheMeetingPassword() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        server.store().room(host.roomNumber).password = "135790";
        FragmentActivity guest = openLink("&number=" + host.roomNumber + "&userpwd=111111&pwd=135790");
        clickWhenShown(guest, RemindSettingDialog.class, R.id.dialog_primary_button);

        CallMeetingParam param = waitForStarted().getParcelableExtra("callMeetingParam");
        assertEquals("135790", param.getMeetingPwd());
    }

    @Test
    public void unknownNumberOpensNoMeeting() throws Exception {
        FragmentActivity guest = openLink("&number=9199999");
        clickWhenShown(guest, RemindSettingDialog.class, R.id.dialog_primary_button);
        String invalid = guest.getString(R.string.dial_error_invalid_nemo_number);
        for (long end = System.currentTimeMillis() + 15000; !invalid.equals(latestToast()) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
        }
        assertEquals(invalid, latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The invitation link of the stand-in's server opened on the start screen, then the guest screen it starts. */
    private FragmentActivity openLink(String meeting) throws InterruptedException {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalrovik-private://join?accessServer=127.0.0.1&httpPort="
                + server.httpPort() + "&httpsPort=" + server.httpsPort() + meeting));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        return Finger.opened(AnonymousAttendConferenceActivity.class).get();
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** Taps the button buttonId of the dialog once the screen shows it. */
    public static void clickWhenShown(FragmentActivity screen, Class<?> dialog, int buttonId) throws InterruptedException {
        Finger.tap(findWhenShown(screen, dialog, null, buttonId));
    }

    static View findWhenShown(FragmentActivity screen, Class<?> dialog, Class<?> viewType) throws InterruptedException {
        return findWhenShown(screen, dialog, viewType, 0);
    }

    /** The view (by id, else the first of that type) of the dialog once the screen shows it. */
    private static View findWhenShown(FragmentActivity screen, Class<?> dialog, Class<?> viewType, int id) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View view = dialog.isInstance(f) && f.getView() != null ? find(f.getView(), viewType, id) : null;
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError(dialog.getSimpleName() + " was not shown");
    }

    private static View find(View v, Class<?> viewType, int id) {
        if (viewType == null ? v.getId() == id : viewType.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), viewType, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent waitForStarted() throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen started", next);
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
