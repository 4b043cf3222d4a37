/*
 * Drives which section of the page is visible from a single observable load-state number. Setting
 * contactModel, or a change in its loadState field, sets a dirty bit and requests a rebind.
 * executeBindings then snapshots and clears the bits, re-registers its listener on the current
 * loadState, and shows each of six views only when the state equals that view's code. The bits
 * live in mDirtyFlags, guarded by synchronized(this), so setters on other threads and the binding
 * pass do not lose each other's updates.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class EnterpriseContactFragmentBindingImpl extends EnterpriseContactFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are not in this table; they hold the six views whose visibility
        // executeBindings sets, and slot 0 is the root scroll view.
        sViewsWithIds.put(R.id.img_loading, 7);
        sViewsWithIds.put(R.id.text_search_keyword, 8);
        sViewsWithIds.put(R.id.line_bg, 9);
        sViewsWithIds.put(R.id.view_bg_line, 10);
        sViewsWithIds.put(R.id.tv_enjoy, 11);
        sViewsWithIds.put(R.id.rela_update, 12);
        sViewsWithIds.put(R.id.image_update, 13);
        sViewsWithIds.put(R.id.tv_fist, 14);
        sViewsWithIds.put(R.id.rela_manager, 15);
        sViewsWithIds.put(R.id.image_manager, 16);
        sViewsWithIds.put(R.id.tv_second, 17);
        sViewsWithIds.put(R.id.bt_create_enterprise, 18);
        sViewsWithIds.put(R.id.contact_null_contact_data, 19);
        sViewsWithIds.put(R.id.bt_refresh_contact, 20);
    }
    // views
    @NonNull
    private final com.valvirex.android.view.widget.meeting.NestedScrollView scrollView;

    public EnterpriseContactFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private EnterpriseContactFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves listener slot 0, which executeBindings registers on
        // contactModel.loadState.
        super(bindingComponent, root, 1
            , (com.jalrovik.base.uikit.button.ButtonStyle) bindings[18]
            , (com.jalrovik.base.uikit.button.BlueButton) bindings[20]
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[3]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[10]
            );
        // Tags are cleared only on the views this class binds, plus the root scroll view below.
        this.contactListView.setTag(null);
        this.updateLayout.setTag(null);
        this.managerLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.managerRelativeLayout.setTag(null);
        this.scrollView = (com.valvirex.android.view.widget.meeting.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contactRelativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, the full-rebind bit, and it falls inside the 0xb mask that
                // executeBindings checks.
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
        // Ids 2 and 7 select contactModel and listModel; any other id leaves everything unchanged
        // and returns false.
        if (2 == variableId) {
            setContactModel((com.valvirex.android.contact.fragment.JalrovikContactFragment) variable);
        }
        else if (7 == variableId) {
            setListModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContactModel(@Nullable com.valvirex.android.contact.fragment.JalrovikContactFragment ContactModel) {
        this.contactModel = ContactModel;
        synchronized(this) {
            // Flag 0x2 records the new model; notifyPropertyChanged(2) tells listeners of this
            // binding, and requestRebind schedules the pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setListModel(@Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ListModel) {
        // Only the field changes: no flag is set, no rebind is requested, and executeBindings
        // never reads listModel.
        this.listModel = ListModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the loadState field registered in executeBindings; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadState((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadState(androidx.databinding.ObservableField<java.lang.Integer> LoadState, int fieldId) {
        // fieldId 0 is what an ObservableField sends when its value is set, so a new loadState
        // value sets flag 0x1 and returns true to ask for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving during the pass
        // sets bits again and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valvirex.android.contact.fragment.JalrovikContactFragment contactModel = this.contactModel;
        androidx.databinding.ObservableField<java.lang.Integer> contactModelLoadState = null;
        java.lang.Integer contactModelLoadStateGet = null;
        int contactModelLoadStateGetValue = 0;
        boolean contactListVisible = false;
        boolean updateLayoutVisible = false;
        boolean managerLayoutVisible = false;
        boolean emptyLayoutVisible = false;
        boolean managerRelativeLayoutVisible = false;
        boolean contactRelativeLayoutVisible = false;

        // Mask 0xb covers flag 0 (loadState changed), flag 1 (new contactModel) and flag 3
        // (invalidateAll).
        if ((dirtyFlags & 0xbL) != 0) {
                if (contactModel != null) {
                    // read contactModel.loadState
                    contactModelLoadState = contactModel.loadState;
                }
                // Moves listener slot 0 to the current loadState; with a null model the slot
                // receives null and stops listening to the previous field.
                updateRegistration(0, contactModelLoadState);

                if (contactModelLoadState != null) {
                    // read contactModel.loadState.get()
                    contactModelLoadStateGet = contactModelLoadState.get();
                }
                // safeUnbox turns a null model, null field or null value into 0, which matches
                // none of the codes, so all six views get a false flag.
                contactModelLoadStateGetValue = safeUnbox(contactModelLoadStateGet);

                // each part of the page is shown for exactly one load state
                managerRelativeLayoutVisible = contactModelLoadStateGetValue == 17;
                managerLayoutVisible = contactModelLoadStateGetValue == 20;
                // For example, state 19 makes only contactListVisible true and leaves every other
                // flag here false.
                contactListVisible = contactModelLoadStateGetValue == 19;
                updateLayoutVisible = contactModelLoadStateGetValue == 5;
                emptyLayoutVisible = contactModelLoadStateGetValue == 18;
                contactRelativeLayoutVisible = contactModelLoadStateGetValue == 6;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Each boolean becomes a visibility value through ImageBindingAdapter.toVisibility,
            // and all six views are set on every qualifying pass, not only the one whose flag
            // changed.
            this.contactListView.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(contactListVisible));
            this.updateLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(updateLayoutVisible));
            this.managerLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(managerLayoutVisible));
            this.emptyLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(emptyLayoutVisible));
            this.managerRelativeLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(managerRelativeLayoutVisible));
            this.contactRelativeLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(contactRelativeLayoutVisible));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactModel.loadState
        flag 1 (0x2L): contactModel
        flag 3 (0x8L): null
    flag mapping end*/
}
