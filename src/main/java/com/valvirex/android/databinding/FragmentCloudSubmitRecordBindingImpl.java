/*
 * Updates the visibility of two container layouts from the page status observable of the bound
 * SubmitRecordFragment. setSubmitRecordFragment sets dirty bit 0x4, and a change in the fragment's
 * pageStatus sets 0x1 through onFieldChange. Either one requests a rebind. executeBindings copies
 * and clears mDirtyFlags under the lock, re-registers the current pageStatus observable on slot 0,
 * unboxes its value, and compares it with two fixed numbers. Each result goes through
 * ImageBindingAdapter.toVisibility to one layout.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.cloud.fragment.SubmitRecordFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class FragmentCloudSubmitRecordBindingImpl extends FragmentCloudSubmitRecordBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 3 to 5 are found by id; slots 1 and 2 are tagged views, and slot 0 is the
        // root.
        sViewsWithIds.put(com.valvirex.android.R.id.tabs_cloud, 3);
        sViewsWithIds.put(com.valvirex.android.R.id.cloud_list, 4);
        sViewsWithIds.put(com.valvirex.android.R.id.img_loading, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    public FragmentCloudSubmitRecordBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots: 0 root RelativeLayout, 1 LinearLayout, 2 RelativeLayout, 3 TabLayout, 4
        // XListView, 5 ProgressBar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCloudSubmitRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the fragment's pageStatus.
        super(bindingComponent, root, 1
            , (XListView) bindings[4]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (TabLayout) bindings[3]
            );
        // Clearing tags removes the markers mapBindings used to find the bound views.
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first pass computes both visibilities.
        invalidateAll();
    }
    // Invalidate flag ++++++++++++
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 2 are accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setRecordViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setSubmitRecordFragment((com.valvirex.android.cloud.fragment.SubmitRecordFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordViewModel(@androidx.annotation.Nullable StatusCodes RecordViewModel) {
        this.recordViewModel = RecordViewModel;
    }
    @Override
    public void setSubmitRecordFragment(@androidx.annotation.Nullable SubmitRecordFragment SubmitRecordFragment) {
        this.submitRecordFragment = SubmitRecordFragment;
        synchronized(this) {
            // Bit 0x4 makes the next pass read pageStatus from the new fragment and move the
            // listener registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the pageStatus observable registered in executeBindings.
                return onChangePageStatusObs((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatusObs(androidx.databinding.ObservableField<java.lang.Integer> PageStatusObs, int fieldId) {
        // Only a change of the observable's whole value (fieldId 0) marks the binding dirty.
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
        synchronized(this) {
            // Clearing under the lock lets a change during the view update set fresh bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> submitRecordFragmentPageStatus = null;
        java.lang.Integer pageStatusObsGet = null;
        boolean submitRecordFragmentPageStatusGetValuePAGEEMPTYSTATUS = false;
        int submitRecordFragmentPageStatusGetValue = 0;
        SubmitRecordFragment submitRecordFragment = this.submitRecordFragment;
        boolean submitRecordFragmentPageStatusGetValuePAGECONTENTSTATUS = false;

        // 0xd combines 0x1, 0x4 and 0x8, the three bits this binding sets.
        if ((dirtyFlags & 0xdL) != 0) {



                // A null fragment leaves the observable null, so the status becomes 0 below.
                if (submitRecordFragment != null) {
                    // read submitRecordFragment.pageStatus
                    submitRecordFragmentPageStatus = submitRecordFragment.pageStatus;
                }
                // Moves the slot-0 listener to the current observable, or drops it when the
                // observable is null.
                updateRegistration(0, submitRecordFragmentPageStatus);


                if (submitRecordFragmentPageStatus != null) {
                    // read submitRecordFragment.pageStatus.get()
                    pageStatusObsGet = submitRecordFragmentPageStatus.get();
                }
                // safeUnbox maps a null value to 0; a status of 0 equals neither 17 nor 18, so
                // both layouts get toVisibility(false).
                submitRecordFragmentPageStatusGetValue = ViewDataBinding.safeUnbox(pageStatusObsGet);


                // read (submitRecordFragment.pageStatus.get()) == 17
                submitRecordFragmentPageStatusGetValuePAGEEMPTYSTATUS = (submitRecordFragmentPageStatusGetValue) == (17);
                // read (submitRecordFragment.pageStatus.get()) == 18
                submitRecordFragmentPageStatusGetValuePAGECONTENTSTATUS = (submitRecordFragmentPageStatusGetValue) == (18);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.contentLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(submitRecordFragmentPageStatusGetValuePAGEEMPTYSTATUS));
            this.emptyLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(submitRecordFragmentPageStatusGetValuePAGECONTENTSTATUS));
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): submitRecordFragment.pageStatus
        flag 2 (0x4L): submitRecordFragment
        flag 3 (0x8L): null
    flag mapping end*/
}
