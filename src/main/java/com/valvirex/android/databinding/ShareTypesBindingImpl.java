/*
 * Binding for a layout with a GridView and a TextView, no variables and no observable fields. A
 * single dirty bit makes hasPendingBindings report true from construction until executeBindings
 * runs, and that pass only clears the bit.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class ShareTypesBindingImpl extends InvitationShareDialogBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // The two ids take slots 1 and 2; slot 0 is the root, so mapBindings gets 3 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gv_share_types, 1);
        sViewsWithIds.put(R.id.tv_share_cancel, 2);
    }
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ShareTypesBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareTypesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange simply returns
        // false.
        super(bindingComponent, root, 0
                , (android.widget.GridView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Reports every variable id as accepted and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view here depends on data, so the pass only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
