package com.jalrovik.net.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cloudstub.CloudServer;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.tencent.mmkv.MMKV;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.UrlManager;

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
 * The REST client, built as the app builds it (OkHttpApiClient with the routing, signature and
 * gateway interceptors), reaches the server named by the server-address setting: the cloud
 * stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRestClientCloudTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        // the engine is up before any client is built, as in the app (the client asks it for the user agent)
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
        // the server-address setting points at this machine
        MMKV.initialize(app);
        ServerAddressUtil.init(app, "127.0.0.1", String.valueOf(server.httpPort()), String.valueOf(server.httpsPort()));
        UrlManager.resetToDefaults();
        // the stand-in's certificate is self-signed, as on a private deployment
        CertificateTrustManager.getInstance().setTrustAll(true);
        GatewayApiManager.getInstance().init(app);
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineImpl.getInstance().destroy();
        server.close();
    }

    @Test
    public void publicKeyIsFetchedFromTheConfiguredServer() {
        LoginRestClient client = new LoginRestClient(RuntimeEnvironment.getApplication());
        Object reply = client.fetchPublicKeyKey().blockingFirst();
        assertEquals(server.keys().publicKeyBase64(), ((Map<?, ?>) reply).get("pubkey"));
    }
}
