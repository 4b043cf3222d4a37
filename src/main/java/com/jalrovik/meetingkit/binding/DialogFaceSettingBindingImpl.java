/*
 * Concrete binding for dialog_face_setting. The constructor collects the inflated tree into a
 * twelve-slot array through mapBindings, passes the typed views up, and schedules a first rebind.
 * There are no variables or observed fields, so the only state is the dirty flag: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.jalrovik.meetingkit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public class DialogFaceSettingBindingImpl extends DialogFaceSettingBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order the ids are registered, not the order of the base
        // constructor's parameters. For instance, R.id.tv_cacel gets 1 and becomes tvCancel, while
        // R.id.face_type_group gets 7 and becomes faceTypeGroup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_cacel, 1);
        sViewsWithIds.put(R.id.tv_sure, 2);
        sViewsWithIds.put(R.id.switch_broadcast_local, 3);
        sViewsWithIds.put(R.id.switch_show_remote, 4);
        sViewsWithIds.put(R.id.view_space, 5);
        sViewsWithIds.put(R.id.layout_remote_face, 6);
        sViewsWithIds.put(R.id.face_type_group, 7);
        sViewsWithIds.put(R.id.rb_nameplate, 8);
        sViewsWithIds.put(R.id.rb_scan, 9);
        sViewsWithIds.put(R.id.image_face_type, 10);
        sViewsWithIds.put(R.id.view_bottom, 11);
    }

    public DialogFaceSettingBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 12 slots: the root at 0 and the eleven mapped ids at 1 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogFaceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RadioGroup) bindings[7]
            , (ImageView) bindings[10]
            , (RelativeLayout) bindings[6]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[9]
            , (Switch) bindings[3]
            , (Switch) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[11]
            , (View) bindings[5]
            );
        // Drops the root's plain tag used during mapping, before setRootTag stores this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks pending work, and requestRebind below schedules executeBindings rather
                // than running it inline.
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
}
