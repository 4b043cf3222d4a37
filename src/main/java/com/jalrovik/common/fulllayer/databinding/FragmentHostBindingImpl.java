/*
 * Concrete binding for fragment_host that pulls the layout's views out of a bindings array and
 * hands them to the FragmentHostBinding constructor. A static table puts four view ids into slots
 * 2 to 5 of the array built by mapBindings. Slot 0 holds the root ConstraintLayout and slot 1
 * holds the rounded layout, and both have their tags cleared after lookup. The layout declares no
 * variables and no observable fields, so executeBindings only resets the dirty flag, and
 * hasPendingBindings reports true until that first pass has run.
 */
package com.jalrovik.common.fulllayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.fulllayer.R;

public class FragmentHostBindingImpl extends FragmentHostBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before invalidateAll
     * runs; any nonzero value means a rebind is due.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.layout_refresh, 2);
        sViewsWithIds.put(R.id.progress_dialog, 3);
        sViewsWithIds.put(R.id.hold_meeting_toolbar, 4);
        sViewsWithIds.put(R.id.webview_hostMeeting, 5);
    }

    public FragmentHostBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 6 is the length of the bindings array, covering slots 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentHostBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slot order must match the superclass parameters: 1 is the round layout, 4 the
        // toolbar, 2 the refresh view, 3 the progress view and 5 the web view. A wrong index hands
        // over the wrong view or fails the cast.
        super(bindingComponent, root, 0
                , (com.jalrovik.base.uikit.roundview.ClipRoundRelativeLayout)bindings[1]
                , (androidx.appcompat.widget.Toolbar)bindings[4]
                , (android.view.View)bindings[2]
                , (android.view.View)bindings[3]
                , (android.webkit.WebView)bindings[5]
                );
        // The tag was only needed to locate this view during mapBindings, so it is reset to null.
        this.roundLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a rebind; executeBindings then clears the flag
        // back to 0.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value, because nothing in this binding reads
        // variables.
        return true;
    }
}
