/*
 * Binds a RelativeLayout-rooted layout and drives the visibility of two of its views from an
 * observable integer. That integer is pageStatus, read from the RecommendListFragment variable.
 * Three things raise bits in mDirtyFlags: setting the fragment, a change in pageStatus, and
 * invalidateAll. requestRebind then schedules executeBindings. That pass snapshots and clears the
 * flags, registers a listener on the current pageStatus, and compares its value with 17 and 18. It
 * then passes each result through ImageBindingAdapter.toVisibility and applies it to emptyLayout
 * and searchLayout.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;

public class RecommendListBinding extends FragmentRecommendResourceBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 3 to 9. Slot 0 is the root, and slots 1 and 2 are views the
        // bindings array fills without an id entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_bg, 3);
        sViewsWithIds.put(R.id.cloud_list, 4);
        sViewsWithIds.put(R.id.img_loading, 5);
        sViewsWithIds.put(R.id.btn_cloud_fab, 6);
        sViewsWithIds.put(R.id.rl_no_resource_tip, 7);
        sViewsWithIds.put(R.id.blue_triangle, 8);
        sViewsWithIds.put(R.id.tv_no_resource, 9);
    }

    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mRoot;

    public RecommendListBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View view) {
        // The array size 10 must be the highest slot, 9, plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }
    private RecommendListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, local field 0, which executeBindings later uses
        // for pageStatus.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageButton) bindings[6]
                , (com.jalrovik.base.uikit.xlistview.XListView) bindings[4]
                , (android.widget.ProgressBar) bindings[5]
                , (android.view.View) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[9]
                );
        // These tags are cleared so the views no longer carry layout tags once they are bound. The
        // root gets this binding as its tag through setRootTag.
        this.emptyLayout.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.searchLayout.setTag(null);
        setRootTag(root);
        // Sets flag 0x8, which falls inside the 0xd mask, so the first executeBindings computes
        // both visibilities even though no fragment has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces the all-ones starting value, leaving only the bit
                // executeBindings checks on a full refresh.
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
            // Variable ids 7 and 2 are routed to their setters with a cast. Any other id returns
            // false, so callers can tell the variable does not belong to this layout.
            if (7 == variableId) {
                setRecordViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
            }
            else if (2 == variableId) {
                setRecommendListFragment((com.valvirex.android.cloud.fragment.RecommendListFragment) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setRecordViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes RecordViewModel) {
        this.recordViewModel = RecordViewModel;
    }
    @Override
    public void setRecommendListFragment(@androidx.annotation.Nullable com.valvirex.android.cloud.fragment.RecommendListFragment RecommendListFragment) {
        // Stores the fragment and raises 0x4, so the next pass rereads pageStatus from the new
        // fragment. notifyPropertyChanged(2) tells listeners that variable id 2 changed, and
        // requestRebind schedules the pass.
        this.recommendListFragment = RecommendListFragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the pageStatus observable registered in executeBindings. Any other id
        // returns false and triggers nothing.
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatus(ObservableField<java.lang.Integer> PageStatus, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableField reports on set. Returning true
        // after raising 0x1 makes the base class request a rebind.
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
        // Flags are copied and cleared under the lock, so a change arriving during this pass
        // raises fresh bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer recommendListFragmentPageStatusGet = null;
        boolean recommendListFragmentPageStatusEmptyViewJavaLangIntegerSHOWLOADINGInteger17 = false;
        com.valvirex.android.cloud.fragment.RecommendListFragment recommendListFragment = this.recommendListFragment;
        int recommendListFragmentPageStatusEmptyViewVISIBLERecommendListFragmentPageStatusEmptyViewVISIBLEViewVISIBLEViewGONE = 0;
        boolean recommendListFragmentPageStatusContentViewJavaLangIntegerSHOWDATAInteger18 = false;
        int recommendListFragmentPageStatusContentViewVISIBLERecommendListFragmentPageStatusContentViewVISIBLEViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Integer> recommendListFragmentPageStatus = null;

        // 0xd is 0x1 | 0x4 | 0x8. For example, after setRecommendListFragment the flags are 0x4,
        // and 0x4 & 0xd = 0x4, so the values are recomputed. A flag of 0x2 alone would skip every
        // step.
        if ((dirtyFlags & 0xdL) != 0) {



                if (recommendListFragment != null) {
                    // read recommendListFragment.pageStatus
                    recommendListFragmentPageStatus = recommendListFragment.pageStatus;
                }
                // Runs even when pageStatus is null. A null value drops any listener left on an
                // older fragment's observable, and a non-null one starts listening to the new
                // observable.
                updateRegistration(0, recommendListFragmentPageStatus);


                if (recommendListFragmentPageStatus != null) {
                    // read recommendListFragment.pageStatus.get()
                    recommendListFragmentPageStatusGet = recommendListFragmentPageStatus.get();
                }


                // read recommendListFragment.pageStatus.get() == 17
                recommendListFragmentPageStatusEmptyViewJavaLangIntegerSHOWLOADINGInteger17 = (ViewDataBinding.safeUnbox(recommendListFragmentPageStatusGet)) == (17);
                // read recommendListFragment.pageStatus.get() == 18
                recommendListFragmentPageStatusContentViewJavaLangIntegerSHOWDATAInteger18 = (ViewDataBinding.safeUnbox(recommendListFragmentPageStatusGet)) == (18);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // The int visibility for each boolean comes from ImageBindingAdapter.toVisibility,
                // so what true and false become is decided there.
                recommendListFragmentPageStatusEmptyViewVISIBLERecommendListFragmentPageStatusEmptyViewVISIBLEViewVISIBLEViewGONE = ImageBindingAdapter.toVisibility(recommendListFragmentPageStatusEmptyViewJavaLangIntegerSHOWLOADINGInteger17);
                recommendListFragmentPageStatusContentViewVISIBLERecommendListFragmentPageStatusContentViewVISIBLEViewVISIBLEViewGONE = ImageBindingAdapter.toVisibility(recommendListFragmentPageStatusContentViewJavaLangIntegerSHOWDATAInteger18);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // emptyLayout follows the == 17 test and searchLayout the == 18 test. Any other
            // status, such as 0, gives both views the result for false.
            this.emptyLayout.setVisibility(recommendListFragmentPageStatusEmptyViewVISIBLERecommendListFragmentPageStatusEmptyViewVISIBLEViewVISIBLEViewGONE);
            this.searchLayout.setVisibility(recommendListFragmentPageStatusContentViewVISIBLERecommendListFragmentPageStatusContentViewVISIBLEViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recommendListFragment.pageStatus
        flag 2 (0x4L): recommendListFragment
        flag 3 (0x8L): null
    flag mapping end*/
}
