/*
 * Holds typed references to six views of the fragment_share_resource layout and two bindable
 * variables: a ShareResourceFragment and a StatusCodes value. Instances come from the inflate or
 * bind factories. Each factory goes through ViewDataBinding, uses DataBindingUtil's default
 * component unless one is given, and casts the result to this type. Getters read the protected
 * fields directly. The setters are abstract, so the concrete subclass decides which dirty flags a
 * new value raises and when the views rebind.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ShareResourceFragmentBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final com.jalrovik.base.uikit.xlistview.XListView fileList;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar loadingBar;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout emptyLayout;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout contentLayout;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout bottomBar;

    @androidx.annotation.NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;

    protected ShareResourceFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , com.jalrovik.base.uikit.xlistview.XListView fileList
        , android.widget.ProgressBar loadingBar
        , android.widget.LinearLayout emptyLayout
        , android.widget.RelativeLayout contentLayout
        , android.widget.LinearLayout bottomBar
        , com.google.android.material.tabs.TabLayout tabLayout
    ) {
        // Runs the base constructor first. localFieldCount must match the number of observables
        // the concrete subclass registers, since the base class sizes its listener table from it.
        super(bindingComponent, root, localFieldCount);
        // Each view field is final and set once from the view the subclass pulled out of the
        // inflated tree. Replacing a view means building a new binding.
        this.fileList = fileList;
        this.loadingBar = loadingBar;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.bottomBar = bottomBar;
        this.tabLayout = tabLayout;
    }


    //[Static Factory Methods]
    @androidx.annotation.NonNull
    public static ShareResourceFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ShareResourceFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params. With true, the inflated view
        // is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ShareResourceFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Every inflate overload ends here. The cast holds only because fragment_share_resource
        // resolves to a binding that extends this type.
        return (ShareResourceFragmentBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_share_resource, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ShareResourceFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Passes a null parent and false, which gives the same result as the three-argument form
        // with a null root.
        return (ShareResourceFragmentBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_share_resource, null, false, bindingComponent);
    }

    public static ShareResourceFragmentBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps a view that is already inflated. The view must be the root of a
        // fragment_share_resource layout for the lookup to yield this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ShareResourceFragmentBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The inherited static bind picks the binding class by layout id, and the downcast relies
        // on that mapping.
        return (ShareResourceFragmentBinding)bind(bindingComponent, view, com.valvirex.android.R.layout.fragment_share_resource);
    }

    //[Variables]
    @androidx.databinding.Bindable
    protected com.valvirex.android.cloud.fragment.ShareResourceFragment mFragment;

    @androidx.databinding.Bindable
    protected com.jalrovik.base.xyapp.adapter.StatusCodes mViewModel;

    //[Getters and Setters]
    @androidx.annotation.Nullable
    public com.valvirex.android.cloud.fragment.ShareResourceFragment getFragment() {
        return mFragment;
    }

    /**
     * Callers should use these setters rather than writing the protected fields. Only the setter
     * can raise dirty flags and request a rebind, so a direct write never reaches the views.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes viewModel);

    public abstract void setFragment(@androidx.annotation.Nullable com.valvirex.android.cloud.fragment.ShareResourceFragment mFragment);

    @androidx.annotation.Nullable
    public com.jalrovik.base.xyapp.adapter.StatusCodes getViewModel() {
        // Returns the stored value unchanged, or null if setViewModel has not yet been called.
        return mViewModel;
    }
}
