/*
 * Declares the controls a capture source offers: listeners, mute state, the source id and integer
 * keys used to route captured audio, an extra-session switch and a session id.
 */
package io.jalrovik.rtc.internal.media;

public interface AudioCaptureControl {

    void setAudioMicChange(AudioCapture.AudioMicChange audioMicChange);

    void setAudioCallback(MicDataListener micDataListener);

    void setMicMuted(boolean enable);

    boolean isMicMuted();

    void setSourceId(String sourceId);

    void setDefaultSourceKey(int defaultSourceKey);

    void setExtraSourceKey(int extraSourceKey);

    void setEnableExtraSession(boolean bEnableExtraSession);

    int getAudioSessionId();

    void clearListener();
}
