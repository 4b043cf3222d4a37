/*
 * Binds a LinearLayout-rooted layout to an AvailableCMRActivity, showing or hiding three views
 * from the integer in the activity's pageState field, and wraps an included title layout binding.
 * Setting the activity, or a change in pageState, marks a dirty bit and requests a rebind.
 * executeBindings then re-reads the field, re-registers its listener on slot 0, writes the three
 * visibilities, and finally runs the included binding's pending work. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each pass through to the included binding as well.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

/**
 * Views follow activity.pageStatus: 19 shows recyclerView, 18 contentLayout (empty) and 17 rootLayout (loading
 * view). At most one matches, and any other value gives all three toVisibility(false).
 */
public class AvailableCmrBinding extends ActivityAvailableCmrBinding  {

    /**
     * Sized to the 7 binding slots; declares one include inside slot 0, the root, which places the
     * public_title_layout binding in slot 4.
     */
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the EditText and ProgressBar are located by id, into slots 5 and 6.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    private final LinearLayout mRootLayout;
    @androidx.annotation.Nullable
    private final PublicTitleLayoutBinding mPublicTitle;

    /**
     * Bits: 0x1 pageState, 0x4 activity, 0x8 full invalidate; the mask 0xd used below is their
     * union.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"public_title_layout"},
            new int[] {4},
            new int[] {com.valvirex.android.R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.valvirex.android.R.id.cmr_search_et, 5);
        sViewsWithIds.put(com.valvirex.android.R.id.img_loading, 6);
    }

    public AvailableCmrBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }

    /**
     * Marks bit 0x4, so the next pass re-reads pageState from the new activity and moves the slot
     * 0 listener to it.
     */
    @Override
    public void setActivity(@androidx.annotation.Nullable AvailableCMRActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Passing the same owner down lets the included title binding observe lifecycle-aware data
     * with this binding's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mPublicTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * An id other than 7 or 2 returns false; a value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setViewModel((StatusCodes) variable);
        }
        else if (2 == variableId) {
            setActivity((AvailableCMRActivity) variable);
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
     * Only the whole-field notice (fieldId 0) marks bit 0x1; any other id returns false.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Integer> activityPageStatus = null;
        AvailableCMRActivity activity = this.activity;
        int activityPageStatusGet = 0;
        boolean activityPageStatusValue19 = false;
        boolean activityPageStatusValue18 = false;
        boolean activityPageStatusValue17 = false;

        if ((dirtyFlags & 0xdL) != 0) {

                // With a null activity the field stays null, so updateRegistration removes the old
                // slot 0 listener and safeUnbox reads the status as 0.
                if (activity != null) {
                    // read activity.pageState
                    activityPageStatus = activity.pageState;
                }
                // After this call onFieldChange routes notices from the current pageState field to
                // onChangePageStatus.
                updateRegistration(0, activityPageStatus);

                // read activity.pageStatus.get()
                activityPageStatusGet = ViewDataBinding.safeUnbox(activityPageStatus != null ? activityPageStatus.get() : null);

                activityPageStatusValue19 = activityPageStatusGet == 19;
                activityPageStatusValue17 = activityPageStatusGet == 17;
                activityPageStatusValue18 = activityPageStatusGet == 18;
        }

        // Shares the read block's mask, so either both phases run or neither does.
        if ((dirtyFlags & 0xdL) != 0) {
                this.recyclerView.setVisibility(ImageBindingAdapter.toVisibility(activityPageStatusValue19));
                this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(activityPageStatusValue18));
                this.rootLayout.setVisibility(ImageBindingAdapter.toVisibility(activityPageStatusValue17));
        }
        // Runs after this layout's views and regardless of this binding's bits, so title updates
        // are never held back by an idle parent.
        ViewDataBinding.executeBindingsOn(mPublicTitle);
    }

    /**
     * Also true when only the included title binding still has work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mPublicTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates the title binding too, so both are fully rebound on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        mPublicTitle.invalidateAll();
        requestRebind();
    }

    /**
     * The local field count 1 gives the single listener slot used by pageState. Slot 4 holds the
     * included binding object rather than a view, hence the cast to PublicTitleLayoutBinding.
     */
    private AvailableCmrBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (EditText) bindings[5]
            , (RelativeLayout) bindings[3]
            , (ProgressBar) bindings[6]
            , (RelativeLayout) bindings[2]
            );
        this.recyclerView.setTag(null);
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        mPublicTitle = (PublicTitleLayoutBinding) bindings[4];
        // Registers the title binding as a child of this one.
        setContainedBinding(mPublicTitle);

        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
