/*
 * Binds the contact list header layout, which has no variables and no expressions. The constructor
 * maps 26 slots and passes 25 typed views to the superclass, keeping the root LinearLayout itself.
 * After that the binding only clears its dirty flags, accepts any setVariable call without storing
 * anything, and ignores observable changes because nothing is registered.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class MineInviteBinding extends ContactFrameHeaderBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Every slot from 1 to 25 is found by view id; only slot 0, the root, is not listed.
        sViewsWithIds.put(R.id.rela_invite, 1);
        sViewsWithIds.put(R.id.iv_image, 2);
        sViewsWithIds.put(R.id.tv_add_tip, 3);
        sViewsWithIds.put(R.id.tv_invite_join, 4);
        sViewsWithIds.put(R.id.bt_jump_to_invite, 5);
        sViewsWithIds.put(R.id.invite_redtip, 6);
        sViewsWithIds.put(R.id.view_first_line, 7);
        sViewsWithIds.put(R.id.my_favourite, 8);
        sViewsWithIds.put(R.id.my_favourite_img, 9);
        sViewsWithIds.put(R.id.my_favourite_name, 10);
        sViewsWithIds.put(R.id.rela_self_nemo, 11);
        sViewsWithIds.put(R.id.head_img, 12);
        sViewsWithIds.put(R.id.name, 13);
        sViewsWithIds.put(R.id.self_group, 14);
        sViewsWithIds.put(R.id.head_group_img, 15);
        sViewsWithIds.put(R.id.group_name, 16);
        sViewsWithIds.put(R.id.available_cmr_layout, 17);
        sViewsWithIds.put(R.id.head_available_cmr_img, 18);
        sViewsWithIds.put(R.id.available_cmr_name, 19);
        sViewsWithIds.put(R.id.rela_video_monitor, 20);
        sViewsWithIds.put(R.id.image_monitor, 21);
        sViewsWithIds.put(R.id.tv_monitor, 22);
        sViewsWithIds.put(R.id.ent_name_view, 23);
        sViewsWithIds.put(R.id.ent_name_prefix, 24);
        sViewsWithIds.put(R.id.ent_name, 25);
    }

    // views
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MineInviteBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 26 is the slot count, covering indexes 0 to 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private MineInviteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are registered by this binding.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[17]
                , (TextView) bindings[19]
                , (Button) bindings[5]
                , (TextView) bindings[25]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[23]
                , (TextView) bindings[16]
                , (ImageView) bindings[18]
                , (ImageView) bindings[15]
                , (ImageView) bindings[12]
                , (ImageView) bindings[21]
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[8]
                , (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[13]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[22]
                , (View) bindings[7]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; with no expressions it just marks a pass as pending until
                // executeBindings clears it.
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
            // Returns true for every id and stores nothing, so setting any variable has no effect
            // on the views.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate; clearing the flags makes hasPendingBindings report false
            // afterwards.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can require a rebind.
        return false;
    }
}
