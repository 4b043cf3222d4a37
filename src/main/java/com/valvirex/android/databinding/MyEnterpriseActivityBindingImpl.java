/*
 * Connects the activity_my_enterprise views to an EnterpriseViewModel so two TextViews follow its
 * name and short-name LiveData. The constructor maps the inflated tree into 32 slots, passes them
 * to the parent constructor, clears binding tags and marks everything dirty. Setting the view
 * model, or a change in either LiveData, sets bits in mDirtyFlags; executeBindings later takes and
 * clears those bits under the lock, re-reads only the LiveData whose bits are set, re-registers
 * observation and writes the text. setVariable lets callers set either variable by numeric id.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valvirex.android.R;

public class MyEnterpriseActivityBindingImpl extends MyEnterpriseActivityBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 31 of the bindings array; slots 0 to 2 are not listed, and the
     * constructor reads them as the root layout and the two name TextViews, then clears their
     * tags.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_back_close, 3);
        sViewsWithIds.put(R.id.tv_centet_title, 4);
        sViewsWithIds.put(R.id.rela_more, 5);
        sViewsWithIds.put(R.id.image_more, 6);
        sViewsWithIds.put(R.id.rela_name, 7);
        sViewsWithIds.put(R.id.tv_entprise_tip, 8);
        sViewsWithIds.put(R.id.tv_company_name, 9);
        sViewsWithIds.put(R.id.view_line, 10);
        sViewsWithIds.put(R.id.rela_cetifice, 11);
        sViewsWithIds.put(R.id.image_question_mark, 12);
        sViewsWithIds.put(R.id.tv_cetificate_tip, 13);
        sViewsWithIds.put(R.id.tv_certifice, 14);
        sViewsWithIds.put(R.id.tv_has_verified, 15);
        sViewsWithIds.put(R.id.image_alter_enterprise, 16);
        sViewsWithIds.put(R.id.rela_short_name, 17);
        sViewsWithIds.put(R.id.my_enterprise_text, 18);
        sViewsWithIds.put(R.id.img_right, 19);
        sViewsWithIds.put(R.id.create_people, 20);
        sViewsWithIds.put(R.id.linear_admin_check, 21);
        sViewsWithIds.put(R.id.linear_admin_is_check, 22);
        sViewsWithIds.put(R.id.tv_admin_check, 23);
        sViewsWithIds.put(R.id.check_switch, 24);
        sViewsWithIds.put(R.id.tv_check_tip, 25);
        sViewsWithIds.put(R.id.linear_cloud, 26);
        sViewsWithIds.put(R.id.yun_management_platform, 27);
        sViewsWithIds.put(R.id.tv_management_platform, 28);
        sViewsWithIds.put(R.id.linear_merge, 29);
        sViewsWithIds.put(R.id.tv_merge_enterprise, 30);
        sViewsWithIds.put(R.id.image_merge, 31);
    }
    // views
    @androidx.annotation.NonNull
    private final LinearLayout mboundView0;
    // dirty bits: 0x1 name, 0x2 short name, 0x8 view model, 0x10 invalidate all
    private long mDirtyFlags = -1L;
    /**
     * mapBindings fills an array of 32 slots, the root plus 31 views, which the private
     * constructor hands on.
     */
    public MyEnterpriseActivityBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private MyEnterpriseActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, one slot per observed LiveData: 0 for the name and 1 for
        // the short name, matching onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Switch) bindings[24]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[27]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the tags by which these three views were found in the tree, so later getTag
        // calls on them return null.
        this.mboundView0.setTag(null);
        this.tvEnterpriseName.setTag(null);
        this.tvSecondaryName.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills both TextViews even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 falls inside every mask executeBindings tests, so
                // other pending bits would add nothing.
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
        // Id 6 routes to setActivity and id 2 to setEnterpriseViewModel; a value of the wrong type
        // throws ClassCastException at the cast, and any other id returns false with nothing
        // changed.
        boolean variableSet = true;
        if (6 == variableId) {
            setActivity((com.valvirex.android.enterprise.MyEnterpriseActivity) variable);
        }
        else if (2 == variableId) {
            setEnterpriseViewModel((com.valvirex.android.enterprise.EnterpriseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnterpriseViewModel(@androidx.annotation.Nullable com.valvirex.android.enterprise.EnterpriseViewModel EnterpriseViewModel) {
        this.mEnterpriseViewModel = EnterpriseViewModel;
        synchronized(this) {
            // 0x8 falls in both 0x19 and 0x1a, so a new model makes executeBindings reload both
            // the name and the short name.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setActivity(@androidx.annotation.Nullable com.valvirex.android.enterprise.MyEnterpriseActivity Activity) {
        // Only stores the reference, with no dirty bit or rebind, since executeBindings never
        // reads mActivity.
        this.mActivity = Activity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, 0 for the name and 1 for
        // the short name; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onViewModelNameChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onViewModelShortNameChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        // Only fieldId 0 sets the name bit 0x1; any other id is reported as no change, and the
        // short-name handler below follows the same rule with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onViewModelShortNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelShortName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelNameGet = null;
        com.valvirex.android.enterprise.EnterpriseViewModel EnterpriseViewModel = mEnterpriseViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelShortNameGet = null;
        LiveData ViewModelShortNameGet = null;
        LiveData ViewModelNameGet = null;

        // 0x1b is the union of the two masks below, so the lookups are skipped when neither text
        // needs reloading.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x19 is 0x10 | 0x8 | 0x1. If only the short name changed, dirty is 0x2, so this
            // block is skipped and tvEnterpriseName keeps its text.
            if ((dirtyFlags & 0x19L) != 0) {
                if (EnterpriseViewModel != null) {
                    // read the enterprise name
                    ViewModelNameGet = EnterpriseViewModel.getUserNameData();
                }
                // Runs even for a null model, passing null, so slot 0 follows the current model's
                // LiveData and its changes come back as onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, ViewModelNameGet);

                // With a null model or LiveData the string stays null, which the setText below
                // writes to tvEnterpriseName.
                if (ViewModelNameGet != null) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelNameGet = (java.lang.String) ViewModelNameGet.getValue();
                }
            }
            // 0x1a is 0x10 | 0x8 | 0x2, the short-name counterpart of the mask above.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (EnterpriseViewModel != null) {
                    // read the short name
                    ViewModelShortNameGet = EnterpriseViewModel.getUserShortNameData();
                }
                updateLiveDataRegistration(1, ViewModelShortNameGet);

                if (ViewModelShortNameGet != null) {
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShortNameGet = (java.lang.String) ViewModelShortNameGet.getValue();
                }
            }
        }
        // Uses the same 0x19 test that guarded the lookup, so the text written is the value just
        // read, or null when no model or LiveData was present.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnterpriseName, androidxDatabindingViewDataBindingSafeUnboxViewModelNameGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecondaryName, androidxDatabindingViewDataBindingSafeUnboxViewModelShortNameGet);
        }
    }
}
