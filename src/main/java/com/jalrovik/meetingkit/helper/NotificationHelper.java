/*
 * Posts an incoming-call notification on a high-importance channel and can later clear it. The
 * NotificationManager is fetched only when a notification is shown. Until
 * showIncomingCallNotification has run on this instance, cancelNotification does nothing.
 */
package com.jalrovik.meetingkit.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.meetingkit.R;

public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the call
            // notification.
            notificationManager.cancelAll();
        }
    }

    public void showIncomingCallNotification() {
        String name = context.getString(R.string.call_notify_name);
        String description = context.getString(R.string.call_notify_desc);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The channel id here must match the id the
        // builder uses below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("jalrovik-call-ring", name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setName(name);
            notificationChannel.setDescription(description);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "jalrovik-call-ring");
        builder.setContentTitle(DeviceUtils.getAppName(context));
        builder.setContentText(context.getString(R.string.hava_income_call));
        builder.setTicker(context.getString(R.string.hava_income_call));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(DeviceUtils.getAppIconResId(context));
        // With the fixed id 0, a new call notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }
}
