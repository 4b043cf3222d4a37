/*
 * Declares the analytics hooks a meeting host implements, one method per tracked user action, plus
 * one shared parameter map. Because buriedParams is an interface field, it is a single static map
 * shared by every implementer and by BuriedTracker. BuriedTracker's methods clear and refill that
 * map before each report, so its contents hold only until the next tracker call.
 * MeetingKitCallback extends this interface, so a concrete MeetingKitCallback must implement every
 * hook here.
 */
package com.jalrovik.meetingkit.engine;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public interface BuriedListener {

  /**
   * 事件上报参数
   */
  HashMap<String, Object> buriedParams = new HashMap<>();

  /**
   * 录制会议
   */
  void onBuriedRecord();

  /**
   * 修改名称
   */
  void onBuriedModifyName();

  /**
   * 申请主讲人
   */
  void onBuriedApplySpeaker();

  /**
   * 美颜
   */
  void onBuriedBeauty();

  /**
   * 停止共享
   */
  void onBuriedStopContent();

  /**
   * 翻转屏幕
   */
  void onBuriedRotateScreen();

  /**
   * 翻译
   */
  void onBuriedTranslator();

  /**
   * 白板分享
   */
  void onBuriedWhiteboard();

  /**
   * 聊天
   */
  void onBuriedChat();

  void onBuriedNarrowWindow();

  /**
   * 点击进入会议详情
   */
  void onBuriedConfDetail();

  /**
   * 复制会议链接
   */
  void onBuriedMeetingLinkCopy();

  /**
   * 字幕
   */
  void onBuriedSubtitle();

  /**
   * 点击键盘
   */
  void onBuriedKeyboard();

  /**
   * 人脸识别
   */
  void onBuriedFaceRecognition();

  /**
   *  远程摄像头
   */
  void onBuriedRemoteCamera();

  /**
   * 等待室挂断
   */
  void onBuriedWaitingRoomHangup();

  /**
   * BuriedTracker.trackInfoTab reports tab 0 as meetingInfo and any other value, such as 1 or -1,
   * as networkStatus.
   */
  void onBuriedInfoTab(int tab);

  void onAttachActivity(FragmentActivity activity);

  void onBuriedLockScreen(String sequenceId, boolean locked);

  void onBuriedCallIn(String number, boolean videoOpen, boolean audioOpen);

  void onBuriedAudioMode(boolean isAlone);

  /**
   * In BuriedTracker.trackAudioMute, fromCallback true files the event under sta-msgCallback and
   * false under oper-confOperation, while mute picks audioMute or audioUnmute.
   */
  void onBuriedAudioMute(boolean fromCallback, boolean mute);

  /**
   * 切换布局
   */
  void onBuriedLayoutChanged(int layoutId);

  void onBuriedContentAudio(boolean open);

  /**
   * 设置
   */
  void onBuriedSetting();

  /**
   * BuriedTracker.trackScreenOrientation sends isPortrait true only for orientation 1.
   */
  void onBuriedScreenOrientation(int orientation);

  void onBuriedCameraPreview(boolean open);

  void onBuriedPip();

  void onBuriedVideoMute(boolean mute);

  void onBuriedWaitingRoomChat();

  void onBuriedWaitingRoomAudio(boolean mute);

  void onBuriedWaitingRoomVideo(boolean mute);

  void onBuriedCancelApplySpeaker();

  void onBuriedVideoQuality();

  void onBuriedNetworkDetail();

  void onBuriedFaceRecognitionButton();

  void onBuriedFeedback();

  void onBuriedHangupNormal();

  /** 保存二维码到手机*/
  void onBuriedQrPageSaveAlbum();

  /** 点击分享二维码到微信*/
  void onBuriedQrPageShareWx();

  /**
   * 投屏按钮
   */
  void onBuriedStartDualStream(int type);

  /** 投票（开始投票、发起评价、签到
   *    answer：提问答题
   * ）*/
  void onBuriedVoteStart(int type);

  /** 邀请*/
  void onBuriedInvite();

  void onBuriedMeetingCtrl();

  void onBuriedQrCode();

  /**
   * 点击菜单
   */
  void onBuriedMore();

  /**
   * 网络测试
   */
  void onBuriedNetworkCheck();

  /**
   *  点击视频降噪
   */
  void onBuriedVideoNoise();

  void onBuriedReceiver();

  /**
   * 点击扬声器模式
   */
  void onBuriedSpeaker();

  void onBuriedStopSharing();

  void onBuriedBluetooth();
}
