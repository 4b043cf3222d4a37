/*
 * Handles XGPushBaseReceiver callbacks. A successful registration passes the token to PushManager,
 * and a successful unregistration stores an empty token in its place. Text messages log any custom
 * key value and then raise the call notification, and clicking or clearing a notification cancels
 * all of the app's notifications. Tag results and shown notifications are only logged, each
 * through logMessage.
 */
package com.jalrovik.push.xinge;

import android.app.NotificationManager;
import android.content.Context;
import android.log.L;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.jalrovik.push.jalrovik.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushReceiver extends XGPushBaseReceiver {
	public static final String TAG = "XGPushReceiver";

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		String message = "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString();
		logMessage(context, message);
	}

	// 反注册的回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
			// Storing an empty token undoes the token save made in onRegisterResult.
			PushManager.getInstance().saveXgToken("");
		} else {
			text = "反注册失败" + errorCode;
		}
		logMessage(context, text);
	}

	// 设置标签的回调
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		logMessage(context, text);
	}

	// 删除标签的回调
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		logMessage(context, text);

	}

	// 通知点击回调
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Only the clicked and deleted action types set the text. Any other type leaves it empty,
		// and an empty line is logged.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			text = "通知被清除 :" + message;
		}
		logMessage(context, text);

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// customContent is parsed as a JSON object and only its key field is read. A malformed
		// string is caught and its trace printed.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					L.i(TAG, "get custom value:" + value);
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		logMessage(context, text);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The token is taken only when errorCode is 0. On failure the stored token is left as
			// it was.
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
			PushManager.getInstance().saveXgToken(token);
		} else {
			text = message + "注册失败错误码：" + errorCode;
		}
		logMessage(context, text);
	}

	// 消息透传的回调
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
        // 获取自定义key-value

        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
                try {
                        JSONObject obj = new JSONObject(customContent);

                        if (!obj.isNull("key")) {

                                String value = obj.getString("key");
                                L.i(TAG, "get custom value:" + value);
                        }
                } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                }

        }
        logMessage(context, text);
        // Raised for every text message after logging, whatever the custom content holds.
        PushManager.getInstance().showCallNotification(context);
	}

	/**
	 * Single place where this receiver's status text is written, so the log level or target can be
	 * changed here.
	 */
	private void logMessage(Context context, String msg) {
		L.i(TAG, msg);
	}
}
