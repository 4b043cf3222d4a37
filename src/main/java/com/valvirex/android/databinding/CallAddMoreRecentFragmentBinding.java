/*
 * Binds the call_addmore_recent_fragment layout, exposing its single XListView as listView and no
 * binding variables. The static inflate and bind overloads supply DataBindingUtil's default
 * component when none is given and end in ViewDataBinding with
 * R.layout.call_addmore_recent_fragment.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.xlistview.XListView;

public abstract class CallAddMoreRecentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final XListView listView;

  /**
   * The list view arrives already resolved from the layout and is kept in a final field.
   */
  protected CallAddMoreRecentFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, XListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }

  @NonNull
  public static CallAddMoreRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CallAddMoreRecentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and must be added to a container by
    // the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CallAddMoreRecentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallAddMoreRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The one place the layout id is supplied for inflation; the other inflate overloads reach it
    // directly or through the two-argument overload.
    return ViewDataBinding.<CallAddMoreRecentFragmentBinding>inflateInternal(inflater, R.layout.call_addmore_recent_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CallAddMoreRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallAddMoreRecentFragmentBinding>inflateInternal(inflater, R.layout.call_addmore_recent_fragment, null, false, component);
  }

  @Deprecated
  public static CallAddMoreRecentFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding around an existing view from this layout rather than inflating; the cast
    // narrows the general ViewDataBinding result.
    return (CallAddMoreRecentFragmentBinding)bind(component, view, R.layout.call_addmore_recent_fragment);
  }
}
