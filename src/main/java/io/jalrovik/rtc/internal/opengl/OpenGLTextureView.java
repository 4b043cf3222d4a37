/*
 * A texture view that draws the frames of one source ID through a NativeOpenGLES2Renderer wrapped
 * in FrameRenderer. Rendering is wired up once, either by init (from the local-cell constructor,
 * setFloatGLRender or updateIsLocal) or by setGLRender with a renderer from the caller. Either
 * path installs the context factory, client version 2, the frame renderer and render mode 0, and
 * does so only when the view is not a UVC camera. The setters for sourceID, isContent and the fill
 * colour only store values, which onDrawFrame reads on each frame.
 */
package io.jalrovik.rtc.internal.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

public class OpenGLTextureView extends GLTextureView {

    private final String TAG = "OpenGLTextureView";
    private final Logger logger = Logger.getLogger(TAG);

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Volatile so that onDrawFrame sees the latest value written by setSourceID without locking.
     * An empty or null ID makes a frame clear instead of draw.
     */
    private volatile String sourceID;

    private NativeOpenGLES2Renderer jniRender;
    private volatile boolean isContent;
    private boolean isLocalCell;


    public String getSourceID() {
        return sourceID;
    }

    public boolean isContent() {
        return isContent;
    }

    /**
     * No renderer is set up here, so one of setFloatGLRender, setGLRender or updateIsLocal must
     * follow before anything is drawn.
     */
    public OpenGLTextureView(Context context, boolean isUVCCamera) {
        super(context);
        this.isUvcCamera = isUVCCamera;
    }

    public OpenGLTextureView(Context context, boolean isUVCCamera, boolean isLocalCell) {
        super(context);
        this.isUvcCamera = isUVCCamera;
        this.isLocalCell = isLocalCell;
        if (isLocalCell) {
            init();
        }
    }

    /**
     * When isUvcCamera is true nothing is set up and jniRender stays null, so a later
     * setFloatGLRender or updateIsLocal call can still run init.
     */
    private void init() {
        logger.info("init");
        if (!isUvcCamera) {
            this.jniRender = new NativeOpenGLES2Renderer();
            this.setEGLContextFactory(new EglContextFactory());
            this.setEGLContextClientVersion(2);
            this.setRenderer(new FrameRenderer(jniRender));
            this.setRenderMode(0);
        }
    }

    /**
     * This value is handed to the native renderer on every drawn frame as the background fill.
     */
    private int mBgFillColor = 0x2d2f32;

    public void setBackgroundFillColor(int color) {
        this.mBgFillColor = color;
    }


    public void setContent(boolean content) {
        logger.info("setContent:" + content);
        isContent = content;
    }

    public void setFloatGLRender() {
        logger.info("setFloatGLRender jniRender: " + jniRender);
        if (jniRender == null) {
            init();
        }
    }

    /**
     * Only the first non-null renderer is adopted, and later calls are ignored. For a UVC camera
     * the renderer is still stored, but no GL setup happens.
     */
    public void setGLRender(NativeOpenGLES2Renderer renderer) {
        if ((jniRender == null) && (renderer != null)) {
            this.jniRender = renderer;
            if (!isUvcCamera) {
                this.setEGLContextFactory(new EglContextFactory());
                this.setEGLContextClientVersion(2);
                this.setRenderer(new FrameRenderer(jniRender));
                this.setRenderMode(0);
            }
        }
    }

    public void setSourceID(String sourceID) {
        logger.info("setSourceID:" + sourceID);
        this.sourceID = sourceID;
    }

    /**
     * Changes only the flag. A renderer already installed stays in place; the flag matters only to
     * later init or setGLRender calls.
     */
    public void updateCamrea(boolean isUVCCamera) {
        this.isUvcCamera = isUVCCamera;
    }

    public void updateIsLocal(boolean isLocalCell) {
        // Runs init only when the view turns local (false to true) and has no renderer yet. For
        // example, calling updateIsLocal(true) twice initialises at most once.
        if (!this.isLocalCell && isLocalCell && jniRender == null) {
            init();
        }
        this.isLocalCell = isLocalCell;
    }

    /**
     * createContext passes an attribute list that pairs contextVersionKey with 2, ends with
     * EGL_NONE, and shares with no other context.
     */
    private static class EglContextFactory implements GLTextureView.EglContextFactory {
        private static int contextVersionKey = 12440;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attribArray = {contextVersionKey, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribArray);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private class FrameRenderer implements GLTextureView.Renderer {
        private int viewWidth;
        private int viewHeight;

        private NativeOpenGLES2Renderer renderer;

        FrameRenderer(NativeOpenGLES2Renderer renderer) {
            this.renderer = renderer;
        }

        /**
         * Reads back the whole view; for example, 640×360 gives 230400 pixels in a 921600-byte
         * buffer. On a little-endian device, RGBA bytes read as an int come out as 0xAABBGGRR, so
         * exchanging the low and third bytes gives 0xAARRGGBB, the ARGB layout Bitmap expects.
         * setPixels starts at the last row with a negative stride, which flips the image
         * vertically.
         */
        protected Bitmap captureBitmap(GL10 gl) {
            int screenshotSize = viewWidth * viewHeight;
            ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
            bb.order(ByteOrder.nativeOrder());
            gl.glReadPixels(0, 0, viewWidth, viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
            int pixelsBuffer[] = new int[screenshotSize];
            bb.asIntBuffer().get(pixelsBuffer);
            // swap red and blue channels (RGBA -> ARGB)
            for (int i = 0; i < screenshotSize; ++i) {
                pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00)) | ((pixelsBuffer[i] & 0x000000ff) << 16) | ((pixelsBuffer[i] & 0x00ff0000) >> 16);
            }
            Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixelsBuffer, screenshotSize - viewWidth, -viewWidth, 0, 0, viewWidth, viewHeight);
            return bmp;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Environment.getExternalStorageDirectory().getAbsolutePath();
            NativeOpenGLES2Renderer tmp = renderer;
            if (tmp != null) {
                if (tmp.getNativeObject() != 0) {
                    renderer.uninit();
                }
                renderer.init();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            // The size is kept for the drawing call and for captureBitmap.
            viewWidth = width;
            viewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // A local copy makes the empty check and the draw call use the same ID, even if
            // setSourceID changes it in between.
            String id = sourceID;
            if (!TextUtils.isEmpty(id)) {
                renderer.drawWithBgColor(id, isContent, viewWidth, viewHeight, mBgFillColor);
            } else {
                // With no source set, the frame is only cleared to the current clear colour.
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        }
    }
}
