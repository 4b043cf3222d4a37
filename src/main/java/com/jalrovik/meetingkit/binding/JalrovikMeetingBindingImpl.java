/*
 * Builds the meeting screen binding by letting mapBindings collect fourteen views from root into
 * an array, then casting each slot into the base constructor's parameters. setVariable routes
 * BR.accountInfo and BR.meetingActivity to the two setters, which store the reference in the base
 * class fields. mDirtyFlags tracks whether a rebind is pending: invalidateAll sets it and requests
 * one, and executeBindings clears it without touching any view.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.widget.NoticePermissionView;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;

public class JalrovikMeetingBindingImpl extends JalrovikMeetingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot. For example, R.id.call_toolbar is slot 7, which the constructor
        // passes as menuContainer, and R.id.conf_invite_other is slot 12, passed as
        // inviteContainer.
        sViewsWithIds.put(R.id.layout_call, 1);
        sViewsWithIds.put(R.id.fl_meeting_layout, 2);
        sViewsWithIds.put(R.id.fl_content_layer, 3);
        sViewsWithIds.put(R.id.fl_label_layer, 4);
        sViewsWithIds.put(R.id.float_mic_view, 5);
        sViewsWithIds.put(R.id.callCenterWebview, 6);
        sViewsWithIds.put(R.id.call_toolbar, 7);
        sViewsWithIds.put(R.id.layout_call_layers, 8);
        sViewsWithIds.put(R.id.fl_notice_layer, 9);
        sViewsWithIds.put(R.id.fragment_container, 10);
        sViewsWithIds.put(R.id.full_layer, 11);
        sViewsWithIds.put(R.id.conf_invite_other, 12);
        sViewsWithIds.put(R.id.notice_permission, 13);
    }

    private long mDirtyFlags = -1L;

    public JalrovikMeetingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root at 0 plus the thirteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private JalrovikMeetingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (AddOtherConference) bindings[12]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (FloatMicView) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (NoticePermissionView) bindings[13]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Slot 0 is the root, which the base class keeps as rootLayout, so its tag is cleared
        // through that field before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id that matches neither variable leaves variableSet false, which tells the caller the
        // value was not taken. A value of the wrong type for a matched id throws
        // ClassCastException at the cast.
        if (com.jalrovik.meetingkit.BR.accountInfo == variableId) {
            setAccountInfo((MeetingViewModel) variable);
        }
        else if (com.jalrovik.meetingkit.BR.meetingActivity == variableId) {
            setMeetingActivity((JalrovikMeetingActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setMeetingActivity(@Nullable JalrovikMeetingActivity MeetingActivity) {
        // Only assigns the field. No dirty bit is set and no rebind is requested, so
        // hasPendingBindings is unchanged by this call.
        this.meetingActivity = MeetingActivity;
    }
    @Override
    public void setAccountInfo(@Nullable MeetingViewModel AccountInfo) {
        this.accountInfo = AccountInfo;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
