/*
 * Binds a layout rooted in a ConstraintLayout to an AddMore object. Four of that object's
 * ObservableField members set the confirm button's alpha and enabled state and the visibility of
 * the content layout, progress bar and toolbar. Setting the object, or a change in any watched
 * field, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes those bits
 * and re-reads and re-registers only the fields whose bits are set. It writes only the views those
 * fields drive, and onFieldChange routes each listener slot (0 to 3) to the handler that sets that
 * slot's bit.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.dalralia.addmore.AddMore;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class AddMoreBinding extends ConversationAddMoreBinding  {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots in the bindings array, here slots 5 to 9; mapBindings fills the
     * remaining slots from the views' binding tags.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    private final ConstraintLayout mRootLayout;

    /**
     * Pending-change bits: 0x1 isEmpty, 0x2 isPageNotShare, 0x4 loadingState, 0x8 isPortrait, 0x10
     * the addMore object, 0x40 a full invalidate. The initial -1 is replaced by 0x40 when the
     * constructor calls invalidateAll. Every read or write happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvirex.android.R.id.conversation_add_more_layout, 5);
        sViewsWithIds.put(com.valvirex.android.R.id.addmore_view, 6);
        sViewsWithIds.put(com.valvirex.android.R.id.indicator, 7);
        sViewsWithIds.put(com.valvirex.android.R.id.pager, 8);
        sViewsWithIds.put(com.valvirex.android.R.id.rv_contact_select, 9);
    }

    public AddMoreBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The count 10 sizes the bindings array to slots 0 to 9, which the private constructor
        // casts to their view types.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Handler for slot 2 (loadingState). Only fieldId 0, the id ObservableField.set() notifies
     * with, marks bit 0x4 and returns true. Any other id returns false, and no rebind is
     * requested.
     */
    private boolean onChangeStatus(ObservableField<Integer> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handler for slot 3 (isPortrait); a whole-field notice marks bit 0x8, which drives the
     * toolbar visibility.
     */
    private boolean onChangeCanAddMore(ObservableField<java.lang.Boolean> CanAddMore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handler for slot 1 (isPageNotShare); marks bit 0x2, which drives the content layout
     * visibility.
     */
    private boolean onChangeIndicatorVisible(ObservableField<java.lang.Boolean> IndicatorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter and returns false for any other id, so the caller
     * can tell the variable was not applied. A value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAddMore((AddMore) variable);
        }
        else if (7 == variableId) {
            setViewModel((StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The slot number is the one passed to updateRegistration in executeBindings: 0 isEmpty, 1
     * isPageNotShare, 2 loadingState, 3 isPortrait. Any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnableState((ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIndicatorVisible((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeStatus((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeCanAddMore((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Handler for slot 0 (isEmpty); marks bit 0x1, which drives the confirm button's alpha and
     * enabled state.
     */
    private boolean onChangeEnableState(ObservableField<java.lang.Boolean> EnableState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each block runs only when its field's bit, the object bit 0x10 or the invalidate bit 0x40 is
     * set. For example, if only loadingState changed, the flags are 0x4, so only the 0x54 blocks
     * match and only the progress bar is rewritten.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving while views are written sets
        // a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so this whole pass works against a single AddMore reference.
        com.dalralia.addmore.AddMore addMore = this.addMore;
        androidx.databinding.ObservableField<java.lang.Boolean> addMoreEnableState = null;
        boolean addMoreEnableStateGet = false;
        int addMoreEnableStateAlpha = 0;
        boolean addMoreIndicatorVisibleGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> addMoreIndicatorVisible = null;
        androidx.databinding.ObservableField<java.lang.Integer> addMoreStatus = null;
        boolean addMoreStatusValue17 = false;
        boolean addMoreIsPortraitGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> addMoreIsPortrait = null;

        // 0x5f is the union of the four per-view masks below, so the read phase is skipped when no
        // relevant bit is set.
        if ((dirtyFlags & 0x5fL) != 0) {


            if ((dirtyFlags & 0x51L) != 0) {

                    // With a null addMore the field stays null, so the registration below drops
                    // any listener left on slot 0. safeUnbox then yields false, leaving the button
                    // disabled at alpha 100/250 = 0.4.
                    if (addMore != null) {
                        // read addMore.isEmpty
                        addMoreEnableState = addMore.isEmpty;
                    }
                    // Re-registering on every pass moves the slot 0 listener to the current
                    // object's field, so a replaced object's field no longer triggers rebinds.
                    updateRegistration(0, addMoreEnableState);

                    // read addMore.isEmpty.get()
                    addMoreEnableStateGet = ViewDataBinding.safeUnbox(addMoreEnableState != null ? addMoreEnableState.get() : null);
                if((dirtyFlags & 0x51L) != 0) {
                    if(addMoreEnableStateGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read addMore.isEmpty.get() ? 250 : 100
                    addMoreEnableStateAlpha = ((addMoreEnableStateGet) ? (250) : (100));
            }

            if ((dirtyFlags & 0x52L) != 0) {

                    if (addMore != null) {
                        // read addMore.isPageNotShare
                        addMoreIndicatorVisible = addMore.isPageNotShare;
                    }
                    updateRegistration(1, addMoreIndicatorVisible);

                    // read addMore.isPageNotShare.get()
                    addMoreIndicatorVisibleGet = ViewDataBinding.safeUnbox(addMoreIndicatorVisible != null ? addMoreIndicatorVisible.get() : null);
            }

            // safeUnbox turns a null value into 0, so addMoreStatusValue17 is true only for an
            // exact value of 17.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (addMore != null) {
                        // read addMore.loadingState
                        addMoreStatus = addMore.loadingState;
                    }
                    updateRegistration(2, addMoreStatus);

                    // read addMore.loadingState.get() == 17
                    addMoreStatusValue17 = ViewDataBinding.safeUnbox(addMoreStatus != null ? addMoreStatus.get() : null) == 17;
            }

            // Same pattern for slot 3; a null field or null value yields false.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (addMore != null) {
                        // read addMore.isPortrait
                        addMoreIsPortrait = addMore.isPortrait;
                    }
                    updateRegistration(3, addMoreIsPortrait);

                    // read addMore.isPortrait.get()
                    addMoreIsPortraitGet = ViewDataBinding.safeUnbox(addMoreIsPortrait != null ? addMoreIsPortrait.get() : null);
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // View.setAlpha exists only from API level 11, so older platforms skip the alpha and
            // get only the enabled state below.
            if(getBuildSdkInt() >= 11) {

                // The value is 250 when enableState is true and 100 otherwise, scaled so 250 is
                // full opacity.
                this.confirmButton.setAlpha(addMoreEnableStateAlpha / 250f);
            }
            this.confirmButton.setEnabled(addMoreEnableStateGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            this.contentLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(addMoreIndicatorVisibleGet));
        }
        if ((dirtyFlags & 0x54L) != 0) {

            this.progressBar.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(addMoreStatusValue17));
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.toolbar.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(addMoreIsPortraitGet));
        }
    }

    /**
     * True while any dirty bit remains, including the 0x40 set by the constructor before the first
     * pass.
     */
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
     * Bit 0x40 is in all four masks, so the next pass re-reads every field and rewrites every
     * bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * The local field count 4 reserves listener slots 0 to 3 for the observables. Slot 0 is the
     * root ConstraintLayout, slots 1 to 4 hold the Toolbar, RelativeLayout, BlueButton and
     * ProgressBar, and slots 5 to 9 hold the id-mapped views.
     */
    private AddMoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.jalrovik.base.uikit.button.BlueButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (com.jalrovik.base.uikit.roundview.RoundRelativeLayout) bindings[5]
            , (com.dalralia.addmore.AddMoreTabPageIndicator) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.confirmButton.setTag(null);
        this.contentLayout.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.toolbar.setTag(null);

        // setRootTag links the root view to this binding; invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x10 is in all four masks, so the next pass re-reads every field from the new object and
     * moves all four listeners to it.
     */
    @Override
    public void setAddMore(@androidx.annotation.Nullable AddMore AddMore) {
        this.addMore = AddMore;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Stored without marking a bit or requesting a rebind; executeBindings never reads viewModel.
     */
    @Override
    public void setViewModel(@androidx.annotation.Nullable StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }

}
