/*
 * Binds a layout rooted in a NestedScrollView that has no variables and no observed fields. It
 * only locates 30 views and hands them to the superclass as typed references. Because nothing is
 * bound, executeBindings just clears the single bit that invalidateAll sets, and
 * hasPendingBindings turns false after the first pass.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public class SettingsPermissionBinding extends ActivityPermissionBinding  {

    /**
     * No included sub-layouts.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 29 are all located by id; only slot 0, the root, is found another way.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    private final NestedScrollView mRootScrollView;

    /**
     * Only bit 0x1 is used, and only invalidateAll sets it.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvirex.android.R.id.layout_title, 1);
        sViewsWithIds.put(com.valvirex.android.R.id.image_close, 2);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_title, 3);
        sViewsWithIds.put(com.valvirex.android.R.id.layout_audio, 4);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_audio, 5);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_audio_state, 6);
        sViewsWithIds.put(com.valvirex.android.R.id.iv_effect_dark_scene_indicator, 7);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_audio_describe, 8);
        sViewsWithIds.put(com.valvirex.android.R.id.layout_video, 9);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_video, 10);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_video_state, 11);
        sViewsWithIds.put(com.valvirex.android.R.id.image_video_back, 12);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_video_describe, 13);
        sViewsWithIds.put(com.valvirex.android.R.id.layout_picture, 14);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_picture, 15);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_picture_state, 16);
        sViewsWithIds.put(com.valvirex.android.R.id.image_picture_back, 17);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_picture_describe, 18);
        sViewsWithIds.put(com.valvirex.android.R.id.layout_calendar, 19);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_calendar, 20);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_calendar_state, 21);
        sViewsWithIds.put(com.valvirex.android.R.id.image_calendar_back, 22);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_calendar_describe, 23);
        sViewsWithIds.put(com.valvirex.android.R.id.layout_notice, 24);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_notice, 25);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_notice_state, 26);
        sViewsWithIds.put(com.valvirex.android.R.id.image_notice_back, 27);
        sViewsWithIds.put(com.valvirex.android.R.id.tv_notice_describe, 28);
        sViewsWithIds.put(com.valvirex.android.R.id.notice_permission, 29);
    }

    public SettingsPermissionBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 30 sizes the bindings array to slots 0 to 29.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }

    /**
     * This layout declares no variables, so nothing is stored or rebound here.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The local field count is 0, so no observable is ever registered and no change notice can
     * arrive.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the bit; no view is written, so a rebind pass has no visible effect.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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

    /**
     * Sets the single bit this class uses, so hasPendingBindings reports true until the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The local field count is 0 because no observables are watched. The 29 views passed up are
     * cast from their id-mapped slots.
     */
    private SettingsPermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.dalralia.call.widget.call.NoticePermissionView) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // The root is the one view not located by id, and clearing its tag frees that slot on the
        // view.
        this.mRootScrollView = (NestedScrollView) bindings[0];
        this.mRootScrollView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
