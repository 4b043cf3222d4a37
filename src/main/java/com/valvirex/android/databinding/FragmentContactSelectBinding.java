/*
 * Binding for the fragment_contact_select layout: holds its eight views and two bindable values, a
 * ContactSelectFragment and a StatusCodes. The values sit in protected fields marked @Bindable
 * with public getters. Their setters are abstract, so a concrete subclass decides how a new value
 * marks views for rebinding. The static inflate and bind methods build that subclass for this
 * layout through ViewDataBinding, with the shorter overloads using the default component.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.ContactSelectFragment;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentContactSelectBinding extends ViewDataBinding {
  @NonNull
  public final BlueButton blueButton;
  @NonNull
  public final XListView contactListView;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final LinearLayout linearLayout;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final View dividerView;
  @NonNull
  public final RelativeLayout relativeLayout;
  /**
   * Stays null until setContactSelectViewModel is called; only the subclass setter writes it.
   */
  @Bindable
  protected ContactSelectFragment contactSelectViewModel;
  /**
   * Like contactSelectViewModel, this is only written by the subclass setter and may be null.
   */
  @Bindable
  protected StatusCodes contactSearchViewModel;
  /**
   * Views are taken by position, so the subclass must pass them in this order.
   */
  protected FragmentContactSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlueButton blueButton, XListView contactListView, ImageView imageView, LinearLayout linearLayout,
      ProgressBar progressBar, LinearLayout contentLayout, View dividerView,
      RelativeLayout relativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blueButton = blueButton;
    this.contactListView = contactListView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public static FragmentContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentContactSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public ContactSelectFragment getContactSelectViewModel() {
    return contactSelectViewModel;
  }

  @Nullable
  public StatusCodes getContactSearchViewModel() {
    return contactSearchViewModel;
  }

  @Deprecated
  @NonNull
  public static FragmentContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because R.layout.fragment_contact_select is tied to a subclass of this
    // type.
    return (FragmentContactSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated root has no layout parameters from a container.
    return (FragmentContactSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_select, null, false, component);
  }

  @Deprecated
  public static FragmentContactSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_contact_select layout.
    return (FragmentContactSelectBinding)ViewDataBinding.bind(component, view, R.layout.fragment_contact_select);
  }

  /**
   * Implementations are expected to store the value and schedule a rebind of the views that use
   * it.
   */
  public abstract void setContactSelectViewModel(@Nullable ContactSelectFragment viewModel);

  public abstract void setContactSearchViewModel(@Nullable StatusCodes viewModel);
}
