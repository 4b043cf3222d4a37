/*
 * Builds the debug settings screen. onCreate reads each setting from one CallPolicy, or the
 * auto-answer flag from meetingPreference, sets the matching switch, and only then attaches that
 * switch's listener, so the starting states are not written back. The same CallPolicy object goes
 * to every listener. The ICE and TEL listeners also call boradcastDebugSettingChanged, which calls
 * stopPlayback on the AIDL service, while most others only save. A static field points at the live
 * screen between onCreate and onDestroy.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;
import call.policy.CallPolicy;

/**
 * Debug settings screen. Each switch mirrors one CallPolicy value and saves it through its own
 * listener as soon as it is toggled.
 */
public class SettingDebuggingActivity extends BaseMobileActivity {

	/**
	 * Set in onCreate to the newest instance and cleared in onDestroy.
	 */
	private static SettingDebuggingActivity instance = null;
	/**
	 * The only code here that touches this view is onActivityResult, which writes the ICE result
	 * into it.
	 */
	private TextView iceIsEnabled;

	/**
	 * Returns the static instance. It is null before any onCreate and after the registered screen
	 * is destroyed.
	 */
	private static Context getContext() {
		return instance;
	}

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_debugging);
		// Registered after setContentView, so getContext never sees a screen without its layout.
		instance = this;
		// One CallPolicy is shared by every listener below, so all their writes go through this
		// object.
		CallPolicy preferences = new CallPolicy(this);
		Switch switchAutoAnswer = (Switch)findViewById(R.id.auto_answer);
		switchAutoAnswer.setChecked(meetingPreference.isAutoAnswer());
		// Auto-answer is the one switch backed by meetingPreference instead of CallPolicy.
		switchAutoAnswer.setOnCheckedChangeListener(new AutoAnswerSwitchListener(this, meetingPreference));
		Switch switchEnableDBA = (Switch)findViewById(R.id.enable_dba);
		// setChecked runs before setOnCheckedChangeListener, so setting the starting state fires
		// no listener and writes nothing. The same order is used for each switch below.
		switchEnableDBA.setChecked(preferences.isDBAEnabled());
		switchEnableDBA.setOnCheckedChangeListener(new DbaSwitchListener(this, preferences));
		Switch switchEnableICE = (Switch)findViewById(R.id.enable_ice);
		switchEnableICE.setChecked(preferences.isICEEnabled());
		switchEnableICE.setOnCheckedChangeListener(new IceSwitchListener(this, preferences));
		Switch switchEnableTEL = (Switch)findViewById(R.id.enable_tel);
		switchEnableTEL.setChecked(preferences.isTelEnabled());
		switchEnableTEL.setOnCheckedChangeListener(new TelSwitchListener(this, preferences));
		Switch switchEnableAEC = (Switch)findViewById(R.id.enable_aec);
		switchEnableAEC.setChecked(preferences.isAECEnabled());
		switchEnableAEC.setOnCheckedChangeListener(new AecSwitchListener(this, preferences));
		
		Switch switchEnableAudioAecDump = (Switch)findViewById(R.id.enable_audio_aec_dump);
		switchEnableAudioAecDump.setChecked(preferences.isAudioAECDumpEnabled());
		switchEnableAudioAecDump.setOnCheckedChangeListener(new AecDumpSwitchListener(this, preferences));
		
		Switch switchEnableAudioIoDump = (Switch)findViewById(R.id.enable_audio_io_dump);
		switchEnableAudioIoDump.setChecked(preferences.isAudioIODumpEnabled());
		switchEnableAudioIoDump.setOnCheckedChangeListener(new AudioIoDumpSwitchListener(this, preferences));
		Switch switchEnableAudioCodecDump = (Switch)findViewById(R.id.enable_audio_codec_dump);
		switchEnableAudioCodecDump.setChecked(preferences.isAudioCodecDumpEnabled());
		switchEnableAudioCodecDump.setOnCheckedChangeListener(new AudioCodecDumpSwitchListener(this, preferences));
		
		final Switch switchAudioInputMIC = (Switch)findViewById(R.id.audio_input_mic);
		final Switch switchAudioInputCommunication = (Switch)findViewById(R.id.audio_input_communication);
		// Both input switches read the same capture source, so at most one starts checked. For
		// example, a stored VOICE_RECOGNITION leaves both unchecked, which is also what either
		// listener stores when its switch is turned off.
		switchAudioInputMIC.setChecked(preferences.getAudioCapSource() ==MediaRecorder.AudioSource.MIC);
		switchAudioInputMIC.setOnCheckedChangeListener(new MicInputSwitchListener(this, preferences, switchAudioInputCommunication));
		switchAudioInputCommunication.setChecked(preferences.getAudioCapSource() ==MediaRecorder.AudioSource.VOICE_COMMUNICATION);
		// The communication switch is set at 497 before its listener exists, so no write happens.
		// The MIC listener attached at 496 belongs to the other switch and is not triggered.
		switchAudioInputCommunication.setOnCheckedChangeListener(new CommunicationInputSwitchListener(this, preferences, switchAudioInputMIC));
		
		
		// Only MODE_NORMAL shows as checked. Any other stored mode shows unchecked, and
		// turning the switch off stores MODE_IN_COMMUNICATION.
		Switch switchAudioModeNormal = (Switch)findViewById(R.id.audio_mode_normal);
		switchAudioModeNormal.setChecked(preferences.getAudioMode() == AudioManager.MODE_NORMAL);
		switchAudioModeNormal.setOnCheckedChangeListener(new NormalAudioModeSwitchListener(this, preferences));
		
		// Checked only for STREAM_MUSIC. Turning it off stores STREAM_VOICE_CALL.
		Switch switchAudioStreamMusic = (Switch)findViewById(R.id.audio_stream_music);
		switchAudioStreamMusic.setChecked(preferences.getAudioStreamType() == AudioManager.STREAM_MUSIC);
		switchAudioStreamMusic.setOnCheckedChangeListener(new MusicStreamSwitchListener(this, preferences));
		Switch switchEnableSpeakerTest = (Switch)findViewById(R.id.enable_speaker_test);
		switchEnableSpeakerTest.setChecked(preferences.isSpeakerTestEnabled());
		switchEnableSpeakerTest.setOnCheckedChangeListener(new SpeakerTestSwitchListener(this, preferences));
		Switch switchEnableNewFc = (Switch)findViewById(R.id.enable_new_fc);
		switchEnableNewFc.setChecked(preferences.isNewFcEnabled());
		switchEnableNewFc.setOnCheckedChangeListener(new NewFcSwitchListener(this, preferences));
		Switch switchEnableEventReport = (Switch)findViewById(R.id.enable_event_report);
		switchEnableEventReport.setChecked(preferences.isEventReportEnabled());
		switchEnableEventReport.setOnCheckedChangeListener(new EventReportSwitchListener(this, preferences));
		final EditText roomId = (EditText)findViewById(R.id.automation_roomid);
		// The stored room id is shown as decimal text. The automation listener parses this field
		// back on every toggle.
		roomId.setText(String.valueOf(preferences.getAutomationRoomId()));
		Switch switchEnableAutomation = (Switch)findViewById(R.id.enable_automation_test);
		switchEnableAutomation.setChecked(preferences.isAutomationTestEnabled());
		// The EditText itself is passed in, so the listener reads whatever the user has typed at
		// toggle time.
		switchEnableAutomation.setOnCheckedChangeListener(new AutomationTestSwitchListener(this, preferences, roomId));
	}
	
	
	@Override
	protected void onDestroy() {
		// The field is cleared only while it still points here. A newer screen created before this
		// one is destroyed keeps its registration.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. Result code 1 shows "on", and any other code, including
		// RESULT_CANCELED (0), shows "off".
		if (requestCode == 1) {
			iceIsEnabled.setText(resultCode == 1 ? "on" : "off");
		}
	}
	
	/**
	 * Package-private so the ICE and TEL listeners can call it after saving. It skips the call
	 * when getAIDLService returns null.
	 */
	final void boradcastDebugSettingChanged() {
		try {
			IServiceAidl aidlService = getAIDLService();
			if (aidlService != null) {
				// A RemoteException from this call is dropped, and the preference the caller
				// already stored stays in place.
				aidlService.stopPlayback();
			}
		} catch (RemoteException e) {
		}
	}

}
