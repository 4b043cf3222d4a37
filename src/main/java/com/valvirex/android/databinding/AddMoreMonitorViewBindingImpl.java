/*
 * Concrete binding for the add-more-monitor layout. mapBindings fills a four-slot array with the
 * root RelativeLayout at slot 0 and the three id-mapped views at slots 1 to 3, and the constructor
 * hands those to the base class. With no variables, observed fields or includes, the dirty flag
 * only records whether a binding pass is still due.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class AddMoreMonitorViewBindingImpl extends AddMoreMonitorViewBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_refresh, 1);
        sViewsWithIds.put(R.id.progress_dialog, 2);
        // These slot numbers must match the bindings indexes that the private constructor reads.
        sViewsWithIds.put(R.id.webview, 3);
    }

    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mRoot;

    public AddMoreMonitorViewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddMoreMonitorViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[2]
            , (WebView) bindings[3]
            );
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the root's layout tag. setRootTag then stores this binding on the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is nonzero until executeBindings runs, so a fresh binding reports pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing else to bind. Clearing the flag makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
}
