/*
 * Binds a LinearLayout root that holds an included title layout at slot 1 and a FrameLayout found
 * by id at slot 2, which is handed to the superclass. There are no variables and no observed
 * fields. All rebind work therefore consists of forwarding the lifecycle owner, invalidation,
 * pending checks and executeBindings to the title binding.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valvirex.android.R;

public class FrameContainerBindingImpl extends EntContactGroupBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"public_title_layout"}, new int[]{1}, new int[]{R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 2);
    }
    // views
    @androidx.annotation.NonNull
    private final LinearLayout mboundView0;
    @androidx.annotation.Nullable
    private final PublicTitleLayoutBinding mboundView1;
    // flag 0 (0x1L): invalidate all
    private long mDirtyFlags = -1L;

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the title binding's observers use the same lifecycle as this
        // binding.
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending work for this binding too.
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0b1L;
        }
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    public FrameContainerBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FrameContainerBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // localFieldCount 0 means nothing here is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
        );
        this.mboundView1 = (PublicTitleLayoutBinding) bindings[1];
        // Registers the title binding as one contained in this binding.
        this.setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // invalidateAll calls into mboundView1, so it runs only after that field is set.
        this.invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // No view of this layout is bound directly; the pass only runs the title binding's pending
        // work.
        ViewDataBinding.executeBindingsOn(this.mboundView1);
    }

    /**
     * @return true if variables updated
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        return false;
    }
}
