/*
 * Holds arbitrary string key-value pairs in an MMKV store named "ServerConfigSp" behind a lazily
 * created singleton. putValue writes, getValue reads with "" for a missing key, getAll copies
 * every key and its string value into a new HashMap, and clearAll empties the store.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.tencent.mmkv.MMKV;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.util.HashMap;
import java.util.Map;

public class ServerConfigPreferences {
    /**
     * The field initializer runs when the singleton is built on the first getInstance call, so the
     * application context must be ready by then.
     */
    private SharedPreferences preferences = MmkvUtils.getMmkv(MobileApplication.getContext(), "ServerConfigSp");

    public static ServerConfigPreferences getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public Map<String, String> getAll() {
        // The cast depends on MmkvUtils returning an MMKV instance; a null or empty key array
        // gives an empty map.
        MMKV mmkv = (MMKV) preferences;
        String[] allKeys = mmkv.allKeys();
        Map<String, String> resultMap = new HashMap<>();
        if (allKeys != null && allKeys.length > 0) {
            for (int i = 0; i < allKeys.length; i++) {
                String key = allKeys[i];
                resultMap.put(key, mmkv.decodeString(allKeys[i]));
            }
        }

        return resultMap;
    }

    private static class SingletonHolder {
        private static final ServerConfigPreferences INSTANCE = new ServerConfigPreferences();
    }

    private ServerConfigPreferences() {
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }
}
