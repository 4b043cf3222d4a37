/*
 * Keeps one process-wide list of native OpenGL ES 2 renderers keyed by view id and turns that list
 * into engine layout resources. Until init fills the list, lookups return null and the resource
 * lists are empty.
 */
package vulture.module.call.sdk;

import android.os.Environment;

import io.jalrovik.rtc.model.meeting.LayoutResource;

import java.util.ArrayList;
import java.util.List;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

/**
 * OpenGL Render Manager
 */
public class OpenGLRenderManager {
    private static final String TAG = "OpenGLRenderManager";
    private static final int OPENGL_ES_RENDER_COUNT = 9;
    private List<NativeOpenGLES2Renderer> rendererList = new ArrayList<>();

    public static OpenGLRenderManager getInstance() {
        return OpenGLRenderManager.InstanceHolder.INSTANCE;
    }

    private OpenGLRenderManager() {

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization runs only once.
     */
    private static class InstanceHolder {
        private static final OpenGLRenderManager INSTANCE = new OpenGLRenderManager();
    }

    public NativeOpenGLES2Renderer getGLRenderByViewId(int viewId) {

        // A linear scan that returns the first match. If init ran twice and created duplicate ids,
        // the earlier renderer wins.
        for (NativeOpenGLES2Renderer renderer : rendererList) {
            if (renderer.getViewId() == viewId) {
                return renderer;
            }
        }
        return null;
    }

    public int getRenderCount() {
        if (rendererList != null) {
            return rendererList.size();
        }
        return 0;
    }

    /**
     * Builds a fresh list on every call, carrying only the view ids, in list order.
     */
    public ArrayList<LayoutResource> getRenderResources() {
        ArrayList<LayoutResource> layoutResources = new ArrayList<>();
        for (NativeOpenGLES2Renderer renderer : rendererList) {
            LayoutResource layoutResource = new LayoutResource();
            layoutResource.setViewId(renderer.getViewId());
            layoutResources.add(layoutResource);
        }
        return layoutResources;
    }



    public ArrayList<LayoutResource> getRenderResourcesNewsdk() {
        ArrayList<LayoutResource> layoutResources = new ArrayList<>();
        for (NativeOpenGLES2Renderer renderer : rendererList) {
            LayoutResource layoutResource = new LayoutResource();
            layoutResource.setViewId(renderer.getViewId());
            layoutResources.add(layoutResource);
        }
        return layoutResources;
    }





    /**
     * Returns the live list, so changes made by callers affect later lookups and resource lists.
     */
    public List<NativeOpenGLES2Renderer> getRendererList() {
        return rendererList;
    }

    /**
     * Each call appends nine renderers with view ids 0 through 8, all dumping to the same
     * external-storage file. The list is not cleared first.
     */
    public void init() {
        String exDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (int i = 0; i < OPENGL_ES_RENDER_COUNT; i++) {
            NativeOpenGLES2Renderer renderer = new NativeOpenGLES2Renderer();
            renderer.setViewId(i);
            renderer.setDumpFilePath(exDir + "/dumpNV12.yuv");
            rendererList.add(renderer);
        }
    }
}
