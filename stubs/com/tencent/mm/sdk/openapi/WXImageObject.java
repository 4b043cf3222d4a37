// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; the new opensdk is used as served).
// An image to share.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public Bitmap image;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
