/*
 * Typed handle to the activity_ent_contact_group layout, exposing its FrameLayout container. The
 * inflate overloads and bind all pass that layout id to ViewDataBinding, use the default binding
 * component unless one is given, and cast the result to this type.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class EntContactGroupBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected EntContactGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                FrameLayout container) {
        // Keeps the container view located by the concrete subclass; _localFieldCount sizes the
        // base class's observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    @NonNull
    public static EntContactGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which stays null unless it has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EntContactGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EntContactGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding registered for
        // R.layout.activity_ent_contact_group.
        return (EntContactGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ent_contact_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EntContactGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EntContactGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false gives a detached root without parent layout
        // parameters.
        return (EntContactGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_ent_contact_group, null, false, bindingComponent);
    }

    @Deprecated
    public static EntContactGroupBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Builds the binding for a view already inflated from activity_ent_contact_group.
        return (EntContactGroupBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_ent_contact_group);
    }

}
