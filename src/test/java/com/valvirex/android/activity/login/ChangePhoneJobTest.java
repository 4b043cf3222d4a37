package com.valvirex.android.activity.login;

import static org.junit.Assert.assertTrue;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.AccountInfoActivity;
import com.valvirex.android.activity.business.actions.UpdatePhoneActivity;
import com.valvirex.android.activity.business.actions.UpdatePhoneGetVerifyCodeActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.preferences.CustomizationPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: a signed-in user binds a new phone number (password, robot check, code to the new phone). */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
        // the admin allows phone changes: the customization the app fetches at sign-in carries it
        AccountSteps.console(session, "/cloudstub/uiCustomization", "{\"enableModifyPhone\":\"true\"}");
        session.signIn();
        SignedInSession.waitFor(() -> CustomizationPreferences.getInstance().getEnableModifyPhone());
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void newPhoneIsBoundAndSignsOut() throws Exception {
        UserProfileActivity profile = AccountSteps.openProfile();
        Finger.tap(profile, R.id.layout_profile_phone);
        AccountInfoActivity info = Finger.opened(AccountInfoActivity.class).get();
        SignedInSession.idle();
        assertTrue(info.findViewById(R.id.bind_phone).isShown());
        Finger.tap(info, R.id.update_phone);
        // a wrong password is refused, and asked for again
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, "Wrong-999");
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(info.getString(R.string.invalid_password), R.id.toast_tv));
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, SignedInSession.PASSWORD);

        UpdatePhoneActivity update = Finger.opened(UpdatePhoneActivity.class).get();
        // only the encrypted password goes to the server
        assertTrue(ShadowLog.getLogsForTag("RestApi").stream().noneMatch(l -> l.msg.contains(SignedInSession.PASSWORD)));
        Finger.type(update.findViewById(R.id.et_phone_number), "13900000002");
        SignedInSession.idle();
        Finger.tap(update, R.id.bt_continue);
        SignedInSession.idle();
        AccountSteps.passRobotCheck(update, session, true);
        UpdatePhoneGetVerifyCodeActivity verify = Finger.opened(UpdatePhoneGetVerifyCodeActivity.class).get();
        Finger.type(verify.findViewById(R.id.et_sms_code), session.logged("changePhone to 8613900000002: (\\d+)"));
        Finger.tap(verify, R.id.bt_continue);

        SignedInSession.waitFor(() -> "8613900000002".equals(session.account.phone));
        Finger.opened(LoginActivity.class);
    }
}
