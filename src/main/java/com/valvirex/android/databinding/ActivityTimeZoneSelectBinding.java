/*
 * Gives typed access to the five views of the activity_time_zone_select layout and to two bindable
 * variables, a presenter and an activity. It is built either by inflating that layout or by
 * wrapping an existing view from it. The overloads without a component add
 * DataBindingUtil.getDefaultComponent() and delegate to the component-taking versions, which call
 * into ViewDataBinding. A concrete subclass implements both setters and the binding expressions,
 * and the getters only read the fields those setters fill.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.banner.ScheduleMeetingViewModel;
import com.valvirex.android.activity.business.actions.TimeZoneSelectActivity;
import com.valvirex.android.view.widget.search.CommonSearchView;

public abstract class ActivityTimeZoneSelectBinding extends ViewDataBinding {
  /**
   * Only setPresenter writes this field, and it stays null until that call.
   */
  @Bindable
  protected ScheduleMeetingViewModel mPresenter;

  /**
   * Only setActivity writes this field; it is independent of mPresenter, so either one can be set
   * without the other.
   */
  @Bindable
  protected TimeZoneSelectActivity mActivity;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView timeZoneList;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final CommonSearchView searchView;

  /**
   * Views arrive already resolved by the subclass. The super call comes first so the base class
   * knows the root view and the observable slot count.
   */
  protected ActivityTimeZoneSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backImage, CommonSearchView searchView,
      RecyclerView timeZoneList, TextView selectedText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.searchView = searchView;
    this.timeZoneList = timeZoneList;
    this.selectedText = selectedText;
    this.titleText = titleText;
  }

  /**
   * Left abstract so the concrete subclass can record the value and schedule a rebind.
   */
  public abstract void setPresenter(@Nullable ScheduleMeetingViewModel presenter);

  @Nullable
  public ScheduleMeetingViewModel getPresenter() {
    return mPresenter;
  }

  public abstract void setActivity(@Nullable TimeZoneSelectActivity activity);

  @Nullable
  public TimeZoneSelectActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityTimeZoneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTimeZoneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_time_zone_select, adding it to root only when attachToRoot is
    // true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_time_zone_select, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTimeZoneSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTimeZoneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attach, so the returned view has no parent until the caller adds
    // one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_time_zone_select, null, false, component);
  }

  public static ActivityTimeZoneSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTimeZoneSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_time_zone_select.
    return (ActivityTimeZoneSelectBinding)bind(component, view, R.layout.activity_time_zone_select);
  }
}
