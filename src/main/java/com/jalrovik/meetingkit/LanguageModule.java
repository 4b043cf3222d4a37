/*
 * Links the meeting activity to a separately provided language engine. The constructor resolves
 * the view model, the meeting engine and the language engine, then registers an inner callback
 * against the owner's lifecycle. Through that bridge the engine opens and closes the extra media
 * session and adjusts audio on the RTC engine, and sets the meeting language through the
 * activity's REST helper. The public methods pass dialog and meeting-language events to the
 * language engine.
 */
package com.jalrovik.meetingkit;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dalralia.language.api.LanguageCallback;
import com.dalralia.language.api.LanguageEngine;
import com.dalralia.language.api.LanguageEngineProvider;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

import java.util.logging.Logger;

/**
 * 多语言模块
 */
public class LanguageModule {

    private static final String TAG = "LanguageModule";
    private final Logger logger = Logger.getLogger(TAG);
    private LanguageEngine languageEngine;
    private JalrovikMeetingActivity activity;
    private MeetingViewModel viewModel;
    private MeetingEngine session;

    /**
     * The owner must be a JalrovikMeetingActivity, which is also the Context. The language callback
     * is registered against its lifecycle.
     */
    public LanguageModule(LifecycleOwner owner) {
        activity = (JalrovikMeetingActivity) owner;
        viewModel = activity.getViewModelProvider().get(MeetingViewModel.class);
        MeetingEngineProvider provider = new MeetingEngineProvider();
        session = provider.provide((Context) owner);
        languageEngine = new LanguageEngineProvider().provide((Context) owner);
        // Registration comes last, after the language engine exists, so it has an engine to
        // register with and the fields are set first.
        registerCallback(owner, new LanguageCallbackBridge());
    }

    /**
     * A non-static inner class, so its callbacks can use the enclosing module's activity.
     */
    class LanguageCallbackBridge implements LanguageCallback {

        @Override
        public void openExtraMediaSession(int streamCount, boolean joinExtraMeeting) {
            XYRTCEngineProvider.getEngine().openExtraMediaSession(streamCount, joinExtraMeeting);
        }

        @Override
        public void setEnableExtraSession(boolean enable) {
            XYRTCEngineProvider.getEngine().setEnableExtraSession(enable);
        }

        @Override
        public void closeExtraMediaSession() {
            XYRTCEngineProvider.getEngine().closeExtraMediaSession();
        }

        @Override
        public void setAudioCompressLimit(float curMixLevel) {
            XYRTCEngineProvider.getEngine().setAudioCompressLimit(curMixLevel);
        }

        @Override
        public void setAudioSpeakerMute(boolean mute) {
            XYRTCEngineProvider.getEngine().setAudioSpeakerMute(mute);
        }

        /**
         * All arguments go to the activity's REST helper unchanged; its result is handed to the
         * caller's callback, and the lambda returns null as the helper's callback type needs.
         */
        @Override
        public void setMeetingLanguage(String interpretationId, int interpretationNumber, Boolean interpretationRole, String channelName, String sinkCode, ResponseCallback callback) {
            activity.lifecycleHelper.requestSetMeetingLanguage(interpretationId, interpretationNumber, interpretationRole, channelName, sinkCode, result -> {
                callback.onResponse(result);
                return null;
            });
        }
    }

    public int getLanguageCount() {
        return languageEngine.getLanguageCount();
    }

    public void resetLanguageDialog() {
        languageEngine.restLanguageSelectDialog();
    }

    public void showLanguageDialog() {
        languageEngine.showLanguageSelectDialog();
    }

    /**
     * 注册多语言回调
     */
    private void registerCallback(LifecycleOwner owner, LanguageCallback callback) {
        languageEngine.registerLanguageCallback(owner, callback);
    }

    /**
     * Meeting-language messages go to the engine without any processing here.
     */
    public void handleMeetingLanguage(MeetingLanguage language) {
        languageEngine.handleMeetingLanguage(language);
    }

    public void handleUpdateMeetingLanguage(UpdateMeetingLanguage language) {
        languageEngine.handleUpdateMeetingLanguage(language);
    }

    public void checkLanguageDialog() {
        languageEngine.checkLanguageDialog();
    }
}
