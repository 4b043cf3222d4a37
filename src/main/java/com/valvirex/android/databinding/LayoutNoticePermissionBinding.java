/*
 * Wraps the permission notice layout: a ConstraintLayout root with title and content TextViews
 * exposed as final fields, plus static inflate and bind factories. The short forms use the default
 * binding component and delegate to the deprecated forms, which call the androidx helpers with
 * R.layout.layout_notice_permission.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class LayoutNoticePermissionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  /**
   * Stores the three views passed by the concrete subclass; the two TextView parameters share a
   * type, so their order must match the caller's.
   */
  protected LayoutNoticePermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clRoot, TextView tvTitle, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
  }

  @NonNull
  public static LayoutNoticePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Root only lends layout parameters unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNoticePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutNoticePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutNoticePermissionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_notice_permission, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutNoticePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutNoticePermissionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_notice_permission, null, false, component);
  }

  /**
   * The view must be a root inflated from layout_notice_permission for the layout-id lookup to
   * yield this type.
   */
  public static LayoutNoticePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNoticePermissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutNoticePermissionBinding)bind(component, view, R.layout.layout_notice_permission);
  }
}
