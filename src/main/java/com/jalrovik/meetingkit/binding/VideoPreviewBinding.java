/*
 * Gives the video preview screen typed handles on twenty-one views of
 * R.layout.activity_video_preview, and static ways to create the binding. The views include the
 * join button, the allow-preview check box, the audio, video and effects images, and the preview
 * and effects containers. Overloads that omit a component pass
 * DataBindingUtil.getDefaultComponent() to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id and cast the result.
 * Every field is final and set once by the protected constructor from views a subclass has already
 * located.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public abstract class VideoPreviewBinding extends ViewDataBinding {
  // views
  @NonNull
  public final com.jalrovik.base.uikit.button.BlueButton joinMeetingButton;
  @NonNull
  public final android.widget.CheckBox allowPreviewCheckBox;
  @NonNull
  public final android.widget.FrameLayout effectsContainer;
  /**
   * A ConstraintLayout Group: setting its visibility shows or hides every view it references
   * together.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group effectsTipGroup;
  @NonNull
  public final android.widget.ImageView audioImage;
  @NonNull
  public final android.widget.ImageView specialEffectsImage;
  @NonNull
  public final android.widget.ImageView videoImage;
  @NonNull
  public final android.widget.ImageView effectsTipImage;
  @NonNull
  public final android.widget.LinearLayout closeLayout;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout muteLayout;
  @NonNull
  public final android.widget.RelativeLayout noVideoLayout;
  @NonNull
  public final android.widget.FrameLayout videoPreviewLayout;
  @NonNull
  public final View dividerLine;
  @NonNull
  public final android.widget.LinearLayout topicLayout;
  /**
   * The top view of the layout; VideoPreviewBindingImpl passes slot 0 here.
   */
  @NonNull
  public final android.widget.RelativeLayout rootLayout;
  @NonNull
  public final RelativeLayout titleBar;
  @NonNull
  public final TextView effectsTipText;
  @NonNull
  public final TextView leaveMeetingText;
  @NonNull
  public final TextView meetingPreviewTipText;
  @NonNull
  public final TextView meetingTopicText;
  @NonNull
  public final TextView previewTitleText;

  /**
   * Parameters are matched to fields by position, and several share a type. Swapping two arguments
   * of the same type would compile and wire the wrong view into a field.
   */
  protected VideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalrovik.base.uikit.button.BlueButton joinMeetingButton,
      android.widget.CheckBox allowPreviewCheckBox,
      android.widget.FrameLayout effectsContainer,
      androidx.constraintlayout.widget.Group effectsTipGroup, android.widget.ImageView audioImage,
      android.widget.ImageView specialEffectsImage, android.widget.ImageView videoImage,
      android.widget.ImageView effectsTipImage, android.widget.LinearLayout closeLayout,
      androidx.constraintlayout.widget.ConstraintLayout muteLayout,
      android.widget.RelativeLayout noVideoLayout, android.widget.FrameLayout videoPreviewLayout,
      View dividerLine, android.widget.LinearLayout topicLayout,
      android.widget.RelativeLayout rootLayout, RelativeLayout titleBar, TextView effectsTipText,
      TextView leaveMeetingText, TextView meetingPreviewTipText, TextView meetingTopicText,
      TextView previewTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.joinMeetingButton = joinMeetingButton;
    this.allowPreviewCheckBox = allowPreviewCheckBox;
    this.effectsContainer = effectsContainer;
    this.effectsTipGroup = effectsTipGroup;
    this.audioImage = audioImage;
    this.specialEffectsImage = specialEffectsImage;
    this.videoImage = videoImage;
    this.effectsTipImage = effectsTipImage;
    this.closeLayout = closeLayout;
    this.muteLayout = muteLayout;
    this.noVideoLayout = noVideoLayout;
    this.videoPreviewLayout = videoPreviewLayout;
    this.dividerLine = dividerLine;
    this.topicLayout = topicLayout;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.effectsTipText = effectsTipText;
    this.leaveMeetingText = leaveMeetingText;
    this.meetingPreviewTipText = meetingPreviewTipText;
    this.meetingTopicText = meetingTopicText;
    this.previewTitleText = previewTitleText;
  }

  @NonNull
  public static VideoPreviewBinding inflate(
      @NonNull android.view.LayoutInflater inflater) {
    // Inflates detached, through the deprecated component overload with a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static VideoPreviewBinding bind(@NonNull View view) {
    // Uses the default component. The returned fields refer to the existing views inside view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoPreviewBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot) {
    // root only lends layout parameters unless attachToRoot is true, in which case the inflated
    // tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoPreviewBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (VideoPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static VideoPreviewBinding inflate(
      @NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Equivalent to the four-argument overload with a null parent and attachToRoot false.
    return (VideoPreviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_preview, null, false, bindingComponent);
  }

  @Deprecated
  public static VideoPreviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // view must be the top view of an activity_video_preview inflation so the ids can be matched.
    return (VideoPreviewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_video_preview);
  }
}
