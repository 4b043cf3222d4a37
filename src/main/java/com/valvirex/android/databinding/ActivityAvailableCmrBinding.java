/*
 * Binds the activity_available_cmr layout to typed references: a list, a search field, two
 * relative layouts and a progress bar, plus two variables, the activity and a view model. Callers
 * get an instance from inflate, which builds the views from the layout, or from bind, which wraps
 * views already inflated. Either way they get the concrete subclass that implements the two
 * abstract setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class ActivityAvailableCmrBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * These are bindable variables read by the layout's expressions, and only the concrete subclass
   * writes them, through setActivity and setViewModel.
   */
  @Bindable
  protected AvailableCMRActivity activity;

  @Bindable
  protected StatusCodes viewModel;

  /**
   * Receives the root and the views already looked up by id, and passes _localFieldCount on to
   * ViewDataBinding as the number of observed fields.
   */
  protected ActivityAvailableCmrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, EditText searchInput, RelativeLayout contentLayout,
      ProgressBar progressBar, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
  }

  public abstract void setActivity(@Nullable AvailableCMRActivity activity);

  @Nullable
  public AvailableCMRActivity getActivity() {
    return activity;
  }

  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityAvailableCmrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAvailableCmrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast holds because inflateInternal returns the binding registered for this layout id.
    return (ActivityAvailableCmrBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_available_cmr, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAvailableCmrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAvailableCmrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root stays detached and the caller must add it.
    return (ActivityAvailableCmrBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_available_cmr, null, false, component);
  }

  public static ActivityAvailableCmrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAvailableCmrBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from activity_available_cmr instead of inflating a new tree.
    return (ActivityAvailableCmrBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_available_cmr);
  }
}
