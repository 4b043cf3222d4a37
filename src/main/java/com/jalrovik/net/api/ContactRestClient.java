/*
 * Puts the contact-area endpoints of RestApi behind plain methods that each return an Observable.
 * The constructor hands context and interceptors to ApiService, then builds contactService once
 * from the inherited client and UrlManager's base URL; every request method reads that field.
 * Apart from registerDevice, which assembles a query map, each method forwards its arguments
 * unchanged and in order to one contactService call. Almost all of them map the result through a
 * fresh ResponseMapper; uploadContactFile alone returns Retrofit's Response untouched. The public
 * names differ from the contactService methods behind them, so find the request a method sends by
 * following the call, not the name.
 */
package com.jalrovik.net.api;

import android.content.Context;

import com.jalrovik.net.client.ApiService;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Contact REST Client
 */
public class ContactRestClient extends ApiService {

    private static final String TAG = "ContactRest";

    /**
     * This Retrofit proxy is assigned once in the constructor and read by every request method, so
     * no method here can be used before construction finishes.
     */
    private RestApi contactService;

    /**
     * Interceptors are passed straight to ApiService. The client field used on the next lines is
     * inherited from ApiService and must already be usable when super returns.
     */
    public ContactRestClient(Context context, List<Interceptor> interceptors) {
        super(context, interceptors);
        // UrlManager.getBaseUrl() is evaluated only here, at construction time, and its value is
        // handed to createService together with the RestApi interface.
        contactService = client.createService(
                UrlManager.getBaseUrl(), RestApi.class);
    }

    /**
     * Builds the parameter map for bindDevice. deviceId goes under "deviceId", the sign argument
     * under "deviceSn", and bleDeviceId under "deviceType". For example, registerDevice(3, "d1",
     * "s1", null) sends version 3 with a map holding only deviceId=d1 and deviceSn=s1.
     */
    public Observable<Object> registerDevice(long version, String deviceId, String sign, String bleDeviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceSn", sign);
        // A null bleDeviceId leaves the deviceType key out entirely. deviceId and sign get no such
        // check and are put even when null.
        if (bleDeviceId != null) params.put("deviceType", bleDeviceId);
        return contactService.bindDevice(version, params).map(new ResponseMapper());
    }

    public Observable<Object> modifyContact(String userId, RequestBody requestBody) {
        // Sends userId and the body to joinEnterprise, so the request is that endpoint's, whatever
        // the method name suggests.
        return contactService.joinEnterprise(userId, requestBody).map(new ResponseMapper());
    }

    public Observable<Object> listFriends(long version) {
        // Pairs the caller's version with the fixed type string "friend". listFriendRequests uses
        // the same shape with "requested" against getFriendInvite.
        return contactService.getBuddyList(version, "friend").map(new ResponseMapper());
    }

    public Observable<Object> listFriendRequests(long version) {
        return contactService.getFriendInvite(version, "requested").map(new ResponseMapper());
    }

    public Observable<Object> fetchContact(long id) {
        return contactService.getFriendRequests(id).map(new ResponseMapper());
    }

    public Observable<Object> removeContact(long data) {
        // The long is passed to getNemoCircle; despite the remove wording, the HTTP method and
        // path are whatever that endpoint declares.
        return contactService.getNemoCircle(data).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactStatus(long id) {
        return contactService.getNemoRequest(id).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactGroup(long version) {
        return contactService.getFavoritePlayUrl(version).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactDetail(long version) {
        return contactService.checkVoucherUser(version).map(new ResponseMapper());
    }

    public Observable<Object> fetchAllContacts() {
        return contactService.getBannerList().map(new ResponseMapper());
    }

    public Observable<Object> fetchContactCount() {
        // Takes no input and calls postClientUsers; the caller receives the mapped result of that
        // call, not a computed count.
        return contactService.postClientUsers().map(new ResponseMapper());
    }

    public Observable<Object> searchContacts(String query) {
        return contactService.getEnterpriseAttributive(query).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByNumber(String number) {
        return contactService.getResourceHasPay(number).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByName(String keyName) {
        return contactService.queryPresence(keyName).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByToken(String key) {
        return contactService.queryUsers(key).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByKey(String urlKey) {
        return contactService.fetchByUrl(urlKey).map(new ResponseMapper());
    }

    public Observable<Object> syncContacts(RequestBody body) {
        // The body goes to deleteClientAdminUsers unchanged. Any encoding of the sync payload is
        // the caller's job, since nothing here inspects it.
        return contactService.deleteClientAdminUsers(body).map(new ResponseMapper());
    }

    public Observable<Object> mergeContacts(RequestBody body) {
        return contactService.postResourceReport(body).map(new ResponseMapper());
    }

    public Observable<Object> importContacts(RequestBody body) {
        return contactService.postShareItems(body).map(new ResponseMapper());
    }

    public Observable<Object> exportContacts(RequestBody body) {
        return contactService.postShareMineResource(body).map(new ResponseMapper());
    }

    public Observable<Object> deleteContact(long data) {
        // deleteContact forwards its long to getEntranceList. The HTTP verb comes from that
        // endpoint, so check it before relying on this having deleted anything.
        return contactService.getEntranceList(data).map(new ResponseMapper());
    }

    public Observable<Object> updateContact(long userId, RequestBody body) {
        return contactService.postCallHistory(userId, body).map(new ResponseMapper());
    }

    public Observable<Object> findContact(String resourceId) {
        return contactService.getEnterpriseResource(resourceId).map(new ResponseMapper());
    }

    public Observable<Object> findContactByCode(String code) {
        return contactService.getCompanyList(code).map(new ResponseMapper());
    }

    public Observable<Object> addContact(RequestBody body) {
        return contactService.postExternalEnterprise(body).map(new ResponseMapper());
    }

    public Observable<Object> blockContact(String id) {
        // blockContact calls getByUrl and unblockContact calls getFileCount. Both pass the string
        // id through untouched.
        return contactService.getByUrl(id).map(new ResponseMapper());
    }

    public Observable<Object> unblockContact(String id) {
        return contactService.getFileCount(id).map(new ResponseMapper());
    }

    public Observable<Object> reportContact(RequestBody body) {
        return contactService.postResourceByPage(body).map(new ResponseMapper());
    }

    public Observable<Object> removeContactByNumber(String domain) {
        return contactService.getInProtectList(domain).map(new ResponseMapper());
    }

    public Observable<Object> fetchBlockedList() {
        return contactService.getFolderConfigs().map(new ResponseMapper());
    }

    public Observable<Object> submitContactRequest(RequestBody requestBody) {
        return contactService.postEnterpriseCancellation(requestBody).map(new ResponseMapper());
    }

    public Observable<Object> acceptContactRequest(RequestBody body) {
        return contactService.postMineShareRecord(body).map(new ResponseMapper());
    }

    public Observable<Object> rejectContactRequest(RequestBody body) {
        return contactService.postShareRecordDetail(body).map(new ResponseMapper());
    }

    public Observable<Object> ignoreContactRequest(RequestBody body) {
        return contactService.postOtherShareRecord(body).map(new ResponseMapper());
    }

    public Observable<Object> cancelContactRequest(String id) {
        return contactService.getThirdPartyPlay(id).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactPage(int page, int count) {
        // page and count reach getManualTrainingData in the same order. The pager methods below,
        // fetchContactsPaged(start, end) and fetchContactPageIndex(page, count), follow the same
        // positional rule, so swapping arguments silently changes the request.
        return contactService.getManualTrainingData(page, count).map(new ResponseMapper());
    }

    public Observable<Object> updateContactGroup(RequestBody body) {
        return contactService.postApplyToJoin(body).map(new ResponseMapper());
    }

    public Observable<Object> deleteContactByKey(String id) {
        return contactService.getResourcePreview(id).map(new ResponseMapper());
    }

    public Observable<Object> moveContact(RequestBody body) {
        return contactService.postShortName(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactSummary() {
        return contactService.getFollowList().map(new ResponseMapper());
    }

    public Observable<Object> fetchContactRemark(String id) {
        return contactService.getUserEntrance(id).map(new ResponseMapper());
    }

    public Observable<Object> setContactRemark(RequestBody body) {
        return contactService.postCloudResourceByPage(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchRecentContacts() {
        return contactService.loadUserInfo().map(new ResponseMapper());
    }

    public Observable<Object> fetchContactAvatar(String id) {
        return contactService.getReportAdmin(id).map(new ResponseMapper());
    }

    public Observable<Object> setContactAvatar(RequestBody body) {
        return contactService.postChannelList(body).map(new ResponseMapper());
    }

    public Observable<Object> setContactTag(RequestBody body) {
        return contactService.postReportPageList(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchFavorites() {
        return contactService.getEnterpriseInfo().map(new ResponseMapper());
    }

    public Observable<Object> fetchPendingRequests() {
        return contactService.getMergePrivilege().map(new ResponseMapper());
    }

    public Observable<Object> addFavorite(RequestBody body) {
        return contactService.postFormalName(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchDepartments() {
        return contactService.getEnterpriseType().map(new ResponseMapper());
    }

    public Observable<Object> removeFavorite(RequestBody requestBody) {
        return contactService.postChangeResource(requestBody).map(new ResponseMapper());
    }

    public Observable<Object> fetchOnlineContacts() {
        return contactService.getCurrentEnterprise().map(new ResponseMapper());
    }

    public Observable<Object> fetchMutualContacts() {
        return contactService.checkMineShareAuth().map(new ResponseMapper());
    }

    public Observable<Object> inviteContact(RequestBody body) {
        return contactService.postCloudResourceDetail(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsByRange(String domain, int page, int count) {
        // domain, page and count are passed positionally to getContactsAllLimit.
        // fetchContactsByKeyRange uses the same three-argument shape against getContactsByGroup.
        return contactService.getContactsAllLimit(domain, page, count).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsPaged(int start, int end) {
        return contactService.getTrainingDataCount(start, end).map(new ResponseMapper());
    }

    public Observable<Object> updateContactByKey(String id, RequestBody requestBody) {
        return contactService.updateSharedItems(id, requestBody).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsByType(long type, int deviceType) {
        return contactService.getUserNemos(type, deviceType).map(new ResponseMapper());
    }

    public Observable<Object> updateContactWithId(long id, RequestBody body) {
        return contactService.postFolderQueryList(id, body).map(new ResponseMapper());
    }

    public Observable<Object> setContactByKey(String key, RequestBody body) {
        return contactService.querySharedItems(key, body).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsInfo() {
        return contactService.getDepartmentList().map(new ResponseMapper());
    }

    public Observable<Object> searchContactsPaged(int off, int count, String query) {
        // The argument order is off, count, query. This differs from fetchContactsByRange, which
        // puts its string first, so callers must not reuse one call pattern for both.
        return contactService.getEnterpriseVersionInc(off, count, query).map(new ResponseMapper());
    }

    public Observable<Object> createContact(RequestBody body) {
        return contactService.postAddResource(body).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByNumberKey(String key) {
        // The key is forwarded to deleteSharedItem. The result is still mapped like every lookup
        // in this class.
        return contactService.deleteSharedItem(key).map(new ResponseMapper());
    }

    public Observable<ResponseBody> fetchContactFile(int deviceTmpKey, String typeId) {
        // This calls the same loadClientContacts endpoint as uploadContactFile but passes the
        // result through ResponseMapper. The mapped element is typed ResponseBody, so subscribers
        // get a body rather than the Retrofit Response and its status code.
        return contactService.loadClientContacts(deviceTmpKey, typeId).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactLookup(String id) {
        // fetchContactLookup calls deleteCloudResource with the id.
        return contactService.deleteCloudResource(id).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByTypeKey(String id, int data) {
        // The id and int go to postOtherShareOperation. fetchContactBySource sends the same pair
        // to postMineShareOperation, so the two are not interchangeable.
        return contactService.postOtherShareOperation(id, data).map(new ResponseMapper());
    }

    /**
     * This is the only method here that skips ResponseMapper. The caller gets the unmapped
     * retrofit2.Response value and must check its status itself.
     */
    public Observable<retrofit2.Response<ResponseBody>> uploadContactFile(int operation, String key, File file) {
        // file 参数未使用
        return contactService.loadClientContacts(operation, key);
    }

    public Observable<Object> fetchContactBySource(String id, int data) {
        return contactService.postMineShareOperation(id, data).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactRange(long id, long page) {
        // The two longs are passed, in order, to deleteFriendContact.
        return contactService.deleteFriendContact(id, page).map(new ResponseMapper());
    }

    public Observable<Object> submitContactByKey(String idKey, RequestBody body) {
        return contactService.joinEnterpriseWithQuery(idKey, body).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactById(long data) {
        return contactService.checkDistributorUser(data).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactPageIndex(int page, int count) {
        return contactService.getDistributorTrainingData(page, count).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsFiltered(int type, boolean limit) {
        // The boolean is forwarded as is to getDepartments alongside the int type.
        return contactService.getDepartments(type, limit).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsByPage(int page, int off, int count) {
        return contactService.getMembersByDepartmentId(page, off, count).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactsByKeyRange(String domain, int start, int end) {
        return contactService.getContactsByGroup(domain, start, end).map(new ResponseMapper());
    }

    public Observable<Object> updateContactByKeys(String idKey, String idCode, RequestBody requestBody) {
        // Both strings precede the body and are bound by position to postVerificationCode, so
        // idKey and idCode must keep this order.
        return contactService.postVerificationCode(idKey, idCode, requestBody).map(new ResponseMapper());
    }

    public Observable<Object> updateContactById(long userId, RequestBody requestBody) {
        return contactService.postPivotorPhone(userId, requestBody).map(new ResponseMapper());
    }

    public Observable<Object> syncContactsBody(RequestBody requestBody) {
        return contactService.postFollow(requestBody).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByKeyType(String domain, int status) {
        return contactService.getFollow(domain, status).map(new ResponseMapper());
    }

    public Observable<Object> fetchContactByKeyOnly(String idKey) {
        // The string goes to cancelReport; this is the last mapped delegation in the class and
        // follows the same single-call pattern as the rest.
        return contactService.cancelReport(idKey).map(new ResponseMapper());
    }
}
