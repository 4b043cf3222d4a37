// Stand-in for the DingTalk share SDK (ddsharemodule; not served by any registry).
// A web page to share.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {

    public String mUrl;
}
