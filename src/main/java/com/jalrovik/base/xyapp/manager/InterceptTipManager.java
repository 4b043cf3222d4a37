/*
 * Shows a delayed toast naming the app for an activity, and lets the most recent pending toast be
 * cancelled. scheduleTip queues a TipTask on one shared Timer, which fires it after two seconds.
 * The task then hops to the activity's UI thread and shows the toast only if it is still enabled.
 * tipTasks is shared by scheduling, firing and dismissLastTip, and a task leaves it either when it
 * shows or when it is dismissed.
 */
package com.jalrovik.base.xyapp.manager;

import android.app.Activity;
import android.content.Context;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InterceptTipManager {

    private Context appContext;
    private Timer timer = null;

    /**
     * Ordered by scheduling time, so the last element is the newest pending tip.
     */
    private List<TipTask> tipTasks = null;

    public static InterceptTipManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final InterceptTipManager INSTANCE = new InterceptTipManager();
    }

    private InterceptTipManager() {
        tipTasks = new ArrayList<>();
        timer = new Timer();
    }

    public void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();

    }

    public void scheduleTip(Activity activity) {
        TipTask tipTask = new TipTask(activity);
        tipTasks.add(tipTask);
        // Delay in milliseconds: 2 * 1000 = 2000, i.e. two seconds.
        timer.schedule(tipTask, 2 * 1000);
    }

    class TipTask extends TimerTask {
        private Activity activity;
        private boolean enabled = true;

        public TipTask(Activity activity) {
            this.activity = activity;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void run() {
            // Timer tasks run on the timer's background thread, so the toast is posted to the UI
            // thread.
            activity.runOnUiThread(()->{
                if (enabled) {
                    String appName = DeviceUtils.getAppName(activity);
                    ToastHelper.showBottomToast(activity, String.format(activity.getString(R.string.ui_intercept_tips), appName), 0);
                    tipTasks.remove(this);
                }
            });
        }
    }

    /**
     * Disabling matters because the TimerTask is not cancelled. It still fires, but the enabled
     * check suppresses its toast. Nothing happens when no tip is pending.
     */
    public void dismissLastTip() {
        if (tipTasks.size() > 0) {
            tipTasks.get(tipTasks.size() - 1).setEnabled(false);
            tipTasks.remove(tipTasks.size() - 1);
        }
    }
}
