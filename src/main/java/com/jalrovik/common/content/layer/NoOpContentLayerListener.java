/*
 * Implements every ContentLayerListener method with an empty body and serves as the default
 * listener, so calls made when no real listener is registered do nothing. getInstance creates one
 * shared instance on first use.
 */
package com.jalrovik.common.content.layer;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public class NoOpContentLayerListener implements ContentLayerListener {

    private static NoOpContentLayerListener instance;

    /**
     * Protected, so subclasses can extend it and override only the callbacks they need, while code
     * outside the package obtains it through getInstance.
     */
    protected NoOpContentLayerListener() {

    }

    public static NoOpContentLayerListener getInstance(){
        // Created on the first call and the same object returned on every later call.
        if(instance == null){
            instance = new NoOpContentLayerListener();
        }
        return instance;
    }

    @Override
    public void onContentStarted() {

    }

    /**
     * Bitmaps from ShareContentView's capture loop arrive here when no listener is set and are
     * left untouched.
     */
    @Override
    public void onBitmapReceived(Bitmap bitmap) {

    }

    @Override
    public void onTextReceived(String text) {

    }

    @Override
    public void onContentStopped() {

    }

    @Override
    public void setSharing(boolean sharing) {

    }

    @Override
    public void setRecording(boolean recording) {

    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onLayoutChanged() {

    }

    @Override
    public void onDisplayChanged() {

    }

    @Override
    public void onStatusChanged() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onMuted() {

    }

    @Override
    public void onFocusChanged() {

    }

    @Override
    public void onVisibilityChanged() {

    }

    @Override
    public void onUpdated() {

    }

    @Override
    public void updateAnnotationContainer(LifecycleOwner owner, ViewGroup container, boolean visible) {

    }

    @Override
    public void onCleared() {

    }
}
