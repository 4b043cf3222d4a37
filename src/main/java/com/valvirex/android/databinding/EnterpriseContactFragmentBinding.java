/*
 * Declares the view fields and two bindable variables for the fragment_enterprise_contact layout,
 * plus static factories that inflate or bind that layout. A concrete subclass resolves the views
 * and passes them to the protected constructor, which stores each one in a final field, and the
 * subclass implements the two setters. The factories go through inflateInternal or bind with that
 * layout id and, when no component is given, use the default component from DataBindingUtil.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.JalrovikContactFragment;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

/**
 * Callers hold this type, while EnterpriseContactFragmentBindingImpl in this document supplies the
 * abstract setters and the rebind logic.
 */
public abstract class EnterpriseContactFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ButtonStyle createEnterpriseButton;

  @NonNull
  public final BlueButton refreshContactButton;

  @NonNull
  public final XListView contactListView;

  @NonNull
  public final ImageView nullContactImage;

  @NonNull
  public final RelativeLayout updateLayout;

  @NonNull
  public final LinearLayout managerLayout;

  @NonNull
  public final ImageView managerImage;

  @NonNull
  public final ImageView updateImage;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final View lineBackground;

  @NonNull
  public final RelativeLayout managerRelativeLayout;

  @NonNull
  public final RelativeLayout updateRelativeLayout;

  @NonNull
  public final RelativeLayout searchRelativeLayout;

  @NonNull
  public final RelativeLayout contactRelativeLayout;

  @NonNull
  public final EditText searchKeywordEdit;

  @NonNull
  public final TextView enjoyText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View backgroundLine;

  /**
   * Read by the subclass's executeBindings, which takes its loadState field to pick which parts of
   * the page are visible.
   */
  @Bindable
  protected JalrovikContactFragment contactModel;

  /**
   * Stored by setListModel in the subclass; getListModel hands back whatever was set, or null.
   */
  @Bindable
  protected StatusCodes listModel;

  /**
   * Every view argument is stored as given; the subclass decides which bindings slot feeds each
   * one, so this parameter order must match its call.
   */
  protected EnterpriseContactFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonStyle createEnterpriseButton, BlueButton refreshContactButton, XListView contactListView,
      ImageView nullContactImage, RelativeLayout updateLayout, LinearLayout managerLayout,
      ImageView managerImage, ImageView updateImage, ImageView loadingImage, LinearLayout emptyLayout,
      View lineBackground, RelativeLayout managerRelativeLayout, RelativeLayout updateRelativeLayout,
      RelativeLayout searchRelativeLayout, RelativeLayout contactRelativeLayout,
      EditText searchKeywordEdit, TextView enjoyText, TextView firstText, TextView secondText,
      View backgroundLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createEnterpriseButton = createEnterpriseButton;
    this.refreshContactButton = refreshContactButton;
    this.contactListView = contactListView;
    this.nullContactImage = nullContactImage;
    this.updateLayout = updateLayout;
    this.managerLayout = managerLayout;
    this.managerImage = managerImage;
    this.updateImage = updateImage;
    this.loadingImage = loadingImage;
    this.emptyLayout = emptyLayout;
    this.lineBackground = lineBackground;
    this.managerRelativeLayout = managerRelativeLayout;
    this.updateRelativeLayout = updateRelativeLayout;
    this.searchRelativeLayout = searchRelativeLayout;
    this.contactRelativeLayout = contactRelativeLayout;
    this.searchKeywordEdit = searchKeywordEdit;
    this.enjoyText = enjoyText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.backgroundLine = backgroundLine;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setContactModel(@Nullable JalrovikContactFragment contactModel);

  @Nullable
  public JalrovikContactFragment getContactModel() {
    return contactModel;
  }

  /**
   * The subclass only stores the value and sets no dirty flag and requests no rebind.
   */
  public abstract void setListModel(@Nullable StatusCodes listModel);

  @Nullable
  public StatusCodes getListModel() {
    return listModel;
  }

  @NonNull
  public static EnterpriseContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the result matches the deprecated overload called with
    // getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EnterpriseContactFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, through the deprecated two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static EnterpriseContactFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_enterprise_contact rather than creating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EnterpriseContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows the usual LayoutInflater rule: when true, the inflated view is added to
    // root.
    return ViewDataBinding.<EnterpriseContactFragmentBinding>inflateInternal(inflater, R.layout.fragment_enterprise_contact, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static EnterpriseContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EnterpriseContactFragmentBinding>inflateInternal(inflater, R.layout.fragment_enterprise_contact, null, false, component);
  }

  @Deprecated
  public static EnterpriseContactFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind returning a binding for this layout id.
    return (EnterpriseContactFragmentBinding)bind(component, view, R.layout.fragment_enterprise_contact);
  }
}
