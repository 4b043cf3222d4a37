/*
 * Collects the app's REST calls behind one lazily created singleton, forwarding most requests to
 * one of eight typed clients and returning their Rx streams. init(Context) stores the application
 * context and builds fileApi and recordApi without an interceptor list. rebuildServices(key) then
 * stores the security key and builds the other six clients with one shared interceptor list that
 * adds securityKey and customized_key as query parameters. configure and setSecurityKey keep
 * process-wide static state that buildInterceptors reads only when a client is built, so clients
 * must be rebuilt for a change to reach them. A few methods build a one-off client while theirs is
 * still null, and release shuts the built clients down.
 */
package com.jalrovik.net.manager;

import android.content.Context;
import android.text.TextUtils;

import com.jalrovik.net.api.ApiClient;
import com.jalrovik.net.api.BusinessClient;
import com.jalrovik.net.api.ContactClient;
import com.jalrovik.net.api.ContactRestClient;
import com.jalrovik.net.api.LoginRestClient;
import com.jalrovik.net.api.NemoClient;
import com.jalrovik.net.api.RawRestClient;
import com.jalrovik.net.api.RegisterRestClient;
import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.client.QueryParamInterceptor;
import com.jalrovik.net.config.RequestBodies;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.http.Body;

/**
 * The private constructor leaves getInstance as the way to obtain the single instance, and every
 * request method below runs on that instance.
 */
public class RestManager {
    private static final String TAG = "RestManager";

    /**
     * Client fields are null until built: fileApi and recordApi by init, the other six by
     * rebuildServices, with cloudApi and enterpriseApi also rebuilt by rebuildCloudServices. A
     * method that forwards to a client that is still null throws NullPointerException, unless it
     * checks for null first.
     */
    private ApiClient deviceApi;
    private NemoClient cloudApi;
    private ContactRestClient enterpriseApi;
    private RegisterRestClient shareApi;
    private LoginRestClient recordApi;
    private RawRestClient fileApi;
    private ContactClient configApi;
    private BusinessClient businessApi;
    /**
     * Holds the application context from init and is null before that. Fallback clients built
     * before init are therefore also given a null context.
     */
    private Context context;

    private List<Interceptor> emptyInterceptors() {
        return new ArrayList<>();
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder when getInstance first reads INSTANCE, so
     * the instance is created lazily and only once, without explicit locking.
     */
    public static RestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final RestManager INSTANCE = new RestManager();
    }

    /**
     * Builds a new list holding one QueryParamInterceptor whose map snapshots the current security
     * key and customized key. Because the values are copied into the map here, a later
     * setSecurityKey or configure does not reach clients already built from this list; they keep
     * the old values until rebuilt. Either value may be null, since the reference starts empty and
     * customizedKey stays null until configure runs, and HashMap accepts null values.
     */
    private List<Interceptor> buildInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("securityKey", securityKey.get());
        param.put("customized_key", customizedKey);
        interceptors.add(new QueryParamInterceptor(param));
        return interceptors;
    }

    /**
     * 安全码
     **/
    private static AtomicReference<String> securityKey = new AtomicReference<>();

    /**
     * 是否开启私有云
     **/
    private static boolean privateCloudEnabled = false;

    /**
     * Set only by configure. It is read by buildInterceptors and loginDirect, and getCustomizedKey
     * returns it unchanged. The parameters named customizedKey in login, bindEmail and
     * getCopyLinkContent shadow this field.
     */
    private static String customizedKey = null;

    /**
     * Set by configure and only read through isCustomizedMode; no request built in this class
     * depends on it.
     */
    private static boolean customizedMode = false;

    /**
     * Maps a null key to an empty string so callers need no null check. The key is null before any
     * set and after setSecurityKey(null). The stored reference itself stays null.
     */
    public static String getSecurityKey() {
        String key = securityKey.get();
        return key == null ? "" : key;
    }

    /**
     * False until configure sets it; no method in this class changes a request based on it.
     */
    public static boolean isPrivateCloudEnabled() {
        return privateCloudEnabled;
    }

    public static boolean isCustomizedMode() {
        return customizedMode;
    }

    /**
     * Only updates the stored reference. Clients already built keep the key their interceptors
     * captured until rebuildServices or rebuildCloudServices runs.
     */
    public static void setSecurityKey(String key) {
        securityKey.set(key);
    }

    /**
     * Call this before rebuildServices if the customized key should reach the built clients,
     * because buildInterceptors copies the key at build time. Clients built earlier keep the old
     * value.
     */
    public static void configure(boolean privateCloudEnabled, String specialKey, boolean isCustomizedMode) {
        RestManager.privateCloudEnabled = privateCloudEnabled;
        customizedKey = specialKey;
        customizedMode = isCustomizedMode;
    }

    /**
     * Throws a RuntimeException that tells the caller to run init(Context) first whenever no
     * context has been stored.
     */
    private void checkInitialized() {
        if (context == null) {
            throw new RuntimeException("请先调用RestManager.getInstance().init(Context)进行初始化配置!");
        }
    }

    private static final String PRIVATE_CLOUD = "privatecloud";

    /**
     * Builds nothing, so every client field starts null until init and rebuildServices fill it.
     */
    private RestManager() {
    }

    /**
     * Returns null until configure sets a key. Unlike getSecurityKey, it does not map null to an
     * empty string.
     */
    public static String getCustomizedKey() {
        return customizedKey;
    }

    /**
     * Keeps the application context rather than the one passed in, so the process-long singleton
     * never holds an Activity. Only fileApi and recordApi are built here, without this class's
     * interceptors, so their requests carry no securityKey or customized_key parameter. The login,
     * token and raw-URL methods that use them work after init alone. A null context argument
     * throws NullPointerException.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        fileApi = new RawRestClient(this.context);
        recordApi = new LoginRestClient(this.context);
    }

    /**
     * The new key is stored first because buildInterceptors reads it; swapping the two steps would
     * build the clients with the previous key. All six clients share one list, so they send
     * identical parameters. Run init first, or context is null when it is passed to the clients.
     */
    public void rebuildServices(String newSecurityKey) {
        securityKey.set(newSecurityKey);
        List<Interceptor> interceptors = buildInterceptors();
        deviceApi = new ApiClient(context, interceptors);
        cloudApi = new NemoClient(context, interceptors);
        enterpriseApi = new ContactRestClient(context, interceptors);
        shareApi = new RegisterRestClient(context, interceptors);
        configApi = new ContactClient(context, interceptors);
        businessApi = new BusinessClient(context, interceptors);
    }

    /**
     * Refreshes only cloudApi and enterpriseApi with the new key. deviceApi, shareApi, configApi
     * and businessApi keep the parameters they were built with, and they stay null if
     * rebuildServices never ran.
     */
    public void rebuildCloudServices(String newSecurityKey) {
        securityKey.set(newSecurityKey);
        List<Interceptor> interceptors = buildInterceptors();
        cloudApi = new NemoClient(context, interceptors);
        enterpriseApi = new ContactRestClient(context, interceptors);
    }

    /**
     * Applies only to deviceApi and needs rebuildServices first. A later rebuildServices replaces
     * deviceApi with a newly constructed client.
     */
    public void setProxy(Proxy proxy, String username) {
        deviceApi.configureProxy(proxy, username);
    }

    /**
     * Accepts null so release works whatever subset of clients exists. For example, after init
     * alone, six of the eight fields are still null.
     */
    private void releaseClient(ApiService smartClient) {
        if (smartClient != null) {
            smartClient.shutdown();
        }
    }

    /**
     * Shuts down the eight client fields in declaration order, then calls cancelAll on
     * GeneralHttpManager, the route that executePost takes.
     */
    public void release() {
        releaseClient(fileApi);
        releaseClient(recordApi);
        releaseClient(deviceApi);
        releaseClient(cloudApi);
        releaseClient(enterpriseApi);
        releaseClient(shareApi);
        releaseClient(configApi);
        releaseClient(businessApi);
        GeneralHttpManager.getInstance().cancelAll();
    }


    /**
     * Methods that forward to cloudApi without a null check, like this one, need rebuildServices
     * or rebuildCloudServices to have run.
     */
    public Observable<Object> checkUserDestroy() {
        return cloudApi.checkUserDestroy();
    }

    public Observable<Object> destroyUser(RequestBody body) {
        return cloudApi.destroyUser(body);
    }


    /** Also before a login (RegisterActivity's prepareRegister): then a client for this call only, as fetchSystemToUser. */
    public Observable<Object> fetchServerConfig(long deviceId) {
        // The ternary does not store the one-off client. Each call made before cloudApi exists
        // builds a new NemoClient with the key and customized key current at that moment.
        return (cloudApi != null ? cloudApi : new NemoClient(context, buildInterceptors())).fetchServerConfig(deviceId);
    }

    /**
     * shareApi is built only by rebuildServices; rebuildCloudServices leaves it untouched, so
     * every shareApi method needs the full rebuild first.
     */
    public Observable<Object> submitVerification(RequestBody body) {
        return shareApi.submitVerification(body);
    }

    public Observable<Object> sendVerificationCode(String sid, String token) {
        return shareApi.sendVerificationCode(sid, token);
    }

    public Observable<Object> fetchTmpKey(String url) {
        return shareApi.fetchTmpKey(url);
    }

    /**
     * The securityKey parameter shadows the static field, so shareApi receives the argument, not
     * the stored key.
     */
    public Observable<Object> resetPassword(String securityKey, boolean isPrivate, String url) {
        return shareApi.resetPassword(securityKey, isPrivate, url);
    }

    /**
     * Same shadowing as resetPassword: the argument is forwarded, and the stored key is not
     * consulted.
     */
    public Observable<Object> register(String securityKey, boolean isPrivate, String url) {
        return shareApi.register(securityKey, isPrivate, url);
    }

    public Observable<Object> submitVerificationBody(RequestBody body) {
        return shareApi.submitVerificationBody(body);
    }

    /**
     * Uses recordApi, which init builds, so it works before any security key has been set.
     */
    public Observable<Object> fetchAuthorizationUrl() {
        return recordApi.fetchAuthorizationUrlKey();
    }

    public Observable<Object> logoutUser(long nemoId) {
        return cloudApi.logoutUser(nemoId);
    }

    public Observable<Object> verifyUserPassword(RequestBody body) {
        return cloudApi.verifyUserPassword(body);
    }

    public Observable<Object> removeMember(long albumId, long contactId) {
        return cloudApi.removeMember(albumId, contactId);
    }

    /**
     * deviceApi exists only after rebuildServices. Methods that forward to it throw
     * NullPointerException before that, except queryNumberInfo, which builds a one-off client.
     */
    public Observable<Object> listUserVodFolders(long nemoId, RequestBody body) {
        return deviceApi.getUserVodFolders(nemoId, body);
    }

    public Observable<Object> fetchNetToolServer() {
        return cloudApi.fetchNetToolServer();
    }

    public Observable<Object> getLiveVideoUserCount(String roomId) {
        return deviceApi.getLiveVideoUserCount(roomId);
    }

    public Observable<Object> getConferenceSkInfo(String number) {
        return deviceApi.getConferenceSkInfo(number);
    }

    public Observable<Object> getScheduledMeeting(String anchorId) {
        return deviceApi.getScheduledMeeting(anchorId);
    }

    public Observable<Object> createScheduledMeeting(String anchorId, long userId, RequestBody body) {
        return deviceApi.createScheduledMeeting(anchorId, userId, body);
    }

    public Observable<Object> getRecordingAuthorization(String anchorId) {
        return deviceApi.getRecordingAuthorization(anchorId);
    }

    /**
     * Reaches deviceApi.deleteFavoriteByFile with the same arguments as deleteFavoriteItem.
     */
    public Observable<Object> deleteFavorite(long nemoId, long sourceId, long targetId) {
        return deviceApi.deleteFavoriteByFile(nemoId, sourceId, targetId);
    }

    public Observable<Object> updateDisplayName(long nemoId, RequestBody body) {
        return cloudApi.updateDisplayName(nemoId, body);
    }

    public Observable<Object> addOrBindNemo(long nemoId, RequestBody body) {
        return cloudApi.addOrBindNemo(nemoId, body);
    }

    /**
     * Returns the raw ResponseBody rather than Object, so the caller reads the body and must close
     * it, as OkHttp requires of response bodies.
     */
    public Observable<ResponseBody> getShareUrl(String meetingId) {
        return deviceApi.getShareUrl(meetingId);
    }

    /**
     * enterpriseApi methods need rebuildServices or rebuildCloudServices. Only fetchContactRemark
     * and fetchRecentContacts check it for null.
     */
    public Observable<Object> findContact(String remark) {
        return enterpriseApi.findContact(remark);
    }

    public Observable<Object> fetchAllContacts() {
        return enterpriseApi.fetchAllContacts();
    }

    public Observable<Object> fetchContactSummary() {
        return enterpriseApi.fetchContactSummary();
    }


    public Observable<Object> updateUserProfile(RequestBody body) {
        return cloudApi.updateUserProfile(body);
    }

    /**
     * uploadCallHistory makes the identical client call with the same two arguments.
     */
    public Observable<Object> uploadCallHistoryBatch(long nemoId, RequestBody body) {
        return cloudApi.uploadCallHistoryBatch(nemoId, body);
    }

    /**
     * removeUserFromEnterprise makes the identical client call.
     */
    public Observable<Object> triggerMutualContactSync(RequestBody body) {
        return enterpriseApi.syncContacts(body);
    }

    /**
     * addOrCancelFavouriteContact makes the identical client call.
     */
    public Observable<Object> triggerMutualContactSyncBody(RequestBody body) {
        return enterpriseApi.syncContactsBody(body);
    }

    public Observable<Object> fetchContactStatus(long nemoId) {
        return enterpriseApi.fetchContactStatus(nemoId);
    }

    public Observable<Object> removeContact(long nemoId) {
        return enterpriseApi.removeContact(nemoId);
    }

    public Observable<Object> removeContactByNumber(String contactNumber) {
        return enterpriseApi.removeContactByNumber(contactNumber);
    }

    public Observable<Object> fetchContact(long nemoId) {
        return enterpriseApi.fetchContact(nemoId);
    }

    public Observable<Object> updateContact(long nemoId, RequestBody body) {
        return enterpriseApi.updateContact(nemoId, body);
    }

    /**
     * Returns null, not an Observable, when enterpriseApi has not been built, so a caller must
     * check before subscribing. Unlike fetchContactRemark, it builds no fallback client.
     */
    public Observable<Object> fetchRecentContacts() {
        if (enterpriseApi == null) {
            return null;
        }
        return enterpriseApi.fetchRecentContacts();
    }

    /**
     * linkType is added only when positive, while pageIndex and pageSize are always added. For
     * example, (0, 1, 20) yields a map with pageIndex 1 and pageSize 20 and no linkType key; (3,
     * 1, 20) also adds linkType 3.
     */
    public Observable<Object> reportContactPaged(int linkType, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        if (linkType > 0) {
            params.put("linkType", linkType);
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.reportContact(body);
    }


    public Observable<Object> fetchBlockedList() {
        return enterpriseApi.fetchBlockedList();
    }

    public Observable<Object> listFriendRequests(long nemoId) {
        return enterpriseApi.listFriendRequests(nemoId);
    }

    /**
     * When enterpriseApi is null, this falls back to a one-off ContactRestClient built with the
     * keys current at call time. The client is not stored, so the next call builds another.
     */
    public Observable<Object> fetchContactRemark(String remark) {
        if (enterpriseApi != null) {
            return enterpriseApi.fetchContactRemark(remark);
        } else {
            return new ContactRestClient(context, buildInterceptors())
                    .fetchContactRemark(remark);
        }
    }

    public Observable<Object> fetchOnlineContacts() {
        return enterpriseApi.fetchOnlineContacts();
    }

    public Observable<Object> fetchContactByType(long nemoId, int groupId) {
        return enterpriseApi.fetchContactsByType(nemoId, groupId);
    }

    public Observable<Object> fetchContactCount() {
        return enterpriseApi.fetchContactCount();
    }

    public Observable<Object> fetchContactRange(long nemoId, long roomId) {
        return enterpriseApi.fetchContactRange(nemoId, roomId);
    }

    /**
     * getUserSharePermission makes the identical client call.
     */
    public Observable<Object> fetchMutualContacts() {
        return enterpriseApi.fetchMutualContacts();
    }

    public Observable<Object> submitContactRequest(RequestBody body) {
        return enterpriseApi.submitContactRequest(body);
    }

    public Observable<Object> fetchPendingRequests() {
        return enterpriseApi.fetchPendingRequests();
    }

    public Observable<Object> moveContact(RequestBody body) {
        return enterpriseApi.moveContact(body);
    }

    public Observable<Object> fetchNemo(String remark) {
        return cloudApi.fetchNemo(remark);
    }

    public Observable<Object> uploadNemoAvatar(long nemoId, RequestBody body) {
        return cloudApi.uploadNemoAvatar(nemoId, body);
    }

    /**
     * One of three favorites lookups: fetchFavorites(long) uses deviceApi, fetchContactFavorites
     * uses enterpriseApi, and this one uses cloudApi.
     */
    public Observable<Object> fetchNemoFavorites() {
        return cloudApi.fetchFavorites();
    }


    /**
     * The local cloudApi shadows the field and is never assigned to it, so the field stays null
     * and each call before a rebuild builds a new NemoClient. fetchFixedNumberConference,
     * checkSuperAdmin, checkPresetAdmin, fetchClientConfigs and fetchSoftConfigs follow the same
     * pattern.
     */
    public Observable<Object> fetchSystemToUser() {
        if (cloudApi != null) {
            return cloudApi.fetchSystemToUser();
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.fetchSystemToUser();
    }

    public Observable<Object> markMessagesRead(RequestBody body) {
        return cloudApi.markMessagesRead(body);
    }

    public Observable<Object> removeNemoFromUser(long nemoId, long roomId) {
        return cloudApi.removeNemoFromUser(nemoId, roomId);
    }

    public Observable<Object> updateNemoNumber(String remark, String externalId, RequestBody body) {
        return cloudApi.updateNemoNumber(remark, externalId, body);
    }

    public Observable<Object> blockContact(String remark) {
        return enterpriseApi.blockContact(remark);
    }

    public Observable<Object> setContactByKey(String number, RequestBody body) {
        return enterpriseApi.setContactByKey(number, body);
    }

    public Observable<Object> submitContactByKey(String number, RequestBody body) {
        return enterpriseApi.submitContactByKey(number, body);
    }

    public Observable<Object> updateContactByKey(String number, RequestBody body) {
        return enterpriseApi.updateContactByKey(number, body);
    }

    public Observable<Object> createPublicVodLink(long nemoId, long roomId, long meetingId) {
        return deviceApi.createPublicVodLink(nemoId, roomId, meetingId);
    }

    public Observable<Object> deletePublicVodLink(long nemoId, long roomId, long meetingId) {
        return deviceApi.deletePublicVodLink(nemoId, roomId, meetingId);
    }

    /**
     * queryCallRecordHistory reaches the same client method, passing a device type in the second
     * position.
     */
    public Observable<Object> fetchCallHistory(long userId, int historyId) {
        return cloudApi.fetchCallHistory(userId, historyId);
    }

    public Observable<Object> updateCallHistory(long userId, RequestBody body) {
        return cloudApi.updateCallHistory(userId, body);
    }

    public Observable<Object> unblockContact(String remark) {
        return enterpriseApi.unblockContact(remark);
    }

    public Observable<Object> addCircleMember(long nemoId, long roomId, String circleName) {
        return deviceApi.addCircleMember(nemoId, roomId, circleName);
    }


    /**
     * The three-argument searchContacts makes the identical call.
     */
    public Observable<Object> fetchContactsByRange(String payload, int pageIndex, int itemsPerPage) {
        return enterpriseApi.fetchContactsByRange(payload, pageIndex, itemsPerPage);
    }

    public Observable<Object> fetchContactByNumber(String number) {
        return enterpriseApi.fetchContactByNumber(number);
    }

    public Observable<Object> fetchContactById(long nemoId) {
        return enterpriseApi.fetchContactById(nemoId);
    }

    public Observable<Object> addContact(RequestBody body) {
        return enterpriseApi.addContact(body);
    }

    public Observable<Object> updateNemoConfig(long nemoId, RequestBody body) {
        return cloudApi.updateNemoConfig(nemoId, body);
    }

    /**
     * toggle is sent under the pageSize key, and status is added only when positive. For example,
     * (2, 10, 0) sends pageIndex 2 and pageSize 10 with no status; (2, 10, 1) adds status 1. The
     * body goes to enterpriseApi.setContactTag.
     */
    public Observable<Object> fetchContactsPageWithStatus(int page, int toggle, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", page);
        params.put("pageSize", toggle);
        if (status > 0) {
            params.put("status", status);
        }
        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.setContactTag(body);
    }

    public Observable<Object> fetchContactsInfo() {
        return enterpriseApi.fetchContactsInfo();
    }

    public Observable<Object> fetchNemoByNumber(String remark) {
        return cloudApi.fetchNemoByNumber(remark);
    }

    public Observable<Object> updateContactWithId(long nemoId, RequestBody body) {
        return enterpriseApi.updateContactWithId(nemoId, body);
    }

    public Observable<Object> modifyContact(String name, RequestBody body) {
        return enterpriseApi.modifyContact(name, body);
    }

    public Observable<Object> fetchFixedNumberConference(long nemoId, String liveRoomId) {
        if (cloudApi != null) {
            return cloudApi.fetchFixedNumberConference(nemoId, liveRoomId);
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.fetchFixedNumberConference(nemoId, liveRoomId);
    }

    public Observable<Object> fetchContactBySource(String sk, int from) {
        return enterpriseApi.fetchContactBySource(sk, from);
    }

    public Observable<Object> updateContactByKeys(String contactKey, String sk, RequestBody body) {
        return enterpriseApi.updateContactByKeys(contactKey, sk, body);
    }

    public Observable<Object> checkSuperAdmin() {
        if (cloudApi != null) {
            return cloudApi.checkSuperAdmin();
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.checkSuperAdmin();
    }

    public Observable<Object> checkPresetAdmin(long nemoId) {
        if (cloudApi != null) {
            return cloudApi.checkPresetAdmin(nemoId);
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.checkPresetAdmin(nemoId);
    }

    public Observable<Object> ackLoginTypeBody(RequestBody body) {
        return recordApi.ackLoginTypeBody(body);
    }

    /**
     * The id and all four strings reach whichever client is used unchanged. The fallback client
     * carries the keys current at call time rather than those of a later rebuild.
     */
    public Observable<Object> fetchClientConfigs(long nemoId, String productUuid, String plat, String version, String lang) {
        if (cloudApi != null) {
            return cloudApi.fetchClientConfigs(nemoId, productUuid, plat, version, lang);
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.fetchClientConfigs(nemoId, productUuid, plat, version, lang);
    }

    public Observable<Object> fetchDepartments() {
        return enterpriseApi.fetchDepartments();
    }

    public Observable<Object> fetchContactAvatar(String deviceId) {
        return enterpriseApi.fetchContactAvatar(deviceId);
    }

    public Observable<Object> fetchContactGroup(long nemoId) {
        return enterpriseApi.fetchContactGroup(nemoId);
    }

    public Observable<Object> ackLoginTypeAlt(RequestBody body) {
        return recordApi.ackLoginTypeAlt(body);
    }

    public Observable<Object> fetchContactPageIndex(int groupId, int size) {
        return enterpriseApi.fetchContactPageIndex(groupId, size);
    }

    /**
     * getWeekSummary makes the identical call. configApi is built only by rebuildServices, so
     * configApi methods fail with NullPointerException before it runs.
     */
    public Observable<Object> showJson(long nemoId) {
        return configApi.fetchPraiseReport(nemoId);
    }

    public Observable<Object> submitPraising(RequestBody body) {
        return configApi.submitPraising(body);
    }

    public Observable<Object> fetchPraiser(long nemoId) {
        return configApi.fetchPraiser(nemoId);
    }

    public Observable<Object> fetchMeetingRanking(long nemoId, boolean isIncludingDevice) {
        return configApi.fetchMeetingRanking(nemoId, isIncludingDevice);
    }

    /**
     * Sends a one-key map whose id entry holds deviceId as a String.
     */
    public Observable<Object> inviteContactById(String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", deviceId);

        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.inviteContact(body);
    }

    public Observable<Object> createCallCenterSession(RequestBody body) {
        return deviceApi.createCallCenterSession(body);
    }

    public Observable<Object> importContacts(RequestBody body) {
        return enterpriseApi.importContacts(body);
    }

    public Observable<Object> fetchPraisers(long nemoId, int groupId, int size) {
        return configApi.fetchPraisers(nemoId, groupId, size);
    }

    /**
     * meetingId goes under the recordId key here, whereas acceptDeviceShareList puts the same
     * argument under enterpriseId. Both build four-key maps with shareUserId and the paging
     * values. This one is sent through enterpriseApi.rejectContactRequest.
     */
    public Observable<Object> fetchDeviceShareList(String meetingId, long shareUserId, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", meetingId);
        params.put("shareUserId", shareUserId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.rejectContactRequest(body);
    }

    public Observable<Object> acceptDeviceShareList(String meetingId, long shareUserId, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("enterpriseId", meetingId);
        params.put("shareUserId", shareUserId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.acceptContactRequest(body);
    }

    public Observable<Object> raiseHand(String deviceId, long startTime, String emptyMeetingId, String sessionToken, String number) {
        return deviceApi.raiseHand(deviceId, startTime, emptyMeetingId, sessionToken, number);
    }

    public Observable<Object> handDown(String raiseRoomId, long setTime, String localMeetingId, String localToken, String callNumber) {
        return deviceApi.handDown(raiseRoomId, setTime, localMeetingId, localToken, callNumber);
    }

    /**
     * recordApi exists after init, so this key fetch does not wait for rebuildServices.
     */
    public Observable<Object> fetchPublicKey() {
        return recordApi.fetchPublicKeyKey();
    }

    public Observable<Object> fetchLiveUserCount(String remark) {
        return deviceApi.getLiveUserCount(remark);
    }

    public Observable<Object> isMeetingScheduled(String userId, String token) {
        return deviceApi.isMeetingScheduled(userId, token);
    }

    public Observable<Object> getMeetingHostOwner(String token, String number) {
        return deviceApi.getMeetingHostOwner(token, number);
    }

    public Observable<Object> thirdPartyLogin(String loginType, RequestBody body) {
        return recordApi.thirdPartyLoginBody(loginType, body);
    }

    public Observable<Object> checkNumbersInfo(String[] numbers, String publicKey) {
        return deviceApi.checkNumbersInfo(numbers, publicKey);
    }

    public Observable<Object> getConflictInfo() {
        return deviceApi.getConflictInfo();
    }

    public Observable<Object> finishConflictInfo(RequestBody body) {
        return deviceApi.finishConflictInfo(body);
    }


    public Observable<Object> postCaptchaImageBody(String deviceId, RequestBody body) {
        return recordApi.postCaptchaImageBody(deviceId, body);
    }


    public Observable<Object> rePassword(RequestBody body) {
        return recordApi.rePasswordBody(body);
    }

    public Observable<Object> phoneLogin(RequestBody body) {
        return recordApi.phoneLoginKey(body);
    }


    public Observable<Object> validateCloudMeeting(String token, String number, String phone, String clientType) {
        return deviceApi.validateCloudMeeting(token, number, phone, clientType);
    }

    /**
     * Returns Single, unlike the Observable of the other methods. The body is built here as JSON with an
     * explicit UTF-8 charset instead of through RequestBodies. A token "abc" yields
     * {"refresh_token":"abc"}. Goes through recordApi, which has no query-parameter interceptors
     * from this class.
     */
    public Single<Object> refreshToken(String refreshToken) {
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        // Initial capacity 1 because the map only ever holds the single refresh_token entry.
        Map<String, String> data = new HashMap<>(1);
        data.put("refresh_token", refreshToken);
        RequestBody body = RequestBody.create(contentType, JsonUtil.toJson(data));
        return recordApi.refreshTokenBody(body);
    }

    public Observable<Object> anonymousLogin(RequestBody body) {
        return recordApi.anonymousLoginBody(body);
    }

    public Observable<Object> fetchCaptchaImage(String remark) {
        return recordApi.fetchCaptchaImageKey(remark);
    }

    public Observable<Object> requestVerificationCode(String layoutType, String deviceId) {
        return recordApi.requestVerificationCodeKey(layoutType, deviceId);
    }


    public Observable<Object> wxappLogin(@Body RequestBody body) {
        return recordApi.wxappLoginBody(body);
    }


    public Observable<Object> wxappRegister(@Body RequestBody body) {
        return recordApi.wxappRegisterBody(body);
    }

    public Observable<Object> resetPasswordLogin(@Body RequestBody body) {
        return recordApi.resetPasswordLogin(body);
    }

    public Observable<Object> verifyEmailCode(RequestBody body) {
        return recordApi.verifyEmailCodeBody(body);
    }

    public Observable<Object> emailRePasswordBody(RequestBody body) {
        return recordApi.emailRePasswordBody(body);
    }

    public Observable<Object> getFraudKeys() {
        return deviceApi.getFraudKeys();
    }

    public Observable<Object> requestFilePreUpload(@Body RequestBody body) {
        return deviceApi.requestFilePreUpload(body);
    }

    public Observable<ResponseBody> uploadProfilePicture(long nemoId, RequestBody body) {
        return cloudApi.uploadProfilePicture(nemoId, body);
    }


    public Observable<Object> updateContactGroup(RequestBody body) {
        return enterpriseApi.updateContactGroup(body);
    }

    public Observable<Object> fetchFavorites(long nemoId) {
        return deviceApi.getFavorites(nemoId);
    }

    public Observable<Object> addFavorite(long nemoId, RequestBody body) {
        return deviceApi.addFavorite(nemoId, body);
    }

    public Observable<Object> putFavorite(long nemoId, long roomId, RequestBody body) {
        return deviceApi.putFavorite(nemoId, roomId, body);
    }

    /**
     * Overloads the three-long deleteFavorite but reaches enterpriseApi.removeFavorite instead of
     * deviceApi. changeResource makes the identical call.
     */
    public Observable<Object> deleteFavorite(RequestBody body) {
        return enterpriseApi.removeFavorite(body);
    }

    public Observable<Object> addContactFavorite(RequestBody body) {
        return enterpriseApi.addFavorite(body);
    }

    public Observable<Object> removeFavorite(long nemoId, long roomId) {
        return cloudApi.removeFavorite(nemoId, roomId);
    }


    public Observable<Object> uploadDeviceToken(long nemoId, String payload) {
        return deviceApi.uploadDeviceToken(nemoId, payload);
    }

    public Observable<Object> deleteMeetingRoomVod(String deviceId, long roomId) {
        return deviceApi.deleteMeetingRoomVod(deviceId, roomId);
    }

    public Observable<Object> getIncomingCallUrlInfo(String remark) {
        return deviceApi.getIncomingCallUrlInfo(remark);
    }

    public Observable<Object> getWaterMarkContent(String appKey) {
        return deviceApi.getWaterMarkContent(appKey);
    }

    /**
     * The only deviceApi method with a fallback. The local variable shadows the field, which stays
     * null, so each call before rebuildServices builds a new ApiClient.
     */
    public Observable<Object> queryNumberInfo(String deviceId, String realPhoneNumber) {
        if (deviceApi != null) {
            return deviceApi.queryNumberInfo(deviceId, realPhoneNumber);
        }
        ApiClient deviceApi = new ApiClient(context, buildInterceptors());
        return deviceApi.queryNumberInfo(deviceId, realPhoneNumber);
    }

    public Observable<Object> postIdToUrl(String remark, long nemoId) {
        return deviceApi.postIdToUrl(remark, nemoId);
    }

    public Observable<Object> getStorageCharge(String remark) {
        return deviceApi.getStorageCharge(remark);
    }

    public Observable<Object> getChatAuthority(String deviceId, String roomId, String userId, String token, String sessionId) {
        return deviceApi.getChatAuthority(deviceId, roomId, userId, token, sessionId);
    }

    public Observable<Object> unmuteDevice(String deviceId, String roomId, String userId, String token, RequestBody body) {
        return deviceApi.unmuteDevice(deviceId, roomId, userId, token, body);
    }

    public Observable<Object> postDynamicKey(String number, RequestBody body) {
        return recordApi.postDynamicKey(number, body);
    }

    public Observable<Object> getChatUserSetting(String deviceId, String roomId) {
        return deviceApi.getChatUserSetting(deviceId, roomId);
    }

    /**
     * Asks recordApi, which works after init alone. fetchSoftConfigs takes the same arguments but
     * prefers cloudApi and otherwise builds a one-off NemoClient.
     */
    public Observable<Object> loginSoftConfigs(int nemoId, String productUuid, String plat) {
        return recordApi.fetchSoftConfigsKey(nemoId, productUuid, plat);
    }

    public Observable<Object> fetchSoftConfigs(int nemoId, String productUuid, String plat) {
        if (cloudApi != null) {
            return cloudApi.fetchSoftConfigs(nemoId, productUuid, plat);
        }
        NemoClient cloudApi = new NemoClient(context, buildInterceptors());
        return cloudApi.fetchSoftConfigs(nemoId, productUuid, plat);
    }

    public Observable<Object> addSensitiveWords(RequestBody body) {
        return deviceApi.addSensitiveWords(body);
    }

    public Observable<Object> getByUrl(String content) {
        return deviceApi.getByUrl(content);
    }

    /**
     * fileApi carries none of this class's interceptors, so raw-URL requests send only what the
     * caller puts in the URL and body.
     */
    public Observable<Object> postRaw(String myUrl, RequestBody requestBody) {
        return fileApi.postRaw(myUrl, requestBody);
    }

    /**
     * Does not use any of the eight clients; it goes through the GeneralHttpManager singleton,
     * whose calls release cancels with cancelAll.
     */
    public Observable<Response> executePost(Request request) {
        return GeneralHttpManager.getInstance().post(request);
    }

    public Observable<Object> putRaw(String target, RequestBody body) {
        return fileApi.putRaw(target, body);
    }

    public Observable<Object> fetchResourceSession(String preId) {
        return deviceApi.getResourceSession(preId);
    }

    public Observable<Object> patchRaw(String url, RequestBody body) {
        return fileApi.patchRaw(url, body);
    }

    public Observable<Object> fetchRaw(String host) {
        return fileApi.fetchRaw(host);
    }

    public Observable<Object> fetchWithParams(String deviceId, long nemoId, long roomId, long dataIndex) {
        return fileApi.fetchWithParams(deviceId, nemoId, roomId, dataIndex);
    }

    public Observable<Object> getAlbumRecords(long nemoId) {
        return deviceApi.getAlbumRecords(nemoId);
    }

    public Observable<Object> getRecordList() {
        return deviceApi.getRecordList();
    }

    public Observable<Object> addPlayCount(RequestBody body) {
        return deviceApi.addPlayCount(body);
    }

    public Observable<Object> getUserCloudMeetingRenderingBool(long nemoId, long roomId) {
        return deviceApi.getUserCloudMeetingRoomsWithPrivilege(nemoId, roomId);
    }

    public Observable<Object> fetchContactByKey(String accessKey) {
        return enterpriseApi.fetchContactByKey(accessKey);
    }

    public Observable<Object> fetchContactByName(String qTxt) {
        return enterpriseApi.fetchContactByName(qTxt);
    }


    public Observable<Object> searchContacts(String qTxt) {
        return enterpriseApi.searchContacts(qTxt);
    }

    public Observable<Object> searchContactsPaged(int page, int pageSize, String qTxt) {
        return enterpriseApi.searchContactsPaged(page, pageSize, qTxt);
    }

    public Observable<Object> registerDevice(long nemoId, String recordId, String recordName, String subject) {
        return enterpriseApi.registerDevice(nemoId, recordId, recordName, subject);
    }


    public Observable<Object> exportResourceContacts(String resourceId, String[] receiverIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("receiverIds", receiverIds);
        RequestBody body = RequestBodies.create(params);
        return enterpriseApi.exportContacts(body);
    }

    public Observable<Object> fetchContactFavorites() {
        return enterpriseApi.fetchFavorites();
    }

    public Observable<Object> fetchSkAiCount(String accessKey) {
        return cloudApi.fetchSkAiCount(accessKey);
    }

    public Observable<Object> fetchContactDetail(long nemoId) {
        return enterpriseApi.fetchContactDetail(nemoId);
    }

    public Observable<Object> deleteContact(long nemoId) {
        return enterpriseApi.deleteContact(nemoId);
    }

    public Observable<Object> deleteContactByKey(String sk) {
        return enterpriseApi.deleteContactByKey(sk);
    }

    public Observable<ResponseBody> fetchContactFile(int callerId, String uuid) {
        return enterpriseApi.fetchContactFile(callerId, uuid);
    }

    /**
     * Returns retrofit2.Response, so the caller sees the status and headers as well as the body.
     * downloadContacts makes the identical call.
     */
    public Observable<retrofit2.Response<ResponseBody>> uploadContactFile(int type, String uuid, File file) {
        return enterpriseApi.uploadContactFile(type, uuid, file);
    }

    public Observable<Object> registerEnterpriseDevice(RequestBody body) {
        return cloudApi.registerEnterpriseDevice(body);
    }

    public Observable<Object> fetchTrainingVoucher(long nemoId, boolean flag) {
        return cloudApi.fetchTrainingVoucher(nemoId, flag);
    }

    public Observable<Object> fetchOperationActivities() {
        return cloudApi.fetchOperationActivities();
    }

    public Observable<Object> requestFileAuthorization(RequestBody body) {
        return deviceApi.requestFileAuthorization(body);
    }

    public Observable<Object> phoneRegister(RequestBody body) {
        return recordApi.phoneRegisterBody(body);
    }

    public Observable<Object> registerAndLogin(RequestBody body) {
        return recordApi.registerAndLoginBody(body);
    }

    public Observable<Object> phoneLoginBody(RequestBody body) {
        return recordApi.phoneLoginBody(body);
    }

    public Observable<Object> getUserCloudMeetingRooms(long nemoId) {
        return deviceApi.getUserCloudMeetingRooms(nemoId);
    }

    public Observable<Object> nonceLoginBody(RequestBody body) {
        return recordApi.nonceLoginBody(body);
    }


    /**
     * Yields the whole okhttp3 Response, with contactKey as the single argument to
     * fileApi.fetchResponseRaw. Closing the response is left to the caller.
     */
    public Observable<Response> fetchContactBodyRaw(String contactKey) {
        return fileApi.fetchResponseRaw(contactKey);
    }

    public Observable<ResponseBody> fetchBodyRaw(String myUrl) {
        return fileApi.fetchBodyRaw(myUrl);
    }

    /**
     * Returns the Call object itself from recordApi rather than a Observable.
     */
    public Call createCall(Request remark) {
        return recordApi.createCall(remark);
    }

    /**
     * getResponse makes the identical call; executeAsyncCall is a separate fileApi method.
     */
    public Observable<Response> callRequest(Request remark) {
        return fileApi.executeAsync(remark);
    }

    public Observable<Response> executeAsyncCall(Request remark) {
        return fileApi.executeAsyncCall(remark);
    }

    public Observable<Response> getResponse(Request remark) {
        return fileApi.executeAsync(remark);
    }

    /**
     * Identical to the three-long deleteFavorite.
     */
    public Observable<Object> deleteFavoriteItem(long nemoId, long sourceId, long targetId) {
        return deviceApi.deleteFavoriteByFile(nemoId, sourceId, targetId);
    }

    // The names below are the ones the callers use; each goes to the endpoint named beside it.

    public Observable<Object> getCallUriInfo(String callUrl) {
        // Same client call as getIncomingCallUrlInfo, with callUrl as its single argument.
        return deviceApi.getIncomingCallUrlInfo(callUrl);
    }

    /**
     * Same client call as checkNumbersInfo, with areaCode in the second position, where
     * checkNumbersInfo passes a public key.
     */
    public Observable<Object> getCallUrlInfos(String[] numbers, String areaCode) {
        return deviceApi.checkNumbersInfo(numbers, areaCode);
    }

    /**
     * Same client call as searchContactsPaged. ruleVersion, version and enterpriseId fill the
     * slots it fills with page, pageSize and the query text.
     */
    public Observable<Object> getContactData(int ruleVersion, int version, String enterpriseId) {
        return enterpriseApi.searchContactsPaged(ruleVersion, version, enterpriseId);
    }

    /**
     * Same client call as uploadContactFile. version, enterpriseId and dir fill its type, uuid and
     * file slots.
     */
    public Observable<retrofit2.Response<ResponseBody>> downloadContacts(int version, String enterpriseId, File dir) {
        return enterpriseApi.uploadContactFile(version, enterpriseId, dir);
    }

    /**
     * getDepartmentStruct makes the identical call with the same arguments.
     */
    public Observable<Object> getDepartments(int deptId, boolean isLoadMG) {
        return enterpriseApi.fetchContactsFiltered(deptId, isLoadMG);
    }

    public Observable<Object> getDepartmentStruct(int deptId, boolean isLoadMG) {
        return enterpriseApi.fetchContactsFiltered(deptId, isLoadMG);
    }

    public Observable<Object> getDepartmentMembers(int departmentId, int page, int size) {
        return enterpriseApi.fetchContactsByPage(departmentId, page, size);
    }

    /**
     * Same client method as fetchCallHistory; deviceType fills the slot that fetchCallHistory
     * fills with historyId.
     */
    public Observable<Object> queryCallRecordHistory(long userProfileId, int deviceType) {
        return cloudApi.fetchCallHistory(userProfileId, deviceType);
    }

    /**
     * deleteCallRecords calls this with deviceType fixed to 1.
     */
    public Observable<Object> deleteCallRecord(long userProfileId, int deviceType, RequestBody body) {
        return cloudApi.deleteCallHistory(userProfileId, deviceType, body);
    }

    public Observable<Object> changeCallRecordTop(long userProfileId, int deviceType, RequestBody body) {
        return cloudApi.postTopCallHistory(userProfileId, deviceType, body);
    }

    /**
     * Identical to uploadCallHistoryBatch.
     */
    public Observable<Object> uploadCallHistory(long userId, RequestBody body) {
        return cloudApi.uploadCallHistoryBatch(userId, body);
    }

    /**
     * This and the resource and share methods that follow all use enterpriseApi, so they need
     * rebuildServices or rebuildCloudServices to have run.
     */
    public Observable<Object> addResource(RequestBody body) {
        return enterpriseApi.createContact(body);
    }

    /**
     * Identical to deleteFavorite(RequestBody).
     */
    public Observable<Object> changeResource(RequestBody body) {
        return enterpriseApi.removeFavorite(body);
    }

    public Observable<Object> deleteResource(String id) {
        return enterpriseApi.fetchContactLookup(id);
    }

    /**
     * Identical to fetchContactAvatar, with resourceId as the argument.
     */
    public Observable<Object> getReportAdmin(String resourceId) {
        return enterpriseApi.fetchContactAvatar(resourceId);
    }

    public Observable<Object> cancelSubmit(String resourceId) {
        return enterpriseApi.fetchContactByKeyOnly(resourceId);
    }

    /**
     * Identical to fetchContactBySource; id and opType fill its two slots.
     */
    public Observable<Object> operateMineShare(String id, int opType) {
        return enterpriseApi.fetchContactBySource(id, opType);
    }

    public Observable<Object> operateOtherShare(String sharePersonId, int opType) {
        return enterpriseApi.fetchContactByTypeKey(sharePersonId, opType);
    }

    /**
     * Identical to fetchMutualContacts.
     */
    public Observable<Object> getUserSharePermission() {
        return enterpriseApi.fetchMutualContacts();
    }

    public Observable<Object> deleteShareCenterFolder(String shareItemId) {
        return enterpriseApi.fetchContactByNumberKey(shareItemId);
    }

    public Observable<Object> queryUser(String phone) {
        return enterpriseApi.fetchContactByToken(phone);
    }

    public Observable<Object> updateFollowState(String followId, int followMemberType) {
        return enterpriseApi.fetchContactByKeyType(followId, followMemberType);
    }

    public Observable<Object> getThirdPartyPlayUrl(String fileUid) {
        return enterpriseApi.cancelContactRequest(fileUid);
    }

    /**
     * The customizedKey parameter shadows the static field, so the caller's value is sent.
     * loginDirect passes the configured static one instead.
     */
    public Observable<Object> login(String customizedKey, RequestBody body) {
        return recordApi.loginWithCustomizedKeyBody(customizedKey, body);
    }

    public Observable<Object> changePhone(long userId, RequestBody body) {
        return enterpriseApi.updateContactById(userId, body);
    }

    /**
     * As in login, the parameter shadows the static customizedKey, and the argument is what
     * reaches cloudApi.
     */
    public Observable<Object> bindEmail(String customizedKey, RequestBody body) {
        return cloudApi.bindEmail(customizedKey, body);
    }

    public Observable<Object> confirmOrCancelLogin(RequestBody body) {
        return cloudApi.grantQrLogin(body);
    }

    public Observable<Object> getUserConfig(long userId) {
        return cloudApi.fetchUserConfig(userId);
    }

    public Observable<Object> getContactList(long userId) {
        return enterpriseApi.listFriends(userId);
    }

    /**
     * The method receives pageSize before pageIndex but passes pageIndex first. For example,
     * getGroupMembers(g, 20, 1) calls fetchContactsByKeyRange(g, 1, 20), so callers must follow
     * this method's own order.
     */
    public Observable<Object> getGroupMembers(String groupId, int pageSize, int pageIndex) {
        return enterpriseApi.fetchContactsByKeyRange(groupId, pageIndex, pageSize);
    }

    public Observable<Object> fuzzyMatchEnterprise(String keyword) {
        return enterpriseApi.findContactByCode(keyword);
    }

    public Observable<Object> getNewsMessages(long userId, String timeline) {
        return cloudApi.fetchUserMessages(userId, timeline);
    }

    public Observable<Object> addNemoByNumber(String requestType, String nemoNumber, RequestBody body) {
        return cloudApi.requestNemoNumber(requestType, nemoNumber, body);
    }

    public Observable<Object> addNemoCircleMember(long nemoId, long memberId, String type, RequestBody body) {
        return cloudApi.updateMember(nemoId, memberId, type, body);
    }

    public Observable<Object> changeManager(long nemoId, long newAdminId, RequestBody body) {
        return cloudApi.transferAdmin(nemoId, newAdminId, body);
    }

    public Observable<Object> requestOptPrivacy(long nemoId, String memberType, long memberId, RequestBody body) {
        return cloudApi.updateMemberType(nemoId, memberType, memberId, body);
    }

    public Observable<Object> deleteAlbum(long nemoId, String recordId, long operatorId) {
        return deviceApi.deleteAlbumRecord(nemoId, recordId, operatorId);
    }

    /**
     * Identical to deleteAlbum.
     */
    public Observable<Object> deleteAlbumFromNemo(long nemoId, String recordId, long operatorId) {
        return deviceApi.deleteAlbumRecord(nemoId, recordId, operatorId);
    }

    public Observable<Object> getOperationGuideVideo(int pageIndex, int pageSize) {
        return enterpriseApi.fetchContactPage(pageIndex, pageSize);
    }

    public Observable<Object> getGuideAndExtensionVideoCount(int manualVersion, int distributorVersion) {
        return enterpriseApi.fetchContactsPaged(manualVersion, distributorVersion);
    }

    public Observable<Object> hasImControlPwd(String meetingNumber) {
        return deviceApi.hasControlPassword(meetingNumber);
    }

    /**
     * Identical to hasImControlPwd.
     */
    public Observable<Object> getImHasControlPwd(String meetingNumber) {
        return deviceApi.hasControlPassword(meetingNumber);
    }

    public Observable<Object> checkMeetingPassword(String meetingNumber, String password) {
        return deviceApi.checkPassword(meetingNumber, password);
    }

    /**
     * Identical to checkMeetingPassword.
     */
    public Observable<Object> checkMeetingPwd(String meetingNumber, String password) {
        return deviceApi.checkPassword(meetingNumber, password);
    }

    public Observable<Object> endMeeting(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return deviceApi.endMeeting(meetingId, deviceUri, conferenceNo, mpvc);
    }

    public Observable<Object> endDynamicGroup(String meetingId, String conferenceNo, String mpvcId) {
        return deviceApi.endDynamicGroup(meetingId, conferenceNo, mpvcId);
    }

    public Observable<Object> inviteIpcToMeeting(String conferenceNo, String enterpriseId, RequestBody body) {
        return deviceApi.inviteIpc(conferenceNo, enterpriseId, body);
    }

    public Observable<Object> setMeetingLanguage(String meetingId, String deviceUri, String conferenceNo, RequestBody body) {
        return deviceApi.setLanguage(meetingId, deviceUri, conferenceNo, body);
    }

    public Observable<Object> changeDisplayName(String meetingId, String deviceUri, String conferenceNo, String mpvc, RequestBody body) {
        return deviceApi.updateDeviceName(meetingId, deviceUri, conferenceNo, mpvc, body);
    }

    /**
     * All seven values are forwarded unchanged; the start and end times stay strings, and no
     * format is checked here.
     */
    public Observable<Object> getEnterpriseMeetingRoomInfo(String enterpriseId, boolean isGetSession, int pageIndex, int pageSize,
                                                           String startTime, String endTime, String platform) {
        return deviceApi.getEnterpriseMeetingRoomInfo(enterpriseId, isGetSession, pageIndex, pageSize, startTime, endTime, platform);
    }

    /**
     * The customizedKey parameter shadows the static field, so the argument is sent. shareApi must
     * have been built by rebuildServices.
     */
    public Observable<Object> getCopyLinkContent(String conferenceNumber, String expiredTime, String meetingId, String scheduledId,
                                                 String customizedKey, int configType) {
        return shareApi.shareConferenceInfo(conferenceNumber, expiredTime, meetingId, scheduledId, customizedKey, configType);
    }

    /**
     * Identical to endMeeting.
     */
    public Observable<Object> overMeeting(String meetingId, String deviceUri, String conferenceNo, String mpvc) {
        return deviceApi.endMeeting(meetingId, deviceUri, conferenceNo, mpvc);
    }

    public Observable<Object> epidemicGive(RequestBody body) {
        return deviceApi.getRecordingAuthorizationBody(body);
    }

    public Observable<Object> getMultiFaceInfo(String url, long[] faceIds) {
        return cloudApi.postIdsToUrl(url, faceIds);
    }

    /**
     * Identical to getMultiFaceInfo; both post an id array to the given URL through cloudApi.
     */
    public Observable<Object> queryFaceUsersInfo(String url, long[] faceUserIds) {
        return cloudApi.postIdsToUrl(url, faceUserIds);
    }

    // ---- logout paths (SplashActivity, AnonymousAttendConferenceActivity, BusinessModuleProcessor) clear
    // the session's security key with a null; clients built afterwards carry no key ----

    // ---- Members the core's callers use, joined to the endpoint that does the job ----
    // Each line names the endpoint it reaches.

    /** POST /contact/client/follow: follows or unfollows a contact. */
    public Observable<Object> addOrCancelFavouriteContact(RequestBody body) {
        // Identical to triggerMutualContactSyncBody.
        return enterpriseApi.syncContactsBody(body);
    }

    /** POST /cloudResource/mine/getCloudResourceByPage. */
    public Observable<Object> getCloudResources(String version, String name, int linkType, int pageIndex, int pageSize) {
        // All five values are always sent, including linkType when it is zero or negative.
        // reportContactPaged, by contrast, omits a non-positive linkType.
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        params.put("name", name);
        params.put("linkType", linkType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return enterpriseApi.setContactRemark(RequestBodies.create(params));
    }

    /** POST resourceReport/report. */
    public Observable<Object> resourceReport(String reportReason, String reportContent, String recommendDistributorRange,
                                             long departmentAdminId, long departmentId, String departmentName, String resourceId) {
        // Seven keys named after the arguments. The two ids are put as long values, and any null
        // string is put as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("reportReason", reportReason);
        params.put("reportContent", reportContent);
        params.put("recommendDistributorRange", recommendDistributorRange);
        params.put("departmentAdminId", departmentAdminId);
        params.put("departmentId", departmentId);
        params.put("departmentName", departmentName);
        params.put("resourceId", resourceId);
        return enterpriseApi.mergeContacts(RequestBodies.create(params));
    }

    /** POST /resourceShare/other/share/record: the resources others shared with the user. */
    public Observable<Object> getReceiveRecord(String enterpriseId, long userId, int queryType, int pageIndex, int pageSize) {
        // Five keys with the same paging pair as the other paged bodies; userId is put as a long.
        Map<String, Object> params = new HashMap<>();
        params.put("enterpriseId", enterpriseId);
        params.put("userId", userId);
        params.put("queryType", queryType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return enterpriseApi.ignoreContactRequest(RequestBodies.create(params));
    }

    /** POST /recommend/channel/list. */
    public Observable<Object> getRecommendResource(int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        return enterpriseApi.setContactAvatar(RequestBodies.create(params));
    }

    /** PUT /login (LoginParams) without a customized key beyond the configured one. */
    public Observable<Object> loginDirect(RequestBody body) {
        // Sends the static customizedKey, which is still null if configure never ran.
        return recordApi.loginWithCustomizedKeyBody(customizedKey, body);
    }

    /** POST /api/rest/iauth/v5/en/encrypt/registerAndLogin (RegistLoginParams with the encrypted password). */
    public Observable<Object> registLogin(RequestBody body) {
        return recordApi.registerAndLoginV5Body(body);
    }

    /** GET host/client/meeting/control?conferenceNo&scheduledMeetingId. */
    public Observable<Object> updateMeetingHostOwner(String conferenceNo, String scheduledMeetingId) {
        // Same client method as getMeetingHostOwner; conferenceNo and scheduledMeetingId fill its
        // token and number slots by position.
        return deviceApi.getMeetingHostOwner(conferenceNo, scheduledMeetingId);
    }

    /** PUT /cloudmeeting/validation {number, passwd, scheduledEventId, validationType}. */
    public Observable<Object> checkConferencePwd(String number, String password, String scheduledEventId, String validationType) {
        // Same client method as validateCloudMeeting; number, password, scheduledEventId and
        // validationType fill its token, number, phone and clientType slots by position.
        return deviceApi.validateCloudMeeting(number, password, scheduledEventId, validationType);
    }

    /** GET /meetingSchduler/locations?name&id: the time zones a meeting can be scheduled in. */
    public Observable<Object> queryTimeZone(String name, String id) {
        return deviceApi.getLocations(name, id);
    }

    /** POST /api/rest/iauth/external/regular/pre/v1?type: the nonce a password login then carries. */
    public Observable<Object> loginFront(int type, RequestBody body) {
        // recordApi is built by init, so this pre-login call needs no security key.
        return recordApi.preRegisterBody(type, body);
    }

    /** POST /api/rest/bm/external/callHistory/v1/delete (mobile device type 1, as AccountApi.deleteCallRecord). */
    public Observable<Object> deleteCallRecords(long userProfileId, RequestBody body) {
        // Fixes deviceType to 1 and goes through deleteCallRecord. For example, (5, body) becomes
        // cloudApi.deleteCallHistory(5, 1, body).
        return deleteCallRecord(userProfileId, 1, body);
    }

    /** GET /vods/meetingroom/users/getUserVods/pageList?userId&page&pageSize. */
    public Observable<Object> getCmrVideoList(long userId, int page, int pageSize) {
        return deviceApi.getUserVodPageList(userId, page, pageSize);
    }

    /** DELETE /en/client/admin/users {userIds}. */
    public Observable<Object> removeUserFromEnterprise(RequestBody body) {
        // Identical to triggerMutualContactSync.
        return enterpriseApi.syncContacts(body);
    }

    /** GET iauth/account/enterprise/config?account (UrlManager.getEnterpriseConfigUrl). */
    public Observable<Object> getEnterpriseConfig(String enterpriseId) {
        // UrlManager builds the full URL from enterpriseId, and fileApi fetches it. No securityKey
        // or customized_key interceptor applies, and the call works after init without
        // rebuildServices.
        return fetchRaw(UrlManager.getInstance().getEnterpriseConfigUrl(enterpriseId));
    }

    /** GET crm/praise/{userId}/report. */
    public Observable<Object> getWeekSummary(long userId) {
        // Identical to showJson.
        return configApi.fetchPraiseReport(userId);
    }


    /** GET /contact/getAllLimitByEnterpriseId?param&page&size: enterprise contacts matching a keyword. */
    public Observable<Object> searchContacts(String keyword, int page, int size) {
        // Identical to fetchContactsByRange, with keyword in the first slot.
        return enterpriseApi.fetchContactsByRange(keyword, page, size);
    }

    /** GET /bill/enterprise/{enterpriseId}/resource/has-pay: whether the enterprise pays. */

    public Observable<Object> quitEnterprise() {
        // businessApi is built only by rebuildServices; rebuildCloudServices does not refresh it,
        // so it keeps the key from the last full rebuild.
        return businessApi.quitEnterprise();
    }

    public Observable<Object> getProfileImageUrl(String userId) {
        return businessApi.getProfileImageUrl(userId);
    }

    public Observable<Object> queryRecordFiles(String[] fileIds, String type) {
        return businessApi.queryRecordFiles(fileIds, type);
    }

    public Observable<Object> getPrivateUiCustomizationState(String number) {
        return businessApi.getPrivateUiCustomizationState(number);
    }

    /** GET url?nemoId: a device's recordings (url from UrlManager.getVodFileListUrl). */
    public Observable<Object> queryVodFileList(String url, long nemoId) {
        // HttpUrl.get throws IllegalArgumentException for a string that is not a well-formed http
        // or https URL. addQueryParameter appends and percent-encodes while keeping existing
        // parameters, so a URL ending in ?x=1 with nemoId 42 ends in ?x=1&nemoId=42.
        String target = okhttp3.HttpUrl.get(url).newBuilder()
                .addQueryParameter("nemoId", String.valueOf(nemoId)).build().toString();
        // Goes through fetchRaw and fileApi, so only the nemoId added here is sent as a query
        // parameter; the security and customized keys are not added.
        return fetchRaw(target);
    }
}
