/*
 * Holds enterprise membership and admin details in the "enterpriseInfo" store behind a lazily
 * created singleton. Most keys are the user ID joined to an underscore-prefixed suffix. The
 * enterprise-admin flag and the admin phone, mailbox and name are stored under bare keys shared by
 * every user. Several setters take server-style strings and store a boolean that is true only for
 * the exact text "true". Every setter writes with commit(), and only setShowRedPoint and
 * setToSurpass return its result. resetEnterprise blanks one user's membership, and clear wipes
 * the whole store.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class EnterprisePreferences {

    public static final String PREF_NAME = "enterpriseInfo";
    public static final String KEY_ENTERPRISE_ID = "_enterpriseId";
    public static final String KEY_ENTERPRISE_NAME = "_enterpriseName";
    public static final String KEY_CREATOR = "_creator";
    public static final String KEY_ADMIN_PHONE = "_adminPhone";
    public static final String KEY_ADMIN_MAILBOX = "_adminMailbox";
    public static final String KEY_ADMIN_NAME = "_adminName";
    public static final String KEY_ENTERPRISE_ADMIN = "_enterpriseAdmin";
    public static final String KEY_VERIFIED = "_verified";
    public static final String KEY_IS_ADMIN = "_isAdmin";
    public static final String KEY_USER_IN_ENTERPRISE = "_userInEnterprise";
    public static final String KEY_IS_SHOW_RED_POINT = "_isShowRedPoint";
    public static final String KEY_IS_TO_SURPASS = "_isToSurpass";
    public static final String KEY_INPUT_FIRST_TIME = "_inputFirstTime";
    public static final String KEY_IS_ADMIN_CHECK = "_isAdminCheck";
    public static final String KEY_IS_API_CREATE_ENTERPRISE = "_isApiCreateEnterprise";
    public static final String KEY_ENTERPRISE_SHARE_CENTER_ID = "_enterpriseShareCenterId";
    public static final String KEY_SHARE_MANAGER = "_shareManager";
    public static final String KEY_IS_HIDE_PHONE = "_isHidePhone";
    public static final String KEY_CONTACT_SORT_RULE = "_contact_sort_rule";
    public static final String KEY_IS_FILTER_RULE = "_is_filter_rule";
    public static final String KEY_FILE_EXPIRE_TIME = "_fileExpireTime";
    public static final String KEY_USER_SETTING = "_userSetting";
    /**
     * Opened when the singleton is constructed on the first getInstance() call, so the application
     * context must be available by then.
     */
    private SharedPreferences prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_NAME);

    public boolean setShowRedPoint(long userId, boolean isShow) {
        // Returns commit()'s success flag; user 42 writes under "42_isShowRedPoint".
        return prefs.edit().putBoolean(userId + KEY_IS_SHOW_RED_POINT, isShow).commit();
    }

    public boolean setToSurpass(long userId, boolean isToSurpass) {
        return prefs.edit().putBoolean(userId + KEY_IS_TO_SURPASS, isToSurpass).commit();
    }


    public void setEnterpriseId(long userId, String enterpriseId) {
        // Discards commit()'s result, so a failed write is invisible to the caller.
        prefs.edit().putString(userId + KEY_ENTERPRISE_ID, enterpriseId).commit();
    }

    public void setEnterpriseName(long userId, String enterpriseName) {
        prefs.edit().putString(userId + KEY_ENTERPRISE_NAME, enterpriseName).commit();
    }


    public void setFileExpireTime(long userId, String time) {
        prefs.edit().putString(userId + KEY_FILE_EXPIRE_TIME, time).commit();
    }

    public void setUserInEnterprise(long userId, boolean isUserInEnterprise) {
        prefs.edit().putBoolean(userId + KEY_USER_IN_ENTERPRISE, isUserInEnterprise).commit();
    }

    public void setEnterpriseAdmin(boolean enterpriseAdmin) {
        // Not prefixed with a user ID, so one flag is shared by every user ID.
        prefs.edit().putBoolean(KEY_ENTERPRISE_ADMIN, enterpriseAdmin).commit();
    }

    public void setCreator(long userId, String creator) {
        prefs.edit().putString(userId + KEY_CREATOR, creator).commit();
    }

    public void setAdmin(long userId, String isAdmin) {
        // Stores true only for the exact string "true"; "TRUE", "yes", empty or null all store
        // false. TextUtils.isEmpty short-circuits before equals, so null does not throw.
        prefs.edit().putBoolean(userId + KEY_IS_ADMIN, !TextUtils.isEmpty(isAdmin) && isAdmin.equals("true")).commit();
    }

    public void setAdminMailbox(String adminMailbox) {
        // Global key, like the other admin contact fields, so a later write made for any user
        // replaces it.
        prefs.edit().putString(KEY_ADMIN_MAILBOX, adminMailbox).commit();
    }

    public void setAdminName(String adminName) {
        prefs.edit().putString(KEY_ADMIN_NAME, adminName).commit();
    }

    public void setAdminPhone(String adminPhone) {
        prefs.edit().putString(KEY_ADMIN_PHONE, adminPhone).commit();
    }

    public void setVerified(long userId, String verified) {
        prefs.edit().putBoolean(userId + KEY_VERIFIED, !TextUtils.isEmpty(verified) && verified.equals("true")).commit();
    }

    public void setAdminCheck(long userId, String isAdminCheck) {
        prefs.edit().putBoolean(userId + KEY_IS_ADMIN_CHECK, !TextUtils.isEmpty(isAdminCheck) && isAdminCheck.equals("true")).commit();
    }

    public void setShareManager(long userId, boolean shareManager) {
        prefs.edit().putBoolean(userId + KEY_SHARE_MANAGER, shareManager).commit();
    }

    public void setHidePhone(long userId, String isHidePhone) {
        // Same exact-"true" rule as setAdmin; "false" and any other text store false.
        prefs.edit().putBoolean(userId + KEY_IS_HIDE_PHONE, !TextUtils.isEmpty(isHidePhone) && isHidePhone.equals("true")).commit();
    }

    public void setFilterRule(long userId, String isFilterRule) {
        prefs.edit().putBoolean(userId + KEY_IS_FILTER_RULE, !TextUtils.isEmpty(isFilterRule) && isFilterRule.equals("true")).commit();
    }

    public void setApiCreateEnterprise(long userId, boolean isApiCreateEnterprise) {
        prefs.edit().putBoolean(userId + KEY_IS_API_CREATE_ENTERPRISE, isApiCreateEnterprise).commit();
    }

    public void setEnterpriseShareCenterId(long userId, String id) {
        prefs.edit().putString(userId + KEY_ENTERPRISE_SHARE_CENTER_ID, id).commit();
    }

    public void setInputFirstTime(long userId, long time) {
        // Stored as a long under the user's key; getInputFirstTime returns 0 when absent.
        prefs.edit().putLong(userId + KEY_INPUT_FIRST_TIME, time).commit();
    }

    public boolean isUserInEnterprise(long userId) {
        return prefs.getBoolean(userId + KEY_USER_IN_ENTERPRISE, false);
    }

    public boolean isEnterpriseAdmin() {
        // Reads the shared flag, so the calling user's ID does not affect the answer.
        return prefs.getBoolean(KEY_ENTERPRISE_ADMIN, false);
    }

    public boolean isFilterRule(long userId) {
        return prefs.getBoolean(userId + KEY_IS_FILTER_RULE, false);
    }

    public String getFileExpireTime(long userId){
        // Returns the string "-1" when no expiry has been stored.
        return prefs.getString(userId + KEY_FILE_EXPIRE_TIME,"-1");
    }

    public String getCreator(long userId) {
        return prefs.getString(userId + KEY_CREATOR, null);
    }

    public String getEnterpriseId(long userId) {
        // Null when never written, but the empty string after resetEnterprise, so callers testing
        // for "no enterprise" must treat both as absent.
        return prefs.getString(userId + KEY_ENTERPRISE_ID, null);
    }

    public String getEnterpriseName(long userId) {
        return prefs.getString(userId + KEY_ENTERPRISE_NAME, null);
    }

    public String getAdminPhone() {
        return prefs.getString(KEY_ADMIN_PHONE, null);
    }

    public String getAdminMailbox() {
        return prefs.getString(KEY_ADMIN_MAILBOX, null);
    }

    public String getAdminName() {
        return prefs.getString(KEY_ADMIN_NAME, null);
    }

    public boolean isVerified(long userId) {
        // Reads the boolean that setVerified derived from the server string; false if never
        // written.
        return prefs.getBoolean(userId + KEY_VERIFIED, false);
    }

    public boolean isAdminCheck(long userId) {
        return prefs.getBoolean(userId + KEY_IS_ADMIN_CHECK, false);
    }

    public boolean isHidePhone(long userId) {
        return prefs.getBoolean(userId + KEY_IS_HIDE_PHONE, false);
    }

    public long getInputFirstTime(long userId) {
        return prefs.getLong(userId + KEY_INPUT_FIRST_TIME, 0);
    }

    public boolean isToSurpass(long userId) {
        return prefs.getBoolean(userId + KEY_IS_TO_SURPASS, false);
    }

    public boolean isShowRedPoint(long userId) {
        return prefs.getBoolean(userId + KEY_IS_SHOW_RED_POINT, false);
    }

    public boolean isAdmin(long userId) {
        return prefs.getBoolean(userId + KEY_IS_ADMIN, false);
    }

    public boolean isShareManager(long userId) {
        return prefs.getBoolean(userId + KEY_SHARE_MANAGER, false);
    }

    public boolean isApiCreateEnterprise(long userId) {
        return prefs.getBoolean(userId + KEY_IS_API_CREATE_ENTERPRISE, false);
    }

    public String getUserSetting(long userId) {
        // Returns null when no setting is stored under the user's key.
        return prefs.getString(userId + KEY_USER_SETTING, null);
    }

    public String getEnterpriseShareCenterId(long userId) {
        return prefs.getString(userId + KEY_ENTERPRISE_SHARE_CENTER_ID, null);
    }

    public void setContactSortRule(long userId, String sortRule) {
        prefs.edit().putString(userId + KEY_CONTACT_SORT_RULE, sortRule).commit();
    }

    public String getContactSortRule(long userId) {
        // Defaults to "DEP_DEVICE_USER" when the user has no stored sort rule.
        return prefs.getString(userId + KEY_CONTACT_SORT_RULE, "DEP_DEVICE_USER");
    }


    private EnterprisePreferences() {
    }

    public void clear() {
        // Removes every key in the store, so all users' enterprise data and the shared admin
        // fields go at once.
        prefs.edit().clear().apply();
    }

    /**
     * Writes empty strings rather than removing the keys, so afterwards getEnterpriseId and
     * getEnterpriseName return "" instead of null. The admin, verification and other flags are
     * untouched.
     */
    public void resetEnterprise(long userId) {
        setEnterpriseId(userId, "");
        setEnterpriseName(userId, "");
        setUserInEnterprise(userId, false);
    }

    private static class Holder {
        /**
         * Initialized once, thread-safely, when getInstance() first touches Holder.
         */
        private static EnterprisePreferences instance = new EnterprisePreferences();
    }

    public static EnterprisePreferences getInstance() {
        // Callers must use this accessor because the constructor is private.
        return Holder.instance;
    }

    // ---- names the callers use for the values above ----

    public void setAdminName(long userId, String adminName) {
        // The user ID is ignored: the name goes to the shared KEY_ADMIN_NAME key, exactly as the
        // one-argument overload stores it.
        setAdminName(adminName);
    }

    public static final String KEY_CONTACT_NOTICE_READ = "_contactNoticeRead";
    public static final String KEY_ENTERPRISE_ICON = "_enterpriseIcon";
    public static final String KEY_ENTERPRISE_ENABLED = "_enterpriseEnabled";
    public static final String KEY_APPLY_TO_JOIN = "_applyToJoin";

    public boolean isContactNoticeRead(long userId) {
        return prefs.getBoolean(userId + KEY_CONTACT_NOTICE_READ, false);
    }

    public void setContactNoticeRead(long userId, boolean read) {
        prefs.edit().putBoolean(userId + KEY_CONTACT_NOTICE_READ, read).commit();
    }

    public String getEnterpriseIcon(long userId) {
        // Unlike most enterprise strings, an absent icon reads as the empty string, not null.
        return prefs.getString(userId + KEY_ENTERPRISE_ICON, "");
    }

    public void setEnterpriseIcon(long userId, String icon) {
        prefs.edit().putString(userId + KEY_ENTERPRISE_ICON, icon).commit();
    }

    public void setEnterpriseEnabled(long userId, boolean enabled) {
        prefs.edit().putBoolean(userId + KEY_ENTERPRISE_ENABLED, enabled).commit();
    }

    public boolean isEnterpriseEnabled(long userId) {
        // Defaults to false on read, so an enterprise counts as disabled until true is stored.
        return prefs.getBoolean(userId + KEY_ENTERPRISE_ENABLED, false);
    }

    public void setApplyToJoin(long userId, String applyToJoin) {
        // "true".equals also maps null to false without a null check, giving the same result as
        // the TextUtils form used by setAdmin.
        prefs.edit().putBoolean(userId + KEY_APPLY_TO_JOIN, "true".equals(applyToJoin)).commit();
    }

    public boolean isApplyToJoin(long userId) {
        return prefs.getBoolean(userId + KEY_APPLY_TO_JOIN, false);
    }
}
