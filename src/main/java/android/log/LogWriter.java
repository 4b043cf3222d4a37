package android.log;

import android.content.Context;

/**
 * Logging calls of the call module classes; lines go through L under the tag "CallModule".
 */
public final class LogWriter {
    private static final String TAG = "CallModule";

    private LogWriter() {
    }

    public static void setLogImpl(Context context, ISdkLog logImpl) {
        L.setLogImpl(context, logImpl);
    }

    public static void info(String msg) {
        L.i(TAG, msg);
    }

    public static void warn(String msg) {
        L.w(TAG, msg);
    }

    public static void error(String msg) {
        L.e(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        L.e(TAG, msg, tr);
    }
}
