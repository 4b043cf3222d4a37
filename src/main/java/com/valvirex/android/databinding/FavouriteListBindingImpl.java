/*
 * Concrete binding for a favourites list layout, built on ActivityContactFavouriteBinding. It
 * fills a seven-slot array from the view tree, passes the views and the nested title binding to
 * that parent, and keeps one dirty-flag word. Slot 0 is the root, slot 1 the title include, and
 * slots 2 to 6 the id-mapped list, labels, empty-state group and image. The nested binding is
 * reached through the parent's includedLayout field. Invalidation, pending checks, the lifecycle
 * owner and rebinds all cascade into it.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valvirex.android.R;

public class FavouriteListBindingImpl extends ActivityContactFavouriteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all; the title include is declared under root slot 0 and stored in slot
        // 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            0, new String[] {"public_title_layout"},
            new int[] {1}, new int[] {R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.favourite_list_view, 2);
        sViewsWithIds.put(R.id.tv_totle, 3);
        sViewsWithIds.put(R.id.view_empty, 4);
        sViewsWithIds.put(R.id.iv_empty, 5);
        sViewsWithIds.put(R.id.tv_empty_tag, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;

    public FavouriteListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FavouriteListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 1 matches the single observed field handled in onFieldChange. The parent
        // receives slot 2 as the XListView, slot 1 as the title binding, then slots 5, 6, 3 and 4
        // in that order.
        super(bindingComponent, root, 1
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[2]
            , (com.valvirex.android.databinding.PublicTitleLayoutBinding) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[4]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings even though nothing has changed yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 only; onChangeIncludedTitle sets the title's bit 0x1, and the title
                // is invalidated directly below.
                mDirtyFlags = 0x2L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
        // No variables exist for this layout: the argument is ignored and true is returned for
        // every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the title binding, is observed; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedTitle((com.valvirex.android.databinding.PublicTitleLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedTitle(com.valvirex.android.databinding.PublicTitleLayoutBinding IncludedTitle, int fieldId) {
        // A field-0 change from the title marks bit 0x1, so this binding reports pending work;
        // other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset under the lock before the nested rebind, so an invalidation raised meanwhile
            // survives into the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
