/*
 * Abstract binding for the fragment_contact_group_item layout: it holds ten view references as
 * public final fields, two @Bindable variables with getters, and static inflate and bind
 * factories. The short inflate overloads and bind(view) pass DataBindingUtil's default component
 * to the deprecated overloads. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout id. Subclasses supply the concrete views through the constructor and define the
 * two setters.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;

public abstract class ContactGroupItemBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView nameView;
    @androidx.annotation.NonNull
    public final RelativeLayout nullLayout;
    @androidx.annotation.NonNull
    public final FrameLayout dialogLayout;
    @androidx.annotation.NonNull
    public final LinearLayout contentLayout;
    @androidx.annotation.NonNull
    public final HorizontalScrollView horizontalView;
    @androidx.annotation.NonNull
    public final ProgressBar loadingView;
    @androidx.annotation.NonNull
    public final LinearLayout sortLayout;
    @androidx.annotation.NonNull
    public final RelativeLayout searchLayout;
    @androidx.annotation.NonNull
    public final com.valvirex.android.view.widget.SideBar sideBar;
    @androidx.annotation.NonNull
    public final com.jalrovik.base.uikit.xlistview.XListView sortList;
    /**
     * Returned by getContactGroup; nothing in this class assigns it, which is left to
     * setContactGroup in a subclass.
     */
    @androidx.databinding.Bindable
    protected ContactGroupItemFragment mContactGroup;
    @androidx.databinding.Bindable
    protected com.jalrovik.base.xyapp.adapter.StatusCodes mHandler;
    /**
     * Callers must pass views in exactly this order. contentLayout and sortLayout share a type, as
     * do nullLayout and searchLayout, so swapping either pair compiles but binds the wrong views.
     */
    protected ContactGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameView, RelativeLayout nullLayout, FrameLayout dialogLayout
        , LinearLayout contentLayout, HorizontalScrollView horizontalView, ProgressBar loadingView
        , LinearLayout sortLayout, RelativeLayout searchLayout, com.valvirex.android.view.widget.SideBar sideBar
        , com.jalrovik.base.uikit.xlistview.XListView sortList) {
        // _localFieldCount sets how many observable slots the base class tracks for
        // updateRegistration.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.nullLayout = nullLayout;
        this.dialogLayout = dialogLayout;
        this.contentLayout = contentLayout;
        this.horizontalView = horizontalView;
        this.loadingView = loadingView;
        this.sortLayout = sortLayout;
        this.searchLayout = searchLayout;
        this.sideBar = sideBar;
        this.sortList = sortList;
    }
    /**
     * Abstract, so each concrete binding decides whether assigning the fragment marks bindings
     * dirty and schedules a rebind.
     */
    public abstract void setContactGroup(@androidx.annotation.Nullable ContactGroupItemFragment ContactGroup);
    @androidx.annotation.Nullable
    public ContactGroupItemFragment getContactGroup() {
        return mContactGroup;
    }
    public abstract void setHandler(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Handler);
    @androidx.annotation.Nullable
    public com.jalrovik.base.xyapp.adapter.StatusCodes getHandler() {
        return mHandler;
    }
    @androidx.annotation.NonNull
    public static ContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Wraps an already inflated view of this layout instead of inflating a new one.
     */
    public static ContactGroupItemBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_group_item, root, attachToRoot, component);
    }
    @androidx.annotation.NonNull
    public static ContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ContactGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Passes a null root and attachToRoot false, so the result is detached and its layout
        // params are not derived from any parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_group_item, null, false, component);
    }
    @Deprecated
    public static ContactGroupItemBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The cast assumes the view belongs to fragment_contact_group_item, whose binding for this
        // layout id must be of this type.
        return (ContactGroupItemBinding)ViewDataBinding.bind(component, view, R.layout.fragment_contact_group_item);
    }
}
