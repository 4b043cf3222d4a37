/*
 * Declares the view fields and one bindable holder variable for the
 * recycle_rank_conference_mine_item layout, along with static factories to inflate or bind it. A
 * subclass supplies the resolved views to the protected constructor, which keeps each in a final
 * field, and implements setRankHolder. The factories route through inflateInternal or bind with
 * that layout id and fall back to DataBindingUtil's default component.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.MineConferenceRankHolder;

/**
 * Views are public final fields, so code holding the binding can reach them directly without
 * findViewById.
 */
public abstract class RankConferenceMineItemBinding extends ViewDataBinding {
  @NonNull
  public final View praiseButton;

  @NonNull
  public final View checkPraiseView;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ImageView praiseIcon;

  @NonNull
  public final ImageView rankImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView praiseNumText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView meetingDurationText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView rankStateText;

  @NonNull
  public final TextView detailText;

  /**
   * The getter returns null until a subclass stores a holder.
   */
  @Bindable
  protected MineConferenceRankHolder rankHolder;

  /**
   * Each view argument is stored unchanged; the two Guideline arguments are layout guides rather
   * than content views, yet they get fields like the rest.
   */
  protected RankConferenceMineItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View praiseButton, View checkPraiseView, Guideline leftGuideline,
      Guideline rightGuideline, ImageView praiseIcon, ImageView rankImage, LinearLayout infoLayout,
      TextView praiseNumText, TextView nameText, TextView scoreText, TextView meetingDurationText,
      TextView countText, TextView rankStateText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.praiseButton = praiseButton;
    this.checkPraiseView = checkPraiseView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.praiseIcon = praiseIcon;
    this.rankImage = rankImage;
    this.infoLayout = infoLayout;
    this.praiseNumText = praiseNumText;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.meetingDurationText = meetingDurationText;
    this.countText = countText;
    this.rankStateText = rankStateText;
    this.detailText = detailText;
  }

  /**
   * Left to the subclass, which stores the holder and decides what a new value triggers.
   */
  public abstract void setRankHolder(@Nullable MineConferenceRankHolder rankHolder);

  @Nullable
  public MineConferenceRankHolder getRankHolder() {
    return rankHolder;
  }

  @NonNull
  public static RankConferenceMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RankConferenceMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, since the two-argument overload passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static RankConferenceMineItemBinding bind(@NonNull View view) {
    // Binds an existing view inflated from the same layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankConferenceMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Per LayoutInflater, root still supplies layout parameters when attachToRoot is false.
    return ViewDataBinding.<RankConferenceMineItemBinding>inflateInternal(inflater, R.layout.recycle_rank_conference_mine_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RankConferenceMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RankConferenceMineItemBinding>inflateInternal(inflater, R.layout.recycle_rank_conference_mine_item, null, false, component);
  }

  @Deprecated
  public static RankConferenceMineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds as long as bind returns the binding registered for this layout id.
    return (RankConferenceMineItemBinding)bind(component, view, R.layout.recycle_rank_conference_mine_item);
  }
}
