/*
 * Maps the normal audio mode switch onto CallPolicy's audio mode. Checked stores
 * AudioManager.MODE_NORMAL and unchecked stores MODE_IN_COMMUNICATION.
 */
package com.valvirex.dragoon.activity.business;

import android.media.AudioManager;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class NormalAudioModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    NormalAudioModeSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The switch only ever stores one of these two modes.
        if (isChecked) {
            this.preferences.setAudioMode(AudioManager.MODE_NORMAL);
        } else {
            // If some other mode was stored, the switch starts unchecked. Toggling it on and then
            // off stores MODE_IN_COMMUNICATION, and the earlier mode is not kept.
            this.preferences.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}
