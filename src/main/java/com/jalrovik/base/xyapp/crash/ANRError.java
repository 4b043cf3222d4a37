package com.jalrovik.base.xyapp.crash;

import android.os.Looper;

/**
 * Reported by {@link ANRWatchDog} when a watched thread stopped ticking. Its stack trace is the
 * main thread's stack at the moment the stall was detected.
 */
public class ANRError extends Error {

    private static final long serialVersionUID = 1L;

    public ANRError() {
        super("Application Not Responding");
        Thread mainThread = Looper.getMainLooper().getThread();
        setStackTrace(mainThread.getStackTrace());
    }
}
