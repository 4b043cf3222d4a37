/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the long-lived push socket
 * (".../websocket/message?securityKey=...", io.jalrovik.rtc.internal.manager.PushManager). A logged-in
 * session may hold it open; logging out closes it. Signalling frames (first byte 0xE1) go both ways: the
 * cloud's to an account's sockets (send), the app's to the handler set with onSignal. Meeting notices go to a
 * session's sockets as business frames (sendMeetingNotice).
 */
package cloudstub;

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
    /** Category byte of a business frame (PushManager TYPE_BS_MESSAGE); the flag byte after it is 0. */
    static final int BUSINESS = 0x02;
    private final Map<String, List<WebSocket>> bySecurityKey = new LinkedHashMap<>();
    private final Map<WebSocket, Long> accountOf = new LinkedHashMap<>();
    private volatile BiConsumer<CloudStore.Session, String> signals = (s, text) -> { };

    void onSignal(BiConsumer<CloudStore.Session, String> handler) {
        signals = handler;
    }

    /** Sends a signalling frame (0xE1, then the text) to every open push socket of the account; how many. */
    synchronized int send(long accountId, String text) {
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 1];
        frame[0] = (byte) SIGNALLING;
        System.arraycopy(body, 0, frame, 1, body.length);
        int sent = 0;
        for (Map.Entry<WebSocket, Long> e : accountOf.entrySet()) {
            if (e.getValue() == accountId && e.getKey().send(ByteString.of(frame))) {
                sent++;
            }
        }
        return sent;
    }

    /**
     * Sends a meeting notice to every open push socket of the session: a business frame (0x02, 0x00, then the
     * BusinessNotification {subType, content {requestId, requestContent: the notice's JSON}} the engine's
     * handleReceiveBusinessMsg reads); how many sockets took it.
     */
    synchronized int sendMeetingNotice(CloudStore.Session target, int subType, String requestContent) {
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        content.addProperty("requestId", java.util.UUID.randomUUID().toString());
        content.addProperty("requestContent", requestContent);
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.addProperty("subType", subType);
        notice.add("content", content);
        byte[] body = notice.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] frame = new byte[body.length + 2];
        frame[0] = (byte) BUSINESS;
        System.arraycopy(body, 0, frame, 2, body.length);
        int sent = 0;
        for (WebSocket s : bySecurityKey.getOrDefault(target.securityKey, new ArrayList<>())) {
            if (s.send(ByteString.of(frame))) {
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
