/*
 * Binds the activity_permission layout to typed references and has no variables, so callers fill
 * the views by hand. The views form five permission rows for audio, calendar, notice, picture and
 * video. Each row has a layout plus a name, a description and a state text, and the rows sit under
 * a title bar with a close image and a notice permission view. Instances come from inflate, which
 * builds the views, or from bind, which wraps views already inflated, and both return the concrete
 * subclass.
 */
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
  /**
   * There are four back images, for calendar, notice, picture and video; the audio row has none.
   */
  @NonNull
  public final ImageView imageCalendarBack;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageNoticeBack;

  @NonNull
  public final ImageView imagePictureBack;

  @NonNull
  public final ImageView imageVideoBack;

  @NonNull
  public final ImageView ivEffectDarkSceneIndicator;

  /**
   * These are the row containers, one per permission; layoutTitle is the only RelativeLayout among
   * the layouts.
   */
  @NonNull
  public final ConstraintLayout layoutAudio;

  @NonNull
  public final ConstraintLayout layoutCalendar;

  @NonNull
  public final ConstraintLayout layoutNotice;

  @NonNull
  public final ConstraintLayout layoutPicture;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ConstraintLayout layoutVideo;

  /**
   * Typed as the custom NoticePermissionView, so its own methods can be called without a cast.
   */
  @NonNull
  public final NoticePermissionView noticePermission;

  /**
   * Each row has three texts: the name (tvX), its description (tvXDescribe) and its state
   * (tvXState).
   */
  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final TextView tvAudioDescribe;

  @NonNull
  public final TextView tvAudioState;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCalendarDescribe;

  @NonNull
  public final TextView tvCalendarState;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvNoticeDescribe;

  @NonNull
  public final TextView tvNoticeState;

  @NonNull
  public final TextView tvPicture;

  @NonNull
  public final TextView tvPictureDescribe;

  @NonNull
  public final TextView tvPictureState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVideo;

  @NonNull
  public final TextView tvVideoDescribe;

  @NonNull
  public final TextView tvVideoState;

  /**
   * One parameter per view of activity_permission with an id, in the alphabetical order of the
   * field names (the order SettingsPermissionBinding passes them in).
   */
  protected ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageCalendarBack,
      ImageView imageClose,
      ImageView imageNoticeBack,
      ImageView imagePictureBack,
      ImageView imageVideoBack,
      ImageView ivEffectDarkSceneIndicator,
      ConstraintLayout layoutAudio,
      ConstraintLayout layoutCalendar,
      ConstraintLayout layoutNotice,
      ConstraintLayout layoutPicture,
      RelativeLayout layoutTitle,
      ConstraintLayout layoutVideo,
      NoticePermissionView noticePermission,
      TextView tvAudio,
      TextView tvAudioDescribe,
      TextView tvAudioState,
      TextView tvCalendar,
      TextView tvCalendarDescribe,
      TextView tvCalendarState,
      TextView tvNotice,
      TextView tvNoticeDescribe,
      TextView tvNoticeState,
      TextView tvPicture,
      TextView tvPictureDescribe,
      TextView tvPictureState,
      TextView tvTitle,
      TextView tvVideo,
      TextView tvVideoDescribe,
      TextView tvVideoState) {
    // All 29 view arguments are stored as they arrive. Swapping two arguments of the same type,
    // such as two TextViews, would still compile but would bind the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCalendarBack = imageCalendarBack;
    this.imageClose = imageClose;
    this.imageNoticeBack = imageNoticeBack;
    this.imagePictureBack = imagePictureBack;
    this.imageVideoBack = imageVideoBack;
    this.ivEffectDarkSceneIndicator = ivEffectDarkSceneIndicator;
    this.layoutAudio = layoutAudio;
    this.layoutCalendar = layoutCalendar;
    this.layoutNotice = layoutNotice;
    this.layoutPicture = layoutPicture;
    this.layoutTitle = layoutTitle;
    this.layoutVideo = layoutVideo;
    this.noticePermission = noticePermission;
    this.tvAudio = tvAudio;
    this.tvAudioDescribe = tvAudioDescribe;
    this.tvAudioState = tvAudioState;
    this.tvCalendar = tvCalendar;
    this.tvCalendarDescribe = tvCalendarDescribe;
    this.tvCalendarState = tvCalendarState;
    this.tvNotice = tvNotice;
    this.tvNoticeDescribe = tvNoticeDescribe;
    this.tvNoticeState = tvNoticeState;
    this.tvPicture = tvPicture;
    this.tvPictureDescribe = tvPictureDescribe;
    this.tvPictureState = tvPictureState;
    this.tvTitle = tvTitle;
    this.tvVideo = tvVideo;
    this.tvVideoDescribe = tvVideoDescribe;
    this.tvVideoState = tvVideoState;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component when none is given; the deprecated overloads let a caller
    // pass its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it, which is what
    // the cast relies on.
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root comes back detached, for callers such as
    // setContentView that attach it themselves.
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_permission, null, false, component);
  }

  public static ActivityPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from activity_permission, so the views are found without
    // inflating again.
    return (ActivityPermissionBinding) ViewDataBinding.bind(component, view,
        R.layout.activity_permission);
  }
}
