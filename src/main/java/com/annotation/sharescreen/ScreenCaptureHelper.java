package com.annotation.sharescreen;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the screen on while the annotation overlay is shown over a running screen capture, so the
 * shared screen does not go dark under the annotations; stop releases it.
 */
public class ScreenCaptureHelper {

    private static final String TAG = "annotation:ScreenCapture";

    private final PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public ScreenCaptureHelper(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager == null ? null
                : powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
    }

    public void start() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void stop() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
