/*
 * Concrete binding for the speaker video layout. The public constructor locates the root
 * FrameLayout with mapBindings, passes it up, attaches this binding to the root and invalidates. A
 * single dirty bit then tracks pending work: invalidateAll sets it and requests a rebind, and
 * executeBindings only clears it.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentSpeakerVideoBindingImpl extends FragmentSpeakerVideoBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  /**
   * Starts as -1, all bits set; the constructor immediately replaces it with 1 through
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public FragmentSpeakerVideoBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // Slot 0 holds the root, the only view found, since no ids or includes are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentSpeakerVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[0]
      );
    // Removes the tag used to identify the root while mapBindings searched for it.
    this.frameLayout.setTag(null);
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
      // Nonzero means invalidated but not yet executed; -1 and 1 both qualify.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // With no variables in the layout, any id is accepted, nothing is stored and the result is
      // always true.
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
