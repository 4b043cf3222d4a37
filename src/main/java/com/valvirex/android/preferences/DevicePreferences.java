/*
 * Keeps CPU details, a first-use guidance flag and arbitrary string values in the
 * "VulturePreferences" store. Unlike the singleton stores, each instance is built from a
 * caller-supplied Context and opens its own handle.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class DevicePreferences {

    private SharedPreferences prefs = null;
    private String KEY_CPU_FREQUENCY = "cpu_frequency";
    private String KEY_CPU_CORE_COUNT = "cpu_core_count";
    private String KEY_CPU_NAME = "cpu_name";
    private String KEY_NOVICE_GUIDANCE = "novice_guidance";
    private static final String EMPTY_VALUE = "";

    public DevicePreferences(Context context) {
        prefs = MmkvUtils.getMmkv(context, "VulturePreferences");
    }

    public int getCpuCoreCount() {
        return prefs.getInt(KEY_CPU_CORE_COUNT, 0);
    }

    public int getCpuFrequency() {
        return prefs.getInt(KEY_CPU_FREQUENCY, 0);
    }

    public String getCpuName() {
        return prefs.getString(KEY_CPU_NAME, EMPTY_VALUE);
    }

    public boolean isNoviceGuidance() {
        // Defaults to true, so guidance counts as pending until false is stored.
        return prefs.getBoolean(KEY_NOVICE_GUIDANCE, true);
    }

    public void setCpuCoreCount(int count) {
        prefs.edit().putInt(KEY_CPU_CORE_COUNT, count).apply();
    }

    public void setCpuFrequency(int frequency) {
        prefs.edit().putInt(KEY_CPU_FREQUENCY, frequency).apply();
    }

    public void setNoviceGuidance(boolean guidance) {
        prefs.edit().putBoolean(KEY_NOVICE_GUIDANCE, guidance).apply();
    }

    public void setCpuName(String name) {
        prefs.edit().putString(KEY_CPU_NAME, name).apply();
    }

    public String getString(String key) {
        // Generic string read keyed by the caller; an absent key yields the empty string rather
        // than null.
        return prefs.getString(key, EMPTY_VALUE);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Performs the same write as saveString, so the two are interchangeable.
     */
    public void setString(String key, String value){
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A key name exposed to callers; no method in this class refers to it.
     */
    public String ssoLoginCompanyKey = "sso_login_company";

}
