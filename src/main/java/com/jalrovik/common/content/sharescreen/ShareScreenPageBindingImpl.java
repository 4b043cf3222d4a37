/*
 * Concrete binding for the share-screen page that has no binding expressions or variables and only
 * supplies view references. A static table maps view ids to slots in a 15-entry array, which
 * ViewDataBinding.mapBindings fills from the view tree, and the constructor passes each slot to
 * the matching field of the abstract binding. The dirty-flag methods keep the rebind cycle
 * working, but a rebind only clears the flag.
 */
package com.jalrovik.common.content.sharescreen;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.content.R;

public class ShareScreenPageBindingImpl extends ShareScreenPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids 2 to 14 are found by view id, while slots 0 and 1 are not in this table and are filled
     * from the layout's binding tags; they become portraitLayout and landscapeLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.state_sharescreen_txt, 2);
        sViewsWithIds.put(R.id.image_audio_port, 3);
        sViewsWithIds.put(R.id.bt_share_scree_audio, 4);
        sViewsWithIds.put(R.id.image_stop_share, 5);
        sViewsWithIds.put(R.id.bt_stop_share_screen, 6);
        sViewsWithIds.put(R.id.state_sharescreen_txt_land, 7);
        sViewsWithIds.put(R.id.tv_second, 8);
        sViewsWithIds.put(R.id.layout_audio_land, 9);
        sViewsWithIds.put(R.id.image_audio_land, 10);
        sViewsWithIds.put(R.id.bt_share_scree_audio_land, 11);
        sViewsWithIds.put(R.id.layout_share_land, 12);
        sViewsWithIds.put(R.id.image_stop_share_land, 13);
        sViewsWithIds.put(R.id.bt_stop_share_screen_land, 14);
    }

    public ShareScreenPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // 15 is the slot count, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ShareScreenPageBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The slot numbers must match sViewsWithIds: for example, slot 4 comes from
        // bt_share_scree_audio and becomes audioButton, and slot 11 becomes audioButtonLand.
        super(bindingComponent, root[0], 0
            , (com.jalrovik.base.uikit.button.ButtonStyle) bindings[4]
            , (com.jalrovik.base.uikit.button.ButtonStyle) bindings[11]
            , (com.jalrovik.base.uikit.button.RedButtonStyle) bindings[6]
            , (com.jalrovik.base.uikit.button.RedButtonStyle) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags the binder used to find the two tagged layouts, so later tag reads on
        // them return null.
        this.landscapeLayout.setTag(null);
        this.portraitLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts as all bits set, which counts as pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Marks a rebind as pending before scheduling it, so hasPendingBindings returns true
            // until executeBindings runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no field change ever triggers a rebind.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value, because the layout declares no variables.
        return true;
    }
}
