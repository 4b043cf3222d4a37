package android.utils;

import android.content.Context;

import io.jalrovik.rtc.utils.AndroidUtils;

/**
 * The phone's facts that go into the "n-ua" request header: screen size, maker, model, OS
 * release and API level. Read once by init.
 */
public class PhoneInfo {

    private static Info info;

    private PhoneInfo() {
    }

    public static void init(Context context) {
        info = new Info(AndroidUtils.getDeviceInfo(context));
    }

    /**
     * Null before init.
     */
    public static Info getInfo() {
        return info;
    }

    public static class Info {
        private final AndroidUtils.DeviceInfo device;

        Info(AndroidUtils.DeviceInfo device) {
            this.device = device;
        }

        public int getScreenWidth() {
            return device.screenWidth;
        }

        public int getScreenHeight() {
            return device.screenHeight;
        }

        public String getManufacturer() {
            return device.manufacturer;
        }

        public String getModel() {
            return device.model;
        }

        public String getOsVersion() {
            return device.os;
        }

        public int getApiLevel() {
            return device.api;
        }
    }
}
