/*
 * A Handler that owns a dedicated HandlerThread and runs its messages on that thread.
 */
package com.jalrovik.base.xyapp.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * ThreadedHandler class for dealing with background threads.
 */
public class ThreadedHandler extends Handler {
    private HandlerThread thread;

    public ThreadedHandler(HandlerThread thread, Callback callback) {
        super(thread.getLooper(), callback);
        this.thread = thread;
    }

    /**
     * The thread is started before the handler is built because its looper exists only once the
     * thread runs.
     */
    public static ThreadedHandler create(String name, int priority, Callback callback) {
        final HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadedHandler(thread, callback);
    }

    /**
     * On API levels above 18, quitSafely runs first so messages already due can finish; quit is
     * then called on every level.
     */
    public void stop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopAboveApi18();
        }

        thread.quit();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void stopAboveApi18() {
        thread.quitSafely();
    }
}
