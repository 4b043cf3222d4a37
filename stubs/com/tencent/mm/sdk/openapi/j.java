// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// j is the SDK's obfuscated name of WXAPIFactory, as one caller names it: a(context, appId) makes the API.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class j {

    private j() {
    }

    public static e_2 a(Context context, String appId) {
        return WXAPIFactory.createWXAPI(context, appId);
    }
}
