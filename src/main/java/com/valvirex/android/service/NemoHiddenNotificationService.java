/*
 * Briefly enters the foreground and then stops itself at once. onCreate posts a placeholder
 * notification that opens MainActivity, calls startForeground, and immediately calls stopSelf.
 * onDestroy then calls stopForeground(true), which removes that notification again.
 */
package com.valvirex.android.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.log.L;
import android.os.IBinder;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;

public class NemoHiddenNotificationService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

        L.i("HiddenService", "start service");
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 and flags 0 give a plain PendingIntent that launches MainActivity when
        // the notification is tapped.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("title")
                .setContentText("content")
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("示例会议");

        // Uses id 19, which differs from the 20 used by the call service, so the two notifications
        // do not replace each other. stopSelf right after means the service does not stay alive.
        startForeground(19, builder.build());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        L.i("HiddenService", "remove notification");
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Nothing runs here. All of the work happens in onCreate, which runs only when the service
        // is first created.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
