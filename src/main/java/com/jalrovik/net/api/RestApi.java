/*
 * Declares a set of HTTP endpoints as a Retrofit interface; a Retrofit instance generates the
 * implementation that builds and sends each request. Every method returns an RxJava Observable of
 * a retrofit2.Response, so nothing is sent until the Observable is subscribed. Status, headers and
 * body come back together, and a non-2xx status arrives as a value rather than an error. Most
 * methods add a RestVersion header whose value differs per endpoint, and many carry MethodSign
 * with ignore = true or a signWay of 1 or 2, alongside the TypeSign on the interface. The methods
 * share no state and can be called in any order.
 */
package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.jalrovik.net.sign.TypeSign;

/**
 * Rest
 *
 */
@TypeSign
interface RestApi {

    /**
     * Takes no arguments, so the request is a bare GET of this path with only the RestVersion V3
     * header added.
     */
    @GET("/contact/loadUserInfo")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> loadUserInfo();

    /**
     * Paging goes into plain query parameters: pageIndex 2 and pageSize 20 produce
     * ?pageIndex=2&pageSize=20. It carries MethodSign with ignore = true, unlike
     * getManualTrainingData, which has the same parameter shape.
     */
    @MethodSign(ignore = true)
    @Headers({"RestVersion:V3"})
    @GET("/crm/training/native/data/distributor")
    Observable<retrofit2.Response<Object>> getDistributorTrainingData(
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * The three ints are sent as decimal text in the query string, for example departmentId 12,
     * page 0 and size 50 give ?departmentId=12&page=0&size=50.
     */
    @GET("/contact/getMemberByDepartmentId")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getMembersByDepartmentId(
            @Query("departmentId") int departmentId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * encoded = true tells Retrofit not to percent-encode these values, so enterpriseId must
     * already be URL-safe or encoded by the caller. The two ints are unaffected because their text
     * is only digits and an optional minus sign.
     */
    @MethodSign(ignore = true)
    @Headers({"RestVersion:V4"})
    @GET("/contact/client/enterpriseVersionInc")
    Observable<retrofit2.Response<Object>> getEnterpriseVersionInc(
            @Query(value = "ruleVersion", encoded = true) int ruleVersion,
            @Query(value = "version", encoded = true) int version,
            @Query(value = "enterpriseId", encoded = true) String enterpriseId
    );

    /**
     * Streaming makes Retrofit hand over the ResponseBody without reading it into memory first,
     * which is why the body type is ResponseBody instead of a converted Object. The subscriber
     * must read the stream and close the body itself, or the connection stays held.
     */
    @MethodSign(ignore = true)
    @Headers({"RestVersion:V5"})
    @GET("/contact/client/contact")
    @Streaming
    Observable<retrofit2.Response<ResponseBody>> loadClientContacts(
            @Query(value = "version", encoded = true) int version,
            @Query(value = "enterpriseId", encoded = true) String enterpriseId
    );

    /**
     * Same path as getDepartmentList, but this one sends RestVersion V4 plus deptId and isLoadMG.
     * A boolean is sent as its text, so true gives isLoadMG=true.
     */
    @GET("/contact/departments")
    @Headers({"RestVersion:V4"})
    Observable<retrofit2.Response<Object>> getDepartments(
            @Query("deptId") int deptId,
            @Query("isLoadMG") boolean isLoadMG
    );

    /**
     * 成员角色校验接口
     */
    @MethodSign(ignore = true)
    @GET("/crm/user/{userId}/distributorUser/check")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> checkDistributorUser(
            @Path("userId") long userId
    );

    /**
     * 获取用户绑定nemo
     */
    @GET("/user/{userId}/nemos")
    Observable<retrofit2.Response<Object>> getUserNemos(
            @Path("userId") long userId,
            @Query(value = "privilege", encoded = true) int privilege
    );

    /**
     * Both ids fill path segments: userId 5 and friendId 9 give DELETE /friend/5/contacts/9. No
     * body is sent, because the DELETE annotation does not allow one.
     */
    @MethodSign(ignore = true)
    @DELETE("/friend/{userId}/contacts/{friendId}")
    Observable<retrofit2.Response<Object>> deleteFriendContact(
            @Path("userId") long userId,
            @Path("friendId") long friendId
    );

    /**
     * state is marked encoded, so its text is placed in the URL without further percent-encoding
     * and must already be URL-safe.
     */
    @GET("/users/{userId}/buddyList")
    Observable<retrofit2.Response<Object>> getBuddyList(
            @Path("userId") long userId,
            @Query(value = "state", encoded = true) String state
    );

    /**
     * Each map entry becomes one query parameter, left unencoded as given. Retrofit rejects the
     * call with an IllegalArgumentException if the map, a key or a value is null. The placeholder
     * is spelled userid, and the Path name must match that spelling rather than the Java parameter
     * name.
     */
    @MethodSign(ignore = true)
    @GET("/users/{userid}/bindDevice")
    Observable<retrofit2.Response<Object>> bindDevice(
            @Path("userid") long userId,
            @QueryMap(encoded = true) Map<String, String> params);

    /**
     * The caller builds the RequestBody, including its media type; Retrofit sends it unchanged as
     * the PUT payload.
     */
    @MethodSign(ignore = true)
    @PUT("/user/{userId}/callhistory")
    Observable<retrofit2.Response<Object>> postCallHistory(@Path("userId") long userId, @Body RequestBody body);

    /**
     * number is not marked encoded, so Retrofit percent-encodes characters such as spaces before
     * adding it to the query string.
     */
    @GET("/presence/query")
    Observable<retrofit2.Response<Object>> queryPresence(@Query("number") String number);

    /**
     * Both arguments go in the query string even though this is a PUT, so the request carries no
     * body. postMineShareOperation has the same shape but takes recordId instead of sharePersonId.
     */
    @Headers("RestVersion:COLLECTION_V1")
    @PUT("/resourceShare/operate/other/share/record")
    Observable<retrofit2.Response<Object>> postOtherShareOperation(@Query("sharePersonId") String sharePersonId, @Query("opType") int opType);

    @GET("/contact/getByGroup")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getContactsByGroup(
            @Query("groupId") String groupId,
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * Mixes the two ways of passing data: action and channel go into the URL, while body is the
     * POST payload. It is the only method here marked with signWay = 2.
     */
    @MethodSign(signWay = 2)
    @POST("/verificationCode")
    Observable<retrofit2.Response<Object>> postVerificationCode(@Query("action") String action, @Query("channel") String channel, @Body RequestBody body);

    /**
     * A String path value is percent-encoded by default, so a slash inside enterpriseId becomes
     * %2F instead of adding a path segment.
     */
    @POST("/vods/enterprise/sharecenter/{enterpriseId}/query")
    @Headers("RestVersion:V3")
    Observable<retrofit2.Response<Object>> querySharedItems(@Path("enterpriseId") String enterpriseId, @Body RequestBody body);

    @Headers("RestVersion:COLLECTION_V1")
    @POST("/resourceShare/mine/share/record")
    Observable<retrofit2.Response<Object>> postMineShareRecord(@Body RequestBody body);

    @GET("/resourceShare/check/mine/share/auth")
    @Headers("RestVersion:COLLECTION_V1")
    Observable<retrofit2.Response<Object>> checkMineShareAuth();

    @GET("/crm/training/native/data/manual")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getManualTrainingData(
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * A single long fills the path, so nemoId 123 requests GET /circleofnemo/123 with no query
     * string and no RestVersion header.
     */
    @GET("/circleofnemo/{nemoId}")
    Observable<retrofit2.Response<Object>> getNemoCircle(@Path("nemoId") long nemoId);

    @MethodSign(ignore = true)
    @GET("/friendInvite/{userid}")
    Observable<retrofit2.Response<Object>> getFriendInvite(
            @Path("userid") long userId,
            @Query(value = "state", encoded = true) String state
    );

    @PUT("/pivotor/users/{userId}/phone")
    Observable<retrofit2.Response<Object>> postPivotorPhone(@Path("userId") long userId, @Body RequestBody body);

    /**
     * A GET without a path requires the Url argument. An absolute url replaces the base URL
     * entirely, while a relative one is resolved against it. It differs from fetchByUrl only by
     * the MethodSign flag and the RestVersion EMPTY header.
     */
    @MethodSign(ignore = true)
    @GET
    @Headers({"RestVersion:EMPTY"})
    Observable<retrofit2.Response<Object>> getByUrl(@Url String url);

    @Headers("RestVersion:COLLECTION_V1")
    @PUT("/resourceShare/operate/mine/share/record")
    Observable<retrofit2.Response<Object>> postMineShareOperation(@Query("recordId") String recordId, @Query("opType") int opType);

    @GET("/contact/getAllLimitByEnterpriseId")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getContactsAllLimit(
            @Query("param") String param,
            @Query("page") int page,
            @Query("size") int size
    );

    @MethodSign(ignore = true)
    @POST("/user/{enterpriseId}/join")
    Observable<retrofit2.Response<Object>> joinEnterprise(
            @Path("enterpriseId") String enterpriseId,
            @Body RequestBody requestBody
    );

    @Headers("RestVersion:COLLECTION_V1")
    @POST("/cloudResource/mine/getCloudResourceDetail")
    Observable<retrofit2.Response<Object>> postCloudResourceDetail(@Body RequestBody body);

    /**
     * getFollowList, getFollow and postFollow all use signWay = 1 and RestVersion V5.
     */
    @MethodSign(signWay = 1)
    @GET("/contact/client/follow/list")
    @Headers("RestVersion:V5")
    Observable<retrofit2.Response<Object>> getFollowList();

    @GET("/crm/training/dataCount")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getTrainingDataCount(
            @Query("manualVersion") int manualVersion,
            @Query("distributorVersion") int distributorVersion
    );

    @GET("/vods/favorite/{favoriteId}/getPlayUrl")
    @Headers("RestVersion:V1")
    Observable<retrofit2.Response<Object>> getFavoritePlayUrl(@Path("favoriteId") long favoriteId);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. With a base URL ending in /api/, this requests
     * /api/vods/folder/user/7/query/list for folderId 7, while the leading-slash paths here drop
     * the /api part. postResourceReport below resolves the same way.
     */
    @POST("vods/folder/user/{folderId}/query/list")
    Observable<retrofit2.Response<Object>> postFolderQueryList(@Path("folderId") long folderId, @Body RequestBody body);

    @GET("/resourceReport/getReportAdmin")
    @Headers({"RestVersion:COLLECTION_V1"})
    Observable<retrofit2.Response<Object>> getReportAdmin(@Query("resourceId") String resourceId);

    /**
     * followId fills the path and followMemberType goes in the query, so followId "a1" with type 2
     * gives /contact/client/follow/a1?followMemberType=2.
     */
    @MethodSign(signWay = 1)
    @GET("/contact/client/follow/{followId}")
    @Headers("RestVersion:V5")
    Observable<retrofit2.Response<Object>> getFollow(@Path("followId") String followId, @Query("followMemberType") int followMemberType);

    /**
     * Uses PUT on the same path template that joinEnterprise sends with POST, and has no
     * MethodSign annotation.
     */
    @PUT("/user/{enterpriseId}/join?")
    Observable<retrofit2.Response<Object>> joinEnterpriseWithQuery(
            @Path("enterpriseId") String enterpriseId,
            @Body RequestBody requestBody
    );

    @MethodSign(ignore = true)
    @Headers("RestVersion:CONSOLE_V1")
    @POST("/exbuffet/externalEnterprise")
    Observable<retrofit2.Response<Object>> postExternalEnterprise(@Body RequestBody body);

    @GET("/contact/load/enterpriseType")
    @Headers("RestVersion:V6")
    Observable<retrofit2.Response<Object>> getEnterpriseType();

    @MethodSign(ignore = true)
    @GET("/crm/user/{userId}/entrance/list")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getEntranceList(
            @Path("userId") long userId
    );

    /**
     * Despite the GET method, the id travels in the query string, so the resource is named only by
     * the URL.
     */
    @GET("/cloudResource/mine/deleteResource")
    @Headers({"RestVersion:COLLECTION_V1"})
    Observable<retrofit2.Response<Object>> deleteCloudResource(@Query("id") String id);

    @PUT("/vods/enterprise/sharecenter/sharedItems/{shareItemId}")
    @Headers("RestVersion:V3")
    Observable<retrofit2.Response<Object>> updateSharedItems(
            @Path("shareItemId") String shareItemId,
            @Body RequestBody body
    );

    @Headers("RestVersion:COLLECTION_V1")
    @POST("/cloudResource/mine/addResource")
    Observable<retrofit2.Response<Object>> postAddResource(@Body RequestBody body);

    @GET("/crm/operation/native/banner/list")
    @Headers({"RestVersion:V1"})
    Observable<retrofit2.Response<Object>> getBannerList();

    @GET("/users/{userId}/friendreq")
    Observable<retrofit2.Response<Object>> getFriendRequests(@Path("userId") long userId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @GET("/resourceReport/cancelReport")
    Observable<retrofit2.Response<Object>> cancelReport(@Query("resourceId") String resourceId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/cloudResource/department/getResourceByPage")
    Observable<retrofit2.Response<Object>> postResourceByPage(@Body RequestBody body);

    @GET("/vods/enterprise/current")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getCurrentEnterprise();

    @MethodSign(ignore = true)
    @GET("/crm/voucher/user/{userId}/voucherUser/check")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> checkVoucherUser(
            @Path("userId") long userId
    );

    /**
     * Sends neither a RestVersion header nor MethodSign, unlike getByUrl. Retrofit rejects a null
     * url when the call is built.
     */
    @GET
    Observable<retrofit2.Response<Object>> fetchByUrl(@Url String url);

    @Headers({"RestVersion:CONSOLE_V1"})
    @POST("/exbuffet/enterprise/cancellation")
    Observable<retrofit2.Response<Object>> postEnterpriseCancellation(@Body RequestBody body);

    /**
     * A POST without a Body parameter; Retrofit sends an empty request body because POST requires
     * one.
     */
    @Headers({"RestVersion:V3"})
    @POST("/en/client/users")
    Observable<retrofit2.Response<Object>> postClientUsers();

    @GET("/nemoreq/{userId}")
    Observable<retrofit2.Response<Object>> getNemoRequest(@Path("userId") long userId);

    @MethodSign(ignore = true)
    @GET("/company/list")
    @Headers({"RestVersion:V1"})
    Observable<retrofit2.Response<Object>> getCompanyList(@Query("keyword") String keyword);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/resourceShare/mine/share/record/detail")
    Observable<retrofit2.Response<Object>> postShareRecordDetail(@Body RequestBody body);

    /**
     * Hits the same path as getDepartments but with RestVersion V3 and no query parameters.
     */
    @GET("/contact/departments")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getDepartmentList();

    @MethodSign(ignore = true)
    @GET("/en/mobile/displayEnterpriseResource")
    @Headers({"RestVersion:V2"})
    Observable<retrofit2.Response<Object>> getEnterpriseResource(@Query("enterpriseId") String enterpriseId);

    @MethodSign(signWay = 1)
    @POST("/contact/client/follow")
    @Headers("RestVersion:V5")
    Observable<retrofit2.Response<Object>> postFollow(@Body RequestBody body);

    @GET("/vods/folder/getConfigs")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getFolderConfigs();

    @MethodSign(ignore = true)
    @POST("/vods/enterprise/shareitems")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> postShareItems(@Body RequestBody body);

    /**
     * The enterpriseId path value is percent-encoded like any other String path value, and the
     * request sends RestVersion INTERNAL_V1.
     */
    @GET("/bill/enterprise/{enterpriseId}/resource/has-pay")
    @Headers({"RestVersion:INTERNAL_V1"})
    Observable<retrofit2.Response<Object>> getResourceHasPay(@Path("enterpriseId") String enterpriseId);

    @Headers({"RestVersion:CONSOLE_V1"})
    @POST("/exbuffet/enterprise/shortName")
    Observable<retrofit2.Response<Object>> postShortName(@Body RequestBody body);

    @GET("/exbuffet/enterprise/merge/privilege")
    @Headers({"RestVersion:CONSOLE_V1"})
    Observable<retrofit2.Response<Object>> getMergePrivilege();

    @GET("/exbuffet/enterprise/inProtectList")
    @Headers({"RestVersion:CONSOLE_V1"})
    Observable<retrofit2.Response<Object>> getInProtectList(@Query("enterpriseId") String enterpriseId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/resourceShare/share/mine/resource")
    Observable<retrofit2.Response<Object>> postShareMineResource(@Body RequestBody body);

    @GET("/crm/enterprise/{enterpriseId}/attributive")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getEnterpriseAttributive(@Path("enterpriseId") String enterpriseId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/recommend/channel/list")
    Observable<retrofit2.Response<Object>> postChannelList(@Body RequestBody body);

    /**
     * nemoIds is a single String, so several ids have to be joined into one value by the caller
     * before the call.
     */
    @GET("/vods/folder/fileCount")
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> getFileCount(@Query("nemoIds") String nemoIds);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/resourceShare/other/share/record")
    Observable<retrofit2.Response<Object>> postOtherShareRecord(@Body RequestBody body);

    @GET("/exbuffet/soft/enterpriseInfo")
    @Headers({"RestVersion:CONSOLE_V1"})
    Observable<retrofit2.Response<Object>> getEnterpriseInfo();

    @GET("/mobile/resPreview")
    @Headers({"RestVersion:INTERNAL_V1"})
    Observable<retrofit2.Response<Object>> getResourcePreview(@Query("enterpriseId") String enterpriseId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/cloudResource/mine/changeResource")
    Observable<retrofit2.Response<Object>> postChangeResource(@Body RequestBody body);

    @DELETE("/vods/enterprise/sharecenter/sharedItems/{shareItemId}")
    @Headers("RestVersion:V3")
    Observable<retrofit2.Response<Object>> deleteSharedItem(@Path("shareItemId") String shareItemId);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/cloudResource/mine/getCloudResourceByPage")
    Observable<retrofit2.Response<Object>> postCloudResourceByPage(@Body RequestBody body);

    @MethodSign(ignore = true)
    @GET("/vods/enterprisemeeting/thirdParty/play")
    @Headers({"RestVersion:V1"})
    Observable<retrofit2.Response<Object>> getThirdPartyPlay(@Query("fileUid") String fileUid);

    @Headers({"RestVersion:CONSOLE_V1"})
    @POST("/exbuffet/applyToJoin")
    Observable<retrofit2.Response<Object>> postApplyToJoin(@Body RequestBody body);

    /**
     * The single query value t is percent-encoded by Retrofit and sent alongside RestVersion V3.
     */
    @GET("/vods/folder/user/entrance")
    @Headers("RestVersion:V3")
    Observable<retrofit2.Response<Object>> getUserEntrance(@Query("t") String t);

    // 资源审核
    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("resourceReport/report")
    Observable<retrofit2.Response<Object>> postResourceReport(@Body RequestBody body);

    /**
     * phone goes into the query string with default encoding, and the method is excluded via
     * MethodSign ignore = true.
     */
    @MethodSign(ignore = true)
    @GET("/users/query")
    Observable<retrofit2.Response<Object>> queryUsers(@Query("phone") String phone);

    @Headers({"RestVersion:CONSOLE_V1"})
    @POST("/exbuffet/enterprise/formalName")
    Observable<retrofit2.Response<Object>> postFormalName(@Body RequestBody body);

    @Headers({"RestVersion:COLLECTION_V1"})
    @POST("/resourceReport/getPageList")
    Observable<retrofit2.Response<Object>> postReportPageList(@Body RequestBody body);

    /**
     * Uses the generic HTTP annotation because Retrofit refuses a Body on a method annotated with
     * DELETE; hasBody = true lets this DELETE carry a payload.
     */
    @HTTP(method = "DELETE", path = "/en/client/admin/users", hasBody = true)
    @Headers({"RestVersion:V3"})
    Observable<retrofit2.Response<Object>> deleteClientAdminUsers(@Body RequestBody body);
}
