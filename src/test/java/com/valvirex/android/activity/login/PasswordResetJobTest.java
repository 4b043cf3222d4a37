package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.view.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 8: a forgotten password is reset with an SMS code, from the login screen's "forgot password". */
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
}
