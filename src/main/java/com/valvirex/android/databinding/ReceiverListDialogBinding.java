/*
 * Abstract binding for the dialog_receiver_list layout, holding the receiver list, a loading
 * progress bar and the root RelativeLayout. It also holds two @Bindable variables, one for the
 * dialog and one for a StatusCodes handler. Convenience inflate and bind methods forward to
 * deprecated overloads with DataBindingUtil's default component, and those call ViewDataBinding
 * with this layout id. Subclasses define the two setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.widget.ShareReceiverListDialog;

public abstract class ReceiverListDialogBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final com.jalrovik.base.uikit.xlistview.XListView receiverList;
    @androidx.annotation.NonNull
    public final ProgressBar loadingView;
    @androidx.annotation.NonNull
    public final RelativeLayout rootLayout;
    /**
     * Exposed through getDialog; assignment is left to a subclass's setDialog.
     */
    @androidx.databinding.Bindable
    protected ShareReceiverListDialog mDialog;
    @androidx.databinding.Bindable
    protected com.jalrovik.base.xyapp.adapter.StatusCodes mHandler;
    /**
     * Views must arrive in the order receiverList, loadingView, rootLayout; the base
     * ViewDataBinding keeps _root and _localFieldCount.
     */
    protected ReceiverListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.jalrovik.base.uikit.xlistview.XListView receiverList, ProgressBar loadingView
        , RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.receiverList = receiverList;
        this.loadingView = loadingView;
        this.rootLayout = rootLayout;
    }
    /**
     * Left abstract so the concrete binding chooses whether a new dialog marks bindings dirty and
     * requests a rebind.
     */
    public abstract void setDialog(@androidx.annotation.Nullable ShareReceiverListDialog Dialog);
    @androidx.annotation.Nullable
    public ShareReceiverListDialog getDialog() {
        return mDialog;
    }
    public abstract void setHandler(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Handler);
    @androidx.annotation.Nullable
    public com.jalrovik.base.xyapp.adapter.StatusCodes getHandler() {
        return mHandler;
    }
    @androidx.annotation.NonNull
    public static ReceiverListDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ReceiverListDialogBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ReceiverListDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_receiver_list, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static ReceiverListDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ReceiverListDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // No parent is given, so the returned binding's root is detached and carries no
        // parent-derived layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_receiver_list, null, false, component);
    }
    @Deprecated
    public static ReceiverListDialogBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Casts whatever ViewDataBinding.bind returns for dialog_receiver_list, so the view must
        // come from that layout.
        return (ReceiverListDialogBinding)ViewDataBinding.bind(component, view, R.layout.dialog_receiver_list);
    }
}
