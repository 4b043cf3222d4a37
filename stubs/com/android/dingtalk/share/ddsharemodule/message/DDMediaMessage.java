// Stand-in for the DingTalk share SDK (ddsharemodule; not served by any registry).
// The message of a share request.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDMediaMessage {

    public String mTitle;

    public String mContent;

    public DDWebpageMessage mMediaObject;

    public Bitmap mThumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.mThumbImage = bitmap;
    }
}
