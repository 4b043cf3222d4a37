// Stand-in for the Sina Weibo SDK 3.x share API (not served by any registry; the served 11.x has another API).
// A share request; the stand-in sends none.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;

    public WeiboMultiMessage multiMessage;
}
