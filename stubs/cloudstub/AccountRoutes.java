/*
 * Stand-in for the vendor cloud's account routes that CloudServer does not serve (not the vendor's code):
 * the account endpoints of the account screens, with paths and fields as the app's Retrofit interfaces
 * define them.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class AccountRoutes {
    private final CloudStore store;

    AccountRoutes(CloudStore store) {
        this.store = store;
    }

    /** s: the caller's session, or null. */
    MockResponse handle(CloudServer.Req r, CloudStore.Session s) {
        if (r.method.equals("GET") && r.path.matches("/api/rest/v3/en/user/\\d+/cloudMeetingRooms")) {
            return s == null ? CloudServer.error(401, 401, "security key invalid")
                    : cloudMeetingRooms(s, Long.parseLong(r.path.split("/")[6]));
        }
        return null;
    }

    /** RestApi2.getUserCloudMeetingRooms: the user's own rooms (CloudMeetingRoom: id, meetingNumber, displayName, password). */
    private MockResponse cloudMeetingRooms(CloudStore.Session s, long userId) {
        if (s.accountId != userId) {
            return CloudServer.error(403, 403, "not your rooms");
        }
        CloudStore.Account a = store.account(userId);
        JsonArray rooms = new JsonArray();
        synchronized (store) {
            CloudStore.Room room = a == null ? null : store.room(a.roomNumber);
            if (room != null) {
                JsonObject j = new JsonObject();
                j.addProperty("id", room.meetingId);
                j.addProperty("meetingNumber", room.number);
                j.addProperty("displayName", room.displayName);
                j.addProperty("password", room.password);
                rooms.add(j);
            }
        }
        return CloudServer.ok(rooms);
    }
}
