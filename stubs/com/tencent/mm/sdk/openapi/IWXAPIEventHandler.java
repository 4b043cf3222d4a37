// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
