/*
 * Gives typed access to the item_pager_preview layout, exposing its PhotoView from the imported
 * photoview package as a final field. The static inflate and bind overloads without a component
 * argument use DataBindingUtil's default component and forward to those that take one. Those pass
 * this layout id to ViewDataBinding and cast the result to this type. The constructor only stores
 * the view a subclass already found.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class ItemPagerPreviewBinding extends ViewDataBinding {

  @androidx.annotation.NonNull
  public final com.github.chrisbanes.photoview.PhotoView photoView;

  /**
   * The int is handed to ViewDataBinding as the count of observed local fields.
   */
  protected ItemPagerPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.github.chrisbanes.photoview.PhotoView photoView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoView = photoView;
  }

  @androidx.annotation.NonNull
  public static ItemPagerPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemPagerPreviewBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ItemPagerPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // attachToRoot true adds the view to root; false takes only layout parameters from root; a
    // null root gives neither.
    return (ItemPagerPreviewBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.item_pager_preview, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  public static ItemPagerPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ItemPagerPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root.
    return (ItemPagerPreviewBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.item_pager_preview, null, false, bindingComponent);
  }

  @Deprecated
  public static ItemPagerPreviewBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // Wraps an existing view; the cast assumes it was inflated from this layout.
    return (ItemPagerPreviewBinding)ViewDataBinding.bind(bindingComponent, view, com.jalrovik.meetingkit.R.layout.item_pager_preview);
  }

}
