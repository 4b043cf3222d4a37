package com.live.api;

import com.jalrovik.base.uikit.permission.PermissionCallback;

/**
 * Hooks the live module calls into the host app. LiveRepository calls them through getLiveCallback
 * without a null check, so a callback must be registered before the live page is used.
 */
public interface LiveCallback {
    /**
     * 获取直播接口网关参数
     */
    String getApiGatewayParams();

    /**
     * 获取直播页面地址
     */
    String getLivePageUrl();

    /**
     * 开始观看直播
     *
     * @param cmsAddr: cms 服务地址
     */
    void startWatchLive(String viewId, String cmsAddr);

    /**
     * 结束观看直播
     */
    void stopWatchLive();

    /**
     *  影音分享直播
     *
     * @param shareThumbnail     分享的图标
     * @param shareUrl           分享的URL
     * @param shareTitle         分享的标题
     * @param shareDescription   分享的描述
     * @param shareToTimeline 是否分享至朋友圈
     */
    void watchLiveShare(String shareThumbnail, String shareUrl, String shareTitle, String shareDescription, boolean shareToTimeline);

    /**
     * 相机权限申请
     */
    void requestCameraPermission(PermissionCallback callback);

    /**
     * 存储权限申请/（读、写）
     */
    void requestStoragePermission(PermissionCallback callback);

    /**
     * 调试：音频 dump
     */
    void debugAudioDump();

    /**
     * 显示与会人员
     */
    void debugRosterShow();

    /**
     * 调试：显示统计信息
     */
    void debugStatisticsShow();

    /**
     * 调试：视频 dump
     */
    void debugMediaVideoDump();

    /**
     * 调试：保存 dump
     */
    void debugSaveDump();
}
