/*
 * Binds the year-end summary layout, which has no variables or observables, so the class only
 * locates views and tracks a single dirty bit. The constructor maps the views, clears the root
 * tag, and requests one binding pass. That pass does nothing except reset the flag.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class LayoutYearsEndSummaryBindingImpl extends LayoutYearsEndSummaryBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven id slots plus the root in slot 0 make the eight slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_year, 1);
        sViewsWithIds.put(R.id.image_year_end, 2);
        sViewsWithIds.put(R.id.icon_jalrovik, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.tv_motto, 6);
        sViewsWithIds.put(R.id.image_qr, 7);
    }

    public LayoutYearsEndSummaryBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills the bindings array once, and the private constructor casts each slot
        // to the type of its view field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutYearsEndSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is passed on as layoutShare, so the root view and that field are the
        // same object.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the root's layout tag through the field, since the root and layoutShare are one
        // view.
        this.layoutShare.setTag(null);
        // Links the root view to this binding so a later bind call on that view can find it.
        setRootTag(root);
        // Sets the single dirty bit. hasPendingBindings then reports true until the first pass
        // clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change notification leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Holds no expressions to evaluate, so a pass only clears the bit; the lock keeps that
        // write in step with invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = -1L;
}
