/*
 * Issues verification-code and conference requests through one ConferenceRestService, built in the
 * constructor from the inherited client and UrlManager's base URL. Every method maps the Retrofit
 * Response through a new ResponseMapper. resetPassword and register share the map-based
 * /verificationCode endpoint and differ only in the action value; the other methods forward their
 * arguments unchanged.
 */
package com.jalrovik.net.api;

import android.content.Context;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.RequestBody;

/**
 * Register Rest Client
 * 统一使用 Observable<Object> 返回类型
 * 服务于注册和会议相关功能
 */
public class RegisterRestClient extends ApiService {

    /**
     * Assigned once in the constructor; every request method depends on it.
     */
    private ConferenceRestService conferenceService;

    public RegisterRestClient(Context context, List<Interceptor> interceptors) {
        super(context, interceptors);

        conferenceService = client.createService(
                UrlManager.getBaseUrl(), ConferenceRestService.class);
    }

    // ==================== Verification Code ====================

    /**
     * 请求验证码 - /verificationCode
     */
    public Observable<Object> sendVerificationCode(String phone, String verificationCode) {
        // phone and verificationCode go as two separate queries on the request marked ignore =
        // true for signing.
        return conferenceService.requestVerificationCode(phone, verificationCode)
                .map(new ResponseMapper());
    }

    /**
     * 获取验证码 - /verificationCode (resetpwd)
     */
    public Observable<Object> resetPassword(String phone, boolean isCustomkey, String customerkey) {
        // For example, resetPassword("138", false, "k") sends action=resetpwd and channel=138 and
        // drops "k" because the flag is false. With true, customerkey is added even when null.
        // Because the endpoint uses encoded = true, values are sent unescaped, and HashMap gives
        // no fixed parameter order.
        Map<String, String> params = new HashMap<>();
        params.put("action", "resetpwd");
        params.put("channel", phone);
        if (isCustomkey) {
            params.put("customizedkey", customerkey);
        }
        return conferenceService.requestVerificationCodeMap(params)
                .map(new ResponseMapper());
    }

    /**
     * 获取验证码 - /verificationCode (register)
     */
    public Observable<Object> register(String phone, boolean isCustomkey, String customizedkey) {
        // This builds the same map as resetPassword but with action=register; the phone again
        // travels under "channel", not "phone".
        Map<String, String> params = new HashMap<>();
        params.put("action", "register");
        params.put("channel", phone);
        if (isCustomkey) {
            params.put("customizedkey", customizedkey);
        }
        return conferenceService.requestVerificationCodeMap(params)
                .map(new ResponseMapper());
    }

    // ==================== Conference ====================

    /**
     * 更新网络拓扑 - /networktopology
     */
    public Observable<Object> submitVerificationBody(RequestBody requestBody) {
        // Despite the name, the body is sent as PUT /networktopology, the only signWay = 2 method
        // in ConferenceRestService.
        return conferenceService.updateNetworkTopology(requestBody)
                .map(new ResponseMapper());
    }

    /**
     * 获取会议分享信息 - /page/client/shareConference/infomation
     */
    public Observable<Object> shareConferenceInfo(String conferenceNumber, String expiredTime,
                                            String meetingId, String scheduledId, String customizedkey,
                                            int configType) {
        // Arguments pass by position. conferenceNumber is declared encoded = true, so it must
        // already be URL-encoded, while configType is sent as an int query.
        return conferenceService.fetchShareInfo(conferenceNumber, expiredTime, meetingId,
                scheduledId, customizedkey, configType)
                .map(new ResponseMapper());
    }

    /**
     * 获取设备临时密钥 - /device/{deviceId}/tmpkey
     */
    public Observable<Object> fetchTmpKey(String deviceId) {
        // deviceId becomes a path segment in /device/{deviceId}/tmpkey.
        return conferenceService.getDeviceTmpKey(deviceId)
                .map(new ResponseMapper());
    }

    /**
     * 投票签到 - /vote/checkIn
     */
    public Observable<Object> submitVerification(RequestBody body) {
        // This posts the body to /vote/checkIn with the INTERNAL_V1 RestVersion header, unsigned.
        return conferenceService.checkInVote(body)
                .map(new ResponseMapper());
    }
}
