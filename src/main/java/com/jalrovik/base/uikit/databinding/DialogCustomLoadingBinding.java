/*
 * Gives typed access to the three views of the dialog_custom_loading layout: a RelativeLayout
 * root, a ProgressBar and a TextView. Callers get an instance through the static inflate or bind
 * methods, and every path ends in a ViewDataBinding call that carries this layout's resource id.
 * The library then supplies the concrete subclass, whose constructor fills the final fields. Each
 * deprecated overload takes a caller-supplied component, while its replacement passes
 * DataBindingUtil's default component instead.
 */
package com.jalrovik.base.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.R;

public abstract class DialogCustomLoadingBinding extends ViewDataBinding {

    /**
     * The root of the inflated layout, taken from slot 0 of the view map, so it is the same view
     * that getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvLoadDialog;

    /**
     * localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes 0 for this layout; the three views arrive already cast.
     */
    protected DialogCustomLoadingBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout rootLayout,
            ProgressBar progressBar, TextView tvLoadDialog) {
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.tvLoadDialog = tvLoadDialog;
    }

    /**
     * With attachToRoot true the new views are added to root; with false, root only supplies
     * layout parameters and may be null.
     */
    @NonNull
    public static DialogCustomLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps views that already exist, so the view must have been inflated from
     * dialog_custom_loading, because the lookup is keyed by that layout id.
     */
    public static DialogCustomLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static DialogCustomLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_custom_loading,
                root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, the same as passing a null root and false.
     */
    @NonNull
    public static DialogCustomLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(android.view.LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static DialogCustomLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_custom_loading,
                null, false, component);
    }

    /**
     * @deprecated Use {@link #bind(android.view.View)}
     */
    @Deprecated
    public static DialogCustomLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general ViewDataBinding result to this layout's type.
        return (DialogCustomLoadingBinding) ViewDataBinding.bind(component, view, R.layout.dialog_custom_loading);
    }
}
