/*
 * Builds the concrete binding for the file-preview screen. It combines two included layouts, the
 * title bar and the file-info block, with a divider and a reader container. mapBindings fills five
 * slots, with slots 1 and 2 holding the included layouts' own bindings. Invalidation, binding
 * execution, pending checks and the lifecycle owner are all passed down to both included bindings,
 * and three dirty bits record which part needs a new pass.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.chat.BR;
import com.chat.R;

public class FragmentPreviewFileAttachmentBindingImpl extends FragmentPreviewFileAttachmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layouts sit under slot 0 (the root). The two names resolve, in the same
        // order, to slots 1 and 2 and to their layout resources.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0, new String[]{"chat_public_title_layout", "layout_preview_file_info"},
            new int[]{1, 2},
            new int[]{R.layout.chat_public_title_layout, R.layout.layout_preview_file_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_divider, 3);
        sViewsWithIds.put(R.id.tbs_reader_container, 4);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mRootLayout;

    public FragmentPreviewFileAttachmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPreviewFileAttachmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two included bindings, which onFieldChange numbers 0 for
        // layoutPreviewFileInfo and 1 for chatPublicTitleLayout.
        super(bindingComponent, root, 2
            , (LayoutPreviewFileInfoBinding) bindings[2]
            , (FrameLayout) bindings[4]
            , (ChatPublicTitleBinding) bindings[1]
            , (View) bindings[3]
            );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps both included bindings on the same lifecycle owner as this one.
        this.chatPublicTitleLayout.setLifecycleOwner(lifecycleOwner);
        this.layoutPreviewFileInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The included bindings are executed right away after this binding's flags are cleared, so
        // one pass here also flushes them.
        ViewDataBinding.executeBindingsOn(chatPublicTitleLayout);
        ViewDataBinding.executeBindingsOn(layoutPreviewFileInfo);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending state also counts both included bindings, so this returns true if either has
        // work, even when this binding's own flags are 0.
        if (chatPublicTitleLayout.hasPendingBindings()) {
            return true;
        }
        if (layoutPreviewFileInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 belongs to this binding itself; the change handlers below set 0x1 and 0x2
            // for the two included layouts.
            mDirtyFlags = 4;
        }
        chatPublicTitleLayout.invalidateAll();
        layoutPreviewFileInfo.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutPreviewFileInfo((LayoutPreviewFileInfoBinding) variable, fieldId);
            case 1 :
                return onChangeChatPublicTitleLayout((ChatPublicTitleBinding) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutPreviewFileInfo(LayoutPreviewFileInfoBinding LayoutPreviewFileInfo, int fieldId) {
        // Only a BR._all notification, meaning the whole included binding changed, sets its bit.
        // Any other field id returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChatPublicTitleLayout(ChatPublicTitleBinding ChatPublicTitleLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
