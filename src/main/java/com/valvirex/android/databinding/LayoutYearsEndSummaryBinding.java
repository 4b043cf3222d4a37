/*
 * Holds final references to the views of layout_years_end_summary and offers static factories that
 * inflate that layout or bind an already inflated view. The inflate and bind overloads that take
 * no component pass DataBindingUtil's default component to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.layout_years_end_summary
 * and cast the result to this type. A subclass builds each instance and passes every looked-up
 * view to the protected constructor, which stores it once.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * Base binding for layout_years_end_summary: three images, the root container, the year block and
 * three texts, with no bindable variables.
 */
public abstract class LayoutYearsEndSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconJalrovik;

  @NonNull
  public final ImageView imageQr;

  @NonNull
  public final ImageView imageYearEnd;

  @NonNull
  public final LinearLayout layoutShare;

  @NonNull
  public final RelativeLayout layoutYear;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMotto;

  @NonNull
  public final TextView tvTitle;

  /**
   * One parameter per view of layout_years_end_summary with an id (the root is layout_share), in
   * the alphabetical order of the field names (the order LayoutYearsEndSummaryBindingImpl passes them in).
   */
  protected LayoutYearsEndSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconJalrovik, ImageView imageQr, ImageView imageYearEnd, LinearLayout layoutShare,
      RelativeLayout layoutYear, TextView tvContent, TextView tvMotto, TextView tvTitle) {
    // The superclass receives the local field count, which is the number of observables the
    // subclass watches; the view assignments below do no checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconJalrovik = iconJalrovik;
    this.imageQr = imageQr;
    this.imageYearEnd = imageYearEnd;
    this.layoutShare = layoutShare;
    this.layoutYear = layoutYear;
    this.tvContent = tvContent;
    this.tvMotto = tvMotto;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutYearsEndSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated layout is added to root; with
    // false, only root's layout params are applied.
    return (LayoutYearsEndSummaryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_years_end_summary, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the returned root is detached and the caller must add it to a
    // hierarchy.
    return (LayoutYearsEndSummaryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_years_end_summary, null, false, component);
  }

  @Deprecated
  public static LayoutYearsEndSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view instead of inflating; the view must be the root of this layout.
    return (LayoutYearsEndSummaryBinding)ViewDataBinding.bind(component, view, R.layout.layout_years_end_summary);
  }
}
