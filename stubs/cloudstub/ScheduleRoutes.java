/*
 * Part of the cloud stand-in (not the vendor's code): what the app's scheduling screen asks for besides the
 * scheduling call itself (MeetingRoutes): the time zones a meeting can be scheduled in, built from the zone
 * data of the JVM, and the rooms the caller may hold a meeting in, each marked busy when a scheduled meeting
 * already holds it in the asked window.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

final class ScheduleRoutes {
    private final CloudStore store;
    private final MeetingRoutes meetings;

    ScheduleRoutes(CloudStore store, MeetingRoutes meetings) {
        this.store = store;
        this.meetings = meetings;
    }

    /** The answer for one of these paths, or null when the path is not one of them. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (!r.method.equals("GET")) {
            return null;
        }
        if (r.path.equals("/meetingSchduler/locations")) {
            return s == null ? CloudServer.unauthorized() : locations(r.q("name"), r.q("id"));
        }
        if (r.path.endsWith("/meetingSchduler/myDating/getEnterpriseMeetingRoomInfo")) {
            return s == null || s.anonymous ? CloudServer.unauthorized() : rooms(r, s);
        }
        return null;
    }

    /**
     * RestApi2.getLocations (name, id; empty = all) -> TimeZoneModel {code, msg, data[{id, enName, cnName, trName,
     * timeLag}]}: the city zones (Region/City ids), timeLag their standard offset as "GMT+08:00", the form in which
     * the app finds the phone's own zone and then uses it as a zone id.
     */
    private MockResponse locations(String name, String id) {
        JsonArray data = new JsonArray();
        for (String zoneId : TimeZone.getAvailableIDs()) {
            if (!zoneId.matches("(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_/-]+")
                    || (id != null && !id.isEmpty() && !id.equals(zoneId))) {
                continue;
            }
            TimeZone zone = TimeZone.getTimeZone(zoneId);
            JsonObject z = new JsonObject();
            z.addProperty("id", zoneId);
            z.addProperty("enName", zoneId.substring(zoneId.lastIndexOf('/') + 1).replace('_', ' '));
            z.addProperty("cnName", zone.getDisplayName(false, TimeZone.LONG, Locale.SIMPLIFIED_CHINESE));
            z.addProperty("trName", zone.getDisplayName(false, TimeZone.LONG, Locale.TRADITIONAL_CHINESE));
            int minutes = Math.abs(zone.getRawOffset()) / 60000;
            z.addProperty("timeLag", String.format(Locale.ROOT, "GMT%s%02d:%02d",
                    zone.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60));
            if (name == null || name.isEmpty() || z.toString().toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                data.add(z);
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("code", 200);
        j.addProperty("msg", "ok");
        j.add("data", data);
        return CloudServer.ok(j);
    }

    /**
     * RestApi2.getEnterpriseMeetingRoomInfo (enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime in
     * ms, platform) -> MeetingRoomInfo {code, msg, data{departmentIds, enterpriseId, enterpriseMeetingRoomList}}: the
     * caller's own cloud meeting room (sessionType person); isBusy 1 when a scheduled meeting holds it between
     * startTime and endTime (no window: now), needConferencePwd 1 while it has no password. The stand-in's
     * enterprises own no rooms, so a member gets the same list.
     */
    private MockResponse rooms(CloudServer.Req r, CloudStore.Session s) {
        CloudStore.Account a = store.account(s.accountId);
        CloudStore.Room room = a == null ? null : store.room(a.roomNumber);
        long now = System.currentTimeMillis();
        long start = r.q("startTime") == null ? now : Long.parseLong(r.q("startTime"));
        long end = r.q("endTime") == null ? now + 1 : Long.parseLong(r.q("endTime"));
        JsonArray list = new JsonArray();
        if (room != null) {
            JsonObject j = new JsonObject();
            j.addProperty("id", room.number);
            j.addProperty("meetingNumber", room.number);
            j.addProperty("displayName", room.displayName);
            j.addProperty("enterpriseId", a.enterpriseId);
            j.addProperty("adminUserId", a.id);
            j.addProperty("adminDisplayName", a.displayName);
            j.addProperty("sessionType", "person");
            j.addProperty("enabled", true);
            j.addProperty("permanent", true);
            j.addProperty("isBusy", meetings.booked(room.number, start, end) ? 1 : 0);
            j.addProperty("needConferencePwd", room.password.isEmpty() ? 1 : 0);
            list.add(j);
        }
        JsonObject data = new JsonObject();
        data.addProperty("departmentIds", "");
        data.addProperty("enterpriseId", a == null ? "" : a.enterpriseId);
        data.add("enterpriseMeetingRoomList", list);
        JsonObject j = new JsonObject();
        j.addProperty("code", 200);
        j.addProperty("msg", "ok");
        j.add("data", data);
        return CloudServer.ok(j);
    }
}
