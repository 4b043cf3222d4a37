package android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * What kind of build is running: read once from the application info at start.
 */
public class AppEnvironment {

    private static boolean debuggable;

    private AppEnvironment() {
    }

    public static void init(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True for a build marked android:debuggable; false before init.
     */
    public static boolean isDebuggable() {
        return debuggable;
    }
}
