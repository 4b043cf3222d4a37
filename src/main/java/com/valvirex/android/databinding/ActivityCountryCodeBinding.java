/*
 * Gives typed access to the views of the activity_country_code layout and to one bindable activity
 * variable. The binding is built either by inflating that layout or by wrapping a view that was
 * already inflated from it. Each inflate and bind overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its component-taking twin, which hands the
 * work to ViewDataBinding. A concrete subclass supplies setActivity and the expression logic,
 * while callers hold only this base type.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.login.CountryCodeActivity;
import com.jalrovik.base.uikit.view.FastSideBar;

public abstract class ActivityCountryCodeBinding extends ViewDataBinding {
  /**
   * Only the subclass's setActivity writes this field, and getActivity just reads it back, so it
   * stays null until that setter runs.
   */
  @Bindable
  protected CountryCodeActivity mActivity;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView letterTitle;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final RecyclerView searchResultList;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final FastSideBar sideBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  /**
   * Receives views the subclass has already located, in this parameter order, which is not the
   * field declaration order. The super call must run first so that ViewDataBinding learns the root
   * and how many observable slots it tracks.
   */
  protected ActivityCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ConstraintLayout contentLayout, ConstraintLayout footerLayout,
      EditText searchEditText, ImageView clearImage, ImageView loadingImage,
      RecyclerView countryList, RecyclerView searchResultList, FastSideBar sideBar,
      RelativeLayout searchLayout, TextView letterTitle, TextView emptyText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.searchEditText = searchEditText;
    this.clearImage = clearImage;
    this.loadingImage = loadingImage;
    this.countryList = countryList;
    this.searchResultList = searchResultList;
    this.sideBar = sideBar;
    this.searchLayout = searchLayout;
    this.letterTitle = letterTitle;
    this.emptyText = emptyText;
    this.dividerView = dividerView;
  }

  /**
   * Implemented by the concrete subclass, which stores the value in mActivity; a null argument is
   * accepted.
   */
  public abstract void setActivity(@Nullable CountryCodeActivity activity);

  @Nullable
  public CountryCodeActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_country_code. When attachToRoot is true the new view is added to
    // root; when it is false, root only supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_country_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and gets no parent
    // layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_country_code, null, false, component);
  }

  public static ActivityCountryCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCountryCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_country_code; the cast depends
    // on that layout id mapping to this class.
    return (ActivityCountryCodeBinding)bind(component, view, R.layout.activity_country_code);
  }
}
