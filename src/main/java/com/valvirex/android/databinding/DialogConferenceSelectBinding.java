/*
 * Gives typed access to the eight views of the dialog_conference_select_layout layout and provides
 * static ways to inflate it or attach to an existing view. Each inflate overload ends in
 * ViewDataBinding.inflateInternal, and each bind overload ends in ViewDataBinding.bind. Both are
 * passed dialog_conference_select_layout, so instances from these methods always wrap that layout.
 * The public final fields are assigned once, in the protected constructor, from views a subclass
 * has already found. No bindable variables are declared, so callers work with the views directly.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogConferenceSelectBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final View bgLine;
    @androidx.annotation.NonNull
    public final View bgView;
    @androidx.annotation.NonNull
    public final ImageView clearSearchText;
    @androidx.annotation.NonNull
    public final RecyclerView recycleLayout;
    @androidx.annotation.NonNull
    public final EditText textSearchKeyword;
    @androidx.annotation.NonNull
    public final TextView tvMidTitle;
    @androidx.annotation.NonNull
    public final TextView tvNoSearch;
    @androidx.annotation.NonNull
    public final TextView txtCancel;
    /**
     * Takes the views located by the subclass; the field count tells ViewDataBinding how many
     * observable slots to allocate.
     */
    protected DialogConferenceSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View bgLine, View bgView, ImageView clearSearchText, RecyclerView recycleLayout
        , EditText textSearchKeyword, TextView tvMidTitle, TextView tvNoSearch, TextView txtCancel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgLine = bgLine;
        this.bgView = bgView;
        this.clearSearchText = clearSearchText;
        this.recycleLayout = recycleLayout;
        this.textSearchKeyword = textSearchKeyword;
        this.tvMidTitle = tvMidTitle;
        this.tvNoSearch = tvNoSearch;
        this.txtCancel = txtCancel;
    }

    @androidx.annotation.NonNull
    public static DialogConferenceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component from DataBindingUtil; attachToRoot decides whether
        // the new tree is added to root or root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogConferenceSelectBinding bind(@androidx.annotation.NonNull View view) {
        // Wraps a view already inflated from dialog_conference_select_layout, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static DialogConferenceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // The cast depends on inflateInternal producing the binding registered for
        // dialog_conference_select_layout.
        return ((DialogConferenceSelectBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.dialog_conference_select_layout, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static DialogConferenceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as the four-argument form with a null parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static DialogConferenceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is detached and has no
        // parent-derived layout parameters.
        return ((DialogConferenceSelectBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.dialog_conference_select_layout, null, false, component));
    }
    @Deprecated
    public static DialogConferenceSelectBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Looks up the binding for an existing view; no inflation happens here.
        return (DialogConferenceSelectBinding)ViewDataBinding.bind(component, view, com.valvirex.android.R.layout.dialog_conference_select_layout);
    }
}
