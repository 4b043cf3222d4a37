/*
 * Concrete binding for live_fragment. A static table maps each view id to a slot in an array,
 * mapBindings fills that array from the inflated tree, and the constructor hands the slots to the
 * parent as typed views. A single dirty-flag word drives pending-binding checks. executeBindings
 * writes nothing to any view, so a rebind only clears that word, and setViewModel only stores the
 * model.
 */
package com.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.live.DataBindingIds;
import com.live.R;
import com.live.viewmodel.LiveViewModel;
import com.live.widget.LiveVideoGroup;
import com.jalrovik.base.uikit.button.ButtonStyle;

public class LiveFragmentBindingImpl extends LiveFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * -1 sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * replaces it with 2.
     */
    private long dirtyFlags = -1L;

    static  {
        sIncludes = null;
        // Slot 0 is the root layout, so the ids here use slots 1 to 25; that is why mapBindings is
        // asked for 26 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.image_close, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.image_share, 4);
        sViewsWithIds.put(R.id.layout_live_video, 5);
        sViewsWithIds.put(R.id.live_video_group, 6);
        sViewsWithIds.put(R.id.tv_watch_count, 7);
        sViewsWithIds.put(R.id.layout_wait_live, 8);
        sViewsWithIds.put(R.id.image_waite_live, 9);
        sViewsWithIds.put(R.id.layout_live_state, 10);
        sViewsWithIds.put(R.id.tv_live_state, 11);
        sViewsWithIds.put(R.id.image_point, 12);
        sViewsWithIds.put(R.id.tv_countdown_time, 13);
        sViewsWithIds.put(R.id.layout_live_exception, 14);
        sViewsWithIds.put(R.id.tv_exception, 15);
        sViewsWithIds.put(R.id.bt_refresh, 16);
        sViewsWithIds.put(R.id.layout_fail, 17);
        sViewsWithIds.put(R.id.webview_live, 18);
        sViewsWithIds.put(R.id.layout_dump, 19);
        sViewsWithIds.put(R.id.stats_btn, 20);
        sViewsWithIds.put(R.id.roster_btn, 21);
        sViewsWithIds.put(R.id.save_dump, 22);
        sViewsWithIds.put(R.id.audio_dump, 23);
        sViewsWithIds.put(R.id.video_dump, 24);
        sViewsWithIds.put(R.id.close_dump, 25);
    }

    public LiveFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the root plus the 25 id-mapped views in the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private LiveFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot its id got in the static table; for example, audioDumpButton
        // reads slot 23 because R.id.audio_dump maps to 23. Changing the table means changing
        // these indices.
        super(bindingComponent, root, 0, (Button) bindings[23], (ButtonStyle) bindings[16], (ImageView) bindings[25], (ImageView) bindings[2], (ImageView) bindings[12], (ImageView) bindings[4], (ImageView) bindings[9], (RelativeLayout) bindings[19], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[14], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[8], (LiveVideoGroup) bindings[6], (Button) bindings[21], (Button) bindings[22], (Button) bindings[20], (RelativeLayout) bindings[1], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[11], (TextView) bindings[3], (TextView) bindings[7], (Button) bindings[24], (WebView) bindings[18]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag; setRootTag then tags root with this binding so a later
        // bind call can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts in the dirty state so the first frame after construction runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 2L is the only flag bit this class ever sets; setViewModel sets none.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag word means a rebind is still owed.
            return (this.dirtyFlags != 0L);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; false tells the caller that the variable
        // does not belong to this layout.
        if (DataBindingIds.viewModel == variableId) {
            setViewModel((LiveViewModel)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LiveViewModel ViewModel) {
        // Stores the model only; no flag is raised and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // The constructor registered zero local fields, so there is never a field change to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, because no expression in the layout writes
            // to a view.
            this.dirtyFlags = 0L;
        }
    }
}
