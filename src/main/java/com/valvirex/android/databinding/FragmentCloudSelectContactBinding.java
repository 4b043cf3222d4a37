/*
 * Binds R.layout.fragment_cloud_select_contact, giving typed access to a search EditText and two
 * FrameLayout containers. It also holds one bindable variable, the SelectContactFragment.
 * setFragment is abstract, so storing the fragment and triggering any rebind belong to the
 * concrete subclass, while getFragment returns whatever has been stored. Inflation and binding all
 * go through the same layout id, with DataBindingUtil.getDefaultComponent() filled in when no
 * component is given.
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
import com.valvirex.android.cloud.fragment.SelectContactFragment;

public abstract class FragmentCloudSelectContactBinding extends ViewDataBinding {
  @Bindable
  protected SelectContactFragment fragment;
  @NonNull
  public final FrameLayout leftContainer;
  @NonNull
  public final FrameLayout rightContainer;
  @NonNull
  public final EditText searchInput;

  /**
   * Each located view is stored in its final field, and _localFieldCount goes to ViewDataBinding
   * to size its observer slots.
   */
  protected FragmentCloudSelectContactBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout leftContainer, FrameLayout rightContainer,
      EditText searchInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.searchInput = searchInput;
  }

  public abstract void setFragment(@Nullable SelectContactFragment fragment);

  @Nullable
  public SelectContactFragment getFragment() {
    return fragment;
  }

  @NonNull
  public static FragmentCloudSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For a fragment's view, passing the container with attachToRoot false supplies layout params
    // and leaves adding the view to the fragment manager.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCloudSelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCloudSelectContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCloudSelectContactBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_select_contact, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCloudSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentCloudSelectContactBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cloud_select_contact, null, false, component);
  }

  @Deprecated
  public static FragmentCloudSelectContactBinding bind(@NonNull View view, @Nullable Object component) {
    // The component comes first here, the reverse of this method's own parameter order.
    return (FragmentCloudSelectContactBinding)ViewDataBinding.bind(component, view, R.layout.fragment_cloud_select_contact);
  }
}
