/*
 * Binds the activity_summary_week layout and exposes its toolbar, layouts, icons, notice view and
 * text views as final references. It holds one bindable variable, summaryActivity, which is read
 * through getSummaryActivity and written only by a subclass's setSummaryActivity. The static
 * inflate and bind overloads without a component pass DataBindingUtil's default component on to
 * the deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.activity_summary_week. The constructor stores every view reference once, so
 * callers reach views through these fields.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.WeekSummaryActivity;
import com.dalralia.call.widget.call.NoticePermissionView;

public abstract class ActivitySummaryWeekBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout weekTabLayout;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final NoticePermissionView permissionNotice;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView footerText;

  @Bindable
  protected WeekSummaryActivity summaryActivity;

  /**
   * Each parameter is assigned to the field of the same name with no checks. Many parameters share
   * a type, so a subclass that swaps two TextView or ConstraintLayout arguments would still
   * compile but expose the wrong view under a field name.
   */
  protected ActivitySummaryWeekBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ConstraintLayout contentLayout,
      ConstraintLayout headerLayout, ImageView leftIcon, ImageView rightIcon,
      LinearLayout weekTabLayout, LinearLayout dataLayout, LinearLayout shareLayout,
      NoticePermissionView permissionNotice, Toolbar toolbar, TextView titleText, TextView dateText,
      TextView scoreText, TextView rankText, TextView countText, TextView durationText,
      TextView summaryText, TextView tipText, TextView actionText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.weekTabLayout = weekTabLayout;
    this.dataLayout = dataLayout;
    this.shareLayout = shareLayout;
    this.permissionNotice = permissionNotice;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.dateText = dateText;
    this.scoreText = scoreText;
    this.rankText = rankText;
    this.countText = countText;
    this.durationText = durationText;
    this.summaryText = summaryText;
    this.tipText = tipText;
    this.actionText = actionText;
    this.footerText = footerText;
  }

  @NonNull
  public static ActivitySummaryWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySummaryWeekBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns what the last setSummaryActivity call stored, or null before any call.
   */
  @Nullable
  public WeekSummaryActivity getSummaryActivity() {
    return summaryActivity;
  }

  /**
   * Abstract, so storing the value and scheduling any rebind are left entirely to the subclass.
   */
  public abstract void setSummaryActivity(@Nullable WeekSummaryActivity summaryActivity);

  @Deprecated
  @NonNull
  public static ActivitySummaryWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot values go straight to the inflater. With a non-null root and true,
    // the inflated layout is added to root; with false, only root's layout params are applied.
    return (ActivitySummaryWeekBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_summary_week, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySummaryWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySummaryWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view to a
    // hierarchy itself.
    return (ActivitySummaryWeekBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_summary_week, null, false, component);
  }

  @Deprecated
  public static ActivitySummaryWeekBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view instead of inflating; the view must be the root of an
    // activity_summary_week inflation.
    return (ActivitySummaryWeekBinding)ViewDataBinding.bind(component, view, R.layout.activity_summary_week);
  }
}
