/*
 * Abstract binding for the submit-resource fragment layout. It holds the fourteen views passed in
 * by the concrete subclass as public final fields, plus two bindable variables, fragment and
 * viewModel, whose setters the subclass implements. Callers get an instance from the static
 * inflate or bind factories, which pass the layout resource to ViewDataBinding and cast the
 * binding it returns. Callers then set the variables through the abstract setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.SubmitResourceFragment;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentSubmitResourceBinding extends ViewDataBinding {
    /**
     * Protected so the subclass can read it while binding. It is written through setFragment,
     * whose implementation also marks the binding dirty.
     */
    @androidx.databinding.Bindable
    protected SubmitResourceFragment fragment;
    /**
     * Set through setViewModel; getViewModel returns the value last set, or null before any set.
     */
    @androidx.databinding.Bindable
    protected StatusCodes viewModel;
    @androidx.annotation.NonNull
    public final ImageView chooseAdminButton;
    @androidx.annotation.NonNull
    public final ConstraintLayout submitAdminLayout;
    @androidx.annotation.NonNull
    public final EditText descriptionEdit;
    @androidx.annotation.NonNull
    public final EditText hintEdit;
    @androidx.annotation.NonNull
    public final EditText suggestionEdit;
    @androidx.annotation.NonNull
    public final RoundedImageView headImage;
    @androidx.annotation.NonNull
    public final ProgressBar loadingProgress;
    @androidx.annotation.NonNull
    public final ImageView addAdminIcon;
    @androidx.annotation.NonNull
    public final RoundedImageView userAvatar;
    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final TextView adminNameText;
    @androidx.annotation.NonNull
    public final TextView resourceNameText;
    @androidx.annotation.NonNull
    public final TextView submitDepartText;
    @androidx.annotation.NonNull
    public final ImageView topLine;
  /**
   * The subclass finds and casts the views and this constructor only stores them, so the order of
   * the super call must match this parameter list.
   */
  protected FragmentSubmitResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView chooseAdminButton, ConstraintLayout submitAdminLayout, EditText descriptionEdit,
      EditText hintEdit, EditText suggestionEdit, RoundedImageView headImage,
      ProgressBar loadingProgress, ImageView addAdminIcon, RoundedImageView userAvatar,
      RelativeLayout contentLayout, TextView adminNameText, TextView resourceNameText,
      TextView submitDepartText, ImageView topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chooseAdminButton = chooseAdminButton;
    this.submitAdminLayout = submitAdminLayout;
    this.descriptionEdit = descriptionEdit;
    this.hintEdit = hintEdit;
    this.suggestionEdit = suggestionEdit;
    this.headImage = headImage;
    this.loadingProgress = loadingProgress;
    this.addAdminIcon = addAdminIcon;
    this.userAvatar = userAvatar;
    this.contentLayout = contentLayout;
    this.adminNameText = adminNameText;
    this.resourceNameText = resourceNameText;
    this.submitDepartText = submitDepartText;
    this.topLine = topLine;
  }

  /**
   * The subclass implements this, and its setVariable routes variable id 7 here.
   */
  public abstract void setViewModel(@androidx.annotation.Nullable StatusCodes viewModel);

  @androidx.annotation.Nullable
  public SubmitResourceFragment getFragment() {
    return fragment;
  }

  /**
   * The subclass implements this, also recording the change and scheduling a rebind; its
   * setVariable routes id 2 here.
   */
  public abstract void setFragment(@androidx.annotation.Nullable SubmitResourceFragment fragment);

  @androidx.annotation.Nullable
  public StatusCodes getViewModel() {
    return viewModel;
  }

  @androidx.annotation.NonNull
  public static FragmentSubmitResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
      // Uses the default DataBindingUtil component, and the four-argument overload does the
      // inflation.
      return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentSubmitResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
      // inflateInternal inflates fragment_submit_resource and returns the binding for that layout,
      // so the cast holds for views of that layout.
      return (FragmentSubmitResourceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_resource, root, attachToRoot, component);
  }
  @androidx.annotation.NonNull
  public static FragmentSubmitResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
      return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentSubmitResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
      // Inflates detached, with a null parent and a false attach flag.
      return (FragmentSubmitResourceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_resource, null, false, component);
  }
  public static FragmentSubmitResourceBinding bind(@androidx.annotation.NonNull View view) {
      return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentSubmitResourceBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
      // Wraps views that are already inflated; view must come from fragment_submit_resource for
      // the cast to succeed.
      return (FragmentSubmitResourceBinding)ViewDataBinding.bind(component, view, R.layout.fragment_submit_resource);
  }
}
