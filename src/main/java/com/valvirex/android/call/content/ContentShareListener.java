/*
 * Callback receiving one content frame with its format, size and rotation.
 */
package com.valvirex.android.call.content;

public interface ContentShareListener {
    void onContentReady(byte[] data, int format, int width, int height, int rotation);
}
