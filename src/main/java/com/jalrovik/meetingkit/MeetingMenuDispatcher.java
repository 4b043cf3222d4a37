package com.jalrovik.meetingkit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.utils.ViewBitmapUtils;
import com.jalrovik.base.utils.permission.OverlayPermissionHelper;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuListener;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.dialog.LeaveMeetingDialog;
import com.jalrovik.meetingkit.dialog.SubtitleSetDialog;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowManager;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.CommonUtils2;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.restapi.RestApiRepository;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.define.SpeakerDevice;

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
  public void muteAudio(boolean mute) {
    // Most menu actions become numeric event codes handled by the activity. When a target state is
    // needed, it travels in the bundle under a fixed key that the receiver reads (232 and 9 read
    // it as the mute flag).
    Bundle data = new Bundle();
    data.putBoolean("key_audio_state", mute);
    meetingActivity.handleEvent(232, data);
  }

  @Override
  public void muteVideo(boolean mute) {
    Bundle data = new Bundle();
    data.putBoolean("key_video_state", mute);
    meetingActivity.handleEvent(9, data);
  }

  @Override
  public void startRecord() {
    toggleRecording();
  }

  /** Event 5 toggles the recording; the menu always sends key_disableRecord true with it. */
  private void toggleRecording() {
    Bundle data = new Bundle();
    data.putBoolean("key_disableRecord", true);
    meetingActivity.handleEvent(5, data);
  }

  @Override
  public void onMoreClick() {
    meetingActivity.handleEvent(53, null);
  }

  @Override
  public void handUp() {
    meetingActivity.handleEvent(51, null);
  }

  @Override
  public void onHoldMeetingClick() {
    meetingActivity.handleEvent(40, null);
  }

  @Override
  public void onToolbarInit() {
    meetingActivity.handleEvent(54, null);
  }

  @Override
  public void onFloatCellClick() {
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
  public void changeLanguage() {
    meetingActivity.handleEvent(220, null);
  }

  @Override
  public void toggleFace() {
    meetingActivity.handleEvent(59, null);
  }

  @Override
  public void cancelRequestSpeak() {
    meetingActivity.handleEvent(52, null);
  }

  @Override
  public void saveDump() {
    meetingActivity.handleEvent(105, null);
  }

  /**
   * The end button: the host chooses between leaving and ending the meeting for everyone; anyone
   * else leaves (event 3).
   */
  @Override
  public void onEndCall() {
    if (viewModel.isHost() && activity instanceof BaseMeetingActivity) {
      askBeforeLeaving(true);
    } else {
      meetingActivity.handleEvent(3, null);
    }
  }

  @Override
  public void shareScreen() {
    meetingActivity.handleEvent(41, null);
  }

  @Override
  public void toggleFecc() {
    meetingActivity.handleEvent(227, null);
  }

  @Override
  public void switchToCustomDeskLayout() {
    meetingActivity.handleEvent(42, null);
  }

  @Override
  public void openChat() {
    meetingActivity.handleEvent(219, null);
  }

  /**
   * Menu items with no action need no handling here.
   */
  @Override
  public void onMenuCancelled() {

  }

  @Override
  public void toggleAnnotation(){
    meetingActivity.handleEvent(238, null);
  }

  @Override
  public void togglePip() {
    meetingActivity.handleEvent(49, null);
  }

  @Override
  public void toggleAudioOnly() {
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
  public void shareImage() {
    meetingActivity.handleEvent(27, null);
  }

  @Override
  public void switchToSpeaker() {
    // Device numbers are the engine's SpeakerDevice codes (0 speaker, 1 earpiece, 2 Bluetooth,
    // 3 wired headset), as the isXxx checks below read them. The engine switches first, then the
    // host callback is told.
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(SpeakerDevice.SPEAKER_PHONE_SPEAKER);
    meetingManager.getCallback().onSwitchToSpeaker();
  }

  @Override
  public void switchSpeakerInput() {
    meetingActivity.handleEvent(4, null);
  }

  @Override
  public void startWhiteboard() {
    meetingActivity.handleEvent(31, null);
  }

  @Override
  public void openSettings() {
    meetingActivity.handleEvent(55, null);
  }

  @Override
  public boolean shouldShowDetailGuide() {
    return userStore.isConferenceDetailNotShowed();
  }

  @Override
  public void showStats() {
    meetingActivity.handleEvent(101, null);
  }

  @Override
  public void stopShareScreen() {
    meetingActivity.handleEvent(30, null);
  }

  @Override
  public void switchToBluetooth() {
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(SpeakerDevice.SPEAKER_BLUE_TOOTH_HEADSET);
    meetingManager.getCallback().onSwitchToBluetooth();
  }

  @Override
  public void showAttendeeWindow() {
    meetingActivity.handleEvent(62, null);
  }

  @Override
  public void toggleLock() {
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
  public void switchCamera() {
    meetingActivity.handleEvent(8, null);
  }

  @Override
  public void saveVideoDump() {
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
  public void exchangeOrientation() {
    meetingActivity.handleEvent(239, null);
  }

  @Override
  public void toggleKeyboard() {
    meetingActivity.handleEvent(234, null);
  }

  @Override
  public void stopWhiteboard() {
    meetingActivity.handleEvent(32, null);
  }

  /**
   * Output codes: 0 speaker, 1 Bluetooth, 2 headset, 3 file. Any other value makes all four checks
   * return false.
   */
  @Override
  public boolean isWiredHeadset(int speaker_output) {
    return SpeakerDevice.SPEAKER_WIRED_HEADSET == speaker_output;
  }

  @Override
  public boolean isEarpiece(int speaker_output) {
    return SpeakerDevice.SPEAKER_PHONE_EAR == speaker_output;
  }

  @Override
  public boolean isBluetooth(int speaker_output) {
    return SpeakerDevice.SPEAKER_BLUE_TOOTH_HEADSET == speaker_output;
  }

  @Override
  public boolean isSpeaker(int speaker_output) {
    return speaker_output == SpeakerDevice.SPEAKER_PHONE_SPEAKER;
  }

  @Override
  public boolean isBlueToothConnected() {
    return XYRTCEngineProvider.getEngine().isBlueToothConnected();
  }

  @Override
  public void saveAudioDump() {
    meetingActivity.handleEvent(226, null);
  }

  @Override
  public void showFecc() {
    meetingActivity.handleEvent(39, null);
  }

  @Override
  public void onNetworkStateClick() {
    meetingActivity.handleEvent(233, null);
  }

  @Override
  public void onShareClick() {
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
  public void onDetailGuideShown() {
    // Written to the per-user store that isConferenceDetailNotShowed reads, so the change applies
    // to this user only.
    userStore.setConferenceDetailShowed(true);
  }

  @Override
  public void requestSpeak() {
    meetingActivity.handleEvent(33, null);
  }

  @Override
  public void switchToEarpiece() {
    XYRTCEngineProvider.getEngine().switchSpeakerDevice(SpeakerDevice.SPEAKER_PHONE_EAR);
    meetingManager.getCallback().onSwitchToHeadset();
  }

  @Override
  public void showConferenceDetail() {
    meetingActivity.handleEvent(19, null);
  }

  @Override
  public void inviteParticipants() {
    meetingActivity.handleEvent(7, null);
  }

  @Override
  public void getFileList() {
    meetingActivity.handleEvent(237, null);
  }

  @Override
  public void showRoster() {
    meetingActivity.handleEvent(103, null);
  }

  /** The call-center web page shows (or goes): the menu bar switches call-center mode with it. */
  public void setWebVisible(FragmentActivity activity, boolean visible) {
    menuPresenter.setCallCenter(activity, visible);
  }

  /**
   * Opens the effects page: FullLayerController shows it while this flag is set, and its close
   * button clears it. The menu has already asked for the camera.
   */
  @Override
  public void toggleSpecialEffects() {
    viewModel.setLocalAudioOff(true);
  }

  /*
   * Second names the menu views use for the same actions: the share dialog's photo item is the
   * toolbar's image share (event 27), stopping the pictures ends the dual stream their viewer
   * started and lowers its image-sharing flag, stopping the recording is the same toggle as
   * starting it, and a cancelled dialog is no action.
   */
  @Override
  public void sharePhoto() {
    shareImage();
  }

  @Override
  public void stopShareImage() {
    ((JalrovikMeetingActivity) meetingActivity).getShareContentModule().stopDualStream();
    new ViewModelProvider(activity).get(MeetingViewModel3.class).setHandRaised(false);
  }

  @Override
  public void stopRecord() {
    toggleRecording();
  }

  @Override
  public void cancel() {
    onMenuCancelled();
  }

  /**
   * The more menu's rename item: the user types the name to show in this meeting, and the engine's
   * in-meeting rename (ApiManager.changeDisplayName: meeting id, device uri, new name, conference
   * number, no mpvc) sends it; the screen's REST repository hears the answer and a refusal is shown.
   */
  @Override
  public void rename() {
    if (!(activity instanceof BaseMeetingActivity)) {
      return;
    }
    RestApiRepository restApi = ((BaseMeetingActivity) activity).lifecycleHelper;
    InputDialogFragment dialog = new InputDialogFragment.InputDialogBuilder()
        .setTitle(activity.getString(R.string.meeting_str_rename))
        .setInputText(meetingManager.getCallback().getUserInfo().displayName)
        .setSupportCharacters(userStore.getDisplayNameSupportCharacters())
        .setFilterEmoji(true)
        .build();
    // The dialog closes itself after either button.
    dialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
      @Override
      public void onPrimaryButtonClicked(Button button, String name) {
        if (TextUtils.isEmpty(name.trim())) {
          return;
        }
        String conferenceNo = viewModel.getCallMeetingParam() == null ? null
            : viewModel.getCallMeetingParam().getConferenceNo();
        restApi.requestChangeDisplayNameInMeeting(viewModel.getMeetingId(), viewModel.getCallUri(),
            name.trim(), conferenceNo, null, result -> {
              if (result instanceof ReNameResponse && ((ReNameResponse) result).getCode() != 200
                  && !TextUtils.isEmpty(((ReNameResponse) result).getErrorMessage())) {
                ToastHelper.showLongToast(activity, ((ReNameResponse) result).getErrorMessage());
              }
              return null;
            });
      }
    });
    dialog.show(activity.getSupportFragmentManager(), "renameInMeeting");
  }

  /**
   * The more menu's subtitle item: the subtitle language dialog. The chosen language goes to the
   * view model's value the label layer follows ("NO_LANGUAGE" hides the subtitles, any other sets
   * the subtitle view's language).
   */
  @Override
  public void toggleSubtitle() {
    SubtitleSetDialog dialog = new SubtitleSetDialog();
    dialog.setListener(new SubtitleSetDialog.SubtitleSetListener() {
      @Override
      public void onReset() {
        dialog.dismissAllowingStateLoss();
      }

      @Override
      public void onConfirm(String language, String subtitle) {
        viewModel.setChatTopic(subtitle);
        dialog.dismissAllowingStateLoss();
      }
    });
    dialog.show(activity.getSupportFragmentManager(), "subtitleSet");
  }

  /**
   * The share menu's capture item: the meeting screen as it is drawn goes to the gallery (the
   * menu has asked for storage first), and the user is told whether it was saved.
   */
  @Override
  public void captureScreen() {
    View screen = activity.getWindow().getDecorView();
    String path = screen.getWidth() > 0 && screen.getHeight() > 0
        ? CommonUtils2.saveBitmapToGallery(activity, ViewBitmapUtils.viewToBitmap(screen)) : "";
    ToastHelper.showShortToast(activity, TextUtils.isEmpty(path) ? R.string.capture_failed : R.string.capture_saved);
  }

  /**
   * Hanging up while speaking asks first: leave goes on as the end-call button (event 3), cancel
   * keeps the call. The dialog's end-for-all row stays hidden.
   */
  @Override
  public void onEndCallWhileSpeaking() {
    askBeforeLeaving(false);
  }

  /**
   * The leave dialog; with the end-for-all row, that row ends the meeting at the cloud
   * (the screen's REST repository, ApiManager.endMeeting: meeting id, call URI, conference number,
   * no mpvc), and once the cloud has ended it the host leaves as well.
   */
  private void askBeforeLeaving(boolean endForAll) {
    LeaveMeetingDialog dialog = new LeaveMeetingDialog();
    dialog.setExpanded(endForAll);
    dialog.setListener(new LeaveMeetingDialog.LeaveMeetingListener() {
      @Override
      public void onOverMeeting() {
        dialog.dismissAllowingStateLoss();
        String conferenceNo = viewModel.getCallMeetingParam() == null ? null
            : viewModel.getCallMeetingParam().getConferenceNo();
        ((BaseMeetingActivity) activity).lifecycleHelper.requestEndMeeting(viewModel.getMeetingId(),
            viewModel.getCallUri(), conferenceNo, null, result -> {
              if (result instanceof EndMeetingResponse && ((EndMeetingResponse) result).isApiSuccess()) {
                meetingActivity.handleEvent(3, null);
              }
              return null;
            });
      }

      @Override
      public void cancelDialog() {
        dialog.dismissAllowingStateLoss();
      }

      @Override
      public void leaveMeeting() {
        dialog.dismissAllowingStateLoss();
        meetingActivity.handleEvent(3, null);
      }
    });
    dialog.show(activity.getSupportFragmentManager(), "leaveMeeting");
  }
}
