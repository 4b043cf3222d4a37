package com.jalrovik.common.meetingmenu.controller;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * Drives the meeting menu bar of one activity. The meeting screen (through
 * com.jalrovik.meetingkit.MeetingMenuDispatcher) sets itself as the listener, adds the bar to its
 * menu container and shows or hides it; the menu views read the listener back with getCallback.
 */
public interface MeetingMenuController {

    void setListener(MeetingMenuListener listener);

    /** The listener set last; null before setListener. */
    MeetingMenuListener getCallback();

    /** Shows the menu bar added by addMenuView. */
    void attachToActivity(FragmentActivity activity);

    /** Builds the menu bar and adds it to parent, placed by gravity. */
    void addMenuView(FragmentActivity activity, ViewGroup parent, int gravity);

    void setMenuVisible(FragmentActivity activity, boolean visible);

    /** While the call-center web page shows, the bar runs in call-center mode (no top bar). */
    void setCallCenter(FragmentActivity activity, boolean callCenter);
}
