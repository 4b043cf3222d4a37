/*
 * Declares what the app layer must supply to the sharing library: starting, feeding and stopping
 * content streams, float window control, return to the meeting screen, permission-tip preferences,
 * annotation and call state. ShareContentEngineImpl receives an implementation through
 * registerShareContentCallback. Among the shown code, it calls closeShareScreenFloatWindow when
 * the float window stops sharing.
 */
package com.norrezo.api;

import android.app.Service;
import android.media.projection.MediaProjection;

import com.jalrovik.base.xyapp.callback.ResponseCallback;

import io.jalrovik.rtc.model.meeting.VideoInfo;

public interface ShareContentCallback {

    void startContentSharing(int streamMode, int contentContentType);

    void stopContentSharing();

    /**
     * Receives one raw frame as a byte array plus its width, height, rotation, format and
     * orientation; the interface itself fixes no encoding or units for these values.
     */
    void shareContent(byte[] data, int w, int h, int rotation, int format, int orientation);

    boolean isFloatCellShow();

    /**
     * 检查敏感词
     */
    void illegalKeywordsApi(ResponseCallback responseCallback);

    /**
     * 回到会议界面
     */
    void backToMeetingActivity(Service service);

    /**
     * 关闭悬浮框
     */
    void closeShareScreenFloatWindow();

    /**
     * 创建悬浮框
     */
    void createShareScreenFloatWindow();

    /**
     * 是否禁止截屏录屏
     */
    boolean isForbidScreenshotRecording();

    void startCaptureContentAudio(MediaProjection mediaProjection);

    void stopCaptureContentAudio();

    /**
     * 屏幕共享时，是否显示系统的提示框
     */
    boolean needShowTipPermissionDialog();


    void saveTipPermissionDialog(boolean noshow);

    /**
     * 停止标注
     */
    void stopAnnotation();

    void requestLayout();

    void handleStopShareScreen();

    /**
     * 获取本地视频信息
     */
    VideoInfo getLocalVideoInfo();

    boolean isInCall();

    /**
     * 通知开启双流
     */
    void onBuriedStartDualStream(int mode);

}
