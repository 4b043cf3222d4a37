package io.jalrovik.rtc.internal.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView: the renderer
 * is called when the surface is created or resized and for each frame, either continuously or
 * when requestRender asks (render mode 0).
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final Logger LOGGER = Logger.getLogger("GLTextureView");
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public interface EglContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    /**
     * Frames of a UVC camera are drawn by the camera code, not by a renderer on this view.
     */
    protected boolean isUvcCamera;

    private Renderer renderer;
    private EglContextFactory contextFactory;
    private int clientVersion = 2;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private GLThread glThread;
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean paused;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(EglContextFactory factory) {
        this.contextFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        this.clientVersion = version;
    }

    public synchronized void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        startThreadIfReady();
    }

    public synchronized void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    public synchronized int getRenderMode() {
        return renderMode;
    }

    public synchronized void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    /**
     * Id of the render thread, 0 while none runs; cells log it next to what they draw.
     */
    public synchronized long getGLTid() {
        return glThread != null ? glThread.getId() : 0;
    }

    public synchronized void onPause() {
        paused = true;
        stopThread();
    }

    public synchronized void onResume() {
        paused = false;
        startThreadIfReady();
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        startThreadIfReady();
    }

    @Override
    public synchronized void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (glThread != null) {
            glThread.resize(width, height);
        }
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopThread();
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (this) {
            stopThread();
        }
        super.onDetachedFromWindow();
    }

    private void startThreadIfReady() {
        if (glThread == null && renderer != null && surfaceTexture != null && !paused) {
            glThread = new GLThread(surfaceTexture, renderer, contextFactory, clientVersion, surfaceWidth, surfaceHeight);
            glThread.start();
        }
    }

    private void stopThread() {
        if (glThread != null) {
            glThread.finish();
            glThread = null;
        }
    }

    private class GLThread extends Thread {
        private final SurfaceTexture surface;
        private final Renderer glRenderer;
        private final EglContextFactory factory;
        private final int version;
        private int width;
        private int height;
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        private boolean done;

        GLThread(SurfaceTexture surface, Renderer renderer, EglContextFactory factory, int version, int width, int height) {
            super("GLTextureView");
            this.surface = surface;
            this.glRenderer = renderer;
            this.factory = factory;
            this.version = version;
            this.width = width;
            this.height = height;
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void resize(int w, int h) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            notifyAll();
        }

        void finish() {
            synchronized (this) {
                done = true;
                notifyAll();
            }
            try {
                join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, version >= 2 ? EGL_OPENGL_ES2_BIT : 1,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!egl.eglChooseConfig(display, attribs, configs, 1, numConfigs) || numConfigs[0] == 0) {
                LOGGER.info("no EGL config");
                egl.eglTerminate(display);
                return;
            }
            EGLConfig config = configs[0];
            EGLContext context = factory != null ? factory.createContext(egl, display, config)
                    : egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE});
            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surface, null);
            try {
                if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE
                        || !egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                    LOGGER.info("EGL surface not ready");
                    return;
                }
                GL10 gl = (GL10) context.getGL();
                glRenderer.onSurfaceCreated(gl, config);
                while (true) {
                    int w;
                    int h;
                    boolean changed;
                    synchronized (this) {
                        while (!done && !renderRequested && renderMode == RENDERMODE_WHEN_DIRTY) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                done = true;
                            }
                        }
                        if (done) {
                            break;
                        }
                        renderRequested = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        glRenderer.onSurfaceChanged(gl, w, h);
                    }
                    glRenderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, eglSurface);
                    if (renderMode == RENDERMODE_CONTINUOUSLY) {
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            } finally {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(display, eglSurface);
                }
                if (factory != null) {
                    factory.destroyContext(egl, display, context);
                } else {
                    egl.eglDestroyContext(display, context);
                }
                egl.eglTerminate(display);
            }
        }
    }
}
