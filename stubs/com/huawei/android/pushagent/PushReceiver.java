// Stand-in for Huawei Push 2.x's receiver (pushagent; not served by any registry), under the obfuscated names its
// subclass uses: a(Context, String, Bundle) gets the token, a(Context, b_2, Bundle) an event, a(Context, byte[],
// Bundle) a message, a(Context, boolean) the push state. Nothing is delivered by the stand-in itself: a caller can
// hand a receiver a token, event or message through these methods.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** The events a receiver is told of (obfuscated name of the SDK's event type). */
    public enum b_2 {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, String token, Bundle extras) {
    }

    public void a(Context context, b_2 event, Bundle extras) {
    }

    public boolean a(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void a(Context context, boolean pushState) {
    }
}
