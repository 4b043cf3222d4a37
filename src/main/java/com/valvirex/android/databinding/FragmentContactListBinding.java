/*
 * Holds typed references to the views of the contact list fragment layout, among them an
 * XListView, a progress bar and an empty-state group. It also holds two bindable variables: the
 * fragment as presenter, and a view model. Static factories inflate R.layout.fragment_contact_list
 * or bind an existing view through the androidx ViewDataBinding helpers, which create the concrete
 * subclass. That subclass implements the two setters, and the getters here return whatever was
 * last stored.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentContactListBinding extends ViewDataBinding {
  @NonNull
  public final XListView contactListView;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final HorizontalScrollView hsvTabs;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlEmpty;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * Read back by getPresenter; it is null until the subclass's setPresenter stores a value.
   */
  @Bindable
  protected ContactListFragment mPresenter;

  @Bindable
  protected StatusCodes mViewModel;

  /**
   * Only the concrete subclass calls this, with views it located. The order must match, since the
   * two LinearLayout parameters could be swapped without a compile error.
   */
  protected FragmentContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      XListView contactListView, LinearLayout llSearchBar, HorizontalScrollView hsvTabs,
      ProgressBar progressBar, RelativeLayout rlEmpty, LinearLayout llRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactListView = contactListView;
    this.llSearchBar = llSearchBar;
    this.hsvTabs = hsvTabs;
    this.progressBar = progressBar;
    this.rlEmpty = rlEmpty;
    this.llRoot = llRoot;
  }

  public abstract void setPresenter(@Nullable ContactListFragment presenter);

  @Nullable
  public ContactListFragment getPresenter() {
    return mPresenter;
  }

  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil and delegates to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding; with attachToRoot true, the
    // inflated view is also added to root.
    return (FragmentContactListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentContactListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_list, null, false, component);
  }

  /**
   * The view must be a root inflated from fragment_contact_list for the layout-id lookup to yield
   * this type.
   */
  public static FragmentContactListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContactListBinding)bind(component, view, R.layout.fragment_contact_list);
  }
}
