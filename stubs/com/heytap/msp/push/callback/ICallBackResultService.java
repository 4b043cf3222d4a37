// Stand-in for OPPO/HeyTap push's result callback (msp; not served by any registry), with the methods the app
// implements: onRegister(int, String) is the register result (code 0 and the register id).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onSetPushTime(int code, String result);

    void onRegister(int code, String registerId);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onUnRegister(int code);
}
