/*
 * Holds typed references to the grid and the title text view of the dialog_invitation_share
 * layout. It declares no bindable variables. The inflate and bind factories resolve that layout
 * through ViewDataBinding, use DataBindingUtil's default component when none is passed, and cast
 * the result to this type.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InvitationShareDialogBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.GridView shareGrid;

    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;

    protected InvitationShareDialogBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.GridView shareGrid
        , android.widget.TextView titleView
    ) {
        // The base constructor must run first. localFieldCount tells it how many observables the
        // concrete subclass tracks.
        super(bindingComponent, root, localFieldCount);
        // Both view fields are final and set once here, so the binding always points at the views
        // of the tree it was built from.
        this.shareGrid = shareGrid;
        this.titleView = titleView;
    }


    //[Static Factory Methods]
    @androidx.annotation.NonNull
    public static InvitationShareDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent and without attaching, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static InvitationShareDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params. When it is true, the
        // inflated view is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static InvitationShareDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Every inflate overload lands here. The cast holds only because dialog_invitation_share
        // maps to a binding that extends this type.
        return (InvitationShareDialogBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.dialog_invitation_share, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static InvitationShareDialogBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        return (InvitationShareDialogBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.dialog_invitation_share, null, false, bindingComponent);
    }

    public static InvitationShareDialogBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps a view that is already inflated. The view must be the root of a
        // dialog_invitation_share layout for the lookup by layout id to succeed.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static InvitationShareDialogBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        return (InvitationShareDialogBinding)bind(bindingComponent, view, com.valvirex.android.R.layout.dialog_invitation_share);
    }

}
