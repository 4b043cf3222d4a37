/*
 * Captures audio through OpenSL ES in native code, started and stopped by calls, with mute
 * control.
 */
package vulture.module.call.nativemedia;

public class NativeOpenSLESInput {

    private int nativeObject;

    public static native void jniInit();

    public native boolean start(String dictionary);

    public native boolean stop();

    public native boolean setMute(boolean isMute);

    static {
        // Runs once at class initialization, before start, stop or setMute can be called.
        jniInit();
    }
}
