/*
 * Binds the conversation_add_more layout to typed references: a confirm button, a card holding a
 * tab indicator over a view pager, a list, a progress bar and a toolbar. It also carries two
 * variables, addMore and a view model. Instances come from inflate or bind, and both return the
 * concrete subclass that implements the two setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.android.R;
import com.dalralia.addmore.AddMore;
import com.dalralia.addmore.AddMoreTabPageIndicator;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class ConversationAddMoreBinding extends ViewDataBinding {
  @NonNull
  public final BlueButton confirmButton;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final RoundRelativeLayout cardLayout;

  /**
   * The indicator and the pager are kept as separate fields, and nothing here links one to the
   * other.
   */
  @NonNull
  public final AddMoreTabPageIndicator tabIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These are bindable variables for the layout's expressions. Their getters return whatever the
   * concrete subclass last stored, or null before the first set.
   */
  @Bindable
  protected AddMore addMore;

  @Bindable
  protected StatusCodes viewModel;

  /**
   * Receives the views already found by id in the order listed, and passes _localFieldCount to
   * ViewDataBinding as the number of observed fields.
   */
  protected ConversationAddMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlueButton confirmButton, RelativeLayout contentLayout, LinearLayout optionsLayout,
      RoundRelativeLayout cardLayout, AddMoreTabPageIndicator tabIndicator, ViewPager viewPager,
      ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.optionsLayout = optionsLayout;
    this.cardLayout = cardLayout;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * This is abstract; the concrete subclass stores the value that getAddMore returns.
   */
  public abstract void setAddMore(@Nullable AddMore addMore);

  @Nullable
  public AddMore getAddMore() {
    return addMore;
  }

  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ConversationAddMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationAddMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast holds because inflateInternal returns the binding class tied to this layout id.
    return (ConversationAddMoreBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.conversation_add_more, root, attachToRoot, component);
  }

  @NonNull
  public static ConversationAddMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConversationAddMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, for callers that attach the root themselves.
    return (ConversationAddMoreBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.conversation_add_more, null, false, component);
  }

  public static ConversationAddMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationAddMoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated conversation_add_more view instead of building a new one.
    return (ConversationAddMoreBinding) ViewDataBinding.bind(component, view,
        R.layout.conversation_add_more);
  }
}
