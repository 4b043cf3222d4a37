/*
 * Exposes the meeting screen's layout as typed view fields, plus two bindable references: one to
 * the activity and one to a MeetingViewModel. It also provides the static ways to obtain such a
 * binding. Each inflate or bind overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and delegates to a deprecated overload. That overload
 * passes R.layout.activity_jalrovik_meeting to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind and casts the result. A subclass supplies all fourteen views through the
 * protected constructor and implements the two setters, while the getters here read the protected
 * fields directly.
 */
package com.jalrovik.meetingkit.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.widget.NoticePermissionView;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;

/**
 * View handles for R.layout.activity_jalrovik_meeting. It also carries two bindable variables,
 * meetingActivity and accountInfo, which are null until set.
 */
public abstract class JalrovikMeetingBinding extends ViewDataBinding {

    // views
    @NonNull
    public final WebView callCenterWebView;
    @NonNull
    public final FrameLayout menuContainer;
    @NonNull
    public final AddOtherConference inviteContainer;
    @NonNull
    public final FrameLayout feccContainer;
    @NonNull
    public final FrameLayout labelLayer;
    @NonNull
    public final FrameLayout layoutContainer;
    @NonNull
    public final FrameLayout noticeLayer;
    @NonNull
    public final FloatMicView floatMicView;
    @NonNull
    public final FrameLayout chatContainer;
    @NonNull
    public final FrameLayout fullLayer;
    @NonNull
    public final RelativeLayout callLayout;
    @NonNull
    public final RelativeLayout callLayersLayout;
    @NonNull
    public final NoticePermissionView permissionTipView;
    @NonNull
    public final RelativeLayout rootLayout;
    // variables
    @Bindable
    protected JalrovikMeetingActivity meetingActivity;
    @Bindable
    protected MeetingViewModel accountInfo;

    /**
     * Views arrive already resolved from the layout. The order of the parameters, not the view
     * ids, decides which field each view lands in.
     */
    protected JalrovikMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   WebView callCenterWebView, FrameLayout menuContainer,
                                   AddOtherConference inviteContainer, FrameLayout feccContainer,
                                   FrameLayout labelLayer, FrameLayout layoutContainer,
                                   FrameLayout noticeLayer, FloatMicView floatMicView,
                                   FrameLayout chatContainer, FrameLayout fullLayer,
                                   RelativeLayout callLayout, RelativeLayout callLayersLayout,
                                   NoticePermissionView permissionTipView,
                                   RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callCenterWebView = callCenterWebView;
        this.menuContainer = menuContainer;
        this.inviteContainer = inviteContainer;
        this.feccContainer = feccContainer;
        this.labelLayer = labelLayer;
        this.layoutContainer = layoutContainer;
        this.noticeLayer = noticeLayer;
        this.floatMicView = floatMicView;
        this.chatContainer = chatContainer;
        this.fullLayer = fullLayer;
        this.callLayout = callLayout;
        this.callLayersLayout = callLayersLayout;
        this.permissionTipView = permissionTipView;
        this.rootLayout = rootLayout;
    }

    /**
     * The subclass decides what setting does; JalrovikMeetingBindingImpl only stores the value in
     * meetingActivity.
     */
    public abstract void setMeetingActivity(@Nullable JalrovikMeetingActivity meetingActivity);

    /** The name the meeting screen calls. */
    @Nullable
    public JalrovikMeetingActivity getMeetingActivity() {
        return this.meetingActivity;
    }

    /**
     * Same contract as setMeetingActivity: null is allowed and clears the stored reference.
     */
    public abstract void setAccountInfo(@Nullable MeetingViewModel accountInfo);

    @Nullable
    public MeetingViewModel getAccountInfo() {
        // Reads the field directly, so it reflects the last setAccountInfo call, including one
        // made through setVariable.
        return this.accountInfo;
    }

    @NonNull
    public static JalrovikMeetingBinding inflate(
            @NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the deprecated two-argument
        // overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static JalrovikMeetingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JalrovikMeetingBinding inflate(
            @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Passing root with attachToRoot false lets the layout's top view take layout parameters
        // from root without being added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static JalrovikMeetingBinding inflate(
            @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // This cast holds only while activity_jalrovik_meeting produces this binding class.
        return (JalrovikMeetingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_jalrovik_meeting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static JalrovikMeetingBinding inflate(
            @NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Same as the four-argument overload with a null parent and attachToRoot false.
        return (JalrovikMeetingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_jalrovik_meeting, null, false, bindingComponent);
    }

    @Deprecated
    public static JalrovikMeetingBinding bind(@NonNull View view,
                                            @Nullable Object bindingComponent) {
        // view must be the root of an activity_jalrovik_meeting inflation.
        return (JalrovikMeetingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_jalrovik_meeting);
    }
}
