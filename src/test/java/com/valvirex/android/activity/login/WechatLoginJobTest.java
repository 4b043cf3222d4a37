package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.wxapi.WXEntryActivity;

import cloudstub.CloudStore;
import push.ThirdPushManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: the WeChat buttons of the SMS login screen and of the login screen the app starts with ask WeChat (played
 * here: installed, it takes the request) for the sign-in; WeChat's answer, a code handed to WXEntryActivity as the
 * WeChat app hands it, comes back to the screen that asked and signs in the account that WeChat user is linked to,
 * or binds a phone to a new one. An enterprise's member signs in with its account through the other logins.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginJobTest {
    private SignedInSession session;
    /** What the app asked WeChat for. */
    private final AtomicReference<SendAuth.Req> asked = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
        session.createAccount();
        IWXAPI weChat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (args != null && args[0] instanceof SendAuth.Req) {
                        asked.set((SendAuth.Req) args[0]);
                    }
                    return method.getReturnType() == boolean.class;
                });
        // the app's WeChat API, the one its platform made at the start
        Field platform = ThirdPushManager.class.getDeclaredField("platform");
        platform.setAccessible(true);
        Object thirdPlat = platform.get(ThirdPushManager.getInstance());
        Field api = thirdPlat.getClass().getDeclaredField("wxApi");
        api.setAccessible(true);
        api.set(thirdPlat, weChat);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    private static void inFront(Context app, Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * WeChat's user (linked to userId, if any) agrees to what the app asked, and WeChat answers; the screen that asked
     * (on top of its task: FLAG_ACTIVITY_SINGLE_TOP) gets the code.
     */
    private void answer(ActivityController<? extends Activity> screen, String userId) throws Exception {
        String body = "{\"openid\":\"wx-ada\"" + (userId == null ? "" : ",\"userId\":" + userId) + "}";
        okhttp3.Response issued = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/wechat/authorize")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = JsonParser.parseString(issued.body().string()).getAsJsonObject().get("code").getAsString();
        answer.state = asked.get().state;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        Intent back = AccountSteps.next(session);
        assertEquals(screen.get().getClass().getName(), back.getComponent().getClassName());
        screen.pause().newIntent(back).resume();
    }

    /** From the start's login screen to SMS login, whose WeChat button is tapped; WeChat answers it. */
    private void signInWithWeChat(String userId) throws Exception {
        ActivityController<VerificationLoginActivity> login = SmsCodeLoginJobTest.smsLogin(session);
        Finger.tap(login.get(), R.id.check_allow);
        Finger.tap(login.get(), R.id.ll_login_wechat);
        assertEquals("snsapi_userinfo", asked.get().scope);
        answer(login, userId);
    }

    private void linkedAccountIsSignedIn() throws InterruptedException {
        SignedInSession.waitFor(() -> {
            LoginResponse signedIn = new DatabaseAccessor().getLoginResponse();
            return signedIn != null && signedIn.getUserProfile() != null
                    && signedIn.getUserProfile().getId() == session.account.id
                    && session.server.store().session(signedIn.getSecurityKey()) != null;
        });
    }

    @Test
    public void wechatCodeSignsTheLinkedAccountIn() throws Exception {
        signInWithWeChat(String.valueOf(session.account.id));
        linkedAccountIsSignedIn();
    }

    /** The login screen the app starts with has its own WeChat button; the code comes back to it. */
    @Test
    public void wechatButtonOfTheLoginScreenSignsIn() throws Exception {
        ActivityController<LoginActivity> login = Finger.launch(LoginActivity.class);
        Finger.tap(login.get(), R.id.ll_login_wechat);
        assertEquals("wechat_jalrovik_login", asked.get().state);
        answer(login, String.valueOf(session.account.id));
        assertEquals(MainActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        linkedAccountIsSignedIn();
    }

    /** A WeChat user linked to no account binds a new phone (robot check, SMS code) and is signed in to it. */
    @Test
    public void newWechatUserBindsAPhoneAndIsSignedIn() throws Exception {
        signInWithWeChat(null);
        BindPhoneActivity screen = Finger.opened(BindPhoneActivity.class).get();
        inFront(session.app, BindPhoneActivity.class);
        Finger.type(screen.findViewById(R.id.et_phone_number), "13900000002");
        Finger.tap(screen, R.id.tv_sms_send);
        AccountSteps.passRobotCheck(screen, session, true);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.tv_resend_code).isShown());
        Finger.type(screen.findViewById(R.id.et_sms_code), session.logged("code for login to 8613900000002: (\\d{6})"));
        Finger.tap(screen, R.id.bt_continue);

        // the first WeChat sign-in: the guide to the user's new meeting room
        assertEquals(GuideAfterRegisterActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        CloudStore.Account bound = session.server.store().findByIdentity("8613900000002");
        assertNotNull(bound);
        assertEquals(bound.id, new DatabaseAccessor().getLoginUser().getId());
    }

    /**
     * An enterprise's member, from SMS login's other logins (the privacy agreement accepted in its dialog), signs in
     * with the enterprise's name, the account and its password.
     */
    @Test
    public void enterpriseMemberSignsInWithItsAccount() throws Exception {
        session.account.email = "ada@acme.example";
        String key = session.server.store().openSession(session.account, false, null).securityKey;
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + "/api/rest/v3/en/exbuffet/externalEnterprise?securityKey=" + key)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"name\":\"Acme\"}")).build()).execute();
        VerificationLoginActivity login = SmsCodeLoginJobTest.smsLogin(session).get();
        Finger.tap(login, R.id.ll_login_other);
        SignedInSession.idle();
        View agreement = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("showPrivacyDialog")).getView();
        Finger.tap(agreement.findViewById(R.id.dialog_primary_button));
        Finger.tap(Finger.opened(OtherLoginChooseActivity.class).get(), R.id.login_author);
        OtherLoginActivity screen = Finger.opened(OtherLoginActivity.class).get();
        inFront(session.app, OtherLoginActivity.class);
        Finger.type(screen.findViewById(R.id.other_login_company), "Acme");
        Finger.type(screen.findViewById(R.id.other_login_account), "ada@acme.example");
        Finger.type(screen.findViewById(R.id.other_login_password), SignedInSession.PASSWORD);
        Finger.tap(screen, R.id.other_login_button);

        assertEquals(MainActivity.class.getName(), AccountSteps.next(session).getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }
}
