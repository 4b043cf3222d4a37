/*
 * Delivers transfer callbacks (start info, text messages, throttled progress and completion) to UI
 * hooks on the Android main thread. Each final entry method calls its matching Ui hook directly
 * when already on the main thread. Otherwise it packs the arguments into a Message for a Handler
 * bound to the main Looper, whose callback unpacks them by message code and calls the same hook.
 * Subclasses must implement onProgressUi and may override the other hooks, which do nothing by
 * default.
 */
package com.chat.progress.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.utils.filetransfer.db.FileTransferInfo;

public abstract class MainThreadProgressListener extends SimpleProgressListener {
    private static final int MSG_INFO = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_COMPLETE = 3;
    private static final int MSG_MESSAGE = 4;
    private static final String KEY_NUM_BYTES = "numBytes";
    private static final String KEY_TOTAL_BYTES = "totalBytes";
    private static final String KEY_PERCENT = "percent";
    private static final String KEY_SPEED = "speed";

    /**
     * The Handler is bound to the main Looper rather than the constructing thread's, so the
     * listener can be created on any thread and still deliver to the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_INFO: {
                    Object o = msg.obj;
                    // Messages whose obj is not a FileTransferInfo are dropped but still counted
                    // as handled.
                    if (o instanceof FileTransferInfo) {
                        onInfoUi((FileTransferInfo) o);
                    }
                    return true;
                }
                case MSG_PROGRESS: {
                    // Progress travels in a Bundle because it carries four primitive values; the
                    // other codes use msg.obj.
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    long numBytes = bundle.getLong(KEY_NUM_BYTES);
                    long totalLength = bundle.getLong(KEY_TOTAL_BYTES);
                    float percent = bundle.getFloat(KEY_PERCENT);
                    float speed = bundle.getFloat(KEY_SPEED);
                    onProgressUi(numBytes, totalLength, percent, speed);
                    return true;
                }
                case MSG_COMPLETE: {
                    Object o = msg.obj;
                    // The cast matches onComplete, which only stores a String or null in obj.
                    onCompleteUi(o == null ? null : (String) o);
                    return true;
                }
                case MSG_MESSAGE: {
                    onMessageUi(msg.obj == null ? null : msg.obj.toString());
                    return true;
                }
            }
            // Returning false for an unknown code lets the Handler fall back to its own
            // handleMessage.
            return false;
        }
    });

    public MainThreadProgressListener() {
    }

    public void onInfoUi(@NonNull FileTransferInfo fileTransferInfo) {
    }

    public void onMessageUi(String message) {
    }

    public abstract void onProgressUi(long bytesRead, long totalBytes, float percent, float speed);

    public void onCompleteUi(@Nullable String message) {
    }

    @Override
    public final void start(@NonNull FileTransferInfo fileTransferInfo) {
        if (isMainThread()) {
            onInfoUi(fileTransferInfo);
        } else {
            Message message = handler.obtainMessage();
            message.what = MSG_INFO;
            message.obj = fileTransferInfo;
            handler.sendMessage(message);
        }
    }

    /**
     * 当前是否是主线程
     */
    private boolean isMainThread() {
        // Compares against the main Looper's thread, so this works from threads that have no
        // Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    @Override
    public final void onMessage(String message) {
        if (isMainThread()) {
            onMessageUi(message);
        } else {
            Message message1 = handler.obtainMessage();
            message1.what = MSG_MESSAGE;
            message1.obj = message;
            handler.sendMessage(message1);
        }
    }

    @Override
    public final void onProgress(long bytesRead, long totalBytes, float percent, float speed) {
        if (isMainThread()) {
            onProgressUi(bytesRead, totalBytes, percent, speed);
        } else {
            // obtainMessage takes a pooled Message that is already targeted at this handler.
            Message message = handler.obtainMessage();
            message.what = MSG_PROGRESS;
            Bundle bundle = new Bundle();

            bundle.putLong(KEY_NUM_BYTES, bytesRead);
            bundle.putLong(KEY_TOTAL_BYTES, totalBytes);
            bundle.putFloat(KEY_PERCENT, percent);
            bundle.putFloat(KEY_SPEED, speed);
            message.setData(bundle);

            handler.sendMessage(message);
        }
    }

    @Override
    public final void onComplete(@Nullable String message) {
        if (isMainThread()) {
            onCompleteUi(message);
        } else {
            Message message1 = handler.obtainMessage();
            message1.what = MSG_COMPLETE;
            message1.obj = message;
            handler.sendMessage(message1);
        }
    }
}
