package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valvirex.android.R;
import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.view.PasswordView;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: register a new account from the login screen: robot check, SMS code, name and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountSteps.startCloud();
    }

    @After
    public void tearDown() throws Exception {
        cloud.close();
    }

    @Test
    public void newPhoneRegistersWithNameAndPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_button).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, AccountSteps.nextStarted(login)).setup().get();
        ((CheckBox) register.findViewById(R.id.check_allow)).setChecked(true);
        ((EditText) register.findViewById(R.id.et_phone_number)).setText("13800000007");
        register.findViewById(R.id.tv_sms_send).performClick();
        AccountSteps.dragPuzzle(register, cloud, true);
        AccountSteps.await("SMS code", () -> cloud.store().sentCode("register", "8613800000007") != null);

        ((EditText) register.findViewById(R.id.et_sms_code)).setText(cloud.store().sentCode("register", "8613800000007"));
        register.findViewById(R.id.bt_reg_next_step).performClick();
        Intent[] fill = new Intent[1];
        AccountSteps.await("user info page", () -> (fill[0] = AccountSteps.nextStarted(register)) != null);
        FillUserInfoActivity info = Robolectric.buildActivity(FillUserInfoActivity.class, fill[0]).setup().get();
        ((EditText) info.findViewById(R.id.et_account)).setText("Ann Lee");
        ((PasswordView) info.findViewById(R.id.et_password)).getEditText().setText("Secret123");
        info.findViewById(R.id.bt_complete).performClick();

        AccountSteps.await("account on the cloud", () -> cloud.store().findByIdentity("+86-13800000007") != null);
        CloudStore.Account a = cloud.store().findByIdentity("+86-13800000007");
        assertEquals("Ann Lee", a.displayName);
        assertEquals(CryptoUtils.sha512("Secret123"), a.passwordDigest);
    }
}
