package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

/**
 * Shows one of three areas depending on ContactSearchFragment.searchState. Bits: 0x1 means
 * searchState changed, 0x4 means the fragment was replaced and 0x8 means a full rebind. The 0xd
 * mask covers exactly these three.
 */
public class ContactSearchBindingImpl extends FragmentContactSearchBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 8 are plain lookups. Slots 0 to 3 are the root, resultList, searchBar and
        // historyLayout, which take bindings, so 9 slots in all.
        sViewsWithIds.put(R.id.search_layout, 4);
        sViewsWithIds.put(R.id.text_search_keyword, 5);
        sViewsWithIds.put(R.id.clear_search_text, 6);
        sViewsWithIds.put(R.id.txt_cancel, 7);
        sViewsWithIds.put(R.id.img_loading, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ContactSearchBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContactSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: searchState, registered at local id 0.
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
        this.resultList.setTag(null);
        this.searchBar.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.historyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is filter and id 2 is contactInfo. Any other id returns false.
        if (7 == variableId) {
            setFilter((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
        }
        else if (2 == variableId) {
            setContactInfo((com.valvirex.android.contact.fragment.ContactSearchFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Filter) {
        this.filter = Filter;
    }

    @Override
    public void setContactInfo(@androidx.annotation.Nullable com.valvirex.android.contact.fragment.ContactSearchFragment ContactInfo) {
        this.contactInfo = ContactInfo;
        synchronized(this) {
            // 0x4 lies inside the 0xd mask, so a new fragment re-reads searchState and
            // re-registers it.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSearchStateChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onSearchStateChanged(ObservableField<java.lang.Integer> SearchState, int fieldId) {
        switch (fieldId) {
            // ObservableField reports set() with fieldId 0, so only that sets the bit.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears under the lock so that a state change during the pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int searchState = 0;
        boolean searchStateBarJavaLangIntegerSearchStateBarInt19 = false;
        boolean searchStateBarJavaLangIntegerSearchStateBarInt17 = false;
        boolean searchStateBarJavaLangIntegerSearchStateBarInt18 = false;
        com.valvirex.android.contact.fragment.ContactSearchFragment contactInfo = this.contactInfo;
        java.lang.Integer searchStateBarJavaLangIntegerSearchState = null;
        androidx.databinding.ObservableField<java.lang.Integer> searchStateBar = null;

        if ((dirtyFlags & 0xdL) != 0) {



                if (contactInfo != null) {
                    // read contactInfo.searchState
                    searchStateBar = contactInfo.searchState;
                }
                // Registered on every pass, even with null, so the listener follows the current
                // fragment's field.
                updateRegistration(0, searchStateBar);

                if (searchStateBar != null) {
                    // read contactInfo.searchState.get()
                    searchStateBarJavaLangIntegerSearchState = searchStateBar.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(contactInfo.searchState.get())
                searchState = androidx.databinding.ViewDataBinding.safeUnbox(searchStateBarJavaLangIntegerSearchState);


                // read (androidx.databinding.ViewDataBinding.safeUnbox(contactInfo.searchState.get())) == (19)
                searchStateBarJavaLangIntegerSearchStateBarInt19 = (searchState) == (19);


                // read (androidx.databinding.ViewDataBinding.safeUnbox(contactInfo.searchState.get())) == (17)
                searchStateBarJavaLangIntegerSearchStateBarInt17 = (searchState) == (17);


                // read (androidx.databinding.ViewDataBinding.safeUnbox(contactInfo.searchState.get())) == (18)
                searchStateBarJavaLangIntegerSearchStateBarInt18 = (searchState) == (18);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // resultList follows state 19, searchBar state 17 and historyLayout state 18.
            this.resultList.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(searchStateBarJavaLangIntegerSearchStateBarInt19));
            this.searchBar.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(searchStateBarJavaLangIntegerSearchStateBarInt17));
            this.historyLayout.setVisibility(com.valvirex.android.binding.adapter.ImageBindingAdapter.toVisibility(searchStateBarJavaLangIntegerSearchStateBarInt18));
        }
    }
    // dirty flag
    private  long dirtyFlags = -1L;
}
