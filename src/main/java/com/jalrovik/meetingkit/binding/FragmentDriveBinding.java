/*
 * Declares typed references to eleven views of fragment_drive: two images, three ConstraintLayout
 * groups and six text views. It also provides static factories that inflate or bind that layout.
 * All factories route through ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_drive, passing DataBindingUtil.getDefaultComponent() when no component is
 * given. The concrete binding returned is chosen by the data binding library.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public abstract class FragmentDriveBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ImageView firstImage;

  @androidx.annotation.NonNull
  public final ImageView secondImage;

  @androidx.annotation.NonNull
  public final ConstraintLayout firstLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout secondLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout thirdLayout;

  @androidx.annotation.NonNull
  public final TextView firstText;

  @androidx.annotation.NonNull
  public final TextView secondText;

  @androidx.annotation.NonNull
  public final TextView thirdText;

  @androidx.annotation.NonNull
  public final TextView fourthText;

  @androidx.annotation.NonNull
  public final TextView fifthText;

  @androidx.annotation.NonNull
  public final TextView sixthText;

  /**
   * Parameters are grouped by view type rather than alphabetically. A subclass must pass its views
   * in exactly this order: the two images, the three layouts, then texts first to sixth.
   */
  protected FragmentDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ConstraintLayout firstLayout,
      ConstraintLayout secondLayout, ConstraintLayout thirdLayout, TextView firstText,
      TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText,
      TextView sixthText) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @androidx.annotation.NonNull
  public static FragmentDriveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDriveBinding bind(@androidx.annotation.NonNull View view) {
    // Same default-component delegation, ending in the casting bind overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentDriveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object component) {
    // With a non-null root the inflater builds layout params for the root view, and attachToRoot
    // true also adds it as a child of root.
    return ViewDataBinding.<FragmentDriveBinding>inflateInternal(inflater, R.layout.fragment_drive, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  public static FragmentDriveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent and no attach, so adding the returned root to a container is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentDriveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<FragmentDriveBinding>inflateInternal(inflater, R.layout.fragment_drive, null, false, component);
  }

  @Deprecated
  public static FragmentDriveBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The cast holds only for a view inflated from fragment_drive.
    return (FragmentDriveBinding)bind(component, view, R.layout.fragment_drive);
  }
}
