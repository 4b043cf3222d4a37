/*
 * Signals a downloaded empty file; fillInStackTrace skips capturing a stack trace.
 */
package com.jalrovik.net.exception;

/**
 * 文件下载为空
 */
public class DownloadEmptyFileException extends Exception {
    private static final long serialVersionUID = 1L;

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
