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

/**
 * Abstract binding for fragment_create_cloud_link. It carries two variables, fragment and
 * presenter, that are set through abstract setters. The concrete subclass implements those setters
 * and decides whether a change schedules a rebind.
 */
public abstract class CreateCloudLinkBinding extends ViewDataBinding {
    /**
     * These fields are protected so the subclass setters can store into them. They stay null until
     * set.
     */
    @Bindable
    protected CreateResourceFragment fragment;
    @Bindable
    protected StatusCodes presenter;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    /**
     * The six CustomDeleteEditText fields share a type. Only their constructor position tells them
     * apart.
     */
    @NonNull
    public final CustomDeleteEditText etName;

    @NonNull
    public final CustomDeleteEditText etDescription;

    @NonNull
    public final CustomDeleteEditText etPassword;

    @NonNull
    public final CustomDeleteEditText etConfirmPassword;

    @NonNull
    public final CustomDeleteEditText etHost;

    @NonNull
    public final CustomDeleteEditText etPort;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout llContentOne;

    @NonNull
    public final LinearLayout llContentTwo;

    @NonNull
    public final RelativeLayout rlRoot;

    /**
     * The concrete subclass passes the views in exactly this order. Reordering parameters of the
     * same type compiles but wires the wrong view.
     */
    protected CreateCloudLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
                TextView tvCancel,
                TextView tvConfirm,
                CustomDeleteEditText etName,
                CustomDeleteEditText etDescription,
                CustomDeleteEditText etPassword,
                CustomDeleteEditText etConfirmPassword,
                CustomDeleteEditText etHost,
                CustomDeleteEditText etPort,
                TextView tvSubmit,
                ProgressBar progressBar,
                LinearLayout llContentOne,
                LinearLayout llContentTwo,
                RelativeLayout rlRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.etName = etName;
        this.etDescription = etDescription;
        this.etPassword = etPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.etHost = etHost;
        this.etPort = etPort;
        this.tvSubmit = tvSubmit;
        this.progressBar = progressBar;
        this.llContentOne = llContentOne;
        this.llContentTwo = llContentTwo;
        this.rlRoot = rlRoot;
    }

    @NonNull
    public static CreateCloudLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
        return (CreateCloudLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_create_cloud_link, null, false, bindingComponent);
    }

    @Deprecated
    public static CreateCloudLinkBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (CreateCloudLinkBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_create_cloud_link);
    }

    @Nullable
    public CreateResourceFragment getFragment() {
        // Returns whatever was last set, or null if setFragment was never called.
        return fragment;
    }

    @Nullable
    public StatusCodes getPresenter() {
        // Returns whatever was last set, or null if setPresenter was never called.
        return presenter;
    }

    /**
     * Abstract. The concrete binding stores the value and decides whether to request a rebind.
     */
    public abstract void setFragment(@Nullable CreateResourceFragment fragment);

    public abstract void setPresenter(@Nullable StatusCodes presenter);

}
