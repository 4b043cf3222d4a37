// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of its push manager, as
// the app calls it: a(context) tells whether the device supports OPPO push (this stand-in: no), c() gives the
// manager, and register (a(context, key, secret, callback)) sends nothing and gives no token.
package com.coloros.mcssdk;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static boolean a(Context context) {
        return false;
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(Context context, String appKey, String appSecret, com.coloros.mcssdk.d.c callback) {
    }
}
