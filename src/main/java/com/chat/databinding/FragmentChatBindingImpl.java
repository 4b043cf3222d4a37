/*
 * Concrete binding for the chat screen. The constructor walks the inflated tree once, collecting
 * views and the two included bindings into a ten-slot array, hands them to the base class, and
 * schedules a first rebind. A long bit mask, mDirtyFlags, records pending work under the instance
 * lock: onFieldChange sets a bit per included binding, invalidateAll sets the full-refresh bit,
 * and executeBindings clears the mask and then runs both includes. The two variable setters only
 * store values and leave the mask alone, so setting them by itself schedules no rebind.
 */
package com.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chat.BR;
import com.chat.R;
import com.chat.JalrovikChatFragment;
import com.chat.view.BottomContainerView;
import com.chat.view.ChatRecyclerView;
import com.chat.viewmodel.ChatViewModel;

/**
 * 聊天页面
 */
public class FragmentChatBindingImpl extends FragmentChatBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll replaces the value. Bit 1 marks the emoji include, bit 2 the title include,
     * and bit 16 a full refresh.
     */
    private long mDirtyFlags = -1L;

    static {
        // Ten slots. Index 0 is the root. Indexes 1 to 3 are views located by their binding tag,
        // and 4 and 7 to 9 are views located by id. Indexes 5 and 6 hold the included bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The include inside the view at index 2, chatTopLayout, becomes a ChatPublicTitleBinding
        // stored at index 5. A wrong index here would hand the wrong object to the casts in the
        // private constructor.
        sIncludes.setIncludes(
                2, new String[] {"chat_public_title_layout"},
                new int[] {5},
                new int[] {R.layout.chat_public_title_layout});
        // Likewise, the include inside chatLayout at index 3 becomes the emoji binding at index 6.
        sIncludes.setIncludes(
                3, new String[] {"include_emoji_layout"},
                new int[] {6},
                new int[] {R.layout.include_emoji_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.net_layout, 4);
        sViewsWithIds.put(R.id.recycle_chat, 7);
        sViewsWithIds.put(R.id.chat_bottom_contain, 8);
        sViewsWithIds.put(R.id.content, 9);
    }

    public FragmentChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has to exist before the superclass constructor runs, so mapBindings is called
        // here and its result passed to the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (BottomContainerView) bindings[8]
            , (FrameLayout) bindings[9]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[2]
            , (View) bindings[4]
            , (ChatRecyclerView) bindings[7]
            , (IncludeEmojiLayoutBinding) bindings[6]
            , (LinearLayout) bindings[1]
            , (ChatPublicTitleBinding) bindings[5]
            );
        // Clears the tags mapBindings used to find the tag-located views (indexes 0 to 3), leaving
        // those tags free.
        chatLayout.setTag(null);
        chatTopLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        actionLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-refresh bit, invalidates both includes and requests a rebind.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the two declared variable ids are accepted. Any other id returns false and leaves
        // both fields untouched, and a value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.chatItem == variableId) {
            setChatItem((ChatViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((JalrovikChatFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChatItem(@Nullable ChatViewModel ChatItem) {
        // Stores the value only; no dirty bit is set and requestRebind is not called. setViewModel
        // below behaves the same way.
        this.chatItem = ChatItem;
    }
    @Override
    public void setViewModel(@Nullable JalrovikChatFragment ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same lifecycle owner to both included bindings after setting it on this one.
        super.setLifecycleOwner(lifecycleOwner);
        publicTitleLayout.setLifecycleOwner(lifecycleOwner);
        emojiLayout.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads its own mask under the lock, then asks the includes outside it. A change pending
        // in either include therefore also counts as pending here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (publicTitleLayout.hasPendingBindings()) {
            return true;
        }
        if (emojiLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so bits 1 and 2 already set are dropped; the full refresh
            // covers them.
            mDirtyFlags = 16L;
        }
        // The includes' own rebind requests go through this binding, since it is their container.
        publicTitleLayout.invalidateAll();
        emojiLayout.invalidateAll();
        requestRebind();
    }

    // local field 0 is emojiLayout, local field 1 is publicTitleLayout
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: localFieldId 1 goes to onChangePublicTitleLayout, 0 goes to
        // onChangeEmojiLayout, and any other id, such as 2, returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangePublicTitleLayout((ChatPublicTitleBinding) object, fieldId);
        }
        return onChangeEmojiLayout((IncludeEmojiLayoutBinding) object, fieldId);
    }

    private boolean onChangeEmojiLayout(IncludeEmojiLayoutBinding emojiLayout, int fieldId) {
        // Only a whole-object change, BR._all, sets the emoji bit. A specific field id returns
        // false and sets nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangePublicTitleLayout(ChatPublicTitleBinding publicTitleLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 2 marks the title include; for example, a mask of 16 becomes 18.
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the includes run, so a change arriving while they execute
            // sets fresh bits for the next pass.
            mDirtyFlags = 0L;
        }
        // Drives both included bindings from this binding's pass, title first and then emoji.
        ViewDataBinding.executeBindingsOn(publicTitleLayout);
        ViewDataBinding.executeBindingsOn(emojiLayout);
    }
}
