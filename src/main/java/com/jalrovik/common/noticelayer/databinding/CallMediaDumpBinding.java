/*
 * Binding class for the call_media_dump layout, holding one non-null final reference per view with
 * an id: sixteen in all, including eight check boxes, two ButtonStyle buttons and a cache-size
 * EditText. A subclass such as CallMediaDumpBindingImpl fills these through the protected
 * constructor. The static inflate and bind methods reach that subclass through ViewDataBinding
 * with the call_media_dump layout id, so callers read views from these fields instead of calling
 * findViewById.
 */
package com.jalrovik.common.noticelayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.common.noticelayer.R;

public abstract class CallMediaDumpBinding extends ViewDataBinding {
  /**
   * Every view field is final and set only in the constructor, so a binding always points at the
   * views it was created with.
   */
  @NonNull
  public final CheckBox DecInputCVRX;

  @NonNull
  public final CheckBox DecInputPVRX;

  @NonNull
  public final CheckBox EncOutputCVTX;

  @NonNull
  public final CheckBox EncOutputPVTX;

  @NonNull
  public final CheckBox RTPInputCVRX;

  @NonNull
  public final CheckBox RTPInputPVRX;

  @NonNull
  public final CheckBox RTPOutputCVTX;

  @NonNull
  public final CheckBox RTPOutputPVTX;

  @NonNull
  public final ButtonStyle btMediaDump;

  @NonNull
  public final ButtonStyle btSetCacheSize;

  @NonNull
  public final EditText etCacheSize;

  @NonNull
  public final LinearLayout layoutCheck;

  @NonNull
  public final RelativeLayout layoutSize;

  @NonNull
  public final ImageView mediaCloseBtn;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvM;

  /**
   * Parameters come in the same order as the fields; the subclass must cast each bindings slot
   * into the matching position.
   */
  protected CallMediaDumpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox DecInputCVRX, CheckBox DecInputPVRX, CheckBox EncOutputCVTX,
      CheckBox EncOutputPVTX, CheckBox RTPInputCVRX, CheckBox RTPInputPVRX,
      CheckBox RTPOutputCVTX, CheckBox RTPOutputPVTX, ButtonStyle btMediaDump,
      ButtonStyle btSetCacheSize, EditText etCacheSize, LinearLayout layoutCheck,
      RelativeLayout layoutSize, ImageView mediaCloseBtn, TextView tvDescribe, TextView tvM) {
    super(_bindingComponent, _root, _localFieldCount);
    this.DecInputCVRX = DecInputCVRX;
    this.DecInputPVRX = DecInputPVRX;
    this.EncOutputCVTX = EncOutputCVTX;
    this.EncOutputPVTX = EncOutputPVTX;
    this.RTPInputCVRX = RTPInputCVRX;
    this.RTPInputPVRX = RTPInputPVRX;
    this.RTPOutputCVTX = RTPOutputCVTX;
    this.RTPOutputPVTX = RTPOutputPVTX;
    this.btMediaDump = btMediaDump;
    this.btSetCacheSize = btSetCacheSize;
    this.etCacheSize = etCacheSize;
    this.layoutCheck = layoutCheck;
    this.layoutSize = layoutSize;
    this.mediaCloseBtn = mediaCloseBtn;
    this.tvDescribe = tvDescribe;
    this.tvM = tvM;
  }

  @NonNull
  public static CallMediaDumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The overloads that take a component are deprecated; the plain ones call them with the default
   * component from DataBindingUtil.
   */
  @Deprecated
  @NonNull
  public static CallMediaDumpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attachment, the root view comes back detached, and the caller must add
    // it to a hierarchy itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_media_dump, null, false, component);
  }

  @NonNull
  public static CallMediaDumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallMediaDumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the root is added to parent; otherwise parent only serves to
    // build the root's layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.call_media_dump, parent, attachToParent, component);
  }

  /**
   * Binds a view already inflated from call_media_dump rather than inflating a new one.
   */
  public static CallMediaDumpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallMediaDumpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base helper returns ViewDataBinding.
    return (CallMediaDumpBinding)bind(component, view, R.layout.call_media_dump);
  }
}
