// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// A share request to WeChat.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;
    }
}
