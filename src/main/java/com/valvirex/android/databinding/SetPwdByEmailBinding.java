/*
 * Abstract binding for the activity_set_pwd_by_email layout. It exposes the button, the password
 * view, the email and title texts and the toolbar as public final fields, and offers static
 * inflate and bind factories. It declares no bindable variables, so callers use only the view
 * references. The short factories pass DataBindingUtil's default component to the deprecated ones,
 * which call ViewDataBinding with this layout id.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SetPwdByEmailBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final com.jalrovik.base.uikit.button.ButtonStyle buttonStyle;
    @androidx.annotation.NonNull
    public final com.valvirex.android.view.PasswordView passwordView;
    @androidx.annotation.NonNull
    public final TextView emailView;
    @androidx.annotation.NonNull
    public final TextView titleView;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;
    /**
     * Parameter order differs from field order: titleView, then toolbar, then emailView. titleView
     * and emailView are both TextViews, so swapping them compiles but binds the wrong views.
     */
    protected SetPwdByEmailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.jalrovik.base.uikit.button.ButtonStyle buttonStyle, com.valvirex.android.view.PasswordView passwordView
        , TextView titleView, Toolbar toolbar, TextView emailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonStyle = buttonStyle;
        this.passwordView = passwordView;
        this.titleView = titleView;
        this.toolbar = toolbar;
        this.emailView = emailView;
    }
    @androidx.annotation.NonNull
    public static SetPwdByEmailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards root and attachToRoot, together with the default component, to the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static SetPwdByEmailBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SetPwdByEmailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_set_pwd_by_email, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static SetPwdByEmailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SetPwdByEmailBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent, so the binding's root is not attached anywhere.
        return ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_set_pwd_by_email, null, false, component);
    }
    @Deprecated
    public static SetPwdByEmailBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The cast holds only for views inflated from activity_set_pwd_by_email.
        return (SetPwdByEmailBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.activity_set_pwd_by_email);
    }
}
