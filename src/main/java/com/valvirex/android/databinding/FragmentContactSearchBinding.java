/*
 * Binds the fragment_contact_search layout and exposes its search input, clear and cancel
 * controls, result list, loading bar, and history and result containers as final fields. Two
 * bindable variables, contactInfo of type ContactSearchFragment and filter of type StatusCodes,
 * are read through getters and written through abstract setters that a subclass implements. The
 * static inflate and bind overloads without a component supply DataBindingUtil's default and
 * delegate to deprecated overloads. Those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_contact_search.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.ContactSearchFragment;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentContactSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final XListView resultList;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView cancelText;

  /**
   * Protected so that a subclass setter can write it; it stays null until a setter runs.
   */
  @Bindable
  protected ContactSearchFragment contactInfo;

  @Bindable
  protected StatusCodes filter;

  /**
   * Assigns each view to its field with no checks. The order is fixed by this signature, so a
   * subclass must pass the views in exactly this order.
   */
  protected FragmentContactSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clearButton, XListView resultList, ProgressBar loadingBar,
      RelativeLayout searchBar, LinearLayout historyLayout, LinearLayout resultLayout,
      EditText searchInput, TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.resultList = resultList;
    this.loadingBar = loadingBar;
    this.searchBar = searchBar;
    this.historyLayout = historyLayout;
    this.resultLayout = resultLayout;
    this.searchInput = searchInput;
    this.cancelText = cancelText;
  }

  @NonNull
  public static FragmentContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentContactSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public ContactSearchFragment getContactInfo() {
    return contactInfo;
  }

  /**
   * Abstract: storing the fragment and scheduling any rebind happen only in a subclass.
   */
  public abstract void setContactInfo(@Nullable ContactSearchFragment contactInfo);

  @Nullable
  public StatusCodes getFilter() {
    return filter;
  }

  /**
   * Same contract as setContactInfo: the base class holds the field but never updates it itself.
   */
  public abstract void setFilter(@Nullable StatusCodes filter);

  @Deprecated
  @NonNull
  public static FragmentContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater, so passing a parent with false borrows
    // its layout params without adding the view.
    return (FragmentContactSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the returned root is detached and must be added to a hierarchy by the
    // caller.
    return (FragmentContactSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_search, null, false, component);
  }

  @Deprecated
  public static FragmentContactSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContactSearchBinding)ViewDataBinding.bind(component, view, R.layout.fragment_contact_search);
  }
}
