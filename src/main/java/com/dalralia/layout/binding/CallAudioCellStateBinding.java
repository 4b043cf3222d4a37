/*
 * Holds typed references to the views of the call_audio_cell_state_view layout and offers static
 * factories that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and each bind overload ends in ViewDataBinding.bind. The shorter overloads only
 * add DataBindingUtil.getDefaultComponent(). A subclass calls the protected constructor, which
 * stores each view it is passed in one final field.
 */
package com.dalralia.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.R;

public abstract class CallAudioCellStateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cellStateBg;

  @NonNull
  public final ImageView imageAsCircle;

  @NonNull
  public final ImageView imageAudio;

  @NonNull
  public final ImageView imageAvatar;

  /**
   * Declared as a TextView, unlike the ImageView fields around it, so any code that casts a
   * looked-up view into this slot must cast to TextView.
   */
  @NonNull
  public final TextView imageName;

  @NonNull
  public final ImageView imageNetworkIndicator;

  @NonNull
  public final ImageView imageStreamState;

  @NonNull
  public final ConstraintLayout layoutAs;

  @NonNull
  public final ConstraintLayout layoutAudioOnly;

  @NonNull
  public final LinearLayout layoutNameAudio;

  /**
   * The RelativeLayout the subclass passes as the outermost view of the layout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout layoutTopLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSpeaking;

  @NonNull
  public final TextView tvStreamState;

  @NonNull
  public final TextView tvWhoSharing;

  /**
   * Views arrive in this fixed order and each is stored unchanged. A subclass that swaps two
   * same-typed arguments silently puts views in the wrong fields. _localFieldCount is passed
   * straight to ViewDataBinding.
   */
  protected CallAudioCellStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cellStateBg, ImageView imageAsCircle, ImageView imageAudio, ImageView imageAvatar,
      TextView imageName, ImageView imageNetworkIndicator, ImageView imageStreamState,
      ConstraintLayout layoutAs, ConstraintLayout layoutAudioOnly, LinearLayout layoutNameAudio,
      RelativeLayout rootLayout, ConstraintLayout layoutTopLabel, TextView tvName,
      TextView tvSpeaking, TextView tvStreamState, TextView tvWhoSharing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellStateBg = cellStateBg;
    this.imageAsCircle = imageAsCircle;
    this.imageAudio = imageAudio;
    this.imageAvatar = imageAvatar;
    this.imageName = imageName;
    this.imageNetworkIndicator = imageNetworkIndicator;
    this.imageStreamState = imageStreamState;
    this.layoutAs = layoutAs;
    this.layoutAudioOnly = layoutAudioOnly;
    this.layoutNameAudio = layoutNameAudio;
    this.rootLayout = rootLayout;
    this.layoutTopLabel = layoutTopLabel;
    this.tvName = tvName;
    this.tvSpeaking = tvSpeaking;
    this.tvStreamState = tvStreamState;
    this.tvWhoSharing = tvWhoSharing;
  }

  /**
   * With attachToRoot true the inflated hierarchy is added to root. Otherwise root only supplies
   * layout params. Same as the four-argument overload with the default component.
   */
  @NonNull
  public static CallAudioCellStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static CallAudioCellStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallAudioCellStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument variant, and both name the same layout
    // id, so a layout change must touch both.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_audio_cell_state_view, root, attachToRoot, component);
  }

  @NonNull
  public static CallAudioCellStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallAudioCellStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so LayoutInflater does not resolve the root element's layout
    // params against a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_audio_cell_state_view, null, false, component);
  }

  @Deprecated
  public static CallAudioCellStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Lets a caller supply its own component; the one-argument bind passes the default instead.
    return (CallAudioCellStateBinding) ViewDataBinding.bind(component, view, R.layout.call_audio_cell_state_view);
  }
}
