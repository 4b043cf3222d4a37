package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.g0;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.r;
import retrofit2.y.f_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.p;
import retrofit2.y.s;
import retrofit2.y.t;
import retrofit2.y.u;

/**
 * Conference REST Service
 */
@TypeSign
public interface ConferenceRestService {

    // ========== Verification Code Methods ==========

    @f_2("/verificationCode")
    @MethodSign(ignore = true)
    g0<r<Object>> requestVerificationCode(@t("phone") String phone,
                                          @t("verificationCode") String verificationCode);

    /**
     * This is the same path as requestVerificationCode, but the query keys come from the caller's
     * map. That lets resetPassword and register send different key sets through one method.
     */
    @f_2("/verificationCode")
    @MethodSign(ignore = true)
    g0<r<Object>> requestVerificationCodeMap(@u(encoded = true) Map<String, String> params);

    // ========== Conference Methods ==========

    @f_2("/page/client/shareConference/infomation")
    @k("RestVersion:EMPTY")
    g0<r<Object>> fetchShareInfo(@t(value = "conferenceNumber", encoded = true) String conferenceNumber,
                                 @t("expiredTime") String expiredTime,
                                 @t("meetingId") String meetingId,
                                 @t("scheduledId") String scheduledId,
                                 @t("customizedkey") String customizedkey,
                                 @t("configType") int configType);

    /**
     * deviceId becomes part of the path rather than a query value.
     */
    @f_2("/device/{deviceId}/tmpkey")
    g0<r<Object>> getDeviceTmpKey(@s("deviceId") String deviceId);

    /**
     * This endpoint is declared with signWay = 2. Both verificationCode methods above opt out with
     * ignore = true.
     */
    @p("/networktopology")
    @MethodSign(signWay = 2)
    g0<r<Object>> updateNetworkTopology(@retrofit2.y.a RequestBody body);

    // ========== Vote Check-in Method ==========

    /**
     * 投票签到
     */
    @o("/vote/checkIn")
    @k("RestVersion:INTERNAL_V1")
    @MethodSign(ignore = true)
    g0<r<Object>> checkInVote(@retrofit2.y.a RequestBody body);
}
