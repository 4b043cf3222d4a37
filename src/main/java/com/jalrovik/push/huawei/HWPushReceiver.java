/*
 * Receives callbacks from the PushReceiver base class. A new token is handed to PushManager, and
 * notification open or button-click events cancel the shown notification by its id before the base
 * handling runs. Payload and push-state callbacks are only logged.
 */
package com.jalrovik.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.log.L;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.jalrovik.push.jalrovik.PushManager;

public class HWPushReceiver extends PushReceiver {

    private static final String TAG = "HWPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        L.i(TAG, "onToken, toke : " + token + ", belongId : " + extras.getString("belongId"));
        // The token is passed on as received, with no null or empty check here.
        PushManager.getInstance().saveHwToken(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            L.i(TAG, "onPushMsg, message:" + content);
        } catch (Exception e) {
            L.i(TAG, "onPushMsg, exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        int id = 0;
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing pushNotifyId gives 0, which means no cancel. id also stays 0 for every
            // other event type, and that is the value the log line shows.
            int notifyId = extras.getInt("pushNotifyId", 0);
            id = notifyId;
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        L.i(TAG, "onEvent, notifyId:" + id + " msg:" + extras.getString("pushMsg"));
        // Base handling runs after the cancel, for every event type.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        L.i(TAG, "onPushState, pushState :" + pushState);
    }
}
