package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.guide.MainFragment;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class ContactListBinding2 extends FragmentMainBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 (rootLayout) is found by tag, not id, which is why it is missing here.
        sViewsWithIds.put(R.id.listView, 2);
        sViewsWithIds.put(R.id.img_loading, 3);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout4;

    private long mDirtyFlags = -1L;

    public ContactListBinding2(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 covers slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ContactListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (ListView) bindings[2]
                , (RelativeLayout) bindings[1]
        );
        // rootLayout is the superclass's slot 1 view, and rootLayout4 is the outer
        // ConstraintLayout in slot 0. Both tags are cleared after mapping.
        this.rootLayout.setTag(null);
        this.rootLayout4 = (ConstraintLayout) bindings[0];
        this.rootLayout4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4 (invalidate all), inside mask 0x19 = 0x1 | 0x8 | 0x10.
                mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        // Id 2 sets contactViewModel here, and notifyPropertyChanged(2) below reuses that id.
        if (3 == variableId) {
            setMainViewModel((HomeViewModel) variable);
        }
        else if (7 == variableId) {
            setAppViewModel((StatusCodes) variable);
        }
        else if (2 == variableId) {
            setContactViewModel((MainFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainViewModel(@androidx.annotation.Nullable HomeViewModel MainViewModel) {
        // Stored only. executeBindings never reads mainViewModel or appViewModel, so neither sets
        // a flag.
        this.mMainViewModel = MainViewModel;
    }
    @Override
    public void setAppViewModel(@androidx.annotation.Nullable StatusCodes AppViewModel) {
        this.mAppViewModel = AppViewModel;
    }
    @Override
    public void setContactViewModel(@androidx.annotation.Nullable MainFragment ContactViewModel) {
        this.mContactViewModel = ContactViewModel;
        synchronized(this) {
            // Flag 0x8 is inside mask 0x19, so the new object's pageStatus is read and
            // re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Integer> contactViewModelPageStatus = null;
        Integer pageStatusGet = null;
        boolean viewIsLoadingVisible = false;
        MainFragment contactViewModel = this.mContactViewModel;

        if ((dirtyFlags & 0x19L) != 0) {

                if (contactViewModel != null) {
                    // read contactViewModel.pageStatus
                    contactViewModelPageStatus = contactViewModel.pageStatus;
                }
            updateRegistration(0, contactViewModelPageStatus);

            if (contactViewModelPageStatus != null) {
                // read contactViewModel.pageStatus.get()
                pageStatusGet = contactViewModelPageStatus.get();
            }

                // read contactViewModel.pageStatus.get() == 17
                viewIsLoadingVisible = safeUnbox(pageStatusGet) == 17;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.rootLayout.setVisibility(ImageBindingAdapter.toVisibility(viewIsLoadingVisible));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemStatus((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemStatus(ObservableField<Integer> PageStatus, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Flag 0x1 falls in mask 0x19, so the next pass recomputes rootLayout's
                        // visibility.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): contactViewModel.pageStatus
        flag 3 (0x8L): contactViewModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
