package android.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's logging facade: each line goes to logcat and to the installed ISdkLog (the call
 * module's log file). Debug lines are kept only in debug mode.
 */
public final class L {
    private static final String DEFAULT_TAG = "NEMO_UI";

    private static volatile ISdkLog sLogImpl;
    private static volatile boolean sDebug = true;

    private L() {
    }

    public static void setLogImpl(ISdkLog logImpl, boolean debug) {
        sLogImpl = logImpl;
        sDebug = debug;
    }

    public static void setLogImpl(Context context, ISdkLog logImpl) {
        sLogImpl = logImpl;
        if (context != null) {
            sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void v(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            write(Log.DEBUG, LogLevel.LogLevel_Debug, tag, msg, null);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, LogLevel.LogLevel_Info, tag, msg, null);
    }

    public static void i(String tag, Throwable tr) {
        write(Log.INFO, LogLevel.LogLevel_Info, tag, null, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        write(Log.INFO, LogLevel.LogLevel_Info, tag, msg, tr);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, LogLevel.LogLevel_Warning, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(Log.WARN, LogLevel.LogLevel_Warning, tag, msg, tr);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, LogLevel.LogLevel_Error, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        write(Log.ERROR, LogLevel.LogLevel_Error, tag, null, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, LogLevel.LogLevel_Error, tag, msg, tr);
    }

    private static void write(int priority, LogLevel level, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            text = text.isEmpty() ? sw.toString() : text + "\n" + sw;
        }
        Log.println(priority, tag, text);
        ISdkLog impl = sLogImpl;
        if (impl != null) {
            try {
                impl.log(level, "[" + tag + "] " + text);
            } catch (Throwable ignored) {
                // the log file must never break the caller (e.g. call module not loaded yet)
            }
        }
    }
}
