/*
 * Declares, as a Retrofit interface, the HTTP endpoints that ApiClient calls. Each method returns
 * an RxJava Observable of the whole Response, so status codes stay visible and ApiClient's
 * ResponseMapper decides what counts as failure. Many methods also send a RestVersion header with
 * values such as V1, V2, V3, EMPTY or IM_REST, and some are marked MethodSign(ignore = true).
 * Paths beginning with "/" resolve against the host root of the base URL, while paths without it
 * are appended to the base URL's own path.
 */
package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

@TypeSign
public interface RestApi2 {

    /**
     * This path has no leading slash, so it is appended to the base URL's path, and Retrofit fails
     * the call with IllegalArgumentException when cmrId is null.
     */
    @MethodSign(ignore = true)
    @GET("cloudMeetingRooms/{cmrId}/shareUrl")
    Observable<Response<ResponseBody>> getShareUrl(@Path("cmrId") String cmrId);

    @MethodSign(ignore = true)
    @Headers({"RestVersion:EMPTY"})
    @POST
    Observable<Response<Object>> postToUrl(@Url String url, @Body RequestBody body);

    /**
     * number fills a path segment, so Retrofit percent-encodes it, including any '/', and it stays
     * a single segment.
     */
    @Headers({"RestVersion:V1"})
    @GET("/meetingroom/conferenceNumber/watermarkContent/{number}")
    Observable<Response<Object>> getWaterMarkContent(@Path("number") String number);

    /**
     * The caller's body is sent as received; its Content-Type is whatever that RequestBody itself
     * declares.
     */
    @MethodSign(ignore = true)
    @Headers({"RestVersion:EMPTY"})
    @POST("/im/api/rest/file/authorization")
    Observable<Response<Object>> requestFileAuthorization(@Body RequestBody body);

    @MethodSign(ignore = true)
    @Headers({"RestVersion:EMPTY"})
    @POST("/im/api/rest/file/preUpload")
    Observable<Response<Object>> requestFilePreUpload(@Body RequestBody body);

    @GET("/charge/meeting/fixNumberConference/conflictInfo")
    @Headers({"RestVersion:V1"})
    Observable<Response<Object>> getConflictInfo();

    /**
     * A PUT with a caller-built body, sharing the /charge/meeting/fixNumberConference prefix with
     * getConflictInfo.
     */
    @PUT("/charge/meeting/fixNumberConference/finishConflictInfo")
    @Headers({"RestVersion:V1"})
    Observable<Response<Object>> finishConflictInfo(@Body RequestBody body);

    /**
     * encoded = true sends every key and value without URL-encoding, and a null value in the map
     * makes Retrofit throw IllegalArgumentException.
     */
    @GET("/nemoPhoneCallUrl")
    @Headers({"RestVersion:V4_EN"})
    Observable<Response<Object>> getPhoneCallUrl(@QueryMap(encoded = true) Map<String, String> map);

    /**
     * Retrofit turns Map<String, Object> values into strings with toString, so ApiClient's Boolean
     * true goes out as filterInvalid=true; the JSON body travels alongside these query parameters.
     */
    @MethodSign(ignore = true)
    @POST("/nemoPhoneCallUrlV2")
    @Headers({"RestVersion:V4_EN"})
    Observable<Response<Object>> postPhoneCallUrlV2(@QueryMap(encoded = true) Map<String, Object> map, @Body RequestBody body);

    @GET
    @Headers({"RestVersion:EMPTY"})
    Observable<Response<Object>> getByUrl(@Url String url);

    /**
     * This relative path is appended to the base URL's path, unlike the /meetingSchduler routes
     * below, which start from the host root.
     */
    @GET("meetingSchduler/myDating/getEnterpriseMeetingRoomInfo")
    @Headers({"RestVersion:EMPTY"})
    Observable<Response<Object>> getEnterpriseMeetingRoomInfo(@Query("enterpriseId") String enterpriseId,
                                                      @Query("isGetSession") boolean isGetSession,
                                                      @Query("pageIndex") int pageIndex,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("startTime") String startTime,
                                                      @Query("endTime") String endTime,
                                                      @Query("platform") String platform);

    /**
     * A null name or id is left out of the query string rather than sent as an empty value.
     */
    @GET("/meetingSchduler/locations")
    @Headers({"RestVersion:EMPTY"})
    Observable<Response<Object>> getLocations(@Query("name") String name, @Query("id") String id);

    /**
     * token and userProfileId travel as query parameters, and the caller's body is posted
     * unchanged.
     */
    @Headers({"RestVersion:EMPTY"})
    @POST("/meetingSchduler/scheduledMeetings")
    Observable<Response<Object>> createScheduledMeeting(@Query("token") String token,
                                                @Query("userProfileId") long userProfileId,
                                                @Body RequestBody requestBody);


    @GET("/meetingSchduler/scheduledmeetings/{scheduleId}")
    @Headers({"RestVersion:EMPTY"})
    Observable<Response<Object>> getScheduledMeeting(@Path("scheduleId") String scheduleId);

    @GET("/chat/external/chatSetting/user")
    @Headers({"RestVersion:IM_REST"})
    Observable<Response<Object>> getChatUserSetting(@Query("meetingId") String mpvc, @Query("userId") String userId);

    /**
     * No RestVersion header is declared; the PUT body is the JSON built by
     * ApiClient.validateCloudMeeting.
     */
    @PUT("/cloudmeeting/validation")
    Observable<Response<Object>> validateCloudMeeting(@Body RequestBody requestBody);

    @GET("/fraud/keys")
    @Headers({"RestVersion:IAUTH_V5_EN"})
    Observable<Response<Object>> getFraudKeys();

    /**
     * 获取所有的云会议房间
     */
    @GET("/user/{userid}/cloudMeetingRooms")
    Observable<Response<Object>> getUserCloudMeetingRooms(@Path("userid") long userid);

    /**
     * 获取用户的云会议房间（userid参数实际表示用户id）
     *
     * @param operatorId 建议用户Id
     * @return 返回云会议房间对象
     */
    @GET("/user/{userid}/cloudMeetingRooms")
    Observable<Response<Object>> getUserCloudMeetingRoomsWithPrivilege(
            @Path("userid") long operatorId,
            @Query("privilege") long privilege);

    /**
     * 获取用户录屏vod文件列表
     *
     * @param userId   用户id
     * @param page     页码
     * @param pageSize 一页显示的条数
     * @return 返回用户录屏vod文件列表
     */
    @GET("/vods/meetingroom/users/getUserVods/pageList")
    @Headers({"RestVersion:V3"})
    Observable<Response<Object>> getUserVodPageList(@Query("userId") long userId,
                                            @Query("page") int page,
                                            @Query("pageSize") int pageSize);

    /**
     * 获取用户的录屏列表
     *
     * @return 录屏列表
     */
    @GET("/record_list")
    Observable<Response<Object>> getRecordList();


    /**
     * This relative path sits under the base URL's path; deviceId fills the path and the caller's
     * body is posted unchanged.
     */
    @POST("vods/folder/user/nemo/{deviceId}/list")
    @Headers({"RestVersion:V1"})
    Observable<Response<Object>> listUserVodFolders(@Path("deviceId") long deviceId, @Body RequestBody requestBody);

    /**
     * 添加敏感词汇
     */
    @POST("/en/sensitiveWord/words")
    @Headers({"RestVersion:V1"})
    Observable<Response<Object>> addSensitiveWords(@Body RequestBody body);

    /**
     * Both values are path segments, so Retrofit rejects a null cmrId, and fileId is written in
     * decimal.
     */
    @DELETE("/vods/meetingroom/{cmrId}/{fileId}")
    Observable<Response<Object>> deleteMeetingRoomVod(@Path("cmrId") String cmrId,
                                              @Path("fileId") long fileId);

    /**
     * Shares its path with createPublicVodLink and differs only by HTTP method; operatorId is a
     * long, so the encoded flag has no effect on its digits.
     */
    @MethodSign(ignore = true)
    @DELETE("/vod_generate_public_link/{userId}/{vodFileId}")
    Observable<Response<Object>> deletePublicVodLink(@Path("userId") long userId,
                                             @Path("vodFileId") long vodFileId,
                                             @Query(value = "operatorId", encoded = true) long operatorId);

    @POST("/vod_generate_public_link/{userId}/{vodFileId}")
    Observable<Response<Object>> createPublicVodLink(@Path("userId") long userId,
                                             @Path("vodFileId") long vodFileId,
                                             @Query(value = "operatorId", encoded = true) long operatorId);

    /**
     * type is sent unencoded, so the caller must pass a value that is already safe in a query
     * string.
     */
    @MethodSign(ignore = true)
    @POST("/circleofnemo/{nemoId}/member/{memberId}")
    Observable<Response<Object>> addCircleMember(@Path("nemoId") long nemoId,
                                         @Path("memberId") long memberId,
                                         @Query(value = "type", encoded = true) String type);

    /**
     * 获取相册文件列表
     *
     * @param nemoId 用户id
     */
    @GET("/album/records/{nemoId}")
    Observable<Response<Object>> getAlbumRecords(@Path("nemoId") long nemoId);


    /**
     * A PUT with operatorId as an unencoded query value and the caller's body.
     */
    @PUT("/favorites/{fileId}")
    Observable<Response<Object>> putFavorite(@Path("fileId") long fileId,
                                     @Query(value = "operatorId", encoded = true) long operatorId,
                                     @Body RequestBody body);

    /**
     * Shares /favorites/{nemoId} with getFavorites and deleteFavorite; only the POST method sets
     * it apart.
     */
    @POST("/favorites/{nemoId}")
    Observable<Response<Object>> addFavorite(@Path("nemoId") long nemoId, @Body RequestBody body);


    /**
     * 获取收藏文件夹列表
     *
     * @param nemoId  用户Id
     */
    @GET("/favorites/{nemoId}")
    Observable<Response<Object>> getFavorites(@Path("nemoId") long nemoId);

    /**
     * The token is placed in the query string as written, with no URL-encoding applied to
     * characters such as '+', '/' or '='.
     */
    @MethodSign(ignore = true)
    @POST("/device/{deviceId}/token_upload")
    Observable<Response<Object>> uploadDeviceToken(@Path("deviceId") long deviceId,
                                           @Query(value = "deviceToken", encoded = true) String deviceToken);

    /**
     * recordId is a String path segment and is percent-encoded; operatorId follows as an unencoded
     * query value.
     */
    @DELETE("/album/{nemoId}/{recordId}")
    Observable<Response<Object>> deleteAlbumRecord(@Path("nemoId") long nemoId,
                                           @Path("recordId") String recordId,
                                           @Query(value = "operatorId", encoded = true) long operatorId);

    /**
     * fileId and operatorId are query values on a DELETE with no body.
     */
    @DELETE("/favorites/{nemoId}")
    Observable<Response<Object>> deleteFavorite(@Path("nemoId") long nemoId,
                                        @Query(value = "fileId", encoded = true) long fileId,
                                        @Query(value = "operatorId", encoded = true) long operatorId);

    /**
     * Five query values; Retrofit drops any null String among them from the URL.
     */
    @GET("/chat/external/chatAuthority")
    @Headers({"RestVersion:IM_REST"})
    Observable<Response<Object>> getChatAuthority(@Query("meetingId") String meetingId,
                                          @Query("conferenceNo") String number,
                                          @Query("mpvc") String mpvc,
                                          @Query("source") String source,
                                          @Query("version") String version);

    /**
     * conferenceNo and enterpriseId go in the query, and the caller's body is posted unchanged.
     */
    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/inviteIpc")
    Observable<Response<Object>> inviteIpc(@Query("conferenceNo") String meetingId,
                                   @Query("enterpriseId") String enterpriseId,
                                   @Body RequestBody body);

    /**
     * All four query values are inserted unencoded, so a di such as 42@abc reaches the URL exactly
     * as built.
     */
    @Headers({"RestVersion:V2"})
    @POST("/page/mute")
    Observable<Response<Object>> muteParticipant(@Query(value = "meetingId", encoded = true) String meetingId,
                                         @Query(value = "di", encoded = true) String di,
                                         @Query(value = "conferenceNo", encoded = true) String conferenceNo,
                                         @Query(value = "mpvc", encoded = true) String mpvc);

    /**
     * Same parameter layout as muteParticipant, posted to /page/handup.
     */
    @Headers({"RestVersion:V2"})
    @POST("/page/handup")
    Observable<Response<Object>> raiseHand(@Query(value = "meetingId", encoded = true) String meetingId,
                                   @Query(value = "di", encoded = true) String di,
                                   @Query(value = "conferenceNo", encoded = true) String conferenceNo,
                                   @Query(value = "mpvc", encoded = true) String mpvc);

    /**
     * Unlike raiseHand, meetingId here is not marked encoded, so Retrofit URL-encodes it while di,
     * conferenceNo and mpvc go out raw.
     */
    @Headers({"RestVersion:V2"})
    @POST("/page/handdown")
    Observable<Response<Object>> handDown(@Query("meetingId") String meetingId,
                                  @Query(value = "di", encoded = true) String di,
                                  @Query(value = "conferenceNo", encoded = true) String conferenceNo,
                                  @Query(value = "mpvc", encoded = true) String mpvc);

    /**
     * All three query values are unencoded, and the version segment is part of the path itself.
     */
    @Headers({"RestVersion:EMPTY"})
    @POST("/page/api/rest/v2/endDynamicGroup")
    Observable<Response<Object>> endDynamicGroup(@Query(value = "meetingId", encoded = true) String meetingId,
                                         @Query(value = "conferenceNo", encoded = true) String conferenceNo,
                                         @Query(value = "di", encoded = true) String di);

    /**
     * The path starts at the host root and carries its own version segment; the body is posted
     * unchanged.
     */
    @Headers({"RestVersion:EMPTY"})
    @POST("/api/rest/v1/en/callCenter/session")
    Observable<Response<Object>> createCallCenterSession(@Body RequestBody body);

    /**
     * meetingId, deviceUri and conferenceNo go in the query, with none marked encoded, and the
     * caller's body is posted unchanged.
     */
    @Headers({"RestVersion:EMPTY"})
    @POST("/api/rest/v2/page/language")
    Observable<Response<Object>> setLanguage(@Query(value = "meetingId") String meetingId,
                                     @Query(value = "deviceUri") String deviceUri,
                                     @Query(value = "conferenceNo") String conferenceNo,
                                     @Body RequestBody body);

    @Headers({"RestVersion:IM_REST"})
    @GET("/chat/external/hasControlPwd")
    Observable<Response<Object>> hasControlPassword(@Query("meetingNumber") String meetingNumber);

    /**
     * Sends the password as the pwd query value, which Retrofit URL-encodes.
     */
    @Headers({"RestVersion:IM_REST"})
    @GET("/chat/external/checkPwd")
    Observable<Response<Object>> checkPassword(@Query("meetingNumber") String meetingNumber,
                                       @Query("pwd") String pwd);


    /**
     * confNumber is sent unencoded, and no RestVersion header is set.
     */
    @GET("/recording/authorization")
    Observable<Response<Object>> getRecordingAuthorization(@Query(value = "confNumber", encoded = true)String confNumber);


    /**
     * This relative path is appended to the base URL's path rather than to the host root.
     */
    @GET("host/client/meeting/control")
    @Headers({"RestVersion:AGGREGATION_CLIENT_V1"})
    Observable<Response<Object>> meetingHostOwner(@Query("conferenceNo") String conferenceNo,
                                          @Query("scheduledMeetingId") String scheduledMeetingId);


    /**
     * deviceUri is sent under the query key callUri.
     */
    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/endMeeting")
    Observable<Response<Object>> endMeeting(@Query("meetingId") String meetingId,
                                    @Query("callUri") String deviceUri,
                                    @Query("conferenceNo") String conferenceNo,
                                    @Query("mpvc") String mpvc);

    /**
     * Posts to the same /device_name route as updateDeviceNameByConference, differing only in
     * sending mpvc instead of conferenceNo; ApiClient.updateDeviceName picks one by
     * TextUtils.isEmpty(mpvc).
     */
    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/device_name")
    Observable<Response<Object>> updateDeviceNameByMpvc(@Query("meetingId") String meetingId,
                                                @Query("deviceUri") String deviceUri,
                                                @Query("mpvc") String mpvc,
                                                @Body RequestBody body);

    /**
     * Paired with unmuteDeviceByMpvc: same /unmute route, with conferenceNo in place of mpvc.
     */
    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/unmute")
    Observable<Response<Object>> unmuteDeviceByConference(@Query("meetingId") String meetingId,
                                                  @Query("deviceUri") String deviceUri,
                                                  @Query("conferenceNo") String conferenceNo,
                                                  @Body RequestBody body);

    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/device_name")
    Observable<Response<Object>> updateDeviceNameByConference(@Query("meetingId") String meetingId,
                                                      @Query("deviceUri") String deviceUri,
                                                      @Query("conferenceNo") String conferenceNo,
                                                      @Body RequestBody body);

    @Headers({"RestVersion:OVER_MEETING_V2"})
    @POST("/unmute")
    Observable<Response<Object>> unmuteDeviceByMpvc(@Query("meetingId") String meetingId,
                                            @Query("deviceUri") String deviceUri,
                                            @Query("mpvc") String mpvc,
                                            @Body RequestBody body);

    /**
     * Reached through ApiClient.getRecordingAuthorizationBody, which passes its body through
     * unchanged.
     */
    @MethodSign(ignore = true)
    @Headers({"RestVersion:V3"})
    @POST("/en/bill/ncov")
    Observable<Response<Object>> submitNcovBill(@Body RequestBody body);

    @MethodSign(ignore = true)
    @Headers({"RestVersion:V2"})
    @GET("/en/bill/conference/sk-info")
    Observable<Response<Object>> getConferenceSkInfo(@Query("number") String number);

    /**
     * This relative path sits under the base URL's path.
     */
    @Headers({"RestVersion:V1"})
    @POST("vods/report/playCount/add")
    Observable<Response<Object>> addPlayCount(@Body RequestBody body);

    /**
     * Called by both getLiveVideoUserCount and getLiveUserCount in ApiClient; liveId is unencoded.
     */
    @GET("/page/liveVideo/user/count")
    @Headers({"RestVersion:V3"})
    Observable<Response<Object>> getLiveVideoUserCount(@Query(value = "liveId", encoded = true) String liveId);

    /**
     * recordingUrl is inserted unencoded, so the caller must percent-encode a URL value first; a
     * raw '&' in it, for example, would start a new query parameter.
     */
    @GET("/charge/storage")
    Observable<Response<Object>> getStorageCharge(@Query(value = "recordingUrl", encoded = true)String recordingUrl);

    /**
     * ApiClient passes its confNumber here as callUrl, and the value is sent unencoded.
     */
    @GET("/incomingcallUrlInfo")
    Observable<Response<Object>> getIncomingCallUrlInfo(@Query(value = "callUrl", encoded = true) String callUrl);

    /**
     * number fills a path segment in the middle of the route and is percent-encoded.
     */
    @GET("/charge/ent-to-user/{number}/resource/session")
    @Headers({"RestVersion:V1"})
    Observable<Response<Object>> getResourceSession(@Path("number") String number);

    /**
     * A null meetingId or scheduledId is left out of the query string.
     */
    @GET("/page/client/shareConference/isScheduled")
    @Headers({"RestVersion:EMPTY"})
    Observable<Response<Object>> isMeetingScheduled(@Query("meetingId") String meetingId, @Query("scheduledId") String scheduledId);
}
