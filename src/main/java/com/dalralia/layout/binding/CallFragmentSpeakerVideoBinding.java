/*
 * Holds typed references to the call_fragment_speaker_video layout's two views, a FrameLayout root
 * and a SpeakerGroup, with static factories to build the binding. All inflate overloads reach
 * ViewDataBinding.inflateInternal with that layout id, and bind overloads reach
 * ViewDataBinding.bind. The shorter forms supply DataBindingUtil.getDefaultComponent(). A subclass
 * passes both views to the protected constructor, which stores them in final fields.
 */
package com.dalralia.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerGroup;

public abstract class CallFragmentSpeakerVideoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SpeakerGroup speaker;

  /**
   * Both views are stored as passed, and _localFieldCount goes straight to ViewDataBinding.
   */
  protected CallFragmentSpeakerVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootLayout, SpeakerGroup speaker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.speaker = speaker;
  }

  @NonNull
  public static CallFragmentSpeakerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component. With attachToRoot false, root
    // only gives layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CallFragmentSpeakerVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallFragmentSpeakerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Shares the layout id with the two-argument inflate, so a layout change must touch both.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_fragment_speaker_video, root, attachToRoot, component);
  }

  @NonNull
  public static CallFragmentSpeakerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallFragmentSpeakerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root element's layout params are not resolved against one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_fragment_speaker_video, null, false, component);
  }

  @Deprecated
  public static CallFragmentSpeakerVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Lets a caller pick the component; bind(View) passes the default.
    return (CallFragmentSpeakerVideoBinding) ViewDataBinding.bind(component, view, R.layout.call_fragment_speaker_video);
  }
}
