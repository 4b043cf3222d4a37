/*
 * The shared contract for uploads and downloads: start, optionally with a progress listener, and
 * cancel.
 */
package com.chat.filetransfer.task;

import androidx.annotation.Nullable;

import com.chat.progress.listener.SimpleProgressListener;

public interface TransferTask {
    void start();

    void start(@Nullable SimpleProgressListener listener);

    void cancel();
}
