/*
 * Concrete binding for call_fragment_drive that maps the layout's eleven views into the superclass
 * fields and keeps one dirty flag. mapBindings fills an 11-slot array, which the private
 * constructor casts into the superclass. The constructor then tags the root with this binding and
 * calls invalidateAll. With no variables or observed fields, a binding pass only clears the flag.
 */
package com.dalralia.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.R;

public class CallFragmentDriveBindingImpl extends CallFragmentDriveBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * View id to slot index for mapBindings. Slot 0 is the root, so these ten ids use 1 through 10.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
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

  /**
   * All bits set at start, so a pass is pending before the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public CallFragmentDriveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots are the root plus the ten registered ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // Updates no views; the pass only resets the flags so hasPendingBindings returns false.
    synchronized(this) {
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
        // Marks dirty before scheduling, so hasPendingBindings is true until the pass runs.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private CallFragmentDriveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index comes from sViewsWithIds. For example, tv_audio was put at 10, so bindings[10]
    // becomes tvAudio, while bindings[0], the root, becomes rootLayout.
    super(bindingComponent, root, 0
        , (ImageView) bindings[9]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[8]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        );
    // Drops the root's layout tag so setRootTag can store this binding on root instead.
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
    // No local fields are observed, so a change never triggers a rebind.
    return false;
  }
}
