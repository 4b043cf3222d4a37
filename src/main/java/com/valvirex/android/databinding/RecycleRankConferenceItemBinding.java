/*
 * Declares the abstract binding for the recycle_rank_conference_item layout. It has one bindable
 * ConferenceRankItemHolder and exposes twelve views: a praise button and icon, an avatar, two
 * guidelines, an item layout and six text views. The factories resolve through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the short forms
 * add DataBindingUtil.getDefaultComponent(). A concrete subclass stores the holder through
 * setHolder, and getHolder returns it, or null before that.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;

public abstract class RecycleRankConferenceItemBinding extends ViewDataBinding {

    @androidx.databinding.Bindable
    protected ConferenceRankItemHolder holder;
    /**
     * Typed as plain View, so callers need a cast to use anything beyond View methods.
     */
    @androidx.annotation.NonNull
    public final View praiseButton;
    /**
     * Guidelines are ConstraintLayout helpers that other views are positioned against. They draw
     * nothing themselves.
     */
    @androidx.annotation.NonNull
    public final Guideline startGuideline;
    @androidx.annotation.NonNull
    public final Guideline endGuideline;
    @androidx.annotation.NonNull
    public final ImageView praiseIcon;
    @androidx.annotation.NonNull
    public final ImageView avatarImage;
    @androidx.annotation.NonNull
    public final LinearLayout itemLayout;
    /**
     * Six TextView fields follow. Each one is tied to its view only by the constructor argument
     * order.
     */
    @androidx.annotation.NonNull
    public final TextView praiseNumText;
    @androidx.annotation.NonNull
    public final TextView nameText;
    @androidx.annotation.NonNull
    public final TextView meetingDurationText;
    @androidx.annotation.NonNull
    public final TextView valueText;
    @androidx.annotation.NonNull
    public final TextView countText;
    @androidx.annotation.NonNull
    public final TextView extraText;

    /**
     * The subclass passes the views in this order. Swapping the two Guidelines, the two ImageViews
     * or any of the six TextViews would compile and still bind the wrong view.
     */
    protected RecycleRankConferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View praiseButton, Guideline startGuideline, Guideline endGuideline, ImageView praiseIcon, ImageView avatarImage,
            LinearLayout itemLayout, TextView praiseNumText, TextView nameText, TextView meetingDurationText,
            TextView valueText, TextView countText, TextView extraText) {
        // Java requires the super call first, so the view fields are assigned only after
        // ViewDataBinding is set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.praiseButton = praiseButton;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.praiseIcon = praiseIcon;
        this.avatarImage = avatarImage;
        this.itemLayout = itemLayout;
        this.praiseNumText = praiseNumText;
        this.nameText = nameText;
        this.meetingDurationText = meetingDurationText;
        this.valueText = valueText;
        this.countText = countText;
        this.extraText = extraText;
    }

    @androidx.annotation.NonNull
    public static RecycleRankConferenceItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Short form with the default component. When attachToRoot is false, the root only
        // provides layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RecycleRankConferenceItemBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.Nullable
    public ConferenceRankItemHolder getHolder() {
        // Returns the last holder set, or null before setHolder is called.
        return this.holder;
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static RecycleRankConferenceItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on the binding created for this layout id being a subtype of this class.
        return (RecycleRankConferenceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recycle_rank_conference_item, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static RecycleRankConferenceItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with the default component, which leads to a parentless, unattached inflate.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static RecycleRankConferenceItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false give a detached root view.
        return (RecycleRankConferenceItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.recycle_rank_conference_item, null, false, component);
    }

    @Deprecated
    public static RecycleRankConferenceItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up or creates the binding for a view inflated from this layout id.
        return (RecycleRankConferenceItemBinding)bind(component, view, R.layout.recycle_rank_conference_item);
    }

    /**
     * Implemented by the subclass, which stores the value into the protected holder field.
     */
    public abstract void setHolder(@androidx.annotation.Nullable ConferenceRankItemHolder holder);
}
