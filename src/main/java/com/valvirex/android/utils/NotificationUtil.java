/*
 * Posts and clears the incoming-call notification. showRingNotification fetches the
 * NotificationManager, registers a high-importance vibrating channel on Android O and later, and
 * posts notification 0 on it. cancelRingNotification clears through that same manager, so it does
 * nothing until a notification has been shown.
 */
package com.valvirex.android.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import androidx.core.app.NotificationCompat;

import com.valvirex.android.R;

public class NotificationUtil {
    private Context mContext;
    private NotificationManager manager;

    public NotificationUtil(Context context){
        this.mContext = context;
    }

    public void showRingNotification(){
        String channelName = mContext.getString(R.string.call_notify_name);
        String channelDes = mContext.getString(R.string.call_notify_desc);
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a registered channel; registering the same id again
        // does not create a second channel.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            String CHANNEL_ID = "jalrovik-call-ring";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            mChannel.enableVibration(true);
            mChannel.setName(channelName);
            mChannel.setDescription(channelDes);
            mChannel.setShowBadge(true);
            manager.createNotificationChannel(mChannel);
        }
        // This id must match the channel id above; below API 26 it is ignored.
        NotificationCompat.Builder notifiaction = new NotificationCompat.Builder(mContext,"jalrovik-call-ring");
        notifiaction.setContentTitle(mContext.getString(R.string.in_call_notification_title))
                .setContentText(mContext.getString(R.string.hava_income_call));
        notifiaction.setTicker(mContext.getString(R.string.hava_income_call));
        notifiaction.setAutoCancel(true);
        notifiaction.setWhen(System.currentTimeMillis());
        notifiaction.setSmallIcon(R.drawable.app_icon);
        // With the fixed id 0, each call replaces the previous ring notification instead of adding
        // another.
        manager.notify(0, notifiaction.build());
    }

    public void cancelRingNotification(){
        if(manager != null){
            // cancelAll clears every notification this app has posted, not only the ring one.
            manager.cancelAll();
        }
    }
}
