package io.jalrovik.rtc.internal.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
 * Job 33, chat in a meeting: the engine's chat socket (ImManager) joins the meeting's chat on the
 * cloud stand-in, a message sent through the engine reaches the other participant and theirs comes
 * back as a chat event.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {
    private CloudServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final MessageObserver.MessageListener listener = msg -> {
        if (msg.what == Event.IM_RECEIVE_MESSAGE.getValue()) {
            received.add(String.valueOf(msg.obj));
        }
    };

    @Before
    public void setUp() throws Exception {
        com.valvirex.android.EngineStarted.await();
        server = CloudServer.start(0, 0);
        GlobalObserver.getInstance().addEventListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        ImManager.getInstance().stop();
        GlobalObserver.getInstance().clear();
        server.close();
    }

    @Test
    public void chatMessagesReachTheOtherParticipant() throws Exception {
        CloudStore store = server.store();
        CloudStore.Account me = store.createAccount("13800000001", "x", "Me");
        CloudStore.Account other = store.createAccount("13800000002", "x", "Other");
        String base = "ws://127.0.0.1:" + server.httpPort() + "/im/ws/chat?meetingId=9001&securityKey=";

        ImManager.getInstance().init(RuntimeEnvironment.getApplication());
        XYRTCEngineImpl.getInstance().connectChat(base + store.openSession(me, false, null).securityKey);
        await(() -> ImManager.getInstance().isConnected());

        BlockingQueue<String> peerReceived = new LinkedBlockingQueue<>();
        BlockingQueue<Boolean> open = new LinkedBlockingQueue<>();
        WebSocket peer = new OkHttpClient().newWebSocket(
                new Request.Builder().url(base + store.openSession(other, false, null).securityKey).build(),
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
        assertNotNull(open.poll(10, TimeUnit.SECONDS));

        XYRTCEngineImpl.getInstance().sendChatMessage("{\"type\":1,\"body\":{\"from\":\"android:" + me.id
                + "\",\"msgId\":\"m-1\",\"chatType\":0,\"content\":\"hello from me\"}}");
        assertTrue(waitFor(peerReceived, "hello from me"));

        peer.send("{\"type\":1,\"body\":{\"from\":\"android:" + other.id
                + "\",\"msgId\":\"m-2\",\"chatType\":0,\"content\":\"hello back\"}}\n");
        assertTrue(waitFor(received, "hello back"));
        peer.close(1000, null);
    }

    private static boolean waitFor(BlockingQueue<String> queue, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = queue.poll(50, TimeUnit.MILLISECONDS);
            if (s != null && s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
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
