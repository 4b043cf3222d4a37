/*
 * Part of the cloud stand-in (not the vendor's code): check-ins during a meeting. The host's console
 * (POST /cloudstub/checkins, standing in for the web page a host starts one from) opens a check-in for the
 * meeting's participants it names; the cloud tells each over the push socket (a realtime frame, action
 * VOTE_SIGNATURE_START). The app then fetches the check-in's texts from the data callback URL the event names
 * and signs at the check-in URL the server config gives under the event's urlProp; the cloud checks each signature.
 * Votes, evaluations and quizzes (POST /cloudstub/votes, standing in for the host's web page): the cloud tells the
 * meeting's participants (those ConfCtrlRoutes knows) with the same start event, of the vote's type; the app builds
 * the vote's page address from the server config's value under the event's newWebViewUrlProp (VOTE_PAGE, a plain
 * page with the vote's title and choices). POST /cloudstub/votes/{id}/answer publishes the answer to the same people
 * (action VOTE_ANSWER_PUBLISH); the page then shows it.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ArrayList;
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
    /** The vote page (VOTE_URL_PROP in the server config). */
    static final String VOTE_PAGE = "/vote/page";
    static final String VOTE_URL_PROP = "voteUrl";
    /** The process type of each vote type this cloud runs: 0 a vote, 1 an evaluation, 3 a quiz. */
    private static final Map<Integer, String> PROCESS = Map.of(0, "VOTE", 1, "EVALUATION", 3, "ANSWER");
    private static final Map<Integer, String> NAME = Map.of(0, "Vote", 1, "Evaluation", 3, "Quiz");

    private final PushRelay push;
    private final ConfCtrlRoutes confCtrl;
    private final Map<String, CheckIn> checkIns = new HashMap<>();
    private final Map<String, Vote> votes = new HashMap<>();
    private int next = 1;

    private static final class Vote {
        int type;
        String meetingId;
        String title;
        final List<String> options = new ArrayList<>();
        String answer;
        boolean published;
        final Set<Long> invited = new HashSet<>();
    }

    private static final class CheckIn {
        final Set<Long> invited = new HashSet<>();
        final Set<Long> signed = new HashSet<>();
        long endsAt;
    }

    MelneTroRoutes(PushRelay push, ConfCtrlRoutes confCtrl) {
        this.push = push;
        this.confCtrl = confCtrl;
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        switch (r.method + " " + r.path) {
            case "POST /cloudstub/checkins":
                return start(r.json());
            case "POST /cloudstub/votes":
                return startVote(r.json());
            case "GET " + VOTE_PAGE:
                return votePage(r.q("questionnaireId"));
            case "GET " + TEXTS_PATH:
                return s == null ? CloudServer.unauthorized() : texts(r.q("businessType"));
            case "POST " + SIGN_PATH:
                return sign(r.json(), s);
            default:
                return r.method.equals("POST") && r.path.matches("/cloudstub/votes/[^/]+/answer")
                        ? publish(r.path.split("/")[3]) : null;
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
        String note = note("VOTE_SIGNATURE", "VOTE_SIGNATURE_START", content);
        int sent = 0;
        for (JsonElement u : users) {
            c.invited.add(u.getAsLong());
            sent += push.sendRealtime(u.getAsLong(), note);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("questionnaireId", id);
        answer.addProperty("sent", sent);
        return CloudServer.ok(answer);
    }

    /** A realtime notification of one event: type, action and its content. */
    private static String note(String type, String action, JsonObject content) {
        JsonObject event = new JsonObject();
        event.addProperty("timestamp", System.currentTimeMillis());
        event.addProperty("type", type);
        event.addProperty("action", action);
        event.addProperty("dataCallbackUrl", TEXTS_PATH);
        event.addProperty("content", content.toString());
        JsonArray events = new JsonArray();
        events.add(event);
        JsonObject note = new JsonObject();
        note.addProperty("count", 1);
        note.add("events", events);
        return note.toString();
    }

    /**
     * {meetingId (the room number), voteType (0 a vote, 1 an evaluation, 3 a quiz), title, options[], answer, duration
     * (s, 0 = no end)} -> {questionnaireId, sent}: the start goes to everyone in the meeting.
     */
    private synchronized MockResponse startVote(JsonObject j) {
        String meetingId = CloudServer.str(j, "meetingId");
        int type = j.has("voteType") ? j.get("voteType").getAsInt() : 0;
        if (meetingId == null || !PROCESS.containsKey(type)) {
            return CloudServer.error(400, 400, "meetingId and a voteType of 0, 1 or 3 are needed");
        }
        Vote v = new Vote();
        v.type = type;
        v.meetingId = meetingId;
        v.title = CloudServer.str(j, "title") != null ? CloudServer.str(j, "title") : NAME.get(type);
        v.answer = CloudServer.str(j, "answer");
        for (JsonElement o : j.has("options") ? j.getAsJsonArray("options") : new JsonArray()) {
            v.options.add(o.getAsString());
        }
        v.invited.addAll(confCtrl.participants(meetingId));
        String id = "vote-" + next++;
        votes.put(id, v);
        JsonObject content = new JsonObject();
        content.addProperty("voteType", type);
        content.addProperty("duration", j.has("duration") ? j.get("duration").getAsInt() : 0);
        content.addProperty("questionnaireId", id);
        content.addProperty("meetingId", meetingId);
        content.addProperty("processType", PROCESS.get(type));
        content.addProperty("newWebViewUrlProp", VOTE_URL_PROP);
        String note = note("VOTE_SIGNATURE", "VOTE_SIGNATURE_START", content);
        int sent = 0;
        for (long u : v.invited) {
            sent += push.sendRealtime(u, note);
        }
        LOG.info(PROCESS.get(type) + " " + id + " started in meeting " + meetingId + ": " + sent + " push sockets");
        JsonObject answer = new JsonObject();
        answer.addProperty("questionnaireId", id);
        answer.addProperty("sent", sent);
        return CloudServer.ok(answer);
    }

    /** The vote's answer published to those it went to -> {sent}. */
    private synchronized MockResponse publish(String id) {
        Vote v = votes.get(id);
        if (v == null) {
            return CloudServer.error(404, 404, "no such vote");
        }
        v.published = true;
        JsonObject content = new JsonObject();
        content.addProperty("voteType", v.type);
        content.addProperty("questionnaireId", id);
        content.addProperty("meetingId", v.meetingId);
        content.addProperty("conferenceNo", v.meetingId);
        content.addProperty("publishTimestamp", System.currentTimeMillis());
        content.addProperty("newWebViewUrlProp", VOTE_URL_PROP);
        String note = note("VOTE_ANSWER_PUBLISH", "VOTE_ANSWER_PUBLISH", content);
        int sent = 0;
        for (long u : v.invited) {
            sent += push.sendRealtime(u, note);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sent", sent);
        return CloudServer.ok(answer);
    }

    /** The vote's page: its title and choices, and its answer once published. */
    private synchronized MockResponse votePage(String id) {
        Vote v = id == null ? null : votes.get(id);
        if (v == null) {
            return CloudServer.error(404, 404, "no such vote");
        }
        StringBuilder list = new StringBuilder();
        for (String o : v.options) {
            list.append("<li>").append(CloudServer.html(o)).append("</li>");
        }
        String answer = v.published && v.answer != null ? "<p>Answer: " + CloudServer.html(v.answer) + "</p>" : "";
        return CloudServer.page(CloudServer.html(v.title), "<ol>" + list + "</ol>" + answer);
    }

    /**
     * DataCallBack: the texts of a business type this cloud runs (check-ins; votes, evaluations and quizzes), else
     * isSupport false. A vote's texts by index: 1 to 4 the start dialog, 5 and 6 the bar, 8 the vote page's title, 9
     * to 11 the ended notice, 12 to 14 the published answer's dialog, 15 and 16 its bar, 17 its page's title.
     */
    private MockResponse texts(String businessType) {
        JsonObject data = new JsonObject();
        String[] texts = null;
        if (String.valueOf(CHECK_IN).equals(businessType)) {
            texts = TEXTS;
        } else if (businessType != null && businessType.matches("\\d") && NAME.containsKey(Integer.parseInt(businessType))) {
            String name = NAME.get(Integer.parseInt(businessType));
            texts = new String[] {"", name, "Time left {0}", "The host started a " + name.toLowerCase() + ".", "Take part",
                name + " in progress", "Open", "", name, name + " ended", name + " ended at {0}", "OK", "Answer published",
                "The host published the answer.", "See the answer", "Answer published", "Open", "Answer"};
        }
        data.addProperty("isSupport", texts != null);
        if (texts == null) {
            return CloudServer.ok(data);
        }
        JsonArray list = new JsonArray();
        for (int i = 1; i < texts.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("indexNo", i);
            t.addProperty("content", texts[i]);
            list.add(t);
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("businessType", businessType);
        dto.add("copyWritings", list);
        data.addProperty("businessName", texts == TEXTS ? "CHECK_IN" : PROCESS.get(Integer.parseInt(businessType)));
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
