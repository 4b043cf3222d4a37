/*
 * Public contract of the annotation module. A host registers a callback, forwards received
 * whiteboard messages, attaches or detaches a container, and reports layout and content bounds. It
 * also opens or closes a screen-share float window and tells it about orientation changes.
 * AnnotationEngineProvider supplies the implementation.
 */
package com.annotation.api;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public interface AnnotationEngine {

    /**
     * 注册AnnotationCallback
     * @param callback
     */
    void registerAnnotationCallback(FragmentActivity activty,AnnotationCallback callback);

    /**
     * 标注收到的信息
     */
    void onAnnotationMsgReceived(WhiteBoardInfo info);

    void resetAnnotation();

    void resetAnnotationToolbar();

    void setShowingAnnotation(boolean isShowingAnnotation);

    boolean isAnnotationing();

    /**
     * With add true the container is attached, and with false it is detached; the shown
     * implementation casts owner to Context.
     */
    void updateAnnotationContainer(LifecycleOwner owner, ViewGroup actionInterceptor, boolean add);

    AnnotationCallback getAnnotationCallback();

    void layoutAnnotationView(int visibility, int left, int top, int right);

    void updateContentSize(int left, int top, int width, int height);

    void createShareScreenFloatWindow(Context context);

    void closeShareScreenFloatWindow();

    void orientationChanged(boolean landScape);

    void stopShareScreen();

}
