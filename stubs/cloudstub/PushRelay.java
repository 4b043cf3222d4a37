/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the long-lived push socket
 * (".../websocket/message?securityKey=...", io.jalrovik.rtc.internal.manager.PushManager). A logged-in
 * session may hold it open; logging out closes it. Signalling frames (first byte 0xE1) go both ways: the
 * cloud's to an account's sockets (send), the app's to the handlers added with onSignal. Realtime frames (0x03, a
 * RealtimeNotification) go to an account's sockets (sendRealtime); the app's ACKs to them are not read. The meeting's
 * business notices (sendMeetingNotice) go to the app only: byte 0x02, flag 0x00, then the JSON BusinessNotification
 * {subType, content: {requestContent: "<the notice's JSON>"}} (PushManager.handleBsMessage ->
 * XYRTCEngineImpl.handleReceiveBusinessMsg).
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

final class PushRelay {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    static final int SIGNALLING = 0xE1;
    static final int REALTIME = 0x03;
    static final int BUSINESS = 0x02;
    private final Map<String, List<WebSocket>> bySecurityKey = new LinkedHashMap<>();
    private final Map<WebSocket, Long> accountOf = new LinkedHashMap<>();
    private volatile BiConsumer<CloudStore.Session, String> signals = (s, text) -> { };

    /** Adds a handler of the app's signalling frames; each handler sees every frame. */
    void onSignal(BiConsumer<CloudStore.Session, String> handler) {
        signals = signals.andThen(handler);
    }

    /** Sends a signalling frame (0xE1, then the text) to every open push socket of the account; how many. */
    int send(long accountId, String text) {
        return send(accountId, new byte[] {(byte) SIGNALLING}, text);
    }

    /** Sends a realtime frame (0x03, flag 0x00, then a RealtimeNotification's JSON) to the account's push sockets. */
    int sendRealtime(long accountId, String json) {
        return send(accountId, new byte[] {(byte) REALTIME, 0x00}, json);
    }

    /** Sends one realtime event of that type, time and content (a RealtimeNotification of count 1) to the account's push sockets. */
    void sendRealtimeEvent(long accountId, String type, long timestamp, JsonObject content) {
        JsonObject event = new JsonObject();
        event.addProperty("timestamp", timestamp);
        event.addProperty("type", type);
        event.addProperty("content", content.toString());
        JsonArray events = new JsonArray();
        events.add(event);
        JsonObject note = new JsonObject();
        note.addProperty("count", 1);
        note.add("events", events);
        sendRealtime(accountId, note.toString());
    }

    /**
     * Sends a meeting's business notice of that subtype (52 host, 44 chat switch, 47 languages, ...) to every open
     * push socket of the account.
     */
    void sendMeetingNotice(long accountId, int subType, JsonObject content) {
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("requestContent", content.toString());
        JsonObject notice = new JsonObject();
        notice.addProperty("subType", subType);
        notice.add("content", wrapped);
        LOG.info("meeting notice " + subType + " to account " + accountId + ": " + content + " (" + send(accountId,
                new byte[] {(byte) BUSINESS, 0x00}, notice.toString()) + " push sockets)");
    }

    private synchronized int send(long accountId, byte[] head, String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + head.length];
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(body, 0, frame, head.length, body.length);
        int sent = 0;
        for (Map.Entry<WebSocket, Long> e : accountOf.entrySet()) {
            if (e.getValue() == accountId && e.getKey().send(ByteString.of(frame))) {
                sent++;
            }
        }
        return sent;
    }

    WebSocketListener listener(CloudStore.Session session) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (PushRelay.this) {
                    bySecurityKey.computeIfAbsent(session.securityKey, k -> new ArrayList<>()).add(webSocket);
                    accountOf.put(webSocket, session.accountId);
                }
                LOG.info("push socket open for account " + session.accountId);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (bytes.size() > 0 && (bytes.getByte(0) & 0xFF) == SIGNALLING) {
                    signals.accept(session, bytes.substring(1).utf8());
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                remove(session.securityKey, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(session.securityKey, webSocket);
            }
        };
    }

    private synchronized void remove(String key, WebSocket socket) {
        List<WebSocket> list = bySecurityKey.get(key);
        if (list != null) {
            list.remove(socket);
        }
        accountOf.remove(socket);
    }

    /** Closes the push sockets of a session that logged out. */
    synchronized void kick(String securityKey) {
        List<WebSocket> list = bySecurityKey.remove(securityKey);
        if (list != null) {
            for (WebSocket s : list) {
                accountOf.remove(s);
                s.close(1000, "logged out");
            }
        }
    }

    synchronized void closeAll() {
        for (List<WebSocket> list : bySecurityKey.values()) {
            for (WebSocket s : list) {
                s.close(1001, "server stopping");
            }
        }
        bySecurityKey.clear();
        accountOf.clear();
    }
}
