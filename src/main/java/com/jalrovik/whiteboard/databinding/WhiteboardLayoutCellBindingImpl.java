/*
 * Binding for the whiteboard cell layout: it maps the layout's views into an 18-slot array and
 * passes each slot to the parent constructor. The layout binds no variables or expressions. The
 * dirty-flag methods therefore only track whether a rebind has been requested, and executeBindings
 * just clears the flag.
 */
package com.jalrovik.whiteboard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.whiteboard.R;

public class WhiteboardLayoutCellBindingImpl extends WhiteboardLayoutCellBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.whiteboard, 1);
        sViewsWithIds.put(R.id.layout_tool, 2);
        sViewsWithIds.put(R.id.layout_back, 3);
        sViewsWithIds.put(R.id.image_back, 4);
        sViewsWithIds.put(R.id.layout_function_button, 5);
        sViewsWithIds.put(R.id.layout_pen, 6);
        sViewsWithIds.put(R.id.layout_highlighter_pen, 7);
        sViewsWithIds.put(R.id.layout_shape, 8);
        sViewsWithIds.put(R.id.layout_eraser, 9);
        sViewsWithIds.put(R.id.layout_edit, 10);
        sViewsWithIds.put(R.id.layout_undo, 11);
        sViewsWithIds.put(R.id.layout_redo, 12);
        sViewsWithIds.put(R.id.layout_clear, 13);
        sViewsWithIds.put(R.id.layout_more, 14);
        sViewsWithIds.put(R.id.layout_open, 15);
        sViewsWithIds.put(R.id.image_icon, 16);
        sViewsWithIds.put(R.id.tv_stop_whiteboard, 17);
    }

    public WhiteboardLayoutCellBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the slot count: the root plus the 17 ids above. A new id needs both a new entry
        // and a larger count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private WhiteboardLayoutCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must be cast in the parent constructor's parameter order, for example slot 4
        // (image_back) first and slot 1 (whiteboard) last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[13]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[10]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[7]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[6]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[12]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.jalrovik.whiteboard.WhiteBoardButtonView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[17]
            , (com.jalrovik.whiteboard.WhiteboardView) bindings[1]
            );
        // Clears the root's tag; setRootTag then links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag access is synchronized on this binding so that hasPendingBindings and
        // executeBindings see a consistent value.
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flag makes hasPendingBindings return false
            // until the next invalidateAll.
            mDirtyFlags = 0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
