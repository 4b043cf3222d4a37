/*
 * Concrete binding for the submit-state dialog layout. Its nineteen child views are found only by
 * resource id and have no bound expressions, so it observes nothing and has no variables. Once
 * views are mapped into the superclass fields, each rebind does nothing but clear the single dirty
 * bit.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class DialogSubmitStateBindingImpl extends DialogSubmitStateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Each of the 19 child views is listed by id, in slots 1 to 19; no slot is filled by tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_share, 1);
    sViewsWithIds.put(R.id.view_submit_ban, 2);
    sViewsWithIds.put(R.id.ll_submit_record, 3);
    sViewsWithIds.put(R.id.ed_submit_group, 4);
    sViewsWithIds.put(R.id.ed_submit_dec, 5);
    sViewsWithIds.put(R.id.ed_submit_dec_hint_title, 6);
    sViewsWithIds.put(R.id.ed_submit_dec_hint, 7);
    sViewsWithIds.put(R.id.ed_submit_share_title, 8);
    sViewsWithIds.put(R.id.ed_submit_share, 9);
    sViewsWithIds.put(R.id.ll_submit_state, 10);
    sViewsWithIds.put(R.id.iv_submit_state, 11);
    sViewsWithIds.put(R.id.tv_submit_state, 12);
    sViewsWithIds.put(R.id.tv_submit_time, 13);
    sViewsWithIds.put(R.id.tv_submit_state_dec, 14);
    sViewsWithIds.put(R.id.rv_submit_state_list, 15);
    sViewsWithIds.put(R.id.bt_span_submit_list, 16);
    sViewsWithIds.put(R.id.ll_btn, 17);
    sViewsWithIds.put(R.id.bt_submit_cancel, 18);
    sViewsWithIds.put(R.id.bt_submit_edit, 19);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  private long dirtyFlags = -1L;
  public DialogSubmitStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 slots: slot 0 for the root plus the 19 id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }
  private DialogSubmitStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, since the layout has no observables; the slot order must match the
    // superclass parameter order.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[16]
        , (android.widget.Button) bindings[18]
        , (android.widget.Button) bindings[19]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.LinearLayout) bindings[17]
        , (com.valvirex.android.view.widget.meeting.NestedScrollView) bindings[3]
        , (android.widget.LinearLayout) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the one flag 0x1 so the first pass runs; that pass only clears it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Returns true for any id without storing the value, because the layout declares no
      // variables to hold it.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so there are no changes to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view depends on data, so clearing the flag is the whole pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
