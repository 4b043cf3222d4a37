/*
 * Declares the abstract binding for the fragment_edit_cloud_link layout. It holds eleven final
 * view references for the layout's buttons, text inputs, progress bar and containers, plus two
 * bindable variables, a fragment and a cloudInfo value, which a concrete subclass stores through
 * the abstract setters. Every inflate overload ends in ViewDataBinding.inflateInternal with that
 * layout id, and every bind overload ends in ViewDataBinding.bind; the forms without a component
 * argument add DataBindingUtil.getDefaultComponent(). Callers inflate or bind first, then set the
 * variables.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.EditCloudResourceFragment;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentEditCloudLinkBinding extends ViewDataBinding {

    @androidx.databinding.Bindable
    protected EditCloudResourceFragment fragment;
    @androidx.databinding.Bindable
    protected StatusCodes cloudInfo;
    /**
     * Both buttons are typed as TextView, so callers only get TextView methods on them.
     */
    @androidx.annotation.NonNull
    public final TextView saveButton;
    @androidx.annotation.NonNull
    public final TextView submitButton;
    /**
     * The five CustomDeleteEditText inputs share one type. Only the constructor parameter order
     * ties each one to its view.
     */
    @androidx.annotation.NonNull
    public final CustomDeleteEditText companyInput;
    @androidx.annotation.NonNull
    public final CustomDeleteEditText remarkInput;
    @androidx.annotation.NonNull
    public final CustomDeleteEditText nameInput;
    @androidx.annotation.NonNull
    public final CustomDeleteEditText directorInput;
    @androidx.annotation.NonNull
    public final CustomDeleteEditText phoneInput;
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final LinearLayout llLinkName;
    @androidx.annotation.NonNull
    public final RelativeLayout titleLayout;
    /**
     * urlInput is a TextView, unlike the CustomDeleteEditText fields above it.
     */
    @androidx.annotation.NonNull
    public final TextView urlInput;

    /**
     * Parameters arrive in a fixed order. Because several share a type, a subclass that swapped
     * two of them would compile and still expose the wrong view under each name.
     */
    protected FragmentEditCloudLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView saveButton,
            TextView submitButton, CustomDeleteEditText companyInput, CustomDeleteEditText remarkInput,
            CustomDeleteEditText nameInput, CustomDeleteEditText directorInput,
            CustomDeleteEditText phoneInput, ProgressBar progressBar, LinearLayout llLinkName,
            RelativeLayout titleLayout, TextView urlInput) {
        // Java requires the super call first, so the view fields are assigned only after
        // ViewDataBinding is set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.submitButton = submitButton;
        this.companyInput = companyInput;
        this.remarkInput = remarkInput;
        this.nameInput = nameInput;
        this.directorInput = directorInput;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
        this.llLinkName = llLinkName;
        this.titleLayout = titleLayout;
        this.urlInput = urlInput;
    }

    @androidx.annotation.NonNull
    public static FragmentEditCloudLinkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Short form with the default component. When attachToRoot is false, the root only
        // provides layout params.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEditCloudLinkBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.Nullable
    public EditCloudResourceFragment getFragment() {
        // Returns the last fragment set, or null before setFragment is called.
        return this.fragment;
    }

    /**
     * Null until setCloudInfo is called.
     */
    @androidx.annotation.Nullable
    public StatusCodes getCloudInfo() {
        return this.cloudInfo;
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentEditCloudLinkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on the binding created for this layout id being a subtype of this class.
        return (FragmentEditCloudLinkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_cloud_link, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static FragmentEditCloudLinkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with the default component, which leads to a parentless, unattached inflate.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentEditCloudLinkBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false give a detached root view with no parent layout
        // params.
        return (FragmentEditCloudLinkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_cloud_link, null, false, component);
    }

    @Deprecated
    public static FragmentEditCloudLinkBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up or creates the binding for a view inflated from this layout id.
        return (FragmentEditCloudLinkBinding)bind(component, view, R.layout.fragment_edit_cloud_link);
    }

    /**
     * Implemented by the subclass, which stores the value into the protected fragment field.
     */
    public abstract void setFragment(@androidx.annotation.Nullable EditCloudResourceFragment fragment);
    /**
     * Implemented by the subclass. Until it is called, getCloudInfo returns null.
     */
    public abstract void setCloudInfo(@androidx.annotation.Nullable StatusCodes cloudInfo);
}
