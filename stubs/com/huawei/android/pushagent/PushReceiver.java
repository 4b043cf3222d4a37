// Stand-in for Huawei Push 2.x's receiver (pushagent; not served by any registry): onToken gets the token, onEvent an
// event, onPushMsg a message, onPushState the push state. Nothing is delivered by the stand-in itself: a caller can
// hand a receiver a token, event or message through these methods.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** The events a receiver is told of. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
