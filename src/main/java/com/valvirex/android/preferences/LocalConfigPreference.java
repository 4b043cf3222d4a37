/*
 * Keeps per-user local settings in an MMKV store named from the app package plus a suffix. The
 * settings are net mode, its notification flag, observer mode, recording mode and a guide counter.
 * Most accessors put the userId field in front of the key, so setUserId should come first. Until
 * then userId is 0 and values land under keys like "0_save_net_mode". The live red-tip pair
 * instead takes the user id as a parameter and ignores the field.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class LocalConfigPreference {

    private final String netModeKey = "_save_net_mode";
    private final String netModeNotifyKey = "_save_net_mode_notify";
    private final String observerModeKey = "_save_observer_mode";
    private final String recordingModeKey = "_save_recording_mode";
    private final String familyGuideCounterKey = "_add_family_guide_counter";
    private final String xiaoyuLiveRedtipKey = "_xiaoyu_live_redtip_visibility";
    private final String localConfigPrefsSuffix = "_local_config_prefrences";

    private SharedPreferences prefs;
    /**
     * Starts at 0 and changes only through setUserId; it selects whose values the field-based
     * accessors see.
     */
    private long userId;

    public LocalConfigPreference(Context context) {
        // Store name is the package name plus "_local_config_prefrences", shared by instances
        // built with the same package.
        prefs = MmkvUtils.getMmkv(context, context.getPackageName().concat(localConfigPrefsSuffix));
    }

    public void setNetModeNotify(boolean netModeNotify) {
        prefs.edit().putBoolean(userId + netModeNotifyKey, netModeNotify).apply();
    }

    public void setNetMode(boolean netMode) {
        prefs.edit().putBoolean(userId + netModeKey, netMode).apply();
    }

    public int getRecordingMode() {
        // Defaults to SHARE's type code, 2, when no recording mode has been stored for the current
        // userId.
        return prefs.getInt(userId + recordingModeKey, SaveRecodingMode.SHARE.getType());
    }

    public long getUserId() {
        return userId;
    }

    public boolean isNetMode() {
        return prefs.getBoolean(userId + netModeKey, false);
    }

    public boolean isNetModeNotify() {
        // Defaults to true, while isNetMode defaults to false.
        return prefs.getBoolean(userId + netModeNotifyKey, true);
    }

    public int getFamilyGuideCounter() {
        return prefs.getInt(userId + familyGuideCounterKey, 0);
    }

    public int getObserverMode() {
        // Defaults to 1 when no observer mode has been stored for the current userId.
        return prefs.getInt(userId + observerModeKey, 1);
    }

    public void setRecordingMode(int recordingMode) {
        prefs.edit().putInt(userId + recordingModeKey, recordingMode).apply();
    }

    public void setFamilyGuideCounter(int counter) {
        prefs.edit().putInt(userId + familyGuideCounterKey, counter).apply();
    }

    public void setObserverMode(int observerMode) {
        prefs.edit().putInt(userId + observerModeKey, observerMode).apply();
    }

    /**
     * The userId parameter shadows the field, so this pair works for any user regardless of
     * setUserId.
     */
    public boolean isXiaoyuLiveRedtipVisible(long userId) {
        return prefs.getBoolean(userId + xiaoyuLiveRedtipKey, false);
    }

    /**
     * Changes only which keys later calls build; values stored under the previous id stay where
     * they are.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setXiaoyuLiveRedtipVisible(long userId, boolean xiaoyuLiveRedtipVisible) {
        prefs.edit().putBoolean(userId + xiaoyuLiveRedtipKey, xiaoyuLiveRedtipVisible).apply();
    }

    /**
     * Integer codes for recording mode: SAVE_ONLY is 1 and SHARE is 2. setRecordingMode stores any
     * int it receives, not only these codes.
     */
    public enum SaveRecodingMode {
        SAVE_ONLY(1), // 仅保存录像
        SHARE(2);     // 共享录像

        private int type;

        SaveRecodingMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
