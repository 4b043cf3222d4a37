package com.valvirex.dragoon.activity.business;

import android.media.AudioManager;
import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class MusicStreamSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;

    MusicStreamSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences)  {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        CallPolicy vultureHelper = this.preferences;
        // onCreate shows the switch on only for STREAM_MUSIC.
        int streamType = isChecked ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;

        vultureHelper.setAudioStreamType(streamType);
    }
}
