/*
 * Drives the visibility of three views of a contact list screen from a single integer status held
 * in the presenter's viewState field. setPresenter stores the presenter, marks bit 4 dirty and
 * requests a rebind. executeBindings then reads presenter.viewState, registers it as observed
 * local field 0, and turns its value into three visibility flags. Later changes to that field come
 * back through onFieldChange and onStatusChanged, which mark bit 1 so that the next pass reads the
 * new value. Every read and write of mDirtyFlags happens under the instance lock.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class ContactSearchHistoryBinding extends FragmentContactListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no binding expressions; the numbers are their slots in the array
        // mapBindings fills, after slots 0 to 3, which hold the root and the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hsv, 4);
        sViewsWithIds.put(R.id.horizontal_view, 5);
        sViewsWithIds.put(R.id.img_loading, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first
     * executeBindings pass.
     */
    private long mDirtyFlags = -1L;

    public ContactSearchHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The array is sized at 7, so indices 0 to 6 cover the root, the three bound views and the
        // three entries of sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 goes to setViewModel and id 2 to setPresenter. Any other id leaves state unchanged
        // and returns false, telling the caller that the variable does not belong to this binding.
        if (7 == variableId) {
            setViewModel((StatusCodes) variable);
        }
        else if (2 == variableId) {
            setPresenter((ContactListFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is one of the bits in the 0xd mask of executeBindings, so a full invalidation
            // recomputes all three visibilities.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    private ContactSearchHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (XListView) bindings[1]
            , (LinearLayout) bindings[5]
            , (HorizontalScrollView) bindings[4]
            , (ProgressBar) bindings[6]
            , (RelativeLayout) bindings[3]
            , (LinearLayout) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views, before setRootTag records
        // this binding on the root.
        this.contactListView.setTag(null);
        this.rlEmpty.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.llRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable StatusCodes ViewModel) {
        // Only stores the value: it sets no dirty bit and requests no rebind, so the visibilities
        // change only through the presenter or its status field.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setPresenter(@Nullable ContactListFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        // Property id 2 is the same id that setVariable routes to setPresenter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStatusChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onStatusChanged(ObservableField<Integer> ViewModelStatus, int fieldId) {
        // Only a whole-object notification with fieldId BR._all marks bit 1; any other field id
        // returns false and schedules nothing.
        if (fieldId == com.valvirex.android.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes a snapshot and clears under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        ObservableField<Integer> viewModelStatus = null;
        boolean viewModelStatusSearchVisiable = false;
        int viewModelStatusGetValueCode = 0;
        boolean viewModelStatusGetValueSearchHistory = false;
        ContactListFragment presenter = mPresenter;
        boolean viewModelStatusGetValueEmptyResult = false;

        // The mask 0xd is 8|4|1, so invalidateAll, a new presenter or a status change triggers the
        // recompute; bit 2 on its own does not.
        if ((dirtyFlags & 0xdL) != 0) {
            if (presenter != null) {
                viewModelStatus = presenter.viewState;
            }
            // Registration runs even when viewModelStatus is null, which drops any observer left
            // on a previous presenter's field. The single local field given to the constructor is
            // this slot 0.
            updateRegistration(0, viewModelStatus);
            Integer viewModelStatusGet = null;


            if (viewModelStatus != null) {
                viewModelStatusGet = viewModelStatus.get();
            }
            // A null presenter, a null viewState or a null value all unbox to 0, so none of the
            // three comparisons below holds and every view receives the false visibility. For
            // example, status 17 passes true only for rlEmpty, and false for contactListView and
            // llRoot.
            viewModelStatusGetValueCode = safeUnbox(viewModelStatusGet);

            // each view is shown only for its own status code
            viewModelStatusGetValueSearchHistory = viewModelStatusGetValueCode == 19;
            viewModelStatusGetValueEmptyResult = viewModelStatusGetValueCode == 17;
            viewModelStatusSearchVisiable = viewModelStatusGetValueCode == 18;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.contactListView.setVisibility(ImageBindingAdapter.toVisibility(viewModelStatusGetValueSearchHistory));
            this.rlEmpty.setVisibility(ImageBindingAdapter.toVisibility(viewModelStatusGetValueEmptyResult));
            this.llRoot.setVisibility(ImageBindingAdapter.toVisibility(viewModelStatusSearchVisiable));
        }
    }
}
