/*
 * Concrete binding for the contact list layout. It locates views through a static id map, nests
 * the included title binding, and tracks pending work in one dirty-flag word. Construction maps
 * the view tree into a four-slot array: slot 0 is the root, slot 1 the included title, and slots 2
 * and 3 the views with ids. It then hands the typed views to the abstract parent, marks everything
 * dirty and requests a rebind. executeBindings clears the flags and rebinds only the nested title.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valvirex.android.R;
import com.valvirex.android.contact.activity.ContactListActivity;
import com.jalrovik.base.xyapp.adapter.StatusCodes;

public class ActivityContactListBindingImpl extends ActivityContactListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in all; the include is declared under root slot 0 and stored in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0, new String[] {"public_title_layout"},
            new int[] {1}, new int[] {R.layout.public_title_layout});
        // Maps view ids to array slots so mapBindings can place each view it finds; slots 2 and 3
        // feed the EditText and FrameLayout arguments of the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_search_keyword, 2);
        sViewsWithIds.put(R.id.fl_container, 3);
    }
    // views
    @Nullable
    private final PublicTitleLayoutBinding includedTitle;
    @NonNull
    private final LinearLayout mRoot;

    public ActivityContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[3]
            , (EditText) bindings[2]
            );
        this.includedTitle = (PublicTitleLayoutBinding) bindings[1];
        setContainedBinding(this.includedTitle);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Records this binding on the root view, so a later bind on the same view can find it.
        setRootTag(root);
        // Marks state dirty so the first executeBindings runs even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true; the nested title is invalidated
                // as well, so both rebind together.
                mDirtyFlags = 0x4L;
        }
        includedTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if either this binding's flags or the nested title has any; the lock
        // guards the flags that executeBindings resets.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
        boolean variableSet = true;
        // Id 2 routes to setActivity and 7 to setViewModel. Any other id changes nothing and
        // returns false, telling the caller it was not accepted. A wrong object type for a matched
        // id throws ClassCastException at the cast.
        if (2 == variableId) {
            setActivity((ContactListActivity) variable);
        }
        else if (7 == variableId) {
            setViewModel((StatusCodes) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable ContactListActivity Activity) {
        // Only stores the reference; no flag is set and no rebind is requested.
        this.mActivity = Activity;
    }
    @Override
    public void setViewModel(@Nullable StatusCodes ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested title gets the same owner, so its observers follow the same lifecycle.
        includedTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed to the parent is 0, so no observed field exists to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the rebind, so an invalidation that arrives
            // during it sets them again instead of being lost.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.includedTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
