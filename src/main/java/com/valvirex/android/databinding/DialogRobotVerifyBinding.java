/*
 * Gives typed access to the views of the robot-verification dialog layout, among them a
 * DragImageView. Static factories inflate the layout or bind a view inflated elsewhere. No
 * variables or nested bindings are declared, so the class only holds view references. The short
 * inflate and bind forms supply the default component and defer to the deprecated forms, which
 * call the androidx helpers with R.layout.dialog_robot_verify.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.view.widget.robot.DragImageView;

public abstract class DialogRobotVerifyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvTitle;

  /**
   * A view type from the app's robot widget package; the concrete subclass casts to it, so the
   * layout must declare this exact class.
   */
  @NonNull
  public final DragImageView dragImageView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * The concrete subclass supplies each view in parameter order. Several parameters share a type,
   * so a swapped argument compiles but binds the wrong view.
   */
  protected DialogRobotVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, TextView tvTitle, DragImageView dragImageView, FrameLayout flContent,
      ImageView ivClose, LinearLayout llButtons, ImageView ivLogo, ImageView ivIcon,
      TextView tvMessage, RelativeLayout rlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvTitle = tvTitle;
    this.dragImageView = dragImageView;
    this.flContent = flContent;
    this.ivClose = ivClose;
    this.llButtons = llButtons;
    this.ivLogo = ivLogo;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
    this.rlContainer = rlContainer;
  }

  @NonNull
  public static DialogRobotVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogRobotVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout attributes on the root element that need a parent to
    // resolve are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRobotVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogRobotVerifyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_robot_verify, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogRobotVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogRobotVerifyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_robot_verify, null, false, component);
  }

  /**
   * The view must be a root inflated from dialog_robot_verify for the layout-id lookup to yield
   * this type.
   */
  public static DialogRobotVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRobotVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRobotVerifyBinding)bind(component, view, R.layout.dialog_robot_verify);
  }
}
