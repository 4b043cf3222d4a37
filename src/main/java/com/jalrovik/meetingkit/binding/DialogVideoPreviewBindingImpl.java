/*
 * Concrete binding for dialog_video_preview. mapBindings fills a nine-slot array from the inflated
 * tree; eight slots are cast into the base fields and slot 0 is kept as a private ConstraintLayout
 * root. The constructor finishes by tagging the root with this binding and scheduling a rebind.
 * That rebind's executeBindings only clears the dirty flag, because no variables or observed
 * fields exist.
 */
package com.jalrovik.meetingkit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.meetingkit.R;

public class DialogVideoPreviewBindingImpl extends DialogVideoPreviewBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot from 1 in registration order. For example, R.id.bt_open maps to 6
        // and its view becomes btnOpen, while R.id.layout_video_preview maps to 1 and becomes
        // layoutVideoPreview.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_video_preview, 1);
        sViewsWithIds.put(R.id.dialog_camera_preview_title, 2);
        sViewsWithIds.put(R.id.image_close, 3);
        sViewsWithIds.put(R.id.layout_preview, 4);
        sViewsWithIds.put(R.id.iv_effects_config, 5);
        sViewsWithIds.put(R.id.bt_open, 6);
        sViewsWithIds.put(R.id.dialog_camera_preview_check, 7);
        sViewsWithIds.put(R.id.check_preview, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogVideoPreviewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 9 slots: the root plus the eight ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ButtonStyle) bindings[6]
            , (CheckBox) bindings[8]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (RoundedImageView) bindings[5]
            , (FrameLayout) bindings[4]
            , (RelativeLayout) bindings[1]
            );
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag used for mapping, and setRootTag then points root at this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // requestRebind below defers executeBindings, and until it runs,
                // hasPendingBindings returns true.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
