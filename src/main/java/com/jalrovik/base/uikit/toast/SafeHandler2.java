/*
 * A Handler that drops WindowManager.BadTokenException raised while dispatching a message and
 * passes handleMessage on to the Handler it wraps.
 */
package com.jalrovik.base.uikit.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class SafeHandler2 extends Handler {

    private Handler target;

    /**
     * The no-argument super constructor binds this handler to the calling thread's Looper.
     */
    public SafeHandler2(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Only BadTokenException is swallowed; any other exception still propagates.
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            //ignore
        }
    }

    @Override
    public void handleMessage(Message msg) {
        //需要委托给原Handler执行
        target.handleMessage(msg);
    }
}
