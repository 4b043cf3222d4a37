/*
 * Concrete binding for call_audio_cell_state_view that finds the layout's views, hands them to the
 * superclass and tracks one dirty flag. The constructor runs mapBindings over the root to fill a
 * 16-slot array and casts each slot into the superclass constructor. It then tags the root with
 * this binding and calls invalidateAll to schedule a first pass. That pass, executeBindings, only
 * clears mDirtyFlags, since the layout declares no variables or observed fields.
 */
package com.dalralia.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.R;

public class CallAudioCellStateBindingImpl extends CallAudioCellStateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array mapBindings fills. Slot 0 is kept for the root
   * view, so these ids take slots 1 through 15.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_audio_only, 1);
    sViewsWithIds.put(R.id.layout_as, 2);
    sViewsWithIds.put(R.id.image_as_circle, 3);
    sViewsWithIds.put(R.id.image_avator, 4);
    sViewsWithIds.put(R.id.image_name, 5);
    sViewsWithIds.put(R.id.layout_name_auido, 6);
    sViewsWithIds.put(R.id.image_audio, 7);
    sViewsWithIds.put(R.id.tv_name, 8);
    sViewsWithIds.put(R.id.tv_speaking, 9);
    sViewsWithIds.put(R.id.cell_state_bg, 10);
    sViewsWithIds.put(R.id.image_stream_state, 11);
    sViewsWithIds.put(R.id.tv_stream_state, 12);
    sViewsWithIds.put(R.id.layout_top_label, 13);
    sViewsWithIds.put(R.id.image_network_indicator, 14);
    sViewsWithIds.put(R.id.tv_who_shareing, 15);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public CallAudioCellStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 is the slot count: the root plus the fifteen ids registered in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Sets nothing on the views. Clearing the flags is the whole pass, after which
      // hasPendingBindings returns false.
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
        // The flag is set before requestRebind, so hasPendingBindings stays true until the
        // scheduled pass runs.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  private CallAudioCellStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots follow sViewsWithIds. For example, cell_state_bg was put at 10, so bindings[10]
    // becomes cellStateBg, and slot 0 becomes rootLayout. The 0 means no observed local fields.
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (ImageView) bindings[3]
        , (ImageView) bindings[7]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[14]
        , (ImageView) bindings[11]
        , (ConstraintLayout) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (LinearLayout) bindings[6]
        , (RelativeLayout) bindings[0]
        , (ConstraintLayout) bindings[13]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (TextView) bindings[12]
        , (TextView) bindings[15]
        );
    // Clears the tag the root carries from the layout before setRootTag stores this binding on
    // root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Nothing is stored, and every id gets true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so this never marks the binding dirty.
    return false;
  }
}
