/*
 * Builds the video preview binding from an inflated root. mapBindings finds twenty views by id,
 * plus the root, and returns them in a twenty-one-slot array. The private constructor then casts
 * each slot to the type of the matching base parameter. Nothing is bound to data, so the dirty
 * flag is the only state: invalidateAll sets it and executeBindings clears it.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.meetingkit.R;

public class VideoPreviewBindingImpl extends VideoPreviewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.bt_join_meeting is slot 12, cast to BlueButton and passed first as
        // joinMeetingButton. R.id.layout_video_preview is slot 1, passed as videoPreviewLayout.
        sViewsWithIds.put(R.id.layout_video_preview, 1);
        sViewsWithIds.put(R.id.layout_no_video, 2);
        sViewsWithIds.put(R.id.ll_topic, 3);
        sViewsWithIds.put(R.id.tv_meeting_topic, 4);
        sViewsWithIds.put(R.id.layout_mute, 5);
        sViewsWithIds.put(R.id.image_audio, 6);
        sViewsWithIds.put(R.id.image_video, 7);
        sViewsWithIds.put(R.id.image_special_effects, 8);
        sViewsWithIds.put(R.id.tv_effects_tip, 9);
        sViewsWithIds.put(R.id.iv_effects_tip, 10);
        sViewsWithIds.put(R.id.gv_effects_tip, 11);
        sViewsWithIds.put(R.id.bt_join_meeting, 12);
        sViewsWithIds.put(R.id.line_divide, 13);
        sViewsWithIds.put(R.id.check_allow_preview, 14);
        sViewsWithIds.put(R.id.tv_meeting_preview_tip, 15);
        sViewsWithIds.put(R.id.layout_close, 16);
        sViewsWithIds.put(R.id.tv_preview_title, 17);
        sViewsWithIds.put(R.id.title_bar, 18);
        sViewsWithIds.put(R.id.tv_leave_meeting, 19);
        sViewsWithIds.put(R.id.fl_effects_container, 20);
    }

    private long mDirtyFlags = -1L;

    public VideoPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 covers slot 0 for the root and slots 1 through 20 mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private VideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.jalrovik.base.uikit.button.BlueButton) bindings[12]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (View) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[18]
            , (TextView) bindings[9]
            , (TextView) bindings[19]
            , (TextView) bindings[15]
            , (TextView) bindings[4]
            , (TextView) bindings[17]
            );
        // rootLayout is slot 0, the root itself, so its tag is cleared before setRootTag records
        // this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first executeBindings; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, whether the initial -1L or the 0x1L that
            // invalidateAll writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views. Clearing the flag is what makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0;
        }
    }
}
