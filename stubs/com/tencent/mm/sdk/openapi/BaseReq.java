// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// A request the app builds for WeChat; the stand-in sends none.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
