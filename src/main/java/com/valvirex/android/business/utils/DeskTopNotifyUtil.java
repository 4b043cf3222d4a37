package com.valvirex.android.business.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valvirex.android.R;

/**
 * The number on the app's launcher icon. Most launchers take it from the BADGE_COUNT_UPDATE
 * broadcast; MIUI reads it from the number of a posted notification, so on Xiaomi phones the
 * count travels with a notification of the new item instead.
 */
public class DeskTopNotifyUtil {

    private static final int BADGE_NOTIFICATION_ID = 0x6261;

    private DeskTopNotifyUtil() {
    }

    /**
     * Sends the count to the launcher of the app's entry activity; a launcher that does not know
     * the broadcast ignores it.
     */
    public static void updateBadgeCount(Context context, int count) {
        ComponentName launcher = launcherComponent(context);
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    /**
     * Posts the message as a notification carrying the badge count (Xiaomi only; elsewhere the
     * count goes through updateBadgeCount).
     */
    public static void sendToXiaomiNotificationBar(Context context, String message, int count) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            updateBadgeCount(context, count);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ComponentName launcher = launcherComponent(context);
        if (manager == null || launcher == null) {
            return;
        }
        Intent intent = new Intent().setComponent(launcher).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, BADGE_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(BADGE_NOTIFICATION_ID, builder.build());
    }

    private static ComponentName launcherComponent(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null ? launch.getComponent() : null;
    }
}
