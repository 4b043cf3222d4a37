package com.valvirex.android.enterprise2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recording's public link, made and then taken back, through the service's REST accessor. */
@RunWith(RobolectricTestRunner.class)
public class VodPublicLinkTest {
    private CloudServer server;
    private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private final ThreadedHandler handler = ThreadedHandler.create("replies", 0, m -> replies.add(Message.obtain(m)));
    private CloudStore.Account owner;

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort("" + server.httpPort());
        ServerAddressUtil.setHttpsPort("" + server.httpsPort());
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        owner = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("pw1"), "Owner");
        UrlManager.setUid(owner.id);
        RestManager.getInstance().init(RuntimeEnvironment.getApplication());
        String key = server.store().openSession(owner, false, null).securityKey;
        RestManager.setSecurityKey(key);
        RestManager.getInstance().rebuildServices(key);
        MeetingManager.getInstance().setHandler(handler);
    }

    @After
    public void tearDown() throws Exception {
        handler.stop();
        server.close();
    }

    @Test
    public void publicLinkIsMadeThenTakenBack() throws Exception {
        long id = com.google.gson.JsonParser.parseString(post("/cloudstub/recordings",
                "{\"userId\":" + owner.id + ",\"name\":\"Weekly sync\",\"duration\":60000}").body().string())
                .getAsJsonObject().get("id").getAsLong();

        MeetingManager.getInstance().requestGenVodPublicUrl(id, id, owner.id, false);
        String publicId = com.google.gson.JsonParser.parseString(reply(4050).getData().getString("publicUrl")).getAsString();
        assertEquals(200, publicLink(publicId));

        MeetingManager.getInstance().requestGenVodPublicUrl(id, id, owner.id, true);
        reply(4051);
        assertEquals(404, publicLink(publicId));
    }

    private Message reply(int what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Message m = replies.poll(20, TimeUnit.MILLISECONDS);
            if (m != null) {
                assertEquals(what, m.what);
                assertEquals("reply " + what + ": " + m.obj, 200, m.arg1);
                return m;
            }
        }
        throw new AssertionError("no reply " + what);
    }

    private int publicLink(String publicId) throws Exception {
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.httpPort() + "/vodpub?public_id=" + publicId).build()).execute().code();
    }

    private okhttp3.Response post(String path, String json) throws Exception {
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.httpPort() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
    }
}
