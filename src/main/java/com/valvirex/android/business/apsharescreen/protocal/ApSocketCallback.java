/*
 * Contract between a socket manager and its owner: connection status with the check flag, received
 * messages by type, and send results using the error codes declared here.
 */
package com.valvirex.android.business.apsharescreen.protocal;

public interface ApSocketCallback {
    int SEND_ERROR_SOCKET_NULL = 0;
    int SEND_ERROR_SOCKET_CLOSED = 1;
    int SEND_ERROR_MESSAGE_EXCEPTION = 2;
    int SEND_ERROR_MESSAGE_SUCCESSS = 3;


    void socketStatus(boolean isConnected,boolean isCheck);

    void recvCallback(int type, String content);// 回调

    void sendToServerSuccess(String content);// 发送成功

    void sendToServerFailure(int errorCode);// 发送失败 1=socket断开，2=发送出现异常,0=socket为空

}
