package com.jalrovik.push.api;

import okio.ByteString;

import rx.Observable;

public interface IPushManager<T extends PushMessage> {

    //开启推送
    void start();

    /**
     * 发送数据
     *
     * @param type    数据类型
     * @param payload 数据内容
     * @return 是否发送成功
     */
    boolean send(int type, ByteString payload);

    //关闭推送
    void stop();

    //重试连接
    void reconnect();

    /**
     * 获取消息流
     *
     * @return 消息流
     */
    Observable<T> getMessageStream();

    /**
     * 获取状态流
     *
     * @return 状态流
     */
    Observable<PushState> getStateStream();

    enum PushState {
        // 正在连接
        connecting,
        // 连接成功
        connected,
        // 断开连接
        disconnected,
        // 连接失败,等待重连
        reconnect_waiting;
        /**
         * Enum constants are singletons, so every subscriber sees the same attachment, and the
         * last setAttach wins.
         */
        private Object attach;

        /**
         * The cast is unchecked. A wrong R fails with ClassCastException where the caller assigns
         * the result.
         */
        public <R> R getAttach() {
            return (R) attach;
        }

        public void setAttach(Object attach) {
            this.attach = attach;
        }
    }
}
