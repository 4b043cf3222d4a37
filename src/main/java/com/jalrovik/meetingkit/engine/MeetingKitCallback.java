package com.jalrovik.meetingkit.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;

import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;

/**
 * 对外暴露的接口
 */
public interface MeetingKitCallback extends BuriedListener, TimeListener {


  /**
   * 重置会议相关参数
   */
  void resetMeeting();

  /**
   * @return Token
   */
  String getToken();

  /**
   * @param callActivity 跳转的Activity
   * @param intent       附带参数信息
   * @see MeetingEngine#startMeetingWithIntent(Activity, Intent)
   */
  void startMeetingWithIntent(Activity callActivity, Intent intent);

  /**
   * This interface extends BuriedListener and TimeListener, so an implementation must also supply
   * every onBuried method and onTimeChanged.
   */
  void attachContext(Context newBase);

  /**
   *
   * @param host             交互的activity
   * @param callMeetingParam 入会需要的参数
   * @param audioOpen        是否开启音频
   * @param videoOpen        是否开启视频
   */
  void joinMeeting(FragmentActivity host, CallMeetingParam callMeetingParam, boolean audioOpen, boolean videoOpen);

  /**
   *
   * @param host         交互的 activity
   * @param newConfig 需要转发的 config 信息
   */
  void onConfigChanged(FragmentActivity host, Configuration newConfig);

  /**
   *
   * @param activity    交互的activity
   * @param invitation  邀请信息数据
   * @param isAutoCall  是否自动呼叫
   */
  void handleInvitation(FragmentActivity activity, InvitationInfo invitation, boolean isAutoCall);

  /**
   *
   * @param host   交互的 activity
   * @param url    地址
   */
  void enterByUri(FragmentActivity host, String url);

  /**
   *
   * @param host     交互的activity
   * @param confId   会议Id 非会议号
   * @param confPwd  会议密码
   */
  void enterByPassword(FragmentActivity host, String confId, String confPwd);

  /**
   *
   * @param activity     交互的activity
   * @param phone        号码
   * @param isVideoOpen  是否开启视频
   * @param isAudioOpen  是否开启音频
   */
  void callInWithFlags(FragmentActivity activity, String phone ,boolean isVideoOpen ,boolean isAudioOpen);

  /**
   *
   * @param host         交互的activity
   * @param isVideoOpen  是否开启视频
   */
  void setCameraState(FragmentActivity host, boolean isVideoOpen);

  /**
   *
   * @param activity    交互的activity
   * @param type        分享的类型
   * @param bitmap      图片
   * @param isLive      是否是直播
   * @param uri         分享连接
   * @param password    分享密码
   * @param shareUrl    分享的地址
   */
  void shareContent(FragmentActivity activity, int type, Bitmap bitmap, boolean isLive, String uri, String password, String shareUrl);

  /**
   * 会议中的状态 ，是否在共享 是否开启视频 是否开启音频  ...
   *
   * @param info 共享信息
   */
  void onMeetingState(MeetingStateInfo info);

  /**
   * 设置token
   *
   * @param token 需要保存的Token
   */
  void setToken(String token);

  /**
   * 清除 模块之间的共享的一些数据
   */
  void clearState();

  /**
   *
   * @param base 保底的配置 context信息
   * @return     返回Application 的上下文
   */
  @NonNull
  Context getAppContext(Context base);

  /**
   * 添加人员布局
   * @param activity 交互的activity
   * @return      会议AddMoreManager 布局
   */
  AddMoreManager getAddMoreDialog(FragmentActivity activity);

  /**
   *
   * @param activity    交互的activity
   * @param fragmentId  需要Fragment的 Id
   */
  void showPanel(FragmentActivity activity, String fragmentId);


  /**
   * @param key  键
   * @return     值
   */
  @NonNull
  String getCachedString(String key);

  /**
   *
   * @param activity 交互的 activity
   * @param tag      传入的Tag
   */
  void removeTag(FragmentActivity activity, String tag);

  /**
   *
   * @param activity  交互的activity 隐藏所有的布局
   */
  void hidePanel(FragmentActivity activity);

  /**
   *
   * @param host  交互的activity
   * @param uri   地址
   */
  void openUrl(FragmentActivity host, String uri);

  /**
   * 释放资源，退出会议
   */
  void release();

  /**
   *
   * @param host   交互的 activity
   */
  void dismissPanel(FragmentActivity host);

  /**
   * 设置会议静音模式
   *
   * @param mute
   */
  void setMuted(boolean mute);

  /**
   * 由onResume 透传的方法
   */
  void onResumeState();

  /**
   *
   * @return 是否初始化
   */
  boolean isReady();

  /**
   * 设置隐藏面板
   */
  void setHidden(boolean hide);

  /**
   *
   * @return 获取会议号
   */
  String getConfId();

  /**
   *
   * @return 获取当前Token
   */
  String getTokenValue();

  /**
   * 获取消息
   * @param confId               会议ID
   * @param password             密码
   * @param name                 用户名
   * @param hasChatOption        是否允许聊天
   * @param confPwd              会议密码
   */
  String getChatWsUrl(String confId, String password, String name, boolean hasChatOption, String confPwd);

  UserInfo getUserInfo();

  /**
   * token 刷新成功
   *
   * @param tokenInfo Token信息
   */
  void onRefreshTokenSuccess(TokenInfo tokenInfo);

  /**
   * activity is non-null by contract. bitmap carries no annotation, so implementations should be
   * ready for null.
   */
  void shareImageToWx(@NonNull FragmentActivity activity, Bitmap bitmap, boolean isCover);

  String getUserInfoStr();

  MeetingKitUiConfig getUiConfig();

  /**
   * Distinct from isReady: that one reports initialisation, this one reports an active meeting.
   */
  boolean isInMeeting();

  // Host actions and texts the meeting screens ask for

  void updateCallState(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean audioMute, boolean videoMute);

  void onMakeCall(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean audioMute, boolean videoMute);

  void onGuideCallCanceled(FragmentActivity activity);

  void enterMeeting(FragmentActivity activity, boolean videoMute);

  void backToMeeting(FragmentActivity activity);

  void goNetworkUnavailableActivity(FragmentActivity activity, Intent intent);

  /**
   * Text shown for a call-center status.
   */
  String getStatusTip(String status);

  /**
   * Translated text for a key pushed by the meeting (e.g. a danmaku message).
   */
  String getI18nText(String i18nKey);

  String getLivePageUrl();

  String getWebPageUrl();

  void copyMeetingNumber(FragmentActivity activity, String scheduledEventId, String meetingNumber);

  void copyShareLink(FragmentActivity activity, String shareUrl);

  void onShareLinkCopied();

  void openMeetingWebPage(FragmentActivity activity, String url);

  void openWebPage(FragmentActivity activity, String url);

  void openWebPageInDialog(FragmentActivity activity, String url);

  void showWebPage(FragmentActivity activity, String url, boolean showRefreshIcon, boolean showMirrorIcon);

  void showCameraSettings();

  void closeSettings();

  void refreshAll();

  void endSession();

  void setMicEnabled(boolean enabled);

  void onCustomMenuClick(FragmentActivity activity);

  void onSwitchToSpeaker();

  void onSwitchToHeadset();

  void onSwitchToBluetooth();

  void onPageSelected(int page);

  void onShareScreenStopped();

  void onWhiteboardStarted();

  void onDanmakuPushed();

  void reportFaceEvent();

  void refresh();

  void setRecording(boolean recording);

  // Waiting room buttons

  void onAudioButtonClick(boolean audioMuted);

  void onVideoButtonClick(boolean videoMuted);

  void onChatButtonClick();

  void onLeaveButtonClick();

  // Meeting screen events and host pages (JalrovikMeetingActivity, VideoPreviewActivity)

  /**
   * Leaves the meeting screen; the host closes it and clears its meeting state.
   */
  void exitMeeting(Activity activity);

  /**
   * Whether an open content page is closed before the live page shows over it.
   */
  boolean shouldClosePage();

  void setOverlayShowing(boolean showing);

  /**
   * The meeting left the hold (waiting) state with the given join type and mute states.
   */
  void onHoldFinished(String callJoinType, boolean audioMute, boolean videoMute);

  void onWhiteboardChanged(String sessionId, boolean open);

  /**
   * An invitation received in the meeting was accepted, rejected or (missed true) not answered.
   */
  void onInvitationHandled(FragmentActivity activity, InvitationInfo invitation, boolean missed);

  void onMissedCall(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean incoming, boolean noInvitation);

  /**
   * Text shown for a recording failure reason.
   */
  String getRecordingErrorText(String reason);

  void onTokenInvalid(Context context);

  void onUiDisplayChanged(String uiDisplay);

  void onFaceRecognizeChanged(boolean enabled);

  void onShareClicked();

  void onLanguageClicked();

  void onAudioCaptureClicked();

  String getFeedbackUrl();

  /**
   * Joins the meeting with this number from a page shown in the meeting kit.
   */
  void joinMeeting(FragmentActivity activity, String meetingNumber, boolean audioMuted, boolean videoMuted);

  void openLinkInBrowser(FragmentActivity activity, String url);

  void dialNumber(FragmentActivity activity, String number);
}
