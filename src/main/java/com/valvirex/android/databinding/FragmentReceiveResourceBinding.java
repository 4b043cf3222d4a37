/*
 * Binds R.layout.fragment_receive_resource, exposing its list, progress, empty-state, tab and
 * container views. It carries two bindable variables: the ReceiveResourceFragment, and a
 * StatusCodes value held under the name viewModel. Both are set through abstract setters, so how
 * they are stored and when the layout rebinds is up to the concrete subclass, and the getters
 * return the stored references. All inflate and bind paths use the same layout id, with
 * DataBindingUtil.getDefaultComponent() supplied when no component is passed.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.ReceiveResourceFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentReceiveResourceBinding extends ViewDataBinding {
  /**
   * Null until assigned, and getFragment returns it unchanged.
   */
  @Bindable
  protected ReceiveResourceFragment fragment;
  /**
   * Layout expressions refer to this StatusCodes value as viewModel. It is held apart from the
   * fragment variable, so either one may be null while the other is set.
   */
  @Bindable
  protected StatusCodes viewModel;
  @NonNull
  public final XListView resourceList;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final LinearLayout emptyLayout;
  @NonNull
  public final RelativeLayout contentLayout;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Stores each located view in its final field. The views stay fixed for the life of the binding,
   * while the two variables can change.
   */
  protected FragmentReceiveResourceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, XListView resourceList, ProgressBar progressBar,
      LinearLayout emptyLayout, RelativeLayout contentLayout, LinearLayout bottomLayout,
      TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resourceList = resourceList;
    this.progressBar = progressBar;
    this.emptyLayout = emptyLayout;
    this.contentLayout = contentLayout;
    this.bottomLayout = bottomLayout;
    this.tabLayout = tabLayout;
  }

  public abstract void setFragment(@Nullable ReceiveResourceFragment fragment);

  /**
   * Abstract like setFragment, and each variable is set on its own.
   */
  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public ReceiveResourceFragment getFragment() {
    return fragment;
  }

  @Nullable
  public StatusCodes getViewModel() {
    // Null until a value has been assigned.
    return viewModel;
  }

  @NonNull
  public static FragmentReceiveResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent and the attach flag go to the inflater unchanged, and only the component is
    // defaulted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentReceiveResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentReceiveResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReceiveResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on this layout id resolving to a FragmentReceiveResourceBinding subclass.
    return (FragmentReceiveResourceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_receive_resource, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentReceiveResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentReceiveResourceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_receive_resource, null, false, component);
  }

  @Deprecated
  public static FragmentReceiveResourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed must be the root of a hierarchy inflated from
    // R.layout.fragment_receive_resource.
    return (FragmentReceiveResourceBinding)ViewDataBinding.bind(component, view, R.layout.fragment_receive_resource);
  }
}
