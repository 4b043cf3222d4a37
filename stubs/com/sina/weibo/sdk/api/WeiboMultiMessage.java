// Stand-in for the Sina Weibo SDK 3.x share API (not served by any registry; the served 11.x has another API).
// The parts of one share: text, image and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;

    public ImageObject imageObject;

    public BaseMediaObject mediaObject;
}
