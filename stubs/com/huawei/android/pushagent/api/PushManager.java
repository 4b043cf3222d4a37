// Stand-in for Huawei Push 2.x's PushManager (pushagent; not served by any registry): asking for a token gives
// none, as on a device without the Huawei push service.
package com.huawei.android.pushagent.api;

import android.content.Context;

public final class PushManager {

    private PushManager() {
    }

    public static void requestToken(Context context) {
    }
}
