/*
 * Abstract view holder for the contact favourite layout. The static inflate and bind factories
 * hand the layout resource to ViewDataBinding and cast the result to this type. The protected
 * constructor receives views that are already found and keeps them in public final fields. The
 * included title layout arrives as its own binding and is registered as contained, so its views
 * are reached through includedLayout.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.xlistview.XListView;

public abstract class ActivityContactFavouriteBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final XListView listView;
    @androidx.annotation.NonNull
    public final PublicTitleLayoutBinding includedLayout;
    @androidx.annotation.NonNull
    public final ImageView emptyImage;
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final TextView tipText;
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
  /**
   * _localFieldCount comes from the concrete subclass and is passed on so the base class can size
   * its table of observed fields. The view arguments must arrive in the order of this parameter
   * list.
   */
  protected ActivityContactFavouriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      XListView listView, PublicTitleLayoutBinding includedLayout, ImageView emptyImage,
      TextView titleText, TextView tipText, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.includedLayout = includedLayout;
    // Registering the included binding as contained makes this binding its container, so its
    // pending bindings are run together with this one's.
    setContainedBinding(this.includedLayout);
    this.emptyImage = emptyImage;
    this.titleText = titleText;
    this.tipText = tipText;
    this.rootLayout = rootLayout;
  }

  @androidx.annotation.NonNull
  public static ActivityContactFavouriteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
      // Uses the default component from DataBindingUtil. When attachToRoot is false, the inflated
      // views are not added to root, though root still supplies layout parameters.
      return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityContactFavouriteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
      // inflateInternal inflates activity_contact_favourite and returns the binding registered for
      // that layout, which is why the cast to this abstract type holds.
      return (ActivityContactFavouriteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_favourite, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  public static ActivityContactFavouriteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
      // With no parent given, the layout is inflated detached, which matches the null root and
      // false attach flag passed below.
      return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityContactFavouriteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
      return (ActivityContactFavouriteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_favourite, null, false, component);
  }
  public static ActivityContactFavouriteBinding bind(@androidx.annotation.NonNull View view) {
      return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityContactFavouriteBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
      // Binds views that already exist under view instead of inflating new ones; the cast expects
      // view to come from activity_contact_favourite.
      return (ActivityContactFavouriteBinding)ViewDataBinding.bind(component, view, R.layout.activity_contact_favourite);
  }
}
