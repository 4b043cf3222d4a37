/*
 * Concrete binding for layer_public_title_layout that finds the title bar's seven views and passes
 * them to the LayerPublicTitleLayoutBinding constructor. A static table maps each view id to a
 * slot from 1 to 7 in the array built by mapBindings, and slot 0 holds the root RelativeLayout.
 * The layout declares no variables and no observable fields, so a rebind does nothing beyond
 * resetting the dirty flag. hasPendingBindings stays true from construction until executeBindings
 * first runs.
 */
package com.jalrovik.common.fulllayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.fulllayer.R;

public class LayerPublicTitleLayoutBindingImpl extends LayerPublicTitleLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * -1 sets every bit, so the binding reports pending work before invalidateAll has even run.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.image_back_close, 1);
        sViewsWithIds.put(R.id.tv_centet_title, 2);
        sViewsWithIds.put(R.id.tv_left_title, 3);
        sViewsWithIds.put(R.id.tv_mid_title, 4);
        sViewsWithIds.put(R.id.tv_title_right, 5);
        sViewsWithIds.put(R.id.rela_more, 6);
        sViewsWithIds.put(R.id.image_more, 7);
    }

    public LayerPublicTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 8 is the array length: slot 0 for the root plus slots 1 to 7 for the mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LayerPublicTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The arguments follow the superclass parameter order and not the slot numbers, so
        // imageMore takes slot 7 before relaMore takes slot 6.
        super(bindingComponent, root, 0
                , (android.widget.ImageView)bindings[1]
                , (android.widget.ImageView)bindings[7]
                , (android.widget.RelativeLayout)bindings[6]
                , (android.widget.TextView)bindings[2]
                , (android.widget.TextView)bindings[3]
                , (android.widget.TextView)bindings[4]
                , (android.widget.TextView)bindings[5]
                );
        // Only the root's tag is cleared here; the tag was needed only to find the root in
        // mapBindings.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty with 1 and schedules a rebind, which clears the flag again.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
