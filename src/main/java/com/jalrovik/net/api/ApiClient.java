/*
 * Exposes the server endpoints declared in RestApi2 as RxJava Observables. Each public method
 * builds any query map, JSON body or composite identifier its endpoint needs, calls the matching
 * RestApi2 method on the api field, and maps the Retrofit Response through ResponseMapper. As a
 * result, non-2xx, 204 and empty-body replies reach subscribers as HttpException errors rather
 * than values. The api field is built from the inherited client against UrlManager's base URL and
 * is replaced by configureProxy, so the proxy and target host apply to every call made afterwards.
 * Nothing is sent until a returned Observable is subscribed.
 */
package com.jalrovik.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;
import io.jalrovik.rtc.utils.JsonUtil;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.UrlManager;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;

/**
 * The client used by the api field and by configureProxy is inherited from ApiService, and both
 * constructors only forward their arguments to it.
 */
public class ApiClient extends ApiService {

    /**
     * Instance initializers run after the ApiService constructor returns, so client must already
     * be usable at that point. The service starts bound to UrlManager.getBaseUrl() and stays that
     * way until configureProxy replaces it.
     */
    private RestApi2 api = client.createService(UrlManager.getBaseUrl(), RestApi2.class);

    /**
     * The service targets newBaseUrl only when proxy and newBaseUrl are both non-null; otherwise,
     * for example with a null proxy and any URL, it goes back to UrlManager's base URL.
     * Observables obtained before this call still hold the previous service instance.
     */
    public void configureProxy(Proxy proxy, String newBaseUrl) {
        client.setProxy(proxy);
        if (proxy != null && newBaseUrl != null) {
            api = client.createService(newBaseUrl, RestApi2.class);
        } else {
            api = client.createService(UrlManager.getBaseUrl(), RestApi2.class);
        }
    }

    /**
     * The query map is declared encoded, so number and areaCode go out without URL-encoding, and a
     * caller must encode characters such as '+' or '&' itself.
     */
    public Observable<Object> queryNumberInfo(String number, String areaCode) {
        Map<String, String> param = new HashMap<>();
        param.put("number", number);
        param.put("areaCode", areaCode);
        // FIXME 硬编码版本号
        param.put("version", "v5");
        return api.getPhoneCallUrl(param).map(new ResponseMapper<>());
    }

    /**
     * An operatorId of 0 is replaced by userId, so userId 7 with operatorId 0 sends operatorId=7;
     * any non-zero operatorId is sent unchanged.
     */
    public Observable<Object> createPublicVodLink(long userId, long vodFileId, long operatorId) {
        if (operatorId == 0) {
            operatorId = userId;
        }
        return api.createPublicVodLink(userId, vodFileId, operatorId).map(new ResponseMapper<>());
    }

    public Observable<Object> getIncomingCallUrlInfo(String confNumber) {
        return api.getIncomingCallUrlInfo(confNumber).map(new ResponseMapper<>());
    }

    public Observable<Object> getLiveVideoUserCount(String liveId) {
        return api.getLiveVideoUserCount(liveId).map(new ResponseMapper<>());
    }

    public Observable<Object> getConferenceSkInfo(String number) {
        return api.getConferenceSkInfo(number).map(new ResponseMapper<>());
    }

    public Observable<Object> getByUrl(String url) {
        return api.getByUrl(url).map(new ResponseMapper<>());
    }

    public Observable<Object> getScheduledMeeting(String scheduledMeetingId) {
        return api.getScheduledMeeting(scheduledMeetingId).map(new ResponseMapper<>());
    }

    public Observable<Object> getWaterMarkContent(String number) {
        return api.getWaterMarkContent(number).map(new ResponseMapper<>());
    }

    public Observable<Object> hasControlPassword(String meeingNumber) {
        return api.hasControlPassword(meeingNumber).map(new ResponseMapper<>());
    }

    public Observable<Object> getResourceSession(String number) {
        return api.getResourceSession(number).map(new ResponseMapper<>());
    }

    /**
     * Issues the same GET /page/liveVideo/user/count request as getLiveVideoUserCount.
     */
    public Observable<Object> getLiveUserCount(String liveId) {
        return api.getLiveVideoUserCount(liveId).map(new ResponseMapper<>());
    }

    public Observable<Object> finishConflictInfo(RequestBody body) {
        return api.finishConflictInfo(body).map(new ResponseMapper<>());
    }

    public Observable<Object> isMeetingScheduled(String meetingId, String scheduledId) {
        return api.isMeetingScheduled(meetingId, scheduledId).map(new ResponseMapper<>());
    }

    public Observable<Object> getLocations(String name, String id) {
        return api.getLocations(name, id).map(new ResponseMapper<>());
    }


    public Observable<Object> requestFileAuthorization(RequestBody body) {
        return api.requestFileAuthorization(body).map(new ResponseMapper<>());
    }

    public Observable<Object> requestFilePreUpload(@Body RequestBody body) {
        return api.requestFilePreUpload(body).map(new ResponseMapper<>());
    }

    public Observable<Object> addPlayCount(RequestBody body) {
        return api.addPlayCount(body).map(new ResponseMapper<>());
    }

    public ApiClient(Context context) {
        super(context);
    }

    public ApiClient(Context context, List<Interceptor> interceptors) {
        super(context, interceptors);
    }

    /**
     * Joins uid and deviceConfId into the di query value as uid@deviceConfId, so uid 42 with
     * deviceConfId "abc" sends di=42@abc. A null deviceConfId makes concat throw
     * NullPointerException before any request is built.
     */
    public Observable<Object> raiseHand(String meetingId, long uid, String deviceConfId, String conferenceNo, String mpvcId) {
        String di = String.valueOf(uid).concat("@").concat(deviceConfId);
        return api.raiseHand(meetingId, di, conferenceNo, mpvcId).map(new ResponseMapper<>());
    }

    public Observable<Object> getMeetingHostOwner(String conferenceNo, String scheduledMeetingId) {
        return api.meetingHostOwner(conferenceNo, scheduledMeetingId).map(new ResponseMapper<>());
    }

    /**
     * Posts the numbers as a JSON body to /nemoPhoneCallUrlV2, with areaCode, version and
     * filterInvalid=true as unencoded query parameters.
     */
    public Observable<Object> checkNumbersInfo(String[] numbers, String areaCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("areaCode", areaCode);
        // FIXME 硬编码版本号
        param.put("version", "v4");
        param.put("filterInvalid", true);
        JsonObject body = new JsonObject();
        // A null array leaves the body without a numbers key, while an empty array still sends an
        // empty list; Gson adds any null entry as JSON null.
        if (numbers != null) {
            JsonArray array = new JsonArray();
            for (String n : numbers) {
                array.add(n);
            }
            body.add("numbers", array);
        }
        // Passing a null MediaType gives a body with no Content-Type of its own, unlike
        // postIdToUrl and validateCloudMeeting, which go through RequestBodies.create.
        RequestBody requestBody = RequestBody.create(null, JsonUtil.toJson(body));
        return api.postPhoneCallUrlV2(param, requestBody).map(new ResponseMapper<>());
    }

    public Observable<Object> getFraudKeys() {
        return api.getFraudKeys().map(new ResponseMapper<>());
    }

    public Observable<Object> getUserCloudMeetingRooms(long operatorId) {
        return api.getUserCloudMeetingRooms(operatorId).map(new ResponseMapper<>());
    }

    public Observable<Object> getUserCloudMeetingRoomsWithPrivilege(long operatorId, long privilege) {
        return api.getUserCloudMeetingRoomsWithPrivilege(operatorId, privilege).map(new ResponseMapper<>());
    }

    public Observable<Object> getRecordList() {
        return api.getRecordList().map(new ResponseMapper<>());
    }

    /**
     * Unlike the other methods, this one keeps the raw OkHttp ResponseBody, so the subscriber owns
     * it and has to read or close it.
     */
    public Observable<ResponseBody> getShareUrl(String cmrId) {
        return api.getShareUrl(cmrId).map(new ResponseMapper<>());
    }

    public Observable<Object> getAlbumRecords(long nemoId) {
        return api.getAlbumRecords(nemoId).map(new ResponseMapper<>());
    }

    public Observable<Object> getFavorites(long nemoId) {
        return api.getFavorites(nemoId).map(new ResponseMapper<>());
    }

    public Observable<Object> getConflictInfo() {
        return api.getConflictInfo().map(new ResponseMapper<>());
    }

    public Observable<Object> getStorageCharge(String recordingUrl) {
        return api.getStorageCharge(recordingUrl).map(new ResponseMapper<>());
    }

    public Observable<Object> endMeeting(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return api.endMeeting(meetingId, deviceUri, conferenceNo, mpvc).map(new ResponseMapper<>());
    }

    /**
     * Posts a body of the form {"id": id} to an arbitrary url; as with getByUrl, an absolute url
     * bypasses the configured base URL.
     */
    public Observable<Object> postIdToUrl(String url, long id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        RequestBody requestBody = RequestBodies.create(body);
        return api.postToUrl(url, requestBody).map(new ResponseMapper<>());
    }

    public Observable<Object> addFavorite(long nemoId, @Body RequestBody body) {
        return api.addFavorite(nemoId, body).map(new ResponseMapper<>());
    }

    /**
     * Uses the same rule as createPublicVodLink: an operatorId of 0 becomes userId before the
     * DELETE is issued.
     */
    public Observable<Object> deletePublicVodLink(long userId, long vodFileId, long operatorId) {
        if (operatorId == 0) {
            operatorId = userId;
        }
        return api.deletePublicVodLink(userId, vodFileId, operatorId).map(new ResponseMapper<>());
    }

    /**
     * Chooses between two POST /device_name variants. A null or empty mpvc sends conferenceNo;
     * otherwise mpvc is sent and conferenceNo is dropped. For example, mpvc "" with conferenceNo
     * "900" sends conferenceNo=900.
     */
    public Observable<Object> updateDeviceName(String meetingId, String deviceUri, String conferenceNo, String mpvc, RequestBody requestBody) {
        if (TextUtils.isEmpty(mpvc)) {
            return api.updateDeviceNameByConference(meetingId, deviceUri, conferenceNo, requestBody).map(new ResponseMapper<>());
        } else {
            return api.updateDeviceNameByMpvc(meetingId, deviceUri, mpvc, requestBody).map(new ResponseMapper<>());
        }
    }

    public Observable<Object> getRecordingAuthorizationBody(@Body RequestBody body) {
        return api.submitNcovBill(body).map(new ResponseMapper<>());
    }

    /**
     * Builds di as uid@deviceConfId, the same format raiseHand uses, before posting to
     * /page/handdown.
     */
    public Observable<Object> handDown(String meetingId, long uid, String deviceConfId, String conferenceNo, String mpvcId) {
        String di = String.valueOf(uid).concat("@").concat(deviceConfId);
        return api.handDown(meetingId, di, conferenceNo, mpvcId).map(new ResponseMapper<>());
    }

    public Observable<Object> addSensitiveWords(@Body RequestBody body) {
        return api.addSensitiveWords(body).map(new ResponseMapper<>());
    }

    public Observable<Object> getRecordingAuthorization(String confNumber) {
        return api.getRecordingAuthorization(confNumber).map(new ResponseMapper<>());
    }

    public Observable<Object> checkPassword(String confNumber, String password) {
        return api.checkPassword(confNumber, password).map(new ResponseMapper<>());
    }

    public Observable<Object> getChatUserSetting(String confNumber, String userId) {
        return api.getChatUserSetting(confNumber, userId).map(new ResponseMapper<>());
    }

    public Observable<Object> getUserVodPageList(long userId, int page, int pageSize) {
        return api.getUserVodPageList(userId, page, pageSize).map(new ResponseMapper<>());
    }

    /**
     * All seven arguments become query parameters. Retrofit leaves any null String among them out
     * of the URL, while isGetSession, pageIndex and pageSize are always sent.
     */
    public Observable<Object> getEnterpriseMeetingRoomInfo(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize,
                                                   String startTime, String endTime, String platform) {
        return api.getEnterpriseMeetingRoomInfo(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime, platform).map(new ResponseMapper<>());
    }

    public Observable<Object> createScheduledMeeting(String token, long userProfileId, @Body RequestBody requestBody) {
        return api.createScheduledMeeting(token, userProfileId, requestBody).map(new ResponseMapper<>());
    }

    /**
     * Uses the same uid@deviceConfId identifier as raiseHand, sent to /page/mute with all query
     * values unencoded.
     */
    public Observable<Object> muteParticipant(String meetingId, long uid, String deviceConfId, String conferenceNo, String mpvcId) {
        String di = String.valueOf(uid).concat("@").concat(deviceConfId);
        return api.muteParticipant(meetingId, di, conferenceNo, mpvcId).map(new ResponseMapper<>());
    }

    public Observable<Object> getUserVodFolders(long deviceId, @Body RequestBody body) {
        return api.listUserVodFolders(deviceId, body).map(new ResponseMapper<>());
    }

    public Observable<Object> getChatAuthority(String conferenceNo, String meetingNumber, String mpvcId, String source, String u) {
        return api.getChatAuthority(conferenceNo, meetingNumber, mpvcId, source, u).map(new ResponseMapper<>());
    }

    /**
     * Picks the /unmute variant the same way updateDeviceName does: TextUtils.isEmpty(mpvc)
     * selects the conferenceNo form, and anything else selects the mpvc form.
     */
    public Observable<Object> unmuteDevice(String meetingId, String deviceUri, String conferenceNo, String mpvc, @Body RequestBody body) {
        if (TextUtils.isEmpty(mpvc)) {
            return api.unmuteDeviceByConference(meetingId, deviceUri, conferenceNo, body).map(new ResponseMapper<>());
        } else {
            return api.unmuteDeviceByMpvc(meetingId, deviceUri, mpvc, body).map(new ResponseMapper<>());
        }
    }

    public Observable<Object> inviteIpc(String meetingId, String enterpriseId, @Body RequestBody body) {
        return api.inviteIpc(meetingId, enterpriseId, body).map(new ResponseMapper<>());
    }

    public Observable<Object> endDynamicGroup(String meetingId, String conferenceId, String mpvcId) {
        return api.endDynamicGroup(meetingId, conferenceId, mpvcId).map(new ResponseMapper<>());
    }

    public Observable<Object> setLanguage(String meetingId, String deviceUri, String conferenceNo, @Body RequestBody body) {
        return api.setLanguage(meetingId, deviceUri, conferenceNo, body).map(new ResponseMapper<>());
    }

    /**
     * Stores password under passwd and scheduledId under scheduledEventId; Gson's addProperty
     * stores JSON null for any null String argument.
     */
    public Observable<Object> validateCloudMeeting(String number, String password, String scheduledId, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("number", number);
        json.addProperty("passwd", password);
        json.addProperty("scheduledEventId", scheduledId);
        json.addProperty("validationType", userId);
        RequestBody body = RequestBodies.create(json);
        return api.validateCloudMeeting(body).map(new ResponseMapper<>());
    }

    public Observable<Object> putFavorite(long nemoId, long operatorId, @Body RequestBody body) {
        return api.putFavorite(nemoId, operatorId, body).map(new ResponseMapper<>());
    }


    public Observable<Object> addCircleMember(long nemoId, long memberId, String memberType) {
        return api.addCircleMember(nemoId, memberId, memberType).map(new ResponseMapper<>());
    }

    public Observable<Object> deleteAlbumRecord(long nemoId, String fileId, long operatorId) {
        return api.deleteAlbumRecord(nemoId, fileId, operatorId).map(new ResponseMapper<>());
    }

    /**
     * 取消收藏
     *
     * @param nemoId     用户id
     * @param fileId     文件id
     * @param operatorId 操作人
     */
    public Observable<Object> deleteFavoriteByFile(long nemoId, long fileId, long operatorId) {
        return api.deleteFavorite(nemoId, fileId, operatorId).map(new ResponseMapper<>());
    }

    public Observable<Object> deleteMeetingRoomVod(String cmrId, long fileId) {
        return api.deleteMeetingRoomVod(cmrId, fileId).map(new ResponseMapper<>());
    }

    /**
     * deviceToken is declared encoded on the endpoint, so it is placed in the query string exactly
     * as passed.
     */
    public Observable<Object> uploadDeviceToken(long deviceId, String deviceToken) {
        return api.uploadDeviceToken(deviceId, deviceToken).map(new ResponseMapper<>());
    }

    public Observable<Object> createCallCenterSession(RequestBody body) {
        return api.createCallCenterSession(body).map(new ResponseMapper<>());
    }
}
