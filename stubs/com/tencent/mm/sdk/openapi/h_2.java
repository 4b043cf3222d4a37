// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// h_2 is the SDK's obfuscated name of SendMessageToWX, and h_2.a_2 of its Req, as one caller names them.
package com.tencent.mm.sdk.openapi;

public class h_2 {

    private h_2() {
    }

    public static class a_2 extends SendMessageToWX.Req {
    }
}
