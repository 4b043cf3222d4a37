package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.jalrovik.meetingkit.session.MeetingPreferences;

/**
 * Saves the auto-answer switch straight to the account's meeting preferences. Unlike the ICE and TEL switches, it does
 * not notify the service.
 */
class AutoAnswerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final MeetingPreferences preferences;

    AutoAnswerSwitchListener(SettingDebuggingActivity activity, MeetingPreferences preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.preferences.setAutoAnswer(isChecked);
    }
}
