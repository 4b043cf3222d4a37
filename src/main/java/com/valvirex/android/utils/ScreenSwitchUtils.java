/*
 * A process-wide singleton that lets an Activity follow device rotation, and restores the
 * Activity's earlier requested orientation when full-screen mode ends it. openOriention saves the
 * Activity's current requested orientation, registers for proximity sensor events, and enables an
 * orientation listener. sendLandOrPortMessage posts an angle through a handler. After 50 ms the
 * handler maps the angle to portrait, landscape or reverse landscape. The isQuteFullScrren flag,
 * set by setQuteFullScrren, changes both paths: while it is set, the handler and closeOriention
 * unregister the sensor, restore the saved orientation and drop the Activity.
 */
package com.valvirex.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.OrientationEventListener;

public class ScreenSwitchUtils implements SensorEventListener {
    private static final String TAG = "ScreenSwitchUtils";
    private Activity mActivity;
    private boolean isQuteFullScrren;
    private int cachedOrientation = Configuration.ORIENTATION_PORTRAIT;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private WakeLock wakeLock;
    private MyOrientoinListener orientoinListener;
    /**
     * volatile, so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    private static volatile ScreenSwitchUtils mInstance;

    private static final int MSG_ORIENTATION_CHANGED = 80001;
    /**
     * A Handler created without a Looper binds to the creating thread's Looper, so init must first
     * run on a thread that has one. Orientation changes then run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORIENTATION_CHANGED:
                    int orientation = msg.arg1;
                    handleOrientationChanged(orientation);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    private void handleOrientationChanged(int  orientation) {
        if (mActivity == null) {
            return;
        }
        // While full-screen mode is set, any rotation message tears down listening and restores
        // the saved orientation instead of rotating.
        if (isQuteFullScrren) {
            closeOriention();
            return;
        }
        int activityOrientation = mActivity.getRequestedOrientation();

        // Angles are in degrees. && binds tighter than ||, so this branch covers [0,45) and
        // anything above 315; for example, 20 or 340 give portrait. The exact values 45, 135, 225
        // and 315, and negative values such as OrientationEventListener.ORIENTATION_UNKNOWN (-1),
        // match no branch and change nothing.
        if ((orientation >= 0) && (orientation < 45) || (orientation > 315)) {
            // 设置竖屏
            if (activityOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && activityOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                Log.i(TAG, "设置竖屏");
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (((orientation > 225) && (orientation < 315))) {
            // 设置横屏
            Log.d(TAG, "设置横屏");
            // For example, 270 degrees requests landscape. Only an exact LANDSCAPE request is
            // skipped, so reverse landscape is replaced.
            if (activityOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        } else if ((orientation > 45) && (orientation < 135)) {
            // 反向横屏
            Log.d(TAG, "反向横屏");
            // For example, 90 degrees requests reverse landscape. The 135 to 225 range that
            // follows only logs.
            if (activityOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        } else if ((orientation > 135) && (orientation < 225)) {
            // 反向竖屏
            Log.d(TAG, "反向竖屏");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static ScreenSwitchUtils init() {

        if (mInstance == null) {

            synchronized (ScreenSwitchUtils.class) {

                if (mInstance == null) {

                    mInstance = new ScreenSwitchUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing unless the full-screen flag is set. It must follow openOriention, because it
     * uses sensorManager, mActivity and orientoinListener, which openOriention sets.
     */
    public void closeOriention() {
        if (isQuteFullScrren) {
            sensorManager.unregisterListener(this); // 注销传感器监听
            // Puts back the orientation captured in openOriention before any rotation changed it.
            mActivity.setRequestedOrientation(cachedOrientation);
            orientoinListener.disable();
            orientoinListener = null;
            mActivity = null;
        }
    }

    public boolean isQuteFullScrren(){
        return isQuteFullScrren;
    }

    public void openOriention(Activity activity) {
        // Captured before anything here changes the orientation, so closeOriention can restore it.
        cachedOrientation = activity.getRequestedOrientation();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (proximitySensor != null) {
            // The listener is registered only when the device reports a proximity sensor.
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL); // 注册距离传感器监听
        }
        mActivity = activity;
        orientoinListener = new MyOrientoinListener(activity);
        if (orientoinListener != null) {
            orientoinListener.enable();
        }
    }


    public void sendLandOrPortMessage(int orientation){
        // Removing pending messages first collapses a burst of calls within 50 ms to the last
        // angle. For example, 80 followed by 275 inside the delay requests only landscape.
        handler.removeMessages(MSG_ORIENTATION_CHANGED);
        Message msg = handler.obtainMessage(MSG_ORIENTATION_CHANGED);
        msg.arg1 =orientation;
        handler.sendMessageDelayed(msg, 50);
    }



    /**
     * Enabled by openOriention and disabled, then dropped, by closeOriention.
     */
    class MyOrientoinListener extends OrientationEventListener{

        public MyOrientoinListener(Context context) {
            super(context);
        }

        public MyOrientoinListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
        }
    }

    /**
     * Setting the flag to true takes effect on the next handled rotation message or closeOriention
     * call.
     */
    public void setQuteFullScrren(boolean fullScrren) {
        isQuteFullScrren = fullScrren;
    }
}
