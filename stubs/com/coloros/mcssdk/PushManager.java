// Stand-in for OPPO push's push manager (coloros mcssdk; not served by any registry), as the app calls it:
// isSupportPush(context) tells whether the device supports OPPO push (this stand-in: no), getInstance() gives the
// manager, and register(context, key, secret, callback) sends nothing and gives no token.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    }
}
