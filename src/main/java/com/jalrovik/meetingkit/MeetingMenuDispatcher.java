package com.jalrovik.meetingkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.utils.permission.OverlayPermissionHelper;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuListener;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowManager;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

/**
 * Forwards meeting menu actions to the meeting activity and the RTC engine.
 */
public class MeetingMenuDispatcher implements MeetingMenuListener {

  private final MeetingMenuController menuPresenter;
  private final FragmentActivity activity;
  private final ActivityEventCodes meetingActivity;
  private final MeetingPreferences userStore;
  private final MeetingEngine meetingManager;
  private final MeetingViewModel viewModel;

  /**
   * Builds every collaborator from the activity and registers this object as the controller's
   * listener last, so all final fields are set before the controller can call back.
   */
  public MeetingMenuDispatcher(FragmentActivity activity, ActivityEventCodes activityEventCodes) {
    this.activity = activity;
    this.meetingActivity = activityEventCodes;
    // ViewModelProvider keyed to the activity returns the activity-scoped MeetingViewModel, the
    // same instance the other bridges built on this activity get.
    this.viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    this.menuPresenter = new MeetingMenuControllerProvider().provide(activity);

    this.meetingManager = new MeetingEngineProvider().provide(activity);
    // Preferences are opened per user, keyed by the user id as a string.
    // getCallback().getUserInfo() must already be available when the dispatcher is built.
    this.userStore = new MeetingPreferences(activity,
        String.valueOf(meetingManager.getCallback().getUserInfo().userId));

    menuPresenter.setListener(this);
  }

  public void attachToActivity(FragmentActivity activity) {
    menuPresenter.attachToActivity(activity);
  }

  public void addMenuView(FragmentActivity activity, ViewGroup parent, int gravity) {
    menuPresenter.addMenuView(activity, parent, gravity);
  }

  public void setMenuVisible(FragmentActivity activity, boolean visible) {
    menuPresenter.setMenuVisible(activity, visible);
  }

  @Override
  public void changeAudioState(boolean openAudio) {
    // Most menu actions become numeric event codes handled by the activity. When a target state is
    // needed, it travels in the bundle under a fixed key that the receiver reads.
    Bundle data = new Bundle();
    data.putBoolean("key_audio_state", openAudio);
    meetingActivity.handleEvent(232, data);
  }

  @Override
  public void changeVideoState(boolean openVideo) {
    Bundle data = new Bundle();
    data.putBoolean("key_video_state", openVideo);
    meetingActivity.handleEvent(9, data);
  }

  @Override
  public void startShareScreen() {
    Bundle data = new Bundle();
    // Screen sharing started from the menu always sets key_disableRecord to true.
    data.putBoolean("key_disableRecord", true);
    meetingActivity.handleEvent(5, data);
  }

  @Override
  public void openCamera() {
    meetingActivity.handleEvent(53, null);
  }

  @Override
  public void closeCamera() {
    meetingActivity.handleEvent(51, null);
  }

  @Override
  public void showBeauty() {
    meetingActivity.handleEvent(40, null);
  }

  @Override
  public void hideMine() {
    meetingActivity.handleEvent(54, null);
  }

  @Override
  public void switchToFloatWindow() {
    // Without overlay permission, this only shows the permission dialog. After granting, the user
    // has to trigger the action again.
    if (OverlayPermissionHelper.getInstance().canDrawOverlays(activity)) {
      try {
        // The meeting is sent to the background by launching the home screen as a new task. Event
        // 48 is sent only if that launch succeeds.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        meetingActivity.handleEvent(48, null);
      } catch (ActivityNotFoundException e) {
        // If no home activity resolves, event 48 is skipped and the meeting stays in front.
        e.printStackTrace();
      }
    } else {
      FloatWindowManager.showRequestPermissionDialog(activity);
    }
  }

  @Override
  public void disableMic() {
    meetingActivity.handleEvent(220, null);
  }

  @Override
  public void setToLandscape() {
    meetingActivity.handleEvent(59, null);
  }

  @Override
  public void setToPortrait() {
    meetingActivity.handleEvent(52, null);
  }

  @Override
  public void switchToDefaultLayout() {
    meetingActivity.handleEvent(105, null);
  }

  @Override
  public void switchToWindowLayout() {
    meetingActivity.handleEvent(3, null);
  }

  @Override
  public void showSlideButton() {
    meetingActivity.handleEvent(27, null);
  }

  @Override
  public void sendRtmpCommand() {
    meetingActivity.handleEvent(227, null);
  }

  @Override
  public void switchToCustomDeskLayout() {
    meetingActivity.handleEvent(42, null);
  }

  @Override
  public void switchToFourWindowsLayout() {
    meetingActivity.handleEvent(219, null);
  }

  /**
   * Menu items with no action need no handling here.
   */
  @Override
  public void onNoAction() {

  }

  @Override
  public void unmuteVideo(){
    meetingActivity.handleEvent(238, null);
  }

  @Override
  public void call() {
    meetingActivity.handleEvent(49, null);
  }

  @Override
  public void switchToAutoLayout() {
    meetingActivity.handleEvent(25, null);
  }

  /**
   * Leaving goes straight to the RTC engine and bypasses the activity's event codes, unlike
   * hangUp.
   */
  @Override
  public void leaveMeeting() {
    XYRTCEngineProvider.getEngine().leaveMeeting();
  }

  @Override
  public void showMoreBeauty() {
    meetingActivity.handleEvent(41, null);
  }

  @Override
  public void switchToSpeaker() {
    // The device number matches the isXxxOutput checks below: 0 speaker, 1 Bluetooth, 2 headset.
    // The engine switches first, then the host callback is told.
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(0);
    meetingManager.getCallback().onSwitchToSpeaker();
  }

  @Override
  public void switchSpeakerInput() {
    meetingActivity.handleEvent(4, null);
  }

  @Override
  public void dispatchEvent31() {
    meetingActivity.handleEvent(31, null);
  }

  @Override
  public void switchCamera() {
    meetingActivity.handleEvent(55, null);
  }

  @Override
  public boolean isConferenceDetailNotShowed() {
    return userStore.isConferenceDetailNotShowed();
  }

  @Override
  public void hangUp() {
    meetingActivity.handleEvent(101, null);
  }

  @Override
  public void createFloatWindow() {
    meetingActivity.handleEvent(30, null);
  }

  @Override
  public void switchToBluetooth() {
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(1);
    meetingManager.getCallback().onSwitchToBluetooth();
  }

  @Override
  public void showAttendeeWindow() {
    meetingActivity.handleEvent(62, null);
  }

  @Override
  public void showEndDialog() {
    meetingActivity.handleEvent(57, null);
  }

  @Override
  public void onCustomMenuClick() {
    meetingManager.getCallback().onCustomMenuClick(activity);
  }

  @Override
  public void switchSpeaker() {
    meetingActivity.handleEvent(240, null);
  }

  @Override
  public void startMultiContentSharing() {
    meetingActivity.handleEvent(8, null);
  }

  @Override
  public void switchToExplicitLayout() {
    meetingActivity.handleEvent(221, null);
  }

  @Override
  public void switchToFullScreenLayout() {
    meetingActivity.handleEvent(222, null);
  }

  @Override
  public void hideSelfView() {
    meetingActivity.handleEvent(54, null);
  }

  @Override
  public void unmuteAudio() {
    meetingActivity.handleEvent(239, null);
  }

  @Override
  public void muteAll() {
    meetingActivity.handleEvent(234, null);
  }

  @Override
  public void switchToGalleryLayout() {
    meetingActivity.handleEvent(32, null);
  }

  /**
   * Output codes: 0 speaker, 1 Bluetooth, 2 headset, 3 file. Any other value makes all four checks
   * return false.
   */
  @Override
  public boolean isHeadsetOutput(int speaker_output) {
    return 2 == speaker_output;
  }

  @Override
  public boolean isFileOutput(int speaker_output) {
    return 3 == speaker_output;
  }

  @Override
  public boolean isBluetoothOutput(int speaker_output) {
    return 1 == speaker_output;
  }

  @Override
  public boolean isSpeakerOutput(int speaker_output) {
    return speaker_output == 0;
  }

  @Override
  public boolean isBlueToothConnected() {
    return XYRTCEngineProvider.getEngine().isBlueToothConnected();
  }

  @Override
  public void switchToLimitResolutionLayout() {
    meetingActivity.handleEvent(226, null);
  }

  @Override
  public void openChat() {
    meetingActivity.handleEvent(39, null);
  }

  @Override
  public void showVideoMatrix() {
    meetingActivity.handleEvent(233, null);
  }

  @Override
  public void switchToAutoContentLayout() {
    meetingActivity.handleEvent(215, null);
  }

  @Override
  public void requestAudioPermission(PermissionCallback callback) {
    // The requesting flag is set before the system request and cleared inside the result callback,
    // before the caller's callback runs, so the caller already sees it cleared. If no result ever
    // arrives, the flag stays true.
    viewModel.setRequestingAudioPermission(true);
    PermissionUtils2.requestAudioPermission(activity, permission -> {
      viewModel.setRequestingAudioPermission(false);
      callback.onResult(permission);
    });
  }

  @Override
  public void requestCameraPermission(PermissionCallback callback) {
    viewModel.setRequestingCameraPermission(true);
    PermissionUtils2.requestCameraPermission(activity, permission -> {
      viewModel.setRequestingCameraPermission(false);
      callback.onResult(permission);
    });
  }

  @Override
  public void requestStoragePermission(PermissionCallback callback) {
    viewModel.setRequestingStoragePermission(true);
    PermissionUtils2.requestStoragePermission(activity, permission -> {
      viewModel.setRequestingStoragePermission(false);
      callback.onResult(permission);
    });
  }

  @Override
  public void onConferenceDetailShowed() {
    // Written to the per-user store that isConferenceDetailNotShowed reads, so the change applies
    // to this user only.
    userStore.setConferenceDetailShowed(true);
  }

  @Override
  public void toggleLayoutError() {
    meetingActivity.handleEvent(33, null);
  }

  @Override
  public void switchToHeadset() {
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(2);
    meetingManager.getCallback().onSwitchToHeadset();
  }

  @Override
  public void changeCameraSource() {
    meetingActivity.handleEvent(19, null);
  }

  @Override
  public void showAudioDeviceList() {
    meetingActivity.handleEvent(7, null);
  }

  @Override
  public void getFileList() {
    meetingActivity.handleEvent(237, null);
  }

  @Override
  public void startCvbShare() {
    meetingActivity.handleEvent(103, null);
  }

  /** The meeting screen adds the menu bar to its menu container and later shows it. */
  public void attach(FragmentActivity activity, ViewGroup parent, int gravity) {
    addMenuView(activity, parent, gravity);
  }

  public void show(FragmentActivity activity) {
    attachToActivity(activity);
  }
}
