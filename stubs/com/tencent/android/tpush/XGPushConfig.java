// Stand-in for Tencent XG push (tpush; not served by any registry): its settings; keeps the debug flag.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    private static boolean debug;

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
