package com.jalrovik.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.valvirex.android.activity.MobileApplication;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.XYRTCEngineImpl;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The call-URL lookups under the names their callers use (ClipBoardMeetingManager, MeetingManager)
 * reach the configured server's endpoints and hand back the room the number names.
 */
@RunWith(RobolectricTestRunner.class)
public class RestManagerCallUrlTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch engineUp = new CountDownLatch(1);
        XYRTCEngineImpl.getInstance().create(app, new Settings("ext-test", "127.0.0.1"), new XYRTCEngineEventHandler() {
            @Override
            public void onSDKInitSuccess() {
                engineUp.countDown();
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (engineUp.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            engineUp.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, engineUp.getCount());
        assertTrue(app instanceof MobileApplication);
        ServerAddressUtil.init(app, "127.0.0.1", String.valueOf(server.httpPort()), String.valueOf(server.httpsPort()));
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        RestManager.getInstance().rebuildServices(null);
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineImpl.getInstance().destroy();
        server.close();
    }

    @Test
    public void callUrlLookupsNameTheRoom() {
        CloudStore.Account ada = server.store().createAccount("13400000001", null, "Ada");

        Object byCallUrl = RestManager.getInstance().getCallUriInfo(ada.roomNumber + "@CONFNO").blockingFirst();
        assertEquals("Ada", ((Map<?, ?>) byCallUrl).get("displayName"));

        StringBuilder hex = new StringBuilder();
        for (byte b : ada.roomNumber.getBytes()) {
            hex.append(String.format("%02x", b));
        }
        Object byNumber = RestManager.getInstance().queryNumberInfo(hex.toString(), "").blockingFirst();
        assertEquals(ada.roomNumber, ((Map<?, ?>) byNumber).get("number"));
    }
}
