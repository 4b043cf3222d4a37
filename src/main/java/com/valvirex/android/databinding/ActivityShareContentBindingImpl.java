/*
 * Concrete binding for the share-content layout. It fills a ten-slot array from the view tree,
 * passes the typed views to the abstract parent, and manages dirty state for itself and the
 * included title. Slot 0 is the root, slot 1 the title include, and slots 2 to 9 come from the id
 * map. The title binding is observed as local field 0, and a field-0 change from it sets bit 0x1.
 * executeBindings clears the flags and rebinds the title.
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
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.edittext.JalrovikEditText;

public class ActivityShareContentBindingImpl extends ActivityShareContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots in all: the root, the include in slot 1, and eight id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            0, new String[] {"public_title_layout"},
            new int[] {1}, new int[] {R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices read in the private constructor; for example,
        // call_number_view lands in slot 6, which becomes etCallNumber.
        sViewsWithIds.put(R.id.describe_image, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
        sViewsWithIds.put(R.id.tv_describe, 4);
        sViewsWithIds.put(R.id.layout_edit, 5);
        sViewsWithIds.put(R.id.call_number_view, 6);
        sViewsWithIds.put(R.id.drop_down_image, 7);
        sViewsWithIds.put(R.id.iv_clear, 8);
        sViewsWithIds.put(R.id.share_content, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mRoot;

    public ActivityShareContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityShareContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the slot that onFieldChange uses for the title binding.
        // Each slot reaches its parameter only by position here, so any change to the parent's
        // parameter order needs these casts reordered.
        super(bindingComponent, root, 1
            , (JalrovikEditText) bindings[6]
            , (ImageView) bindings[2]
            , (ImageView) bindings[7]
            , (PublicTitleLayoutBinding) bindings[1]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[5]
            , (ButtonStyle) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, not the title bit; the title itself is invalidated directly on
                // the next line.
                mDirtyFlags = 0x2L;
        }
        includedTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
        // No variable is stored: the argument is ignored and every id yields true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedTitle((PublicTitleLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedTitle(PublicTitleLayoutBinding IncludedTitle, int fieldId) {
        // Only field id 0 marks bit 0x1, which keeps hasPendingBindings true until the next
        // executeBindings. Other field ids return false.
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
            // Cleared under the lock before the nested rebind, so an invalidation raised meanwhile
            // is kept for the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includedTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
