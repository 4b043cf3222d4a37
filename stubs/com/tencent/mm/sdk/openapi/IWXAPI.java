// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// The API to the WeChat app, as the app calls it (the obfuscated names of e_2 included).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI extends e_2 {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
