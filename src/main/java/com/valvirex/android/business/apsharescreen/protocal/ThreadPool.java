package com.valvirex.android.business.apsharescreen.protocal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the AP share socket writes off the caller's thread, one after another, so messages keep
 * their order on the socket.
 */
public final class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    public static void add(Runnable task) {
        EXECUTOR.execute(task);
    }
}
