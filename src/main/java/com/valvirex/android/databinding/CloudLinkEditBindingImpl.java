/*
 * Binds a form layout whose only bound expression is the visibility of the status layout.
 * mapBindings places 12 id-listed views at slots 2 to 13 and the tagged status layout at slot 1.
 * Of the two variables, only fragment is read. executeBindings pulls fragment.pageStatus,
 * registers it as observed slot 0 and shows statusLayout when it holds 17. A later change to that
 * field sets bit 0, so the next pass checks it again.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.CreateResourceFragment;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class CloudLinkEditBindingImpl extends CreateCloudLinkBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_link_name, 2);
        sViewsWithIds.put(R.id.ed_link_name, 3);
        sViewsWithIds.put(R.id.ll_link_url, 4);
        sViewsWithIds.put(R.id.ed_link_url, 5);
        sViewsWithIds.put(R.id.ic_scan, 6);
        sViewsWithIds.put(R.id.ed_company, 7);
        sViewsWithIds.put(R.id.ed_owner, 8);
        sViewsWithIds.put(R.id.ed_phone, 9);
        sViewsWithIds.put(R.id.ed_decs, 10);
        sViewsWithIds.put(R.id.btn_cloud_save, 11);
        sViewsWithIds.put(R.id.btn_cloud_save_2, 12);
        sViewsWithIds.put(R.id.img_loading, 13);
    }
    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mboundView0;
    // flag 0 (0x1L): fragment.pageStatus, flag 2 (0x4L): fragment, flag 3 (0x8L): invalidate all
    private long mDirtyFlags = -1L;
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable id 7 is the presenter and 2 the fragment; any other id returns false, telling
        // the caller this layout has no such variable.
        switch(variableId) {
            case 7 :
            setPresenter((StatusCodes) variable);
            break;
            case 2 :
            setFragment((CreateResourceFragment) variable);
            break;
            default:
            return false;
        }
        return true;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0b1000L;
        }
        requestRebind();
    }

    public CloudLinkEditBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CloudLinkEditBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // Slot 1 has no entry in sViewsWithIds, so mapBindings reaches it by its binding tag, and
        // that tag is cleared below as with the root. localFieldCount 1 matches the single
        // observed slot used for pageStatus.
        super(bindingComponent, root, 1
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (CustomDeleteEditText) bindings[7]
            , (CustomDeleteEditText) bindings[10]
            , (CustomDeleteEditText) bindings[3]
            , (CustomDeleteEditText) bindings[5]
            , (CustomDeleteEditText) bindings[8]
            , (CustomDeleteEditText) bindings[9]
            , (TextView) bindings[6]
            , (ProgressBar) bindings[13]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (RelativeLayout) bindings[1]
        );
        this.statusLayout.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public void setPresenter(@androidx.annotation.Nullable StatusCodes Presenter) {
        // The presenter is only stored: it sets no dirty bit and schedules no rebind, because no
        // expression here reads it.
        this.mPresenter = Presenter;
    }
    @Override
    public void setFragment(@androidx.annotation.Nullable CreateResourceFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 2 falls inside the 0xd mask of executeBindings, so a new fragment, even null,
            // makes the next pass read pageStatus again.
            mDirtyFlags |= 0b100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CreateResourceFragment fragment = mFragment;
        boolean statusLayoutVisible = false;
        // 0xd covers bits 0, 2 and 3: a pageStatus change (0x1), a new fragment (0x4) or
        // invalidate all (0x8). Example: after setFragment the flags are 0x4, and 0x4 & 0xd = 4,
        // so the field is read again.
        long pageStatusDirty = dirtyFlags & 0xdL;
        if (pageStatusDirty != 0L) {
            // With no fragment the field is null; safeUnbox below then turns the missing value
            // into 0, which is not 17, so the status layout is hidden rather than an exception
            // thrown.
            ObservableField<Integer> presenterPageStatus = fragment != null ? fragment.pageStatus : null;
            // Passing null drops the listener on the old fragment's field, so a replaced fragment
            // no longer drives this view.
            updateRegistration(0, presenterPageStatus);
            // the status layout is shown only while the page status is 17
            if (ViewDataBinding.safeUnbox(presenterPageStatus != null ? presenterPageStatus.get() : null) == 17) {
                statusLayoutVisible = true;
            }
        }
        if (pageStatusDirty != 0L) {
            // Visibility is written only in a pass where one of those bits was set; otherwise the
            // view keeps whatever the last pass set.
            this.statusLayout.setVisibility(ImageBindingAdapter.toVisibility(statusLayoutVisible));
        }
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePageStatus(
        ObservableField<Integer> object
        , int fieldId
    ) {
        // Only field id 0 on the page status field sets bit 0 and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0b1L;
            }
            return true;
        }
        return false;
    }
}
