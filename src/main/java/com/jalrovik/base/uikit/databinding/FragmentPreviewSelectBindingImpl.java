/*
 * Concrete binding for fragment_preview_select that turns a flat array of views into its parent's
 * typed fields. The public constructor has mapBindings fill seven slots using the id-to-slot
 * table. The private constructor then casts each slot into place, keeps the root privately, stores
 * itself on the root and marks everything dirty. No expressions or variables exist, so the dirty
 * flags only record whether executeBindings has run since the last invalidation.
 */
package com.jalrovik.base.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.selectmedia.view.PhotoViewPager;

public class FragmentPreviewSelectBindingImpl extends FragmentPreviewSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * All bits are set at construction, so a pending rebind is reported before the first
     * execution.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root RelativeLayout from slot 0, kept private because the parent class has no field for
     * it.
     */
    @NonNull
    private final RelativeLayout mRootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 6 in declaration order; slot 0 is left for the root.
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(R.id.icon_back, 2);
        sViewsWithIds.put(R.id.tv_position, 3);
        sViewsWithIds.put(R.id.btn_sure, 4);
        sViewsWithIds.put(R.id.pager_view, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    public FragmentPreviewSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole binding step, since no view values depend on data.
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
            // One bit is enough because the only kind of change is invalidating everything.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private FragmentPreviewSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers come from the table above: btn_sure was put at 4, so bindings[4]
        // becomes btnSure, and title_container at 1 becomes titleContainer.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (ImageView) bindings[2]
                , (PhotoViewPager) bindings[5]
                , (RecyclerView) bindings[6]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[3]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mRootLayout.setTag(null);

        setRootTag(root);
        // Runs last so that the fields are set before any rebind is scheduled.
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
