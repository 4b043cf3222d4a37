package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.R;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.activity.SplashRoutingTest;
import com.valvirex.android.preferences.AppConfigPreference;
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

/**
 * Job 15 (and job 14 from a link): someone without an account opens a meeting invitation link of a private
 * server; the app signs in as a guest on that server and opens the meeting screen on the invited room.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJoinJobTest {
    private CloudServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        // the private server's certificate is self-signed (the app's debug trust setting)
        CertificateTrustManager.getInstance().setTrustAll(true);
        SplashRoutingTest.bindOwnService(app);
        // the agreement was accepted at the first start (job 2)
        AppConfigPreference.getInstance().setUseHasAgreeLicense(true);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void invitationLinkJoinsTheRoomAsGuest() throws Exception {
        CloudStore.Account host = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jalrovik-private://join?accessServer=127.0.0.1&httpPort="
                + server.httpPort() + "&httpsPort=" + server.httpsPort() + "&number=" + host.roomNumber));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AnonymousAttendConferenceActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity guest = Robolectric.buildActivity(AnonymousAttendConferenceActivity.class, next).setup().get();
        // the app asks once whether to join with camera and microphone on
        clickWhenShown(guest, R.id.dialog_primary_button);

        Intent meeting = waitForStarted();
        assertEquals(JalrovikMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        CallMeetingParam param = meeting.getParcelableExtra("callMeetingParam");
        assertEquals(host.roomNumber + "@CONFNO", param.getRemoteUri());
        assertEquals(true, param.isAnonymousCall());
    }

    static void clickWhenShown(FragmentActivity screen, int buttonId) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View button = f instanceof RemindSettingDialog && f.getView() != null ? f.getView().findViewById(buttonId) : null;
                if (button != null) {
                    button.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("the dialog was not shown");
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
