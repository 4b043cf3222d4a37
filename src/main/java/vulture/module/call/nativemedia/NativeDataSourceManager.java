package vulture.module.call.nativemedia;

public class NativeDataSourceManager {

    /**
     * Only static native entry points; the private constructor prevents instances.
     */
    private NativeDataSourceManager() {
    }

    public static native boolean getAudioData(String sourceId, byte[] audioData, int offset, int length, long tmstamp);

    public static native boolean putAudioData(String sourceId, byte[] audioData, int offset, int length, long tmstamp,
            int sampleRateIndex);

    public static native boolean putVideoData(String sourceId, byte[] videoData, int offset, int length,
            int colorFormat, int videoWidth, boolean mirror);
}
