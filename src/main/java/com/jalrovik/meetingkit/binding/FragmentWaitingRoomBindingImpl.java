/*
 * Builds the waiting room binding. mapBindings fills a 14-slot array in one walk of the view tree,
 * the views are passed to the parent in its parameter order, and the root FrameLayout is kept
 * privately. The static table decides which slot each id lands in, and the constructor reads those
 * same slots. After construction a single dirty bit tracks pending rebinds, set by invalidateAll
 * and cleared by executeBindings, which updates no view.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;

public class FragmentWaitingRoomBindingImpl extends FragmentWaitingRoomBinding  {

  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 1 to 13; for example R.id.ib_waiting_room_chat goes to 12, which the
   * constructor passes as the chat button. Changing a slot here without changing the matching
   * index below breaks the cast or misassigns a view.
   */
  @androidx.annotation.Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.rl_video_root, 1);
    sViewsWithIds.put(R.id.layout_preview, 2);
    sViewsWithIds.put(R.id.rl_toolbar, 3);
    sViewsWithIds.put(R.id.tv_waiting_room_title, 4);
    sViewsWithIds.put(R.id.ll_leave_waiting_room, 5);
    sViewsWithIds.put(R.id.tv_waiting_reason, 6);
    sViewsWithIds.put(R.id.tv_topic, 7);
    sViewsWithIds.put(R.id.layout_time, 8);
    sViewsWithIds.put(R.id.tv_waiting_time, 9);
    sViewsWithIds.put(R.id.ib_waiting_room_mic, 10);
    sViewsWithIds.put(R.id.ib_waiting_room_video, 11);
    sViewsWithIds.put(R.id.ib_waiting_room_chat, 12);
    sViewsWithIds.put(R.id.tv_item_message_count, 13);
  }
  /**
   * Holds the root, slot 0; the parent class exposes no field for it.
   */
  @androidx.annotation.NonNull
  private final android.widget.FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public FragmentWaitingRoomBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // 14 slots = 13 mapped ids plus the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private FragmentWaitingRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Parent order differs from slot order: the first three arguments are slots 12, 10 and 11.
    super(bindingComponent, root, 0
      , (android.widget.ImageButton) bindings[12]
      , (android.widget.ImageButton) bindings[10]
      , (android.widget.ImageButton) bindings[11]
      , (android.widget.FrameLayout) bindings[2]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.RelativeLayout) bindings[3]
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.TextView) bindings[13]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[9]
      );
    // Assigned after super because this field belongs to this class; it must be set before its tag
    // is cleared on the next line.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // The tag was used only to recognise the root while mapBindings searched for it.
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
      // Both the initial -1 and the 1 left by invalidateAll count as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
      // No variables exist for this layout, so any id is accepted, nothing is kept and true is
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
