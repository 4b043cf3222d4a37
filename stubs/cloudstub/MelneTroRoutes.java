/*
 * Part of the cloud stand-in (not the vendor's code): check-ins during a meeting. The host's console
 * (POST /cloudstub/checkins, standing in for the web page a host starts one from) opens a check-in for the
 * meeting's participants it names; the cloud tells each over the push socket (a realtime frame, action
 * VOTE_SIGNATURE_START). The app then fetches the check-in's texts from the data callback URL the event names
 * and signs at the check-in URL the server config gives under the event's urlProp; the cloud checks each signature.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class MelneTroRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    static final String TEXTS_PATH = "/api/rest/v3/en/vote/copywritings";
    static final String SIGN_PATH = "/api/rest/v3/en/vote/sign";
    /** The server config key that names SIGN_PATH (the event's urlProp). */
    static final String URL_PROP = "checkInUrl";
    /** A check-in's vote type (businessType of its texts; a stop of type 2 is a check-in's). */
    private static final int CHECK_IN = 2;
    /**
     * The check-in texts by index, as the app reads them: 1 title, 2 time left ({0}), 3 text, 4 button, 5 and 6
     * the bar, 7 the bar once signed, 9 to 11 the ended notice ({0} the end time).
     */
    private static final String[] TEXTS = {"", "Check-in", "Time left {0}", "The host asks you to check in.",
        "Check in", "Check-in in progress", "Open", "Checked in", "", "Check-in ended", "Check-in ended at {0}", "OK"};

    private final PushRelay push;
    private final Map<String, CheckIn> checkIns = new HashMap<>();
    private int next = 1;

    private static final class CheckIn {
        final Set<Long> invited = new HashSet<>();
        final Set<Long> signed = new HashSet<>();
        long endsAt;
    }

    MelneTroRoutes(PushRelay push) {
        this.push = push;
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        switch (r.method + " " + r.path) {
            case "POST /cloudstub/checkins":
                return start(r.json());
            case "GET " + TEXTS_PATH:
                return s == null ? CloudServer.unauthorized() : texts(r.q("businessType"));
            case "POST " + SIGN_PATH:
                return sign(r.json(), s);
            default:
                return null;
        }
    }

    /** {meetingId, userIds[], duration (s, 0 = open until stopped)} -> {questionnaireId, sent}. */
    private synchronized MockResponse start(JsonObject j) {
        String meetingId = CloudServer.str(j, "meetingId");
        JsonArray users = j.has("userIds") ? j.getAsJsonArray("userIds") : new JsonArray();
        if (meetingId == null || users.size() == 0) {
            return CloudServer.error(400, 400, "meetingId and userIds are needed");
        }
        int duration = j.has("duration") ? j.get("duration").getAsInt() : 0;
        String id = "checkin-" + next++;
        CheckIn c = new CheckIn();
        c.endsAt = duration > 0 ? System.currentTimeMillis() + duration * 1000L : Long.MAX_VALUE;
        checkIns.put(id, c);
        JsonObject content = new JsonObject();
        content.addProperty("voteType", CHECK_IN);
        content.addProperty("duration", duration);
        content.addProperty("questionnaireId", id);
        content.addProperty("meetingId", meetingId);
        content.addProperty("processType", "CHECK_IN");
        content.addProperty("urlProp", URL_PROP);
        JsonObject event = new JsonObject();
        event.addProperty("timestamp", System.currentTimeMillis());
        event.addProperty("type", "VOTE_SIGNATURE");
        event.addProperty("action", "VOTE_SIGNATURE_START");
        event.addProperty("dataCallbackUrl", TEXTS_PATH);
        event.addProperty("content", content.toString());
        JsonArray events = new JsonArray();
        events.add(event);
        JsonObject note = new JsonObject();
        note.addProperty("count", 1);
        note.add("events", events);
        int sent = 0;
        for (JsonElement u : users) {
            c.invited.add(u.getAsLong());
            sent += push.sendRealtime(u.getAsLong(), note.toString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("questionnaireId", id);
        answer.addProperty("sent", sent);
        return CloudServer.ok(answer);
    }

    /** DataCallBack: the texts of a business type this cloud runs (check-ins), else isSupport false. */
    private MockResponse texts(String businessType) {
        JsonObject data = new JsonObject();
        data.addProperty("isSupport", String.valueOf(CHECK_IN).equals(businessType));
        if (!String.valueOf(CHECK_IN).equals(businessType)) {
            return CloudServer.ok(data);
        }
        JsonArray list = new JsonArray();
        for (int i = 1; i < TEXTS.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("indexNo", i);
            t.addProperty("content", TEXTS[i]);
            list.add(t);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("businessType", businessType);
        dto.add("copyWritings", list);
        data.addProperty("businessName", "CHECK_IN");
        data.add("copyWritingsDTO", dto);
        return CloudServer.ok(data);
    }

    /** {questionnaireId, deviceId (the user's id), ...} -> SignResultResponse {status, message}. */
    private synchronized MockResponse sign(JsonObject j, CloudStore.Session s) {
        CheckIn c = checkIns.get(CloudServer.str(j, "questionnaireId"));
        long user;
        try {
            user = Long.parseLong(CloudServer.str(j, "deviceId"));
        } catch (RuntimeException e) {
            return result("INVALID_INPUT");
        }
        if (c == null) {
            return result("VOTE_NOT_FOUND");
        }
        if (!c.invited.contains(user) || (s != null && s.accountId != user)) {
            return result("INVALID_USER_ID");
        }
        if (System.currentTimeMillis() > c.endsAt) {
            return result("VOTE_EXPIRED");
        }
        if (!c.signed.add(user)) {
            return result("VOTE_REPEAT");
        }
        LOG.info("checked in: account " + user + " to " + CloudServer.str(j, "questionnaireId"));
        return result("SUCCESS");
    }

    private static MockResponse result(String status) {
        JsonObject j = new JsonObject();
        j.addProperty("status", status);
        j.addProperty("message", status);
        return CloudServer.ok(j);
    }
}
