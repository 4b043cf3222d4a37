/*
 * Stores per-user contact synchronization state in the "contactstate" store behind a lazily
 * created singleton: version counters, enterprise identity and flags. Every key is the user ID
 * joined to a suffix, so values for different users never share a key. Most setters return the
 * commit() result so callers can detect a failed write. setEnterpriseName instead uses apply() and
 * returns nothing.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class ContactSyncPreferences {

    public static final String PREF_NAME = "contactstate";
    public static final String KEY_VERSION = "_version";
    public static final String KEY_ENTERPRISE_NAME = "enterpriseName";
    public static final String KEY_ENTERPRISE_ID = "enterpriseId";
    public static final String KEY_IS_SYNC_CONTACT = "_isSyncContact";
    public static final String KEY_IS_INSERT_DATA = "_isInsertData";
    public static final String KEY_IS_SHOW_RED_POINT = "_isShowRedPoint";
    public static final String KEY_PACKAGE_VERSION_CODE = "_packageVersionCode";
    /**
     * Unlike most suffixes here this one has no leading underscore, so user 42 maps to
     * "42rule_version".
     */
    public static final String KEY_RULE_VERSION = "rule_version";
    private static final String KEY_APP_VERSION_CODE = "_AppVersionCode";
    /**
     * Opened in the field initializer, which runs when the singleton is constructed on the first
     * getInstance() call.
     */
    private SharedPreferences prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_NAME);

    public boolean setVersion(long userId, int version) {
        // Returns false if commit() reports that the write failed; user 42 writes under
        // "42_version".
        return prefs.edit().putInt(userId + KEY_VERSION, version).commit();
    }

    public boolean setEnterpriseId(long userId, String enterpriseId) {
        return prefs.edit().putString(userId + KEY_ENTERPRISE_ID, enterpriseId).commit();
    }

    public void setEnterpriseName(long userId, String enterpriseName) {
        // Uses apply(), so unlike the neighbouring setters it gives the caller no success flag.
        prefs.edit().putString(userId + KEY_ENTERPRISE_NAME, enterpriseName).apply();
    }

    public boolean setShowRedPoint(long userId, boolean isShow) {
        return prefs.edit().putBoolean(userId + KEY_IS_SHOW_RED_POINT, isShow).commit();
    }

    public boolean setSyncContact(long userId, boolean isSyncContact) {
        return prefs.edit().putBoolean(userId + KEY_IS_SYNC_CONTACT, isSyncContact).commit();
    }

    public boolean setInsertData(long userId, boolean isInsertData) {
        return prefs.edit().putBoolean(userId + KEY_IS_INSERT_DATA, isInsertData).commit();
    }

    public boolean setPackageVersionCode(long userId, int packageVersionCode) {
        return prefs.edit().putInt(userId + KEY_PACKAGE_VERSION_CODE, packageVersionCode).commit();
    }

    public boolean setRuleVersion(long userId, int ruleVersion) {
        return prefs.edit().putInt(userId + KEY_RULE_VERSION, ruleVersion).commit();
    }

    public boolean setAppVersionCode(long userId, int version) {
        return prefs.edit().putInt(userId + KEY_APP_VERSION_CODE, version).commit();
    }

    public int getVersion(long userId) {
        return prefs.getInt(userId + KEY_VERSION, 0);
    }

    public int getAppVersionCode(long userId) {
        return prefs.getInt(userId + KEY_APP_VERSION_CODE, 0);
    }

    public String getEnterpriseId(long userId) {
        // Returns the empty string, not null, when absent, which matches the value resetUser
        // writes.
        return prefs.getString(userId + KEY_ENTERPRISE_ID, "");
    }

    public String getEnterpriseName(long userId) {
        return prefs.getString(userId + KEY_ENTERPRISE_NAME, "");
    }


    public boolean isInsertData(long userId) {
        return prefs.getBoolean(userId + KEY_IS_INSERT_DATA, false);
    }

    public int getPackageVersionCode(long userId) {
        return prefs.getInt(userId + KEY_PACKAGE_VERSION_CODE, 0);
    }

    public int getRuleVersion(long userId) {
        return prefs.getInt(userId + KEY_RULE_VERSION, 0);
    }

    public boolean isShowRedPoint(long userId) {
        return prefs.getBoolean(userId + KEY_IS_SHOW_RED_POINT, false);
    }

    private ContactSyncPreferences() {
    }

    /**
     * Rewinds a user to an unsynced state by clearing the insert flag, zeroing the version and
     * blanking the enterprise ID. The commit results of the three writes are ignored. The
     * enterprise name, the flags and the other version counters are left as they are.
     */
    public void resetUser(long userId) {
        setInsertData(userId, false);
        setVersion(userId, 0);
        setEnterpriseId(userId, "");
    }

    private static class Holder {
        private static ContactSyncPreferences instance = new ContactSyncPreferences();
    }

    public static ContactSyncPreferences getInstance() {
        return Holder.instance;
    }

    // ---- names MainActivity uses ----
}
