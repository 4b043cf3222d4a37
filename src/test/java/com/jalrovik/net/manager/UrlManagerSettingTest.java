package com.jalrovik.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrovik.net.config.ServerAddressUtil;
import com.tencent.mmkv.MMKV;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server-address setting decides the host and ports of every URL UrlManager builds.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlManagerSettingTest {

    @Test
    public void urlsFollowTheConfiguredHostAndPorts() throws Exception {
        com.valvirex.android.EngineStarted.await();
        MMKV.initialize(RuntimeEnvironment.getApplication());
        ServerAddressUtil.init(RuntimeEnvironment.getApplication(), "127.0.0.1", "80", "443");
        // the setting screen stores this machine's address
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpsPort("8443");
        ServerAddressUtil.setHttpPort("8080");
        UrlManager.setServerConfig(null);
        UrlManager.resetToDefaults();

        assertEquals("https://127.0.0.1:8443/", UrlManager.getBaseUrl());
        assertEquals("127.0.0.1", UrlManager.getWebServerHost());
        assertTrue(UrlManager.getInstance().getVersionUrl().startsWith("https://127.0.0.1:8443/api/rest/version?"));
        // with no server config an album's upload goes to that server too, over https
        assertTrue(UrlManager.getInstance().getAlbumImageUrl(7).startsWith("https://127.0.0.1:8443/api/rest/v3/en/album/7/items?"));
        URI socket = UrlManager.getInstance().getWebSocketUri("{v}", null, 1, 42);
        assertEquals("wss", socket.getScheme());
        assertEquals(8443, socket.getPort());
        // a sigver in braces is sent empty
        assertTrue(socket.getRawQuery().contains("sigver=&deviceType=1&userId=42&"));

    }
}
