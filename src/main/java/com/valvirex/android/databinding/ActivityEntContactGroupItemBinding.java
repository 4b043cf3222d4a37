/*
 * Declares the abstract data-binding type for the activity_ent_contact_group_item layout, which
 * exposes one container view and the static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in
 * ViewDataBinding.bind for the same id, so the data-binding runtime creates the concrete subclass.
 * The overloads without a component argument fill in DataBindingUtil.getDefaultComponent() before
 * they delegate.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public abstract class ActivityEntContactGroupItemBinding extends ViewDataBinding {

    /**
     * Set once in the constructor from the view the subclass located, and never reassigned after
     * that.
     */
    @androidx.annotation.NonNull
    public final FrameLayout flContainer;

    /**
     * Subclasses pass the root view, the count of observed local fields and the FrameLayout they
     * already found. The field is assigned after super because Java requires the super call to
     * come first.
     */
    protected ActivityEntContactGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 FrameLayout flContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
    }

    @androidx.annotation.NonNull
    public static ActivityEntContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Short form that supplies the default binding component. When attachToRoot is false, the
        // root only provides layout params for the inflated view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEntContactGroupItemBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps a view that was already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityEntContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on the binding that inflateInternal creates for this layout id being a
        // subtype of this class.
        return (ActivityEntContactGroupItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_ent_contact_group_item, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static ActivityEntContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ActivityEntContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root view is
        // detached and gets no parent layout params.
        return (ActivityEntContactGroupItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_ent_contact_group_item, null, false, component);
    }

    @Deprecated
    public static ActivityEntContactGroupItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up or creates the binding for a view inflated from this layout id. The cast relies
        // on the same mapping from layout to class.
        return (ActivityEntContactGroupItemBinding)bind(component, view, R.layout.activity_ent_contact_group_item);
    }
}
