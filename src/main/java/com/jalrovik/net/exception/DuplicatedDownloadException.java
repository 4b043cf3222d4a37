/*
 * Signals a repeated download request; fillInStackTrace returns this, so no trace is captured.
 */
package com.jalrovik.net.exception;

/**
 * 重复下载异常
 */
public class DuplicatedDownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
