/*
 * Writes the speaker test switch into CallPolicy whenever it changes. There is no broadcast and no
 * service call.
 */
package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class SpeakerTestSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    SpeakerTestSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The starting state came from isSpeakerTestEnabled before this listener was attached, so
        // that value is not stored again.
        this.preferences.setSpeakerTestEnabled(isChecked);
    }
}
