package com.live.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * Entry point of the live module, obtained through LiveEngineProvider. It holds the host callback
 * and shows or hides the live page inside a host container.
 */
public interface LiveEngine {
    /**
     * 获取直播回调对象
     *
     * @return LiveCallback
     */
    LiveCallback getLiveCallback();

    /**
     * 注册 观看直播回调 监听
     *
     * @param callback LiveCallback
     */
    void registerLiveCallback(LifecycleOwner lifecycleOwner, LiveCallback callback);

    /**
     * 显示/隐藏 直播页面
     *
     * @param activity 当前 Activity
     * @param parent   需要隐藏显示的父 FragmentLayout
     * @param show     是否显示
     */
    void showOrHideLive(FragmentActivity activity, ViewGroup parent, boolean show);
}
