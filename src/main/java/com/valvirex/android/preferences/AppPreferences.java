/*
 * Persists app-wide update, call and local-config settings and per-user mute, face and AI-resource
 * flags in one key-value store, opened by a lazily created singleton. Each setter writes one key
 * through the store's editor, and each getter reads it back with a fixed default, so a value never
 * written yields that default. Keys for the mute and face flags are prefixed with the numeric user
 * ID. The version, alert, orientation and local-config keys are shared by all users.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class AppPreferences {

    private static final String APP_VERSION_PREF_NAME = "AppVersionPreference";
    private static final String KEY_FACE_SWITCH = "face_switch";
    private static final String KEY_AI_RESOURCE = "aiResource";
    private static final String KEY_OPEN_OR_CLOSE_FACE = "openOrCloseFace";
    private final String KEY_VERSION_CODE = "version_code";
    private final String KEY_REVISION = "revision";
    /**
     * Used as the store name passed to getMmkv in the constructor, not as a key inside the store.
     */
    private final String KEY_APP_VERSION = "nemo.preference.app.version";
    private String KEY_NEW_VERSION_URL = "new_version_url";
    private String KEY_NOTIFY = "notify";
    private String KEY_HAS_NEW_VERSION = "has_new_version";
    private String KEY_LAST_ALERT_TIME = "last_alert_time";
    private String KEY_ENABLE_WIFI_AUTO_UPDATE = "enableWiFiAutoUpdate";
    private String KEY_CALL_ORIENTATION_INDEX = "call_orientation_index";
    private String KEY_IS_HAS_SET_MUTE = "_isHasSetMute";
    private final String KEY_LOCAL_CLIENT_CONFIG_LOADED = "local_client_config_loaded";
    private final String KEY_LOCAL_CLIENT_CONFIG_INPUT_HOST = "local_client_config_input_host";
    private final String KEY_LOCAL_CLIENT_CONFIG_RE_LOGIN = "local_client_config_re_login";

    /**
     * Every accessor reads or writes through this single handle, which is assigned once in the
     * constructor.
     */
    private SharedPreferences prefs;

    private AppPreferences() {
        // Runs on the first getInstance() call, so MobileApplication.getContext() is read at that
        // moment and must already be available.
        prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), KEY_APP_VERSION);
    }

    public void setNewVersionUrl(String url) {
        prefs.edit().putString(KEY_NEW_VERSION_URL, url).apply();
    }

    public String getNewVersionUrl() {
        return prefs.getString(KEY_NEW_VERSION_URL, null);
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public void setRevision(int revision) {
        prefs.edit().putInt(KEY_REVISION, revision).apply();
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        prefs.edit().putBoolean(KEY_HAS_NEW_VERSION, hasNewVersion).apply();
    }

    public void setNotify(boolean notify) {
        prefs.edit().putBoolean(KEY_NOTIFY, notify).apply();
    }

    public void setHasSetMute(long userId, boolean isHasSetMute) {
        // The key is the user ID followed by the suffix, so user 42 gets "42_isHasSetMute" and
        // each user's flag is stored separately in the one shared store.
        prefs.edit().putBoolean(userId + KEY_IS_HAS_SET_MUTE, isHasSetMute).apply();
    }

    public void setWifiAutoUpdateEnabled(boolean enable) {
        prefs.edit().putBoolean(KEY_ENABLE_WIFI_AUTO_UPDATE, enable).apply();
    }

    public void setLastAlertTime(long alertTime) {
        prefs.edit().putLong(KEY_LAST_ALERT_TIME, alertTime).apply();
    }

    public void setCallOrientation(String orientation) {
        prefs.edit().putString(KEY_CALL_ORIENTATION_INDEX, orientation).apply();
    }

    public int getVersionCode() {
        // Returns -1 when no code has been stored, which tells "never written" apart from a stored
        // 0.
        return prefs.getInt(KEY_VERSION_CODE, -1);
    }

    public int getRevision() {
        return prefs.getInt(KEY_REVISION, 0);
    }

    public boolean hasNewVersion() {
        return prefs.getBoolean(KEY_HAS_NEW_VERSION, false);
    }

    public boolean isNotify() {
        return prefs.getBoolean(KEY_NOTIFY, false);
    }

    public boolean isHasSetMute(long userId) {
        return prefs.getBoolean(userId + KEY_IS_HAS_SET_MUTE, false);
    }

    public boolean isWifiAutoUpdateEnabled() {
        // Defaults to true, so Wi-Fi auto update counts as enabled until false is explicitly
        // stored.
        return prefs.getBoolean(KEY_ENABLE_WIFI_AUTO_UPDATE, true);
    }

    public long getLastAlertTime() {
        return prefs.getLong(KEY_LAST_ALERT_TIME, 0);
    }

    public String getCallOrientation() {
        // Falls back to "system_orientation_lock" when no orientation has been saved.
        return prefs.getString(KEY_CALL_ORIENTATION_INDEX, "system_orientation_lock");
    }

    public void setLocalClientConfigLoaded(boolean configLoaded) {
        prefs.edit().putBoolean(KEY_LOCAL_CLIENT_CONFIG_LOADED, configLoaded).apply();
    }

    public boolean isLocalClientConfigLoaded() {
        return prefs.getBoolean(KEY_LOCAL_CLIENT_CONFIG_LOADED, false);
    }

    public void setLocalClientConfigInputHost(boolean localClientConfigInputHost) {
        prefs.edit().putBoolean(KEY_LOCAL_CLIENT_CONFIG_INPUT_HOST, localClientConfigInputHost).apply();
    }

    public boolean isLocalClientConfigInputHost() {
        return prefs.getBoolean(KEY_LOCAL_CLIENT_CONFIG_INPUT_HOST, false);
    }

    public void setOpenOrCloseFace(long userId, boolean openOrCloseFace) {
        // Uses commit() rather than apply() but discards its success flag, so a failed write is
        // not reported to the caller. The key has no separator, so user 42 becomes
        // "42openOrCloseFace".
        prefs.edit().putBoolean(userId + KEY_OPEN_OR_CLOSE_FACE, openOrCloseFace).commit();
    }

    public void setAiResource(long userId, boolean aiResource) {
        prefs.edit().putBoolean(userId + KEY_AI_RESOURCE, aiResource).commit();
    }

    public void setFaceSwitch(long userId, boolean faceSwitch) {
        prefs.edit().putBoolean(userId + KEY_FACE_SWITCH, faceSwitch).commit();
    }

    public boolean isOpenOrCloseFace(long userId) {
        return prefs.getBoolean(userId + KEY_OPEN_OR_CLOSE_FACE, false);
    }

    public boolean isAiResource(long userId) {
        return prefs.getBoolean(userId + KEY_AI_RESOURCE, false);
    }

    public boolean isFaceSwitch(long userId) {
        return prefs.getBoolean(userId + KEY_FACE_SWITCH, false);
    }

    private static class Holder {
        /**
         * Created when Holder is first initialized, which the JVM does once and thread-safely on
         * the first getInstance() call.
         */
        private static AppPreferences instance = new AppPreferences();
    }

    public static AppPreferences getInstance() {
        return Holder.instance;
    }

}
