/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the REST calls made during a meeting,
 * as the app's RestApi2 and the RTC engine's ApiUrls build them. The host (the owner of the cloud meeting
 * room) ends the meeting, is asked about cloud recording and sets the meeting's interpretation language.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class MeetingRoutes {
    private final CloudStore store;
    /** Interpretation language of a running meeting, by meeting id: the body the host last sent. */
    private final Map<String, JsonObject> languages = new LinkedHashMap<>();

    MeetingRoutes(CloudStore store) {
        this.store = store;
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (r.method.equals("GET") && r.path.matches("/api/rest/v3/en/user/\\d+/cloudMeetingRooms")) {
            return cloudMeetingRooms(s, Long.parseLong(r.path.split("/")[6]));
        }
        switch (r.method + " " + r.path) {
            case "POST /page/api/rest/v2/endMeeting":
            case "POST /api/rest/v2/page/language":
            case "GET /api/rest/v3/en/recording/authorization":
                break;
            default:
                return null;
        }
        if (s == null) {
            return CloudServer.error(401, 401, "security key invalid");
        }
        CloudStore.Room room = room(r);
        if (room == null) {
            return CloudServer.error(404, 404, "no such meeting");
        }
        boolean host = !s.anonymous && room.ownerId == s.accountId;
        if (r.path.endsWith("/authorization")) {
            // CheckRecordingPermissionResponse: only the room's owner records, into the room's folder.
            JsonObject j = new JsonObject();
            j.addProperty("authorize", host);
            j.addProperty("recordingUrl", host ? "/cloudstub/recordings/" + room.number : null);
            return CloudServer.ok(j);
        }
        if (!host) {
            return CloudServer.error(403, 403, "only the host may do this");
        }
        synchronized (languages) {
            if (r.path.endsWith("/language")) {
                languages.put(room.meetingId, r.json());
                return CloudServer.ok(new JsonObject());
            }
            // The meeting is over: its language goes, and the room's next meeting gets a new id.
            languages.remove(room.meetingId);
            room.meetingId = store.randomHex(8);
        }
        return CloudServer.ok(new JsonObject());
    }

    /** The user's own cloud meeting rooms (CloudMeetingRoom list: id, meetingNumber, displayName, password). */
    private MockResponse cloudMeetingRooms(CloudStore.Session s, long userId) {
        if (s == null) {
            return CloudServer.error(401, 401, "security key invalid");
        }
        if (s.accountId != userId) {
            return CloudServer.error(403, 403, "not your meeting rooms");
        }
        JsonArray list = new JsonArray();
        CloudStore.Account a = store.account(userId);
        CloudStore.Room room = a == null ? null : store.room(a.roomNumber);
        if (room != null) {
            JsonObject j = new JsonObject();
            j.addProperty("id", room.number);
            j.addProperty("meetingNumber", room.number);
            j.addProperty("displayName", room.displayName);
            j.addProperty("password", room.password);
            list.add(j);
        }
        return CloudServer.ok(list);
    }

    /**
     * The room by the meeting id, else by a number: the callers fill these queries differently (the engine's
     * language call sends the conference number as meetingId), so each is tried as id and as number.
     */
    private CloudStore.Room room(CloudServer.Req r) {
        String callUri = r.q("callUri");
        String[] keys = {r.q("meetingId"), r.q("conferenceNo"), r.q("confNumber"),
                callUri == null ? null : callUri.split("@")[0]};
        for (String key : keys) {
            CloudStore.Room room = key == null ? null : store.roomByMeetingId(key);
            if (room == null) {
                room = store.room(key);
            }
            if (room != null) {
                return room;
            }
        }
        return null;
    }
}
