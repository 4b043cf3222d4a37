// Stand-in for the Sina Weibo SDK 3.x share API (not served by any registry; the served 11.x has another API).
// The image of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
