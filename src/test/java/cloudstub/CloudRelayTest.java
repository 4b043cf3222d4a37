package cloudstub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's own rules for the meeting sockets and the chat attachments. */
public class CloudRelayTest {
    private CloudServer server;
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** A socket client that queues what it receives. */
    private final class Peer extends WebSocketListener {
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        final CountDownLatch opened = new CountDownLatch(1);
        final WebSocket socket;
        String userId;

        /** Returns once the socket is open, so that what others send next reaches this peer. */
        Peer(String pathAndQuery) throws InterruptedException {
            socket = client.newWebSocket(new Request.Builder()
                    .url("ws://127.0.0.1:" + server.httpPort() + pathAndQuery).build(), this);
            assertTrue(opened.await(5, TimeUnit.SECONDS));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            opened.countDown();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(JsonParser.parseString(text).getAsJsonObject());
        }

        /** The next message of this type; others are skipped. */
        JsonObject next(int type) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                JsonObject m = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (m != null && m.get("type").getAsInt() == type) {
                    return m;
                }
            }
            throw new AssertionError("no message of type " + type);
        }

        JsonObject nextWithin(int type, long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            JsonObject m;
            while ((m = received.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (m.get("type").getAsInt() == type) {
                    return m;
                }
            }
            return null;
        }
    }

    private Peer chat(String meetingId, String name) throws InterruptedException {
        CloudStore.Account a = server.store().createAccount("1370000" + (int) (Math.random() * 10000), null, name);
        CloudStore.Session s = server.store().openSession(a, false, null);
        Peer p = new Peer("/im/ws/chat?meetingId=" + meetingId + "&securityKey=" + s.securityKey);
        p.next(3); // member list on joining
        p.userId = "android:" + a.id;
        return p;
    }

    private static String text(int chatType, String from, String to, String msgId, String content) {
        return "{\"type\":1,\"body\":{\"from\":\"" + from + "\",\"to\":\"" + to + "\",\"msgType\":0,\"chatType\":"
                + chatType + ",\"content\":\"" + content + "\",\"sendtime\":1,\"msgId\":\"" + msgId + "\"}}\n";
    }

    @Test
    public void privateChatReachesOnlyItsTargetAndTheSender() throws Exception {
        Peer a = chat("m1", "A");
        Peer b = chat("m1", "B");
        Peer c = chat("m1", "C");
        String idA = a.userId;
        String idB = b.userId;

        a.socket.send(text(1, idA, idB, "p-1", "hello B"));
        JsonObject atB = b.next(1).getAsJsonObject("body");
        assertEquals("hello B", atB.get("content").getAsString());
        assertEquals("A", atB.get("fromName").getAsString());
        assertEquals("p-1", a.next(1).getAsJsonObject("body").get("msgId").getAsString());
        assertNull(c.nextWithin(1, 500));

        // A message under someone else's id is not passed on.
        a.socket.send(text(0, idB, "m1", "p-2", "forged"));
        a.socket.send(text(0, idA, "m1", "p-3", "to all"));
        assertEquals("p-3", c.next(1).getAsJsonObject("body").get("msgId").getAsString());
    }

    /** Page requests and strokes as the app's whiteboard models build and read them (WhiteboardManager). */
    @Test
    public void whiteboardStrokesGoToTheOthersAndStayForLateJoiners() throws Exception {
        Peer a = new Peer("/sharing/m2/whiteboard");
        Peer b = new Peer("/sharing/m2/whiteboard");
        a.socket.send(JsonUtil.toJson(PageWhiteBoardInfo.getPagesMessage(6, "u-a")));
        assertTrue(JsonUtil.toObject(a.next(7).toString(), PageWhiteBoardInfo.class).getP().isEmpty());
        a.socket.send(JsonUtil.toJson(PageWhiteBoardInfo.addPageMessage(18, "u-a", 1, "1920x1080", "", "u-a")) + "\n");
        PageWhiteBoardInfo.PBean page = JsonUtil.toObject(a.next(7).toString(), PageWhiteBoardInfo.class).getP().get(0);
        assertEquals("u-a", page.getId());
        assertEquals(page.getPageId(), JsonUtil.toObject(b.next(7).toString(), PageWhiteBoardInfo.class).getP().get(0).getPageId());

        WhiteBoardInfo stroke = new WhiteBoardInfo();
        stroke.setType(1);
        stroke.setId("line-1");
        stroke.setPageId(page.getPageId());
        WhiteBoardInfo.PBean from = new WhiteBoardInfo.PBean();
        from.setX(1);
        from.setW(3);
        WhiteBoardInfo.PBean to = new WhiteBoardInfo.PBean();
        to.setX(4);
        stroke.setP(Arrays.asList(from, to));
        a.socket.send(JsonUtil.toJson(stroke) + "\n");
        assertEquals("line-1", JsonUtil.toObject(b.next(1).toString(), WhiteBoardInfo.class).getId());

        Peer late = new Peer("/sharing/m2/whiteboard");
        late.socket.send(JsonUtil.toJson(PageWhiteBoardInfo.getLineInPagesMessage(8, page.getPageId(), "u-c")));
        WhiteBoardInfo stored = JsonUtil.toObject(late.next(17).toString(), WhiteBoardInfo.class);
        assertEquals("line-1", stored.getId());
        assertEquals(1, stored.getF());
        assertEquals(2, stored.getP().size());
    }

    @Test
    public void chatAttachmentIsStoredOnlyUnderItsGrant() throws Exception {
        String key = server.store().openSession(server.store().createAccount("13600000001", null, "A"), false, null).securityKey;
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 9, 9};
        String pre = "[{\"fileId\":7,\"fileName\":\"a.png\",\"fileSize\":6,\"storeType\":\"im\",\"mimeType\":\"image/png\","
                + "\"meetingId\":\"m3\",\"securityKey\":\"" + key + "\"}]";
        JsonObject granted;
        try (Response r = client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.httpPort() + "/im/api/rest/file/preUpload")
                .post(RequestBody.create(MediaType.parse("application/json"), pre)).build()).execute()) {
            granted = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
        assertEquals(7, granted.get("fileId").getAsInt());
        JsonObject meta = granted.getAsJsonObject("uploadMeta");

        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("field", "7")
                .addFormDataPart("key", meta.get("key").getAsString())
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png));
        try (Response r = client.newCall(new Request.Builder().url(granted.get("uploadUrl").getAsString())
                .post(form.addFormDataPart("policy", "not-the-policy").build()).build()).execute()) {
            assertEquals(403, r.code());
        }
        form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("field", "7")
                .addFormDataPart("key", meta.get("key").getAsString())
                .addFormDataPart("policy", meta.get("policy").getAsString())
                .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png));
        String url;
        try (Response r = client.newCall(new Request.Builder().url(granted.get("uploadUrl").getAsString())
                .post(form.build()).build()).execute()) {
            url = JsonParser.parseString(r.body().string()).getAsJsonObject().get("url").getAsString();
        }
        try (Response r = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("image/png", r.header("Content-Type"));
            assertArrayEquals(png, r.body().bytes());
        }
    }
}
