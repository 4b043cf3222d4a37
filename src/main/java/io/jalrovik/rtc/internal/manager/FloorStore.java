package io.jalrovik.rtc.internal.manager;

import io.jalrovik.rtc.internal.prefs.SdkPreferences;

public class FloorStore extends SdkPreferences {

    @Override
    public String getName() {
        return "unknown";
    }

    /**
     * A singleton held in a nested class, so it is created on the first getInstance call.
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
}
