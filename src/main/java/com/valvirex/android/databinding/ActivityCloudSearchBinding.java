/*
 * Gives typed access to the views of R.layout.activity_cloud_search, whose only mapped view is a
 * FrameLayout named container. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that same layout id. The short
 * forms supply DataBindingUtil.getDefaultComponent() as the component.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class ActivityCloudSearchBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, so it refers to the same view for the whole life of the
   * binding.
   */
  @NonNull
  public final FrameLayout container;

  protected ActivityCloudSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is given with attachToRoot false, the inflater takes root's layout params without
    // adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated view comes back unattached and gets no layout params
    // from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCloudSearchBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding class registered for
    // R.layout.activity_cloud_search.
    return (ActivityCloudSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cloud_search, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityCloudSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_cloud_search, null, false, component);
  }

  @Deprecated
  public static ActivityCloudSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCloudSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_cloud_search);
  }
}
