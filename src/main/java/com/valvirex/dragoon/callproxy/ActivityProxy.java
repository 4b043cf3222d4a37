/*
 * Bridges module-hub messages to the app's UI side. onMessage launches the incoming-call screen
 * directly for code 3002 and hands every other message to a MessageListener. Codes 1000, 1001,
 * 4004 and 4007 are also copied onto an internal handler, which later updates a push-module flag
 * in CallSettings or posts system notifications. With no listener set, only code 3002 is acted on;
 * the rest are logged and dropped.
 */
package com.valvirex.dragoon.callproxy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.log.LogWriter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.utils.DoubleUtil;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.SysNotificationBuilder;

import api.intent.CallIntent;
import api.mode.TerminalKind;
import api.prefs.CallSettings;
import api.types.CallInfo;
import api.types.RemoteUri;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.CallActivity;

import java.util.List;

import module.core.Module;
import module.core.ModuleHub;
import module.core.ModuleId;

import rest.data.ToNotificationBar;
import rest.data.UserDevice;
import rest.data.UserProfile;

public class ActivityProxy implements Module {

    private ModuleHub container;

    private MessageListener listener;
    private Handler handler;
    private Context context;

    public interface MessageListener {

        public void deliverMessage(Message msg);
    }

    public ActivityProxy(MessageListener listener, Context context) {
        this.listener = listener;
        this.context = context;
        this.handler = new CallMessageHandler(this);
    }

    /**
     * Static, so it holds no implicit reference to an ActivityProxy; the proxy is supplied by
     * SafeHandler as the outer argument of handleMessage.
     */
    static class CallMessageHandler extends SafeHandler {

        public CallMessageHandler(ActivityProxy outer) {
            super(outer);
        }

        @Override
        public void handleMessage(Object outer, Message msg) {
            dispatchMessage((ActivityProxy) outer, msg);
        }

        public void dispatchMessage(ActivityProxy outer, Message msg) {
            switch (msg.what) {
            case 1000:
            case 1001:
                // The flag is true for 1000 and false for 1001.
                outer.sendCallStatus(msg.what != 1001);
                break;
            case 4007:
                outer.showNotificationBars(msg.obj);
                break;
            default:
                break;
            }
        }
    }

    private boolean isAppForeground () {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService ( Context.ACTIVITY_SERVICE );

        // Only the most recent task is read. An empty list means the app is not in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo foregroundTaskInfo = tasks.get(0);
        // Compares the package of the top activity in that task with this app's own package, so
        // any other app in front yields false.
        if (!foregroundTaskInfo.topActivity.getPackageName().equals(packageName)) {
            return false;
        }

        return true;
    }

    @Override
    public void setContainer(ModuleHub container) {
        this.container = container;
    }

    @Override
    public ModuleId getModuleTag() {
        return ModuleId.ACTIVITY_PROXY_MODULE;
    }

    @Override
    public void onMessage(ModuleId from, Message msg) {
        // Code 3002 is handled before the listener check, so incoming calls are shown even when no
        // listener was given.
        if (msg.what == 3002) {
            handleIncomingCallMessage(msg);
        } else {
            if (listener != null) {
                if (msg.what == 1000 || msg.what == 1001 ||
                    msg.what == 4004 || msg.what == 4007) {
                    // The handler gets a copy because the same msg is passed on to the listener in
                    // the next step. The copy carries what, obj and data, so the handler can read
                    // them later on its own.
                    Message m = Message.obtain(msg);
                    handler.sendMessage(m);
                }

                listener.deliverMessage(msg);
            } else {
                LogWriter.warn("did not find any message proxy to handle:" + msg.what);
            }
        }
    }

    /**
     * Reads callInfo and callIndex from the data bundle; isSvcOrHard defaults to false when the
     * key is absent.
     */
    private void handleIncomingCallMessage(Message msg){
        CallInfo callInfo = (CallInfo) msg.getData().getSerializable("callInfo");
        int callIndex = msg.getData().getInt("callIndex");
        boolean isSvcOrHard = msg.getData().getBoolean("isSvcOrHard", false);
        showCallActivity(callIndex, callInfo, isSvcOrHard);
    }
    /**
     * 启动来电界面
     */
    private void showCallActivity(int callIndex, CallInfo callInfo, boolean isSvcOrHard) {
        try {
            UserProfile profile = null;
            UserDevice device = null;

            RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            // Exactly one of device or profile is filled: HARD and NEMONO remotes become a
            // UserDevice, every other kind a UserProfile. Both take their id from the URI value,
            // with -1L passed as the default.
            if (remoteUri.getRemoteType() == TerminalKind.HARD || remoteUri.getRemoteType() == TerminalKind.NEMONO) {
                device = new UserDevice();
                device.setId(DoubleUtil.toLong(remoteUri.getUriValue(),-1L));
                device.setDisplayName(callInfo.getRemoteName());
            } else {
                profile = new UserProfile();
                profile.setId(DoubleUtil.toLong(remoteUri.getUriValue(),-1L));
                profile.setDisplayName(callInfo.getRemoteName());
            }
            // Recorded as callFromBg so the call screen knows whether the app was in front when
            // the call arrived.
            boolean isBg = !isAppForeground();

            Intent intent = new Intent(context, CallActivity.class);

                CallIntent.putExtra(intent, "intent.action.call.incoming_call", profile, device,
                        callInfo.getPeerType(), callInfo.getCallMode(), remoteUri, "", "app_contact");

            // NEW_TASK is required by Android when startActivity is called from a non-Activity
            // context such as the one held here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callIndex", callIndex);
            intent.putExtra("callFromBg", isBg);
            intent.putExtra("isSvcOrHard", isSvcOrHard);
            intent.putExtra("remoteName", callInfo.getRemoteName());
            LogWriter.info(String.format("MainTabActivity -> showCallActivity will start activity, intent.action: %s", intent.getAction()));
            context.startActivity(intent);
        } catch (Exception e) {
            LogWriter.error("MainTabActivity -> showCallActivity exception", e);
        }
    }

    @Override
    public void destroy() {
    }

    private void sendCallStatus(boolean active) {
        if (context != null) {
            CallSettings setting = new CallSettings(context);
            setting.setPushModuleActive(active);
        }
    }

    private void showNotificationBars(Object obj) {
        // Unchecked cast of the 4007 payload; a null or empty list shows nothing.
        List<ToNotificationBar> list = (List<ToNotificationBar>) obj;
        if (list != null && list.size() > 0) {
            for (ToNotificationBar toNotificationBar : list) {
                // on Xiaomi devices only these models get a notification
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    try {
                        if (Build.MODEL.startsWith("201") || Build.MODEL.startsWith("HM 1")) {
                            showNotification(toNotificationBar);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showNotification(toNotificationBar);
                }

            }
        }
    }

    private void showNotification(ToNotificationBar toNotificationBar) {
        // The notification id is the current time in milliseconds truncated to int, so each call
        // normally gets a new id and earlier notifications stay visible. Two calls in the same
        // millisecond would share an id. The title is always the app name.
        SysNotificationBuilder.build(context, context.getString(R.string.app_name), toNotificationBar
                .getContent(), 0, false, (int) System.currentTimeMillis(), toNotificationBar.getHandlerActivity());
    }
}
