/*
 * Receives push SDK callbacks, logs them and keeps the registration id, topic, alias, account and
 * time window from them in instance fields. A successful register result hands its id to
 * PushNotificationKeeper. A clicked notification that carries a "key" extra opens the main
 * activity with that key and the stored registration id. The other callbacks only log or update
 * fields.
 */
package com.valvirex.dragoon.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.text.TextUtils;

import com.valvirex.android.business.PushNotificationKeeper;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MipushMessageReceiver extends PushMessageReceiver{

    /**
     * Set by a successful register result and sent as the token when a clicked notification opens
     * the main activity; null if no such result reached this instance.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String miPushTagString = "mipush";
    
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate(){
        SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        L.i(miPushTagString, "onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        L.i("mipush onNotificationMessageClicked");
        // A non-empty message.g() is kept as mTopic; only when it is empty is a non-empty
        // message.e() kept as mAlias.
        if (!TextUtils.isEmpty(message.g())) {
            mTopic = message.g();
        } else if (!TextUtils.isEmpty(message.e())) {
            mAlias = message.e();
        }
        Map<String, String> extra=message.o();
        // Notifications with no extras, or with no "key" entry, end here with no further action.
        if (extra==null||extra.size() == 0) {
            return;
        } 
        String linkKey = extra.get("key");
        if (linkKey == null) {
            return;
        }else {
            startWebViewActivityBylinkKey(context,linkKey);
        }
    }
    
    /**
     * 收到状态提示后调用的回调函数。
     * 
     * @param message : 消息内容。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        L.i(miPushTagString, "onNotificationMessageArrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.g())) {
            mTopic = message.g();
        } else if (!TextUtils.isEmpty(message.e())) {
            mAlias = message.e();
        }
    }

    /**
     * MiPushCommandMessage的回调函数
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        L.i(miPushTagString, "onCommandResult is called. " + message.toString());
        String command = message.a();
        List<String> arguments = message.b();
        // Missing arguments become null instead of throwing; a one-element list, for example,
        // leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)==true) {
          // In every branch the field update happens only when message.c() is 0.
          if (message.c() == 0) {
              mRegId = cmdArg1;    
              // Only the register branch reaches code outside this class; the other branches just
              // update fields here.
              PushNotificationKeeper.getInstance().HandleRegisterSuccess(mRegId);
          }

        } else if ("set-alias".equals(command)==true) {
            if (message.c() == 0) {
                mAlias = cmdArg1;

            }

        } else if ("unset-alias".equals(command)==true) {
            if (message.c() == 0) {
                mAlias = cmdArg1;

            }

        } else if ("set-account".equals(command)==true) {
            if (message.c() == 0) {
                mAccount = cmdArg1;
            }

        } else if ("unset-account".equals(command)==true) {
            if (message.c() == 0) {
                mAccount = cmdArg1;

            }
        } else if ("subscribe-topic".equals(command)==true) {
            if (message.c() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)==true) {
            if (message.c() == 0) {

            }
        } else if ("accept-time".equals(command)==true) {
            if (message.c() == 0) {
                // accept-time carries two arguments, stored as the start and end of the window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;

            }

        } else {
            // For unrecognized commands, message.d() is evaluated and its result discarded.
            message.d();

        }

    }

    /**
     * start main activity with link_key
     */
    private void startWebViewActivityBylinkKey(Context context,String linkKey){
        // Opens whatever activity handles this action string, passing the link key, a service-type
        // label and the registration token.
        Intent intent=new Intent("intent.nemo.main.activity");
        intent.putExtra("key_link_Id", linkKey);
        intent.putExtra("service-type", "mi push");
        intent.putExtra("token", mRegId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is caught and logged, so it does not propagate out of the click
        // callback.
        try {
            context.startActivity(intent);
        }catch(Exception e) {
            L.i("ERROR " + e);
        }
        L.i("mipush link_key: "+linkKey);
    }
}
