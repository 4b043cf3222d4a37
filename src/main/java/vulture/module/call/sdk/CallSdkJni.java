package vulture.module.call.sdk;

import java.lang.ref.WeakReference;

public class CallSdkJni {
    public interface JniListener {
        String onJniMessage(String method, String param);
    }

    /**
     * Held weakly, so registering a listener does not keep it alive.
     */
    private static WeakReference<JniListener> mJniListener = null;

    private static boolean isNeedLoadLib = true;

    public static void initNativeLibraries() {
        System.loadLibrary("palm_encoder_neon");
        System.loadLibrary("palm_decoder_neon");
        System.loadLibrary("callmodule");
    }

    public static void setListener(JniListener listener) {
        mJniListener = new WeakReference<JniListener>(listener);
    }

    private static native String java2sdk(String method, String param);

    public static native byte[] takePictureBySourceId(String targetId);

    public static native void initFaceDetectModel(android.content.res.AssetManager assetManager);

    public static String invokeSdk(String method, String param) {
        return CallSdkJni.java2sdk(method, param);
    }

    /**
     * Returns the listener's reply. Returns an empty string when no listener was set or it has
     * already been garbage collected.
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
}
