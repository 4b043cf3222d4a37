/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the REST calls made during a meeting,
 * as the app's RestApi2 and the RTC engine's ApiUrls build them. The host (the owner of the cloud meeting
 * room, or whom the console made host) ends the meeting; the owner is asked about cloud recording (and its storage).
 * Before a meeting starts: the topic's sensitive-word check against the stand-in's word list (also the keys that
 * sharing content checks the meeting's names against), scheduling a
 * meeting (in an own room or on a new random number) and the invitation text of a room. The console sets a room's
 * subtitles.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.mockwebserver.MockResponse;

final class MeetingRoutes {
    /** Where a room's recordings go (the authorization's recordingUrl = this + the room number). */
    private static final String RECORDINGS = "/cloudstub/recordings/";
    /** Cloud storage of each user for recordings, in bytes. */
    static final long STORAGE_QUOTA = 10L << 30;
    private final CloudStore store;
    private final CloudServer server;
    /** Words a meeting topic may not hold (lower case); the console adds them. */
    private final Set<String> sensitiveWords = new TreeSet<>();
    /** Scheduled meetings: [scheduledMeetingId, room number, start ms, end ms, title]. */
    private final List<String[]> schedules = new ArrayList<>();

    MeetingRoutes(CloudStore store, CloudServer server) {
        this.store = store;
        this.server = server;
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (r.method.equals("GET") && r.path.matches("/api/rest/v3/en/user/\\d+/cloudMeetingRooms")) {
            return cloudMeetingRooms(s, Long.parseLong(r.path.split("/")[6]));
        }
        switch (r.method + " " + r.path) {
            case "POST /cloudstub/sensitiveWords":
                return addSensitiveWords(r);
            case "POST /cloudstub/roomSubtitles":
                return setSubtitles(r.json());
            case "POST /api/rest/v1/en/sensitiveWord/words":
                return s == null ? CloudServer.unauthorized() : checkSensitiveWords(r);
            case "GET /api/rest/iauth/v5/en/fraud/keys":
                return s == null ? CloudServer.unauthorized() : fraudKeys();
            case "POST /meetingSchduler/scheduledMeetings":
                return s == null ? CloudServer.unauthorized() : schedule(r, s);
            case "GET /page/client/shareConference/infomation":
                return s == null ? CloudServer.unauthorized() : shareInfo(r);
            case "POST /page/api/rest/v2/endMeeting":
            case "GET /api/rest/v3/en/recording/authorization":
                break;
            case "GET /api/rest/v3/en/charge/storage":
                return s == null ? CloudServer.unauthorized() : storage(r, s);
            default:
                return null;
        }
        if (s == null) {
            return CloudServer.unauthorized();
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
            j.addProperty("recordingUrl", host ? RECORDINGS + room.number : null);
            return CloudServer.ok(j);
        }
        if (!server.confCtrl.isHost(room, s.accountId)) {
            return CloudServer.error(403, 403, "only the host may do this");
        }
        synchronized (store) {
            // The meeting is over: the room's next meeting gets a new id (and none of its languages).
            room.meetingId = store.randomHex(8);
        }
        server.confCtrl.ended(room, s.accountId);
        return CloudServer.ok(new JsonObject());
    }

    /**
     * ApiManager.fetchRecordingStorage (?recordingUrl= as the authorization gave it) -> CheckRecordingStorageModel
     * {available, total, used}: the room's owner may store while the recordings kept for the owner stay under the
     * quota; the URL of someone else's room (or of none) is not available.
     */
    private MockResponse storage(CloudServer.Req r, CloudStore.Session s) {
        String url = r.q("recordingUrl") == null ? "" : r.q("recordingUrl");
        CloudStore.Room room = url.startsWith(RECORDINGS) ? store.room(url.substring(RECORDINGS.length())) : null;
        long used = server.folders.usedBytes(s.accountId);
        JsonObject j = new JsonObject();
        j.addProperty("available", room != null && !s.anonymous && room.ownerId == s.accountId && used < STORAGE_QUOTA);
        j.addProperty("total", STORAGE_QUOTA);
        j.addProperty("used", used);
        return CloudServer.ok(j);
    }

    /**
     * Console: {number, subtitle, displaySubtitle} sets a room's subtitles (the call-URL info's config and display
     * config carry them); 404 for an unknown room.
     */
    private MockResponse setSubtitles(JsonObject p) {
        CloudStore.Room room = store.room(CloudServer.str(p, "number"));
        if (room == null) {
            return CloudServer.error(404, 404, "no such meeting");
        }
        synchronized (store) {
            room.subtitle = CloudServer.bool(p, "subtitle");
            room.displaySubtitle = CloudServer.bool(p, "displaySubtitle");
        }
        return CloudServer.ok(new JsonObject());
    }

    /** Console: {"words": [...]} joins the list the topic check uses. */
    private MockResponse addSensitiveWords(CloudServer.Req r) {
        synchronized (sensitiveWords) {
            r.json().getAsJsonArray("words").forEach(w -> sensitiveWords.add(w.getAsString().toLowerCase(Locale.ROOT)));
            return CloudServer.ok(new JsonObject());
        }
    }

    /** ApiManager.getIllegalKeywords (IllegalKeyResponse {keys}): the listed words, which no name in a shared meeting may hold. */
    private MockResponse fraudKeys() {
        JsonObject j = new JsonObject();
        JsonArray keys = new JsonArray();
        synchronized (sensitiveWords) {
            sensitiveWords.forEach(keys::add);
        }
        j.add("keys", keys);
        return CloudServer.ok(j);
    }

    /**
     * AccountApi.checkSensitiveWord, body {message, securityKey}: ErrorDataResponse code 0 when the text holds no
     * listed word, else 400 with code 423 and data.sensitiveWords = the listed words it holds.
     */
    private MockResponse checkSensitiveWords(CloudServer.Req r) {
        JsonArray found = listedWords(r.json().has("message") ? r.json().get("message").getAsString() : "");
        JsonObject j = new JsonObject();
        if (found.size() == 0) {
            j.addProperty("code", 0);
            return CloudServer.ok(j);
        }
        j.addProperty("code", 423);
        j.addProperty("errorCode", 423);
        JsonObject data = new JsonObject();
        data.add("sensitiveWords", found);
        j.add("data", data);
        return CloudServer.ok(j).setResponseCode(400);
    }

    private JsonArray listedWords(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        synchronized (sensitiveWords) {
            sensitiveWords.stream().filter(lower::contains).forEach(found::add);
        }
        return found;
    }

    /**
     * RestApi2.createScheduledMeeting (?token=the app's event id&userProfileId=, body ScheduleMeetingParams) ->
     * RandomConfResponse {status, errorCode, data{scheduledMeetingId, number, title, sensitiveWords}}; refusals come
     * as errorCode: 500010 not the caller's own id or room, 423 a listed word in the title, 500002 end not after the
     * start (0 = now), 500008 unknown room, 500001 the room is booked then. An empty conferenceNumber (random
     * meeting) gets a new number of the caller with extras.conferencePWD as its password.
     */
    private MockResponse schedule(CloudServer.Req r, CloudStore.Session s) {
        JsonObject p = r.json();
        String title = p.has("title") ? p.get("title").getAsString() : "";
        long start = p.has("startTime") && p.get("startTime").getAsLong() > 0 ? p.get("startTime").getAsLong() : System.currentTimeMillis();
        long end = p.has("endTime") ? p.get("endTime").getAsLong() : 0;
        String number = p.has("conferenceNumber") ? p.get("conferenceNumber").getAsString() : "";
        JsonObject j = new JsonObject();
        JsonObject data = new JsonObject();
        JsonArray found = listedWords(title);
        CloudStore.Room room = number.isEmpty() ? null : store.room(number);
        int refused = 0;
        synchronized (schedules) {
            if (s.anonymous || !String.valueOf(s.accountId).equals(r.q("userProfileId"))
                    || (room != null && room.ownerId != s.accountId)) {
                refused = 500010;
            } else if (found.size() > 0) {
                refused = 423;
                data.add("sensitiveWords", found);
            } else if (end <= start) {
                refused = 500002;
            } else if (!number.isEmpty() && room == null) {
                refused = 500008;
            } else if (booked(number, start, end)) {
                refused = 500001;
            } else {
                if (room == null) {
                    JsonObject extras = p.has("extras") ? p.getAsJsonObject("extras") : new JsonObject();
                    room = store.addRoom(s.accountId, title, extras.has("conferencePWD") ? extras.get("conferencePWD").getAsString() : "");
                }
                String id = store.randomHex(8);
                schedules.add(new String[]{id, room.number, String.valueOf(start), String.valueOf(end), title});
                data.addProperty("scheduledMeetingId", id);
                data.addProperty("number", room.number);
                data.addProperty("title", title);
            }
        }
        j.addProperty("status", refused == 0);
        j.addProperty("errorCode", refused);
        j.add("data", data);
        return CloudServer.ok(j);
    }

    /** Whether a scheduled meeting holds the room between start and end (ms). */
    boolean booked(String number, long start, long end) {
        synchronized (schedules) {
            return schedules.stream().anyMatch(m -> m[1].equals(number) && Long.parseLong(m[2]) < end && start < Long.parseLong(m[3]));
        }
    }

    /**
     * ConferenceRestService.fetchShareInfo (conferenceNumber, expiredTime, meetingId, scheduledId) -> CopyLinkContentModel
     * and the engine's ApiUrls share info -> ShareConfResponse of that room: the private-server join link
     * (shareUrl, the link the share ways, the copy row and the QR code carry; inviteUrl / invokSchema, the form
     * IntentHandleUtils opens), number, password and displayName in Base64 (the scheduled meeting's title when
     * scheduledId is one, else the room's name; the invite tab and the details decode both), the cloud's dial-in
     * numbers (linkNumber, pstnNumber, voiceNumber: system property cloudstub.dialIn, three comma-separated); 400 for an unknown
     * number or a meeting that ended already (expiredTime, ms).
     */
    private MockResponse shareInfo(CloudServer.Req r) {
        CloudStore.Room room = store.room(r.q("conferenceNumber"));
        if (room == null) {
            return CloudServer.error(400, 4001, "no such meeting number");
        }
        String expired = r.q("expiredTime");
        if (expired != null && !expired.isEmpty() && Long.parseLong(expired) < System.currentTimeMillis()) {
            return CloudServer.error(400, 4002, "the meeting has ended");
        }
        String link = "jalrovik-private://join?accessServer=127.0.0.1&httpPort=" + server.httpPort()
                + "&httpsPort=" + server.httpsPort() + "&number=" + room.number;
        String topic = room.displayName;
        synchronized (schedules) {
            for (String[] m : schedules) {
                topic = m[0].equals(r.q("scheduledId")) ? m[4] : topic;
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("number", room.number);
        j.addProperty("password", CallRoutes.base64(room.password));
        j.addProperty("displayName", CallRoutes.base64(topic));
        j.addProperty("inviteUrl", link);
        j.addProperty("invokSchema", link);
        j.addProperty("shareUrl", link);
        String[] dialIn = System.getProperty("cloudstub.dialIn", "+86 10 5600 0001,400 600 0001,+86 10 5600 0002").split(",");
        j.addProperty("linkNumber", dialIn[0]);
        j.addProperty("pstnNumber", dialIn[1]);
        j.addProperty("voiceNumber", dialIn[2]);
        return CloudServer.ok(j);
    }

    /**
     * A user's cloud meeting rooms (CmrRestData list: id, meetingNumber, displayName, adminUserId, password): the
     * user's own, or a colleague's (same enterprise) without the password.
     */
    private MockResponse cloudMeetingRooms(CloudStore.Session s, long userId) {
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Account a = store.account(userId);
        CloudStore.Account me = store.account(s.accountId);
        boolean colleague = a != null && me != null && a.enterpriseId != null && !a.enterpriseId.isEmpty()
                && a.enterpriseId.equals(me.enterpriseId);
        if (s.accountId != userId && !colleague) {
            return CloudServer.error(403, 403, "not your meeting rooms");
        }
        JsonArray list = new JsonArray();
        CloudStore.Room room = a == null ? null : store.room(a.roomNumber);
        if (room != null) {
            JsonObject j = new JsonObject();
            j.addProperty("id", room.number);
            j.addProperty("meetingNumber", room.number);
            j.addProperty("displayName", room.displayName);
            j.addProperty("adminUserId", room.ownerId);
            if (s.accountId == userId) {
                j.addProperty("password", room.password);
            }
            list.add(j);
        }
        return CloudServer.ok(list);
    }

    /**
     * The room by the meeting id, else by a number: the callers fill these queries differently, so each is tried
     * as id and as number.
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
