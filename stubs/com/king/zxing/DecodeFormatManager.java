// Stand-in for ZXingLite 1.x's decode format sets (com.king.zxing; the 1.x API is not served by any registry), as the
// app uses them: QR_CODE_FORMATS is the set for QR codes.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DecodeFormatManager {

    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private DecodeFormatManager() {
    }
}
