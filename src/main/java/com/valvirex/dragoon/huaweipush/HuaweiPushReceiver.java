/*
 * Receives Huawei push agent callbacks and passes two of them on to the app. A registration token
 * goes to PushNotificationKeeper and is kept in a static field. A notification click starts the
 * main activity, carrying that token and the message's pushMsg extra. The field is static so that
 * a click handled by a later receiver instance still sees the token from an earlier onToken. The
 * other callbacks log and then defer to PushEventReceiver, except onPushState, which only logs.
 */
package com.valvirex.dragoon.huaweipush;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;

import com.valvirex.android.business.PushNotificationKeeper;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

/**
 * Every callback logs what it receives. Only onToken and the click path do more before handing
 * on to the superclass.
 */
public class HuaweiPushReceiver extends PushEventReceiver {

    String tag = HuaweiPushReceiver.class.getSimpleName();

    /**
     * This starts empty and is filled only by onToken. A click handled before that sends an empty
     * token.
     */
    private static String token;

    /**
     * Only turns a null token into an empty string; a token already stored by onToken is never
     * overwritten by a new instance.
     */
    public HuaweiPushReceiver() {
        if (token == null) {
            token = "";
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // belongId is read only to build the log line below; nothing else uses it.
        String belongId = extras.getString("belongId");
        String content = "获取token和belong成功，token = " + token + ", belongId = " + belongId;
        L.i(tag, content);
        // The keeper is told about the token before it is stored.
        PushNotificationKeeper.getInstance().HandleRegisterSuccess(token);

        com.huawei.android.pushagent.api.b_2.b(context);

        HuaweiPushReceiver.token = token;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Any event other than a notification click skips straight to super.onEvent.
        if (PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            L.i(tag, "on notification clicked");


            String key = extras.getString("pushMsg");
            L.i(tag, "link key is " + key);

            // The action string picks the target activity. FLAG_ACTIVITY_NEW_TASK is required
            // because a receiver's Context is not an Activity.
            Intent intent = new Intent("intent.nemo.main.activity");
            intent.putExtra("service-type", "huawei push");
            intent.putExtra("token", token);
            intent.putExtra("key_link_Id", key);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If the start fails, for example because no activity handles the action, the error is
            // logged and swallowed, so super.onEvent below still runs.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                L.i("ERROR " + e);
            }

        }
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        try {
            // The payload is decoded only for the log; super receives the raw bytes unchanged.
            String content = "收到一条push消息：" + new String(msgBytes, "UTF-8");
            L.i(tag, content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.onPushMsg(context, msgBytes, extras);
    }

    @Override
    public void onPushState(Context context, boolean b) {
        L.i(tag, "is push state alive " + b);
    }
}
