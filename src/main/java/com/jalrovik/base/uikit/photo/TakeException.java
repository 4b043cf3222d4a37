/*
 * A checked exception that this code never throws. It is only passed as the second argument of
 * TakeCallback.onResult, and the subclasses let callers tell a file-creation failure and a missing
 * camera app apart from other errors.
 */
package com.jalrovik.base.uikit.photo;

/**
 * description ：拍照、选取时的异常
 *
 */
public class TakeException extends Exception {

    public TakeException(String msg) {
        super(msg);
    }

    public static class FileException extends TakeException {

        public FileException(String msg) {
            super(msg);
        }
    }

    public static class CameraAppNotFoundException extends TakeException {

        public CameraAppNotFoundException() {
            super("无法找到拍照的app");
        }
    }
}
