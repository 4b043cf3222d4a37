package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.dalralia.call.widget.call.NoticePermissionView;

public abstract class ActivityPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView allowButtonText;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final TextView cameraDesc;

  @NonNull
  public final TextView doneButtonText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final TextView laterButtonText;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ImageView microphoneIcon;

  @NonNull
  public final ConstraintLayout microphoneLayout;

  @NonNull
  public final TextView microphoneTitle;

  @NonNull
  public final TextView microphoneDesc;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView notificationDesc;

  @NonNull
  public final NoticePermissionView permissionNotice;

  @NonNull
  public final ImageView screenIcon;

  @NonNull
  public final ConstraintLayout screenLayout;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView screenDesc;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final TextView skipButtonText;

  @NonNull
  public final ImageView speakerIcon;

  @NonNull
  public final ConstraintLayout speakerLayout;

  @NonNull
  public final TextView speakerTitle;

  @NonNull
  public final TextView speakerDesc;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters are grouped by view type (image views, then layouts, then the notice view, then
   * text views) and do not follow the field order. Many neighbouring arguments share a type, so
   * the compiler cannot catch two of them swapped. Callers must keep exactly this order.
   */
  protected ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cameraIcon, ImageView locationIcon, ImageView microphoneIcon,
      ImageView notificationIcon, ImageView screenIcon, ImageView speakerIcon,
      ConstraintLayout cameraLayout, ConstraintLayout footerLayout,
      ConstraintLayout microphoneLayout, ConstraintLayout screenLayout,
      RelativeLayout buttonLayout, ConstraintLayout speakerLayout,
      NoticePermissionView permissionNotice, TextView allowButtonText, TextView cameraTitle,
      TextView cameraDesc, TextView doneButtonText, TextView laterButtonText,
      TextView microphoneTitle, TextView microphoneDesc, TextView notificationTitle,
      TextView notificationDesc, TextView screenTitle, TextView screenDesc,
      TextView settingsText, TextView skipButtonText, TextView speakerTitle,
      TextView speakerDesc, TextView titleText) {
    // ViewDataBinding has to be initialised before the final view fields are assigned. Each field
    // is set once here and is never null afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.allowButtonText = allowButtonText;
    this.cameraIcon = cameraIcon;
    this.cameraLayout = cameraLayout;
    this.cameraTitle = cameraTitle;
    this.cameraDesc = cameraDesc;
    this.doneButtonText = doneButtonText;
    this.footerLayout = footerLayout;
    this.buttonLayout = buttonLayout;
    this.laterButtonText = laterButtonText;
    this.locationIcon = locationIcon;
    this.microphoneIcon = microphoneIcon;
    this.microphoneLayout = microphoneLayout;
    this.microphoneTitle = microphoneTitle;
    this.microphoneDesc = microphoneDesc;
    this.notificationIcon = notificationIcon;
    this.notificationTitle = notificationTitle;
    this.notificationDesc = notificationDesc;
    this.permissionNotice = permissionNotice;
    this.screenIcon = screenIcon;
    this.screenLayout = screenLayout;
    this.screenTitle = screenTitle;
    this.screenDesc = screenDesc;
    this.settingsText = settingsText;
    this.skipButtonText = skipButtonText;
    this.speakerIcon = speakerIcon;
    this.speakerLayout = speakerLayout;
    this.speakerTitle = speakerTitle;
    this.speakerDesc = speakerDesc;
    this.titleText = titleText;
  }

  /**
   * This delegates to the deprecated overload with the default component from DataBindingUtil. The
   * result is cast, so the layout must keep naming this binding class.
   */
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view is inflated without a parent and not attached. The caller owns adding it, and until
   * then the root's layout_ attributes have no effect.
   */
  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_permission, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_permission layout. Any other view does not
   * produce a usable ActivityPermissionBinding.
   */
  public static ActivityPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPermissionBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_permission);
  }
}
