/*
 * Holds typed references to eight views of the activity_select_enterprise_contact layout. It
 * declares no bindable variables. Instances come from the inflate or bind factories. Each factory
 * resolves the layout through ViewDataBinding, uses DataBindingUtil's default component unless one
 * is passed, and casts the result to this type. The concrete subclass finds the views in the
 * inflated tree and passes them to the protected constructor.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectEnterpriseContactBinding extends ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView back;

    @androidx.annotation.NonNull
    public final android.widget.LinearLayout complete;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout flSearchContainer;

    @androidx.annotation.NonNull
    public final android.widget.FrameLayout frameContent;

    @androidx.annotation.NonNull
    public final android.widget.TextView selectedCount;

    @androidx.annotation.NonNull
    public final android.widget.EditText textSearchKeyword;

    @androidx.annotation.NonNull
    public final android.widget.TextView title;

    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout toolbar;

    protected SelectEnterpriseContactBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView back
        , android.widget.LinearLayout complete
        , android.widget.FrameLayout flSearchContainer
        , android.widget.FrameLayout frameContent
        , android.widget.TextView selectedCount
        , android.widget.EditText textSearchKeyword
        , android.widget.TextView title
        , android.widget.RelativeLayout toolbar
    ) {
        // The base constructor must run first. localFieldCount sizes the table of observed fields,
        // and SelectEnterpriseContactSearchBinding passes 0 for it.
        super(bindingComponent, root, localFieldCount);
        // All view fields are final and assigned once in parameter order. A subclass that passes
        // the arguments in the wrong order puts a view into the wrong field, and the cast there
        // fails only if the types differ.
        this.back = back;
        this.complete = complete;
        this.flSearchContainer = flSearchContainer;
        this.frameContent = frameContent;
        this.selectedCount = selectedCount;
        this.textSearchKeyword = textSearchKeyword;
        this.title = title;
        this.toolbar = toolbar;
    }


    //[Static Factory Methods]
    @androidx.annotation.NonNull
    public static SelectEnterpriseContactBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent and without attaching, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SelectEnterpriseContactBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout params. With true, the inflated view
        // is added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SelectEnterpriseContactBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Every inflate overload ends here. The cast holds only because
        // activity_select_enterprise_contact resolves to a subclass of this type.
        return (SelectEnterpriseContactBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_select_enterprise_contact, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static SelectEnterpriseContactBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // Passes a null parent and false, matching the three-argument form called with a null
        // root.
        return (SelectEnterpriseContactBinding)ViewDataBinding.inflateInternal(inflater, com.valvirex.android.R.layout.activity_select_enterprise_contact, null, false, bindingComponent);
    }

    public static SelectEnterpriseContactBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps a view that is already inflated. The view must be the root of an
        // activity_select_enterprise_contact layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SelectEnterpriseContactBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable java.lang.Object bindingComponent) {
        // The inherited static bind finds the binding class by layout id, and the downcast depends
        // on that id.
        return (SelectEnterpriseContactBinding)bind(bindingComponent, view, com.valvirex.android.R.layout.activity_select_enterprise_contact);
    }

}
