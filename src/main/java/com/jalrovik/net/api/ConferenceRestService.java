/*
 * Declares the Retrofit endpoints used by RegisterRestClient: verification codes, conference share
 * information, a device's temporary key, network topology updates and vote check-in. Every method
 * returns an Observable of the full retrofit Response, so the caller decides how to read status
 * and body. The TypeSign annotation on the type, MethodSign on some methods (either ignore = true
 * or signWay = 2) and the RestVersion headers are per-request tags attached by these annotations;
 * nothing in this interface acts on them.
 */
package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Conference REST Service
 */
@TypeSign
public interface ConferenceRestService {

    // ========== Verification Code Methods ==========

    @GET("/verificationCode")
    @MethodSign(ignore = true)
    Observable<Response<Object>> requestVerificationCode(@Query("phone") String phone,
                                          @Query("verificationCode") String verificationCode);

    /**
     * This method hits the same path as requestVerificationCode but takes arbitrary query pairs.
     * Because encoded = true, Retrofit sends keys and values exactly as given, so callers must
     * URL-encode them first.
     */
    @GET("/verificationCode")
    @MethodSign(ignore = true)
    Observable<Response<Object>> requestVerificationCodeMap(@QueryMap(encoded = true) Map<String, String> params);

    // ========== Conference Methods ==========

    @GET("/page/client/shareConference/infomation")
    @Headers("RestVersion:EMPTY")
    Observable<Response<Object>> fetchShareInfo(@Query(value = "conferenceNumber", encoded = true) String conferenceNumber,
                                 @Query("expiredTime") String expiredTime,
                                 @Query("meetingId") String meetingId,
                                 @Query("scheduledId") String scheduledId,
                                 @Query("customizedkey") String customizedkey,
                                 @Query("configType") int configType);

    /**
     * Retrofit substitutes deviceId into the path segment and encodes it by default, so a value
     * containing "/" cannot add path levels.
     */
    @GET("/device/{deviceId}/tmpkey")
    Observable<Response<Object>> getDeviceTmpKey(@Path("deviceId") String deviceId);

    /**
     * The body is sent unchanged as a PUT. Unlike the two verification-code calls, this one is
     * tagged signWay = 2 rather than ignored.
     */
    @PUT("/networktopology")
    @MethodSign(signWay = 2)
    Observable<Response<Object>> updateNetworkTopology(@retrofit2.http.Body RequestBody body);

    // ========== Vote Check-in Method ==========

    /**
     * 投票签到
     */
    @POST("/vote/checkIn")
    @Headers("RestVersion:INTERNAL_V1")
    @MethodSign(ignore = true)
    Observable<Response<Object>> checkInVote(@retrofit2.http.Body RequestBody body);
}
