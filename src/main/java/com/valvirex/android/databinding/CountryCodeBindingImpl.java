/*
 * Connects the views of a country-code picker screen to four ObservableField<Boolean> values read
 * from a CountryCodeActivity. Setting the activity, invalidating, or an observable firing each
 * sets a bit in dirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the lock, reads only the values whose bits are set, and updates only the views that
 * depend on them. The lists and side bar depend on both cancelVisible and searchActive together,
 * so that pair is always read and applied as one group.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;

public class CountryCodeBindingImpl extends ActivityCountryCodeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views found by resource id rather than by tag get fixed slots 9 to 13 of the bindings array;
   * none of them has a bound expression.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 9);
    sViewsWithIds.put(R.id.image_back_close, 10);
    sViewsWithIds.put(R.id.tv_centet_title, 11);
    sViewsWithIds.put(R.id.csl_search, 12);
    sViewsWithIds.put(R.id.tv_retry, 13);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  // runtime variable that identifies that the binding class is updated
  private long dirtyFlags = -1L;

  public CountryCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 14 slots: 0 is the root, 1 to 8 are the views with bound expressions, and 9 to
    // 13 come from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private CountryCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 4 matches the four observables registered under local ids 0 to 3 in
    // executeBindings; the casts depend on the slot order chosen when the views were mapped.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        , (android.widget.EditText) bindings[1]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.jalrovik.base.uikit.view.FastSideBar) bindings[5]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.view.View) bindings[7]
        );
    // Clears the tags that marked the bound views during mapping, now that each view is held in a
    // field.
    this.titleText.setTag(null);
    this.contentLayout.setTag(null);
    this.searchEditText.setTag(null);
    this.loadingImage.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.countryList.setTag(null);
    this.searchResultList.setTag(null);
    this.sideBar.setTag(null);
    this.dividerView.setTag(null);
    // Binding the root before invalidateAll means the first rebind it requests works on a fully
    // linked object.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * dirtyFlags bits are 0x1 searchActive, 0x2 cancelVisible, 0x4 emptyState, 0x8 hasInput, 0x10
   * activity, 0x20 everything; 0x20 lies in every view mask, so the next pass rewrites all views.
   * It replaces the -1 set at declaration.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any bit still set, including branch bits above 0x20, counts as pending until executeBindings
    // clears the whole field.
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
      // Only variable id 2 (the activity) is accepted; any other id returns false and changes
      // nothing.
      if (2 == variableId) {
        setActivity((com.valvirex.android.activity.login.CountryCodeActivity) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable com.valvirex.android.activity.login.CountryCodeActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      // Bit 0x10 is in every mask, so a new activity, or null, causes all four observables to be
      // read again and registered again.
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids 0 to 3 follow the updateRegistration calls: searchActive, cancelVisible,
    // emptyState, hasInput.
    switch (localFieldId) {
      case 0 :
        return onChangeField0((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeField1((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeField2((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeField3((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeField0(androidx.databinding.ObservableField<java.lang.Boolean> Field, int fieldId) {
    // Only fieldId 0, the whole-object notice that ObservableField sends from set(), marks the
    // field dirty; any other id returns false.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeField1(androidx.databinding.ObservableField<java.lang.Boolean> Field, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeField2(androidx.databinding.ObservableField<java.lang.Boolean> Field, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeField3(androidx.databinding.ObservableField<java.lang.Boolean> Field, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes a copy of the bits and clears them under the lock; a change that arrives during this
    // pass sets fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean activitySearchActiveGet = false;
    java.lang.Boolean javaLangBooleanActivitySearchActiveGet1 = null;
    androidx.databinding.ObservableField<java.lang.Boolean> ActivitySearchActive = null;
    boolean ActivityHasInputGetBoolean = false;
    java.lang.Boolean javaLangBooleanActivityHasInputGet = null;
    java.lang.Boolean ActivityEmptyStateGet = null;
    androidx.databinding.ObservableField<java.lang.Boolean> ActivityHasInput = null;
    boolean notActivitySearchActiveGet = false;
    boolean javaLangBooleanNotActivityCancelVisibleGet = false;
    boolean activityCancelVisibleGet = false;
    androidx.databinding.ObservableField<java.lang.Boolean> ActivityEmptyState = null;
    boolean activityEmptyStateGet = false;
    com.valvirex.android.activity.login.CountryCodeActivity activity = this.mActivity;
    java.lang.Boolean ActivityCancelVisibleGet = null;
    androidx.databinding.ObservableField<java.lang.Boolean> ActivityCancelVisible = null;

    // 0x3f covers all six source bits; the branch bits 0x40 to 0x200 are only added further down,
    // inside this block.
    if ((dirtyFlags & 0x3fL) != 0) {


        // 0x31 is searchActive, activity or all.
        if (((dirtyFlags & 0x31L) != 0)) {

                if (activity != null) {
                    // read activity.searchActive
                    ActivitySearchActive = activity.searchActive;
                }
                // Re-registers local field 0 on the current observable, so a replaced activity
                // stops notifying through the old one; a null activity leaves nothing to observe.
                updateRegistration(0, ActivitySearchActive);


                if (ActivitySearchActive != null) {
                    // read activity.searchActive.get()
                    javaLangBooleanActivitySearchActiveGet1 = ActivitySearchActive.get();
                }


                // safeUnbox turns a null Boolean into false, so a missing activity or an unset
                // field reads as false.
                activitySearchActiveGet = ViewDataBinding.safeUnbox(javaLangBooleanActivitySearchActiveGet1);
        }
        // 0x33 adds searchActive to cancelVisible because the list visibilities combine both
        // values.
        if (((dirtyFlags & 0x33L) != 0)) {

                if (activity != null) {
                    // read activity.cancelVisible
                    ActivityCancelVisible = activity.cancelVisible;
                }
                updateRegistration(1, ActivityCancelVisible);


                if (ActivityCancelVisible != null) {
                    // read activity.cancelVisible.get()
                    ActivityCancelVisibleGet = ActivityCancelVisible.get();
                }


                activityCancelVisibleGet = ViewDataBinding.safeUnbox(ActivityCancelVisibleGet);
            // Records which side of cancelVisible was taken: 0x200 for true, 0x100 for false.
            // These bits only steer the later reads and never come from outside.
            if ((dirtyFlags & 0x33L) != 0) {
                if(activityCancelVisibleGet) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                javaLangBooleanNotActivityCancelVisibleGet = !activityCancelVisibleGet;
            // 0x80 marks !cancelVisible true and 0x40 marks it false, so cancelVisible true sets
            // both 0x200 and 0x40.
            if ((dirtyFlags & 0x33L) != 0) {
                if(javaLangBooleanNotActivityCancelVisibleGet) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if (((dirtyFlags & 0x34L) != 0)) {

                if (activity != null) {
                    // read activity.emptyState
                    ActivityEmptyState = activity.emptyState;
                }
                updateRegistration(2, ActivityEmptyState);


                if (ActivityEmptyState != null) {
                    // read activity.emptyState.get()
                    ActivityEmptyStateGet = ActivityEmptyState.get();
                }


                activityEmptyStateGet = ViewDataBinding.safeUnbox(ActivityEmptyStateGet);
        }
        if (((dirtyFlags & 0x38L) != 0)) {

                if (activity != null) {
                    // read activity.hasInput
                    ActivityHasInput = activity.hasInput;
                }
                updateRegistration(3, ActivityHasInput);


                if (ActivityHasInput != null) {
                    // read activity.hasInput.get()
                    javaLangBooleanActivityHasInputGet = ActivityHasInput.get();
                }


                ActivityHasInputGetBoolean = ViewDataBinding.safeUnbox(javaLangBooleanActivityHasInputGet);
        }
    }
    // 0x240 appears only when cancelVisible is true. searchActive is read again here because a
    // change to cancelVisible alone (0x2) skips the 0x31 block, leaving activitySearchActiveGet
    // unread.
    if ((dirtyFlags & 0x240L) != 0) {

            if (activity != null) {
                // read activity.searchActive
                ActivitySearchActive = activity.searchActive;
            }
            updateRegistration(0, ActivitySearchActive);


            if (ActivitySearchActive != null) {
                // read activity.searchActive.get()
                javaLangBooleanActivitySearchActiveGet1 = ActivitySearchActive.get();
            }


            activitySearchActiveGet = ViewDataBinding.safeUnbox(javaLangBooleanActivitySearchActiveGet1);
        // The negation is needed only when cancelVisible is true. Example: searchActive false
        // gives notActivitySearchActiveGet true.
        if ((dirtyFlags & 0x200L) != 0) {
            notActivitySearchActiveGet = !activitySearchActiveGet;
        }
    }

    boolean javaLangBooleanNotActivityCancelVisibleGetActivitySearchActiveGet = false;
    boolean activityCancelVisibleGetNotActivitySearchActiveGet = false;
    // Example: with cancelVisible true and searchActive false, the first value is false and the
    // second is true; with cancelVisible false, the first is true and the second keeps its default
    // of false.
    if ((dirtyFlags & 0x33L) != 0) {

            // read !activity.cancelVisible.get() ? true : activity.searchActive.get()
        if(javaLangBooleanNotActivityCancelVisibleGet) {
                javaLangBooleanNotActivityCancelVisibleGetActivitySearchActiveGet = true;
        }
        else {
                javaLangBooleanNotActivityCancelVisibleGetActivitySearchActiveGet = activitySearchActiveGet;
        }


            // read activity.cancelVisible.get() ? !activity.searchActive.get() : false
        if(activityCancelVisibleGet) {
                activityCancelVisibleGetNotActivitySearchActiveGet = notActivitySearchActiveGet;
        }
    }
    // 0x32 is cancelVisible, activity or all; the title follows cancelVisible directly.
    if ((dirtyFlags & 0x32L) != 0) {

        this.titleText.setVisibility(ImageBindingAdapter.toVisibility(activityCancelVisibleGet));
    }
    if ((dirtyFlags & 0x34L) != 0) {

        this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(activityEmptyStateGet));
    }
    if ((dirtyFlags & 0x31L) != 0) {

        // While search is inactive the edit text can't take focus, by touch or otherwise.
        this.searchEditText.setFocusable(activitySearchActiveGet);
        this.searchEditText.setFocusableInTouchMode(activitySearchActiveGet);
        this.dividerView.setVisibility(ImageBindingAdapter.toVisibility(activitySearchActiveGet));
    }
    // 0x38 is hasInput, activity or all.
    if ((dirtyFlags & 0x38L) != 0) {

        this.loadingImage.setVisibility(ImageBindingAdapter.toVisibility(ActivityHasInputGetBoolean));
    }
    // The country list and side bar share one value and the search result list gets the opposite
    // case. With cancelVisible true and searchActive false, the result list is passed true and the
    // other two false.
    if ((dirtyFlags & 0x33L) != 0) {

        this.countryList.setVisibility(ImageBindingAdapter.toVisibility(javaLangBooleanNotActivityCancelVisibleGetActivitySearchActiveGet));
        this.searchResultList.setVisibility(ImageBindingAdapter.toVisibility(activityCancelVisibleGetNotActivitySearchActiveGet));
        this.sideBar.setVisibility(ImageBindingAdapter.toVisibility(javaLangBooleanNotActivityCancelVisibleGetActivitySearchActiveGet));
    }
  }
}
