// Stand-in for Xiaomi MiPush's client (the MiPush SDK is not served by any registry). It answers as on a device
// without the Xiaomi push service: registering sends nothing and gives no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** The registration id; none without the push service. */
    public static String getRegId(Context context) {
        return null;
    }
}
