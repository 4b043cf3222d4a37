/*
 * Stores a new-feature flag in the "newfeature" preferences file and decides after install or
 * upgrade what value to write. checkPostAppUpgrade compares the stored version code and revision
 * with the current version code and the fixed revision 27320. hasNewFeature reads the flag, and
 * updateNewfeature2Read sets it to NO_NEW_FEATURE.
 */
package com.valvirex.dragoon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;

import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.valvirex.android.preferences.VersionPreferences;

public class NewFeatureUtils {

    private static final String TAG = "NewFeature";
    /**
     * Equal to NO_NEW_FEATURE (1), so writing it after an upgrade makes hasNewFeature return
     * false.
     */
    private static final int WHETHER_HAS_NEWFEATURE_ON_CURRENT_VERSION = 1;
    private static final int HAS_NEW_FEATURE = 0;
    private static final int NO_NEW_FEATURE = 1;

    private Context mContext;

    public NewFeatureUtils(Context context) {
        this.mContext = context;
    }

    public boolean hasNewFeature() {
        SharedPreferences preferences = mContext.getSharedPreferences("newfeature", Context.MODE_PRIVATE);
        // A missing key reads as HAS_NEW_FEATURE, so nothing stored means there is a new
        // feature.
        int newfeature = preferences.getInt("newfeature",HAS_NEW_FEATURE);
        return newfeature == HAS_NEW_FEATURE;
    }

    public void updateNewfeature2Read() {
        setNewFeature(mContext, NO_NEW_FEATURE);
    }

    public static void checkPostAppUpgrade(final Context context) {
        VersionPreferences pref = new VersionPreferences(context);
        int versionCode = VersionUtil.getAppVersionCode(context);
        int oldVer = pref.getVersionCode();
        int revision = pref.getRevision();
        L.i(TAG, "oldVersion: " + oldVer + ", newVersion: " + versionCode + ", oldRevision: " + revision + ", newRevision:27320");
        // A missing or negative "count" value is treated as a first run. The flag is set to
        // HAS_NEW_FEATURE, and the current version and revision are recorded.
        if (context.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", -1) < 0) {
            setNewFeature(context,HAS_NEW_FEATURE);
            pref.setVersionCode(versionCode);
            pref.setRevision(27320);
        } else {
            // && binds tighter than ||. Example: stored 10/27000 with current version 10 takes
            // this branch, since 27320 > 27000; a stored version 11 with current 10 changes
            // nothing.
            if (versionCode > oldVer || versionCode == oldVer && 27320 > revision) {
                // Extensions for the application after upgrade should go here.
                setNewFeature(context,WHETHER_HAS_NEWFEATURE_ON_CURRENT_VERSION);
                pref.setVersionCode(versionCode);
                pref.setRevision(27320);
            }

        }
    }

    /**
     * apply() writes in the background, so a read made at once sees the in-memory value.
     */
    private static void setNewFeature(Context context, int isNewFeature) {
        context.getSharedPreferences("newfeature", Context.MODE_PRIVATE).edit().putInt("newfeature", isNewFeature).apply();
    }
}
