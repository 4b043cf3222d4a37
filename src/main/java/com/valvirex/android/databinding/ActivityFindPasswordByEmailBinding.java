/*
 * Gives typed access to the views of the password-by-email layout. Each static factory either
 * inflates the layout or wraps a view that is already inflated, and both paths end in
 * ViewDataBinding, which resolves the views and passes them to the constructor. The fields are
 * final, so each view reference is fixed for the life of the binding, and callers read the fields
 * directly instead of looking views up by ID.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.button.ButtonStyle;

/**
 * It implements none of ViewDataBinding's binding methods, so it stays abstract; callers get
 * instances from the inflate and bind factories below.
 */
public abstract class ActivityFindPasswordByEmailBinding extends ViewDataBinding {
  @NonNull
  public final ButtonStyle nextButton;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final EditText codeEdit;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView errorText;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields. The view
   * arguments must come in the same order as the fields they fill.
   */
  protected ActivityFindPasswordByEmailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ButtonStyle nextButton, EditText emailEdit, EditText codeEdit,
      ImageView backIcon, LinearLayout contentLayout, RelativeLayout headerLayout,
      TextView hintText, Toolbar toolbar, TextView sendCodeText, TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.emailEdit = emailEdit;
    this.codeEdit = codeEdit;
    this.backIcon = backIcon;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.hintText = hintText;
    this.toolbar = toolbar;
    this.sendCodeText = sendCodeText;
    this.errorText = errorText;
  }

  @NonNull
  public static ActivityFindPasswordByEmailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so the inflated view has no parent and is not
    // attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFindPasswordByEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFindPasswordByEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated view is added to root. With
    // attachToRoot false, root only supplies layout parameters for the new view.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_find_password_by_email, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityFindPasswordByEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null root and false flag leave the view detached, and no parent layout parameters are
    // applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_find_password_by_email, null, false, component);
  }

  public static ActivityFindPasswordByEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFindPasswordByEmailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for this layout ID. The cast holds only
    // for a view inflated from activity_find_password_by_email.
    return (ActivityFindPasswordByEmailBinding)bind(component, view, R.layout.activity_find_password_by_email);
  }
}
