/*
 * Declares the typed binding for fragment_network_test, with one final field for each view that
 * has an id, set by the constructor. Static factories either inflate the layout or bind an
 * existing view. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with fragment_network_test, and the overloads without a component pass DataBindingUtil's default
 * one. The concrete subclass supplies the views taken from the mapped layout.
 */
package com.jalrovik.common.nettest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.nettest.R;

public abstract class FragmentNetworkTestBinding extends ViewDataBinding {
    @NonNull
    public final Button btnTestingAction;

    @NonNull
    public final ConstraintLayout cslSitePath;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final Toolbar netTestToolbar;

    @NonNull
    public final TextView tvSitePath;

    @NonNull
    public final TextView tvSitePathDesc;

    /**
     * The views are stored as given; the subclass passes them already cast from the mapped layout.
     */
    protected FragmentNetworkTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnTestingAction, ConstraintLayout cslSitePath, FrameLayout fragmentContainer,
            Toolbar netTestToolbar, TextView tvSitePath, TextView tvSitePathDesc) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTestingAction = btnTestingAction;
        this.cslSitePath = cslSitePath;
        this.fragmentContainer = fragmentContainer;
        this.netTestToolbar = netTestToolbar;
        this.tvSitePath = tvSitePath;
        this.tvSitePathDesc = tvSitePathDesc;
    }

    @NonNull
    public static FragmentNetworkTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentNetworkTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no parent layout params are applied to
        // the root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentNetworkTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because the framework resolves fragment_network_test to
        // FragmentNetworkTestBindingImpl through this module's mapper.
        return (FragmentNetworkTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_network_test, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentNetworkTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentNetworkTestBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_network_test, null, false, component);
    }

    public static FragmentNetworkTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentNetworkTestBinding bind(@NonNull View view, @Nullable Object component) {
        // The framework looks the view up through NetworkTestDataBinderMapper, which throws if the
        // view's tag is not this layout's tag.
        return (FragmentNetworkTestBinding)ViewDataBinding.bind(component, view, R.layout.fragment_network_test);
    }
}
