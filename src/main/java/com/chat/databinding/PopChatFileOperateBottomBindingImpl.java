/*
 * Concrete binding for the file operation sheet. It maps the root and seven views found by id into
 * an eight-slot array and hands them to the base class in the base constructor's own parameter
 * order. It then requests one rebind. The dirty mask moves from all bits set to 1 in invalidateAll
 * and to 0 in executeBindings, and with no variables or observed fields the pass writes no views.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chat.R;

public class PopChatFileOperateBottomBindingImpl extends PopChatFileOperateBottomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // No nested includes in this layout.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order here is fixed by the casts below; for example, slot 5 (other_divider) becomes
        // tvShareToWechatDivider2.
        sViewsWithIds.put(R.id.parent, 1);
        sViewsWithIds.put(R.id.tv_share_to_wechat, 2);
        sViewsWithIds.put(R.id.tv_share_to_wechat_divider, 3);
        sViewsWithIds.put(R.id.tv_save_to_gallery, 4);
        sViewsWithIds.put(R.id.other_divider, 5);
        sViewsWithIds.put(R.id.tv_open_file_by_other, 6);
        sViewsWithIds.put(R.id.tv_cancel, 7);
    }

    public PopChatFileOperateBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PopChatFileOperateBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The slots are passed as 3, 1, 7, 6, 4, 2, 5 to match the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[5]
            );
        // The root is kept privately, apart from the public parent field at slot 1.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 was located by tag, so its tag is cleared before setRootTag stores the binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id while storing nothing.
        boolean variableSet = true;
        return variableSet;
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
    public void invalidateAll() {
        synchronized(this) {
            // Marks one pending pass, which hasPendingBindings reports until executeBindings
            // clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is all this pass does.
            mDirtyFlags = 0L;
        }
    }
}
