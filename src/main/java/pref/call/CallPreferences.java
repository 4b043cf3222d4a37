package pref.call;

import android.content.Context;
import android.content.SharedPreferences;

import io.jalrovik.rtc.model.meeting.DebugConfig;

/**
 * The call module's audio settings, kept in the "call_config" preferences: echo cancellation and
 * its dump, capture source, audio mode, stream type, sample rates, the output DRC gain and
 * whether the extra audio features are on. getDebugConfig hands them to the engine as one
 * DebugConfig.
 */
public class CallPreferences {
    private static final String NAME = "call_config";
    private static final String KEY_AUDIO_FEATURE = "audioFeatureEnabled";
    private static final String KEY_ENABLE_AEC = "enableAec";
    private static final String KEY_AE_DUMP = "enableAudioAeDump";
    private static final String KEY_AUDIO_SOURCE = "audioSource";
    private static final String KEY_AUDIO_MODE = "audioMode";
    private static final String KEY_STREAM_TYPE = "streamType";
    private static final String KEY_CAPTURE_RATE = "captureSampleRate";
    private static final String KEY_RENDER_RATE = "renderSampleRate";
    private static final String KEY_OUT_DRC_GAIN = "outDrcGain";

    private final SharedPreferences prefs;

    public CallPreferences(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean isAudioFeatureEnabled() {
        return prefs.getBoolean(KEY_AUDIO_FEATURE, false);
    }

    public void setEnableAec(boolean enable) {
        prefs.edit().putBoolean(KEY_ENABLE_AEC, enable).apply();
    }

    public void setEnableAudioAeDump(boolean enable) {
        prefs.edit().putBoolean(KEY_AE_DUMP, enable).apply();
    }

    public void setAudioCapSource(int source) {
        prefs.edit().putInt(KEY_AUDIO_SOURCE, source).apply();
    }

    public void setAudioMode(int mode) {
        prefs.edit().putInt(KEY_AUDIO_MODE, mode).apply();
    }

    public void setAudioStreamType(int streamType) {
        prefs.edit().putInt(KEY_STREAM_TYPE, streamType).apply();
    }

    public int getCaptureSampleRate() {
        return prefs.getInt(KEY_CAPTURE_RATE, 16000);
    }

    public void setCaptureSampleRate(int rate) {
        prefs.edit().putInt(KEY_CAPTURE_RATE, rate).apply();
    }

    public int getRenderSampleRate() {
        return prefs.getInt(KEY_RENDER_RATE, 16000);
    }

    public void setRenderSampleRate(int rate) {
        prefs.edit().putInt(KEY_RENDER_RATE, rate).apply();
    }

    public float getOutDrcGain() {
        return prefs.getFloat(KEY_OUT_DRC_GAIN, 0f);
    }

    public void setOutDrcGain(float gain) {
        prefs.edit().putFloat(KEY_OUT_DRC_GAIN, gain).apply();
    }

    /**
     * The stored audio settings over DebugConfig's defaults.
     */
    public DebugConfig getDebugConfig() {
        DebugConfig config = new DebugConfig();
        config.enableAEC = prefs.getBoolean(KEY_ENABLE_AEC, config.enableAEC);
        config.enableAudioAEDump = prefs.getBoolean(KEY_AE_DUMP, config.enableAudioAEDump);
        config.audioCapSource = prefs.getInt(KEY_AUDIO_SOURCE, config.audioCapSource);
        config.audioMode = prefs.getInt(KEY_AUDIO_MODE, config.audioMode);
        config.audioStreamType = prefs.getInt(KEY_STREAM_TYPE, config.audioStreamType);
        config.captureSampleRate = prefs.getInt(KEY_CAPTURE_RATE, config.captureSampleRate);
        config.renderSampleRate = prefs.getInt(KEY_RENDER_RATE, config.renderSampleRate);
        return config;
    }
}
