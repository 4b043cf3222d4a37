/*
 * Receives module messages and either hands them to a MessageCallback or, with no callback, logs
 * them. When a callback exists, messages with codes 1000, 1001, 4004 and 4007 are also copied onto
 * a local handler. That handler acts only on 4007, turning a list of ToNotificationBar entries
 * into system notifications. The three post methods build messages and route them synchronously
 * through onMessage, so their effect depends on whether a callback was supplied.
 */
package com.valvirex.android.notify;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.log.L;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.utils.SysNotificationBuilder;

import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import java.util.List;

import vulture.module.base.ModuleTag;

/**
 * a notification module
 */
public class NotificationModule implements vulture.module.base.Module {
    /**
     * Created once in the constructor and receives only copies of messages forwarded by onMessage.
     */
    private Handler handler;

    public interface MessageCallback {
        public void handle(Message message);
    }

    // 消息回调接口类
    private MessageCallback callback;

    /**
     * Used for the permission checks and for the app name and resources placed in each
     * notification.
     */
    private Context context;

    private vulture.module.base.ModuleContainer container;

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.ACTIVITY_PROXY_MODULE;
    }

    public NotificationModule(MessageCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.handler = new MessageHandler(this);
    }

    @Override
    public void destroy() {
    }

    /**
     * Receives the owning module as an argument to each handleMessage call rather than holding a
     * direct field for it.
     */
    static class MessageHandler extends SafeHandler<NotificationModule> {
        public MessageHandler(NotificationModule module) {
            super(module);
        }

        @Override
        public void handleMessage(NotificationModule module, Message msg) {
            // Only 4007 triggers any work. The other forwarded codes reach this switch and fall
            // through without effect.
            switch (msg.what) {
                case 4007:
                    module.showNotifications(msg.obj);
                    break;
            }
        }
    }

    /**
     * Returns true only when the camera permission is granted; a denied or never-requested
     * permission both give false.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMessage(ModuleTag arg0, Message msg) {
        // The callback branch forwards everything to the callback. The else branch only logs, so
        // with a null callback no notification is ever shown.
        if (callback != null) {
            // these messages are also handled locally by the handler
            switch (msg.what) {
                case 1000:
                case 1001:
                case 4004:
                case 4007:
                    // A Message can sit in only one queue, and the original also goes on to the
                    // callback, so the handler gets its own copy.
                    Message msg1 = Message.obtain(msg);
                    handler.sendMessage(msg1);
                    break;
            }
            // The callback runs immediately on the caller's thread, before the queued copy is
            // handled.
            callback.handle(msg);
        } else {
            switch (msg.what) {
                case 3060:
                    // With no callback, 3060 is only logged; its bundle must carry callIndex and
                    // onholdInfo, which read as 0 and false when absent.
                    L.i("onHoldMedia lsx callIndex:" + msg.getData().getInt("callIndex") + ":onhold:" + msg.getData().getBoolean("onholdInfo"));
                    break;
                case 3003:
                // 3003 and 104 are dropped silently, so postMeetingState without a callback has no
                // visible effect.
                case 104:
                    break;
                default:
                    L.w("did not find any message proxy to handle:" + msg.what);
                    break;
            }
        }
    }

    @Override
    public void setContainer(vulture.module.base.ModuleContainer container) {
        this.container = container;
    }

    private void showNotifications(Object notify) {
        // Precondition: msg.obj for 4007 must be a List of ToNotificationBar. A non-List throws
        // ClassCastException, and a null or empty list shows nothing.
        List<ToNotificationBar> nemoMessages = (List<ToNotificationBar>) notify;
        if (nemoMessages != null && nemoMessages.size() > 0) {
            for (ToNotificationBar msg : nemoMessages) {
                // On Xiaomi devices, only models whose name starts with "201" or "HM 1" get
                // notifications, and any exception on this path is swallowed. On every other
                // manufacturer each entry is shown.
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    try {
                        if (Build.MODEL.startsWith("201") || Build.MODEL.startsWith("HM 1")) {
                            showNotification(msg);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showNotification(msg);
                }
            }
        }
    }

    private void showNotification(ToNotificationBar msg) {
        SysNotificationBuilder.build(
                context,
                context.getString(R.string.app_name),
                msg.getContent(),
                0,
                false,
                (int) System.currentTimeMillis(),
                R.drawable.ic_launcher,
                R.raw.notification,
                msg.getHandlerActivity()
        );
    }

    /**
     * The message goes straight to onMessage rather than through the handler, so it is processed
     * on the calling thread.
     */
    public void postMeetingState(MeetingStateInfo meetingStateInfo) {
        Message msg = Message.obtain();
        msg.what = 3003;
        msg.obj = meetingStateInfo;
        onMessage(getModuleTag(), msg);
    }

    /**
     * Without a callback, code 5219 reaches the default case and logs a warning.
     */
    public void postTextMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 5219;
        msg.obj = message;
        onMessage(getModuleTag(), msg);
    }

    /**
     * The message carries no obj; without a callback, 5220 likewise only logs a warning.
     */
    public void postAction() {
        Message msg = Message.obtain();
        msg.what = 5220;
        onMessage(getModuleTag(), msg);
    }
}
