/*
 * Holds typed references to the views of the contact list screen layout and to two bindable
 * variables, the activity and a view model. Its static factories either inflate that layout or
 * wrap a view inflated elsewhere. Every factory ends in the androidx ViewDataBinding helpers keyed
 * by R.layout.activity_contact_list, and those helpers create the concrete subclass that
 * implements the two abstract setters. Callers read the view fields after inflation and pass state
 * in through the setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.activity.ContactListActivity;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class ActivityContactListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final EditText etSearchKeyword;

  /**
   * Last value stored by the subclass's setActivity; getActivity returns it as is, and it is null
   * until set.
   */
  @Bindable
  protected ContactListActivity mActivity;

  @Bindable
  protected StatusCodes mViewModel;

  /**
   * Only the concrete subclass calls this, passing views it has already located. The base
   * constructor receives the component, root and observed-field count unchanged.
   */
  protected ActivityContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, EditText etSearchKeyword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.etSearchKeyword = etSearchKeyword;
  }

  public abstract void setActivity(@Nullable ContactListActivity activity);

  @Nullable
  public ContactListActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil and delegates, so both inflate
    // paths load the same layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityContactListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityContactListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_contact_list, null, false, component);
  }

  /**
   * The view must be the root of an activity_contact_list inflation for the lookup by layout id to
   * produce this type.
   */
  public static ActivityContactListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContactListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContactListBinding)bind(component, view, R.layout.activity_contact_list);
  }
}
