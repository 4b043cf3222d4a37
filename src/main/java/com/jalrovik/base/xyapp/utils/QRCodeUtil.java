/*
 * Renders text as QR-code bitmaps with ZXing and can stamp a rounded, white-framed logo in the
 * centre. The static builders createQRCodeImage and createQRImage encode with UTF-8 and the
 * highest error-correction level, paint each matrix cell into an ARGB pixel array, and, when a
 * logo is given, pass it through clipLogoCorner and then addLogo. The instance encodeString
 * methods take a separate route: they set a character set only when guessAppropriateEncoding finds
 * a wide character, drop the quiet zone, and colour cells from the WHITE and BLACK constants. No
 * state is shared between calls.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * Works in two passes on a logo of width w. First it keeps the logo only inside a rounded
     * rectangle of corner radius w/6. Then it centres that result on a canvas grown by a margin of
     * w/10 on every side, over a white rounded rectangle of radius (w + 2*margin)/6. With w = 120
     * this gives margin 12, inner radius 20, outer radius 24 and a 144 x 144 result. The margin
     * comes from the width alone, so a non-square logo gets the same border on all sides.
     */
    public static Bitmap clipLogoCorner(Bitmap bitmap){
        int radius = bitmap.getWidth() / 6;
        int r2 = (bitmap.getWidth() + 2 * (bitmap.getWidth() / 10)) / 6;
        int margin = bitmap.getWidth() / 10;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas cav = new Canvas(output);
        cav.save();
        cav.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect();
        rect.set(0,0,bitmap.getWidth() , bitmap.getHeight());
        RectF rectf = new RectF();
        rectf.set(0,0,bitmap.getWidth(), bitmap.getHeight());
        paint.setARGB(255, 66, 66, 66);
        // The opaque round rectangle acts as a mask: under SRC_IN the next draw keeps logo pixels
        // only where this shape was painted, so the corners stay transparent.
        cav.drawRoundRect(rectf, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        paint.setFilterBitmap(true);
        cav.drawBitmap(bitmap, rect, rect, paint);
        cav.restore();

        Bitmap output2 = Bitmap.createBitmap(bitmap.getWidth() + 2*margin, bitmap.getHeight() + 2*margin, Bitmap.Config.ARGB_8888);
        Canvas cav2 = new Canvas(output2);
        cav2.save();
        cav2.drawARGB(0, 0, 0, 0);
        rect.set(0,0,bitmap.getWidth() + 2*margin, bitmap.getHeight() + 2*margin);
        rectf.set(0,0,bitmap.getWidth() + 2*margin, bitmap.getHeight() + 2*margin);
        paint.setColor(0xff424242);
        paint.setXfermode(null);
        // Mask for the frame: the white fill drawn next under SRC_IN covers the whole rect but
        // survives only inside this round rectangle.
        cav2.drawRoundRect(rectf, r2, r2, paint);
		paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        cav2.drawRect(rect, paint);
        // Normal drawing is restored so the clipped logo is painted over the white frame, offset
        // by margin on each side.
        paint.setXfermode(null);
        rect.set(margin,margin,margin + bitmap.getWidth(),margin + bitmap.getHeight());
		cav2.drawBitmap(output, new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()), rect, paint);
        cav2.restore();

        return output2;
    }

    /**
     * Returns null for a missing or zero-sized source, and the source unchanged when the logo is
     * missing or zero-sized. Otherwise it draws a new bitmap with the logo centred at one fifth of
     * the source width; any exception while drawing gives null.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // For example, a 600-pixel source and a 200-pixel logo give 0.6, so the logo ends up 120
        // pixels wide; its height is scaled by the same factor.
        float scaleFactor = width * 1.0F / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre and then drawing the logo at its unscaled centred position
            // keeps it centred: with the numbers above, x from 200 to 400 maps to 240 to 360.
            canvas.scale(scaleFactor, scaleFactor, width / 2, height / 2);
            canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for a null or empty url or when ZXing throws WriterException; other exceptions
     * propagate. The argument named height is used as the horizontal size, both in encode and in
     * the bitmap, so the result is height pixels wide and width pixels tall.
     */
    public static Bitmap createQRCodeImage(String url, int height, int width, Bitmap avatar) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is ZXing's highest error-correction level, which leaves the most redundancy for
            // the modules the centre logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Zero margin stops ZXing from adding quiet-zone modules around the code.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, height, width, hints);
            int[] pixels = new int[height * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    // Dark cells become opaque black and light cells opaque white; each row of the
                    // pixel array is height entries long.
                    if (matrix.get(x, y)) {
                        pixels[y * height + x] = 0xff000000;
                    } else {
                        pixels[y * height + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, height, 0, 0, height, width);
            if (avatar != null) {
                // add avatar
                return addLogo(bitmap, clipLogoCorner(avatar));
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same steps as createQRCodeImage, but with width and height in their usual roles and without
     * the MARGIN hint, so ZXing's default quiet zone is kept.
     */
    public static Bitmap createQRImage(String url, final int width, final int height, Bitmap logo) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 图像数据转换，使用了矩阵转换
            com.google.zxing.qrcode.QRCodeWriter qrWriter = new com.google.zxing.qrcode.QRCodeWriter();
            BitMatrix bitMatrix = qrWriter.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // 按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // add avatar
                return addLogo(bitmap, clipLogoCorner(logo));
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns UTF-8 as soon as any character lies above 0xFF. Otherwise, including for empty
     * input, it returns null, so callers set no character set and ZXing uses its default.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    private static final int WHITE = 16777215;
    private static final int BLACK = -10534599;
    private static final int PADDING_SIZE_MIN = 1;

    /**
     * Sizes the code to half the shorter screen side; for example, a 1080 x 1920 display gives
     * 540. The bitmap takes the size of the returned matrix, not the requested size. Null content
     * or an IllegalArgumentException from ZXing gives null, while WriterException is thrown to the
     * caller.
     */
    public Bitmap encodeString(Context context, String contentsToEncode) throws WriterException {

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension >> 1;

        if (contentsToEncode == null) {
            return null;
        }

        String encoding = guessAppropriateEncoding(contentsToEncode);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        if (encoding != null) {
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix result;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            result = writer.encode(contentsToEncode, BarcodeFormat.QR_CODE, smallerDimension, smallerDimension, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int contentWidth = result.getWidth();
        int contentHeight = result.getHeight();
        int[] pixels = new int[contentWidth * contentHeight];
        for (int y = 0; y < contentHeight; y++) {
            int offset = y * contentWidth;
            for (int x = 0; x < contentWidth; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, contentWidth, 0, 0, contentWidth, contentHeight);
        return bitmap;
    }

    /**
     * Encodes at size x size with no quiet zone. Only dark cells are written, as BLACK; the rest
     * keep the array's initial 0, which is fully transparent, so whatever lies behind the bitmap
     * shows through.
     */
    public Bitmap encodeString(String str, int size) throws WriterException {
        if (str == null) {
            return null;
        }

        String encoding = guessAppropriateEncoding(str);
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        if (encoding != null) {
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix result;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            result = writer.encode(str, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int paddingAdjust = 0;
        int resultWidth = result.getWidth();
        int resultHeight = result.getHeight();
        int[] pixels = new int[resultWidth * resultHeight];
        for (int y = 0; y < resultHeight; y++) {
            int offset = y * resultWidth;
            for (int x = 0; x < resultWidth; x++) {
                if (result.get(x, y)) {
                    if (paddingAdjust == 0) {
                        paddingAdjust++;
                    }
                    pixels[offset + x] = BLACK;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, resultWidth, 0, 0, resultWidth, resultHeight);
        return bitmap;
    }
}
