/*
 * Stores an admin name, an admin phone and a number in an MMKV store named after the app package
 * plus a fixed suffix. Instances built with the same package therefore see the same data. clear()
 * resets the three values to empty strings through the setters. The static parenthesize() formats
 * a phone value for display and touches no storage.
 */
package com.valvirex.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class CmrPreference {

    private final String PREFS_NAME_SUFFIX = "_cmr_prefrences";

    private final String ADMIN_NAME_KEY = "cmr_admin_name";
    private final String ADMIN_PHONE_KEY = "cmr_admin_phone";
    private final String NUMBER_KEY = "cmr_number";

    private SharedPreferences prefs;

    public CmrPreference(Context context) {
        // Store name is the package name followed by the suffix; package "a.b" gives
        // "a.b_cmr_prefrences".
        prefs = MmkvUtils.getMmkv(context, context.getPackageName().concat(PREFS_NAME_SUFFIX));
    }

    public void setAdminName(String adminName) {
        prefs.edit().putString(ADMIN_NAME_KEY, CommonUtils2.toStringOrDefault((Object) adminName, "")).apply();
    }

    public void setAdminPhone(String adminPhone) {
        prefs.edit().putString(ADMIN_PHONE_KEY, CommonUtils2.toStringOrDefault((Object) adminPhone, "")).apply();
    }

    public void setNumber(String number) {
        // Stored exactly as passed, without the toStringOrDefault wrapping that the admin name and
        // phone setters apply.
        prefs.edit().putString(NUMBER_KEY, number).apply();
    }

    public String getAdminName() {
        return prefs.getString(ADMIN_NAME_KEY, "");
    }

    public String getAdminPhone() {
        return prefs.getString(ADMIN_PHONE_KEY, "");
    }

    public String getNumber() {
        return prefs.getString(NUMBER_KEY, "");
    }

    public static String parenthesize(String phone) {
        // Null, empty or whitespace-only input yields "". Anything else is wrapped untrimmed, so "
        // 123" becomes "( 123)".
        return phone == null || phone.trim().isEmpty() ? "" : "(" + phone + ")";
    }

    /**
     * Overwrites the keys with empty strings rather than removing them, so the getters return ""
     * afterwards.
     */
    public void clear() {
        setAdminName("");
        setAdminPhone("");
        setNumber("");
    }
}
