/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the contact routes. Enterprises with
 * their department tree and members (create, search by name, apply to join, the admin's answer, quit),
 * the directory the app reads (enterprise type, departments, paged members, search, presence), favourites
 * (follow list, follow / unfollow, follow state) and friends (requests, invitations, buddy list, removal);
 * a friend request reaches the requestee's push sockets as a realtime FRIEND_REQ.
 * State in memory, beside CloudStore's accounts; paths and fields as the app's Retrofit interfaces
 * (com.jalrovik.net.api.RestApi) and UrlManager's friend URLs send them, read after the version prefix.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class ContactRoutes {
    /** Error codes the app's enterprise and friend screens check. */
    static final int ERR_NOT_IN_ENTERPRISE = 1001;
    static final int ERR_ENTERPRISE_EXISTS = 1009;
    static final int ERR_USER_NOT_FOUND = 2070;
    static final int ERR_ALREADY_IN_ENTERPRISE = 3064;
    static final int ERR_NO_APPLY = 3065;
    static final int ERR_HAS_ENTERPRISE = 8002;
    static final int ERR_NAME = 40010;
    static final int ERR_NAME_SPACE = 46001;
    /** The most favourites one user keeps (sent to the app as followLimit). */
    static final int FOLLOW_LIMIT = 50;

    /** The prefixes RoutingInterceptor puts before a path (by RestVersion), and UrlManager's base. */
    private static final Pattern PREFIX = Pattern.compile(
            "^/api/rest/(?:(?:v\\d+|external/v1|iauth/v\\d+)/en|v\\d+|collection/v1)(/.*)$");

    static final class Dept {
        int id;
        String name;
        int parentId;
        int order;
        final List<Dept> childs = new ArrayList<>();
    }

    static final class Enterprise {
        String id;
        String name;
        long adminId;
        boolean applyToJoin = true;
        Dept root;
        /** Member account id -> department id. */
        final Map<Long, Integer> members = new LinkedHashMap<>();
    }

    /** A friend request (invitation = by identifier, to a phone that may not be registered yet). */
    static final class FriendReq {
        long from;
        long to;
        String phone;
        boolean invitation;
        String message;
        String msgId;
        long time;
    }

    private final CloudServer server;
    private final CloudStore store;
    private final PushRelay push;
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, Enterprise> enterprises = new LinkedHashMap<>();
    /** Join-request notice id -> the notice kept by CloudStore (its extra carries the status). */
    private final Map<String, JsonObject> joinRequests = new LinkedHashMap<>();
    /** User id -> followed "memberType:memberId". */
    private final Map<Long, Set<String>> follows = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> friends = new LinkedHashMap<>();
    private final List<FriendReq> requests = new ArrayList<>();

    ContactRoutes(CloudServer server, PushRelay push) {
        this.server = server;
        this.store = server.store();
        this.push = push;
    }

    /** The route's answer, or null when the path is not a contact route. */
    MockResponse handle(CloudServer.Req r) {
        Matcher m = PREFIX.matcher(r.path);
        if (!m.matches()) {
            return null;
        }
        String p = m.group(1);
        String route = r.method + " " + p;
        boolean known = route.matches("GET /contact/(load/enterpriseType|departments|getMemberByDepartmentId"
                + "|getAllLimitByEnterpriseId|client/follow/.+)|POST /contact/client/follow|GET /presence/query"
                + "|GET /company/list|GET /exbuffet/soft/enterpriseInfo|POST /exbuffet/(externalEnterprise|applyToJoin|enterprise/quit)"
                + "|(POST|PUT) /user/[^/]+/join|GET /users/\\d+/(friendreq|buddyList)|GET /users/query"
                + "|(GET|POST) /friendInvite/\\d+|POST /friendreq/\\d+/contacts/\\d+|(POST|DELETE) /friend/\\d+/contacts/\\d+");
        if (!known) {
            return null;
        }
        CloudStore.Session s = server.auth(r);
        if (s == null) {
            return CloudServer.unauthorized();
        }
        synchronized (store) {
            CloudStore.Account me = store.account(s.accountId);
            // a guest session (anonymous meeting join) has no contacts
            return me == null ? CloudServer.error(403, 403, "no account") : route(r, p, s, me);
        }
    }

    private MockResponse route(CloudServer.Req r, String p, CloudStore.Session s, CloudStore.Account me) {
        String[] seg = p.split("/");
        switch (r.method + " " + p) {
            case "GET /contact/load/enterpriseType":
                // 1: the directory is read through the API (departments and paged members)
                return CloudServer.ok(CloudServer.map("enterpriseType", 1));
            case "GET /contact/departments":
                return departments(me, intQ(r, "deptId"), "true".equals(r.q("isLoadMG")));
            case "GET /contact/getMemberByDepartmentId":
                return members(me, intQ(r, "departmentId"), null, intQ(r, "page"), intQ(r, "size"));
            case "GET /contact/getAllLimitByEnterpriseId":
                return members(me, -1, r.q("param"), intQ(r, "page"), intQ(r, "size"));
            case "GET /presence/query":
                return presence(r.q("number"));
            case "GET /contact/client/follow/list":
                return followList(me);
            case "POST /contact/client/follow":
                return follow(me, r.json());
            case "GET /company/list":
                return companies(r.q("keyword"));
            case "GET /exbuffet/soft/enterpriseInfo":
                return enterpriseInfo(me);
            case "POST /exbuffet/externalEnterprise":
                return createEnterprise(me, r.json());
            case "POST /exbuffet/applyToJoin":
                return setApplyToJoin(me, r.json());
            case "POST /exbuffet/enterprise/quit":
                return quit(me);
            case "GET /users/query":
                return queryUser(me, r.q("phone"));
            default:
                break;
        }
        if (p.startsWith("/contact/client/follow/")) {
            Set<String> mine = follows.get(me.id);
            boolean on = mine != null && mine.contains(r.q("followMemberType") + ":" + seg[4]);
            return ok200(CloudServer.map("isFollow", on));
        }
        if (p.matches("/user/[^/]+/join")) {
            return "POST".equals(r.method) ? applyToJoin(me, seg[2], r.json()) : answerJoin(me, seg[2], r.json());
        }
        long uid = Long.parseLong(seg[2]);
        if (uid != me.id) {
            return CloudServer.error(403, 403, "not the caller's own list");
        }
        if (p.endsWith("/friendreq")) {
            return friendRequests(me, false);
        }
        if (p.endsWith("/buddyList")) {
            JsonArray out = new JsonArray();
            for (long f : friends.getOrDefault(me.id, new LinkedHashSet<>())) {
                JsonObject u = user(store.account(f));
                u.addProperty("state", 1);
                out.add(u);
            }
            return CloudServer.ok(out);
        }
        if (p.startsWith("/friendInvite/")) {
            return "GET".equals(r.method) ? friendRequests(me, true) : invite(me, r.json());
        }
        long other = Long.parseLong(seg[4]);
        if (p.startsWith("/friendreq/")) {
            return requestFriend(me, other, r.json());
        }
        if ("DELETE".equals(r.method)) {
            boolean had = friends.getOrDefault(me.id, new LinkedHashSet<>()).remove(other);
            friends.getOrDefault(other, new LinkedHashSet<>()).remove(me.id);
            return had ? CloudServer.ok(new JsonObject()) : CloudServer.error(404, 404, "not a friend");
        }
        return acceptFriend(me, other, "invitation".equals(r.q("methodBy")));
    }

    // ---------------- directory ----------------

    Enterprise enterpriseOf(CloudStore.Account a) {
        return a == null || a.enterpriseId == null ? null : enterprises.get(a.enterpriseId);
    }

    private MockResponse departments(CloudStore.Account me, int deptId, boolean withRoomsAndGroups) {
        Enterprise e = enterpriseOf(me);
        JsonObject out = new JsonObject();
        if (e == null) {
            out.addProperty("status", String.valueOf(ERR_NOT_IN_ENTERPRISE));
            out.addProperty("info", "not in an enterprise");
            return CloudServer.ok(out);
        }
        Dept d = deptId == 0 ? e.root : find(e.root, deptId);
        if (d == null) {
            return CloudServer.error(404, 404, "no such department");
        }
        JsonObject data = new JsonObject();
        data.add("departments", deptJson(e, d));
        data.addProperty("displayOrder", "DEP_USER_DEVICE");
        data.addProperty("isFilterRule", "false");
        data.addProperty("isHidePhone", "false");
        data.addProperty("enterpriseId", e.id);
        data.addProperty("version", "0");
        JsonArray rooms = new JsonArray();
        if (withRoomsAndGroups) {
            for (Map.Entry<Long, Integer> mem : e.members.entrySet()) {
                CloudStore.Account a = store.account(mem.getKey());
                CloudStore.Room room = a == null ? null : store.room(a.roomNumber);
                if (room != null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", room.number);
                    c.addProperty("name", room.displayName);
                    c.addProperty("displayName", room.displayName);
                    c.addProperty("meetingNumber", room.number);
                    c.addProperty("deptId", mem.getValue());
                    c.addProperty("deptName", find(e.root, mem.getValue()).name);
                    rooms.add(c);
                }
            }
        }
        data.add("meetingRooms", rooms);
        data.add("groups", new JsonArray());
        out.addProperty("status", "200");
        out.add("data", data);
        return CloudServer.ok(out);
    }

    private JsonObject deptJson(Enterprise e, Dept d) {
        JsonObject j = new JsonObject();
        j.addProperty("id", d.id);
        j.addProperty("name", d.name);
        j.addProperty("parentId", d.parentId);
        j.addProperty("order", d.order);
        int count = 0;
        for (int dep : e.members.values()) {
            count += dep == d.id ? 1 : 0;
        }
        j.addProperty("count", String.valueOf(count));
        JsonArray childs = new JsonArray();
        for (Dept c : d.childs) {
            childs.add(deptJson(e, c));
        }
        j.add("childs", childs);
        return j;
    }

    private static Dept find(Dept d, int id) {
        if (d.id == id) {
            return d;
        }
        for (Dept c : d.childs) {
            Dept f = find(c, id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A department's members (deptId >= 0) or the members whose name or phone holds key; page from 0. */
    private MockResponse members(CloudStore.Account me, int deptId, String key, int page, int size) {
        Enterprise e = enterpriseOf(me);
        if (e == null) {
            return CloudServer.error(400, ERR_NOT_IN_ENTERPRISE, "not in an enterprise");
        }
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Long, Integer> mem : e.members.entrySet()) {
            CloudStore.Account a = store.account(mem.getKey());
            boolean match = key == null ? mem.getValue() == deptId
                    : a.displayName.toLowerCase().contains(key.toLowerCase()) || (a.phone != null && a.phone.contains(key));
            if (match) {
                JsonObject c = user(a);
                c.addProperty("enterpriseId", e.id);
                c.addProperty("departmentId", mem.getValue());
                c.addProperty("departments", find(e.root, mem.getValue()).name);
                c.addProperty("name", a.displayName);
                c.addProperty("phone", a.nationalPhone);
                c.addProperty("cCode", a.countryCode);
                c.addProperty("callNum", a.roomNumber);
                c.addProperty("id", String.valueOf(a.id));
                c.addProperty("type", 0);
                c.addProperty("order", found.size());
                found.add(c);
            }
        }
        size = size <= 0 ? 20 : size;
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            content.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageSize", size);
        data.addProperty("pageIndex", page);
        data.addProperty("totalPage", (found.size() + size - 1) / size);
        data.add("content", content);
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.add("data", data);
        return CloudServer.ok(out);
    }

    /** Each asked id ("cc-phone", phone, "id@SOFT", call number) is idle while its account has a session. */
    private MockResponse presence(String numbers) {
        JsonArray list = new JsonArray();
        for (String id : numbers == null ? new String[0] : numbers.split(",")) {
            CloudStore.Account a = null;
            if (id.matches("\\d+@(SOFT|DESK)")) {
                a = store.account(Long.parseLong(id.substring(0, id.indexOf('@'))));
            } else if (store.room(id) != null) {
                a = store.account(store.room(id).ownerId);
            } else if (!id.isEmpty()) {
                a = store.findByIdentity(id);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("state", a != null && store.online(a.id) ? "idle" : "offline");
            list.add(d);
        }
        return CloudServer.ok(CloudServer.map("presenceInfoList", list));
    }

    // ---------------- favourites ----------------

    private MockResponse followList(CloudStore.Account me) {
        JsonArray member = new JsonArray();
        for (String key : follows.getOrDefault(me.id, new LinkedHashSet<>())) {
            int type = Integer.parseInt(key.substring(0, key.indexOf(':')));
            String id = key.substring(key.indexOf(':') + 1);
            JsonObject m;
            if (type == 2) {
                CloudStore.Room room = store.room(id);
                m = new JsonObject();
                m.addProperty("name", room.displayName);
                m.addProperty("meetingNumber", room.number);
            } else {
                CloudStore.Account a = store.account(Long.parseLong(id));
                m = user(a);
                // MemberInfo.id is a String (AddMoreConverter parses it as a long)
                m.addProperty("id", String.valueOf(a.id));
                m.addProperty("name", a.displayName);
                m.addProperty("phone", a.nationalPhone);
                m.addProperty("cCode", a.countryCode);
                m.addProperty("callUri", a.roomNumber);
            }
            m.addProperty("namePinyin", m.get("name").getAsString());
            m.addProperty("followMemberType", type);
            member.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("followLimit", FOLLOW_LIMIT);
        data.add("member", member);
        return ok200(data);
    }

    /** Body: followType 1 add / 0 remove, body [{memberId, memberType}] (2 = a cloud meeting room by number). */
    private MockResponse follow(CloudStore.Account me, JsonObject j) {
        boolean add = "1".equals(CloudServer.str(j, "followType"));
        Set<String> mine = follows.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
        Set<String> next = new LinkedHashSet<>(mine);
        JsonArray body = j.has("body") && j.get("body").isJsonArray() ? j.getAsJsonArray("body") : new JsonArray();
        for (JsonElement el : body) {
            JsonObject m = el.getAsJsonObject();
            String id = CloudServer.str(m, "memberId");
            int type = m.has("memberType") ? m.get("memberType").getAsInt() : 0;
            if (id != null && id.endsWith(".0")) {
                id = id.substring(0, id.length() - 2);
            }
            boolean exists = type == 2 ? store.room(id) != null
                    : id != null && id.matches("\\d+") && store.account(Long.parseLong(id)) != null;
            if (!exists) {
                return CloudServer.error(400, ERR_USER_NOT_FOUND, "no such contact: " + id);
            }
            if (add) {
                next.add(type + ":" + id);
            } else {
                next.remove(type + ":" + id);
            }
        }
        if (next.size() > FOLLOW_LIMIT) {
            return CloudServer.error(400, 400, "more than " + FOLLOW_LIMIT + " favourites");
        }
        mine.clear();
        mine.addAll(next);
        return ok200(null);
    }

    // ---------------- enterprises ----------------

    private MockResponse companies(String keyword) {
        JsonArray out = new JsonArray();
        for (Enterprise e : enterprises.values()) {
            if (keyword != null && !keyword.isEmpty() && e.name.toLowerCase().contains(keyword.toLowerCase())) {
                out.add(CloudServer.GSON.toJsonTree(CloudServer.map("name", e.name)));
            }
        }
        return CloudServer.ok(out);
    }

    /** EnterpriseInfo of the caller's enterprise (MainActivity keeps name, admin, superAdmin, applyToJoin). */
    private MockResponse enterpriseInfo(CloudStore.Account me) {
        Enterprise e = enterpriseOf(me);
        if (e == null) {
            return CloudServer.error(400, ERR_NOT_IN_ENTERPRISE, "not in an enterprise");
        }
        JsonObject j = new JsonObject();
        j.addProperty("isSuperAdmin", e.adminId == me.id);
        j.addProperty("adminName", store.account(e.adminId).displayName);
        j.addProperty("applyToJoin", e.applyToJoin);
        j.addProperty("enterpriseName", e.name);
        j.addProperty("shortName", e.name);
        j.addProperty("verified", false);
        return CloudServer.ok(j);
    }

    /** Body: EnterpriseParams (name, adminName, phone ...). The creator becomes its admin and first member. */
    private MockResponse createEnterprise(CloudStore.Account me, JsonObject j) {
        String name = CloudServer.str(j, "name");
        if (enterpriseOf(me) != null) {
            return enterpriseError(ERR_HAS_ENTERPRISE, "already in an enterprise");
        }
        if (name == null || name.trim().isEmpty()) {
            return enterpriseError(ERR_NAME, "no name");
        }
        if (name.contains(" ")) {
            return enterpriseError(ERR_NAME_SPACE, "the name contains a space");
        }
        for (Enterprise other : enterprises.values()) {
            if (other.name.equals(name)) {
                // the app offers to apply to the existing one, with this id
                return enterpriseError(ERR_ENTERPRISE_EXISTS, other.id);
            }
        }
        Enterprise e = new Enterprise();
        e.id = "ent" + ids.incrementAndGet();
        e.name = name;
        e.adminId = me.id;
        e.root = new Dept();
        e.root.id = ids.incrementAndGet();
        e.root.name = name;
        enterprises.put(e.id, e);
        join(e, me);
        JsonObject out = new JsonObject();
        out.addProperty("id", e.id);
        out.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        return CloudServer.ok(out);
    }

    /** The enterprise account login's check: a is a member of the enterprise named so. */
    boolean isMember(String enterpriseName, CloudStore.Account a) {
        synchronized (store) {
            Enterprise e = enterpriseOf(a);
            return e != null && e.name.equals(enterpriseName);
        }
    }

    private void join(Enterprise e, CloudStore.Account a) {
        e.members.put(a.id, e.root.id);
        a.enterpriseId = e.id;
    }

    /** Body: enterpriseId, applyToJoin ("true"/"false"); the admin only. */
    private MockResponse setApplyToJoin(CloudStore.Account me, JsonObject j) {
        Enterprise e = enterprises.get(CloudServer.str(j, "enterpriseId"));
        if (e == null || e.adminId != me.id) {
            return CloudServer.error(403, 403, "not the enterprise's admin");
        }
        e.applyToJoin = Boolean.parseBoolean(CloudServer.str(j, "applyToJoin"));
        return CloudServer.ok(new JsonObject());
    }

    /** Body: realName, source. The admin gets a notice (msgType 3) whose extra carries the request. */
    private MockResponse applyToJoin(CloudStore.Account me, String enterpriseId, JsonObject j) {
        Enterprise e = enterprises.get(enterpriseId);
        if (e == null) {
            return CloudServer.error(404, 404, "no such enterprise");
        }
        if (enterpriseOf(me) != null) {
            return enterpriseError(ERR_ALREADY_IN_ENTERPRISE, "already in an enterprise");
        }
        if (!e.applyToJoin) {
            return enterpriseError(ERR_NO_APPLY, "the enterprise takes no applications");
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("status", 0);
        extra.addProperty("applyUserProfileId", me.id);
        extra.addProperty("enterpriseId", e.id);
        extra.addProperty("userPhone", me.phone);
        extra.addProperty("realName", CloudServer.str(j, "realName"));
        extra.addProperty("source", CloudServer.str(j, "source"));
        JsonObject n = store.addNotice(e.adminId, 3, e.name, me.displayName, "");
        n.addProperty("extra", extra.toString());
        joinRequests.put(n.get("msgId").getAsString(), n);
        return CloudServer.ok(new JsonObject());
    }

    /** Body: msgId, operation ("1" agree, "2" reject); the enterprise's admin only, once per request. */
    private MockResponse answerJoin(CloudStore.Account me, String enterpriseId, JsonObject j) {
        Enterprise e = enterprises.get(enterpriseId);
        if (e == null || e.adminId != me.id) {
            return CloudServer.error(403, 403, "not the enterprise's admin");
        }
        JsonObject n = joinRequests.get(CloudServer.str(j, "msgId"));
        JsonObject extra = n == null ? null : com.google.gson.JsonParser.parseString(n.get("extra").getAsString()).getAsJsonObject();
        if (extra == null || !enterpriseId.equals(extra.get("enterpriseId").getAsString())) {
            return CloudServer.error(404, 404, "no such join request");
        }
        if (extra.get("status").getAsInt() != 0) {
            return CloudServer.error(400, 400, "the request was answered before");
        }
        CloudStore.Account applicant = store.account(extra.get("applyUserProfileId").getAsLong());
        boolean agree = "1".equals(CloudServer.str(j, "operation"));
        int status = !agree ? 2 : enterpriseOf(applicant) != null ? 3 : 1;
        extra.addProperty("status", status);
        n.addProperty("extra", extra.toString());
        if (status == 3) {
            return enterpriseError(ERR_ALREADY_IN_ENTERPRISE, "the applicant joined another enterprise");
        }
        if (agree) {
            join(e, applicant);
        }
        return CloudServer.ok(new JsonObject());
    }

    /** The admin stays while others are members. */
    private MockResponse quit(CloudStore.Account me) {
        Enterprise e = enterpriseOf(me);
        if (e == null) {
            return CloudServer.error(400, ERR_NOT_IN_ENTERPRISE, "not in an enterprise");
        }
        if (e.adminId == me.id && e.members.size() > 1) {
            return CloudServer.error(400, 400, "the admin can't leave while others are members");
        }
        e.members.remove(me.id);
        me.enterpriseId = "";
        if (e.members.isEmpty()) {
            enterprises.remove(e.id);
        }
        return CloudServer.ok(new JsonObject());
    }

    // ---------------- friends ----------------

    private MockResponse queryUser(CloudStore.Account me, String phone) {
        CloudStore.Account a = store.findByIdentity(phone);
        return a == null ? CloudServer.error(400, ERR_USER_NOT_FOUND, "no such user") : CloudServer.ok(user(a));
    }

    private MockResponse requestFriend(CloudStore.Account me, long to, JsonObject j) {
        if (store.account(to) == null || to == me.id) {
            return CloudServer.error(400, ERR_USER_NOT_FOUND, "no such user");
        }
        if (friends.getOrDefault(me.id, new LinkedHashSet<>()).contains(to)) {
            return CloudServer.error(400, 400, "already friends");
        }
        requests.removeIf(q -> !q.invitation && q.from == me.id && q.to == to);
        FriendReq q = new FriendReq();
        q.from = me.id;
        q.to = to;
        q.message = CloudServer.str(j, "message");
        requests.add(stamp(q));
        notifyRequest(q, me, store.account(to));
        return CloudServer.ok(new JsonObject());
    }

    /** The requestee's push sockets get the request as a realtime FRIEND_REQ event (a NotificationContent). */
    private void notifyRequest(FriendReq q, CloudStore.Account from, CloudStore.Account to) {
        JsonObject requestee = new JsonObject();
        requestee.addProperty("id", to.id);
        requestee.addProperty("name", to.displayName);
        requestee.addProperty("avatar", to.profilePicture);
        JsonObject content = new JsonObject();
        content.addProperty("msgId", q.msgId);
        content.addProperty("requester", String.valueOf(from.id));
        content.addProperty("requestername", from.displayName);
        content.addProperty("requesterpicture", from.profilePicture);
        content.addProperty("requesterphone", from.countryCode + "-" + from.nationalPhone);
        content.addProperty("requestTimestamp", q.time);
        content.addProperty("message", q.message);
        content.add("sourcenemos", new JsonArray());
        content.add("requestee", requestee);
        push.sendRealtimeEvent(to.id, "FRIEND_REQ", q.time, content);
    }

    /** Body: identifier (a phone; the account may come later), nemos. */
    private MockResponse invite(CloudStore.Account me, JsonObject j) {
        String phone = CloudServer.str(j, "identifier");
        if (phone == null || !CloudStore.validPhone(phone)) {
            return CloudServer.error(400, CloudServer.ERR_PHONE_FORMAT, "invalid phone number");
        }
        FriendReq q = new FriendReq();
        q.from = me.id;
        q.phone = CloudStore.normalizePhone(phone);
        q.invitation = true;
        requests.add(stamp(q));
        return CloudServer.ok(new JsonObject());
    }

    private FriendReq stamp(FriendReq q) {
        q.msgId = String.valueOf(ids.incrementAndGet());
        q.time = System.currentTimeMillis();
        return q;
    }

    private boolean isFor(FriendReq q, CloudStore.Account me) {
        return q.invitation ? q.phone.equals(me.phone) : q.to == me.id;
    }

    private MockResponse friendRequests(CloudStore.Account me, boolean invitations) {
        JsonArray out = new JsonArray();
        for (FriendReq q : requests) {
            if (q.invitation == invitations && isFor(q, me)) {
                JsonObject f = user(store.account(q.from));
                f.addProperty("msgId", q.msgId);
                f.addProperty("requestTimestamp", q.time);
                out.add(f);
            }
        }
        return CloudServer.ok(out);
    }

    /** Accepts the pending request (or invitation) from other: both become friends. */
    private MockResponse acceptFriend(CloudStore.Account me, long other, boolean invitation) {
        boolean had = requests.removeIf(q -> q.invitation == invitation && q.from == other && isFor(q, me));
        if (!had) {
            return CloudServer.error(404, 404, "no such friend request");
        }
        friends.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(other);
        friends.computeIfAbsent(other, k -> new LinkedHashSet<>()).add(me.id);
        return CloudServer.ok(new JsonObject());
    }

    // ---------------- helpers ----------------

    private static JsonObject user(CloudStore.Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("displayName", a.displayName);
        // "cc-phone", as the app's UserProfile keeps it
        u.addProperty("cellPhone", a.countryCode + "-" + a.nationalPhone);
        u.addProperty("profilePicture", a.profilePicture);
        return u;
    }

    private static int intQ(CloudServer.Req r, String name) {
        String v = r.q(name);
        return v == null || !v.matches("-?\\d+") ? 0 : Integer.parseInt(v);
    }

    /** The app reads "code" (200) beside "data" for the follow routes. */
    private static MockResponse ok200(Object data) {
        Map<String, Object> m = CloudServer.map("code", 200);
        m.put("data", data);
        return CloudServer.ok(m);
    }

    /** The EnterpriseError / NC20Response the enterprise screens parse: errorCode, errorMsg. */
    private static MockResponse enterpriseError(int code, String msg) {
        JsonObject j = new JsonObject();
        j.addProperty("errorCode", code);
        j.addProperty("errorMsg", msg);
        j.addProperty("userMessage", msg);
        return new MockResponse().setResponseCode(400)
                .setHeader("Content-Type", "application/json;charset=UTF-8").setBody(j.toString());
    }
}
