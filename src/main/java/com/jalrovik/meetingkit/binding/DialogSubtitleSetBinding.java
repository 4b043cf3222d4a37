/*
 * Exposes typed references to twenty views of dialog_subtitle_set_layout. These include a
 * my-language radio group, a subtitle-language radio group, and a MultiLineRadioGroup with its own
 * four subtitle buttons, along with headings, background views and cancel and confirm texts.
 * Static inflate and bind overloads all reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.dialog_subtitle_set_layout. They pass
 * DataBindingUtil.getDefaultComponent() when the caller gives no component. The layout root is not
 * exposed here; DialogSubtitleSetBindingImpl keeps it privately.
 */
package com.jalrovik.meetingkit.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.widget.MultiLineRadioGroup;

public abstract class DialogSubtitleSetBinding extends ViewDataBinding {
  /**
   * Background views typed as plain View: bgFirst comes from slot 3 and bgSecond from slot 9 in
   * the implementation.
   */
  @androidx.annotation.NonNull
  public final View bgFirst;

  @androidx.annotation.NonNull
  public final View bgSecond;

  @androidx.annotation.NonNull
  public final RadioButton myLanguageChinese;

  @androidx.annotation.NonNull
  public final RadioButton myLanguageEnglish;

  @androidx.annotation.NonNull
  public final RadioButton myLanguageNo;

  @androidx.annotation.NonNull
  public final RadioButton rbSubtitleChinese;

  @androidx.annotation.NonNull
  public final RadioButton rbSubtitleDouble;

  @androidx.annotation.NonNull
  public final RadioButton rbSubtitleEn;

  @androidx.annotation.NonNull
  public final RadioButton rbSubtitleNo;

  @androidx.annotation.NonNull
  public final RadioGroup rgMyLanguage;

  @androidx.annotation.NonNull
  public final RadioGroup rgSubtitleLanguage;

  /**
   * Typed as MultiLineRadioGroup rather than RadioGroup, and a separate group from
   * rgSubtitleLanguage.
   */
  @androidx.annotation.NonNull
  public final MultiLineRadioGroup rgSubtitleLanguageLand;

  /**
   * The four Land buttons occupy slots 17 to 20, right after rgSubtitleLanguageLand at slot 16.
   */
  @androidx.annotation.NonNull
  public final RadioButton subtitleChineseLand;

  @androidx.annotation.NonNull
  public final RadioButton subtitleDoubleLand;

  @androidx.annotation.NonNull
  public final RadioButton subtitleEnglishLand;

  @androidx.annotation.NonNull
  public final RadioButton subtitleNoLand;

  @androidx.annotation.NonNull
  public final TextView tvMyLanguage;

  @androidx.annotation.NonNull
  public final TextView tvSubtitleLanguage;

  @androidx.annotation.NonNull
  public final TextView txtCancel;

  @androidx.annotation.NonNull
  public final TextView txtSure;

  /**
   * Parameters arrive in alphabetical order of field name, which differs from the implementation's
   * slot order. The Impl constructor must therefore pair each cast with its slot explicitly.
   */
  protected DialogSubtitleSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgFirst, View bgSecond, RadioButton myLanguageChinese, RadioButton myLanguageEnglish,
      RadioButton myLanguageNo, RadioButton rbSubtitleChinese, RadioButton rbSubtitleDouble,
      RadioButton rbSubtitleEn, RadioButton rbSubtitleNo, RadioGroup rgMyLanguage,
      RadioGroup rgSubtitleLanguage, MultiLineRadioGroup rgSubtitleLanguageLand,
      RadioButton subtitleChineseLand, RadioButton subtitleDoubleLand,
      RadioButton subtitleEnglishLand, RadioButton subtitleNoLand, TextView tvMyLanguage,
      TextView tvSubtitleLanguage, TextView txtCancel, TextView txtSure) {
    // The implementation passes 0, so no observable-field slots are set up.
    super(_bindingComponent, _root, _localFieldCount);
    this.bgFirst = bgFirst;
    this.bgSecond = bgSecond;
    this.myLanguageChinese = myLanguageChinese;
    this.myLanguageEnglish = myLanguageEnglish;
    this.myLanguageNo = myLanguageNo;
    this.rbSubtitleChinese = rbSubtitleChinese;
    this.rbSubtitleDouble = rbSubtitleDouble;
    this.rbSubtitleEn = rbSubtitleEn;
    this.rbSubtitleNo = rbSubtitleNo;
    this.rgMyLanguage = rgMyLanguage;
    this.rgSubtitleLanguage = rgSubtitleLanguage;
    this.rgSubtitleLanguageLand = rgSubtitleLanguageLand;
    this.subtitleChineseLand = subtitleChineseLand;
    this.subtitleDoubleLand = subtitleDoubleLand;
    this.subtitleEnglishLand = subtitleEnglishLand;
    this.subtitleNoLand = subtitleNoLand;
    this.tvMyLanguage = tvMyLanguage;
    this.tvSubtitleLanguage = tvSubtitleLanguage;
    this.txtCancel = txtCancel;
    this.txtSure = txtSure;
  }

  @androidx.annotation.NonNull
  public static DialogSubtitleSetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves with the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogSubtitleSetBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogSubtitleSetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot,
      @androidx.annotation.Nullable Object component) {
    // root provides layout params for the inflated root, and with attachToRoot true it also
    // becomes its parent.
    return ViewDataBinding.<DialogSubtitleSetBinding>inflateInternal(inflater, R.layout.dialog_subtitle_set_layout, root, attachToRoot, component);
  }

  @androidx.annotation.NonNull
  public static DialogSubtitleSetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is given, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static DialogSubtitleSetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<DialogSubtitleSetBinding>inflateInternal(inflater, R.layout.dialog_subtitle_set_layout, null, false, component);
  }

  @Deprecated
  public static DialogSubtitleSetBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The cast is valid only for a view inflated from dialog_subtitle_set_layout.
    return (DialogSubtitleSetBinding)bind(component, view, R.layout.dialog_subtitle_set_layout);
  }
}
