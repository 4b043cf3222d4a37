package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.wxapi.WXEntryActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: WeChat's answer to the app's sign-in request (a code, handed to WXEntryActivity as the WeChat app hands
 * it; the SDK stand-in itself reports WeChat not installed) signs in the account that WeChat user is linked to.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginJobTest {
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

    @Test
    public void wechatCodeSignsTheLinkedAccountIn() throws Exception {
        // WeChat's side: the user, linked to the account, agrees in WeChat, which issues a code
        String body = "{\"openid\":\"wx-ada\",\"userId\":" + session.account.id + "}";
        okhttp3.Response issued = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/wechat/authorize")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute();
        String code = JsonParser.parseString(issued.body().string()).getAsJsonObject().get("code").getAsString();

        ActivityController<VerificationLoginActivity> login = Robolectric.buildActivity(VerificationLoginActivity.class).setup();
        // the screen is in front (it handles the service's replies only then)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(session.app, VerificationLoginActivity.class);
        shadowOf((ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SignedInSession.idle();
        shadowOf(session.app).clearNextStartedActivities();

        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        answer.state = "wechat_jalrovik_login_sms";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        Intent back = AccountSteps.next(session);
        assertEquals(VerificationLoginActivity.class.getName(), back.getComponent().getClassName());
        login.pause().newIntent(back).resume();

        SignedInSession.waitFor(() -> {
            LoginResponse signedIn = new DatabaseAccessor().getLoginResponse();
            return signedIn != null && signedIn.getUserProfile().getId() == session.account.id
                    && session.server.store().session(signedIn.getSecurityKey()) != null;
        });
    }
}
