// Stand-in for ZXingLite 1.x (com.king.zxing; the 1.x API is not served by any registry): told of each decoded code. It returns true when it
// handled the result itself.
package com.king.zxing;

public interface OnCaptureCallback {

    boolean onResultCallback(String result);
}
