/*
 * Holds state for the current call in an MMKV-backed SharedPreferences store named "callstate",
 * shared through one lazily created instance. Every key is fixed, with no user prefix, so the
 * store holds a single value per setting at a time. clear() wipes the whole store in one step, and
 * each getter then falls back to its own default.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.google.gson.Gson;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class CallStatePreference {

    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Doubles as the name of the backing store in the constructor.
     */
    public static final String CALL_STATE_KEY = "callstate";
    public static final String CALL_INDEX_KEY = "callIndex";
    public static final String CALL_FROM_BG_KEY = "callFromBg";
    public static final String IS_SVC_OR_HARD_KEY = "isSvcOrHard";
    public static final String REMOTE_NAME_KEY = "remoteName";
    public static final String VIRTUAL_CONFERENCE_NAME_KEY = "virtualConferenceName";
    public static final String CALL_NUMBER_KEY = "call_number";
    public static final String GROUP_VC_KEY = "group_vc";
    public static final String CONTACT_KEY = "key_contact";
    public static final String DEVICE_KEY = "key_device";
    public static final String PEER_TYPE_KEY = "key_peer_type";
    public static final String CALL_MODE_KEY = "key_callmode";
    public static final String REMOTE_URI_KEY = "key_remote_uri";
    public static final String REMOTE_PHONE_KEY = "key_remote_phone";
    public static final String CALL_LOCAL_TYPE_KEY = "key_call_localtype";
    public static final String CALL_BEAN_KEY = "key_call_bean";
    public static final String CONTENT_KEY = "key_content";
    private final static String CALL_WATCH_LIVE_KEY = "call_watch_live";
    public static final String ABNORMAL_PROCESS_KEY = "key_abnormal_process";
    private final String MEETING_NUMBER_KEY = "call_meeting_number";
    private final String CONTENT_WATERMARK_KEY = "call_content_watermark";
    private final String FLOAT_MIC_KEY = "call_float_mic";
    private final String OUT_MEETING_REASON_KEY = "out_meeting_reason";

    /**
     * Created once when the holder class is first initialised by getInstance(); nothing in the
     * class reassigns it.
     */
    private static class CallStateHolder {
        private static CallStatePreference INSTANCE = new CallStatePreference();
    }

    public static CallStatePreference getInstance() {
        return CallStateHolder.INSTANCE;
    }

    private CallStatePreference() {
        // The store is opened under the name CALL_STATE_KEY, so all keys below live in the
        // "callstate" store.
        prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), CALL_STATE_KEY);
        gson = new Gson();
    }

    public void setMeetingNumber(String number) {
        prefs.edit().putString(MEETING_NUMBER_KEY, number).apply();
    }

    public String getMeetingNumber() {
        return prefs.getString(MEETING_NUMBER_KEY, "");
    }

    public void setContentWatermark(int showText) {
        prefs.edit().putInt(CONTENT_WATERMARK_KEY, showText).apply();
    }

    public int getContentWatermark() {
        // Yields 0 when no watermark setting has been stored or after clear().
        return prefs.getInt(CONTENT_WATERMARK_KEY, 0);
    }

    public void setFloatMic(boolean showFloatMic) {
        prefs.edit().putBoolean(FLOAT_MIC_KEY, showFloatMic).apply();
    }

    public boolean isFloatMic() {
        return prefs.getBoolean(FLOAT_MIC_KEY, false);
    }

    public void setWatchLive(boolean isWatchLive) {
        prefs.edit().putBoolean(CALL_WATCH_LIVE_KEY, isWatchLive).apply();
    }

    public boolean isWatchLive() {
        return prefs.getBoolean(CALL_WATCH_LIVE_KEY, false);
    }

    public void setContent(boolean isNeedPush) {
        prefs.edit().putBoolean(CONTENT_KEY, isNeedPush).apply();
    }

    public boolean isContent() {
        // Defaults to true, so after clear() content counts as needed until setContent(false) is
        // called.
        return prefs.getBoolean(CONTENT_KEY, true);
    }

    public void setAbnormalProcess(boolean abnormal) {
        prefs.edit().putBoolean(ABNORMAL_PROCESS_KEY, abnormal).apply();
    }

    public boolean isAbnormalProcess() {
        return prefs.getBoolean(ABNORMAL_PROCESS_KEY, false);
    }

    /**
     * Removes every key in the store at once. Afterwards, for example, isFloatMic() is false,
     * isContent() is true and getMeetingNumber() is "".
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    public void setOutMeetingReason(String reason) {
        prefs.edit().putString(OUT_MEETING_REASON_KEY, reason).apply();
    }

    public String getOutMeetingReason() {
        // Returns a fixed fallback reason string whenever no reason has been stored, including
        // right after clear().
        return prefs.getString(OUT_MEETING_REASON_KEY, "SIG\uff1a201");
    }
}
