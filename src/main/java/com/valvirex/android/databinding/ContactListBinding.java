/*
 * Drives the contact list screen's visibility from a ContactGroupItemFragment variable.
 * setContactGroup stores the group and marks bit 0x4. executeBindings reads the group's
 * loadingState and selectModeState ObservableFields and registers listeners on them as local
 * fields 0 and 1. When either field changes, onFieldChange sets bit 0x1 or 0x2, and invalidateAll
 * sets 0x10. The mask 0x15 gates the loading-state work and 0x16 the select-mode work, so a change
 * to one field leaves the other's views untouched.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;
import com.valvirex.android.view.widget.SideBar;
import com.jalrovik.base.uikit.xlistview.XListView;

public class ContactListBinding extends ContactGroupItemBinding {
  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // Views found by id take slots 6 to 11. Slots 1 to 5 hold views found by binding tag, and
      // slot 0 is the root LinearLayout.
      sViewsWithIds.put(R.id.horizontal_view, 6);
      sViewsWithIds.put(R.id.layout_null, 7);
      sViewsWithIds.put(R.id.sortlist, 8);
      sViewsWithIds.put(R.id.dialog, 9);
      sViewsWithIds.put(R.id.sidrbar, 10);
      sViewsWithIds.put(R.id.img_loading, 11);
  }
  // views
  @androidx.annotation.NonNull
  private final LinearLayout rootLayout;
  @androidx.annotation.NonNull
  private final View contentView;
  // fields and requirement flags
  private long mDirtyFlags = -1;
  
  public ContactListBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
      // 12 is the bindings array size, one past the highest slot, 11.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ContactListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 2 local fields are the two ObservableFields watched on the contact group. The views
      // are passed in the superclass constructor's order, not in slot order.
      super(bindingComponent, root, 2
            , (TextView) bindings[9]
            , (RelativeLayout) bindings[3]
            , (FrameLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (HorizontalScrollView) bindings[1]
            , (ProgressBar) bindings[11]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[5]
            , (SideBar) bindings[10]
            , (XListView) bindings[8]
            );
        // Binding tags on the tag-found views are cleared after mapping, so a later bind does not
        // mistake them for unbound markers.
        this.nullLayout.setTag(null);
        this.dialogLayout.setTag(null);
        this.horizontalView.setTag(null);
        this.searchLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 is a plain View whose visibility follows the select mode, together with
        // horizontalView.
        this.contentView = (View) bindings[2];
        this.contentView.setTag(null);
      
      setRootTag(root);
    // initialize any invalidations
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a change arriving during this pass sets
    // fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // The group is read once into a local so the whole pass uses one group even if
        // setContactGroup runs meanwhile. A null group leaves both fields null.
        ContactGroupItemFragment contactGroup = mContactGroup;
        boolean contactGroupLoadingStateInt17;
        boolean contactGroupLoadingStateInt19;
        boolean contactGroupSelectModeStateGet;
        boolean contactGroupLoadingStateInt18;
        // 0x17 is the union of the two masks below: 0x10 for invalidate-all, 0x4 for the group,
        // 0x2 for select mode and 0x1 for loading state.
        if ((dirtyFlags & 0x17L) != 0) {
            // Example: after only setContactGroup the flags are 0x4, and 0x4 & 0x15 is nonzero, so
            // the loading state is re-read. After only a loading-state change the flags are 0x1,
            // which passes here but fails the 0x16 test.
            if ((dirtyFlags & 0x15L) != 0) {
                // read contactGroup.loadingState
                ObservableField<Integer> contactGroupLoadingState = null;
                if (contactGroup != null) {
                    contactGroupLoadingState = contactGroup.loadingState;
                }
                // Registers the listener on the current loadingState as local field 0 and drops
                // any listener on the field read before; passing null only removes it.
                updateRegistration(0, contactGroupLoadingState);
                // read contactGroup.loadingState.get()
                int contactGroupLoadingStateGet = ViewDataBinding.safeUnbox(contactGroupLoadingState != null ? contactGroupLoadingState.get() : null);
                // safeUnbox turns a null value into 0, so a missing group or an empty field makes
                // all three comparisons false. The values 17, 18 and 19 each select one layout.
                contactGroupLoadingStateInt17 = contactGroupLoadingStateGet == 17;
                contactGroupLoadingStateInt19 = contactGroupLoadingStateGet == 19;
                contactGroupLoadingStateInt18 = contactGroupLoadingStateGet == 18;
            } else {
                // These defaults are never applied, because the views below are updated only under
                // the same 0x15 mask.
                contactGroupLoadingStateInt18 = false;
                contactGroupLoadingStateInt17 = false;
                contactGroupLoadingStateInt19 = false;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                // read contactGroup.selectModeState
                ObservableField<Boolean> contactGroupSelectModeState = null;
                if (contactGroup != null) {
                    contactGroupSelectModeState = contactGroup.selectModeState;
                }
                // Local field 1 watches selectModeState, and its changes arrive through
                // onChangeFavourite.
                updateRegistration(1, contactGroupSelectModeState);
                // read contactGroup.selectModeState.get()
                contactGroupSelectModeStateGet = ViewDataBinding.safeUnbox(contactGroupSelectModeState != null ? contactGroupSelectModeState.get() : null);
            } else {
                contactGroupSelectModeStateGet = false;
            }
        } else {
            contactGroupLoadingStateInt17 = false;
            contactGroupLoadingStateInt18 = false;
            contactGroupLoadingStateInt19 = false;
            contactGroupSelectModeStateGet = false;
        }
        // Loading state 18 drives nullLayout, 19 drives dialogLayout and 17 drives searchLayout,
        // each through ImageBindingAdapter.toVisibility.
        if ((dirtyFlags & 0x15L) != 0) {
            this.nullLayout.setVisibility(ImageBindingAdapter.toVisibility(contactGroupLoadingStateInt18));
            this.dialogLayout.setVisibility(ImageBindingAdapter.toVisibility(contactGroupLoadingStateInt19));
            this.searchLayout.setVisibility(ImageBindingAdapter.toVisibility(contactGroupLoadingStateInt17));
        }
        // Both views take the same visibility from the select-mode flag, which is false when the
        // group or its value is null.
        if ((dirtyFlags & 0x16L) != 0) {
            this.horizontalView.setVisibility(ImageBindingAdapter.toVisibility(contactGroupSelectModeStateGet));
            this.contentView.setVisibility(ImageBindingAdapter.toVisibility(contactGroupSelectModeStateGet));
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
        // Bit 0x10 is part of both the 0x15 and 0x16 masks, so the next pass re-reads and applies
        // everything.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }
  /**
   * Sets the variable value
   * @param variableId The id of the variable to set
   * @param variable The value to set for the variable
   * @return true if the variable is set, false if the variableId wasn't found.
   */
  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable  Object variable)  {
      boolean variableSet = true;
      // Id 2 is the contact group and id 7 is the handler. Any other id leaves the binding
      // unchanged and returns false.
      if (2 == variableId) {
          setContactGroup((com.valvirex.android.contact.fragment.ContactGroupItemFragment) variable);
      }
      else if (7 == variableId) {
          setHandler((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
      }
      else {
          variableSet = false;
      }
          return variableSet;
  }
  @Override
  public void setContactGroup(@androidx.annotation.Nullable com.valvirex.android.contact.fragment.ContactGroupItemFragment ContactGroup) {
    this.mContactGroup = ContactGroup;
        synchronized(this) {
            // 0x4 sits in both masks, so a new group re-registers both fields and refreshes every
            // bound view.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of this binding that property 2 changed, then schedules a pass to
        // apply the change.
        notifyPropertyChanged(2);
        super.requestRebind();
  }
  @Override
  public void setHandler(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Handler) {
    // The handler is only stored: no dirty bit is set and no rebind is requested, and
    // executeBindings does not read it.
    this.mHandler = Handler;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId matches the index given to updateRegistration: 0 for loadingState and 1 for
    // selectModeState.
    switch (localFieldId) {
        case 0 :
            return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        case 1 :
            return onChangeFavourite((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFavourite(androidx.databinding.ObservableField<java.lang.Boolean> Favourite, int fieldId) {
    // fieldId 0 is the all-properties id, which ObservableField reports when its value is set;
    // other ids are ignored. Returning true makes the framework schedule a rebind.
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    // 0x2 selects the select-mode branch through the 0x16 mask.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
    }
    return false;
  }
  private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> PageStatus, int fieldId) {
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    // 0x1 selects the loading-state branch through the 0x15 mask.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
  }
}
