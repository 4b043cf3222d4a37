/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): the routes of cloud resources, resource
 * sharing, a resource's submission for review to its owner's enterprise admin, and the meeting ranking / praise
 * of the app's rank screens,
 * with their state in memory. CloudServer hands every request it does not serve itself to handle(); null means
 * "not mine". Paths are those of the app's Retrofit interfaces (RestApi, PraiseApi, NemoApi) after its
 * RoutingInterceptor's version prefix; they are matched on the part the interfaces name.
 * Console (what a meeting would make): POST /cloudstub/meetings {userId, minutes} adds a meeting's time to a
 * user. Recordings and folders are FolderRoutes'.
 */
package cloudstub;

import static cloudstub.CloudServer.error;
import static cloudstub.CloudServer.ok;
import static cloudstub.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

final class FileRoutes {
    private final CloudStore store;
    private final ContactRoutes contacts;
    private final AtomicLong ids = new AtomicLong(5000);
    /** Cloud resources by id; "userId" is the owner. */
    private final Map<String, JsonObject> resources = new LinkedHashMap<>();
    /** What the cloud keeps of a resource whatever the app sends back with a change. */
    private static final List<String> SERVER_FIELDS = Arrays.asList("id", "userId", "createTime", "resourceType",
            "reportStatus", "reportCount", "reportOperateLogList", "resourceReport");
    /** Resource shares: shareId, resourceId, sharerId, receiverId, status (0 new, 1 accepted, 2 refused). */
    private final List<JsonObject> shares = new ArrayList<>();
    /** Meetings: userId, minutes, time. */
    private final List<long[]> meetings = new ArrayList<>();
    /** Praises: praiser, praised, time. */
    private final List<long[]> praises = new ArrayList<>();

    FileRoutes(CloudStore store, ContactRoutes contacts) {
        this.store = store;
        this.contacts = contacts;
    }

    synchronized MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        String p = r.method + " " + r.path;
        if (p.equals("POST /cloudstub/meetings")) {
            JsonObject j = r.json();
            meetings.add(new long[]{j.get("userId").getAsLong(), j.get("minutes").getAsLong(), System.currentTimeMillis()});
            return ok(new JsonObject());
        }
        if (!p.matches("\\w+ /api/rest/[^ ]*/(cloudResource|resourceShare|resourceReport|crm/praise)/.*")) {
            return null;
        }
        if (s == null) {
            return CloudServer.unauthorized();
        }
        CloudStore.Account me = store.account(s.accountId);
        if (p.endsWith("/cloudResource/mine/getCloudResourceByPage")) {
            return resourcePage(r.json(), s.accountId);
        }
        if (p.endsWith("/cloudResource/mine/addResource")) {
            JsonObject res = r.json();
            if (empty(str(res, "resourceName")) || empty(str(res, "linkUrl"))) {
                return result(false, "resource name and link are needed", null);
            }
            res.addProperty("id", String.valueOf(ids.incrementAndGet()));
            res.addProperty("userId", String.valueOf(s.accountId));
            // a resource a user adds (CloudResourceType.TYPE_VIDEO; the list opens its detail), not yet submitted
            res.addProperty("resourceType", 1);
            res.addProperty("reportStatus", 0);
            res.addProperty("reportCount", 0);
            res.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            resources.put(str(res, "id"), res);
            return result(true, "success", res);
        }
        if (p.endsWith("/cloudResource/mine/changeResource")) {
            JsonObject change = r.json();
            JsonObject res = resources.get(str(change, "id"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId"))) {
                return result(false, "no such resource of yours", null);
            }
            for (Map.Entry<String, JsonElement> e : change.entrySet()) {
                if (!e.getValue().isJsonNull() && !SERVER_FIELDS.contains(e.getKey())) {
                    res.add(e.getKey(), e.getValue());
                }
            }
            // a returned or pending submission sent again with the change (CloudResourceContentActivity.commitResource)
            if (change.has("resourceReport") && change.get("resourceReport").isJsonObject()) {
                String refused = report(res, change.getAsJsonObject("resourceReport"), me);
                if (refused != null) {
                    return result(false, refused, false);
                }
            }
            // CloudBaseResult<Boolean> (EditResourcesLiveData)
            return result(true, "success", true);
        }
        if (p.endsWith("/cloudResource/mine/deleteResource")) {
            JsonObject res = resources.get(r.q("id"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId"))) {
                return result(false, "no such resource of yours", null);
            }
            resources.remove(r.q("id"));
            shares.removeIf(sh -> str(sh, "resourceId").equals(r.q("id")));
            return result(true, "success", null);
        }
        if (p.endsWith("/cloudResource/mine/getCloudResourceDetail")) {
            JsonObject res = resources.get(str(r.json(), "id"));
            return res == null || !visible(res, s.accountId) ? result(false, "no such resource", null) : result(true, "success", res);
        }
        if (p.endsWith("/resourceShare/check/mine/share/auth")) {
            // sharing is for members of an enterprise
            return result(true, "success", me != null && !empty(me.enterpriseId));
        }
        if (p.endsWith("/resourceShare/share/mine/resource")) {
            JsonObject j = r.json();
            JsonObject res = resources.get(str(j, "resourceId"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId"))) {
                return result(false, "no such resource of yours", null);
            }
            if (!j.has("receiverIds") || !j.get("receiverIds").isJsonArray() || j.getAsJsonArray("receiverIds").size() == 0) {
                return result(false, "no receivers", null);
            }
            for (JsonElement id : j.getAsJsonArray("receiverIds")) {
                CloudStore.Account to = store.account(id.getAsLong());
                if (to == null || me == null || empty(me.enterpriseId) || !me.enterpriseId.equals(to.enterpriseId)) {
                    return result(false, "receiver " + id.getAsString() + " is not in your enterprise", null);
                }
            }
            for (JsonElement id : j.getAsJsonArray("receiverIds")) {
                JsonObject sh = new JsonObject();
                sh.addProperty("shareId", String.valueOf(ids.incrementAndGet()));
                sh.addProperty("resourceId", str(res, "id"));
                sh.addProperty("sharerId", s.accountId);
                sh.addProperty("receiverId", id.getAsLong());
                sh.addProperty("status", 0);
                shares.add(sh);
            }
            return result(true, "success", null);
        }
        if (p.endsWith("/resourceReport/getReportAdmin")) {
            JsonObject res = resources.get(r.q("resourceId"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId"))) {
                return result(false, "no such resource of yours", null);
            }
            return result(true, "success", approvers(me));
        }
        if (p.endsWith("/resourceReport/report")) {
            JsonObject j = r.json();
            JsonObject res = resources.get(str(j, "resourceId"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId"))) {
                return result(false, "no such resource of yours", false);
            }
            if (res.get("reportStatus").getAsInt() != 0) {
                return result(false, "already submitted", false);
            }
            String refused = report(res, j, me);
            return refused == null ? result(true, "success", true) : result(false, refused, false);
        }
        if (p.endsWith("/resourceReport/cancelReport")) {
            JsonObject res = resources.get(r.q("resourceId"));
            if (res == null || !String.valueOf(s.accountId).equals(str(res, "userId")) || res.get("reportStatus").getAsInt() != 1) {
                return result(false, "no submission of yours under review", false);
            }
            res.addProperty("reportStatus", 0);
            return result(true, "success", true);
        }
        String[] parts = r.path.split("/crm/praise/");
        if (parts.length == 2) {
            return praise(r, parts[1], s.accountId);
        }
        return null;
    }

    // ---------------- cloud resources ----------------

    private boolean visible(JsonObject res, long userId) {
        if (String.valueOf(userId).equals(str(res, "userId"))) {
            return true;
        }
        for (JsonObject sh : shares) {
            if (str(sh, "resourceId").equals(str(res, "id")) && sh.get("receiverId").getAsLong() == userId
                    && sh.get("status").getAsInt() != 2) {
                return true;
            }
        }
        return false;
    }

    /** ReportDepartInfo list: the owner's enterprise (its top department) and its admin, who reviews; none outside one. */
    private JsonArray approvers(CloudStore.Account me) {
        JsonArray list = new JsonArray();
        ContactRoutes.Enterprise e = contacts.enterpriseOf(me);
        CloudStore.Account admin = e == null ? null : store.account(e.adminId);
        if (admin != null) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", admin.id);
            user.addProperty("name", admin.displayName);
            user.addProperty("profilePicture", admin.profilePicture);
            user.addProperty("superAdmin", true);
            JsonObject dept = new JsonObject();
            dept.addProperty("id", e.root.id);
            dept.addProperty("name", e.root.name);
            dept.addProperty("isMain", true);
            JsonArray users = new JsonArray();
            users.add(user);
            dept.add("userInfo", users);
            list.add(dept);
        }
        return list;
    }

    /** Submits res for review (ResourceReport fields) to an approver of approvers(); the refusal, or null. */
    private String report(JsonObject res, JsonObject report, CloudStore.Account me) {
        boolean known = false;
        for (JsonElement d : approvers(me)) {
            JsonObject dept = d.getAsJsonObject();
            known |= dept.get("id").getAsLong() == report.get("departmentId").getAsLong()
                    && dept.getAsJsonArray("userInfo").get(0).getAsJsonObject().get("userId").getAsLong()
                    == report.get("departmentAdminId").getAsLong();
        }
        if (!known) {
            return "no such approver";
        }
        for (String field : new String[]{"reportReason", "reportContent", "recommendDistributorRange", "departmentName"}) {
            res.add(field, report.get(field));
        }
        res.addProperty("reportStatus", 1);
        res.addProperty("reportCount", res.get("reportCount").getAsInt() + 1);
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(ids.incrementAndGet()));
        log.addProperty("reportId", str(res, "id"));
        log.addProperty("reportStatus", 1);
        log.addProperty("operatorName", me.displayName);
        log.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        JsonArray logs = new JsonArray();
        logs.add(log);
        if (res.has("reportOperateLogList") && res.get("reportOperateLogList").isJsonArray()) {
            logs.addAll(res.getAsJsonArray("reportOperateLogList"));
        }
        res.add("reportOperateLogList", logs);
        return null;
    }

    /** The caller's own and shared-with resources; linkType 0 = all, name = part of the resource name. */
    private MockResponse resourcePage(JsonObject q, long userId) {
        int linkType = q.has("linkType") ? q.get("linkType").getAsInt() : 0;
        String name = str(q, "name");
        int pageIndex = Math.max(1, q.has("pageIndex") ? q.get("pageIndex").getAsInt() : 1);
        int pageSize = Math.max(1, q.has("pageSize") ? q.get("pageSize").getAsInt() : 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject res : resources.values()) {
            if (visible(res, userId) && (linkType == 0 || res.get("linkType").getAsInt() == linkType)
                    && (empty(name) || str(res, "resourceName").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))) {
                JsonObject item = res.deepCopy();
                boolean mine = String.valueOf(userId).equals(str(res, "userId"));
                item.addProperty("editable", mine);
                item.addProperty("sourceType", mine ? 0 : 1);
                found.add(item);
            }
        }
        JsonObject page = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(found.size(), pageIndex * pageSize); i++) {
            list.add(found.get(i));
        }
        page.addProperty("total", found.size());
        page.addProperty("pageSize", pageSize);
        page.addProperty("pageIndex", pageIndex);
        page.addProperty("totalPage", (found.size() + pageSize - 1) / pageSize);
        page.add("list", list);
        return result(true, "success", page);
    }

    /** CloudBaseResult: code, success, message, data. */
    private static MockResponse result(boolean success, String message, Object data) {
        JsonObject j = new JsonObject();
        j.addProperty("code", success ? 200 : 400);
        j.addProperty("success", success);
        j.addProperty("message", message);
        j.add("data", CloudServer.GSON.toJsonTree(data));
        return ok(j);
    }

    // ---------------- ranking and praise ----------------

    private static long weekStart() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() > System.currentTimeMillis()) {
            c.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return c.getTimeInMillis();
    }

    private long minutesThisWeek(long userId) {
        long sum = 0;
        for (long[] m : meetings) {
            if (m[0] == userId && m[2] >= weekStart()) {
                sum += m[1];
            }
        }
        return sum;
    }

    private boolean praisedThisWeek(long praiser, long praised) {
        for (long[] x : praises) {
            if (x[0] == praiser && x[1] == praised && x[2] >= weekStart()) {
                return true;
            }
        }
        return false;
    }

    /** The members of the user's enterprise, most meeting time this week first. */
    private List<CloudStore.Account> ranked(CloudStore.Account me) {
        List<CloudStore.Account> all = new ArrayList<>();
        for (CloudStore.Account a : store.accounts()) {
            if (me != null && !empty(a.enterpriseId) && a.enterpriseId.equals(me.enterpriseId)) {
                all.add(a);
            }
        }
        all.sort(Comparator.comparingLong((CloudStore.Account a) -> -minutesThisWeek(a.id)).thenComparingLong(a -> a.id));
        return all;
    }

    private JsonObject rankRow(List<CloudStore.Account> ranked, CloudStore.Account a, long viewer) {
        JsonObject row = new JsonObject();
        row.addProperty("ranking", ranked.indexOf(a) + 1);
        row.addProperty("userId", a.id);
        row.addProperty("userName", a.displayName);
        row.addProperty("acvtor", a.profilePicture);
        row.addProperty("meetingDuration", minutesThisWeek(a.id));
        row.addProperty("currentWeek", true);
        int count = 0;
        for (long[] x : praises) {
            if (x[1] == a.id && x[2] >= weekStart()) {
                count++;
            }
        }
        row.addProperty("praiseNum", count);
        row.addProperty("praised", praisedThisWeek(viewer, a.id));
        return row;
    }

    private MockResponse praise(CloudServer.Req r, String rest, long caller) {
        if (r.method.equals("POST") && rest.equals("praising")) {
            JsonObject j = r.json();
            long praiser = j.get("praiserUserId").getAsLong();
            long praised = j.get("praisedUserId").getAsLong();
            CloudStore.Account to = store.account(praised);
            if (praiser != caller || praised == caller || to == null) {
                return error(400, 400, "praise not allowed");
            }
            if (!ranked(store.account(caller)).contains(to)) {
                return error(400, 400, "not in your enterprise");
            }
            if (praisedThisWeek(caller, praised)) {
                return error(400, 400, "already praised this week");
            }
            praises.add(new long[]{caller, praised, System.currentTimeMillis()});
            return ok(new JsonObject());
        }
        String[] seg = rest.split("/");
        long userId = Long.parseLong(seg[0]);
        if (userId != caller) {
            return error(403, 403, "not your data");
        }
        CloudStore.Account me = store.account(caller);
        String what = rest.substring(seg[0].length());
        switch (what) {
            case "/meeting/ranking": {
                List<CloudStore.Account> ranked = ranked(me);
                JsonArray rows = new JsonArray();
                if (ranked.isEmpty()) {
                    return ok(rows);
                }
                rows.add(rankRow(ranked, me, caller));
                for (CloudStore.Account a : ranked) {
                    rows.add(rankRow(ranked, a, caller));
                }
                return ok(rows);
            }
            case "/report": {
                List<CloudStore.Account> ranked = ranked(me);
                JsonObject w = new JsonObject();
                long minutes = minutesThisWeek(caller);
                int rank = ranked.indexOf(me) + 1;
                w.addProperty("duration", minutes);
                w.addProperty("ranking", rank);
                w.addProperty("motto", ranked.isEmpty() ? "" : "ahead of " + (ranked.size() - rank) + " of " + ranked.size());
                long last = 0;
                for (long[] m : meetings) {
                    if (m[0] == caller && m[2] >= weekStart()) {
                        last = Math.max(last, m[2]);
                    }
                }
                w.addProperty("callWeekLatest", last == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(last)));
                return ok(w);
            }
            case "/praisers": {
                int pageIndex = Math.max(1, Integer.parseInt(CloudServer.first(r.q("pageIndex"), "1")));
                int pageSize = Math.max(1, Integer.parseInt(CloudServer.first(r.q("pageSize"), "20")));
                List<long[]> mine = new ArrayList<>();
                for (int i = praises.size() - 1; i >= 0; i--) {
                    if (praises.get(i)[1] == caller) {
                        mine.add(praises.get(i));
                    }
                }
                JsonArray data = new JsonArray();
                for (int i = (pageIndex - 1) * pageSize; i < Math.min(mine.size(), pageIndex * pageSize); i++) {
                    CloudStore.Account from = store.account(mine.get(i)[0]);
                    JsonObject b = new JsonObject();
                    b.addProperty("name", from.displayName);
                    b.addProperty("avatar", from.profilePicture);
                    b.addProperty("praiseTime", mine.get(i)[2]);
                    data.add(b);
                }
                JsonObject resp = new JsonObject();
                resp.addProperty("pageIndex", pageIndex);
                resp.addProperty("pageSize", pageSize);
                resp.addProperty("totalPages", (mine.size() + pageSize - 1) / pageSize);
                resp.add("data", data);
                return ok(resp);
            }
            case "/praiser": {
                for (int i = praises.size() - 1; i >= 0; i--) {
                    if (praises.get(i)[1] == caller) {
                        CloudStore.Account from = store.account(praises.get(i)[0]);
                        JsonObject b = new JsonObject();
                        b.addProperty("avatar", from.profilePicture);
                        b.addProperty("name", from.displayName);
                        b.addProperty("praiseTime", praises.get(i)[2]);
                        b.addProperty("priserId", from.id);
                        return ok(b);
                    }
                }
                return new MockResponse().setResponseCode(204);
            }
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
