/*
 * Links Java and the native call engine in both directions. Calls go down through invokeSdk to a
 * private native method. Native code calls back through the static sdk2java overloads and
 * onMicDataByAEReady. All these callbacks go to one shared listener held by a weak reference, so a
 * listener stops getting messages once nothing else holds it.
 */
package vulture.module.call.sdk;

import java.lang.ref.WeakReference;

public class CallSdkJni {
    public interface JniListener {
        String onJniMessage(String method, String param);
    }

    /**
     * The engine's listener: besides text messages it takes messages with a byte payload and the
     * microphone frames after audio processing.
     */
    public interface JniObserver extends JniListener {
        String onJniMessage(String method, String param, byte[] out);

        void onMicDataByAEReady(byte[] data, int timeStamp, int sampleRate, int chanNum, int dataBuff, int frames);
    }

    /**
     * Weak, so registering a listener does not keep it alive; once it is collected, callbacks
     * return an empty string or do nothing.
     */
    private static WeakReference<JniListener> mJniListener = null;

    private static boolean isNeedLoadLib = true;

    /**
     * Loads three libraries in the listed order. It must run before any native method here is
     * used, or the JVM throws UnsatisfiedLinkError.
     */
    public static void initNativeLibraries() {
        System.loadLibrary("palm_encoder_neon");
        System.loadLibrary("palm_decoder_neon");
        System.loadLibrary("callmodule");
    }

    /**
     * Replaces any earlier listener. Passing null leaves a reference whose get returns null, which
     * disables callbacks.
     */
    public static void setListener(JniListener listener) {
        mJniListener = new WeakReference<JniListener>(listener);
    }

    private static native String java2sdk(String method, String param);

    public static native byte[] takePictureBySourceId(String targetId);

    public static native void initFaceDetectModel(android.content.res.AssetManager assetManager);

    /**
     * Public entry for native calls; it returns the engine's reply unchanged.
     */
    public static String invokeSdk(String method, String param) {
        return CallSdkJni.java2sdk(method, param);
    }

    /**
     * Returns "" when there is no listener or it has been collected; otherwise whatever the
     * listener returns, null included.
     */
    public static String sdk2java(String method, String param) {
        String res = "";
        if (mJniListener != null) {
            JniListener jniListener = mJniListener.get();
            if (jniListener != null) {
                res = jniListener.onJniMessage(method, param);
            }
        }
        return res;
    }

    /**
     * Callback from native code for messages that carry a byte payload; only a JniObserver takes
     * them.
     */
    public static String sdk2java(String method, String param, byte[] out) {
        // A null reference and a collected listener both give null here.
        JniListener listener = mJniListener != null ? mJniListener.get() : null;
        // instanceof is false for null and for a plain JniListener, so both fall through to "".
        if (listener instanceof JniObserver) {
            return ((JniObserver) listener).onJniMessage(method, param, out);
        }
        return "";
    }

    /**
     * Callback from native code with a processed microphone frame.
     */
    public static void onMicDataByAEReady(byte[] data, int timeStamp, int sampleRate, int chanNum, int dataBuff, int frames) {
        // A missing listener and a plain JniListener both drop the frame silently.
        JniListener listener = mJniListener != null ? mJniListener.get() : null;
        if (listener instanceof JniObserver) {
            ((JniObserver) listener).onMicDataByAEReady(data, timeStamp, sampleRate, chanNum, dataBuff, frames);
        }
    }
}
