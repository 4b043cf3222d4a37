/*
 * Provides typed references to eight views of dialog_video_preview, among them a ButtonStyle
 * button, a preview check box and a FrameLayout preview container. It also provides static
 * factories that inflate or bind the layout. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.dialog_video_preview,
 * using DataBindingUtil.getDefaultComponent() when no component is passed. The root view has no
 * field here; DialogVideoPreviewBindingImpl holds it privately.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.R;

public abstract class DialogVideoPreviewBinding extends ViewDataBinding {
  /**
   * Comes from the view with id bt_open, which is slot 6 in the implementation.
   */
  @androidx.annotation.NonNull
  public final ButtonStyle btnOpen;

  @androidx.annotation.NonNull
  public final CheckBox checkPreview;

  @androidx.annotation.NonNull
  public final LinearLayout dialogCameraPreviewCheck;

  @androidx.annotation.NonNull
  public final TextView dialogCameraPreviewTitle;

  @androidx.annotation.NonNull
  public final ImageView imageClose;

  @androidx.annotation.NonNull
  public final RoundedImageView ivEffectsConfig;

  /**
   * FrameLayout container from slot 4; only the reference is held here, and its children are not
   * managed by this class.
   */
  @androidx.annotation.NonNull
  public final FrameLayout layoutPreview;

  @androidx.annotation.NonNull
  public final RelativeLayout layoutVideoPreview;

  protected DialogVideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonStyle btnOpen, CheckBox checkPreview, LinearLayout dialogCameraPreviewCheck,
      TextView dialogCameraPreviewTitle, ImageView imageClose, RoundedImageView ivEffectsConfig,
      FrameLayout layoutPreview, RelativeLayout layoutVideoPreview) {
    // The implementation passes 0 observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpen = btnOpen;
    this.checkPreview = checkPreview;
    this.dialogCameraPreviewCheck = dialogCameraPreviewCheck;
    this.dialogCameraPreviewTitle = dialogCameraPreviewTitle;
    this.imageClose = imageClose;
    this.ivEffectsConfig = ivEffectsConfig;
    this.layoutPreview = layoutPreview;
    this.layoutVideoPreview = layoutVideoPreview;
  }

  @androidx.annotation.NonNull
  public static DialogVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogVideoPreviewBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object component) {
    // root gives the inflated root its layout params, and attachToRoot decides whether it is also
    // added to root.
    return ViewDataBinding.<DialogVideoPreviewBinding>inflateInternal(inflater, R.layout.dialog_video_preview, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  public static DialogVideoPreviewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates without a parent, so XML layout params on the root are not applied until it is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<DialogVideoPreviewBinding>inflateInternal(inflater, R.layout.dialog_video_preview, null, false, component);
  }

  @Deprecated
  public static DialogVideoPreviewBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The cast assumes view was inflated from dialog_video_preview.
    return (DialogVideoPreviewBinding)bind(component, view, R.layout.dialog_video_preview);
  }
}
