package com.jalrovik.push.xinge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalrovik.common.thirdplat.push.xiaomi.XMPushReceiver;
import com.jalrovik.push.jalrovik.PushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * Job 52: what the push service of the phone (the maker's; on this phone, as on any maker without its own, Tencent
 * XG, a stand-in) hands the app's receiver while no screen is open: the device token is kept and reported to the
 * cloud for the user's device, and a pass-through message rings as an incoming call.
 */
@RunWith(RobolectricTestRunner.class)
public class PushWhileClosedJobTest {

    @Test
    public void tokenIsKeptAndAMessageRingsAsACall() {
        Application app = RuntimeEnvironment.getApplication();
        XGPushReceiver receiver = new XGPushReceiver();

        receiver.onRegisterResult(app, 0, new XGPushRegisterResult("xg-token-1"));
        assertEquals("xg-token-1", PushManager.getInstance().getPushToken());
        receiver.onRegisterResult(app, 10004, new XGPushRegisterResult("xg-token-2"));
        assertEquals("xg-token-1", PushManager.getInstance().getPushToken());

        receiver.onTextMessage(app, new XGPushTextMessage("call", "{\"key\":\"9100001\"}"));
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.hava_income_call), shadowOf(ring).getContentText().toString());
        assertEquals("jalrovik-call-ring", ring.getChannelId());
    }

    /** The token the XG receiver got reaches the cloud for the user's device when the main screen opens. */
    @Test
    public void xgTokenReachesTheCloud() throws Exception {
        SignedInSession session = SignedInSession.start().signIn();
        try {
            new XGPushReceiver().onRegisterResult(session.app, 0, new XGPushRegisterResult("xg-token-9"));
            Finger.launch(MainActivity.class);
            assertEquals(String.valueOf(session.account.deviceId), session.logged("push token xg-token-9 for device (\\d+)"));
        } finally {
            session.close();
        }
    }

    /** On a Xiaomi phone the MiPush registration id is the token the cloud gets. */
    @Test
    public void xiaomiTokenReachesTheCloud() throws Exception {
        SignedInSession session = SignedInSession.start().signIn();
        try {
            ShadowBuild.setManufacturer("Xiaomi");
            new XMPushReceiver().onReceiveRegisterResult(session.app,
                    new MiPushCommandMessage("register", Collections.singletonList("mi-reg-1"), 0, null));
            Finger.launch(MainActivity.class);
            assertEquals(String.valueOf(session.account.deviceId), session.logged("push token mi-reg-1 for device (\\d+)"));
        } finally {
            session.close();
        }
    }
}
