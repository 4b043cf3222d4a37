package android.utils;

import android.os.StrictMode;

/**
 * Debug aids for debuggable builds: StrictMode reports slow calls on the main thread and leaked
 * resources to the log. Release builds are left untouched.
 */
public class DebugUtil {

    private DebugUtil() {
    }

    /**
     * Needs AppEnvironment.init first; before it every build counts as a release build.
     */
    public static void start() {
        if (!AppEnvironment.isDebuggable()) {
            return;
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects().penaltyLog().build());
    }
}
