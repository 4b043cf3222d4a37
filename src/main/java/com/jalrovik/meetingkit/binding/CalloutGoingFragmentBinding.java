/*
 * Gives typed references to the seven views of the calloutgoing_fragment layout, plus static
 * factories that inflate or bind that layout. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.calloutgoing_fragment. The
 * concrete subclass that fills the fields is chosen by the data binding library. Overloads without
 * a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.R;

public abstract class CalloutGoingFragmentBinding extends ViewDataBinding {
  /**
   * Filled from the view whose id is bt_cancle; CalloutGoingFragmentBindingImpl reads it from
   * mapped slot 6.
   */
  @androidx.annotation.NonNull
  public final ImageButton btnCancel;

  @androidx.annotation.NonNull
  public final ImageView imageUserBg;

  @androidx.annotation.NonNull
  public final RelativeLayout layoutProfile;

  @androidx.annotation.NonNull
  public final ImageView meetingIcon;

  /**
   * The layout's root view, taken from mapped slot 0 rather than through an id lookup.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootLayout;

  @androidx.annotation.NonNull
  public final TextView tvDisplayName;

  @androidx.annotation.NonNull
  public final RoundedImageView userPicture;

  protected CalloutGoingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnCancel, ImageView imageUserBg, RelativeLayout layoutProfile,
      ImageView meetingIcon, RelativeLayout rootLayout, TextView tvDisplayName,
      RoundedImageView userPicture) {
    // CalloutGoingFragmentBindingImpl passes 0 here, so no observable-field listeners are set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.imageUserBg = imageUserBg;
    this.layoutProfile = layoutProfile;
    this.meetingIcon = meetingIcon;
    this.rootLayout = rootLayout;
    this.tvDisplayName = tvDisplayName;
    this.userPicture = userPicture;
  }

  @androidx.annotation.NonNull
  public static CalloutGoingFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload with the default component, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CalloutGoingFragmentBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static CalloutGoingFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // root supplies layout params for the inflated root, and when attachToRoot is true it also
    // becomes its parent.
    return ViewDataBinding.<CalloutGoingFragmentBinding>inflateInternal(inflater, R.layout.calloutgoing_fragment, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  public static CalloutGoingFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's XML layout params are not
    // applied until the caller adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static CalloutGoingFragmentBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<CalloutGoingFragmentBinding>inflateInternal(inflater, R.layout.calloutgoing_fragment, null, false, component);
  }

  @Deprecated
  public static CalloutGoingFragmentBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // ViewDataBinding.bind returns the base type, and this cast holds only if the view was
    // inflated from calloutgoing_fragment.
    return (CalloutGoingFragmentBinding)bind(component, view, R.layout.calloutgoing_fragment);
  }
}
