/*
 * Concrete binding for the main header layout. It locates eighteen views by id and hands them to
 * the FragmentMainHeaderBinding constructor, with no variables, expressions or observed fields.
 * The static sViewsWithIds table maps each view id to a slot in the array that
 * ViewDataBinding.mapBindings fills, and slot 0 holds the ConstraintLayout root. The dirty-flag
 * methods still run the usual cycle: invalidateAll marks a bind as pending and requests one,
 * hasPendingBindings reports it, and executeBindings only clears the flag because there is nothing
 * to write to the views.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * Binding for R.layout.fragment_main_header: only views are mapped, and it has no variables or
 * expressions.
 */
public class FragmentMainHeaderBindingImpl extends FragmentMainHeaderBinding  {

    /**
     * Null because the layout includes no other layouts that need bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once by the static block below, before any instance is built. The values are array
     * slots, not view ids.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Kept separately because the root ConstraintLayout is not one of the views passed to the
     * superclass.
     */
    @NonNull
    private final ConstraintLayout mRoot;
    // set bits mark pending bindings
    private long mDirtyFlags = -1;

    static {
        // Slot numbers run from 1 through 18 with no gaps, and slot 0 is left for the root, which
        // matches the 19 passed to mapBindings.
        sViewsWithIds.put(R.id.network_tip, 1);
        sViewsWithIds.put(R.id.image_net_waring, 2);
        sViewsWithIds.put(R.id.gridview, 3);
        sViewsWithIds.put(R.id.bg_view, 4);
        sViewsWithIds.put(R.id.layout_banner, 5);
        sViewsWithIds.put(R.id.iv_banner, 6);
        sViewsWithIds.put(R.id.tv_banner_title, 7);
        sViewsWithIds.put(R.id.tv_banner_content, 8);
        sViewsWithIds.put(R.id.bt_enterprise, 9);
        sViewsWithIds.put(R.id.close_banner, 10);
        sViewsWithIds.put(R.id.banner_bottom_divider, 11);
        sViewsWithIds.put(R.id.layout_schedule_meeting, 12);
        sViewsWithIds.put(R.id.rela_first, 13);
        sViewsWithIds.put(R.id.meeting_img, 14);
        sViewsWithIds.put(R.id.meeting_subject, 15);
        sViewsWithIds.put(R.id.meeting_time, 16);
        sViewsWithIds.put(R.id.bt_go_to_meeting, 17);
        sViewsWithIds.put(R.id.bottom_divider, 18);
    }

    public FragmentMainHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array size: one root plus eighteen id-mapped views. A slot number of 19 or
        // more would not fit in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragmentMainHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order. For example,
        // banner_bottom_divider was put at slot 11, so bindings[11] is passed first, and
        // bt_enterprise at slot 9 becomes the first Button. The 0 is the local field count, since
        // nothing is observed.
        super(bindingComponent, root, 0
                , (View) bindings[11]
                , (View) bindings[4]
                , (View) bindings[18]
                , (Button) bindings[9]
                , (Button) bindings[17]
                , (RelativeLayout) bindings[10]
                , (GridView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[12]
                , (ImageView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[13]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the root's plain view tag now that mapping is done. setRootTag then attaches this
        // binding to the root so it can be found from the view later.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Leaves a bind pending so that the first executeBindings runs, even though it only resets
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is ever set here, since nothing else can become dirty.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, so both the initial -1 and the 1 from invalidateAll report
            // true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can require a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag under the same lock as invalidateAll keeps hasPendingBindings
            // consistent across threads.
            mDirtyFlags = 0;
        }
    }
}
