/*
 * Exposes the views of the dialog layout R.layout.dialog_clip_meeting as final typed fields: a
 * confirm BlueButton, several text views, two icons and the layouts that group them. It declares
 * no bindable variables, so callers fill in the texts and attach listeners themselves through
 * these fields. Every inflate and bind overload resolves to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.jalrovik.base.uikit.button.BlueButton;

public abstract class DialogClipMeetingBinding extends ViewDataBinding {
    @NonNull
    public final BlueButton confirmButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final RelativeLayout iconLayout;
    @NonNull
    public final TextView subjectText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView clipIcon;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * The views arrive in one fixed order, and each is stored in the field of the same name.
     * Swapping two arguments of the same type, such as two TextViews, would still compile but
     * would bind the wrong view.
     */
    protected DialogClipMeetingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        BlueButton confirmButton, TextView titleText, TextView messageText, TextView cancelText,
        ImageView closeIcon, RelativeLayout iconLayout, TextView subjectText, TextView timeText,
        ImageView clipIcon, LinearLayout actionLayout, TextView noteText, TextView hintText,
        TextView linkText, TextView durationText, RelativeLayout footerLayout) {
        // Java requires this call first, and ViewDataBinding keeps the root and the component for
        // later rebinds.
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.messageText = messageText;
        this.cancelText = cancelText;
        this.closeIcon = closeIcon;
        this.iconLayout = iconLayout;
        this.subjectText = subjectText;
        this.timeText = timeText;
        this.clipIcon = clipIcon;
        this.actionLayout = actionLayout;
        this.noteText = noteText;
        this.hintText = hintText;
        this.linkText = linkText;
        this.durationText = durationText;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static DialogClipMeetingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's choice of parent and attachment and only fills in the default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogClipMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is returned unattached, with no layout params from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogClipMeetingBinding bind(@NonNull View view) {
        // The view must come from R.layout.dialog_clip_meeting for the cast inside the component
        // overload to succeed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogClipMeetingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DialogClipMeetingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_clip_meeting,
            root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogClipMeetingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Same as the four-argument form with root null and attachToRoot false.
        return (DialogClipMeetingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_clip_meeting, null, false, component);
    }

    @Deprecated
    public static DialogClipMeetingBinding bind(@NonNull View view, @Nullable Object component) {
        // The argument order differs from the public bind: ViewDataBinding.bind takes the
        // component first.
        return (DialogClipMeetingBinding)ViewDataBinding.bind(component, view, R.layout.dialog_clip_meeting);
    }
}
