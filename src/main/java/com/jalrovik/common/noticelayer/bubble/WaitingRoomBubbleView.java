/*
 * Shows how many people are in the waiting room. It appears when a count arrives and hides itself
 * 20 seconds after each show. The handler that times the hide is dropped on detach and rebuilt on
 * attach, and reattaching while the bubble is marked visible restarts its hide timer. The primary
 * button hides the bubble and asks the notice controller to show the message list, while the
 * secondary button hides it and stops later counts from showing it again. Size and margins follow
 * orientation and whiteboard state, and the background follows the whiteboard flag.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

import java.lang.ref.WeakReference;

public class WaitingRoomBubbleView extends RelativeLayout {


  private final FragmentActivity activity;
  private final NoticeLayerController noticeController;
  private TextView describeView;


  public Drawable waitingRoomBackground = getContext().getDrawable(R.drawable.bg_whiteboard_waite_room_item);
  public Drawable bubbleBackground = getContext().getDrawable(R.drawable.bg_bubble_style);

  private final WhiteboardViewModel viewModel;

  /**
   * Posted only while showing; it calls setBubbleVisible(false), which posts nothing, so each show
   * hides at most once.
   */
  private Runnable autoHideTask = () -> setBubbleVisible(false);

  private boolean bubbleVisible;

  /**
   * Null between detach and the next attach. setBubbleVisible checks for null and schedules no
   * hide while it is missing.
   */
  private WaitingRoomBubbleHandler handler;

  private final MeetingViewModel sharedViewModel;
  /**
   * Set only by the secondary button and never cleared here. While it is true, setWaitingNumber
   * updates the text but does not show the bubble.
   */
  private boolean secondaryClicked;

  public WaitingRoomBubbleView(Context context) {
    this(context, null);
  }

  public WaitingRoomBubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WaitingRoomBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    activity = (FragmentActivity) context;
    // init NoticeController
    noticeController = new NoticeLayerControllerFactory().provide(activity);
    viewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
    sharedViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    // Created here, set to null on detach and created again on reattach.
    handler = new WaitingRoomBubbleHandler(this);
  }

  private void initViews() {
    describeView = findViewById(R.id.tv_describe);

    ImageView closeButton = findViewById(R.id.image_close);
    closeButton.setOnClickListener(view -> setBubbleVisible(false));

    TextView secondaryBtn = findViewById(R.id.dialog_secondary_button);
    secondaryBtn.setOnClickListener(v -> {
      setBubbleVisible(false);
      secondaryClicked = true;
    });

    TextView primaryBtn = findViewById(R.id.dialog_primary_button);
    primaryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    primaryBtn.setOnClickListener(v -> {
      // Hides before calling the callback, so the bubble is gone when the message list opens.
      setBubbleVisible(false);
      noticeController.getCallback().showMessageList();
    });
    updateLayoutParams();
  }

  public void updateBackground() {
    boolean hdWhiteBoardEnable = viewModel.isWhiteboardEnabled();
    Drawable currentDrawable = getBackground();
    if (hdWhiteBoardEnable) {
      if (!currentDrawable.equals(waitingRoomBackground)) {
        setBackground(waitingRoomBackground);
      }
    } else {
      if (!currentDrawable.equals(bubbleBackground)) {
        setBackground(bubbleBackground);
      }
    }

    updateLayoutParams();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayoutParams();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Acts only after a detach has cleared the handler, because the constructor already creates
    // one for the first attach. A bubble still marked visible gets a fresh full 20-second hide.
    if (handler == null) {
      handler = new WaitingRoomBubbleHandler(this);
      if (bubbleVisible) {
        setBubbleVisible(true);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (handler != null) {
      // Removes any pending hide. A bubble visible at detach stays marked visible until reattach
      // reschedules its hide.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
  }


  /**
   * The flag and visibility always change. The 20 000 ms hide is posted only while a handler
   * exists, and it replaces any earlier pending one.
   */
  public void setBubbleVisible(boolean visible) {
    this.bubbleVisible = visible;
    setVisibility(visible ? VISIBLE : GONE);

    if (visible) {
      if (handler != null) {
        handler.removeCallbacks(autoHideTask);
        handler.postDelayed(autoHideTask, 20 * 1000);
      }
    }
  }

  public void setWaitingNumber(String number) {
    // A null or empty count, or a text view not yet found, changes nothing and does not hide the
    // bubble. There is no check for an unchanged count, so repeating a count restarts the 20
    // seconds.
    if (describeView != null && !TextUtils.isEmpty(number)) {
      // Only "1" selects the singular string. Any other non-empty value, including "0", selects
      // the plural one, and the number is placed directly before the suffix with nothing added
      // between them.
      String numberString = "1".equals(number) ? activity.getString(R.string.dialog_waiting_number_one) : activity.getString(R.string.dialog_waiting_number);
      String text = number + numberString;
      SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(text);
      // set text number color
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3876FF"));
      ForegroundColorSpan colorSpan_2 = new ForegroundColorSpan(Color.parseColor("#E6393946"));
      // Example: number "12" with an 8-character suffix gives length 10. The first color covers
      // [0,2), the second covers [2,10).
      spannableStrBuilder.setSpan(colorSpan, 0, number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      // The number span is inclusive only at its start, and the suffix span is inclusive at both
      // ends. Text typed between the number and the suffix therefore takes the suffix color.
      spannableStrBuilder.setSpan(colorSpan_2, number.length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      describeView.setText(spannableStrBuilder);
      if (!secondaryClicked) {
        setBubbleVisible(true);
      }
    }
  }

  /**
   * Landscape height is 100dp when the whiteboard is enabled and 90dp otherwise. Portrait uses a
   * fixed 87dp height with 15dp side margins.
   */
  public void updateLayoutParams() {

    boolean isHdWBEnable = viewModel.isWhiteboardEnabled();

    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.width = DensityUtils.dpToPx(getContext(), 345.0F);
      layoutParams.height = DensityUtils.dpToPx(getContext(), isHdWBEnable ? 100.0F : 90.0F);
      layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 15.0F);
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
      layoutParams.height = DensityUtils.dpToPx(getContext(), 87.0F);
      layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 15.0F);
      layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 15.0F);
      layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 15.0F);
    }
    setLayoutParams(layoutParams);
  }


  public boolean isBubbleVisible() {
    return bubbleVisible;
  }

  /**
   * Holds the view only through a WeakReference, so queued messages do not keep a detached view
   * alive. handleMessage returns early once the view has been collected.
   */
  public static class WaitingRoomBubbleHandler extends Handler {
    WeakReference<WaitingRoomBubbleView> viewRef;

    WaitingRoomBubbleHandler(WaitingRoomBubbleView view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      WaitingRoomBubbleView view = viewRef.get();
      if (view == null) {
        return;
      }
    }
  }

}
