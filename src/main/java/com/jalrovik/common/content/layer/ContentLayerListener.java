/*
 * Callbacks that the content layer's owner implements to receive lifecycle, connection and content
 * events, including annotation snapshots as bitmaps and calls to update the annotation container.
 */
package com.jalrovik.common.content.layer;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

public interface ContentLayerListener {

    void onContentStarted();

    void onBitmapReceived(Bitmap bitmap);

    void onTextReceived(String text);

    void onContentStopped();

    void setSharing(boolean sharing);

    void setRecording(boolean recording);

    void onDataReset();

    void onResumed();

    void onPaused();

    void onDestroyed();

    void onLayoutChanged();

    void onDisplayChanged();

    void onStatusChanged();

    void onReset();

    void onRefresh();

    void onConnected();

    void onDisconnected();

    void onMuted();

    void onFocusChanged();

    void onVisibilityChanged();

    void onUpdated();

    /**
     * b is the shared-image visibility; ShareContentView passes its activity and annotation
     * container each time that changes.
     */
    void updateAnnotationContainer(LifecycleOwner owner, ViewGroup container, boolean b);

    void onCleared();
}
