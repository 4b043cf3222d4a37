/*
 * Wraps the NoticeLayerController from the factory and answers that controller's callbacks. Every
 * controller method is forwarded as is. The callback side turns user actions into activity event
 * codes, per-user preference writes or RTC engine settings. Callbacks that raise events rely on
 * meetingActivity, which is assigned as the constructor's last step. A few extra setters map
 * meeting-screen names onto controller calls, keeping a local copy of the last value where a
 * getter is needed.
 */
package com.jalrovik.meetingkit;

import android.app.Activity;
import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.noticelayer.controller.NoticeLayerCallback;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

/**
 * Forwards notice layer calls to its controller and handles the layer's callbacks.
 */
public class NoticeLayerBridge implements NoticeLayerController, NoticeLayerCallback {

  private final NoticeLayerController noticePresenter;
  private final MeetingPreferences userStore;
  private final MeetingEngine userManager;
  private final ActivityEventCodes meetingActivity;

  public NoticeLayerBridge(FragmentActivity activity, ActivityEventCodes activityEventCodes) {
    // Used only to get the user id that keys the preferences.
    userManager = new MeetingEngineProvider().provide(activity);
    this.noticePresenter = new NoticeLayerControllerFactory().provide(activity);
    userStore = new MeetingPreferences(activity,
        String.valueOf(userManager.getCallback().getUserInfo().userId));

    // setCallback forwards to the controller, so the layer's callbacks now reach this object's
    // NoticeLayerCallback methods.
    setCallback(this);

    this.meetingActivity = activityEventCodes;
  }

  @Override
  public void attach(Activity activity, ViewGroup parent, int gravity) {
    noticePresenter.attach(activity, parent, gravity);
  }

  @Override
  public void showSpannableMessage(SpannableString spannableString) {
    noticePresenter.showSpannableMessage(spannableString);
  }

  @Override
  public void clearMessages() {
    noticePresenter.clearMessages();
  }

  @Override
  public void updateInfo(Map<String, Object> info) {
    noticePresenter.updateInfo(info);
  }

  @Override
  public void updateStatistics(Map<String, Object> info) {
    noticePresenter.updateStatistics(info);
  }

  @Override
  public void showTitle(String title) {
    noticePresenter.showTitle(title);
  }

  @Override
  public void showMessage(String message) {
    noticePresenter.showMessage(message);
  }

  @Override
  public void showSubtitle(String subtitle) {
    noticePresenter.showSubtitle(subtitle);
  }

  @Override
  public void setMessageLimit(int limitSize) {
    noticePresenter.setMessageLimit(limitSize);
  }

  @Override
  public void setStatistics(Statistics statistics) {
    noticePresenter.setStatistics(statistics);
  }

  @Override
  public void setHeaderVisible(boolean headerVisible) {
    noticePresenter.setHeaderVisible(headerVisible);
  }

  @Override
  public boolean isAudioEnabled() {
    return noticePresenter.isAudioEnabled();
  }

  @Override
  public void setRosterVisible(boolean visible) {
    noticePresenter.setRosterVisible(visible);
  }

  @Override
  public void setBubbleVisible(boolean bubbleVisible) {
    noticePresenter.setBubbleVisible(bubbleVisible);
  }

  @Override
  public void setStatisticsVisible(boolean statisticsVisible) {
    noticePresenter.setStatisticsVisible(statisticsVisible);
  }

  @Override
  public void setMuteAudio(boolean muteAudio) {
    noticePresenter.setMuteAudio(muteAudio);
  }

  @Override
  public void setAudioState(boolean visible, boolean enabled) {
    noticePresenter.setAudioState(visible, enabled);
  }

  @Override
  public void setPlaceholderVisible(boolean placeholderVisible) {
    noticePresenter.setPlaceholderVisible(placeholderVisible);
  }

  @Override
  public void setMediaVisible(boolean mediaVisible) {
    noticePresenter.setMediaVisible(mediaVisible);
  }

  @Override
  public void setToolbarVisible(boolean toolbarVisible) {
    noticePresenter.setToolbarVisible(toolbarVisible);
  }

  @Override
  public void setAudioVisible(boolean audioVisible) {
    noticePresenter.setAudioVisible(audioVisible);
  }

  @Override
  public void setMessageBubbleVisible(boolean showChat) {
    noticePresenter.setMessageBubbleVisible(showChat);
  }

  @Override
  public boolean isBubbleVisible() {
    return noticePresenter.isBubbleVisible();
  }

  @Override
  public void hideBubble() {
    noticePresenter.hideBubble();
  }

  @Override
  public void clearMessageList() {
    noticePresenter.clearMessageList();
  }

  @Override
  public NoticeLayerCallback getCallback() {
    // Asks the controller instead of keeping a field, so it reports whatever callback the
    // controller currently holds.
    return noticePresenter.getCallback();
  }

  @Override
  public void setCallback(NoticeLayerCallback callback) {
    noticePresenter.setCallback(callback);
  }

  @Override
  public void onNetworkRetry() {
  }

  @Override
  public void onMediaDumpClosed() {
    // Layer callbacks map to fixed activity event codes (104 here, then 63, 65 and 102 below),
    // each sent with no data bundle.
    meetingActivity.handleEvent(104, null);
  }

  @Override
  public void onMessageBubbleClicked() {
    meetingActivity.handleEvent(63, null);
  }

  @Override
  public void onScreenUnlocked() {
    meetingActivity.handleEvent(65, null);
  }

  @Override
  public void onStatisticsClosed() {
    meetingActivity.handleEvent(102, null);
  }

  @Override
  public void closeMessageBubble() {
    // The preference is written before event 64 is raised, so anything that checks
    // isMessageBubbleEnabled while handling the event already sees false.
    userStore.setChatCloseMessageBubble(true);
    meetingActivity.handleEvent(64, null);
  }

  @Override
  public void showMessageList() {
    // Sends event 40, the same code the menu's hold-meeting item sends.
    meetingActivity.handleEvent(40, null);
  }

  @Override
  public boolean isMessageBubbleEnabled() {
    // Inverts the stored close flag: true until closeMessageBubble has stored true for this user.
    return !userStore.isChatCloseMessageBubble();
  }

  @Override
  public void showSlideLeftTip() {
    // Records for this user that the tip was shown; no view is changed here.
    userStore.setShowSlideLeft(true);
  }

  @Override
  public void setEngineConfig(String config) {
    // The config string and the dump mask go to the global RTC engine, not to the notice
    // controller.
    XYRTCEngineProvider.getEngine().setConfig(config);
  }

  @Override
  public void setMediaDumpMask(int mediaDumpMask) {
    XYRTCEngineProvider.getEngine().setMediaDumpMask(mediaDumpMask);
  }

  /*
   * The names the meeting screen calls, on the notice layer members that drive the same view (see
   * NoticeLayerControllerImpl): lock toolbar = lockScreenView, phone call = phoneCallLayout, hold
   * badge = the waiting-room bubble, chat notice = the message bubble, debug = callRoster.
   */
  private boolean lockToolbarVisible;

  /**
   * The last value is kept for isLockToolbarVisible; the visible change itself goes through
   * setRosterVisible.
   */
  public void setLockToolbarVisible(boolean visible) {
    lockToolbarVisible = visible;
    setRosterVisible(visible);
  }

  public boolean isLockToolbarVisible() {
    // Returns false before any call. Calling setRosterVisible directly does not change this value.
    return lockToolbarVisible;
  }

  /** The lock screen's two media icons (audio muted, video muted). */

  public void showHoldBadge() {
    // Shows the bubble through setBubbleVisible(true); hiding it is left to
    // setBubbleVisible(false) or hideBubble.
    setBubbleVisible(true);
  }

  /** Whether the interpretation-language entry is shown (event 240 opens the language choice). */
  private boolean languageVisible;

  public void setLanguageVisible(boolean visible) {
    // Only stores the flag; this call updates no view.
    languageVisible = visible;
  }

  /**
   * The more menu's annotation (event 238) over the content shown in the meeting, on or off: the
   * flag gives the item its words and lays the annotation over received content
   * (SpeakerVideoFragment); the annotation module shows the mark toolbar or stops annotating.
   */
  public void setAnnotationRemote(boolean visible) {
    // The cast needs the event target to be a JalrovikMeetingActivity; any other
    // ActivityEventCodes implementation throws ClassCastException here.
    JalrovikMeetingActivity screen = (JalrovikMeetingActivity) meetingActivity;
    // The view-model flag and the annotation module get the same value, the flag first.
    screen.getViewModelProvider().get(MeetingViewModel3.class).setMirrored(visible);
    screen.getAnnotationModule().setAnnotationVisible(visible);
  }
}
