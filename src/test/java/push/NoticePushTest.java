package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.enterprise.MessageNewsActivity;
import com.valvirex.android.enterprise.NoticeNewsJobTest;

import app.build.config.BuildConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped notice from the phone's push service (XMPushReceiver -> ThirdPushManager.trackEvent) opens the app once, at
 * the notices, which list it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticePushTest {

    @Test
    public void tappedNoticeOpensTheAppAtTheNotices() throws Exception {
        try (SignedInSession session = SignedInSession.start().signIn()) { // a notice for the signed-in user
            Application app = session.app;
            NoticeNewsJobTest.post(session, "{\"userId\":" + session.account.id + ",\"msgType\":10,\"msgTitle\":\"Maintenance\"}");
            // the push names the notice the cloud keeps
            String msgId = session.server.store().noticesAfter(session.account.id, null).get(0).get("msgId").getAsString();
            ThirdPushManager.getInstance().preInitThirdPlat(app, BuildConfig.FLAVOR); // as the app's start does
            Map<String, String> extra = new HashMap<>();
            extra.put(ThirdPushManager.KEY_MESSAGE_TYPE, "38");
            extra.put(ThirdPushManager.KEY_MESSAGE, "{\"msgId\":\"" + msgId + "\",\"msgType\":10,\"msgTitle\":\"Maintenance\"}");
            ThirdPushManager.getInstance().trackEvent(app, extra);

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(extra.get(ThirdPushManager.KEY_MESSAGE), opened.getStringExtra("pushAction"));
            assertNull(shadowOf(app).getNextStartedActivity());

            // the system starts the splash screen the notice names; it opens the notices
            Robolectric.buildActivity(SplashActivity.class, opened).setup();
            MessageNewsActivity news = Finger.opened(MessageNewsActivity.class).get();
            RecyclerView list = news.findViewById(R.id.message_recycle);
            SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        }
    }
}
