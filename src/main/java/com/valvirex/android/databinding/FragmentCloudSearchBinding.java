/*
 * Binds the fragment_cloud_search layout to typed references. These are a search field with its
 * icon and cancel text, a list, a progress bar, and containers for the empty, history and result
 * states. It also carries two variables, the fragment and a view model. Callers get an instance
 * from inflate or bind, and both return the concrete subclass that implements the setters.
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
import com.valvirex.android.cloud.fragment.CloudSearchFragment;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentCloudSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchIcon;

  /**
   * Typed as XListView from the base uikit, so its own methods can be reached without a cast.
   */
  @NonNull
  public final XListView listView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * These are three containers for the empty, history and result states, and nothing in this class
   * switches between them.
   */
  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView cancelText;

  /**
   * These are bindable variables; the getters return what the concrete subclass last stored, and
   * null until it is set.
   */
  @Bindable
  protected CloudSearchFragment fragment;

  @Bindable
  protected StatusCodes viewModel;

  /**
   * Stores the views already found by id, and passes _localFieldCount to ViewDataBinding as the
   * count of observed fields.
   */
  protected FragmentCloudSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchIcon, XListView listView, ProgressBar progressBar, RelativeLayout emptyLayout,
      LinearLayout historyLayout, LinearLayout resultLayout, EditText searchInput,
      TextView cancelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchIcon = searchIcon;
    this.listView = listView;
    this.progressBar = progressBar;
    this.emptyLayout = emptyLayout;
    this.historyLayout = historyLayout;
    this.resultLayout = resultLayout;
    this.searchInput = searchInput;
    this.cancelText = cancelText;
  }

  /**
   * This is abstract; the concrete subclass stores the fragment so the layout's expressions can
   * use it.
   */
  public abstract void setFragment(@Nullable CloudSearchFragment fragment);

  @Nullable
  public CloudSearchFragment getFragment() {
    return fragment;
  }

  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the deprecated overload takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, a fragment's container only supplies layout parameters, which suits
    // onCreateView.
    return (FragmentCloudSearchBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_cloud_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root comes back detached and without parent layout parameters.
    return (FragmentCloudSearchBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.fragment_cloud_search, null, false, component);
  }

  public static FragmentCloudSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from fragment_cloud_search without inflating again.
    return (FragmentCloudSearchBinding) ViewDataBinding.bind(component, view,
        R.layout.fragment_cloud_search);
  }
}
