/*
 * Gives typed access to the fragment_speaker_video layout, which exposes a single FrameLayout
 * through a final field. The static inflate and bind overloads without a component argument look
 * up DataBindingUtil's default component and delegate to the overloads that accept one. Those hand
 * this layout id to ViewDataBinding and cast the binding it creates to this type. Because the
 * constructor only stores a view located beforehand, later reads are plain field access.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentSpeakerVideoBinding extends ViewDataBinding {

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout frameLayout;

  /**
   * The subclass supplies the view already cast; the int is passed through as the count of
   * observed local fields.
   */
  protected FragmentSpeakerVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout frameLayout
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentSpeakerVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSpeakerVideoBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentSpeakerVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters; with a null root neither happens.
    return (FragmentSpeakerVideoBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_speaker_video, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  public static FragmentSpeakerVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentSpeakerVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
    // No parent is given, so the view is returned detached and without parent layout parameters.
    return (FragmentSpeakerVideoBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_speaker_video, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentSpeakerVideoBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // Binds an already inflated view rather than creating one; the cast relies on the view having
    // been inflated from this layout.
    return (FragmentSpeakerVideoBinding)ViewDataBinding.bind(bindingComponent, view, com.jalrovik.meetingkit.R.layout.fragment_speaker_video);
  }

}
