package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;

/**
 * Shows exactly one of four panels picked by the integer in viewModel.state. Any other value, or
 * no value, hides all four.
 */
public class ContactStateBinding extends FragmentContactSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is a slot in the array that mapBindings fills. Slots 0 to 4 come from tags in
        // the layout, not from this table, and the highest slot, 8, sets the array size of 9
        // passed below.
        sViewsWithIds.put(R.id.line_bg, 5);
        sViewsWithIds.put(R.id.img_loading, 6);
        sViewsWithIds.put(R.id.contact_null_contact_data, 7);
        sViewsWithIds.put(R.id.bt_refresh_contact, 8);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ContactStateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContactStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields. The only one is viewModel.state, registered as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.jalrovik.base.uikit.button.BlueButton) bindings[8]
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // These views were found through layout tags. Clearing the tags leaves getTag() free for
        // other code.
        this.contactListView.setTag(null);
        this.linearLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.relativeLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) means "rebind everything". It is inside the 0xd mask in
                // executeBindings, so all four visibilities are recomputed.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 2 route to the two typed setters. Any other id returns false, telling the
        // caller this layout has no such variable.
        if (7 == variableId) {
            setContactSearchViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setContactSelectViewModel((com.valvirex.android.contact.fragment.ContactSelectFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactSearchViewModel(@Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ContactSearchViewModel) {
        // No binding expression reads presenter, so no dirty bit is set and no rebind is
        // requested.
        this.contactSearchViewModel = ContactSearchViewModel;
    }
    @Override
    public void setContactSelectViewModel(@Nullable com.valvirex.android.contact.fragment.ContactSelectFragment ContactSelectViewModel) {
        this.contactSelectViewModel = ContactSelectViewModel;
        synchronized(this) {
            // Flag 2 (0x4) means the view model was replaced, so state must be looked up and
            // registered again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the ObservableField registered by updateRegistration(0, ...) in
                // executeBindings.
                return onChangeState((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(androidx.databinding.ObservableField<java.lang.Integer> ContactSelectViewModelState, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole observable changed, which is how ObservableField.set
            // notifies. Other ids leave the flags untouched.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while binding sets
        // new bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean contactSelectViewModelStateInt19 = false;
        com.valvirex.android.contact.fragment.ContactSelectFragment contactSelectViewModel = this.contactSelectViewModel;
        java.lang.Integer contactSelectViewModelStateGet = null;
        int safeUnboxContactSelectViewModelStateGet = 0;
        boolean contactSelectViewModelStateInt20 = false;
        androidx.databinding.ObservableField<java.lang.Integer> contactSelectViewModelState = null;
        boolean contactSelectViewModelStateInt17 = false;
        boolean contactSelectViewModelStateInt18 = false;

        // 0xd = 0x1 | 0x4 | 0x8: state changed, view model replaced, or full invalidate.
        if ((dirtyFlags & 0xdL) != 0) {
                if (contactSelectViewModel != null) {
                    contactSelectViewModelState = contactSelectViewModel.state;
                }
                // This runs even when state is null, so a listener on a previous view model's
                // state is dropped.
                updateRegistration(0, contactSelectViewModelState);

                if (contactSelectViewModelState != null) {
                    contactSelectViewModelStateGet = contactSelectViewModelState.get();
                }

                // A null view model or an unset state unboxes to 0. That matches none of 17 to 20,
                // so every panel takes the false visibility.
                safeUnboxContactSelectViewModelStateGet = ViewDataBinding.safeUnbox(contactSelectViewModelStateGet);

                // Each panel compares against its own value. For example, state 19 turns on only
                // contactListView.
                contactSelectViewModelStateInt20 = safeUnboxContactSelectViewModelStateGet == 20;
                contactSelectViewModelStateInt19 = safeUnboxContactSelectViewModelStateGet == 19;
                contactSelectViewModelStateInt17 = safeUnboxContactSelectViewModelStateGet == 17;
                contactSelectViewModelStateInt18 = safeUnboxContactSelectViewModelStateGet == 18;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.contactListView.setVisibility(ImageBindingAdapter.toVisibility(contactSelectViewModelStateInt19));
            this.linearLayout.setVisibility(ImageBindingAdapter.toVisibility(contactSelectViewModelStateInt20));
            this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(contactSelectViewModelStateInt18));
            this.relativeLayout.setVisibility(ImageBindingAdapter.toVisibility(contactSelectViewModelStateInt17));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactSelectViewModel.state
        flag 2 (0x4L): contactSelectViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
