/*
 * Gives typed access to the fragment_gallery_video layout, whose one exposed view is a FrameLayout
 * kept in a final field. Callers go through the static inflate and bind methods. The overloads
 * without a component argument fill in DataBindingUtil's default component and forward to the
 * overloads that take one. Those pass this layout id to ViewDataBinding and cast the object it
 * builds back to this type. The constructor only stores views that were already located, so
 * reading the field never searches the view tree.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentGalleryVideoBinding extends ViewDataBinding {

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout frameLayout;

  /**
   * The view arrives already found and cast by a subclass; the int is forwarded to ViewDataBinding
   * as the number of observed local fields.
   */
  protected FragmentGalleryVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.FrameLayout frameLayout
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  @androidx.annotation.NonNull
  public static FragmentGalleryVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentGalleryVideoBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentGalleryVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters; a null root gives neither.
    return (FragmentGalleryVideoBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_gallery_video, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  public static FragmentGalleryVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentGalleryVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
    // Inflates with no parent, so the returned root has no parent layout parameters until the
    // caller adds it somewhere.
    return (FragmentGalleryVideoBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_gallery_video, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentGalleryVideoBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // Wraps a view that already exists instead of inflating a new one; the cast assumes the view
    // came from this same layout.
    return (FragmentGalleryVideoBinding)ViewDataBinding.bind(bindingComponent, view, com.jalrovik.meetingkit.R.layout.fragment_gallery_video);
  }

}
