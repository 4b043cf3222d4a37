package com.valvirex.android;

import android.log.LogSettings;
import android.os.Looper;

import io.jalrovik.rtc.internal.manager.SdkManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start creates the RTC engine, which sets itself up on its own thread and reports on the main
 * looper (its set-up also resets the shared log settings, which the app then puts back). Tests that touch
 * the engine's settings or the logs wait for that first.
 */
public final class EngineStarted {
    private EngineStarted() {
    }

    public static void await() throws InterruptedException {
        for (int i = 0; i < 400 && !(SdkManager.initialized && "dragoon_logcat.log".equals(LogSettings.getFileName())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
