package com.jalrovik.common.meetingmenu.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.toolbar.CallToolbar;

/**
 * The menu bar is a CallToolbar, inflated from meeting_call_toolbar by addMenuView. Until then
 * attachToActivity and setMenuVisible do nothing.
 */
class MeetingMenuControllerImpl implements MeetingMenuController {

    private MeetingMenuListener listener;
    private CallToolbar toolbar;

    @Override
    public void setListener(MeetingMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public MeetingMenuListener getCallback() {
        return listener;
    }

    @Override
    public void attachToActivity(FragmentActivity activity) {
        setMenuVisible(activity, true);
    }

    @Override
    public void addMenuView(FragmentActivity activity, ViewGroup parent, int gravity) {
        toolbar = (CallToolbar) LayoutInflater.from(activity).inflate(R.layout.meeting_call_toolbar, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        parent.addView(toolbar, params);
    }

    @Override
    public void setCallCenter(FragmentActivity activity, boolean callCenter) {
        if (toolbar != null) {
            toolbar.setCallCenterCCC(callCenter);
        }
    }

    @Override
    public void setMenuVisible(FragmentActivity activity, boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
