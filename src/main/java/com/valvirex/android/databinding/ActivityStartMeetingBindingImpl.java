/*
 * Connects the start-meeting layout to a binding object. The static table gives each view id a
 * slot, mapBindings fills a 32-entry array from the inflated tree, and the private constructor
 * passes those views to the parent class as typed fields. A presenter and an activity can be
 * stored through setVariable, but executeBindings writes nothing into the views. The dirty flags
 * therefore only record whether a binding pass is still due: invalidateAll sets them and
 * executeBindings clears them.
 */
package com.valvirex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvirex.android.R;

public class ActivityStartMeetingBindingImpl extends ActivityInvitationBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are indexes into the array mapBindings returns. Slot 0 is reserved for the
        // root, so ids start at 1 and the array size passed below is 32, the root plus 31 ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_conf_set, 3);
        sViewsWithIds.put(R.id.subjectHint, 4);
        sViewsWithIds.put(R.id.et_subject, 5);
        sViewsWithIds.put(R.id.iv_subject_clear, 6);
        sViewsWithIds.put(R.id.layoutTime, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.iv_time_arrow, 9);
        sViewsWithIds.put(R.id.layoutDuration, 10);
        sViewsWithIds.put(R.id.tv_Duration, 11);
        sViewsWithIds.put(R.id.layoutTimeZone, 12);
        sViewsWithIds.put(R.id.tv_time_zone, 13);
        sViewsWithIds.put(R.id.view_space, 14);
        sViewsWithIds.put(R.id.layout_meeting, 15);
        sViewsWithIds.put(R.id.text_meeting, 16);
        sViewsWithIds.put(R.id.tv_meeting_number, 17);
        sViewsWithIds.put(R.id.linear_right, 18);
        sViewsWithIds.put(R.id.meeting_status, 19);
        sViewsWithIds.put(R.id.layout_pwd, 20);
        sViewsWithIds.put(R.id.tv_pwd_tip, 21);
        sViewsWithIds.put(R.id.tv_alter_pwd, 22);
        sViewsWithIds.put(R.id.image_arrow, 23);
        sViewsWithIds.put(R.id.no_password_view, 24);
        sViewsWithIds.put(R.id.layout_meeting_pwd, 25);
        sViewsWithIds.put(R.id.tv_meeting_pwd, 26);
        sViewsWithIds.put(R.id.txtCalendar, 27);
        sViewsWithIds.put(R.id.switchCalendar, 28);
        sViewsWithIds.put(R.id.bt_invite, 29);
        sViewsWithIds.put(R.id.fragment_container, 30);
        sViewsWithIds.put(R.id.notice_permission, 31);
    }
    /**
     * This is the root FrameLayout from slot 0; it is kept here rather than passed to the parent.
     */
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ActivityStartMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the view found for each slot, which
        // the private constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityStartMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent constructor takes, so a layout whose view at
        // one of these ids has another type fails here with a ClassCastException. The 0 is the
        // number of observables this binding watches, which is why onFieldChange handles none.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[29]
            , (android.widget.EditText) bindings[5]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[24]
            , (com.dalralia.call.widget.call.NoticePermissionView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Switch) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[14]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // This clears the tag mapBindings used to find the root. setRootTag then stores this
        // binding on the root view so it can be looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable ids 2 and 4 are accepted; any other id returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((com.valvirex.android.activity.banner.ScheduleMeetingViewModel) variable);
        }
        else if (4 == variableId) {
            setActivity((com.valvirex.android.activity.business.actions.StartMeetingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.valvirex.android.activity.banner.ScheduleMeetingViewModel Presenter) {
        // This only stores the reference: no dirty bit is set and no rebind is requested, and
        // executeBindings reads neither variable.
        this.mPresenter = Presenter;
    }
    @Override
    public void setActivity(@Nullable com.valvirex.android.activity.business.actions.StartMeetingActivity Activity) {
        this.mActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no bound expressions, a pass only resets the flags, and that is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags start with all bits set, so the binding counts as pending until its first
            // executeBindings run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks everything invalid; any nonzero value keeps hasPendingBindings
                // true until the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observable is registered (the field count is 0), so there is nothing to react to.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
