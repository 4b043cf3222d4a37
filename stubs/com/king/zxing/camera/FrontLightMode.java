// Stand-in for ZXingLite 1.x (com.king.zxing; the 1.x API is not served by any registry): when the torch is lit.
package com.king.zxing.camera;

public enum FrontLightMode {
    AUTO
}
