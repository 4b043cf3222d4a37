/*
 * Previews an incoming chat message with an avatar, a title and text, and forwards the user's taps
 * to the notice controller's callback. The constructor takes the controller and two view models
 * from the hosting FragmentActivity. onFinishInflate wires the close and tap listeners and starts
 * observing whether the call has ended. Callers set visibility directly, and isBubbleShown reads
 * it back from the view. updateLayoutParams sizes the bubble by orientation and whiteboard state,
 * and keeps a 40dp bottom margin while the call has ended.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

public class MessageBubbleView extends RelativeLayout {
  
  private final FragmentActivity activity;
  private final NoticeLayerController noticeController;
  private RoundedImageView avatarView;
  private TextView titleView;
  private TextView describeView;
  private ImageView closeButton;

  /**
   * Both drawables are loaded once in the constructor. updateBackground compares the current
   * background against these instances to decide whether to swap.
   */
  private final Drawable waitingRoomBackground;
  private final Drawable bubbleBackground;

  private final WhiteboardViewModel viewModel;

  /**
   * Supplies the call-ended LiveData, which is read both by the observer in initViews and by
   * updateLayoutParams.
   */
  private final MeetingViewModel3 sessionViewModel;

  public MessageBubbleView(Context context) {
    this(context, null);
  }

  public MessageBubbleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The context must be a FragmentActivity. The cast fails for any other context, and the view
    // models and the Glide requests below depend on it.
    activity = (FragmentActivity) context;

    waitingRoomBackground = getContext().getResources().getDrawable(R.drawable.bg_whiteboard_waite_room_item);
    bubbleBackground = getContext().getDrawable(R.drawable.bg_bubble_style);


    // init NoticeController
    noticeController = new NoticeLayerControllerFactory().provide(activity);

    // Both view models are scoped to the activity, so this view shares their instances with other
    // code in that activity.
    viewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
    sessionViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);


  }

  private void initViews() {
    avatarView = findViewById(R.id.image_user_avatar);
    titleView = findViewById(R.id.tv_title);
    describeView = findViewById(R.id.tv_describe);
    closeButton = findViewById(R.id.image_close);
    // Closing hides the view first, then tells the callback and shows a short toast.
    closeButton.setOnClickListener(v -> {
      setVisibility(View.GONE);
      noticeController.getCallback().closeMessageBubble();
      ToastHelper.showToast(activity, R.string.string_close_im_bubble_tip, Toast.LENGTH_SHORT);
    });
    // The whole bubble area is clickable, and taps reach the callback through onSingleClick.
    setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View v) {
        noticeController.getCallback().onMessageBubbleClicked();
      }
    });
    updateLayoutParams();

    // The observer follows the activity lifecycle. It sets the bottom margin to 40dp when the call
    // has ended, otherwise it restores the orientation margin through updateLayoutParams, which
    // itself keeps the 40dp while the call has ended.
    sessionViewModel.getCallEndedLiveData().observe(activity, ended->{
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
      if(ended){
        layoutParams.bottomMargin = DensityUtils.dpToPx(40.0F);
      }else{
        updateLayoutParams();
        return;
      }
      // Reached only when the call has ended. The other branch has already applied its params
      // through updateLayoutParams and returned.
      setLayoutParams(layoutParams);

    });
  }

  /**
   * Switches between the two drawables by the whiteboard flag, skipping setBackground when the
   * right one is already set. It then recomputes size and margins, since landscape height also
   * depends on that flag.
   */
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
  protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();

  }

  /**
   * Keeps no separate flag, so the view's visibility is the only record of whether the bubble is
   * shown.
   */
  public void setMessageBubbleVisible(boolean messageBubbleVisible) {
    if (messageBubbleVisible) {
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }


  /**
   * 根据横竖屏改变气泡的大小
   *
   */
  public void updateLayoutParams() {

    boolean isHdWBEnable = viewModel.isWhiteboardEnabled();

    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();

    // Example: in landscape with the whiteboard enabled, the bubble is 345dp wide and 80dp tall
    // with a 9dp left and 6dp bottom margin. If the call has ended, the bottom margin becomes
    // 40dp.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      p.width = DensityUtils.dpToPx(getContext(), 345.0F);
      p.height = DensityUtils.dpToPx(getContext(), isHdWBEnable ? 80 : 72);
      p.leftMargin = DensityUtils.dpToPx(getContext(), 9.0F);
      p.bottomMargin = DensityUtils.dpToPx(getContext(), 6.0F);

    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      p.width = FrameLayout.LayoutParams.MATCH_PARENT;
      p.height = DensityUtils.dpToPx(getContext(), 72.0F);
      p.leftMargin = DensityUtils.dpToPx(getContext(), 15.0F);
      p.rightMargin = DensityUtils.dpToPx(getContext(), 15.0F);
      p.bottomMargin = DensityUtils.dpToPx(getContext(), 15.0F);
    }
    // Boolean.TRUE.equals treats a LiveData value that is not yet set (null) as a call that has
    // not ended.
    if (Boolean.TRUE.equals(sessionViewModel.getCallEndedLiveData().getValue())) {
      p.bottomMargin = DensityUtils.dpToPx(40.0F);
    }
    setLayoutParams(p);
  }


  /**
   * titleView is assigned in initViews, so this works only after inflation.
   */
  public void setTitle(SpannableString title) {
    titleView.setText(title);
  }

  /**
   * A null or empty URL gets the placeholder image. Otherwise the avatar is made oval and loaded
   * through Glide. Both listener methods return true, so Glide leaves the target alone and the
   * listener sets either the loaded drawable or the placeholder.
   */
  public void loadAvatar(String url) {
    try {
      if (TextUtils.isEmpty(url)) {
        if (avatarView != null) {
          avatarView.setImageResource(R.drawable.uikit_ic_contact_user_capture);
        }
      } else {
        avatarView.setOval(true);
        Glide.with(activity)
          .load(url)
          .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              avatarView.setImageDrawable(drawable);
              return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              avatarView.setImageResource(R.drawable.uikit_ic_contact_user_capture);
              return true;
            }
          })
          .into(avatarView);
      }
    } catch (Exception e) {
      // Exceptions thrown while setting up the load are printed and not rethrown.
      e.printStackTrace();
    }

  }


  public void setDescribeText(String msgContent) {
    describeView.setText(msgContent);
  }


  /**
   * Compares with VISIBLE only, so INVISIBLE and GONE both count as not shown.
   */
  public boolean isBubbleShown() {
    return getVisibility() == VISIBLE;
  }
}
