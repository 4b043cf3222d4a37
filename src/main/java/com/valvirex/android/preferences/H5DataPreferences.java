/*
 * Stores arbitrary caller-keyed strings in the "h5_data" store behind a lazily created singleton,
 * with no key prefixing.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class H5DataPreferences {

    public static final String PREF_NAME = "h5_data";
    private SharedPreferences prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_NAME);

    public String getValue(String key) {
        // Returns null for any key never set.
        return prefs.getString(key, null);
    }

    public void setValue(String key, String value) {
        // Uses commit() but discards its result.
        prefs.edit().putString(key, value).commit();
    }

    private H5DataPreferences() {
    }

    public void clear() {
        // Removes every stored key at once.
        prefs.edit().clear().apply();
    }

    private static class Holder {
        private static H5DataPreferences instance = new H5DataPreferences();
    }

    public static H5DataPreferences getInstance() {
        return Holder.instance;
    }
}
