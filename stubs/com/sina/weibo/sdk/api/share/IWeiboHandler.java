// Stand-in for the Sina Weibo SDK 3.x share API (not served by any registry; the served 11.x has another API).
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Receives the answer to a share request. */
    interface Response {

        void onResponse(BaseResponse response);
    }
}
