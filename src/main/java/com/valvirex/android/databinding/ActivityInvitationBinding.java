/*
 * Binds the activity_invitation layout to typed view references and to two binding variables: a
 * ScheduleMeetingViewModel presenter and a StartMeetingActivity. Callers get an instance from one
 * of the static inflate or bind methods, and each of these ends in ViewDataBinding with
 * R.layout.activity_invitation. The protected constructor fills the view fields once, and they
 * never change afterwards. The presenter and activity are changed only through abstract setters
 * left to a concrete subclass, while the getters here simply return the protected fields.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.banner.ScheduleMeetingViewModel;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.dalralia.call.widget.call.NoticePermissionView;

public abstract class ActivityInvitationBinding extends ViewDataBinding {
  @NonNull
  public final Button inviteButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final LinearLayout accountPanel;

  @NonNull
  public final LinearLayout optionPanel;

  @NonNull
  public final LinearLayout timePanel;

  @NonNull
  public final LinearLayout settingPanel;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final NoticePermissionView permissionView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Switch autoSwitch;

  @NonNull
  public final TextView label1Text;

  @NonNull
  public final TextView label2Text;

  @NonNull
  public final TextView label3Text;

  @NonNull
  public final TextView label4Text;

  @NonNull
  public final TextView label5Text;

  @NonNull
  public final TextView label6Text;

  @NonNull
  public final TextView value1Text;

  @NonNull
  public final TextView value2Text;

  @NonNull
  public final TextView value3Text;

  @NonNull
  public final TextView value4Text;

  @NonNull
  public final TextView value5Text;

  @NonNull
  public final View divider3;

  @Bindable
  protected ScheduleMeetingViewModel mPresenter;

  /**
   * Same arrangement as mPresenter, for the activity variable returned by getActivity.
   */
  @Bindable
  protected StartMeetingActivity mActivity;

  /**
   * Receives every view already resolved from the inflated layout; the binding component, root
   * view and count of observable local fields go straight to ViewDataBinding.
   */
  protected ActivityInvitationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button inviteButton, EditText searchInput, FrameLayout contentFrame, ImageView closeImage,
      ImageView iconImage, ImageView shareImage, ImageView helpImage, LinearLayout topPanel,
      RelativeLayout menuLayout, LinearLayout accountPanel, LinearLayout optionPanel,
      LinearLayout timePanel, LinearLayout settingPanel, LinearLayout bottomPanel, View divider,
      View divider2, NoticePermissionView permissionView, TextView titleText, Switch autoSwitch,
      TextView label1Text, TextView label2Text, TextView label3Text, TextView label4Text,
      TextView label5Text, TextView label6Text, TextView value1Text, TextView value2Text,
      TextView value3Text, TextView value4Text, TextView value5Text, View divider3) {
    super(_bindingComponent, _root, _localFieldCount);
    // Each view parameter lands in a final field, so the binding always points at the views it was
    // constructed with.
    this.inviteButton = inviteButton;
    this.searchInput = searchInput;
    this.contentFrame = contentFrame;
    this.closeImage = closeImage;
    this.iconImage = iconImage;
    this.shareImage = shareImage;
    this.helpImage = helpImage;
    this.topPanel = topPanel;
    this.menuLayout = menuLayout;
    this.accountPanel = accountPanel;
    this.optionPanel = optionPanel;
    this.timePanel = timePanel;
    this.settingPanel = settingPanel;
    this.bottomPanel = bottomPanel;
    this.divider = divider;
    this.divider2 = divider2;
    this.permissionView = permissionView;
    this.titleText = titleText;
    this.autoSwitch = autoSwitch;
    this.label1Text = label1Text;
    this.label2Text = label2Text;
    this.label3Text = label3Text;
    this.label4Text = label4Text;
    this.label5Text = label5Text;
    this.label6Text = label6Text;
    this.value1Text = value1Text;
    this.value2Text = value2Text;
    this.value3Text = value3Text;
    this.value4Text = value4Text;
    this.value5Text = value5Text;
    this.divider3 = divider3;
  }

  /**
   * Abstract, so how the presenter is stored and whether the layout rebinds are decided by the
   * concrete subclass; getPresenter only reads mPresenter.
   */
  public abstract void setPresenter(@Nullable ScheduleMeetingViewModel presenter);

  @Nullable
  public ScheduleMeetingViewModel getPresenter() {
    return mPresenter;
  }

  public abstract void setActivity(@Nullable StartMeetingActivity activity);

  @Nullable
  public StartMeetingActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds, which may be null, and
    // delegates to the four-argument overload; with attachToRoot true the inflated tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and any layout parameters it
    // declares are not applied until the caller adds it to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityInvitationBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_invitation instead of creating new views, using
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation paths end here: inflateInternal inflates R.layout.activity_invitation and
    // returns the binding typed for this class.
    return ViewDataBinding.<ActivityInvitationBinding>inflateInternal(inflater, R.layout.activity_invitation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument overload with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityInvitationBinding>inflateInternal(inflater, R.layout.activity_invitation, null, false, component);
  }

  @Deprecated
  public static ActivityInvitationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns a general ViewDataBinding; the
    // layout id selects which binding is built for the view.
    return (ActivityInvitationBinding)bind(component, view, R.layout.activity_invitation);
  }
}
