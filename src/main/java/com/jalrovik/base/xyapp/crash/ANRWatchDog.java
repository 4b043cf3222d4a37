/*
 * Runs as its own thread that checks, round by round, whether the main thread and a separate
 * checker thread still respond. Each round saves two counters, posts a runnable to each thread
 * that bumps its counter, sleeps for the timeout and then compares. A counter that did not move
 * means that thread was blocked for the whole interval. On a stall it withdraws the pending
 * runnables, quits the checker looper and passes an ANRError to the ANR listener. On interruption
 * it quits the looper and calls the interruption listener. The three pluggable callbacks fall back
 * to their defaults when set to null.
 */
package com.jalrovik.base.xyapp.crash;

import android.os.Handler;
import android.os.Looper;

import com.jalrovik.base.xyapp.utils.ThreadedHandler;

import java.util.logging.Logger;

/**
 * ANR Watchdog
 */
public class ANRWatchDog extends Thread {

    private static final Logger LOGGER = Logger.getLogger(ANRWatchDog.class.getName());

    private static final int DEFAULT_ANR_TIMEOUT = 5000;

    /**
     * The default rethrows the error, so a detected ANR ends this watchdog thread with an uncaught
     * ANRError.
     */
    private static final AnrListener DEFAULT_ANR_LISTENER = new AnrListener() {
        @Override
        public void onAnrDetected(ANRError error) {
            throw error;
        }
    };

    private static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException exception) {
            LOGGER.info("Interrupted: " + exception.getMessage());
        }
    };

    /**
     * The default check does nothing, so the checker thread then only proves that its own looper
     * keeps running.
     */
    private static final SdkAnrChecker DEFAULT_SDK_ANR_CHECKER = new SdkAnrChecker() {
        @Override
        public void check() {

        }
    };

    private final int mTimeoutInterval;

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs mSDKTicker, and with it the checker's check(). Its looper is quit on each of the three
     * ways out of run().
     */
    private final Handler mSDKCheckHandler = ThreadedHandler.create("SDKChecker", Thread.MAX_PRIORITY,null);

    private SdkAnrChecker checker = DEFAULT_SDK_ANR_CHECKER;
    private AnrListener mANRListener = DEFAULT_ANR_LISTENER;
    private InterruptionListener mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;

    private volatile int mUITick = 0;
    private final Runnable mUITicker = new Runnable() {
        @Override
        public void run() {
            LOGGER.info("touch UI thread");
            // Runs on the main thread. Only whether the value changed matters, so wrapping at 10
            // does not affect detection.
            mUITick = (mUITick + 1) % 10;
        }
    };

    private volatile int mSDKTick = 0;
    private final Runnable mSDKTicker = new Runnable() {
        @Override
        public void run() {
            // check() runs before the counter moves. A check that blocks longer than the timeout
            // leaves mSDKTick unchanged and is reported as an ANR.
            checker.check();
            mSDKTick = (mSDKTick + 1) % 10;
        }
    };

    public ANRWatchDog() {
        this(DEFAULT_ANR_TIMEOUT);
    }

    public ANRWatchDog(int timeoutInterval) {
        mTimeoutInterval = timeoutInterval;
    }

    @Override
    public void run() {
        setName("AnrWatchDog");
        int lastUITick,lastSDKTick;

        // Example with the default 5000 ms: mUITick is 3 before the post. If the main thread runs
        // the ticker during the sleep, it reads 4 and a new round starts. If it still reads 3,
        // this round reports an ANR.
        while (!isInterrupted()) {
            lastUITick = mUITick;
            lastSDKTick = mSDKTick;

            LOGGER.info("post command to UI/SDK thread");
            mUIHandler.post(mUITicker);
            mSDKCheckHandler.post(mSDKTicker);

            try {
                Thread.sleep(mTimeoutInterval);
            } catch (InterruptedException e) {
                mSDKCheckHandler.getLooper().quit();
                mInterruptionListener.onInterrupted(e);
                return;
            }

            // either thread not ticking within the timeout counts as an ANR
            if (mUITick == lastUITick || mSDKTick == lastSDKTick) {
                ANRError error = new ANRError();
                // Withdraws the runnables still queued from this round, so neither thread runs
                // them after the watchdog stops.
                mUIHandler.removeCallbacks(mUITicker);
                mSDKCheckHandler.removeCallbacks(mSDKTicker);
                mSDKCheckHandler.getLooper().quit();

                mANRListener.onAnrDetected(error);
                return;
            }
        }
        mSDKCheckHandler.getLooper().quit();
    }

    public interface AnrListener {
        void onAnrDetected(ANRError e);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    public interface SdkAnrChecker {
        void check();
    }

    /**
     * Null restores the default listener. Returning this lets the setters be chained.
     */
    public ANRWatchDog setANRListener(AnrListener listener) {
        if (listener == null) {
            mANRListener = DEFAULT_ANR_LISTENER;
        } else {
            mANRListener = listener;
        }
        return this;
    }


    public ANRWatchDog setInterruptionListener(InterruptionListener listener) {
        if (listener == null) {
            mInterruptionListener = DEFAULT_INTERRUPTION_LISTENER;
        } else {
            mInterruptionListener = listener;
        }
        return this;
    }

    public ANRWatchDog setSDKANRChecker(SdkAnrChecker checker) {
        if (checker == null) {
            this.checker = DEFAULT_SDK_ANR_CHECKER;
        } else {
            this.checker = checker;
        }
        return this;
    }
}
