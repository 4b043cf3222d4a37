/*
 * Holds typed references to the twelve views of dialog_face_setting: two switches, a radio group
 * with two buttons, cancel and confirm texts, and spacer views. It also provides static factories
 * that inflate or bind that layout. The inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind keyed by R.layout.dialog_face_setting.
 * Those without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public abstract class DialogFaceSettingBinding extends ViewDataBinding {
  /**
   * The root LinearLayout, which DialogFaceSettingBindingImpl takes from mapped slot 0 instead of
   * through an id.
   */
  @androidx.annotation.NonNull
  public final LinearLayout rootLayout;

  @androidx.annotation.NonNull
  public final RadioGroup faceTypeGroup;

  @androidx.annotation.NonNull
  public final ImageView imageFaceType;

  @androidx.annotation.NonNull
  public final RelativeLayout layoutRemoteFace;

  @androidx.annotation.NonNull
  public final RadioButton rbNameplate;

  @androidx.annotation.NonNull
  public final RadioButton rbScan;

  @androidx.annotation.NonNull
  public final Switch switchBroadcastLocal;

  @androidx.annotation.NonNull
  public final Switch switchShowRemote;

  /**
   * Bound to the view with id tv_cacel, which the implementation maps to slot 1.
   */
  @androidx.annotation.NonNull
  public final TextView tvCancel;

  @androidx.annotation.NonNull
  public final TextView tvSure;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @androidx.annotation.NonNull
  public final View viewBottom;

  @androidx.annotation.NonNull
  public final View viewSpace;

  protected DialogFaceSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, RadioGroup faceTypeGroup, ImageView imageFaceType,
      RelativeLayout layoutRemoteFace, RadioButton rbNameplate, RadioButton rbScan,
      Switch switchBroadcastLocal, Switch switchShowRemote, TextView tvCancel, TextView tvSure,
      View viewBottom, View viewSpace) {
    // DialogFaceSettingBindingImpl passes 0 for _localFieldCount, so no observable fields are
    // watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.faceTypeGroup = faceTypeGroup;
    this.imageFaceType = imageFaceType;
    this.layoutRemoteFace = layoutRemoteFace;
    this.rbNameplate = rbNameplate;
    this.rbScan = rbScan;
    this.switchBroadcastLocal = switchBroadcastLocal;
    this.switchShowRemote = switchShowRemote;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.viewBottom = viewBottom;
    this.viewSpace = viewSpace;
  }

  @androidx.annotation.NonNull
  public static DialogFaceSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process default component, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFaceSettingBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogFaceSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object component) {
    // A non-null root lets the inflater build layout params for the root view, and attachToRoot
    // additionally adds it as a child of root.
    return ViewDataBinding.<DialogFaceSettingBinding>inflateInternal(inflater, R.layout.dialog_face_setting, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  public static DialogFaceSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogFaceSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    // No parent and no attach, so the dialog view is returned detached and the caller must add it
    // to a container.
    return ViewDataBinding.<DialogFaceSettingBinding>inflateInternal(inflater, R.layout.dialog_face_setting, null, false, component);
  }

  @Deprecated
  public static DialogFaceSettingBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The cast relies on view having been inflated from dialog_face_setting.
    return (DialogFaceSettingBinding)bind(component, view, R.layout.dialog_face_setting);
  }
}
