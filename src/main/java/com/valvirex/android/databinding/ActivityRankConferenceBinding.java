/*
 * Binds the views of R.layout.activity_rank_conference: an app bar with a toolbar, a
 * swipe-refreshable RecyclerView inside a content layout, and three text views. It also holds one
 * bindable variable, the ConferenceRankActivity. setActivity is abstract, so the concrete subclass
 * decides how that value is stored, and getActivity returns the stored reference. Every inflate
 * and bind overload resolves to the same layout id, and the short forms fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.ConferenceRankActivity;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityRankConferenceBinding extends ViewDataBinding {
    /**
     * Holds the activity that the layout's expressions can refer to. getActivity returns it as it
     * is, so it reads null before any assignment.
     */
    @Bindable
    protected ConferenceRankActivity activity;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RecyclerView rankList;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView rankView;
    @NonNull
    public final TextView timeView;

    /**
     * Receives each view already located in the inflated hierarchy and keeps it in a final field.
     * _localFieldCount is passed on to ViewDataBinding, which uses it to size its table of
     * observed fields.
     */
    protected ActivityRankConferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, RelativeLayout contentLayout, RecyclerView rankList,
        SwipeRefreshLayout swipeRefresh, Toolbar toolbar, TextView titleView, TextView rankView,
        TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.rankList = rankList;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.rankView = rankView;
        this.timeView = timeView;
    }

    /**
     * Abstract, so the concrete binding decides how the value is stored and whether a rebind
     * follows.
     */
    public abstract void setActivity(@Nullable ConferenceRankActivity activity);

    @Nullable
    public ConferenceRankActivity getActivity() {
        return activity;
    }

    @NonNull
    public static ActivityRankConferenceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRankConferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRankConferenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRankConferenceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot go straight to the inflater. With attachToRoot true, the inflated
        // view is added to root.
        return (ActivityRankConferenceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_rank_conference,
            root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityRankConferenceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ActivityRankConferenceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_rank_conference, null, false, component);
    }

    @Deprecated
    public static ActivityRankConferenceBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view whose hierarchy came from R.layout.activity_rank_conference, because the
        // cast to this class depends on it.
        return (ActivityRankConferenceBinding)ViewDataBinding.bind(component, view, R.layout.activity_rank_conference);
    }
}
