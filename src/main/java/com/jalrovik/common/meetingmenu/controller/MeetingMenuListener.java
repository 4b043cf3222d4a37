package com.jalrovik.common.meetingmenu.controller;

import com.jalrovik.base.uikit.permission.PermissionCallback;

/**
 * What the meeting menu (toolbar, more and share dialogs, speaker device list) asks the meeting
 * screen to do. Implemented by com.jalrovik.meetingkit.MeetingMenuDispatcher, which turns most
 * actions into the meeting activity's event codes; the names are the menu views' own.
 */
public interface MeetingMenuListener {

  void muteAudio(boolean mute);

  void muteVideo(boolean mute);

  void startRecord();

  void onMoreClick();

  void handUp();

  void onHoldMeetingClick();

  void onToolbarInit();

  void onFloatCellClick();

  void changeLanguage();

  void toggleFace();

  void cancelRequestSpeak();

  void saveDump();

  void onEndCall();

  void shareScreen();

  void toggleFecc();

  void switchToCustomDeskLayout();

  void openChat();

  void onMenuCancelled();

  void toggleAnnotation();

  void togglePip();

  void toggleAudioOnly();

  void leaveMeeting();

  void shareImage();

  void switchToSpeaker();

  void switchSpeakerInput();

  void startWhiteboard();

  void openSettings();

  boolean shouldShowDetailGuide();

  void showStats();

  void stopShareScreen();

  void switchToBluetooth();

  void showAttendeeWindow();

  void toggleLock();

  void onCustomMenuClick();

  void switchSpeaker();

  void switchCamera();

  void saveVideoDump();

  void switchToFullScreenLayout();

  void hideSelfView();

  void exchangeOrientation();

  void toggleKeyboard();

  void stopWhiteboard();

  boolean isWiredHeadset(int speaker_output);

  boolean isEarpiece(int speaker_output);

  boolean isBluetooth(int speaker_output);

  boolean isSpeaker(int speaker_output);

  boolean isBlueToothConnected();

  void saveAudioDump();

  void showFecc();

  void onNetworkStateClick();

  void onShareClick();

  void requestAudioPermission(PermissionCallback callback);

  void requestCameraPermission(PermissionCallback callback);

  void requestStoragePermission(PermissionCallback callback);

  void onDetailGuideShown();

  void requestSpeak();

  void switchToEarpiece();

  void showConferenceDetail();

  void inviteParticipants();

  void getFileList();

  void showRoster();

  void toggleSpecialEffects();

  void sharePhoto();

  void stopShareImage();

  void stopRecord();

  void cancel();

  /** The more menu's rename item: the user's name in this meeting. */
  void rename();

  /** The more menu's subtitle item: the subtitle language (or none). */
  void toggleSubtitle();

  /** The share menu's capture item (after the shutter sound). */
  void captureScreen();

  /** The toolbar's end-call button while the user is speaking. */
  void onEndCallWhileSpeaking();
}
