/*
 * Holds typed references to the views of the fragment_cloud_submit_record layout, along with two
 * bindable variables, a SubmitRecordFragment and a StatusCodes value. Static inflate and bind
 * methods build or attach an instance, each passing fragment_cloud_submit_record to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. The views are fixed in the protected
 * constructor. The variables are stored in protected fields that a subclass writes through the
 * abstract setters and callers read back through the getters. What a variable change does to the
 * views is decided by the subclass's setter and its rebind logic.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.cloud.fragment.SubmitRecordFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public abstract class FragmentCloudSubmitRecordBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final XListView cloudList;
    @androidx.annotation.NonNull
    public final ProgressBar imgLoading;


    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;
    @androidx.annotation.NonNull
    public final LinearLayout emptyLayout;
    @androidx.annotation.NonNull
    public final TabLayout tabsCloud;
    /**
     * Written by the subclass in setSubmitRecordFragment; the subclass's executeBindings reads its
     * pageStatus.
     */
    @androidx.databinding.Bindable
    protected SubmitRecordFragment submitRecordFragment;
    /**
     * Written by the subclass in setRecordViewModel and returned by getRecordViewModel.
     */
    @androidx.databinding.Bindable
    protected StatusCodes recordViewModel;
    /**
     * Receives the views the subclass located; _localFieldCount is the number of observable slots
     * the subclass will register.
     */
    protected FragmentCloudSubmitRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , XListView cloudList, ProgressBar imgLoading, RelativeLayout contentLayout, LinearLayout
        emptyLayout, TabLayout tabsCloud
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cloudList = cloudList;
        this.imgLoading = imgLoading;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.tabsCloud = tabsCloud;
    }

    /**
     * Implemented by the subclass, which decides whether the new value marks views for rebinding.
     */
    public abstract void setSubmitRecordFragment(@androidx.annotation.Nullable SubmitRecordFragment submitRecordFragment);
    @androidx.annotation.Nullable
    public SubmitRecordFragment getSubmitRecordFragment() {
        // Returns the last stored value, or null if none was set.
        return submitRecordFragment;
    }

    public abstract void setRecordViewModel(@androidx.annotation.Nullable StatusCodes recordViewModel);
    @androidx.annotation.Nullable
    public StatusCodes getRecordViewModel() {
        return recordViewModel;
    }
    @androidx.annotation.NonNull
    public static FragmentCloudSubmitRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; attachToRoot decides whether the new
        // tree is added to root or root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCloudSubmitRecordBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps an already inflated fragment_cloud_submit_record view with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentCloudSubmitRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast relies on inflateInternal returning the binding registered for
        // fragment_cloud_submit_record.
        return ((FragmentCloudSubmitRecordBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_cloud_submit_record, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static FragmentCloudSubmitRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentCloudSubmitRecordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false return a detached root without parent-derived
        // layout parameters.
        return ((FragmentCloudSubmitRecordBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_cloud_submit_record, null, false, component));
    }
    @Deprecated
    public static FragmentCloudSubmitRecordBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Attaches to an existing hierarchy; nothing is inflated here.
        return (FragmentCloudSubmitRecordBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.fragment_cloud_submit_record);
    }
}
