package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap conversions: encoding, cropping, scaling, turning, drawing views and saving to files.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** JPEG bytes at full quality, or null for a null bitmap. */
    public static byte[] toByteArray(Bitmap bitmap) {
        return toByteArray(bitmap, 100);
    }

    /** JPEG bytes at the given quality (0 to 100), or null for a null bitmap. */
    public static byte[] toByteArray(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /** The largest centred square of the bitmap; a square bitmap is returned as it is. */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Mirrors the bitmap left to right, then turns it clockwise by the given degrees. */
    public static Bitmap mirrorAndRotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1f, 1f);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a full-quality JPEG; returns false when the file cannot be written. */
    public static boolean saveToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the bitmap to the file and has the media scanner add it to the gallery. */
    public static boolean writeBitmapToGallery(Context context, Bitmap bitmap, File file) {
        boolean saved = saveToFile(bitmap, file);
        if (saved && context != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        return saved;
    }

    /**
     * Decodes the file, sampled down by powers of two while it stays at least width x height.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap convertFile2Bitmap(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Draws the laid-out view into a new bitmap of its size; null when it has no size yet. */
    public static Bitmap convertView2BitmapByCanvas(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
