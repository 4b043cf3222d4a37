// Stand-in for OPPO/HeyTap push's push manager (msp; not served by any registry): init(context, debug) sets it up,
// isSupportPush() tells whether the device supports it (this stand-in: no), and register(context, key, secret,
// callback) sends nothing and gives no token.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }
}
