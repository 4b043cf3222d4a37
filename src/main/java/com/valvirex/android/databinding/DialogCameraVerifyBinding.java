/*
 * Binds a dialog layout that has no binding expressions: it looks up ten views, hands them to the
 * superclass constructor, and its binding pass only clears the dirty flag. setVariable and
 * onFieldChange accept nothing, so a rebind changes no view.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.view.widget.robot.DragImageView;

public class DialogCameraVerifyBinding extends DialogRobotVerifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is the root
        // RelativeLayout, which needs no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_close, 1);
        sViewsWithIds.put(R.id.dialog_camera_preview_title, 2);
        sViewsWithIds.put(R.id.dragView, 3);
        sViewsWithIds.put(R.id.dragView_shadow, 4);
        sViewsWithIds.put(R.id.tv_verify_tip, 5);
        sViewsWithIds.put(R.id.refresh_image, 6);
        sViewsWithIds.put(R.id.loading_progress_image, 7);
        sViewsWithIds.put(R.id.check_success_image, 8);
        sViewsWithIds.put(R.id.loading_fail_image, 9);
    }

    /**
     * All bits are set at the start, so hasPendingBindings stays true until the first
     * executeBindings run.
     */
    private long mDirtyFlags = -1L;

    public DialogCameraVerifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 10 is the array size: the root at index 0 plus the nine slots 1 to 9 listed in
        // sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, a pass only clears the flags under the lock so that
            // hasPendingBindings turns false.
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
            // Any non-zero value makes hasPendingBindings true; 1 is the single bit this class
            // uses.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private DialogCameraVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. Arguments are picked from the
        // array by slot to match the superclass parameter order, not in array order; for example,
        // slot 8, check_success_image, is passed first and the root at slot 0 is passed last.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (TextView) bindings[2]
            , (DragImageView) bindings[3]
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[7]
            , (ImageView) bindings[6]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[0]
            );
        this.rlContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id even though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
