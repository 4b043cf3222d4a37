/*
 * Stand-in for the vendor's meeting cloud (not the vendor's code): calls between people. A number dialled
 * that is no cloud meeting room but a user's phone is that user's app (its soft terminal, call URI ID@SOFT,
 * as the login hands out).
 */
package cloudstub;

import com.google.gson.JsonObject;

final class CallRoutes {
    private final CloudStore store;

    CallRoutes(CloudStore store) {
        this.store = store;
    }

    /** CallUrlInfoRestData of the user whose phone is number; null when there is none. */
    JsonObject userCallUrl(String number) {
        CloudStore.Account a = number == null || !number.matches("[+0-9 -]+") ? null : store.findByIdentity(number);
        if (a == null) {
            return null;
        }
        JsonObject j = new JsonObject();
        synchronized (store) {
            j.addProperty("callUrl", a.id + "@SOFT");
            j.addProperty("callNumber", a.phone);
            j.addProperty("number", a.phone);
            j.addProperty("displayName", a.displayName);
            j.addProperty("avatar", a.profilePicture);
            j.addProperty("numberType", "APP");
            j.addProperty("deviceType", "SOFT");
            j.addProperty("enablePwd", false);
            j.addProperty("deviceId", a.deviceId);
        }
        return j;
    }
}
