/*
 * Binds the dialog_submit_admin_list layout and exposes its list, empty-state text and empty-state
 * icon as final fields; it has no bindable variables. The inflate and bind overloads that take no
 * component fill in DataBindingUtil's default component and forward to the deprecated overloads.
 * Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.dialog_submit_admin_list and cast the result to this type.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;

public abstract class DialogSubmitAdminListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView emptyIcon;

  protected DialogSubmitAdminListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView emptyText, ImageView emptyIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.emptyIcon = emptyIcon;
  }

  @NonNull
  public static DialogSubmitAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogSubmitAdminListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubmitAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are handed to the inflater unchanged: a parent with true receives the
    // inflated layout, while a parent with false only supplies layout params.
    return (DialogSubmitAdminListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_submit_admin_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSubmitAdminListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubmitAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is detached and the caller must attach its
    // root.
    return (DialogSubmitAdminListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_submit_admin_list, null, false, component);
  }

  @Deprecated
  public static DialogSubmitAdminListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating; the view must be the root of a
    // dialog_submit_admin_list inflation.
    return (DialogSubmitAdminListBinding)ViewDataBinding.bind(component, view, R.layout.dialog_submit_admin_list);
  }
}
