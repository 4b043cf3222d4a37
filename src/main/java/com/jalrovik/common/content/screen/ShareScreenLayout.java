/*
 * Hosts the screen-share controls: a toggle for sharing audio and a stop-share button, each in a
 * portrait and a landscape copy inside one inflated binding. The audio toggle flips the local
 * audioEnabled flag, writes the inverse to the shared ImageViewModel and tells the
 * ContentLayerController listener, while an observer on the same view model value pulls outside
 * changes back into audioEnabled. The ignoreNextChange flag stops the observer from undoing a
 * click's own write. The observer is added at construction and on attach and removed on detach,
 * and the view shows or hides itself from the view model's previewing value.
 */
package com.jalrovik.common.content.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.common.content.R;
import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerProvider;
import com.jalrovik.common.content.sharescreen.ShareScreenPageBinding;

/**
 * Share screen layout that contains the audio share and stop share buttons
 */
public class ShareScreenLayout extends RelativeLayout {

  private ShareScreenPageBinding binding;

  private ContentLayerController controller;

  private Observer<Boolean> sharingObserver;

  private ImageViewModel viewModel;

  /**
   * True when audio is being shared; the view model and the listener always receive its inverse.
   */
  private boolean audioEnabled;

  /**
   * Set by a click so the observer skips the next value, which is the one the click itself just
   * wrote.
   */
  private boolean ignoreNextChange;

  public ShareScreenLayout(Context context) {
    this(context, null);
  }

  public ShareScreenLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShareScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  /**
   * initialize layout and view state
   * @param context context
   */
  public void initialize(Context context) {

    // The context must be a FragmentActivity, since it scopes both the controller and the view
    // model; any other context throws ClassCastException here.
    FragmentActivity activity = ((FragmentActivity) context);

    LayoutInflater inflater = LayoutInflater.from(context);
    binding = ShareScreenPageBinding.inflate(inflater, this, true);

    controller = new ContentLayerProvider().provide(activity);

    viewModel = new ViewModelProvider(activity)
        .get(ImageViewModel.class);

    // Audio sharing is offered only on Android 10 (API 29) and above; below that the audio views
    // are gone and the share block loses its left margin.
    boolean enableAudioShare = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    binding.audioImagePort.setVisibility(enableAudioShare ? VISIBLE : GONE);
    binding.audioButton.setVisibility(enableAudioShare ? VISIBLE : GONE);
    binding.audioLayoutLand.setVisibility(enableAudioShare ? VISIBLE : GONE);
    LayoutParams layoutParams = (LayoutParams) binding.shareLayout.getLayoutParams();
    // For example, 30 dp becomes 90 px on a density-3.0 screen, and 0 dp stays 0 px when audio
    // share is hidden.
    layoutParams.leftMargin = DensityUtils.dp2px(context, enableAudioShare ? 30.0F : 0.0F);
    binding.shareLayout.setLayoutParams(layoutParams);

    binding.audioButton.setOnClickListener(clickView -> {
      // Set before the view model write so the observer call that write produces is swallowed.
      ignoreNextChange = true;
      audioEnabled = !audioEnabled;
      viewModel.setImageSelected(!audioEnabled);
      // Only the portrait pair is redrawn here; updateOrientationLayout redraws both pairs when
      // the orientation changes.
      updateAudioState(binding.audioButton, binding.audioImagePort);
      controller.getListener().setSharing(!audioEnabled);
    });
    binding.audioButtonLand.setOnClickListener(clickView -> {
      ignoreNextChange = true;
      audioEnabled = !audioEnabled;
      viewModel.setImageSelected(!audioEnabled);
      updateAudioState(binding.audioButtonLand, binding.audioImageLand);
      controller.getListener().setSharing(!audioEnabled);
    });
    binding.stopShareButton.setOnClickListener(
        (view) -> {
          controller.getListener().onContentStopped();
        });
    binding.stopShareButtonLand.setOnClickListener(
        (view) -> {
          controller.getListener().onContentStopped();
        });

    // The previewing value maps directly to VISIBLE or GONE for this whole layout, tied to the
    // activity's lifecycle.
    viewModel.getPreviewingLiveData().observe(activity, visible -> {
      if (visible) {
        setVisibility(VISIBLE);
      } else {
        setVisibility(GONE);
      }
    });

    // Rebuilds audioEnabled from the observed value for changes that did not come from a click on
    // this view, then redraws both orientations.
    sharingObserver = (sharing) -> {
      if (ignoreNextChange) {
        ignoreNextChange = false;
        return;
      }
      audioEnabled = !sharing;
      updateAudioState(binding.audioButton, binding.audioImagePort);
      updateAudioState(binding.audioButtonLand, binding.audioImageLand);

    };

    // observeForever is not tied to a lifecycle, so the removal in onDetachedFromWindow is what
    // ends this subscription.
    viewModel.getImageSelectedLiveData().observeForever(sharingObserver);

    updateOrientationLayout();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (sharingObserver != null) {
      viewModel.getImageSelectedLiveData().observeForever(sharingObserver);
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateOrientationLayout();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The null check covers detach before initialize has assigned the observer.
    if (sharingObserver != null) {
      viewModel.getImageSelectedLiveData().removeObserver(sharingObserver);
    }
  }

  /**
   * When audio is on, the button shows the open-audio string, the close icon and the audio
   * background; when off, the close-audio string, the open icon and the default button background.
   */
  private void updateAudioState(ButtonStyle button, ImageView imageView) {
    button.setText(getResources().getString(audioEnabled ? R.string.str_open_share_audio
        : R.string.str_close_share_audio));
    imageView.setImageResource(audioEnabled ? R.drawable.image_share_audio_close :
        R.drawable.image_share_audio_open);
    button.setBackgroundResource(audioEnabled ? R.drawable.bg_audio_screen :
        R.drawable.uikit_bg_new_button);
  }

  /**
   * Shows exactly one of the two layouts and redraws both audio pairs so the newly visible one
   * matches audioEnabled.
   */
  private void updateOrientationLayout() {
    boolean portrait =
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    binding.portraitLayout.setVisibility(portrait ? VISIBLE : GONE);
    binding.landscapeLayout.setVisibility(portrait ? GONE : VISIBLE);
    updateAudioState(binding.audioButton, binding.audioImagePort);
    updateAudioState(binding.audioButtonLand, binding.audioImageLand);
  }
}
