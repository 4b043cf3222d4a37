/*
 * Concrete binding for fragment_select_media that maps twelve slots: the FrameLayout root, the
 * included loading binding and ten id-carrying views. It tracks one observable field, the included
 * binding, and uses two dirty bits: bit 0 for a change reported by the child, and bit 1 for
 * invalidating everything. invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each forward to the included binding as well, so the pair behaves as one unit.
 */
package com.jalrovik.base.uikit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.BR;
import com.jalrovik.base.uikit.R;

public class FragmentSelectMediaBindingImpl extends FragmentSelectMediaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots in all; the single include sits under slot 0, the root, and its binding is
        // stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"dialog_custom_loading"}, new int[]{1}, new int[]{R.layout.dialog_custom_loading});
    }

    /**
     * Starts with every bit set, so both this binding and its forwarding report pending work
     * before the first execution.
     */
    private long mDirtyFlags = -1L;

    /**
     * The root FrameLayout from slot 0, kept private because the parent class has no field for it.
     */
    @NonNull
    private final FrameLayout mRootLayout;

    static {
        // Ids start at slot 2 because slot 0 is the root and slot 1 holds the included binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_container, 2);
        sViewsWithIds.put(R.id.icon_back, 3);
        sViewsWithIds.put(R.id.folder_name_container, 4);
        sViewsWithIds.put(R.id.tv_folder_name, 5);
        sViewsWithIds.put(R.id.icon_folder_arrow, 6);
        sViewsWithIds.put(R.id.btn_sure, 7);
        sViewsWithIds.put(R.id.btn_sure_selected, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.bottom_navigation, 10);
        sViewsWithIds.put(R.id.btn_preview, 11);
    }

    public FragmentSelectMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root slot, the include slot and the ten mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the same owner to the included binding so that its lifecycle-aware behaviour
        // matches this one's.
        this.includedLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // clear.
        if (includedLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 (value 2), leaving bit 0 for changes coming from the child.
            mDirtyFlags = 2L;
        }
        // The child is invalidated too, so the whole tree rebinds together.
        includedLoading.invalidateAll();
        requestRebind();
    }

    private FragmentSelectMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included binding is observed as field 0. The slots come
        // from the tables above; for example, btn_preview at 11 becomes btnPreview, and slot 1
        // becomes includedLoading.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[10]
                , (Button) bindings[11]
                , (Button) bindings[7]
                , (Button) bindings[8]
                , (DialogCustomLoadingBinding) bindings[1]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (RecyclerView) bindings[9]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[5]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mRootLayout.setTag(null);

        setRootTag(root);
        // Runs after the fields are assigned, since it calls includedLoading.invalidateAll.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field 0 is the included binding, the only one registered.
            case 0 :
                return onChangeIncludedBinding((DialogCustomLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedBinding(DialogCustomLoadingBinding includedBinding, int fieldId) {
        switch (fieldId) {
            // Only a change to all of the child's properties marks bit 0; other field ids fall
            // through and return false. For example, with flags at 2 after invalidateAll, a child
            // _all change makes them 3.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the child runs, so a child change arriving afterwards sets a
            // bit that will not be lost.
            mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings as part of this pass.
        ViewDataBinding.executeBindingsOn(includedLoading);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    

}
