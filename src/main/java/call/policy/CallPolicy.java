package call.policy;

import android.content.Context;
import android.content.SharedPreferences;

import io.jalrovik.rtc.model.meeting.DebugConfig;
import pref.call.CallPreferences;

/**
 * The call debug settings the debugging screens edit. They live in the call module's
 * "call_config" preferences, the audio ones under the keys pref.call.CallPreferences reads, so
 * the module hands them to the engine; a setting never stored reads as DebugConfig's default.
 */
public class CallPolicy {
    private static final String NAME = "call_config";
    // the audio keys CallPreferences uses
    private static final String KEY_ENABLE_AEC = "enableAec";
    private static final String KEY_AE_DUMP = "enableAudioAeDump";
    private static final String KEY_AUDIO_SOURCE = "audioSource";
    private static final String KEY_AUDIO_MODE = "audioMode";
    private static final String KEY_STREAM_TYPE = "streamType";
    private static final String KEY_CAPTURE_RATE = "captureSampleRate";
    private static final String KEY_RENDER_RATE = "renderSampleRate";

    private static final String KEY_DBA = "enableDba";
    private static final String KEY_ICE = "enableIce";
    private static final String KEY_TEL = "enableTel";
    private static final String KEY_IO_DUMP = "enableAudioIoDump";
    private static final String KEY_CODEC_DUMP = "enableAudioCodecDump";
    private static final String KEY_MP_DUMP = "enableMpDump";
    private static final String KEY_SPEAKER_TEST = "enableSpeakerTest";
    private static final String KEY_AV_SYNC = "enableAvSync";
    private static final String KEY_AUTO_ANSWER = "enableAutoAnswer";
    private static final String KEY_NEW_FC = "enableNewFc";
    private static final String KEY_EVENT_REPORT = "enableEventReport";
    private static final String KEY_AUTOMATION_TEST = "enableAutomationTest";
    private static final String KEY_AUTOMATION_ROOM = "automationRoomId";
    private static final String KEY_ICE_STUN_SERVER = "iceStunServer";
    private static final String KEY_ICE_RTO = "iceRto";
    private static final String KEY_ICE_RC = "iceRc";
    private static final String KEY_ICE_RM = "iceRm";

    private static final DebugConfig DEFAULTS = new DebugConfig();

    private final Context context;
    private final SharedPreferences prefs;

    public CallPolicy(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored settings as one DebugConfig: the audio ones as the call module reads them, the
     * switches of this screen over DebugConfig's defaults.
     */
    public DebugConfig getDebugConfig() {
        DebugConfig config = new CallPreferences(context).getDebugConfig();
        config.enableDBA = isDBAEnabled();
        config.enableICE = isICEEnabled();
        config.enableTel = isTelEnabled();
        config.enableAudioIODump = isAudioIODumpEnabled();
        config.enableAudioCodecDump = isAudioCodecDumpEnabled();
        config.enableMpDump = prefs.getBoolean(KEY_MP_DUMP, DEFAULTS.enableMpDump);
        config.enableSpeakerTest = isSpeakerTestEnabled();
        config.enableAVSync = prefs.getBoolean(KEY_AV_SYNC, DEFAULTS.enableAVSync);
        config.enableAutoAnswer = prefs.getBoolean(KEY_AUTO_ANSWER, DEFAULTS.enableAutoAnswer);
        config.enableNewFc = isNewFcEnabled();
        config.enableEventReport = isEventReportEnabled();
        return config;
    }

    public void saveDebugConfig(DebugConfig config) {
        prefs.edit()
                .putBoolean(KEY_DBA, config.enableDBA)
                .putBoolean(KEY_ENABLE_AEC, config.enableAEC)
                .putBoolean(KEY_TEL, config.enableTel)
                .putBoolean(KEY_ICE, config.enableICE)
                .putBoolean(KEY_EVENT_REPORT, config.enableEventReport)
                .putBoolean(KEY_MP_DUMP, config.enableMpDump)
                .putBoolean(KEY_IO_DUMP, config.enableAudioIODump)
                .putBoolean(KEY_CODEC_DUMP, config.enableAudioCodecDump)
                .putBoolean(KEY_AE_DUMP, config.enableAudioAEDump)
                .putBoolean(KEY_SPEAKER_TEST, config.enableSpeakerTest)
                .putBoolean(KEY_AV_SYNC, config.enableAVSync)
                .putBoolean(KEY_AUTO_ANSWER, config.enableAutoAnswer)
                .putBoolean(KEY_NEW_FC, config.enableNewFc)
                .putInt(KEY_AUDIO_SOURCE, config.audioCapSource)
                .putInt(KEY_AUDIO_MODE, config.audioMode)
                .putInt(KEY_STREAM_TYPE, config.audioStreamType)
                .putInt(KEY_CAPTURE_RATE, config.captureSampleRate)
                .putInt(KEY_RENDER_RATE, config.renderSampleRate)
                .apply();
    }

    public boolean isDBAEnabled() {
        return prefs.getBoolean(KEY_DBA, DEFAULTS.enableDBA);
    }

    public void setDBAEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_DBA, enabled).apply();
    }

    public boolean isICEEnabled() {
        return prefs.getBoolean(KEY_ICE, DEFAULTS.enableICE);
    }

    public void setICEEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ICE, enabled).apply();
    }

    public boolean isTelEnabled() {
        return prefs.getBoolean(KEY_TEL, DEFAULTS.enableTel);
    }

    public void setTelEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_TEL, enabled).apply();
    }

    public boolean isAECEnabled() {
        return prefs.getBoolean(KEY_ENABLE_AEC, DEFAULTS.enableAEC);
    }

    public void setAECEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLE_AEC, enabled).apply();
    }

    public boolean isAudioAECDumpEnabled() {
        return prefs.getBoolean(KEY_AE_DUMP, DEFAULTS.enableAudioAEDump);
    }

    public void setAudioAECDumpEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AE_DUMP, enabled).apply();
    }

    public boolean isAudioIODumpEnabled() {
        return prefs.getBoolean(KEY_IO_DUMP, DEFAULTS.enableAudioIODump);
    }

    public void setAudioIODumpEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_IO_DUMP, enabled).apply();
    }

    public boolean isAudioCodecDumpEnabled() {
        return prefs.getBoolean(KEY_CODEC_DUMP, DEFAULTS.enableAudioCodecDump);
    }

    public void setAudioCodecDumpEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_CODEC_DUMP, enabled).apply();
    }

    public int getAudioCapSource() {
        return prefs.getInt(KEY_AUDIO_SOURCE, DEFAULTS.audioCapSource);
    }

    public void setAudioCapSource(int source) {
        prefs.edit().putInt(KEY_AUDIO_SOURCE, source).apply();
    }

    public int getAudioMode() {
        return prefs.getInt(KEY_AUDIO_MODE, DEFAULTS.audioMode);
    }

    public void setAudioMode(int mode) {
        prefs.edit().putInt(KEY_AUDIO_MODE, mode).apply();
    }

    public int getAudioStreamType() {
        return prefs.getInt(KEY_STREAM_TYPE, DEFAULTS.audioStreamType);
    }

    public void setAudioStreamType(int streamType) {
        prefs.edit().putInt(KEY_STREAM_TYPE, streamType).apply();
    }

    public boolean isSpeakerTestEnabled() {
        return prefs.getBoolean(KEY_SPEAKER_TEST, DEFAULTS.enableSpeakerTest);
    }

    public void setSpeakerTestEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SPEAKER_TEST, enabled).apply();
    }

    public boolean isNewFcEnabled() {
        return prefs.getBoolean(KEY_NEW_FC, DEFAULTS.enableNewFc);
    }

    public void setNewFcEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NEW_FC, enabled).apply();
    }

    public boolean isEventReportEnabled() {
        return prefs.getBoolean(KEY_EVENT_REPORT, DEFAULTS.enableEventReport);
    }

    public void setEventReportEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_EVENT_REPORT, enabled).apply();
    }

    public boolean isAutomationTestEnabled() {
        return prefs.getBoolean(KEY_AUTOMATION_TEST, false);
    }

    public void setAutomationTestEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_AUTOMATION_TEST, enabled).apply();
    }

    public int getAutomationRoomId() {
        return prefs.getInt(KEY_AUTOMATION_ROOM, 0);
    }

    public void setAutomationRoomId(int roomId) {
        prefs.edit().putInt(KEY_AUTOMATION_ROOM, roomId).apply();
    }

    public String getIceStunServer() {
        return prefs.getString(KEY_ICE_STUN_SERVER, "");
    }

    public void setIceStunServer(String server) {
        prefs.edit().putString(KEY_ICE_STUN_SERVER, server).apply();
    }

    public int getIceRto() {
        return prefs.getInt(KEY_ICE_RTO, 0);
    }

    public void setIceRto(int rto) {
        prefs.edit().putInt(KEY_ICE_RTO, rto).apply();
    }

    public int getIceRc() {
        return prefs.getInt(KEY_ICE_RC, 0);
    }

    public void setIceRc(int rc) {
        prefs.edit().putInt(KEY_ICE_RC, rc).apply();
    }

    public int getIceRm() {
        return prefs.getInt(KEY_ICE_RM, 0);
    }

    public void setIceRm(int rm) {
        prefs.edit().putInt(KEY_ICE_RM, rm).apply();
    }
}
