/*
 * Binds the fragment_cloud_detail layout to typed references for its text, image, progress, input
 * and layout views. It also carries two binding variables: a ResourceDetailFragment and a
 * StatusCodes value exposed as viewModel. Every static entry point resolves to ViewDataBinding
 * with R.layout.fragment_cloud_detail, using DataBindingUtil's default component when the caller
 * passes none. The views are fixed at construction, and the two variables change only through
 * abstract setters left to a concrete subclass; the getters return the protected fields as they
 * are.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.ResourceDetailFragment;
import com.jalrovik.base.uikit.inputview.InputView;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentCloudDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RoundedImageView coverImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final InputView fileNameInput;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final LinearLayout firstActionLayout;

  @NonNull
  public final LinearLayout secondActionLayout;

  @NonNull
  public final LinearLayout thirdActionLayout;

  @NonNull
  public final LinearLayout fourthActionLayout;

  @NonNull
  public final LinearLayout fifthActionLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout sizeLayout;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView ownerText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView sharedText;

  @NonNull
  public final TextView actionText1;

  @NonNull
  public final TextView actionText2;

  @NonNull
  public final TextView actionText3;

  @NonNull
  public final TextView actionText4;

  /**
   * Returned by getFragment; nothing in this class writes it, so it holds whatever a subclass
   * setter stores, or null.
   */
  @Bindable
  protected ResourceDetailFragment mFragment;

  /**
   * Backing field for the StatusCodes variable read by getViewModel; like mFragment, it is only
   * read here.
   */
  @Bindable
  protected StatusCodes mViewModel;

  /**
   * Takes every view already looked up from the inflated layout; the first three arguments go to
   * ViewDataBinding unchanged, and the rest are copied into the final view fields in the same
   * order.
   */
  protected FragmentCloudDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, TextView detailText, LinearLayout headerLayout,
      RelativeLayout contentLayout, LinearLayout buttonLayout, RoundedImageView coverImage,
      ImageView statusImage, ProgressBar downloadProgress, InputView fileNameInput,
      ImageView arrowImage, LinearLayout firstActionLayout, LinearLayout secondActionLayout,
      LinearLayout thirdActionLayout, LinearLayout fourthActionLayout,
      LinearLayout fifthActionLayout, View divider, RelativeLayout sizeLayout, TextView sizeText,
      RelativeLayout timeLayout, TextView timeText, TextView ownerText, TextView typeText,
      TextView pathText, TextView dateText, TextView sharedText, TextView actionText1,
      TextView actionText2, TextView actionText3, TextView actionText4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.detailText = detailText;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.buttonLayout = buttonLayout;
    this.coverImage = coverImage;
    this.statusImage = statusImage;
    this.downloadProgress = downloadProgress;
    this.fileNameInput = fileNameInput;
    this.arrowImage = arrowImage;
    this.firstActionLayout = firstActionLayout;
    this.secondActionLayout = secondActionLayout;
    this.thirdActionLayout = thirdActionLayout;
    this.fourthActionLayout = fourthActionLayout;
    this.fifthActionLayout = fifthActionLayout;
    this.divider = divider;
    this.sizeLayout = sizeLayout;
    this.sizeText = sizeText;
    this.timeLayout = timeLayout;
    this.timeText = timeText;
    this.ownerText = ownerText;
    this.typeText = typeText;
    this.pathText = pathText;
    this.dateText = dateText;
    this.sharedText = sharedText;
    this.actionText1 = actionText1;
    this.actionText2 = actionText2;
    this.actionText3 = actionText3;
    this.actionText4 = actionText4;
  }

  /**
   * Abstract; the subclass decides how the new fragment is stored and whether the layout rebinds.
   */
  public abstract void setFragment(@Nullable ResourceDetailFragment fragment);

  @Nullable
  public ResourceDetailFragment getFragment() {
    return mFragment;
  }

  /**
   * Abstract counterpart of setFragment for the StatusCodes variable.
   */
  public abstract void setViewModel(@Nullable StatusCodes viewModel);

  @Nullable
  public StatusCodes getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component, which may
    // be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCloudDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view is returned detached and its declared layout
    // parameters are not applied until it is added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCloudDetailBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_cloud_detail view instead of creating new views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The single inflation point for this layout; the other inflate overloads reach it directly or
    // through the two-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<FragmentCloudDetailBinding>inflateInternal(inflater, R.layout.fragment_cloud_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCloudDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudDetailBinding>inflateInternal(inflater, R.layout.fragment_cloud_detail, null, false, component);
  }

  @Deprecated
  public static FragmentCloudDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding returned for the layout id to this binding
    // type.
    return (FragmentCloudDetailBinding)bind(component, view, R.layout.fragment_cloud_detail);
  }
}
