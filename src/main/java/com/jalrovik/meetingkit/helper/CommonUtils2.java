/*
 * Static helpers for a meeting screen: saving a bitmap into a shared public folder, checking and
 * masking phone numbers, drawing one bitmap over another, and shortening text. The methods share
 * no state except the fixed save directory, which is resolved once when the class loads. Each
 * method can be called on its own, in any order.
 */
package com.jalrovik.meetingkit.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;

import com.jalrovik.base.xyapp.utils.BitmapUtil;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils2 {

    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_THREE = 3;

    private static final String TAG = "CommonUtils";

    /**
     * FOLDER_NAME is both the public directory name and the prefix of every saved file name.
     */
    private static final String FOLDER_NAME = "valvirex";
    private static final String IMAGE_SUFFIX = ".jpg";
    /**
     * Resolved once at class load; saveBitmapToGallery creates the directory when it is first
     * needed.
     */
    private final static File SAVE_DIR = Environment.getExternalStoragePublicDirectory(FOLDER_NAME);

    /**
     * Returns the saved file's path, or "" when the directory cannot be made. A plain file sitting
     * at the directory's path is deleted and replaced by a directory. mkdir creates only the last
     * level, so it returns false when the parent public directory does not exist. The returned
     * path comes from imageFile alone, not from the result of the write call.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {
        boolean flag = true;
        if (SAVE_DIR.exists()) {
            if (!SAVE_DIR.isDirectory()) {
                SAVE_DIR.delete();
                flag = SAVE_DIR.mkdir();
            }
        } else {
            flag = SAVE_DIR.mkdir();
        }

        if (!flag) {
            return "";
        }

        // Names are unique only to the millisecond. For example, time 1234 gives "valvirex1234.jpg".
        String imageName = FOLDER_NAME + System.currentTimeMillis() + IMAGE_SUFFIX;
        File imageFile = new File(SAVE_DIR, imageName);
        BitmapUtil.writeBitmapToGallery(context, bitmap, imageFile);
        return imageFile.getPath();
    }

    /**
     * Only strings of exactly 11 characters reach the pattern; any other length returns false
     * without compiling it. A null phone throws NullPointerException. The pattern is compiled
     * again on every call.
     */
    public static boolean isValidPhoneNumber(String phone) {
        if ((phone.length() == 11)) {
            // A three-digit prefix from the listed groups must be followed by exactly eight
            // digits, so only 11 digits in total can match.
            String regex = "^((19[0-9])|(13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(phone);
            return m.matches();
        }

        return false;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src with watermark drawn over it, and draws
     * nothing into either input. If either input is null, the result is null.
     */
    public static Bitmap overlayBitmap(Bitmap src, Bitmap watermark, boolean isScreenShot) {
        if (src == null || watermark == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int watermarkWidth = watermark.getWidth();
        int watermarkHeight = watermark.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);
        // Centre offsets use integer halves: a 1080x1920 src with a 200x100 watermark places it at
        // (440, 910). Otherwise the watermark is pinned to the bottom-left corner, and any part
        // that runs past src is clipped.
        if (isScreenShot) {
            cv.drawBitmap(watermark, w / 2 - watermarkWidth / 2, h / 2 - watermarkHeight / 2, null);//在src的中心位置绘制
        } else {
            cv.drawBitmap(watermark, 0, h - watermarkHeight, null);
        }
        cv.save();
        cv.restore();

        return newb;
    }

    /**
     * Keeps only the part after the first "-". For example, "86-13812345678" becomes
     * "138*****678": the first three characters, five asterisks, then the last three. Without a
     * "-" the result is "". A remainder under 7 characters is returned unmasked. A null input
     * throws inside the try block and yields "".
     */
    public static String maskPhoneNumber(String phoneNum) {
        try {
            String newPhoneNum = "";
            if (phoneNum.contains("-")) {
                newPhoneNum = phoneNum.substring(phoneNum.indexOf("-") + 1);
                if (newPhoneNum.length() >= 7) {
                    String start = newPhoneNum.substring(0, 3);
                    String end = newPhoneNum.substring(newPhoneNum.length() - 3);
                    newPhoneNum = start + "*****" + end;
                }
            }
            return newPhoneNum;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String truncateText(String s, int n) {
        // Text longer than n keeps its first n-3 characters and the rest becomes "...", e.g.
        // "abcdefghij" with n=8 gives "abcde..."; text of at most n characters is returned as is.
        // An n below 3 makes an invalid quantifier that throws, even for empty s.
        String regex = String.format(Locale.ENGLISH, "(?<=^.{%s}).{4,}$", n - 3);
        return TextUtils.isEmpty(s) ? "" : s.replaceAll(regex, "...");
    }
}
