package com.chat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import cloudstub.CloudServer;
import cloudstub.CloudStore;

import com.api.ChatCallback;
import com.api.ChatEngine;
import com.api.ChatEngineProvider;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.tencent.mmkv.MMKV;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;
import io.jalrovik.rtc.internal.manager.ImManager;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;

import java.lang.reflect.Proxy;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 33: a chat message typed in a meeting goes out through ChatManager and the engine's chat
 * socket to the other participant (cloud stand-in on 127.0.0.1), comes back into the chat list,
 * and is recalled for everyone; a message to one participant goes to that participant only.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerSendRecallTest {

    /** The meeting screen that hosts the chat. */
    public static class MeetingHostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private CloudServer server;
    private ChatEngine chatEngine;
    private final MessageObserver.MessageListener toChat = msg -> {
        // what the meeting's chat controller does, on the main thread, with each message of the
        // chat socket
        if (msg.what == Event.IM_RECEIVE_MESSAGE.getValue() && chatEngine != null) {
            String json = String.valueOf(msg.obj);
            new Handler(Looper.getMainLooper()).post(() -> chatEngine.onChatMessage(json));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start(0, 0);
        // the app opens its key-value store at start
        MMKV.initialize(RuntimeEnvironment.getApplication());
        GlobalObserver.getInstance().addEventListener(toChat);
    }

    @After
    public void tearDown() throws Exception {
        ImManager.getInstance().stop();
        GlobalObserver.getInstance().clear();
        server.close();
    }

    @Test
    public void textMessageReachesTheOtherParticipantAndIsRecalled() throws Exception {
        CloudStore store = server.store();
        CloudStore.Account me = store.createAccount("13800000001", "x", "Me");
        CloudStore.Account other = store.createAccount("13800000002", "x", "Other");
        String base = "ws://127.0.0.1:" + server.httpPort() + "/im/ws/chat?meetingId=9001&securityKey=";

        AppCompatActivity activity = Robolectric.buildActivity(MeetingHostActivity.class).setup().get();
        UserInfo user = new UserInfo();
        user.userId = me.id;
        ChatCallback meeting = (ChatCallback) Proxy.newProxyInstance(ChatCallback.class.getClassLoader(),
                new Class<?>[]{ChatCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getMeetingId":
                            return "9001";
                        case "getUserInfo":
                            return user;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        chatEngine = new ChatEngineProvider().provide(activity);
        chatEngine.registerChatCallback(activity, meeting);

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

        ChatManager chatManager = new ChatManager(activity);
        chatManager.sendTextMessage("hello everyone");
        String delivered = waitFor(peerReceived, "hello everyone");
        assertTrue(delivered, delivered.contains("\"from\":\"android:" + me.id + "\""));

        ChatViewModel chat = new ViewModelProvider(activity).get(ChatViewModel.class);
        await(() -> find(chat, "hello everyone") != null);
        MessageInfo sent = find(chat, "hello everyone");

        chatManager.sendRecallCommand(sent);
        String recalled = waitFor(peerReceived, "\"type\":12");
        assertTrue(recalled, recalled.contains(sent.getMessageId()));
        await(() -> "revoke_send_text".equals(byId(chat, sent.getMessageId()).getContentType()));
        assertEquals("revoke_send_text", byId(chat, sent.getMessageId()).getContentType());

        // privately to the selected participant: meeting state 4 goes out as private chat type 1
        ImMessage.BodyBean.DataBean target = new ImMessage.BodyBean.DataBean();
        target.setUserId("android:" + other.id);
        chat.setCurrentUser(target);
        chat.setMeetingState(4);
        chatManager.sendTextMessage("just for you");
        String privately = waitFor(peerReceived, "just for you");
        assertTrue(privately, privately.contains("\"chatType\":1") && privately.contains("\"to\":\"android:" + other.id + "\""));
        peer.close(1000, null);
    }

    private static MessageInfo find(ChatViewModel chat, String text) {
        for (MessageInfo info : chat.getMessageList()) {
            if (text.equals(info.getTextMessage())) {
                return info;
            }
        }
        return null;
    }

    private static MessageInfo byId(ChatViewModel chat, String id) {
        for (MessageInfo info : chat.getMessageList()) {
            if (id.equals(info.getMessageId())) {
                return info;
            }
        }
        throw new AssertionError("no message " + id);
    }

    private static String waitFor(BlockingQueue<String> queue, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = queue.poll(50, TimeUnit.MILLISECONDS);
            if (s != null && s.contains(text)) {
                return s;
            }
        }
        throw new AssertionError("not received: " + text);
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
