package android.utils;

import android.content.Context;
import android.log.L;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Routes java.util.logging (used by the upload, crash and version helpers) into L, so those lines
 * reach the app's log file as well.
 */
public class LogUtils {

    private static final String TAG = "JUL";

    private static Handler handler;

    private LogUtils() {
    }

    /**
     * Installs one forwarding handler on the root logger; a second call replaces it.
     */
    public static synchronized void initializeLogging(Context context) {
        Logger root = LogManager.getLogManager().getLogger("");
        if (handler != null) {
            root.removeHandler(handler);
        }
        handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                String tag = record.getLoggerName() == null ? TAG : record.getLoggerName();
                String msg = record.getMessage();
                int level = record.getLevel().intValue();
                if (level >= Level.SEVERE.intValue()) {
                    L.e(tag, msg, record.getThrown());
                } else if (level >= Level.WARNING.intValue()) {
                    L.w(tag, msg, record.getThrown());
                } else if (level >= Level.INFO.intValue()) {
                    L.i(tag, msg);
                } else {
                    L.d(tag, msg);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        root.addHandler(handler);
    }
}
