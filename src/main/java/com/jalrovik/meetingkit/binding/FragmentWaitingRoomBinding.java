/*
 * Exposes thirteen views of the fragment_waiting_room layout as public final fields. There are
 * three image buttons, a preview FrameLayout, time and leave rows, a toolbar, a video container,
 * and texts for message count, topic, reason, title and waiting time. The root view is not among
 * these fields; ViewDataBinding's getRoot returns it. The static inflate and bind methods fill in
 * DataBindingUtil's default component when it is omitted and have ViewDataBinding create the
 * concrete binding for this layout id. A subclass must pass the located views in the constructor's
 * parameter order. Many parameters share a type, so a swap still compiles.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentWaitingRoomBinding extends ViewDataBinding {

  @androidx.annotation.NonNull
  public final android.widget.ImageButton chatButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton micButton;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton videoButton;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout previewLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout timeLayout;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout leaveLayout;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout toolbarLayout;

  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout videoRootLayout;

  @androidx.annotation.NonNull
  public final android.widget.TextView messageCountText;

  @androidx.annotation.NonNull
  public final android.widget.TextView topicText;

  @androidx.annotation.NonNull
  public final android.widget.TextView waitingReasonText;

  @androidx.annotation.NonNull
  public final android.widget.TextView waitingRoomTitleText;

  @androidx.annotation.NonNull
  public final android.widget.TextView waitingTimeText;

  /**
   * Assigns each field exactly once from the views the subclass located and cast. The int is
   * passed through as the number of observed local fields.
   */
  protected FragmentWaitingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
      , android.widget.ImageButton chatButton
      , android.widget.ImageButton micButton
      , android.widget.ImageButton videoButton
      , android.widget.FrameLayout previewLayout
      , android.widget.LinearLayout timeLayout
      , android.widget.LinearLayout leaveLayout
      , android.widget.RelativeLayout toolbarLayout
      , android.widget.RelativeLayout videoRootLayout
      , android.widget.TextView messageCountText
      , android.widget.TextView topicText
      , android.widget.TextView waitingReasonText
      , android.widget.TextView waitingRoomTitleText
      , android.widget.TextView waitingTimeText
      ) {
    // The parent constructor has to run before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatButton = chatButton;
    this.micButton = micButton;
    this.videoButton = videoButton;
    this.previewLayout = previewLayout;
    this.timeLayout = timeLayout;
    this.leaveLayout = leaveLayout;
    this.toolbarLayout = toolbarLayout;
    this.videoRootLayout = videoRootLayout;
    this.messageCountText = messageCountText;
    this.topicText = topicText;
    this.waitingReasonText = waitingReasonText;
    this.waitingRoomTitleText = waitingRoomTitleText;
    this.waitingTimeText = waitingTimeText;
  }

  @androidx.annotation.NonNull
  public static FragmentWaitingRoomBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentWaitingRoomBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentWaitingRoomBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object bindingComponent) {
    // attachToRoot true attaches the new view to root; false borrows only root's layout
    // parameters; a null root supplies neither.
    return (FragmentWaitingRoomBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_waiting_room, root, attachToRoot, bindingComponent);
  }

  @androidx.annotation.NonNull
  public static FragmentWaitingRoomBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FragmentWaitingRoomBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object bindingComponent) {
    // No parent is supplied, so the returned view is detached and the caller decides where it
    // goes.
    return (FragmentWaitingRoomBinding)ViewDataBinding.inflateInternal(inflater, com.jalrovik.meetingkit.R.layout.fragment_waiting_room, null, false, bindingComponent);
  }

  @Deprecated
  public static FragmentWaitingRoomBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object bindingComponent) {
    // Reuses an already inflated view tree; the cast holds only if that tree was inflated from
    // this layout.
    return (FragmentWaitingRoomBinding)ViewDataBinding.bind(bindingComponent, view, com.jalrovik.meetingkit.R.layout.fragment_waiting_room);
  }

}
