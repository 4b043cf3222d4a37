/*
 * Posts a system notification that opens either the calling component or an activity matching a
 * given action. build fills in the time and the default flags, picks the PendingIntent, and hands
 * off to execute. execute builds through getBuilder and posts with requestCode as the notification
 * id, so a later call with the same code replaces the earlier notification.
 */
package com.jalrovik.base.xyapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class SysNotificationBuilder {

    public static void build(final Context context, String title, String content, long time, boolean viberate,
                             int requestCode, int iconId, int rawId, String action) {
        // A time of zero or less means now.
        long actualTime = time <= 0? System.currentTimeMillis() : time;
        // Lights are always among the defaults; vibration is added only when the flag is set.
        int spValue = viberate ? (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS) : Notification.DEFAULT_LIGHTS;
        Context ctx = context;
        if (TextUtils.isEmpty(action)) {
            execute(ctx,title,content,actualTime,spValue,requestCode,iconId,rawId,getIntent(ctx));
        } else {
            execute(ctx,title,content,actualTime,spValue,requestCode,iconId,rawId,getIntent(ctx,action));
        }
    }

    private static void execute(Context context, String title, String content,long time,int defaultsValue,int id,int smallIconId,int rawId
            , PendingIntent pendingIntent) {
        Notification.Builder builder = getBuilder(context,title,content,time,defaultsValue,smallIconId,rawId,pendingIntent);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.getNotification());
    }

    private static Notification.Builder getBuilder(Context context, String title, String content, long time,
                                                   int defaultsValue, int smallIconId, int rawId,
                                                   PendingIntent pendingIntent) {
        Notification.Builder builder= new Notification.Builder(context);
        builder.setTicker(content);
        builder.setDefaults(defaultsValue);
        // A positive rawId becomes an android.resource URI in the app's own package, used as the
        // notification sound.
        if(rawId>0){
            Uri uri = Uri.parse( ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + rawId);
            builder.setSound(uri);
        }
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        // A non-positive icon id leaves the small icon unset.
        if (smallIconId > 0) {
            builder.setSmallIcon(smallIconId);
        }
        builder.setWhen(time);
        return builder;
    }

    /**
     * Targets the context's own class as a launcher main entry in a new task, which reopens that
     * screen when the context is an activity.
     */
    private static PendingIntent getIntent(Context context) {
        Intent intent = new Intent(context,context.getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // rewrite an intent held by another notification.
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
