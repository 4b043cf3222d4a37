// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// A sign-in request to WeChat.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }

    /** WeChat's answer to a sign-in request: the authorization code for the app's server and the request's state. */
    public static class Resp extends BaseResp {

        public String code;

        public String state;
    }
}
