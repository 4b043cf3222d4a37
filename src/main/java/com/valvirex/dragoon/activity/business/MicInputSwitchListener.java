package com.valvirex.dragoon.activity.business;

import android.media.MediaRecorder;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

class MicInputSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;
    final Switch switchAudioInputCommunication;

    MicInputSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences, Switch switchAudioInputCommunication)  {
        this.activity = activity;
        this.preferences = preferences;
        this.switchAudioInputCommunication = switchAudioInputCommunication;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            // Turning MIC on switches the communication switch off, which runs that switch's
            // listener too.
            this.preferences.setAudioCapSource(MediaRecorder.AudioSource.MIC);
            this.switchAudioInputCommunication.setChecked(false);
        } else {
            // Turning MIC off stores VOICE_RECOGNITION, the same value the communication switch
            // stores when it is turned off.
            this.preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        }
    }
}
