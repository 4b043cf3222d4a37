/*
 * Exposes seventeen views of the fragment_video_preview layout as public final fields, among them
 * a join button, a preview checkbox, mute and no-video containers, title and topic rows, a
 * divider, images and texts. Callers obtain instances through the static inflate and bind methods.
 * These resolve DataBindingUtil's default component when none is given and let ViewDataBinding
 * build the concrete binding for this layout id. The protected constructor is the one place the
 * fields are assigned. Its parameter order must match the order in which a subclass passes the
 * located views, because several parameters share a type and a swapped pair still compiles.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentVideoPreviewBinding extends ViewDataBinding {

  @androidx.annotation.NonNull
  public final com.jalrovik.base.uikit.button.BlueButton joinMeetingButton;

  @androidx.annotation.NonNull
  public final android.widget.CheckBox allowPreviewCheckBox;

  /**
   * A ConstraintLayout Group draws nothing itself; visibility set on it is applied to every view
   * it references, so the whole mute tip can be shown or hidden at once.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group videoMuteTipGroup;

  @androidx.annotation.NonNull
  public final android.widget.ImageView audioImage;

  @androidx.annotation.NonNull
  public final android.widget.ImageView videoImage;

  @androidx.annotation.NonNull
  public final android.widget.ImageView videoMuteTipImage;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout muteLayout;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout noVideoLayout;

  /**
   * Declared as a plain View, so only View members are reachable without a cast.
   */
  @androidx.annotation.NonNull
  public final android.view.View dividerLine;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout leaveWaitingRoomLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout topicLayout;

  /**
   * The subclass fills this from slot 0 of the located views and clears its tag after
   * construction.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout rootLayout;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout titleBarLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView meetingPreviewTipText;

  @androidx.annotation.NonNull
  public final android.widget.TextView meetingTopicText;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  @androidx.annotation.NonNull
  public final android.widget.TextView videoMuteTipText;

  /**
   * Each view is stored as received. The int goes to ViewDataBinding as the number of observed
   * local fields; the shown subclass passes 0.
   */
  protected FragmentVideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , com.jalrovik.base.uikit.button.BlueButton joinMeetingButton
      , android.widget.CheckBox allowPreviewCheckBox
      , androidx.constraintlayout.widget.Group videoMuteTipGroup
      , android.widget.ImageView audioImage
      , android.widget.ImageView videoImage
      , android.widget.ImageView videoMuteTipImage
      , androidx.constraintlayout.widget.ConstraintLayout muteLayout
      , android.widget.RelativeLayout noVideoLayout
      , android.view.View dividerLine
      , android.widget.LinearLayout leaveWaitingRoomLayout
      , android.widget.LinearLayout topicLayout
      , android.widget.RelativeLayout rootLayout
      , android.widget.RelativeLayout titleBarLayout
      , android.widget.TextView meetingPreviewTipText
      , android.widget.TextView meetingTopicText
      , android.widget.TextView titleText
      , android.widget.TextView videoMuteTipText
      ) {
    // The parent constructor must run first; only then are the final fields assigned, in
    // declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.joinMeetingButton = joinMeetingButton;
    this.allowPreviewCheckBox = allowPreviewCheckBox;
    this.videoMuteTipGroup = videoMuteTipGroup;
    this.audioImage = audioImage;
    this.videoImage = videoImage;
    this.videoMuteTipImage = videoMuteTipImage;
    this.muteLayout = muteLayout;
    this.noVideoLayout = noVideoLayout;
    this.dividerLine = dividerLine;
    this.leaveWaitingRoomLayout = leaveWaitingRoomLayout;
    this.topicLayout = topicLayout;
    this.rootLayout = rootLayout;
    this.titleBarLayout = titleBarLayout;
    this.meetingPreviewTipText = meetingPreviewTipText;
    this.meetingTopicText = meetingTopicText;
    this.titleText = titleText;
    this.videoMuteTipText = videoMuteTipText;
  }

  @androidx.annotation.NonNull
  public static FragmentVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentVideoPreviewBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // attachToRoot true adds the result to root; false uses root only for layout parameters; a
    // null root provides neither.
    return (FragmentVideoPreviewBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_video_preview, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  public static FragmentVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentVideoPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
    // Inflates detached with no parent, so the caller must add the returned root to a container.
    return (FragmentVideoPreviewBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_video_preview, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentVideoPreviewBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // Wraps an existing view tree instead of inflating; the cast assumes the tree came from this
    // layout.
    return (FragmentVideoPreviewBinding)ViewDataBinding.bind(bindingComponent, view, com.jalrovik.meetingkit.R.layout.fragment_video_preview);
  }

}
