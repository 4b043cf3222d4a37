package com.valvirex.dragoon.utils;

/**
 * Utils for hot fix
 */
public class HotFixUtils {

    private static final String TAG = HotFixUtils.class.getSimpleName();

    public static void StartHotFixTask(String strUrl, HotFixTaskCallback callback) {
        DownZipFileTask downZipFileTask = new DownZipFileTask(callback);
        downZipFileTask.execute(strUrl);
    }

    public interface HotFixTaskCallback {
        /**
         * On finish when download job done
         *
         * @param success True on success, false otherwise
         */
        void onFinish(boolean success);
    }

}
