/*
 * Reads app version data from the PackageManager, and device and OS version data from system
 * properties. The hardware and OS methods share a packed number format, major*10000 + minor*100 +
 * revision. getHardwareVersionCode builds that number and getVersionName unpacks it.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.logging.Logger;

public class VersionUtil {

    public static final String DEBUG = "debug";
    private static final Logger LOGGER = Logger.getLogger(VersionUtil.class.getName());

    /**
     * Null when the package lookup fails.
     */
    public static String getAppPackageName(Context context) {
        String packageName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
            ;
        }

        return packageName;
    }

    /**
     * Zero when the package is not found.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        PackageManager manager = context.getPackageManager();
        String name = context.getPackageName();

        try {
            PackageInfo packageInfo = manager.getPackageInfo(name, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.warning(e.getLocalizedMessage());
        }

        return versionCode;
    }
    /**
     * 获取代码的版本号
     */
    public static String getCodeVersionName(){
        return "3.8.0";
    }

    public static boolean isDevPrivateBuild(String versionName){
        return DEBUG.equalsIgnoreCase(versionName);
    }

    /**
     * Falls back to DEBUG when the lookup fails, so isDevPrivateBuild then reports true.
     */
    public static String getAppVersionName(Context context) {
        String versionName = DEBUG;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            ;
        }

        return versionName;
    }

    /**
     * Drops the first space-separated token and the space after it, so BOARD 1.2.3 gives 1.2.3. A
     * value with no space, including the default 0, is returned unchanged.
     */
    public static String getHardwareVersion() {
        String hardNo = SystemProperties.getString("ro.hardwareno", "0");
        if(hardNo != null) {
            String[] items = hardNo.split(" ");
            if(items != null && items.length >= 2) {
                hardNo = hardNo.substring(items[0].length() + 1);
            }
        }

        return hardNo;
    }

    /**
     * The default 0 gives 0. A value with the prefix checked below must split into exactly two
     * colon-separated parts, and the number after the colon is returned. Otherwise the second
     * space-separated token must be three dot-separated numbers, packed so that X 2.5.13 gives
     * 20513. Other shapes give 0, and non-numeric parts throw NumberFormatException.
     */
    public static int getHardwareVersionCode() {
        String hardNo = SystemProperties.getString("ro.hardwareno", "0");
        if(hardNo.equalsIgnoreCase("0")) {
            return 0;
        } else {
            String[] items;
            String[] parts;
            if(hardNo.startsWith("VENUS")) {
                parts = hardNo.split(":");
                return parts != null && parts.length == 2?Integer.parseInt(parts[1]):0;
            } else {
                parts = hardNo.split(" ");
                if(parts != null && parts.length >= 2) {
                    items = parts[1].split("\\.");
                    return items != null && items.length == 3?Integer.parseInt(items[0]) * 10000 + Integer.parseInt(items[1]) * 100 + Integer.parseInt(items[2]):0;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Unset properties read as 0, giving 0.0.0-0.
     */
    public static String getOSVersion() {
        int versionCode = SystemProperties.getInt("ro.build.version.code", 0);
        int devVersion = SystemProperties.getInt("ro.build.version.dev", 0);
        return getVersionName(versionCode) + "-" + devVersion;
    }

    /**
     * Unpacks the number: 20513 gives major 2 and remainder 513, then minor 5 and revision 13, so
     * the result is 2.5.13.
     */
    private static String getVersionName(int versionCode) {
        int major = versionCode / 10000;
        int left = versionCode - major * 10000;
        int minor = left / 100;
        int revision = left - minor * 100;
        return major + "." + minor + "." + revision;
    }
}
