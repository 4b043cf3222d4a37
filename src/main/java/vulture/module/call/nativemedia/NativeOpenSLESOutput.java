/*
 * Plays a named audio source through OpenSL ES in native code, with start, stop and mute.
 */
package vulture.module.call.nativemedia;

public class NativeOpenSLESOutput {

    private int nativeObject;

    public static native void jniInit();

    public native boolean start(String sourceId);

    public native boolean stop();

    public native boolean setMute(boolean isMute);

    static {
        // Runs once at class initialization, before start, stop or setMute can be called.
        jniInit();
    }
}
