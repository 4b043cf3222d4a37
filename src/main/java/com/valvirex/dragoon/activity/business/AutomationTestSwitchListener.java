/*
 * Handles the automation-test switch by saving its state and sending START_AUTOTEST broadcasts
 * through the debug activity. Every toggle stores the flag, reads the room id from the EditText
 * that onCreate filled, saves it, and then broadcasts an "enable" message carrying the new state.
 * Turning the switch on first sends a "startup" message with enableTcp false, so that message
 * always goes out before the "enable" one.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalrovik.base.utils.CommonUtils2;
import com.valvirex.android.intent.IntentActions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class AutomationTestSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;
    final EditText roomId;

    AutomationTestSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences, EditText roomId)  {
        this.activity = activity;
        this.preferences = preferences;
        this.roomId = roomId;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        this.preferences.setAutomationTestEnabled(isChecked);
        // Only the on transition sends "startup". Turning the switch off sends just the "enable"
        // message below, with checked false.
        if (isChecked) {
            Intent intent = new Intent(IntentActions.Receiver.START_AUTOTEST);
            intent.putExtra("msg", "startup");
            intent.putExtra("enableTcp", false);
            this.activity.sendBroadcast(intent);
        }

        // The room id is parsed whether the switch is turned on or off. An empty or non-numeric
        // entry keeps the stored room id.
        int roomid = CommonUtils2.parseIntOrDefault(this.roomId.getText(), this.preferences.getAutomationRoomId());
        this.preferences.setAutomationRoomId(roomid);
        // A new Intent is used, so this message holds only msg and checked and none of the startup
        // extras.
        Intent intent2 = new Intent(IntentActions.Receiver.START_AUTOTEST);
        intent2.putExtra("msg", "enable");
        intent2.putExtra("checked", isChecked);
        this.activity.sendBroadcast(intent2);
    }
}
