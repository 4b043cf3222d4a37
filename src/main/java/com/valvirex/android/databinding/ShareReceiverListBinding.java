/*
 * Binds the share receiver list dialog's layout by subclassing ReceiverListDialogBinding. The
 * constructor maps four views, passes the list, the loading indicator and the inner RelativeLayout
 * to the superclass, and keeps the outer root as rootLayout2. setDialog marks bit 0x4, a change to
 * the dialog's registered pageStatus marks 0x1 and invalidateAll marks 0x8. executeBindings
 * re-reads pageStatus when any bit in 0xd is set and sets rootLayout's visibility from whether the
 * status equals 17. The handler is stored without affecting any binding.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.cloud.widget.ShareReceiverListDialog;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.jalrovik.base.uikit.xlistview.XListView;

public class ShareReceiverListBinding extends ReceiverListDialogBinding {
  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // Id-mapped views use slots 2 and 3. Slot 1 is the tag-found inner layout, and slot 0 is the
      // root.
      sViewsWithIds.put(R.id.cloud_list, 2);
      sViewsWithIds.put(R.id.img_loading, 3);
  }
  // views
  @androidx.annotation.NonNull
  private final RelativeLayout rootLayout2;
  // fields and requirement flags
  private long mDirtyFlags = -1;
  
  public ShareReceiverListBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
      // 4 is the bindings array size, covering slots 0 to 3.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ShareReceiverListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 local field is the dialog's pageStatus, registered under index 0.
      super(bindingComponent, root, 1
            , (XListView) bindings[2]
            , (ProgressBar) bindings[3]
            , (RelativeLayout) bindings[1]
            );
        // rootLayout here is the superclass field holding slot 1, not the layout root. Its binding
        // tag is cleared like the root's below.
        this.rootLayout.setTag(null);
        // Slot 0 is the layout root, named rootLayout2 because the superclass field already uses
        // the name rootLayout.
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
      
      setRootTag(root);
    // initialize any invalidations
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock, so a change during the pass sets new bits
    // and schedules another pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // The dialog is read once so the pass uses one dialog; a null dialog means no field gets
        // registered.
        ShareReceiverListDialog dialog = mDialog;
        boolean dialogPageStatusInt17Boolean = false;
        // 0xd combines 0x8 for invalidate, 0x4 for dialog set and 0x1 for status change. For
        // example, flags of 0x1 give 0x1 & 0xd = 0x1, so the status is re-read.
        if ((dirtyFlags & 0xdL) != 0) {
            // read dialog.pageStatus
            ObservableField<Integer> dialogPageStatus = null;
            if (dialog != null) {
                dialogPageStatus = dialog.pageStatus;
            }
            // Moves the listener under local field 0 to the current pageStatus, or drops it when
            // there is none.
            updateRegistration(0, dialogPageStatus);
            // read dialog.pageStatus.get()
            Integer dialogPageStatusInt = dialogPageStatus != null ? dialogPageStatus.get() : null;
            // safeUnbox turns null into 0, so without a dialog or a value the result is false.
            dialogPageStatusInt17Boolean = ViewDataBinding.safeUnbox(dialogPageStatusInt) == 17;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // shown only while the page status is 17
            this.rootLayout.setVisibility(ImageBindingAdapter.toVisibility(dialogPageStatusInt17Boolean));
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
        // 0x8 is within 0xd, so the next pass applies the status afresh.
        mDirtyFlags = 0x8L;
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
      // Id 7 routes to the handler and id 2 to the dialog; any other id returns false.
      if (7 == variableId) {
          setHandler((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
      }
      else if (2 == variableId) {
          setDialog((com.valvirex.android.cloud.widget.ShareReceiverListDialog) variable);
      }
      else {
          variableSet = false;
      }
          return variableSet;
  }
  @Override
  public void setHandler(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes Handler) {
    // The handler is only stored; no flag is set, and no binding expression here reads it.
    this.mHandler = Handler;
  }
  @Override
  public void setDialog(@androidx.annotation.Nullable com.valvirex.android.cloud.widget.ShareReceiverListDialog Dialog) {
    // The dialog is stored before the flag is set, so the scheduled pass reads the new dialog.
    this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Listeners for property 2 on this binding are told of the change before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only index 0, the pageStatus field, is registered, so any other index returns false.
    switch (localFieldId) {
        case 0 :
            return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> PageStatus, int fieldId) {
    switch (fieldId) {
        // fieldId 0 is the all-properties id that ObservableField reports when set. Returning true
        // lets the framework schedule a rebind.
        case 0: {
            synchronized(this) {
                    // 0x1 is inside the 0xd mask, so the next pass re-reads the status.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
  }
}
