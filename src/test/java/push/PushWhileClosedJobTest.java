package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalrovik.common.thirdplat.push.xiaomi.XMPushReceiver;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.rest.model.MessageData;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Job 52: what the phone maker's push (here Xiaomi's, a stand-in) hands the app's receiver while no screen is open. */
@RunWith(RobolectricTestRunner.class)
public class PushWhileClosedJobTest {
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
    public void incomingCallRingsAndATappedNoticeIsKeptAndOpensTheApp() throws Exception {
        Context app = session.app;
        // a pass-through message: the incoming-call notification
        new XMPushReceiver().onReceivePassThroughMessage(app, new MiPushMessage("", "", "", new HashMap<>()));
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.hava_income_call), shadowOf(ring).getContentText().toString());
        assertEquals("jalrovik-call-ring", ring.getChannelId());

        // a notice the user taps in the notification shade (messageType 38)
        Map<String, String> extra = new HashMap<>();
        extra.put("messageType", "38");
        extra.put("message", "{\"msgId\":\"77\",\"msgType\":1,\"msgTitle\":\"Maintenance tonight\",\"timestamp\":1}");
        new XMPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("", "", "", extra));
        MessageData notice = new MessageData();
        notice.setMsgId("77");
        assertTrue(NoticeNewsManager.getInstance().hasMessage(notice, new DatabaseAccessor()));
        Intent open = shadowOf(session.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(extra.get("message"), open.getStringExtra("pushAction"));
    }
}
