package network.http.header;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request headers that hold for every request of the app, e.g. "n-ua" (the phone's facts), set
 * once at start.
 */
public class GlobalHeaders {

    private static final Map<String, String> HEADERS = new ConcurrentHashMap<>();

    private GlobalHeaders() {
    }

    public static void set(String name, String value) {
        HEADERS.put(name, value);
    }

    /**
     * Null when the header was never set.
     */
    public static String get(String name) {
        return HEADERS.get(name);
    }
}
