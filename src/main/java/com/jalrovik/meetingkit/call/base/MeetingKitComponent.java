package com.jalrovik.meetingkit.call.base;

import android.content.Context;

import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingKitCallback;
import com.jalrovik.meetingkit.engine.MeetingKitEngine;

/**
 * The meeting screens' way to the host app. Both sides are the host's MeetingKitCallback: the
 * event listener hears what happens on the screen (clicks, state changes), the host API answers
 * what the screen asks for (user, config, pages). The callback is looked up on each call, so the
 * host may set it after the screen is built; it must be set before a meeting starts.
 */
public class MeetingKitComponent {

    private final MeetingEngine engine;

    public MeetingKitComponent(Context context) {
        engine = MeetingKitEngine.getInstance(context.getApplicationContext());
    }

    public MeetingKitCallback getEventListener() {
        return engine.getCallback();
    }

    public MeetingKitCallback getHostApi() {
        return engine.getCallback();
    }
}
