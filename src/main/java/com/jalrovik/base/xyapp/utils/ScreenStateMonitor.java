/*
 * Reports screen-on, screen-off and unlock events to one listener. setListener stores the listener
 * and registers a broadcast receiver for the three actions if one is not already registered. It
 * then reports the current screen state at once through PowerManager, so the listener starts with
 * a known value. The receiver forwards each matching broadcast to whichever listener is current.
 * unregister removes the receiver and clears the context, so setListener must not be called after
 * unregister.
 */
package com.jalrovik.base.xyapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateMonitor {

    private Context context;
    private ScreenReceiver receiver;
    private ScreenStateListener listener;

    /**
     * This is true from registerReceiver until unregister. It stops repeated setListener calls
     * from registering the same receiver twice.
     */
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private class ScreenReceiver extends BroadcastReceiver {

        /**
         * Holds the most recent action received. It is only read within onReceive.
         */
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                // The receiver is registered only from setListener, and only after the listener
                // field has been assigned.
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onUserPresent();
            }
        }
    }

    public ScreenStateMonitor(Context context) {
        this.context = context;
        receiver = new ScreenReceiver();
    }

    private void notifyScreenState() {
        // isScreenOn reports only on or off, so the first callback is onScreenOn or onScreenOff
        // and never onUserPresent.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()) {
            if (null != listener) {
                listener.onScreenOn();
            }
        } else {
            if (null != listener) {
                listener.onScreenOff();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
        registered = false;

        // After this the monitor has no context, so registering or notifying again would
        // dereference null.
        context = null;
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;

        // When a listener is replaced, the existing receiver forwards events to the new one. The
        // new listener still gets the current state at once.
        if (!registered) {
            registerReceiver();
        }
        notifyScreenState();
    }
}
