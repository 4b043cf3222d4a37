/*
 * Concrete binding for the submit-resource layout. It finds fifteen views, passes fourteen to the
 * abstract parent and keeps the root ScrollView, then keeps contentLayout's visibility in step
 * with the fragment's pageStatus. setFragment marks bit 0x4, a change to the registered pageStatus
 * marks 0x1 and invalidateAll marks 0x8. executeBindings clears the flags under the lock and, when
 * any bit in 0xd is set, re-reads pageStatus and applies it. The viewModel variable is stored
 * without marking any bit.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.cloud.fragment.SubmitResourceFragment;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;

public class FragmentSubmitResourceBindingImpl extends FragmentSubmitResourceBinding {
  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // Id-mapped views take slots 2 to 14. Slot 1, contentLayout, is found by its binding tag,
      // and slot 0 is the root.
      sViewsWithIds.put(R.id.head_img, 2);
      sViewsWithIds.put(R.id.tv_resource_name, 3);
      sViewsWithIds.put(R.id.iv_add_admin, 4);
      sViewsWithIds.put(R.id.cl_submit_admin, 5);
      sViewsWithIds.put(R.id.iv_user_avatar, 6);
      sViewsWithIds.put(R.id.tv_admin_name, 7);
      sViewsWithIds.put(R.id.tv_submit_depart, 8);
      sViewsWithIds.put(R.id.bt_admin_choose, 9);
      sViewsWithIds.put(R.id.view_top_line, 10);
      sViewsWithIds.put(R.id.ed_submit_dec, 11);
      sViewsWithIds.put(R.id.ed_submit_hint, 12);
      sViewsWithIds.put(R.id.ed_submit_suggestion, 13);
      sViewsWithIds.put(R.id.img_loading, 14);
  }
  // views
  @androidx.annotation.NonNull
  private final ScrollView scrollView;
  // fields and requirement flags
  private long mDirtyFlags = -1;
  
  public FragmentSubmitResourceBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
      // 15 is the array size, one past the highest slot, 14.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentSubmitResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count of 1 covers the single observed field, fragment.pageStatus,
      // registered under index 0.
      super(bindingComponent, root, 1
            , (ImageView) bindings[9]
            , (ConstraintLayout) bindings[5]
            , (EditText) bindings[11]
            , (EditText) bindings[12]
            , (EditText) bindings[13]
            , (RoundedImageView) bindings[2]
            , (ProgressBar) bindings[14]
            , (ImageView) bindings[4]
            , (RoundedImageView) bindings[6]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            , (ImageView) bindings[10]
            );
        // contentLayout and the root were found by binding tags, which are cleared here so a later
        // bind does not treat them as unbound.
        this.contentLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
      
      setRootTag(root);
    // initialize any invalidations
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so changes made during this pass set new
    // bits and lead to another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // The fragment is read once so the whole pass works on the same fragment even if
        // setFragment runs meanwhile.
        SubmitResourceFragment fragment = this.fragment;
        // The default of false gives the boolean a value on every path, and it is applied only
        // under the same mask that computes it.
        boolean fragmentPageStatusInt17Boolean = false;
        // 0xd is 0x8 for invalidate, 0x4 for fragment set and 0x1 for pageStatus changed. For
        // example, flags of 0x4 from setFragment give 0x4 & 0xd = 0x4, so the status is re-read.
        if ((dirtyFlags & 0xdL) != 0) {
            // read fragment.pageStatus
            ObservableField<Integer> fragmentPageStatus = null;
            if (fragment != null) {
                fragmentPageStatus = fragment.pageStatus;
            }
            // Moves the listener under local field 0 to the current pageStatus, or removes it when
            // the fragment or the field is null.
            updateRegistration(0, fragmentPageStatus);
            // read fragment.pageStatus.get()
            Integer fragmentPageStatusInt = fragmentPageStatus != null ? fragmentPageStatus.get() : null;
            // A null fragment, field or value unboxes to 0, which is not 17, so the boolean is
            // false.
            fragmentPageStatusInt17Boolean = ViewDataBinding.safeUnbox(fragmentPageStatusInt) == 17;
        }
        // Uses the same mask as the read above, so the view is touched only when the boolean was
        // just computed.
        if ((dirtyFlags & 0xdL) != 0) {
            // shown only while the page status is 17
            this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(fragmentPageStatusInt17Boolean));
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
        // 0x8 lies in the 0xd mask, so the next pass re-reads and applies the page status.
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
      // Id 7 is the view model and id 2 is the fragment. Other ids return false and change
      // nothing.
      if (7 == variableId) {
          setViewModel((com.jalrovik.base.xyapp.adapter.StatusCodes) variable);
      }
      else if (2 == variableId) {
          setFragment((com.valvirex.android.cloud.fragment.SubmitResourceFragment) variable);
      }
      else {
          variableSet = false;
      }
          return variableSet;
  }
  @Override
  public void setViewModel(@androidx.annotation.Nullable com.jalrovik.base.xyapp.adapter.StatusCodes ViewModel) {
    // The view model is only stored: no dirty bit is set and no rebind is requested, and
    // executeBindings reads nothing from it.
    this.viewModel = ViewModel;
  }
  @Override
  public void setFragment(@androidx.annotation.Nullable com.valvirex.android.cloud.fragment.SubmitResourceFragment Fragment) {
    // The assignment comes before the flag update, so the pass triggered below sees the new
    // fragment.
    this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells this binding's property listeners that id 2 changed, then schedules the pass that
        // applies it.
        notifyPropertyChanged(2);
        super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the pageStatus registered in executeBindings, and no other index is
    // registered.
    switch (localFieldId) {
        case 0 :
            return onChangePageStatus((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePageStatus(androidx.databinding.ObservableField<java.lang.Integer> PageStatus, int fieldId) {
    switch (fieldId) {
        // fieldId 0 is the all-properties id that ObservableField reports when set. Returning true
        // makes the framework schedule a rebind.
        case 0: {
            synchronized(this) {
                    // 0x1 lies in the 0xd mask, so the next pass re-reads the status.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
  }
}
