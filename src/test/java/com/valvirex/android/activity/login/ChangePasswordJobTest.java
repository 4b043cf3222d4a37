package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;

import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.view.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: a signed-in user changes the password with the old one, from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private InputChangedPwdActivity submit(String oldPassword, String newPassword) throws Exception {
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_password);
        InputChangedPwdActivity change = Finger.opened(InputChangedPwdActivity.class).get();
        Finger.type(((PasswordView) change.findViewById(R.id.et_old_pwd)).getEditText(), oldPassword);
        Finger.type(((PasswordView) change.findViewById(R.id.text_input_pwd)).getEditText(), newPassword);
        Finger.type(((PasswordView) change.findViewById(R.id.text_confirm_pwd)).getEditText(), newPassword);
        SignedInSession.idle();
        Finger.tap(change, R.id.tv_title_right);
        return change;
    }

    @Test
    public void newPasswordReplacesTheOldAndSignsOut() throws Exception {
        submit(SignedInSession.PASSWORD, "NewPass456");

        SignedInSession.waitFor(() -> CryptoUtils.sha512("NewPass456").equals(session.account.passwordDigest));
        Finger.opened(LoginActivity.class);
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        InputChangedPwdActivity change = submit("Wrong-999", "NewPass456");

        String refused = change.getString(R.string.str_old_pwd_wrong);
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(refused, com.jalrovik.base.uikit.R.id.toast_tv));
        assertEquals(CryptoUtils.sha512(SignedInSession.PASSWORD), session.account.passwordDigest);
    }

    /** The enterprise's strengthened rule on (stand-in's console): a new password without a symbol is refused. */
    @Test
    public void passwordBreakingTheEnterpriseRuleIsRefused() throws Exception {
        AccountSteps.console(session, "/cloudstub/enterpriseConfig", "{\"enhancePassword\":true}");
        submit(SignedInSession.PASSWORD, "Obsidian4Cove");

        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(
                "Password must be 8 to 16 characters and include uppercase and lowercase letters, digits and symbols",
                com.jalrovik.base.uikit.R.id.toast_tv));
        assertEquals(CryptoUtils.sha512(SignedInSession.PASSWORD), session.account.passwordDigest);
    }
}
