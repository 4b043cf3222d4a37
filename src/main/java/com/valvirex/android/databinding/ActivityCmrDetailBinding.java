/*
 * Holds typed references to the views of the activity_cmr_detail layout and creates or attaches
 * such a holder through static factory methods. Every overload ends in one of two ViewDataBinding
 * calls: inflateInternal for the inflate variants and bind for an existing view. Each passes
 * activity_cmr_detail as the layout id, so an instance from these methods always wraps that
 * layout. The twelve public final fields are set once, in the protected constructor, by a subclass
 * that has already located the views. No bindable variables are declared, so all behaviour beyond
 * view lookup sits in ViewDataBinding and the subclass.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.xyapp.view.DetailItemView;

public abstract class ActivityCmrDetailBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ImageView imgBack;
    @androidx.annotation.NonNull
    public final ImageView imgShare;
    @androidx.annotation.NonNull
    public final TextView tvTitle;
    @androidx.annotation.NonNull
    public final ImageView imgCover;
    @androidx.annotation.NonNull
    public final RoundedImageView imgAvatar;
    @androidx.annotation.NonNull
    public final RelativeLayout containerLayout;
    @androidx.annotation.NonNull
    public final DetailItemView detailItem;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final ImageView imgArrow;
    @androidx.annotation.NonNull
    public final TextView tvSubtitle;
    @androidx.annotation.NonNull
    public final Switch switchEnabled;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;
    /**
     * Stores the views a subclass has already found; _localFieldCount tells the base class how
     * many observable slots the subclass will register.
     */
    protected ActivityCmrDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgBack, ImageView imgShare, TextView tvTitle, ImageView imgCover,
        RoundedImageView imgAvatar, RelativeLayout containerLayout, DetailItemView detailItem,
        View divider, ImageView imgArrow, TextView tvSubtitle, Switch switchEnabled,
        Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBack = imgBack;
        this.imgShare = imgShare;
        this.tvTitle = tvTitle;
        this.imgCover = imgCover;
        this.imgAvatar = imgAvatar;
        this.containerLayout = containerLayout;
        this.detailItem = detailItem;
        this.divider = divider;
        this.imgArrow = imgArrow;
        this.tvSubtitle = tvSubtitle;
        this.switchEnabled = switchEnabled;
        this.toolbar = toolbar;
    }

    /**
     * Uses the default binding component held by DataBindingUtil; attachToRoot decides whether the
     * inflated tree is added to root or root only supplies layout parameters.
     */
    @androidx.annotation.NonNull
    public static ActivityCmrDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Expects a view that was inflated from activity_cmr_detail, since the layout id given to
     * ViewDataBinding.bind is fixed to that layout.
     */
    public static ActivityCmrDetailBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityCmrDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on inflateInternal returning the binding class registered for
        // activity_cmr_detail.
        return ((ActivityCmrDetailBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_cmr_detail, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static ActivityCmrDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with the default component, so the result matches the four-argument form with
        // a null parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityCmrDetailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false leave the returned root view detached, with no
        // layout parameters taken from a parent.
        return ((ActivityCmrDetailBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_cmr_detail, null, false, component));
    }
    @Deprecated
    public static ActivityCmrDetailBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Attaches to an existing view hierarchy instead of inflating a new one; no views are
        // created here.
        return (ActivityCmrDetailBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.activity_cmr_detail);
    }
}
