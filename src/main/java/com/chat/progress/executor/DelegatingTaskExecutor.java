/*
 * Holds one process-wide TaskExecutor that forwards disk-IO and main-thread work to a replaceable
 * delegate, falling back to a DefaultTaskExecutor. The two static Executor views call
 * getInstance() on every command, so they use whichever delegate is set at that moment.
 */
package com.chat.progress.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * 一个任务执行代理器，通过给定的{@link TaskExecutor}进行执行.
 */
public class DelegatingTaskExecutor extends TaskExecutor {

    private static volatile DelegatingTaskExecutor instance;

    /**
     * 跳转到主线程执行
     */
    @NonNull
    private static final Executor mainThreadExecutor = command -> getInstance().postToMainThread(command);

    /**
     * 磁盘IO执行器
     */
    @NonNull
    private static final Executor diskIOExecutor = command -> getInstance().executeOnDiskIO(command);

    @NonNull
    private final TaskExecutor defaultExecutor = new DefaultTaskExecutor();

    @NonNull
    private TaskExecutor delegate = defaultExecutor;

    private DelegatingTaskExecutor() {
    }

    /**
     * Double-checked lazy singleton: the volatile field lets the unlocked first check see a fully
     * built instance. The return type is TaskExecutor, so calling setDelegate needs a cast.
     */
    @NonNull
    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DelegatingTaskExecutor.class) {
            if (instance == null) {
                instance = new DelegatingTaskExecutor();
            }
        }
        return instance;
    }

    public void setDelegate(@Nullable TaskExecutor delegate) {
        // Passing null restores the built-in default instead of leaving no delegate.
        this.delegate = delegate == null ? defaultExecutor : delegate;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @NonNull
    public static Executor getDiskIOExecutor() {
        return diskIOExecutor;
    }

    @Override
    public void executeOnDiskIO(@NonNull Runnable command) {
        delegate.executeOnDiskIO(command);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(@NonNull Runnable command) {
        delegate.postToMainThread(command);
    }
}
