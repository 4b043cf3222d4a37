/*
 * Declares the binding type for the received-praise layout. It holds that layout's RecyclerView
 * and a bindable PraiseReceivedActivity, and leaves setActivity to a concrete subclass. The static
 * inflate and bind methods create instances for the layout resource, using either the default
 * component or one passed in.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.PraiseReceivedActivity;

public abstract class PraiseReceivedBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView praiseList;

    @Bindable
    protected PraiseReceivedActivity mActivity;

    protected PraiseReceivedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView praiseList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.praiseList = praiseList;
    }
    public abstract void setActivity(@Nullable PraiseReceivedActivity Activity);

    @Nullable
    public PraiseReceivedActivity getActivity() {
        return mActivity;
    }

    @NonNull
    public static PraiseReceivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PraiseReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PraiseReceivedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PraiseReceivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds its binding. With attachToRoot false, the
        // root only supplies layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_received_parise, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static PraiseReceivedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the overload above but with no parent, so the view is not attached and gets no
        // parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_received_parise, null, false, component);
    }
    @Deprecated
    public static PraiseReceivedBinding bind(@NonNull View view, @Nullable Object component) {
        return (PraiseReceivedBinding) ViewDataBinding.bind(component, view, R.layout.activity_received_parise);
    }
}
