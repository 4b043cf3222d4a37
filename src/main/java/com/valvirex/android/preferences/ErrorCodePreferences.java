/*
 * Caches error-code messages in three separate stores, one per supported language, behind a lazily
 * created singleton. Callers write messages per language with the setters and read them with
 * getLocalized, which picks the store for the current device locale.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class ErrorCodePreferences {

    public static final String PREF_ZH_CN = "ERRORCODE_ZH_CN";
    public static final String PREF_ZH_TW = "ERRORCODE_ZH_TW";
    public static final String PREF_EN_US = "ERRORCODE_EN_US";
    private SharedPreferences zhCnPrefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_ZH_CN);
    private SharedPreferences zhTwPrefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_ZH_TW);
    private SharedPreferences enUsPrefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_EN_US);

    public void setZhCn(String key, String msg) {
        zhCnPrefs.edit().putString(key, msg).apply();
    }

    public String getZhCn(String key) {
        return zhCnPrefs.getString(key, "");
    }

    public void setZhTw(String key, String msg) {
        zhTwPrefs.edit().putString(key, msg).apply();
    }

    public String getZhTw(String key) {
        return zhTwPrefs.getString(key, "");
    }

    public void setEnUs(String key, String msg) {
        enUsPrefs.edit().putString(key, msg).apply();
    }

    public String getEnUs(String key) {
        return enUsPrefs.getString(key, "");
    }


    private ErrorCodePreferences() {
    }

    /**
     * Empties all three language stores together.
     */
    public void clear() {
        zhCnPrefs.edit().clear().apply();
        zhTwPrefs.edit().clear().apply();
        enUsPrefs.edit().clear().apply();
    }

    private static class Holder {
        private static ErrorCodePreferences instance = new ErrorCodePreferences();
    }

    public static ErrorCodePreferences getInstance() {
        return Holder.instance;
    }

    public String getLocalized(String key){
        // The locale string must match exactly: "zh_CN", "zh_TW" or "en_US". A value such as
        // "en_GB" selects no store, and the method returns null.
        String locale = CommonUtils2.getLanguageLocale();
        // A matched locale with a missing key yields "" from the getter, whereas an unsupported
        // locale yields null, so callers must handle both. It goes through getInstance(), which
        // returns this same singleton.
        return "zh_CN".equals(locale) ? ErrorCodePreferences.getInstance().getZhCn(key) : "zh_TW".equals(locale) ?
                ErrorCodePreferences.getInstance().getZhTw(key) : "en_US".equals(locale) ? ErrorCodePreferences.getInstance().getEnUs(key) : null ;
    }

}
