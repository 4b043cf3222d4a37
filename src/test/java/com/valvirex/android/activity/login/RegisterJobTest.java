package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalrovik.base.utils.CryptoUtils;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.view.PasswordView;

import cloudstub.CloudStore;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 7 and 44: register a new account from the login screen (robot check, SMS code, name and password; a password
 * missing a kind the rules name is refused in words naming each kind); a friend invitation made before shows on the
 * guide's skip.
 */
@RunWith(RobolectricTestRunner.class)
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
        // Bob invited this phone to be his friend before it registered
        CloudStore.Account bob = session.server.store().createAccount("13400000002", null, "Bob");
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("http://127.0.0.1:" + session.server.httpPort()
                + "/api/rest/v3/en/friendInvite/" + bob.id + "?securityKey=" + session.server.store().openSession(bob, false, null).securityKey)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"identifier\":\"+86-13800000007\"}"))
                .build()).execute().close();
        LoginActivity login = Finger.launch(LoginActivity.class).get();
        Finger.tap(login, R.id.register_button);
        RegisterActivity register = Finger.opened(RegisterActivity.class).get();
        // the privacy line links its agreements to their pages
        TextView line = register.findViewById(R.id.tv_privacy);
        assertTrue(AccountSteps.openLink(line, register.getString(R.string.service_license)).endsWith("/service-agreement.html"));
        assertTrue(AccountSteps.openLink(line, register.getString(R.string.service_policy)).endsWith("/privacy-agreement.html"));
        Finger.tap(register, R.id.check_allow);
        Finger.type(register.findViewById(R.id.et_phone_number), "13800000007");
        Finger.tap(register, R.id.tv_sms_send);
        AccountSteps.passRobotCheck(register, session, true);
        // the app says the code is sent (its resend countdown shows), then the SMS is read
        SignedInSession.waitFor(() -> register.findViewById(R.id.tv_resend_code).isShown());
        Finger.type(register.findViewById(R.id.et_sms_code), session.logged("code for register to 8613800000007: (\\d{6})"));
        Finger.tap(register, R.id.bt_reg_next_step);
        FillUserInfoActivity info = Finger.opened(FillUserInfoActivity.class).get();
        Finger.type(info.findViewById(R.id.et_account), "Ann Lee");
        // a password without an uppercase letter is refused, and the words shown say that each kind is needed
        Finger.type(((PasswordView) info.findViewById(R.id.et_password)).getEditText(), "harbour-light-42");
        Finger.tap(info, R.id.bt_complete);
        String rule = info.getString(R.string.srt_password_new_rule_toast);
        SignedInSession.waitFor(() -> rule.equals(GuestJoinJobTest.latestToast()));
        assertTrue(rule, rule.contains("at least one uppercase letter, one lowercase letter and one digit"));
        assertNull(session.server.store().findByIdentity("+86-13800000007"));
        Finger.type(((PasswordView) info.findViewById(R.id.et_password)).getEditText(), "Secret123");
        Finger.tap(info, R.id.bt_complete);

        Intent guide = AccountSteps.next(session);
        assertEquals(GuideAfterRegisterActivity.class.getName(), guide.getComponent().getClassName());
        CloudStore.Account a = session.server.store().findByIdentity("+86-13800000007");
        // the guide shows the new account's own cloud meeting room
        assertEquals(a.roomNumber, guide.getStringExtra("m_cmr_number"));
        assertEquals("Ann Lee", a.displayName);
        assertEquals(CryptoUtils.sha512("Secret123"), a.passwordDigest);
        assertEquals(a.id, new DatabaseAccessor().getLoginUser().getId());

        // skipping the guide shows Bob's invitation
        GuideAfterRegisterActivity screen = Robolectric.buildActivity(GuideAfterRegisterActivity.class, guide).setup().get();
        SignedInSession.waitFor(() -> new DatabaseAccessor().countNewNotification() > 0);
        Finger.tap(screen, R.id.bt_skip);
        InviteMsgActivity invited = Finger.opened(InviteMsgActivity.class).get();
        ArrayList<UserProfile> invites = invited.getIntent().getParcelableArrayListExtra(InviteMsgActivity.EXTRA_INVITATION_LIST);
        assertEquals("Bob", invites.get(0).getDisplayName());
        // his row asks to be contacts, as its Done makes them
        assertEquals("Bob wants to add you as a contact", ((TextView) invited.findViewById(R.id.join_nemo_circle)).getText().toString());
    }
}
