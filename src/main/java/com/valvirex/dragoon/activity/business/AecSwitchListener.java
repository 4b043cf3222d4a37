/*
 * Saves the AEC switch into CallPolicy on every toggle. The service is not told of the change,
 * unlike with the ICE and TEL switches.
 */
package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class AecSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    AecSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The value is stored as it arrives, so toggling on and off leaves false stored, with no
        // undo of the earlier write.
        this.preferences.setAECEnabled(isChecked);
    }
}
