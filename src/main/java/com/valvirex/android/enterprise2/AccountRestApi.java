/*
 * Issues account, nemo, circle and server-configuration REST calls through one lazily created
 * instance, and reports each outcome to the app as an Android Message. Most methods build a JSON
 * or binary request body and subscribe to an RxJava Observable from RestManager, with network work
 * on the IO scheduler and callbacks on the main thread. A business observer then fills and sends a
 * message tagged with a request name and a numeric code; other methods instead hand a URL and body
 * to CustomRestAccessor together with a handler and a code. Many methods post to the shared
 * mainHandler field, so setHandler must run before them. fetchServerConfig is the main
 * state-changing path: it stores policy-change flags, URL bundles, the whiteboard address and
 * every config key, and compares error-code and i18n versions to decide whether
 * downloadErrorCodeFile fetches, checks and loads a new file into ErrorCodePreferences.
 */
package com.valvirex.android.enterprise2;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.FaceImageInfo;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.net.bean.TicketsBean;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.observer.ModuleHttpObserver;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.preferences.ServerConfigPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.delete.DeleteCheckResponse;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileManager;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.bean.response.ErrorCodeBean;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.server.AppConfigManager;

import io.jalrovik.rtc.internal.manager.FloorStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 *
 * 获取账户/服务器信息相关Rest服务
 *
 */
public class AccountRestApi {
    /**
     * Log tag used by the log calls in this class; its text is not the class name, so filter logs
     * by this value rather than by "AccountRestApi".
     */
    private static final String TAG = "AccountManager";

    /**
     * Request names handed to the business observers together with a numeric code when each call
     * subscribes; each constant belongs to one method below.
     */
    private static final String SERVER_CONFIG_REQUEST = "getServerConfig";
    private static final String NET_TOOL_SERVER_REQUEST = "getNetToolServer";
    private static final String SYNC_USER_CONFIG_REQUEST = "syncUserConfig";
    private static final String ADVERT_URL_REQUEST = "getAdvertUrl";
    private static final String UNBIND_DEVICE_REQUEST = "unbindDevice";
    private static final String UPDATE_NEMO_NAME_REQUEST = "updateNemoName";
    private static final String SYNC_SCHEDULED_MEETINGS_REQUEST = "syncScheduledMeetings";
    private static final String ADD_OR_BIND_DEVICE_BY_CODE_REQUEST = "addOrBindDeviceByCode";
    private static final String EXIT_CIRCLE_REQUEST = "exitCircle";
    private static final String UPDATE_USER_DISPLAY_NAME_REQUEST = "updateUserDisplayName";
    private static final String UPDATE_USER_DEVICE_CONFIG_REQUEST = "updateUserDeviceConfig";
    private static final String UPLOAD_PROFILE_PICTURE_REQUEST = "uploadProfilePicture";
    private static final String UPLOAD_NEMO_AVATAR_REQUEST = "uploadNemoAvatar";
    private static final String ADD_NEMO_BY_NUMBER_REQUEST = "addNemoByNumber";
    private static final String AGREE_ADD_NEMO_REQUEST = "agreeAddNemoRequest";
    private static final String ADD_NEMO_CIRCLE_MEMBER_REQUEST = "addNemoCircleMember";
    private static final String QUERY_NEMO_BY_NUMBER_REQUEST = "queryNemoByNumber";
    private static final String CHANGE_MANAGER_RESULT_REQUEST = "changeManagerResult";
    private static final String REQUEST_OPT_PRIVACY_REQUEST = "requestOptPrivacy";
    private static final String SYNC_HOMELESS_VOD_REQUEST = "syncHomelessVod";
    private static final String DELETE_HOMELESS_VOD_REQUEST = "deleteHomelessVod";
    private static final String SYNC_OPERATION_ACTIVITY_REQUEST = "syncOperationActivity";
    private static final String BS_PROMOTION_RESPONSE_REQUEST = "bsPromotionResponse";
    private static final String BIND_EMAIL_REQUEST = "bindEmail";

    /**
     * Markers for parts of download links; downloadErrorCodeFile uses MD5_PARAM to find where the
     * expected checksum starts inside an error-code or i18n link.
     */
    public static final String CUSTOM_PARAM = "custom=";

    public static final  String MD5_PARAM   = "md5=";

    public static final  String VERSION_PARAM = "&version=";

    /**
     * Handler that most calls report to. It stays null until setHandler runs, so setHandler must
     * be called before any method that takes no handler argument of its own.
     */
    private ThreadedHandler mainHandler;

    /**
     * Removes the cached "errorCode" file from the error-code directory if it is there; the
     * boolean returned by delete is not checked, so a file that cannot be removed is left in place
     * without any log.
     */
    private void deleteErrorCodeFile() {
        File file = new File(FileManager.getErrorCodeFileDir(MobileApplication.getContext()), "errorCode");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the one shared instance. The holder class below is first loaded on the first call,
     * so the instance is created lazily, and JVM class initialisation makes that creation happen
     * once even when several threads call at the same time.
     */
    public static AccountRestApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holding the instance in a nested class delays construction until getInstance first touches
     * INSTANCE.
     */
    private static class SingletonHolder {
        private static final AccountRestApi INSTANCE = new AccountRestApi();
    }

    /**
     * Parses a downloaded error-code or i18n file as ErrorCodeBean and copies its three locale
     * maps (zh_CN, zh_TW, en_US) into ErrorCodePreferences one key at a time. Each locale is
     * optional: a missing map is skipped, and a null message is stored as an empty string, so an
     * entry "1001": null writes key "1001" with value "". A missing file is only printed, and
     * entries cached earlier stay as they were. downloadErrorCodeFile calls this for both file
     * types after the checksum matches.
     */
    public void loadErrorCodeFile(String file) {
        try {
            File fileObj = new File(file);
            ErrorCodeBean errorCodeBean = JsonUtil.toObject(new FileInputStream(fileObj), ErrorCodeBean.class);
            Map<String, String> zhCNErrorCodeMap = errorCodeBean.getZh_CN();
            Map<String, String> zhTWErrorCodeMap = errorCodeBean.getZh_TW();
            Map<String, String> enUSErrorCodeMap = errorCodeBean.getEn_US();
            //缓存所有错误码
            if (zhCNErrorCodeMap != null) {
                // The key is joined with an empty string only to make it a String; the same
                // three-step pattern repeats for each locale below.
                for (String key : zhCNErrorCodeMap.keySet()) {
                    ErrorCodePreferences.getInstance().setZhCn("" + key,
                            zhCNErrorCodeMap.get(key) == null ? "" : (zhCNErrorCodeMap.get(key)));
                }
            }
            if (zhTWErrorCodeMap != null) {
                for (String key : zhTWErrorCodeMap.keySet()) {
                    ErrorCodePreferences.getInstance().setZhTw("" + key,
                            zhTWErrorCodeMap.get(key) == null ? "" : (zhTWErrorCodeMap.get(key)));
                }
            }
            if (enUSErrorCodeMap != null) {
                for (String key : enUSErrorCodeMap.keySet()) {
                    ErrorCodePreferences.getInstance().setEnUs("" + key,
                            enUSErrorCodeMap.get(key) == null ? "" : (enUSErrorCodeMap.get(key)));
                }
            }
            // Logged only after all three maps were processed without a FileNotFoundException.
            L.i(TAG, "errorCode content has cache ok");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //用户注册，获取验证码方式
    public void requestRegisterCode(ThreadedHandler handler, String number, String sn,
                                    String countryCode, String registerType) {

        // Builds the registration verification-code request: phone, device serial and register
        // type go into a JSON body, which is posted to a URL built from the country code. The
        // reply goes to the given handler with code 4081 through CustomRestAccessor rather than
        // through an RxJava observer.
        Map<String, String> tmpBody = new HashMap<>(16);
        tmpBody.put("phone", number);
        tmpBody.put("deviceSn", sn);
        tmpBody.put("registerType", registerType);

        RequestBody body = RequestBodies.create(tmpBody);
        String requestUrl = UrlManager.getInstance().getVerificationCodeUrl(countryCode, "jalrovik");
        CustomRestAccessor.getInstance().sendRequestChained(handler, requestUrl, body, 4081,
                null, null);
    }

    /**
     * Returns a cold Observable of the raw OkHttp Response for a GET on a URL built from the
     * current uid. Nothing is sent until the caller subscribes, and the RestVersion header is
     * fixed to "EMPTY".
     */
    public Observable<Response> fetchNetToolServerPage() {
        String url = UrlManager.getInstance().getFaceImageUrl(UrlManager.getUid());
        Request.Builder builder = new Request.Builder().get().url(url).header("RestVersion", "EMPTY");
        return RestManager.getInstance().getResponse(builder.build());
    }

    /**
     * Fetches the network-test server address and reports to mainHandler with code 4096. Each
     * override sends the message and then removes and disposes the subscription by its key. An
     * exception adds its text under "exception", an HTTP error sets arg1 to 4322, and success
     * stores the address and puts the raw response in obj.
     */
    public void fetchNetToolServer() {
        RestManager.getInstance().fetchNetToolServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>(mainHandler, NET_TOOL_SERVER_REQUEST,
                        4096) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        getMessage().getData().putString("exception", e.toString());
                        sendMessage();
                        // Releases the subscription registered under this observer's key once the
                        // message is out; the same cleanup follows the other two callbacks.
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        // arg1 4322 lets the receiver tell an HTTP error from an exception, which
                        // instead carries an "exception" string in the data bundle.
                        getMessage().arg1 = 4322;
                        sendMessage();
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            try {
                                // The response is serialised back to JSON and read as a JSONObject
                                // just to pick one field; optString gives an empty string when
                                // "netTestServer" is absent, and that value is still passed to
                                // ServerAddressUtil.
                                JSONObject obj = new JSONObject(JsonUtil.toJson(objectResp));
                                String netTool = obj.optString("netTestServer");
                                ServerAddressUtil.setNetTestHost(netTool);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            L.i(TAG,"getNetToolServer, onSuccess:" + JsonUtil.toJson(objectResp));
                        } else {
                            L.e(TAG, "net tool server response is not json!");
                        }

                        // obj holds the untouched response object in both the JSON and the
                        // non-JSON branch, so receivers must not assume a parsed type.
                        getMessage().obj = objectResp;
                        sendMessage();
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }
                });
    }

    /**
     * Asks whether the current user is a super admin and forwards the raw response object as obj
     * to mainHandler with code 5070. The two error overrides only call super, so failures follow
     * the base observer's handling.
     */
    public void fetchSuperAdmin() {
        RestManager.getInstance().checkSuperAdmin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "superAdmin",
                    5070) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = objectResp;
                        sendMessage();
                    }
                });
    }

    /**
     * Loads the favourites list through fetchNemoFavorites and reports to mainHandler with code
     * 4057. A JSON reply is converted to a typed list via TypeDefine.TYPE_VOD_FILE_LIST and placed
     * in the data bundle under "business.response.list.data". A non-JSON reply or a null
     * conversion still sends the message, only without the list, so receivers must check for the
     * key.
     */
    public void syncHomelessVod() {
        RestManager.getInstance().fetchNemoFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, SYNC_HOMELESS_VOD_REQUEST,
                        4057) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            ArrayList files = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    TypeDefine.TYPE_VOD_FILE_LIST.getType());
                            if (files != null) {
                                getMessage().getData().putParcelableArrayList(
                                    "business.response.list.data",
                                        files);
                            }
                        }
                        sendMessage();
                    }
                });
    }
    /**
     * Fetches operation activities and forwards the raw response as obj to mainHandler with code
     * 4220, without parsing it here.
     */
    public void syncOperationActivity() {
        L.i(TAG, TAG + ", syncOperationActivity");
        RestManager.getInstance().fetchOperationActivities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, SYNC_OPERATION_ACTIVITY_REQUEST,
                        4220) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = objectResp;
                        sendMessage();
                    }
                });
    }

    /**
     * Fetches system-to-user promotions and sends only the first element of the parsed list as
     * obj, with code 4211. With an empty list or a non-JSON reply obj stays unset. Example: a
     * reply holding three promotions delivers just the first one.
     */
    public void syncBsPromotion() {
        L.i(TAG, TAG + ", syncOperationActivity");
        RestManager.getInstance().fetchSystemToUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, BS_PROMOTION_RESPONSE_REQUEST,
                        4211) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            ArrayList promotionBeans = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    TypeDefine.TYPE_PROMOTION_LIST.getType());
                            if (!promotionBeans.isEmpty()) {
                                getMessage().obj = promotionBeans.get(0);
                            }
                        }
                        sendMessage();
                    }
                });
    }

    /**
     * Private so that only the holder class creates the instance.
     */
    private AccountRestApi() {

    }

    /**
     * Stores the handler used by every method here that takes no handler argument. Observers built
     * with mainHandler keep the handler that was set when they were created. Callbacks that read
     * the field when they run (scanLogin, confirmOrCancelLogin, bindNC20DeviceToEnterprise) use
     * whatever handler is set at that moment, so a later call here redirects them.
     */
    public void setHandler(ThreadedHandler handler) {
        mainHandler = handler;
    }

    /**
     * Convenience form that passes mcuProbe as false, so the reply's "withMcuDetect" flag is
     * false.
     */
    public void fetchServerConfig(boolean isFromLogin, boolean initBMP, ThreadedHandler handler) {
        fetchServerConfig(isFromLogin, initBMP, false, handler);
    }

    /**
     * Fetches the server configuration for the current uid and reports to the given handler with
     * code 4087. The three flags are not sent to the server; on success they are echoed back in
     * the data bundle as "isFromLoginActivity", "need_init_bmp" and "withMcuDetect" for the
     * receiver to act on. Before the message goes out, a JSON reply also updates several local
     * stores and may start error-code or i18n downloads.
     */
    public void fetchServerConfig(boolean isFromLogin, boolean initBMP, boolean mcuProbe, ThreadedHandler handler) {
        RestManager.getInstance().fetchServerConfig(UrlManager.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBusinessHttpObserver<Object>(handler, SERVER_CONFIG_REQUEST,
                        4087) {


                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // The failure paths send without the three caller flags, which only onNext
                        // adds, so a receiver cannot read them from a failed fetch.
                        getMessage().getData().putString("exception", e.toString());
                        sendMessage();
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        // Same arg1 4322 marker for HTTP errors as in fetchNetToolServer, followed
                        // by the same dispose step.
                        getMessage().arg1 = 4322;
                        sendMessage();
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }



                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);


                        if (isJsonResp) {

                            // The same JSON is decoded three ways: as NetServerConfig for typed
                            // fields, as ServerConfigResponse for the reply object, and as a
                            // generic map attached to that response so receivers can read keys
                            // that neither class declares.
                            NetServerConfig netServerConfig = JsonUtil.toObject(JsonUtil.toJson(objectResp), NetServerConfig.class);
                            ServerConfigResponse response = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    ServerConfigResponse.class);
                            Map<String, Object> map = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType());

                            response.setServerConfigMap(map);
                            if (netServerConfig != null) {
                                netServerConfig.getNetTestServer();
                            }
                            //存储政策信息
                            UrlBean oldBean = AppConfigPreference.getInstance().getUrlBean(UrlManager.getUid());
                            // Policy change flags are computed only when a URL bundle from an
                            // earlier fetch exists for this uid, so the first fetch flags nothing.
                            // Each flag is true only when the new URL is non-null and differs from
                            // the stored one. Stored "p1" and new "p2" gives true; new "p1" or new
                            // null gives false. The bundle compared against is the one saved
                            // further down in this method on the previous fetch.
                            if (oldBean != null) {
                                AppConfigPreference.getInstance().setPolicyTip(UrlManager.getUid(),
                                        !(netServerConfig.getPrivacyPolicyUrl() == null ||
                                                netServerConfig.getPrivacyPolicyUrl().equals(oldBean.getPrivacyPolicyUrl())));

                                AppConfigPreference.getInstance().setChildTip(UrlManager.getUid(),
                                        !(netServerConfig.getChildrenPrivacyPolicyUrl() == null ||
                                                netServerConfig.getChildrenPrivacyPolicyUrl().equals(oldBean.getChildrenPrivacyPolicyUrl())));

                                AppConfigPreference.getInstance().setServiceTip(UrlManager.getUid(),
                                        !(netServerConfig.getServicePolicyUrl() == null ||
                                                netServerConfig.getServicePolicyUrl().equals(oldBean.getServicePolicyUrl())));

                                AppConfigPreference.getInstance().setPersonalTip(UrlManager.getUid(),
                                        !(netServerConfig.getPersonalInfoCollectListUrl() == null ||
                                                netServerConfig.getPersonalInfoCollectListUrl().equals(oldBean.getPersonalInfoCollectListUrl())));

                                AppConfigPreference.getInstance().setTpsdkTip(UrlManager.getUid(),
                                        !(netServerConfig.getTpSdkDirectoryUrl() == null ||
                                                netServerConfig.getTpSdkDirectoryUrl().equals(oldBean.getTpSdkDirectoryUrl())));

                                AppConfigPreference.getInstance().setTpShareInfoTip(UrlManager.getUid(),
                                        !(netServerConfig.getTpSharingInfoListUrl() == null ||
                                                netServerConfig.getTpSharingInfoListUrl().equals(oldBean.getTpSharingInfoListUrl())));
                            }

                            //存储whiteboard地址
                            if (netServerConfig != null && !TextUtils.isEmpty(netServerConfig.getWhiteBoard())) {
                                // The whiteboard address goes to both the user store and the RTC
                                // FloorStore; an empty or missing value leaves both unchanged.
                                UserConfigStore.getInstance().setWhiteBoardUrl(netServerConfig.getWhiteBoard());
                                FloorStore.getInstance().setWhiteboard(netServerConfig.getWhiteBoard());
                            }
                            //存储错误码版本
                            if (netServerConfig != null && netServerConfig.getErrorcode() != null) {
                                // A new error-code file is fetched when no version is stored or
                                // the server's version differs, for example stored "3" against
                                // server "4". The new version is saved before the download starts.
                                // downloadErrorCodeFile resets it to an empty string when saving
                                // or loading the file throws, so the next fetch tries again. A
                                // network failure reported to onFailure only logs and leaves the
                                // new version stored.
                                String oldVersion = UserConfigStore.getInstance()
                                        .getErrorCodeVersion();
                                if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(netServerConfig.getErrorcode().getVersion())) {
                                    //存储新的版本
                                    UserConfigStore.getInstance().setErrorCodeVersion(netServerConfig.getErrorcode().getVersion());

                                    // The type "errorCode" names the file in the error-code
                                    // directory and, on failure, selects which version key is
                                    // cleared.
                                    downloadErrorCodeFile(netServerConfig.getErrorcode(),"errorCode");
                                }
                            }
                            //存储i18n版本
                            if (netServerConfig != null && !TextUtils.isEmpty(netServerConfig.getI18n())) {
                                // The i18n field is itself a JSON string. It is decoded into the
                                // same ErrorcodeBean shape (a version and a link) as the
                                // error-code entry, and is handled the same way under the file
                                // name "i18n".
                                NetServerConfig.ErrorcodeBean i18n = JsonUtil.toObject(netServerConfig.getI18n(), NetServerConfig.ErrorcodeBean.class);
                                String oldVersion = UserConfigStore.getInstance()
                                        .getI18nVersion();
                                if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(i18n.getVersion())) {
                                    //存储新的版本
                                    UserConfigStore.getInstance().setI18nVersion(i18n.getVersion());
                                    downloadErrorCodeFile(i18n,"i18n");
                                }
                            }
                            if (netServerConfig != null) {
                                // Copies the server's page URLs into a fresh UrlBean and saves it
                                // twice: once in UserConfigStore, and once in AppConfigPreference
                                // keyed by uid. The next fetch reads the AppConfigPreference copy
                                // as oldBean for the policy flags. Each save replaces the earlier
                                // bundle as a whole.
                                UrlBean urlBean = new UrlBean();
                                urlBean.setAppResourceUrl(netServerConfig.getAppResourceUrl());
                                urlBean.setAppResourcePayUrl(netServerConfig.getAppResourcePayUrl());
                                urlBean.setAppCombinationUrl(netServerConfig.getAppCombinationUrl());
                                urlBean.setAppCrmUrl(netServerConfig.getAppCrmUrl());
                                urlBean.setAppVoucherUrl(netServerConfig.getAppVoucherUrl());
                                urlBean.setAppFactoryUrl(netServerConfig.getAppFactoryUrl());
                                urlBean.setCreateEntpIndex(netServerConfig.getCreateEntpIndex());
                                urlBean.setCreateEntpAuth(netServerConfig.getCreateEntpAuth());
                                urlBean.setMonitorIndex(netServerConfig.getMonitorIndex());
                                urlBean.setAppNoAuthorityUrl(netServerConfig.getAppNoAuthorityUrl());
                                urlBean.setAppFeedbackUrl(netServerConfig.getAppFeedbackUrl());
                                urlBean.setCallcenterServer(netServerConfig.getCallcenterServer());
                                urlBean.setNativeLivePageUrl(netServerConfig.getNativeLivePageUrl());
                                urlBean.setServicePolicyUrl(netServerConfig.getServicePolicyUrl());
                                urlBean.setChildrenPrivacyPolicyUrl(netServerConfig.getChildrenPrivacyPolicyUrl());
                                urlBean.setTpSdkDirectoryUrl(netServerConfig.getTpSdkDirectoryUrl());
                                urlBean.setTpSharingInfoListUrl(netServerConfig.getTpSharingInfoListUrl());
                                urlBean.setPersonalInfoCollectListUrl(netServerConfig.getPersonalInfoCollectListUrl());
                                urlBean.setPrivacyPolicyUrl(netServerConfig.getPrivacyPolicyUrl());
                                urlBean.setPrivacySecurityUrl(netServerConfig.getPrivacySecurityUrl());
                                UserConfigStore.getInstance().setUrlBean(urlBean);
                                AppConfigPreference.getInstance().setUrlBean(UrlManager.getUid(), urlBean);
                            }

                            //缓存所有的serverConfig
                            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                                // This runs on the async executor so that writing every key does
                                // not hold up the main-thread callback. Each top-level key is
                                // stored as its value's string form, so nested objects are kept as
                                // JSON text: {"a":1,"b":{"c":2}} stores a as "1" and b as {"c":2}.
                                // The message below can be sent before this loop finishes.
                                ServerConfigPreferences pref = ServerConfigPreferences.getInstance();

                                JSONObject originObj = null;
                                try {
                                    originObj = new JSONObject(JsonUtil.toJson(objectResp));
                                    Iterator<String> iterator = originObj.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        pref.putValue(key, originObj.get(key).toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            });
                            if (netServerConfig != null) {
                                // Meeting preferences are opened per uid and receive the
                                // characters the server allows in display names.
                                MeetingPreferences preferences = new MeetingPreferences(MobileApplication.getContext(), String.valueOf(UrlManager.getUid()));
                                preferences.setDisplayNameSupportCharacters(netServerConfig.getDisplayNameSupportCharacters());
                            }

                            UrlManager.setServerConfig(netServerConfig);
                            L.i(TAG,"fetchServerConfig, onSuccess:" + netServerConfig);
                            // A JSON reply delivers the ServerConfigResponse in obj; a non-JSON
                            // reply delivers the raw object, so receivers must check the type.
                            getMessage().obj = response;
                        } else {
                            L.e(TAG, "server response is not json!");
                            getMessage().obj = objectResp;
                        }

                        // The caller's flags are added on both the JSON and the non-JSON path,
                        // just before the single send and dispose.
                        getMessage().getData().putBoolean("isFromLoginActivity", isFromLogin);
                        L.i("BMPMMMPPPP", "initBMP: " + initBMP + ", isFromLogin: " + isFromLogin);
                        getMessage().getData().putBoolean("need_init_bmp", initBMP);
                        getMessage().getData().putBoolean("withMcuDetect", mcuProbe);
                        sendMessage();
                        BaseHttpObserver.removeAndDispose(getDisposeKey());
                    }
                });
    }

    /**
     * Sends a profile update whose body holds a "fields" collection with one entry, e.g.
     * {"fields":[{"name":"displayName","value":"New Name"}]}, and reports to mainHandler with code
     * 4067.
     */
    public void updateDisplayName(String newDisplayName) {
        L.i(TAG, "RestApiAccessor, updateDisplayName, newDisplayName:" + newDisplayName);
        Map<String, Object> body = new HashMap<>();
        Set<Map<String, Object>> modifyNames = new HashSet<>();
        Map<String, Object> nameObjects = new HashMap<>();
        nameObjects.put("name", "displayName");
        nameObjects.put("value", newDisplayName);
        modifyNames.add(nameObjects);
        body.put("fields", modifyNames);
        RequestBody body1 = RequestBodies.create(body);
        RestManager.getInstance().updateUserProfile(body1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, UPDATE_USER_DISPLAY_NAME_REQUEST,
                        4067) {
                    @Override
                    public void onNext(Object object, boolean isJsonResp) {
                        super.onNext(object, isJsonResp);
                        // obj is the requested name taken from the argument, not data from the
                        // server, so the receiver can update local state directly.
                        getMessage().obj = newDisplayName;
                        sendMessage();
                    }
                });
    }


    /**
     * 下载errorCode文件
     *
     * @param type 文件类型，errorCode:错误码，i18n：国际化
     */
    private void downloadErrorCodeFile(NetServerConfig.ErrorcodeBean errorcodeBean,String type) {
        // Returns without a request when there is no bean or no link; the version already saved by
        // fetchServerConfig stays in place.
        if (errorcodeBean == null || errorcodeBean.getLink() == null) {
            return;
        }
        String url = errorcodeBean.getLink();
        // The result arrives through an OkHttp Callback. onFailure only logs, while onResponse
        // writes, checks and loads the file.
        AppConfigManager.getInstance().fetchUrl(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(TAG, "downloadErrorCodeFile fali: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream iStream = null;
                FileOutputStream outputStream = null;
                // The body is copied in 2048-byte chunks: a 5000-byte file is written as 2048,
                // 2048 and 904 bytes before read returns -1.
                byte[] bytes = new byte[2048];
                int length = -1;
                // Any earlier file of this type is deleted and a new empty one created, so writing
                // starts from an empty file named after the type.
                if (type != null) {
                    File file = new File(FileManager.getErrorCodeFileDir(MobileApplication.getContext()), type);
                    if (file.exists()){
                        file.delete();
                    }
                }
                File file = new File(FileManager.getErrorCodeFileDir(MobileApplication.getContext()), type);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    //获取相应的流
                    iStream = response.body().byteStream();
                    outputStream = new FileOutputStream(file);
                    //写入文件
                    while ((length = iStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, length);
                    }
                    outputStream.flush();
                    //文件下载成功
                    L.i(TAG, "errorCode file download success");
                    //校验文件
                    boolean valide = FileUtils.isValidateFile(errorcodeBean.getLink()
                            .substring(errorcodeBean.getLink().indexOf(MD5_PARAM) + MD5_PARAM.length()), file.getAbsolutePath());
                    // The expected MD5 is everything after the first "md5=" in the link; a link
                    // ending in "md5=abc123" is checked against "abc123". Only a matching file is
                    // loaded into ErrorCodePreferences. A mismatch is logged, and the file stays
                    // on disk while the saved version is kept.
                    if (valide) {
                        loadErrorCodeFile(file.getAbsolutePath());
                    } else {
                        L.e(TAG, "errorcode file invalidate");
                    }
                } catch (Exception e) {
                    // Any exception in the write, the check or the load clears the stored version
                    // for this type, so the next fetchServerConfig sees an empty version and
                    // downloads again. Type "i18n" clears the i18n version; every other type
                    // clears the error-code version.
                    L.e(TAG, "downloadErrorCodeFile error: " + e.getMessage());
                    if ("i18n".equals(type)) {
                        UserConfigStore.getInstance().setI18nVersion("");
                    } else {
                        UserConfigStore.getInstance().setErrorCodeVersion("");
                    }
                } finally {
                    // Both streams are closed in finally whether or not an exception occurred;
                    // errors from close are ignored.
                    if (iStream != null) {
                        try {
                            iStream.close();
                        } catch (IOException e) {

                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Posts an empty body to a URL built from the customer and device ids and reports to the given
     * handler with code 4088.
     */
    public void requestAdvertUrl(ThreadedHandler handler, String customerId, long deviceId) {
        String requestUrl = UrlManager.getInstance().getTokenUploadUrl(customerId, deviceId);
        CustomRestAccessor.getInstance().sendRequestChained(handler, requestUrl, RequestBodies.createEmpty(), 4088,
                null, null);
    }

    //获取短信验证码方法
    public void requestSmsCode(ThreadedHandler handler, String phoneNumber, String pin, String countyCode) {
        // Builds the password-reset SMS request, sending the phone and the pin as "deviceSn" to a
        // URL built from the country code; the reply code is 4084.
        Map<String, String> doQuickLoginTMP;
        doQuickLoginTMP = new HashMap<>();
        doQuickLoginTMP.put("phone", phoneNumber);
        doQuickLoginTMP.put("deviceSn", pin);
        RequestBody body = RequestBodies.create(doQuickLoginTMP);
        String requestUrl = UrlManager.getInstance().getResetPasswordCodeUrl(countyCode, "jalrovik");
        CustomRestAccessor.getInstance().sendRequestChained(handler, requestUrl, body, 4084,
                null, null);
    }

    /**
     * Loads the user config for the current uid and reports with code 4074 to the given handler.
     */
    public void syncUserConfig(ThreadedHandler handler) {
        RestManager.getInstance().getUserConfig(UrlManager.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, SYNC_USER_CONFIG_REQUEST,
                        4074) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            UserConfig config = JsonUtil.toObject(JsonUtil.toJson(objectResp), UserConfig.class);
                            // Every decoded config is given id 1 before it is sent. A non-JSON
                            // reply leaves obj unset, but the message is still sent.
                            config.setId(1L);
                            getMessage().obj = config;
                        }
                        sendMessage();
                    }
                });
    }

    //手机号是否存在验证
    public void requestPhoneCheck(ThreadedHandler handler, String phoneNumber, String countyCode) {
        // Checks a phone number with code 4900, using the verification URL as the observer's tag
        // instead of a constant name. A JSON reply sends obj null and a non-JSON reply sends the
        // raw object, so receivers tell the two apart by null.
        String requestUrl = UrlManager.getInstance().getPhoneVerificationUrl(phoneNumber, countyCode);
        ModuleHttpObserver<Object> baseBusinessHttpObserver = new BusinessHttpObserver<Object>(handler, requestUrl,
                4900) {
            @Override
            public void onNext(Object objectResp, boolean isJsonResp) {
                super.onNext(objectResp, isJsonResp);
                if (isJsonResp) {
                    getMessage().obj = null;
                } else {
                    getMessage().obj = objectResp;
                }
                sendMessage();
            }
        };

        // arg2 4082 is set on the observer's message before subscribing, so it is already in place
        // whenever the observer sends.
        baseBusinessHttpObserver.getMessage().arg2 = 4082;
        RestManager.getInstance().requestVerificationCode(phoneNumber, countyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBusinessHttpObserver);
    }
     //用户注册方法
    public void registerAccount(ThreadedHandler handler, RegisterParams params) {
        // Serialises RegisterParams as the body and posts it to the register URL; the reply code
        // is 4061, sent through sendRequestDeferred.
        RequestBody body = RequestBodies.create(params);
        String requestUrl = UrlManager.getInstance().getRegisterUrl("jalrovik");
        CustomRestAccessor.getInstance().sendRequestDeferred(handler, requestUrl, body, 4061, null, null);
    }

    /**
     * Checks whether the given enterprise has a preset admin. Only a JSON reply produces a
     * message, with a RestResponse in obj and code 5087. A non-JSON reply sends nothing from
     * onNext, so receivers must not wait on a reply in that case.
     */
    public void presetAdminCheck(long enterpriseId) {
        RestManager.getInstance().checkPresetAdmin(enterpriseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "isPresetAdmin",
                        5087) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            RestResponse object = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    RestResponse.class);
                            getMessage().obj = object;
                            sendMessage();
                        }
                    }

                });
    }

    //重置密码，校验密码方法
    public void resetPassword(ThreadedHandler handler, String phoneNumber, String oldPassword, String password, String code) {

        // Builds the change-password body. A null or empty code sends oldPassword as "password";
        // otherwise the code is sent as "verificationCode". Both forms send the new password, this
        // device's serial and deviceType "1". Example: code "" gives account, password,
        // newPassword, deviceSn and deviceType. The reply code is 4083.
        Map<String, String> resetPasswordTMP;

        resetPasswordTMP = new HashMap<>();
        resetPasswordTMP.put("account", phoneNumber);
        if (TextUtils.isEmpty(code)) {
            resetPasswordTMP.put("password", oldPassword);
        } else {
            resetPasswordTMP.put("verificationCode", code);
        }
        resetPasswordTMP.put("newPassword", password);
        resetPasswordTMP.put("deviceSn", CommonUtils.getSerialNumber(MobileApplication.getContext()));
        resetPasswordTMP.put("deviceType", "1");
        String requestUrl = UrlManager.getInstance().getPasswordUrl("jalrovik");
        RequestBody body = RequestBodies.create(resetPasswordTMP);
        CustomRestAccessor.getInstance().sendRequest(handler, requestUrl, body, 4083, null, null);
    }

    /**
     * Loads the client UI config for the enterprise stored for the current uid, and returns
     * without a request when no enterprise id is stored. This method adds no sendMessage call;
     * failures are only logged here.
     */
    public void fetchClientUiConfig() {
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if(TextUtils.isEmpty(enterpriseId)||TextUtils.isEmpty("jalrovik")){
            return;
        }

        RestManager.getInstance().fetchSoftConfigs(1, enterpriseId,"jalrovik")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "getClientUiConfig",
                        5192) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Log.i(TAG, "getClientUiConfig fail, " + e.getMessage());
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        Log.i(TAG, "getClientUiConfig fail, " + errorBody);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        // The reply is saved as JSON text through ClientConfig with the flag true;
                        // other code reads the stored config rather than a message.
                        ClientConfig.saveClientUiConfig(JsonUtil.toJson(objectResp), true);
                    }

                });
    }

    //重置密码，跳过原密码方法
    public void resetPasswordByCode(ThreadedHandler handler, String phoneNumber, String verification, String password, String pin) {

        // Password reset by verification code only. Unlike resetPassword it never sends an old
        // password, and it takes the device serial from the caller; the reply code is 4085.
        Map<String, String> quickSignUpTemp;

        quickSignUpTemp = new HashMap<>();
        quickSignUpTemp.put("account", phoneNumber);
        quickSignUpTemp.put("verificationCode", verification);
        quickSignUpTemp.put("newPassword", password);
        quickSignUpTemp.put("deviceSn", pin);
        quickSignUpTemp.put("deviceType", "1");
        String requestUrl = UrlManager.getInstance().getPasswordUrl("jalrovik");
        RequestBody body = RequestBodies.create(quickSignUpTemp);
        CustomRestAccessor.getInstance().sendRequest(handler, requestUrl, body, 4085,
                null, null);
    }

    /**
     * Fetches a nemo by device id and reports through the given handler with a separately built
     * message whose what is 5040. arg1 is 200 with the decoded NC20Response on a JSON success and
     * 204 on an HTTP 204 error. Other HTTP errors leave arg1 at Message.obtain's default of 0,
     * with obj set to the decoded error body or null. A non-JSON success sends nothing.
     */
    public void fetchNC20DeviceInfo(ThreadedHandler handler, String deviceId) {
        L.i(TAG, "RestApiAccessor, getNC20DeviceInfo, deviceId:" + deviceId);
        RestManager.getInstance().fetchNemo(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, "getNC20DeviceInfo") {
                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        NC20Response nc20Response = isJsonResp ? new Gson().fromJson(errorBody, NC20Response.class) : null;
                        Message msg = Message.obtain();
                        msg.what = 5040;
                        if (exception.code() == 204) {
                            msg.arg1 = 204;
                        }
                        msg.obj = nc20Response;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            NC20Response response = JsonUtil.toObject(JsonUtil.toJson(objectResp), NC20Response.class);
                            // obj is also set on the observer's own message, but only the
                            // separately built message is sent here.
                            getMessage().obj = response;

                            Message msg = Message.obtain();
                            msg.what = 5040;
                            msg.arg1 = 200;
                            msg.obj = response;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }


    /**
     * Requests binding by code with a GET whose URL carries the enterprise, the admin phone and
     * the code; the reply code is 4101.
     */
    public void requestCodeBinding(ThreadedHandler handler, long enterpriseId, String adminPhone, String code) {
        String requestUrl = UrlManager.getInstance().getBindDeviceUrl(enterpriseId, adminPhone, code);
        CustomRestAccessor.getInstance().sendGetRequest(handler, requestUrl, 4101, null, null);
    }

    /**
     * Posts the caller's params string as the body to the device's circle URL and reports to
     * mainHandler with code 4121.
     */
    public void requestDeviceUpdate(long deviceId, String params) {
        String requestUrl = UrlManager.getInstance().getCircleUrl(deviceId);
        RequestBody body = RequestBodies.create(params);
        CustomRestAccessor.getInstance().sendRequestChained(mainHandler, requestUrl, body,
                4121, null, null);
    }

    /**
     * Registers a device with an enterprise using a JSON body of both ids. It reports what 5043
     * through the mainHandler field, with the same arg1 scheme as fetchNC20DeviceInfo: 200 on a
     * JSON success, 204 on an HTTP 204 error, otherwise 0.
     */
    public void bindNC20DeviceToEnterprise(ThreadedHandler handler, String deviceId, String enterpriseId) {
        L.i(TAG, "RestApiAccessor, bindNC20DeviceToEnterprise, deviceId:" + deviceId + "enterpriseId:" + enterpriseId);
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("enterpriseId", enterpriseId);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().registerEnterpriseDevice(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "bindNC20DeviceToEnterprise") {
                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        NC20Response nc20Response = isJsonResp ? new Gson().fromJson(errorBody, NC20Response.class) : null;
                        Message msg = Message.obtain();
                        msg.what = 5043;
                        if (exception.code() == 204) {
                            msg.arg1 = 204;
                        }
                        msg.obj = nc20Response;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            NC20Response response = JsonUtil.toObject(JsonUtil.toJson(objectResp), NC20Response.class);
                            getMessage().obj = response;

                            Message msg = Message.obtain();
                            msg.what = 5043;
                            msg.arg1 = 200;
                            msg.obj = response;
                            mainHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Removes the current uid from the device's circle. The reply (code 4108) carries the device
     * id rather than the server body, so receivers know which device to drop.
     */
    public void exitCircle(long deviceId) {
        L.i(TAG,  "RestApiAccessor, doExitCircle, deviceId:" + deviceId);
        RestManager.getInstance().removeMember(deviceId, UrlManager.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, EXIT_CIRCLE_REQUEST,
                                4108) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = deviceId;
                        sendMessage();
                    }
                });
    }

    /**
     * Reads an enterprise's config through CustomRestAccessor.fetchByUrl; no schedulers are set in
     * this method. The reply code is 5169.
     */
    public void queryEnterpriseConfig(ThreadedHandler handler, String enterpriseId) {
        String requestUrl = UrlManager.getInstance().getEnterpriseConfigUrl(enterpriseId);
        CustomRestAccessor.getInstance().fetchByUrl(requestUrl)
                .subscribe(new BusinessHttpObserver<Object>(handler, "queryEnterpriseConfig",
                                5169) {

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            Map<String, String> params = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                            // obj is the boolean of "enhancePassword": "true" in any letter case
                            // gives true, while a missing key, null or any other text gives false.
                            getMessage().obj  =Boolean.parseBoolean(params.get("enhancePassword"));
                        }
                        sendMessage();
                    }

                });
    }

    /**
     * Runs the account-destroy check and reduces the reply to one boolean with code 5200. The same
     * endpoint serves checkAccountDeletePermission, which uses a different tag, code and result
     * shape.
     */
    public void checkAccountDelete() {
        RestManager.getInstance().checkUserDestroy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "accountDeleteUserCheck",
                                5200) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            Map<String, Object> params = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    new TypeToken<Map<String, Object>>() {
                                    }.getType());
                            // The value passes through String.valueOf before parsing, so true or
                            // "true" gives true, while a missing key becomes "null" and therefore
                            // false.
                            getMessage().obj  = Boolean.parseBoolean(String.valueOf(params.get("virtualCellPhone")));
                        }
                        sendMessage();
                    }

                });
    }

    /**
     * Binds a device by code. The adminPhone argument is sent as "deviceSn" and the numeric id as
     * a string; the reply code is 4107.
     */
    public void bindDeviceByCode(ThreadedHandler handler, long deviceId, String adminPhone, String code) {
        L.i(TAG, "RestApiAccessor, doBindDeviceByCode, deviceCode:" + code + "deviceSn:" + adminPhone);
        Map<String, String> params = new HashMap<>();
        params.put("bindCode", code);
        params.put("deviceSn", adminPhone);
        params.put("deviceId", deviceId + "");
        String requestUrl = UrlManager.getInstance().getBindDeviceByCodeUrl();
        RequestBody body = RequestBodies.create(params);
        CustomRestAccessor.getInstance().sendRequestChained(handler, requestUrl, body, 4107, null, null);
    }

    /**
     * Unbinds the device from the current uid; the reply (code 4102) carries the device id for the
     * receiver.
     */
    public void unbindDevice(ThreadedHandler handler, long deviceId) {
        L.i(TAG, "RestApiAccessor, doBindDevice, deviceId:" + deviceId);
        RestManager.getInstance().removeNemoFromUser(UrlManager.getUid(), deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, UNBIND_DEVICE_REQUEST,
                        4102) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = deviceId;
                        sendMessage();
                    }
                });
    }

    /**
     * Adds or binds a nemo by code, sending checkVirtualNemo as "true" or "false". The reply (code
     * 4111) depends on that flag and on the decoded content; see the branch below.
     */
    public void addOrBindNemoByCode(ThreadedHandler handler, String code, long deviceId, String mobileSn, boolean virtualCheckNemo) {
        L.i(TAG, "RestApiAccessor, doAddOrBindNemoByCode, code:" + code + "deviceId:" + deviceId + "mobileSn:" + mobileSn);
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobileSn", mobileSn);
        params.put("deviceId", deviceId + "");
        params.put("checkVirtualNemo", (virtualCheckNemo ? Boolean.TRUE : Boolean.FALSE).toString());
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().addOrBindNemo(UrlManager.getUid(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, ADD_OR_BIND_DEVICE_BY_CODE_REQUEST,
                        4111) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            // With the check flag, a JSON list of UserDevice becomes obj and arg2
                            // becomes 4111. Without the flag, or when the list decoded to null,
                            // the reply is read as SimpleNemoInfo. An admin that is null or empty
                            // sends obj 0 with arg2 4111; otherwise the info object is sent and
                            // arg2 is left as the observer set it. A non-JSON reply sends the
                            // message untouched.
                            List<UserDevice> userDeviceArrayList = null;
                            if (virtualCheckNemo) {
                                //check nemo
                                userDeviceArrayList = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                        new TypeToken<List<UserDevice>>() {
                                        }.getType());
                                getMessage().obj = userDeviceArrayList;
                                getMessage().arg2 = 4111;
                            }
                            if (userDeviceArrayList == null) { //进行添加nemo
                                SimpleNemoInfo nemoInfo = JsonUtil.toObject(JsonUtil.toJson(objectResp), SimpleNemoInfo.class);
                                if (nemoInfo.getAdmin() == null || nemoInfo.getAdmin().equals("")) {
                                    getMessage().obj = 0;
                                    getMessage().arg2 = 4111;
                                } else {
                                    getMessage().obj = nemoInfo;
                                }
                            }
                        }
                        sendMessage();
                    }
                });
    }

    /**
     * Renames a nemo. The reply (code 4105) carries the id and the requested name in the data
     * bundle as "nemoId" and "nemoName", both taken from the arguments rather than from the
     * server.
     */
    public void updateNemoName(ThreadedHandler handler, long nemoId, String nemoName) {
        L.i(TAG, "RestApiAccessor, updateNemoName, nemoName:" + nemoName + ", nemoId:" + nemoId);
        Map<String, String> nemoNameObj = new HashMap<>();
        nemoNameObj.put("displayName", nemoName);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(nemoNameObj));
        RestManager.getInstance().updateDisplayName(nemoId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, UPDATE_NEMO_NAME_REQUEST,
                        4105) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().getData().putLong("nemoId", nemoId);
                        getMessage().getData().putString("nemoName", nemoName);
                        sendMessage();
                    }
                });
    }

    /**
     * Uploads PNG bytes as the nemo avatar. The reply's toString is used as the avatar code and
     * sent under "avatar" together with "nemoId", with code 4076.
     */
    public void uploadNemoAvatar(long nemoId, byte[] imageData) {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), imageData);
        RestManager.getInstance().uploadNemoAvatar(nemoId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, UPLOAD_NEMO_AVATAR_REQUEST,
                        4076) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        //return avatar code
                        String avatarCode = objectResp.toString();
                        getMessage().getData().putLong("nemoId", nemoId);
                        getMessage().getData().putString("avatar", avatarCode);
                        sendMessage();
                    }
                });
    }

    /**
     * Sends only the config's two notification flags to the endpoint for config.getId(). The reply
     * (code 4106) carries the same Config object that was passed in.
     */
    public void updateUserDeviceConfig(Config config) {

        L.i(TAG, "RestApiAccessor, updateUserDeviceConfig, observerNotify:"
                        + config.getReceiveWatchNemoNotification()
                        + " callNotify: " + config.getReceiveCallNemoNotification());

        Map<String, Object> params = new HashMap<>();
        params.put("receiveCallNemoNotification", config.getReceiveCallNemoNotification());
        params.put("receiveWatchNemoNotification", config.getReceiveWatchNemoNotification());

        RequestBody trueData = RequestBodies.create(params);
        RestManager.getInstance().updateNemoConfig(config.getId(), trueData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, UPDATE_USER_DEVICE_CONFIG_REQUEST,
                        4106) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = config;
                        sendMessage();
                    }
                });
    }

    /**
     * Uploads PNG bytes as the current uid's profile picture. The observer is typed ResponseBody,
     * so the reply text can be read directly and sent as a String obj with code 4068.
     */
    public void uploadProfilePicture(byte[] imageData) {

        RequestBody body = RequestBody.create(MediaType.parse("image/png"), imageData);
        RestManager.getInstance().uploadProfilePicture(UrlManager.getUid(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<ResponseBody>(mainHandler, UPLOAD_PROFILE_PICTURE_REQUEST,
                        4068) {
                    @Override
                    public void onNext(ResponseBody objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        try {
                            // string() reads the body once. If reading throws, the error is logged
                            // and no message is sent from here.
                            getMessage().obj = objectResp.string();
                            sendMessage();
                        } catch (IOException e) {
                            L.e(TAG, e);
                        }
                    }
                });
    }

    /**
     * Adds a circle member, with the rules array as the body. The reply (code 4122) is a
     * NemoCircleOptRestData built from the arguments, so the receiver gets the ids, type and rules
     * it asked for rather than server data.
     */
    public void addNemoCircleMember(long nemoId, long userId, String type, CommunityRules[] communityRules) {
        L.i(TAG, "RestApiAccessor, addNemoCircleMember, nemoId:" + nemoId + ", memberId:" + userId + ", type:" + type);
        RequestBody body = RequestBodies.create(communityRules);
        RestManager.getInstance().addNemoCircleMember(nemoId, userId, type, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, ADD_NEMO_CIRCLE_MEMBER_REQUEST,
                        4122) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        NemoCircleOptRestData nemoCircleOptRestData = new NemoCircleOptRestData();
                        nemoCircleOptRestData.setMemberId(userId);
                        nemoCircleOptRestData.setMemberType(type);
                        nemoCircleOptRestData.setNemoId(nemoId);
                        nemoCircleOptRestData.setRules(communityRules);
                        getMessage().obj = nemoCircleOptRestData;
                        sendMessage();
                    }
                });
    }

    /**
     * Deletes a circle member by sending an empty body to a URL built from the device, the member
     * and the type; the reply code is 4123, sent through sendRequestDirect.
     */
    public void deleteNemoCircleMember(long deviceId, long memberId, String memberType) {
        L.i(TAG, "RestApiAccessor, deleteNemoCircleMember, nemoId:" + deviceId + ", memberId:" + memberId + ", type:" + memberType);
        String uri = UrlManager.getInstance().getCircleMemberUrl(deviceId, memberId, memberType);
        CustomRestAccessor.getInstance().sendRequestDirect(mainHandler, uri, RequestBodies.createEmpty(), 4123,
                null, null);
    }

    /**
     * Looks up a nemo by number. A JSON reply is decoded as SimpleNemoInfo, marked with the
     * fromDail argument and sent with code 4112.
     */
    public void queryNemoByNumber(String number, boolean fromDail) {
        RestManager.getInstance().fetchNemoByNumber(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, QUERY_NEMO_BY_NUMBER_REQUEST,
                        4112) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            SimpleNemoInfo nemoInfo = JsonUtil.toObject(JsonUtil.toJson(objectResp), SimpleNemoInfo.class);
                            nemoInfo.setFromDail(fromDail);
                            getMessage().obj = nemoInfo;
                        }
                        sendMessage();
                    }
                });
    }

    /**
     * Asks to add a nemo by number with a message and the requester id. "authorityRules" is
     * included only when rules are given, so a null array leaves the key out instead of sending
     * null. The reply (code 4109) carries nemoNumber.
     */
    public void addNemoByNumber(long userId, String message, String nemoNumber, String number, CommunityRules[] communityRules) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        params.put("requesterId", userId);
        if (communityRules != null) {
            params.put("authorityRules", communityRules);
        }
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().addNemoByNumber(number, nemoNumber, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, ADD_NEMO_BY_NUMBER_REQUEST,
                        4109) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = nemoNumber;
                        sendMessage();
                    }
                });
    }

    /**
     * Accepts an add request with an empty message and the same optional rules. The reply (code
     * 4110) carries requestId so the receiver can match it.
     */
    public void agreeAddNemoRequest(long userId, String requestId, String convertToken, CommunityRules[] communityRules) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", "");
        params.put("requesterId", userId);
        if (communityRules != null) {
            params.put("authorityRules", communityRules);
        }
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().updateNemoNumber(convertToken, requestId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, AGREE_ADD_NEMO_REQUEST,
                        4110) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = requestId;
                        sendMessage();
                    }
                });
    }

    /**
     * Moves nemo management to userId and sends the acting user as "requesterId"; the raw reply
     * goes out with code 4125.
     */
    public void changeManager(long nemoId, long userId, long currentUserId) {
        L.i(TAG, TAG + ", changeManager, nemoId:" + nemoId + "   newAdminId:" + userId);
        Map<String, Object> params = new HashMap<>();
        params.put("requesterId", currentUserId);
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().changeManager(nemoId, userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, CHANGE_MANAGER_RESULT_REQUEST,
                        4125) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = objectResp;
                        sendMessage();
                    }
                });
    }

    /**
     * Sends new privacy rules for a member. As in addNemoCircleMember, the reply (code 4124) is
     * rebuilt from the arguments, with member as the member type.
     */
    public void requestOptPrivacy(long nemoId, String member, long userId, CommunityRules[] communityRules ) {
        RequestBody body = RequestBodies.create(communityRules);
        RestManager.getInstance().requestOptPrivacy(nemoId, member, userId, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, REQUEST_OPT_PRIVACY_REQUEST,
                        4124) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        NemoCircleOptRestData nemoCircleOptRestData = new NemoCircleOptRestData();
                        nemoCircleOptRestData.setMemberId(userId);
                        nemoCircleOptRestData.setMemberType(member);
                        nemoCircleOptRestData.setNemoId(nemoId);
                        nemoCircleOptRestData.setRules(communityRules);
                        getMessage().obj = nemoCircleOptRestData;
                        sendMessage();
                    }
                });
    }

    /**
     * Removes a favourite for the current uid through removeFavorite; the reply (code 4059)
     * carries the file id.
     */
    public void deleteHomelessVod(long fileId) {
        L.i(TAG, "RestApiAccessor, deleteHomelessVod, fileId:" + fileId);
        RestManager.getInstance().removeFavorite(fileId, UrlManager.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, DELETE_HOMELESS_VOD_REQUEST,
                        4059) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        getMessage().obj = fileId;
                        sendMessage();
                    }
                });
    }

    /**
     * Binds an email using the params object as the body; the reply code is 4090, and this method
     * puts no payload on the message.
     */
    public void bindEmail(BindEmailParam params) {
        RequestBody body = RequestBodies.create(params);
        RestManager.getInstance().bindEmail("jalrovik", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, BIND_EMAIL_REQUEST,
                        4090) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        sendMessage();
                    }
                });
    }

    public void uploadFaceImage(FaceImageInfo faceInfo, byte[] imageData, Observer<Response> observer) {
        RequestBody content = RequestBody.create(MediaType.parse("image/*"), imageData);
        MultipartBody mRequestParams = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("metadata", faceInfo.toJSON())
                .addFormDataPart("faceImage.jpg", "faceImage.jpg", content)
                .build();

        Request.Builder builder = new Request.Builder().post(mRequestParams).header("Content-Type", "multipart/form-data")
                .url(UrlManager.getInstance().getFaceAddUpdateUserUrl());

        GeneralHttpManager.getInstance().post(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches voucher info for userId. Only a JSON reply is decoded into TicketsBean and sent with
     * code 5075, so a non-JSON reply produces no message from onNext.
     */
    public void fetchTicketsDialog(ThreadedHandler handler, long userId, boolean showsAd) {
        RestManager.getInstance().fetchTrainingVoucher(userId, showsAd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(handler, "isShowTicketsDialog",
                        5075) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            TicketsBean bean = JsonUtil.toObject(JsonUtil.toJson(objectResp), TicketsBean.class);
                            getMessage().obj = bean;
                            sendMessage();
                        }
                    }
                });

    }

    /**
     * Fetches a fixed-number conference for the enterprise and pin. A JSON reply is sent as
     * NationalResponse with code 5092; beyond the base observer, failures are only logged.
     */
    public void nationalActiveGift(long enterpriseId, String pin) {
        RestManager.getInstance().fetchFixedNumberConference(enterpriseId, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "nationalActiveGift",
                        5092) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        if (e != null) {
                            L.i(TAG, "nationalActiveGift onException: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        L.i(TAG, "nationalActiveGift onHttpError: " + errorBody);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            NationalResponse nationalResponse = JsonUtil.toObject(JsonUtil.toJson(objectResp), NationalResponse.class);
                            getMessage().obj = nationalResponse;
                            sendMessage();
                        }
                    }
                });

    }

    /**
     * Fetches the enterprise count through fetchSkAiCount; an empty id logs and returns without a
     * request. The raw reply is sent as obj with code 5107.
     */
    public void getEnterpriseAiConfig(String enterpriseId) {
        if (TextUtils.isEmpty(enterpriseId)) {
            L.i(TAG, "getEnterpriseAiConfig enterpriseId is empty");
            return;
        }
        RestManager.getInstance().fetchSkAiCount(enterpriseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "getEnterpriseAiConfig",
                        5107) {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        if (e != null) {
                            L.i(TAG, "getEnterpriseAiConfig onException: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        L.i(TAG, "getEnterpriseAiConfig onHttpError: " + errorBody);
                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        L.i(TAG, "getEnterpriseAiConfig, onNext : " + objectResp);
                        getMessage().obj = objectResp;
                        sendMessage();
                    }
                });

    }

    /**
     * Calls the scan-login URL built from the scene id and the token. Each outcome posts what 5095
     * to the current mainHandler: arg1 5096 with a RestResponse on success, otherwise arg1 5097. A
     * null response sends nothing. No subscribeOn is set here, so the request runs where
     * GeneralHttpManager.get schedules it.
     */
    public void scanLogin(String sceneId, String userToken) {
        String url = UrlManager.getInstance().getLoginActUrl(sceneId, userToken);
        Request request = new Request.Builder().url(url).build();
        GeneralHttpManager.getInstance().get(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<Response>("sacnLoginApi") {
                    @Override
                    public void onException(Throwable e) {
                        // The two error callbacks do not call super. Each builds its own message
                        // whose obj is a Bundle with "isJSON" and "data" (the exception text or
                        // the error body).
                        Log.i(TAG,"sacnLoginApi onException");
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("isJSON",false);
                        data.putString("data",e.getMessage());
                        msg.obj = data;
                        msg.what = 5095;
                        msg.arg1 = 5097;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        Log.i(TAG,"sacnLoginApi onHttpError");
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("isJSON",isJsonResp);
                        data.putString("data",errorBody);
                        msg.obj = data;
                        msg.what = 5095;
                        msg.arg1 = 5097;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onNext(Response response, boolean isJsonResp) {
                        super.onNext(response, isJsonResp);
                        Log.i(TAG,"sacnLoginApi onNext");
                        if (response != null) {
                            // A successful response with a body is read once and parsed into
                            // RestResponse. If reading or parsing throws, a 5097 message with no
                            // obj is sent instead.
                            if(response.isSuccessful() && response.body() != null) {
                                String result = null;
                                try {

                                    result = response.body().string();
                                    L.i(TAG, "json: " + result);
                                    RestResponse restResponse = JsonUtil.toObject(result, RestResponse.class);
                                    Message msg = Message.obtain();
                                    msg.what = 5095;
                                    msg.arg1 = 5096;
                                    msg.obj = restResponse;
                                    mainHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    L.i(TAG, "parse json error " + e.getMessage());
                                    Message msg = Message.obtain();
                                    msg.what = 5095;
                                    msg.arg1 = 5097;
                                    mainHandler.sendMessage(msg);
                                }

                            } else {
                                // 失败回调.
                                try {
                                    // For an unsuccessful response the body is parsed as
                                    // ErrorDataResponse and sent as obj. If that throws, a 5097
                                    // message without obj is still posted.
                                    String result = response.body().string();
                                    L.i(TAG, "fail result " + result);
                                    ErrorDataResponse errorDataResponse = JsonUtil.toObject(result, ErrorDataResponse.class);
                                    Message msg = Message.obtain();
                                    msg.obj = errorDataResponse;
                                    msg.what = 5095;
                                    msg.arg1 = 5097;
                                    mainHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message msg = Message.obtain();
                                    msg.what = 5095;
                                    msg.arg1 = 5097;
                                    mainHandler.sendMessage(msg);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Grants or refuses a login for the given token, sending "grant" as "true" or "false". Results
     * post what 5098 to mainHandler: arg1 5099 with a RestResponse on a JSON success, and arg1
     * 5100 with a Bundle of "isJSON" and "data" on an exception or HTTP error. A non-JSON success
     * sends nothing.
     */
    public void confirmOrCancelLogin(boolean agreeLogin, String uuid) {

        Map<String, String> messageMap = new HashMap<>();
        messageMap.put("grant", String.valueOf(agreeLogin));
        messageMap.put("token", uuid);

        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(messageMap));
        RestManager.getInstance().confirmOrCancelLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "confirmOrCancelLogin") {

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("isJSON",false);
                        data.putString("data",e.getMessage());
                        msg.obj = data;
                        msg.what = 5098;
                        msg.arg1 = 5100;
                        mainHandler.sendMessage(msg);
                    }

                    @Override
                    public void onHttpError(HttpException exception, String errorBody, boolean isJsonResp) {
                        super.onHttpError(exception, errorBody, isJsonResp);
                        Message msg = Message.obtain();
                        Bundle data = new Bundle();
                        data.putBoolean("isJSON",isJsonResp);
                        data.putString("data",errorBody);
                        msg.obj = data;
                        msg.what = 5098;
                        msg.arg1 = 5100;
                        mainHandler.sendMessage(msg);

                    }

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        // A successful grant records the login type "qrcode", which
                        // fetchAggregatedUiConfig later sends to the server. This happens before
                        // the JSON check, so it applies even to a non-JSON reply.
                        if(agreeLogin){
                            AppConfigPreference.getInstance().setLoginType("qrcode");
                        }

                        if (isJsonResp) {
                            RestResponse object = JsonUtil.toObject(JsonUtil.toJson(objectResp),
                                    RestResponse.class);
                            Message msg = Message.obtain();
                            msg.what = 5098;
                            msg.arg1 = 5099;
                            msg.obj = object;
                            mainHandler.sendMessage(msg);
                        }
                    }

                });

    }

    /**
     * Fetches aggregated client configs for the user, enterprise and font size. It passes the
     * stored login update time, or "0" when none is stored, plus the login type saved by
     * confirmOrCancelLogin. A JSON reply is decoded as UIConfigModel and sent with code 5183.
     */
    public void fetchAggregatedUiConfig(long userId, String enterpriseId, String fontSize) {
        String value = CustomizationPreferences.getInstance().getLoginUpdateTimeMillis(userId, enterpriseId);

        RestManager.getInstance().fetchClientConfigs(userId, enterpriseId, fontSize,
                TextUtils.isEmpty(value) ? "0" : value,
                AppConfigPreference.getInstance().getLoginType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "aggregationClienApi",
                        5183) {

                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            UIConfigModel uiConfigModel = JsonUtil.toObject(JsonUtil.toJson(objectResp), UIConfigModel.class);
                            getMessage().obj= uiConfigModel;
                        }
                        sendMessage();
                    }

                });

        // Started right after the subscription above, so both requests are in flight at once and
        // their replies can arrive in either order.
        fetchClientUiConfig();
    }

    /**
     * Uses the same destroy check as checkAccountDelete, but sends the whole reply decoded as
     * DeleteCheckResponse with code 5201. A non-JSON reply leaves obj unset, and the message is
     * still sent.
     */
    public void checkAccountDeletePermission() {
        RestManager.getInstance().checkUserDestroy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "accountDeletePermissionCheck",
                        5201) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            getMessage().obj  = JsonUtil.toObject(JsonUtil.toJson(objectResp), DeleteCheckResponse.class);
                        }
                        sendMessage();
                    }

                });
    }

    /**
     * Checks the password before deletion by sending the user id, the plain password, the public
     * key and the encrypted password together as JSON. A JSON reply is sent raw as obj with code
     * 5202.
     */
    public void checkAccountDeletePassword(long userId, String password, String publicKey, String encryptedPwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("userProfileId", userId);
        params.put("unencryptedPassword", password);
        params.put("pubKey", publicKey);
        params.put("encryptPassword", encryptedPwd);

        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().verifyUserPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "accountDeletePasswordCheck",
                        5202) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            getMessage().obj = objectResp;
                        }
                        sendMessage();
                    }
                });
    }

    /**
     * Deletes the account using the SMS code, the user id and the phone. A JSON reply is sent raw
     * with code 5203, and the message is sent even when the reply is not JSON.
     */
    public void deleteAccount(String sms, long userId, String phoneNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("verificationCode", sms);
        params.put("userProfileId", userId);
        params.put("phone", phoneNumber);

        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(params));
        RestManager.getInstance().destroyUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>(mainHandler, "accountDelete",
                        5203) {
                    @Override
                    public void onNext(Object objectResp, boolean isJsonResp) {
                        super.onNext(objectResp, isJsonResp);
                        if (isJsonResp) {
                            getMessage().obj = objectResp;
                        }
                        sendMessage();
                    }
                });
    }

}
