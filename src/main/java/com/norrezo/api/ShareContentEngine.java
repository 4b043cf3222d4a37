/*
 * Declares the sharing library's public entry points, implemented by ShareContentEngineImpl and
 * obtained through ShareContentEngineProvider. A ShareContentCallback must be registered first,
 * because the implementation builds its repository there. The remaining methods forward commands,
 * lifecycle events (onStart, onActivityResult, onDestroy) and share-state changes to that
 * repository.
 */
package com.norrezo.api;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

/**
 * @Description: 共享功能库的对外接口api Engine
 */
public interface ShareContentEngine {

    /**
     * 回到共享屏幕界面
     */
    void moveTobackSharingScreen();

    /**
     * 停止共享
     */
    void stopSharingScreen();

    /**
     * 开始双流
     */
    void startDualStream(int mode, int contentType);

    /**
     * 停止双流
     */
    void stopDualStream();

    /**
     * 检查共享屏幕内容是否合法
     */
    void shareSafeCheck(int interval);

    /**
     * 关闭共享安全检查提示Dialog
     */
    void dismissShareSafeDialog();

    /**
     * 是否启用分享屏幕音频功能。
     *
     * @param enable 是否启用，true表示启用，false表示禁用。
     */
    void enableShareScreenAudioCapture(boolean enable);

    /**
     * 关闭共享悬浮窗
     */
    void floatWindowToStopShareScreen();

    /**
     * 悬浮窗--退到后台
     */
    void floatWindowToBackApp();

    /**
     * 注册共享功能库所需要的APP业务层接口
     */
    void registerShareContentCallback(LifecycleOwner lifecycleOwner, ShareContentCallback shareContentCallback);

    /**
     * Returns the most recently registered callback, or null before any registration.
     */
    ShareContentCallback getShareContentCallback();

    /**
     * The state, type, error code and message are passed through unchanged; the implementation
     * drops the call below API 23.
     */
    void onContentShareStateChanged(int state, int type, int errorcode, String errMsg);

    void onStart();

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);


    void onDestroy();
}
