// Stand-in for the Sina Weibo SDK 3.x share API (not served by any registry; the served 11.x has another API).
// Weibo's answer to a share: errCode 0 success, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;

    public String errMsg;

    public String transaction;
}
