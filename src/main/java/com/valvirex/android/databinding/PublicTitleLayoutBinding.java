/*
 * Holds the views of the public_title_layout layout as public final fields and offers static
 * inflate and bind factories. Each factory ends in ViewDataBinding, which makes the concrete
 * subclass for that layout; the shorter overloads supply the default component from
 * DataBindingUtil.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class PublicTitleLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backImage;
  @NonNull
  public final ImageView closeImage;
  @NonNull
  public final RelativeLayout titleLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView leftText;
  @NonNull
  public final TextView rightText;
  @NonNull
  public final TextView centerText;
  /**
   * The subclass passes views by position in this order; the local field count goes to
   * ViewDataBinding unchanged.
   */
  protected PublicTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ImageView closeImage, RelativeLayout titleLayout, TextView titleText,
      TextView leftText, TextView rightText, TextView centerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.centerText = centerText;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static PublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PublicTitleLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid only because public_title_layout is tied to a subclass of this type.
    return (PublicTitleLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.public_title_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PublicTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is not attached and has no parent layout parameters.
    return (PublicTitleLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.public_title_layout, null, false, component);
  }

  @Deprecated
  public static PublicTitleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a public_title_layout layout.
    return (PublicTitleLayoutBinding)ViewDataBinding.bind(component, view, R.layout.public_title_layout);
  }
}
