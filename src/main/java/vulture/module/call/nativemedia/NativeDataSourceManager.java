/*
 * Passes audio and video frames, video effect settings and background images across to native code
 * through static native methods only. The Java side holds no state; each call hands its arguments
 * to the native library and most report success as a boolean.
 */
package vulture.module.call.nativemedia;

public class NativeDataSourceManager {

    /**
     * Private so the class is never instantiated; it is used only through its static methods.
     */
    private NativeDataSourceManager() {
    }

    /**
     * Fills audioData from offset over length bytes for the given source, instead of sending data.
     */
    public static native boolean getAudioData(String sourceId, byte[] audioData, int offset, int length, long tmstamp);

    /**
     * Sends length bytes starting at offset in audioData, tagged with a timestamp and a sample
     * rate index.
     */
    public static native boolean putAudioData(String sourceId, byte[] audioData, int offset, int length, long tmstamp,
            int sampleRateIndex);

    public static native boolean putVideoData(String sourceId, byte[] videoData, int offset, int length,
            int colorFormat, int videoWidth, boolean mirror);

    public static native boolean putAudioData2(String sourceId, int sessionId, byte[] audioData, int length, int sampleRate,
            long tmstamp);

    /**
     * Takes the frame size and rotation directly, unlike putVideoData, which takes a color format
     * and width.
     */
    public static native boolean putVideoSrcData(String sourceId, byte[] videoData, int length, int width, int height,
            int rotation, boolean mirror);

    public static native boolean putContentData2(String sourceId, byte[] data, int width, int height, int origin,
            int format, int pixelStride, int rotation, boolean isContent);

    public static native void clearLocalPreviewPool();

    /**
     * The source key is a boxed Integer, so callers may pass null; the meter values come back as a
     * String.
     */
    public static native String getAudioPeakMeters(String sourceId, Integer sourceKey);

    public static native void setVideoEffect(String effectType, int level);

    public static native void setVideoEffectLut(android.content.res.AssetManager assetManager);

    public static native void setVirtualBgMode(int mode);

    public static native boolean readBgImageFromPath(String imagePath);
}
