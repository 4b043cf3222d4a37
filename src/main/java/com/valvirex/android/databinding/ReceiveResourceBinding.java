/*
 * Binds the receive-resource fragment layout, showing one of two layouts depending on the
 * fragment's observable page status. setFragment and invalidateAll set a dirty bit and schedule a
 * rebind, and a later set() on fragment.pageStatus arrives through onFieldChange as field 0.
 * executeBindings re-registers that field, unboxes the status and compares it with the fixed
 * values 17 and 18. The results set the visibility of bottomLayout and contentLayout.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.BR;
import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.ReceiveResourceFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class ReceiveResourceBinding extends FragmentReceiveResourceBinding  {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 3 to 6 come from ids and slots 0 to 2 are tagged views, for a bindings array of 7.
        sViewsWithIds.put(R.id.ll_tab, 3);
        sViewsWithIds.put(R.id.tabs_cloud, 4);
        sViewsWithIds.put(R.id.cloud_list, 5);
        sViewsWithIds.put(R.id.img_loading, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;

    public ReceiveResourceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ReceiveResourceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is watched: local id 0, for fragment.pageStatus.
        super(bindingComponent, root, 1
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[5]
            , (ProgressBar) bindings[6]
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (TabLayout) bindings[4]
            );
        this.bottomLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and is part of the 0xd mask, so the first pass runs
                // the status block.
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
        // Id 7 is cast to StatusCodes and id 2 to ReceiveResourceFragment. Other ids return false,
        // and a value of the wrong type fails the cast.
        if (7 == variableId) {
            setViewModel((StatusCodes) variable);
        }
        else if (2 == variableId) {
            setFragment((ReceiveResourceFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatus(ObservableField<Integer> object, int fieldId) {
        // Only BR._all, which ObservableField sends on set(), marks bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public void setFragment(@Nullable ReceiveResourceFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x4 marks a new fragment, so its status field is re-read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so changes made during binding set new
        // bits and get another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer fragmentPageStatusGet = null;
        boolean fragmentTypeIsPageContentStatus = false;
        com.valvirex.android.cloud.fragment.ReceiveResourceFragment fragment = this.fragment;
        boolean fragmentTypeIsPageEmptyStatus = false;
        ObservableField<java.lang.Integer> fragmentPageStatus = null;

        // 0xd combines the full rebind 0x8, the fragment 0x4 and the status 0x1.
        if ((dirtyFlags & 0xdL) != 0) {



                if (fragment != null) {
                    // read fragment.pageStatus
                    fragmentPageStatus = fragment.pageStatus;
                }
                // Registers the current field, or drops the old registration when it is null, so
                // status changes call onFieldChange with id 0.
                updateRegistration(0, fragmentPageStatus);


                if (fragmentPageStatus != null) {
                    // read fragment.pageStatus.get()
                    fragmentPageStatusGet = fragmentPageStatus.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.pageStatus.get())
                int fragmentPageStatusGetBoxed = safeUnbox(fragmentPageStatusGet);

                    // A null fragment or a null status unboxes to 0, which matches neither value,
                    // so false is passed for both layouts. A status of 18 gives contentLayout true
                    // and bottomLayout false, and 17 gives the reverse.
                    fragmentTypeIsPageEmptyStatus = (fragmentPageStatusGetBoxed) == (18);
                    fragmentTypeIsPageContentStatus = (fragmentPageStatusGetBoxed) == (17);
        }

        if ((dirtyFlags & 0xdL) != 0) {

                // Both visibilities come from one status read, so at most one of the two layouts
                // is given true.
                this.bottomLayout.setVisibility(ImageBindingAdapter.toVisibility(fragmentTypeIsPageContentStatus));
                this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(fragmentTypeIsPageEmptyStatus));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
