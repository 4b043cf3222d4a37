package com.jalrovik.base.xyapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 11 and 23 (my QR card, the meeting's QR code): the image drawn from a link scans back to
 * the same link.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    private static String scan(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(image).getText();
    }

    @Test
    public void drawnCodeScansBackToTheLink() throws Exception {
        String link = "https://meet.example/join?number=9001234&name=%E6%9D%A8";
        Bitmap bitmap = QRCodeUtil.createQRImage(link, 240, 240, null);
        assertEquals(240, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        assertEquals(link, scan(bitmap));
    }

    @Test
    public void emptyLinkDrawsNothing() {
        assertNull(QRCodeUtil.createQRImage("", 240, 240, null));
        assertNull(QRCodeUtil.createQRCodeImage(null, 240, 240, null));
    }
}
