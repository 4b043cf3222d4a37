package com.valvirex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11 (my QR card): the card's link is drawn as a QR image, optionally with the avatar as a
 * centred logo; the code must still read back to the same link.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new QRCodeReader().decode(binary).getText();
    }

    @Test
    public void cardLinkReadsBackFromTheImage() throws Exception {
        String link = "https://127.0.0.1/page/card?uid=42&p=QUJDRA%3D%3D";
        Bitmap qr = QRCodeUtil.createQRImage(link, 300, 300, null);
        assertEquals(300, qr.getWidth());
        assertEquals(link, decode(qr));
    }

    @Test
    public void logoSitsInTheMiddleAndTheCodeStillReads() throws Exception {
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap qr = QRCodeUtil.createQRImage("meeting 9100001", 400, 400, logo);
        // a fifth of the width, centred: 160..240
        assertEquals(Color.RED, qr.getPixel(200, 200));
        assertEquals(Color.RED, qr.getPixel(165, 235));
        assertEquals("meeting 9100001", decode(qr));
    }

    @Test
    public void emptyContentGivesNoImage() {
        assertNull(QRCodeUtil.createQRImage("", 300, 300, null));
        assertNull(QRCodeUtil.createQRImage(null, 300, 300, null));
    }
}
