/*
 * Shows or hides the link-name row of the cloud-resource edit screen according to one
 * ObservableField, pageStatus, read from the EditCloudResourceFragment variable. setFragment, or a
 * change in pageStatus, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes
 * and clears the bits, re-registers the listener on the current pageStatus field, and sets the
 * row's visibility. setCloudInfo stores its value but sets no bit and requests no rebind, so it
 * has no effect on the views here.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.EditCloudResourceFragment;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class FragmentEditCloudResourceBinding extends FragmentEditCloudLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ID-mapped views take binding slots 2 to 11. Slot 0 is the root RelativeLayout and
        // slot 1 is the remaining tagged view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_link_name, 2);
        sViewsWithIds.put(R.id.ed_link_name, 3);
        sViewsWithIds.put(R.id.tv_link_url, 4);
        sViewsWithIds.put(R.id.ed_company, 5);
        sViewsWithIds.put(R.id.ed_owner, 6);
        sViewsWithIds.put(R.id.ed_phone, 7);
        sViewsWithIds.put(R.id.ed_decs, 8);
        sViewsWithIds.put(R.id.btn_cloud_save, 9);
        sViewsWithIds.put(R.id.btn_cloud_save_2, 10);
        sViewsWithIds.put(R.id.img_loading, 11);
    }

    // change flags: 0x1 fragment.pageStatus, 0x4 fragment, 0x8 invalidateAll
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentEditCloudResourceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the slot array, covering slots 0 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentEditCloudResourceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed-field slot, used for pageStatus. The casts pass slots to
        // the parent constructor by position, so they must agree with sViewsWithIds.
        super(bindingComponent, root, 1
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (CustomDeleteEditText) bindings[5]
            , (CustomDeleteEditText) bindings[8]
            , (CustomDeleteEditText) bindings[3]
            , (CustomDeleteEditText) bindings[6]
            , (CustomDeleteEditText) bindings[7]
            , (ProgressBar) bindings[11]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[4]
            );
        // Clears the layout tag used to locate this view during mapBindings.
        this.llLinkName.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the root view as owned by this binding so bind can find it later.
        setRootTag(root);
        // Schedules a first full pass, so the row's visibility is set even before any field
        // changes.
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the slot passed to updateRegistration for pageStatus. Any other slot returns
        // false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePageStatus((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageStatus(ObservableField<Integer> pageStatus, int fieldId) {
        switch (fieldId) {
            // fieldId 0 stands for any property change
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setCloudInfo(@Nullable StatusCodes cloudInfo) {
        // Only stores the value. Because no bit is set and no rebind is requested, a new cloudInfo
        // causes no pass by itself.
        this.cloudInfo = cloudInfo;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setFragment(@Nullable EditCloudResourceFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // Bit 0x4 is inside mask 0xd, so the next pass reads pageStatus from the new fragment.
            dirtyFlags |= 0x4L;
        }
        // 2 is the fragment variable ID used in setVariable, and notifying it tells property
        // observers that the variable changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable IDs return false without touching any state.
        boolean variableSet = true;
        // variable ids: 7 cloudInfo, 2 fragment
        if (7 == variableId) {
            setCloudInfo((StatusCodes) variable);
        }
        else if (2 == variableId) {
            setFragment((EditCloudResourceFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value rather than OR-ing it; 0x8 is inside mask 0xd, so the next
                // pass still re-reads pageStatus.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a pageStatus change during this
            // pass schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            EditCloudResourceFragment fragment = this.fragment;
            boolean fragmentPageStatusInt17 = false;
            java.lang.Integer pageStatusGet = null;
            ObservableField<Integer> pageStatus = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd combines pageStatus 0x1, fragment 0x4 and full refresh 0x8.
                if ((dirtyFlags & 0xdL) != 0) {
                        if(fragment != null) {
                            // read fragment.pageStatus
                            pageStatus = fragment.pageStatus;
                        }
                        // Moves slot 0's listener to the current pageStatus field, or drops it
                        // when the fragment or field is null.
                        updateRegistration(0, pageStatus);


                        if (pageStatus != null) {
                            // read fragment.pageStatus.get()
                            pageStatusGet = pageStatus.get();
                        }
                        // safeUnbox turns null into 0, so a missing fragment or field gives false.
                        // For example, pageStatus 17 gives true, and any other value gives false.
                        fragmentPageStatusInt17 = ViewDataBinding.safeUnbox(pageStatusGet) == 17;
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // Guarded by the same 0xd mask as the read, so the computed flag is never skipped when
            // it has changed.
            this.llLinkName.setVisibility(ImageBindingAdapter.toVisibility(fragmentPageStatusInt17));
        }
    }
}
