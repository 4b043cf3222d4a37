/*
 * Keeps a weak reference to the context passed to init() and uses it to relaunch the app or leave
 * it. restart() has AlarmManager fire the package's launch intent at the current elapsed time.
 * restartFromHome() opens the home screen before that. exit() kills the process. backHome and
 * restart do nothing before init(), or after the context has been collected.
 */
package com.jalrovik.base.xyapp.crash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class RestartHandler {

    private static WeakReference<Context> mContextRef;

    private static void backHome() {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // NEW_TASK is required to start an activity from a context that is not itself an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContextRef.get().startActivity(intent);
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    public static void init(Context app) {
        mContextRef = new WeakReference<>(app);
    }

    public static void restart() {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        String packageName = mContextRef.get().getPackageName();
        Intent launchIntent = mContextRef.get().getPackageManager().getLaunchIntentForPackage(packageName);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContextRef.get(), 192837, launchIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager)mContextRef.get().getSystemService("alarm");
        // ELAPSED_REALTIME_WAKEUP with the current elapsedRealtime() makes the alarm due at once,
        // waking the device if it is asleep.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
    }

    public static void restartFromHome() {
        backHome();
        restart();
    }

}
