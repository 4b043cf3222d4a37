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
 * Base binding for layout_years_end_summary: three images, a chart container, a header bar and
 * three texts, with no bindable variables.
 */
public abstract class LayoutYearsEndSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final RelativeLayout headerBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Views are assigned in parameter order. Each type group (three ImageViews, three TextViews)
   * must keep its order, or views land in each other's fields without a compile error.
   */
  protected LayoutYearsEndSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, ImageView coverImage, ImageView badgeImage, LinearLayout chartLayout,
      RelativeLayout headerBar, TextView titleText, TextView valueText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.chartLayout = chartLayout;
    this.headerBar = headerBar;
    this.titleText = titleText;
    this.valueText = valueText;
    this.descriptionText = descriptionText;
  }

  /**
   * With attachToRoot true the view is added to root. With false, root only supplies layout
   * params.
   */
  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutYearsEndSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutYearsEndSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes the binding built for this layout extends this class.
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
    // Inflates with no parent, so the caller attaches the root.
    return (LayoutYearsEndSummaryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_years_end_summary, null, false, component);
  }

  @Deprecated
  public static LayoutYearsEndSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutYearsEndSummaryBinding)ViewDataBinding.bind(component, view, R.layout.layout_years_end_summary);
  }
}
