package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.view.PasswordView;

import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a forgotten password is reset with an SMS or e-mail code, from the login screen's "forgot password". */
@RunWith(RobolectricTestRunner.class)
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
        LoginActivity login = Finger.launch(LoginActivity.class).get();
        Finger.type(login.findViewById(R.id.email), SignedInSession.PHONE);
        Finger.tap(login, R.id.forget_pwd_button);
        SmsChangedPwdActivity reset = Finger.opened(SmsChangedPwdActivity.class).get();
        AccountSteps.passRobotCheck(reset, session, true);
        assertNotNull(session.logged("code for resetpwd to 86" + SignedInSession.PHONE + ": (\\d{6})"));
        // the app says the code is sent (its resend countdown runs)
        SignedInSession.waitFor(() -> !reset.findViewById(R.id.tv_resend).isEnabled());
        return reset;
    }

    private static void submit(SmsChangedPwdActivity reset, String code, String password) {
        Finger.type(reset.findViewById(R.id.et_old_pwd), code);
        Finger.type(((PasswordView) reset.findViewById(R.id.text_input_pwd)).getEditText(), password);
        Finger.type(((PasswordView) reset.findViewById(R.id.text_confirm_pwd)).getEditText(), password);
        SignedInSession.idle();
        Finger.tap(reset, R.id.tv_title_right);
    }

    @Test
    public void smsCodeResetsThePasswordAndReturnsToLogin() throws Exception {
        SmsChangedPwdActivity reset = openResetScreen();
        submit(reset, session.logged("code for resetpwd to \\d+: (\\d{6})"), "NewPass456");

        SignedInSession.waitFor(() -> CryptoUtils.sha512("NewPass456").equals(session.account.passwordDigest));
        Finger.opened(LoginActivity.class);
    }

    @Test
    public void wrongCodeKeepsThePassword() throws Exception {
        SmsChangedPwdActivity reset = openResetScreen();
        String code = session.logged("code for resetpwd to \\d+: (\\d{6})");
        submit(reset, code.equals("000000") ? "111111" : "000000", "NewPass456");

        // the screen's notice for a wrong code (server error 2037)
        SignedInSession.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert") != null);
        ArrayList<View> said = new ArrayList<>();
        reset.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert").getView()
                .findViewsWithText(said, "The verification code is incorrect.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, said.size());
        assertEquals(CryptoUtils.sha512(SignedInSession.PASSWORD), session.account.passwordDigest);
    }

    /** The account's e-mail address typed: the code goes by e-mail (the stand-in's log); a wrong one is refused first. */
    private SetPwdByEmailActivity openEmailResetScreen() throws Exception {
        session.account.email = "ada@example.com";
        LoginActivity login = Finger.launch(LoginActivity.class).get();
        Finger.type(login.findViewById(R.id.email), "ada@example.com");
        Finger.tap(login, R.id.forget_pwd_button);
        FindPasswordByEmailActivity find = Finger.opened(FindPasswordByEmailActivity.class).get();
        Finger.tap(find, R.id.tv_send_code);
        String code = session.logged("code for resetpwd to ada@example.com: (\\d{6})");
        Finger.type(find.findViewById(R.id.et_verify), code.equals("000000") ? "111111" : "000000");
        Finger.tap(find, R.id.bt_complete);
        SignedInSession.waitFor(() -> find.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert") != null);
        // the notice closed; the button takes one tap a second
        Finger.tap(find.getSupportFragmentManager().findFragmentByTag("show2037ErrorAlert").getView(), find.getString(R.string.OK));
        Thread.sleep(1000);
        Finger.type(find.findViewById(R.id.et_verify), code);
        Finger.tap(find, R.id.bt_complete);

        return Finger.opened(SetPwdByEmailActivity.class).get();
    }

    @Test
    public void emailCodeResetsThePasswordAndSignsIn() throws Exception {
        SetPwdByEmailActivity set = openEmailResetScreen();
        // the account's rule, said before a try
        TextView rule = set.findViewById(R.id.tv_pwd_tips);
        SignedInSession.waitFor(() -> set.getString(R.string.srt_password_new_rule_tips).equals(rule.getText().toString()));
        Finger.type(((PasswordView) set.findViewById(R.id.pt_pwd)).getEditText(), "NewPass456");
        SignedInSession.idle();
        Finger.tap(set, R.id.bt_complete);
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

    /** An enterprise with the strengthened rule (stand-in's console): a password without a symbol is refused. */
    @Test
    public void strengthenedRuleNamesTheSymbol() throws Exception {
        AccountSteps.console(session, "/cloudstub/enterpriseConfig", "{\"enhancePassword\":true}");
        SetPwdByEmailActivity set = openEmailResetScreen();
        TextView rule = set.findViewById(R.id.tv_pwd_tips);
        SignedInSession.waitFor(() -> set.getString(R.string.srt_password_rule_tips).equals(rule.getText().toString()));
        Finger.type(((PasswordView) set.findViewById(R.id.pt_pwd)).getEditText(), "Harbour7Light");
        SignedInSession.idle();
        Finger.tap(set, R.id.bt_complete);
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(
                "8-16 characters, including uppercase and lowercase letters, digits and symbols.", com.jalrovik.base.uikit.R.id.toast_tv));
        assertEquals(CryptoUtils.sha512(SignedInSession.PASSWORD), session.account.passwordDigest);
    }
}
