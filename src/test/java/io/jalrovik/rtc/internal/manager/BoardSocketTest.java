package io.jalrovik.rtc.internal.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import cloudstub.CloudServer;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.net.Proxy;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 35 and 36, drawing on the whiteboard and annotating shared content: strokes travel over the
 * engine's whiteboard socket (WhiteboardManager) and annotation socket (WhiteBoardManager) to the
 * other participants on the board of the cloud stand-in, and theirs come back merged, one line per
 * event.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardSocketTest {
    private CloudServer server;
    private OkHttpClient client;
    private final BlockingQueue<String> peerReceived = new LinkedBlockingQueue<>();
    private final BlockingQueue<Message> events = new LinkedBlockingQueue<>();
    private final MessageObserver.MessageListener listener = msg -> {
        if (msg.what == Event.ON_WB_MSG_RECV_MORE.getValue() || msg.what == Event.ON_ANNOTATION_MSG_RECV.getValue()) {
            events.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        com.valvirex.android.EngineStarted.await();
        server = CloudServer.start(0, 0);
        client = new OkHttpClient();
        Context context = RuntimeEnvironment.getApplication();
        FloorStore.getInstance().init(context);
        GlobalObserver.getInstance().addEventListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        WhiteboardManager.getInstance().release();
        WhiteBoardManager.getInstance().release();
        GlobalObserver.getInstance().clear();
        server.close();
    }

    @Test
    public void whiteboardStrokesGoBothWays() throws Exception {
        String url = "ws://127.0.0.1:" + server.httpPort() + "/sharing/wb1?uid=me";
        WhiteboardManager manager = WhiteboardManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.send(socketUri(url));
        await(manager::isConnected);
        WebSocket peer = peer(url);

        // a stroke drawn here reaches the other participant
        XYRTCEngineImpl.getInstance().sendWhiteboardMsg("{\"type\":1,\"id\":\"me\",\"cid\":\"a1\",\"c\":1,"
                + "\"p\":[{\"x\":10,\"y\":20,\"w\":2,\"c\":\"#000000\"},{\"x\":11,\"y\":21,\"w\":0}]}");
        String line = nextPeerStroke();
        assertTrue(line, line.contains("\"cid\":\"a1\""));

        // the other participant's stroke, sent in two parts, arrives as one line
        peer.send("{\"type\":1,\"id\":\"peer\",\"cid\":\"b7\",\"seq\":5,\"c\":3,\"p\":[{\"x\":1,\"y\":2,\"w\":4,\"c\":\"#ff0000\"}]}");
        peer.send("{\"type\":1,\"id\":\"peer\",\"cid\":\"b7\",\"seq\":6,\"c\":3,\"p\":[{\"x\":3,\"y\":4,\"w\":4},{\"x\":5,\"y\":6,\"w\":0}]}");
        WhiteBoardInfo info = nextInfo(Event.ON_WB_MSG_RECV_MORE);
        assertEquals("b7", info.getCid());
        assertEquals(3, info.getC());
        assertEquals(3, info.getP().size());
        assertEquals(5, info.getP().get(2).getX());
        peer.close(1000, null);
    }

    @Test
    public void annotationStrokesGoBothWays() throws Exception {
        String url = "ws://127.0.0.1:" + server.httpPort() + "/sharing/an1?uid=me";
        WhiteBoardManager manager = WhiteBoardManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.send(socketUri(url));
        await(manager::isConnected);
        WebSocket peer = peer(url);

        XYRTCEngineImpl.getInstance().sendAnnotationMsg("{\"type\":13,\"id\":\"me\",\"cid\":\"m1\",\"c\":2,"
                + "\"p\":[{\"x\":7,\"y\":8,\"w\":3,\"c\":\"#00ff00\"},{\"x\":9,\"y\":9,\"w\":0}]}");
        String line = nextPeerStroke();
        assertTrue(line, line.contains("\"cid\":\"m1\""));

        peer.send("{\"type\":1,\"id\":\"peer\",\"cid\":\"p2\",\"seq\":9,\"c\":4,\"p\":[{\"x\":1,\"y\":1,\"w\":2,\"c\":\"#0000ff\"},{\"x\":2,\"y\":2,\"w\":0}]}");
        WhiteBoardInfo info = nextInfo(Event.ON_ANNOTATION_MSG_RECV);
        assertEquals("p2", info.getCid());
        assertEquals(2, info.getP().size());
        peer.close(1000, null);
    }

    private static SocketUri socketUri(String url) {
        SocketUri uri = new SocketUri();
        uri.setDefaultUri(URI.create(url));
        uri.setDefaultProxy(Proxy.NO_PROXY);
        return uri;
    }

    private WebSocket peer(String url) throws InterruptedException {
        BlockingQueue<Boolean> open = new LinkedBlockingQueue<>();
        WebSocket socket = client.newWebSocket(new Request.Builder().url(url.replace("uid=me", "uid=peer")).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                        open.add(true);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        peerReceived.add(text);
                    }
                });
        assertNotNull("peer connected", open.poll(10, TimeUnit.SECONDS));
        return socket;
    }

    /** The next drawing message the peer got (page lists and page requests are skipped). */
    private String nextPeerStroke() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            String text = peerReceived.poll(100, TimeUnit.MILLISECONDS);
            if (text != null && text.contains("\"cid\"")) {
                return text;
            }
        }
        throw new AssertionError("no stroke reached the peer");
    }

    private WhiteBoardInfo nextInfo(Event event) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Message msg = events.poll(50, TimeUnit.MILLISECONDS);
            if (msg != null && msg.what == event.getValue() && msg.obj instanceof WhiteBoardInfo
                    && ((WhiteBoardInfo) msg.obj).getCid() != null) {
                return (WhiteBoardInfo) msg.obj;
            }
        }
        throw new AssertionError("no " + event + " event");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
