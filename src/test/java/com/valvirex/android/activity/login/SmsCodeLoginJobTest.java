package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.view.PasswordView;
import com.valvirex.android.view.VerifyCodeView;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.utils.CryptoUtils;

import cloudstub.CloudStore;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 4: from the start's login screen the user opens SMS login, passes the robot check, gets the code by SMS (the
 * stand-in's log), types it and is signed in to the main screen; a new phone sets its password first.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
        session.createAccount();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** The SMS login screen, opened from the login screen the app starts with; it is in front. */
    static ActivityController<VerificationLoginActivity> smsLogin(SignedInSession session) throws Exception {
        Finger.tap(Finger.launch(LoginActivity.class).get(), R.id.tv_verification_login);
        ActivityController<VerificationLoginActivity> screen = Finger.opened(VerificationLoginActivity.class);
        // the screen is in front (it handles the service's replies only then)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(session.app, VerificationLoginActivity.class);
        shadowOf((ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SignedInSession.idle();
        shadowOf(session.app).clearNextStartedActivities();
        return screen;
    }

    /** On the SMS login screen: the phone typed, the privacy box ticked, the robot check passed, the SMS code typed, login tapped. */
    private void signInBySms(String phone) throws Exception {
        VerificationLoginActivity screen = smsLogin(session).get();
        Finger.type(screen.findViewById(R.id.et_phone_number), phone);
        Finger.tap(screen, R.id.check_allow);
        Finger.tap(screen, R.id.tv_send_code);
        AccountSteps.passRobotCheck(screen, session, true);
        String code = session.logged("verification code for \\w+ to \\S*" + phone + ": (\\d{6})");
        // the app says the code is sent (its resend countdown shows)
        SignedInSession.waitFor(() -> screen.findViewById(R.id.tv_resend_code).isShown());
        Finger.type(screen.findViewById(R.id.et_verify), code);
        Finger.tap(screen, R.id.bt_login);
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        signInBySms(SignedInSession.PHONE);
        assertEquals(MainActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    /** An account marked for a second step by code: its SMS login opens the code screen, which signs it in with a new code. */
    @Test
    public void secondStepByCodeSignsIn() throws Exception {
        AccountSteps.markSecondStep(session, "CAPTCHA");
        signInBySms(SignedInSession.PHONE);
        DoubleCheckActivity screen = Finger.opened(DoubleCheckActivity.class).get();
        VerifyCodeView code = screen.findViewById(R.id.pv_code);
        // the code used for the first step is spent
        Finger.type(code.getEditText(), session.logged("verification code for login to \\S*: (\\d{6})"));
        // the code starts hidden, as the toggle's "Show" says; its first tap reveals it
        assertTrue(code.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        Finger.tap(code, "Show");
        assertTrue(code.getEditText().getTransformationMethod() instanceof HideReturnsTransformationMethod);
        Finger.tap(screen.findViewById(R.id.bt_confirm), "Confirm");
        SignedInSession.waitFor(() -> "invalid verification code".equals(GuestJoinJobTest.latestToast()));

        assertTrue("Resend is 48dp tall", code.getRightTextView().getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
        Finger.tap(code, screen.getString(R.string.resend));
        AccountSteps.passRobotCheck(screen, session, true);
        SignedInSession.waitFor(() -> code.getTvResendCode().isShown());
        Finger.type(code.getEditText(), session.logged("verification code for login to \\S*: (\\d{6})"));
        Finger.tap(screen.findViewById(R.id.bt_confirm), "Confirm");
        // the code screen below also answers the sign-in; whichever runs first opens the main screen or the first
        // sign-in's guide
        String next = AccountSteps.next(session).getComponent().getClassName();
        assertTrue(next, next.equals(MainActivity.class.getName()) || next.equals(GuideAfterRegisterActivity.class.getName()));
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    /** The screen's privacy line links its agreements to their pages. */
    @Test
    public void agreementsOfThePrivacyLineOpenAsPages() throws Exception {
        VerificationLoginActivity screen = smsLogin(session).get();
        TextView line = screen.findViewById(R.id.tv_privacy);
        assertTrue(AccountSteps.openLink(line, screen.getString(R.string.service_license)).endsWith("/service-agreement.html"));
        assertTrue(AccountSteps.openLink(line, screen.getString(R.string.service_policy)).endsWith("/privacy-agreement.html"));
    }

    /** A phone new to the cloud gets an account at its first SMS login; the app then has its password set. */
    @Test
    public void newPhoneSetsItsPasswordAndIsSignedIn() throws Exception {
        signInBySms("13900000003");
        ResetPwdActivity screen = Finger.opened(ResetPwdActivity.class).get();
        // the tip to set a password first is acknowledged
        GuestJoinJobTest.clickWhenShown(screen, NoticeDialog.class, R.id.dialog_primary_button);
        // typed on the keyboard into fields that start empty, the new one shown as typed
        Finger.typeKeys(((PasswordView) screen.findViewById(R.id.pv_new_pwd)).getEditText(), "NewPass456");
        Finger.tap(screen.findViewById(R.id.pv_new_pwd), "Show");
        Finger.typeKeys(((PasswordView) screen.findViewById(R.id.pv_confirm_pwd)).getEditText(), "NewPass456");
        Finger.tap(screen, R.id.bt_confirm);
        AccountSteps.awaitCloudRoom(session);

        CloudStore.Account created = session.server.store().findByIdentity("8613900000003");
        SignedInSession.waitFor(() -> CryptoUtils.sha512("NewPass456").equals(created.passwordDigest));
        // signed in again with it: the guide to the new meeting room, the first login on this phone
        assertEquals(GuideAfterRegisterActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        assertEquals(created.id, new DatabaseAccessor().getLoginUser().getId());
    }
}
