/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): a meeting's interpretation languages. The
 * meeting's languages are set from the console (what the host's meeting settings do); the stand-in tells the
 * meeting's participants over their push sockets (meeting notice 47, MeetingLanguage) and answers a participant's
 * choice of the language to listen to (the engine's ApiManager.setMeetingLanguage, UpdateMeetingLanguage).
 * The participants are those ConfCtrlRoutes knows from their call modules' join signal; one who joins a meeting
 * that has languages gets them at once.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

final class LanguageRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    /** BusinessNotification.MEETING_LANGUAGE: the meeting's language list. */
    static final int MEETING_LANGUAGE = 47;
    private final CloudStore store;
    private final PushRelay push;
    private final ConfCtrlRoutes confCtrl;
    /** By meeting id: the MeetingLanguage the console set {meetingId, languages, disableTranslatorChannel}. */
    private final Map<String, JsonObject> languages = new LinkedHashMap<>();

    LanguageRoutes(CloudStore store, PushRelay push, ConfCtrlRoutes confCtrl) {
        this.store = store;
        this.push = push;
        this.confCtrl = confCtrl;
        push.onSignal(this::signal);
    }

    /** A call module's signal: one that joins a meeting with languages gets them. */
    private synchronized void signal(CloudStore.Session from, String text) {
        JsonObject sig;
        try {
            sig = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String meetingId = CloudServer.str(sig, "meetingId");
        CloudStore.Room room = meetingId == null ? null : store.roomByMeetingId(meetingId);
        room = room != null || meetingId == null ? room : store.room(meetingId);
        if (room != null && "join".equals(CloudServer.str(sig, "sig")) && languages.containsKey(room.meetingId)) {
            push.sendMeetingNotice(from.accountId, MEETING_LANGUAGE, languages.get(room.meetingId));
        }
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        switch (r.method + " " + r.path) {
            case "POST /cloudstub/meetingLanguages":
                return setLanguages(r.json());
            case "POST /api/rest/v2/page/language":
                return s == null ? CloudServer.unauthorized() : choose(r, s);
            default:
                return null;
        }
    }

    /**
     * Console: {number, languages [{id, zh_CN, en_US}], disableTranslatorChannel} sets the running meeting's
     * languages (an empty list turns interpretation off) and sends them to its participants -> {participants: how
     * many were sent them}; 404 for an unknown room.
     */
    private synchronized MockResponse setLanguages(JsonObject p) {
        CloudStore.Room room = p.has("number") ? store.room(p.get("number").getAsString()) : null;
        if (room == null) {
            return CloudServer.error(404, 404, "no such meeting");
        }
        JsonObject language = new JsonObject();
        language.addProperty("meetingId", room.meetingId);
        language.add("languages", p.has("languages") ? p.getAsJsonArray("languages") : new JsonArray());
        language.addProperty("disableTranslatorChannel", p.has("disableTranslatorChannel")
                && p.get("disableTranslatorChannel").getAsBoolean());
        languages.put(room.meetingId, language);
        Set<Long> in = confCtrl.participants(room.number);
        in.forEach(account -> push.sendMeetingNotice(account, MEETING_LANGUAGE, language));
        JsonObject j = new JsonObject();
        j.addProperty("participants", in.size());
        return CloudServer.ok(j);
    }

    /**
     * ApiUrls.buildLanguageUrl (?meetingId=, conferenceNo= the meeting number), body {meetingId, languageId,
     * originalEnable}: a participant listens to one of the meeting's languages, or to none (-1) ->
     * UpdateMeetingLanguage {code 200, data {meetingId, languageId, originalEnable}}; code -1 for a language the
     * meeting does not offer; 404 for an unknown meeting.
     */
    private synchronized MockResponse choose(CloudServer.Req r, CloudStore.Session s) {
        CloudStore.Room room = store.roomByMeetingId(r.q("meetingId"));
        if (room == null) {
            room = store.room(r.q("conferenceNo"));
        }
        if (room == null) {
            return CloudServer.error(404, 404, "no such meeting");
        }
        JsonObject p = r.json();
        int id = p.has("languageId") ? p.get("languageId").getAsInt() : -1;
        boolean offered = id == -1;
        JsonObject set = languages.get(room.meetingId);
        for (JsonElement l : set == null ? new JsonArray() : set.getAsJsonArray("languages")) {
            offered |= l.getAsJsonObject().get("id").getAsInt() == id;
        }
        JsonObject j = new JsonObject();
        if (!offered) {
            j.addProperty("code", -1);
            j.addProperty("message", "the meeting offers no language " + id);
            return CloudServer.ok(j);
        }
        JsonObject data = new JsonObject();
        data.addProperty("meetingId", room.meetingId);
        data.addProperty("languageId", id);
        data.addProperty("originalEnable", p.has("originalEnable") && p.get("originalEnable").getAsBoolean());
        j.addProperty("code", 200);
        j.add("data", data);
        LOG.info("meeting " + room.number + ": account " + s.accountId + " listens to language " + id);
        return CloudServer.ok(j);
    }
}
