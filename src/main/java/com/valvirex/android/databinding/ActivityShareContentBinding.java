/*
 * Exposes typed references to the views of the share-content layout, including a nested binding
 * for the included title bar. Static factories inflate that layout or bind an existing view. The
 * constructor stores each view and registers the title binding as contained, so the title's rebind
 * requests pass up through this binding. All factory paths resolve through the androidx
 * ViewDataBinding helpers using R.layout.activity_share_content, and no bindable variables are
 * declared.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.edittext.JalrovikEditText;

public abstract class ActivityShareContentBinding extends ViewDataBinding {
  @NonNull
  public final JalrovikEditText etCallNumber;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivDescribe;

  /**
   * A binding of the included title layout, not a plain view; it keeps its own pending state.
   */
  @NonNull
  public final PublicTitleLayoutBinding includedTitle;

  @NonNull
  public final ImageView ivDropDown;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ButtonStyle btnShare;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvDescribe;

  /**
   * The concrete subclass supplies the arguments in this order. Several share the ImageView or
   * TextView type, so a swapped argument compiles but binds the wrong view.
   */
  protected ActivityShareContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JalrovikEditText etCallNumber, ImageView ivClear, ImageView ivDescribe,
      PublicTitleLayoutBinding includedTitle, ImageView ivDropDown, ConstraintLayout clEdit,
      ButtonStyle btnShare, TextView tvTip, TextView tvDescribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCallNumber = etCallNumber;
    this.ivClear = ivClear;
    this.ivDescribe = ivDescribe;
    this.includedTitle = includedTitle;
    // Linking the nested binding to this one makes its rebind requests go through this binding.
    setContainedBinding(this.includedTitle);
    this.ivDropDown = ivDropDown;
    this.clEdit = clEdit;
    this.btnShare = btnShare;
    this.tvTip = tvTip;
    this.tvDescribe = tvDescribe;
  }

  @NonNull
  public static ActivityShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil and delegates to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityShareContentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_content, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityShareContentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_share_content, null, false, component);
  }

  /**
   * The view must be a root inflated from activity_share_content for the lookup by layout id to
   * yield this type.
   */
  public static ActivityShareContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShareContentBinding)bind(component, view, R.layout.activity_share_content);
  }
}
