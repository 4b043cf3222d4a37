package com.valvirex.android.business;
import android.content.Context;
import android.log.L;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.valvirex.android.R;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.business.utils.DeskTopNotifyUtil;
import com.valvirex.android.data.IDField;
import com.valvirex.android.data.ent.UpdateUserEnterpriseStatus;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.enterprise2.ModuleManager;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.LocationPreference;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumDataBuilder;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.VodFile;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.UrlManager;
import app.server.AppConfigManager;
import call.policy.CallPolicy;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserDevice;
import io.jalrovik.rtc.internal.http.model.UserProfile;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vulture.module.base.ModuleContainer;
import android.content.SharedPreferences;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.rest.model.ChangeNemoConfigData;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.json.ClearCMRVod;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.ClientConfigExportCallback;
import com.google.gson.Gson;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.model.MeetingRoomInfo;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.rest.model.CommunityNemo;
import com.valvirex.android.rest.model.CommunityUser;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import io.jalrovik.rtc.model.http.IpcResponse;
import android.log.upload.UploadType;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.net.bean.OverMeetingResponse;
import com.valvirex.android.net.bean.RandomConfResponse;
import com.valvirex.android.net.bean.TicketsBean;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.NewsModel;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.shared.call.NetworkState;
import com.jalrovik.base.utils.StringUtil;
import java.net.MalformedURLException;
import java.net.URL;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.enterprise2.FolderManager;
import com.valvirex.android.model.ConnectTest;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.Promotion;
import vulture.module.base.ModuleTag;
import android.content.pm.PackageManager;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.json.UpdateObserverPermission;
import com.valvirex.android.rest.model.oauth.WechatUserInfoResponse;
import io.jalrovik.rtc.internal.model.RemoteType;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import push.ThirdPushManager;
import com.valvirex.android.activity.business.actions.SocketFiveModel;
import com.jalrovik.base.xyapp.data.WebPageSystemInfo;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.SharedPreferenceUtils;
import com.google.gson.GsonBuilder;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.api.ServerAddress;
import com.jalrovik.net.bean.NetServerConfig;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Random;
import org.json.JSONArray;
import vulture.module.call.sdk.ClientProxy;
import android.content.res.Resources;
import com.valvirex.android.enterprise2.LoginManager;
import com.valvirex.android.rest.model.MeetingCountResponse;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.SpaceResponse;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.config.SignUtil;
import io.jalrovik.rtc.XYRTCEngineFactory;
import java.net.HttpURLConnection;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.jalrovik.base.xyapp.data.SignParams;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.enterprise2.EnterpriseManager2;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.PeibanNotificationContent;
import com.valvirex.android.rest.model.UploadLogNotificationContent;
import com.jalrovik.base.xyapp.utils.SysNotificationBuilder;
import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.http.BaseHttpObserver;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Implements Handler.Callback, so the business thread's Handler passes each message to
 * handleMessage here first. The Messager sendMessage overloads all end in sendMessage2Activity, so
 * a code sent through them reaches the activity proxy module and does not come back to this
 * processor.
 */
public class BusinessModuleProcessor implements Handler.Callback,Messager{
    private static final int CALL_HISTORY_ANSWER = 1;
    private static final int CALL_HISTORY_OUTGOING = 0;
    private static final int CALL_HISTORY_REJECT = 2;
    private static final String TAG = "BMP";
    /**
     * Network-test sequence, static and so shared across instances. It stays -1 until the first
     * server-config reply that did not come from the login screen sets it to 0 without saving it.
     * Later replies read the per-user stored counter, add one and store it back, so probes in one
     * login session get increasing numbers.
     */
    private static int sequence = -1;

    /**
     * The one accessor for the user databases, built in the constructor and never replaced. Most
     * handlers read the current login user, device and login response through it each time rather
     * than caching them, so they see changes made by the login and logout paths.
     */
    private DatabaseAccessor mDBA;

    /**
     * Created in init only when a stored session exists. handleOperationActivity uses it to delete
     * or download the welcome image, so that path needs init to have run for a logged-in user.
     */
    private WelcomeImageManager welcomeImageManager;

    /**
     * Created in init only for a stored session; the UPLOAD_ALBUM_FILE and RE_UPLOAD_ALBUM_FILE
     * cases call it, so those requests need a session that existed when init ran.
     */
    private AlbumUploadManager mAlbumUploadManager;
    /**
     * Reports app status, promotion, share, upgrade, operation and user-action events. init hands
     * it the business thread through initEventReportManager before the first login reply reports
     * anything.
     */
    private EventReportManager eventReportManager;
    /**
     * Supplies the full address that sendProvision copies into mProvision on every full send, so a
     * location change reaches the call module on the next provision.
     */
    private LocationPreference appLocationPreference;

    /**
     * Routes outgoing messages between modules. sendMessage2Activity, sendMessage2Call,
     * sendMessage2Push and sendMyInfoToModule all go through it with BUSINESS_MODULE as the sender
     * tag.
     */
    private ModuleContainer mContainer;
    private Context mContext;

    /**
     * Handler that the managers post their replies to, assigned in init. Until init runs it is
     * null, and every request that passes it in hands the manager a null handler.
     */
    private ThreadedHandler mBusinessThread;
    /**
     * Holds the user's saver-mode switch and the user id. The network-change, init and
     * anonymous-push paths read isNetMode to choose the link limits for mobile data.
     */
    private LocalConfigPreference localConfigPreference;
    /**
     * Per-user meeting settings, created in handleLoginResponse or in init for a stored session.
     * sendProvision, sendProvision(String), enableFaceRecognize, reportEvent and the meeting-room
     * sync handlers read it, so they need one of those two paths to have run first.
     */
    private MeetingPreferences meetingPreference;

    /**
     * Accumulated provisioning state for the call module. Setters on several paths update it, and
     * sendProvision() serializes the whole object, so a value set on one path is sent again by
     * every later full provision until it is overwritten.
     */
    private Provision mProvision;

    /**
     * Load flags keyed 1 for contacts, 2 for the device list and 3 for the recording list.
     * clearContactData resets them, the three sync handlers set them, and checkDataLoaded reads
     * them.
     */
    private DataLoadedRecorder dataRecorder=new DataLoadedRecorder();

    /**
     * Device ids whose key events changed since the last flush. handleKeyEvent,
     * handleRemoveKeyEvent and markEventPlayed add to it; delayKeyEven sends it and swaps in a new
     * set.
     */
    private  Set<Long> cachedKeyEvent=new HashSet<>();

    /**
     * Time of the last successful login reply. onMeetingWsConnect compares the current time with
     * it and skips its server-config refresh within 60 s of a login, since the login path already
     * fetched one.
     */
    private long lastLoginTime;

    /**
     * Debounce handler for the delayed key-event and recording flushes. The no-argument Handler
     * constructor binds it to the Looper of the thread that constructs this processor, so the
     * flushes run on that thread.
     */
    private Handler delayRealNotifHandler = new Handler();

    private List<RecentScheduleBean.DataBean> scheduleMeetingList = new ArrayList<>();

    /**
     * Time of the last enabled meeting-socket state. Two enabled states less than 1 s apart
     * trigger at most one server-config fetch.
     */
    private long lastConfWsConnectTime;

    /**
     * Tells the UI to reload recordings with code 4040 and no payload (arg1 0). It is posted with
     * a 1 s delay after removing any pending copy, so a burst of triggers collapses into one
     * message.
     */
    private Runnable delayRecordingFile= () -> sendMessage(4040,null);
    /**
     * The set is sent first and then replaced with a new one rather than cleared, so the object
     * the receiver holds is no longer written to by this processor.
     */
    private Runnable delayKeyEven=()->{
        sendMessage(4043,cachedKeyEvent);
        cachedKeyEvent=new HashSet<>();
    };
    private static final String TAG_TCP_SPEED = "TCPSPEED_UI";
    /**
     * Call policy preferences; here only the new flow-control switch is written, from the
     * user-config sync and user-config change paths.
     */
    private CallPolicy mDebugPref;
    /**
     * Preference key of the form "<userId>_isInsertData" in the "contactstate" store. It is
     * rebuilt from the current login user each time enterprise contacts are cleared.
     */
    private String name=null;
    private boolean isCanInsert=true;
    /**
     * Set by replyDebugLog when a log upload starts. handleNetworkChange checks it when an active
     * Wi-Fi network appears for a logged-in user, uploads the logs once more and then clears it.
     */
    private boolean isFromNconsoleUpload=false;
    /**
     * True while the TCP speed-up proxy carries the push socket. onMeetingWsConnect then routes
     * REST calls through the same proxy; a -2 disconnect, another disconnect code or a failed
     * start resets it.
     */
    private boolean enableTcpSpeed=false;
    /**
     * Parameters of the last LOGIN or LOGIN_ENCODE request. retryLogin replays them, and the log,
     * feedback and crash uploads use their account as the phone field instead of the profile
     * phone.
     */
    private LoginParams loginParams;
    /**
     * Set by serverConfigUpdate just before it calls init, so clearContactData skips a second
     * server-config fetch in that round; clearContactData then resets it whatever its value.
     */
    private boolean fromServerConfig;
    /**
     * Proxy, host and port are written on an RxJava io thread inside startTcpSpeed and read on
     * other threads in onMeetingWsConnect, hence the atomic holders.
     */
    private final AtomicReference<Proxy> proxy=new AtomicReference<>();
    private final AtomicReference<String> host=new AtomicReference<>();
    private final AtomicReference<Integer> port=new AtomicReference<>();
    long lastTime = 0L;

    /**
     * Effect engine built in the constructor and initialized with the stored profile id after a
     * login reply or in init for a stored session; virtual background configs are saved through
     * callbacks that read it.
     */
    EffectEngine effectEngine;

    /**
     * Builds collaborators only; no network, database or provisioning work happens here. The
     * device type "SOFT" set on mProvision is what setRTCSDKConfig later passes to RemoteUri when
     * it builds the user's URI.
     */
    public BusinessModuleProcessor(ModuleContainer container, Context context) {
        mContainer=container;
        mContext=context;
        mDBA=new DatabaseAccessor();
        this.mDebugPref = new CallPolicy(context);
        localConfigPreference=new LocalConfigPreference(context);
        mProvision=new Provision();
        mProvision.setDeviceType("SOFT");
        appLocationPreference = new LocationPreference(context);
        eventReportManager = new EventReportManager(mContext);
        effectEngine = new EffectEngineProvider().provide(mContext);
    }

    private void asyncLoadPhoneContact() {
        // Runs on AsyncTask's shared pool so reading the phone's address book stays off the
        // calling thread; the result replaces the static list in ContactUtils when it finishes.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ContactUtils.userPhoneContact = ContactUtils.readAllContacts(mContext);
            }
        });
    }

    /***
     * if user not login or custom ui has synced,then ignore
     */

    private void checkUICustomizationState() {
        // The enterprise id comes from EnterprisePreferences for the profile id and "all" asks for
        // every config section. The reply reaches handleAggreagationClient, which sets the cached
        // flag, so later socket connects stop refetching.
        if(mDBA!=null&&!mDBA.checkNeedLogin()&&mDBA.getLoginResponse()!=null&&mDBA.getLoginResponse().getUserProfile()!=null) {
            L.i(TAG,"checkUICustomizationState.hasCached \uff1a" +CustomizationPreferences.getInstance().getHasCachedUiConfig());
            if (!CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
                String enterpriseId= EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginResponse().getUserProfile().getId());
                AccountRestApi.getInstance().fetchAggregatedUiConfig(mDBA.getLoginResponse().getUserProfile().getId(),enterpriseId, "all");
            }
        }
    }

    /**
     * Despite its name this clears only the load flags; the rest starts the post-login syncs for
     * devices, meeting rooms, user config, contacts, requests, VODs, promotions and operation
     * activities. It reads the profile id from the stored login response, so that response must
     * exist with a profile.
     */
    private void clearContactData() {
        dataRecorder.reset();
        ContactManager.getInstance().fetchDeviceList(mBusinessThread);
        MeetingManager.getInstance().syncCloudMeetingRooms(mDBA.getLoginResponse().getUserProfile().getId());
        // When serverConfigUpdate triggered this init, the config was just fetched and saved, so
        // the fetch is skipped for this round.
        if(!fromServerConfig) {
            AccountRestApi.getInstance().fetchServerConfig(false, false, mBusinessThread);
        }
        fromServerConfig=false; // set as false anyway
        AccountRestApi.getInstance().syncUserConfig(mBusinessThread);
        ContactManager.getInstance().syncContacts(mBusinessThread);

        ContactManager.getInstance().syncFriendRequests(mBusinessThread);

        ContactManager.getInstance().syncNemoRequests(mBusinessThread);

        AccountRestApi.getInstance().syncHomelessVod();
        AccountRestApi.getInstance().syncBsPromotion();
        AccountRestApi.getInstance().syncOperationActivity();
    }

    private void connectSocket(SocketUri uri) {
        // Starts the engine's push connection with the given URI. Socket state changes are wrapped
        // in a Message and passed straight to onMeetingWsConnect on the engine's callback thread,
        // not posted through the business handler; realtime and business notifications go to
        // ModuleManager.
        XYRTCEngineProvider.getEngine().startPush(uri, new XYRTCEngineEx.Callback(){

            @Override
            public void onMeetingEnableStateChange(ConnectState state) {
                super.onMeetingEnableStateChange(state);
                Message message = Message.obtain();
                message.obj = state;
                BusinessModuleProcessor.this.onMeetingWsConnect(message);
            }

            @Override
            public void onRealtimeNotified(RealtimeNotification notification) {
                ModuleManager.getInstance().notifyRealtime(notification);
            }

            @Override
            public void onBusinessNotified(BusinessNotification notification) {
                ModuleManager.getInstance().notifyBusiness(notification);
            }
        });
    }

    /**
     * Copies the REST server-config model field by field into the engine's ServerConfig type. A
     * null input yields an empty ServerConfig, so the engine login still gets an object when no
     * config is stored yet.
     */
    private ServerConfig convertServerConfig(ServerConfigResponse scr) {
        ServerConfig serverConfig = new ServerConfig();
        if(scr==null) return serverConfig;
        serverConfig.setId(scr.getId());
        serverConfig.setServiceLine(scr.getServiceLine());
        serverConfig.setVodBrokerHost(scr.getVodBroker());
        serverConfig.setVodPub(scr.getVodPub());
        serverConfig.setVodUpload(scr.getVodUpload());
        serverConfig.setLogServer(scr.getLogServer());
        serverConfig.setAppDownload(scr.getAppDownload());
        serverConfig.setOfficialSite(scr.getOfficialSite());
        serverConfig.setBbs(scr.getBbs());
        serverConfig.setFaq(scr.getFaq());
        serverConfig.setNewFetaure(scr.getNewFetaure());
        serverConfig.setShopping(scr.getShopping());
        serverConfig.setAccessServer(scr.getAccessServer());
        serverConfig.setIpeiban(scr.getIPeiban());
        serverConfig.setOpennemos(scr.getOpennemos());
        serverConfig.setImageUpload(scr.getImageUpload());
        serverConfig.setAlbumServerClearPrefix(scr.getAlbumServerClearPrefix());
        serverConfig.setNemoConfigPageUrl(scr.getNemoConfigPageUrl());
        serverConfig.setNemoConfigHelpPageUrl(scr.getNemoConfigHelpPageUrl());
        serverConfig.setFeaturenemo(scr.getFeaturenemo());
        serverConfig.setPstnOutNumbers(scr.getPstnOutNumbers());
        serverConfig.setLiveCustomerService(scr.getLiveCustomerService());
        serverConfig.setStunserver(scr.getStunserver());
        serverConfig.setCloudMeetingRoom(scr.getCloudMeetingRoom());
        serverConfig.setNemoNumberHelpUrl(scr.getNemoNumberHelpUrl());
        serverConfig.setTos(scr.getTos());
        serverConfig.setSharingServerUrl(scr.getSharingServerUrl());
        serverConfig.setLiveEntryUrl(scr.getLiveEntryUrl());
        serverConfig.setAppInviteMeetingUrl(scr.getAppInviteMeetingUrl());
        serverConfig.setAppShareCenterUrl(scr.getAppShareCenterUrl());
        serverConfig.setWebServerUrl(scr.getWebServerUrl());
        serverConfig.setConferenceControlUrl(scr.getConferenceControlUrl());
        serverConfig.setMeetingControlMemebersUrl(scr.getMeetingControlMemebersUrl());
        serverConfig.setMatrixApplicationServer(scr.getMatrixApplicationServer());
        serverConfig.setUserSignatureUrl(scr.getUserSignatureUrl());
        serverConfig.setWhiteBoard(scr.getWhiteBoard());
        serverConfig.setServerConfigMap(scr.getServerConfigMap());
        serverConfig.setImWebServerUrl(scr.getImWebServerUrl());
        return serverConfig;
    }

    /**
     * Converts the stored REST login model into the engine's LoginResponse: top-level fields,
     * token data, the user profile and the user device. The profile and the device must both be
     * present in the input.
     */
    private LoginResponse covertLoginResponse(com.valvirex.android.rest.model.LoginResponse loginResponse) {
        LoginResponse lr = new LoginResponse();
        lr.setSecurityKey(loginResponse.getSecurityKey());
        lr.setCallUri(loginResponse.getCallUri());
        lr.setUserInEnterprise(loginResponse.getUserInEnterprise());
        lr.setFramerate(loginResponse.getFramerate());
        lr.setIndentity(loginResponse.getIndentity());
        lr.setRxFramerate(loginResponse.getRxFramerate());
        lr.setResolution(loginResponse.getResolution());
        lr.setKickedOutPrompt(loginResponse.getKickedOutPrompt());
        lr.setRxResolution(loginResponse.getRxResolution());
        lr.setServerUrl(loginResponse.getServerUrl());

        LoginResponse.TokenData data = new LoginResponse.TokenData();
        // A reply without token data borrows the gateway's current token. The input model is
        // updated in place, so the caller's object keeps that token afterwards.
        if (loginResponse.getToken() == null) {
            loginResponse.setToken(GatewayApiManager.getInstance().getToken());
        }
        // If neither source has a token, the engine receives an empty TokenData object rather than
        // null.
        if (loginResponse.getToken() != null) {
            data.setAccess_token(loginResponse.getToken().getAccessToken());
            data.setToken_type(loginResponse.getToken().getTokenType());
            data.setDomain(loginResponse.getToken().getDomain());
            data.setRefresh_token(loginResponse.getToken().getRefreshToken());
            data.setOpenid(loginResponse.getToken().getOpenid());
            data.setExpires_in(loginResponse.getToken().getExpiresIn().intValue());
            data.setScope(loginResponse.getToken().getScope());
            data.setSignSecret(loginResponse.getToken().getSignSecret());
            data.setSignType(loginResponse.getToken().getSignType());
        }
        lr.setToken(data);

        UserProfile userProfile = new UserProfile();
        userProfile.setId(loginResponse.getUserProfile().getId());
        userProfile.setProfilePicture(loginResponse.getUserProfile().getProfilePicture());
        userProfile.setCellPhone(loginResponse.getUserProfile().getCellPhone());
        userProfile.setDisplayName(loginResponse.getUserProfile().getDisplayName());
        userProfile.setEmail(loginResponse.getUserProfile().getEmail());
        userProfile.setTempUser(loginResponse.getUserProfile().isTempUser());
        userProfile.setUserFlag(loginResponse.getUserProfile().getUserFlag());
        userProfile.setEnterpriseId(loginResponse.getUserProfile().getEnterpriseId());
        userProfile.setValidate(loginResponse.getUserProfile().isValidate());
        lr.setUserProfile(userProfile);

        UserDevice userDevice = new UserDevice();
        userDevice.setDeviceSN(loginResponse.getUserDevice().getDeviceSN());
        userDevice.setDisplayName(loginResponse.getUserDevice().getDisplayName());
        userDevice.setId(loginResponse.getUserDevice().getId());
        userDevice.setSecurityKey(loginResponse.getUserDevice().getSecurityKey());
        userDevice.setUserProfileID(loginResponse.getUserDevice().getUserProfileID());
        userDevice.setAvatar(loginResponse.getUserDevice().getAvatar());
        userDevice.setExpirationTime(loginResponse.getUserDevice().getExpirationTime());
        userDevice.setNumber(loginResponse.getUserDevice().getNemoNumber());
        userDevice.setType(loginResponse.getUserDevice().getType());
        lr.setUserDevice(userDevice);
        return lr;
    }

    /**
     * Keeps only type 1 schedules that start on the current calendar day according to
     * DateUtils.isSameDay. Example: a meeting starting at 18:00 today is stored and 5101 is sent;
     * one starting tomorrow is ignored and sends nothing.
     */
    private void addScheduleMeeting(RecentScheduleBean.DataBean bean) {
        if (bean != null && bean.getType() == 1) {
            long curTime = System.currentTimeMillis();
            long startTime = bean.getStartTime();
            bean.getEndTime();

            if (DateUtils.isSameDay(curTime, startTime)) {
                RecentScheduled recentScheduled = new RecentScheduled();
                recentScheduled.setId(bean.getId());
                recentScheduled.setStartTime(bean.getStartTime());
                recentScheduled.setEndTime(bean.getEndTime());
                recentScheduled.setConferenceNumber(bean.getConferenceNumber());
                recentScheduled.setTitle(bean.getTitle());
                recentScheduled.setCreateTime(bean.getCreateTime());
                mDBA.saveOrUpdateRecentScheduleMeetingData(recentScheduled);
                Message msg = Message.obtain();
                msg.what = 5101;
                sendMessage2Activity(msg);
            }
        }
    }
    /**
     * Deletes each stored recent schedule whose id equals a type 1 field's id, sending 5101 once
     * per deleted row. A field of another type, a null field or an empty table sends nothing.
     */
    private void deleteScheduleMeeting(IDField field) {
        List<RecentScheduled> recentScheduleMeetingData = mDBA.getRecentScheduleMeetingData();
        if (field != null && field.getType() == 1) {
            if (recentScheduleMeetingData != null && recentScheduleMeetingData.size() > 0) {
                for (RecentScheduled recentScheduled : recentScheduleMeetingData) {
                    if (recentScheduled != null && recentScheduled.getId().equals(field.getId())) {
                        mDBA.deleteRecentSchedule(recentScheduled);
                        Message msg = Message.obtain();
                        msg.what = 5101;
                        sendMessage2Activity(msg);
                    }
                }

            }
        }

    }

    /**
     * Downloads the profile picture through AppConfigManager and stores it as a base64 data URI in
     * UserConfigStore. The callback runs on the HTTP client's thread, and a failed request is only
     * logged.
     */
    private void downProfileImage(com.valvirex.android.rest.model.UserProfile profile) {
        if (profile != null && !TextUtils.isEmpty(profile.getProfilePicture())) {
            AppConfigManager.getInstance().requestUrl(profile.getProfilePicture(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.i(TAG, "downProfileImage fali: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Copies the body in 2 KB chunks into memory, so the whole image is held
                    // before encoding.
                    byte[] buffer = new byte[2048];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    InputStream is = null;
                    try {
                        is = response.body().byteStream();
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        outputStream.flush();

                        // The prefix names PNG whatever type was downloaded; NO_WRAP keeps the
                        // base64 text on one line so the URI stays a single string.
                        String image = "data:image/png;base64," + Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
                        UserConfigStore.getInstance().setUserPictureBase64(image);
                    } catch (Exception e) {
                        e.getMessage();

                    } finally {
                        // The body stream is closed in finally, so it is released even when
                        // reading or encoding threw.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }

            });
        }
    }

    /**
     * Sends a two-key JSON fragment through sendProvision(String) rather than the full provision.
     * electronicBadge is true only when recognition is on and the meeting preference broadcasts
     * the local face; meetingPreference must already exist.
     */
    private void enableFaceRecognize(boolean enableFaceRecognize) {
        Map<String, Object> config = new HashMap<>(1);
        config.put("enableFaceRecognize", enableFaceRecognize);
        config.put("electronicBadge",  enableFaceRecognize&&meetingPreference.isBroadcastLocalFace());
        sendProvision(JsonUtil.toJson(config));
    }

    /**
     * Forwards the string form of msg.obj to DeviceManager as device data; a null object sends
     * nothing.
     */
    private void eventReport(Message msg) {
        if (msg.obj != null) {
            DeviceManager.getInstance().uploadDeviceData(msg.obj.toString());
        }
    }

    /**
     * 处理添加数据到相册记录
     * @param ns 更新数据
     */
    private void handleAddAlbumRecord(NotificationContent ns) {
        // The album and its items are saved before the local upload files are touched, so the
        // record exists before its source files go.
        Album album= AlbumDataBuilder.buildAlbum(ns);
        List<AlbumItem> items= AlbumDataBuilder.buildAlbumItems(album,ns);
        mDBA.createOrUpdateAlbumAndItems(false,album, items);
        mDBA.getLoginResponse();
        //附近记录建立成功再删除
        try {
            // The pending upload for this nemo and record is found by the album's ids. Any error
            // here is swallowed so the notification below still runs.
            UploadFile uploadFile = mDBA.queryUploadFile(album.getNemoid(), album.getRecordid());
            if (uploadFile != null) {
                List<String> files = uploadFile.getUploadFiles();
                for (String f : files) {
                    // The files are removed right away, together with their upload record.
                    new File(f).delete();
                }
                // The upload record is removed after its files; if a delete throws part way, the
                // record stays in the database.
                mDBA.deleteUploadFile(album.getNemoid(), album.getRecordid());
            }
        }catch (Exception e){

        }
        //本地通知
        if(album.getOperator()!=mDBA.getLoginUser().getId()){
            // Only albums added by someone else notify. The name comes from the stored contact and
            // falls back to the "someone" string when the contact is unknown or has an empty name.
            com.valvirex.android.rest.model.UserProfile up=mDBA.getContactById(album.getOperator());
            String userName;
            if(up!=null) userName=up.getDisplayName();
            else userName="";
            if(TextUtils.isEmpty(userName)) userName=mContext.getResources().getString(R.string.someone);
            // The appended resource string is formatted with the number of items in the
            // notification, and the result is both the status-bar text and the launcher
            // notification text.
            userName+= mContext.getResources().getString(R.string.notice_receive_new_album,ns.getItems().size());
            sendNotificationBarMessage(new ToNotificationBar("ADD_RECORD_TO_ALBUM",userName));
            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext,userName,mDBA.getDeskTopBadgeCount());
        }
        // 4054 with 200 is sent whether or not a local notification was shown.
        sendMessage(4054,HttpURLConnection.HTTP_OK,null);
    }

    private void handleAddCircleMember(Message msg) {
        // The reply goes to the UI unchanged; no local state changes.
        sendMessage2Activity(msg);
    }

    /**
     * Parses and stores a new cloud meeting room, then sends 4522 with status 200 and the room. A
     * parse or database error is printed and nothing is sent.
     */
    private void handleAddCmr(String obj) {
        try {
            CloudMeetingRoom cmr=JsonUtil.toObject(obj,CloudMeetingRoom.class);
            mDBA.createOrUpdateCmr(cmr);
            sendMessage(4522,HttpURLConnection.HTTP_OK,cmr);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Handles being added to an enterprise. An empty enterprise id is ignored; otherwise the id
     * and membership are written to EnterprisePreferences, ContactSyncPreferences and the stored
     * login response, the UI config for that enterprise is fetched, and 5020 follows.
     */
    private void handleAddContactMemberToEnterPrise(String obj) {
        UpdateUserEnterpriseStatus status=JsonUtil.toObject(obj,UpdateUserEnterpriseStatus.class);
        if(!TextUtils.isEmpty(status.getEnterpriseId())) {
            EnterprisePreferences.getInstance().setEnterpriseId(mDBA.getLoginUser().getId(), status.getEnterpriseId());
            EnterprisePreferences.getInstance().setUserInEnterprise(mDBA.getLoginUser().getId(), true);
            ContactSyncPreferences.getInstance().setEnterpriseId(mDBA.getLoginUser().getId(),status.getEnterpriseId());
            mDBA.updateLoginResponseUserinEnterpriseById(true);
            AccountRestApi.getInstance().fetchAggregatedUiConfig(UrlManager.getUid(),status.getEnterpriseId(),"all");
            sendMessage(5020,null);
        }
    }


    private void handleAddEnterPriseShareVod(RealtimeNotification.Notification notify) {
        // The notification's content is not read; 5209 with no payload is all the UI receives.
        sendMessage(5209,null);
    }

    /**
     * Stores a favorited VOD and notifies when someone else added it. Type 2 uses the device-name
     * message; other types prefix the operator's name, falling back to "someone". 4055 carries the
     * device id, and a parse or database failure is logged with the user id.
     */
    private void handleAddFavoriteVod(long uid, String obj) {
        try {
            VodFile vodFile= JsonUtil.toObject(obj,VodFile.class);
            mDBA.saveVodFile(vodFile);
            if(vodFile.getOperator()!=mDBA.getLoginUser().getId()) {
                com.valvirex.android.rest.model.UserProfile up=mDBA.getContactById(vodFile.getOperator());
                String userName ;
                if(vodFile.getType()==2L) {
                    userName=mContext.getString(R.string.notice_someone_record_new_vod, CommonUtils2.toStringOrDefault((Object) vodFile.getDeviceName(), ""));

                }else {
                    if (up != null) userName = up.getDisplayName();
                    else userName = "";
                    if (TextUtils.isEmpty(userName))
                        userName = mContext.getResources().getString(R.string.someone);

                    userName += mContext.getResources().getString(R.string.notice_receive_new_vod);

                }
                sendNotificationBarMessage(new ToNotificationBar("ADD_FAVORITE_VOD",userName));
                DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext,userName,mDBA.getDeskTopBadgeCount());
            }
            sendMessage(4055,HttpURLConnection.HTTP_OK,Long.valueOf(vodFile.getDevice()));
        }catch (Exception e){
            L.e(TAG,"handle add favorite vod error, userId="+uid+",error msg is"+e.getMessage());
        }
    }

    private void handleAddNemoByNumberResp(Message msg) {
        // Both branches forward 4109 with the status; the success branch only casts obj to String.
        if(msg.arg1==HttpURLConnection.HTTP_OK)
            sendMessage(4109,msg.arg1, (String) msg.obj);
        else
            sendMessage(4109,msg.arg1,msg.obj);
    }

    private void handleAddOrBindNemoByCodeResp(Message msg) {
        // On 200 with an Integer payload, handleCommonResponse also runs, which may refetch the
        // device list and posts a second message whose code is arg2.
        if(msg.arg1==HttpURLConnection.HTTP_OK) {
            if (msg.obj instanceof Integer){
                sendMessage(4111,msg.arg1, (Integer) msg.obj);
                handleCommonResponse(msg);
            } else if(msg.obj instanceof SimpleNemoInfo){
                sendMessage(4111,msg.arg1, (SimpleNemoInfo) msg.obj);
            }else {
                sendMessage(4111, msg.arg1, msg.obj);

            }
        }
        else {
            sendMessage(4111,msg.arg1,msg.obj);
        }
    }

  /**
   * Flattens each section of the aggregated UI config into CustomizationPreferences as strings, in
   * this order: uicustomization, cccUserConfig, serverConfig, combinedConfig, enterpriseConfig,
   * then the EOP section. A key present in several sections keeps the value of the later one, and
   * null values are stored as empty strings.
   */
  private void handleAggreagationClient(Message msg) {
    // The reply goes out as 5168 with the request status in arg1 and, when present, the
    // AccountStatus as obj. A failed request or a null model skips all storing.
    Message response = Message.obtain();
    response.arg1 = msg.arg1;
    response.what = 5168;
    if (msg.arg1 == HttpURLConnection.HTTP_OK) {
      UIConfigModel uiConfigModel = (UIConfigModel) msg.obj;
      if (uiConfigModel != null) {
        UIConfigModel.AccountStatus accountStatus = uiConfigModel.getAccountStatus();
        if (null != accountStatus) {
          response.obj = accountStatus;
        }
        Map<String, String> uiCustomization = uiConfigModel.getUicustomization();
        if (uiCustomization != null) {
          Set<String> set = uiCustomization.keySet();
          for (String key : set) {
            CustomizationPreferences.getInstance().putValue(key + "", uiCustomization.get(key) == null ? "" : uiCustomization.get(key));
            // The virtual background list is also parsed and saved on a background executor, after
            // its raw string has been stored.
            if ("virtualBgImageList".equals(key)) {
              String configStr = uiCustomization.get(key);
              updateVirtualBgImgConfig(configStr);
            }
          }
        }

        Map<String, String> cccUserConfig = uiConfigModel.getCccUserConfig();
        if (cccUserConfig != null) {
          Set<String> set = cccUserConfig.keySet();
          for (String key : set) {
            CustomizationPreferences.getInstance().putValue(key + "", cccUserConfig.get(key) == null ? "" : cccUserConfig.get(key));
          }
        }

        Map<String, Object> serverConfig = uiConfigModel.getServerConfig();
        if (serverConfig != null) {
          Set<String> keys = serverConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", serverConfig.get(key) == null ? "" : String.valueOf(serverConfig.get(key)));
          }
        }

        Map<String, Object> combinedConfig = uiConfigModel.getCombinedConfig();
        if (combinedConfig != null) {
          Set<String> keys = combinedConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", combinedConfig.get(key) == null ? "" : String.valueOf(combinedConfig.get(key)));
          }
        }

        Map<String,String> enterConfig = uiConfigModel.getEnterpriseConfig();
        if(enterConfig != null){
          Set<String> keys = enterConfig.keySet();
          for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", enterConfig.get(key) == null ? "" : enterConfig.get(key));
          }
        }

        Map<String, Object> eopCustomizedConfig = uiConfigModel.getEOPCustomizedConfig();
        if (eopCustomizedConfig != null) {
          Set<String> keys = eopCustomizedConfig.keySet();
          for (String key : keys) {
            // The EOP value can only turn VOD sharing off: it is ANDed with the value already
            // stored, which earlier sections of this same call may have written. Example: stored
            // "true" and EOP "false" give "false"; EOP null keeps "true"; stored "false" stays
            // "false".
            if ("enableVodShare".equals(key)) {
              boolean isEopSetVodSharingEnabled = true;
              if (eopCustomizedConfig.get(key) != null && !Boolean.parseBoolean((String)eopCustomizedConfig.get(key))) {
                isEopSetVodSharingEnabled = false;
              }
              boolean isCustomizedVodSharingEnabled = CustomizationPreferences.getInstance().getEnableVodShare() && isEopSetVodSharingEnabled;
              CustomizationPreferences.getInstance().putValue("enableVodShare", String.valueOf(isCustomizedVodSharingEnabled));
            } else if ("enableEnterpriseMemberInvatition".equals(key)) {
              boolean isEopSetEnterpriseMemberInvitationEnabled = true;
              if (eopCustomizedConfig.get("enableEnterpriseMemberInvatition") != null && !Boolean.parseBoolean((String)eopCustomizedConfig.get("enableEnterpriseMemberInvatition"))) {
                isEopSetEnterpriseMemberInvitationEnabled = false;
              }
              boolean isCustomizedEnterpriseMemberInvitationEnabled = CustomizationPreferences.getInstance().getEnableEnterpriseMemberInvatition() && isEopSetEnterpriseMemberInvitationEnabled;
              CustomizationPreferences.getInstance().putValue("enableEnterpriseMemberInvatition", String.valueOf(isCustomizedEnterpriseMemberInvitationEnabled));
            } else {
              CustomizationPreferences.getInstance().putValue(key + "", eopCustomizedConfig.get(key) == null ? "" : String.valueOf(eopCustomizedConfig.get(key)));
            }
          }
          Object hideInviteTypeConfig = eopCustomizedConfig.get("hideInviteTypeConfig");
          // The per-type flags are reset before the new list is applied, so a type dropped from
          // the list is no longer hidden; a null or empty config leaves them reset.
          CustomizationPreferences.getInstance().resetHideInviteTypeConfig();
          if (hideInviteTypeConfig != null) {
              String configStr = hideInviteTypeConfig.toString();
              if (!TextUtils.isEmpty(configStr)) {
                  // The list is stored as JSON and each entry also gets its own flag. Example:
                  // ["a","b"] stores hideInviteTypeConfig_a and hideInviteTypeConfig_b as "true".
                  List<String> configList = JsonUtil.toObject(configStr, TypeDefine.TYPE_STRING_LIST.getType());
                  CustomizationPreferences.getInstance().putValue("hideInviteTypeConfig", new Gson().toJson(configList));
                  for (int i = 0;i < configList.size();i++) {
                      CustomizationPreferences.getInstance().putValue("hideInviteTypeConfig_" + configList.get(i), "true");
                  }
              }
          }
        }
        // The upgrade flag for the current uid is true only when both customization values allow
        // the badge and the personal meeting room update.
        AppConfigPreference.getInstance().setUpgrade(UrlManager.getUid(), CustomizationPreferences.getInstance().getDisplayCloudMeetingRoomUpgradeBadge() && CustomizationPreferences.getInstance().getShowPersonalCmrUpdate());
        UIConfigModel.EntranceListBean entranceList = uiConfigModel.getEntranceList();
        if (entranceList != null) {
          List<UIConfigModel.EntranceListBean.EntranceBean> entranceBeans = entranceList.getEntrance();
          if (entranceBeans != null && entranceBeans.size() > 0) {
            // Each entrance flag selects one per-user slot keyed by the current uid; entries with
            // an empty or unlisted flag are skipped.
            for (UIConfigModel.EntranceListBean.EntranceBean eb : entranceBeans) {
              if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("distributor")) {
                CustomizationPreferences.getInstance().setDistributor(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("voucher")) {
                CustomizationPreferences.getInstance().setVoucher(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("training")) {
                CustomizationPreferences.getInstance().setTraining(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("manufacturer")) {
                CustomizationPreferences.getInstance().setManufacturer(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("praise")) {
                CustomizationPreferences.getInstance().setPraise(UrlManager.getUid(), eb);
              } else if (!TextUtils.isEmpty(eb.getFlag()) && eb.getFlag().equals("course")) {
                CustomizationPreferences.getInstance().setMineTraining(UrlManager.getUid(), eb);
              }
            }
          }
        }
        // Marks the config cached so checkUICustomizationState stops refetching it on socket
        // connects.
        CustomizationPreferences.getInstance().setHasCachedUiConfig(true);
      }
    }
    sendMessage2Activity(response);
  }


  private void handleAgreeAddNemoReqResp(Message msg) {
    // Forwards 4110 with the status; the success branch casts obj to String.
    if(msg.arg1 == HttpURLConnection.HTTP_OK){
      sendMessage(4110, HttpURLConnection.HTTP_OK, (String)msg.obj);
    }else{
      sendMessage(4110, msg.arg1, msg.obj);
    }
  }

  /**
   * On success for a user member, rebuilds that member's circle entry from the stored profile, the
   * circle whose nemo matches, and the privacy rule, then saves it. The original reply is
   * forwarded afterwards whatever the outcome.
   */
  private void handleAlbumUploading(Message msg) {
    if(msg.arg1 == HttpURLConnection.HTTP_OK){
      NemoCircleOptRestData nemoCircleOptRestData = (NemoCircleOptRestData) msg.obj;
      if(nemoCircleOptRestData!=null){
        if(nemoCircleOptRestData.getMemberType().equalsIgnoreCase("user")){
          com.valvirex.android.rest.model.UserProfile profile = mDBA.getContactById(nemoCircleOptRestData.getMemberId());
          UserNemoCircle userNemoCircle = new UserNemoCircle();
          userNemoCircle.setUser(profile);
          List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(nemoCircleOptRestData.getNemoId());
          for(NemoCircle nemoCircle: nemoCircles){
            if(nemoCircle.getNemo().getId() == nemoCircleOptRestData.getNemoId()){
              userNemoCircle.setCircle(nemoCircle);
              break;
            }
          }
          for(CommunityRules communityRules: nemoCircleOptRestData.getRules()){
            // Only the privacy rule is kept; if several are present, the last one wins.
            if(communityRules.getAuthName().equalsIgnoreCase("privacy")){
              userNemoCircle.setPrivacy(communityRules.getAuthValue());
            }
          }
          mDBA.createOrUpdateUserNemoCircle(userNemoCircle);
        }
      }
    }
    sendMessage2Activity(msg);
  }

  /**
   * Anonymous login reply. On 200 with a LoginResponse, REST services and the uid are set before
   * the per-user databases, the response is saved as row 1, the UI gets 4089, and a server-config
   * fetch follows. A 200 with another payload is reported as 400.
   */
  private void handleAnonymousLoginResponse(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.what = 4089;
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == HttpURLConnection.HTTP_OK) {
      if (msg.obj instanceof com.valvirex.android.rest.model.LoginResponse) {
        com.valvirex.android.rest.model.LoginResponse loginResponse = (com.valvirex.android.rest.model.LoginResponse) msg.obj;
        configUri(loginResponse);
        mDBA.initDbHelper(loginResponse.getUserProfile().getId());
        StatefulDatabaseRepository.init(mContext, loginResponse.getUserProfile().getId());
        // Row id 1 keeps a single stored login response, replaced on each login.
        loginResponse.setId(1L);
        loginResponse.setServerUrl(UrlManager.getDefaultHost());
        mDBA.saveLoginResponse(loginResponse, true);
        sendMsg.obj = loginResponse;
        sendMsg.setData(msg.getData());
        sendMessage2Activity(sendMsg);
        // withMcuDetect from the request bundle, false when absent, is passed as the third flag of
        // the fetch.
        getServerConfig(true, true, msg.getData().getBoolean("withMcuDetect",false));
      } else {
        sendMsg.arg1 = HttpURLConnection.HTTP_BAD_REQUEST;
        sendMsg.obj = msg.obj;
        sendMessage2Activity(sendMsg);
      }
    } else {
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  /**
   * Applies PRIVACY rule changes to the user or nemo membership of the circle. 4103 goes out only
   * when the changed user is the current user; nemo changes are stored without a message.
   */
  private void handleAuthorityRulesChanged(long currentUserId, NotificationContent notificationContent) {
    boolean refresh = false;
    ArrayList<CommunityRules> authorityRules = notificationContent.getAuthorityRules();
    if(notificationContent.getMemberType().equalsIgnoreCase("user")){
      for(CommunityRules authorityRule: authorityRules){
        if(authorityRule.getAuthName().equalsIgnoreCase("PRIVACY")){
          mDBA.updateUserNemoCirclePrivacyByDeviceId(notificationContent.getCircleofnemo(),notificationContent.getMemberId(),authorityRule.getAuthValue());
          if(notificationContent.getMemberId() == currentUserId ){
            refresh = true;
          }
        }
      }
    }else if(notificationContent.getMemberType().equalsIgnoreCase("nemo")){
      for(CommunityRules authorityRule: authorityRules){
        if(authorityRule.getAuthName().equalsIgnoreCase("PRIVACY")){
          mDBA.updateDeviceNemoCirclePrivacyByDeviceId(notificationContent.getCircleofnemo(),notificationContent.getMemberId(),authorityRule.getAuthValue());
        }
      }
    }
    if(refresh){
      sendMessage(4103, HttpURLConnection.HTTP_OK, null);
    }
  }

  /**
   * 200 and 204 both map to 5044 and other statuses to 5045; the request status stays in arg1.
   */
  private void handleBindNC20DeviceEnterprise(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == HttpURLConnection.HTTP_OK) {
      sendMsg.what = 5044;
      sendMsg.obj = (NC20Response) msg.obj;
      sendMessage2Activity(sendMsg);
    }else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
      sendMsg.what = 5044;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    } else {
      sendMsg.what = 5045;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  private void handleCDRResult(Message msg) {
    // CDR results belong to the call module, so the message is passed on unchanged.
    sendMessage2Call(msg);
  }

  /**
   * Same flow as handleAddFavoriteVod for meeting-room recordings, but the reply code is 4604 with
   * status 200 and the VOD's device value as obj.
   */
  private void handleCMRVodAdded(long currentUserId, String content) {
    try {
      VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
      mDBA.saveVodFile(vodFile);
      if (vodFile.getOperator() != mDBA.getLoginUser().getId()) {
        com.valvirex.android.rest.model.UserProfile userProfile = mDBA.getContactById(vodFile.getOperator());
        String msgContent = "";
        if (vodFile.getType() == 2) {
          msgContent = mContext.getString(R.string.notice_someone_record_new_vod, CommonUtils2.toStringOrDefault((Object) vodFile.getDeviceName(),""));
        } else {
          String userName = (userProfile != null) ?userProfile.getDisplayName():"";
          if (TextUtils.isEmpty(userName)) {
            userName = mContext.getResources().getString(R.string.someone);
          }
          msgContent = userName + mContext.getResources().getString(R.string.notice_receive_new_vod);
        }
        sendNotificationBarMessage(new ToNotificationBar("ADD_FAVORITE_VOD", msgContent));
        DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, msgContent , mDBA.getDeskTopBadgeCount());
      }
      sendMessage(4604, HttpURLConnection.HTTP_OK, vodFile.getDevice());
    } catch (Exception e) {
      L.e("BMP", "handle add favorite vod error, userId=" + currentUserId + ",error msg is" + e.getMessage());
    }
  }

  /**
   * Removes a meeting-room recording found by favorite id. An unknown id is logged and sends
   * nothing; otherwise 4605 carries the removed row with arg1 200 and arg2 0.
   */
  private void handleCMRVodRemoved(String content) {
    VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
    VodFile existedVodFile = mDBA.getVodFileByFavoriteId(vodFile.getFavoriteId());
    if (existedVodFile == null) {
      L.e("BMP", "Can not find the favorite vod in local db,vod:" + vodFile);
      return;
    }
    mDBA.deleteVodFile(existedVodFile.getFavoriteId());
    sendMessage(4605, HttpURLConnection.HTTP_OK, 0, existedVodFile);
  }

  /**
   * Only enableAutoRecord and nemoType are read from the config list, and an empty value counts as
   * absent. The stored device config must exist; the updated config is saved and sent as 4116.
   */
  private void handleChangeNemoConfig(NotificationContent notificationContent) {
    String enableAutoRecord = "";
    String nemoType = "";
    for(ChangeNemoConfigData.KVConfig config: notificationContent.getConfig()){
      if(config.getName().equals("enableAutoRecord")){
        enableAutoRecord = config.getValue();
      }
      if(config.getName().equals("nemoType")){
        nemoType = config.getValue();
      }
    }
    if(!TextUtils.isEmpty(enableAutoRecord) || !TextUtils.isEmpty(nemoType)){
      Config config = mDBA.getDeviceConfig(notificationContent.getNemoId());
      if(config!=null){
        if(!TextUtils.isEmpty(enableAutoRecord)){
          config.setEnableAutoRecord(enableAutoRecord);
        }
        if(!TextUtils.isEmpty(nemoType)){
          config.setNemoType(nemoType);
        }
        mDBA.createOrUpdateUserDeviceConfig(config);
        Message msg = Message.obtain();
        msg.obj = config;
        msg.what = 4116;
        sendMessage2Activity(msg);
      }
    }
  }

  /**
   * 200 gives 5176 and any other status 5177, with the status in arg1.
   */
  private void handleCheckMeeingPwd(Message msg) {
    Message sendMsg = Message.obtain();
    sendMsg.arg1 = msg.arg1;
    if (msg.arg1 == HttpURLConnection.HTTP_OK) {
      sendMsg.what = 5176;
      sendMsg.obj = (RestResponse) msg.obj;
      sendMessage2Activity(sendMsg);
    }else{
      sendMsg.what = 5177;
      sendMsg.obj = msg.obj;
      sendMessage2Activity(sendMsg);
    }
  }

  /**
   * Removes the stored recordings of one meeting room and sends 4606 with the room id.
   */
  private void handleClearCMRVod(String content) {
    ClearCMRVod toRemoveVods = JsonUtil.toObject(content, ClearCMRVod.class);
    mDBA.clearCMRVodsByCMRId(toRemoveVods.getMeetingRoomid());
    sendMessage(4606, HttpURLConnection.HTTP_OK, toRemoveVods.getMeetingRoomid());
  }

  private void handleCmrShareUrl(Message msg) {
    // On success the original reply is forwarded with its own code and a "got_sharing_url" event
    // is reported, which needs a login device and user. Failures go out as 4611.
    if(msg.arg1 == HttpURLConnection.HTTP_OK){
      String cmrId = msg.getData().getString("cmrId");
      sendMessage2Activity(msg);
      eventReportManager.reportCmrShare(cmrId, "got_sharing_url", mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
    }else{
      sendMessage(4611, msg.arg1, msg.obj);
    }
  }

  /**
   * Generic reply: arg2 holds the original request code and becomes the outgoing code. Requests
   * 4101, 4107 and 4111 change the device set, so the device list is refetched before the UI hears
   * of it.
   */
  private void handleCommonResponse(Message msg) {
    if(msg.arg2 == 4101 ||
        msg.arg2 == 4107 ||
        msg.arg2 == 4111){
      ContactManager.getInstance().fetchDeviceList(mBusinessThread);
    }
    sendMessage(msg.arg2, msg.arg1, msg.obj);
  }

  private void handleConfirmOrCancelLogin(Message msg) {
    Message response = Message.obtain();
    response.arg1 = msg.arg1;
    // Success is signalled by arg1 equal to 5099 rather than an HTTP status; anything else becomes
    // 5100 with the raw payload.
    if(msg.arg1 == 5099){
      response.what = 5099;
      response.obj = (RestResponse)msg.obj;
    }else{
      response.what = 5100;
      response.obj = msg.obj;
    }
    sendMessage2Activity(response);
  }

  private void handleCreateEnterpriseResponse(Message msg) {
    // Re-posted as 5035 with the same status and payload.
    Message createEnterpriseResponse = Message.obtain();
    createEnterpriseResponse.what = 5035;
    createEnterpriseResponse.arg1 = msg.arg1;
    createEnterpriseResponse.obj = msg.obj;
    sendMessage2Activity(createEnterpriseResponse);
  }

  private void handleDeleteAlbumFromNemoByNotification(NotificationContent notificationContent) {
    // Deletes the album named by the notification's record id and sends 4202 with status 200; an
    // unknown record sends nothing.
    Album album = mDBA.queryAlbumByRecordId(notificationContent.getRecordid());
    if(album!=null){
      mDBA.deleteAlbum(album.getRecordid());
      sendMessage(4202, HttpURLConnection.HTTP_OK, album);
    }
  }

  /**
   * Handles removal from an enterprise. Membership is cleared, contacts are wiped and marked not
   * inserted, enterprise and customization preferences are cleared, virtual backgrounds are saved
   * with a null config, the UI config is cleared, and 5019 follows. An empty enterprise id leaves
   * everything as is.
   */
  private void handleDeleteContactMemberToEnterPrise(String content) {

    UpdateUserEnterpriseStatus updateUserEnterpriseStatus = JsonUtil.toObject(content, UpdateUserEnterpriseStatus.class);

    L.i("BMP","handleDeleteContactMemberToEnterPrise start: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise()+
            "\uff1aupdateUserEnterpriseStatus\uff1a"+updateUserEnterpriseStatus.toString()+"\uff1agetEnterpriseId\uff1a"+updateUserEnterpriseStatus.getEnterpriseId());
    if (!TextUtils.isEmpty(updateUserEnterpriseStatus.getEnterpriseId())) {
      L.i("BMP","handleDeleteContactMemberToEnterPrise before: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise());
      mDBA.updateLoginResponseUserinEnterpriseById(false);
      L.i("BMP","handleDeleteContactMemberToEnterPrise after: setUserInEnterprise"+mDBA.getLoginResponse().getUserInEnterprise());
      mDBA.cleanContactTable();
      name = mDBA.getLoginUser().getId() + "_isInsertData";
      // This user's "_isInsertData" flag in the "contactstate" store goes false; commit writes it
      // synchronously before the preferences below are cleared.
      SharedPreferences mmkv = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
      SharedPreferences.Editor edit = mmkv.edit();
      edit.putBoolean(name, false);
      edit.commit();
      EnterprisePreferences.getInstance().clear();
      CustomizationPreferences.getInstance().clearAll();
      ClientConfig.saveVirtualBgImgConfig(null, new VirtualBgConfigCallback(this));
      ClientConfig.clearUiConfig();
      sendMessage(5019, null);
    }
  }

  private void handleEnterpriseContactReset() {
    // Drops stored enterprises and sends 4701 with no payload.
    mDBA.deleteAllEnterprises();
    sendMessage(4701, null);
  }

  private void handleExitCircleResp(Message msg) {
    // On success obj is the device id as a long; the device and its family albums are deleted,
    // then 4108 and the contacts refresh 4103 follow. Failures forward 4108 with the status.
    if(msg.arg1 == HttpURLConnection.HTTP_OK){
      long deviceId = (long)msg.obj;
      mDBA.removeDevice(deviceId);
      mDBA.deleteFamilyAlbumByNemoId(deviceId);
      sendMessage(4108, HttpURLConnection.HTTP_OK, msg.obj);
      sendMessage(4103, HttpURLConnection.HTTP_OK, null);
    }else{
      sendMessage(4108, msg.arg1, msg.obj);
    }
  }

  /**
   * Saves a changed favorite VOD while keeping the local shared flag. With stored meeting-room
   * VODs, only a file-id match is saved; with none stored, the VOD is saved as it came. Errors are
   * logged with the user id.
   */
  private void handleFavoriteVodChanged(long currentUserId, String content) {
    try {
      VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
      List<VodFile> vodFiles = mDBA.queryCMRVods();
      if (vodFiles != null && vodFiles.size() > 0) {
        for (VodFile existedVod : vodFiles) {
          if (existedVod.getFileId() == vodFile.getFileId()) {
            if (existedVod.isShared()) {
              vodFile.setShared(true);
            } else {
              vodFile.setShared(false);
            }
            mDBA.saveVodFile(vodFile);
          }
        }
      } else {
        mDBA.saveVodFile(vodFile);
      }
    } catch (Exception e) {
      L.e("BMP", "handle favorite vod changed error, userId=" + currentUserId + ",error msg is" + e.getMessage());
    }
  }

    private void handleFriendReq(NotificationContent data, long loginUserId) {
        // Stores a friend-request notification and the requester profile, then shows the content
        // in the launcher status bar on the device models checked.
        Notification n = NotificationDataBuilder.buildFriendReq(mContext, loginUserId, data);
        mDBA.createOrUpdateNotification(n);
        com.valvirex.android.rest.model.UserProfile u = NotificationDataBuilder.buildRequester(data);
        mDBA.saveRequestedFriend(u);
        sendMINotificationBarMessage(n.getContent());
    }

    private void handleFriendReqFinished(NotificationContent data, long loginUserId, long loginDeviceId) {
        // Splits on whether the current user sent the request; an unparsable requester id counts
        // as 0.
        if (CommonUtils2.parseLongOrDefault(data.getRequester(),0L) == loginUserId) { 

            boolean isNemoManager = false;
            // The manager check uses the first source nemo's first stored circle; a lookup error
            // is printed and leaves isNemoManager false.
            if (!data.getSourcenemos().isEmpty()){
                try{
                    long nemoId = data.getSourcenemos().get(0).getId();
                    List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(nemoId);
                    if(nemoCircles != null && !nemoCircles.isEmpty()){
                        long manangerId = nemoCircles.get(0).getManager().getId();
                        if(manangerId == mDBA.getLoginUser().getId()) {
                            isNemoManager = true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // 如果我是请求者, 要区分是否我是生成Nemo
            Notification n = NotificationDataBuilder.buildFriendReqFinishWhenRequesterIsMe(mContext, loginDeviceId, data , isNemoManager);
            mDBA.createOrUpdateNotification(n);
            sendMINotificationBarMessage(n.getRequesteeUserDisplayName() + n.getContent());
        } else {
            // 我可能是被请求者, 也可能是其他人 , 都通知UI, 让UI判断是否自己的这个请求的状态切换
            Notification n = NotificationDataBuilder.buildFriendReqFinishWhenRequesterIsOthers(mContext, loginDeviceId, data);
            // 先检查通知是否存在, 再判断用更新还是插入. 不能单纯靠isNew
            if (mDBA.existNotification(n.getId())) {
                mDBA.updateNotificationWhenFriendReqFinish(n);
            } else {
                mDBA.createOrUpdateNotification(n);
            }
            sendMINotificationBarMessage(n.getContent());
        }
    }

    private void handleKeyEvent(long nemoId, String payload){
        // Stores a pushed key event; the favorite flag comes from isKeyEventFavorite with the nemo
        // id as the user id. The device is cached before the save, so the flush includes it even
        // when the save fails.
        KeyNemoEvent keyNemoEvent = JsonUtil.toObject(payload, KeyNemoEvent.class);
        boolean isFollowed = isKeyEventFavorite(nemoId, keyNemoEvent);
        keyNemoEvent.setFavority(isFollowed);
        try {
            // save key event to db
            // 为了尽快响应数据的更新，这边采取上报消息先保存事件在本地，UI延迟1秒更新
            cachedKeyEvent.add(keyNemoEvent.getDevice()); // save current device
            mDBA.saveTopKeyEvent(keyNemoEvent);
        } catch (Exception e) {
            L.e("BMP", "sql error", e);
        }
        // 延迟推送UI
        if (keyNemoEvent.getType() == 1) {
            // Removing the pending flush before reposting restarts the 1 s window, so a burst of
            // type 1 events ends in one 4043 message.
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
        }
    }

    private void handleGetMeetingChatPermission(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5179 and other statuses 5180.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            RestResponse senderResponse = (RestResponse) message.obj;
            response.what = 5179;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else {
            response.what = 5180;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleGetNC20DeviceInfo(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 and 204 give 5042 and other statuses 5041.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            NC20Response senderResponse = (NC20Response) message.obj;
            response.what = 5042;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else if (message.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            response.what = 5042;
            response.obj = message.obj;
            sendMessage2Activity(response);
        } else {
            response.what = 5041;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMeetingCharge(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5064; 204 and other statuses give 5065.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            MeetingChargeResponse senderResponse = (MeetingChargeResponse) message.obj;
            response.what = 5064;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else if (message.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            response.what = 5065;
            response.obj = message.obj;
            sendMessage2Activity(response);
        } else {
            response.what = 5065;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMeetingHostOwnerResponse(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5212 and other statuses 5213.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            RestResponse senderResponse = (RestResponse) message.obj;
            response.what = 5212;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else {
            response.what = 5213;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleGenVodPublicUrl(final Message msg) {
        int code = msg.arg1;
        // On success the new public URL is stored against the favorite and VOD ids in the bundle,
        // and a copy of the reply goes to the UI; failures go out as 4050.
        if (code == HttpURLConnection.HTTP_OK) {
            String publicUrl = msg.getData().getString("publicUrl");
            long vodId = msg.getData().getLong("vodFileId");
            long entityId = msg.getData().getLong("favoriteId");
            // update database public url
            mDBA.updateVodPublicUrl(entityId, vodId, publicUrl);
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4050, code, msg.obj);
        }
    }

    private void handleNationalActive(Message message){
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5093; 204 and other statuses give 5094.
        if(message.arg1==HttpURLConnection.HTTP_OK){
            NationalResponse senderResponse = (NationalResponse) message.obj;
            response.what = 5093;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        }else if(message.arg1==HttpURLConnection.HTTP_NO_CONTENT) {
            response.what = 5094;
            response.obj = message.obj;
            sendMessage2Activity(response);
        } else {
            response.what = 5094;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMeetingHasPwd(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5173 and other statuses 5174.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            RestResponse senderResponse = (RestResponse) message.obj;
            response.what = 5173;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else {
            response.what = 5174;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    /**
     * Main login reply. Order matters: the engine login, security key and REST services come
     * first; saveLoginInfo2Preference checks for the user database before initDbHelper creates it;
     * meetingPreference is built before setRTCSDKConfig, whose sendProvision reads it.
     */
    private void handleLoginResponse(Message message) {
        Message response = Message.obtain();
        response.what = 4080;
        response.arg1 = message.arg1;
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            com.valvirex.android.rest.model.LoginResponse senderResponse = (com.valvirex.android.rest.model.LoginResponse) message.obj;
            // A 200 without a body still answers 4080, with a null payload.
            if (senderResponse == null) {
                response.obj = null;
                sendMessage2Activity(response);
                return;
            }
            ServerConfigResponse serverConfigResp = mDBA.getServerConfigResp();
            // The engine gets the stored server config; when none is stored it receives an empty
            // ServerConfig.
            XYRTCEngineProvider.getEngine().login(covertLoginResponse(senderResponse), convertServerConfig(serverConfigResp));
            RestManager.setSecurityKey(senderResponse.getSecurityKey());

            // set uri  current host
            configUri(senderResponse);
            // Must run before initDbHelper; otherwise the file check would see the database this
            // login is about to create.
            saveLoginInfo2Preference(senderResponse.getUserProfile().getId());
            EnterprisePreferences.getInstance().setUserInEnterprise(
                    senderResponse.getUserProfile().getId(),
                    senderResponse.getUserInEnterprise());
            EnterprisePreferences.getInstance().setEnterpriseId(
                    senderResponse.getUserProfile().getId(),
                    senderResponse.getUserProfile().getEnterpriseId());

            //创建mini sqlite 实例
            mDBA.initDbHelper(senderResponse.getUserProfile().getId());
            mDBA.initNewsDBHelper(senderResponse.getUserProfile().getId());
            //创建Room实例
            StatefulDatabaseRepository.init(mContext, senderResponse.getUserProfile().getId());

            // 记录当前用户企业配置更新时间戳
            String userEnterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(senderResponse.getUserProfile().getId());
            // Records the enterprise security-config time from the reply for this user and
            // enterprise id.
            CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(senderResponse.getUserProfile().getId(), userEnterpriseId, senderResponse.getEnterpriseSecurityConfigTimeMillis());

            // fetch aggregated ui config for entire module.
            AccountRestApi.getInstance().fetchAggregatedUiConfig(senderResponse.getUserProfile().getId(), userEnterpriseId, "all");

            // News preferences are keyed to the new user before any news arrives over push.
            NewsMessagePreferences.getInstance().setUserId(senderResponse.getUserProfile().getId());

            //保存H5需要的数据
            saveH5NeedData(senderResponse.getUserProfile());

            //初始化会议配置存储实例
            meetingPreference = new MeetingPreferences(mContext, String.valueOf(senderResponse.getUserProfile().getId()));
            //把旧key本地数据全部重新存一份
            meetingPreference.migrateLegacyPreferences(mContext, senderResponse.getUserProfile().getId());
            //保存profileId
            UserConfigStore.getInstance().putPreference("_key_user_profile_id", String.valueOf(senderResponse.getUserProfile().getId()));

            // Saved as row 1 with the default host, after the preference and database setup, then
            // sent to the UI as 4080 with the request bundle.
            senderResponse.setId(1l);
            senderResponse.setServerUrl(UrlManager.getDefaultHost());
            mDBA.saveLoginResponse(senderResponse, false);
            response.obj = senderResponse;
            response.setData(message.getData());
            sendMessage2Activity(response);
            // Fills mProvision from the response just saved and sends it to the call module.
            setRTCSDKConfig();
            // Reporting and the enterprise AI config fetch are best effort; an exception is
            // swallowed and does not undo the login.
            try {
                if(mDBA.getLoginDevice()!=null && mDBA.getLoginUser()!=null) {
                    eventReportManager.reportAppStatus("active_from_new_account",
                            mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
                    //ai配置  判断企业id, 是否有ai配置权限
                    AccountRestApi.getInstance().getEnterpriseAiConfig(EnterprisePreferences.getInstance().getEnterpriseId(senderResponse.getUserProfile().getId()));
                }
            }catch (Exception e){

            }
            lastLoginTime = System.currentTimeMillis();


            Map<String, Object> config = new HashMap<>();
            config.put("nua", XYRTCEngineProvider.getEngine().getNemoUA());
            config.put("securityKey", RestManager.getSecurityKey());
            // An empty HTTPS port means the default 443. Example: host "h" and port "" give
            // "h:443"; port "8443" gives "h:8443".
            String hostPort = TextUtils.isEmpty(ServerAddressUtil.getHttpsPort()) ? ":443" : ":" + ServerAddressUtil.getHttpsPort();
            String host = ServerAddressUtil.hasHost() ? ServerAddressUtil.getHost() : "cloud.conference.example";
            config.put("cloudServer", host + hostPort);
            XYRTCEngineProvider.getEngine().setCompatibleConfig(JsonUtil.toJson(config));
            Map<String, Object> languageConfig = new HashMap<>();
            languageConfig.put("languageSelection", true);
            // Reports the language-selection capability to the engine as an operation setting.
            XYRTCEngineProvider.getEngine().eventReport("oper-setting", "mmsCapabilities", JsonUtil.toJson(languageConfig));
            downProfileImage(senderResponse.getUserProfile());

            // The effect engine is keyed by the profile id stored in UserConfigStore a few lines
            // above.
            effectEngine.init(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
        } else {
            // Failures forward the error payload as 4080 with the status.
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMustUpdate(Message message) {
        // Forwards the must-update signal as 1007 with both arguments and no payload.
        sendMessage(1007, message.arg1, message.arg2, null);
    }

    private void handleNemoAvatarChanged(NotificationContent data) {
        // when nemo avatar changed, update db and send msg to UI
        long deviceId = data.getNemoid();
        String newUrl = data.getAvatar();
        // A device not stored locally is ignored; otherwise 4077 carries the id and URL in the
        // bundle with status 200.
        com.valvirex.android.rest.model.UserDevice d = mDBA.getDeviceById(deviceId);
        if (d != null) {
            d.setAvatar(newUrl);
            mDBA.updateDevice(d);
            Message r = Message.obtain();
            r.what = 4077;
            r.arg1 = HttpURLConnection.HTTP_OK;
            r.getData().putLong("nemoId", deviceId);
            r.getData().putString("avatar", newUrl);
            sendMessage2Activity(r);
        }
    }


    private void handleGetEnterpriseMeetingInfo(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 and 204 give 5056 and other statuses 5057.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            response.what = 5056;
            response.obj = (MeetingRoomInfo) message.obj;
            sendMessage2Activity(response);
        } else if (message.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            response.what = 5056;
            response.obj = message.obj;
            sendMessage2Activity(response);
        } else {
            response.what = 5057;
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMemberReqFinished(NotificationContent data, long loginDeviceId) {
        // Stores the member-request result and shows its content in the status bar on the device
        // models checked.
        Notification n = NotificationDataBuilder.buildMemberReqFinish(mContext, loginDeviceId, data);
        mDBA.createOrUpdateNotification(n);
        sendMINotificationBarMessage(n.getContent());
    }

    /**
     * Replaces the local copy of one nemo's circle from the server reply: other circles of the
     * same nemo are deleted, the circle's relations are cleared and rebuilt, unknown managers,
     * users and devices are added, and 4120 is sent. A failed reply only logs.
     */
    private void handleNemoCircleLoaded(Message message) {
        L.i("BMP","handleNemoCircleLoaded enter");
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            NemoCircleRestData senderResponse = (NemoCircleRestData) message.obj;
            // 删除非本次拉回来的nemoCircle
            List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(senderResponse.getNemo().getId());
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getId() != senderResponse.getId()) {
                    mDBA.deleteNemoCircle(nemoCircle);
                }
            }
            NemoCircle nemoCircle = new NemoCircle();
            nemoCircle.setId(senderResponse.getId());
            nemoCircle.setManager(senderResponse.getManager());
            nemoCircle.setNemo(senderResponse.getNemo());
            // Delete already exsit relation
            mDBA.deleteNemoCircleData(nemoCircle.getId(), false);
            // The manager is added as a contact only when missing, so an existing contact keeps
            // its stored data.
            if (mDBA.getContactById(nemoCircle.getManager().getId()) == null) {
                com.valvirex.android.rest.model.UserProfile u = nemoCircle.getManager();
                mDBA.createOrUpdateContact(u);
            }
            com.valvirex.android.rest.model.UserDevice dev = mDBA.getDeviceById(nemoCircle.getNemo().getId());
            if (dev == null) {
                dev = nemoCircle.getNemo();
            }
            // The nemo is marked seen and saved whether it came from the database or from the
            // reply.
            dev.setSeenDevice(true);
            mDBA.createOrUpdateDevice(dev);
            mDBA.createOrUpdateNemoCircle(nemoCircle);
            if (senderResponse.getUsers() != null) {
                for (CommunityUser user : senderResponse.getUsers()) {
                    com.valvirex.android.rest.model.UserProfile u = mDBA.getContactById(user.getUser().getId());
                    if (u == null) {
                        u = user.getUser();
                        mDBA.createOrUpdateContact(u);
                    }
                    // Each member gets a fresh relation row; the privacy value comes from its
                    // rules, and other rules are ignored.
                    UserNemoCircle userNemoCircle = new UserNemoCircle();
                    userNemoCircle.setUser(u);
                    userNemoCircle.setCircle(nemoCircle);
                    // 读取有限rules中的privacy,其他可以忽略
                    for (CommunityRules rules : user.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            userNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDBA.createOrUpdateUserNemoCircle(userNemoCircle);
                }
            }
            if (senderResponse.getNemos() != null) {
                for (CommunityNemo nemo : senderResponse.getNemos()) {
                    com.valvirex.android.rest.model.UserDevice d = mDBA.getDeviceById(nemo.getNemo().getId());
                    if (d == null) {
                        d = nemo.getNemo();
                        mDBA.createOrUpdateDevice(d);
                    }
                    // Nemo members carry the admin display name and nemo number from the reply as
                    // well as privacy.
                    DeviceNemoCircle deviceNemoCircle = new DeviceNemoCircle();
                    deviceNemoCircle.setDevice(d);
                    deviceNemoCircle.setCircle(nemoCircle);
                    deviceNemoCircle.setAdminDisplayName(nemo.getAdminDisplayName());
                    deviceNemoCircle.setNemoNumber(nemo.getNemoNumber());
                    // 读取有限rules中的privacy,其他可以忽略
                    for (CommunityRules rules : nemo.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            deviceNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDBA.createOrUpdateDeviceNemoCircle(deviceNemoCircle);
                }
            }
            // 如果获取群组成员成功,提醒群组更新
            sendMessage(4120, HttpURLConnection.HTTP_OK, null);
        }
        L.i("BMP","handleNemoCircleLoaded exit");
    }

    /**
     * Applies a membership delta to a stored circle. Current members are indexed by id; removed
     * ids present locally are deleted in one batch, added ids not yet present are inserted, and
     * unknown devices or users get a minimal row from the notification. A circle not stored
     * locally is ignored, and the caller sends the refresh messages.
     */
    private void handleNemoCircleChanged(NotificationContent data){
        NemoCircle nemoCircle = mDBA.queryNemoCircleById(data.getCircleid());
        if(nemoCircle != null){
            Map<Long, UserNemoCircle> userNemoCircles = new HashMap<Long, UserNemoCircle>();
            if(nemoCircle.getUsers() != null ) {
                for (final UserNemoCircle userNC : nemoCircle.getUsers()) {
                    if(userNC != null && userNC.getUser() != null){
                        userNemoCircles.put(userNC.getUser().getId(), userNC);
                    }
                }
            }
            Map<Long, DeviceNemoCircle> deviceNemoCircles = new HashMap<Long, DeviceNemoCircle>();
            if(nemoCircle.getNemos() != null ) {
                for (final DeviceNemoCircle deviceNC : nemoCircle.getNemos()) {
                    if(deviceNC != null && deviceNC.getDevice() != null){
                        deviceNemoCircles.put(deviceNC.getDevice().getId(), deviceNC);
                    }
                }
            }
            //delete the removed users
            if(data.getRemovedUsers() != null && data.getRemovedUsers().size() > 0){
                List<UserNemoCircle> usersTobeDeleted = new ArrayList<UserNemoCircle>();
                for (final NemoCircleAuthUser user : data.getRemovedUsers()){
                    if(userNemoCircles.containsKey(user.getId())){
                        usersTobeDeleted.add(userNemoCircles.get(user.getId()));
                    }
                }
                if(usersTobeDeleted.size() > 0) {
                    mDBA.deleteUserNemoCircle(usersTobeDeleted);
                }
            }
            //delete the removed devices
            if(data.getRemovedNemos() != null && data.getRemovedNemos().size() > 0) {
                List<DeviceNemoCircle> devicesTobeDeleted = new ArrayList<DeviceNemoCircle>();
                for (final NemoCircleAuthDevice device : data.getRemovedNemos()) {
                    if (deviceNemoCircles.containsKey(device.getId())) {
                        devicesTobeDeleted.add(deviceNemoCircles.get(device.getId()));
                    }
                }
                if (devicesTobeDeleted.size() > 0) {
                    mDBA.deleteDeviceNemoCircle(devicesTobeDeleted);
                }
            }
            //add the new devices not yet in the circle
            if(data.getAddedNemos() != null && data.getAddedNemos().size() > 0) {
                for (final NemoCircleAuthDevice device : data.getAddedNemos()) {
                    if (!deviceNemoCircles.containsKey(device.getId())) {
                        com.valvirex.android.rest.model.UserDevice userDevice = mDBA.getDeviceById(device.getId());
                        if(userDevice == null) {
                            userDevice = new com.valvirex.android.rest.model.UserDevice();
                            userDevice.setId(device.getId());
                            userDevice.setDisplayName(device.getDisplayName());
                            userDevice.setAvatar(device.getAvatar());
                            mDBA.createOrUpdateDevice(userDevice);
                        }
                        DeviceNemoCircle newDeviceNemoCircle = new DeviceNemoCircle();
                        newDeviceNemoCircle.setDevice(userDevice);
                        newDeviceNemoCircle.setCircle(nemoCircle);
                        newDeviceNemoCircle.setAdminDisplayName(device.getAdminDisplayName());
                        newDeviceNemoCircle.setNemoNumber(device.getNemoNumber());
                        // 读取有限rules中的privacy,其他可以忽略
                        for (CommunityRules rules : device.getAuthorityRules()) {
                            if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                                newDeviceNemoCircle.setPrivacy(rules.getAuthValue());
                            }
                        }
                        mDBA.createOrUpdateDeviceNemoCircle(newDeviceNemoCircle);
                    }
                }
            }
            //add new user
            if(data.getAddedUsers() != null && data.getAddedUsers().size() > 0){
                for (final NemoCircleAuthUser user : data.getAddedUsers()){
                    if(!userNemoCircles.containsKey(user.getId())){
                        com.valvirex.android.rest.model.UserProfile userProfile = mDBA.getContactById(user.getId());
                        if(userProfile == null) {
                            userProfile = new com.valvirex.android.rest.model.UserProfile();
                            userProfile.setId(user.getId());
                            userProfile.setDisplayName(user.getDisplayName());
                            userProfile.setProfilePicture(user.getPicture());
                            mDBA.createOrUpdateContact(userProfile);
                        }
                        UserNemoCircle newUserNemoCircle = new UserNemoCircle();
                        newUserNemoCircle.setUser(userProfile);
                        newUserNemoCircle.setCircle(nemoCircle);
                        for (CommunityRules rules : user.getAuthorityRules()) {
                            if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                                newUserNemoCircle.setPrivacy(rules.getAuthValue());
                            }
                        }
                        mDBA.createOrUpdateUserNemoCircle(newUserNemoCircle);
                    }
                }
            }
        }
    }


    private void handleInviteIpc(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // 200 gives 5205 and other statuses 5206.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            response.what = 5205;
            response.obj = (IpcResponse) message.obj;
        } else {
            response.what = 5206;
            response.obj = message.obj;
        }
        sendMessage2Activity(response);
    }

    private void handleNemoConfigChange(NotificationContent content) {
        // Only logs the change.
        L.i("handleNemoConfigChange："+content.toString());
    }


    private void handleNemoNameChanged(String nemoName, long nemoId) {
        // Renames the nemo locally and sends 4103 so contact views refresh.
        mDBA.updateNemoName(nemoName, nemoId);
        sendMessage(4103, null);
    }

    /**
     * process the response if request the change nemo name success.
     */
    private void handleNemoNameChangedResq(Message message) {
        // The name and id come from the bundle; the rename is applied locally before 4105 reports
        // the new name.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            long nemoId = message.getData().getLong("nemoId");
            String nemoName = message.getData().getString("nemoName");
            handleNemoNameChanged(nemoName, nemoId);
            sendMessage(4105, message.arg1, nemoName);
        } else {
            sendMessage(4105, message.arg1, message.obj);
        }
    }

    /**
     * handle nemo request by number.
     */
    private void handleNemoReq(NotificationContent notificationContent, long creationTime, long nemoId) {
        // Stores the request notification and the requester, shows the content in the status bar
        // on the device models checked, and sends the list of unread messages for the notification
        // bar.
        Notification notification = NotificationDataBuilder.buildNemoReqByNumber(mContext, nemoId, notificationContent, creationTime);
        mDBA.createOrUpdateNotification(notification);
        com.valvirex.android.rest.model.UserProfile userProfile = NotificationDataBuilder.buildRequester(notificationContent);
        mDBA.saveRequestedByNemoNumber(userProfile);
        sendMINotificationBarMessage(notification.getContent());
        sendNotificationBarMessage();
    }

    /**
     * handle finished status notification.
     */
    private void handleNemoReqFinished(NotificationContent notificationContent, long creationTime) {
        String msg = "";
        // A blank msgId stores nothing. The requester-is-me path stores one notice; the other path
        // also marks the requester as a friend. The status-bar text is shown only when non-blank.
        if (StringUtil.isNotBlank(notificationContent.getMsgId())) {
            long myId = mDBA.getLoginUser().getId();
            long requester = CommonUtils2.parseLongOrDefault(notificationContent.getRequester(), 0L);
            if (requester == myId) {
                Notification friendRequest = NotificationDataBuilder.buildNotificationWhenNemoRequestFinishAndRequesterIsMe(mContext, creationTime, notificationContent);
                mDBA.createOrUpdateNotification(friendRequest);
                msg = friendRequest.getContent();
            } else {
                Notification friendRequest = NotificationDataBuilder.buildNotificationWhenNemoRequestFinishAndRequesterIsOthers(mContext, creationTime, notificationContent);
                mDBA.createOrUpdateNotification(friendRequest);
                mDBA.updateToFriend(friendRequest.getRequesterUserId());
                msg = friendRequest.getContent();
            }
        }
        if (StringUtil.isNotBlank(msg)) {
            sendMINotificationBarMessage(msg);
        }
    }


    private void handleNetworkChange(Message msg) {
        // Acts only when the network is active and a user is logged in. Mobile data applies the
        // user's saver setting, other types turn it off, then the full provision is sent.
        NetworkState networkState = (NetworkState) msg.obj;
        boolean isNeedLogin = mDBA.checkNeedLogin();
        if(networkState.isActive()) {
            if(!isNeedLogin){
                if (networkState.getType() == NetworkState.NetworkType.MOBILE) {
                    boolean useNetNoTip = localConfigPreference.isNetMode();
                    setSaveNetMode2Provision(useNetNoTip);
                } else {
                    setSaveNetMode2Provision(false);
                }
                sendProvision();
                // A server-requested log upload is repeated once on Wi-Fi.
                if(networkState.getType() == NetworkState.NetworkType.WIFI){
                    if(isFromNconsoleUpload){
                        replyDebugLog(UploadType.UploadTypeLog);
                        isFromNconsoleUpload = false;
                    }
                }
            }
        }
    }

    /**
     * 运营活动提醒
     */
    private void handleOperationActivity(boolean querySource, Message message, List<OperationActivity> activities) {
        // Applies welcome and layer operation activities. DELETED removes the stored one; NORMAL
        // stores it when nothing is stored or its operation id differs, and reports "received"
        // only when querySource is true. An unchanged id is left alone.
        if(activities == null || activities.size() == 0){
            return;
        }
        for(OperationActivity activity : activities){
            if(activity.getType() == OperationActivity.OperationActivityType.WELCOME.getType()){
                if(activity.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()){
                    mDBA.deleteWelcomeOperation();
                    // The downloaded welcome image is removed together with its row.
                    welcomeImageManager.deleteWelcomeFile();
                }else if(activity.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()){
                    if(querySource){
                        eventReportManager.reportOperationActivity("welcome", "received",
                                mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(), activity.getId());
                    }
                    WelcomeOperation dbWelcomeOperation = mDBA.queryWelcomeOperation();
                    WelcomeOperation wo = new WelcomeOperation(activity);
                    if(dbWelcomeOperation == null){
                        mDBA.createOrUpdateWelcomeOperation(wo);
                        try {
                            // A malformed image URL is printed and leaves the stored row without a
                            // downloaded image.
                            welcomeImageManager.downloadWelcomeImage(new URL(wo.getImage1()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }else if(!dbWelcomeOperation.getOperationId().equals(wo.getOperationId())){
                        mDBA.deleteWelcomeOperation();
                        mDBA.createOrUpdateWelcomeOperation(wo);
                        try {
                            welcomeImageManager.downloadWelcomeImage(new URL(wo.getImage1()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else if(activity.getType() == OperationActivity.OperationActivityType.LAYER.getType()){
                if(activity.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()){
                    mDBA.deleteLayerOperation();
                }else if(activity.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()){
                    if(querySource){
                        eventReportManager.reportOperationActivity("layer", "received",
                                mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(), activity.getId());
                    }
                    LayerOperation dbLayerOperation = mDBA.queryLayerOperation();
                    LayerOperation lo = new LayerOperation(activity);
                    if(dbLayerOperation == null){
                        mDBA.createOrUpdateLayerOperation(lo);
                        // New layer operations reach the UI as 4221 with the request status;
                        // welcome ones send no message.
                        sendMessage(4221, message.arg1, lo);
                    }else if(!dbLayerOperation.getOperationId().equals(lo.getOperationId())){
                        mDBA.deleteLayerOperation();
                        mDBA.createOrUpdateLayerOperation(lo);
                        sendMessage(4221, message.arg1, lo);
                    }
                }

            }
        }
    }

    private void handleOperationActivityResponse(Message message) {
        if(message.arg1 == HttpURLConnection.HTTP_OK){
            // Polled activities arrive as a parcelable list under the shared list key; querySource
            // false skips the "received" reports.
            handleOperationActivity(false, message, message.getData().getParcelableArrayList("business.response.list.data"));
        }

    }

    private void handleOptCircleMemberAuth(Message message) {
        // On success updates the privacy value of the member in the circle of the given nemo; only
        // the first matching circle is used. The reply is forwarded whatever the outcome.
        if (message.arg1 == HttpURLConnection.HTTP_OK ) {
            NemoCircleOptRestData nemoCircleOptRestData = (NemoCircleOptRestData) message.obj;
            if (nemoCircleOptRestData != null) {
                if (nemoCircleOptRestData.getMemberType().equalsIgnoreCase("user")) {
                    com.valvirex.android.rest.model.UserProfile userProfile = mDBA.getContactById(nemoCircleOptRestData.getMemberId());
                    List<NemoCircle> circleList = mDBA.queryNemoCircleByDeviceId(nemoCircleOptRestData.getNemoId());
                    for (NemoCircle item : circleList) {
                        if(item.getNemo().getId()==nemoCircleOptRestData.getNemoId()) {
                            CommunityRules[] rules = nemoCircleOptRestData.getRules();
                            for (CommunityRules rule : rules) {
                                if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDBA.updateUserNemoCirclePrivacy(item.getId(), userProfile.getId(), rule.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                }
                else if (nemoCircleOptRestData.getMemberType().equalsIgnoreCase("nemo")) {
                    com.valvirex.android.rest.model.UserDevice userDevice = mDBA.getDeviceById(nemoCircleOptRestData.getMemberId());
                    List<NemoCircle> circleList = mDBA.queryNemoCircleByDeviceId(nemoCircleOptRestData.getNemoId());
                    for (NemoCircle item : circleList) {
                        if(item.getNemo().getId()==nemoCircleOptRestData.getNemoId()) {
                            CommunityRules[] rules = nemoCircleOptRestData.getRules();
                            for (CommunityRules rule : rules) {
                                if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDBA.updateDeviceNemoCirclePrivacy(item.getId(), userDevice.getId(), rule.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        sendMessage2Activity (message);
    }

    private void handleOverMeeting(Message message) {
        Message msg = Message.obtain();
        msg.arg1 = message.arg1;
        // 200 gives 5164. Other statuses give 5165; a JSON-like payload is round-tripped through
        // JSON into OverMeetingResponse so the UI gets a typed object, otherwise the raw payload
        // is kept.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            msg.what = 5164;
            msg.obj = (OverMeetingResponse)message.obj;
            sendMessage2Activity (msg);
        }else{
            msg.what = 5165;
            if(StringUtil.isJsonLike(message.obj.toString())) {
                msg.obj = JsonUtil.toObject(JsonUtil.toJson(message.obj), OverMeetingResponse.class);
            }else {
                msg.obj = message.obj;
            }
            sendMessage2Activity (msg);
        }
    }

    private void handlePresentAdmin(Message msg){
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // 200 gives 5088; 204 and other statuses give 5089.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5088;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5089;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }else {
            message.what = 5089;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }
    }

    private void handlePriceTickets(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // 200 gives 5076; 204 and other statuses give 5077.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5076;
            message.obj  = (TicketsBean) msg.obj;
            sendMessage2Activity(message);
        }else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5077;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }else {
            message.what = 5077;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }
    }

    private void handleQueryNemoNumberResp(Message msg) {
        // Forwards 4112; the success branch casts obj to SimpleNemoInfo.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
            sendMessage(4112, HttpURLConnection.HTTP_OK, simpleNemoInfo);
        } else {
            sendMessage(4112, msg.arg1, msg.obj);
        }
    }

    /***处理个人会议室的查询回复**/
    private void handleQueryUserCmr(Message msg) {
        // On success the first room's number goes out as 4523. When the stored profile id equals
        // that room's admin id as text, its number and password are saved and the password query
        // is switched off. Failures send nothing.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            ArrayList<CmrRestData> cmrs = msg.getData().getParcelableArrayList("business.response.list.data");
            if (cmrs != null && !cmrs.isEmpty()){
                sendMessage(4523, msg.arg1, cmrs.get(0).getMeetingNumber());
                //query my cmr, store the password
                String uid = UserConfigStore.getInstance().getStringOrDefault("_key_user_profile_id", "");
                if(uid.equals(String.valueOf(cmrs.get(0).getAdminUserId()))){
                    L.i("BMP", "handleQueryUserCmr, meetingNo : "+cmrs.get(0).getMeetingNumber());
                    UserConfigStore.getInstance().putPreference("_key_my_meeting_number", cmrs.get(0).getMeetingNumber());
                    meetingPreference.setMyMeetingPasswd(cmrs.get(0).getPassword());
                    meetingPreference.setShouldQueryMeetingPwd(false);
                }

            }
        }
    }

    private void handleQueryUserResponse(Message message) {
        // Prefers the stored contact over the reply; state 1 is shown as 0 without writing it
        // back, and a profile not stored locally is sent with state 0. The result goes out as
        // 4064.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            com.valvirex.android.rest.model.UserProfile profile = (com.valvirex.android.rest.model.UserProfile) message.obj;
            com.valvirex.android.rest.model.UserProfile dbProfile = mDBA.getContactById(profile.getId());
            if (dbProfile != null) {
                if (dbProfile.getState() == 1) {
                    dbProfile.setState(0);
                }
                profile = dbProfile;
            } else {
                profile.setState(0);
            }
            sendMessage(4064, HttpURLConnection.HTTP_OK, profile);
        } else {
            sendMessage(4064, message.arg1, message.obj);
        }
    }

    /*处理注册登录回复*/
    private void handleRegistLoginResponse(Message msg) {
        // A LoginResponse payload takes the full login path. Other payloads, or none, go out as
        // 4080 with arg1 left at 0.
        Message message = Message.obtain();
        if (msg.obj != null) {
            if (msg.obj instanceof com.valvirex.android.rest.model.LoginResponse) {
                handleLoginResponse(msg);
                return;
            } else {
                message.what = 4080;
                message.obj = msg.obj;
            }
        } else {
            message.what = 4080;
            message.obj = null;
        }
        sendMessage2Activity(message);
    }

    /**
     * Removes a favorite found by id and clears the favorite mark on its key event, then sends
     * 4056. An unknown id is only logged.
     */
    private void handleRemoveFavoriteVod(String remove) {
        VodFile removedVod = JsonUtil.toObject(remove, VodFile.class);
        VodFile vodFileFromDB = mDBA.getVodFileByFavoriteId(removedVod.getFavoriteId());
        if (vodFileFromDB != null) {
            mDBA.deleteVodFile(vodFileFromDB.getFavoriteId());
            KeyNemoEvent keyNemoEvent = mDBA.getKeyNemoEvent(removedVod.getFileId());
            if (keyNemoEvent != null) {
                keyNemoEvent.setFavority(false);
                mDBA.updateKeyNemoEvent(keyNemoEvent);
            }
            sendMessage(4056, vodFileFromDB);
            return;
        }
        L.e("BMP", "Can not find the favorite vod in local db,vod:" + removedVod);
    }

    private void handleRemoveFriendResponse(Message msg) {
        // On success obj is the friend's id; local data is removed, then 4070 and the contacts
        // refresh 4103 follow.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            removeLocalFriend((Long) msg.obj);
            sendMessage(4070, HttpURLConnection.HTTP_OK, null);
            sendMessage(4103, HttpURLConnection.HTTP_OK, null);
        } else {
            sendMessage(4070, msg.arg1, msg.obj);
        }
    }

    private void handleRemoveKeyEvent(long id) {
        // The event row is read before deletion because its device id is needed for the flush; the
        // flush runs 500 ms after the last removal.
        KeyNemoEvent keyEvent = mDBA.getKeyNemoEvent(id);
        cachedKeyEvent.add(keyEvent.getDevice());
        mDBA.removeKeyNemoEvent(id);
        // report the collected devices after a short delay
        delayRealNotifHandler.removeCallbacks(delayKeyEven);
        delayRealNotifHandler.postDelayed(delayKeyEven, 500);
    }

    private void handleRemoveMetadataResp(Message msg) {
        // obj is the removed metadata id on success; 4052 is sent in both cases.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            handleRemoveKeyEvent((long) msg.obj);
        }
        sendMessage(4052, msg.arg1, msg.obj);
    }

    /*取消VOD公开*/
    private void handleRemoveVodPublicUrl(Message msg) {
        // Clears the stored public URL for the favorite and VOD in the bundle, then forwards a
        // copy; failures go out as 4051.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            long vodId = msg.getData().getLong("vodFileId");
            long favoriteId = msg.getData().getLong("favoriteId");
            mDBA.updateVodPublicUrl(favoriteId, vodId, null);
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4051, msg.arg1, msg.obj);
        }
    }

    /**
     * Stores a pushed news message. The message id is saved before filtering, so a filtered
     * message is still recorded as received; 5039 asks the UI to refresh after a stored or
     * duplicate message.
     */
    private void handleSaveMessageNews (NewsModel newsModel) {
        //Save the message id to NewsMessagePreferences
        NewsMessagePreferences.getInstance().setMessageId(newsModel.getMsgId(), UrlManager.getUid());

        // Message types 6 to 13 are dropped while message receiving is off
        if(!AppConfigPreference.getInstance().isMessageReceive(UrlManager.getUid()) &&
                (newsModel.getMsgType() == 6 || newsModel.getMsgType() == 7 || newsModel.getMsgType() == 8
                || newsModel.getMsgType() == 9 || newsModel.getMsgType() == 10 || newsModel.getMsgType() == 11
                || newsModel.getMsgType() == 12 || newsModel.getMsgType() == 13)){
            return;
        }

        MessageData messageData = new MessageData();
        // Type 12 messages are stored already read.
        if (newsModel.getMsgType() == 12) {
            messageData.setRead(true);
        } else {
            messageData.setRead(false);
        }
        messageData.setMsgId(newsModel.getMsgId());
        messageData.setMsgType(newsModel.getMsgType());
        messageData.setImgUrl(newsModel.getImgUrl());
        messageData.setMsgTitle(newsModel.getMsgTitle());
        messageData.setMsgDesc(newsModel.getMsgDesc());
        messageData.setWebUrl(newsModel.getWebUrl());
        messageData.setPayload(newsModel.getPayload());
        messageData.setExtra(newsModel.getExtra());
        messageData.setTimestamp(newsModel.getTimestamp());
        messageData.setReadStatus(newsModel.getReadStatus());
        messageData.setSpecial(newsModel.isSpecial());

        // Duplicates, as judged by NoticeNewsManager, are not saved again, and the id "-1" is not
        // saved here.
        if (!NoticeNewsManager.getInstance().hasMessage(messageData, mDBA)) {
            if (!messageData.getMsgId().equals("-1")) {
                NoticeNewsManager.getInstance().saveMessage(messageData, mDBA);
            }
        }
        sendMessage2Activity(obtainMessage(5039, null));
        return;
    }

    private void handleScanLogin(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // Success is signalled by arg1 equal to 5096; anything else becomes 5097.
        if(msg.arg1 == 5096) {
            message.what = 5096;
            message.obj = (RestResponse)msg.obj;
        }else{
            message.what = 5097;
            message.obj = msg.obj;
        }
        sendMessage2Activity(message);
    }

    private void handleScheduledMeetingCreated(String msgContent) {
        // The same JSON is parsed twice, as ScheduledMeeting for the notice id and as DataBean for
        // the recent-schedule table; 5012 carries the id.
        ScheduledMeeting meeting = JsonUtil.toObject(msgContent, ScheduledMeeting.class);
        RecentScheduleBean.DataBean dataBean = JsonUtil.toObject(msgContent, RecentScheduleBean.DataBean.class);
        L.i("BMP", "handleScheduledMeetingCreated, id "+meeting.getId());
        sendScheduleNotification(meeting.getId());
        addScheduleMeeting(dataBean);
    }

    private void handleScheduledMeetingDeleted(String msgContent) {
        // 5012 announces the id, then the row is removed from the recent list if present.
        IDField idField = JsonUtil.toObject(msgContent, IDField.class);
        L.i("BMP", "handleScheduledMeetingDeleted, id: "+ idField.getId());
        sendScheduleNotification(idField.getId());
        deleteScheduleMeeting(idField);

    }

    private void handleScheduledMeetingUpdated(String msgContent) {
        ScheduledMeeting meeting = JsonUtil.toObject(msgContent, ScheduledMeeting.class);
        // Read status is reset on the parsed meeting; the recent list is updated through
        // updateScheduleMeeting.
        meeting.setReadStatus(0);
        RecentScheduleBean.DataBean dataBean = JsonUtil.toObject(msgContent, RecentScheduleBean.DataBean.class);
        L.i("BMP", "handleScheduledMeetingUpdated, id: "+ meeting.getId());
        sendScheduleNotification(meeting.getId());
        updateScheduleMeeting(dataBean);
    }

    private void handleScheduledMeetings(Message message) {
        Message msg = Message.obtain();
        msg.arg1 = message.arg1;
        // 200 gives 5059; 204 and other statuses give 5060.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            msg.what = 5059;
            msg.obj = (RandomConfResponse)message.obj;
            sendMessage2Activity (msg);
        }else if(message.arg1 == HttpURLConnection.HTTP_NO_CONTENT){
            msg.what = 5060;
            msg.obj = message.obj;
            sendMessage2Activity (msg);
        }else{
            msg.what = 5060;
            msg.obj = message.obj;
            sendMessage2Activity (msg);
        }
    }

    private void handleSetFavorityResponse(Message message) {
        // The database is updated only when a display name came back. 4044 carries the event id
        // cast to int in arg2, which keeps only its low 32 bits, and the full ids as the list
        // [favoriteId, eventId].
        long favoriteId = message.getData().getLong("favoriteId");
        long eventId = message.getData().getLong("fileId");
        String display = message.getData().getString("displayName");
        boolean openToCircle = message.getData().getBoolean("openToCircle");
        if (display != null) {
            mDBA.updateKeyNemoEvent(eventId, display, openToCircle);
            mDBA.updateEventFavorities(favoriteId, eventId, true);
        }
        List<Long> ids = new ArrayList<>();
        ids.add(favoriteId);
        ids.add(eventId);

        sendMessage(4044, message.arg1, (int) eventId, ids);
    }

    private void handleSmsCodeLoginResponse(Message message) {
        Message ms = Message.obtain();
        Object obj = message.obj;
        // Same routing as handleRegistLoginResponse: a LoginResponse goes through
        // handleLoginResponse; otherwise 4080 goes out with arg1 0.
        if (obj != null) {
            if (obj instanceof com.valvirex.android.rest.model.LoginResponse) {
                handleLoginResponse(message);
                return;
            } else {
                ms.what = 4080;
                ms.obj = obj;
            }

        } else {
            ms.what = 4080;
            ms.obj = null;
        }

        sendMessage2Activity(ms);
    }


    /**
     * Server-config reply. On 200 with a ServerConfigResponse, the engine is logged in again when
     * a session exists, the network-test sequence advances, each connect test is probed, and
     * serverConfigUpdate persists and applies the config. A non-200 only forwards the bundle as
     * 4087 with arg1 0.
     */
    private void handleSrvConfResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            if (message.obj instanceof ServerConfigResponse) {
                ServerConfigResponse serverConfigResponse = (ServerConfigResponse) message.obj;
                // Stored as the single row with id 1.
                serverConfigResponse.setId(1L);

                com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();

                // Before a login (RegisterActivity's prepareRegister) there is no session to log the engine in with.
                if (loginResponse != null) {
                    XYRTCEngineProvider.getEngine().login(covertLoginResponse(loginResponse)
                            , convertServerConfig(serverConfigResponse));
                }

                boolean fromLogin = message.getData().getBoolean("isFromLoginActivity", false);
                // Example: the first non-login reply in the process gives 0, not stored; a later
                // reply with stored counter 4 gives 5, which is stored.
                if (!fromLogin && sequence == -1) {
                    sequence = 0;
                } else {
                    sequence = AppConfigPreference.getInstance().getNettestSequence(UrlManager.getUid());
                    sequence++;
                    AppConfigPreference.getInstance().setNettestSequence(UrlManager.getUid(), sequence);
                }
                L.i("BMP", "handleSrvConfResponse fromLogin: " + fromLogin + ",sequence: " + sequence);
                L.i("BMP", "==========================net test start=============================");

                boolean withMCuDetect = message.getData().getBoolean("withMcuDetect", false);

                ArrayList<ConnectTest> connectTestList = serverConfigResponse.getConnetTest();

                if (connectTestList != null && connectTestList.size() > 0) {

                    // Each entry is probed with a 2000 timeout at the end of the loop; entry 0
                    // gets extra handling first, so it is probed twice.
                    for (int i = 0; i < connectTestList.size(); i++) {

                        ConnectTest connectTest = connectTestList.get(i);
                        if (i == 0) {
                            // With MCU detection the config update waits for the callback of the
                            // first probe.
                            if (withMCuDetect) {
                                DeviceManager.getInstance().detectNetworkWithCallback(connectTest.getAddr(), 2000
                                        , connectTest.getTestDataBean().getResult(), sequence,
                                        (success) -> {
                                            L.i("BMP", "anonymous meeting schema token net test end");
                                            serverConfigUpdate(message, serverConfigResponse);
                                        });
                            } else {
                                DeviceManager.getInstance().detectNetwork(connectTest.getAddr(), 2000
                                        , connectTest.getTestDataBean().getResult(), sequence);
                                // Without accessories, the stored detection address and result are
                                // blanked and the retry count set to 0.
                                if (connectTest.getAccessories() != null) {
                                    // Saves the first test's retry count, sequence, timeout of
                                    // 2000, address and expected result for later detection runs.
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectMaxCount", connectTest.getAccessories().getRetry_count());
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectRetryCount", sequence);
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectTimeout", 2000);
                                    UserConfigStore.getInstance().putPreference("mcuDetectAddress", connectTest.getAddr());
                                    UserConfigStore.getInstance().putPreference("mcuDetectResult", connectTest.getTestDataBean().getResult());
                                } else {
                                    UserConfigStore.getInstance().putPreference("mcuDetectAddress", "");
                                    UserConfigStore.getInstance().putIntPreference("mcuDetectRetryCount", 0);
                                    UserConfigStore.getInstance().putPreference("mcuDetectResult", "");
                                }
                            }
                        }

                        DeviceManager.getInstance().detectNetwork(connectTest.getAddr(), 2000
                                , connectTest.getTestDataBean().getResult(), sequence);
                    }
                }

                // 匿名入会等待token后回回调完成操作
                if (withMCuDetect && connectTestList != null && connectTestList.size() > 0) {
                    return;
                } else {
                    serverConfigUpdate(message, serverConfigResponse);
                }
            }
        } else {
            Message ms = Message.obtain(null, 4087);
            ms.setData(message.getData());
            sendMessage2Activity(ms);
        }
    }

    private void handleSuperAdmin(Message message) {
        Message ms = Message.obtain();
        ms.arg1 = message.arg1;

        // 200 gives 5071; 204 and other statuses give 5072.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            ms.what = 5071;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        } else if (message.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            ms.what = 5072;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        } else {
            ms.what = 5072;
            ms.obj = message.obj;
            sendMessage2Activity(ms);
        }
    }


    /**
     * Builds Album rows for one nemo, whose id is arg2, from the reply; each item is linked to its
     * album and record, albums are marked read, and everything is saved together before 4200. An
     * empty or failed reply sends nothing.
     */
    private void handleSyncAlbumResponse(Message message) {
        L.i("BMP", "handleNemoAlbumLoaded enter");
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<AlbumRestData> albumRestDatas = (ArrayList<AlbumRestData>) message.obj;
            int nemoId = message.arg2;
            if (albumRestDatas != null && albumRestDatas.size() > 0) {
                List<Album> albums = new ArrayList<>();
                for (AlbumRestData albumRestData : albumRestDatas) {
                    Album album = new Album();
                    album.setRecordid(albumRestData.getRecordid());
                    album.setChannel(albumRestData.getChannel());
                    album.setNemoid(nemoId);
                    album.setOperator(albumRestData.getOperator());
                    album.setCount(albumRestData.getCount());
                    album.setTimestamp(albumRestData.getTimestamp());
                    album.setHasRead(true);

                    List<AlbumItem> albumItems = albumRestData.getItems();

                    for (AlbumItem albumItem : albumItems) {
                        albumItem.setRecordid(albumRestData.getRecordid());
                        albumItem.setAlbum(album);

                    }
                    albums.add(album);

                }
                mDBA.saveAlbumsFromApi(nemoId, albums, albumRestDatas);
                sendMessage(4200, HttpURLConnection.HTTP_OK, null);
            }
        }
        L.i("BMP", "handleNemoAlbumLoaded exit");
    }


    /**
     * Syncs the user's cloud meeting rooms. An empty list deletes them all; otherwise the first
     * room with an id triggers a VOD list fetch (offset 0, 20 items) and stores its number and
     * password, and rows are inserted or reconciled. The Room store then gets the first meeting
     * room, and 4520 follows.
     */
    private void handleSyncCmrListResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<CloudMeetingRoom> cmrs;
            cmrs = message.getData().getParcelableArrayList("business.response.list.data");
            if (cmrs == null || cmrs.isEmpty()) {
                mDBA.deleteCmr();
            } else {
                if (cmrs.get(0) != null && !TextUtils.isEmpty(cmrs.get(0).getId())) {
                    FolderManager.getInstance().getVodsCmrVideoList(mContainer, ModuleTag.BUSINESS_MODULE, mContext, UrlManager.getUid(), 0, 20, mDBA);

                    //将会控号码和密码同步本地
                    UserConfigStore.getInstance().putPreference("_key_my_meeting_number", cmrs.get(0).getMeetingNumber());
                    meetingPreference.setMyMeetingPasswd(cmrs.get(0).getPassword());
                    meetingPreference.setShouldQueryMeetingPwd(false);
                }

                List<CloudMeetingRoom> cmrsDb = mDBA.getCmrs();

                // An empty table takes every room as it arrives.
                if (cmrsDb != null && cmrsDb.isEmpty()) {
                    for (CloudMeetingRoom cmr : cmrs) {
                        L.i("BMP", "handleSyncCmrListResponse, cmrsDb.isEmpty, " + cmr);
                        mDBA.createOrUpdateCmr(cmr);
                    }
                } else {

                    // When the table already has rows, each stored room is rewritten from the
                    // response if its id matches, and deleted if not. Response rooms with no
                    // stored counterpart are then inserted.
                    for (CloudMeetingRoom cmrDb : cmrsDb) {
                        boolean foundInCmrs = false;
                        for (CloudMeetingRoom cmr : cmrs) {
                            L.i("BMP", "handleSyncCmrListResponse, " + cmr);
                            if (cmrDb.getId().equals(cmr.getId())) {
                                mDBA.createOrUpdateCmr(cmr);
                                foundInCmrs = true;
                                break;
                            }
                        }

                        if (!foundInCmrs) {
                            mDBA.deleteCmr(cmrDb.getId());
                        }
                    }
                    for (CloudMeetingRoom cmr : cmrs) {
                        if (!mDBA.existCmr(cmr.getId())) {
                            mDBA.createOrUpdateCmr(cmr);
                        }
                    }
                }
            }

            // The second list updates the Room store: the first room's number is saved, or the
            // stored room is cleared when none came back.
            List<MeetingRoom> meetingRoom = message.getData().getParcelableArrayList("meetingRoom");

            if (meetingRoom != null && !meetingRoom.isEmpty()) {
                MeetingRoom room = meetingRoom.get(0);
                UserConfigStore.getInstance().putPreference("cloudMeetingNumber", room.getMeetingNumber());
                StatefulDatabaseRepository.getInstance().saveMeetingRoom(room);
            } else {
                if (StatefulDatabaseRepository.getInstance() != null) {
                    StatefulDatabaseRepository.getInstance().clearMeetingRoom();
                }
            }

            sendMessage(4520, HttpURLConnection.HTTP_OK, null);
        } else {
            // A failure still answers 4520, with arg1 0 and no payload.
            sendMessage(4520, null);
        }
    }


    /**
     * Stores pending friend requests and their notifications, skipping entries without a message
     * id, then sends 4004 so the UI refreshes the notice list.
     */
    private void handleSyncContactRequestedResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<FriendReqData> friendReqs = message.getData().getParcelableArrayList("business.response.list.data");

            if (friendReqs != null) {
                // 保存 contact
                List<com.valvirex.android.rest.model.UserProfile> contacts = new ArrayList<>();
                for (FriendReqData friendReq : friendReqs) {
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(friendReq.getMsgId())) {
                        continue;
                    }
                    com.valvirex.android.rest.model.UserProfile contact = new com.valvirex.android.rest.model.UserProfile();
                    contact.setProfilePicture(friendReq.getProfilePicture());
                    contact.setDisplayName(friendReq.getDisplayName());
                    contact.setId(friendReq.getId());
                    contact.setCellPhone(friendReq.getCellPhone());
                    contacts.add(contact);
                }
                // Contacts are saved before the notifications that refer to them.
                mDBA.saveContactsRequested(contacts);

                // 保存 notification
                for (FriendReqData req : friendReqs) {
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(req.getMsgId())) {
                        continue;
                    }
                    Notification notification = NotificationDataBuilder.buildFriendReqFromApi(mContext, req, mDBA.getLoginUser());
                    mDBA.createOrUpdateNotification(notification);
                }
            }
            sendNotificationsMessage(null);
        }
    }

    private void handleSyncContactResponse(Message message) {
        // Saves the contact list on success and sends 4063 with the status; flag 1 is set even
        // after a failure.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            ArrayList<com.valvirex.android.rest.model.UserProfile> userProfiles = message.getData().getParcelableArrayList("business.response.list.data");
            if (userProfiles != null) {
                mDBA.saveContactList(userProfiles);
            }
            sendMessage(4063, message.arg1, null);
        } else {
            sendMessage(4063, message.arg1, message.obj);
        }
        dataRecorder.setLoaded(1);
    }

    /**
     * Device-list reply. Local circles whose nemo is missing from the list are deleted, the list
     * is saved, and each nemo's circle, favorites and album list are fetched. An empty list clears
     * the circles and sends 4120. Flag 2 is set even after a failure.
     */
    private void handleSyncDeviceListResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<com.valvirex.android.rest.model.UserDevice> userDevices = message.getData().getParcelableArrayList("business.response.list.data");

            List<NemoCircle> nemoCircleList = mDBA.queryNemoCircle();

            if (nemoCircleList != null) {
//                如果deviceList中找不到nemo，则说明这个nemo已经被删除，需要把其对应的circle也删除掉
                List<NemoCircle> needDelete = new ArrayList<>();
                for (NemoCircle circle : nemoCircleList) {
                    boolean match = false;
                    if (userDevices != null && userDevices.size() > 0) {
                        for (com.valvirex.android.rest.model.UserDevice userDevice : userDevices) {
                            // match stays false unless some device id equals the circle's nemo id.
                            if (userDevice != null && circle.getNemo().getId() == userDevice.getId()) {
                                match = true;
                            }
                        }
                    }
                    if (!match) {
                        needDelete.add(circle);
                    }
                }
                if (needDelete.size() > 0) {
                    // Parallel arrays: index i holds the nemo id and circle id of the same circle.
                    long[] nemoIds = new long[needDelete.size()];
                    long[] circleId = new long[needDelete.size()];
                    for (int i = 0; i < needDelete.size(); i++) {
                        NemoCircle circle = needDelete.get(i);
                        nemoIds[i] = circle.getNemo().getId();
                        circleId[i] = circle.getId();
                    }
                    mDBA.deleteNemoCirclesWithDeviceIds(nemoIds, circleId);
                }
            }

            mDBA.saveSyncDeviceListResponse(userDevices);

            if (userDevices != null && userDevices.size() > 0) {
                for (com.valvirex.android.rest.model.UserDevice nemo : userDevices) {
                    ContactManager.getInstance().syncNemoCircle(mBusinessThread, nemo.getId());
                    MeetingManager.getInstance().syncFavoriteFiles(nemo.getId());
                    MeetingManager.getInstance().getAlbumList(nemo.getId());
                }
            } else {
                mDBA.deleteAllNemoCircles();
                sendMessage(4120, HttpURLConnection.HTTP_OK, null);
            }
            sendMessage(4100, null);
        }
        dataRecorder.setLoaded(2);
    }

    private void handleSyncHomelessVodResponse(Message message) {
        // Marks homeless VODs read and saves the list, which may be null or empty; 4058 carries
        // the status.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<VodFile> vodList = message.getData().getParcelableArrayList("business.response.list.data");
            if (vodList != null && vodList.size() > 0) {
                for (VodFile vod : vodList) {
                    vod.setHasRead(true);
                }
            }
            mDBA.saveFavoriteFiles(vodList);
            sendMessage(4058, message.arg1, null);
        } else {
            sendMessage(4058, message.arg1, message.obj);
        }
    }


    /**
     * Like the contact-request sync but without the msgId filter, and each notification is saved
     * with a read-status check. The request list goes out as 4072 with each entry's msgId set to
     * its notification id.
     */
    private void handleSyncInviteRequestedResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {

            List<FriendReqData> friendReqs = message.getData().getParcelableArrayList("business.response.list.data");

            if (friendReqs != null) {
                // 保存 contact
                List<com.valvirex.android.rest.model.UserProfile> contacts = new ArrayList<>();
                for (FriendReqData friendReq : friendReqs) {
                    com.valvirex.android.rest.model.UserProfile contact = new com.valvirex.android.rest.model.UserProfile();
                    contact.setProfilePicture(friendReq.getProfilePicture());
                    contact.setDisplayName(friendReq.getDisplayName());
                    contact.setId(friendReq.getId());
                    contact.setCellPhone(friendReq.getCellPhone());
                    contacts.add(contact);
                }
                mDBA.saveContactsRequested(contacts);
                // 保存 notification
                for (FriendReqData req : friendReqs) {
                    Notification notification = NotificationDataBuilder.buildFriendReqWhenSyncInvite(mContext, req, mDBA.getLoginUser());
                    mDBA.createOrUpdateNotificationWithReadStatusCheck(notification);
                    req.setMsgId(notification.getId());
                }
                sendMessage(4072, message.arg1, friendReqs);
            }
            sendNotificationsMessage(null);
        }
    }

    /**
     * Rebuilds key events from JSON, keeping the local played flag and deriving favorite from
     * favoriteId > 0; the list replaces the stored events and 4041 follows. An empty reply sends
     * nothing.
     */
    private void handleSyncNemoKeyEventsResponse(Message message) {
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            ArrayList<String> eventJsons = message.getData().getStringArrayList("business.response.list.data");
            if (eventJsons != null && eventJsons.size() > 0) {
                List<KeyNemoEvent> keyNemoEvents = new ArrayList<>();
                for (String json : eventJsons) {
                    KeyNemoEvent event = JsonUtil.toObject(json, KeyNemoEvent.class);
                    KeyNemoEvent storedEvent = mDBA.queryKeyEventById(event.getFileId());
                    if (storedEvent != null) {
                        event.setPlayed(storedEvent.isPlayed());
                    }

                    event.setFavority(event.getFavoriteId() > 0);
                    keyNemoEvents.add(event);
                }
                mDBA.updatedAllKeyEvents(keyNemoEvents);
                sendMessage(4041, message.arg1, null);
            }
        }
    }

    private void handleSyncNemoRequestedResponse(Message message) {
        // Stores nemo requests that carry a message id, together with their requesters, then sends
        // 4004.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<NemoReqInfo> nemoReqInfos = message.getData().getParcelableArrayList("business.response.list.data");

            if (nemoReqInfos != null) {
                for (NemoReqInfo req : nemoReqInfos) {
                    L.i("BMP", "hsnrr:" + req.toString());
                    //如果消息的Id为空就不将数据插入数据库
                    if (TextUtils.isEmpty(req.getMsgId())) {
                        continue;
                    }
                    com.valvirex.android.rest.model.UserProfile userProfile = NotificationDataBuilder.buildRequester(req);
                    mDBA.saveRequestedByNemoNumber(userProfile);

                    Notification notification = NotificationDataBuilder.buildNemoReqByNumberFromApi(mContext, req);

                    mDBA.createOrUpdateNotification(notification);
                }
            }
            sendNotificationsMessage(null);
        }
    }

    private void handleSyncPromotionResponse(Message message) {
        // A null promotion removes the stored ones and sends 4214; one without an activity URL is
        // ignored with no reply; otherwise other promotions are deleted by start time and this one
        // stored, then 4211.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            Promotion promotion = (Promotion) message.obj;
            if (promotion == null) {
                mDBA.deleteAllPromotions();
                Message ms = Message.obtain();
                ms.obj = null;
                ms.what = 4214;
                sendMessage2Activity(ms);
                return;
            } else {
                if (TextUtils.isEmpty(promotion.getActivityUrl())) {
                    return;
                }
                mDBA.deleteOtherPromotionsExclude(promotion.getStartTime());
                mDBA.createOrUpdatePromotion(promotion);
            }
            sendMessage(4211, message.arg1, promotion);
        } else {
            sendMessage(4211, message.arg1, message.obj);
        }
    }

    private void handleSyncRecordingListResponse(Message message) {
        // On success with items, marks them read, saves them and sends 4049; an empty success
        // sends nothing. Flag 3 is set either way.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            List<VodFile> vodList = message.getData().getParcelableArrayList("business.response.list.data");
            if (vodList != null && vodList.size() > 0) {
                for (VodFile vod : vodList) {
                    vod.setHasRead(true);
                }
                mDBA.saveFavoriteFiles(vodList);

                sendMessage(4049, message.arg1, null);
            }
        } else {
            sendMessage(4049, message.arg1, message.obj);
        }
        dataRecorder.setLoaded(3);
    }

    /**
     * User-config reply, which also decides the push connection. A missing body or a failed
     * request starts plain push. With a body, values are saved and provisioned and the remote SDK
     * config picks TCP speed-up or plain push; if no login user exists after saving, it returns
     * without starting push.
     */
    private void handleSyncUserConfigResponse(Message msg) {
        if (msg.arg1 == HttpURLConnection.HTTP_OK && msg.obj != null) {
            UserConfig userConfig = (UserConfig) msg.obj;
            mDBA.saveUserConfigResponse(userConfig);
            if (userConfig.getFlowControl() != null) {
                // A flow-control value of "true" in any letter case enables the new flow control.
                saveEnableNewFc("true".equalsIgnoreCase(userConfig.getFlowControl()));
            }
            if (mDBA.getLoginUser() == null) {
                return;
            }

            // Face detection is stored per user under "<userId>_enableFaceDetect"; sendProvision
            // reads the same key.
            String s = mDBA.getLoginUser().getId() + "_enableFaceDetect";
            SharedPreferences.Editor edit = MmkvUtils.getMmkv(mContext.getApplicationContext(),"enableFaceDetect").edit();
            edit.putString(s, userConfig.getEnableFaceDetect());
            edit.commit();

            Log.d("BMP", "handleSyncUserConfigResponse, mediaConfig : " + userConfig.getMediaConfig());
            if (StringUtil.isNotBlank(userConfig.getMediaConfig())) {
                UserConfigStore.getInstance().setMediaConfig(userConfig.getMediaConfig());
            }
            if (StringUtil.isNotBlank(userConfig.getRemoteSDKConfig())) {
                UserConfigStore.getInstance().setRemoteSdkConfig(userConfig.getRemoteSDKConfig());
            }
            if (StringUtil.isNotBlank(userConfig.getAudioConfig())) {
                setNconsoleAudioConfig(userConfig.getAudioConfig());
            }
            // Opus and the endpoint role go into mProvision before the full send.
            mProvision.setEnableOpus(Boolean.parseBoolean(userConfig.getEnableOpus()));
            mProvision.setEpRole(userConfig.getEpRole());
            sendProvision();

            sendAudioConfig(userConfig.getAudioConfigs());

            L.i("BMP", "forbidScreenshotRecording: " + userConfig.isForbidScreenshotRecording());
            meetingPreference.setForbidScreenshotRecording(userConfig.isForbidScreenshotRecording());

            // When the config parses, exactly one of startTcpSpeed or startPush runs. On a
            // JSONException the message is logged and plain push starts.
            String remoteSdkConfig = userConfig.getRemoteSDKConfig();
            try {
                JSONObject jsonObject = new JSONObject(remoteSdkConfig);
                String tcpSpeedUpState = jsonObject.optString("tcpSpeedUpState");
                String tcpSpeedAddr = jsonObject.optString("tcpSpeedUpAddr");

                com.valvirex.android.rest.model.UserProfile loginUser = mDBA.getLoginUser();
                // A login user with state -1 or a pending anonymous phone verification counts as
                // anonymous and does not use the speed-up.
                boolean isAnonymous = (loginUser != null && loginUser.getState() == -1)
                    || UserConfigStore.getInstance().isAnonymousPhoneVerify();
                L.i("BMP", "isAnonymous: " + isAnonymous);

                // With booleans, '&' gives the same result as '&&'. Example: state "true" and not
                // anonymous starts the speed-up; "false" or anonymous clears the stored address
                // and starts plain push.
                if (Boolean.parseBoolean(tcpSpeedUpState) & !isAnonymous) {
                    UserConfigStore.getInstance().setAnonymousPhoneVerify(false);
                    startTcpSpeed(tcpSpeedAddr);
                } else {
                    UserConfigStore.getInstance().setTcpSpeedupAddr("");
                    startPush();
                }
            } catch (JSONException e) {
                L.i("BMP", "parse remote sdk config got an error: " + e.getMessage());
                startPush();
            }
        } else {
            startPush();
        }

    }



    private void handleUpdateFavoName(Message msg) {
        // Stores the new display name for the file id and forwards a copy; failures go out as
        // 4053.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            Bundle bundle = msg.getData();
            long fileId = bundle.getLong("fileId");
            String newName = bundle.getString("displayName");
            mDBA.updateVodDisplayName(fileId, newName);
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4053, msg.arg1, msg.obj);
        }
    }

    /**
     * Writes pushed customization pairs. Values are concatenated with "", so a null value is
     * stored as the text "null". The cache flag is set, and 5168 goes out with no payload.
     */
    private void handleUpdateCustomizationData(String jsonData) {
        Map<String, String> customizationDataMap = JsonUtil.toObject(jsonData, new HashMap<String, String>().getClass());
        Set<String> keys = customizationDataMap.keySet();
        for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", customizationDataMap.get(key) + "");
        }
        CustomizationPreferences.getInstance().setHasCachedUiConfig(true);
        sendMessage(5168, null);
    }

    private void handleUpdateObserverPermission(String jsonData) {
        // Updates the observer permission only for nemos with a stored config, then sends 4610
        // with the id and flag in the bundle; errors are printed.
        try {
            UpdateObserverPermission updateObserverPermission = JsonUtil.toObject(jsonData, UpdateObserverPermission.class);
            if (mDBA.getDeviceConfig(updateObserverPermission.getNemoId()) != null) {
                mDBA.updateObserverPermission(updateObserverPermission.getNemoId(), updateObserverPermission.isHasObserverPermission());
                Bundle bundle = new Bundle();
                bundle.putLong("nemoId", updateObserverPermission.getNemoId());
                bundle.putBoolean("hasObserverPermission", updateObserverPermission.isHasObserverPermission());
                sendMessage(4610, HttpURLConnection.HTTP_OK, 0, null, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWechatLoginResponse(Message msg) {
        // A LoginResponse payload takes the full login path; a user-info payload or any other
        // object is forwarded as 4080 with the status, and a null payload sends 4080 with no
        // object.
        Message obtain = Message.obtain();
        obtain.what = 4080;
        obtain.arg1 = msg.arg1;
        if (msg.obj != null) {
            if (msg.obj instanceof com.valvirex.android.rest.model.LoginResponse) {
                handleLoginResponse(msg);
                return;
            } else if (msg.obj instanceof WechatUserInfoResponse) {
                obtain.obj = msg.obj;
            } else {
                obtain.obj = msg.obj;
            }
        }
        sendMessage2Activity(obtain);
    }

    /**
     * Ensures the service-center call record. An empty table gets it with the current time.
     * Otherwise, when only the older number's record exists, it is replaced by this one keeping
     * the old start time; in other cases nothing changes.
     */
    private void insertCallServiceRecord() {
        L.i("BMP","insertCallServiceRecord");
        ArrayList<CallRecord> callRecords = (ArrayList<CallRecord>) getDbAccessor().queryCallRecord();

        CallRecord callServiceRecord = new CallRecord();
        callServiceRecord.setDisplayName(mContext.getResources().getString(R.string.callCloudVideoServiceCenter));
        callServiceRecord.setRemoteUrl(""+188188+"@NEMONO");
        callServiceRecord.setStartTime(System.currentTimeMillis());
        callServiceRecord.setRoompwd(null);
        callServiceRecord.setDeviceId(188188L);
        callServiceRecord.setDailNumber(""+188188);
        callServiceRecord.setEndTime(0L);
        callServiceRecord.setCheckstatus(false);
        callServiceRecord.setIncalling(false);
        callServiceRecord.setCallType(1);
        callServiceRecord.setDeviceType(RemoteType.NEMONO.getValue());
        callServiceRecord.setCallStatus(1);
        callServiceRecord.setUserPictureUrl("");

        if (callRecords.isEmpty()) {
            getDbAccessor().createOrUpdateCallRecord(callServiceRecord);
            L.i("BMP","when user first login, insert 188188 to DB");
        }else{
            CallRecord oldCallServiceRecord =  getDbAccessor().queryCallRecordByNumber("288288");
            CallRecord _callServiceRecord = getDbAccessor().queryCallRecordByNumber("188188");
            if(oldCallServiceRecord!=null && _callServiceRecord==null){
                callServiceRecord.setStartTime(oldCallServiceRecord.getStartTime());
                getDbAccessor().deleteCallRecord(oldCallServiceRecord);
                getDbAccessor().createOrUpdateCallRecord(callServiceRecord);
                L.i("BMP","when user upgrade from old version, replace 288288 to 188188");
            }
        }
    }

    private void handleUnBindDeviceResp(Message msg) {
        // On success obj is the device id; the device, its notifications and its family albums are
        // deleted, then 4102 and 4103. Failures forward 4102 with the status.
        int respcode = msg.arg1;
        if (respcode == HttpURLConnection.HTTP_OK) {
            long deviceId = (Long) msg.obj;
            mDBA.removeDevice(deviceId);
            mDBA.deleteNotificationByNemoId(deviceId);
            mDBA.deleteFamilyAlbumByNemoId(deviceId);
            sendMessage(4102, HttpURLConnection.HTTP_OK, msg.obj);
            sendMessage(4103, HttpURLConnection.HTTP_OK, null);
        } else {
            sendMessage(4102, respcode, msg.obj);
        }
    }

    private void handleUpdateDisplayName(Message msg) {
        // Stores the new name (obj) for the current user and sends 4067.
        int retCode = msg.arg1;
        if (retCode == HttpURLConnection.HTTP_OK) {
            mDBA.updateCurrentUserDisplayName((String) msg.obj);
            sendMessage(4067, HttpURLConnection.HTTP_OK, null);
        } else {
            sendMessage(4067, msg.arg1, msg.obj);
        }
    }

    private void handleUpdateUserDeviceConfig(Message msg) {
        // Saves the returned device config and sends 4106 with status 200 and the original status
        // in arg2.
        int respCode = msg.arg1;
        if (respCode == HttpURLConnection.HTTP_OK) {
            Config config = (Config) msg.obj;
            mDBA.createOrUpdateUserDeviceConfig(config);
            sendMessage(4106, HttpURLConnection.HTTP_OK, msg.arg1, msg.obj);
        } else {
            sendMessage(4106, respCode, msg.obj);
        }
    }

    /**
     * Applies another user's profile change to the stored contact; unknown contacts are ignored.
     * The picture is replaced only when no own picture URL is stored. The name goes into
     * mProvision after setRTCSDKConfig, so the notification's name is what gets sent.
     */
    private void handleUserInfoUpdated(NotificationContent notificationContent) {
        long contactId = notificationContent.getUserId();
        com.valvirex.android.rest.model.UserProfile contact = mDBA.getContactById(contactId);
        if (contact == null) {
            return;
        }
        contact.setDisplayName(notificationContent.getDisplayName());

        if (TextUtils.isEmpty(UserConfigStore.getInstance().getUserPictureUrl())) {
            contact.setProfilePicture(notificationContent.getProfilepicture());
        }
        mDBA.updateUserProfile(contact);
        setRTCSDKConfig();

        mProvision.setDisplayName(notificationContent.getDisplayName());
        sendProvision();

        sendMessage(4062, contact);
    }

    private void removeLocalFriend(long communicationId) {
        // Removes the friend and related local data by id.
        mDBA.deleteContactRelatedData(communicationId);
    }

    private void handleTmpKey(Message msg) {
        sendMessage2Activity(msg);
    }

    private void handleUpdateCmr(String cmrJson) {
        // Updates a cloud room only when it already exists locally, then sends 4521; errors are
        // printed.
        try {
            CloudMeetingRoom cloudMeetingRoom = JsonUtil.toObject(cmrJson, CloudMeetingRoom.class);
            if (mDBA.existCmr(cloudMeetingRoom.getId())) {
                mDBA.createOrUpdateCmr(cloudMeetingRoom);
                sendMessage(4521, HttpURLConnection.HTTP_OK, cloudMeetingRoom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies pushed user-config changes: face recognition, media and remote SDK configs, audio
     * config, Opus and flow control, then provisions and passes the audio map to the call module.
     */
    private void handleUserConfigChanged(NotificationContent notificationContent) {
        Log.d("BMP", "handleUserConfigChanged, mediaConfig : " + notificationContent.getMediaConfig());
        if (!TextUtils.isEmpty(notificationContent.getEnableFaceRecognize())) {
            UserConfigStore.getInstance().setOpenOrCloseFace(Boolean.parseBoolean(notificationContent.getEnableFaceRecognize()));
            // The stored flag, not the raw notification text, is what enableFaceRecognize sends.
            enableFaceRecognize(UserConfigStore.getInstance().isOpenOrCloseFace());
        }
        if (StringUtil.isNotBlank(notificationContent.getMediaConfig())) {
            UserConfigStore.getInstance().setMediaConfig(notificationContent.getMediaConfig());
        }
        if (StringUtil.isNotBlank(notificationContent.getRemoteSDKConfig())) {
            UserConfigStore.getInstance().setRemoteSdkConfig(notificationContent.getRemoteSDKConfig());
        }
        if (StringUtil.isNotBlank(notificationContent.getAudioConfig())) {
            setNconsoleAudioConfig(notificationContent.getAudioConfig());
        }
        // The raw face flag is written under the same per-user key as the sync path.
        String isFace = mDBA.getLoginUser().getId() + "_enableFaceDetect";
        SharedPreferences sp = MmkvUtils.getMmkv(mContext.getApplicationContext(),"enableFaceDetect");
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(isFace, notificationContent.getEnableFaceRecognize());
        edit.commit();
        mProvision.setEnableOpus(notificationContent.isEnableOpus());
        sendProvision();
        if (notificationContent.getFlowControl() != null) {
            saveEnableNewFc("true".equalsIgnoreCase(notificationContent.getFlowControl()));
        }
        sendAudioConfig(notificationContent.getAudioConfigs());
    }

    private void processDevicePresence(String presence, long deviceId) {
        // Updates presence of the device named in the content; the second argument is not read.
        // Unknown devices are ignored; 4104 carries the device.
        NotificationContent notificationContent = JsonUtil.toObject(presence, NotificationContent.class);
        com.valvirex.android.rest.model.UserDevice device = mDBA.getDeviceById(notificationContent.getDeviceId());
        if (device != null) {
            device.setPresence(notificationContent.getPresence());
            mDBA.createOrUpdateDevice(device);
            sendMessage(4104, device);
        }
    }

    private void handleWebSocketKickedOut(Message message) {
        // arg1 is a string resource id: its text is saved as the kicked-out prompt, 1006 forwards
        // both arguments, and logout clears the session.
        L.i("BMP", "receive kick out message");
        L.i("BMP", "send kick out message to UI");
        updateUserKickedOutPrompt(mContext.getResources().getString(message.arg1));
        sendMessage(1006, message.arg1, message.arg2, null);
        logout();
    }

    private void handleWebSocketMsg(Message msg) {
        // Marks the stored login profile validated when the notification text contains the
        // mail-validation marker.
        RealtimeNotification notification = (RealtimeNotification) msg.obj;
        if (notification != null) {
            String content = notification.toString();
            L.i("BMP", "web msg = " + notification.toString());
            if (content != null && content.contains("VALIDATE_ENVNT_MAIL_SUCCESS")) {
                com.valvirex.android.rest.model.LoginResponse loginResponse = getDbAccessor().getLoginResponse();
                loginResponse.getUserProfile().setValidate(true);
                getDbAccessor().saveLoginResponse(loginResponse, false);
            }
        }
    }

    private void onAudioDisabled(Message msg) {
        sendMessage2Activity(msg);
    }

    private void onSocksProxyValidateCompleted(Message msg) {
        sendMessage2Activity(msg);
    }

    /**
     * Push-socket state change. Enabled: REST uses the speed-up proxy when active, the local
     * address is saved, UI config is fetched if uncached, and server config is refetched under a
     * throttle. Disabled: kick-out codes log out, and other codes drop the proxy.
     */
    private void onMeetingWsConnect(Message msg) {
        final ConnectState connectState = (ConnectState) msg.obj;
        L.i("BMP", "onMeetingWsConnect connectState: " + connectState.toString() + ",enableTcpSpeed: " + enableTcpSpeed);
        if (connectState.enable) {
            if (enableTcpSpeed) {

                RestManager.getInstance().setProxy(proxy.get(), UrlManager.buildBaseUrl(host.get(), port.get()));
            }

            AppConfigPreference.getInstance().setLocalAddr(connectState.ipAddress);
            checkUICustomizationState();

            // Fetches only after more than 60 s since login, with a security key set and more than
            // 1 s since the last connect. Example: login at t, connect at t+30 s is skipped; a
            // connect at t+120 s after one at t+30 s fetches.
            if (Math.abs(System.currentTimeMillis() - lastLoginTime) > 60000L
                && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                L.i("BMP", "onMeetingWsConnect active getServerConfig: ");

                if (Math.abs(System.currentTimeMillis() - lastConfWsConnectTime) > 1000) {
                    getServerConfig(false, false);
                }
            }
            // Updated on each enabled state, so the 1 s guard compares with the previous connect.
            lastConfWsConnectTime = System.currentTimeMillis();
        } else {

            Message message = Message.obtain();

            switch (connectState.code) {
                // 4001 and 4006 show the kicked-out prompt, 4003 and 4010 the invalid-key prompt;
                // both log out and refresh the badge.
                case 4001:
                case 4006:
                    message.arg1 = R.string.dialog_kicked_out_content;
                    handleWebSocketKickedOut(message);
                    updateBadge();
                    break;
                case 4003:
                case 4010:
                    L.i("BMP", "WebSocket invide security key received!");
                    message.arg1 = R.string.dialog_kicked_out_security_key_invalid;
                    handleWebSocketKickedOut(message);
                    updateBadge();
                    break;
                // -2 means the speed-up link failed; REST calls go direct again.
                case -2:
                    L.i("BMP", "WebSocket invide tcp fail!");
                    enableTcpSpeed = false;
                    RestManager.getInstance().setProxy((Proxy) null, (String) null);
                    break;
                default:
                    // Other codes drop the proxy only when it was in use.
                    if (enableTcpSpeed) {

                        enableTcpSpeed = false;
                        RestManager.getInstance().setProxy((Proxy) null, (String) null);
                    }
                    break;
            }
        }
    }

    /**
     * Copies the fixed values from the getters below into mProvision and returns whether any field
     * changed; case 6001 resends the provision only then. It writes the STUN server as "",
     * replacing one taken from server config.
     */
    private boolean readProvFromPref() {
        boolean isChanged = false;
        boolean enableDba = getEnableDba();
        if (enableDba != mProvision.isEnableDba()) {
            isChanged = true;
            mProvision.setEnableDba(enableDba);
        }
        int currentCallRate = getCallRate();
        if (currentCallRate != mProvision.getCallRate()) {
            isChanged = true;
            mProvision.setCallRate(currentCallRate);
        }

        boolean ice = getEnableIce();
        if (ice != mProvision.isEnableIce()) {
            isChanged = true;
            mProvision.setEnableIce(ice);
        }

        String stunServer = getIceStunServer();
        if (!mProvision.getStunServer().equals(stunServer)) {
            isChanged = true;
            mProvision.setStunServer(stunServer);
        }

        int rto = getIceRto();
        if (mProvision.getIceRto() != rto) {
            isChanged = true;
            mProvision.setIceRto(rto);
        }

        int rc = getIceRc();
        if (mProvision.getIceRc() != rc) {
            isChanged = true;
            mProvision.setIceRc(rc);
        }

        int rm = getIceRm();
        if (mProvision.getIceRm() != rm) {
            isChanged = true;
            mProvision.setIceRm(rm);
        }
        return isChanged;
    }

    private void replyDebugLog(UploadType type) {
        // Uploads the last two logs marked "serverTrigger" when the login profile and device have
        // display names; spaces are removed from the names. The phone is the last login account,
        // else the profile phone.
        com.valvirex.android.rest.model.LoginResponse login = mDBA.getLoginResponse();
        if (login != null && login.getUserProfile() != null && login.getUserDevice() != null
            && login.getUserProfile().getDisplayName() != null &&
            login.getUserDevice().getDisplayName() != null) {
            isFromNconsoleUpload = true;
            String cellPhone = loginParams != null ? loginParams.getAccount() : login.getUserProfile().getCellPhone();
            UploadLogUtil uploadLogUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), type, null);
            LogFormData logFormData = new LogFormData(null, login.getUserDevice().getDeviceSN(),
                "" + login.getUserProfile().getId(), "" + login.getUserDevice().getId(),
                login.getUserProfile().getDisplayName().replace(" ", ""),
                login.getUserDevice().getDisplayName().replace(" ", ""),
                "serverTrigger", cellPhone, login.getUserProfile().getCellPhone(), VersionUtil.getAppVersionName(mContext), "" + Build.VERSION.SDK_INT, System.currentTimeMillis());
            logFormData.setDeviceType("AndroidApp");
            uploadLogUtil.startZipLast2Logs(logFormData);
        }

    }

    private boolean isKeyEventFavorite(long userId, KeyNemoEvent event) {
        // True when the author equals the given id and the type is 0 or 2. Example: author 7, type
        // 2, id 7 gives true; type 1 gives false.
        return (userId == event.getAuthor() && (event.getType() == 0 || event.getType() == 2));
    }

    private void handlegetCopyLinkContent(Message msg) {
        // Passes vcnumber, expiredTime, meetingId and scheduleId to the copy-link request.
        String vcNumber = (String) msg.getData().get("vcnumber");
        String expiredTime = msg.getData().getString("expiredTime");
        String meetingId = msg.getData().getString("meetingId");
        String scheduleId = msg.getData().getString("scheduleId");
        MeetingManager.getInstance().getCopyLinkContent(vcNumber, expiredTime, meetingId, scheduleId);
    }

    private void handlerQueryConfig(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // Only 200 is forwarded, as 5169; other statuses send nothing.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5169;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    private void hangUpResponse() {
        L.i("BMP", "remoteHangUp");
        // Sends 5032 with no payload.
        Message message = Message.obtain();
        message.what = 5032;
        sendMessage2Activity(message);
    }

    private void hanleCheckNumberPwd(Message msg) {
        sendMessage2Activity(msg);
    }

    private void hanleGetCallUrlInfoResp(Message msg) {
        sendMessage2Activity(msg);
    }

    private boolean isMobileNetType() {
        // True only when the active network is mobile; no context or no active network gives
        // false.
        Context mContext = this.mContext;
        if (mContext != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }

    private void noticeEndMeeting() {
        L.i("BMP", "noticeEndMeeting");
        // Sends 5031 with no payload.
        Message message = Message.obtain();
        message.what = 5031;
        sendMessage2Activity(message);
    }

    private void noticeNewsMessage(Message msg) {
        // Re-posts a news message as 5036 with its status and payload.
        Message message = Message.obtain();
        message.what = 5036;
        message.arg1 = msg.arg1;
        message.obj = msg.obj;
        sendMessage2Activity(message);
    }

    private Message obtainMessage(int what, Object obj) {
        // Builds a message with arg1 and arg2 left at 0.
        Message message = Message.obtain();
        message.obj = obj;
        message.what = what;
        return message;
    }

    private void registerPushNotification(Long userId) {
        // On the manufacturer checked it only reads the app's meta-data, logging a lookup failure;
        // elsewhere it logs. userId is not read.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                // A missing package is only logged.
                mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                L.e("BMP", "got appinfo error");
            }
        } else {
            L.i("BMP", "request token");
        }
    }

    private void remoteHangUp() {
        L.i("BMP", "remoteHangUp");
        Message message = Message.obtain();
        message.what = 5030;
        sendMessage2Activity(message);
    }

    private void reportEvent(Message m) {
        // Stamps the event with "deviceId:Android:displayName:version" (device 0 and name null
        // without login data) and the call-URI duration, then reports it.
        if (m.obj != null) {
            com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();
            String userName = null;
            long deviceId = 0;
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                userName = loginResponse.getUserProfile().getDisplayName();
            }
            if (loginResponse != null && loginResponse.getUserDevice() != null) {
                deviceId = loginResponse.getUserDevice().getId();
            }
            ReportEvent event = (ReportEvent) m.obj;
            if (event != null) {
                event.setDevice(deviceId + ":Android:" + userName + ":3.8.0-15765");
                event.setCallUriDuration(meetingPreference.getCallUriDuration());
                DeviceManager.getInstance().reportEvent(event);
            }
        }
    }

    private void saveEnableNewFc(boolean enable) {
        mDebugPref.setNewFcEnabled(enable);
    }

    private void saveH5NeedData(com.valvirex.android.rest.model.UserProfile userProfile) {
        // Stores device info for web pages as JSON: status bar height, language, version,
        // "android" and touch bar 0; userProfile is not read.
        Gson gson = new Gson();
        WebPageSystemInfo systemInfo = new WebPageSystemInfo();
        systemInfo.statusBarHeight = getStatusBarHeight(mContext);
        Log.i("BMP","statusHeight: "+getStatusBarHeight(mContext));
        systemInfo.language = CommonUtils2.getLanguageLocale();
        systemInfo.version = VersionUtil.getCodeVersionName();
        systemInfo.system = "android";
        systemInfo.touchbarHeight = 0;
        H5DataPreferences.getInstance().setValue("systemInfo", gson.toJson(systemInfo));
    }

    private void saveLoginInfo2Preference(long userId) {
        // Records whether the user's database file existed before this login, at the fixed app
        // database path; a check error keeps true.
        String dataBaseName = "/data/data/com.valvirex.dragoon/databases/"+ UserDBHelper.getUserDbName(userId);
        boolean isUserDBCreatedBeforeLogin = true;
        try {
            File file = new File(dataBaseName);
            if (!file.exists()) {
                 isUserDBCreatedBeforeLogin = false;
            }
        } catch (Exception e) {

        }

        MmkvUtils.getMmkv(mContext.getApplicationContext(), "isUserDbCreatedBeforeLogin").edit().
                putBoolean("isUserDbCreatedBeforeLogin", isUserDBCreatedBeforeLogin).apply();

    }

    private void sendAudioConfig(Map<String, String> audioConfig) {
        // Copies each audio key into the bundle and sends 4030 to the call module.
        Message m = Message.obtain();
        m.what = 4030;
        for (String key : audioConfig.keySet()) {
            m.getData().putString(key, audioConfig.get(key));
        }
        sendMessage2Call(m);
    }

    private void sendFeedback(String remark, String callNumber) {
        // Feedback upload: the remark and the issue id, passed as callNumber, join the log form
        // with the phone model. A complete login response is required.
        com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();
        if(loginResponse != null && loginResponse.getUserProfile() != null && loginResponse.getUserDevice() != null
                && loginResponse.getUserProfile().getDisplayName() != null && loginResponse.getUserDevice().getDisplayName() != null){
            String phone = loginParams!=null?loginParams.getAccount():loginResponse.getUserProfile().getCellPhone();
            String phoneModel = Build.MODEL;
            UploadLogUtil uploadLogUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeLog, null);
            LogFormData logFormData = new LogFormData(remark, loginResponse.getUserDevice().getDeviceSN(),
                    loginResponse.getUserProfile().getId() + "",
                    loginResponse.getUserDevice().getId() + "",
                    loginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                    loginResponse.getUserDevice().getDisplayName().replace(" ", ""),
                    "userSubmit",
                    phone,
                    loginResponse.getUserProfile().getCellPhone(), VersionUtil.getAppVersionName(mContext), Build.VERSION.SDK_INT + "",
                    System.currentTimeMillis(), callNumber, phoneModel);
            logFormData.setDeviceType("AndroidApp");
            uploadLogUtil.startZipLast2Logs(logFormData);
        }
    }

    private void sendMINotificationBarMessage(String message) {
        // Shows the text in the launcher status bar only for non-blank text on the manufacturer
        // and model prefixes checked.
        if (StringUtil.isNotBlank(message)
                && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
                && (Build.MODEL.startsWith("MI 3")
                || Build.MODEL.startsWith("MI 4")
                || Build.MODEL.startsWith("HM NOTE"))) {
            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, message, mDBA.getDeskTopBadgeCount());
        }
    }

    private void sendMessage2Activity(Message msg) {
        // Every UI-bound message leaves through here to the activity proxy module.
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void sendMessage2Call(Message msg) {
        // Call module target: audio config, CDR results and provision.
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, msg);
    }
    private void sendMessage2Push(Message msg) {
        // Push module target: logout codes 4002 and 4009.
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, msg);
    }
    private void sendMyInfoToModule(){
        // Gives the sharing module the stored login response as 4524; skipped when none is stored.
        if(mDBA != null && mDBA.getLoginResponse() != null) {
            Message msg = Message.obtain();
            msg.what = 4524;
            msg.obj = mDBA.getLoginResponse();
            mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.SHARING_MODULE, msg);
        }
    }
    /**
     * Builds status-bar entries from unread united messages: notifications use type and content,
     * scheduled meetings use the invite text with their title. Nothing is sent when there are
     * none.
     */
    private void sendNotificationBarMessage() {

        List<UnitedMessage> unitedMessages = mDBA.getUnitedMsgsByReadStatus(0);

        List<ToNotificationBar> toNotificationBars = null;

        if (unitedMessages != null && unitedMessages.size() > 0) {
            toNotificationBars = new ArrayList<>();

            for (UnitedMessage unitedMessage : unitedMessages) {
                if (unitedMessage.getNotification() != null) {
                    Notification notification = unitedMessage.getNotification();
                    toNotificationBars.add(new ToNotificationBar(notification.getType(), notification.getContent(), "intent.nemo.activity.newmsg"));
                } else if (unitedMessage.getScheduledMeeting() != null) {
                    ScheduledMeeting scheduledMeeting = unitedMessage.getScheduledMeeting();
                    toNotificationBars.add(new ToNotificationBar("", mContext.getString(R.string.scheduled_meeting_invite_txt, scheduledMeeting.getTitle()), "intent.nemo.activity.newmsg"));
                }


            }

            sendNotificationBarMessage(toNotificationBars);
        }
    }

    private void sendNotificationsMessage(List<Notification> notifications) {
        // 4004 carries the list, which every caller here passes as null.
        L.d("BusinessModuleProcessor, sendNotificationsMessage: "+notifications);
        Message msg = Message.obtain();
        msg.obj = notifications;
        msg.what = 4004;
        sendMessage2Activity(msg);
    }

    /**
     * Full provision: fills location, configs, SOCKS proxy, face and security settings plus fixed
     * layout and capture values, then sends the whole of mProvision as JSON.
     */
    private void sendProvision() {
        mProvision.setLocation(appLocationPreference.getFullAddress());
        // Configs of two characters or fewer are skipped. Example: "{}" has length 2 and keeps the
        // previous value; "{\"a\":1}" is copied.
        if (StringUtil.isNotBlank(UserConfigStore.getInstance().getMediaConfig()) && UserConfigStore.getInstance().getMediaConfig().length() > 2) {
            mProvision.setMediaConfig(UserConfigStore.getInstance().getMediaConfig());
        }
        if (StringUtil.isNotBlank(UserConfigStore.getInstance().getRemoteSdkConfig()) && UserConfigStore.getInstance().getRemoteSdkConfig().length() > 2) {
            mProvision.setRemoteSDKConfig(UserConfigStore.getInstance().getRemoteSdkConfig());
        }
        SocketFiveModel socketFiveModel = SharedPreferenceUtils.getInstance().getSocketFiveModel();
        if (socketFiveModel!=null&&socketFiveModel.isHasSetAgent()){
            mProvision.setSocksProxyIp(socketFiveModel.getAgentIp());
            mProvision.setSocksProxyPort(socketFiveModel.getAgentPort());
            mProvision.setSocksProxyUserName(socketFiveModel.getUserName());
            mProvision.setSocksProxyPassword(socketFiveModel.getPassword());
        }else {
            mProvision.setSocksProxyIp("");
            mProvision.setSocksProxyPort("");
            mProvision.setSocksProxyUserName("");
            mProvision.setSocksProxyPassword("");
        }

        // Without a login user the face key falls back to uid 1.
        long uid = 1;
        if(mDBA.getLoginUser() != null){
            uid = mDBA.getLoginUser().getId();
        }
        String enableFaceDetect = MmkvUtils.getMmkv(mContext.getApplicationContext(), "enableFaceDetect").
                getString(uid + "_enableFaceDetect", "false");
        String matrixApplicationServer = "";
        if(UrlManager.getServerConfig() != null){
            matrixApplicationServer = UrlManager.getServerConfig().getMatrixApplicationServer();
        }
        String securityKey = RestManager.getSecurityKey();
        mProvision.setMatrixApplicationServer(matrixApplicationServer);
        mProvision.setEnableFaceDetect(Boolean.parseBoolean(enableFaceDetect));
        mProvision.setSecurityKey(securityKey);
        mProvision.setToggleCustomLayout("true");
        mProvision.setMaxResolutionCvtxCapture("1280_720");
        mProvision.setMaxResolutionPvtxCapture("1280_720");
        mProvision.setMicEnergyReport(false);
        mProvision.setEnablePreLayout(true);
        mProvision.setEnableWaitingRoom(true);
        mProvision.setEnableMutilContent(true);

        mProvision.setEnableUnmuteQuery(AppConfigPreference.getInstance().isCancelAudioMute(UrlManager.getUid()));

        // The badge needs face recognition on and local face broadcasting; meetingPreference must
        // exist.
        mProvision.setElectronicBadge(
                UserConfigStore.getInstance().isOpenOrCloseFace() ? meetingPreference.isBroadcastLocalFace() : false);

        mProvision.setEnableFaceRecognize(UserConfigStore.getInstance().isOpenOrCloseFace());

        sendProvision(JsonUtil.toJson(mProvision));
    }

    private void sendPushNotificationToken(Long deviceId, String token) {
        // Overload with swapped parameter order; both end in requestAdvertUrl with the token and
        // id.
        L.i("BMP", "token send = " + token);
        sendPushNotificationToken(token, deviceId);
    }

    private void sendScheduleNotification(String notificationMsg) {
        // 5012 carries the scheduled meeting id.
        Message msg = Message.obtain();
        msg.what = 5012;
        msg.obj = notificationMsg;
        sendMessage2Activity(msg);
    }

    private void sendUserActionAcceptIncommingcall() {
        L.i("BMP", "sendUserActionAcceptIncommingcall");
        Message message = Message.obtain();
        message.what = 5034;
        sendMessage2Activity(message);
    }

    /**
     * Persists the reply, publishes it to UrlManager, refreshes the provision and PSTN numbers,
     * and answers 4087 with the request bundle. A "need_init_bmp" flag reruns init after marking
     * the config fresh.
     */
    private void serverConfigUpdate(Message message, ServerConfigResponse serverConfig) {
        mDBA.saveServerConfigResp(serverConfig);
        // A JSON round trip converts between the two model types by field name.
        NetServerConfig config = JsonUtil.toObject(JsonUtil.toJson(serverConfig),
                NetServerConfig.class);
        UrlManager.setServerConfig(config);
        setRTCSDKConfig();
        PstnNumberManager pstnNumberManager = new PstnNumberManager(mContext);
        pstnNumberManager.savePSTN();
        Message serverConfigChange = Message.obtain(null, 4087);
        serverConfigChange.arg1 = message.arg1;
        serverConfigChange.setData(message.getData());
        sendMessage2Activity(serverConfigChange);

        boolean shouldInitBMP = message.getData().getBoolean("need_init_bmp",false);
        L.i("BMP","shouldInitBMP ::" + shouldInitBMP);
        if(shouldInitBMP){
            fromServerConfig = true;
            init(mBusinessThread);
        }
    }

    private void setBuglyData() {
        // Builds the push alias "maskedPhone|name|userId|deviceId"; missing login data leaves
        // empty parts.
        StringBuffer sb = new StringBuffer();
        String nemoId = "";
        String userName = mDBA.getLoginUser() == null ? "" : mDBA.getLoginUser().getDisplayName();
        String userId = mDBA.getLoginUser() == null ? "" : String.valueOf(mDBA.getLoginUser().getId());
        if (mDBA.getLoginUser() != null) {
            userName = mDBA.getLoginUser().getDisplayName();
            nemoId = CommonUtils.blurPhone(mDBA.getLoginUser().getCellPhone());
            userId = String.valueOf(mDBA.getLoginUser().getId());
        }

        String deviceId = mDBA.getLoginDevice() == null ? "" : String.valueOf(mDBA.getLoginDevice().getId());
        sb.append(nemoId).append("|").append(userName).append("|").append(userId).append("|").append(deviceId);
        ThirdPushManager.getInstance().setAlias(sb.toString());
    }

    private void setNconsoleAudioConfig(String audioConfig) {
        // Sends the audio config to the call module as 4031 and to the engine.
        Message message = Message.obtain();
        message.what = 4031;
        message.obj = audioConfig;
        sendMessage2Call(message);
        XYRTCEngineProvider.getEngine().setNConsoleAudioConfig(audioConfig);
    }

    private void setRTCSDKConfig() {
        // Provision from the stored login response: device id, URI from profile id and device
        // type, name, version and STUN server, then a full send. No stored response means nothing
        // is sent.
        com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();
        if (loginResponse != null) {
            if(loginResponse.getUserDevice() != null) {
                mProvision.setDeviceId(loginResponse.getUserDevice().getId());
                registerPushNotification(loginResponse.getUserDevice().getId());
            }
            com.valvirex.android.rest.model.UserProfile userProfile = loginResponse.getUserProfile();
            if (userProfile != null) {
                RemoteUri remoteUri= new RemoteUri(String.valueOf(userProfile.getId()), mProvision.getDeviceType());
                mProvision.setUri(remoteUri.getUri());
                mProvision.setDisplayName(userProfile.getDisplayName());
            }
            localConfigPreference.setUserId(loginResponse.getUserProfile().getId());
            mProvision.setSoftwareVersion(VersionUtil.getAppVersionName(mContext));
            ServerConfigResponse serverConfigResp = mDBA.getServerConfigResp();
            if (serverConfigResp != null) {
                NetServerConfig config = JsonUtil.toObject(JsonUtil.toJson(serverConfigResp),
                        NetServerConfig.class);
                UrlManager.setServerConfig(config);

                mProvision.setStunServer(serverConfigResp.getStunserver());
            }
            sendProvision();
        }
    }

    private void setSaveNetMode2Provision(boolean saveNetMode) {
        // Limits per direction: saver mode 500*1024 = 512000, otherwise 10000*1024 = 10240000.
        // Sent as a JSON fragment; mProvision is not changed.
        Map<String, Long> others = new HashMap<>(2);
        if (saveNetMode) {
            others.put("KEY_DBA_UP_LINK_LIMIT", (long) 500 * 1024);
            others.put("KEY_DBA_DOWN_LINK_LIMIT", (long) 500 * 1024);
        } else {
            others.put("KEY_DBA_UP_LINK_LIMIT", (long) 10000 * 1024);
            others.put("KEY_DBA_DOWN_LINK_LIMIT", (long) 10000 * 1024);
        }
        sendProvision(JsonUtil.toJson(others));
    }

    private void startPush(){
        // Plain push: the signaling version is cached in preferences and taken from the engine
        // when missing or "{}". The URI has no server override, device type 1 and the current uid.
        L.i("BMP","startPush");
        SocketUri socketUri = new SocketUri();
        String sigVersion = AppConfigPreference.getInstance().getSigVersion();
        if (TextUtils.isEmpty(sigVersion) || "{}".equals(sigVersion)) {
            sigVersion = XYRTCEngineProvider.getEngine().getSigVersion();
            AppConfigPreference.getInstance().setSigVersion(sigVersion);
        }
        URI defaultUri = UrlManager.getInstance().getWebSocketUri(AppConfigPreference.getInstance().getSigVersion(), null, 1, UrlManager.getUid());
        socketUri.setDefaultProxy((Proxy) null);
        socketUri.setDefaultUri(defaultUri);
        socketUri.setUserId(UrlManager.getUid());
        socketUri.setDeviceType(1);
        connectSocket(socketUri);
    }


    /**
     * TCP speed-up: picks an address, starts a local proxy on up to three ports off the main
     * thread, and on success connects push through it; otherwise falls back to plain push.
     */
    @SuppressLint("CheckResult")
    private void startTcpSpeed(String serverAddresses) {
        SocketUri socketUri = new SocketUri();
        String sigVersion = AppConfigPreference.getInstance().getSigVersion();
        if (TextUtils.isEmpty(sigVersion) || "{}".equals(sigVersion)) {
            sigVersion = XYRTCEngineProvider.getEngine().getSigVersion();
            AppConfigPreference.getInstance().setSigVersion(sigVersion);
        }
        URI defaultUri = UrlManager.getInstance().getWebSocketUri(AppConfigPreference.getInstance().getSigVersion(), null, 1, UrlManager.getUid());
        socketUri.setDefaultProxy(null);
        socketUri.setDefaultUri(defaultUri);

        L.i("TCPSPEED_UI", "step 1: check tcp speed enable: " + serverAddresses);
        // The mapping runs on an io thread; the result is handled on the main thread.
        Observable.just(serverAddresses).map(value -> {
            String url = serverAddresses;
            if (!TextUtils.isEmpty(url)) {
                L.i("TCPSPEED_UI", "step 2: parse address");
                try {
                    // A JSON array yields a random entry; any other string is used as given.
                    JSONArray takePortArray = new JSONArray(url);
                    int randomIndex = new Random().nextInt(takePortArray.length());
                    url = (String) takePortArray.get(randomIndex);
                } catch (JSONException ignore) {
                }
                L.i("TCPSPEED_UI", "step 2: parse address result: " + url);
                L.i("TCPSPEED_UI", "step 3: tcp speed enable check port enable 3 times and set to native");

                // The address must be host:port; otherwise the result is false.
                String[] urlPort = url.split(":");
                boolean hasPort = url.contains(":");
                if(hasPort && urlPort.length >= 2){
                    host.set(urlPort[0]);  // 获取主服务地址
                    int portByUrl = Integer.parseInt(urlPort[1]);   // 获取端口号
                    // Port attempts: the given port, then twice that port plus 0..998. Example:
                    // "h:9000" tries 9000, then two ports between 9000 and 9998.
                    for (int i = 0; i < 3; i++) {
                        int proxyPort;
                        if (i == 0) {
                            proxyPort = portByUrl;
                        } else {
                            proxyPort = portByUrl + new Random().nextInt(999);
                        }
                        port.set(proxyPort);
                        Gson gson = new GsonBuilder().create();
                        Map<String, Object> map = new HashMap<>();
                        map.put("listenPort", port.get());
                        map.put("xytpPort", port.get());
                        map.put("checkUdpBlockTime", 4);
                        map.put("keepAliveTimeout", 60);
                        String confJson = gson.toJson(map);
                        // Any earlier proxy is stopped before each start, so one proxy runs at a
                        // time.
                        ClientProxy.stopProxy();
                        int result = ClientProxy.startProxy(confJson);
                        L.i("TCPSPEED_UI", "startProxy: " + result);
                        if (result == 0) {  // 如果返回值为0,则继续使用这个端口
                            // 创建tcp链接的server地址
                            ServerAddress tcpServerAddress = new ServerAddress(host.get(), port.get() + 1);
                            // 生成连接的url
                            URI uri = UrlManager.getInstance().getWebSocketUri(AppConfigPreference.getInstance().getSigVersion(),
                                    tcpServerAddress,
                                    1,
                                    UrlManager.getUid());
                            socketUri.setTcpSpeedUri(uri);
                            proxy.set(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port.get())));
                            socketUri.setTcpSpeedProxy(proxy.get());
                            socketUri.setUserId(UrlManager.getUid());
                            socketUri.setDeviceType(1);
                            L.i("TCPSPEED_UI", "speed address " + uri.toString());
                            // 代理启动成功，不再尝试其他端口
                            return true;
                        }
                    }
                }
            }
            return false;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> {
            L.i("TCPSPEED_UI", "subscribe aBoolean " + aBoolean);
            // The flag set here is what onMeetingWsConnect reads when the socket comes up.
            enableTcpSpeed = aBoolean;
            if (aBoolean) {
                connectSocket(socketUri);
            } else {
                RestManager.getInstance().setProxy((Proxy) null, (String) null);
                startPush();
            }
        });
    }

    private void updateBadge() {
        // Skips the badge update on the manufacturer checked.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            updateBadge(mDBA.getDeskTopBadgeCount());
        }
    }

    private void updateScheduleMeeting(RecentScheduleBean.DataBean dataBean) {
        // Type 1 only. With stored entries, only a matching id is rewritten and a missing one is
        // not inserted; with an empty table the entry is inserted. Each write sends 5101.
        List<RecentScheduled> list = mDBA.getRecentScheduleMeetingData();
        if (dataBean != null && dataBean.getType() == 1) {
            if (list != null && list.size() > 0) {
                for (RecentScheduled bean : list) {
                    if (bean != null && bean.getId().equals(dataBean.getId())) {
                        RecentScheduled model = new RecentScheduled();
                        model.setId(dataBean.getId());
                        model.setStartTime(dataBean.getStartTime());
                        model.setEndTime(dataBean.getEndTime());
                        model.setConferenceNumber(dataBean.getConferenceNumber());
                        model.setTitle(dataBean.getTitle());
                        model.setCreateTime(dataBean.getCreateTime());
                        mDBA.saveOrUpdateRecentScheduleMeetingData(model);
                        Message message = Message.obtain();
                        message.what = 5101;
                        sendMessage2Activity(message);
                    }
                }
            } else {
                RecentScheduled model = new RecentScheduled();
                model.setId(dataBean.getId());
                model.setStartTime(dataBean.getStartTime());
                model.setEndTime(dataBean.getEndTime());
                model.setConferenceNumber(dataBean.getConferenceNumber());
                model.setTitle(dataBean.getTitle());
                model.setCreateTime(dataBean.getCreateTime());
                mDBA.saveOrUpdateRecentScheduleMeetingData(model);
                Message message = Message.obtain();
                message.what = 5101;
                sendMessage2Activity(message);
            }


        }

    }

    private void updateVirtualBgImgConfig(String virtualBgImgConfig) {
        final String finalSrc = virtualBgImgConfig;
        // Parsing and saving run on the async executor; errors only log.
        AppExecutors.getInstance().getAsyncExecutor().execute(
                () -> {
                    try {
                        UIConfigModel.VirtualBgImgConfig conf = JsonUtil.toObject(finalSrc,
                                UIConfigModel.VirtualBgImgConfig.class);
                        // The callback reads effectEngine when it runs, not when it is created;
                        // it also stores each config image through the engine.
                        ClientConfig.saveVirtualBgImgConfig(conf.value, new VirtualBgConfigCallback(this));
                    } catch (Exception e) {
                        L.i("BMP", "updateVirtualBgImgConfig fail, " + e.getMessage());
                    }
                }
        );
    }

    public DatabaseAccessor getDbAccessor() {
        return mDBA;
    }



    public void SyncUserConfig() {
        // Requests a user-config sync on the business thread.
        AccountRestApi.getInstance().syncUserConfig(mBusinessThread);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public void anonymousLogin(final LoginParams params, final boolean remeber) {
        LoginManager.getInstance().anonymousLogin(mBusinessThread, params, remeber);
    }

    public void anonymousStartPush() {
        // Starts plain push without speed-up, provisions from the stored login response, and sets
        // link limits for the current network.
        startPush();
        setRTCSDKConfig(mDBA.getLoginResponse());
        if (isMobileNetType()) {
            setSaveNetMode2Provision(localConfigPreference.isNetMode());
        } else {
            setSaveNetMode2Provision(false);
        }
    }

    /**
     * Step order: identity, key, uid (-1) and URLs are cleared, stored login data is deleted, any
     * active call is left, push stops, the call-record store is released, and only then is push
     * told with 4002.
     */
    public void anonymousLogout() {
        L.i("BMP", "anonymous log out");
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        RestManager.setSecurityKey(null);
        UrlManager.setUid(-1L);
        UrlManager.resetToDefaults();
        mDBA.deleteLoginData();
        if (XYRTCEngineFactory.getEngine().isInCall()) {
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().release();
        }
        Message message = Message.obtain();
        message.what = 4002;
        sendMessage2Push(message);
    }

    public void anonymousRemoteLogout() {
        // Same steps as anonymousLogout, but push is told with 4009.
        L.i("BMP", "anonymousRemoteLogout log out");
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        RestManager.setSecurityKey(null);
        UrlManager.setUid(-1L);
        UrlManager.resetToDefaults();
        mDBA.deleteLoginData();
        if (XYRTCEngineFactory.getEngine().isInCall()) {
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().release();
        }
        Message message = Message.obtain();
        message.what = 4009;
        sendMessage2Push(message);
    }

    public void addNemoCircleMember(Message msg) {
        // Reads nemoId, memberId, type and rules from the bundle.
        long nemoId = msg.getData().getLong("nemoId");
        long userId = msg.getData().getLong("memberId");
        String type = msg.getData().getString("type");
        CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");

        AccountRestApi.getInstance().addNemoCircleMember(nemoId, userId, type, rules);
    }

    public void deleteNemoCircleMember(Message msg) {
        // Reads nemoId, memberId and type.
        long nemoId = msg.getData().getLong("nemoId");
        long userId = msg.getData().getLong("memberId");
        String type = msg.getData().getString("type");

        AccountRestApi.getInstance().deleteNemoCircleMember(nemoId, userId, type);
    }

    public void addFriend(Message msg) {
        // Reads friendUserId, message, nemoIds and rules.
        long userId = msg.getData().getLong("friendUserId");
        String message = msg.getData().getString("message");
        long[] nemoIds = msg.getData().getLongArray("nemoIds");
        NemoPrivacy rules = msg.getData().getParcelable("rules");

        ContactManager.getInstance().addFriend(mBusinessThread, userId, message, nemoIds, rules);
    }

    public void agreeFriendReq(Message msg) {
        // The invitation id is read from the friendUserId key.
        String invitationId = msg.getData().getString("friendUserId");
        long[] nemoIds = msg.getData().getLongArray("nemoIds");

        ContactManager.getInstance().agreeFriendRequest(invitationId, nemoIds);
    }

    public void agreeInviteFriend(Message msg) {
        // The user id is sent as text.
        long userId = msg.getData().getLong("userId");

        ContactManager.getInstance().agreeInviteRequest(Long.toString(userId));
    }

    public void changePassword(Message msg) {
        String phone = msg.getData().getString("account");
        // Falls back to the stored profile phone when no account was given.
        if (TextUtils.isEmpty(phone)) {
            com.valvirex.android.rest.model.LoginResponse loginResponse = mDBA.getLoginResponse();
            phone = loginResponse.getUserProfile().getCellPhone();
        }
        String oldPwd = msg.getData().getString("oldPwd");
        String newPwd = msg.getData().getString("newPwd");
        String code = msg.getData().getString("verificationCode");

        AccountRestApi.getInstance().resetPassword(mBusinessThread, phone, oldPwd, newPwd, code);
    }

    public void changePasswordReset(Message msg) {
        // Reads account, code, new password and device SN.
        String phone = msg.getData().getString("account");
        String code = msg.getData().getString("verificationCode");
        String password = msg.getData().getString("newPassword");
        String device = msg.getData().getString("deviceSn");

        AccountRestApi.getInstance().resetPasswordByCode(mBusinessThread, phone, code, password, device);
    }

    public void checkVerificationCode(Message msg) {
        // Reads phone and code.
        String phone = msg.getData().getString("phone");
        String code = msg.getData().getString("code");

        AccountRestApi.getInstance().requestPhoneCheck(mBusinessThread, phone, code);
    }

    public void getServerConfig(boolean saveNetMode, boolean checkSsl) {
        // Two-flag fetch; FETCH_SERVER_CONFIG passes isFromLoginActivity and need_init_bmp in
        // these positions.
        AccountRestApi.getInstance().fetchServerConfig(saveNetMode, checkSsl, mBusinessThread);
    }

    public boolean checkDataLoaded(int key) {
        // Reads a load flag set by the sync handlers.
        return dataRecorder.getLoaded(key);
    }

    public boolean getPrivacyInDevice(final long device) {
        // Own devices give true. Otherwise the current user's privacy in the circle of that device
        // is returned; no entry gives false.
        if (getDbAccessor().isMyDevice(device)) {
            return true;
        }



        com.valvirex.android.rest.model.LoginResponse self = mDBA.getLoginResponse();
        List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(device);
        if (nemoCircles == null) {
            return false;
        }
        for (NemoCircle circle : nemoCircles) {
            if (circle.getNemo().getId() == device) {
                for (UserNemoCircle user : circle.getUsers()) {
                    if (user.getUser() != null && user.getUser().getId() == self.getUserProfile().getId()
                            && user.getPrivacy() != null) {
                        return user.getPrivacy();
                    }
                }
            }
        }
        return false;

    }

    public void checkCrashLog(com.valvirex.android.rest.model.LoginResponse loginResponse) {
        // Uploads crash logs with the last two logs when the login data is complete.
        if (loginResponse != null && loginResponse.getUserProfile() != null && loginResponse.getUserDevice() != null
                && loginResponse.getUserProfile().getDisplayName() != null && loginResponse.getUserDevice().getDisplayName() != null) {
            String phone;
            if (loginParams != null) {
                phone = loginParams.getAccount();
            } else {
                phone = loginResponse.getUserProfile().getCellPhone();
            }
            UploadLogUtil logAndCrashHandleUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeCrashWithLog, null);
            LogFormData logFormData = new LogFormData(null, loginResponse.getUserDevice().getDeviceSN(), loginResponse.getUserProfile().getId() + "",
                    loginResponse.getUserDevice().getId() + "", loginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                    loginResponse.getUserDevice().getDisplayName().replace(" ", ""), "crash", phone, loginResponse.getUserProfile().getCellPhone(), VersionUtil.getAppVersionName(mContext), Build.VERSION.SDK_INT + "", System.currentTimeMillis());
            logFormData.setDeviceType("AndroidApp");
            logAndCrashHandleUtil.startZipLast2Logs(logFormData);
        }
    }

    public void configUri(com.valvirex.android.rest.model.LoginResponse res) {
        // Services are rebuilt with the key before the uid changes.
        RestManager.getInstance().rebuildServices(res.getSecurityKey());
        UrlManager.setUid(res.getUserProfile().getId());
    }

    public void clearContactEnterPrise() {
        // Wipes contacts and resets the insert marker, then sends 5019 and 5020; membership is set
        // true before and after.
        mDBA.updateLoginResponseUserinEnterpriseById(true);
        L.i("BMP", "handleDeleteContactMemberToEnterPrise after: setUserInEnterprise" + mDBA.getLoginResponse().getUserInEnterprise());

        mDBA.cleanContactTable();
        name = mDBA.getLoginUser().getId() + "_isInsertData";
        SharedPreferences sharePre = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(name, false);
        editor.commit();

        sendMessage(5019, null);

        mDBA.updateLoginResponseUserinEnterpriseById(true);
        sendMessage(5020, null);
    }

    public void clearNotifications() {
        // Deletes united messages and sends 4004.
        mDBA.deleteAllUnitedMessage();
        sendNotificationsMessage(null);
    }

    public void handleDeleteAlbumFromNemoResponse(Message msg) {
        // obj is the album key on success; 4202 goes out in either case.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            String key = (String) msg.obj;
            mDBA.deleteAlbum(key);
        }
        sendMessage(4202, msg.arg1, msg.obj);

    }

    public void handleClearAndAddContactEnterPrise() {
        clearContactEnterPrise();

    }

    public void handleClearContactEnterPrise() {
        // Like clearContactEnterPrise, but it also resets the stored enterprise id and contact
        // version and clears virtual backgrounds and UI config; it sends 5019 only.
        mDBA.updateLoginResponseUserinEnterpriseById(true);
        L.i("BMP", "handleDeleteContactMemberToEnterPrise after: setUserInEnterprise" + mDBA.getLoginResponse().getUserInEnterprise());

        mDBA.cleanContactTable();
        name = mDBA.getLoginUser().getId() + "_isInsertData";
        SharedPreferences sharePre = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(name, false);
        editor.putString(mDBA.getLoginUser().getId() + "enterpriseId", "");
        editor.putInt(mDBA.getLoginUser().getId() + "_version", 0);
        editor.commit();

        ClientConfig.saveVirtualBgImgConfig(null, new VirtualBgConfigCallback(this));
        ClientConfig.clearUiConfig();

        sendMessage(5019, null);
    }

    public void handleDeleteCMRVodResponse(Message msg) {
        // obj is [fileId, time, name]; unparsable ids become 0.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            ArrayList parms = (ArrayList) msg.obj;

            long fileId = CommonUtils2.parseLongOrDefault(parms.get(0), 0L);
            long dateTime = CommonUtils2.parseLongOrDefault(parms.get(1), 0L);
            String filename = (String) parms.get(2);

            mDBA.deleteVodFile(fileId);

            sendMessage(4603, msg.arg1, fileId);
        } else {
            sendMessage(4603, msg.arg1, msg.obj);
        }
    }

    public void handleDeleteHomelessVodFileResponse(Message msg) {
        // obj is the file id on success.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            long fileId = (long) msg.obj;
            mDBA.deleteVodFileByFileId(fileId);

            sendMessage(4059, msg.arg1, fileId);
        } else {
            sendMessage(4059, msg.arg1, msg.obj);
        }

    }

    public void handleDeleteRecordFileResponse(Message msg) {
        // 200 and 204 both count as success; obj is [fileId, deviceId].
        if (msg.arg1 == HttpURLConnection.HTTP_OK || msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            ArrayList<Long> valueLongs = (ArrayList<Long>) msg.obj;
            long fileId = valueLongs.get(0);
            long deviceId = valueLongs.get(1);
            mDBA.deleteVodFile(fileId);
            mDBA.removeAutoRecordEventFavoritieStatus(deviceId);
            sendMessage(4045, msg.arg1, fileId);
        } else {
            sendMessage(4045, msg.arg1, msg.obj);
        }
    }

    public List<UnitedMessage> getNewUnitedMsgs() {
        // Status 0 means unread.
        return getUnitedMsgsByStatus(0);
    }

    public List<UnitedMessage> getUnitedMsgsByStatus(int status) {
        return mDBA.getUnitedMsgsByReadStatus(status);
    }

    public void handleEpidemcGiveResponse(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // 200 and 204 give 5156; others 5157.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5156;
            message.obj = (SpaceResponse) msg.obj;
            sendMessage2Activity(message);
        } else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5156;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        } else {
            message.what = 5157;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    public void handleMeetingCountResponse(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // 200 and 204 give 5159; others 5160.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5159;
            message.obj = (MeetingCountResponse) msg.obj;
            sendMessage2Activity(message);
        } else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5159;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        } else {
            message.what = 5160;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    public String getVodUri(long deviceId, String vodFilename) {
        // The play link is signed before it is returned.
        String vodPlayUri = UrlManager.getInstance().getVodPlayLink(vodFilename, deviceId);
        vodPlayUri = SignUtil.signUri(vodPlayUri, null).toString();
        return vodPlayUri;
    }

    /**
     * Always returns false, including the early exit in GET_ENTERPRISE_AI_CFG, so the owning
     * Handler's own handleMessage still runs after this callback. A case that returned true would
     * stop that second pass for its code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A snapshot taken before the switch; the report cases use it, while others query mDBA
        // again.
        com.valvirex.android.rest.model.UserDevice loginDevice = mDBA != null ? mDBA.getLoginDevice() : null;
        com.valvirex.android.rest.model.UserProfile loginUser = mDBA != null ? mDBA.getLoginUser() : null;

        L.i("BMP", "BusinessModuleProcessor.handleMessage:"+msg.toString());

        switch (msg.what) {
            // 1002 is a business notification; 1003 a realtime one, followed by a badge refresh
            // and the mail-validation check.
            case 1002:
                onBusinessNotification(msg);
                break;
            case 1003:
                onRealNotification(msg);
                updateBadge();
                handleWebSocketMsg(msg);
                break;
            case 1006:
                handleWebSocketKickedOut(msg);
                updateBadge();
                break;
            case 1007:
                handleMustUpdate(msg);
                break;
            case 1010:
                onMeetingWsConnect(msg);
                break;
            case 2000:
                handleNetworkChange(msg);
                break;
            case 3013:
                reportEvent(msg);
                break;
            case 3027:
                eventReport(msg);
                break;
            case 3032:
                onUploadFile(msg);
                break;
            case 3034:
                onAudioDisabled(msg);
                break;
            case 3059: {
                L.i("RAA", "receive call record message in business module");
                Bundle data = msg.getData();
                String remoteUri = data.getString("remoteUri");
                boolean isDialOut = data.getBoolean("isDialOut");
                boolean isAccepted = data.getBoolean("isAccepted");
                // record type: 0 dialed out, 1 incoming and accepted, 2 incoming and not accepted
                if (isDialOut) {
                    ContactManager.getInstance().uploadCallHistory(remoteUri, 0);
                } else if (isAccepted) {
                    ContactManager.getInstance().uploadCallHistory(remoteUri, 1);
                } else {
                    ContactManager.getInstance().uploadCallHistory(remoteUri, 2);
                }
                // 5017 follows each call-history upload.
                Message refreshMsg = Message.obtain();
                refreshMsg.what = 5017;
                sendMessage2Activity(refreshMsg);
                break;
            }
            case 4021:
                handleCDRResult(msg);
                break;
            // Recording list reply; a badge update follows.
            case 4040:
                handleSyncRecordingListResponse(msg);
                updateBadge();
                break;
            case 4041:
                handleSyncNemoKeyEventsResponse(msg);
                break;
            case 4044:
                handleSetFavorityResponse(msg);
                break;
            case 4045:
                handleDeleteRecordFileResponse(msg);
                break;
            case 4048:
                handleRenameFavoriteResponse(msg);
                break;
            case 4050:
                handleGenVodPublicUrl(msg);
                break;
            case 4051:
                handleRemoveVodPublicUrl(msg);
                break;
            case 4052:
                handleRemoveMetadataResp(msg);
                break;
            case 4053:
                handleUpdateFavoName(msg);
                break;
            case 4057:
                handleSyncHomelessVodResponse(msg);
                break;
            case 4059:
                handleDeleteHomelessVodFileResponse(msg);
                break;
            case 4063:
                handleSyncContactResponse(msg);
                break;
            case 4064:
                handleQueryUserResponse(msg);
                break;
            case 4067:
                handleUpdateDisplayName(msg);
                break;
            case 4068:
                handleUploadProfilePicture(msg);
                break;
            case 4069:
                handleSyncContactRequestedResponse(msg);
                updateBadge();
                break;
            case 4070:
                handleRemoveFriendResponse(msg);
                break;
            case 4072:
                handleSyncInviteRequestedResponse(msg);
                updateBadge();
                break;
            case 4074:
                handleSyncUserConfigResponse(msg);
                break;
            case 4075:
                handleSyncNemoRequestedResponse(msg);
                updateBadge();
                break;
            case 4076:
                handleUploadNemoAvatar(msg);
                break;
            // Password login replies; SMS, register and third-party login reach the same handler
            // when their payload is a LoginResponse.
            case 4080:
                handleLoginResponse(msg);
                break;
            case 4087:
                handleSrvConfResponse(msg);
                break;
            case 4089:
                handleAnonymousLoginResponse(msg);
                break;
            case 4090:
                sendMessage2Activity(msg);
                break;
            case 4091:
                onSocksProxyValidateCompleted(msg);
                break;
            // Starts plain push for an anonymous session.
            case 4092:
                anonymousStartPush();
                break;
            case 4095:
                handleWechatLoginResponse(msg);
                break;
            case 4100:
                handleSyncDeviceListResponse(msg);
                break;
            case 4102:
                handleUnBindDeviceResp(msg);
                break;
            case 4105:
                handleNemoNameChangedResq(msg);
                break;
            case 4106:
                handleUpdateUserDeviceConfig(msg);
                break;
            case 4108:
                handleExitCircleResp(msg);
                break;
            case 4109:
                handleAddNemoByNumberResp(msg);
                break;
            case 4110:
                handleAgreeAddNemoReqResp(msg);
                break;
            case 4111:
                handleAddOrBindNemoByCodeResp(msg);
                break;
            case 4112:
                handleQueryNemoNumberResp(msg);
                break;
            case 4120:
                handleNemoCircleLoaded(msg);
                break;
            case 4122:
                handleAddCircleMember(msg);
                break;
            case 4124:
                handleOptCircleMemberAuth(msg);
                break;
            case 4200:
                handleSyncAlbumResponse(msg);
                updateBadge();
                break;
            case 4201:
                sendMessage2Activity(msg);
                break;
            case 4202:
                handleDeleteAlbumFromNemoResponse(msg);
                break;
            case 4203:
                handleAlbumUploading(msg);
                break;
            case 4211:
                handleSyncPromotionResponse(msg);
                break;
            case 4220:
                handleOperationActivityResponse(msg);
                break;
            case 4520:
                handleSyncCmrListResponse(msg);
                break;
            case 4523:
                handleQueryUserCmr(msg);
                break;
            case 4600:
                hanleGetCallUrlInfoResp(msg);
                break;
            case 4601:
                hanleCheckNumberPwd(msg);
                break;
            case 4603:
                handleDeleteCMRVodResponse(msg);
                break;
            case 4611:
                handleCmrShareUrl(msg);
                break;
            case 4612:
                hanleGetCallUrlInfoResp(msg);
                break;
            // Generic replies are routed by arg2.
            case 4900:
                handleCommonResponse(msg);
                break;
            case 4904:
                handleTmpKey(msg);
                break;
            case 4906:
                sendMessage2Activity(msg);
                break;
            case 5002:
                sendMessage2Activity(msg);
                break;
            case 5003:
                sendMessage2Activity(msg);
                break;
            case 5004:
                sendMessage2Activity(msg);
                break;
            case 5015:
                sendMessage2Activity(msg);
                break;
            // Re-posted with status 200.
            case 5026:
                sendMessage(5026, HttpURLConnection.HTTP_OK, msg.obj);
                break;
            case 5027:
                handlegetCopyLinkContent(msg);
                break;
            case 5028:
                sendMessage2Activity(msg);
                break;
            case 5035:
                handleCreateEnterpriseResponse(msg);
                break;
            case 5040:
                handleGetNC20DeviceInfo(msg);
                break;
            case 5043:
                handleBindNC20DeviceEnterprise(msg);
                break;
            case 5055:
                handleGetEnterpriseMeetingInfo(msg);
                break;
            case 5058:
                handleScheduledMeetings(msg);
                break;
            case 5063:
                handleMeetingCharge(msg);
                break;
            case 5070:
                handleSuperAdmin(msg);
                break;
            case 5075:
                handlePriceTickets(msg);
                break;
            case 5087:
                handlePresentAdmin(msg);
                break;
            case 5092:
                handleNationalActive(msg);
                break;
            case 5095:
                handleScanLogin(msg);
                break;
            case 5098:
                handleConfirmOrCancelLogin(msg);
                break;
            case 5104:
                handleSmsCodeLoginResponse(msg);
                break;
            case 5106:
                handleRegistLoginResponse(msg);
                break;
            case 5107: {
                try {
                    // A positive integer string enables face recognition. Example: "1" turns it
                    // on, "0" off; non-numeric text is caught.
                    if (msg.obj != null && msg.obj instanceof String && StringUtil.isNotBlank((String) msg.obj)) {
                        L.i("BMP","(String) message.obj: "+ (String) msg.obj);
                        UserConfigStore.getInstance().setOpenOrCloseFace(Integer.valueOf((String) msg.obj) > 0);
                        enableFaceRecognize(Integer.valueOf((String) msg.obj) > 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 5155:
                handleEpidemcGiveResponse(msg);
                break;
            case 5158:
                handleMeetingCountResponse(msg);
                break;
            case 5163:
                handleOverMeeting(msg);
                break;
            case 5169:
                handlerQueryConfig(msg);
                break;
            case 5172:
                handleMeetingHasPwd(msg);
                break;
            case 5175:
                handleCheckMeeingPwd(msg);
                break;
            case 5178:
                handleGetMeetingChatPermission(msg);
                break;
            case 5183:
                handleAggreagationClient(msg);
                break;
            case 5200:
                sendMessage2Activity(msg);
                break;
            case 5201:
                sendMessage2Activity(msg);
                break;
            case 5202:
                sendMessage2Activity(msg);
                break;
            case 5203:
                sendMessage2Activity(msg);
                break;
            case 5204:
                handleInviteIpc(msg);
                break;
            case 5210:
                sendMessage2Activity(msg);
                break;
            case 5211:
                handleMeetingHostOwnerResponse(msg);
                break;
            case 5216:
                sendMessage2Activity(msg);
                break;
            case 5217:
                sendMessage2Activity(msg);
                break;

            case 6001: {
                // Resends the provision only when readProvFromPref changed a field.
                if (readProvFromPref()) {
                    sendProvision();
                }
                break;
            }

            case BusinessMsg.LOGIN: {
                // The params are kept for retryLogin and log uploads.
                loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().login(mBusinessThread, msg.getData().getBoolean("autoLogin",false), (LoginParams) msg.obj);
                break;
            }

            case BusinessMsg.LOGOUT: {
                logout();
                // Badge set to 0 after logout.
                updateBadge(0);
                break;
            }

            case BusinessMsg.SEND_ACTIVATION_CODE: {
                sendActivationCode(msg);
                break;
            }

            case BusinessMsg.REGISTER: {
                RegisterParams params = (RegisterParams) msg.obj;
                AccountRestApi.getInstance().registerAccount(mBusinessThread, params);
                break;
            }

            case BusinessMsg.QUERY_USER: {
                String count = (String) msg.obj;
                ContactManager.getInstance().queryUser(mBusinessThread, count);
                break;
            }

            case BusinessMsg.ADD_FRIEND: {
                addFriend(msg);
                break;
            }

            case BusinessMsg.REMOVE_FRIEND: {
                long friendId = (Long) msg.obj;
                ContactManager.getInstance().removeFriend(friendId);
                break;
            }

            case BusinessMsg.AGREE_FRIEND_REQ: {
                agreeFriendReq(msg);
                break;
            }

            case BusinessMsg.UNITED_MSGS_HAS_READ: {
                // Marks notifications and schedules read, sends 4004, then updates the badge.
                updateUnitedMsgs2ToHasRead();
                updateBadge();
                break;
            }

            case BusinessMsg.BIND_DEVICE: {
                Bundle data = msg.getData();
                long deviceId = data.getLong("deviceId");
                String deviceCode = data.getString("deviceSn");
                String code = data.getString("deviceType");
                AccountRestApi.getInstance().requestCodeBinding(mBusinessThread, deviceId, deviceCode, code);
                break;
            }

            case BusinessMsg.UN_BIND_DEVICE: {
                // obj is the device id as a long.
                long id = (long) msg.obj;
                AccountRestApi.getInstance().unbindDevice(mBusinessThread, id);
                break;
            }

            case BusinessMsg.UPDATE_DISPLAY_NAME: {
                String name = (String) msg.obj;
                AccountRestApi.getInstance().updateDisplayName(name);
                break;
            }

            case BusinessMsg.CHANGE_PASSWORD: {
                changePassword(msg);
                break;
            }

            case BusinessMsg.UPLOAD_PROFILE_PICTURE: {
                byte[] pictureData = (byte[]) msg.obj;
                AccountRestApi.getInstance().uploadProfilePicture(pictureData);
                break;
            }

            case BusinessMsg.UPDATE_KICKED_OUT_MSG: {
                String toastMessage = (String)msg.obj;
                updateUserKickedOutPrompt(toastMessage);
                break;
            }

            case BusinessMsg.CHECK_VERIFY_CODE: {
                checkVerificationCode(msg);
                break;
            }

            case BusinessMsg.CLEAR_NOTIFS: {
                clearNotifications();
                updateBadge();
                break;
            }

            case BusinessMsg.SEND_AV_CODE_RESET_PWD: {
                sendAVCodeRestPWD(msg);
                break;
            }

            case BusinessMsg.CHANGE_PASSWORD_RESET: {
                changePasswordReset(msg);
                break;
            }

            case BusinessMsg.REQUEST_FAVORITIES: {
                Bundle data = msg.getData();
                long fileId = data.getLong("fileId");
                String name = data.getString("displayName");
                boolean isToCircle = data.getBoolean("openToCircle",false);
                long nemoId = data.getLong("nemoId");

                MeetingManager.getInstance().requestFavorites(mBusinessThread, nemoId,fileId, name, isToCircle);
                break;
            }

            case BusinessMsg.MARK_KEY_EVENT_PLAYED: {
                // obj is the event id.
                markEventPlayed((Long) msg.obj);
                break;
            }

            case BusinessMsg.UPDATE_NEMO_CIRCLE: {
                updateNemoCircle(msg);
                break;
            }

            case BusinessMsg.DELETE_RECORD_FILE: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");

                long vodFileId = data.getLong("fileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                MeetingManager.getInstance().deleteFavoriteFile(nemoId, favoriteId, vodFileId, sessionId);
                break;
            }

            case BusinessMsg.ADD_CIRCLE_MEMBER: {
                addNemoCircleMember(msg);
                break;
            }

            case BusinessMsg.DELETE_CIRCLE_MEMBER: {
                deleteNemoCircleMember(msg);
                break;
            }

            case BusinessMsg.GEN_VOD_PUBLIC_URL: {
                Bundle data = msg.getData();
                long vodFileId = data.getLong("vodFileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                // GEN_VOD_PUBLIC_URL and REMOVE_VOD_PUBLIC_URL read the same keys and differ only in
                // the final flag, false here and true in REMOVE_VOD_PUBLIC_URL.
                MeetingManager.getInstance().requestGenVodPublicUrl(favoriteId, vodFileId, sessionId, false);
                break;
            }
            case BusinessMsg.UPDATE_NEMO_NAME: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");
                String nemoName = data.getString("nemoName");
                AccountRestApi.getInstance().updateNemoName(mBusinessThread, nemoId, nemoName);
                break;
            }
            case BusinessMsg.REMOVE_VOD_PUBLIC_URL: {
                Bundle data = msg.getData();
                long vodFileId = data.getLong("vodFileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                MeetingManager.getInstance().requestGenVodPublicUrl(favoriteId, vodFileId, sessionId, true);
                break;
            }
            case BusinessMsg.REMOVE_METADATA: {
                Bundle data = msg.getData();
                long metaId = data.getLong("metadataId");
                // The metadata id goes to getRecordUrl with the business thread.
                MeetingManager.getInstance().getRecordUrl(mBusinessThread, metaId);
                break;
            }
            case BusinessMsg.UPDATE_FAVORITIES_NAME: {
                Bundle data = msg.getData();
                long fileId = data.getLong("fileId");
                long nemoId = data.getLong("nemoId");
                String displayName = data.getString("displayName");
                MeetingManager.getInstance().addFavoriteFile(mBusinessThread, nemoId,fileId, displayName);
                break;
            }
            case BusinessMsg.UPDATE_USERDEVICE_CONFIG: {
                com.valvirex.android.rest.model.Config conf = (com.valvirex.android.rest.model.Config) msg.obj;
                AccountRestApi.getInstance().updateUserDeviceConfig(conf);
                break;
            }
            case BusinessMsg.BIND_DEVICE_BY_CODE:{
                Bundle data = msg.getData();
                long deviceId = data.getLong("deviceId");
                String deviceCode = data.getString("deviceCode");
                String deviceSn = data.getString("deviceSn");
                AccountRestApi.getInstance().bindDeviceByCode(mBusinessThread,deviceId,deviceSn,deviceCode);
                break;
            }
            case BusinessMsg.INVITE_FRIEND: // 邀请
            {
                inviteFriend(msg);
                break;
            }
            case BusinessMsg.SYNC_FRIEND_INVITATION: // 查找亲友
            {
                ContactManager.getInstance().syncFriendInvitations(mBusinessThread);
                break;
            }
            case BusinessMsg.AGREE_FRIEND_INVITATION: //同意邀请
            {
                agreeInviteFriend(msg);
                break;
            }
            case BusinessMsg.FETCH_SERVER_CONFIG: //获取服务端配置
            {
                // Both flags default to false.
                boolean isFromLoginActivity = msg.getData().getBoolean("isFromLoginActivity", false);
                boolean needInitBmp = msg.getData().getBoolean("need_init_bmp", false);
                getServerConfig(isFromLoginActivity, needInitBmp);
                break;

            }
            case BusinessMsg.SEND_FEEDBACK: //发送反馈
            {
                Bundle bundle = msg.getData();
                String comment = bundle.getString("comment");
                String issueId = bundle.getString("issueId");
                sendFeedback(comment,issueId);
                break;
            }

            case BusinessMsg.EXIT_CIRCLE:
            {
                Long userId = (Long) msg.obj;
                AccountRestApi.getInstance().exitCircle(userId);
                break;
            }
            case BusinessMsg.AGREE_ADD_NEMO_REQ:
            {
                // The bundle keys requesterId, nemoNumber, requestType and rules are passed in
                // that order.
                long nemoId = msg.getData().getLong("requesterId");
                String password = msg.getData().getString("nemoNumber");
                String requestMode = msg.getData().getString("requestType");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().agreeAddNemoRequest(nemoId, password, requestMode, communityRules);
                break;
            }

            case BusinessMsg.ADD_OR_BIND_NEMO_BY_CODE:
            {
                // Passes code, deviceId, mobileSn and isCheckVNemo.
                String deviceSn = msg.getData().getString("code");
                String oldPwd = msg.getData().getString("mobileSn");
                long userId = msg.getData().getLong("deviceId");
                boolean isCheckVNemo = msg.getData().getBoolean("isCheckVNemo", false);
                AccountRestApi.getInstance().addOrBindNemoByCode(mBusinessThread, deviceSn, userId, oldPwd, isCheckVNemo);
                break;
            }

            case BusinessMsg.QUERY_NEMO_BY_NUMBER:
            {
                String deviceSn = msg.getData().getString("nemoNumber");
                boolean isFromDail = msg.getData().getBoolean("isFromDail", false);

                AccountRestApi.getInstance().queryNemoByNumber(deviceSn, isFromDail);
                break;
            }

            case BusinessMsg.ADD_NEMO_BY_NUMBER: //申请添加亲友
            {
                long requesterId = msg.getData().getLong("requesterId");
                String message = msg.getData().getString("message");
                String nemoNumber = msg.getData().getString("nemoNumber");
                String requestType = msg.getData().getString("requestType");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().addNemoByNumber(requesterId, message, nemoNumber, requestType, communityRules);
                break;
            }

            case BusinessMsg.OPT_AUTHORITY:
            {
                long nemoId = msg.getData().getLong("nemoId");
                String accountType = msg.getData().getString("memberType");
                long memberId = msg.getData().getLong("memberId");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().requestOptPrivacy(nemoId, accountType, memberId, communityRules);
                break;
            }
            case BusinessMsg.DELETE_USER_NOTIFICATION_BY_ID: {
                String notificationId = msg.getData().getString("msgId");
                getDbAccessor().deleteNotificationById(notificationId);
                break;
            }
            case BusinessMsg.UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED: {
                Notification notification = msg.getData().getParcelable("Notification");
                updateNotificationToHasFinished(notification);
                break;
            }
            case BusinessMsg.UPLOAD_ALBUM_FILE: {
                long nemoId = msg.getData().getLong("nemoId");
                String[] file = msg.getData().getStringArray("files");
                // Needs the upload manager created by init for a stored session.
                mAlbumUploadManager.addNewUploadFile(nemoId, file);
                break;
            }

            case BusinessMsg.DELETE_ALBUM_FILE: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");
                String mixVideoUrl = data.getString("recordId");
                long favId = data.getLong("operatorId");

                MeetingManager.getInstance().deleteAlbumFromNemo(nemoId, mixVideoUrl, favId);
                break;
            }

            case BusinessMsg.DELETE_UPLOAD_FILE: {
                Bundle data = msg.getData();
                long uploadId = data.getLong("Id");

                // Deletes the pending upload and sends 4060.
                mDBA.deleteUploadFile(uploadId);
                sendMessage(4060, null);
                break;
            }

            case BusinessMsg.RE_UPLOAD_ALBUM_FILE: {
                long uploadId = msg.getData().getLong("uploadId");
                mAlbumUploadManager.reUpload(uploadId);
                break;
            }

            case BusinessMsg.QUERY_TMPKEY_REQUEST: {
                com.valvirex.android.rest.model.UserDevice device = mDBA.getLoginDevice();
                // Device id 0 when there is no login device.
                long deviceId = device == null ? 0 : device.getId();
                DeviceManager.getInstance().fetchTmpKey(deviceId + "");
                break;
            }

            case BusinessMsg.DELETE_HOMELESS_RECORD_FILE: {
                long nemoId = msg.getData().getLong("fileId");
                AccountRestApi.getInstance().deleteHomelessVod(nemoId);
                break;
            }

            /**
             * 设置推广消息为已读状态
             */
            case BusinessMsg.UPDATE_PROMOTION_TO_READ: {
                mDBA.updatePromotion2HasRead();
                sendMessage(4213, null);
                break;
            }

            /**
             * 更新本地和后台的省流量模式开关状态
             */
            case BusinessMsg.UPDATE_LOCAL_CONFIG: {
                boolean isSaveNetModeOpen = msg.getData().getBoolean("isSaveNetModeOpen");
                setSaveNetMode2Provision(isSaveNetModeOpen);
                sendProvision();    //这里需要设置好之后发送
                break;
            }

            case BusinessMsg.UPDATE_SHARE_2_HAS_READ: {
                // An unparsable obj gives -1; the VOD and album read flags are both set, then 4501
                // with the request arg1 and a badge update.
                long favId = CommonUtils2.parseLongOrDefault(msg.obj, -1L);
                mDBA.updateVodFileReadStatus(favId, true);
                mDBA.updateAlbumReadStatus(favId, true);
                sendMessage(4501, msg.arg1, null);
                updateBadge();
                break;
            }
            case BusinessMsg.UPDATE_DESKTOP_BADGE: {
                updateBadge();
                break;
            }
            case BusinessMsg.REPORT_PROMOTION: {
                if (loginDevice != null && loginUser != null)
                    eventReportManager.reportPromotion(msg.getData().getString("type"), loginDevice.getId(), loginUser.getId(), msg.getData().getString("msgId"));
                break;
            }
            case BusinessMsg.SEND_PUSH_NOTIFICATION_TOKEN: {
                // deviceId and token come from the bundle.
                long deviceId = msg.getData().getLong("deviceId");
                sendPushNotificationToken(msg.getData().getString("token"), deviceId);
                break;
            }
            case BusinessMsg.REPORT_SHARE_EVENT: {
                if (loginDevice != null && loginUser != null) {
                    eventReportManager.reportShareEvent(msg.getData().getString("shareType"),
                            loginDevice.getId(), loginUser.getId(), msg.getData().getString("shareUrl"));
                }
                break;
            }
            case BusinessMsg.REPORT_OPERATION_ACTIVITY:
                try {
                    String messageLabel = msg.getData().getString("biztype");
                    if (loginDevice != null && loginUser != null)
                        eventReportManager.reportOperationActivity(messageLabel, msg.getData().getString("type"), loginDevice.getId(), loginUser.getId(), msg.getData().getString("msgId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BusinessMsg.GET_ADVERT_URL: {
                msg.getData().getString("UrlId");
                break;
            }
            case BusinessMsg.CLIENT_HAS_NEW_VERSION: {
                // 4401 tells the UI a new version exists.
                sendMessage(4401, HttpURLConnection.HTTP_OK, null);
                break;
            }
            case BusinessMsg.REPORT_UPGRADE_EVENT: {
                String upGradeType = msg.getData().getString("upgrade_type");
                if (loginDevice != null && loginUser != null) {
                    try {
                        eventReportManager.reportUpgradeEvent(upGradeType, loginDevice.getId(), loginUser.getId());
                    } catch (Exception e) {
                        L.i("BMP", "User is not logged when not reporting");
                    }
                }
                break;
            }
            case BusinessMsg.UPLOAD_NEMO_AVATAR: {
                long nemoId = msg.getData().getLong("nemoId");
                AccountRestApi.getInstance().uploadNemoAvatar(nemoId, (byte[]) msg.obj);
                break;
            }
            case BusinessMsg.REPORT_VERIFICATION_CODE: {
                String messageLabel = msg.getData().getString("biztype");
                eventReportManager.reportVerificationCodeEvent(messageLabel,
                        msg.getData().getString("promotedway"), msg.getData().getString("action"), msg.getData().getString("phonenumber"));
                break;
            }

            case BusinessMsg.REPORT_APP_STATUS: {
                String appStatus = msg.getData().getString("status");
                if (loginDevice != null && loginUser != null)
                    eventReportManager.reportAppStatus(appStatus, loginDevice.getId(), loginUser.getId());
                break;
            }
            case BusinessMsg.UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ: {
                long nemoId = msg.getData().getLong("nemoId");
                mDBA.updateNemoNettoolAdvice2HasRead(nemoId);
                // 4503 follows the update.
                sendMessage(4503, HttpURLConnection.HTTP_OK, null);
                break;
            }
            case BusinessMsg.UPDATE_NEW_FEATURE: {
                sendMessage(4504, HttpURLConnection.HTTP_OK, null);
                break;
            }

            case BusinessMsg.BROADCAST_LOCATION: {
                // Resends the full provision so the location is current.
                sendProvision();
                break;
            }

            /**
             * 删除C-mr录制文件（VOD）
             */
            case BusinessMsg.REQUEST_CMR_SHARE_URL: {
                // cmrId and cmrNumber go to the share-URL request.
                String nonce = msg.getData().getString("cmrId");
                String subId = msg.getData().getString("cmrNumber");

                MeetingManager.getInstance().getCmrShareUrl(nonce, subId);
                break;
            } case BusinessMsg.QUERY_CALLURL_INFO_BY_NUMBER: {
                String cmrNumber = msg.getData().getString("number");
                MeetingManager.getInstance().fetchCallUrlInfo(cmrNumber, "tag");
                break;
            }
            case BusinessMsg.CHECK_ROOM_PWD: {
                String cmrNumber = msg.getData().getString("number");
                String  pw= msg.getData().getString("pwd");
                boolean isConference = msg.getData().getBoolean("isConference");
                String scheduledEventId = msg.getData().getString("scheduledEventId");
                String validationType = msg.getData().getString("validationType");
                MeetingManager.getInstance().checkConferencePwd(cmrNumber,pw, isConference, msg.getData().getString("tag"),scheduledEventId, validationType);
                break;
            }

            case BusinessMsg.REPORT_CMR_SHARE: {
                // The login device and user are read from the database here.
                eventReportManager.reportCmrShare(msg.getData().getString("cmrId"),msg.getData().getString("status"),
                        mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
                break;
            }
            case BusinessMsg.CHANGE_MANAGER: {
                long nemoId = msg.getData().getLong("nemoId");
                long cmrUserId = msg.getData().getLong("userId");
                // The current login user is passed as the third id.
                long loginUserId = getDbAccessor().getLoginUser().getId();
                AccountRestApi.getInstance().changeManager(nemoId, cmrUserId, loginUserId);
                break;
            }
            case BusinessMsg.QUERY_USER_CMR:{
                MeetingManager.getInstance().queryUserCmrList(msg.getData().getLong("userId"));
                break;
            }
            case BusinessMsg.HANDUP:{
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                // The literal "SOFT" is passed in the same position by HANDUP, END_SPEECH and
                // HANDDOWN. The user id comes from the stored login response, not from the snapshot.
                MeetingManager.getInstance().handUp(msg.getData().getString("cmrNumber"),mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", conferenceNo, mpvc);
                break;
            }
            case BusinessMsg.DELETE_CMR_VOD_FILE: {
                MeetingManager.getInstance().deleteCmrVodFile(msg.getData().getString("cmrId"), msg.getData().getLong("favoriteId"),
                        msg.getData().getLong("fileId"));
                break;
            }
            case BusinessMsg.CHECK_RECORDING_PERMISSION: {
                MeetingManager.getInstance().checkRecordingPermission(msg.getData().getString("confNumber"));
                break;
            }
            case BusinessMsg.CHECK_RECORDING_STORAGE: {
                MeetingManager.getInstance().checkRecordingStorage(msg.getData().getString("recordingUrl"));
                break;
            }
            case BusinessMsg.END_SPEECH: {
                String displayName = msg.getData().getString("conferenceNo");
                String nonce = msg.getData().getString("mpvc");
                MeetingManager.getInstance().endSpeech(msg.getData().getString("cmrNumber"), mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", displayName, nonce );
                break;
            }
            case BusinessMsg.UPDATE_CMR_VOD_2_HAS_READ: {
                    // Marks meeting-room VODs read, sends 4525 and updates the badge.
                    mDBA.updateCMRVodReadStatus(true);
                    sendMessage(4525, null);
                    updateBadge();
                    break;
            }
            case BusinessMsg.RENAME_RECORD_FILE: {
                Bundle data = msg.getData();
                long favoriteId = data.getLong("favoriteId");
                long fileId = data.getLong("fileId");
                long operatorId = data.getLong("operatorId");
                String displayName = data.getString("displayName");
                MeetingManager.getInstance().renameFavoriteFile(favoriteId, displayName, fileId, operatorId);
                break;
            }
            case BusinessMsg.QUERY_LIVE_AUDIENCE_COUNT: {
                String liveId = msg.getData().getString("liveId");
                MeetingManager.getInstance().queryLiveAudienceCount(liveId);
                break;
            }
            case BusinessMsg.HANDDOWN: {
                String conferenceNo = msg.getData().getString("conferenceNo");
                String inviteMPVC = msg.getData().getString("mpvc");
                MeetingManager.getInstance().handDown(msg.getData().getString("cmrNumber"),
                        mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", conferenceNo, inviteMPVC);
                break;
            }
            case BusinessMsg.ANONYMOUS_LOGIN: {
                // This local deliberately has the same name as the field and hides it. An internal
                // login started here does not replace the stored loginParams, unlike LOGIN and
                // LOGIN_ENCODE.
                LoginParams loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().anonymousLogin(mBusinessThread, loginParams, false);
                break;
            }
            case BusinessMsg.ANONYMOUS_LOGOUT: {
                anonymousLogout();
                break;
            }
            case BusinessMsg.BIND_EMAIL: {
                BindEmailParam params = (BindEmailParam) msg.obj;
                AccountRestApi.getInstance().bindEmail(params);
                break;
            }
            case BusinessMsg.QUERY_CALLURL_INFO_BY_REMOTEURL: {
                // remoteUrl and tag go to the incoming-call lookup.
                String host = msg.getData().getString("remoteUrl");
                MeetingManager.getInstance().getIncomingCallUrlInfo(host, mDBA, msg.getData().getString("tag"));
                break;
            }
            case BusinessMsg.SIGN: {
                SignParams loginParams = (SignParams) msg.obj;
                // SignParams go to LoginManager.sign.
                LoginManager.getInstance().sign(mBusinessThread, loginParams);
                break;
            }
            case BusinessMsg.REMOTE_HANGUP: {
                remoteHangUp();
                break;
            }
            case BusinessMsg.NOTICE_ENDMEETING: {
                noticeEndMeeting();
                break;
            }
            case BusinessMsg.ANONYMOUS_REMOTE_LOGOUT: {
                anonymousRemoteLogout();
                break;
            }
            case BusinessMsg.QUERY_HANGUP_RESPONSE: {
                hangUpResponse();
                break;
            }
            case BusinessMsg.REPORT_USRE_ACTION: {
                // Reported only with a login device and user.
                if (loginDevice != null && loginUser != null){
                    String page = msg.getData().getString("page");
                    String viewId = msg.getData().getString("viewId");
                    String desc = msg.getData().getString("viewDesc");
                    String action = msg.getData().getString("action");
                    eventReportManager.reportUserAction(page, viewId, desc, action, loginDevice.getId(), loginUser.getId());
                }
                break;
            }
            case BusinessMsg.USRE_ACTION_ACCEPT_INCOMMINGCALL: {
                sendUserActionAcceptIncommingcall();
                break;
            }
            case BusinessMsg.USER_NEWS_MESSAGE: {
                	noticeNewsMessage(msg);
               	break;
            }
            case BusinessMsg.LOCAL_LOGOUT: {
                // Same as logout apart from the log line.
                localLogout();
                break;
            }

            case BusinessMsg.GET_NC20_DEVICE_INFO: {
                String nemoId = msg.getData().getString("nc20NemoId");
                AccountRestApi.getInstance().fetchNC20DeviceInfo(mBusinessThread, nemoId);
                break;
            }

            case BusinessMsg.BIND_NC20_DEVICE_ENTERPRISE: {
                String nemoId = msg.getData().getString("nc20DeviceId");
                String enterpriseId = msg.getData().getString("enterpriseId");
                AccountRestApi.getInstance().bindNC20DeviceToEnterprise(mBusinessThread, nemoId, enterpriseId);
                break;
            }
            case BusinessMsg.OAUTH_LOGIN:{
                OauthLoginParams params = (OauthLoginParams) msg.obj;
                LoginManager.getInstance().oauthLogin(mBusinessThread, params);
                break;
            }
            case BusinessMsg.WECHAT_LOGIN:{
                WechatLoginParams params = (WechatLoginParams) msg.obj;
                LoginManager.getInstance().wechatLogin(mBusinessThread, params);
                break;
            }
            case BusinessMsg.WECHAT_BIND_PHONE: {
                WechatBindPhoneParams bindPhoneParams = (WechatBindPhoneParams) msg.obj;
                LoginManager.getInstance().wechatBindPhone(mBusinessThread, bindPhoneParams);
                break;
            }
            case BusinessMsg.GET_ENTERPRISE_MEETING_ROOM_INFO: {

                String enterpriseId = msg.getData().getString("enterpriseId");
                boolean isGetSession = msg.getData().getBoolean("isGetSession");
                int pageNum = msg.getData().getInt("pageIndex");
                int pageSize = msg.getData().getInt("pageSize");
                String startRecording = msg.getData().getString("startTime");
                String endRecording = msg.getData().getString("endTime");
                String platform = msg.getData().getString("platform");
                // Seven bundle values are passed through in order.
                MeetingManager.getInstance().getEnterpriseMeetingRoomInfo(enterpriseId, isGetSession, pageNum, pageSize, startRecording, endRecording, platform);
                break;
            }
            case BusinessMsg.SCHEDULEDMEETINGS: {
                ScheduleMeetingParams params = (ScheduleMeetingParams) msg.obj;
                long scheduleSession = msg.getData().getLong("userId");
                String deviceToken = msg.getData().getString("token");
                MeetingManager.getInstance().scheduleMeetings(deviceToken, scheduleSession, params);
                break;
            }

            case BusinessMsg.MEETINGCHARGE: {
                String scheduleId = msg.getData().getString("meetingNumber");
                MeetingManager.getInstance().getMeetingCharge(scheduleId);
                break;
            }

            case BusinessMsg.SUPERADMIN: {
                AccountRestApi.getInstance().fetchSuperAdmin();
            	break;
            }

            case BusinessMsg.PRICETICKETS: {
                long userId = msg.getData().getLong("userId");
                boolean isOopen2nd2U = msg.getData().getBoolean("showTrainingVoucher");
                // showTrainingVoucher is the flag passed.
                AccountRestApi.getInstance().fetchTicketsDialog(mBusinessThread, userId, isOopen2nd2U);
                break;
            }
            case BusinessMsg.PRESETADMIN:{
                long user1Id = msg.getData().getLong("userId");
                AccountRestApi.getInstance().presetAdminCheck(user1Id);
                break;
            }
            case BusinessMsg.NATIONAL_ACTIVE: {
                String distributionCode = msg.getData().getString("activityType");
                long userId = msg.getData().getLong("userId");
                AccountRestApi.getInstance().nationalActiveGift(userId, distributionCode);
                break;
            }
            case BusinessMsg.SCAN_LOGIN: {
                String regId = msg.getData().getString("token");
                String platform = msg.getData().getString("platform");
                AccountRestApi.getInstance().scanLogin(regId, platform);
                break;
            }
            case BusinessMsg.ACTION_SCAN_LOGIN: {
                boolean permission = msg.getData().getBoolean("grant");
                String platform = msg.getData().getString("token");
                AccountRestApi.getInstance().confirmOrCancelLogin(permission, platform);
                break;
            }
            case BusinessMsg.ACTION_SMS_CODE_LOGIN: {
                CodeLoginParams params = (CodeLoginParams) msg.obj;
                LoginManager.getInstance().identifyCodeLogin(mBusinessThread, params);
                break;
            }
            case BusinessMsg.ACTION_REGIST_LOGIN: {
                RegistLoginParams params = (RegistLoginParams) msg.obj;
                LoginManager.getInstance().registLogin(mBusinessThread, params);
                break;
            }
            case BusinessMsg.GET_ENTERPRISE_AI_CFG: {
                String enterpriseId1 = msg.getData().getString("enterpriseId");
                // An empty enterprise id turns face recognition off locally; returning false gives
                // the same result as break.
                if (TextUtils.isEmpty(enterpriseId1)) {
                    UserConfigStore.getInstance().setOpenOrCloseFace(false);
                    enableFaceRecognize(false);
                    return false;
                }
                AccountRestApi.getInstance().getEnterpriseAiConfig(enterpriseId1);
                break;
            }
            case BusinessMsg.EPIDEMIC_GIVE: {
                String number = msg.getData().getString("number");
                long userId = msg.getData().getLong("userId");
                String nemoPwd = msg.getData().getString("enterpriseId");
                MeetingManager.getInstance().epidemicGive(number, userId, nemoPwd);
                break;
            }
            case BusinessMsg.MEETING_COUNT: {
                String nemoNumber = msg.getData().getString("number");
                MeetingManager.getInstance().getMeetingCount(nemoNumber);
                break;
            }
            case BusinessMsg.OVER_MEETING: {
                String meetingID = msg.getData().getString("meetingId");
                String callUri = msg.getData().getString("callUri");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                MeetingManager.getInstance().overMeeting(meetingID, callUri, conferenceNo, mpvc);
                break;
            }
            case BusinessMsg.AGGREGATION_CLIENT: {
                long sessionId = msg.getData().getLong("userId");
                String enterpriseId2 = msg.getData().getString("enterpriseId");
                String page = msg.getData().getString("configType");
                AccountRestApi.getInstance().fetchAggregatedUiConfig(sessionId, enterpriseId2, page);
                break;
            }
            case BusinessMsg.IM_CONTROL_PWD: {
                String meetingID = msg.getData().getString("meetingNumber");
                MeetingManager.getInstance().getImHasControlPwd(meetingID);
                break;
            }


            case BusinessMsg.CHECK_MEETING_PWD: {
                String meetingID = msg.getData().getString("meetingNumber");
                String password = msg.getData().getString("pwd");
                MeetingManager.getInstance().checkMeetingPwd(meetingID, password);
                break;
            }
            case BusinessMsg.GET_CHAT_PERMISSION: {
                String meetingId = msg.getData().getString("meetingId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                MeetingManager.getInstance().getChatPermission(meetingId, conferenceNo , mpvc);
                break;
            }
            case BusinessMsg.SCHEMA_TOKEN_LOGIN: {
                OauthLoginParams params = (OauthLoginParams) msg.obj;
                String url = msg.getData().getString("url");
                String keyToken = msg.getData().getString("loginType");
                boolean isWechatLogin = msg.getData().getBoolean("withMcuDetect");
                // The withMcuDetect bundle value is passed as the login flag.
                LoginManager.getInstance().schemaTokenLogin(mBusinessThread, url, params, isWechatLogin, keyToken);
                break;
            }
            case BusinessMsg.ACTION_ANONYMOUS_PHONE_VERIFY: {
                CodeLoginParams params = (CodeLoginParams) msg.obj;
                LoginManager.getInstance().anonymousPhoneVerify(mBusinessThread, params);
                break;
            }
            case BusinessMsg.ACTION_QUERT_ENTERPRISE_CONFIG: {
                String verification = msg.getData().getString("account");
                AccountRestApi.getInstance().queryEnterpriseConfig(mBusinessThread, verification);
                break;
            }

            case BusinessMsg.ACCOUNT_DELETE_USER_CHECK: {
                AccountRestApi.getInstance().checkAccountDelete();
                break;
            }
            case BusinessMsg.ACCOUNT_DELETE_PERMISSION_CHECK: {
                AccountRestApi.getInstance().checkAccountDeletePermission();
                break;
            }

            case BusinessMsg.ACCOUNT_DELETE_PASSWORD_CHECK:{
                long accountId = msg.getData().getLong("userProfileId");
                String username = msg.getData().getString("unencryptedPassword");
                String publicKey = msg.getData().getString("pubkey");
                String password = msg.getData().getString("encryptPassword");
                // userProfileId, unencryptedPassword, pubkey and encryptPassword are passed in
                // order.
                AccountRestApi.getInstance().checkAccountDeletePassword(accountId,username,publicKey, password);
                break;
            }

            case BusinessMsg.ACCOUNT_DELETE:{
                String verification = msg.getData().getString("verificationCode");
                long userId = msg.getData().getLong("userProfileId");
                String account = msg.getData().getString("phone");
                AccountRestApi.getInstance().deleteAccount(verification,userId,account);
                break;
            }

            case BusinessMsg.INVITE_IPC_MEETING: {
                String extendTime = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("enterpriseId");
                List participants = (List) msg.obj;
                // The conferenceNo and enterpriseId bundle values and the participant list are
                // passed.
                MeetingManager.getInstance().inviteIpcToMeeting(extendTime, mpvc, participants);
                break;
            }
            case BusinessMsg.DEFAULT_EMOJI: {
                // This fetches the default server config on the business thread; the message
                // carries no parameters.
                LoginManager.getInstance().getDefaultServerConfig(mBusinessThread);
                break;
            }

            case BusinessMsg.MEETING_HOST_OWNER: {
                long userId = msg.getData().getLong("userId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String scheduledId = msg.getData().getString("scheduleMeetingId");
                MeetingManager.getInstance().updateMeetingHostOwner(userId, conferenceNo, scheduledId);
                break;
            }

            case BusinessMsg.BACK_DEFAULT_MEETING: {
                String meetingID = msg.getData().getString("meetingId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String di = msg.getData().getString("di");
                MeetingManager.getInstance().backDefaultMeeting(meetingID, conferenceNo, di);
                break;
            }
            case BusinessMsg.GET_CONFLICT_INFO: {
                MeetingManager.getInstance().getConflictInfo();
                break;
            }
            case BusinessMsg.FINISHI_CONFLICT_INFO: {
                MeetingManager.getInstance().finishConflictInfo(msg.getData().getString("meetingId"));
                break;
            }
            case BusinessMsg.GET_SCHEDULED_INFO: {
                MeetingManager.getInstance().getScheduledMeetings(msg.getData().getString("scheduleId"));
                break;
            }
            case BusinessMsg.LOGIN_ENCODE:{
                // This works the same as LOGIN: the field is overwritten first, then the login
                // from another app starts with autoLogin defaulting to false.
                loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().login(mBusinessThread, msg.getData().getBoolean("autoLogin",false), (LoginParams) msg.obj);
                break;
            }

            case BusinessMsg.FACE_RECOGNIZE_ENABLE:{
                // Only the fragment is sent; UserConfigStore is not updated here.
                enableFaceRecognize(msg.getData().getBoolean("enableFaceRecognize"));
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Wires the business thread into the managers, gives the sharing module the login response,
     * and, for a stored session, restores URLs, databases, REST services, provisioning and syncs.
     * An error from checkNeedLogin counts as needing login.
     */
    public void init(ThreadedHandler businessThread){

        mBusinessThread = businessThread;
        MeetingManager.getInstance().setHandler(businessThread);
        AccountRestApi.getInstance().setHandler(businessThread);
        eventReportManager.initEventReportManager(businessThread);
        DeviceManager.getInstance().setHandler(businessThread);
        ContactManager.getInstance().setHandler(businessThread);
        CustomRestAccessor.getInstance().setHandler(businessThread);
        EnterpriseManager2.getInstance().setHandler(businessThread);
        FolderManager.getInstance().setHandler(businessThread);
        boolean needLogin = true;
        try {
            needLogin = mDBA.checkNeedLogin();
        } catch (Throwable throwable) {
            L.i(TAG, ">>init error", throwable);
        }

        L.i(TAG, "needLogin: " + needLogin);
        // Runs before the session check and does nothing without a stored login response.
        sendMyInfoToModule();
        if (!needLogin) {//already login
            // Created first because setRTCSDKConfig and sendProvision read it.
            meetingPreference = new MeetingPreferences(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
            com.valvirex.android.rest.model.LoginResponse loginDevice = mDBA.getLoginResponse();
            if (loginDevice != null){
                ServerConfigResponse serverConfigResp = mDBA.getServerConfigResp();
                if (serverConfigResp != null) {
                    // The server config is restored before the uid and services, so URLs point at
                    // the saved servers.
                    UrlManager.setServerConfig(JsonUtil.toObject(JsonUtil.toJson(serverConfigResp), NetServerConfig.class));
                }
                UrlManager.setUid(loginDevice.getUserProfile().getId());
                StatefulDatabaseRepository.init(mContext, loginDevice.getUserProfile().getId());
                // update RestManager
                RestManager.getInstance().rebuildServices(loginDevice.getSecurityKey());

                configUri(loginDevice);
                // 检测崩溃日志
                checkCrashLog(loginDevice);
                localConfigPreference.setUserId(loginDevice.getUserProfile().getId());
                if (loginDevice.getUserDevice() != null) {
                    registerPushNotification(loginDevice.getUserDevice().getId());
                }
            }
            // Starts the post-login syncs through clearContactData.
            syncUserRelatedData();

            // Fixed ICE and call values are applied, then link limits for the current network.
            readProvFromPref();
            if (isMobileNetType()) {
                setSaveNetMode2Provision(localConfigPreference.isNetMode());
            }else{
                setSaveNetMode2Provision(false);
            }
            setRTCSDKConfig();
            effectEngine.init(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
            meetingPreference.migrateLegacyPreferences(mContext,UserConfigStore.getInstance().getUserProfileId());
            // The upload and welcome managers exist only from this point.
            mAlbumUploadManager = new AlbumUploadManager(mDBA, businessThread);
            welcomeImageManager = new WelcomeImageManager(mContext, mDBA);
            asyncLoadPhoneContact();
            setBuglyData();
        }

    }

    /**
     * handler add friend message.
     */
    public void inviteFriend(Message msg) {
        // identifier, nemos and rules come from the bundle.
        Bundle bundle = msg.getData();
        String callNumber = bundle.getString("identifier");
        long[] nemoIds = bundle.getLongArray("nemos");
        NemoPrivacy privacyRules = bundle.getParcelable("rules");
        ContactManager manager = ContactManager.getInstance();
        manager.inviteFriend(mBusinessThread, callNumber, nemoIds, privacyRules);
    }

    /* query param specified cmr number is my cmr number  */
    public boolean isMyCMRNumber(String numberUri) {
        return mDBA.isMyCMRNumber(numberUri);
    }

    public void localLogout() {
        L.i(TAG, "local log out");
        logout();
    }

    /**
     * Clears the token, contacts, cached files, preferences, URLs and security key, saves the
     * logout, leaves a call, stops push and releases the Room store, then sends 4002 to push and
     * 4086 to the UI.
     */
    public void logout() {
        L.i(TAG, "logout.");
        //注销
        GatewayApiManager.getInstance().setToken((TokenInfo.Token) null);
        mDBA.cleanContactTable();
        // 清除本地文件缓存
        FileManager2.getInstance().clearContactDir();
        // Uses the uid before it is reset below, so the logged-out user's contact version is
        // invalidated.
        ContactSyncPreferences.getInstance().setVersion(UrlManager.getUid(), -1);
        H5DataPreferences.getInstance().clear();

        mProvision.setUri(null);

        mProvision.setDisplayName(null);

        UrlManager.resetToDefaults();
        UrlManager.setUid(-1);
        // update RestManager
        RestManager.setSecurityKey(null);

        mDBA.saveUserLogout();
        CustomizationPreferences.getInstance().clearAll();
        UserConfigStore.getInstance().clearAll();
        ErrorCodePreferences.getInstance().clear();
        EnterprisePreferences.getInstance().clear();
        BaseHttpObserver.removeAndDisposeAll();
        if(XYRTCEngineFactory.getEngine().isInCall()){
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }

        ((XYRTCEngineEx)(XYRTCEngineFactory.getEngine())).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().release();
        }
        Message msg = Message.obtain();
        msg.what = 4002;
        sendMessage2Push(msg);
        sendMessage(4086, null);
    }


    public void markEventPlayed(long operId) {
        // Marks the event played, caches its device and restarts the 500 ms flush; database errors
        // are logged.
        try {
            KeyNemoEvent event = mDBA.setKeyNemoEventPlayed(operId);
            cachedKeyEvent.add(event.getDevice());
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven, 500);
        } catch (Exception e) {
            L.e(TAG, "sql error", e);
        }
    }

    /**
     * Business push subtypes: 26 schedule reminder, 15 promotions, 19 operation activity, 10
     * system notice, 2 log upload, 1 call info, 37 enterprise removal, 38 and 42 news, 3 zone
     * change.
     */
    public void onBusinessNotification(Message msg) {
        BusinessNotification notification = (BusinessNotification) msg.obj;
        L.i(TAG, "onBusinessNotification: " + notification.toString());
        if (notification.getSubType() == 26) {
            // A schedule reminder shows a system notification and sends the meeting as 5011.
            ScheduledMeeting meetingInfo = JsonUtil.toObject(notification.getContent().getRequestContent(), ScheduledMeeting.class);
            if (meetingInfo != null) {
                SysNotificationBuilder.build(mContext, mContext.getResources().getString(R.string.in_call_notification_title),
                        mContext.getString(R.string.scheduled_meeting_remind_txt), 0, false, 10,
                        R.drawable.ic_launcher, R.raw.notification, "intent.nemo.activity.newmsg");
                Message msg2Inbox = Message.obtain();
                msg2Inbox.obj = meetingInfo;
                msg2Inbox.what = 5011;
                sendMessage2Activity(msg2Inbox);
            }
        }else if (notification.getSubType() == 15) {
            // A non-empty list keeps its first promotion when it has an activity URL; an empty
            // list deletes them and sends 4214; a null list does nothing.
            ArrayList<Promotion> promotions = JsonUtil.toObject(notification.getContent().getRequestContent(), TypeDefine.TYPE_PROMOTION_LIST.getType());
            if(promotions!= null && promotions.size() >0){
                Promotion promotion = promotions.get(0);
                if(promotion != null && !TextUtils.isEmpty(promotion.getActivityUrl())) {
                    mDBA.deleteOtherPromotionsExclude(promotion.getStartTime());
                    mDBA.createOrUpdatePromotion(promotion);
                    eventReportManager.reportPromotion("received",
                            mDBA.getLoginDevice().getId(),
                            mDBA.getLoginUser().getId(),
                            promotion.getId());
                    Message msg2Inbox = Message.obtain();
                    msg2Inbox.obj = promotion;
                    msg2Inbox.what = 4212;
                    sendMessage2Activity(msg2Inbox);
                }
            }else if(promotions != null && promotions.size() == 0){
                mDBA.deleteAllPromotions();
                Message msg2Inbox = Message.obtain();
                msg2Inbox.obj = null;
                msg2Inbox.what = 4214;
                sendMessage2Activity(msg2Inbox);
            }
        }else if (notification.getSubType()  == 19) {
            OperationActivity operationActivity = JsonUtil.toObject(notification.getContent().getRequestContent(), OperationActivity.class);
            List<OperationActivity> list = new ArrayList<>();
            list.add(operationActivity);
            Message msg2Inbox = Message.obtain();
            msg2Inbox.arg1=HttpURLConnection.HTTP_OK;
            // querySource true reports "received" for new activities.
            handleOperationActivity(true, msg2Inbox, list);
        }else if (notification.getSubType() == 10){
            PeibanNotificationContent peibanContent = JsonUtil.toObject(notification.getContent().getRequestContent(), PeibanNotificationContent.class);
            String peibanTitle = peibanContent.getContent();
            if(peibanTitle != null){
                SysNotificationBuilder.build(mContext, mContext.getResources().getString(R.string.app_name),
                        peibanTitle, 0, false, 10,
                        R.drawable.ic_launcher, R.raw.notification,  "intent.nemo.main.activity");
            }
        }else if (notification.getSubType() == 2){
            // The parsed content is not used; subtype 2 uploads the last logs.
            UploadLogNotificationContent disturbContent = JsonUtil.toObject(notification.getContent().getRequestContent(), UploadLogNotificationContent.class);
            replyDebugLog(UploadType.UploadTypeLog);

        }else if (notification.getSubType() == 1) {//呼叫来电
            // Builds a comma list of known online users and, in brackets, known nemos. Example:
            // users A and B with nemo N give "A, B, [N]"; N alone gives "N". The calling nemo must
            // be stored with a name.
            CallNotificationContent callInfo = JsonUtil.toObject(notification.getContent().getRequestContent(), CallNotificationContent.class);
            if(callInfo != null && callInfo.getContent() != null){
                CallNotificationContent.Callcontent content = callInfo.getContent();
                com.valvirex.android.rest.model.UserDevice userDevice = mDBA.getDeviceById(content.getNemoDeviceId());
                String callName = null;
                if(userDevice != null && userDevice.getDisplayName() != null) {
                    CallNotificationContent.Onlineusers[] onlineUsers = content.getOnlineUsers();
                    long[] onlineNemos = content.getOnlineNemos();
                    for (CallNotificationContent.Onlineusers onlieUser: onlineUsers
                         ) {
                        com.valvirex.android.rest.model.UserProfile profile = mDBA.getContactById(onlieUser.getId());
                        if (profile != null && profile.getDisplayName() != null) {
                            if (callName == null) {
                                callName = profile.getDisplayName();
                            } else {
                                callName = callName + ", " + profile.getDisplayName();
                            }
                        }
                    }

                    for(long onlineNemoId : onlineNemos){
                        com.valvirex.android.rest.model.UserDevice call_nemo = mDBA.getDeviceById(onlineNemoId);
                        if (call_nemo != null && call_nemo.getDisplayName() != null) {
                            if (callName == null) {
                                callName = call_nemo.getDisplayName();
                            } else {
                                callName = callName + ", [" + call_nemo.getDisplayName() + "]";
                            }
                        }
                    }
                }

            }
        }else  if (notification.getSubType() == 37) {
            // 被踢出企业
            L.i("buss leave enterprise ...");
            handleDeleteContactMemberToEnterPrise(notification.getContent().getRequestContent());

        } else if (notification.getSubType() == 38){
            BusinessNotification.WarppedContent warpContent = notification.getContent();
            //处理数据
            if (warpContent != null) {
                String newsContent = warpContent.getRequestContent();
                if (!TextUtils.isEmpty(newsContent)) {
                    L.i(TAG, "push news content: " + newsContent);
                    NewsModel model = JsonUtil.toObject(newsContent, NewsModel.class);
                    if (model != null) {
                        // Type 3 messages are saved only when the UI config is not cached yet or
                        // external invitations are allowed.
                        if (model.getMsgType() == 3) {
                            if (CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
                                if (CustomizationPreferences.getInstance().getEnableEnterpriseMemberInvatition()) {
                                    //如果不能添加外部联系人,则不保存这种消息
                                    handleSaveMessageNews(model);
                                }
                            } else {
                                handleSaveMessageNews(model);
                            }
                        } else {
                            handleSaveMessageNews(model);
                        }
                        // Types 6, 5 and 11 also send 5080, 5118 and 5144.
                        if (model.getMsgType() == 6) {
                            sendMessage2Activity(obtainMessage(5080, null));
                        } else if (model.getMsgType() == 5) {
                            sendMessage2Activity(obtainMessage(5118, null));
                        } else if (model.getMsgType() == 11) {
                            sendMessage2Activity(obtainMessage(5144, null));
                        }

                        //收到推送消息， 发送反馈
                        String extra = model.getExtra();
                        if (!TextUtils.isEmpty(extra)) {
                            Gson gson = new Gson();
                            MessageExtraEntity messageAck = gson.fromJson(extra, MessageExtraEntity.class);
                            if (null != messageAck) {
                                String userPushPlanItemId = messageAck.getUserPushPlanItemId();
                                // The ack goes out only when the extra holds a push plan item id.
                                if (!TextUtils.isEmpty(userPushPlanItemId)) {
                                    NoticeNewsManager.getInstance().feedbackMessage(mBusinessThread, mContainer, ModuleTag.BUSINESS_MODULE, UrlManager.getUid(),
                                            userPushPlanItemId, 0, mDBA);
                                }
                            }
                        }
                    }
                }
            }

        } else if (notification.getSubType() == 42){
            BusinessNotification.WarppedContent warpContent = notification.getContent();
            //处理数据
            if (warpContent != null) {
                String newsContent = warpContent.getRequestContent();
                if (!TextUtils.isEmpty(newsContent)) {
                    L.i(TAG, "push news content: " + newsContent);
                    NewsModel model = JsonUtil.toObject(newsContent, NewsModel.class);
                    // Type 42 is forwarded as 5143 without storing.
                    sendMessage2Activity(obtainMessage(5143, model));
                }
            }

        } else if (notification.getSubType() == 3) {
            // A zone change is handled as a kick-out with code 4003 and the invalid-key prompt,
            // after flagging the zone for the next login.
            L.i(TAG, "zone has changed, need to relogin!");
            AppConfigPreference.getInstance().setZoneBeforeLogin(true);
            Message msgWebSocketKickOut = Message.obtain();
            msgWebSocketKickOut.what = 1006;
            msgWebSocketKickOut.arg2 = 4003;
            msgWebSocketKickOut.arg1 = R.string.dialog_kicked_out_security_key_invalid;
            handleWebSocketKickedOut(msgWebSocketKickOut);
            updateBadge();
        }
    }

    public void handleNemoNettoolAdvice(NotificationContent content){
        // Stores the advice, replacing older advice for the nemo, then sends 4502.
        NemoNettoolAdvice advice = new NemoNettoolAdvice();
        advice.setId(content.getAdviceId());
        advice.setAdviceType(content.getAdviceType());
        advice.setNemoId(content.getNemoId());
        advice.setCreateTime(advice.getCreateTime());
        mDBA.saveNemoNettoolAdviceWithDeleteOldByNemoId(advice);
        sendMessage(4502, null);
    }



    public void handleRenameFavoriteResponse(Message msg) {
        // obj is a list with the favorite id at 0 and the new name at 2; the reply is re-posted
        // with its own code.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            ArrayList<Object> args = (ArrayList<Object>) msg.obj;
            long favoriteId = (long) args.get(0);
            String newName = (String) args.get(2);
            mDBA.updateFavoriteDisplayName(favoriteId, newName);
        }
        sendMessage(msg.what, msg.arg1, msg.obj);
    }


    public void handleUpdateContactEnterPrise() {
        // Sends 4701 with no payload.
        sendMessage(4701, null);
    }

    public void handleUploadNemoAvatar(Message msg) {
        // Stores the new avatar and sends 4076 with id and URL in the bundle.
        int errorCode = msg.arg1;
        if (errorCode == HttpURLConnection.HTTP_OK) {
            String avatar = msg.getData().getString("avatar");
            long nemoId = msg.getData().getLong("nemoId");
            mDBA.updateNemoAvatar(nemoId, avatar);
            Message sendMsg = Message.obtain();
            sendMsg.what = 4076;
            sendMsg.arg1 = HttpURLConnection.HTTP_OK;
            sendMsg.getData().putLong("nemoId", nemoId);
            sendMsg.getData().putString("avatar", avatar);
            sendMessage2Activity(sendMsg);
        } else {
            sendMessage(4076, errorCode, msg.obj);
        }
    }

    public void handleUploadProfilePicture(Message msg) {
        // obj is the new picture URL.
        int errorCode = msg.arg1;
        if (errorCode == HttpURLConnection.HTTP_OK) {
            String resultAvatar = (String) msg.obj;
            mDBA.updateCurrentUserProfilePicture(resultAvatar);
            sendMessage(4068, HttpURLConnection.HTTP_OK, resultAvatar);
        } else {
            sendMessage(4068, errorCode, msg.obj);
        }
    }


    /**
     * Realtime batch. The newest timestamp is stored as the last notification time; raw-content
     * types are handled first and skip parsing; the rest are parsed into NotificationContent and
     * may set refresh bits applied once after the loop. 4004 goes out at the end.
     */
    public void onRealNotification(Message msg) {
        RealtimeNotification nReset = (RealtimeNotification) msg.obj;
        L.i("BMP", "onRealNotification: " + nReset);
        long userId = -1L;
        com.valvirex.android.rest.model.UserProfile userProfile = this.mDBA.getLoginUser();
        if (userProfile != null) {
            userId = userProfile.getId();
        }
        // An empty batch still sends 4004.
        if (nReset == null || nReset.getEvents() == null || nReset.getEvents().size() <= 0) {
            sendNotificationsMessage(null);
            return;
        }

        try {
            long lastNotifTime = this.mDBA.getLastNotificationTimestamp();

            int refreshPart = 0;
            for (RealtimeNotification.Notification notification: nReset.getEvents()) {

                // Tracks the newest timestamp in the batch.
                if (notification.getTimestamp() > lastNotifTime) {
                    lastNotifTime = notification.getTimestamp();
                }

                if ("ADD_CLOUD_CONFERENCE".equals(notification.getType())) {
                    // CMR 相关
                    handleAddCmr(notification.getContent());
                    continue;
                } else if("UPDATE_CLOUD_CONFERENCE".equals(notification.getType())){
                    handleUpdateCmr(notification.getContent());
                    continue;
                } else if("UPDATE_OBSERVER_PERMISSION".equals(notification.getType())){
					//升级观察者权限
					handleUpdateObserverPermission(notification.getContent());
                    continue;
                }

                if("ENTERPRISE_CONTACT_CHANGED".equals(notification.getType())){
                    continue;
                } else if("NEMO_CIRCLE_REFRESH".equals(notification.getType())){
                    ContactManager.getInstance().fetchDeviceList(mBusinessThread);
                    continue;
                } else if("ENTERPRISE_CONTACT_RESET".equals(notification.getType())){
                    handleEnterpriseContactReset();
                    continue;
                } else if ("ADD_MEETINGROOM_VOD".equals(notification.getType())) {
                    handleCMRVodAdded(userId, notification.getContent());
                    continue;
                } else if ("REMOVE_MEETINGROOM_VOD".equals(notification.getType())){
                    handleCMRVodRemoved(notification.getContent());
                    continue;
                } else if ("CLEAR_MEETINGROOM_VOD".equals(notification.getType())){
                    handleClearCMRVod(notification.getContent());
                    continue;
                } else if ("SCHEDULED_EVENT_CREATED".equals(notification.getType())) {
                   handleScheduledMeetingCreated(notification.getContent());
                   continue;
                } else if ("SCHEDULED_EVENT_UPDATED".equals(notification.getType())) {
                    handleScheduledMeetingUpdated(notification.getContent());
                    continue;
                } else if ("SCHEDULED_EVENT_DELETED".equals(notification.getType())) {
                    handleScheduledMeetingDeleted(notification.getContent());
                    continue;
                } else if ("ADDED_TO_ENTERPRISE".equals(notification.getType())) {
                    L.i("BMP", "onRealNotification: nReset.getContent()" + notification.getContent());
                    handleAddContactMemberToEnterPrise(notification.getContent());
                    continue;
                } else if ("ADD_ENTERPRISE_SHARE_VOD".equals(notification.getType())) {
                    //ADD_ENTERPRISE_SHARE_VOD
                    handleAddEnterPriseShareVod(notification);
                    continue;
                } else if ("DEVICE_UIDISPLAY_CHANGED".equals(notification.getType())) {
                    handleUpdateCustomizationData(notification.getContent());
                    continue;
                } else if ("UPLOAD_LOG".equals(notification.getType())){
                    replyDebugLog(UploadType.UploadTypeLog);
                    continue;
                }


                NotificationContent content = null;

                // A parse failure leaves content null.
                try {
                    content = JsonUtil.toObject(notification.getContent(), NotificationContent.class);
                } catch (Exception e) {
                }

                if ("FRIEND_REQ".equals(notification.getType())) {

                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleFriendReq(content, notification.getTimestamp());
                        // Refresh bits: 1 contacts sync, 2 refresh 4103, 3 recordings flush, 4
                        // key-event flush, 5 circles 4120, 6 status bar; bit 0 refetches devices.
                        // Example: FRIEND_REQ_FINISHED sets 2 + 64 = 66, giving a contacts sync
                        // and the status bar.
                        refreshPart |= 1 << 6;
                    }

                } else if ("FRIEND_REQ_FINISHED".equals(notification.getType())) {
                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleFriendReqFinished(content, userId, notification.getTimestamp());
                        refreshPart |= 1 << 1;
                        refreshPart |= 1 << 6;
                    }
                } else if ("MEMBER_REQ_FINISHED".equals(notification.getType())) {
                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleMemberReqFinished(content, notification.getTimestamp());
                        refreshPart |= 1 << 1;
                        refreshPart |= 1 << 6;
                    }
                } else if ("DEVICE_REMOVED".equals(notification.getType())) {
                    mDBA.removeDevice(content.getNemoid());
                    mDBA.deleteFamilyAlbumByNemoId(content.getNemoid());
                    refreshPart |= 1 << 5;
                } else if ("FRIEND_REMOVED".equals(notification.getType())) {
                    removeLocalFriend(Long.parseLong(content.getFriendid()));
                    refreshPart |= 1 << 2;
                } else if ("USER_INFO_UPDATE".equals(notification.getType())) {
                    handleUserInfoUpdated(content);
                } else if ("NEMO_AVATAR_CHANGED".equals(notification.getType())) {
                    handleNemoAvatarChanged(content);
                } else if ("DEVICE_PRESENCE".equals(notification.getType())) {
                    processDevicePresence(notification.getContent(), notification.getTimestamp());
                } else if ("METADATA_READY".equals(notification.getType()) ||
                        "MP4_FILE_READY".equals(notification.getType())) {
                    // nothing to do
                } else if ("ADD_FAVORITE_VOD".equals(notification.getType())) {
                    handleAddFavoriteVod(userId, notification.getContent());
                } else if ("FAVORITE_VOD_CHANGED".equals(notification.getType())) {
                    handleFavoriteVodChanged(userId, notification.getContent());
                } else if ("REMOVE_FAVORITE_VOD".equals(notification.getType())) {
                    handleRemoveFavoriteVod(notification.getContent());
                } else if ("VOD_METADATA_REMOVED".equals(notification.getType())) {
                    // nothing to do
                } else if ("YOU_ENTER_A_CIRCLE".equals(notification.getType())) {
                    //加入圈的通知
                    ContactManager.getInstance().fetchDeviceList(mBusinessThread);
                    MeetingManager.getInstance().syncKeyEvents();
                } else if ("YOU_EXIT_A_CIRCLE".equals(notification.getType())) {
                    //退出圈的通知
                    mDBA.deleteNemoCircleData(content.getCircleid(), true);
                    mDBA.deleteFamilyAlbumByNemoId(content.getNemoid());
                    refreshPart |= (1 << 2) | (1 << 5);
                } else if ("NEMO_CIRCLE_CHANGE".equals(notification.getType())) {
                    handleNemoCircleChanged(content);
                    refreshPart |= (1 << 2) | (1 << 5);

                } else if ("NEMO_CHANGED".equals(notification.getType())) {
                    //设备改名字
                    handleNemoNameChanged(content.getNemoName(), content.getNemoid());
                } else if ("NEMO_REQ".equals(notification.getType())) {
                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleNemoReq(content, userId, notification.getTimestamp());
                    }

                } else if ("NEMO_REQ_FINISHED".equals(notification.getType())) {
                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleNemoReqFinished(content, notification.getTimestamp());
                    }
                } else if ("AUTHORITY_RULES_CHANGE".equals(notification.getType())) {
                    handleAuthorityRulesChanged(userId, content);
                } else if ("ADD_RECORD_TO_ALBUM".equals(notification.getType())) {
                    handleAddAlbumRecord(content);
                } else if ("DELETE_RECORD_FROM_ALBUM".equals(notification.getType())) {
                    handleDeleteAlbumFromNemoByNotification(content);
                } else if ("CHANGE_NEMO_CONFIG".equals(notification.getType())) {
                    handleChangeNemoConfig(content);
                } else if ("USER_CONFIG_CHANGE".equals(notification.getType())) {
                    handleUserConfigChanged(content);
                } else if ("NEMO_NETTOOL_ADVICE".equals(notification.getType())) {
                    handleNemoNettoolAdvice(content);
                } else if ("NEMO_CONFIG_CHANGE".equals(notification.getType())) {
                    handleNemoConfigChange(content);
                }
            }

            // Stored only after the loop completes; an exception skips it.
            mDBA.updateLastNotifTime(lastNotifTime);

            if ((refreshPart & 1) == 1) {
                ContactManager.getInstance().fetchDeviceList(mBusinessThread);
            }

            if ((refreshPart & (1 << 1)) == (1 << 1)) {
                ContactManager.getInstance().syncContacts(mBusinessThread);
            }

            if ((refreshPart & (1 << 2)) == (1 << 2)) {
                sendMessage(4103, HttpURLConnection.HTTP_OK, null);
            }

            if ((refreshPart & (1 << 3)) == (1 << 3)) {
                delayRealNotifHandler.removeCallbacks(delayRecordingFile);
                delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
            }

            if ((refreshPart & (1 << 4)) == (1 << 4)) {
                delayRealNotifHandler.removeCallbacks(delayKeyEven);
                delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
            }

            if ((refreshPart & (1 << 5)) == (1 << 5)) {
                sendMessage(4120, HttpURLConnection.HTTP_OK, null);
            }

            if ((refreshPart & (1 << 6)) == (1 << 6)) {
                sendNotificationBarMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("BMP", "sql error", e);
        }

        sendNotificationsMessage(null);
    }


    public boolean moveLoginInfo() {
        // Returns false.
        return false;
    }

    public void saveXiaoyuLiveState() {
        // A new preference helper flags the live red tip for the user.
        new LocalConfigPreference(mContext).setXiaoyuLiveRedtipVisible(mDBA.getLoginUser().getId(), true);
    }

    private void onUploadFile(Message msg) {
    }

    public void sendAVCodeRestPWD(Message msg) {
        // Reset-password SMS request with phone, device SN and channel.
        String phoneNo = msg.getData().getString("phoneNumber");
        String deviceSn = msg.getData().getString("deviceSn");
        String isoCountryCode = msg.getData().getString("channel");

        AccountRestApi.getInstance().requestSmsCode(mBusinessThread, phoneNo, deviceSn, isoCountryCode);
    }

    public void sendActivationCode(Message msg) {
        // Registration code request; registerType is added.
        String phoneNo = msg.getData().getString("phoneNumber");
        String deviceSn = msg.getData().getString("deviceSn");
        String isoCountryCode = msg.getData().getString("channel");
        String registerType = msg.getData().getString("registerType");

        AccountRestApi.getInstance().requestRegisterCode(mBusinessThread, phoneNo, deviceSn, isoCountryCode, registerType);
    }

    @Override
    public void sendMessage(int code, Object obj) {
        sendMessage(code, 0, 0, obj);
    }

    public void syncUserRelatedData() {
        // Delegates to clearContactData.
        L.i("BMP", "start sync userRelatedData");
        clearContactData();
    }

    public void updateNemoCircle(Message msg) {
        // nemoId and the circle JSON go to the device update request.
        long nemoId = msg.getData().getLong("nemoId");
        String circleData = msg.getData().getString("nemoCircleData");
        AccountRestApi.getInstance().requestDeviceUpdate(nemoId, circleData);
    }

    public void updateNotificationToHasFinished(Notification notification) {
        // Saves the notification and sends 4004.
        DatabaseAccessor dbAccessor = getDbAccessor();
        dbAccessor.createOrUpdateNotification(notification);

        Message msg2Activity = Message.obtain();
        msg2Activity.obj = null;
        msg2Activity.what = 4004;
        sendMessage2Activity(msg2Activity);
    }

    public void updateUnitedMsgs2ToHasRead() {

        mDBA.updateNotifsToHasRead();
        mDBA.updateScheduleMeetings2HasRead();

        sendNotificationsMessage(null);

    }

    public void updateUserKickedOutPrompt(String obj) {
        // Stores the kicked-out prompt text.
        mDBA.updateUserKickedOutPrompt(obj);
    }

    public void getServerConfig(boolean forceRequest, boolean forceReset, boolean isSplash) {
        // Three-flag fetch; handleAnonymousLoginResponse passes true, true and withMcuDetect.
        AccountRestApi.getInstance().fetchServerConfig(forceRequest, forceReset, isSplash, mBusinessThread);
    }

    @Override
    public void sendMessage(int code, int arg1, Object obj) {
        sendMessage(code, arg1, 0, obj);
    }

    private void sendPushNotificationToken(String deviceToken, Long uid) {
        // The id is unboxed for the request.
        AccountRestApi.getInstance().requestAdvertUrl(mBusinessThread, deviceToken, uid.longValue());
    }



    private void updateBadge(int count) {
        // Passes the count to the launcher badge.
        DeskTopNotifyUtil.updateBadgeCount(mContext, count);
    }

    @Override
    public void sendMessage(int messageType, int arg1, int arg2, Object obj) {
        Message msg2Activity = Message.obtain();

        msg2Activity.what = messageType;
        msg2Activity.obj = obj;
        msg2Activity.arg1 = arg1;
        msg2Activity.arg2 = arg2;
        sendMessage2Activity(msg2Activity);
    }

    public void sendMessage(int messageType, int arg1, int arg2, Object obj,
                            Bundle data) {
        Message msg2Activity = Message.obtain();

        msg2Activity.what = messageType;
        msg2Activity.obj = obj;
        msg2Activity.arg1 = arg1;
        msg2Activity.arg2 = arg2;
        // A null bundle leaves the message's data untouched.
        if (data != null) {
            msg2Activity.setData(data);
        }
        sendMessage2Activity(msg2Activity);
    }

    private void sendNotificationBarMessage(ToNotificationBar notificationBar) {
        // Wraps one entry as a list.
        List<ToNotificationBar> barlist = new ArrayList<>();
        barlist.add(notificationBar);
        sendNotificationBarMessage(barlist);
    }

    private void sendNotificationBarMessage(List<ToNotificationBar> notificationBars) {
        L.d("BusinessModuleProcessor, sendNotificationBarMessage: " + notificationBars);

        Message msg2Activity = Message.obtain();
        msg2Activity.obj = notificationBars;
        // 4007 carries the entry list.
        msg2Activity.what = 4007;
        sendMessage2Activity(msg2Activity);
    }

    /**
     * 用登录结果填充 Provision 并发送
     */
    private void setRTCSDKConfig(com.valvirex.android.rest.model.LoginResponse userInfo) {
        // Same steps as the no-argument version but from the given response; null returns at once.
        L.i("BMP", "setRTCSDKConfig:userInfo:" + userInfo);
        com.valvirex.android.rest.model.UserProfile profile = null;
        if (userInfo == null) {
            return;
        }
        if (userInfo.getUserDevice() != null) {
            mProvision.setDeviceId(userInfo.getUserDevice().getId());
            //设置了deviceId以后，去网络模块注册Push Notification
            registerPushNotification(userInfo.getUserDevice().getId());
        }
        profile = userInfo.getUserProfile();
        L.i("BMP", "setRTCSDKConfig:profile:" + profile);
        if (profile != null) {
            RemoteUri remoteUri = new RemoteUri(
                    String.valueOf(profile.getId()), mProvision.getDeviceType());

            mProvision.setUri(remoteUri.getUri());

            mProvision.setDisplayName(profile.getDisplayName());
        }
        localConfigPreference.setUserId(userInfo.getUserProfile().getId());
        String version = VersionUtil.getAppVersionName(mContext);
        mProvision.setSoftwareVersion(version);

        ServerConfigResponse scf = mDBA.getServerConfigResp();

        if (scf != null) {
            UrlManager.setServerConfig(JsonUtil.toObject(JsonUtil.toJson(scf), NetServerConfig.class));
            mProvision.setStunServer(scf.getStunserver());
        }

        sendProvision();
    }

    /**
     * Sends a JSON fragment, as passed by callers, as 4020 with face, matrix server, security key
     * and badge values in the bundle.
     */
    private void sendProvision(String phoneNum) {
        Message msg = Message.obtain();
        msg.what = 4020;
        msg.obj = phoneNum;
        long userId = 1L;
        if (mDBA.getLoginUser() != null) {
            userId = mDBA.getLoginUser().getId();
        }

        L.i("BMP","sendProvision:mDBA.getLoginUser()");
        String faceDetectEnabled = MmkvUtils.getMmkv(mContext.getApplicationContext(), "enableFaceDetect")
                .getString(userId + "_enableFaceDetect", "false");
        String matrixApplicationServer = "";
        if(UrlManager.getServerConfig() != null){
            matrixApplicationServer = UrlManager.getServerConfig().getMatrixApplicationServer();
        }
        String securityKey = RestManager.getSecurityKey();
        msg.getData().putString("enableFaceDetect", faceDetectEnabled);
        msg.getData().putString("matrixApplicationServer", matrixApplicationServer);
        msg.getData().putString("securityKey", securityKey);
        msg.getData().putBoolean("electronicBadge", UserConfigStore.getInstance().isOpenOrCloseFace() ? meetingPreference.isBroadcastLocalFace() : false);
        sendMessage2Call(msg);
    }

    private boolean getEnableDba() {
        // Fixed value copied by readProvFromPref.
        return true;
    }

    private String getIceStunServer() {
        // Fixed empty STUN server used by readProvFromPref.
        return "";
    }

    /**
     * retransmission timeout, STUN over UDP
     */
    private int getIceRto() {
        return 500;
    }

    /**
     * retransmission counter, STUN over UDP
     */
    private int getIceRc() {
        return 5;
    }

    /**
     * retransmission total duration, STUN over UDP
     */
    private int getIceRm() {
        return 16;
    }

    /**
     * Default call rate
     */
    private int getCallRate() {
        return 512;
    }

    private boolean getEnableIce() {
        // ICE stays off.
        return false;
    }


    /** Logs in again through loginDirect with the parameters of the last login (reply 4080). */
    public void retryLogin() {
        // autoLogin is false; nothing happens before a LOGIN or LOGIN_ENCODE.
        if (loginParams != null) {
            LoginManager.getInstance().loginWithRetry(mBusinessThread, false, loginParams);
        }
    }
}
