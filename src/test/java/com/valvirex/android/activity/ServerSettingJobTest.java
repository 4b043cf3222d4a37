package com.valvirex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.net.config.ServerAddressUtil;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.SetServerActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.enterprise2.AccountApi;

import cloudstub.CloudServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 57: before signing in, a private server address set on the login screen's settings is stored and used by the REST clients. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingJobTest {

    @Test
    public void privateServerEnteredOnSettingsIsStoredAndUsed() throws Exception {
        // the app starts on one cloud (the stand-in); a second stand-in is the private deployment (self-signed too)
        try (SignedInSession session = SignedInSession.start(); CloudServer own = CloudServer.start(0, 0)) {
            LoginActivity login = Finger.launch(LoginActivity.class).get();
            Finger.tap(login, R.id.set_server_address);
            SettingServerActivity settings = Finger.opened(SettingServerActivity.class).get();
            Finger.tap(settings, R.id.set_server);
            SetServerActivity form = Finger.opened(SetServerActivity.class).get();
            Finger.type(form.findViewById(R.id.server_address), "127.0.0.1");
            Finger.type(form.findViewById(R.id.server_httpport_value), String.valueOf(own.httpPort()));
            Finger.type(form.findViewById(R.id.server_httpsport_value), String.valueOf(own.httpsPort()));
            Finger.tap(form, R.id.set_server_confirm);

            assertEquals("127.0.0.1", ServerAddressUtil.getHost());
            assertEquals(String.valueOf(own.httpsPort()), MmkvUtils.getMmkv(session.app, "ServerAddressSp").getString("httpsPort", null));
            assertEquals(String.valueOf(own.httpPort()), MmkvUtils.getMmkv(session.app, "ServerAddressSp").getString("httpPort", null));

            AtomicReference<Object> key = new AtomicReference<>();
            AccountApi.getInstance().getRsaPublicKey(result -> {
                key.set(result);
                return null;
            });
            SignedInSession.waitFor(() -> key.get() != null);
            assertNotEquals(session.server.keys().publicKeyBase64(), own.keys().publicKeyBase64());
            assertEquals(own.keys().publicKeyBase64(), key.get());
        }
    }

    @Test
    public void emptyPortsAreStoredAsTheDefaultPorts() throws Exception {
        try (SignedInSession session = SignedInSession.start()) {
            LoginActivity login = Finger.launch(LoginActivity.class).get();
            Finger.tap(login, R.id.set_server_address);
            Finger.tap(Finger.opened(SettingServerActivity.class).get(), R.id.set_server);
            SetServerActivity form = Finger.opened(SetServerActivity.class).get();
            Finger.type(form.findViewById(R.id.server_address), "127.0.0.1");
            Finger.type(form.findViewById(R.id.server_httpport_value), "");
            Finger.type(form.findViewById(R.id.server_httpsport_value), "");
            Finger.tap(form, R.id.set_server_confirm);

            assertEquals("127.0.0.1", ServerAddressUtil.getHost());
            assertEquals("443", MmkvUtils.getMmkv(session.app, "ServerAddressSp").getString("httpsPort", null));
            assertEquals("80", MmkvUtils.getMmkv(session.app, "ServerAddressSp").getString("httpPort", null));
        }
    }
}
