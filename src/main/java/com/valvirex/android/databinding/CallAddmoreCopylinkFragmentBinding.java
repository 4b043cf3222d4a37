/*
 * Gives typed access to the views of the copy-link screen, where a link, name, tip, share text,
 * expiry, QR image and footer are laid out in nested layouts. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout ID, and each bind overload ends in the
 * static ViewDataBinding.bind. Either path produces an instance whose final fields hold the
 * resolved views. Since no fields are observed and no values are set here, any text or image has
 * to be pushed in by the code that holds this binding.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;

/**
 * The class is abstract because it declares views only and no binding logic, so callers obtain it
 * through the static factories.
 */
public abstract class CallAddmoreCopylinkFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView linkTitle;

  @NonNull
  public final TextView linkLabel;

  @NonNull
  public final TextView linkUrl;

  @NonNull
  public final TextView copyHint;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView nameValue;

  @NonNull
  public final TextView tipLabel;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView shareLabel;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final BlueButton copyButton;

  @NonNull
  public final TextView qrHint;

  @NonNull
  public final RoundedImageView qrImage;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView footerHint;

  /**
   * Fifteen of the view parameters are TextViews. Swapping two of them still compiles but puts the
   * wrong view in a field, so the parameter order must stay in step with the assignments below and
   * with every caller.
   */
  protected CallAddmoreCopylinkFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView linkTitle, TextView linkLabel, TextView linkUrl,
      TextView copyHint, TextView nameLabel, TextView nameValue, TextView tipLabel, TextView tipText,
      TextView shareLabel, TextView shareText, TextView expiryText, BlueButton copyButton,
      TextView qrHint, RoundedImageView qrImage, LinearLayout shareLayout, LinearLayout linkLayout,
      LinearLayout infoLayout, RelativeLayout bottomLayout, TextView footerTitle,
      TextView footerText, TextView footerHint) {
    // Java requires the superclass constructor to run before any field is assigned; it registers
    // the root view and the observed-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.linkTitle = linkTitle;
    this.linkLabel = linkLabel;
    this.linkUrl = linkUrl;
    this.copyHint = copyHint;
    this.nameLabel = nameLabel;
    this.nameValue = nameValue;
    this.tipLabel = tipLabel;
    this.tipText = tipText;
    this.shareLabel = shareLabel;
    this.shareText = shareText;
    this.expiryText = expiryText;
    this.copyButton = copyButton;
    this.qrHint = qrHint;
    this.qrImage = qrImage;
    this.shareLayout = shareLayout;
    this.linkLayout = linkLayout;
    this.infoLayout = infoLayout;
    this.bottomLayout = bottomLayout;
    this.footerTitle = footerTitle;
    this.footerText = footerText;
    this.footerHint = footerHint;
  }

  @NonNull
  public static CallAddmoreCopylinkFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the default binding component and no parent, so the returned root view is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CallAddmoreCopylinkFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallAddmoreCopylinkFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout is added to root only when root is non-null and attachToRoot is true. Otherwise
    // root, if present, only supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_addmore_copylink_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CallAddmoreCopylinkFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null root and false means the view gets no parent layout parameters and stays
    // detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_addmore_copylink_fragment, null, false, component);
  }

  public static CallAddmoreCopylinkFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallAddmoreCopylinkFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from call_addmore_copylink_fragment, because
    // ViewDataBinding.bind chooses the binding class by that layout ID.
    return (CallAddmoreCopylinkFragmentBinding)bind(component, view, R.layout.call_addmore_copylink_fragment);
  }
}
