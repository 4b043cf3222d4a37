/*
 * Static bridge to the net_tool native library. invokeSdk passes a function name and message to
 * native code and returns its reply. sdk2java hands incoming calls to the single registered
 * JniMessageListener.
 */
package vulture.nettool;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

/**
 *
 * jni层和java层的通路
 */
public class NNTJni {
    private static final String TAG = "NNTJni";
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Held weakly, so the registered listener must be kept reachable elsewhere, or later calls
     * find it gone and get an empty string. Each setListener call replaces the previous listener.
     */
    private static WeakReference<JniMessageListener> mObserver;

    public static String invokeSdk(String function, String inMessage) {
        logger.info(String.format("a2n f=%s, msg=%s", function, inMessage));
        String out = java2sdk(function, inMessage);
        logger.info("end a2n");
        return out;
    }

    public static String sdk2java(String function, String inMessage) {
        logger.info(String.format("a2n f=%s, msg=%s", function, inMessage));
        WeakReference<JniMessageListener> observer = mObserver;
        if (null != observer) {
            JniMessageListener listener = observer.get();
            if (null != listener) {
                return listener.onJniMessage(function, inMessage);
            }
        }
        return "";
    }

    private static native String java2sdk(String function, String inMessage);

    public static void setListener(JniMessageListener listener) {
        mObserver = new WeakReference<JniMessageListener>(listener);
    }

    public static interface JniMessageListener {
        String onJniMessage(String function, String jsonStr);
    }

    static {
        System.loadLibrary("net_tool");
    }
}
