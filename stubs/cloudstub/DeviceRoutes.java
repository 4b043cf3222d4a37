/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): hardware terminals (nemos) and their circles.
 * A terminal is registered from the stand-in's console (POST /cloudstub/devices), as a terminal announces
 * itself to the cloud; users then bind it by its bind code or serial number, or ask its manager to join its
 * circle by its number, or, from a terminal's circle, ask so for another terminal to join that circle (at once when
 * they manage both); the manager gets the request as a realtime NEMO_REQ (and, at sign-in, from GET nemoreq/{userId})
 * and, once agreed, both a NEMO_REQ_FINISHED; a user who joins, a YOU_ENTER_A_CIRCLE.
 * The manager renames, unbinds, hands the circle on and sets members' rights; the manager and members holding PRIVACY
 * add members; members leave. A member added or removed reaches the circle's members'
 * push sockets as a realtime NEMO_CIRCLE_CHANGE (circleid, nemoid, addedUsers / removedUsers / addedNemos with their
 * rules). A user's own device reports the token of its push service. Paths and fields as the app's NemoApi / RestApi
 * and rest models name them.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class DeviceRoutes {
    private static final Logger LOG = Logger.getLogger("cloudstub");
    /** No terminal with that number (NemoConnectNemoByNumberFromPlusActivity / AddNemoActivity: 8001). */
    static final int ERR_NO_NEMO = 8001;
    /** No terminal with that bind code or serial number. */
    static final int ERR_BAD_CODE = 2037;
    /** Only the circle's manager may do that. */
    static final int ERR_NOT_MANAGER = 4105;
    /** Not a member of that circle. */
    static final int ERR_NOT_MEMBER = 4106;
    /** The manager must hand the circle on (or unbind) before leaving. */
    static final int ERR_MANAGER_LEAVES = 4107;

    private static final String PREFIX = "(?:/api/rest/v3/en)?";

    static final class Terminal {
        long id;
        String sn;
        String nemoNumber;
        String displayName;
        String code;
        boolean virtual;
        long managerId;
        long bindTime;
        /** member id -> rights (authName -> authValue), in joining order. */
        final Map<Long, Map<String, Boolean>> members = new LinkedHashMap<>();
        /** terminal id -> rights, the terminals in this circle. */
        final Map<Long, Map<String, Boolean>> nemos = new LinkedHashMap<>();
    }

    static final class JoinRequest {
        long id;
        long nemoId;
        /** The user who joins, or (terminal) the terminal whose circle the asked one joins. */
        long requesterId;
        boolean terminal;
        JsonArray rules;
        /** The NEMO_REQ pushed to the manager (NotificationContent); once agreed, NEMO_REQ_FINISHED to both. */
        JsonObject content;
    }

    private final CloudStore store;
    private final PushRelay push;
    private final Map<Long, Terminal> terminals = new LinkedHashMap<>();
    private final Map<Long, JoinRequest> requests = new LinkedHashMap<>();

    /** True while the user manages a terminal (it must be unbound before the account may go). */
    synchronized boolean manages(long userId) {
        return terminals.values().stream().anyMatch(t -> t.managerId == userId);
    }

    DeviceRoutes(CloudStore store, PushRelay push) {
        this.store = store;
        this.push = push;
    }

    /** The reply for a request on one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        synchronized (store) {
            if (r.method.equals("POST") && r.path.equals("/cloudstub/devices")) {
                return register(r.json());
            }
            Matcher m;
            if ((m = match(r, "POST", "/users/(\\d+)/addOrBindNemoByCode")) != null) {
                return s == null ? CloudServer.unauthorized() : bindByCode(s, Long.parseLong(m.group(1)), r.json());
            }
            if ((m = match(r, "GET", "/users/(\\d+)/bindDevice")) != null) {
                return s == null ? CloudServer.unauthorized() : bindBySn(s, Long.parseLong(m.group(1)), r.q("deviceSn"));
            }
            if ((m = match(r, "GET", "/user/(\\d+)/nemos")) != null) {
                return s == null ? CloudServer.unauthorized() : list(s, Long.parseLong(m.group(1)));
            }
            if ((m = match(r, "DELETE", "/user/(\\d+)/nemos/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized() : unbind(s, Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
            }
            if ((m = match(r, "GET", "/circleofnemo/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized() : circle(s, Long.parseLong(m.group(1)));
            }
            if ((m = match(r, "PUT", "/?nemo/(\\d+)/displayName")) != null) {
                return s == null ? CloudServer.unauthorized() : rename(s, Long.parseLong(m.group(1)), r.json());
            }
            if ((m = match(r, "POST", "/circleofnemo/(\\d+)/member/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized()
                        : setMember(s, Long.parseLong(m.group(1)), Long.parseLong(m.group(2)), array(r), false);
            }
            if ((m = match(r, "POST", "/authority/(\\d+)/memberType/[^/]+/memberId/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized()
                        : setMember(s, Long.parseLong(m.group(1)), Long.parseLong(m.group(2)), array(r), true);
            }
            if ((m = match(r, "DELETE", "/circleofnemo/(\\d+)/member/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized() : removeMember(s, Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
            }
            if ((m = match(r, "POST", "/?nemo/(\\d+)/admin/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized() : changeManager(s, Long.parseLong(m.group(1)), Long.parseLong(m.group(2)));
            }
            if ((m = match(r, "GET", "/nemo_number/([^/]+)")) != null) {
                return s == null ? CloudServer.unauthorized() : byNumber(s.accountId, m.group(1));
            }
            if ((m = match(r, "POST", "/nemoreq/([^/]+)/nemo_number/([^/]+)")) != null) {
                return s == null ? CloudServer.unauthorized() : requestJoin(s, "deviceid".equals(m.group(1)), m.group(2), r.json());
            }
            if ((m = match(r, "GET", "/nemoreq/(\\d+)")) != null) {
                return s == null ? CloudServer.unauthorized() : pending(s, Long.parseLong(m.group(1)));
            }
            if ((m = match(r, "POST", "/nemo/([^/]+)/nemo_number/([^/]+)")) != null) {
                return s == null ? CloudServer.unauthorized() : agree(s, "deviceid".equals(m.group(1)), m.group(2), r.json());
            }
            if ((m = match(r, "POST", "/device/(\\d+)/token_upload")) != null) {
                return s == null ? CloudServer.unauthorized() : pushToken(s, Long.parseLong(m.group(1)), r.q("deviceToken"));
            }
            return null;
        }
    }

    /** The push service's token of the user's own device (to its log; the stand-in pushes over its socket only). */
    private MockResponse pushToken(CloudStore.Session s, long deviceId, String token) {
        CloudStore.Account me = store.account(s.accountId);
        if (me == null || me.deviceId != deviceId || token == null || token.isEmpty()) {
            return CloudServer.error(400, 400, "not your device or no token");
        }
        LOG.info("push token " + token + " for device " + deviceId);
        return CloudServer.ok(new JsonObject());
    }

    private static Matcher match(CloudServer.Req r, String method, String path) {
        if (!r.method.equals(method)) {
            return null;
        }
        Matcher m = Pattern.compile(PREFIX + path).matcher(r.path);
        return m.matches() ? m : null;
    }

    private MockResponse register(JsonObject j) {
        Terminal t = new Terminal();
        t.id = store.nextId();
        t.sn = CloudServer.str(j, "deviceSN");
        t.displayName = CloudServer.str(j, "displayName");
        t.code = CloudServer.str(j, "code");
        t.nemoNumber = CloudServer.str(j, "nemoNumber");
        if (t.nemoNumber == null) {
            t.nemoNumber = String.valueOf(80000000 + t.id);
        }
        t.virtual = j.has("virtual") && j.get("virtual").getAsBoolean();
        terminals.put(t.id, t);
        return CloudServer.ok(device(t));
    }

    private Terminal byCode(String code) {
        for (Terminal t : terminals.values()) {
            if (code != null && (code.equals(t.code) || code.equals(t.sn) || code.equals(t.nemoNumber))) {
                return t;
            }
        }
        return null;
    }

    /** Check first (the caller's own virtual terminals), then bind: the first to bind manages the circle. */
    private MockResponse bindByCode(CloudStore.Session s, long userId, JsonObject j) {
        if (userId != s.accountId) {
            return CloudServer.error(403, 403, "not your account");
        }
        if ("true".equals(CloudServer.str(j, "checkVirtualNemo"))) {
            JsonArray mine = new JsonArray();
            for (Terminal t : terminals.values()) {
                if (t.virtual && t.members.containsKey(userId)) {
                    mine.add(device(t));
                }
            }
            return CloudServer.ok(mine);
        }
        Terminal t = byCode(CloudServer.str(j, "code"));
        if (t == null) {
            return CloudServer.error(400, ERR_BAD_CODE, "no terminal with that code");
        }
        if (t.managerId == 0) {
            t.managerId = userId;
            t.bindTime = System.currentTimeMillis();
            t.members.put(userId, new LinkedHashMap<>());
            return CloudServer.ok(new JsonObject());
        }
        return CloudServer.ok(simpleInfo(t, userId));
    }

    /** A terminal's QR code (its serial number): a terminal nobody manages is bound to the user, who manages it. */
    private MockResponse bindBySn(CloudStore.Session s, long userId, String sn) {
        if (userId != s.accountId) {
            return CloudServer.error(403, 403, "not your account");
        }
        Terminal t = null;
        for (Terminal each : terminals.values()) {
            t = sn != null && sn.equals(each.sn) ? each : t;
        }
        if (t == null) {
            return CloudServer.error(400, ERR_BAD_CODE, "no terminal with that serial number");
        }
        if (t.managerId != 0 && t.managerId != userId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "the terminal has a manager");
        }
        t.managerId = userId;
        t.bindTime = System.currentTimeMillis();
        t.members.putIfAbsent(userId, new LinkedHashMap<>());
        return CloudServer.ok(device(t));
    }

    private MockResponse list(CloudStore.Session s, long userId) {
        if (userId != s.accountId) {
            return CloudServer.error(403, 403, "not your account");
        }
        return CloudServer.ok(devicesOf(userId));
    }

    /** The terminals in whose circles the user is (the files tab shows a folder for each). */
    JsonArray devicesOf(long userId) {
        synchronized (store) {
            JsonArray a = new JsonArray();
            for (Terminal t : terminals.values()) {
                if (t.members.containsKey(userId)) {
                    a.add(device(t));
                }
            }
            return a;
        }
    }

    private MockResponse unbind(CloudStore.Session s, long userId, long nemoId) {
        Terminal t = terminals.get(nemoId);
        if (t == null || userId != s.accountId) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal");
        }
        if (t.managerId != userId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager unbinds");
        }
        t.managerId = 0;
        t.members.clear();
        t.nemos.clear();
        return CloudServer.ok(new JsonObject());
    }

    private MockResponse circle(CloudStore.Session s, long nemoId) {
        Terminal t = terminals.get(nemoId);
        if (t == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal");
        }
        if (!t.members.containsKey(s.accountId)) {
            return CloudServer.error(403, ERR_NOT_MEMBER, "not a member of this circle");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", t.id);
        c.add("nemo", device(t));
        c.add("manager", profile(t.managerId));
        JsonArray users = new JsonArray();
        for (Map.Entry<Long, Map<String, Boolean>> e : t.members.entrySet()) {
            JsonObject u = new JsonObject();
            u.add("user", profile(e.getKey()));
            u.add("rules", rules(e.getValue()));
            users.add(u);
        }
        c.add("users", users);
        JsonArray nemos = new JsonArray();
        for (Map.Entry<Long, Map<String, Boolean>> e : t.nemos.entrySet()) {
            JsonObject n = new JsonObject();
            n.add("nemo", device(terminals.get(e.getKey())));
            n.add("rules", rules(e.getValue()));
            nemos.add(n);
        }
        c.add("nemos", nemos);
        return CloudServer.ok(c);
    }

    /** A member's rules: every member's hold PRIVACY, false until the manager grants it. */
    private static JsonArray rules(Map<String, Boolean> rights) {
        JsonArray rules = new JsonArray();
        Map<String, Boolean> granted = new LinkedHashMap<>(rights);
        granted.putIfAbsent("PRIVACY", false);
        for (Map.Entry<String, Boolean> rule : granted.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("authName", rule.getKey());
            o.addProperty("authValue", rule.getValue());
            rules.add(o);
        }
        return rules;
    }

    /** NEMO_CIRCLE_CHANGE to the circle's members (the app reloads the circle from it): that member added or removed. */
    private void circleChanged(Terminal t, long memberId, boolean added) {
        JsonObject user = profile(memberId);
        user.add("authorityRules", rules(added ? t.members.get(memberId) : new LinkedHashMap<>()));
        circleChanged(t, added ? "addedUsers" : "removedUsers", user);
    }

    private void circleChanged(Terminal t, String change, JsonObject who) {
        JsonArray users = new JsonArray();
        users.add(who);
        JsonObject content = new JsonObject();
        content.addProperty("circleid", t.id);
        content.addProperty("nemoid", t.id);
        content.add(change, users);
        for (long member : t.members.keySet()) {
            push.sendRealtimeEvent(member, "NEMO_CIRCLE_CHANGE", System.currentTimeMillis(), content);
        }
    }

    private MockResponse rename(CloudStore.Session s, long nemoId, JsonObject j) {
        Terminal t = terminals.get(nemoId);
        String name = CloudServer.str(j, "displayName");
        if (t == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal");
        }
        if (t.managerId != s.accountId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager renames");
        }
        if (name == null || name.trim().isEmpty()) {
            return CloudServer.error(400, 400, "empty name");
        }
        t.displayName = name;
        return CloudServer.ok(new JsonObject());
    }

    /**
     * Adds a member (with rights; the manager or a member holding PRIVACY) or, with rightsOnly, changes the rights of
     * one already there (the manager).
     */
    private MockResponse setMember(CloudStore.Session s, long nemoId, long memberId, JsonArray rules, boolean rightsOnly) {
        Terminal t = terminals.get(nemoId);
        if (t == null || store.account(memberId) == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal or user");
        }
        Map<String, Boolean> mine = t.members.get(s.accountId);
        if (t.managerId != s.accountId && (rightsOnly || mine == null || !Boolean.TRUE.equals(mine.get("PRIVACY")))) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager sets rights, and the manager or a privacy member adds");
        }
        if (rightsOnly && !t.members.containsKey(memberId)) {
            return CloudServer.error(400, ERR_NOT_MEMBER, "not a member of this circle");
        }
        boolean added = !t.members.containsKey(memberId);
        Map<String, Boolean> rights = t.members.computeIfAbsent(memberId, k -> new LinkedHashMap<>());
        putRules(rights, rules);
        if (added) {
            circleChanged(t, memberId, true);
        }
        return CloudServer.ok(new JsonObject());
    }

    private MockResponse removeMember(CloudStore.Session s, long nemoId, long memberId) {
        Terminal t = terminals.get(nemoId);
        if (t == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal");
        }
        if (memberId != s.accountId && t.managerId != s.accountId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager removes others");
        }
        if (!t.members.containsKey(memberId)) {
            return CloudServer.error(400, ERR_NOT_MEMBER, "not a member of this circle");
        }
        if (memberId == t.managerId) {
            return CloudServer.error(400, ERR_MANAGER_LEAVES, "the manager hands the circle on first");
        }
        t.members.remove(memberId);
        circleChanged(t, memberId, false);
        return CloudServer.ok(new JsonObject());
    }

    private MockResponse changeManager(CloudStore.Session s, long nemoId, long newManagerId) {
        Terminal t = terminals.get(nemoId);
        if (t == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such terminal");
        }
        if (t.managerId != s.accountId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager hands the circle on");
        }
        if (!t.members.containsKey(newManagerId)) {
            return CloudServer.error(400, ERR_NOT_MEMBER, "the new manager must be a member");
        }
        t.managerId = newManagerId;
        return CloudServer.ok(new JsonObject());
    }

    /** CallUrlInfoRestData of the terminal with that number (called on ID@HARD); null when there is none. */
    JsonObject callUrl(String number) {
        synchronized (store) {
            for (Terminal t : terminals.values()) {
                if (t.nemoNumber.equals(number)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("callUrl", t.id + "@HARD");
                    j.addProperty("callNumber", t.nemoNumber);
                    j.addProperty("number", t.nemoNumber);
                    j.addProperty("displayName", t.displayName);
                    j.addProperty("numberType", t.virtual ? "VIRTUALNEMO" : "NEMO");
                    j.addProperty("deviceType", "NEMO");
                    j.addProperty("enablePwd", false);
                    j.addProperty("deviceId", t.id);
                    return j;
                }
            }
            return null;
        }
    }

    private MockResponse byNumber(long userId, String number) {
        for (Terminal t : terminals.values()) {
            if (t.nemoNumber.equals(number)) {
                return CloudServer.ok(simpleInfo(t, userId));
            }
        }
        return CloudServer.error(400, ERR_NO_NEMO, "no terminal with that number");
    }

    /**
     * A join request by number: the user joins its circle, or it joins the requesting terminal's; its manager, told by a
     * NEMO_REQ, agrees to it (agree), unless that user manages the requesting terminal too. An unmanaged terminal has no
     * one to ask.
     */
    private MockResponse requestJoin(CloudStore.Session s, boolean byTerminal, String number, JsonObject j) {
        Terminal from = byTerminal ? terminals.get(j.has("requesterId") ? j.get("requesterId").getAsLong() : 0) : null;
        if (byTerminal && from == null) {
            return CloudServer.error(400, ERR_NO_NEMO, "no such requesting terminal");
        }
        for (Terminal t : terminals.values()) {
            if (t.nemoNumber.equals(number) && t.managerId != 0) {
                if (from == null ? t.members.containsKey(s.accountId) : from.nemos.containsKey(t.id)) {
                    return CloudServer.error(400, 8003, "already a member");
                }
                JoinRequest q = new JoinRequest();
                q.id = store.nextId();
                q.nemoId = t.id;
                q.requesterId = from == null ? s.accountId : from.id;
                q.terminal = from != null;
                q.rules = j.has("authorityRules") && j.get("authorityRules").isJsonArray()
                        ? j.getAsJsonArray("authorityRules") : new JsonArray();
                if (from != null && from.managerId == t.managerId) {
                    addNemo(from, t, q.rules);
                    return CloudServer.ok(new JsonObject());
                }
                requests.put(q.id, q);
                CloudStore.Account a = store.account(s.accountId);
                q.content = new JsonObject();
                q.content.addProperty("msgId", String.valueOf(q.id));
                q.content.addProperty("requester", String.valueOf(a.id));
                q.content.addProperty("requestername", a.displayName);
                q.content.addProperty("requesterpicture", a.profilePicture);
                q.content.addProperty("requesterphone", a.countryCode + "-" + a.nationalPhone);
                q.content.addProperty("requestTimestamp", System.currentTimeMillis());
                q.content.addProperty("requesttype", from == null ? "userid" : "deviceid");
                q.content.addProperty("requesterid", q.requesterId);
                q.content.addProperty("targetnemo", t.id);
                q.content.addProperty("targetCircleName", t.displayName);
                q.content.addProperty("sourceCircleName", from == null ? null : from.displayName);
                q.content.addProperty("sourceNemoNumber", from == null ? null : from.nemoNumber);
                q.content.addProperty("message", CloudServer.str(j, "message"));
                q.content.add("authorityRules", q.rules);
                push.sendRealtimeEvent(t.managerId, "NEMO_REQ", System.currentTimeMillis(), q.content);
                JsonObject o = new JsonObject();
                o.addProperty("id", q.id);
                return CloudServer.ok(o);
            }
        }
        return CloudServer.error(400, ERR_NO_NEMO, "no managed terminal with that number");
    }

    /** The requests waiting for that manager, as NemoReqInfo (the app's sign-in reads what came while it was away). */
    private MockResponse pending(CloudStore.Session s, long userId) {
        if (userId != s.accountId) {
            return CloudServer.error(403, 403, "not your account");
        }
        JsonArray a = new JsonArray();
        for (JoinRequest q : requests.values()) {
            if (terminals.get(q.nemoId).managerId == userId) {
                JsonObject c = q.content;
                JsonObject o = new JsonObject();
                o.add("msgId", c.get("msgId"));
                o.add("requester", c.get("requester"));
                o.add("requesterId", c.get("requesterid"));
                o.add("requestType", c.get("requesttype"));
                o.add("targetNemo", c.get("targetnemo"));
                o.add("requesterName", c.get("requestername"));
                o.add("requesterPicture", c.get("requesterpicture"));
                o.add("requesterPhone", c.get("requesterphone"));
                o.add("sourceCircleName", c.get("sourceCircleName"));
                o.add("targetCircleName", c.get("targetCircleName"));
                o.add("sourceNemoNumber", c.get("sourceNemoNumber"));
                o.add("message", c.get("message"));
                o.add("authorityRules", c.get("authorityRules"));
                o.add("requestTimeStamp", c.get("requestTimestamp"));
                a.add(o);
            }
        }
        return CloudServer.ok(a);
    }

    /** The manager agrees to the request of that kind, by requesterId, to join the terminal with that number. */
    private MockResponse agree(CloudStore.Session s, boolean byTerminal, String number, JsonObject j) {
        long requesterId = j.has("requesterId") ? j.get("requesterId").getAsLong() : 0;
        JoinRequest q = requests.values().stream().filter(r -> r.terminal == byTerminal && r.requesterId == requesterId
                && terminals.get(r.nemoId).nemoNumber.equals(number)).findFirst().orElse(null);
        if (q == null) {
            return CloudServer.error(400, 400, "no such request");
        }
        Terminal t = terminals.get(q.nemoId);
        if (t.managerId != s.accountId) {
            return CloudServer.error(400, ERR_NOT_MANAGER, "only the manager agrees");
        }
        requests.remove(q.id);
        JsonArray rules = j.has("authorityRules") && j.get("authorityRules").isJsonArray() ? j.getAsJsonArray("authorityRules") : q.rules;
        if (q.terminal) {
            addNemo(terminals.get(q.requesterId), t, rules);
        } else {
            putRules(t.members.computeIfAbsent(q.requesterId, k -> new LinkedHashMap<>()), rules);
            circleChanged(t, q.requesterId, true);
            JsonObject entered = new JsonObject();
            entered.addProperty("circleid", t.id);
            entered.addProperty("nemoid", t.id);
            push.sendRealtimeEvent(q.requesterId, "YOU_ENTER_A_CIRCLE", System.currentTimeMillis(), entered);
        }
        push.sendRealtimeEvent(q.content.get("requester").getAsLong(), "NEMO_REQ_FINISHED", System.currentTimeMillis(),
                q.content);
        push.sendRealtimeEvent(t.managerId, "NEMO_REQ_FINISHED", System.currentTimeMillis(), q.content);
        return CloudServer.ok(new JsonObject());
    }

    /** The terminal joins the circle's terminals with those rules; pushed to the circle's members. */
    private void addNemo(Terminal circle, Terminal nemo, JsonArray rules) {
        Map<String, Boolean> rights = circle.nemos.computeIfAbsent(nemo.id, k -> new LinkedHashMap<>());
        putRules(rights, rules);
        JsonObject n = new JsonObject();
        n.addProperty("id", nemo.id);
        n.addProperty("displayName", nemo.displayName);
        n.addProperty("nemoNumber", nemo.nemoNumber);
        n.add("authorityRules", rules(rights));
        circleChanged(circle, "addedNemos", n);
    }

    private static void putRules(Map<String, Boolean> rights, JsonArray rules) {
        for (JsonElement e : rules) {
            JsonObject o = e.getAsJsonObject();
            rights.put(CloudServer.str(o, "authName"), o.has("authValue") && o.get("authValue").getAsBoolean());
        }
    }

    private static JsonArray array(CloudServer.Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.text());
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** UserDevice (rest.model). */
    private JsonObject device(Terminal t) {
        JsonObject d = new JsonObject();
        d.addProperty("id", t.id);
        d.addProperty("type", 2);
        d.addProperty("userProfileID", t.managerId);
        d.addProperty("displayName", t.displayName);
        d.addProperty("deviceSN", t.sn);
        d.addProperty("nemoNumber", t.nemoNumber);
        d.addProperty("bindTime", t.bindTime);
        d.addProperty("presence", "offline");
        // the device's settings (Config); the app stores each listed device with its config row
        JsonObject config = new JsonObject();
        config.addProperty("id", t.id);
        d.add("config", config);
        return d;
    }

    /** SimpleNemoInfo: who manages the terminal, for a join request, and whether the asking user is in its circle. */
    private JsonObject simpleInfo(Terminal t, long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("nemoNumber", t.nemoNumber);
        o.addProperty("deviceId", t.id);
        CloudStore.Account a = store.account(t.managerId);
        o.addProperty("admin", a == null ? "" : a.displayName);
        o.addProperty("circleName", t.displayName);
        o.addProperty("existInMyNemoCircle", t.members.containsKey(userId));
        return o;
    }

    /** UserProfile. */
    private JsonObject profile(long id) {
        JsonObject p = new JsonObject();
        CloudStore.Account a = store.account(id);
        p.addProperty("id", id);
        if (a != null) {
            p.addProperty("displayName", a.displayName);
            p.addProperty("cellPhone", a.phone);
        }
        return p;
    }
}
