/*
 * Holds three executors shared through one eagerly created instance: the platform AsyncTask thread
 * pool for general background work, a fixed pool of three threads for I/O, and an executor that
 * posts runnables onto the main looper so their code runs on the main thread.
 */
package com.jalrovik.base.xyapp.extension;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();

    private final Executor asyncExecutor;

    private final MainThreadExecutor mainThreadExecutor;

    private final Executor ioExecutor;


    public static AppExecutors getInstance() {
        return instance;
    }

    /**
     * The constructor is public, so other code can build further instances, each with its own
     * separate three-thread I/O pool.
     */
    public AppExecutors() {
        asyncExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
        // At most three I/O tasks run at once; any further ones wait in the pool's queue.
        ioExecutor = Executors.newFixedThreadPool(3);
        mainThreadExecutor = new MainThreadExecutor();
    }

    public Executor getAsyncExecutor() {
        return asyncExecutor;
    }


    public MainThreadExecutor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }


    public static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void postDelayed(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }

        @Override
        public void execute(Runnable command) {
            // Returns at once; the runnable runs later on the main thread, in order with other
            // posts to that looper.
            handler.post(command);
        }
    }
}
