/*
 * A draggable floating call window that sits in a WindowManager overlay and switches between a
 * video view and a compact audio panel. It reads its sizes, type, mute and hold flags from the
 * FloatWindowParams it shares with the manager that creates it, and it writes windowType back into
 * that object. When dragged, it changes x and y on the shared WindowManager.LayoutParams in place.
 * One touch listener on both faces uses the system touch slop to tell a tap from a drag: a drag
 * moves the window and a tap fires the click listener. While layout info is set, a runnable that
 * reposts itself asks the video cell to render about 15 times a second until it is cancelled.
 */
package com.jalrovik.app.module.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.log.L;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.shared.SDKLayoutInfo;

public class FloatCellView extends RelativeLayout {
  private static final String TAG = "FloatCellView";
  /**
   * Frames per second for the render loop; the delay is 1000L / 15 = 66 ms after integer division.
   */
  private static final int RENDER_FRAME_RATE = 15;
  /**
   * Called when a touch ends within the touch slop of where it began.
   */
  interface OnFloatWindowClickListener{
    void onFloatViewClicked();
  }
  /**
   * The same object the manager holds; updateLayout rewrites its windowType.
   */
  private FloatWindowParams floatWindowParams;

  private RelativeLayout floatRootRl;
  private VideoCell videoCell;
  private RelativeLayout audioCellRl;
  private ImageView audioIcon;
  private TextView timeTv;
  private TextView holdView;

  /**
   * Latest raw screen position of the finger, refreshed on down and on each move.
   */
  private float xInScreen;
  private float yInScreen;
  /**
   * Finger offset inside the touched child at down time, subtracted while moving so the window
   * keeps the same grip point under the finger.
   */
  private float xInView;
  private float yInView;
  /**
   * Screen point of the down event, the reference for the tap-versus-drag test.
   */
  private float xDownInScreen;
  private float yDownInScreen;
  /**
   * Lowest y the window may be dragged to.
   */
  private int statusBarHeight = 0;
  private WindowManager mWindowManager = null;
  /**
   * The LayoutParams the manager passes to addView; dragging mutates its x and y in place.
   */
  private WindowManager.LayoutParams mWindowParams;
  private OnFloatWindowClickListener listener;

  /**
   * Renders one frame and then reposts itself, so the loop runs until cancelVideoCellRender
   * removes it or videoCell is null.
   */
  private Runnable renderRun = new Runnable() {
    @Override
    public void run() {
      if (videoCell != null) {
        videoCell.requestRender();
        requestVideoCellRender();
      }
    }
  };

  public void requestVideoCellRender() {
    // Removing first keeps at most one pending copy, so repeated calls restart the delay instead
    // of stacking loops.
    removeCallbacks(renderRun);
    postDelayed(renderRun, 1000L / RENDER_FRAME_RATE);
  }

  public void cancelVideoCellRender() {
    removeCallbacks(renderRun);
  }

  /**
   * Sets neither the params nor the child views; the other methods need the three-argument
   * constructor, which inflates and wires them.
   */
  public FloatCellView(Context context) {
    super(context);
  }

  public FloatCellView(Context context, FloatWindowParams floatWindowParams, WindowManager.LayoutParams wmParams) {
    super(context, null);
    this.floatWindowParams = floatWindowParams;
    this.mWindowParams = wmParams;
    // Params must be assigned before initView, because updateLayout reads the sizes and the type
    // from them.
    initData();
    initView();
  }

  private void initData() {
    mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    statusBarHeight = floatWindowParams.statusBarHeight;
  }

  private boolean isMoving = false;

  @SuppressLint("ClickableViewAccessibility")
  private void initView() {
    // Inflating with this as parent makes the layout's views children of this RelativeLayout, so
    // the findViewById calls below search them.
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_call_video_float_window, this);
    floatRootRl = (RelativeLayout) rootView.findViewById(R.id.float_root_view);
    videoCell = (VideoCell) rootView.findViewById(R.id.float_cell_vc);
    audioCellRl = (RelativeLayout) rootView.findViewById(R.id.float_audio_rl);
    audioIcon = (ImageView) rootView.findViewById(R.id.ic_audio_call_iv);
    timeTv = (TextView) rootView.findViewById(R.id.call_time_tv);
    holdView = (TextView) rootView.findViewById(R.id.float_hold_text);

    // Both faces share one listener, so drag and tap behave the same in either mode.
    videoCell.setOnTouchListener(floatTouchListener);
    audioCellRl.setOnTouchListener(floatTouchListener);
    ViewCompat.setElevation(floatRootRl, 12);
    updateLayout(floatWindowParams.windowType);
  }

  /**
   * Records the type in the shared params, sizes the root to that mode's width and height, and
   * shows one child while hiding the other. Any type other than WINDOW_TYPE_VIDEO takes the audio
   * branch.
   */
  public void updateLayout(int windowType) {
    floatWindowParams.windowType = windowType;
    if (floatWindowParams.windowType == FloatWindowManager.WINDOW_TYPE_VIDEO) {
      RelativeLayout.LayoutParams layoutParams = new LayoutParams(floatWindowParams.videoModeWindowWidth, floatWindowParams.videoModeWindowHeight);
      floatRootRl.setLayoutParams(layoutParams);
      floatRootRl.setBackgroundColor(Color.WHITE);
      audioCellRl.setVisibility(GONE);
      videoCell.setVisibility(VISIBLE);
    } else {
      RelativeLayout.LayoutParams layoutParams = new LayoutParams(floatWindowParams.audioModeWindowWidth, floatWindowParams.audioModeWindowHeight);
      floatRootRl.setLayoutParams(layoutParams);
      floatRootRl.setBackgroundResource(com.valvirex.core.R.drawable.bg_dialog);
      // windowType is already audio here, so this sets the mic icon rather than calling the video
      // cell.
      updateMicState(floatWindowParams.isMute);
      videoCell.setVisibility(GONE);
      audioCellRl.setVisibility(VISIBLE);
    }
  }

  /**
   * Participant id from the cell's current layout info, or -1 when none has been set.
   */
  public int getLayoutId(){
    return videoCell.getLayoutInfo() == null ? -1 : videoCell.getLayoutInfo().getParticipantId();
  }

  @SuppressLint("ClickableViewAccessibility")
  private final OnTouchListener floatTouchListener = (v, event) -> {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Each new gesture starts out as a possible tap.
        isMoving = false;
        xInView = event.getX();
        yInView = event.getY();
        xDownInScreen = event.getRawX();
        yDownInScreen = event.getRawY();
        // Seeding the current position with the down point makes a down followed straight by an up
        // count as a tap.
        xInScreen = xDownInScreen;
        yInScreen = yDownInScreen;
        break;
      case MotionEvent.ACTION_MOVE:
        xInScreen = event.getRawX();
        yInScreen = event.getRawY();
        // The move that first leaves the slop square only sets isMoving; repositioning starts on
        // the next move event.
        if (!isMoving) {
          isMoving = !isClickedEvent();
        } else {
          updateViewPosition();
        }
        break;
      case MotionEvent.ACTION_UP:
        // The test uses the last down or move position, not the up event's own coordinates.
        if (isClickedEvent()) {
          setClickCallback();
        }
        isMoving = false;
        break;
    }
    // Consuming every event keeps the move and up events coming to this listener.
    return true;
  };

  /**
   * Tap when both deltas are within the slop; e.g. with slop 16, a down at (100,200) and the
   * finger now at (110,215) gives deltas 10 and 15, still a tap, while (117,200) gives deltaX 17
   * and becomes a drag.
   */
  private boolean isClickedEvent(){
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    float deltaX = Math.abs(xDownInScreen - xInScreen);
    float deltaY = Math.abs(yDownInScreen - yInScreen);
    return deltaX <= touchSlop && deltaY <= touchSlop;
  }

  private void setClickCallback(){
    if(listener != null) {
      listener.onFloatViewClicked();
    }
  }
  
  /**
   * Window origin is finger minus grip offset; e.g. finger at (300,500) grabbed at (40,30) gives
   * x=260, y=470. Only y is clamped, to statusBarHeight, so the window can't rise above it.
   */
  private void updateViewPosition() {
    int x = (int) (xInScreen - xInView);
    int y = (int) (yInScreen - yInView);
    if(y < statusBarHeight) y = statusBarHeight;
    updateWindowXYPosition(x, y);
  }

  /**
   * Does nothing without a WindowManager; otherwise pushes the new x and y to the window, which
   * must already be attached through addView.
   */
  private synchronized void updateWindowXYPosition(int x, int y) {
    if(mWindowManager == null) return;
    mWindowParams.x = x;
    mWindowParams.y = y;
    mWindowManager.updateViewLayout(this, mWindowParams);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  public void setFloatWindowClickListener(OnFloatWindowClickListener listener){
    this.listener = listener;
  }

  /**
   * Null info or a missing cell stops the render loop; otherwise the cell takes the new info and
   * the loop is restarted.
   */
  public void setSDKLayoutInfo(SDKLayoutInfo sdkLayoutInfo){
    if (sdkLayoutInfo == null || videoCell == null) {
      cancelVideoCellRender();
      L.i(TAG, "sdk layout info is null!");
      return;
    }
    videoCell.setLayoutInfo(sdkLayoutInfo);
    requestVideoCellRender();
  }

  /**
   * While on hold, the timer can't overwrite the hold text set by updateHoldState.
   */
  public void setCallTime(String callTime){
    if (timeTv == null) {
      L.e(TAG, "timeTv is null!");
      return;
    }
    if(floatWindowParams.isHoldMode){
      L.e(TAG, "mode is hold!");
      return;
    }
    timeTv.setText(callTime);
  }

  /**
   * Audio mode shows mute by swapping the icon; video mode passes the flag to the video cell.
   */
  public void updateMicState(boolean isMute){
    if(floatWindowParams.windowType == FloatWindowManager.WINDOW_TYPE_AUDIO) {
      audioIcon.setImageResource(isMute ? R.drawable.ic_float_audio_mute_red : R.drawable.ic_float_audio_phone);
    }else{
      videoCell.setMuteAudio(isMute);
    }
  }

  /**
   * In audio mode hold replaces the icon and the time text and keeps the separate hold label
   * hidden; leaving hold restores the icon and leaves the text for the next setCallTime. Video
   * mode only toggles the label.
   */
  public void updateHoldState(boolean isHoldMode, boolean isMute){
    if(floatWindowParams.windowType == FloatWindowManager.WINDOW_TYPE_AUDIO) {
      holdView.setVisibility(GONE);
      if(isHoldMode){
        audioIcon.setImageResource(R.drawable.ic_float_audio_pause);
        timeTv.setText(R.string.string_float_audio_hold);
      }else{
        audioIcon.setImageResource(isMute ? R.drawable.ic_float_audio_mute_red : R.drawable.ic_float_audio_phone);
      }
    }else{
      holdView.setVisibility(isHoldMode ? VISIBLE : GONE);
    }
  }

  /**
   * Ignored in audio mode.
   */
  public void updateVideoState(boolean isVideoMute, SDKLayoutInfo.MuteReason reason){
    if(floatWindowParams.windowType == FloatWindowManager.WINDOW_TYPE_VIDEO) {
      videoCell.setMuteVideo(isVideoMute, reason);
    }
  }
}
