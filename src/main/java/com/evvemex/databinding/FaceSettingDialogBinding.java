/*
 * Data-binding class for the face_dialog_setting layout, exposing one non-null field per named
 * view of the face settings dialog. Its static inflate and bind methods all end in ViewDataBinding
 * calls with that layout id, and the concrete FaceSettingDialogBindingImpl fills the fields from
 * the mapped views. The overloads without a component pass DataBindingUtil's default component.
 */
package com.evvemex.databinding;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evvemex.R;

public abstract class FaceSettingDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout faceContainer;

  @NonNull
  public final RadioGroup faceTypeGroup;

  @NonNull
  public final ImageView imageFaceType;

  @NonNull
  public final RelativeLayout layoutRemoteFace;

  @NonNull
  public final RadioButton rbNameplate;

  @NonNull
  public final RadioButton rbScan;

  @NonNull
  public final Switch switchBroadcastLocal;

  @NonNull
  public final Switch switchShowRemote;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewSpace;

  /**
   * Fields are final and set once here by the subclass, which passes 0 for _localFieldCount; the
   * count goes up to ViewDataBinding unchanged.
   */
  protected FaceSettingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout faceContainer, RadioGroup faceTypeGroup, ImageView imageFaceType,
      RelativeLayout layoutRemoteFace, RadioButton rbNameplate, RadioButton rbScan,
      Switch switchBroadcastLocal, Switch switchShowRemote, TextView tvCancel, TextView tvSure,
      View viewBottom, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceContainer = faceContainer;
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

  @NonNull
  public static FaceSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass straight through, so with attachToRoot false the view only gets
    // layout params generated by root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FaceSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast expects the binding that data binding builds for face_dialog_setting to be of this
    // type.
    return ((FaceSettingDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.face_dialog_setting, root, attachToRoot, component));
  }

  @NonNull
  public static FaceSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FaceSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view comes back detached and
    // without parent-generated layout params.
    return ((FaceSettingDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.face_dialog_setting, null, false, component));
  }

  public static FaceSettingDialogBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from face_dialog_setting, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FaceSettingDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FaceSettingDialogBinding)ViewDataBinding.bind(component, view, R.layout.face_dialog_setting);
  }
}
