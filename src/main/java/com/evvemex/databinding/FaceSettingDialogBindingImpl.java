/*
 * Concrete binding for face_dialog_setting: mapBindings walks the root view into a 12-slot array
 * using the id table below, and the constructor hands each slot to the matching superclass field.
 * No variables or observed fields exist, so a rebind only clears the dirty flag.
 */
package com.evvemex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvemex.R;

public class FaceSettingDialogBindingImpl extends FaceSettingDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to its slot in the bindings array; slot 0 is left for the root, which becomes
    // faceContainer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_cacel, 1);
    sViewsWithIds.put(R.id.tv_sure, 2);
    sViewsWithIds.put(R.id.switch_broadcast_local, 3);
    sViewsWithIds.put(R.id.switch_show_remote, 4);
    sViewsWithIds.put(R.id.view_space, 5);
    sViewsWithIds.put(R.id.layout_remote_face, 6);
    sViewsWithIds.put(R.id.face_type_group, 7);
    sViewsWithIds.put(R.id.rb_nameplate, 8);
    sViewsWithIds.put(R.id.rb_scan, 9);
    sViewsWithIds.put(R.id.image_face_type, 10);
    sViewsWithIds.put(R.id.view_bottom, 11);
  }

  /**
   * Starts with all bits set, so the binding counts as pending until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public FaceSettingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the root slot plus the 11 ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private FaceSettingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RadioGroup) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.RelativeLayout) bindings[6]
        , (android.widget.RadioButton) bindings[8]
        , (android.widget.RadioButton) bindings[9]
        , (android.widget.Switch) bindings[3]
        , (android.widget.Switch) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[11]
        , (android.view.View) bindings[5]
        );
    this.faceContainer.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting bit 1 and calling requestRebind schedules executeBindings, which resets the flags
      // to 0.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and reports success for any id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId, Object object, int fieldId) {
    // No field is observed, so every change is ignored and no rebind is requested.
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
