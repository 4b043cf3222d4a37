/*
 * Connects the conference select dialog's views to the abstract binding without any data
 * expressions. The static table assigns eight view ids to array slots, mapBindings fills a
 * nine-element array from the root, and the constructor passes slots 1 to 8 to the superclass in
 * its parameter order. With no variables or observables, invalidateAll sets a single flag and
 * requests a rebind, and executeBindings only clears the flags, leaving hasPendingBindings false
 * afterwards.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class DialogConferenceSelectBindingImpl extends DialogConferenceSelectBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is the array slot its view lands in, and the constructor's casts must
        // use the same numbers; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvirex.android.R.id.tv_mid_title, 1);
        sViewsWithIds.put(com.valvirex.android.R.id.text_search_keyword, 2);
        sViewsWithIds.put(com.valvirex.android.R.id.txt_cancel, 3);
        sViewsWithIds.put(com.valvirex.android.R.id.clear_search_text, 4);
        sViewsWithIds.put(com.valvirex.android.R.id.bg_view, 5);
        sViewsWithIds.put(com.valvirex.android.R.id.bg_line, 6);
        sViewsWithIds.put(com.valvirex.android.R.id.recycle_layout, 7);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_no_search, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;

    public DialogConferenceSelectBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Nine slots: the root plus the eight id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogConferenceSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since no field is ever registered; the argument order follows the
        // superclass constructor, not the slot numbers.
        super(bindingComponent, root, 0
            , (View) bindings[6]
            , (View) bindings[5]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[7]
            , (EditText) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker tag mapBindings used to recognise the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // Invalidate flag ++++++++++++
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only flag, so the next pass clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on data, so the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
