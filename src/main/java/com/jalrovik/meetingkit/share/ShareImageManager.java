/*
 * Sends bitmap frames to the RTC engine as shared content through one process-wide instance. Each
 * call copies the bitmap's pixels into a heap buffer and passes the backing array with width and
 * height; a frame counter throttles logging.
 */
package com.jalrovik.meetingkit.share;

import android.graphics.Bitmap;
import android.log.L;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ShareImageManager {

    private static final String TAG = "ShareImageManager";

    private ShareImageManager() {
    }

    public static ShareImageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Advanced only after a successful share, so frames 0, 10, 20 and so on are logged.
     */
    private long frameCount;

    public void shareBitmap(Bitmap bitmap) {
        // Sized from getByteCount so copyPixelsToBuffer fits; allocate is heap-backed, so array()
        // below succeeds.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);

        byte[] array = buffer.array();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        try {
            XYRTCEngineProvider.getEngine().shareContent(array, array.length, width, height, 0, 0);
            if (frameCount % 10 == 0) {
                L.i(TAG, "putContentData2, frameCount : " + frameCount + ", width : " + width + ", height : " + height);
            }
            frameCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Buffer) buffer).clear();
    }

    private static class SingletonHolder {
        private static final ShareImageManager INSTANCE = new ShareImageManager();
    }
}
