/*
 * Binds a layout rooted in a LinearLayout that has twelve identified child views and no bindable
 * variables. The public constructor asks ViewDataBinding.mapBindings to walk the view tree into a
 * 13-slot array. The private constructor passes slots 1 to 12 to the ActivityCmrDetailBinding
 * constructor and keeps slot 0 as the root. The remaining overrides only track one dirty flag, and
 * executeBindings just clears it, since no view value depends on data.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class ContactDetailBinding extends ActivityCmrDetailBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is the root, so
        // child slots run from 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.bg_Operation_background, 2);
        sViewsWithIds.put(R.id.bg_Operation_background_black, 3);
        sViewsWithIds.put(R.id.contact_ring, 4);
        sViewsWithIds.put(R.id.nemo_capture, 5);
        sViewsWithIds.put(R.id.contact_capture, 6);
        sViewsWithIds.put(R.id.contact_border, 7);
        sViewsWithIds.put(R.id.prompt_name, 8);
        sViewsWithIds.put(R.id.cmr_name_tv, 9);
        sViewsWithIds.put(R.id.gap15, 10);
        sViewsWithIds.put(R.id.enter_cmr_div, 11);
        sViewsWithIds.put(R.id.switch_favourite, 12);
    }

    // views
    @androidx.annotation.NonNull
    private final LinearLayout mRoot;

    public ContactDetailBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View view) {
        // The 13 must be the highest slot plus one. A smaller array could not hold slot 12.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }
    private ContactDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Arguments follow the superclass parameter
        // order, not slot order: slot 2 comes first and slot 1 comes last.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[7]
                , (com.jalrovik.base.uikit.roundedview.RoundedImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.jalrovik.base.xyapp.view.DetailItemView) bindings[11]
                , (android.view.View) bindings[10]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.Switch) bindings[12]
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared so that setRootTag can store this binding on the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Raises the dirty flag and schedules a pass, so hasPendingBindings is true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones starting value with the
                // single flag this binding uses.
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
        // There are no variables here, so any id reports as set and nothing is stored.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
