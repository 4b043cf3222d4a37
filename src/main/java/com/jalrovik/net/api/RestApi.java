package com.jalrovik.net.api;

import com.jalrovik.net.sign.MethodSign;

import io.reactivex.rxjava3.core.g0;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.y.a;
import retrofit2.y.b;
import retrofit2.y.f_2;
import retrofit2.y.h_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.p;
import retrofit2.y.s;
import retrofit2.y.t;
import retrofit2.y.u;
import retrofit2.y.w;
import retrofit2.y.y;

import com.jalrovik.net.sign.TypeSign;

/**
 * Rest
 *
 */
@TypeSign
interface RestApi {

    /**
     * Most methods here return Object, which leaves the caller to map the payload.
     * loadClientContacts is the one exception that returns the raw body.
     */
    @f_2("/contact/loadUserInfo")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> loadUserInfo();

    /**
     * The training endpoints name their paging keys pageIndex and pageSize, while the contact
     * listings use page and size. The quoted key is what the request carries, so keep each
     * endpoint's spelling.
     */
    @MethodSign(ignore = true)
    @k({"RestVersion:V3"})
    @f_2("/crm/training/native/data/distributor")
    g0<retrofit2.r<Object>> getDistributorTrainingData(
            @t("pageIndex") int pageIndex,
            @t("pageSize") int pageSize
    );

    @f_2("/contact/getMemberByDepartmentId")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getMembersByDepartmentId(
            @t("departmentId") int departmentId,
            @t("page") int page,
            @t("size") int size
    );

    @MethodSign(ignore = true)
    @k({"RestVersion:V4"})
    @f_2("/contact/client/enterpriseVersionInc")
    g0<retrofit2.r<Object>> getEnterpriseVersionInc(
            @t(value = "ruleVersion", encoded = true) int ruleVersion,
            @t(value = "version", encoded = true) int version,
            @t(value = "enterpriseId", encoded = true) String enterpriseId
    );

    /**
     * This returns an OkHttp ResponseBody rather than Object, so the caller reads the stream
     * itself and must close it to release the connection.
     */
    @MethodSign(ignore = true)
    @k({"RestVersion:V5"})
    @f_2("/contact/client/contact")
    @w
    g0<retrofit2.r<ResponseBody>> loadClientContacts(
            @t(value = "version", encoded = true) int version,
            @t(value = "enterpriseId", encoded = true) String enterpriseId
    );

    /**
     * This shares its path with getDepartmentList but carries RestVersion V4 and two arguments.
     * The other uses V3 and none, so the two are not interchangeable.
     */
    @f_2("/contact/departments")
    @k({"RestVersion:V4"})
    g0<retrofit2.r<Object>> getDepartments(
            @t("deptId") int deptId,
            @t("isLoadMG") boolean isLoadMG
    );

    /**
     * 成员角色校验接口
     */
    @MethodSign(ignore = true)
    @f_2("/crm/user/{userId}/distributorUser/check")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> checkDistributorUser(
            @s("userId") long userId
    );

    /**
     * 获取用户绑定nemo
     */
    @f_2("/user/{userId}/nemos")
    g0<retrofit2.r<Object>> getUserNemos(
            @s("userId") long userId,
            @t(value = "privilege", encoded = true) int privilege
    );

    /**
     * This is one of the two removals declared with this annotation. The other, deleteSharedItem,
     * has no body. Neither takes a body argument.
     */
    @MethodSign(ignore = true)
    @b("/friend/{userId}/contacts/{friendId}")
    g0<retrofit2.r<Object>> deleteFriendContact(
            @s("userId") long userId,
            @s("friendId") long friendId
    );

    @f_2("/users/{userId}/buddyList")
    g0<retrofit2.r<Object>> getBuddyList(
            @s("userId") long userId,
            @t(value = "state", encoded = true) String state
    );

    /**
     * The placeholder is spelled {userid} in lower case, and the quoted argument name matches it
     * rather than the Java parameter userId. Rename both together or the placeholder stays
     * unfilled.
     */
    @MethodSign(ignore = true)
    @f_2("/users/{userid}/bindDevice")
    g0<retrofit2.r<Object>> bindDevice(
            @s("userid") long userId,
            @u(encoded = true) Map<String, String> params);

    @MethodSign(ignore = true)
    @p("/user/{userId}/callhistory")
    g0<retrofit2.r<Object>> postCallHistory(@s("userId") long userId, @a RequestBody body);

    @f_2("/presence/query")
    g0<retrofit2.r<Object>> queryPresence(@t("number") String number);

    @k("RestVersion:COLLECTION_V1")
    @p("/resourceShare/operate/other/share/record")
    g0<retrofit2.r<Object>> postOtherShareOperation(@t("sharePersonId") String sharePersonId, @t("opType") int opType);

    @f_2("/contact/getByGroup")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getContactsByGroup(
            @t("groupId") String groupId,
            @t("page") int page,
            @t("size") int size
    );

    /**
     * This is the only method here with signWay = 2. It takes two quoted values and a body in one
     * request.
     */
    @MethodSign(signWay = 2)
    @o("/verificationCode")
    g0<retrofit2.r<Object>> postVerificationCode(@t("action") String action, @t("channel") String channel, @a RequestBody body);

    @o("/vods/enterprise/sharecenter/{enterpriseId}/query")
    @k("RestVersion:V3")
    g0<retrofit2.r<Object>> querySharedItems(@s("enterpriseId") String enterpriseId, @a RequestBody body);

    @k("RestVersion:COLLECTION_V1")
    @o("/resourceShare/mine/share/record")
    g0<retrofit2.r<Object>> postMineShareRecord(@a RequestBody body);

    @f_2("/resourceShare/check/mine/share/auth")
    @k("RestVersion:COLLECTION_V1")
    g0<retrofit2.r<Object>> checkMineShareAuth();

    @f_2("/crm/training/native/data/manual")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getManualTrainingData(
            @t("pageIndex") int pageIndex,
            @t("pageSize") int pageSize
    );

    @f_2("/circleofnemo/{nemoId}")
    g0<retrofit2.r<Object>> getNemoCircle(@s("nemoId") long nemoId);

    /**
     * The {userid} placeholder here is lower case, like bindDevice, and its quoted name must
     * change in step with the path.
     */
    @MethodSign(ignore = true)
    @f_2("/friendInvite/{userid}")
    g0<retrofit2.r<Object>> getFriendInvite(
            @s("userid") long userId,
            @t(value = "state", encoded = true) String state
    );

    @p("/pivotor/users/{userId}/phone")
    g0<retrofit2.r<Object>> postPivotorPhone(@s("userId") long userId, @a RequestBody body);

    /**
     * This takes a complete URL instead of a fixed path. It is tagged RestVersion EMPTY and skips
     * method signing.
     */
    @MethodSign(ignore = true)
    @f_2
    @k({"RestVersion:EMPTY"})
    g0<retrofit2.r<Object>> getByUrl(@y String url);

    @k("RestVersion:COLLECTION_V1")
    @p("/resourceShare/operate/mine/share/record")
    g0<retrofit2.r<Object>> postMineShareOperation(@t("recordId") String recordId, @t("opType") int opType);

    @f_2("/contact/getAllLimitByEnterpriseId")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getContactsAllLimit(
            @t("param") String param,
            @t("page") int page,
            @t("size") int size
    );

    @MethodSign(ignore = true)
    @o("/user/{enterpriseId}/join")
    g0<retrofit2.r<Object>> joinEnterprise(
            @s("enterpriseId") String enterpriseId,
            @a RequestBody requestBody
    );

    @k("RestVersion:COLLECTION_V1")
    @o("/cloudResource/mine/getCloudResourceDetail")
    g0<retrofit2.r<Object>> postCloudResourceDetail(@a RequestBody body);

    /**
     * The follow endpoints getFollowList, getFollow and postFollow all pair signWay = 1 with
     * RestVersion V5. Changing one of them alone leaves them inconsistent.
     */
    @MethodSign(signWay = 1)
    @f_2("/contact/client/follow/list")
    @k("RestVersion:V5")
    g0<retrofit2.r<Object>> getFollowList();

    @f_2("/crm/training/dataCount")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getTrainingDataCount(
            @t("manualVersion") int manualVersion,
            @t("distributorVersion") int distributorVersion
    );

    @f_2("/vods/favorite/{favoriteId}/getPlayUrl")
    @k("RestVersion:V1")
    g0<retrofit2.r<Object>> getFavoritePlayUrl(@s("favoriteId") long favoriteId);

    @o("vods/folder/user/{folderId}/query/list")
    g0<retrofit2.r<Object>> postFolderQueryList(@s("folderId") long folderId, @a RequestBody body);

    @f_2("/resourceReport/getReportAdmin")
    @k({"RestVersion:COLLECTION_V1"})
    g0<retrofit2.r<Object>> getReportAdmin(@t("resourceId") String resourceId);

    @MethodSign(signWay = 1)
    @f_2("/contact/client/follow/{followId}")
    @k("RestVersion:V5")
    g0<retrofit2.r<Object>> getFollow(@s("followId") String followId, @t("followMemberType") int followMemberType);

    /**
     * This path is the same as joinEnterprise's apart from the trailing question mark, and the two
     * are declared with different annotations. Keep the path string exactly as written.
     */
    @p("/user/{enterpriseId}/join?")
    g0<retrofit2.r<Object>> joinEnterpriseWithQuery(
            @s("enterpriseId") String enterpriseId,
            @a RequestBody requestBody
    );

    @MethodSign(ignore = true)
    @k("RestVersion:CONSOLE_V1")
    @o("/exbuffet/externalEnterprise")
    g0<retrofit2.r<Object>> postExternalEnterprise(@a RequestBody body);

    @f_2("/contact/load/enterpriseType")
    @k("RestVersion:V6")
    g0<retrofit2.r<Object>> getEnterpriseType();

    @MethodSign(ignore = true)
    @f_2("/crm/user/{userId}/entrance/list")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getEntranceList(
            @s("userId") long userId
    );

    @f_2("/cloudResource/mine/deleteResource")
    @k({"RestVersion:COLLECTION_V1"})
    g0<retrofit2.r<Object>> deleteCloudResource(@t("id") String id);

    @p("/vods/enterprise/sharecenter/sharedItems/{shareItemId}")
    @k("RestVersion:V3")
    g0<retrofit2.r<Object>> updateSharedItems(
            @s("shareItemId") String shareItemId,
            @a RequestBody body
    );

    @k("RestVersion:COLLECTION_V1")
    @o("/cloudResource/mine/addResource")
    g0<retrofit2.r<Object>> postAddResource(@a RequestBody body);

    @f_2("/crm/operation/native/banner/list")
    @k({"RestVersion:V1"})
    g0<retrofit2.r<Object>> getBannerList();

    @f_2("/users/{userId}/friendreq")
    g0<retrofit2.r<Object>> getFriendRequests(@s("userId") long userId);

    @k({"RestVersion:COLLECTION_V1"})
    @f_2("/resourceReport/cancelReport")
    g0<retrofit2.r<Object>> cancelReport(@t("resourceId") String resourceId);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/cloudResource/department/getResourceByPage")
    g0<retrofit2.r<Object>> postResourceByPage(@a RequestBody body);

    @f_2("/vods/enterprise/current")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getCurrentEnterprise();

    @MethodSign(ignore = true)
    @f_2("/crm/voucher/user/{userId}/voucherUser/check")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> checkVoucherUser(
            @s("userId") long userId
    );

    /**
     * Like getByUrl this takes a complete URL. Unlike it, this one has no RestVersion tag and no
     * MethodSign setting, so choose between the two by which of those the target needs.
     */
    @f_2
    g0<retrofit2.r<Object>> fetchByUrl(@y String url);

    @k({"RestVersion:CONSOLE_V1"})
    @o("/exbuffet/enterprise/cancellation")
    g0<retrofit2.r<Object>> postEnterpriseCancellation(@a RequestBody body);

    @k({"RestVersion:V3"})
    @o("/en/client/users")
    g0<retrofit2.r<Object>> postClientUsers();

    @f_2("/nemoreq/{userId}")
    g0<retrofit2.r<Object>> getNemoRequest(@s("userId") long userId);

    @MethodSign(ignore = true)
    @f_2("/company/list")
    @k({"RestVersion:V1"})
    g0<retrofit2.r<Object>> getCompanyList(@t("keyword") String keyword);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/resourceShare/mine/share/record/detail")
    g0<retrofit2.r<Object>> postShareRecordDetail(@a RequestBody body);

    /**
     * This has no deptId or isLoadMG arguments and uses V3, unlike getDepartments on the same
     * path.
     */
    @f_2("/contact/departments")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getDepartmentList();

    @MethodSign(ignore = true)
    @f_2("/en/mobile/displayEnterpriseResource")
    @k({"RestVersion:V2"})
    g0<retrofit2.r<Object>> getEnterpriseResource(@t("enterpriseId") String enterpriseId);

    @MethodSign(signWay = 1)
    @o("/contact/client/follow")
    @k("RestVersion:V5")
    g0<retrofit2.r<Object>> postFollow(@a RequestBody body);

    @f_2("/vods/folder/getConfigs")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getFolderConfigs();

    @MethodSign(ignore = true)
    @o("/vods/enterprise/shareitems")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> postShareItems(@a RequestBody body);

    @f_2("/bill/enterprise/{enterpriseId}/resource/has-pay")
    @k({"RestVersion:INTERNAL_V1"})
    g0<retrofit2.r<Object>> getResourceHasPay(@s("enterpriseId") String enterpriseId);

    @k({"RestVersion:CONSOLE_V1"})
    @o("/exbuffet/enterprise/shortName")
    g0<retrofit2.r<Object>> postShortName(@a RequestBody body);

    @f_2("/exbuffet/enterprise/merge/privilege")
    @k({"RestVersion:CONSOLE_V1"})
    g0<retrofit2.r<Object>> getMergePrivilege();

    @f_2("/exbuffet/enterprise/inProtectList")
    @k({"RestVersion:CONSOLE_V1"})
    g0<retrofit2.r<Object>> getInProtectList(@t("enterpriseId") String enterpriseId);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/resourceShare/share/mine/resource")
    g0<retrofit2.r<Object>> postShareMineResource(@a RequestBody body);

    @f_2("/crm/enterprise/{enterpriseId}/attributive")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getEnterpriseAttributive(@s("enterpriseId") String enterpriseId);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/recommend/channel/list")
    g0<retrofit2.r<Object>> postChannelList(@a RequestBody body);

    @f_2("/vods/folder/fileCount")
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> getFileCount(@t("nemoIds") String nemoIds);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/resourceShare/other/share/record")
    g0<retrofit2.r<Object>> postOtherShareRecord(@a RequestBody body);

    @f_2("/exbuffet/soft/enterpriseInfo")
    @k({"RestVersion:CONSOLE_V1"})
    g0<retrofit2.r<Object>> getEnterpriseInfo();

    @f_2("/mobile/resPreview")
    @k({"RestVersion:INTERNAL_V1"})
    g0<retrofit2.r<Object>> getResourcePreview(@t("enterpriseId") String enterpriseId);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/cloudResource/mine/changeResource")
    g0<retrofit2.r<Object>> postChangeResource(@a RequestBody body);

    @b("/vods/enterprise/sharecenter/sharedItems/{shareItemId}")
    @k("RestVersion:V3")
    g0<retrofit2.r<Object>> deleteSharedItem(@s("shareItemId") String shareItemId);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/cloudResource/mine/getCloudResourceByPage")
    g0<retrofit2.r<Object>> postCloudResourceByPage(@a RequestBody body);

    @MethodSign(ignore = true)
    @f_2("/vods/enterprisemeeting/thirdParty/play")
    @k({"RestVersion:V1"})
    g0<retrofit2.r<Object>> getThirdPartyPlay(@t("fileUid") String fileUid);

    @k({"RestVersion:CONSOLE_V1"})
    @o("/exbuffet/applyToJoin")
    g0<retrofit2.r<Object>> postApplyToJoin(@a RequestBody body);

    @f_2("/vods/folder/user/entrance")
    @k("RestVersion:V3")
    g0<retrofit2.r<Object>> getUserEntrance(@t("t") String t);

    // 资源审核
    @k({"RestVersion:COLLECTION_V1"})
    @o("resourceReport/report")
    g0<retrofit2.r<Object>> postResourceReport(@a RequestBody body);

    @MethodSign(ignore = true)
    @f_2("/users/query")
    g0<retrofit2.r<Object>> queryUsers(@t("phone") String phone);

    @k({"RestVersion:CONSOLE_V1"})
    @o("/exbuffet/enterprise/formalName")
    g0<retrofit2.r<Object>> postFormalName(@a RequestBody body);

    @k({"RestVersion:COLLECTION_V1"})
    @o("/resourceReport/getPageList")
    g0<retrofit2.r<Object>> postReportPageList(@a RequestBody body);

    /**
     * The request uses DELETE and must carry a body. hasBody = true is what allows the body
     * argument here, while the other removals take none.
     */
    @h_2(method = "DELETE", path = "/en/client/admin/users", hasBody = true)
    @k({"RestVersion:V3"})
    g0<retrofit2.r<Object>> deleteClientAdminUsers(@a RequestBody body);
}
