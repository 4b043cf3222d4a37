/*
 * Declares the abstract binding for the add_more_monitor_view layout, which holds its refresh
 * area, progress indicator and WebView as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind. The short forms supply DataBindingUtil.getDefaultComponent().
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class AddMoreMonitorViewBinding extends ViewDataBinding {

    /**
     * layoutRefresh and progressDialog are typed as plain View, so callers need a cast to use
     * anything beyond View methods.
     */
    @androidx.annotation.NonNull
    public final View layoutRefresh;
    @androidx.annotation.NonNull
    public final View progressDialog;
    @androidx.annotation.NonNull
    public final WebView webView;

    /**
     * The two View parameters share a type, so swapping them at a call site would compile and
     * still expose the wrong view under each name.
     */
    protected AddMoreMonitorViewBinding(Object _bindingComponent, View _root, int _localFieldCount, View layoutRefresh,
            View progressDialog, WebView webView) {
        // Java requires the super call first, so the view fields are assigned only after
        // ViewDataBinding is set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutRefresh = layoutRefresh;
        this.progressDialog = progressDialog;
        this.webView = webView;
    }

    @androidx.annotation.NonNull
    public static AddMoreMonitorViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Short form that supplies the default component. When attachToRoot is false, the root
        // only provides layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AddMoreMonitorViewBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AddMoreMonitorViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on the binding created for this layout id being a subtype of this class.
        return (AddMoreMonitorViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_more_monitor_view, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static AddMoreMonitorViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with the default component, which leads to a parentless, unattached inflate.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static AddMoreMonitorViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false give a detached root view with no parent layout
        // params.
        return (AddMoreMonitorViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_more_monitor_view, null, false, component);
    }

    @Deprecated
    public static AddMoreMonitorViewBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up or creates the binding for a view inflated from this layout id.
        return (AddMoreMonitorViewBinding)bind(component, view, R.layout.add_more_monitor_view);
    }
}
