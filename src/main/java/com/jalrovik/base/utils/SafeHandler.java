/*
 * Handler holding its target weakly, so queued messages don't keep it alive; after the target is
 * collected messages are dropped, otherwise passed with the target to the abstract handleMessage.
 */
package com.jalrovik.base.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public SafeHandler(T target) {
        ref = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = ref.get();
        if (target != null) {
            handleMessage(target, msg);
        }
    }

    public abstract void handleMessage(T target, Message msg);

}
