/*
 * Concrete binding for call_fragment_speaker_video that maps the root and one child into the
 * superclass fields. mapBindings fills a two-slot array, the constructor casts both slots, tags
 * the root with this binding and calls invalidateAll. A binding pass only clears mDirtyFlags,
 * since nothing is bound.
 */
package com.dalralia.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerGroup;

public class CallFragmentSpeakerVideoBindingImpl extends CallFragmentSpeakerVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The speaker id takes slot 1, because slot 0 is the root.
    sViewsWithIds.put(R.id.speaker, 1);
  }

  /**
   * Every bit set, so a pass counts as pending until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public CallFragmentSpeakerVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the speaker view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views are updated; the pass only clears the flags.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private CallFragmentSpeakerVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[0] is the root FrameLayout, and bindings[1] is whatever view carries the speaker
    // id, which must be a SpeakerGroup or the cast fails.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (SpeakerGroup) bindings[1]
        );
    // Clears the root's layout tag before setRootTag stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never requests a rebind.
    return false;
  }
}
