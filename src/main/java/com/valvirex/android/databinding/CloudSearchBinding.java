/*
 * Binds a RelativeLayout-rooted fragment layout to a CloudSearchFragment and drives three views
 * from the integer in the fragment's pageStatus field. A value of 19 shows listView, 17
 * emptyLayout and 18 historyLayout; any other value passes false for all three. Setting the
 * fragment, or a change in pageStatus, marks a dirty bit and requests a rebind. executeBindings
 * then re-reads the field, re-registers its slot 0 listener and writes all three visibilities
 * together.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.CloudSearchFragment;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class CloudSearchBinding extends FragmentCloudSearchBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    private final RelativeLayout mRootLayout;

    /**
     * Bits: 0x1 pageStatus, 0x4 fragment, 0x8 full invalidate; the mask 0xd below is their union.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Views found by id go into slots 4 to 8; slots 1 to 3 are filled from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvirex.android.R.id.search_layout, 4);
        sViewsWithIds.put(com.valvirex.android.R.id.text_search_keyword, 5);
        sViewsWithIds.put(com.valvirex.android.R.id.clear_search_text, 6);
        sViewsWithIds.put(com.valvirex.android.R.id.txt_cancel, 7);
        sViewsWithIds.put(com.valvirex.android.R.id.img_loading, 8);
    }

    public CloudSearchBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * An id other than 2 or 7 returns false; a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setFragment((CloudSearchFragment) variable);
        }
        else if (7 == variableId) {
            setViewModel((StatusCodes) variable);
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
    /**
     * Only the whole-field notice (fieldId 0) marks bit 0x1.
     */
    private boolean onChangePageStatus(ObservableField<Integer> PageStatus, int fieldId) {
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
        // Example: after setFragment the flags are 0x4, and 0x4 & 0xd is non-zero. A fragment
        // whose pageStatus holds 17 then gives emptyLayout toVisibility(true) and the other two
        // toVisibility(false).
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> fragmentPageStatus = null;
        com.valvirex.android.cloud.fragment.CloudSearchFragment fragment = this.fragment;
        int fragmentPageStatusGet = 0;
        boolean fragmentPageStatusValue19 = false;
        boolean fragmentPageStatusValue18 = false;
        boolean fragmentPageStatusValue17 = false;

        if ((dirtyFlags & 0xdL) != 0) {

                // With a null fragment or null value the status unboxes to 0, which matches none
                // of 17, 18 or 19, and the old slot 0 listener is removed.
                if (fragment != null) {
                    // read fragment.pageStatus
                    fragmentPageStatus = fragment.pageStatus;
                }
                updateRegistration(0, fragmentPageStatus);

                // read fragment.pageStatus.get()
                fragmentPageStatusGet = ViewDataBinding.safeUnbox(fragmentPageStatus != null ? fragmentPageStatus.get() : null);

                fragmentPageStatusValue19 = fragmentPageStatusGet == 19;
                fragmentPageStatusValue17 = fragmentPageStatusGet == 17;
                fragmentPageStatusValue18 = fragmentPageStatusGet == 18;
        }

        // Uses the same mask as the read block, so the three views are always written from freshly
        // read values.
        if ((dirtyFlags & 0xdL) != 0) {
                this.listView.setVisibility(ImageBindingAdapter.toVisibility(fragmentPageStatusValue19));
                this.emptyLayout.setVisibility(ImageBindingAdapter.toVisibility(fragmentPageStatusValue17));
                this.historyLayout.setVisibility(ImageBindingAdapter.toVisibility(fragmentPageStatusValue18));
        }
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

    /**
     * Bit 0x8 is in the 0xd mask, so the next pass re-reads pageStatus and rewrites all three
     * views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * The local field count 1 reserves slot 0 for pageStatus. Slot 0 of the bindings array is the
     * root RelativeLayout, and the ImageView, ProgressBar and other id-mapped views come from
     * slots 4 to 8.
     */
    private CloudSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (com.jalrovik.base.uikit.xlistview.XListView) bindings[1]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.listView.setTag(null);
        this.emptyLayout.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.historyLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stored without a dirty bit or rebind; executeBindings never reads viewModel.
     */
    @Override
    public void setViewModel(@androidx.annotation.Nullable StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }
    /**
     * Marks bit 0x4, so the next pass reads pageStatus from the new fragment and moves the slot 0
     * listener to it.
     */
    @Override
    public void setFragment(@androidx.annotation.Nullable CloudSearchFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

}
