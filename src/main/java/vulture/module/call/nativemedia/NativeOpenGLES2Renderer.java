package vulture.module.call.nativemedia;

public class NativeOpenGLES2Renderer {

    private int nativeObject;
    private String dumpFilePath;

    public static native void jniInit();

    public native boolean init();

    public native boolean draw(String sourceId, int rotationDegree, int fillMode);

    public native void uninit();

    public void setDumpFilePath(String dumpFilePath) {
        this.dumpFilePath = dumpFilePath;
    }

    static {
        jniInit();
    }
}
