/*
 * Success carries UserInfo and a reconnect flag, failure carries a message, and topology detection
 * reports separately.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.meeting.UserInfo;

/**
 * login接口登录结果回调
 */
public interface ConnectNemoCallback {

    void onSuccess(UserInfo userInfo, boolean reConnect);

    void onFailed(String msg);

    void onNetworkTopologyDetectionFinished(UserInfo userInfo);
}
