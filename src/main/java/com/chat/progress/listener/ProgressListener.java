package com.chat.progress.listener;

/**
 * 进度监听器
 */
public interface ProgressListener {

    /**
     * @param numBytes    当前处理的字节数
     * @param totalBytes  总字节数
     * @param percent 上传/下载的比例 0~1
     */
    void update(long numBytes, long totalBytes, float percent);
}
