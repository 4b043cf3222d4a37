package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.view.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: a forgotten password is reset with an SMS or e-mail code, from the login screen's "forgot password". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the puzzle's pictures decode to their real sizes
public class PasswordResetJobTest {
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

    /** From the login screen to the reset screen, its robot check passed: the SMS code sent. */
    private SmsChangedPwdActivity openResetScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(SignedInSession.PHONE);
        login.findViewById(R.id.forget_pwd_button).performClick();
        SmsChangedPwdActivity reset = Robolectric.buildActivity(SmsChangedPwdActivity.class, AccountSteps.next(session)).setup().get();
        AccountSteps.passRobotCheck(reset, session, true);
        assertNotNull(session.logged("code for resetpwd to 86" + SignedInSession.PHONE + ": (\\d{6})"));
        return reset;
    }

    private static void submit(SmsChangedPwdActivity reset, String code, String password) {
        ((EditText) reset.findViewById(R.id.et_old_pwd)).setText(code);
        ((PasswordView) reset.findViewById(R.id.text_input_pwd)).getEditText().setText(password);
        ((PasswordView) reset.findViewById(R.id.text_confirm_pwd)).getEditText().setText(password);
        SignedInSession.idle();
        reset.findViewById(R.id.tv_title_right).performClick();
    }

    @Test
    public void smsCodeResetsThePasswordAndReturnsToLogin() throws Exception {
        SmsChangedPwdActivity reset = openResetScreen();
        submit(reset, session.logged("code for resetpwd to \\d+: (\\d{6})"), "NewPass456");

        SignedInSession.waitFor(() -> CryptoUtils.sha512("NewPass456").equals(session.account.passwordDigest));
        assertEquals(LoginActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
    }

    @Test
    public void wrongCodeKeepsThePassword() throws Exception {
        SmsChangedPwdActivity reset = openResetScreen();
        String code = session.logged("code for resetpwd to \\d+: (\\d{6})");
        submit(reset, code.equals("000000") ? "111111" : "000000", "NewPass456");

        // the screen's notice for a wrong code (server error 2037)
        SignedInSession.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert") != null);
        assertEquals(CryptoUtils.sha512(SignedInSession.PASSWORD), session.account.passwordDigest);
    }

    /** The account's e-mail address typed: the code goes by e-mail (the stand-in's log); a wrong one is refused first. */
    @Test
    public void emailCodeResetsThePasswordAndSignsIn() throws Exception {
        session.account.email = "ada@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.com");
        login.findViewById(R.id.forget_pwd_button).performClick();
        FindPasswordByEmailActivity find = Robolectric.buildActivity(FindPasswordByEmailActivity.class,
                AccountSteps.next(session)).setup().get();
        find.findViewById(R.id.tv_send_code).performClick();
        String code = session.logged("code for resetpwd to ada@example.com: (\\d{6})");
        ((EditText) find.findViewById(R.id.et_verify)).setText(code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.bt_complete).performClick();
        SignedInSession.waitFor(() -> find.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert") != null);
        Thread.sleep(1000); // the button takes one tap a second
        ((EditText) find.findViewById(R.id.et_verify)).setText(code);
        find.findViewById(R.id.bt_complete).performClick();

        SetPwdByEmailActivity set = Robolectric.buildActivity(SetPwdByEmailActivity.class, AccountSteps.next(session)).setup().get();
        ((PasswordView) set.findViewById(R.id.pt_pwd)).getEditText().setText("NewPass456");
        SignedInSession.idle();
        set.findViewById(R.id.bt_complete).performClick();
        SignedInSession.waitFor(() -> CryptoUtils.sha512("NewPass456").equals(session.account.passwordDigest));
        // signed in again with the new password, then the main screen
        assertEquals(IntentActions.Activity.MAIN_ACTIVITY, AccountSteps.next(session).getAction());
        assertNotNull(session.server.store().session(new DatabaseAccessor().getLoginResponse().getSecurityKey()));
        // signed out while this server is up, once the sign-in's room sync is done: the other tests here start with
        // nobody signed in
        SignedInSession.waitFor(() -> !new MeetingPreferences(session.app, String.valueOf(session.account.id)).isShouldQueryMeetingPwd());
        session.service.logout();
        SignedInSession.waitFor(() -> RestManager.getSecurityKey().isEmpty());
    }
}
