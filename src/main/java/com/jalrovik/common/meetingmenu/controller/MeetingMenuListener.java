package com.jalrovik.common.meetingmenu.controller;

import com.jalrovik.base.uikit.permission.PermissionCallback;

/**
 * What the meeting menu (toolbar, more and share dialogs, speaker device list) asks the meeting
 * screen to do. Written from its implementer, com.jalrovik.meetingkit.MeetingMenuDispatcher, which
 * turns most actions into the meeting activity's event codes.
 */
public interface MeetingMenuListener {

  void changeAudioState(boolean openAudio);

  void changeVideoState(boolean openVideo);

  void startShareScreen();

  void openCamera();

  void closeCamera();

  void showBeauty();

  void hideMine();

  void switchToFloatWindow();

  void disableMic();

  void setToLandscape();

  void setToPortrait();

  void switchToDefaultLayout();

  void switchToWindowLayout();

  void showSlideButton();

  void sendRtmpCommand();

  void switchToCustomDeskLayout();

  void switchToFourWindowsLayout();

  void onNoAction();

  void unmuteVideo();

  void call();

  void switchToAutoLayout();

  void leaveMeeting();

  void showMoreBeauty();

  void switchToSpeaker();

  void switchSpeakerInput();

  void dispatchEvent31();

  void switchCamera();

  boolean isConferenceDetailNotShowed();

  void hangUp();

  void createFloatWindow();

  void switchToBluetooth();

  void showAttendeeWindow();

  void showEndDialog();

  void onCustomMenuClick();

  void switchSpeaker();

  void startMultiContentSharing();

  void switchToExplicitLayout();

  void switchToFullScreenLayout();

  void hideSelfView();

  void unmuteAudio();

  void muteAll();

  void switchToGalleryLayout();

  boolean isHeadsetOutput(int speaker_output);

  boolean isFileOutput(int speaker_output);

  boolean isBluetoothOutput(int speaker_output);

  boolean isSpeakerOutput(int speaker_output);

  boolean isBlueToothConnected();

  void switchToLimitResolutionLayout();

  void openChat();

  void showVideoMatrix();

  void switchToAutoContentLayout();

  void requestAudioPermission(PermissionCallback callback);

  void requestCameraPermission(PermissionCallback callback);

  void requestStoragePermission(PermissionCallback callback);

  void onConferenceDetailShowed();

  void toggleLayoutError();

  void switchToHeadset();

  void changeCameraSource();

  void showAudioDeviceList();

  void getFileList();

  void startCvbShare();
}
