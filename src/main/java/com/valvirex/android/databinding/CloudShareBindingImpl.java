/*
 * Drives the visibility of two views from a share-resource fragment's page status. Setting the
 * fragment, or a change to its observable pageStatus, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the instance lock, re-registers
 * the listener on the current field, and applies the result: status 17 drives contentLayout and
 * status 18 drives bottomBar, each through ImageBindingAdapter.toVisibility.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.ShareResourceFragment;

public class CloudShareBindingImpl extends ShareResourceFragmentBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Gives four layout view ids fixed slots 3 to 6 in the array that mapBindings fills; slots
        // 0 to 2, read in the constructor, are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_tab, 3);
        sViewsWithIds.put(R.id.tabs_cloud, 4);
        sViewsWithIds.put(R.id.cloud_list, 5);
        sViewsWithIds.put(R.id.img_loading, 6);
    }
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit 0x1 marks a pageStatus change, 0x4 a new fragment and 0x8 a full invalidation; the
     * all-ones start value is replaced by 8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CloudShareBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CloudShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // One local field gives observer slot 0, which executeBindings points at the fragment's
        // pageStatus.
        super(bindingComponent, root, 1
                , (com.jalrovik.base.uikit.xlistview.XListView) bindings[5]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[1]
                , (com.google.android.material.tabs.TabLayout) bindings[4]
        );
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomBar.setTag(null);
        setRootTag(root);
        // Forces a first pass even with no fragment set; the status then unboxes to 0 and both
        // views get toVisibility(false).
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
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
        if (7 == variableId) {
            setViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setFragment((com.valvirex.android.cloud.fragment.ShareResourceFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ViewModel) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setFragment(@androidx.annotation.Nullable ShareResourceFragment Fragment) {
        this.mFragment = Fragment;
        // Bit 0x4 lies inside the 0xd mask, so the next pass fetches pageStatus from the new
        // fragment.
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> PageStatus, int fieldId) {
        // Only a whole-object notification marks the status dirty; any other field id returns
        // false and schedules nothing.
        if (fieldId == com.valvirex.android.BR._all) {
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
        // Copying and zeroing the flags in one locked step means a change that lands during this
        // pass sets new bits for a later pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean pageStatusIs17 = false;
        ObservableField<Integer> PageStatus = null;
        com.valvirex.android.cloud.fragment.ShareResourceFragment fragment = mFragment;
        int pageStatusValue = 0;
        boolean pageStatusIs18 = false;

        // 0xd is 0x1 | 0x4 | 0x8. Example: after setFragment on a fresh binding the flags are 8 |
        // 4 = 12, and 12 & 13 = 12, so the status is read.
        if ((dirtyFlags & 0xdL) != 0) {
            if (fragment != null) {
                PageStatus = fragment.pageStatus;
            }
            // Moves observer slot 0 onto the current field, or off any old one when there is no
            // fragment, so later status changes reach onFieldChange.
            updateRegistration(0, PageStatus);

            // A missing fragment or null value unboxes to 0, which matches neither code. Example:
            // status 18 gives pageStatusIs17 false and pageStatusIs18 true, so only bottomBar gets
            // toVisibility(true).
            pageStatusValue = ViewDataBinding.safeUnbox(PageStatus != null ? PageStatus.get() : null);
            pageStatusIs17 = pageStatusValue == 17;
            pageStatusIs18 = pageStatusValue == 18;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(pageStatusIs17));
            this.bottomBar.setVisibility(ImageBindingAdapter.toVisibility(pageStatusIs18));
        }
    }
}
