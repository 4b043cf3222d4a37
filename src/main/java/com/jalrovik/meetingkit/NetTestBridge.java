/*
 * Sits between the network test navigator and the meeting activity. It forwards show, hide,
 * running-state and listener calls to the provided navigator, and registers itself as that
 * navigator's back-press listener. On show, the page's running state is taken from the user's
 * stored forbid-screenshot-recording preference. Back presses clear the view model's disconnected
 * flag.
 */
package com.jalrovik.meetingkit;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.nettest.controller.BackPressedListener;
import com.jalrovik.common.nettest.controller.NetworkTestNavigator;
import com.jalrovik.common.nettest.controller.NetworkTestNavigatorProvider;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;

/**
 * Connects the network test page with the meeting activity.
 */
public class NetTestBridge implements NetworkTestNavigator, BackPressedListener {

  private final NetworkTestNavigator netTestPresenter;
  private final JalrovikMeetingActivity activity;
  private final MeetingViewModel viewModel;
  private final MeetingPreferences userStore;

  public NetTestBridge(JalrovikMeetingActivity activity, ActivityEventCodes activityEventCodes) {
    this.activity = activity;

    // The meeting engine is needed only for the user id that keys the preferences; it is not kept.
    MeetingEngine userManager = new MeetingEngineProvider().provide(activity);
    userStore = new MeetingPreferences(activity,
        String.valueOf(userManager.getCallback().getUserInfo().userId));

    this.viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    this.netTestPresenter = new NetworkTestNavigatorProvider().provide(activity);

    // The navigator must already exist here; after this call its back presses arrive at
    // onBackPressed.
    setListener(this);
  }

  @Override
  public void show(FragmentActivity activity, int container) {
    netTestPresenter.show(activity, container);
    // Runs after show, so it applies to the page just shown; the value comes from the stored
    // preference rather than from a caller argument.
    netTestPresenter.setTestRunning(activity, userStore.isForbidScreenshotRecording());
  }

  @Override
  public void hide(FragmentActivity activity) {
    netTestPresenter.hide(activity);

  }

  @Override
  public void setTestRunning(FragmentActivity activity, boolean isRunning) {
    netTestPresenter.setTestRunning(activity, isRunning);
  }

  @Override
  public void setListener(BackPressedListener listener) {
    netTestPresenter.setListener(listener);
  }

  @Override
  public BackPressedListener getListener() {
    return null;
  }

  @Override
  public void onBackPressed() {
    // Only clears the network-test flag; FullLayerController's observer of that flag hides the page.
    viewModel.setDisconnected(false);
  }
}
