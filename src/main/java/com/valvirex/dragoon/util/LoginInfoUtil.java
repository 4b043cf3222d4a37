/*
 * Persists a security key and an account name in private SharedPreferences and reads the key back
 * as a LoginInfo. All state hangs on a static context, so init must be called before any other
 * method.
 */
package com.valvirex.dragoon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirex.android.util.LoginInfo;
import com.valvirex.dragoon.api.types.Uris;

public class LoginInfoUtil {

	private static String SECURITY_KEY = "security_key";
	private static String ACCOUNT = "account";
	/**
	 * It is null until init runs, and every other method dereferences it.
	 */
	private static Context context;

	public static void storeLoginInfo() {
		// This overload takes the key from Uris without the blank check and leaves the stored
		// account unchanged.
		storeSK(Uris.getSecurityKey());
	}

	private static void storeSK(String sk) {

		// Each value lives in its own preferences file named after its key.
		SharedPreferences.Editor editor = context.getSharedPreferences(SECURITY_KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(SECURITY_KEY, sk);
		editor.commit();

	}

	private static void storeAccount(String account) {
		SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT,
				Context.MODE_PRIVATE).edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}

	public static LoginInfo getLoginInfo() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SECURITY_KEY, Context.MODE_PRIVATE);
		// Only the key is read, so the returned LoginInfo never carries the account.
		String sk = sharedPreferences.getString(SECURITY_KEY, null);
		// No stored security key means no login info
		if (sk == null || sk.isEmpty()) {
			return null;
		}
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setSecurityKey(sk);
		return loginInfo;
	}

	public static void init(Context context) {
		LoginInfoUtil.context = context;
	}

	public static void storeLoginInfo(String sk, String account) {
		// A null or blank key stores nothing, not even the account; for example "  " trims to
		// length 0 and returns here.
		if (sk == null || sk.trim().length() <= 0) {
			return;
		}
		storeSK(sk);
		storeAccount(account);
	}
}
