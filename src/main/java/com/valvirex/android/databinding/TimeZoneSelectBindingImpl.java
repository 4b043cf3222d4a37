/*
 * Concrete binding for a time-zone selection screen: maps its five child views by id into the
 * superclass fields and accepts two variables, an activity and a presenter. No view has a bound
 * expression and the setters only store the value, so setting a variable never marks anything
 * dirty. Each pass through executeBindings just clears the flags.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class TimeZoneSelectBindingImpl extends ActivityTimeZoneSelectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_close, 1);
    sViewsWithIds.put(R.id.search_view, 4);
    sViewsWithIds.put(R.id.time_zone_recyclerview, 5);
    sViewsWithIds.put(R.id.tv_conf_set, 3);
    sViewsWithIds.put(R.id.tv_title, 2);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;
  public TimeZoneSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 slots: the root at 0 plus the five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TimeZoneSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, since no observable is registered; the order of the casts must match
    // the superclass parameters.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.valvirex.android.view.widget.search.CommonSearchView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the only bit ever set here, making hasPendingBindings true until the next pass.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Variable id 4 is the activity and id 2 the presenter; any other id returns false. A value
      // of the wrong type fails in the cast.
      if (4 == variableId) {
        setActivity((com.valvirex.android.activity.business.actions.TimeZoneSelectActivity) variable);
      }
      else if (2 == variableId) {
        setPresenter((com.valvirex.android.activity.banner.ScheduleMeetingViewModel) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.valvirex.android.activity.business.actions.TimeZoneSelectActivity Activity) {
    // Only stores the reference: no dirty bit, no property notice and no rebind, because no view
    // reads it.
    this.mActivity = Activity;
  }
  @Override
  public void setPresenter(@Nullable com.valvirex.android.activity.banner.ScheduleMeetingViewModel Presenter) {
    this.mPresenter = Presenter;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing bound, clearing the flags completes the pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
