/*
 * Handles PushMessageReceiver callbacks. Pass-through messages only trigger PushManager's call
 * notification. A click on a notification parses its extra into a JSON envelope whose messageType
 * selects the work: type 1 builds a CallRecord and writes it through the shared DatabaseAccessor,
 * and type 38 builds a MessageData and saves it through MessageStore unless it is already present.
 * The click then starts the app at SplashActivity. A successful register result stores the regId
 * through PushManager, while other command results are only logged.
 */
package com.jalrovik.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.log.L;

import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.message.MessageStore;
import com.valvirex.android.rest.model.MessageData;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.jalrovik.push.jalrovik.PushManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushReceiver extends PushMessageReceiver {

    private static final String TAG = "XMPushReceiver";

    /**
     * One accessor per receiver instance. Both message types in handlePushMessage share it, and it
     * is passed into MessageStore for the lookup and the save.
     */
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    private void handlePushMessage(Context context, MiPushMessage message) {
        JSONObject jsonObject = new JSONObject(message.getExtra());
        // optInt yields 0 when messageType is missing or not numeric, and 0 matches no case, so
        // nothing is stored. The message field is itself a JSON string nested in the extra and is
        // parsed again below.
        int messageType = jsonObject.optInt("messageType");
        String msg = jsonObject.optString("message");
        try {
            // If message is absent or not a JSON object, this throws and the catch prints the
            // trace. The final log still runs, so a bad payload stores nothing and the click
            // handling carries on.
            JSONObject messageObject = new JSONObject(msg);
            switch (messageType) {
                // call record
                case 1:
                    String callNumber = messageObject.optString("callNumber");
                    String name = messageObject.optString("displayName");
                    String remoteUrl = messageObject.optString("callUri");
                    long startTime = messageObject.optLong("callTime");
                    // The record is built as already read, with call status 3, no room password
                    // and device id 0. Only the number, name, URI and time come from the payload,
                    // and missing fields become empty strings or 0.
                    CallRecord callRecord = new CallRecord();
                    callRecord.setRoompwd(null);
                    callRecord.setDeviceId(0L);
                    callRecord.setHasRead(1);
                    callRecord.setStartTime(startTime);
                    callRecord.setCallStatus(3);
                    callRecord.setDisplayName(name);
                    callRecord.setDailNumber(callNumber);
                    callRecord.setRemoteUrl(remoteUrl);

                    // createOrUpdateCallRecord decides whether an existing record is updated or a
                    // new one is added.
                    databaseAccessor.createOrUpdateCallRecord(callRecord);

                    break;
                // system message
                case 38:
                    String msgId = messageObject.optString("msgId");
                    int msgType = messageObject.optInt("msgType");
                    String imgUrl = messageObject.optString("imgUrl");
                    String msgTitle = messageObject.optString("msgTitle");
                    String msgDesc = messageObject.optString("msgDesc");
                    String webUrl = messageObject.optString("webUrl");
                    String payload = messageObject.optString("payload");
                    String extraStr = messageObject.optString("extra");
                    long timestamp = messageObject.optLong("timestamp");

                    MessageData systemMessage = new MessageData();
                    systemMessage.setRead(false);
                    systemMessage.setMsgId(msgId);
                    systemMessage.setMsgType(msgType);
                    systemMessage.setImgUrl(imgUrl);
                    systemMessage.setMsgTitle(msgTitle);
                    systemMessage.setMsgDesc(msgDesc);
                    systemMessage.setWebUrl(webUrl);
                    systemMessage.setPayload(payload);
                    systemMessage.setExtra(extraStr);
                    systemMessage.setTimestamp(timestamp);

                    // hasMessage decides what counts as a duplicate. The message is saved only
                    // when hasMessage reports no match, so repeated clicks on the same push store
                    // it once.
                    if (!MessageStore.getInstance().hasMessage(systemMessage, databaseAccessor)) {
                        MessageStore.getInstance().saveMessage(systemMessage, databaseAccessor);
                    }
                    break;
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        L.i(TAG, "handlePushMessage, data : " + jsonObject);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        L.i(TAG, "onReceivePassThroughMessage, extra : " + message.getExtra());
        L.i(TAG, "topic : " + message.getTopic() + ", alias : " + message.getAlias()
                + ", userAccount : " + message.getUserAccount());
        // The pass-through payload is not parsed. Every such message raises the call notification,
        // whatever its content.
        PushManager.getInstance().showCallNotification(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        L.i(TAG, "onNotificationMessageClicked, extra : " + message.getExtra());
        L.i(TAG, "topic : " + message.getTopic() + ", alias : " + message.getAlias()
                + ", userAccount : " + message.getUserAccount());
        //接收到推送消息点击通知的时候跳入应用
        handlePushMessage(context, message);
        // The payload is handled first and the launch follows on the same thread.
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as a receiver's.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        L.i(TAG, "onNotificationMessageClicked, extra : " + message.getExtra());
        L.i(TAG, "topic : " + message.getTopic() + ", alias : " + message.getAlias()
                + ", userAccount : " + message.getUserAccount());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        L.i(TAG, "onCommandResult, command : " + command);
        List<String> arguments = commandMessage.getCommandArguments();
        // Arguments are read by position, and a null or short list yields null rather than an
        // index error. For accept-time the two arguments are the start time and the end time.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // For each command only a result code of 0 is logged. Failures and unlisted commands
            // produce just the first log line.
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, regId : " + cmdArg1);
            }
        } else if ("set-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, alias : " + cmdArg1);
            }
        } else if ("unset-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, alias : " + cmdArg1);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, topic : " + cmdArg1);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, topic : " + cmdArg1);
            }
        } else if ("accept-time".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onCommandResult, startTime : " + cmdArg1 + ", endTime : " + cmdArg2);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                L.i(TAG, "onReceiveRegisterResult, regId : " + cmdArg1);
                // Only a successful register result stores the token. The regId is the first
                // argument, and a missing one is passed on as null.
                PushManager.getInstance().saveXmToken(cmdArg1);
            }
        }
    }

}
