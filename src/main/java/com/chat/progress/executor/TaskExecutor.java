/*
 * Abstracts where work runs: on disk IO or on the main thread.
 */
package com.chat.progress.executor;

import androidx.annotation.NonNull;

/**
 * 一个任务执行器
 */
public abstract class TaskExecutor {
    public abstract void executeOnDiskIO(@NonNull Runnable command);

    public abstract boolean isMainThread();

    public abstract void postToMainThread(@NonNull Runnable command);

    public void executeOnMainThread(@NonNull Runnable command) {
        // On the main thread the command runs inline before this method returns; on any other
        // thread it is posted.
        if (isMainThread()) {
            command.run();
        } else {
            postToMainThread(command);
        }
    }
}
