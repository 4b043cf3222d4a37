/*
 * Base binding for the fragment_create_cloud_link form. It holds final references to thirteen of
 * the form's views and two bindable variables: a CreateResourceFragment and a StatusCodes
 * presenter. The static methods inflate the layout or attach to a view that is already inflated,
 * then cast the binding that ViewDataBinding returns. The concrete subclass passes the located
 * views to the protected constructor and implements the two abstract setters, while the getters
 * here read the fields back.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.CreateResourceFragment;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class CreateCloudLinkBinding extends ViewDataBinding {
    @Bindable
    protected CreateResourceFragment mFragment;
    /**
     * Follows the same bindable rule as mFragment; it is protected so the concrete setter can
     * write it directly.
     */
    @Bindable
    protected StatusCodes mPresenter;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final TextView submitButton;

    /**
     * One of six CustomDeleteEditText inputs. Like every view field here, it is final and set once
     * in the constructor, so it stays tied to the view found when the layout was bound.
     */
    @NonNull
    public final CustomDeleteEditText companyInput;

    @NonNull
    public final CustomDeleteEditText remarkInput;

    @NonNull
    public final CustomDeleteEditText nameInput;

    @NonNull
    public final CustomDeleteEditText urlInput;

    @NonNull
    public final CustomDeleteEditText ownerInput;

    @NonNull
    public final CustomDeleteEditText phoneInput;

    @NonNull
    public final TextView scanButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final LinearLayout urlLayout;

    @NonNull
    public final RelativeLayout statusLayout;

    protected CreateCloudLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
                TextView saveButton,
                TextView submitButton,
                CustomDeleteEditText companyInput,
                CustomDeleteEditText remarkInput,
                CustomDeleteEditText nameInput,
                CustomDeleteEditText urlInput,
                CustomDeleteEditText ownerInput,
                CustomDeleteEditText phoneInput,
                TextView scanButton,
                ProgressBar progressBar,
                LinearLayout nameLayout,
                LinearLayout urlLayout,
                RelativeLayout statusLayout) {
        // The base constructor runs first and keeps _localFieldCount, the number of observable
        // slots the subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.submitButton = submitButton;
        this.companyInput = companyInput;
        this.remarkInput = remarkInput;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.ownerInput = ownerInput;
        this.phoneInput = phoneInput;
        this.scanButton = scanButton;
        this.progressBar = progressBar;
        this.nameLayout = nameLayout;
        this.urlLayout = urlLayout;
        this.statusLayout = statusLayout;
    }

    @NonNull
    public static CreateCloudLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component from DataBindingUtil, which is null unless
        // one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CreateCloudLinkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CreateCloudLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (CreateCloudLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_cloud_link, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CreateCloudLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CreateCloudLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root that gets no parent layout
        // parameters.
        return (CreateCloudLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_cloud_link, null, false, bindingComponent);
    }

    @Deprecated
    public static CreateCloudLinkBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Builds the binding for a view already inflated from fragment_create_cloud_link; the cast
        // assumes that layout.
        return (CreateCloudLinkBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_create_cloud_link);
    }

    @Nullable
    public CreateResourceFragment getFragment() {
        // Returns whatever is currently stored in mFragment, or null if nothing has been assigned.
        return mFragment;
    }

    @Nullable
    public StatusCodes getPresenter() {
        return mPresenter;
    }

    /**
     * Implemented by the concrete subclass. getFragment reads mFragment, so an implementation that
     * does not store the value leaves the getter returning the previous one.
     */
    public abstract void setFragment(@Nullable CreateResourceFragment fragment);

    /**
     * Same contract as setFragment, paired with getPresenter and mPresenter.
     */
    public abstract void setPresenter(@Nullable StatusCodes presenter);

}
