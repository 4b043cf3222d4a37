/*
 * Holds public references to the views of the dialog_submit_state layout and provides static ways
 * to build it: inflating the layout or wrapping a view that already exists. Every factory goes
 * through ViewDataBinding, which creates the subclass bound to that layout, so callers get ready
 * view fields without looking views up. The two-argument and three-argument inflate overloads and
 * the one-argument bind use the default component from DataBindingUtil.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.view.widget.meeting.NestedScrollView;

public abstract class DialogSubmitStateBinding extends ViewDataBinding {

  @NonNull
  public final Button spanSubmitListButton;
  @NonNull
  public final Button submitCancelButton;
  @NonNull
  public final Button submitEditButton;
  @NonNull
  public final TextView submitDecText;
  @NonNull
  public final TextView submitDecHintText;
  @NonNull
  public final TextView submitDecHintTitleText;

  @NonNull
  public final TextView submitGroupText;
  @NonNull
  public final TextView submitShareText;
  @NonNull
  public final TextView submitShareTitleText;
  @NonNull
  public final ImageView submitStateIcon;

  @NonNull
  public final LinearLayout buttonLayout;
  @NonNull
  public final NestedScrollView submitRecordScroll;
  @NonNull
  public final LinearLayout submitStateLayout;
  @NonNull
  public final RecyclerView submitStateList;
  @NonNull
  public final TextView shareText;
  @NonNull
  public final TextView submitStateText;
  @NonNull
  public final TextView submitStateDecText;
  @NonNull
  public final TextView submitTimeText;


  @NonNull
  public final TextView submitBanText;
  /**
   * Parameters are assigned by position, so the subclass must pass views in exactly this order;
   * the local field count goes to ViewDataBinding unchanged.
   */
  protected DialogSubmitStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button spanSubmitListButton, Button submitCancelButton, Button submitEditButton,
      TextView submitDecText, TextView submitDecHintText, TextView submitDecHintTitleText,
      TextView submitGroupText, TextView submitShareText, TextView submitShareTitleText,
      ImageView submitStateIcon, LinearLayout buttonLayout, NestedScrollView submitRecordScroll,
      LinearLayout submitStateLayout, RecyclerView submitStateList, TextView shareText,
      TextView submitStateText, TextView submitStateDecText, TextView submitTimeText,
      TextView submitBanText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spanSubmitListButton = spanSubmitListButton;
    this.submitCancelButton = submitCancelButton;
    this.submitEditButton = submitEditButton;
    this.submitDecText = submitDecText;
    this.submitDecHintText = submitDecHintText;
    this.submitDecHintTitleText = submitDecHintTitleText;
    this.submitGroupText = submitGroupText;
    this.submitShareText = submitShareText;
    this.submitShareTitleText = submitShareTitleText;
    this.submitStateIcon = submitStateIcon;
    this.buttonLayout = buttonLayout;
    this.submitRecordScroll = submitRecordScroll;
    this.submitStateLayout = submitStateLayout;
    this.submitStateList = submitStateList;
    this.shareText = shareText;
    this.submitStateText = submitStateText;
    this.submitStateDecText = submitStateDecText;
    this.submitTimeText = submitTimeText;
    this.submitBanText = submitBanText;
  }

  /**
   * attachToRoot decides whether the new view tree is added to root or root only supplies layout
   * parameters.
   */
  @NonNull
  public static DialogSubmitStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the default component; view must be the root of a dialog_submit_state layout for the
   * cast to succeed.
   */
  public static DialogSubmitStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubmitStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_submit_state and returns the binding made for it;
    // the cast depends on that layout being tied to this class.
    return (DialogSubmitStateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_submit_state, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSubmitStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSubmitStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the new tree has no layout parameters from a
    // container.
    return (DialogSubmitStateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_submit_state, null, false, component);
  }

  @Deprecated
  public static DialogSubmitStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Argument order differs from the public bind: the component comes first in the
    // ViewDataBinding call.
    return (DialogSubmitStateBinding)ViewDataBinding.bind(component, view, R.layout.dialog_submit_state);
  }
}
