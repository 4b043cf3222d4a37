/*
 * Concrete binding for the contact-group item layout. It finds the root LinearLayout, the
 * FrameLayout container and an included title layout, then forwards lifecycle, invalidation and
 * execution to that included binding. The layout has no variables or observed fields, so
 * executeBindings only clears the dirty flag and runs the title binding's pending work.
 * mapBindings fills a three-slot array whose indexes come from the static tables: 0 for the root,
 * 1 for the included title and 2 for the container.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class ActivityEntContactGroupItemBindingImpl extends ActivityEntContactGroupItemBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] {"public_title_layout"},
                new int[] {1},
                new int[] {R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        // fl_container has an id but no binding expressions, so it is mapped by id alone to slot
        // 2.
        sViewsWithIds.put(R.id.fl_container, 2);
    }

    // views
    @androidx.annotation.NonNull
    private final LinearLayout mRoot;
    @androidx.annotation.Nullable
    private final PublicTitleLayoutBinding includedTitle;

    public ActivityEntContactGroupItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Scans the view tree once into a three-element array, and the private constructor then
        // casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityEntContactGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable local fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            );
        this.includedTitle = (PublicTitleLayoutBinding) bindings[1];
        // Makes this binding the parent of the title binding, so a rebind the title requests is
        // scheduled through this one.
        setContainedBinding(this.includedTitle);
        this.mRoot = (LinearLayout) bindings[0];
        // Clears the tag the layout placed on the root for mapping. setRootTag then stores this
        // binding on the root view instead.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so that the included title observes with the same owner.
        this.includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Once this binding's own flag is clear, pending work can only exist in the title binding.
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        // The title is invalidated as well, because this binding holds no state of its own.
        includedTitle.invalidateAll();
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before binding, so an invalidation that arrives during the
            // pass sets the flag again.
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work synchronously within this pass.
        ViewDataBinding.executeBindingsOn(this.includedTitle);
    }
}
