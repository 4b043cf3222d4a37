/*
 * Concrete binding for the gallery video layout. Construction finds the root FrameLayout with
 * mapBindings, hands it to the parent constructor, tags the root with this binding and marks the
 * binding dirty. From then on a single dirty bit records whether a rebind is pending;
 * executeBindings clears it and changes no view.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentGalleryVideoBindingImpl extends FragmentGalleryVideoBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  /**
   * All bits start set; the constructor's invalidateAll narrows this to 1, and executeBindings
   * resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public FragmentGalleryVideoBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // One slot suffices because only the root is located; both lookup tables are null, so no other
    // view is matched.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private FragmentGalleryVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[0]
      );
    // The tag only served to match the root during mapBindings and is cleared once the view is
    // found.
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
      // Any nonzero value, including the initial -1, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // The layout declares no variables, so the value is dropped and true is reported for every
      // id.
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
