/*
 * Runs as a started service whose only work is to keep a call-related notification up while it
 * lives. Each start command puts up the notification. On Android 8.0 and later this is a real
 * foreground notification; on earlier versions NotificationHelper shows it instead. onDestroy
 * takes it down along the same version split.
 */
package com.valvirex.android.service;

import android.app.Service;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.server.NotificationHelper;

public class JalrovikCallService extends Service {
    private static final String TAG = "JalrovikCallService";
    public static final String FLOAT_WINDOW_START_CALL_ACTION =".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY";

    public static final String EXTRA_IS_AP_SCREEN_SHARING = "IS_AP_SCREEN_SHARING"; //AP 共享数据


    /**
     * Takes the notification down the same way it was put up: stopForeground(true) also removes it
     * on API 26 and later, and below that the helper cancels it directly.
     */
    private void stopCallForeground() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            NotificationHelper.cancelNotification();
        }

    }

    private void startCallForeground() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id 20 must be non-zero for startForeground. Repeated start commands reuse the
            // same id, so they update one notification instead of stacking several.
            startForeground(20, NotificationHelper.buildForegroundNotification());
        } else {
            NotificationHelper.showScreenShareNotification( );
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onCreate");
        stopCallForeground();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        startCallForeground();
        // The notification is posted on every start, and the base Service decides the restart mode
        // that is returned.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }
}
