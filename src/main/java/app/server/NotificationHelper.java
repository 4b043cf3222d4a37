/*
 * Builds the app's notifications and registers the channels they post to, all through the
 * application context from MobileApplication. Each channel method registers its channel on Android
 * O and later and returns the channel id on every version. The notification builders call them
 * inline, so the channel exists before the notification is built. The screen-share notification is
 * posted under NOTIFICATION_ID and cancelNotification removes it with that same id, while the
 * foreground notification is only built and returned. Every channel is set up without sound,
 * vibration or lights.
 */
package app.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;

import java.util.UUID;

public class NotificationHelper {

    /**
     * Posting again with 20 replaces the shown notification in place; cancelNotification clears
     * whatever is shown under it.
     */
    public static final int NOTIFICATION_ID = 20;
    /**
     * Channel ids stay registered on the device, so renaming one leaves the old channel behind
     * with its user settings.
     */
    private static final String CHANNEL_NEMO_SERVICE = "JALROVIK_NEMO_SERVICE";
    private static final String CHANNEL_IN_CALL = "JALROVIK_IN_CALL";
    private static final String CHANNEL_APP_UPDATE = "JALROVIK_APP_UPDATE";

    public static Notification buildScreenShareNotification() {
        Intent intent = new Intent(MobileApplication.getContext(), ApShareScreenActivity.class);
        // A random request code gives each build its own PendingIntent; FLAG_UPDATE_CURRENT
        // matters only if two hash codes collide.
        PendingIntent pendingIntent = PendingIntent.getActivity(MobileApplication.getContext(),
            UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On O and later the in-call channel's settings govern sound and importance; the priority,
        // null sound and zero vibration here apply to older versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MobileApplication.getContext(), createInCallChannel())
                .setSmallIcon(R.drawable.app_icon)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound((Uri) null)
                .setVibrate(new long[]{0L})
                .setContentTitle(MobileApplication.getContext().getString(com.chat.R.string.app_name))
                .setContentText(MobileApplication.getContext().getString(R.string.state_in_ap_screen_share))
                .setContentIntent(pendingIntent);

        return builder.build();
    }

    /**
     * The description fills the app name into the format string; registering an existing id again
     * keeps a single channel, so repeated calls are harmless.
     */
    public static String createAppUpdateChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = MobileApplication.getContext().getString(R.string.string_notification_channel_name_app_update);

            String desc = String.format(MobileApplication.getContext().getString(R.string.string_notification_channel_desc_app_update), MobileApplication.getContext().getString(com.chat.R.string.app_name));
            // Default importance lets update notices appear, while lights, vibration and sound are
            // turned off below.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_APP_UPDATE, name, importance);
            mChannel.setDescription(desc);

            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            // A single zero delay is a pattern with no vibration, consistent with
            // enableVibration(false).
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);


            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannel(mChannel);
        }

        return CHANNEL_APP_UPDATE;
    }

    public static String createInCallChannel() {

        // Same setup as the app-update channel under its own id and strings;
        // buildScreenShareNotification calls this on every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = MobileApplication.getContext().getString(R.string.string_notification_channel_name_in_call);

            String desc = String.format(MobileApplication.getContext().getString(R.string.string_notification_channel_desc_in_call), MobileApplication.getContext().getString(com.chat.R.string.app_name));
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_IN_CALL, name, importance);
            mChannel.setDescription(desc);

            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);


            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannel(mChannel);
        }

        return CHANNEL_IN_CALL;
    }

    public static String createNemoServiceChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel
            CharSequence name = String.format(MobileApplication.getContext().getString(R.string.string_notification_channel_name_nemo_service), MobileApplication.getContext().getString(com.chat.R.string.app_name));

            // IMPORTANCE_NONE registers the channel blocked, so its notifications stay hidden
            // unless the user raises the importance; this channel gets a formatted name but no
            // description.
            int importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_NEMO_SERVICE, name, importance);

            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.createNotificationChannel(mChannel);
        }

        return CHANNEL_NEMO_SERVICE;
    }

    /**
     * The intent names SplashActivity inside this app's package with MAIN and LAUNCHER, matching
     * the shape of the launcher's own intent.
     */
    public static Notification buildForegroundNotification() {
        Intent intent = new Intent();
        intent.setClassName(MobileApplication.getContext().getPackageName(), SplashActivity.class.getName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        PendingIntent pendingIntent = PendingIntent.getActivity(MobileApplication.getContext(),
            UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing keeps the notification from being swiped away, and setWhen(0L) fixes its
        // timestamp at 0 instead of the build time.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MobileApplication.getContext(), createNemoServiceChannel())
                .setOngoing(true)
                .setSmallIcon(R.drawable.app_icon)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle(MobileApplication.getContext().getString(com.chat.R.string.app_name))
                .setContentText(String.format(MobileApplication.getContext().getString(R.string.string_notification_content_jalrovik_running), MobileApplication.getContext().getString(com.chat.R.string.app_name)))
                .setContentIntent(pendingIntent)
                .setWhen(0L)
                .setSound((Uri) null);

        // Returned unposted; nothing in this class posts it.
        return builder.build();

    }

    /**
     * Fetched again on each call from the application context.
     */
    public static NotificationManager getNotificationManager() {
        return (NotificationManager) MobileApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotification() {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    public static void showScreenShareNotification() {
        // Builds a fresh notification on each call, which also registers the in-call channel
        // again.
        getNotificationManager().notify(NOTIFICATION_ID, NotificationHelper.buildScreenShareNotification());
    }
}
