/*
 * Binds a layout with ten id-mapped views plus a root and hands them to the FragmentDriveBinding
 * constructor, which this class extends. mapBindings fills an 11-slot array using the static id
 * table. The views are passed up in the parent's parameter order, and the inherited thirdLayout
 * then has its tag cleared before this binding is attached to the root. Like the other bindings,
 * it tracks one dirty bit that invalidateAll sets and executeBindings clears without updating
 * views.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public class ParticipantItemBinding extends FragmentDriveBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 1 to 10, and the constructor reads those same indexes; for example
   * R.id.image_audio is slot 9, passed first.
   */
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_state, 1);
    sViewsWithIds.put(R.id.tv_speaker, 2);
    sViewsWithIds.put(R.id.tv_who_speaking, 3);
    sViewsWithIds.put(R.id.image_line, 4);
    sViewsWithIds.put(R.id.tv_video_state, 5);
    sViewsWithIds.put(R.id.tv_audio_state, 6);
    sViewsWithIds.put(R.id.tv_fobid_listen, 7);
    sViewsWithIds.put(R.id.layout_audio, 8);
    sViewsWithIds.put(R.id.image_audio, 9);
    sViewsWithIds.put(R.id.tv_audio, 10);
  }

  private long mDirtyFlags = -1L;

  public ParticipantItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // 11 slots = 10 mapped ids plus the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ParticipantItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order must match FragmentDriveBinding's constructor: three ImageView and
    // ConstraintLayout pairs share types, so a swap would still compile. Slot 0 is passed fifth.
    super(bindingComponent, root, 0,
      (android.widget.ImageView) bindings[9]
      , (android.widget.ImageView) bindings[4]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[3]
      );
    // thirdLayout is inherited from FragmentDriveBinding and has its tag cleared once all views
    // are located.
    this.thirdLayout.setTag(null);
    // setRootTag(root) for binding class
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // -1 and 1 are both nonzero, so a fresh instance reports pending work until executeBindings
      // runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // No variables are held, so every id is accepted and the value is ignored.
      boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

}
