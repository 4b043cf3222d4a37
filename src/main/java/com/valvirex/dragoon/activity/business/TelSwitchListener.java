/*
 * Stores the TEL flag from its switch and then asks the debug activity to reach the service. The
 * order matches the ICE switch: write first, then the call.
 */
package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class TelSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    TelSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.preferences.setTelEnabled(isChecked);
        // When no service is available or the call throws RemoteException, the new TEL value stays
        // stored with nothing more done.
        this.activity.boradcastDebugSettingChanged();
    }
}
