/*
 * Keeps the visibility of an empty-state layout and a RecyclerView in line with the page status
 * held by the bound PraiseReceivedActivity, and drives an included title layout binding alongside
 * its own views. Setting the activity, or any change in the activity's pageStatusObs observable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then copies and clears the bits
 * under the lock, reads the status and the activity's two status constants, and sets each view's
 * visibility from an equality test. The included title binding is invalidated, given the lifecycle
 * owner and executed together with this one.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valvirex.android.activity.business.rank.PraiseReceivedActivity;

public class ActivityPraiseReceivedBindingImpl extends PraiseReceivedBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots in total; the root at slot 0 includes public_title_layout, and that
        // include's binding goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"public_title_layout"}, new int[] {3}, new int[] {com.valvirex.android.R.layout.public_title_layout});
        // No views are looked up by id; the other slots are filled from tags and the include.
        sViewsWithIds = null;
    }
    // views
    @androidx.annotation.Nullable
    private final PublicTitleLayoutBinding publicTitleLayout;
    @androidx.annotation.NonNull
    private final LinearLayout rootLayout;
    @androidx.annotation.NonNull
    private final RelativeLayout emptyLayout;

    public ActivityPraiseReceivedBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings fills a 4-element array: slot 0 root LinearLayout, 1 the RecyclerView, 2 the
        // RelativeLayout, 3 the title binding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityPraiseReceivedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields tracked, matching slot 0 that executeBindings
        // registers for pageStatusObs.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.publicTitleLayout = (PublicTitleLayoutBinding) bindings[3];
        // Registers the title binding as a child of this binding.
        setContainedBinding(this.publicTitleLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.emptyLayout = (RelativeLayout) bindings[2];
        this.emptyLayout.setTag(null);
        this.praiseList.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings computes both visibilities.
        invalidateAll();
    }
    // Invalidate flag ++++++++++++
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The title binding is invalidated too, so it also rebinds on the next pass.
        publicTitleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when the included title binding has any, even if this binding's own
        // flags are clear.
        if (publicTitleLayout.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one accepted; any other id leaves the binding unchanged and
        // returns false.
        if (2 == variableId) {
            setActivity((PraiseReceivedActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@androidx.annotation.Nullable PraiseReceivedActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings re-read pageStatusObs from the new activity
            // and move the listener registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included title binding follows the same lifecycle.
        publicTitleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the pageStatusObs registration made in executeBindings.
                return onChangePageStatusObs((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatusObs(androidx.databinding.ObservableField<java.lang.Integer> PageStatusObs, int fieldId) {
        // Only fieldId 0, a change of the observable's whole value, marks the binding dirty; other
        // ids return false.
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
            // Reading and clearing under the lock means a change that arrives while the views are
            // being updated sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int activityPAGEEMPTYSTATUS = 0;
        java.lang.Integer pageStatusObsGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> activityPageStatusObs = null;
        boolean activityPAGEEMPTYSTATUSGetValue = false;
        int activityPAGECONTENTSTATUS = 0;
        int activityPageStatusObsGetValue = 0;
        PraiseReceivedActivity activity = mActivity;
        boolean activityPageStatusObsGetValueNatePageContentStatus = false;

        if ((dirtyFlags & 0x7L) != 0) {



                // With a null activity both constants stay 0 and the observable stays null, so the
                // status unboxes to 0, both comparisons are 0 == 0, and both views get
                // toVisibility(true).
                if (activity != null) {
                    // read activity.PAGE_EMPTY_STATUS
                    activityPAGEEMPTYSTATUS = activity.PAGE_EMPTY_STATUS;
                    // read activity.PAGE_CONTENT_STATUS
                    activityPAGECONTENTSTATUS = activity.PAGE_CONTENT_STATUS;
                    // read activity.pageStatusObs
                    activityPageStatusObs = activity.pageStatusObs;
                }
                // Moves the slot-0 listener to the current observable, or drops it when null, so
                // later set() calls reach onFieldChange.
                updateRegistration(0, activityPageStatusObs);


                if (activityPageStatusObs != null) {
                    // read activity.pageStatusObs.get()
                    pageStatusObsGet = activityPageStatusObs.get();
                }
                // safeUnbox turns a null Integer into 0.
                activityPageStatusObsGetValue = ViewDataBinding.safeUnbox(pageStatusObsGet);


                // read activity.pageStatusObs.value == activity.PAGE_EMPTY_STATUS
                activityPAGEEMPTYSTATUSGetValue = (activityPageStatusObsGetValue) == (activityPAGEEMPTYSTATUS);
                // read activity.pageStatusObs.value == activity.PAGE_CONTENT_STATUS
                activityPageStatusObsGetValueNatePageContentStatus = (activityPageStatusObsGetValue) == (activityPAGECONTENTSTATUS);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.emptyLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(activityPAGEEMPTYSTATUSGetValue));
            // For example, status 5 with PAGE_EMPTY_STATUS 5 and PAGE_CONTENT_STATUS 6 passes true
            // for emptyLayout and false for the list.
            this.praiseList.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(activityPageStatusObsGetValueNatePageContentStatus));
        }
        // Runs the title binding's pending work after this binding has updated its own views.
        ViewDataBinding.executeBindingsOn(publicTitleLayout);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): pageStatusObs
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
