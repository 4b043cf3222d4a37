/*
 * Drives the group-resource screen's visibility from the fragment's pageStatus observable.
 * setFragment sets a dirty bit and requests a rebind. executeBindings then reads pageStatus,
 * registers a listener on it in slot 0, and sets the visibility of two panels. Later changes to
 * pageStatus come back through onFieldChange to onChangePageStatus, which sets bit 0x1 so the next
 * pass reads the value again. The presenter is only stored and has no effect on the views.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class FragmentGroupResourceBindingImpl extends FragmentGroupResourceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids start at slot 3 because slots 1 and 2 hold contentLayout and emptyResourceLayout.
        // Those two carry bound visibility and are found by binding tag rather than id. Slot 0 is
        // the root.
        sViewsWithIds.put(R.id.line_bg, 3);
        sViewsWithIds.put(R.id.tabs_cloud, 4);
        sViewsWithIds.put(R.id.device_line, 5);
        sViewsWithIds.put(R.id.cloud_list, 6);
        sViewsWithIds.put(R.id.img_loading, 7);
        sViewsWithIds.put(R.id.btn_cloud_fab, 8);
        sViewsWithIds.put(R.id.rl_no_resource_tip, 9);
        sViewsWithIds.put(R.id.blue_triangle, 10);
        sViewsWithIds.put(R.id.tv_no_resource, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentGroupResourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 12 slots: the root plus 11 views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentGroupResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observables watched, which is pageStatus in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageButton) bindings[8]
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        // These lines clear the binding tags on the three tag-located views after mapBindings has
        // used them.
        this.emptyResourceLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 takes the presenter and id 2 takes the fragment; any other id returns false.
        if (7 == variableId) {
            setPresenter((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setFragment((com.valvirex.android.cloud.fragment.GroupResourcesFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> pageStatus, int fieldId) {
        // fieldId 0 is what the ObservableField reports when set replaces its whole value.
        // Returning true lets the base class request a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(@Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Presenter) {
        // This only stores the presenter: no dirty bit is set and no rebind is requested, because
        // no expression reads it.
        this.presenter = Presenter;
    }
    @Override
    public void setFragment(@Nullable com.valvirex.android.cloud.fragment.GroupResourcesFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x4 is part of the 0xd mask below, so a new fragment makes the next pass read
            // its pageStatus.
            mDirtyFlags |= 0x4L;
        }
        // Property 2 is the id setVariable maps to the fragment, so listeners on this binding are
        // told of the change.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> PageStatus = null;
        java.lang.Integer javaLangIntegerPageStatus = null;
        com.valvirex.android.cloud.fragment.GroupResourcesFragment Fragment = fragment;
        int fragmentPageStatus = 0;
        boolean viewGONEPageStatus18ViewVISIBLEPageStatus18 = false;
        boolean viewGONEPageStatus17ViewVISIBLEPageStatus17 = false;

        // 0xd covers bits 0x1, 0x4 and 0x8: pageStatus changed, fragment replaced, or
        // invalidateAll. The initial all-ones value also matches.
        if ((dirtyFlags & 0xdL) != 0) {


                if (Fragment != null) {
                    // read Fragment.pageStatus
                    PageStatus = Fragment.pageStatus;
                }
                // This moves the slot-0 listener to the current ObservableField and drops the one
                // on any earlier fragment's field. A null fragment leaves nothing registered.
                updateRegistration(0, PageStatus);


                // A null field or value leaves javaLangIntegerPageStatus null, which safeUnbox
                // turns into 0. So a missing fragment or an unset status matches neither 17 nor
                // 18.
                if (PageStatus != null) {
                    // read Fragment.pageStatus.get()
                    javaLangIntegerPageStatus = PageStatus.get();
                }


                // read safeUnbox(Fragment.pageStatus.get())
                fragmentPageStatus = ViewDataBinding.safeUnbox(javaLangIntegerPageStatus);


                // read (safeUnbox(Fragment.pageStatus.get())) == (17)
                viewGONEPageStatus17ViewVISIBLEPageStatus17 = (fragmentPageStatus) == (17);
                // read (safeUnbox(Fragment.pageStatus.get())) == (18)
                viewGONEPageStatus18ViewVISIBLEPageStatus18 = (fragmentPageStatus) == (18);
        }
        // For example, pageStatus 17 gives emptyResourceLayout toVisibility(true) and
        // contentLayout toVisibility(false), and 18 swaps them. 0 or any other value passes false
        // to both, and both can never be true together.
        if ((dirtyFlags & 0xdL) != 0) {

            this.emptyResourceLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(viewGONEPageStatus17ViewVISIBLEPageStatus17));
            this.contentLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(viewGONEPageStatus18ViewVISIBLEPageStatus18));
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start with all bits set, so this stays true until the first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidateAll bit. It is included in the 0xd mask, so a full
                // invalidation evaluates pageStatus again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot returns false.
                return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) observable, fieldId);
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Fragment.pageStatus
        flag 2 (0x4L): Fragment
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
