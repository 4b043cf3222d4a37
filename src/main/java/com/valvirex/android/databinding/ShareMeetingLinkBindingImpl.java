/*
 * Wires a layout of twenty-one id'd views inside a ScrollView with no data variables. The static
 * table gives each id a slot from 1 to 21, and the constructor has mapBindings fill them, passes
 * all but the root to the superclass, keeps the root itself, then marks everything dirty. With
 * nothing bound, executeBindings only resets the dirty flag.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class ShareMeetingLinkBindingImpl extends CallAddmoreCopylinkFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index the private constructor reads for that view; slot
        // 0 is reserved for the root.
        sViewsWithIds.put(R.id.imgAvatar, 1);
        sViewsWithIds.put(R.id.txtUserName, 2);
        sViewsWithIds.put(R.id.ll_share_link, 3);
        sViewsWithIds.put(R.id.copy_link_title, 4);
        sViewsWithIds.put(R.id.add_meeting_link, 5);
        sViewsWithIds.put(R.id.btn_copylink, 6);
        sViewsWithIds.put(R.id.ll_share_nemo, 7);
        sViewsWithIds.put(R.id.tv_id, 8);
        sViewsWithIds.put(R.id.add_call_meetnumber, 9);
        sViewsWithIds.put(R.id.add_click_meetnumber_pwd, 10);
        sViewsWithIds.put(R.id.add_click_meetnumber_pwd_val, 11);
        sViewsWithIds.put(R.id.ll_share_pstn, 12);
        sViewsWithIds.put(R.id.phoneCallTip, 13);
        sViewsWithIds.put(R.id.phoneCallContainer, 14);
        sViewsWithIds.put(R.id.add_record_addmeet_txt, 15);
        sViewsWithIds.put(R.id.add_click_meetnumber, 16);
        sViewsWithIds.put(R.id.add_orcall_txt, 17);
        sViewsWithIds.put(R.id.add_orcall_value, 18);
        sViewsWithIds.put(R.id.add_record_orcall_txt, 19);
        sViewsWithIds.put(R.id.add_record_orcall_value, 20);
        sViewsWithIds.put(R.id.btn_copymsg, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;

    public ShareMeetingLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root slot plus the twenty-one table entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ShareMeetingLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first is slot 9 and
        // the last is slot 2, and slot 21 is cast to BlueButton and slot 1 to RoundedImageView
        // rather than to a TextView or layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (com.jalrovik.base.uikit.button.BlueButton) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (com.jalrovik.base.uikit.roundedview.RoundedImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root ScrollView, kept in this class's own field and not passed up.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 means a full rebind; requestRebind schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id is accepted and true is returned without storing the
        // value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since no expression reads a variable.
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
