/*
 * Builds a debug settings screen whose switches are first set from stored values and then write
 * each change straight back. The auto-answer switch uses MeetingPreferences, and every other
 * switch uses CallPolicy. Each toggle also updates one DebugConfig object that is read from
 * CallPolicy in onCreate. That object is saved and handed to the RTC engine only in onDestroy, so
 * the engine sees the changes only after the screen closes. The ICE and Tel toggles also ask the
 * bound service to stop playback.
 */
package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import call.policy.CallPolicy;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.DebugConfig;

public class SettingDebuggingActivity extends BaseMobileActivity {

    /**
     * Holds only the auto-answer flag, for the account built in onCreate.
     */
    private MeetingPreferences meetingPreference;
    /**
     * Backs every setting on this screen except auto answer, and loads and saves the DebugConfig.
     */
    private CallPolicy preferences;
    private TextView iceIsEnabled;

    /**
     * Every listener changes this same object in place, so its state builds up over the screen's
     * whole life until onDestroy writes it out.
     */
    private DebugConfig debugConfig;

    /**
     * Asks the bound service to stop playback after an ICE or Tel change. A missing service or a
     * RemoteException is ignored, so the stored preference still keeps the new value.
     */
    private void boradcastDebugSettingChanged() {
        try {
            IServiceAidl service = getAIDLService();
            if(service != null) {
                service.stopPlayback();
            }
        } catch (RemoteException e) {
            // ignore
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        if(requestCode == 1){
            iceIsEnabled.setText(resultCode == 1?"on":"off");
        }
    }

    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android M the light-status-bar flag draws dark icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            // dark status bar icons on the white background
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Translucency must be cleared and system bar backgrounds must be drawn by the window
            // before the status bar color set next takes effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_setting_debugging);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The current user id, as text, selects which MeetingPreferences are read and written.
        String account = String.valueOf(UrlManager.getUid());
        meetingPreference = new MeetingPreferences(this,account);
        preferences = new CallPolicy(this);
        // Read once here; the listeners below change this copy rather than reading the config
        // again.
        debugConfig = preferences.getDebugConfig();

        Switch autoAnswerSwitch = (Switch) findViewById(R.id.auto_answer);
        autoAnswerSwitch.setChecked(meetingPreference.isAutoAnswer());
        autoAnswerSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            meetingPreference.setAutoAnswer(isChecked);
            debugConfig.enableAutoAnswer = isChecked;
        });
        Switch enableDBASwitch = (Switch) findViewById(R.id.enable_dba);
        enableDBASwitch.setChecked(preferences.isDBAEnabled());
        enableDBASwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setDBAEnabled(isChecked);
            debugConfig.enableDBA = isChecked;
        });
        Switch enableICE = (Switch) findViewById(R.id.enable_ice);
        enableICE.setChecked(preferences.isICEEnabled());
        enableICE.setOnCheckedChangeListener((buttonView, isChecked ) -> {
            preferences.setICEEnabled(isChecked);
            debugConfig.enableICE = isChecked;
            boradcastDebugSettingChanged();
        });
        Switch enableTel = (Switch) findViewById(R.id.enable_tel);
        enableTel.setChecked(preferences.isTelEnabled());
        enableTel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setTelEnabled(isChecked);
            debugConfig.enableTel = isChecked;
            boradcastDebugSettingChanged();
        });
        Switch enableAECSwitch = (Switch) findViewById(R.id.enable_aec);
        enableAECSwitch.setChecked(preferences.isAECEnabled());
        enableAECSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setAECEnabled(isChecked);
            debugConfig.enableAEC = isChecked;
        });
        Switch enableAudioAEDumpSwitch = (Switch) findViewById(R.id.enable_audio_aec_dump);
        enableAudioAEDumpSwitch.setChecked(preferences.isAudioAECDumpEnabled());
        enableAudioAEDumpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setAudioAECDumpEnabled(isChecked);
            debugConfig.enableAudioAEDump = isChecked;
        });
        Switch enableAudioIODumpSwitch = (Switch) findViewById(R.id.enable_audio_io_dump);
        enableAudioIODumpSwitch.setChecked(preferences.isAudioIODumpEnabled());
        enableAudioIODumpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setAudioIODumpEnabled(isChecked);
            debugConfig.enableAudioIODump = isChecked;
        });

        Switch enableAudioCodecDumpSwitch = (Switch) findViewById(R.id.enable_audio_codec_dump);
        enableAudioCodecDumpSwitch.setChecked(preferences.isAudioCodecDumpEnabled());
        enableAudioCodecDumpSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setAudioCodecDumpEnabled(isChecked);
            debugConfig.enableAudioCodecDump = isChecked;
        });

        // These two switches act as a pair, and their combined state maps to three capture
        // sources: MIC, VOICE_COMMUNICATION, or VOICE_RECOGNITION when both are off.
        final Switch audioInputMic = (Switch) findViewById(R.id.audio_input_mic);
        final Switch audioInputCommunication = (Switch) findViewById(R.id.audio_input_communication);
        // A stored VOICE_RECOGNITION source leaves both switches off.
        audioInputMic.setChecked(preferences.getAudioCapSource() == MediaRecorder.AudioSource.MIC);
        audioInputMic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Unchecking the other switch first matters. If it was on, its listener runs now
                // and stores VOICE_RECOGNITION, and then the next line overwrites that with MIC,
                // so MIC is the final value.
                audioInputCommunication.setChecked(false);
                preferences.setAudioCapSource(MediaRecorder.AudioSource.MIC);
            } else {
                // Turning this switch off always falls back to VOICE_RECOGNITION, even if the
                // other switch is on. This handles the direct case where the user switches MIC
                // off.
                preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            }
            debugConfig.audioCapSource = isChecked?MediaRecorder.AudioSource.MIC:MediaRecorder.AudioSource.VOICE_RECOGNITION;
        });
        audioInputCommunication.setChecked(preferences.getAudioCapSource() == MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        audioInputCommunication.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Same order as in the MIC listener: the MIC listener's fallback write happens
                // first and is then replaced by VOICE_COMMUNICATION.
                audioInputMic.setChecked(false);
                preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            } else {
                preferences.setAudioCapSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            }
            debugConfig.audioCapSource = isChecked?MediaRecorder.AudioSource.VOICE_COMMUNICATION:MediaRecorder.AudioSource.VOICE_RECOGNITION;
        });

        // Audio mode selection
        Switch audioModeNormal = (Switch) findViewById(R.id.audio_mode_normal);
        // On means MODE_NORMAL and off means MODE_IN_COMMUNICATION. Any other stored mode shows as
        // off, but it is only overwritten once the switch is toggled.
        audioModeNormal.setChecked(preferences.getAudioMode() == AudioManager.MODE_NORMAL);
        audioModeNormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                preferences.setAudioMode(AudioManager.MODE_NORMAL);
            } else {
                preferences.setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            debugConfig.audioMode = isChecked?AudioManager.MODE_NORMAL:AudioManager.MODE_IN_COMMUNICATION;
        });
        Switch audioStreamMusic = (Switch) findViewById(R.id.audio_stream_music);
        // On selects STREAM_MUSIC and off selects STREAM_VOICE_CALL. Any other stored stream type
        // shows as off.
        audioStreamMusic.setChecked(preferences.getAudioStreamType() == AudioManager.STREAM_MUSIC);
        audioStreamMusic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setAudioStreamType(isChecked? AudioManager.STREAM_MUSIC: AudioManager.STREAM_VOICE_CALL);
            debugConfig.audioStreamType = isChecked?AudioManager.STREAM_MUSIC: AudioManager.STREAM_VOICE_CALL;
        });

        Switch enableUserSpeakerTest = (Switch) findViewById(R.id.enable_speaker_test);
        enableUserSpeakerTest.setChecked(preferences.isSpeakerTestEnabled());
        enableUserSpeakerTest.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setSpeakerTestEnabled(isChecked);
            debugConfig.enableSpeakerTest = isChecked;
        });

        Switch enableNewFC = (Switch) findViewById(R.id.enable_new_fc);
        enableNewFC.setChecked(preferences.isNewFcEnabled());
        enableNewFC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setNewFcEnabled(isChecked);
            debugConfig.enableNewFc = isChecked;
        });

        Switch enableEventReport = (Switch) findViewById(R.id.enable_event_report);
        enableEventReport.setChecked(preferences.isEventReportEnabled());
        enableEventReport.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.setEventReportEnabled(isChecked);
            debugConfig.enableEventReport = isChecked;
        });

        final EditText roomId = (EditText)findViewById(R.id.automation_roomid);
        // The stored room id is shown as text, so an edit is read back only when the automation
        // switch is toggled.
        roomId.setText(String.valueOf(preferences.getAutomationRoomId()));
        Switch enableAutomationTest = (Switch) findViewById(R.id.enable_automation_test);
        enableAutomationTest.setChecked(preferences.isAutomationTestEnabled());
        enableAutomationTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setAutomationTestEnabled(isChecked);

                // The room id is re-read and stored on every toggle, whether the switch is turned
                // on or off. Text that is not a number keeps the stored room id.
                preferences.setAutomationRoomId(CommonUtils2.parseIntOrDefault(roomId.getText(),
                        preferences.getAutomationRoomId()));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The config is saved before it is pushed, so the stored copy and the engine's copy match.
        // The cast requires the factory's engine to be an XYRTCEngineEx.
        preferences.saveDebugConfig(debugConfig);
        ((XYRTCEngineEx)XYRTCEngineFactory.getEngine()).setDebugConfig(debugConfig);
    }
}
