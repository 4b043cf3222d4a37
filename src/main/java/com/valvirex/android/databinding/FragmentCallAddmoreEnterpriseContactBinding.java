/*
 * Gives typed access to the views of the enterprise-contact layout: two side-by-side panels and a
 * search bar with its input field. The static inflate overloads lead to
 * ViewDataBinding.inflateInternal with one layout ID, and the bind overloads lead to
 * ViewDataBinding.bind with the same ID. The fields are final and set once in the constructor.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * The class is abstract because it implements no binding logic; instances come from the factories
 * below.
 */
public abstract class FragmentCallAddmoreEnterpriseContactBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout leftPanel;

  @NonNull
  public final FrameLayout rightPanel;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final EditText searchInput;

  /**
   * The four view arguments must come in the same order as the fields they fill; _localFieldCount
   * sizes ViewDataBinding's observed-field table.
   */
  protected FragmentCallAddmoreEnterpriseContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout leftPanel, FrameLayout rightPanel,
      RelativeLayout searchBar, EditText searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.searchBar = searchBar;
    this.searchInput = searchInput;
  }

  @NonNull
  public static FragmentCallAddmoreEnterpriseContactBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Default component, no parent view, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCallAddmoreEnterpriseContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCallAddmoreEnterpriseContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root is used for layout parameters and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_call_addmore_enterprise_contact, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCallAddmoreEnterpriseContactBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The null root and false flag return a detached view with no parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_call_addmore_enterprise_contact, null, false, component);
  }

  public static FragmentCallAddmoreEnterpriseContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCallAddmoreEnterpriseContactBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_call_addmore_enterprise_contact.
    return (FragmentCallAddmoreEnterpriseContactBinding)bind(component, view, R.layout.fragment_call_addmore_enterprise_contact);
  }
}
