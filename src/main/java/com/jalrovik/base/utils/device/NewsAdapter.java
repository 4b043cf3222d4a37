package com.jalrovik.base.utils.device;

import android.os.Build;

/**
 * Device display facts that do not need a context.
 */
public class NewsAdapter {

    private NewsAdapter() {
    }

    /**
     * The platform reports and lays out around a display cutout (notch) from Android 9 on; before
     * that no notch handling applies.
     */
    public static boolean isNotchEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
