/*
 * Builds the preview binding by locating seventeen views in one pass over the inflated tree and
 * passing them to the parent constructor. The static table maps each layout id to a slot in the
 * array that mapBindings fills. The root takes slot 0, which is why the array holds 17 entries for
 * 16 ids. Afterwards the instance keeps a single dirty bit: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it without updating any view.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public class FragmentVideoPreviewBindingImpl extends FragmentVideoPreviewBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot numbers here must match the indexes read in the private constructor. For example,
   * R.id.bt_join_meeting maps to 13, and bindings[13] is cast to the join button. A mismatch gives
   * a field the wrong view or fails the cast at runtime.
   */
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_no_video, 1);
    sViewsWithIds.put(R.id.title_bar, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.ll_leave_waiting_room, 4);
    sViewsWithIds.put(R.id.ll_topic, 5);
    sViewsWithIds.put(R.id.tv_meeting_topic, 6);
    sViewsWithIds.put(R.id.layout_mute, 7);
    sViewsWithIds.put(R.id.image_audio, 8);
    sViewsWithIds.put(R.id.image_video, 9);
    sViewsWithIds.put(R.id.tv_video_mute_tip, 10);
    sViewsWithIds.put(R.id.iv_video_mute_tip, 11);
    sViewsWithIds.put(R.id.gv_video_mute_tip, 12);
    sViewsWithIds.put(R.id.bt_join_meeting, 13);
    sViewsWithIds.put(R.id.line_divide, 14);
    sViewsWithIds.put(R.id.check_allow_preview, 15);
    sViewsWithIds.put(R.id.tv_meeting_preview_tip, 16);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public FragmentVideoPreviewBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // 17 slots = 16 mapped ids plus the root in slot 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FragmentVideoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. The first argument is slot
    // 13, and the root, slot 0, is passed twelfth.
    super(bindingComponent, root, 0
      , (com.jalrovik.base.uikit.button.BlueButton) bindings[13]
      , (android.widget.CheckBox) bindings[15]
      , (androidx.constraintlayout.widget.Group) bindings[12]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.ImageView) bindings[9]
      , (android.widget.ImageView) bindings[11]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
      , (android.widget.RelativeLayout) bindings[1]
      , (android.view.View) bindings[14]
      , (android.widget.LinearLayout) bindings[4]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.RelativeLayout) bindings[0]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[10]
      );
    // The root's tag was needed only to find it during mapBindings and is cleared once the view is
    // found.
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
      // -1 before the constructor finishes and 1 after invalidateAll both report pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // The layout has no variables, so every id is accepted, the value is ignored and true is
      // returned.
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
