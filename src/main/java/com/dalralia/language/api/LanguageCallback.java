/*
 * Host-side callback contract for the language module, covering saving a meeting language with a
 * ResponseCallback, the extra media session, audio compress limit and speaker mute.
 */
package com.dalralia.language.api;

import com.jalrovik.base.xyapp.callback.ResponseCallback;

public interface LanguageCallback {

    void setMeetingLanguage(String meetingId, int language, Boolean openDefault, String languageZhCN, String languageEnUS, ResponseCallback serviceResponseCallback);

    void closeExtraMediaSession();

    void openExtraMediaSession(int trackIndex, boolean isEnableMix);

    void setAudioCompressLimit(float audioCompressLimit);

    void setAudioSpeakerMute(boolean mute);

    void setEnableExtraSession(boolean isExtraSessionEnable);
}
