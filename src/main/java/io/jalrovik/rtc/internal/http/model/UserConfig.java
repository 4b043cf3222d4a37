/*
 * Holds audio and media settings as plain properties whose defaults are set in the field
 * initialisers. An unset instance therefore describes voice-communication capture on the
 * voice-call stream at 16000 Hz, with every feature flag off. Getters and setters pass values
 * through unchanged.
 */
package io.jalrovik.rtc.internal.http.model;

import android.media.AudioManager;
import android.media.MediaRecorder;

public class UserConfig {

    private boolean embedAEC = false;
    private boolean flowControl = false;
    private boolean enableOpus = false;
    private boolean enableFaceDetect = false;
    /**
     * The default is an Android MediaRecorder audio source constant. setAudioSource accepts any
     * int with no range check.
     */
    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * An AudioManager stream constant, kept as a raw int.
     */
    private int streamType = AudioManager.STREAM_VOICE_CALL;
    /**
     * Capture and render rates both default to 16000 and are stored independently, so changing one
     * leaves the other as it is. Neither is checked against supported rates.
     */
    private int captureSampleRate = 16000;
    private int renderSampleRate = 16000;
    /**
     * The three config strings default to the text {} rather than null, but a setter can still
     * store null.
     */
    private String audioConfig = "{}";

    private String mediaConfig = "{}";
    private String RemoteSDKConfig = "{}";



    public String getAudioConfig() {
        return audioConfig;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getCaptureSampleRate() {
        return captureSampleRate;
    }

    public boolean getEmbedAEC() {
        return embedAEC;
    }

    public boolean getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public boolean getEnableOpus() {
        return enableOpus;
    }

    public boolean getFlowControl() {
        return flowControl;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    public int getRenderSampleRate() {
        return renderSampleRate;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setAudioConfig(String audioConfig) {
        this.audioConfig = audioConfig;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setCaptureSampleRate(int captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public void setEmbedAEC(boolean embedAEC) {
        this.embedAEC = embedAEC;
    }

    public void setEnableFaceDetect(boolean enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setFlowControl(boolean flowControl) {
        this.flowControl = flowControl;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    /**
     * Assigns the capitalised field directly; the parameter name differs, so no this qualifier is
     * needed.
     */
    public void setRemoteSDKConfig(String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public void setRenderSampleRate(int renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, ints and booleans included, so the default output
        // begins embedAEC='false', audioSource='...'. audioConfig is not among the listed fields.
        return "UserConfig{" +
                "embedAEC='" + embedAEC + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", streamType='" + streamType + '\'' +
                ", captureSampleRate='" + captureSampleRate + '\'' +
                ", renderSampleRate='" + renderSampleRate + '\'' +
                ", mediaConfig='" + mediaConfig + '\'' +
                ", RemoteSDKConfig='" + RemoteSDKConfig + '\'' +
                ", flowControl='" + flowControl + '\'' +
                ", enableOpus='" + enableOpus + '\'' +
                ", enableFaceDetect='" + enableFaceDetect + '\'' +
                '}';
    }
}
