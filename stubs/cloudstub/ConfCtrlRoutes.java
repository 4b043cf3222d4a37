/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): conference control. The cloud learns who is in a
 * meeting from the call module's signalling on the push socket: {"sig":"join"|"leave","meetingId":M}, M being the id
 * or the number the call module knows the meeting by (stubs/native/callmodule.c). On a join it tells that participant,
 * as business notices on the push socket (PushRelay.sendMeetingNotice), whether they are the host (52, MeetingHost
 * {meetingId, host "on"|"off"}; the host is the room's owner) and the meeting's chat switches (44, ChatPermission
 * {meetingId, imStatus, newImStatus, waiterChatToHost}; the stand-in's meetings keep the chat on, as its chatSetting
 * answers). After each join or leave, the call module of everyone in the meeting gets its participant count,
 * {"sig":"conference","meetingId":M,"participantCount":N}. When the host ends the meeting (MeetingRoutes'
 * endMeeting), the call modules of the others in it get {"sig":"end","meetingId":M}.
 * Console (what the host's app would ask): POST /cloudstub/hosts {number (the room), userId, host and/or coChair
 * "on"|"off"} makes a participant host (52) or co-host (53, MeetingHost {meetingId, coChair}), or takes it back, by
 * the notice to that participant; ending for all and speak requests follow the host so set (else the room's owner).
 * Speak requests: a participant's `POST /api/rest/v2/page/handup` / `handdown` (ApiManager.handsUp / handsDown:
 * meetingId, conferenceNo, di = the device's URI, securityKey) reaches the host's call module as
 * {"sig":"information","information":{type "requestSpeak"|"cancelSpeak", name (Base64), uri, startTime}}, the
 * information the call module reports to the app (onInformation).
 * The meeting's control page (HOST_PAGE, for its host) and members page (MEMBERS_PAGE), which the server config
 * names and the meeting screen's participants button opens (conferenceNo, meetingId, securityKey): a plain page
 * listing who is in the meeting.
 */
package cloudstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class ConfCtrlRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    private final CloudStore store;
    private final PushRelay push;
    /** The participants of each running meeting, by room number: account id -> the meeting id their call module named. */
    private final Map<String, Map<Long, String>> participants = new LinkedHashMap<>();
    /** Who the console made host or no longer host in each running meeting, by room number: account id -> host. */
    private final Map<String, Map<Long, Boolean>> hosts = new LinkedHashMap<>();
    static final String HOST_PAGE = "/meetingControl/host";
    static final String MEMBERS_PAGE = "/meetingControl/members";

    ConfCtrlRoutes(CloudStore store, PushRelay push) {
        this.store = store;
        this.push = push;
        push.onSignal(this::signal);
    }

    /** The chat switches of a meeting (ChatPermission's fields), as the chat notice and chatSetting give them. */
    static JsonObject chatSwitches(String meetingId) {
        JsonObject j = new JsonObject();
        j.addProperty("meetingId", meetingId);
        j.addProperty("imStatus", "on");
        j.addProperty("newImStatus", "on");
        j.addProperty("waiterChatToHost", "on");
        return j;
    }

    /** The accounts in the room's meeting now. */
    synchronized Set<Long> participants(String roomNumber) {
        Map<Long, String> in = participants.get(roomNumber);
        return in == null ? new LinkedHashSet<>() : new LinkedHashSet<>(in.keySet());
    }

    /** Whether the account is the host of the room's meeting: as the console set it, else as the room's owner. */
    synchronized boolean isHost(CloudStore.Room room, long account) {
        Boolean set = hosts.getOrDefault(room.number, Map.of()).get(account);
        return set != null ? set : room.ownerId == account;
    }

    /** A participant's hand up / hand down: the host (when in the meeting) is told; null for other paths. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (r.method.equals("POST") && r.path.equals("/cloudstub/hosts")) {
            return role(r.json());
        }
        if (r.method.equals("GET") && (r.path.equals(HOST_PAGE) || r.path.equals(MEMBERS_PAGE))) {
            return page(r, s);
        }
        boolean up = r.path.equals("/api/rest/v2/page/handup");
        if (!r.method.equals("POST") || !up && !r.path.equals("/api/rest/v2/page/handdown")) {
            return null;
        }
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Room room = store.roomByMeetingId(r.q("meetingId"));
        room = room != null ? room : store.room(r.q("conferenceNo"));
        if (room == null || !participants(room.number).contains(s.accountId)) {
            return CloudServer.error(403, 403, "not in this meeting");
        }
        JsonObject info = new JsonObject();
        info.addProperty("type", up ? "requestSpeak" : "cancelSpeak");
        info.addProperty("name", Base64.getEncoder().encodeToString(s.displayName.getBytes(StandardCharsets.UTF_8)));
        info.addProperty("uri", r.q("di") != null ? r.q("di") : s.accountId + "@SOFT");
        info.addProperty("startTime", System.currentTimeMillis());
        JsonObject sig = new JsonObject();
        sig.addProperty("sig", "information");
        sig.add("information", info);
        for (long account : participants(room.number)) {
            if (isHost(room, account)) {
                push.send(account, sig.toString());
            }
        }
        return CloudServer.ok(new JsonObject());
    }

    /** Console: the host or co-host notice to a participant of the room's meeting, with the meeting id it joined by. */
    private MockResponse role(JsonObject j) {
        String meetingId;
        synchronized (this) {
            Map<Long, String> in = participants.get(CloudServer.str(j, "number"));
            meetingId = in == null || !j.has("userId") ? null : in.get(j.get("userId").getAsLong());
            if (meetingId != null && CloudServer.str(j, "host") != null) {
                hosts.computeIfAbsent(CloudServer.str(j, "number"), k -> new LinkedHashMap<>())
                        .put(j.get("userId").getAsLong(), "on".equals(CloudServer.str(j, "host")));
            }
        }
        if (meetingId == null) {
            return CloudServer.error(404, 404, "not in that meeting");
        }
        for (String role : new String[] {"host", "coChair"}) {
            if (CloudServer.str(j, role) != null) {
                JsonObject notice = new JsonObject();
                notice.addProperty("meetingId", meetingId);
                notice.addProperty(role, CloudServer.str(j, role));
                push.sendMeetingNotice(j.get("userId").getAsLong(), role.equals("host") ? 52 : 53, notice);
            }
        }
        return CloudServer.ok(new JsonObject());
    }

    /** The control or members page of the meeting that conferenceNo / meetingId name: its participants' names. */
    private MockResponse page(CloudServer.Req r, CloudStore.Session s) {
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Room room = store.roomByMeetingId(r.q("meetingId"));
        room = room != null ? room : store.room(r.q("conferenceNo"));
        if (room == null) {
            return CloudServer.error(404, 404, "no such meeting");
        }
        StringBuilder list = new StringBuilder();
        for (long id : participants(room.number)) {
            CloudStore.Account a = store.account(id);
            String name = a == null ? String.valueOf(id) : a.displayName;
            list.append("<li>").append(CloudServer.html(name)).append("</li>");
        }
        String title = (r.path.equals(HOST_PAGE) ? "Meeting control " : "Participants ") + room.number;
        return CloudServer.page(title, "<ul>" + list + "</ul>");
    }

    /** The host ended the room's meeting: everyone else in it is disconnected. */
    void ended(CloudStore.Room room, long byAccount) {
        Map<Long, String> in;
        synchronized (this) {
            in = participants.remove(room.number);
            hosts.remove(room.number);
        }
        if (in == null) {
            return;
        }
        in.forEach((account, meetingId) -> {
            if (account != byAccount) {
                JsonObject end = new JsonObject();
                end.addProperty("sig", "end");
                end.addProperty("meetingId", meetingId);
                push.send(account, end.toString());
            }
        });
        LOG.info("meeting of room " + room.number + " ended by account " + byAccount);
    }

    /** A signal from an app's call module: it joined or left a meeting. */
    private void signal(CloudStore.Session from, String text) {
        JsonObject sig;
        try {
            sig = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String kind = CloudServer.str(sig, "sig");
        String meetingId = CloudServer.str(sig, "meetingId");
        CloudStore.Room room = meetingId == null ? null : store.roomByMeetingId(meetingId);
        room = room != null || meetingId == null ? room : store.room(meetingId);
        if (room == null || !("join".equals(kind) || "leave".equals(kind))) {
            return;
        }
        Map<Long, String> in = new LinkedHashMap<>();
        synchronized (this) {
            Map<Long, String> meeting = participants.computeIfAbsent(room.number, k -> new LinkedHashMap<>());
            if ("leave".equals(kind)) {
                meeting.remove(from.accountId);
            } else {
                meeting.put(from.accountId, meetingId);
            }
            in.putAll(meeting);
            in.forEach((account, id) -> {
                JsonObject count = new JsonObject();
                count.addProperty("sig", "conference");
                count.addProperty("meetingId", id);
                count.addProperty("participantCount", in.size());
                push.send(account, count.toString());
            });
        }
        if ("leave".equals(kind)) {
            return;
        }
        LOG.info("account " + from.accountId + " joined the meeting of room " + room.number);
        JsonObject host = new JsonObject();
        host.addProperty("meetingId", meetingId);
        host.addProperty("host", !from.anonymous && room.ownerId == from.accountId ? "on" : "off");
        push.sendMeetingNotice(from.accountId, 52, host);
        push.sendMeetingNotice(from.accountId, 44, chatSwitches(meetingId));
    }
}
