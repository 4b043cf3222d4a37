/*
 * Runs one text WebSocket channel for instant messages over a reconnecting WebSocketClient. init
 * builds the client and a main-looper Handler, and it must run first: without it, connect and send
 * calls do nothing and no heartbeat is scheduled. Sent text gets a trailing newline. Received text
 * and connect or disconnect state are posted to GlobalObserver. A 20-second heartbeat on the main
 * thread expects some text message between ticks, and otherwise calls close, which asks the client
 * to reconnect.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import okio.ByteString;

public class ImManager extends AbstractRouter implements WebSocketClient.SocketListener {

    private static final String TAG = "ImManager";
    private final Logger logger = Logger.getLogger(TAG);
    private WebSocketClient webSocketClient;
    private Handler handler;
    /**
     * 20000 ms, so one tick every 20 seconds.
     */
    private static final int HEARTBEAT_INTERVAL_MS = 20000;
    /**
     * Set by any text message, and cleared by binary messages, by each tick that finds it set, and
     * by stop.
     */
    private AtomicBoolean pongReceived = new AtomicBoolean(false);

    public static ImManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ImManager INSTANCE = new ImManager();
    }

    public ImManager() {
        super();
    }

    public void init(Context context) {
        if (webSocketClient == null) {
            webSocketClient = new WebSocketClient.Builder(context)
                    .setEnableReconnect(true)
                    .setLoggerTag("ImManager")
                    .build();
            webSocketClient.setListener(this);
        }
        // The Handler is recreated on every init call, on the main looper, so heartbeatTask always
        // runs on the main thread.
        handler = new Handler(Looper.getMainLooper());

    }

    public void connectUrl(String url) {
        SocketUri socketUri = new SocketUri();
        // URI.create throws IllegalArgumentException for a malformed url before any connection is
        // tried.
        socketUri.setDefaultUri(URI.create(url));
        connectSocket(socketUri);
    }

    public void connectUrlWithoutRetry(String url) {
        SocketUri socketUri = new SocketUri();
        socketUri.setDefaultUri(URI.create(url));
        connectSocketWithoutRetry(socketUri);
    }

    public void connectSocket(SocketUri socketUri) {
        if (webSocketClient != null) {
            webSocketClient.changePushUri(socketUri);
        }
    }

    public void connectSocketWithoutRetry(SocketUri socketUri) {
        if (webSocketClient != null) {
            // Differs from connectSocket only in passing false as the second changePushUri
            // argument.
            webSocketClient.changePushUri(socketUri, false);
        }
    }

    public void sendMessage(String msg) {
        logger.info("send message: " + msg);
        if (webSocketClient != null) {
            // The heartbeat ping also goes through here and gets the same newline.
            webSocketClient.sendMessage(msg + "\n");
        }
    }

    public boolean isConnected() {
        if (webSocketClient != null) {
            return webSocketClient.isConnected();
        }
        return false;
    }

    @Override
    protected void handleMsg(Message message) {
        // No event has a case here, so every routed message falls to default and is ignored.
        switch (Event.valueOf(message.what)) {
            default:
                break;
        }
    }

    @Override
    public void onConnected(int networkType, String ipAddress) {
        logger.info("onConnected networkType: " + networkType + ",ip: " + ipAddress);
        // The first tick comes 20 seconds after connecting, so a text message must arrive within
        // that window or the tick calls close.
        startHeartbeat();
        // 通知连接状态
        notifyConnectState(true);
    }

    private void notifyConnectState(boolean connected) {
        Message message = Message.obtain();
        message.what = Event.IM_CONNECT_STATE.getValue();
        // Boxed to Boolean, which is what receivers of IM_CONNECT_STATE get as obj.
        message.obj = connected;
        GlobalObserver.getInstance().sendEvent(message);
    }

    @Override
    public void onDisconnected(int code, String reason) {
        logger.info("onDisconnected code: " + code + ",msg: " + reason);
        stopHeartbeat();
        // 通知连接状态
        notifyConnectState(false);
    }

    private void startHeartbeat() {
        if (handler != null) {
            handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
        }
    }

    private void stopHeartbeat() {
        if (handler != null) {
            handler.removeCallbacks(heartbeatTask);
        }
    }

    public void close() {
        if (webSocketClient != null) {
            // Despite its name, close does not shut the channel; it triggers the client's
            // reconnect.
            webSocketClient.reconnect();
        }
    }

    public void pause() {
        if (webSocketClient != null) {
            webSocketClient.release();
        }
    }

    public void release() {
        if (webSocketClient != null) {
            webSocketClient.stop();
        }
    }

    /**
     * Clears the flag and cancels pending ticks before stopping the client, so no tick can fire
     * afterwards and call close.
     */
    public void stop(){
        pongReceived.set(false);
        stopHeartbeat();
        release();
    }

    @Override
    public void onMessage(String text) {
        pongReceived.set(true);
        notifyMessage(text);
    }

    private void notifyMessage(String message) {
        Message message1 = Message.obtain();
        message1.what = Event.IM_RECEIVE_MESSAGE.getValue();
        message1.obj = message;
        GlobalObserver.getInstance().sendEvent(message1);
    }



    @Override
    public void onMessage(ByteString bytes) {
        // A binary frame clears the flag, so if one arrives after the last text message and before
        // a tick, that tick fails.
        pongReceived.set(false);
    }

    /**
     * Trace: connect at 0 s and text at 5 s set the flag. At 20 s the tick clears it, sends the
     * ping and reschedules for 40 s. With no text by 40 s, the tick finds false, cancels and calls
     * close.
     */
    private Runnable heartbeatTask = () -> {
        logger.info("isReceivePong: " + pongReceived.get());
        if (pongReceived.get()) {
            pongReceived.set(false);
            sendMessage("{\"type\":0,\"body\":{\"data\":\"ping\"}}");
            startHeartbeat();
        } else {
            stopHeartbeat();
            close();
        }
    };
}
