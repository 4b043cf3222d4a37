// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// WeChat's answer to a request; errCode 0 is success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;

    public String transaction;
}
