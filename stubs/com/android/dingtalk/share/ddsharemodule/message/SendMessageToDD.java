// Stand-in for the DingTalk share SDK (ddsharemodule; not served by any registry).
// A share request; the stand-in sends none.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {

    private SendMessageToDD() {
    }

    public static class Req {

        public DDMediaMessage mMediaMessage;
    }
}
