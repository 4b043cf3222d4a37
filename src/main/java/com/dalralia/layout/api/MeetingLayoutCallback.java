/*
 * Callbacks the layout module makes into the host app, so the layout code does not depend on the
 * host directly. Through them it asks the host to perform layout requests, add or remove
 * whiteboard and annotation views, forward touches and request microphone permission, and it
 * reports page, pip, fullscreen and content changes back. In the engine implementation,
 * getUserInfo and getAvatarInfo are read as soon as the callback is registered. The scroll,
 * index-tip and page-selection methods are called from pager and indicator events.
 */
package com.dalralia.layout.api;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dalralia.layout.model.AvatarInfo;
import com.dalralia.layout.model.UserInfo;
import com.jalrovik.base.uikit.permission.PermissionCallback;

import io.jalrovik.rtc.model.newlayout.LayoutRequest;

/**
 * Description: 屏蔽上层耦合，将所有耦合逻辑封装回调给上层实现.
 **/

public interface MeetingLayoutCallback {


    void requestLayout(LayoutRequest layoutRequest);

    int getMultipleSharedCount();

    /**
     * 无限翻页
     *
     * @return boolean
     */
    boolean enableInfinitePageFlip();


    /**
     * 打开/关闭标注
     */
    void enableAnnotation(boolean enable);

    /**
     * 正在标注
     *
     * @return boolean
     */
    boolean isAnnotationing();

    /**
     * 添加白板View
     */
    void addWhiteboard(FragmentActivity fragmentActivity, FrameLayout container);

    /**
     * 移除白板View
     */
    void removeWhiteboard(FragmentActivity fragmentActivity, FrameLayout container);

    /**
     * 渲染标注View
     */
    void layoutAnnotationView(int l, int t, int r, int b);

    /**
     * 批注显隐
     */
    void updateAnnotationContainer(LifecycleOwner owner, ViewGroup layoutView, boolean visible);

    /**
     * 更新内容大小
     */
    void updateContentSize(int l,int t,int r,int b);

    /**
     * 处理事件分发
     */
    void dispatchTouchEvent(MotionEvent event);

    /**
     * 更新用户开关音频
     */
    void operateAudio(Bundle bundle);

    /**
     * 展示小窗状态
     */
    void onPipShowing(boolean showing);

    /**
     * 内容变化时回调
     */
    void onContentChanged(long newContentPid, long oldContentPid);


    void  handUp();

    void onCellGroupClicked(View cellGroup);

    /**
     * 是否支持远端人脸检测
     */
    boolean isRemoteFaceDetect();

    void onLockLayoutChanged(long pid);

    /**
     * 是否展示索引提示
     */
    boolean isShowIndexTip();

    /**
     * The engine calls this with false when the index tip image is tapped after the indicator's
     * selection has changed.
     */
    void setShowIndexTip(boolean showIndexTip);

    /**
     * 无法翻页
     */
    void onScrollForbidTurnPage();

    /**
     * Called when the index tip image is tapped, before the pager jumps back to page 1.
     */
    void onScrollSpeakerPage();

    /**
     * 请求麦克权限
     */
    void requestAudioPermission(PermissionCallback callback);

    /**
     * 切换layout页面回调
     */
    void onLayoutPageSelected(int index);

    /**
     * 全屏回调 开始/退出全屏
     */
    void onFullScreenChanged(ViewGroup view);


    /**
     * 获取用户信息
     */
    UserInfo getUserInfo();

    AvatarInfo getAvatarInfo();

}
