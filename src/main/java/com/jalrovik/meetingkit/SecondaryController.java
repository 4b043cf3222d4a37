package com.jalrovik.meetingkit;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

/**
 * One of the meeting screen's modules, built with the others in createControllers. The screen
 * calls none of its members yet, so it only keeps the screen it belongs to.
 */
public class SecondaryController {

    private final JalrovikMeetingActivity activity;

    public SecondaryController(JalrovikMeetingActivity activity) {
        this.activity = activity;
    }
}
