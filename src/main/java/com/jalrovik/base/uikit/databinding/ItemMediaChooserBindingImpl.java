/*
 * Concrete binding for item_media_chooser that maps four slots and casts them into the parent's
 * fields, keeping the SquareFrameLayout root privately. The public constructor has mapBindings
 * fill the array from the id table, and the private one assigns the fields, stores itself on the
 * root and marks itself dirty. With no expressions or variables, the dirty flags only record
 * whether executeBindings has run since the last invalidation.
 */
package com.jalrovik.base.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.selectmedia.view.SquareFrameLayout;
import com.jalrovik.base.uikit.photo.selectmedia.view.SquareImageView;

public class ItemMediaChooserBindingImpl extends ItemMediaChooserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * All bits are set, so a rebind is pending from construction.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root from slot 0, cast to SquareFrameLayout; the cast fails if the layout root is any
     * other type.
     */
    @NonNull
    private final SquareFrameLayout mRootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 in declaration order; slot 0 is the root.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.media_selected_indicator, 3);
    }

    public ItemMediaChooserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root slot plus three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding step.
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
            // One bit, since the only change is invalidating everything.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ItemMediaChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot from the table: image 1, mask 2, media_selected_indicator 3.
        super(bindingComponent, root, 0
                , (SquareImageView) bindings[1]
                , (View) bindings[2]
                , (ImageView) bindings[3]
        );
        this.mRootLayout = (SquareFrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mRootLayout.setTag(null);

        setRootTag(root);
        // Runs last so that the fields exist before any rebind is scheduled.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }



}
