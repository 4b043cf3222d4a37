/*
 * Implements AnnotationEngine by forwarding calls to two collaborators: an AnnotationRepository
 * created at callback registration, and a ScreenShareFloatWindowManager created on demand for
 * screen sharing. Pen type and color pass from one to the other when the float window opens and
 * closes, so the chosen pen carries over. Incoming whiteboard messages go to both collaborators.
 */
package com.annotation.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.annotation.helper.AnnotationRepository;
import com.annotation.sharescreen.ScreenShareFloatWindowManager;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public class AnnotationEngineImpl implements AnnotationEngine{

    /**
     * Null until registerAnnotationCallback runs; every method except updateAnnotationContainer
     * checks it before use.
     */
    private AnnotationRepository annotationView;

    private AnnotationCallback callback;

    /**
     * Non-null only between createShareScreenFloatWindow and the next closeShareScreenFloatWindow
     * or stopShareScreen.
     */
    private ScreenShareFloatWindowManager shareScreenFloatWindow;

    @Override
    public void registerAnnotationCallback(FragmentActivity activity, AnnotationCallback callback) {
        this.callback = callback;
        annotationView = new AnnotationRepository(activity);
    }

    @Override
    public void onAnnotationMsgReceived(WhiteBoardInfo info) {
        if(annotationView != null) {
            annotationView.handleWhiteBoardInfo(info);
        }
        if(shareScreenFloatWindow != null){
            shareScreenFloatWindow.onWhiteBoardInfo(info);
        }
    }

    @Override
    public void resetAnnotation() {
        if (annotationView != null) {
            annotationView.resetAnnotation();
        }
    }

    @Override
    public void resetAnnotationToolbar() {
        if (annotationView != null) {
            annotationView.resetMarkbar();
        }
    }

    @Override
    public void setShowingAnnotation(boolean isShowingAnnotation) {
        if (annotationView != null) {
            annotationView.setAnnotationShowing(isShowingAnnotation);
        }
    }

    @Override
    public boolean isAnnotationing() {
        if (annotationView == null) {
            return false;
        }
        return annotationView.isToolbarMaking();
    }

    @Override
    public void updateAnnotationContainer(LifecycleOwner owner, ViewGroup actionInterceptor, boolean add) {
        if(add){
            annotationView.attach((Context) owner,actionInterceptor);
        }else {
            annotationView.detach(actionInterceptor);
        }
    }

    @Override
    public AnnotationCallback getAnnotationCallback() {
        return callback;
    }

    @Override
    public void layoutAnnotationView(int visibility, int left, int top, int right) {
        if(annotationView != null) {
            annotationView.onLayout(visibility, left, top, right);
        }
    }

    @Override
    public void updateContentSize(int left, int top, int width, int height) {
        if(annotationView != null) {
            annotationView.setContentBounds(left, top, width, height);
        }
    }

    @Override
    public void createShareScreenFloatWindow(Context context) {
        // Created lazily and reused until closeShareScreenFloatWindow or stopShareScreen clears it.
        if(shareScreenFloatWindow == null){
            shareScreenFloatWindow = new ScreenShareFloatWindowManager(context);
        }
        // The repository's pen is copied into the window only when the window is not already
        // showing, so a window that is already visible keeps its own pen.
        if(!shareScreenFloatWindow.isShowing()){
            if(annotationView != null) {
                shareScreenFloatWindow.setPen(annotationView.getPenType(), annotationView.getPenColor());
            }
            shareScreenFloatWindow.show();
        }
    }

    @Override
    public void closeShareScreenFloatWindow() {
        if(shareScreenFloatWindow != null) {
            // Hand the float window's annotation state back to the annotation view
            if(annotationView != null) {
                // The repository takes the window's pen type and color before the views are
                // removed, while the window can still report them.
                annotationView.setPen(shareScreenFloatWindow.getPenType(), shareScreenFloatWindow.getCurrentColor());
            }
            shareScreenFloatWindow.removeViews(true);
            // Clearing the field makes the next createShareScreenFloatWindow build a new manager.
            shareScreenFloatWindow = null;
        }

    }

    @Override
    public void orientationChanged(boolean landScape) {
        if(shareScreenFloatWindow != null){
            // Orientation changes are dropped while no window exists, and a window created later
            // does not receive the earlier orientation.
            shareScreenFloatWindow.setLandscape(landScape);
        }
    }

    @Override
    public void stopShareScreen() {
        // Does nothing when no float window exists. stopAndBack releases the window for good, so
        // the next share creates a new one.
        if(shareScreenFloatWindow != null) {
            shareScreenFloatWindow.stopAndBack();
            shareScreenFloatWindow = null;
        }
    }
}
