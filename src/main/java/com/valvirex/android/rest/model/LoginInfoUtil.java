/*
 * Saves a login security key and an account name, each in the SharedPreferences store that
 * MmkvUtils.getMmkv opens under its own key name, and reads the key back as a LoginInfo. init must
 * run first, since every read and write passes the static context set there; storeLoginInfo is the
 * only way in, and it commits both values.
 */
package com.valvirex.android.rest.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

/**
 * 登录信息记录工具
 * 
 */
public class LoginInfoUtil {
    private static Context context;

    private static String ACCOUNT = "account";
    private static String SECURITY_KEY ="security_key";
	/**
	 * Returns null when the key is missing or empty; the stored account name is not loaded.
	 */
	public static LoginInfo getLoginInfo() {
        LoginInfo loginInfo = null;
        String securityKey = MmkvUtils.getMmkv(context, SECURITY_KEY).getString(SECURITY_KEY, null);
		if (securityKey != null && !securityKey.isEmpty()) {
			loginInfo = new LoginInfo();
			loginInfo.setSecurityKey(securityKey);
        }

		return loginInfo;
    }

    public static void init(Context appContext){
        context = appContext;
    }

	private static void storeAccount(String account) {
	    SharedPreferences sm = MmkvUtils.getMmkv(context, ACCOUNT);
        SharedPreferences.Editor editor = sm.edit();
        editor.putString(ACCOUNT, account);
        editor.commit();
	}

    public static void storeLoginInfo(String sk, String name) {
        // A null or blank key stores nothing, not even the account name.
        if (sk != null && sk.trim().length() > 0) {
            storeSK(sk);
            storeAccount(name);
		}
    }

    private static void storeSK(String sk) {
        SharedPreferences sm = MmkvUtils.getMmkv(context, SECURITY_KEY);
        SharedPreferences.Editor editor = sm.edit();
        editor.putString(SECURITY_KEY, sk);
		editor.commit();
    }
}
