/*
 * Keeps device login values in preferences under fixed keys, and hands out one shared instance
 * that push code also uses to read and save its last-timestamp floor. The user id, token and sn
 * getters each pass an empty-string default to getString.
 */
package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.prefs.SdkPreferences;

public class FloorStore extends SdkPreferences {

    public String getName() {
        return "unknown";
    }

    /**
     * The holder class is loaded only on the first call here, so the shared instance is built
     * lazily and only once, as JVM class initialisation guarantees.
     */
    public static FloorStore getInstance() {
        return FloorStore.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FloorStore INSTANCE = new FloorStore();
    }

    private FloorStore() {
        super();
    }

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SN = "sn";

    @Override
    public String getWhiteboard() {
        // Forwards to the inherited getWhiteboardData rather than adding its own storage.
        return getWhiteboardData();
    }

    /**
     * The device's own call uri, as the login reply gives it; read back through getUid.
     */

    public String getUserId() {
        // Reads the "userId" key.
        return getString(KEY_USER_ID, "");
    }

    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public String getSn() {
        return getString(KEY_SN, "");
    }
}
