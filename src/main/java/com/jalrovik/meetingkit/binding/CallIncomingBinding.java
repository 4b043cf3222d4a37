/*
 * Gives code typed access to the views of R.layout.callincoming_fragment, either by inflating that
 * layout or by attaching to a view tree already inflated from it. The inflate and bind overloads
 * that take no component supply DataBindingUtil.getDefaultComponent() and forward to deprecated
 * overloads that accept one. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout id and cast the returned binding. A subclass hands the view
 * references in through the protected constructor, and the public final fields then stay fixed for
 * the binding's life.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.R;

public abstract class CallIncomingBinding extends ViewDataBinding {
  
  // views
  @NonNull
  public final RelativeLayout profileLayout;
  @NonNull
  public final ImageView meetingIcon;
  @NonNull
  public final TextView acceptCallText;
  @NonNull
  public final TextView describeText;
  @NonNull
  public final TextView displayNameText;
  @NonNull
  public final TextView rejectCallText;
  @NonNull
  public final RoundedImageView userPicture;
  @NonNull
  public final View dividerLine;

  /**
   * Each view parameter is stored once in its matching final field. _localFieldCount goes to
   * ViewDataBinding, and CallIncomingBindingImpl passes 0 because nothing observable is tracked.
   */
  protected CallIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout profileLayout, ImageView meetingIcon, TextView acceptCallText,
      TextView describeText, TextView displayNameText, TextView rejectCallText,
      RoundedImageView userPicture, View dividerLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileLayout = profileLayout;
    this.meetingIcon = meetingIcon;
    this.acceptCallText = acceptCallText;
    this.describeText = describeText;
    this.displayNameText = displayNameText;
    this.rejectCallText = rejectCallText;
    this.userPicture = userPicture;
    this.dividerLine = dividerLine;
  }

  @NonNull
  public static CallIncomingBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    // Uses the default component and a null parent, so the returned views are not attached to
    // anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CallIncomingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CallIncomingBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallIncomingBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated tree is added to root. With false, root only supplies
    // layout parameters for the layout's top view.
    return (CallIncomingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.callincoming_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static CallIncomingBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (CallIncomingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.callincoming_fragment, null, false, bindingComponent);
  }

  @Deprecated
  public static CallIncomingBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // view should be the top view of an inflation of this layout, because the layout id tells
    // ViewDataBinding.bind which views to look for.
    return (CallIncomingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.callincoming_fragment);
  }
}
