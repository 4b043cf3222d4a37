package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.net.config.ServerAddressUtil;
import com.valvirex.android.R;
import com.valvirex.android.activity.business.SetServerActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.service.NemoAppService;

import cloudstub.CloudServer;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.XYRTCEngineImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 57: a private server address set on the settings screens is stored and used by the REST clients. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingJobTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        startEngine();
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineImpl.getInstance().destroy();
        server.close();
    }

    @Test
    public void privateServerEnteredOnSettingsIsStoredAndUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // nothing stored yet: the setting starts empty
        ServerAddressUtil.init(app, "", "", "");
        bindOwnService(app);
        // the stand-in's certificate is self-signed, as on a private deployment
        CertificateTrustManager.getInstance().setTrustAll(true);

        SettingServerActivity settings = Robolectric.buildActivity(SettingServerActivity.class).setup().get();
        settings.findViewById(R.id.set_server).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetServerActivity.class.getName(), next.getComponent().getClassName());

        SetServerActivity form = Robolectric.buildActivity(SetServerActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.server_address)).setText("127.0.0.1");
        ((EditText) form.findViewById(R.id.server_httpport_value)).setText(String.valueOf(server.httpPort()));
        ((EditText) form.findViewById(R.id.server_httpsport_value)).setText(String.valueOf(server.httpsPort()));
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.set_server_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("127.0.0.1", ServerAddressUtil.getHost());
        assertEquals("127.0.0.1", MmkvUtils.getMmkv(app, "ServerAddressSp").getString("host", null));
        assertEquals(String.valueOf(server.httpsPort()),
                MmkvUtils.getMmkv(app, "ServerAddressSp").getString("httpsPort", null));

        AtomicReference<Object> key = new AtomicReference<>();
        AccountApi.getInstance().getRsaPublicKey(result -> {
            key.set(result);
            return null;
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (key.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(server.keys().publicKeyBase64(), key.get());
    }

    /** The RTC engine is up before any REST client is built (nothing in the app creates it yet: see the report). */
    static void startEngine() throws InterruptedException {
        CountDownLatch engineUp = new CountDownLatch(1);
        XYRTCEngineImpl.getInstance().create(RuntimeEnvironment.getApplication(), new Settings("ext-test", "127.0.0.1"),
                new XYRTCEngineEventHandler() {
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
    }

    static void bindOwnService(Application app) {
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
    }
}
