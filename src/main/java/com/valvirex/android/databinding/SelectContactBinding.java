/*
 * Binds the contact selection fragment layout. The constructor collects its three views (the root
 * leftContainer, the keyword EditText and the content frame) and schedules one binding pass. No
 * observable field is tracked, and executeBindings only clears the dirty flag without setting any
 * view values.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.fragment.SelectContactFragment;

public class SelectContactBinding extends FragmentCloudSelectContactBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The search field and the content frame are found by id into slots 1 and 2. Slot 0 is the
        // root, found by its tag.
        sViewsWithIds.put(R.id.text_search_keyword, 1);
        sViewsWithIds.put(R.id.frame_content, 2);
    }

    public SelectContactBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SelectContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, so onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.EditText) bindings[1]
            );
        // Clears the tag that mapBindings used to find the root.
        this.leftContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind, and hasPendingBindings stays true until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted and cast to SelectContactFragment. Other ids return
        // false, and a wrong type fails the cast.
        if (2 == variableId) {
            setFragment((SelectContactFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setFragment(@Nullable SelectContactFragment Fragment) {
        this.fragment = Fragment;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag ends the pending state reported by hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
