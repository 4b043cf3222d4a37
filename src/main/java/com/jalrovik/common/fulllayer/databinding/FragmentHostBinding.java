/*
 * Gives typed access to the views of the fragment_host layout: a rounded clipping container, a
 * toolbar, a refresh view, a progress view and a web view. All the static inflate and bind methods
 * end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_host. The
 * overloads that take no component pass DataBindingUtil.getDefaultComponent(). The constructor
 * only stores the views it is given, so a subclass has to find them in the inflated tree and pass
 * them in the declared order.
 */
package com.jalrovik.common.fulllayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.roundview.ClipRoundRelativeLayout;
import com.jalrovik.common.fulllayer.R;

@SuppressWarnings("unchecked")
public abstract class FragmentHostBinding extends ViewDataBinding {
    @NonNull
    public final ClipRoundRelativeLayout roundLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View progressDialog;

    @NonNull
    public final View refreshLayout;

    @NonNull
    public final WebView webView;

    /**
     * Here refreshLayout comes before progressDialog, the reverse of the field order, so callers
     * must pass arguments in this signature's order and not the field order.
     */
    protected FragmentHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ClipRoundRelativeLayout roundLayout, Toolbar toolbar, View refreshLayout,
            View progressDialog, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roundLayout = roundLayout;
        this.toolbar = toolbar;
        this.refreshLayout = refreshLayout;
        this.progressDialog = progressDialog;
        this.webView = webView;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHostBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The result is cast to this type because the binding created for R.layout.fragment_host
        // is expected to be a subclass of this class.
        return (FragmentHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_host, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and
        // gets no layout params from a parent.
        return (FragmentHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_host, null, false, component);
    }

    @Deprecated
    public static FragmentHostBinding bind(@NonNull View view, @Nullable Object component) {
        // The argument order differs from the public overload: the component comes first, then the
        // view, then the layout id.
        return (FragmentHostBinding) ViewDataBinding.bind(component, view, R.layout.fragment_host);
    }
}
