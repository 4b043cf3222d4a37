/*
 * Holds typed references to six views of the activity_cmr_search layout and two bindable
 * variables: a CMRSearchActivity and a StatusCodes value. Callers get an instance from the inflate
 * or bind factories. Each factory goes through ViewDataBinding, uses DataBindingUtil's default
 * component unless one is passed, and casts the result to this type. The getters read the
 * protected fields directly. The setters are abstract, so the concrete subclass for the layout
 * decides how a new value marks bindings dirty and triggers a rebind.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CmrSearchActivityBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView clearButton;

    @androidx.annotation.NonNull
    public final android.widget.EditText searchInput;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout emptyLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout historyLayout;

    @androidx.annotation.NonNull
    public final android.widget.TextView cancelButton;

    protected CmrSearchActivityBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView clearButton
        , android.widget.EditText searchInput
        , androidx.recyclerview.widget.RecyclerView resultList
        , android.widget.LinearLayout emptyLayout
        , android.widget.LinearLayout historyLayout
        , android.widget.TextView cancelButton
    ) {
        // The base constructor must run before the fields are set. localFieldCount sizes the base
        // class's table of observed fields, so it has to equal the number of observables the
        // concrete subclass registers.
        super(bindingComponent, root, localFieldCount);
        // The view fields are final and set only here, from views the subclass found in the
        // inflated tree. Pointing at a different view means building a new binding.
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.emptyLayout = emptyLayout;
        this.historyLayout = historyLayout;
        this.cancelButton = cancelButton;
    }


    //[Static Factory Methods]
    @androidx.annotation.NonNull
    public static CmrSearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The component is whatever DataBindingUtil
        // currently holds as its default.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static CmrSearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout params and the returned root view
        // is not added to it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static CmrSearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Every inflate path ends here. The cast relies on activity_cmr_search resolving to a
        // binding that subclasses this type.
        return (CmrSearchActivityBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_cmr_search, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static CmrSearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        return (CmrSearchActivityBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_cmr_search, null, false, bindingComponent);
    }

    public static CmrSearchActivityBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Binds to a view that is already inflated. The view must be the root of an
        // activity_cmr_search layout for the lookup by layout id to yield this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CmrSearchActivityBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        return (CmrSearchActivityBinding)bind(bindingComponent, view, com.valvirex.android.R.layout.activity_cmr_search);
    }

    //[Variables]
    @androidx.databinding.Bindable
    protected com.valvirex.android.contact.activity.CMRSearchActivity mActivity;

    @androidx.databinding.Bindable
    protected com.jalrovik.base.xyapp.adapter.StatusCodes mViewModel;

    //[Getters and Setters]
    @androidx.annotation.Nullable
    public com.valvirex.android.contact.activity.CMRSearchActivity getActivity() {
        return mActivity;
    }

    /**
     * Callers should use these setters rather than writing the protected fields. Only the setter
     * can raise dirty flags and request a rebind, so a direct write never reaches the views.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes viewModel);

    public abstract void setActivity(@androidx.annotation.Nullable com.valvirex.android.contact.activity.CMRSearchActivity mActivity);

    @androidx.annotation.Nullable
    public com.jalrovik.base.xyapp.adapter.StatusCodes getViewModel() {
        return mViewModel;
    }
}
