/*
 * Shows a draggable floating call window, added through a WindowManager, with a video cell in mode
 * 0 or an audio panel in any other mode. The three-argument constructor stores the shared
 * FloatWindowConfig and the window's LayoutParams, then prepares the manager and child views.
 * Later setters read config.mode to decide which children to update. Touches on either child drag
 * the window by rewriting LayoutParams x and y, and a short tap goes to the click listener. While
 * a VideoInfo is set, a self-reposting runnable asks the video cell to render until detachment or
 * a null info stops it.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.log.L;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.dalralia.layout.video.VideoCell;
import com.jalrovik.meetingkit.R;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

public class FloatCellView extends RelativeLayout {
  private static final String TAG = "FloatCellView";
  private static final int DEFAULT_SIZE = 15;
  private FloatWindowConfig config;
  private WindowManager.LayoutParams layoutParams;

  /**
   * Smallest window y, copied from config once in initWindow. updatePosition clamps drags to it,
   * so later changes to config.minY have no effect here.
   */
  private int minY = 0;
  private WindowManager windowManager = null;
  private RelativeLayout rootLayout;
  private VideoCell videoCell;
  private RelativeLayout audioLayout;
  private ImageView audioIcon;
  private TextView timeText;
  private TextView holdText;
  private FloatWindowClickListener clickListener;
  private VideoInfo videoInfo;

  /**
   * Drag state: touchRaw is the latest finger position on screen, downRaw is the screen position
   * at ACTION_DOWN, and offset is the down position inside the touched child.
   */
  private float touchRawX;
  private float touchRawY;
  private float offsetX;
  private float offsetY;
  private float downRawX;
  private float downRawY;

  /**
   * Re-posts itself through scheduleRefresh after each render, giving roughly 15 renders a second
   * (1000 / 66 ms). The loop ends when cancelRefresh removes the pending post.
   */
  private final Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      if (videoCell != null) {
        videoCell.requestRender();
        scheduleRefresh();
      }
    }
  };

  interface FloatWindowClickListener {

    void onFloatClick();
  }

  /**
   * Leaves config, layoutParams and every child view null; only the three-argument constructor
   * inflates the layout.
   */
  public FloatCellView(Context context) {
    super(context);
  }

  private void initWindow() {
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    minY = config.minY;
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initViews() {
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_call_video_float_window, this);
    rootLayout = view.findViewById(R.id.float_root_view);
    videoCell = view.findViewById(R.id.float_cell_vc);
    audioLayout = view.findViewById(R.id.float_audio_rl);
    audioIcon = view.findViewById(R.id.ic_audio_call_iv);
    timeText = view.findViewById(R.id.call_time_tv);
    holdText = view.findViewById(R.id.float_hold_text);
    videoCell.setOnTouchListener(touchListener);
    audioLayout.setOnTouchListener(touchListener);
    ViewCompat.setElevation(rootLayout, 12.0F);
    // Must come after the lookups above, since setMode resizes rootLayout and toggles audioLayout
    // and videoCell.
    setMode(config.mode);
  }

  private boolean moved = false;

  @SuppressLint("ClickableViewAccessibility")
  private final OnTouchListener touchListener = (v, event) -> {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        moved = false;
        offsetX = event.getX();
        offsetY = event.getY();

        touchRawX = downRawX = event.getRawX();
        touchRawY = downRawY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        // 移动超出触摸阈值后才开始拖动窗口
        if (!moved) {
          // Example: with a touch slop of 8 px, a 5 px move keeps the gesture a click. A 10 px
          // move sets moved, and the window first follows the finger on the next move event.
          moved = !isClick();
        } else {
          updatePosition();
        }
        break;
      case MotionEvent.ACTION_UP:
        // ACTION_UP does not update touchRaw, so the test uses the last move position. A drag that
        // ends back within slop of the start still counts as a tap.
        if (isClick()) {
          dispatchClick();
        }
        moved = false;
        break;
    }
    // Consuming every event keeps the touched child from handling the gesture itself.
    return true;
  };

  private boolean isClick() {
    int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    return Math.abs(downRawX - touchRawX) <= mTouchSlop
        && Math.abs(downRawY - touchRawY) <= mTouchSlop;
  }

  private void dispatchClick() {
    if (clickListener != null) {
      clickListener.onFloatClick();
    }
  }


  private void updatePosition() {
    // Places the window so the finger keeps its offset. Example: raw (500, 40), offset (20, 30)
    // and minY 50 give x 480 and y 10, which is raised to 50.
    int x = (int) (touchRawX - offsetX), y = (int) (touchRawY - offsetY);
    moveTo(x, y < minY ? minY : y);
  }


  public void scheduleRefresh() {
    // Removing first keeps at most one pending post, so repeated calls don't stack render loops.
    removeCallbacks(refreshRunnable);
    postDelayed(refreshRunnable, 66L);
  }

  public long getLayoutId() {
    return videoCell.getVideoInfo() == null ? -1L : videoCell.getVideoInfo().participantId;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelRefresh();
    clickListener = null;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  public void setCallTime(String text) {
    if (timeText == null) {
      L.e(TAG, "timeTv is null!");
      return;
    }
    // Call-time updates are dropped while config.holdState is set.
    if (config.holdState) {
      L.e(TAG, "mode is hold!");
      return;
    }
    timeText.setText(text);
  }

  public void setFloatWindowClickListener(FloatWindowClickListener listener) {
    clickListener = listener;
  }

  public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
    // Does nothing without a current VideoInfo or when no network entry matches the remote URI.
    if (videoInfo != null && videoCell != null) {
      ReceiveRemoteNetwork.Network remoteNetwork =
          receiveRemoteNetwork.findRemoteNetworkByCallUri(videoInfo.getRemoteUri());
      if (remoteNetwork != null) {
        videoCell.setRemoteNetwork(remoteNetwork);
      }
    }
  }

  public void setSDKLayoutInfo(VideoInfo info) {
    // A null info ends the render loop and clears videoInfo, which also makes setRemoteNetwork a
    // no-op.
    if (info == null || videoCell == null) {
      cancelRefresh();
      videoInfo = null;
      L.i(TAG, "sdk layout info is null!");
      return;
    }
    videoInfo = info;
    videoCell.setIsFloatWindowCell(true);
    videoCell.setVideoInfo(info);
    scheduleRefresh();
  }

  public void cancelRefresh() {
    removeCallbacks(refreshRunnable);
  }

  public FloatCellView(Context context, FloatWindowConfig config,
      WindowManager.LayoutParams layoutParams) {
    super(context, null);
    this.config = config;
    this.layoutParams = layoutParams;
    initWindow();
    initViews();
  }

  /**
   * Mode 0 shows video at videoWidth x videoHeight on white; every other value shows the audio
   * panel at audioWidth x audioHeight. The mode is written back to config, where setAudioMuted and
   * updateHoldState test for 1 and setVideoStatus tests for 0.
   */
  public void setMode(int mode) {
    config.mode = mode;
    if (mode == 0) {
      LayoutParams params = new LayoutParams(config.videoWidth, config.videoHeight);
      rootLayout.setLayoutParams(params);
      rootLayout.setBackgroundColor(Color.WHITE);
      audioLayout.setVisibility(GONE);
      videoCell.setVisibility(VISIBLE);
    } else {
      LayoutParams params = new LayoutParams(config.audioWidth, config.audioHeight);
      rootLayout.setLayoutParams(params);
      rootLayout.setBackgroundResource(R.drawable.uikit_bg_dialog);
      setStatusText(config.status);
      videoCell.setVisibility(GONE);
      audioLayout.setVisibility(VISIBLE);
    }
  }

  private synchronized void moveTo(int x, int y) {
    if (windowManager != null) {
      layoutParams.x = x;
      layoutParams.y = y;
      windowManager.updateViewLayout(this, layoutParams);
    }
  }

  public void setAudioMuted(boolean mic) {
    if (config.mode == 1) {
      audioIcon.setImageResource(mic ? R.drawable.ic_float_audio_mute_red
          : R.drawable.ic_float_audio_phone);
    } else {
      videoCell.setMuteAudio(mic);
    }
  }

  public void updateHoldState(boolean isHold, boolean isMute) {
    // In mode 1 the hold state shows through the icon and the time text, replacing the call time
    // with the hold string. Other modes show or hide the holdText overlay instead.
    if (config.mode == 1) {
      holdText.setVisibility(GONE);
      if (isHold) {
        audioIcon.setImageResource(R.drawable.ic_float_audio_pause);
        timeText.setText(R.string.string_float_audio_hold);
      } else {
        audioIcon.setImageResource(isMute ? R.drawable.ic_float_audio_mute_red
            : R.drawable.ic_float_audio_phone);
      }
    } else {
      holdText.setVisibility(isHold ? VISIBLE : GONE);
    }
  }

  public void setVideoStatus(boolean muted, String avatarUrl) {
    if (config.mode == 0) {
      videoCell.setVideoMuteState(muted, avatarUrl);
    }
  }

  public void setStatusText(String status) {
    // Matches exact status strings only. The first two pick their own reason text, STATE:200 hides
    // holdText without changing its text, and anything else, null included, shows the on-hold
    // description. Setting text here does not make holdText visible.
    if ("SIG:720".equals(status) || "CHARGE:725".equals(status)) {
      holdText.setText(R.string.dialog_waiting_room_float_reason1);
    } else if ("SIG:721".equals(status)) {
      holdText.setText(R.string.dialog_waiting_room_float_reason2);
    } else if ("STATE:200".equals(status)){
      holdText.setVisibility(View.GONE);
    } else {
      holdText.setText(R.string.onhold_text_desc);
    }
  }
}
