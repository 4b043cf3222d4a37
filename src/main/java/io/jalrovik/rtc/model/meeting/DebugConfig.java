/*
 * Serializable set of debug switches and audio settings whose field initialisers are the defaults:
 * enableDBA starts true and every other flag starts false.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class DebugConfig implements Serializable {
    public boolean enableDBA = true;
    public boolean enableAEC;
    public boolean enableTel ;
    public boolean enableICE;
    public boolean enableEventReport;
    public boolean enableMpDump;
    public boolean enableAudioIODump;
    public boolean enableAudioCodecDump;
    public boolean enableAudioAEDump;
    public boolean enableSpeakerTest;
    public boolean enableAVSync;
    public boolean enableAutoAnswer;
    public boolean enableNewFc;
    /**
     * The integer defaults are 7, 3 and 0 for the next three fields, and both capture and render
     * sample rates start at 16000 Hz.
     */
    public int audioCapSource = 7;
    public int audioMode = 3;
    public int audioStreamType = 0;
    public int captureSampleRate = 16000;//默认显示16k
    public int renderSampleRate = 16000;
}
