/*
 * Wraps a native OpenGL ES 2 renderer: init prepares it, draw or drawWithBgColor render a source,
 * and uninit releases it. Class loading runs jniInit once before any instance exists. The view id
 * and dump path live in Java fields.
 */
package vulture.module.call.nativemedia;

public class NativeOpenGLES2Renderer {

    /**
     * No Java code here assigns this; getNativeObject only reads it.
     */
    private int nativeObject;
    private String dumpFilePath;
    private int viewId;

    public static native void jniInit();

    public native boolean init();

    public native boolean draw(String sourceId, int rotationDegree, int fillMode);

    public native void uninit();

    public native boolean drawWithBgColor(String sourceId, boolean isContent, int width, int height, int bgColor);

    public int getNativeObject() {
        return nativeObject;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setDumpFilePath(String dumpFilePath) {
        this.dumpFilePath = dumpFilePath;
    }

    static {
        // Runs once when the class is initialized, so the native binding is ready before any
        // instance method is called.
        jniInit();
    }
}
