package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

/**
 * The app version (version code and build revision) that last ran, so a start after an upgrade
 * can be told from a normal one. Like the other preference classes, each instance opens its store
 * through the context it is given.
 */
public class VersionPreferences {

    private static final String PREFS_NAME = "VersionPreferences";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_REVISION = "revision";

    private final SharedPreferences prefs;

    public VersionPreferences(Context context) {
        prefs = MmkvUtils.getMmkv(context, PREFS_NAME);
    }

    /**
     * 0 when no version was stored yet.
     */
    public int getVersionCode() {
        return prefs.getInt(KEY_VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    /**
     * 0 when no revision was stored yet.
     */
    public int getRevision() {
        return prefs.getInt(KEY_REVISION, 0);
    }

    public void setRevision(int revision) {
        prefs.edit().putInt(KEY_REVISION, revision).apply();
    }
}
