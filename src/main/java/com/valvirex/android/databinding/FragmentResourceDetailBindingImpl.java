/*
 * Binds the cloud-resource detail layout by turning 29 views into typed fields of the parent
 * class. One of them, timeLayout, has its visibility set from the fragment's pageStatus.
 * setFragment, or a change to pageStatus, sets a dirty bit and requests a rebind. executeBindings
 * then takes a snapshot of the bits, registers the pageStatus listener again, and updates
 * timeLayout. The view model passed through setViewModel is stored but read by no expression here,
 * so it never triggers a pass.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * Shows or hides timeLayout depending on whether Fragment.pageStatus equals 17. The
 * ObservableField is tracked, so setting a new value on it triggers a rebind.
 */
public class FragmentResourceDetailBindingImpl extends FragmentCloudDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is absent because timeLayout carries a bound expression and is located by
        // its binding tag rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 29 are filled by id; slot 0 is the root.
        sViewsWithIds.put(R.id.detail_layout, 2);
        sViewsWithIds.put(R.id.head_img, 3);
        sViewsWithIds.put(R.id.tv_resource_name, 4);
        sViewsWithIds.put(R.id.tv_create_time, 5);
        sViewsWithIds.put(R.id.ll_link_url, 6);
        sViewsWithIds.put(R.id.tv_link_url, 7);
        sViewsWithIds.put(R.id.btn_copylink, 8);
        sViewsWithIds.put(R.id.ll_share_company, 9);
        sViewsWithIds.put(R.id.tv_company, 10);
        sViewsWithIds.put(R.id.ll_owner, 11);
        sViewsWithIds.put(R.id.tv_owner, 12);
        sViewsWithIds.put(R.id.ll_phone, 13);
        sViewsWithIds.put(R.id.tv_phone, 14);
        sViewsWithIds.put(R.id.ll_remark, 15);
        sViewsWithIds.put(R.id.tv_remarks, 16);
        sViewsWithIds.put(R.id.fl_input, 17);
        sViewsWithIds.put(R.id.iv_edit, 18);
        sViewsWithIds.put(R.id.input_iv, 19);
        sViewsWithIds.put(R.id.ll_submit_line, 20);
        sViewsWithIds.put(R.id.ll_submit_title, 21);
        sViewsWithIds.put(R.id.ll_submit_state, 22);
        sViewsWithIds.put(R.id.tv_submit_state, 23);
        sViewsWithIds.put(R.id.tv_submit_state_dec, 24);
        sViewsWithIds.put(R.id.btn_cloud_save_2, 25);
        sViewsWithIds.put(R.id.img_loading, 26);
        sViewsWithIds.put(R.id.error_layout, 27);
        sViewsWithIds.put(R.id.img_error, 28);
        sViewsWithIds.put(R.id.tv_record_state, 29);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentResourceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 30 slots: the root in 0, timeLayout in 1, and the 28 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentResourceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not slot order; timeLayout is the
        // RelativeLayout from slot 1. The 1 is the number of observables registered, which is
        // pageStatus in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[17]
            , (com.jalrovik.base.uikit.roundedview.RoundedImageView) bindings[3]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ProgressBar) bindings[26]
            , (com.jalrovik.base.uikit.inputview.InputView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[20]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            );
        // This removes the binding tag mapBindings used to find timeLayout, then does the same for
        // the root before attaching this binding to it.
        this.timeLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidateAll bit and schedules the first pass, which reads pageStatus and
        // registers its listener.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 takes the fragment and id 7 the view model; any other id returns false.
        if (2 == variableId) {
            setFragment((com.valvirex.android.cloud.fragment.ResourceDetailFragment) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> pageStatus, int fieldId) {
        // fieldId 0 arrives when set replaces the ObservableField's whole value. Returning true
        // makes the base class request a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable com.valvirex.android.cloud.fragment.ResourceDetailFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x2 is part of the 0xb mask, so replacing the fragment makes the next pass read
            // pageStatus from the new one.
            mDirtyFlags |= 0x2L;
        }
        // Property 2 is announced to listeners of this binding before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ViewModel) {
        // This only stores the view model: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a pageStatus change during the pass is
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> PageStatus = null;
        com.valvirex.android.cloud.fragment.ResourceDetailFragment Fragment = mFragment;
        int fragmentPageStatus = 0;
        java.lang.Integer javaLangIntegerPageStatus = null;
        boolean viewGONEPageStatus17ViewVISIBLEPageStatus17 = false;

        // 0xb covers bits 0x1, 0x2 and 0x8: pageStatus changed, fragment set, or invalidateAll.
        // The initial all-ones value also matches.
        if ((dirtyFlags & 0xbL) != 0) {


                if (Fragment != null) {
                    // read Fragment.pageStatus
                    PageStatus = Fragment.pageStatus;
                }
                // This registers the listener on the current fragment's field and drops any
                // earlier one. With a null fragment, PageStatus is null and the slot is left
                // empty.
                updateRegistration(0, PageStatus);


                // A null field or value leaves javaLangIntegerPageStatus null, which safeUnbox
                // turns into 0. In that case timeLayout gets toVisibility(false).
                if (PageStatus != null) {
                    // read Fragment.pageStatus.get()
                    javaLangIntegerPageStatus = PageStatus.get();
                }


                // read safeUnbox(Fragment.pageStatus.get())
                fragmentPageStatus = ViewDataBinding.safeUnbox(javaLangIntegerPageStatus);


                // read (safeUnbox(Fragment.pageStatus.get())) == (17)
                viewGONEPageStatus17ViewVISIBLEPageStatus17 = (fragmentPageStatus) == (17);
        }
        // For example, setting pageStatus to 17 sets bit 0x1 through onChangePageStatus. The next
        // pass computes true and timeLayout receives toVisibility(true); a later set to 5 computes
        // false.
        if ((dirtyFlags & 0xbL) != 0) {

            this.timeLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(viewGONEPageStatus17ViewVISIBLEPageStatus17));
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
                // This replaces the bits rather than adding to them. Nothing pending is lost,
                // because 0x8 alone matches the 0xb mask.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered, so any other slot returns false.
                return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) observable, fieldId);
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Fragment.pageStatus
        flag 1 (0x2L): Fragment
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
