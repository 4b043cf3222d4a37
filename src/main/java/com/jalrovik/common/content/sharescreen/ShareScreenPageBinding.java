/*
 * Binding for layout_share_screen_page that exposes its views as final fields, set once by a
 * subclass constructor, with paired portrait and landscape copies of the audio and stop controls.
 * The static inflate and bind factories all delegate to ViewDataBinding with this layout id, and
 * the overloads without a component pass DataBindingUtil's default component. ShareScreenLayout
 * uses the three-argument inflate to attach the layout to itself.
 */
package com.jalrovik.common.content.sharescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.button.RedButtonStyle;
import com.jalrovik.common.content.R;

public abstract class ShareScreenPageBinding extends ViewDataBinding {
  /**
   * Stores each view reference handed in by the subclass; the integer is the count of observable
   * local fields the binding tracks.
   */
  protected ShareScreenPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ButtonStyle audioButton, ButtonStyle audioButtonLand, RedButtonStyle stopShareButton,
      RedButtonStyle stopShareButtonLand, ImageView audioImageLand, ImageView audioImagePort,
      ImageView stopShareImage, ImageView stopShareImageLand, LinearLayout audioLayoutLand,
      RelativeLayout landscapeLayout, LinearLayout portraitLayout, LinearLayout shareLayout,
      TextView stateText, TextView stateTextLand, TextView secondsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioButton = audioButton;
    this.audioButtonLand = audioButtonLand;
    this.stopShareButton = stopShareButton;
    this.stopShareButtonLand = stopShareButtonLand;
    this.audioImageLand = audioImageLand;
    this.audioImagePort = audioImagePort;
    this.stopShareImage = stopShareImage;
    this.stopShareImageLand = stopShareImageLand;
    this.audioLayoutLand = audioLayoutLand;
    this.landscapeLayout = landscapeLayout;
    this.portraitLayout = portraitLayout;
    this.shareLayout = shareLayout;
    this.stateText = stateText;
    this.stateTextLand = stateTextLand;
    this.secondsText = secondsText;
  }

  /**
   * Audio toggle in the portrait layout; its landscape counterpart is audioButtonLand, and the two
   * change state separately.
   */
  @NonNull
  public final ButtonStyle audioButton;

  @NonNull
  public final ButtonStyle audioButtonLand;

  @NonNull
  public final RedButtonStyle stopShareButton;

  @NonNull
  public final RedButtonStyle stopShareButtonLand;

  @NonNull
  public final ImageView audioImageLand;

  @NonNull
  public final ImageView audioImagePort;

  @NonNull
  public final ImageView stopShareImage;

  @NonNull
  public final ImageView stopShareImageLand;

  /**
   * Wrapper for the landscape audio controls, hidden together with the portrait audio views when
   * audio share is unavailable.
   */
  @NonNull
  public final LinearLayout audioLayoutLand;

  @NonNull
  public final RelativeLayout landscapeLayout;

  @NonNull
  public final LinearLayout portraitLayout;

  /**
   * Wrapper for the share block, whose left margin is changed at run time.
   */
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView stateTextLand;

  @NonNull
  public final TextView secondsText;

  /**
   * Inflates without a parent, so the root has no parent layout params until it is added
   * somewhere.
   */
  @NonNull
  public static ShareScreenPageBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareScreenPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
      // A null parent with attachToRoot false returns a detached root.
      return ViewDataBinding.inflateInternal(inflater, R.layout.layout_share_screen_page, null, false, component);
  }

  @NonNull
  public static ShareScreenPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
      // With attachToRoot true the root is added to the given parent as part of this call.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareScreenPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.inflateInternal(inflater, R.layout.layout_share_screen_page, root, attachToRoot, component);
  }

  /**
   * Binds an already inflated view of this layout rather than inflating a new one.
   */
  public static ShareScreenPageBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareScreenPageBinding bind(@NonNull View view, @Nullable Object component) {
      // The cast relies on the view having been inflated from layout_share_screen_page.
      return (ShareScreenPageBinding)ViewDataBinding.bind(component, view, R.layout.layout_share_screen_page);
  }
}
