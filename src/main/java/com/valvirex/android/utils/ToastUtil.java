/*
 * Holds two display helpers. showToast restyles a standard text toast. popToastDialog posts a
 * banner-style notification that opens MainActivity, and a Timer thread removes it 20 seconds
 * later.
 */
package com.valvirex.android.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.jalrovik.base.uikit.toast.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {


    public ToastUtil() {
    }

    /**
     * 封装吐司  重写系统吐司
     */
    public static void showToast(Context context, String text, int duration) {

        // Builds the platform text toast, then restyles it: rounded background, centred on screen,
        // and the message view, found by android.R.id.message, set to white 12sp text.
        Toast toast;
        toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        view.setBackgroundResource(R.drawable.round_corner_toast);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);

        TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12f);
        toast.show();
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public static void showToast(Context context, @StringRes int resId, int duration) {
        showToast(context,context.getString(resId),duration);
    }

    public static void popToastDialog(final Context context) {
        final NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Lollipop a short notice toast is shown, but the notification is still posted after
        // it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastHelper.showToast(context, "此类通知在Android 5.0以上版本才会有横幅有效！", Toast.LENGTH_SHORT);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle("横幅通知");
        mBuilder.setContentText("请在设置通知管理中开启消息横幅提醒权限");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

        // Request code 1 with flags 0; tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class), 0);
        mBuilder.setContentIntent(pendingIntent);
        // Passing the same intent as a high-priority full-screen intent asks the system to show
        // the notification as a banner.
        mBuilder.setFullScreenIntent(pendingIntent, true);
        mBuilder.setAutoCancel(true);
        notificationManager.notify(1, mBuilder.build());
        // The Timer runs its own thread; the task cancels notification 1 and then cancels the
        // timer so that thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                L.i("start the cancel task....");
                notificationManager.cancel(1);
                timer.cancel();
            }
        };
        // 20000 ms, so the banner is removed 20 seconds after posting unless the user dismissed it
        // sooner.
        timer.schedule(task, 20000);

    }
}
