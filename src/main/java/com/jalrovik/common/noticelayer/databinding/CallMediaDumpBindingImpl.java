/*
 * Concrete binding for call_media_dump, whose root is a MediaDumpView. A static table gives each
 * view with an id a slot, mapBindings fills a seventeen-slot array from the inflated tree, and the
 * constructor passes those slots to the fields of CallMediaDumpBinding. The layout declares no
 * variables or observed fields, so a binding pass only clears the dirty flag.
 */
package com.jalrovik.common.noticelayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.media.MediaDumpView;

public class CallMediaDumpBindingImpl extends CallMediaDumpBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 16 here must match the casts in the private constructor; slot 0 holds the root,
    // which is why the array has 17 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_describe, 1);
    sViewsWithIds.put(R.id.layout_size, 2);
    sViewsWithIds.put(R.id.et_cache_size, 3);
    sViewsWithIds.put(R.id.tv_M, 4);
    sViewsWithIds.put(R.id.bt_set_cache_size, 5);
    sViewsWithIds.put(R.id.layout_check, 6);
    sViewsWithIds.put(R.id.DecInputPVRX, 7);
    sViewsWithIds.put(R.id.DecInputCVRX, 8);
    sViewsWithIds.put(R.id.EncOutputPVTX, 9);
    sViewsWithIds.put(R.id.EncOutputCVTX, 10);
    sViewsWithIds.put(R.id.RTPInputPVRX, 11);
    sViewsWithIds.put(R.id.RTPInputCVRX, 12);
    sViewsWithIds.put(R.id.RTPOutputPVTX, 13);
    sViewsWithIds.put(R.id.RTPOutputCVTX, 14);
    sViewsWithIds.put(R.id.bt_media_dump, 15);
    sViewsWithIds.put(R.id.media_close_btn, 16);
  }

  /**
   * Starts with every bit set; invalidateAll in the constructor narrows it to the single bit 0x1.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final MediaDumpView mboundView0;

  public CallMediaDumpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private CallMediaDumpBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the table: R.id.DecInputCVRX maps to 8, so bindings[8] becomes the first
    // field. The 0 local fields reflect that nothing is observed.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[8]
        , (android.widget.CheckBox) bindings[7]
        , (android.widget.CheckBox) bindings[10]
        , (android.widget.CheckBox) bindings[9]
        , (android.widget.CheckBox) bindings[12]
        , (android.widget.CheckBox) bindings[11]
        , (android.widget.CheckBox) bindings[14]
        , (android.widget.CheckBox) bindings[13]
        , (com.jalrovik.base.uikit.button.ButtonStyle) bindings[15]
        , (com.jalrovik.base.uikit.button.ButtonStyle) bindings[5]
        , (android.widget.EditText) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (MediaDumpView) bindings[0];
    // Clears the root's tag after mapBindings has used it; setRootTag then attaches this binding
    // to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings rather than running it at once.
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
    // No variables exist, yet every id is reported as set.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
