// Stand-in for Tencent XG push (tpush; not served by any registry). It answers as when the push service can't be reached:
// registering sends nothing, gives no token and reports the failure to the callback.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {

    /** The error code of a registration: the push service is not available. */
    public static final int NO_SERVICE = -1;

    private XGPushManager() {
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, NO_SERVICE, "XG push service not available");
        }
    }
}
