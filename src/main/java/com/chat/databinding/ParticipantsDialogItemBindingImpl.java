/*
 * Concrete binding for the participants layout. The constructor maps the root and nine views found
 * by id into a ten-slot array, passes them to the base class, and requests one rebind. The dirty
 * mask moves from all bits set to 1 in invalidateAll and to 0 in executeBindings. No variables or
 * observed fields exist, so that pass writes nothing.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 成员面板
 */
public class ParticipantsDialogItemBindingImpl extends ParticipantsDialogItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        // No nested includes in this layout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot that the casts in the private constructor depend on; slot
        // 0, the root, is not listed because it is found by tag.
        sViewsWithIds.put(R.id.tv_first, 1);
        sViewsWithIds.put(R.id.real_search, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.image_close, 4);
        sViewsWithIds.put(R.id.tv_cancel, 5);
        sViewsWithIds.put(R.id.chat_permission, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(R.id.view_bg, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }

    public ParticipantsDialogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ParticipantsDialogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TabLayout) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (View) bindings[8]
            , (ViewPager2) bindings[9]
            );
        // searchLayout is slot 0, the root, so this clears the tag mapBindings used before
        // setRootTag stores the binding.
        searchLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing.
        boolean variableSet = true;
        return variableSet;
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
    public void invalidateAll() {
        synchronized(this) {
            // Leaves a pending pass, so hasPendingBindings returns true until executeBindings
            // runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the entire pass.
            mDirtyFlags = 0L;
        }
    }
}
