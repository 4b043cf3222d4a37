/*
 * Keeps a new-feature flag in an MMKV store named "newfeature" and updates it around app upgrades.
 * checkPostAppUpgrade compares the running version code and a fixed revision against those saved
 * in AppPreferences. On first run or an upgrade it writes the flag and saves the new version and
 * revision. hasNewFeature reads the flag and updateNewfeature2Read marks it read; both use the
 * context given to the constructor.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.L;

import com.valvirex.android.preferences.AppPreferences;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;

/**
 * new feature util class
 */
public class NewFeatureUtils {

    private static final String TAG = "NewFeature";


    // 0--有新特性  1--无新特性
    private static final int HAS_NEW_FEATURE = 0;
    private static final int NO_NEW_FEATURE = 1;

    // 当前的版本是否更新了新特性，如果版本变更了，为了避免用户不进 “关于” 里面去看新特性
    private static final int WHETHER_HAS_NEWFEATURE_ON_CURRENT_VERSION = NO_NEW_FEATURE;

    private Context mContext;

    public NewFeatureUtils(Context context) {
        mContext = context;
    }

    /**
     * 检测app是否升级并且对于新版本升级，判断是否有新特性可以使用
     */
    public static void checkPostAppUpgrade(Context context) {
        int gotoVersionCode = VersionUtil.getAppVersionCode(context);
        final int currentRevision = 15765;
        int oldVersionCode = AppPreferences.getInstance().getVersionCode();
        int oldRevision = AppPreferences.getInstance().getRevision();

        L.i(TAG, "oldVersion: " + oldVersionCode + ", newVersion: " + gotoVersionCode
                + ", oldRevision: " + oldRevision + ", newRevision:" + currentRevision);

        // A missing "count" entry returns -1 and is handled as a first run, which records the
        // current version without any comparison.
        int currentVersion = MmkvUtils.getMmkv(context, "count").getInt("count", -1);
        if (currentVersion < 0) {

            setNewFeature(context, WHETHER_HAS_NEWFEATURE_ON_CURRENT_VERSION);
            AppPreferences.getInstance().setVersionCode(gotoVersionCode);
            AppPreferences.getInstance().setRevision(currentRevision);
            AppPreferences.getInstance().setHasNewVersion(false);

        } else if (gotoVersionCode > oldVersionCode || gotoVersionCode == oldVersionCode && currentRevision > oldRevision) {
            setNewFeature(context, WHETHER_HAS_NEWFEATURE_ON_CURRENT_VERSION);
            AppPreferences.getInstance().setVersionCode(gotoVersionCode);
            AppPreferences.getInstance().setRevision(currentRevision);
            AppPreferences.getInstance().setHasNewVersion(false);
        }
    }

    private static void setNewFeature(Context context, int flag) {
        MmkvUtils.getMmkv(context, "newfeature").edit()
                .putInt("newfeature", flag).apply();
    }

    /**
     * 获取当前有无新特性，HAS_NEW_FEATURE--有新特性, NO_NEW_FEATURE--无新特性
     *
     * @return 返回有无新特性标志位
     */
    public boolean hasNewFeature() {
        // Defaults to HAS_NEW_FEATURE when the flag was never written, so a fresh store reports a
        // new feature.
        int newfeature = MmkvUtils.getMmkv(mContext, "newfeature").getInt("newfeature", HAS_NEW_FEATURE);
        return newfeature == HAS_NEW_FEATURE ? true : false;
    }

    /**
     * 将新特性设置为 已读或没有新特性
     */
    public void updateNewfeature2Read() {
        setNewFeature(mContext, NO_NEW_FEATURE);
    }


}
