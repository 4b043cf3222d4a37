/*
 * Concrete LayoutNoticePermissionBinding for a layout whose root ConstraintLayout holds a title
 * text view and a content text view. There are no variables or observed fields, so each binding
 * pass only clears the dirty flag.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class TitleContentItemBinding extends LayoutNoticePermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        // These are slots in the mapBindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    private long mDirtyFlags = -1L;

    public TitleContentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 is the array size: the root at slot 0, tv_title at 1 and tv_content at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass only clears the flags under the lock, which makes hasPendingBindings false
            // until the next invalidateAll.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private TitleContentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0. The content view at slot 2 is passed before the title view
        // at slot 1 to match the superclass parameter order.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Clears the root's lookup tag; setRootTag then records this binding on the root.
        this.clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id although nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
