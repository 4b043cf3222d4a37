/*
 * Binds the cloud resource screen layout and shows or hides its header and toolbar layouts
 * according to the fragment's observable pageStatus. The constructor maps the inflated view tree
 * into an array indexed by slot and hands the typed views to the superclass. Changes are recorded
 * as bits in mDirtyFlags, guarded by synchronizing on the binding: setFragment, invalidateAll and
 * observable callbacks set bits, and executeBindings takes and clears them in one step.
 * updateRegistration subscribes to the current pageStatus, so later set() calls come back through
 * onFieldChange as bit 0x1 and schedule another pass.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.CloudResourcesFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class CloudResourcesBinding extends FragmentCloudResourceBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_bg, 3);
        sViewsWithIds.put(R.id.ll_cloud_title_bar, 4);
        sViewsWithIds.put(R.id.ll_cloud_title_1, 5);
        sViewsWithIds.put(R.id.ll_cloud_title_2, 6);
        sViewsWithIds.put(R.id.ll_cloud_title_3, 7);
        sViewsWithIds.put(R.id.ll_cloud_title_4, 8);
        sViewsWithIds.put(R.id.title_line, 9);
        sViewsWithIds.put(R.id.tabs_cloud, 10);
        sViewsWithIds.put(R.id.device_line, 11);
        sViewsWithIds.put(R.id.cloud_list, 12);
        sViewsWithIds.put(R.id.img_loading, 13);
        sViewsWithIds.put(R.id.btn_cloud_fab, 14);
        sViewsWithIds.put(R.id.rl_no_resource_tip, 15);
        sViewsWithIds.put(R.id.blue_triangle, 16);
        sViewsWithIds.put(R.id.tv_no_resource, 17);
    }

    // views
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public CloudResourcesBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 18 is the array size, covering slots 0 through 17, the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CloudResourcesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; pageStatus is the only one, at local id
        // 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[16]
                , (ImageButton) bindings[14]
                , (XListView) bindings[12]
                , (View) bindings[11]
                , (ProgressBar) bindings[13]
                , (View) bindings[3]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[4]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[15]
                , (TabLayout) bindings[10]
                , (View) bindings[9]
                , (TextView) bindings[17]
        );
        this.headerLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarLayout.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x8 lies inside the 0xb mask that
                // executeBindings tests, so every expression is recomputed.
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
        // Only ids 2 and 7 are accepted; any other id returns false, and a value of the wrong type
        // makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setFragment((CloudResourcesFragment) variable);
        }
        else if (7 == variableId) {
            setAppViewModel((StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@androidx.annotation.Nullable CloudResourcesFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // OR keeps any other pending bits; the property notice for id 2 goes out, then
            // requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAppViewModel(@androidx.annotation.Nullable StatusCodes AppViewModel) {
        this.mAppViewModel = AppViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the same lock, so a change arriving during binding
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Integer> fragmentPageStatus = null;
        Integer pageStatusGet = null;
        boolean pageStatusInt17 = false;
        boolean pageStatusInt18 = false;
        CloudResourcesFragment fragment = this.mFragment;

        // 0xb is 0x8 | 0x2 | 0x1; for example, a pageStatus set() alone gives dirtyFlags 0x1, and
        // 0x1 & 0xb is nonzero, so the value is read again.
        if ((dirtyFlags & 0xbL) != 0) {

                if (fragment != null) {
                    // read fragment.pageStatus
                    fragmentPageStatus = fragment.pageStatus;
                }
            // Registers the observer at local id 0 on whatever field the current fragment holds,
            // so a replaced fragment's field no longer drives updates.
            updateRegistration(0, fragmentPageStatus);

            if (fragmentPageStatus != null) {
                // read fragment.pageStatus.get()
                pageStatusGet = fragmentPageStatus.get();
            }

            // safeUnbox turns null into 0, so a missing fragment, field or value leaves both
            // booleans false.
            int pageStatus = safeUnbox(pageStatusGet);
                // read fragment.pageStatus.get() == 17
                pageStatusInt17 = pageStatus == 17;
                // read fragment.pageStatus.get() == 18
                pageStatusInt18 = pageStatus == 18;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A status of 17 drives the header and 18 drives the toolbar, so at most one of them
            // gets a true visibility for any status.
            this.headerLayout.setVisibility(ImageBindingAdapter.toVisibility(pageStatusInt17));
            this.toolbarLayout.setVisibility(ImageBindingAdapter.toVisibility(pageStatusInt18));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is ever registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatus(ObservableField<Integer> PageStatus, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-value change reported by ObservableField.set; returning true
            // tells the base class to schedule a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): fragment.pageStatus
        flag 1 (0x2L): fragment
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
