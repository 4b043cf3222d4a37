package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for R.layout.fragment_main_header. Every view field is final and set once in
 * the constructor, so a subclass must resolve all eighteen views before it calls super.
 */
public abstract class FragmentMainHeaderBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View dividerBottom;
    @androidx.annotation.NonNull
    public final View dividerTop;
    @androidx.annotation.NonNull
    public final View headerBackground;
    @androidx.annotation.NonNull
    public final Button confirmButton;
    @androidx.annotation.NonNull
    public final Button retryButton;
    @androidx.annotation.NonNull
    public final RelativeLayout headerContainer;
    /**
     * Filled from the constructor's headerItems parameter. The names differ, so match by position
     * when editing the argument list.
     */
    @androidx.annotation.NonNull
    public final GridView gridView;
    @androidx.annotation.NonNull
    public final ImageView iconFirst;
    @androidx.annotation.NonNull
    public final ImageView iconSecond;
    @androidx.annotation.NonNull
    public final RelativeLayout itemFirst;
    @androidx.annotation.NonNull
    public final RelativeLayout itemSecond;
    @androidx.annotation.NonNull
    public final ImageView iconThird;
    @androidx.annotation.NonNull
    public final TextView textFirst;
    @androidx.annotation.NonNull
    public final TextView textSecond;
    @androidx.annotation.NonNull
    public final RelativeLayout itemThird;
    @androidx.annotation.NonNull
    public final RelativeLayout itemFourth;
    @androidx.annotation.NonNull
    public final TextView textThird;
    @androidx.annotation.NonNull
    public final TextView textFourth;

    /**
     * Parameters are positional and several share a type, so swapping two still compiles. Keep the
     * order in step with every subclass's super call.
     */
    protected FragmentMainHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View dividerBottom, View dividerTop, View headerBackground, Button confirmButton, Button retryButton, RelativeLayout headerContainer,
                                        GridView headerItems, ImageView iconFirst, ImageView iconSecond, RelativeLayout itemFirst, RelativeLayout itemSecond, ImageView iconThird, TextView textFirst,
                                        TextView textSecond, RelativeLayout itemThird, RelativeLayout itemFourth, TextView textThird, TextView textFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.headerBackground = headerBackground;
        this.confirmButton = confirmButton;
        this.retryButton = retryButton;
        this.headerContainer = headerContainer;
        this.gridView = headerItems;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.iconThird = iconThird;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.itemThird = itemThird;
        this.itemFourth = itemFourth;
        this.textThird = textThird;
        this.textFourth = textFourth;
    }

    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component. The overload that takes an explicit
        // component is deprecated.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return (FragmentMainHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_main_header, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root gets no layout params from a
     * container and must be attached by the caller.
     */
    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable Object component) {
        return (FragmentMainHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_main_header, null, false, component);
    }

    /**
     * view must be the root of an inflated fragment_main_header layout. The cast throws if the
     * binding resolved for it is a different type.
     */
    public static FragmentMainHeaderBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainHeaderBinding bind(@androidx.annotation.NonNull View view,
                                                 @androidx.annotation.Nullable Object component) {
        return (FragmentMainHeaderBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.fragment_main_header);
    }

}
