/*
 * Handles MiPush SDK callbacks for incoming messages and command results. Each message callback
 * logs the message's extra, topic, alias and user account, then gets a fresh ThirdPlatApi from
 * ThirdPlatProvider and gives the extra to its analytics: pass-through messages go to
 * trackCustomEvent, notification clicks to trackEvent, and arrived notifications to trackSession.
 * Command results are only logged, and only when the result code is 0. The register result is the
 * one callback that changes state elsewhere, by storing the returned registration id as the
 * analytics push token. The receiver keeps no state of its own beyond the log tag.
 */
package com.jalrovik.common.thirdplat.push.xiaomi;

import android.content.Context;
import android.log.L;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.jalrovik.common.thirdplat.api.ThirdPlatApi;
import com.jalrovik.common.thirdplat.api.ThirdPlatProvider;

import java.util.List;

/**
 * 小米推送消息接收器
 */
public class XMPushReceiver extends PushMessageReceiver {
    private static final String TAG = "XMPushReceiver";

    /**
     * 接收服务器发来的透传消息
     *
     * @param context
     * @param miPushMessage 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        L.i(TAG, "onReceivePassThroughMessage, extra : " + miPushMessage.getExtra());
        L.i(TAG, "topic : " + miPushMessage.getTopic() + ", alias : " + miPushMessage.getAlias() +
                ", userAccount : " + miPushMessage.getUserAccount());

        // A new provider is created on each call, so nothing is cached between messages; the raw
        // extra is the only part of the message that reaches analytics.
        new ThirdPlatProvider().provide(context).getAnalytics().trackCustomEvent(context, miPushMessage.getExtra());
    }

    /**
     * 通知消息被点击
     *
     * @param context
     * @param miPushMessage 通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        L.i(TAG, "onNotificationMessageClicked, extra : " + miPushMessage.getExtra());
        L.i(TAG, "topic : " + miPushMessage.getTopic() + ", alias : " + miPushMessage.getAlias() +
                ", userAccount : " + miPushMessage.getUserAccount());

        // A click reports the same extra as an arrival, but through trackEvent instead of
        // trackSession, so analytics can tell the two apart.
        new ThirdPlatProvider().provide(context).getAnalytics().trackEvent(context, miPushMessage.getExtra());
    }

    /**
     * 用来接收客户端向服务器发送命令后的返回结果
     *
     * @param context
     * @param miPushCommandMessage 客户端向服务器发送命令消息后返回的响应
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        L.i(TAG, "onCommandResult, command : " + command);
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Both arguments are read defensively. A null list or an empty list gives null for both; a
        // list holding only ["abc"] gives cmdArgument1 "abc" and cmdArgument2 null. The string
        // concatenation below then logs "null" rather than throwing.
        String cmdArgument1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArgument2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        // Each branch logs only when the result code is 0. Failed results, and commands not named
        // here, produce just the command log line above.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, regId : " + cmdArgument1);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, alias : " + cmdArgument1);
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, alias : " + cmdArgument1);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, topic : " + cmdArgument1);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, topic : " + cmdArgument1);
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that reads two arguments, logged as the start and
            // end of the time window.
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onCommandResult, startTime : " + cmdArgument1 + ", endTime : "
                        + cmdArgument2);
            }
        }
    }

    /**
     * 接收客户端向服务器发送注册命令后的响应结果
     *
     * @param context
     * @param miPushCommandMessage 客户端向服务器发送命令消息后返回的响应
     */
    //只关心注册结果, 注册结果完成后就不需要了
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The API is fetched before the command is checked, so it is created even when the command
        // is not "register" or the result failed.
        ThirdPlatApi xyThirdPlatApi = new ThirdPlatProvider().provide(context);
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArgument1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArgument2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // Only a successful registration reaches analytics. The first command argument is
            // taken as the registration id and may be null if the argument list was empty.
            if (miPushCommandMessage.getResultCode() == 0) {
                L.i(TAG, "onReceiveRegisterResult, regId : " + cmdArgument1);
                xyThirdPlatApi.getAnalytics().setPushToken(cmdArgument1);
            }
        }
    }


    /**
     * 接收服务器发来的通知消息
     *
     * @param context
     * @param miPushMessage 通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        L.i(TAG, "onNotificationMessageArrived, extra : " + miPushMessage.getExtra());
        L.i(TAG, "topic : " + miPushMessage.getTopic() + ", alias : " + miPushMessage.getAlias() +
                ", userAccount : " + miPushMessage.getUserAccount());

        // Arrivals report the extra through trackSession, unlike clicks and pass-through messages.
        new ThirdPlatProvider().provide(context).getAnalytics().trackSession(context, miPushMessage.getExtra());
    }
}
