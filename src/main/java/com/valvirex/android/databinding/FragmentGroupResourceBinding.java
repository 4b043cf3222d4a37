/*
 * Declares the typed view fields and bindable variables for the group-resource layout, along with
 * the static entry points that create a binding for it. The inflate overloads that take no
 * component fill in the default component, and every overload ends in inflateInternal with the
 * fragment_group_resource layout id. bind does the same for a view tree that is already inflated.
 * A subclass must implement the two setters, which write the protected presenter and fragment
 * fields that the getters return.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.cloud.fragment.GroupResourcesFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentGroupResourceBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and never reassigned.
   */
  @NonNull
  public final ImageView blueTriangle;

  @NonNull
  public final ImageButton btnCloudFab;

  @NonNull
  public final XListView cloudList;

  @NonNull
  public final View deviceLine;

  @NonNull
  public final ProgressBar imgLoading;

  @NonNull
  public final View lineBg;

  @NonNull
  public final RelativeLayout emptyResourceLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout noResourceTipLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView noResourceText;

  @Bindable
  protected StatusCodes presenter;

  @Bindable
  protected GroupResourcesFragment fragment;

  /**
   * The views arrive already found and cast by the subclass. _localFieldCount tells the base class
   * how many observables the subclass will register.
   */
  protected FragmentGroupResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView blueTriangle, ImageButton btnCloudFab, XListView cloudList, View deviceLine,
      ProgressBar imgLoading, View lineBg, RelativeLayout emptyResourceLayout,
      LinearLayout contentLayout, RelativeLayout noResourceTipLayout, TabLayout tabLayout,
      TextView noResourceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueTriangle = blueTriangle;
    this.btnCloudFab = btnCloudFab;
    this.cloudList = cloudList;
    this.deviceLine = deviceLine;
    this.imgLoading = imgLoading;
    this.lineBg = lineBg;
    this.emptyResourceLayout = emptyResourceLayout;
    this.contentLayout = contentLayout;
    this.noResourceTipLayout = noResourceTipLayout;
    this.tabLayout = tabLayout;
    this.noResourceText = noResourceText;
  }

  public abstract void setPresenter(@Nullable StatusCodes presenter);

  public abstract void setFragment(@Nullable GroupResourcesFragment fragment);

  @Nullable
  public GroupResourcesFragment getFragment() {
    // This returns whatever the subclass setter last stored, or null if nothing was set.
    return fragment;
  }

  @Nullable
  public StatusCodes getPresenter() {
    return presenter;
  }

  @NonNull
  public static FragmentGroupResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGroupResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGroupResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated. The binding is returned already typed as this
    // class.
    return ViewDataBinding.<FragmentGroupResourceBinding>inflateInternal(inflater, com.valvirex.android.R.layout.fragment_group_resource, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentGroupResourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentGroupResourceBinding>inflateInternal(inflater, com.valvirex.android.R.layout.fragment_group_resource, null, false, component);
  }

  public static FragmentGroupResourceBinding bind(@NonNull View view) {
    // Use this for a view tree that was already inflated from fragment_group_resource. The result
    // is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGroupResourceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentGroupResourceBinding)bind(component, view, com.valvirex.android.R.layout.fragment_group_resource);
  }
}
