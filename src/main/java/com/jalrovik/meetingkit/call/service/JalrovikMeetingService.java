/*
 * Keeps an in-call notification up while the service runs. On Android O and later it is the
 * notification of a foreground service, and on older releases it is a plain posted notification.
 * onCreate caches the NotificationManager and registers the inner receiver, onStartCommand posts
 * the notification, and onDestroy removes it and unregisters the receiver. Tapping the
 * notification sends a broadcast to NoticeMeetingReceiver, while the inner receiver answers a
 * package-scoped action; both start the call activity through IntentUtils.
 */
package com.jalrovik.meetingkit.call.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.helper.IntentUtils;

import java.util.UUID;

/**
 * 会议中常驻通知栏服务
 */
public class JalrovikMeetingService extends Service {

    private static final String TAG = "JalrovikMeetingService";
    /**
     * Used both to post and to remove, so a repeated start command replaces the notification
     * instead of adding a second one.
     */
    private final int notificationId = 20;
    private final String channelId = "JALROVIK_IN_CALL";
    private NotificationManager notificationManager;
    private FloatWindowReceiver floatWindowReceiver;
    /**
     * Only a suffix: register and onReceive prefix it with getPackageName(), so for package a.b
     * the action is a.b.ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY.
     */
    public static final String ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY = ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY";

    /**
     * Creates the channel on O and later and returns its id on every release; older releases
     * ignore the id given to NotificationCompat.Builder.
     */
    private String ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getResources().getString(R.string.string_notification_channel_name_in_call),
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Set the description that the user sees.
            channel.setDescription(String.format(getResources().getString(R.string.string_notification_channel_desc_in_call), com.jalrovik.base.utils.DeviceUtils.getAppName(this)));
            // Turn off lights, sound and vibration.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    private Notification buildNotification() {
        Intent intent = new Intent(JalrovikMeetingService.this, NoticeMeetingReceiver.class);
        // A random request code is drawn on every build rather than reusing a fixed one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(JalrovikMeetingService.this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ensureNotificationChannel());
        // Sound and vibration are cleared here too for releases before O, which have no channel to
        // carry those settings.
        builder.setSmallIcon(com.jalrovik.base.utils.DeviceUtils.getAppIconResId(this))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound((Uri) null)
                .setVibrate(new long[]{0})
                .setContentTitle(com.jalrovik.base.utils.DeviceUtils.getAppName(this))
                .setContentText(getResources().getString(R.string.state_in_call))
                .setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * On O and later the notification came from startForeground, so stopForeground(true) removes
     * it; older releases cancel it by id.
     */
    private void removeNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            notificationManager.cancel(notificationId);
        }
    }

    private void showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationId, buildNotification());
        } else {
            notificationManager.notify(notificationId, buildNotification());
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
        // Must be set before showNotification and removeNotification use it; onCreate runs before
        // onStartCommand and onDestroy.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        floatWindowReceiver = new FloatWindowReceiver();
        // Paired with unregister in onDestroy; unregistering a receiver that was never registered
        // throws.
        floatWindowReceiver.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        removeNotification();
        floatWindowReceiver.unregister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    public class FloatWindowReceiver extends BroadcastReceiver {

        FloatWindowReceiver() {
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY);
            registerReceiver(this, intentFilter);
        }

        public void unregister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ((getPackageName() + ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY).equals(intent.getAction())) {
                new IntentUtils().startCallActivity(context);
            }
        }
    }
}
