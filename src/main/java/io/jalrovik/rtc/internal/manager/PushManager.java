/*
 * Runs the binary WebSocket push channel for meetings. Byte 0 of each frame is a category.
 * Categories 0x01 and 0xE1 are passed whole; others need byte 1 to be 0x00, and their payload
 * starts at byte 2. Inbound signaling goes to MeetingManager. Realtime notifications raise the
 * stored timestamp floor and are then acknowledged, bs messages are forwarded, and capability JSON
 * is acknowledged or forwarded. Outbound data is posted as events that handleMsg maps to a
 * category, and sendFrame then adds the header. Connecting sends a handshake carrying the stored
 * floor.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.internal.socket.WebSocketClient;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager extends AbstractRouter implements WebSocketClient.SocketListener {
    private static final String TAG = "PushManager";

    /**
     * Category codes used as byte 0 of frames in both directions.
     */
    private static final int TYPE_FORWARD = 0x01;
    private static final int TYPE_BS_MESSAGE = 0x02;
    private static final int TYPE_REALTIME = 0x03;
    private static final int TYPE_SIGNALING = 0xE1;
    private static final int TYPE_CAPABILITY = 0x09;

    /**
     * Byte 1 of framed (non-direct) categories.
     */
    private static final byte FLAG_DEFAULT = 0x00;

    private WebSocketClient webSocketClient;
    private final Logger logger = Logger.getLogger("PushManager");

    public static PushManager getInstance() {
        return PushManager.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public void init(Context context) {
        if (webSocketClient == null) {
            webSocketClient = new WebSocketClient.Builder(context)
                    .setEnableReconnect(true)
                    .setLoggerTag("PushManager")
                    .build();
            webSocketClient.setListener(this);
        }
    }

    public void connectSocket(SocketUri socketUri) {
        if (webSocketClient != null) {
            webSocketClient.changePushUri(socketUri);
        }
    }

    public boolean isConnected() {
        if (webSocketClient != null) {
            return webSocketClient.isConnected();
        }
        return false;
    }

    public void close() {
        if (webSocketClient != null) {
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

    @Override
    protected void handleMsg(Message message) {
        // Both ON_MTG_SEND_MSG and ON_MTG_SEND_ACK leave as realtime 0x03 frames. sendAck,
        // sendHandshake and sendCapabilityAck post these ids through sendEvent.
        switch (Event.valueOf(message.what)) {
            case ON_MTG_SEND_SIG:
                sendMessage(TYPE_SIGNALING, message.obj);
                break;
            case ON_MTG_SEND_MSG:
                sendMessage(TYPE_REALTIME, message.obj);
                break;
            case ON_MTG_SEND_ACK:
                sendMessage(TYPE_REALTIME, message.obj);
                break;
            case ON_MTG_SEND_CAPATIBITY_ACK:
                sendMessage(TYPE_CAPABILITY, message.obj);
                break;
            default:
                break;
        }
    }

    private void handleBsMessage(ByteString data) {
        String str = data.utf8();
        // Empty payloads are dropped without posting any event.
        if (!TextUtils.isEmpty(str)) {
            Message message = Message.obtain();
            message.what = Event.ON_WS_RECV_BS_MSG.getValue();
            message.obj = str;
            GlobalObserver.getInstance().sendEvent(message);
        }
    }

    private void handleJsonMessage(ByteString str) {
        String data = str.utf8();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                // getString throws JSONException when "key" is missing. The catch below then only
                // prints it, so such a message is neither acknowledged nor forwarded.
                if ("negotiatedCap".equals(jsonObject.getString("key"))) {
                    JSONArray jsonArray = (JSONArray) jsonObject.get("value");
                    int[] negotiatedCaps = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        negotiatedCaps[i] = (int) jsonArray.get(i);
                    }
                    // Example: {"key":"negotiatedCap","value":[1,2]} gives int[]{1,2}. The ack's
                    // "value" is the string that JsonUtil.toJson returns, not a nested JSON array.
                    sendCapabilityAck(negotiatedCaps);
                } else {
                    Message message = Message.obtain();
                    message.what = Event.ON_WS_RECV_CALL_MEETING.getValue();
                    message.obj = data;
                    GlobalObserver.getInstance().sendEvent(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     *  处理会议的业务消息
     */
    private void handleRealtimeMessage(ByteString str) {
        String data = str.utf8();
        if (!TextUtils.isEmpty(data)) {
            RealtimeNotification notification = JsonUtil.toObject(data, RealtimeNotification.class);
            if (notification != null && notification.getEvents() != null && notification.getEvents().size() > 0) {
                // The floor only grows. With a stored 100 and events at 90, 150 and 120, the
                // result is 150.
                long maxTimestamp = FloorStore.getInstance().getLastTimestamp();
                for (RealtimeNotification.Notification event : notification.getEvents()) {

                    if (event.getTimestamp() > maxTimestamp) {
                        maxTimestamp = event.getTimestamp();
                    }
                }
                FloorStore.getInstance().setLastTimestamp(maxTimestamp);
            }
            // Posted even when notification is null or has no events, so receivers must check obj.
            Message message = Message.obtain();
            message.what = Event.ON_WS_RECV_RT_MSG.getValue();
            message.obj = notification;
            GlobalObserver.getInstance().sendEvent(message);
        }
        // An ack with the current floor is sent for every realtime frame, including one with an
        // empty payload.
        sendAck();
    }

    private void sendAck() {
        String ack = String.format("{\"subtype\":\"ACK\", \"floor\": %d}", FloorStore.getInstance().getLastTimestamp());
        Message message = Message.obtain();
        message.what = Event.ON_MTG_SEND_ACK.getValue();
        message.obj = ack;
        sendEvent(message);
    }

    @Override
    public void onMessage(String str) {
    }


    @Override
    public void onMessage(ByteString data) {
        // Masking makes the byte unsigned, so 0xE1 compares as 225 instead of -31.
        int type = data.getByte(0) & 0xFF;
        if (isDirectCategory(type)) {
            dispatchByCategory(type, data);
        } else if (data.getByte(1) == FLAG_DEFAULT) {
            // substring(2) removes the category and flag bytes; direct categories instead keep
            // their full frame.
            dispatchByCategory(type, data.substring(2));
        }
    }

    private void dispatchByCategory(int category, ByteString payload) {
        switch (category) {
            case TYPE_SIGNALING:
                // For signaling, the bytes passed include the leading 0xE1 category byte.
                MeetingManager.getInstance().receiveSig(payload.toByteArray());
                break;
            case TYPE_REALTIME:
                handleRealtimeMessage(payload);
                break;
            case TYPE_BS_MESSAGE:
                handleBsMessage(payload);
                break;
            case TYPE_CAPABILITY:
                handleJsonMessage(payload);
                break;
            // TYPE_FORWARD is direct but has no case, so such frames end here unhandled.
            default:
                break;
        }
    }

    @Override
    public void onConnected(int networkType, String ip) {
        Message message = Message.obtain();
        message.what = Event.ON_WS_CONNECTED.getValue();
        message.arg1 = networkType;
        message.obj = ip;
        GlobalObserver.getInstance().sendEvent(message);

        MeetingManager.getInstance().notifyNetworkChanged(networkType, ip);

        // The handshake goes out before the connect-state notice. Its "floor" tells the server the
        // last timestamp already seen.
        sendHandshake(ip);
        notifyConnectState(networkType, ip, 0, "");
    }

    @Override
    public void onDisconnected(int code, String reason) {
        Message message = Message.obtain();
        message.what = Event.ON_WS_DISCONNECTED.getValue();
        message.arg1 = code;
        message.obj = reason;
        GlobalObserver.getInstance().sendEvent(message);
        // On disconnect, MeetingManager gets network type 0 with an empty ip, while the
        // connect-state notice uses -1.
        MeetingManager.getInstance().notifyNetworkChanged(0, "");
        notifyConnectState(-1, "", code, reason);
    }

    private void sendHandshake(String ip) {
        Map<String, String> shake = new HashMap<>();
        shake.put("innerIp", ip);
        shake.put("floor", String.valueOf(FloorStore.getInstance().getLastTimestamp()));
        // Manufacturer and model are joined with no separator.
        shake.put("hwVersion", Build.MANUFACTURER + Build.MODEL);
        shake.put("osVersion", Build.VERSION.RELEASE);
        shake.put("appType", "SDK");
        shake.put("sysType", "android");

        shake.put("location", "China");
        shake.put("longitude", "");
        shake.put("latitude", "");
        // Example: en_US becomes en-US.
        shake.put("locale", Locale.getDefault().toString().replace("_", "-"));
        shake.put("version", "3.8.0");

        // Posted as ON_MTG_SEND_MSG, so the handshake goes out as a 0x03 frame with the two-byte
        // header.
        String maxmsg = JsonUtil.toJson(shake);
        Message message = Message.obtain();
        message.what = Event.ON_MTG_SEND_MSG.getValue();
        message.obj = maxmsg;
        sendEvent(message);
    }

    private void sendCapabilityAck(int[] negotiatedCaps) {
        JSONObject ackJson = new JSONObject();
        try {
            ackJson.putOpt("key", "negotiatedCapAck");
            ackJson.putOpt("value", JsonUtil.toJson(negotiatedCaps));
            Message message = Message.obtain();
            message.what = Event.ON_MTG_SEND_CAPATIBITY_ACK.getValue();
            message.obj = ackJson.toString();
            sendEvent(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    private void sendMessage(int category, Object msg) {
        logger.info("sendMessage,  category : " + category + ", message : " + msg);
        // Strings are sent as UTF-8, ByteString as is, and byte[] wrapped; any other object is
        // serialised with JsonUtil.toJson.
        if (msg instanceof String) {
            sendFrame(category, ByteString.encodeUtf8((String) msg));
        } else if (msg instanceof ByteString) {
            sendFrame(category, (ByteString) msg);
        }  else if (msg instanceof byte[]) {
            sendFrame(category, ByteString.of((byte[]) msg));
        }else {
            sendFrame(category, ByteString.encodeUtf8(JsonUtil.toJson(msg)));
        }
    }

    private void sendFrame(int category, ByteString payload) {
        // Frames sent before init are silently dropped.
        if (webSocketClient == null) return;

        if (isDirectCategory(category)) {
            // Direct categories go out without a header added here, so the payload must already be
            // a complete frame.
            webSocketClient.sendMessage(payload);
        } else if (category == 0x09){
            byte[] data = payload.toByteArray();
            ByteBuffer buffer = ByteBuffer.allocate(data.length + 6);
            buffer.put((byte) 0xE1);

            buffer.put((byte) 0x02);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x01);

            //category
            buffer.put((byte) 0x09);

            buffer.put((byte) 0x00);
            buffer.put(data);
            // flip sets the limit to the bytes written, so ByteString.of copies exactly the frame
            // and no trailing space.
            buffer.flip();
            webSocketClient.sendMessage(ByteString.of(buffer));
        }else {
            byte[] data = payload.toByteArray();
            // Example: a realtime JSON payload of n bytes becomes 03 00 followed by those n bytes.
            ByteBuffer buffer = ByteBuffer.allocate(data.length + 2);
            buffer.put((byte) category);
            buffer.put(FLAG_DEFAULT);
            buffer.put(data);
            buffer.flip();
            webSocketClient.sendMessage(ByteString.of(buffer));
        }
    }

    private boolean isDirectCategory(int category) {
        return category == TYPE_FORWARD || category == TYPE_SIGNALING;
    }

    /**
     * 连接状态发通知
     */
    private void notifyConnectState(int networkType, String ip, int code, String reason) {
        ConnectState connectState = new ConnectState();
        connectState.networkType = networkType;
        connectState.ipAddress = ip;
        connectState.code = code;
        connectState.reason = reason;
        // enable is false on every disconnect, since the ip passed is empty, and also on a connect
        // that reports an empty ip.
        connectState.enable = !TextUtils.isEmpty(ip);

        Message message = Message.obtain();
        message.what = Event.MEETING_WS_CONNECT_STATE.getValue();
        message.obj = connectState;
        GlobalObserver.getInstance().sendEvent(message);
    }

}
