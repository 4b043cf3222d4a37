/*
 * Stores the ICE flag from the debug screen's switch and then asks the activity to reach the
 * service. Because the write comes first, the service call always follows the stored change.
 */
package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class IceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    IceSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.preferences.setICEEnabled(isChecked);
        // The activity calls stopPlayback only when getAIDLService returns a service, and it drops
        // any RemoteException.
        this.activity.boradcastDebugSettingChanged();
    }
}
