/*
 * Binds the password-setting screen by subclassing SetPwdByEmailBinding. The constructor maps the
 * layout's views into a six-slot array, hands slots 1 to 5 to the superclass and keeps slot 0, the
 * root scroll view, for itself. No variables or observable fields are bound. The dirty flags
 * therefore only record that a rebind was requested, and executeBindings has nothing to apply.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.view.PasswordView;
import com.valvirex.android.view.widget.meeting.NestedScrollView;
import com.jalrovik.base.uikit.button.ButtonStyle;

public class ActivityPasswordBinding extends SetPwdByEmailBinding {
  @androidx.annotation.Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @androidx.annotation.Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // Each view id maps to its slot in the bindings array that mapBindings fills; slot 0 is kept
      // for the root view.
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.title_tv, 2);
      sViewsWithIds.put(R.id.pt_pwd, 3);
      sViewsWithIds.put(R.id.tv_pwd_tips, 4);
      sViewsWithIds.put(R.id.bt_complete, 5);
  }
  // views
  @androidx.annotation.NonNull
  private final NestedScrollView scrollView;
  // fields and requirement flags
  private long mDirtyFlags = -1;
  
  public ActivityPasswordBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
      // 6 is the array size: the root plus the five id-mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityPasswordBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // A local field count of 0 tells the base class that no observables are watched, which
      // matches onFieldChange returning false.
      super(bindingComponent, root, 0
            , (ButtonStyle) bindings[5]
            , (PasswordView) bindings[3]
            , (TextView) bindings[2]
            , (Toolbar) bindings[1]
            , (TextView) bindings[4]
            );
        this.scrollView = (NestedScrollView) bindings[0];
        // Clearing the tag removes the marker used to find this view during mapping, so a later
        // bind does not treat it as unbound.
        this.scrollView.setTag(null);
      
      setRootTag(root);
    // initialize any invalidations
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // There are no variables to store, and the flag is returned as true whatever id is passed.
    boolean variableSet = true;
      return variableSet;
  }
}
