/*
 * A single shared manager holds one TaskRegistry, and every builder it creates gets that registry,
 * so cancel(taskId) and cancelAll reach both uploads and downloads. The builders' constructors are
 * package-private, and this class initializes FileInfoDatabase before returning one, which the
 * tasks' constructors rely on. clearRecords wipes all transfer tables on the disk IO executor.
 */
package com.chat.filetransfer.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chat.progress.executor.DelegatingTaskExecutor;
import com.chat.utils.filetransfer.db.FileInfoDatabase;

public class FileTransferManager {
    private final TaskRegistry registry = new TaskRegistry();
    private static final FileTransferManager instance = new FileTransferManager();

    private FileTransferManager(){

    }

    public static FileTransferManager getInstance() {
        return instance;
    }

    public FileDownloader.FileDownloadBuilder newDownloadBuilder(@NonNull Context context) {
        // The database is created here so that getExistingInstance in the task constructors finds
        // it.
        FileInfoDatabase.getInstance(context);
        return new FileDownloader.FileDownloadBuilder(context).setRegistry(registry);
    }

    public SimpleFileUploader.UploadBuilder newUploadBuilder(@NonNull Context context) {
        FileInfoDatabase.getInstance(context);
        return new SimpleFileUploader.UploadBuilder(context).setRegistry(registry);
    }

    public void cancelAll() {
        // This reaches only tasks still registered; tasks that have completed or failed have
        // already removed themselves.
        registry.cancelAll();
    }

    public void clearRecords() {
        DelegatingTaskExecutor.getInstance().executeOnDiskIO(() -> {
            FileInfoDatabase.getExistingInstance().clearAllTables();
        });
    }

    public void cancel(String taskId) {
        registry.cancel(taskId);
    }

}
