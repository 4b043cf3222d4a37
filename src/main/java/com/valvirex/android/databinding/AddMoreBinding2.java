/*
 * Gives typed access to the fragment_add_more layout, whose only exposed view is the
 * RoundRelativeLayout held in container. Callers either inflate the layout through the static
 * inflate overloads or attach to a view that is already inflated with bind. Both paths end in
 * ViewDataBinding, which builds the concrete subclass that calls the protected constructor, and
 * the result is cast back to this type.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;

public abstract class AddMoreBinding2 extends ViewDataBinding {
    @NonNull
    public final RoundRelativeLayout container;

    /**
     * Stores the view the subclass has already located. _localFieldCount is passed up so the base
     * class can size its table of observable registrations.
     */
    protected AddMoreBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                RoundRelativeLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    @NonNull
    public static AddMoreBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which stays null unless one has been set
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AddMoreBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMoreBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding registered for
        // R.layout.fragment_add_more. With attachToRoot false, root only supplies layout
        // parameters.
        return (AddMoreBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_more, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AddMoreBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMoreBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root view that carries no
        // parent layout parameters.
        return (AddMoreBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_more, null, false, bindingComponent);
    }

    @Deprecated
    public static AddMoreBinding2 bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AddMoreBinding2) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_add_more);
    }

}
