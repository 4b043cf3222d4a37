package com.valvirex.android.enterprise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.jalrovik.base.utils.CryptoUtils;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 45 and 46: binding a terminal and managing its circle, through the service's REST accessors. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobTest {
    private CloudServer server;
    private final LinkedBlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private final ThreadedHandler handler = ThreadedHandler.create("replies", 0, m -> replies.add(Message.obtain(m)));
    private CloudStore.Account owner;
    private CloudStore.Account friend;
    private long nemoId;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CloudServer.start(0, 0);
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort("" + server.httpPort());
        ServerAddressUtil.setHttpsPort("" + server.httpsPort());
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        owner = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("pw1"), "Owner");
        friend = server.store().createAccount("+86-13800000002", CryptoUtils.sha512("pw2"), "Friend");
        // a terminal announces itself to the cloud
        nemoId = post("/cloudstub/devices", "{\"deviceSN\":\"SN-1\",\"displayName\":\"Living room\",\"code\":\"482913\"}");
        AccountRestApi.getInstance().setHandler(handler);
        signIn(owner);
    }

    @After
    public void tearDown() throws Exception {
        handler.stop();
        server.close();
    }

    /** Sign-in: a session of the stand-in, held as the app holds a logged-in user's. */
    private void signIn(CloudStore.Account a) {
        UrlManager.setUid(a.id);
        RestManager.getInstance().init(RuntimeEnvironment.getApplication());
        String key = server.store().openSession(a, false, null).securityKey;
        RestManager.setSecurityKey(key);
        RestManager.getInstance().rebuildServices(key);
    }

    @Test
    public void bindByCodeThenListAndAskToJoin() throws Exception {
        AccountRestApi.getInstance().addOrBindNemoByCode(handler, "482913", 0, "phone-sn", true);
        assertEquals(0, ((List<?>) reply(4111, 200).obj).size());
        AccountRestApi.getInstance().addOrBindNemoByCode(handler, "482913", 0, "phone-sn", false);
        assertEquals(0, reply(4111, 200).obj);

        ContactManager.getInstance().fetchDeviceList(handler);
        List<UserDevice> devices = reply(4100, 200).getData().getParcelableArrayList("business.response.list.data");
        assertEquals(1, devices.size());
        assertEquals("Living room", devices.get(0).getDisplayName());

        // a second user with the same code learns who manages it and asks to join by its number
        signIn(friend);
        AccountRestApi.getInstance().addOrBindNemoByCode(handler, "482913", 0, "phone-sn", false);
        SimpleNemoInfo info = (SimpleNemoInfo) reply(4111, 200).obj;
        assertEquals("Owner", info.getAdmin());
        AccountRestApi.getInstance().addNemoByNumber(friend.id, "hi", info.getNemoNumber(), "USERID", null);
        assertEquals(info.getNemoNumber(), reply(4109, 200).obj);
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        AccountRestApi.getInstance().addOrBindNemoByCode(handler, "000000", 0, "phone-sn", false);
        assertEquals(2037, ((RestMessage) reply(4111, 400).obj).getErrorCode());
    }

    @Test
    public void managerRenamesAddsMemberHandsOnAndUnbinds() throws Exception {
        AccountRestApi.getInstance().addOrBindNemoByCode(handler, "SN-1", 0, "phone-sn", false);
        reply(4111, 200);
        AccountRestApi.getInstance().updateNemoName(handler, nemoId, "Kitchen");
        reply(4105, 200);
        CommunityRules rule = new CommunityRules();
        rule.setAuthName("observer");
        rule.setAuthValue(true);
        AccountRestApi.getInstance().addNemoCircleMember(nemoId, friend.id, "USER", new CommunityRules[]{rule});
        reply(4122, 200);

        ContactManager.getInstance().syncNemoCircle(handler, nemoId);
        NemoCircleRestData circle = (NemoCircleRestData) reply(4120, 200).obj;
        assertEquals("Kitchen", circle.getNemo().getDisplayName());
        assertEquals(2, circle.getUsers().size());
        assertEquals("observer", circle.getUsers().get(1).getRules().get(0).getAuthName());

        // the manager takes the member out (as the circle screen's delete does), then adds them again
        AccountRestApi.getInstance().deleteNemoCircleMember(nemoId, friend.id, "USER");
        assertEquals(4123, reply(4900, 200).arg2);
        ContactManager.getInstance().syncNemoCircle(handler, nemoId);
        assertEquals(1, ((NemoCircleRestData) reply(4120, 200).obj).getUsers().size());
        AccountRestApi.getInstance().addNemoCircleMember(nemoId, friend.id, "USER", new CommunityRules[]{rule});
        reply(4122, 200);

        // the manager can't leave; after handing the circle on, the old manager can't set rights
        AccountRestApi.getInstance().exitCircle(nemoId);
        assertEquals(4107, ((RestMessage) reply(4108, 400).obj).getErrorCode());
        AccountRestApi.getInstance().changeManager(nemoId, friend.id, owner.id);
        reply(4125, 200);
        AccountRestApi.getInstance().requestOptPrivacy(nemoId, "USER", friend.id, new CommunityRules[]{rule});
        assertEquals(4105, ((RestMessage) reply(4124, 400).obj).getErrorCode());
        AccountRestApi.getInstance().exitCircle(nemoId);
        reply(4108, 200);

        signIn(friend);
        AccountRestApi.getInstance().unbindDevice(handler, nemoId);
        assertEquals(nemoId, reply(4102, 200).obj);
        ContactManager.getInstance().fetchDeviceList(handler);
        assertTrue(reply(4100, 200).getData().getParcelableArrayList("business.response.list.data").isEmpty());
    }

    private Message reply(int what, int code) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Message m = replies.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (m != null) {
                assertEquals(what, m.what);
                assertEquals("reply " + what + ": " + m.obj, code, m.arg1);
                return m;
            }
        }
        throw new AssertionError("no reply " + what);
    }

    private long post(String path, String json) throws Exception {
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.httpPort() + path)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build()).execute();
        String body = r.body().string();
        assertNotNull(body);
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("id").getAsLong();
    }
}
