package com.valvirex.dragoon.activity.business;

import android.media.MediaRecorder;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import call.policy.CallPolicy;

/**
 * Listener for the VOICE_COMMUNICATION input switch, paired with MicInputSwitchListener.
 */
class CommunicationInputSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingDebuggingActivity activity;
    final CallPolicy preferences;
    final Switch switchAudioInputMIC;

    CommunicationInputSwitchListener(SettingDebuggingActivity activity, CallPolicy preferences, Switch switchAudioInputMIC)  {
        this.activity = activity;
        this.preferences = preferences;
        this.switchAudioInputMIC = switchAudioInputMIC;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            // Turning this on switches MIC off, which runs the MIC switch's own listener.
            this.preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            this.switchAudioInputMIC.setChecked(false);
        } else {
            // Turning this off stores VOICE_RECOGNITION.
            this.preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        }
    }
}
