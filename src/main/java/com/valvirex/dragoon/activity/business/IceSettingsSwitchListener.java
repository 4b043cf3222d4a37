/*
 * Handles the ICE switch on the ICE settings screen by copying its state into the activity's
 * enableIce field and showing or hiding the settings container. saveChanges and the result code
 * read enableIce later.
 */
package com.valvirex.dragoon.activity.business;

import android.view.View;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IceSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingICEActivity activity;

    IceSettingsSwitchListener(SettingDebuggingICEActivity activity)  {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // INVISIBLE still reserves the container's space in the layout. The hidden fields keep
        // their text, so Save still parses them when ICE is off.
        this.activity.enableIce = isChecked;
        // Only the field and the visibility change here; preferences are written on Save.
        this.activity.iceSettingContainerView.setVisibility(this.activity.enableIce ? View.VISIBLE : View.INVISIBLE);
    }
}
