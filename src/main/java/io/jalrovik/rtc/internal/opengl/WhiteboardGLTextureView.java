/*
 * A GLTextureView subclass that offers only the two base constructors and installs no renderer or
 * context factory itself. Its nested EGLContextFactory and Renderer are non-static inner classes,
 * so they must be created through an instance of this view (view.new Renderer()) before being
 * handed to the view's setters.
 */
package io.jalrovik.rtc.internal.opengl;

import android.content.Context;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class WhiteboardGLTextureView extends GLTextureView {
    public WhiteboardGLTextureView(Context context) {
        super(context);
    }

    public WhiteboardGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class EGLContextFactory implements GLTextureView.EglContextFactory {


        @Override
        public EGLContext createContext(EGL10 egl10, EGLDisplay eglDisplay, EGLConfig eglConfig) {
            return null;
        }

        @Override
        public void destroyContext(EGL10 egl10, EGLDisplay eglDisplay, EGLContext eglContext) {

        }
    }

    public class Renderer implements GLTextureView.Renderer{


        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int i, int i1) {

        }

        @Override
        public void onDrawFrame(GL10 gl10) {

        }
    }

}
