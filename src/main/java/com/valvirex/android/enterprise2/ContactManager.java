/*
 * Issues the app's contact and friend REST calls through the RestManager singleton and hands the
 * results back in two ways. Most methods subscribe a BusinessHttpObserver built with a
 * ThreadedHandler, a task tag and a request code. Its onNext parses the response and sends the
 * observer's message, with lists under the bundle key "business.response.list.data" and single
 * objects in obj. updateFavouriteContact, fetchContactInfo and followContact instead publish into
 * the public MutableLiveData fields. Invite, add and agree requests are posted through
 * CustomRestAccessor.sendRequestChained. agreeFriendRequest, agreeInviteRequest and removeFriend
 * read the handler stored by setHandler, so setHandler must run before them.
 */
package com.valvirex.android.enterprise2;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.util.Log;

import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.contact.CmrContactComposeInfo;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.UserInfoForCall;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.call.UriPrivilege;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ContactManager {

    private static final String TAG = "ContactManager";

    /**
     * Handler used by agreeFriendRequest, agreeInviteRequest and removeFriend, which take no
     * handler parameter; it stays null until setHandler is called.
     */
    private ThreadedHandler handler;

    public static final String CODE_FIRST = "1011";
    public static final String CODE_SECOND = "1012";

    /**
     * 同步联系人
     */
    private static final String SYNC_CONTACT_TASK = "syncContact";
    /**
     * 同步好友请求列表
     */
    private static final String SYNC_FRIEND_REQUEST_TASK = "syncContactFriendRequestList";
    /**
     * 同步nemo请求列表
     */
    private static final String SYNC_NEMO_REQUEST_TASK = "syncNemoRequestList";
    /**
     * 同步好友邀请列表
     */
    private static final String SYNC_FRIEND_INVITATION_TASK = "syncFriendInvitation";

    private static final String GET_DEVICE_LIST_TASK = "getDeviceList";

    /**
     * 同步NemoCircle信息
     */
    private static final String SYNC_NEMO_CIRCLE_TASK = "syncNemoCircle";

    private static final String QUERY_USER_TASK = "queryUser";

    private static final String REMOVE_FRIEND_TASK = "removeFriend";

    private static final String UPLOAD_CALL_HISTORY_TASK = "uploadCallHistory";

    /**
     * This tag is also used by fetchContactInfo and followContact, so three different requests
     * share one observer tag.
     */
    private static final String FAVOURITE_CONTACT_TASK = "addOrCancelFavouriteContact";

    private static final String QUERY_CONTACT_ONLINE_TASK = "queryContactOnline";

    public static final String DEPT_USER_DEVICE_TYPE = "DEP_USER_DEVICE";

    public static final String DEPT_DEVICE_USER_TYPE = "DEP_DEVICE_USER";

    public static final String USER_DEVICE_DEPT_TYPE = "USER_DEVICE_DEP";

    /**
     * Written only by fetchContactInfo with setValue, which runs on the main thread because of
     * observeOn; a failed request leaves the previous value in place.
     */
    public MutableLiveData<CmrContactComposeInfo> contactInfo = new MutableLiveData<>();

    /**
     * Written by updateFavouriteContact: the response's "code" on success, 0 when that key is
     * missing, and -1 on an exception or HTTP error.
     */
    public MutableLiveData<Integer> resultCode = new MutableLiveData<>();

    /**
     * Written by followContact with the response's data.isFollow; it is left unchanged when the
     * response cannot be read.
     */
    public MutableLiveData<Boolean> followState = new MutableLiveData<>();

    /**
     * The JVM initialises ContactManagerHolder once, on the first call, so every caller shares one
     * instance and its LiveData fields.
     */
    public static ContactManager getInstance() {
        return ContactManagerHolder.INSTANCE;
    }

    private ContactManager() {
    }

    /**
     * Must be called before agreeFriendRequest, agreeInviteRequest or removeFriend, because those
     * read this field instead of taking a handler.
     */
    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * 同步好友请求列表
     *
     * @param handler
     */
    public void syncFriendRequests(ThreadedHandler handler) {
        // The request runs on an io thread and the observer is called on the main thread, so the
        // handler message is built and sent from the main thread; the other sync methods below use
        // the same chain.
        RestManager.getInstance().fetchContact(UrlManager.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_FRIEND_REQUEST_TASK, 4069) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    // b marks a usable response. When it is false, the message is still sent, but
                    // without the list key.
                    if (b) {
                        // The response is serialised back to JSON and then parsed with the
                        // friend-request list type, which turns the generically parsed body into
                        // typed, parcelable elements.
                        ArrayList list = (ArrayList) JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                        // A null parse result is skipped, so the bundle then has no list key at
                        // all rather than a null entry.
                        if (list != null) {
                            getMessage().getData().putParcelableArrayList("business.response.list.data", list);
                        }
                    }
                    // This runs in both branches, so the handler hears from every onNext call,
                    // whether or not it succeeded.
                    sendMessage();
                }
            });
    }

    public void fetchDeviceList(ThreadedHandler handler) {
        RestManager.getInstance().fetchContactByType(UrlManager.getUid(), UriPrivilege.getPrivilege(4,8,2))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, GET_DEVICE_LIST_TASK, 4100) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        // The same round trip as the friend requests, parsed with the device-list
                        // type and stored under the same bundle key; only the task tag and request
                        // code differ.
                        ArrayList list = (ArrayList) JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_DEVICE_LIST.getType());
                        if (list != null) {
                            getMessage().getData().putParcelableArrayList("business.response.list.data", list);
                        }
                    }
                    sendMessage();
                }
            });
    }

    /**
     * 同步好友邀请列表
     *
     * @param handler
     */
    public void syncFriendInvitations(ThreadedHandler handler) {
        RestManager.getInstance().listFriendRequests(UrlManager.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_FRIEND_INVITATION_TASK, 4072) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        // This uses the same element type and bundle key as syncFriendRequests, so
                        // the two lists can be told apart only by task tag and request code.
                        ArrayList list = (ArrayList) JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_FRIENDREQ_LIST.getType());
                        if (list != null) {
                            getMessage().getData().putParcelableArrayList("business.response.list.data", list);
                        }
                    }
                    sendMessage();
                }
            });
    }

    public void syncNemoRequests(ThreadedHandler handler) {
        RestManager.getInstance().fetchContactStatus(UrlManager.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_NEMO_REQUEST_TASK, 4075) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        // Parsed with the nemo-list type; it follows the same null rule as the
                        // other lists.
                        ArrayList list = (ArrayList) JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_NEMO_LIST.getType());
                        if (list != null) {
                            getMessage().getData().putParcelableArrayList("business.response.list.data", list);
                        }
                    }
                    sendMessage();
                }
            });
    }

    /**
     * 同步nemoCircle会议信息
     *
     * @param handler
     * @param nemoId
     */
    public void syncNemoCircle(ThreadedHandler handler, long nemoId) {
        RestManager.getInstance().removeContact(nemoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_NEMO_CIRCLE_TASK + nemoId, 4120) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        // The result is a single object, so it goes into obj instead of the
                        // bundle.
                        getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(o), NemoCircleRestData.class);
                    }
                    sendMessage();
                }
            });
    }

    public void syncContacts(ThreadedHandler handler) {
        RestManager.getInstance().getContactList(UrlManager.getUid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_CONTACT_TASK, 4063) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        ArrayList list = (ArrayList) JsonUtil.toObject(JsonUtil.toJson(o), TypeDefine.TYPE_CONTACT_LIST.getType());
                        // There is no null check here, so a null parse result leaves the key
                        // present in the bundle with a null value.
                        getMessage().getData().putParcelableArrayList("business.response.list.data", list);
                    }
                    sendMessage();
                }
            });
    }

    /**
     * Static and handler-free: the result is written straight into UserConfigStore and nothing is
     * reported to a caller.
     */
    public static void loadUserInfo() {
        Observable<Object> observable = RestManager.getInstance().fetchRecentContacts();
        // When RestManager returns no observable, the method does nothing.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>("loadUserInfo") {

                    // HTTP errors and exceptions are swallowed, so a failed request keeps the
                    // previously stored call number and hide flag.
                    @Override
                    public void onHttpError(HttpException httpException, String errorMessage, boolean isNetworkConnected) {

                    }

                    @Override
                    public void onNext(Object o, boolean b) {
                        if (b) {
                            try {
                                // A missing data entity or a parse failure throws inside the try
                                // block and is only logged, so neither setting is changed.
                                UserInfoForCall.DataEntity dataEntity = JsonUtil.toObject(JsonUtil.toJson(o), UserInfoForCall.class).data;
                                UserConfigStore.getInstance().setUserCallNumber(dataEntity.getCallNum());
                                // The hide flag is true only when getHide() is exactly "PHONE";
                                // null, "phone" or any other value stores false.
                                UserConfigStore.getInstance().setUserHidePhone("PHONE".equals(dataEntity.getHide()));
                            } catch (Exception e) {
                                L.i(TAG, "loadUserInfo fail. " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable e) {

                    }

                });
        }
    }

    /**
     * 邀请加好友
     *
     * @param handler
     * @param friendUserNo
     * @param nemoIds
     * @param privacy
     */
    public void inviteFriend(ThreadedHandler handler, String friendUserNo, long[] nemoIds, NemoPrivacy privacy) {
        L.i(TAG, "RestApiAccessor, inviteFriend, friendUserId:" + friendUserNo + ", nemoIds:"
            + JsonUtil.toJson(nemoIds));
        // nemoIds is sent as an array under "nemos"; "authorityRules" is added only for a non-null
        // privacy, so the key is left out rather than sent as null.
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", friendUserNo);
        params.put("nemos", nemoIds);
        if (privacy != null) {
            params.put("authorityRules", privacy);
        }
        String url = UrlManager.getInstance().getInviteFriendUrl();
        RequestBody body = RequestBodies.create(params);
        // Null defValue and cls mean that on success the handler message carries a null obj; only
        // request code 4071 in arg2 tells the caller which request finished.
        CustomRestAccessor.getInstance().sendRequestChained(handler, url, body, 4071, null, null);
    }

    /**
     * Fire-and-forget: the observer has only a task tag and no handler, so no result reaches the
     * caller.
     */
    public void uploadCallHistory(String identifier, int callLogState) {
        Map<String, Object> params = new HashMap<>();
        params.put("callUrl", identifier);
        params.put("callType", callLogState);
        new DatabaseAccessor();
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().uploadCallHistory(UrlManager.getUid(), body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(UPLOAD_CALL_HISTORY_TASK) {
            });
    }

    /**
     * 添加联系人
     *
     * @param handler
     * @param friendUserId
     * @param nemoIds
     * @param privacy
     */
    public void addFriend(ThreadedHandler handler, long friendUserId, String msg, long[] nemoIds, NemoPrivacy privacy) {
        L.i(TAG, "RestApiAccessor, addFriend, friendUserId:" + friendUserId + ", nemoIds:"
            + JsonUtil.toJson(nemoIds));
        Map<String, Object> params = new HashMap<>();
        params.put("message", msg);
        params.put("nemos", nemoIds);
        if (privacy != null) {
            params.put("authorityRules", privacy);
        }
        String url = UrlManager.getInstance().getAddFriendUrl(friendUserId);
        RequestBody body = RequestBodies.create(params);
        CustomRestAccessor.getInstance().sendRequestChained(handler, url, body, 4065, null, null);
    }

    /**
     * The observable is returned without schedulers, so the caller picks the threads and must
     * subscribe for the request to be made.
     */
    public Observable<Object> queryContactStatus(String cmrCode) {
        return RestManager.getInstance().fetchContactByName(cmrCode);
    }

    /**
     * 同意好友请求
     *
     * @param friendUserId
     * @param nemoIds
     */
    public void agreeFriendRequest(String friendUserId, long[] nemoIds) {
        L.i(TAG, "RestApiAccessor, agreeFriendReq, friendUserId:" + friendUserId + ", nemoIds:"
            + JsonUtil.toJson(nemoIds));
        Map<String, Object> params = new HashMap<>();
        params.put("nemos", nemoIds);
        String url = UrlManager.getInstance().getAgreeFriendUrl(friendUserId);
        RequestBody body = RequestBodies.create(params);
        // The reply goes to the handler field set by setHandler, with request code 4066.
        CustomRestAccessor.getInstance().sendRequestChained(handler, url, body, 4066, null, null);
    }

    /**
     * 接收邀请好友请求
     *
     * @param friendUserId
     */
    public void agreeInviteRequest(String friendUserId) {
        L.i(TAG, "RestApiAccessor, agreeInviteReq, friendUserId:" + friendUserId);
        Map<String, Object> params = new HashMap<>();
        // "nemos" is put into the map with an explicit null value; the URL alone identifies whose
        // invitation is accepted.
        params.put("nemos", null);
        String url = UrlManager.getInstance().getAgreeInviteUrl(friendUserId);
        RequestBody body = RequestBodies.create(params);
        CustomRestAccessor.getInstance().sendRequestChained(handler, url, body, 4073, null, null);
    }

    /**
     * 删除好友
     *
     * @param friendUserId
     */
    public void removeFriend(final long friendUserId) {
        L.i(TAG, "RestApiAccessor, doRemoveFriend, friendUserId:" + friendUserId);
        // onNext does not test b, so the removed id is sent to the handler whether or not the
        // server reported success.
        RestManager.getInstance()
            .fetchContactRange(UrlManager.getUid(), friendUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, REMOVE_FRIEND_TASK, 4070) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    // The long id is autoboxed to a Long so the receiver can match it to the
                    // friend it asked to remove.
                    getMessage().obj = friendUserId;
                    sendMessage();
                }
            });
    }

    /**
     * 好友查询
     *
     * @param handler
     * @param keyword
     */
    public void queryUser(ThreadedHandler handler, String keyword) {
        RestManager.getInstance().queryUser(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(handler, QUERY_USER_TASK, 4064) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        // On success obj holds a UserProfile parsed from the response.
                        getMessage().obj = JsonUtil.toObject(JsonUtil.toJson(o), UserProfile.class);
                    }
                    sendMessage();
                }
            });
    }

    /**
     * The caller builds the request body; the outcome arrives only through resultCode.
     */
    public void updateFavouriteContact(RequestBody body) {
        RestManager.getInstance().addOrCancelFavouriteContact(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(FAVOURITE_CONTACT_TASK) {

                @Override
                public void onException(Throwable t) {
                    super.onException(t);
                    resultCode.setValue(-1);
                }

                @Override
                public void onHttpError(HttpException httpException, String errorMessage, boolean isNetworkConnected) {
                    super.onHttpError(httpException, errorMessage, isNetworkConnected);
                    resultCode.setValue(-1);
                }

                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    // When b is false, nothing is written, so observers of resultCode see no
                    // change.
                    if (b) {
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(o));
                            int code = jsonObject.optInt("code");
                            resultCode.setValue(code);
                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here and leaves resultCode
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * No error callbacks are overridden here, so a failed request leaves contactInfo at its
     * previous value.
     */
    public void fetchContactInfo() {
        RestManager.getInstance().fetchContactSummary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(FAVOURITE_CONTACT_TASK) {
                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        Log.e(TAG, "onNext: " + JsonUtil.toJson(o));
                        // The response is serialised and parsed into a CmrContactComposeInfo
                        // before being posted to contactInfo.
                        CmrContactComposeInfo info =
                            JsonUtil.toObject(JsonUtil.toJson(o), CmrContactComposeInfo.class);
                        contactInfo.setValue(info);
                    }
                }
            });
    }

    /**
     * uid and type are passed straight to updateFollowState; the resulting state comes back
     * through followState.
     */
    public void followContact(String uid, int type) {
        RestManager.getInstance().updateFollowState(uid, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BusinessHttpObserver<Object>(FAVOURITE_CONTACT_TASK) {

                @Override
                public void onHttpError(HttpException httpException, String errorMessage, boolean isNetworkConnected) {
                    super.onHttpError(httpException, errorMessage, isNetworkConnected);
                }

                @Override
                public void onNext(Object o, boolean b) {
                    super.onNext(o, b);
                    if (b) {
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtil.toJson(o));
                            // optJSONObject returns null when "data" is missing, and the next line
                            // then throws a NullPointerException. The catch below handles it, so
                            // followState is not updated; when data exists without "isFollow",
                            // false is posted.
                            JSONObject data = jsonObject.optJSONObject("data");
                            boolean isFollow = data.optBoolean("isFollow");
                            followState.setValue(isFollow);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * Reorders the caller's list in place, ascending by client type, by sorting a copy and then
     * refilling the original; the list must therefore support clear and addAll.
     */
    public void sortDepartments(List<DepartmentsMumber> departments) {
        List<DepartmentsMumber> departmentsMumberList = new ArrayList<>(departments);
        if (departmentsMumberList.size() > 0) {
            // Collections.sort is stable, so types [3, 1, 3] become [1, 3, 3] with the two 3
            // entries in their original order.
            Collections.sort(departmentsMumberList, (left, right) -> {
                try {
                    return Integer.compare(left.getClientType(), right.getClientType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
        }
        // An empty input skips sorting but still passes through clear and addAll, which leaves it
        // empty.
        departments.clear();
        departments.addAll(departmentsMumberList);
    }

    public void openCreateEnterprisePage(Context context) {
        UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
        // Without a stored UrlBean no page is opened; otherwise WebPageActivity is started with
        // the create-enterprise URL as its extra.
        if (urlBean != null) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", urlBean.getCreateEntpIndex());
            context.startActivity(intent);
        }
    }

    /**
     * Holder class used by getInstance so the single instance is built lazily, on first use.
     */
    private static class ContactManagerHolder {
        private static final ContactManager INSTANCE = new ContactManager();
    }

}
