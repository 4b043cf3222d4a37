/*
 * Declares the abstract binding type for the fragment_main_header layout. It holds one public
 * final reference per view and offers static inflate and bind helpers that go through
 * ViewDataBinding and cast the result to this type. A concrete subclass locates the views and
 * passes them to the protected constructor, which stores them, so each reference stays fixed for
 * the binding's life. The overloads without a component argument supply DataBindingUtil's default
 * component and call the deprecated overloads that take one.
 */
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

public abstract class FragmentMainHeaderBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View dividerBottom;
    @androidx.annotation.NonNull
    public final View dividerTop;
    @androidx.annotation.NonNull
    public final View headerBackground;
    @androidx.annotation.NonNull
    public final Button enterpriseEntry;
    @androidx.annotation.NonNull
    public final Button recentScheduleJoin;
    @androidx.annotation.NonNull
    public final RelativeLayout bannerClose;
    @androidx.annotation.NonNull
    public final GridView headerGridView;
    @androidx.annotation.NonNull
    public final ImageView iconFirst;
    @androidx.annotation.NonNull
    public final ImageView bannerImage;
    @androidx.annotation.NonNull
    public final RelativeLayout bannerLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout recentScheduleLayout;
    @androidx.annotation.NonNull
    public final ImageView iconThird;
    @androidx.annotation.NonNull
    public final TextView recentScheduleTitle;
    @androidx.annotation.NonNull
    public final TextView recentScheduleTime;
    @androidx.annotation.NonNull
    public final RelativeLayout networkTipBar;
    @androidx.annotation.NonNull
    public final RelativeLayout itemFourth;
    @androidx.annotation.NonNull
    public final TextView bannerSubtitle;
    @androidx.annotation.NonNull
    public final TextView bannerTitle;

    /**
     * _localFieldCount, the number of observable listener slots a subclass needs, goes straight to
     * ViewDataBinding; each view argument is assigned to the field of the same name.
     */
    protected FragmentMainHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        View dividerBottom, View dividerTop, View headerBackground, Button enterpriseEntry, Button recentScheduleJoin, RelativeLayout bannerClose,
                                        GridView headerGridView, ImageView iconFirst, ImageView bannerImage, RelativeLayout bannerLayout, RelativeLayout recentScheduleLayout, ImageView iconThird, TextView recentScheduleTitle,
                                        TextView recentScheduleTime, RelativeLayout networkTipBar, RelativeLayout itemFourth, TextView bannerSubtitle, TextView bannerTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.headerBackground = headerBackground;
        this.enterpriseEntry = enterpriseEntry;
        this.recentScheduleJoin = recentScheduleJoin;
        this.bannerClose = bannerClose;
        this.headerGridView = headerGridView;
        this.iconFirst = iconFirst;
        this.bannerImage = bannerImage;
        this.bannerLayout = bannerLayout;
        this.recentScheduleLayout = recentScheduleLayout;
        this.iconThird = iconThird;
        this.recentScheduleTitle = recentScheduleTitle;
        this.recentScheduleTime = recentScheduleTime;
        this.networkTipBar = networkTipBar;
        this.itemFourth = itemFourth;
        this.bannerSubtitle = bannerSubtitle;
        this.bannerTitle = bannerTitle;
    }

    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with root null nothing is
        // attached.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast assumes the binding created for fragment_main_header is a subclass of this
        // type; otherwise it throws ClassCastException.
        return (FragmentMainHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_main_header, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FragmentMainHeaderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                    @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and never attaches, so the caller must add getRoot() to a
        // hierarchy itself, and the root's XML layout parameters are not resolved against a
        // parent.
        return (FragmentMainHeaderBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_main_header, null, false, component);
    }

    public static FragmentMainHeaderBinding bind(@androidx.annotation.NonNull View view) {
        // Binds an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainHeaderBinding bind(@androidx.annotation.NonNull View view,
                                                 @androidx.annotation.Nullable Object component) {
        // The layout id tells ViewDataBinding which binding class to create for the view.
        return (FragmentMainHeaderBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.fragment_main_header);
    }

}
