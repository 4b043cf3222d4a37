/*
 * Concrete binding for the file info layout. It builds an eight-slot array of the root plus seven
 * views found by id, hands it to the base class, and schedules one rebind. The dirty mask goes
 * from all bits set to 1 in invalidateAll and back to 0 in executeBindings. Since nothing is
 * observed and no variables exist, that pass writes no views.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.chat.R;
import com.chat.view.CircleFileDownloadView;
import com.jalrovik.base.uikit.button.BlueDialogButton;

public class LayoutPreviewFileInfoBindingImpl extends LayoutPreviewFileInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        // No nested includes in this layout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 come from these ids; slot 0, the root, is located by its tag instead.
        sViewsWithIds.put(R.id.file_icon, 1);
        sViewsWithIds.put(R.id.tv_file_name, 2);
        sViewsWithIds.put(R.id.tv_file_size, 3);
        sViewsWithIds.put(R.id.btn_start_download, 4);
        sViewsWithIds.put(R.id.btn_open_by_other, 5);
        sViewsWithIds.put(R.id.circle_file_download_view, 6);
        sViewsWithIds.put(R.id.tv_can_not_tips, 7);
    }

    public LayoutPreviewFileInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPreviewFileInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BlueDialogButton) bindings[5]
            , (BlueDialogButton) bindings[4]
            , (CircleFileDownloadView) bindings[6]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            );
        // fileInfoRoot is slot 0, the root, so this clears the tag mapBindings read before
        // setRootTag records the binding.
        fileInfoRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything.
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
        // Setting the mask to 1 makes hasPendingBindings report true until the next
        // executeBindings.
        synchronized(this) {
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
            // Clearing the mask is all the pass does.
            mDirtyFlags = 0L;
        }
    }
}
