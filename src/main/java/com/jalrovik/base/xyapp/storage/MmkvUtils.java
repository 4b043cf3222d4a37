/*
 * Opens encrypted MMKV stores that take over same-named SharedPreferences files: on each open, any
 * data left in the old preferences is imported into MMKV and the old file is emptied. The
 * encryption key given to MMKV is derived from an MD5 hash of the caller's key and cached per key.
 */
package com.jalrovik.base.xyapp.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MmkvUtils {

  /**
   * Keyed by the raw key, so each key is hashed once per process.
   */
  private static Map<String, String> md5Cache = new HashMap<>(64);
  public static final String DEFAULT_CRYPT_KEY = "mmkv_demo_crypt_key";

  public static SharedPreferences getMmkv(Context context, String name) {
    String cryptKey = DEFAULT_CRYPT_KEY.concat("_").concat(name);
    return openMmkv(context, name, cryptKey);
  }

  public static SharedPreferences openMmkv(Context context, String name, String cryptKey) {
    MMKV mmkv = MMKV.mmkvWithID(name, 1, md5Key(cryptKey));
    SharedPreferences sharedPreferences = context.getApplicationContext()
        .getSharedPreferences(name, Context.MODE_PRIVATE);
    // 迁移旧的 SharedPreferences 数据后清空
    if (!sharedPreferences.getAll().isEmpty()) {
      // Import runs only while the old file has data; once it is cleared, later opens skip it.
      mmkv.importFromSharedPreferences(sharedPreferences);
      sharedPreferences.edit().clear().apply();
    }
    return mmkv;
  }

  private static String md5Key(String key) {
    // A null or empty key falls back to the default.
    if (TextUtils.isEmpty(key)) {
      key = DEFAULT_CRYPT_KEY;
    }
    if (md5Cache.containsKey(key)) {
      return md5Cache.get(key);
    }
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] secretBytes;

      secretBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));

      StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
      for (byte secretByte : secretBytes) {
        md5code.append(Integer.toHexString((0xF0 & secretByte) >>> 4));
        md5code.append(Integer.toHexString(0xF & secretByte));
      }
      // Two hex digits per byte, leading zero kept, give 32 characters; characters 8 to 23 are
      // kept and uppercased, giving 16.
      String md5 = md5code.toString().substring(8, 24).toUpperCase();
      md5Cache.put(key, md5);
      return md5;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return DEFAULT_CRYPT_KEY;
    }
  }
}
