/*
 * Facade contract for the meeting layout. The host first inserts the layout into its view
 * hierarchy with addMeetingLayoutGroup and registers a MeetingLayoutCallback. It then pushes
 * conference state in (local and remote video infos, mute flags, network, chairman, sort info,
 * page counts) and reads back page, content and pip state. In the implementation shown, almost
 * every method delegates to a pager, adapter or page indicator that exists only after
 * addMeetingLayoutGroup, so that call has to come first. The callback must be registered before
 * any page scroll, page selection or tap on the index tip, because those events call it.
 */
package com.dalralia.layout.api;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;

/**
 * 会议布局引擎
 */
public interface MeetingLayoutEngine {

    /**
     * 把布局插入界面布局中
     */
    void addMeetingLayoutGroup(AppCompatActivity activity, ViewGroup viewGroup);

    /**
     * 获取当前内容视图pid
     */
    long getContentPid();

    /**
     * 获取当前布局视图指示下标
     */
    int getCurrentLayoutPage();

    /**
     * 获取当前布局视图总页数
     */
    int getLayoutPageCount();

    /**
     * 获取本地视频画面信息
     */
    VideoInfo getLocalVideoInfo();

    /**
     * 获取锁定视频流的pid
     */
    long getLockedPid();

    /**
     * 获取会议布局的回调实现
     */
    MeetingLayoutCallback getMeetingLayoutCallback();

    /**
     * 获取本地视频预览界面左边在父view中的位置
     */
    int getThumbnailLeft();

    /**
     * 获取本地视频预览界面顶部在父view中的位置
     */
    int getThumbnailTop();

    /**
     * 当前是否是横向布局
     */
    boolean isLandscape();

    /**
     * 是否正在显示小窗
     */
    boolean isShowingPip();

    /**
     * 销毁布局
     */
    void onDestroy();

    /**
     * 分页时是否滑动过
     */
    boolean pagerIndicatorHasScroll();

    /**
     * 注册会议布局回调实现
     */
    void registerMeetingLayoutCallback(LifecycleOwner owner, MeetingLayoutCallback meetingLayoutCallback);

    /**
     * 更新界面布局
     */
    void requestLayout();

    /**
     * 设置当前为音频模式
     */
    void setAudioOnlyMode(boolean audioMode);

    /**
     * 设置布局页面是否可滑动
     */
    void setCallScrollLayoutPage(boolean scroll);

    /**
     * 设置当前会议的主席方URi
     */
    void setChairmanUri(String chairmanUri);

    /**
     * 设置多会场信息
     */
    void setConferenceInfo(ConferenceInfo conferenceInfo);

    /**
     * 设置当前页索引
     */
    void setCurrentLayoutPage(int page);

    /**
     * 设置当前布局类型最大显示画面数量
     */
    void setDisplayableEpCount(int displayableEpCount);

    /**
     * 设置是否是横向布局
     */
    void setLandscape(boolean landscape);

    /**
     * 设置本地视频画面信息
     */
    void setLocalVideoInfo(VideoInfo videoInfo);

    /**
     * 设置静音状态
     */
    void setMuteLocalAudio(boolean muteAudio, String uri);

    /**
     * 设置视频禁用状态
     */
    void setMuteLocalVideo(boolean muteVideo, String uri);

    /**
     * The implementation passes the same flag to the pager, the page indicator and the adapter, so
     * all three switch into or out of this mode together; setCallScrollLayoutPage, by contrast,
     * changes only the pager.
     */
    void setOnlyCanScrollDriveMode(boolean onlyCanScrollDriveMode);

    /**
     * 设置页码指示隐藏/显示
     */
    void setPagerIndicatorVisible(boolean visible);

    /**
     * 设置远端网络状态
     */
    void setRemoteNetwork(ReceiveRemoteNetwork network);

    /**
     * 设置远端画面信息
     */
    void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos, boolean hasFocus, boolean showPip);

    /**
     * 设置小窗显示状态
     */
    void setShowingPip(boolean showingPip);

    /**
     * 设置用户自定义布局信息
     */
    void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo);

    /**
     * 设置工具栏高度
     */
    void setToolbarHeight(int top);

    /**
     * 设置是否禁用预览功能
     */
    void setVideoPreView(Boolean isPreview);

    /**
     * 设置本地视频画面显示状态面部点
     */
    void showFaceView(List<FaceView> faceViewList);

    /**
     * 启动白板
     */
    void startWhiteboard();

    /**
     * 关闭白板
     */
    void stopWhiteboard();

    /**
     * 解锁布局
     */
    void unlockLayout();

    /**
     * 设置参会者昵称
     */
    void updateDisplayName(String displayName);

    /**
     * 更新布局viewPager总页数
     */
    void updateLayoutPageCount(int pageCount);

    /**
     * 设置参会者头像地址
     */
    void updateRemoteProfilePicture(String uri, String remoteProfilePicture);
}
