/*
 * Ties the visibility of a search screen's result list and empty layout to the activity's
 * pageState field. Assigning the activity, or a change to that observable, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings takes and clears the bits under the lock and
 * re-registers on the field. It then passes status 19 to resultList and status 18 to emptyLayout
 * through ImageBindingAdapter.toVisibility.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.activity.CMRSearchActivity;

public class CmrSearchBindingImpl extends CmrSearchActivityBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slots 3 to 6 of the mapped array hold views found by id; the constructor also reads
        // slots 0 to 2, which this map does not supply.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_layout, 3);
        sViewsWithIds.put(R.id.cmr_search_et, 4);
        sViewsWithIds.put(R.id.clear_search_text, 5);
        sViewsWithIds.put(R.id.txt_cancel, 6);
    }
    @androidx.annotation.NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bit meanings: 0x1 pageState changed, 0x4 activity assigned, 0x8 everything invalid; the
     * constructor's invalidateAll sets exactly 8.
     */
    private long mDirtyFlags = -1L;

    public CmrSearchBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CmrSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which holds the activity's pageState
        // once bound.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[5]
                , (android.widget.EditText) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[6]
        );
        this.resultList.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Earlier bits are overwritten, yet 8 alone passes the 0xd test, so a full pass still
            // follows.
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
        // Id 7 goes to the view model and id 2 to the activity; any other id returns false,
        // marking the variable as unknown to this binding.
        if (7 == variableId) {
            setViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setActivity((com.valvirex.android.contact.activity.CMRSearchActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ViewModel) {
        // Kept without setting a dirty bit or requesting a rebind; nothing in executeBindings
        // reads it.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setActivity(@androidx.annotation.Nullable CMRSearchActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        // Notifies callbacks on this binding of property 2 before queuing the rebind that applies
        // the new activity's state.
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
        // Reacts only to BR._all; other field ids leave the flags unchanged and report no change.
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
        // The snapshot and the reset happen together under the lock, so bits set by a concurrent
        // setter or field change survive for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean pageStateIs19 = false;
        com.valvirex.android.contact.activity.CMRSearchActivity activity = mActivity;
        int pageStateValue = 0;
        ObservableField<Integer> PageStatus = null;
        boolean pageStateIs18 = false;

        // Example: a pageState change alone leaves the flags at 0x1, and 1 & 0xd = 1, so the value
        // is re-read and both views are updated.
        if ((dirtyFlags & 0xdL) != 0) {
            if (activity != null) {
                PageStatus = activity.pageState;
            }
            // Keeps slot 0 subscribed to whichever field the current activity exposes; with no
            // activity the slot is left without a field.
            updateRegistration(0, PageStatus);

            // A null activity or null value yields 0, so both flags are false. With pageState 19,
            // resultList gets toVisibility(true) and emptyLayout gets toVisibility(false).
            pageStateValue = ViewDataBinding.safeUnbox(PageStatus != null ? PageStatus.get() : null);
            pageStateIs19 = pageStateValue == 19;
            pageStateIs18 = pageStateValue == 18;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.resultList.setVisibility(ImageBindingAdapter.toVisibility(pageStateIs19));
            this.emptyLayout.setVisibility(ImageBindingAdapter.toVisibility(pageStateIs18));
        }
    }
}
