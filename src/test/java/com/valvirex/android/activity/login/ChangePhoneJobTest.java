package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: a signed-in user binds a new phone number (password, robot check, code to the new phone). */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void newPhoneIsBoundAndSignsOut() throws Exception {
        // the server's UI settings allow phone changes (the aggregated client config stores them so)
        CustomizationPreferences.getInstance().putValue("enableModifyPhone", "true");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        SignedInSession.idle();
        profile.findViewById(R.id.layout_profile_phone).performClick();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, AccountSteps.next(session)).setup().get();
        SignedInSession.idle();
        info.findViewById(R.id.update_phone).performClick();
        // a wrong password is refused, and asked for again
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, "Wrong-999");
        SignedInSession.waitFor(() -> ShadowToast.showedCustomToast(info.getString(R.string.invalid_password), R.id.toast_tv));
        AccountSteps.answerInput(info, AccountInfoActivity.TAG, SignedInSession.PASSWORD);

        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class, AccountSteps.next(session)).setup().get();
        ((EditText) update.findViewById(R.id.et_phone_number)).setText("13900000002");
        SignedInSession.idle();
        update.findViewById(R.id.bt_continue).performClick();
        SignedInSession.idle();
        AccountSteps.passRobotCheck(update, session, true);
        UpdatePhoneGetVerifyCodeActivity verify = Robolectric.buildActivity(UpdatePhoneGetVerifyCodeActivity.class,
                AccountSteps.next(session)).setup().get();
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(session.logged("changePhone to 8613900000002: (\\d+)"));
        verify.findViewById(R.id.bt_continue).performClick();

        SignedInSession.waitFor(() -> "8613900000002".equals(session.account.phone));
        assertEquals(LoginActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
    }
}
