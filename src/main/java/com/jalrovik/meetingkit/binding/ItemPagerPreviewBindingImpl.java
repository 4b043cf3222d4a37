/*
 * Builds the pager preview binding. mapBindings fills two slots, the root FrameLayout in slot 0
 * and the view with R.id.iv_picture_view in slot 1. Slot 1 goes to the parent constructor as the
 * PhotoView, and slot 0 is kept privately here. Once constructed, one dirty bit tracks a pending
 * rebind: invalidateAll sets it and executeBindings clears it.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public class ItemPagerPreviewBindingImpl extends ItemPagerPreviewBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps the single id to slot 1; slot 0 is left for the root.
   */
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.iv_picture_view, 1);
  }
  /**
   * The root, slot 0, which the parent class does not expose.
   */
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ItemPagerPreviewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // 2 slots = one mapped id plus the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemPagerPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
      );
    // Set after super since it is this class's own field, and before its tag is cleared below.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // The tag mattered only while mapBindings matched the root.
    this.rootLayout.setTag(null);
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
      if (mDirtyFlags != 0) {
        // The initial -1 and the 1 from invalidateAll both mean a rebind is pending.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // The layout has no variables, so any id yields true and the value is discarded.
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
