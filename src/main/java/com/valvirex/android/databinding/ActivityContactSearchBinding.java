/*
 * Binds the activity_contact_search layout, whose single exposed view is frameContainer, and
 * offers static factories that either inflate the layout or wrap an already inflated view. The
 * inflate and bind overloads that take no component supply DataBindingUtil's default component and
 * forward to the deprecated overloads. Those do the work through ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with R.layout.activity_contact_search and cast the result. A concrete
 * subclass looks up the view and passes it to the constructor.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class ActivityContactSearchBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view the subclass looked up; with no bindable variables,
   * this container is the whole public surface.
   */
  @NonNull
  public final FrameLayout frameContainer;

  protected ActivityContactSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one; the deprecated four-argument
    // overload does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityContactSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityContactSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root view has no parent and
    // the caller must add it to a hierarchy.
    return (ActivityContactSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_search, null, false, component);
  }

  @Deprecated
  public static ActivityContactSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContactSearchBinding)ViewDataBinding.bind(component, view, R.layout.activity_contact_search);
  }
}
