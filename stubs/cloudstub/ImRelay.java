/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the in-meeting chat (IM) socket that
 * io.jalrovik.rtc.internal.manager.ImManager connects to and com.chat.message.ChatManager talks through.
 *
 * Messages are JSON {"type":N,"body":{...}} (com.chat.enity.IMSendMessage / ImMessage); the app ends each
 * with a newline. From the app: 0 ping, 1 chat message, 3 member list request, 4 receipt, 6 chat authority,
 * 7 waiting-room state, 8 recall. To the app: 0 pong (empty body: the app reads every message as ImMessage,
 * whose body.data is a list), 1 chat message (with fromName / avatar), 3 member
 * list, 4 receipt of an own file message, 5 members online / offline, 6 chat authority, 11 member changed,
 * 12 recalled message.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class ImRelay {
    private static final Logger LOG = Logger.getLogger("cloudstub");

    static final class Member {
        WebSocket socket;
        String userId;
        String name;
        String avatar = "";
        boolean onHold;
        boolean meetingHost;
    }

    static final class Meeting {
        final String id;
        final List<Member> members = new ArrayList<>();
        /** Chat messages kept by msgId, with the sender's user id. */
        final Map<String, JsonObject> messages = new LinkedHashMap<>();
        int chatAuthority;

        Meeting(String id) {
            this.id = id;
        }
    }

    private final CloudStore store;
    private final Map<String, Meeting> meetings = new LinkedHashMap<>();

    ImRelay(CloudStore store) {
        this.store = store;
    }

    /** The chat authority the host last set in a meeting (0 before any). */
    synchronized int chatAuthority(String meetingId) {
        Meeting m = meetingId == null ? null : meetings.get(meetingId);
        return m == null ? 0 : m.chatAuthority;
    }

    WebSocketListener listener(String meetingId, CloudStore.Session session) {
        final String id = meetingId == null ? "" : meetingId;
        return new WebSocketListener() {
            private Member me;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                me = join(id, session, webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handle(id, me, text.trim());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                leave(id, me);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                leave(id, me);
            }
        };
    }

    private synchronized Member join(String meetingId, CloudStore.Session session, WebSocket socket) {
        Meeting m = meetings.computeIfAbsent(meetingId, Meeting::new);
        Member me = new Member();
        me.socket = socket;
        me.userId = "android:" + session.accountId;
        me.name = session.displayName;
        CloudStore.Account a = store.account(session.accountId);
        if (a != null) {
            me.avatar = a.profilePicture;
        }
        // the app's chat names the meeting by its room number
        CloudStore.Room room = store.roomByMeetingId(meetingId);
        room = room != null ? room : store.room(meetingId);
        me.meetingHost = room != null ? room.ownerId == session.accountId : m.members.isEmpty();
        m.members.add(me);
        LOG.info("chat: " + me.userId + " joined meeting " + meetingId);

        send(me, memberList(m));

        JsonObject online = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add(memberJson(me));
        online.add("online", arr);
        sendToOthers(m, me, message(5, online));
        return me;
    }

    private synchronized void leave(String meetingId, Member me) {
        Meeting m = meetings.get(meetingId);
        if (m == null || me == null || !m.members.remove(me)) {
            return;
        }
        JsonObject offline = new JsonObject();
        JsonArray arr = new JsonArray();
        arr.add(memberJson(me));
        offline.add("offline", arr);
        sendToOthers(m, me, message(5, offline));
    }

    private synchronized void handle(String meetingId, Member me, String text) {
        Meeting m = meetings.get(meetingId);
        if (m == null || me == null) {
            return;
        }
        JsonObject msg;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            msg = e.getAsJsonObject();
        } catch (RuntimeException e) {
            LOG.warning("chat: not JSON from " + me.userId + ": " + text);
            return;
        }
        int type = msg.has("type") ? msg.get("type").getAsInt() : -1;
        JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : new JsonObject();
        switch (type) {
            case 0:
                send(me, message(0, new JsonObject()));
                break;
            case 1:
                chat(m, me, body);
                break;
            case 3:
                send(me, memberList(m));
                break;
            case 6:
                if (me.meetingHost) {
                    m.chatAuthority = body.has("chatAuthority") ? body.get("chatAuthority").getAsInt() : 0;
                    JsonObject auth = new JsonObject();
                    auth.addProperty("chatAuthority", m.chatAuthority);
                    sendToAll(m, message(6, auth));
                }
                break;
            case 7: {
                me.onHold = body.has("onHold") && body.get("onHold").getAsBoolean();
                JsonObject changed = new JsonObject();
                changed.add("user", memberJson(me));
                sendToAll(m, message(11, changed));
                break;
            }
            case 8:
                recall(m, me, CloudServer.str(body, "msgId"));
                break;
            default:
                // 4: the receiver's receipt of a message; nothing to pass on.
                break;
        }
    }

    /** chatType 0 / 2: the meeting (or the waiting room); 1 / 3: privately to "to". The sender gets its copy. */
    private void chat(Meeting m, Member me, JsonObject body) {
        if (!me.userId.equals(CloudServer.str(body, "from"))) {
            LOG.warning("chat: " + me.userId + " sent a message as " + CloudServer.str(body, "from"));
            return;
        }
        String msgId = CloudServer.str(body, "msgId");
        if (msgId == null || msgId.isEmpty() || m.messages.containsKey(msgId)) {
            return;
        }
        body.addProperty("fromName", me.name);
        body.addProperty("avatar", me.avatar);
        if (!body.has("sendtime")) {
            body.addProperty("sendtime", System.currentTimeMillis());
        }
        m.messages.put(msgId, body);
        int chatType = body.has("chatType") ? body.get("chatType").getAsInt() : 0;
        String out = message(1, body);
        if (chatType == 1 || chatType == 3) {
            String to = CloudServer.str(body, "to");
            for (Member x : m.members) {
                if (x == me || Objects.equals(x.userId, to)) {
                    send(x, out);
                }
            }
        } else if (chatType == 2) {
            for (Member x : m.members) {
                if (x == me || x.onHold || x.meetingHost) {
                    send(x, out);
                }
            }
        } else {
            sendToAll(m, out);
        }
        int msgType = body.has("msgType") ? body.get("msgType").getAsInt() : 0;
        if (msgType != 0) {
            JsonObject receipt = new JsonObject();
            receipt.addProperty("msgId", msgId);
            send(me, message(4, receipt));
        }
    }

    private void recall(Meeting m, Member me, String msgId) {
        JsonObject original = msgId == null ? null : m.messages.get(msgId);
        if (original == null || !me.userId.equals(CloudServer.str(original, "from"))) {
            return;
        }
        m.messages.remove(msgId);
        JsonObject body = new JsonObject();
        body.addProperty("msgId", msgId);
        sendToAll(m, message(12, body));
    }

    /** Type 3: the meeting's members and its chat authority. */
    private static String memberList(Meeting m) {
        JsonObject list = new JsonObject();
        JsonArray data = new JsonArray();
        for (Member x : m.members) {
            data.add(memberJson(x));
        }
        list.add("data", data);
        list.addProperty("chatAuthority", m.chatAuthority);
        return message(3, list);
    }

    private static JsonObject memberJson(Member x) {
        JsonObject j = new JsonObject();
        j.addProperty("userId", x.userId);
        j.addProperty("name", x.name);
        j.addProperty("avatar", x.avatar);
        j.addProperty("onHold", x.onHold);
        j.addProperty("meetingHost", x.meetingHost);
        return j;
    }

    private static String message(int type, JsonObject body) {
        JsonObject j = new JsonObject();
        j.addProperty("type", type);
        j.add("body", body);
        return j.toString();
    }

    private static void send(Member x, String text) {
        x.socket.send(text);
    }

    private static void sendToAll(Meeting m, String text) {
        for (Member x : m.members) {
            send(x, text);
        }
    }

    private static void sendToOthers(Meeting m, Member me, String text) {
        for (Member x : m.members) {
            if (x != me) {
                send(x, text);
            }
        }
    }

    synchronized void closeAll() {
        for (Meeting m : meetings.values()) {
            for (Member x : new ArrayList<>(m.members)) {
                x.socket.close(1001, "server stopping");
            }
        }
        meetings.clear();
    }
}
