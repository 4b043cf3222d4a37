/*
 * Concrete binding for the available-CMR fragment layout. It shows the list, history or result
 * area according to an integer empty-state code read from the bound fragment. setFragment marks
 * the binding dirty and requests a rebind; executeBindings then reads fragment.emptyState,
 * registers it as observed field 0 and sets the three visibilities. When that observable changes,
 * onFieldChange sets dirty bit 0x1 so that another pass recomputes them. An included title layout
 * is kept as a child binding and receives lifecycle, invalidation and execution along with this
 * one.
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

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.fragment.AvailableCmrFragment;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class AvailableCmrBinding2Impl extends AvailableCmrBinding2 {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    public AvailableCmrBinding2Impl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Seven slots: the root at 0, the views with expressions at 1 to 3, the included title at
        // 4 and the id-only views at 5 and 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell that the variable does not belong to
        // this layout.
        switch (variableId) {
            case 7:
                setViewModel((StatusCodes) variable);
                break;
            case 2:
                setFragment((AvailableCmrFragment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with none of its own dirty bits set, this binding may still have pending work in
        // the included title.
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-invalidate bit. It lies inside the 0xd mask that executeBindings
            // tests, so a full rebind recomputes the visibilities.
            mDirtyFlags = 8L;
        }
        // The child title binding is invalidated together with this one.
        includedTitle.invalidateAll();
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = -1L;
    static {
        // Seven slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);

        // The include sits under the root at slot 0, and its binding lands at index 4.
        sIncludes.setIncludes(0, new String[] {"public_title_layout"},
                new int[] {4},
                new int[] {R.layout.public_title_layout});
        sViewsWithIds = new SparseIntArray();
        // Views mapped only by id, with no expressions, go to slots 5 and 6.
        sViewsWithIds.put(R.id.cmr_search_et, 5);
        sViewsWithIds.put(R.id.img_loading, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final LinearLayout mRoot;
    @androidx.annotation.Nullable
    private final PublicTitleLayoutBinding includedTitle;

    private AvailableCmrBinding2Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field: slot 0 holds the fragment's emptyState once executeBindings
        // registers it.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (EditText) bindings[5]
            , (RelativeLayout) bindings[3]
            , (ProgressBar) bindings[6]
            , (RelativeLayout) bindings[2]
            );
        // These three views carry expressions, so their layout tags are cleared after mapping.
        this.listView.setTag(null);
        this.historyLayout.setTag(null);
        this.resultLayout.setTag(null);
        this.includedTitle = (PublicTitleLayoutBinding) bindings[4];
        setContainedBinding(this.includedTitle);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable StatusCodes ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public void setFragment(@androidx.annotation.Nullable AvailableCmrFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Bit 0x4 marks the fragment as changed. It is inside the 0xd mask, so the next pass
            // reads emptyState again from the new fragment.
            mDirtyFlags |= 0x4L;
        }
        // Id 2 is the same id that setVariable routes to setFragment, so listeners on that
        // property are told it changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so the cast matches what
                // updateRegistration(0, …) stored there.
                return onChangeEmptyState((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyState(ObservableField<Integer> EmptyState, int fieldId) {
        // Field id 0 means the whole value of the observable changed. Other ids return false, so
        // no rebind is scheduled for them.
        if (fieldId == 0) {
            synchronized (this) {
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
            // Takes a snapshot of the flags and clears them under the lock. Changes arriving
            // during this pass set new bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AvailableCmrFragment fragment = this.fragment;
        ObservableField<Integer> emptyState = null;
        Integer emptyStateValue = null;
        boolean listVisible = false;
        boolean historyVisible = false;
        boolean resultVisible = false;

        // Runs when the empty state changed (0x1), the fragment was replaced (0x4) or everything
        // was invalidated (0x8). For example, 0x4 masked with 0xd is nonzero.
        if ((dirtyFlags & 0xdL) != 0) {
            if (fragment != null) {
                // With a null fragment, emptyState stays null, and updateRegistration then drops
                // any earlier listener on slot 0.
                emptyState = fragment.emptyState;
            }
            updateRegistration(0, emptyState);

            if (emptyState != null) {
                emptyStateValue = emptyState.get();
            }
            // safeUnbox turns a null value into 0, so a missing fragment or unset state leaves all
            // three flags false. For example, state 19 makes only listVisible true.
            int state = ViewDataBinding.safeUnbox(emptyStateValue);
            // each view is shown for one empty-state code
            listVisible = state == 19;
            resultVisible = state == 17;
            historyVisible = state == 18;
        }
        // Uses the same mask as above, so the views are only touched in a pass that recomputed the
        // flags.
        if ((dirtyFlags & 0xdL) != 0) {
            this.listView.setVisibility(ImageBindingAdapter.toVisibility(listVisible));
            this.historyLayout.setVisibility(ImageBindingAdapter.toVisibility(historyVisible));
            this.resultLayout.setVisibility(ImageBindingAdapter.toVisibility(resultVisible));
        }
        // The included title runs last, after this layout's own views have been updated.
        ViewDataBinding.executeBindingsOn(this.includedTitle);
    }
}
