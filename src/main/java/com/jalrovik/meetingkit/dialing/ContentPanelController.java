/*
 * Shows one of several call-screen fragments in a single container, chosen by an integer state.
 * Public show methods call switchState, which records the state and, unless updates are suspended,
 * lets commitFragment build the matching fragment and replace the container's content. For the
 * hidden state it removes the current fragment and hides the container instead. Suspending only
 * records the latest requested state, and resumeUpdates then commits it. Floating chat and live
 * banner display are handed to separate helper controllers that share the same activity and
 * container.
 */
package com.jalrovik.meetingkit.dialing;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.ChatController;
import com.jalrovik.meetingkit.LiveModule;
import com.jalrovik.meetingkit.call.fragment.IncomingFragment;
import com.jalrovik.meetingkit.call.fragment.OutgoingFragment;
import com.jalrovik.meetingkit.call.fragment.VideoPreviewFragment2;
import com.jalrovik.meetingkit.call.fragment.WaitingRoomFragment;

/** 内容显示区域 */
public class ContentPanelController {

  public static final int STATE_NONE = -1;
  public static final int STATE_FIRST = 0;
  public static final int STATE_SECOND = 1;
  public static final int STATE_HIDDEN = 3;
  public static final int STATE_THIRD = 4;
  public static final int STATE_UNUSED = 5;
  public static final int STATE_FOURTH = 6;

  private ViewGroup container; // 容器
  private FragmentManager fragmentManager; // 容器中fragment管理
  private Fragment currentFragment; // 当前fragment

  private FragmentActivity activity;
  private ChatController floatingController;
  private LiveModule bannerController;
  private MeetingViewModel viewModel;

  /**
   * Starts as STATE_NONE and is reset to STATE_NONE after every fragment commit, so it only holds
   * a requested state not yet shown, or STATE_HIDDEN.
   */
  private int state = -1;
  private boolean suspended; // 是否暂停更新显示
  private Bundle savedState = new Bundle();

  public ContentPanelController(
      FragmentActivity activity, ViewGroup container, FragmentManager fragmentManager) {
    this.container = container;
    this.fragmentManager = fragmentManager;
    this.activity = activity;
    floatingController = new ChatController(activity);
    viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    bannerController = new LiveModule(activity);
  }

  public int getState() {
    return state;
  }

  private void switchState(int newState) {
    // While suspended, only the newest request is kept; earlier requests are overwritten and never
    // shown.
    if (suspended) {
      this.state = newState;
      return;
    }

    // Because a commit resets state to STATE_NONE, calling showFirst again after it was shown
    // still builds a fresh fragment, while a second showHidden is ignored.
    if (state == newState) {
      return;
    }

    this.state = newState;

    commitFragment();
  }

  private void commitFragment() {
    // Made visible before the switch so a committed fragment can be seen; the hidden branch hides
    // it again inside removeFragment.
    setContainerVisible(true);

    Fragment fragment = null;
    switch (state) {
      case STATE_FIRST:
        fragment = new IncomingFragment();
        break;
      case STATE_SECOND:
        fragment = new OutgoingFragment();
        break;
      case STATE_HIDDEN:
        removeFragment();
        return;
      case STATE_THIRD:
        fragment = new VideoPreviewFragment2();
        break;
      case STATE_FOURTH:
        fragment = new WaitingRoomFragment();
        break;
      // STATE_NONE and unmapped values leave the current fragment in place, which is what
      // resumeUpdates reaches when the last request was already committed.
      default:
        break;
    }
    if (fragment != null) {
      // 如果创建成功，切换fragment
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(container.getId(), fragment);
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      // Allows the replace even after the activity has saved its state, at the cost of losing this
      // change if that state is later restored.
      transaction.commitAllowingStateLoss();
      this.currentFragment = fragment;
      // Example: showSecond sets state 1, an OutgoingFragment is committed, and state returns to
      // -1.
      this.state = STATE_NONE;
    }
  }

  // 移除fragment，隐藏容器
  private void removeFragment() {
    // When the view model reports others muted, nothing is removed and the container keeps its
    // current visibility.
    if (viewModel.isMuteOthers()) return;
    // If the manager has already saved state, the fragment stays attached, but the container is
    // still hidden below.
    if (currentFragment != null && !fragmentManager.isStateSaved()) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(currentFragment);
      transaction.commitAllowingStateLoss();
      this.currentFragment = null;
    }
    setContainerVisible(false);
  }

  public void suspendUpdates() {
    this.suspended = true;
  }

  public void resumeUpdates() {
    this.suspended = false;
    // Commits whatever state was last requested while suspended; if nothing was pending the state
    // is STATE_NONE and only the container is made visible.
    commitFragment();
  }

  /** 切换到隐藏状态：移除之前添加的fragment */
  public void showHidden() {
    switchState(STATE_HIDDEN);
  }

  public void showFloating() {
    floatingController.showOrRemoveChat(activity, container, true);
  }

  public void showFirst() {
    switchState(STATE_FIRST);
  }

  public void showBanner() {
    bannerController.showOrHideLive(activity, container, true);
  }

  public void showSecond() {
    switchState(STATE_SECOND);
  }

  public void showThird() {
    switchState(STATE_THIRD);
  }

  public void showFourth() {
    switchState(STATE_FOURTH);
  }

  // fragmentManager, context 置空 do release
  public void release() {
    // With a mute request pending, only the live banner is hidden and the manager and activity are
    // kept; otherwise, after cleanup, no committing show method may be called, since
    // fragmentManager is null.
    if (viewModel.isMuteRequested()) {
      bannerController.showOrHideLive(activity, container, false);
    } else {
      removeFragment();
      this.fragmentManager = null;
      this.activity = null;
    }
  }

  private void setContainerVisible(boolean visible) {
    container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Keeps a copy of the bundle's entries, replacing any previously stored ones.
   */
  public void restoreState(Bundle savedInstanceState) {
    this.savedState.clear();
    this.savedState.putAll(savedInstanceState);
  }
}
