/*
 * Wraps R.layout.meetingkit_layout_notice_permission as three typed views, the root
 * ConstraintLayout and two TextViews, and offers static inflate and bind entry points. The
 * overloads without a component use DataBindingUtil.getDefaultComponent() and forward to
 * deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the layout id and cast the result.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public abstract class NoticePermissionBinding extends ViewDataBinding {
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final TextView titleText;

  /**
   * rootLayout is the layout's top view itself; NoticePermissionBindingImpl passes the root from
   * slot 0 here.
   */
  protected NoticePermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout, TextView contentText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @NonNull
  public static NoticePermissionBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static NoticePermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NoticePermissionBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NoticePermissionBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (NoticePermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.meetingkit_layout_notice_permission, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static NoticePermissionBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns an unattached tree, so the caller must add
    // rootLayout to a parent itself.
    return (NoticePermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.meetingkit_layout_notice_permission, null, false, bindingComponent);
  }

  @Deprecated
  public static NoticePermissionBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // view must be the top view of this layout so that its child views can be found by id.
    return (NoticePermissionBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.meetingkit_layout_notice_permission);
  }
}
