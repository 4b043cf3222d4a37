/*
 * Binds a layout made of a single RoundRelativeLayout root, which is handed to the superclass as
 * its container field. There are no includes, ids, variables or observed fields. mapBindings
 * therefore fills one slot, and executeBindings only clears the dirty flags.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.roundview.RoundRelativeLayout;

public class RoundLayoutBindingImpl extends AddMoreBinding2 {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // flag 0 (0x1L): invalidate all
    private long mDirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag, invalidate all; executeBindings has no view to update, so the
            // pass just resets the flag to 0.
            this.mDirtyFlags = 0b1L;
        }
        requestRebind();
    }

    public RoundLayoutBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        // One slot is enough: slot 0 is the root, and with both tables null nothing else is looked
        // up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RoundLayoutBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // localFieldCount 0 matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (RoundRelativeLayout) bindings[0]
        );
        // container is bindings[0], the root itself. Its tag is cleared once it has been mapped.
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // No slot is observed, so every change notice returns false and schedules nothing.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * @return true if variables updated
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
