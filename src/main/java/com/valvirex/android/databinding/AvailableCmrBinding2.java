/*
 * Declares the abstract binding for the fragment_available_cmr layout. It has five final view
 * references plus two bindable variables, a fragment and a view model, which the concrete subclass
 * stores through the abstract setters. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind; the short forms add DataBindingUtil.getDefaultComponent(). Callers set the
 * variables after inflating, and each getter returns the value last set, or null before any set.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.AvailableCmrFragment;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class AvailableCmrBinding2 extends ViewDataBinding {

    @androidx.databinding.Bindable
    protected AvailableCmrFragment fragment;
    /**
     * Stored through setViewModel, which setVariable in the subclass reaches with id 7.
     */
    @androidx.databinding.Bindable
    protected StatusCodes viewModel;
    @androidx.annotation.NonNull
    public final RecyclerView listView;
    @androidx.annotation.NonNull
    public final EditText searchInput;
    /**
     * historyLayout and resultLayout share the RelativeLayout type, so only the constructor
     * argument order decides which view each name refers to.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout historyLayout;
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final RelativeLayout resultLayout;

    /**
     * The subclass passes the views in this order. A swap between the two RelativeLayout arguments
     * would compile and still bind the wrong view.
     */
    protected AvailableCmrBinding2(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView listView,
            EditText searchInput, RelativeLayout historyLayout, ProgressBar progressBar,
            RelativeLayout resultLayout) {
        // The super call must come first, so the view fields are assigned after ViewDataBinding is
        // set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.searchInput = searchInput;
        this.historyLayout = historyLayout;
        this.progressBar = progressBar;
        this.resultLayout = resultLayout;
    }

    @androidx.annotation.NonNull
    public static AvailableCmrBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Short form with the default component. When attachToRoot is false, the root only
        // provides layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AvailableCmrBinding2 bind(@androidx.annotation.NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.Nullable
    public AvailableCmrFragment getFragment() {
        // Returns the last fragment set, or null before setFragment is called.
        return this.fragment;
    }

    @androidx.annotation.Nullable
    public StatusCodes getViewModel() {
        return this.viewModel;
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AvailableCmrBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on the binding created for this layout id being a subtype of this class.
        return (AvailableCmrBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_available_cmr, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static AvailableCmrBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AvailableCmrBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false give a detached root view.
        return (AvailableCmrBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_available_cmr, null, false, component);
    }

    @Deprecated
    public static AvailableCmrBinding2 bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up or creates the binding for a view inflated from this layout id.
        return (AvailableCmrBinding2)bind(component, view, R.layout.fragment_available_cmr);
    }

    /**
     * The subclass implementation also marks the fragment dirty and requests a rebind, because the
     * fragment supplies the observed emptyState.
     */
    public abstract void setFragment(@androidx.annotation.Nullable AvailableCmrFragment fragment);

    public abstract void setViewModel(@androidx.annotation.Nullable StatusCodes viewModel);
}
