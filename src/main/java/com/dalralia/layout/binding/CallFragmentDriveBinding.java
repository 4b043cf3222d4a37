/*
 * Holds typed references to the views of the call_fragment_drive layout and supplies static
 * inflate and bind factories for it. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.call_fragment_drive. The bind overloads reach
 * ViewDataBinding.bind, and the shorter forms fill in DataBindingUtil.getDefaultComponent(). The
 * protected constructor, called by a subclass, stores each passed view once in a final field.
 */
package com.dalralia.layout.binding;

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

import com.dalralia.layout.R;

public abstract class CallFragmentDriveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAudio;

  @NonNull
  public final ImageView imageLine;

  @NonNull
  public final ConstraintLayout layoutAudio;

  @NonNull
  public final ConstraintLayout layoutState;

  /**
   * Outermost view of the layout, typed here as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvAudioState;

  @NonNull
  public final TextView tvForbidListen;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvVideoState;

  @NonNull
  public final TextView tvWhoSpeaking;

  /**
   * The parameter order is the contract with subclasses. Eight of the eleven views share TextView
   * or ConstraintLayout types, so a swapped argument compiles but binds the wrong view.
   */
  protected CallFragmentDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAudio, ImageView imageLine, ConstraintLayout layoutAudio,
      ConstraintLayout layoutState, ConstraintLayout rootLayout, TextView tvAudio,
      TextView tvAudioState, TextView tvForbidListen, TextView tvSpeaker, TextView tvVideoState,
      TextView tvWhoSpeaking) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAudio = imageAudio;
    this.imageLine = imageLine;
    this.layoutAudio = layoutAudio;
    this.layoutState = layoutState;
    this.rootLayout = rootLayout;
    this.tvAudio = tvAudio;
    this.tvAudioState = tvAudioState;
    this.tvForbidListen = tvForbidListen;
    this.tvSpeaker = tvSpeaker;
    this.tvVideoState = tvVideoState;
    this.tvWhoSpeaking = tvWhoSpeaking;
  }

  @NonNull
  public static CallFragmentDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component. When attachToRoot is
    // false, root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from call_fragment_drive, using the default component.
   */
  public static CallFragmentDriveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallFragmentDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shares its layout id with the two-argument inflate, so a change to the layout must touch
    // both.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_fragment_drive, root, attachToRoot, component);
  }

  @NonNull
  public static CallFragmentDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallFragmentDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the root element's layout params are not resolved against
    // a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_fragment_drive, null, false, component);
  }

  @Deprecated
  public static CallFragmentDriveBinding bind(@NonNull View view, @Nullable Object component) {
    // Lets a caller choose the component; the one-argument bind uses the default.
    return (CallFragmentDriveBinding) ViewDataBinding.bind(component, view, R.layout.call_fragment_drive);
  }
}
