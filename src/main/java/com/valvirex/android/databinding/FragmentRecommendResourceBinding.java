/*
 * Holds typed references to the nine views of the fragment_recommend_resource layout, along with
 * two bindable variables, a RecommendListFragment and a StatusCodes value. Static inflate and bind
 * methods build a new instance or attach to an existing view. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with fragment_recommend_resource as the
 * layout id. The views are fixed once in the protected constructor. The variables live in
 * protected fields that a subclass writes through the abstract setters and callers read through
 * the getters, so refreshing views after a variable change depends on the subclass.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.cloud.fragment.RecommendListFragment;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentRecommendResourceBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final ImageView imgIcon;

    @androidx.annotation.NonNull
    public final ImageButton btnBack;
    @androidx.annotation.NonNull
    public final XListView resourceList;
    @androidx.annotation.NonNull
    public final ProgressBar progressLoading;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final RelativeLayout emptyLayout;
    @androidx.annotation.NonNull
    public final LinearLayout searchLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final TextView titleText;
    /**
     * Written only through the subclass's setRecommendListFragment; returned by
     * getRecommendListFragment.
     */
    @androidx.databinding.Bindable
    protected RecommendListFragment recommendListFragment;
    /**
     * Written through the subclass's setRecordViewModel; null until a value is set.
     */
    @androidx.databinding.Bindable
    protected StatusCodes recordViewModel;
    /**
     * Stores views the subclass already located; _localFieldCount is how many observable slots
     * ViewDataBinding must track for the subclass.
     */
    protected FragmentRecommendResourceBinding(Object _bindingComponent, View _root, int
        _localFieldCount
        , ImageView imgIcon, ImageButton btnBack, XListView resourceList, ProgressBar
        progressLoading, View divider, RelativeLayout emptyLayout, LinearLayout searchLayout,
        RelativeLayout contentLayout, TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.imgIcon = imgIcon;
        this.btnBack = btnBack;
        this.resourceList = resourceList;
        this.progressLoading = progressLoading;
        this.divider = divider;
        this.emptyLayout = emptyLayout;
        this.searchLayout = searchLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
    }

    /**
     * The subclass's implementation decides whether setting the fragment marks views for
     * rebinding.
     */
    public abstract void setRecommendListFragment(@androidx.annotation.Nullable RecommendListFragment recommendListFragment);
    @androidx.annotation.Nullable
    public RecommendListFragment getRecommendListFragment() {
        // Returns the last value stored by the setter, or null before one is set.
        return recommendListFragment;
    }

    /**
     * The subclass decides what, if anything, changes on screen when this variable is set.
     */
    public abstract void setRecordViewModel(@androidx.annotation.Nullable StatusCodes recordViewModel);
    @androidx.annotation.Nullable
    public StatusCodes getRecordViewModel() {
        return recordViewModel;
    }
    @androidx.annotation.NonNull
    public static FragmentRecommendResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; attachToRoot chooses between adding the
        // tree to root and only borrowing root's layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRecommendResourceBinding bind(@androidx.annotation.NonNull View view) {
        // Expects a view already inflated from fragment_recommend_resource and uses the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentRecommendResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on inflateInternal returning the binding registered for
        // fragment_recommend_resource.
        return ((FragmentRecommendResourceBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_recommend_resource, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static FragmentRecommendResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Equivalent to the four-argument form with a null parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentRecommendResourceBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false yield a detached root with no layout parameters
        // from a parent.
        return ((FragmentRecommendResourceBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_recommend_resource, null, false, component));
    }
    @Deprecated
    public static FragmentRecommendResourceBinding bind(@androidx.annotation.NonNull View view,
        @androidx.annotation.Nullable Object component) {
        // Binds to an existing hierarchy without inflating anything.
        return (FragmentRecommendResourceBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.fragment_recommend_resource);
    }
}
