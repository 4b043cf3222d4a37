/*
 * Holds typed references to ten views of the fragment_contact_group layout and two bindable
 * variables: a ContactGroupFragment and a StatusCodes value. Instances come from the inflate or
 * bind factories. Each factory resolves the layout through ViewDataBinding, casts the result to
 * this type, and uses DataBindingUtil's default component when none is given. Reads go straight to
 * the protected fields. Writes go through abstract setters, so the concrete subclass decides which
 * dirty flags a new value raises and when the views refresh.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContactGroupFragmentBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.TextView letterHint;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout searchLayout;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout contentFrame;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout tabContainer;

    @androidx.annotation.NonNull
    public final android.widget.HorizontalScrollView tabScroll;

    @androidx.annotation.NonNull
    public final android.widget.ProgressBar loadingBar;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout emptyLayout;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout listLayout;

    @androidx.annotation.NonNull
    public final com.valvirex.android.view.widget.SideBar sideBar;

    @androidx.annotation.NonNull
    public final android.widget.ListView contactList;

    protected ContactGroupFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView letterHint
        , android.widget.RelativeLayout searchLayout
        , android.widget.FrameLayout contentFrame
        , android.widget.LinearLayout tabContainer
        , android.widget.HorizontalScrollView tabScroll
        , android.widget.ProgressBar loadingBar
        , android.widget.LinearLayout emptyLayout
        , android.widget.RelativeLayout listLayout
        , com.valvirex.android.view.widget.SideBar sideBar
        , android.widget.ListView contactList
    ) {
        // Runs the base constructor first. localFieldCount sets how many observables the concrete
        // subclass may register, so it must match that subclass's registrations.
        super(bindingComponent, root, localFieldCount);
        // Each view field is final and set once from the view the subclass pulled out of the
        // inflated tree. The binding never swaps a view afterwards.
        this.letterHint = letterHint;
        this.searchLayout = searchLayout;
        this.contentFrame = contentFrame;
        this.tabContainer = tabContainer;
        this.tabScroll = tabScroll;
        this.loadingBar = loadingBar;
        this.emptyLayout = emptyLayout;
        this.listLayout = listLayout;
        this.sideBar = sideBar;
        this.contactList = contactList;
    }


    //[Static Factory Methods]
    @androidx.annotation.NonNull
    public static ContactGroupFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates detached, with no parent, and uses the process-wide default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ContactGroupFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params and the returned root is not
        // added to it. With true, the inflated view joins root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ContactGroupFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Every inflate overload ends here. The cast holds only because fragment_contact_group
        // resolves to a binding that subclasses this type.
        return (ContactGroupFragmentBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_contact_group, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static ContactGroupFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Passes null and false for parent and attach, so the result is identical to the
        // three-argument form with a null root.
        return (ContactGroupFragmentBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.fragment_contact_group, null, false, bindingComponent);
    }

    public static ContactGroupFragmentBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps a view that is already inflated. The view must be the root of a
        // fragment_contact_group layout for the lookup to yield this type.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ContactGroupFragmentBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The inherited static bind looks up the binding class by layout id. The downcast depends
        // on that id matching this layout.
        return (ContactGroupFragmentBinding)bind(bindingComponent, view, com.valvirex.android.R.layout.fragment_contact_group);
    }

    //[Variables]
    @androidx.databinding.Bindable
    protected com.valvirex.android.contact.fragment.ContactGroupFragment contactModel;

    @androidx.databinding.Bindable
    protected com.jalrovik.base.xyapp.adapter.StatusCodes viewModel;

    //[Getters and Setters]
    @androidx.annotation.Nullable
    public com.valvirex.android.contact.fragment.ContactGroupFragment getContactModel() {
        return contactModel;
    }

    /**
     * Callers should use these setters rather than writing the protected fields. Only the setter
     * can raise dirty flags and request a rebind, so a direct write never reaches the views.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes viewModel);

    /**
     * The implementation receives the fragment and decides which bound views depend on it.
     */
    public abstract void setContactModel(@androidx.annotation.Nullable com.valvirex.android.contact.fragment.ContactGroupFragment contactModel);

    @androidx.annotation.Nullable
    public com.jalrovik.base.xyapp.adapter.StatusCodes getViewModel() {
        // Returns the stored value as is, or null if setViewModel has not yet been called.
        return viewModel;
    }
}
