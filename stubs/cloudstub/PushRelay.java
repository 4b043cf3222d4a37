/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the long-lived push socket
 * (".../websocket/message?securityKey=...", io.jalrovik.rtc.internal.manager.PushManager). A logged-in
 * session may hold it open; logging out closes it. The push payloads themselves are not served yet.
 */
package cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class PushRelay {
    private final Map<String, List<WebSocket>> bySecurityKey = new LinkedHashMap<>();

    WebSocketListener listener(CloudStore.Session session) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (PushRelay.this) {
                    bySecurityKey.computeIfAbsent(session.securityKey, k -> new ArrayList<>()).add(webSocket);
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
    }

    /** Closes the push sockets of a session that logged out. */
    synchronized void kick(String securityKey) {
        List<WebSocket> list = bySecurityKey.remove(securityKey);
        if (list != null) {
            for (WebSocket s : list) {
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
    }
}
