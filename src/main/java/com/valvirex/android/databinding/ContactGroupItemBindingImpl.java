/*
 * Shows or hides parts of a contact-group screen from two observable fields on a
 * ContactGroupFragment: an integer state and a boolean select mode. Each field has its own
 * observer slot and dirty bit, and setting the fragment or invalidating sets bits that cover both.
 * executeBindings reads only the fields whose bits are set, re-registers on them, and updates only
 * the matching views. A select-mode change therefore leaves the three state-driven layouts
 * untouched.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.fragment.ContactGroupFragment;

public class ContactGroupItemBindingImpl extends ContactGroupFragmentBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Six ids take slots 6 to 11; slots 0 to 5 are not listed here, and mapBindings is told
        // there are 12 entries in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontal_view, 6);
        sViewsWithIds.put(R.id.layout_null, 7);
        sViewsWithIds.put(R.id.sortlist, 8);
        sViewsWithIds.put(R.id.dialog, 9);
        sViewsWithIds.put(R.id.sidrbar, 10);
        sViewsWithIds.put(R.id.img_loading, 11);
    }
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;
    /**
     * bindings[2] is not handed to the base constructor, so this class keeps it to toggle along
     * with select mode.
     */
    @androidx.annotation.NonNull
    private final View contentView;
    /**
     * Bits: 0x1 state field changed, 0x2 select-mode field changed, 0x4 fragment set, 0x10 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;

    public ContactGroupItemBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ContactGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // Two local fields: slot 0 for stateObservable and slot 1 for selectModeObservable.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[9]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.HorizontalScrollView) bindings[1]
                , (android.widget.ProgressBar) bindings[11]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[5]
                , (com.valvirex.android.view.widget.SideBar) bindings[10]
                , (android.widget.ListView) bindings[8]
        );
        this.searchLayout.setTag(null);
        this.contentFrame.setTag(null);
        this.tabScroll.setTag(null);
        this.listLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentView = (View) bindings[2];
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone satisfies both the 0x15 and 0x16 masks, so the first pass updates all
            // five views.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setContactModel((com.valvirex.android.contact.fragment.ContactGroupFragment) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactModel(@androidx.annotation.Nullable ContactGroupFragment ContactModel) {
        // Assigns the base-class field directly and sets bit 0x4, which lies in both inner masks,
        // so both fields are fetched afresh from the new fragment.
        this.contactModel = ContactModel;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot numbers here must match the first argument of each updateRegistration call
                // in executeBindings.
                return onChangeStateField((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVisibleField((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateField(androidx.databinding.ObservableField<java.lang.Integer> StateField, int fieldId) {
        // Only BR._all counts; any other field id returns false and leaves the flags alone.
        if (fieldId == com.valvirex.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibleField(androidx.databinding.ObservableField<java.lang.Boolean> VisibleField, int fieldId) {
        if (fieldId == com.valvirex.android.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing together under the lock keeps bits that arrive mid-pass for a later
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateIs17 = false;
        boolean stateIs18 = false;
        boolean stateIs19 = false;
        boolean VisibleValue = false;
        com.valvirex.android.contact.fragment.ContactGroupFragment contactModel = this.contactModel;

        // 0x17 is the union of the two inner masks, 0x15 and 0x16; the block is skipped only when
        // none of their bits is set.
        if ((dirtyFlags & 0x17L) != 0) {
            // 0x15 is 0x1 | 0x4 | 0x10, so a select-mode change alone (flags 0x2) gives 0x2 & 0x15
            // = 0, and the state field is not touched.
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<Integer> StateField = null;
                if (contactModel != null) {
                    StateField = contactModel.stateObservable;
                }
                updateRegistration(0, StateField);

                // A missing fragment or null value becomes 0. At most one flag is true because all
                // three test the same value: 19 sets only stateIs19, and a value outside 17 to 19
                // leaves all three false.
                int stateValue = ViewDataBinding.safeUnbox(StateField != null ? StateField.get() : null);
                stateIs17 = stateValue == 17;
                stateIs19 = stateValue == 19;
                stateIs18 = stateValue == 18;
            }
            // 0x16 is 0x2 | 0x4 | 0x10, so a state change alone (0x1) skips this block.
            if ((dirtyFlags & 0x16L) != 0) {
                ObservableField<Boolean> VisibleField = null;
                if (contactModel != null) {
                    VisibleField = contactModel.selectModeObservable;
                }
                // Slot 1 now follows the current fragment's select-mode field, or no field when
                // contactModel is null.
                updateRegistration(1, VisibleField);

                // A null fragment or null Boolean unboxes to false.
                VisibleValue = ViewDataBinding.safeUnbox(VisibleField != null ? VisibleField.get() : null);
            }
        }
        // Mapping: 18 drives searchLayout, 19 drives contentFrame and 17 drives listLayout, each
        // through ImageBindingAdapter.toVisibility.
        if ((dirtyFlags & 0x15L) != 0) {
            this.searchLayout.setVisibility(ImageBindingAdapter.toVisibility(stateIs18));
            this.contentFrame.setVisibility(ImageBindingAdapter.toVisibility(stateIs19));
            this.listLayout.setVisibility(ImageBindingAdapter.toVisibility(stateIs17));
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // tabScroll and contentView share one visibility, both taken from select mode.
            this.tabScroll.setVisibility(ImageBindingAdapter.toVisibility(VisibleValue));
            this.contentView.setVisibility(ImageBindingAdapter.toVisibility(VisibleValue));
        }
    }
}
