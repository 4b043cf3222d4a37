package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.SplashActivity;

import app.build.config.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped notice from the phone's push service (XMPushReceiver -> ThirdPushManager.trackEvent) opens the app. */
@RunWith(RobolectricTestRunner.class)
public class NoticePushTest {

    @Test
    public void tappedNoticeOpensTheAppOnce() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) { // a notice for the signed-in user
            Application app = session.app;
            ThirdPushManager.getInstance().preInitThirdPlat(app, BuildConfig.FLAVOR); // as the app's start does
            Map<String, String> extra = new HashMap<>();
            extra.put(ThirdPushManager.KEY_MESSAGE_TYPE, "38");
            extra.put(ThirdPushManager.KEY_MESSAGE, "{\"msgId\":\"7\",\"msgType\":1,\"msgTitle\":\"Maintenance\"}");
            ThirdPushManager.getInstance().trackEvent(app, extra);

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(extra.get(ThirdPushManager.KEY_MESSAGE), opened.getStringExtra("pushAction"));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
