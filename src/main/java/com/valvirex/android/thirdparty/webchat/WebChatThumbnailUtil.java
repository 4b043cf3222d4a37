package com.valvirex.android.thirdparty.webchat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns the thumbnail of a WeChat share into the bytes the share message carries.
 */
public class WebChatThumbnailUtil {

    private WebChatThumbnailUtil() {
    }

    /** PNG bytes of the bitmap; the bitmap is recycled afterwards when needRecycle is set. */
    public static byte[] toByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
