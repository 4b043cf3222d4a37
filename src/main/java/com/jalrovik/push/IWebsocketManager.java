package com.jalrovik.push;

import okhttp3.OkHttpClient;

import okio.ByteString;

public interface IWebsocketManager {

    /**
     * 发送消息体
     *
     * @param msgType 消息类型
     * @param payload 消息体
     */
    void sendMessage(int msgType, ByteString payload);

    /**
     * 发送文本消息
     *
     * @param text 文本
     */
    void sendText(String text);

    /**
     * 获取连接状态
     *
     * @return 返回连接状态
     */
    ConnectStatus getConnectStatus();

    /**
     * 判断是否连接成功
     *
     * @return 返回长连接是否连接成功
     */
    boolean isConnected();

    /**
     * 连接服务器
     */
    void connect();

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 重连
     */
    void reconnect();

    /**
     * 关闭连接
     */
    void close();

    enum ConnectStatus {
        // 连接断开状态
        DISCONNECTED,
        // 正在连接
        CONNECTING,
        // 连接成功
        CONNECTED
    }

    /**
     * Codes 1000 and 1001 are the WebSocket close codes for normal closure and for going away.
     */
    enum CloseStatus{
        SUCCESS(1000),FAILURE(1001);

        private int code;

        CloseStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Enum constants are singletons, so setCode changes the code for every user of that
         * constant in the process.
         */
        public void setCode(int code) {
            this.code = code;
        }
    }

    OkHttpClient getClient();

}
