/*
 * Opens or raises the meeting activity. Launches go through a PendingIntent and fall back to
 * startActivity if sending it throws. On API 23 and later, bringMeetingToFront first searches the
 * app's tasks for one whose top activity is the meeting activity.
 */
package com.jalrovik.meetingkit.helper;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import java.util.List;
import java.util.logging.Logger;

public class IntentUtils {
    private static final String TAG = "IntentUtils";
    private final Logger logger = Logger.getLogger(TAG);

    private void launchMeetingActivity(Context context) {
        Intent intent = new Intent(context, JalrovikMeetingActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is required because context may not be an activity. The category and action
        // match the way a launcher start is built.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            pendingIntent.send();
        } catch (Exception e) {
            context.startActivity(intent);
            logger.info("startJalrovikMeetingActivity : " + e.getMessage());
        }
    }


    public void startCallActivity(Context context) {
        logger.info("startJalrovikCallActivity");
        launchMeetingActivity(context);
    }

    /**
     * A task with no top activity triggers a launch and ends the method. A matching task is moved
     * to the front, but the loop continues, so every match is moved in turn. If no task matches
     * and every task has a top activity, nothing happens.
     */
    public void bringMeetingToFront(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            launchMeetingActivity(context);
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return;

        List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : taskList) {
            ComponentName componentName = appTask.getTaskInfo().topActivity;
            if (componentName == null) {
                launchMeetingActivity(context);
                return;
            }
            if (componentName.getClassName().equals(JalrovikMeetingActivity.class.getName())) {
                logger.info("moveToFront");
                appTask.moveToFront();
            }
        }
    }
}
