/*
 * Collects a snapshot of the device into a DeviceInfo: the default display's width and height from
 * the window service, plus the OS release, SDK level, model, manufacturer and device name from
 * Build. Any exception is printed and the object is still returned.
 */
package io.jalrovik.rtc.utils;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class AndroidUtils {
    public static AndroidUtils.DeviceInfo getDeviceInfo(Context context) {
        AndroidUtils.DeviceInfo info = new AndroidUtils.DeviceInfo();
        // Width and height are both read before any field is assigned, so if the window service
        // lookup or the display call throws, every field keeps its default of 0 or null.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            info.screenWidth = width;
            info.screenHeight = height;
            info.os = Build.VERSION.RELEASE;
            info.api = Build.VERSION.SDK_INT;
            info.model = Build.MODEL;
            info.manufacturer = Build.MANUFACTURER;
            info.device = Build.DEVICE;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static class DeviceInfo {
        public String os;
        public int api;
        public String model;
        public int screenWidth;
        public int screenHeight;
        public String manufacturer;
        /**
         * getDeviceInfo never assigns this field, so it stays null unless a caller sets it.
         */
        public String ip;
        public String device;

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "os='" + os + '\'' +
                    ", api=" + api +
                    ", model='" + model + '\'' +
                    ", screenWidth=" + screenWidth +
                    ", screenHeight=" + screenHeight +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", ip='" + ip + '\'' +
                    ", device='" + device + '\'' +
                    '}';
        }
    }
}
