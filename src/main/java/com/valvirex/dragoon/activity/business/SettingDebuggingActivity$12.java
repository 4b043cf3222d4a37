package com.valvirex.dragoon.activity.business;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class SettingDebuggingActivity$12 implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    SettingDebuggingActivity$12(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        CallPolicy vultureHelper = this.preferences;
        // 3 is AudioManager.STREAM_MUSIC and 0 is STREAM_VOICE_CALL. onCreate shows the switch on
        // only for STREAM_MUSIC.
        int streamType = isChecked ? 3 : 0;

        vultureHelper.setAudioStreamType(streamType);
    }
}
