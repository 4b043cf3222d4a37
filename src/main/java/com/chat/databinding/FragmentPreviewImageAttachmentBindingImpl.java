/*
 * Builds the concrete binding for the image preview screen. mapBindings walks the ConstraintLayout
 * root and fills twelve slots, and the private constructor passes the PhotoView, the frame, image
 * and text views, and the two Group helpers to the base fields. With no variables or observed
 * fields, the binding only keeps a dirty flag that invalidateAll sets to 1 and executeBindings
 * clears.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.chat.R;
import com.github.chrisbanes.photoview.PhotoView;

public class FragmentPreviewImageAttachmentBindingImpl extends FragmentPreviewImageAttachmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The eleven ids take slots 1 to 11 in the order listed. Slot 0 is the root, which gives
        // the array size of 12 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_view, 1);
        sViewsWithIds.put(R.id.fl_view_origin_photo, 2);
        sViewsWithIds.put(R.id.tv_view_origin_photo, 3);
        sViewsWithIds.put(R.id.tv_download_progress, 4);
        sViewsWithIds.put(R.id.iv_download_cancel, 5);
        sViewsWithIds.put(R.id.fl_preview_more, 6);
        sViewsWithIds.put(R.id.iv_preview_more, 7);
        sViewsWithIds.put(R.id.group_preview_more, 8);
        sViewsWithIds.put(R.id.fl_preview_save_photo, 9);
        sViewsWithIds.put(R.id.iv_preview_save_photo, 10);
        sViewsWithIds.put(R.id.group_preview_save_photo, 11);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mRootLayout;

    public FragmentPreviewImageAttachmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentPreviewImageAttachmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at its slot, and the arguments follow the base
        // constructor's order. For example, fl_preview_more from slot 6 is first and photo_view
        // from slot 1 is ninth.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[9]
            , (FrameLayout) bindings[2]
            , (Group) bindings[8]
            , (Group) bindings[11]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (ImageView) bindings[10]
            , (PhotoView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll then sets the flag so
        // the first pass is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Nothing is observed (local field count 0), so no change notification can mark this
        // binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
