/*
 * Gives no-op defaults for every transfer hook, so subclasses override only what they need.
 * onProgress receives the throttled output of ThrottledProgressListener.update.
 */
package com.chat.progress.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.utils.filetransfer.db.FileTransferInfo;

public class SimpleProgressListener extends ThrottledProgressListener {

    public void start(@NonNull FileTransferInfo fileTransferInfo) {}

    public void onMessage(String message) {}

    @Override
    public void onProgress(long bytesRead, long totalBytes, float percent, float speed) {}

    /**
     * 读取完毕/下载完成
     *
     * @param message 结束时携带的信息
     */
    public void onComplete(@Nullable String message) {}
}
