package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class SettingDebuggingActivity$11 implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    SettingDebuggingActivity$11(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // 0 is AudioManager.MODE_NORMAL and 3 is MODE_IN_COMMUNICATION. The switch only ever
        // stores one of these two modes.
        if (isChecked) {
            this.preferences.setAudioMode(0);
        } else {
            this.preferences.setAudioMode(3);
        }
    }
}
