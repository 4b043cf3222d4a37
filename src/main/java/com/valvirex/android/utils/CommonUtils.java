/*
 * Holds unrelated static helpers. They launch the two crop screens, mask and check phone numbers,
 * shorten text, and resolve a device id through a fallback chain cached in AppConfigPreference.
 * They also merge two bitmaps and save a bitmap into a public "valvirex" folder.
 */
package com.valvirex.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valvirex.android.utils.activity.CropActivity;
import com.valvirex.android.activity.NewCropActivity;
import com.valvirex.android.preferences.AppConfigPreference;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import java.io.File;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * Both crop launchers use PHOTO_REQUEST_CUT, so their results arrive with request code 3.
     */
    public static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3; // 结果

    /**
     * A public external-storage directory named "valvirex"; writeBitmapToGallery creates it on
     * demand.
     */
    private static final File mImageFolder = Environment.getExternalStoragePublicDirectory("valvirex");

    private static final String mFilePrefix = "valvirex";
    private static final String mFileSuffix = ".jpg";

    /**
     * 裁剪图片
     */
    public static void cropJpeg(Activity activity, Uri uri, String tempImagePath) {
        Intent intent = new Intent(activity, CropActivity.class);
        // tempImagePath is passed in the intent's type slot, not as a MIME type, so the crop
        // activity receives it next to the uri.
        intent.setDataAndType(uri, tempImagePath);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    public static void cropJpegImage(Activity activity, Uri uri, String tempImagePath) {
        Intent intent = new Intent(activity, NewCropActivity.class);
        intent.setDataAndType(uri, tempImagePath);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 模糊手机号码
     */
    public static String blurPhone(String phone) {
        String newPhone = "";
        try {
            if (phone.contains("-")){
                String substring = phone.substring(phone.indexOf("-") + 1);
                if (substring.length() >= 7)
                    newPhone = substring.substring(0,3) +
                               "*****" + substring.substring(substring.length() - 3);
                else {
                    newPhone = substring;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPhone;

    }

    public static String ellipsisEnd(String originText, int maxEms) {
        // Requires maxEms of at least 3. With maxEms 10 the lookbehind keeps the first 7
        // characters and replaces the rest with "...", so "HelloWorldFoo" becomes "HelloWo...".
        // Text of at most 10 characters is returned unchanged.
        String reData = String.format(Locale.ENGLISH, "(?<=^.{%s}).{4,}$", maxEms - 3);
        // The pattern is built before this check, but empty or null text returns "" without using
        // it.
        if (TextUtils.isEmpty(originText)) {
            return "";
        }
        return originText.replaceAll(reData, "...");
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        // Order of sources: the cached id, then the telephony device id, Build.SERIAL, the stored
        // OAID, ANDROID_ID, and finally a random UUID. A telephony id is returned straight away
        // without being cached. If the phone service is not a TelephonyManager, the empty cached
        // value is returned as is.
        String deviceId = AppConfigPreference.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Object telephony = context.getSystemService("phone"); // PHONE
            if (telephony instanceof TelephonyManager) {
                try {
                    deviceId = ((TelephonyManager) telephony).getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    AppConfigPreference.getInstance().setDeviceId(deviceId);
                    L.i(TAG, "SN deviceID（DEFAULFT）: " + deviceId);
                    return deviceId;
                } else {
                    deviceId = Build.SERIAL;

                    // A serial of "unknown" or "unknow", in any case, counts as missing.
                    if (!TextUtils.isEmpty(deviceId) && (!deviceId.equalsIgnoreCase("unknown") && !deviceId.equalsIgnoreCase("unknow"))) {
                        AppConfigPreference.getInstance().setDeviceId(deviceId);
                        L.i(TAG, "SN deviceID（SERIAL）: " + deviceId);
                        return deviceId;
                    } else {
                        // The OAID is used only if it has a character other than '0', '-' or a
                        // space; otherwise ANDROID_ID is read.
                        deviceId = AppConfigPreference.getInstance().getOaid();
                        if (!TextUtils.isEmpty(deviceId) && isValidOaid(deviceId))
                            L.i(TAG, "SN deviceID（OAID）: " + deviceId);
                        else {
                            deviceId = Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID); // 第四步android_id
                            L.i(TAG, "SN deviceID（ANDROID ID）: " + deviceId);
                        }

                        if (TextUtils.isEmpty(deviceId)) {
                            // The UUID is random, but it is saved below, so later calls return the
                            // same cached id.
                            deviceId = UUID.randomUUID().toString();//UUID.randomUUID()方法生成一个新的UUID
                            L.i(TAG, "SN deviceID（UUID）: " + deviceId);
                        }
                        AppConfigPreference.getInstance().setDeviceId(deviceId);
                    }
                }
            }
        }
        L.i(TAG, "SN deviceID: " + deviceId);
        return deviceId;
    }

    /**
     * Returns true at the first character, after spaces are removed, that is neither '0' nor '-'.
     * "0000-0000" gives false, "00a0" gives true, and an empty string gives false.
     */
    private static boolean isValidOaid(String oaid) {
        String[] emptyKeys = {"0", "-"};
        char[] oaidCharArray = oaid.replaceAll(" ", "").toCharArray();
        for (char c : oaidCharArray) {
            boolean isEmpty = false;
            for (String emptyKey : emptyKeys) {
                if (String.valueOf(c).equals(emptyKey)) {
                    isEmpty = true;
                    break;
                }
            }

            if (!isEmpty) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param background width is target
     * @param foreground if remConBottom true, foreground is centered on background, else drawn at its bottom left
     */
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground, boolean remConBottom) {
        if( background == null || foreground == null ) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        //create the new blank bitmap
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);
        //draw bg into
        cv.drawBitmap(background, 0, 0, null);
        //draw fg into
        if(remConBottom) {
            cv.drawBitmap(foreground, bgWidth/2 - fgWidth/2, bgHeight/2 - fgHeight/2, null);
        } else {
            cv.drawBitmap(foreground, 0, bgHeight - fgHeight, null);
        }

        //save all clip
        cv.save();
        //store
        cv.restore();
        return newbmp;
    }

    /**
     * A plain file in the folder's place is deleted and replaced by a directory. If mkdir fails,
     * "" is returned. mkdir does not create missing parent directories.
     */
    public static String writeBitmapToGallery(Context context, Bitmap bitmap) {
        boolean makeSucess = true;
        if (mImageFolder.exists()) {
            if (!mImageFolder.isDirectory()) {
                mImageFolder.delete(); // delete image folder
                makeSucess = mImageFolder.mkdir(); }
        } else {
            makeSucess = mImageFolder.mkdir();
        }
        if (!makeSucess) {
            return "";
        }

        // The name is valvirex<millis>.jpg, so two saves within one millisecond get the same name.
        // The path is returned without checking the result of the write.
        String localFile = mFilePrefix + System.currentTimeMillis() + mFileSuffix;
        File saveImage = new File(mImageFolder, localFile);

        BitmapUtil.writeBitmapToGallery(context, bitmap, saveImage);

        return saveImage.getPath();
    }

    /**
     * The length must be exactly 11 before the regex runs. "13812345678" matches, and an 11-digit
     * number starting "12" does not. A null phone throws, and the pattern is compiled on every
     * call.
     */
    public static boolean isPhone(String phone) {
        if (phone.length() != 11) {
            return false;
        }

        String pattern = "^((19[0-9])|(13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
