// Stand-in for ZXingLite 1.x (com.king.zxing; the 1.x API is not served by any registry), under the obfuscated name of its decode format sets
// as the app uses it: e is the set for QR codes.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class o {

    public static final Collection<BarcodeFormat> e = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private o() {
    }
}
