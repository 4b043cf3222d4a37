// Stand-in for the WeCom (WeWork) SDK (not served by any registry).
// The API it makes answers as the SDK does on a device without WeCom: registering the app fails.
package com.tencent.wework.api;

import android.content.Context;

public final class WWAPIFactory {

    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return appId -> false;
    }
}
