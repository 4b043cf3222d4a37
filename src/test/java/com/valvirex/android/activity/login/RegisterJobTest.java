package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.view.PasswordView;

import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: register a new account from the login screen: robot check, SMS code, name and password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the puzzle's pictures decode to their real sizes
public class RegisterJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void newPhoneRegistersWithNameAndPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_button).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, AccountSteps.next(session)).setup().get();
        // the privacy line links its agreements to their pages
        TextView line = register.findViewById(R.id.tv_privacy);
        assertTrue(AccountSteps.openLink(line, register.getString(R.string.service_license)).endsWith("/service-agreement.html"));
        assertTrue(AccountSteps.openLink(line, register.getString(R.string.service_policy)).endsWith("/privacy-agreement.html"));
        ((CheckBox) register.findViewById(R.id.check_allow)).setChecked(true);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13800000007");
        register.findViewById(R.id.tv_sms_send).performClick();
        AccountSteps.passRobotCheck(register, session, true);

        ((EditText) register.findViewById(R.id.et_sms_code)).setText(session.logged("code for register to 8613800000007: (\\d{6})"));
        register.findViewById(R.id.bt_reg_next_step).performClick();
        FillUserInfoActivity info = Robolectric.buildActivity(FillUserInfoActivity.class, AccountSteps.next(session)).setup().get();
        ((EditText) info.findViewById(R.id.et_account)).setText("Ann Lee");
        ((PasswordView) info.findViewById(R.id.et_password)).getEditText().setText("Secret123");
        info.findViewById(R.id.bt_complete).performClick();

        Intent guide = AccountSteps.next(session);
        assertEquals(GuideAfterRegisterActivity.class.getName(), guide.getComponent().getClassName());
        CloudStore.Account a = session.server.store().findByIdentity("+86-13800000007");
        // the guide shows the new account's own cloud meeting room
        assertEquals(a.roomNumber, guide.getStringExtra("m_cmr_number"));
        assertEquals("Ann Lee", a.displayName);
        assertEquals(CryptoUtils.sha512("Secret123"), a.passwordDigest);
        assertEquals(a.id, new DatabaseAccessor().getLoginUser().getId());
    }
}
