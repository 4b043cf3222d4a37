/*
 * Keeps one process-wide socket client for annotation traffic and turns its incoming JSON into
 * events on the global observer. init must run first, because every socket method skips its work
 * while the client is null. send then prepares a fresh message list, arms a one-shot flag and
 * points the client at a new push address. When the connection opens, onConnected sends one
 * whiteboard open request built from the default channel, page type and resolution. Incoming text
 * is parsed for its type: 1 goes out as a received-message list, 2 as a clear event, 12 as a
 * receipt, and any other type is dropped.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;
import io.jalrovik.rtc.model.annotation.BaseMessage;
import io.jalrovik.rtc.model.annotation.WhiteBoardOpMessage;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import okio.ByteString;

public class AnnotationManager extends AbstractRouter implements WebSocketClient.SocketListener {

    private static final String LOG_TAG = "AnnotationManager";
    private static final String DEFAULT_RESOLUTION = "1280x720";
    private static final String DEFAULT_CHANNEL = "wb/0";
    private static final int DEFAULT_PAGE_TYPE = 1;
    private static final int MAX_PENDING_COUNT = 200;
    private static final int MAX_MESSAGE_LENGTH = 512;

    private final Logger logger = Logger.getLogger(LOG_TAG);
    private WebSocketClient socketClient;
    /**
     * Created by send and swapped for a new list after each delivery. It is null before send runs,
     * so a type 1 message that arrives earlier throws inside onMessage and is only logged there.
     */
    private List<String> pendingMessages;
    /**
     * Set by send and cleared by the first onConnected after it, so the open request goes out once
     * per send even when the client reconnects later.
     */
    private boolean connectPending;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class AnnotationHolder {
        private static final AnnotationManager INSTANCE = new AnnotationManager();
    }

    private void dispatchClear(String msg) {
        Message message = Message.obtain();
        message.what = Event.ON_ANNOTATION_CLEAR_MSG.getValue();
        message.obj = msg;
        GlobalObserver.getInstance().sendEvent(message);
    }

    /**
     * The size check always passes after the add, so each type 1 message is sent alone as a
     * one-element list. The list object goes to the observer and a new one takes its place, so
     * later messages never change a list already handed out.
     */
    private void queueMessage(String msg) {
        pendingMessages.add(msg);
        if (pendingMessages.size() > 0) {
            Message message = Message.obtain();
            message.what = Event.ON_ANNOTATION_MSG_RECV.getValue();
            message.obj = pendingMessages;
            GlobalObserver.getInstance().sendEvent(message);
            pendingMessages = new ArrayList<>();
        }
    }

    /**
     * Empty or null text is dropped without an event.
     */
    private void dispatchReceipt(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Message message = Message.obtain();
            message.what = Event.ON_ANNOTATION_MSG_RECEIPT.getValue();
            message.obj = msg;
            GlobalObserver.getInstance().sendEvent(message);
        }
    }

    public static AnnotationManager getInstance() {
        return AnnotationHolder.INSTANCE;
    }

    /**
     * Also runs on each automatic reconnect; the open request is sent only while connectPending is
     * set.
     */
    @Override
    public void onConnected(int networkType, String ip) {
        logger.info("onConnected networkType: " + networkType + ",ip: " + ip);
        if (connectPending) {
            connectPending = false;
            WhiteBoardOpMessage whiteBoardOpMessage = new WhiteBoardOpMessage(DEFAULT_CHANNEL, DEFAULT_PAGE_TYPE, DEFAULT_RESOLUTION);
            socketClient.sendMessage(whiteBoardOpMessage.toJson());
        }
    }

    /**
     * Appends a newline to each outgoing message; without an initialized client the message is
     * only logged.
     */
    public void sendMessage(String message) {
        logger.info("send message: " + message);
        if (socketClient != null) {
            socketClient.sendMessage(message + "\n");
        }
    }

    /**
     * Drops queued messages and stops the socket but keeps the client object, so init will not
     * build a new one and later calls still reach this stopped client.
     */
    public void clearPending() {
        if (socketClient != null) {
            if (pendingMessages != null) {
                pendingMessages.clear();
            }
            socketClient.stop();
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.what);
        switch (event) {
            case ON_ANNOTATION_MSG_DELAY:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisconnected(int code, String message) {
        logger.info("onDisconnected code: " + code + ",msg: " + message);
    }

    public boolean isConnected() {
        if (socketClient != null) {
            return socketClient.isConnected();
        }
        return false;
    }

    /**
     * Exceptions from parsing or from the event dispatch are logged and do not propagate to the
     * socket client; a null parse result or an unlisted type is ignored.
     */
    @Override
    public void onMessage(String msg) {
        try {
            BaseMessage baseMessage = JsonUtil.toObject(msg, BaseMessage.class);
            if (baseMessage != null) {
                switch (baseMessage.getType()) {
                    case 1:
                        queueMessage(msg);
                        break;
                    case 2:
                        dispatchClear(msg);
                        break;
                    case 12:
                        dispatchReceipt(msg);
                        break;
                }
            }
        } catch (Exception e) {
            logger.info("handle annotation data Exception : " + e.getMessage());
        }
    }

    public void disconnect() {
        if (socketClient != null) {
            socketClient.release();
        }
    }

    public void connect() {
        if (socketClient != null) {
            socketClient.reconnect();
        }
    }

    /**
     * Binary frames are ignored; only text frames are read as annotation data.
     */
    @Override
    public void onMessage(ByteString msg) {

    }

    /**
     * Builds the client once with automatic reconnect and registers this manager as its listener;
     * later calls with another context keep the first client.
     */
    public void init(Context context) {
        if (socketClient == null) {
            socketClient = new WebSocketClient.Builder(context).setEnableReconnect(true).setLoggerTag(LOG_TAG).build();
            socketClient.setListener(this);
        }
    }

    /**
     * The list and flag are reset before the address change, so the messages and the connect
     * callback that follow it see the new state.
     */
    public void send(SocketUri pushUri) {
        if (socketClient != null) {
            pendingMessages = new ArrayList<>();
            connectPending = true;
            socketClient.changePushUri(pushUri);
        }
    }
}
