/*
 * Process-wide singleton that starts the SDK and reacts to session events delivered through
 * GlobalObserver. init validates the settings, keeps a weak reference to the application context
 * and a mutable copy of the settings, registers itself as a listener and posts MTG_INIT_SDK.
 * onMessage routes that event to onInitSdk, which brings up logging, the native layer and the
 * other managers in sequence, then announces SDK_INIT_SUCCESS. Login success events trigger
 * provisioning of the media engine and the push socket, and logout events clear the ApiUrls
 * session. A broadcast receiver re-runs network checks when connectivity returns, and destroy
 * reverses the setup.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.utils.Signature;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.MutableSettings;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.model.UserConfig;
import io.jalrovik.rtc.internal.model.ErrorInfo;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.observer.JNIObserver;
import io.jalrovik.rtc.internal.observer.MessageObserver;
import io.jalrovik.rtc.internal.session.ApiUrls;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.utils.BaseUtil;
import io.jalrovik.rtc.utils.JsonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.OpenGLRenderManager;

/**
 * sdk manager for init global data : context, config...etc.
 */
public class SdkManager implements MessageObserver.MessageListener {

    private final static String TAG = "XYSDKManager";
    private final Logger logger = Logger.getLogger(TAG);
    private static final SdkManager INSTANCE = new SdkManager();
    /**
     * Set true by onInitSdk once the managers and the network receiver are set up, and reset to
     * false by destroy; volatile so threads other than the one handling events see the change.
     */
    public volatile static boolean initialized = false;
    /**
     * Holds the application context, not the caller's context, so the singleton does not keep an
     * activity alive; getContext returns null after destroy or once the context is collected.
     */
    private WeakReference<Context> contextRef;//avoid memory leak
    /**
     * Copy of the caller's Settings built in init; pushProvision reads video, face recognition,
     * speaker and SOCKS proxy values from it, and destroy sets it back to null.
     */
    private MutableSettings settings;

    private SdkManager() {
    }

    /**
     * on log out success
     *
     * @param msg msg
     */
    private void onLogOutSuccess(Message msg) {
        //清空数据
        ApiUrls.setSecurityKey("");
        // Reached through the ON_API_LOG_OUT_SUCCESS event that UserManager.clearSession posts, so
        // both an explicit logout and a failed login step wipe the session key and user id in
        // ApiUrls before push is released.
        ApiUrls.setUserId(0L);
        // release resource
        PushManager.getInstance().release();
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * network connected
     */
    private void onConnectivityRestored() {
        // Topology detection runs only while UserManager reports a completed login, when its
        // server config has been loaded; false is passed here, whereas UserManager passes true
        // during the first login.
        if (UserManager.loggedIn) {

            ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
            // detect network
            ArrayList<ServerConfig.ConnectionTest> connectionTest = serverConfig.getConnectionTest();
            if (connectionTest != null && !connectionTest.isEmpty()) {
                ApiManager.getInstance().detectNetworkTopology(false, connectionTest);
            }
        }

        // Regardless of login state, a restored connection closes the push and IM connections and
        // asks both whiteboard managers to connect.
        PushManager.getInstance().close();
        WhiteBoardManager.getInstance().connect();
        ImManager.getInstance().close();
        WhiteboardManager.getInstance().connect();
    }

    /**
     * post init event to trigger it @see {@link #onInitSdk(Message)}
     */
    private void postInitEvent() {
        // Init work is posted as an event instead of being run inline, so onInitSdk executes
        // wherever GlobalObserver delivers events rather than directly inside init.
        Message msg = Message.obtain();
        msg.what = Event.MTG_INIT_SDK.getValue();
        GlobalObserver.getInstance().sendEvent(msg);
    }

    /**
     * init native sdk
     */
    private void initNativeSdk() {
        // Called from onInitSdk after XYLogManager.init, whose getSdkInitParams supplies the
        // arguments for the native initSDK call; the face detection model is then loaded from the
        // application's assets.
        CallSdkJni.invokeSdk("initSDK",
                XYLogManager.getInstance().getSdkInitParams());
        CallSdkJni.initFaceDetectModel(contextRef.get().getAssets());
    }

    /**
     * register Network change listeners
     */
    private void registerNetworkReceiver() {
        //注册receiver
        IntentFilter intentFilter = new IntentFilter();
        // Both actions go to networkReceiver; it is registered once per onInitSdk and removed by
        // unregisterNetworkReceiver during destroy.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * apply echo config
     */
    private void applyEchoConfig() {
        // Defaults used when embedded AEC is off; with it on the values become mode 1 and config
        // mode 478, so setAudioFeature receives (1, 478, 100) instead of (2, 466, 100).
        int aecConfigMode = 466;
        int aecMode = 2;

        // Needs the user config from the login flow, which is why this runs from onLoginSuccess
        // after UserManager has stored it.
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        Boolean embedAEC = userConfig.getEmbedAEC();
        if (embedAEC) {
            aecConfigMode = 478;
            aecMode = 1;
        }

        MeetingManager.getInstance().setAudioFeature(aecMode, aecConfigMode, 100);
    }

    /**
     * unregister WIFI/network changed listeners
     */
    private void unregisterNetworkReceiver() {
        // Goes through getContext rather than contextRef so it returns quietly when init never ran
        // or the context has been collected.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Android throws IllegalArgumentException for a receiver that is not registered, for
        // example when destroy runs before onInitSdk; the exception is logged and swallowed so
        // destroy can continue.
        try {
            context.unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            logger.info("network receiver not registered");
        }
    }

    /**
     * Acts only on connectivity broadcasts that carry a connected NetworkInfo; Wi-Fi state changes
     * are logged but trigger nothing.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //判断wifi是否连接状态
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    logger.info("networkInfo : " + info);
                    if (info.isConnected()) {
                        onConnectivityRestored();
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // 0 is the fallback used when the broadcast carries no state extra.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                logger.info("wifiState : " + wifiState);
            }
        }
    };

    /**
     * Returns the live MutableSettings object, which UserManager reads for isAutoReconnect; null
     * before init and after destroy.
     */
    public MutableSettings getSettings() {
        return settings;
    }

    /**
     * init server config :
     * 1. init sdk
     * 2. register network receiver
     * 3. ...etc.
     *
     * @param msg msg
     */
    private void onInitSdk(Message msg) {

        // Every step below reads the context through contextRef, filled in by init before the
        // event was posted. Order: signature, logging, native SDK, storage and HTTP client, media,
        // meeting, push, both whiteboard managers, then IM.
        Signature.init(contextRef.get().getPackageResourcePath());

        // 初始化日志
        XYLogManager.getInstance().init(contextRef.get());

        // init native sdk
        initNativeSdk();

        FloorStore.getInstance().init(contextRef.get());
        ApiManager.getInstance().reinitHttpClient();

        MediaManager.getInstance().init(contextRef.get());

        MeetingManager.getInstance().attach(contextRef.get());

        PushManager.getInstance().init(contextRef.get());

        WhiteboardManager.getInstance().init(contextRef.get());
        WhiteBoardManager.getInstance().init(contextRef.get());

        //初始化im
        ImManager.getInstance().init(contextRef.get());

        // Registered after all managers are initialized, so onConnectivityRestored cannot be
        // triggered before the managers it calls have run their init.
        registerNetworkReceiver();

        // Set before OpenGL rendering is initialized and before SDK_INIT_SUCCESS is posted, so
        // listeners reacting to the success event see initialized as true.
        initialized = true;
        OpenGLRenderManager.getInstance().init();

        Message msg2 = Message.obtain();
        msg2.what = Event.SDK_INIT_SUCCESS.getValue();
        GlobalObserver.getInstance().sendEvent(msg2);
    }

    /**
     * on login success :
     * 1. push provision and audio config
     * 2. start push
     *
     * @param msg msg msg
     */
    private void onLoginSuccess(Message msg) {
        // Handles ON_API_LOGIN_SUCCESS, which UserManager posts after the login response, server
        // config and user config have been stored, so the three objects read here come from that
        // flow.
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();


        // The device URI is built from the user profile id with device type SOFT and stored before
        // pushProvision, which reads it back through FloorStore.getDeviceUri.
        FloorStore.getInstance().setDeviceUri(new RemoteUri(String.valueOf(loginResponse.getUserProfile().getId()), "SOFT").getUri());

        // A value of two characters or fewer, such as "{}", is treated as empty and not passed to
        // the meeting layer.
        if (userConfig.getAudioConfig() != null && userConfig.getAudioConfig().length() > 2) {
            MeetingManager.getInstance().setNconsoleConfig(userConfig.getAudioConfig());
        }
        // enableNewFc is 1 when the user config turns flow control on and 0 otherwise.
        MeetingManager.getInstance().setAudioConfig("enableNewFc", userConfig.getFlowControl() ? 1 : 0);

        pushProvision();
        // set audio feature
        applyEchoConfig();

        // Session key and user id are published to ApiUrls here and cleared again by
        // onLogOutSuccess; the push socket is opened last, using the signalling version from
        // FloorStore and the access server from the server config.
        ApiUrls.setSecurityKey(loginResponse.getSecurityKey());
        ApiUrls.setUserId(loginResponse.getUserProfile().getId());
        //建立长连接
        SocketUri socketUri = ApiUrls.createWebSocket(FloorStore.getInstance().getSigVersion(), serverConfig.getAccessServer());
        XYRTCEngineProvider.getEngine().startPush(socketUri);
    }

    /**
     * init sdk
     *
     * @param context  context
     * @param settings settings
     */
    public void init(Context context, Settings settings) {
        // settings.toString() runs before validation, so settings must not be null.
        logger.info("init: " + settings.toString());

        // validate params
        if (!validateSettings(settings)) {
            return;
        }
        // validateSettings posts SDK_INIT_FAIL itself, so by this point the settings passed;
        // nothing is stored and no listener is added on failure.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.settings = new MutableSettings(settings);
        // Registration precedes postInitEvent so this instance is listening when MTG_INIT_SDK
        // arrives.
        GlobalObserver.getInstance().addEventListener(this);
        // 投递触发事件
        postInitEvent();
    }

    public void pushProvision() {
        // Builds the provisioning JSON for the meeting layer from the SDK settings plus the login
        // response, user config and server config; it needs login data to exist, as when
        // onLoginSuccess calls it.
        String videoConfig = settings.getVideoConfig();
        boolean enableFaceRecognize = settings.isEnableFaceRecognize();

        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();
        UserConfig userConfig = UserManager.getInstance().getUserConfig();
        ServerConfig serverConfig = UserManager.getInstance().getServerConfig();
        Provision provisionInfo = new Provision();
        provisionInfo.setToggleCustomLayout("true");
        provisionInfo.setMaxResolutionCvtxCapture("1280_720");
        provisionInfo.setMaxResolutionPvtxCapture("1280_720");
        provisionInfo.setMicEnergyReport(false);
        provisionInfo.setEnableIce(true);
        provisionInfo.setEnableMulti720P(true);
        provisionInfo.setEnableFaceRecognize(enableFaceRecognize);
        // "1280_720" gets a fixed media config map and a three-level encoder list, "640_360" takes
        // its limits from the login response and user config, and any other value leaves these
        // fields unset.
        if ("1280_720".equals(videoConfig)) {
            provisionInfo.setMaxFrameRateRx(loginResponse.getRxFramerate());
            ArrayList<String> encoderList = new ArrayList<>(Arrays.asList("1280_720", "640_360", "320_180"));
            // Gson writes map values as given, so 15 becomes a JSON number while "15" and "" stay
            // strings; the same encoderList instance backs pvtxEncoderGroups265,
            // pvtxEncoderGroups265V2 and setEncoderGroups.
            Gson gson = new GsonBuilder().create();
            Map<String, Object> m = new HashMap<>();
            List<String> cvtxEncoderGroups = new ArrayList<>(Collections.singletonList("1280_720"));
            m.put("cvtxEncoderGroups", cvtxEncoderGroups);
            m.put("pvrxFrameRate265", 15);
            m.put("pvtxFrameRate265", "");
            m.put("pvtxResolution", "1280_720");
            m.put("pvtxEncoderGroups265", encoderList);
            m.put("pvrxFrameRate", "15");
            m.put("cvrxResolution", "");
            m.put("enableArbitraryResolutionNew", "true");
            m.put("pvrxResolution265", "320_180");
            m.put("enableLowBandwidthContentPrefer", "false");
            m.put("pvtxEncoderGroups265V2", encoderList);
            m.put("pvtxResolution265V2", "1280_720");
            m.put("pvrxResolution265V2", "1280_720");
            m.put("pvtxFrameRate", 30);
            m.put("pvtxResolution265", "");
            m.put("enableArbitraryResolution", "false");
            m.put("cvtxResolution", "");
            m.put("pvrxFrameRate265V2", 30);
            m.put("cvrxFrameRate", "");
            m.put("pvtxFrameRate265V2", 30);
            m.put("pvrxResolution", "1280_720");
            List<String> videoEncoderList = new ArrayList<>(Arrays.asList("1280_720", "640_360", "320_180"));
            m.put("pvtxEncoderGroups", videoEncoderList);
            m.put("cvtxFrameRate", "");

            provisionInfo.setMediaConfig(gson.toJson(m));
            provisionInfo.setEncoderGroups(encoderList);
        } else if ("640_360".equals(videoConfig)) {
            provisionInfo.setMaxFrameRateTx(loginResponse.getFramerate());
            provisionInfo.setMaxResolutionTx(loginResponse.getResolution());
            provisionInfo.setMaxFrameRateRx(loginResponse.getRxFramerate());
            provisionInfo.setMaxResolutionRx(loginResponse.getRxResolution());
            provisionInfo.setEncoderGroups(new ArrayList<>(Arrays.asList("640_360", "320_180")));
            // As with the audio config, a media config of two characters or fewer is ignored.
            if (userConfig.getMediaConfig() != null && userConfig.getMediaConfig().length() > 2) {
                provisionInfo.setMediaConfig(userConfig.getMediaConfig());
            }
        }

        provisionInfo.setUri(FloorStore.getInstance().getDeviceUri());
        provisionInfo.setDeviceType("SOFT");
        provisionInfo.setDeviceId(loginResponse.getUserDevice().getId());
        provisionInfo.setDisplayName(loginResponse.getUserProfile().getDisplayName());
        provisionInfo.setSecurityKey(loginResponse.getSecurityKey());
        provisionInfo.setStunServer(serverConfig.getStunserver());
        provisionInfo.setMatrixApplicationServer(serverConfig.getMatrixApplicationServer());
        provisionInfo.setEnableFaceDetect(userConfig.getEnableFaceDetect());
        provisionInfo.setEnableOpus(userConfig.getEnableOpus());
        // Same length-over-two rule for the remote SDK config.
        if (userConfig.getRemoteSDKConfig() != null && userConfig.getRemoteSDKConfig().length() > 2) {
            provisionInfo.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
        }

        provisionInfo.setUiNeedSpeakers(settings.isUiNeedSpeakers());
        // socks proxy
        provisionInfo.setSocksProxyIp(settings.getSocksProxyIp());
        provisionInfo.setSocksProxyPort(settings.getSocksProxyPort());
        provisionInfo.setSocksProxyUserName(settings.getSocksProxyUserName());
        provisionInfo.setSocksProxyPassword(settings.getSocksProxyPassword());

        // The whole provision is serialized through JsonUtil and handed to MeetingManager as one
        // config string.
        MeetingManager.getInstance().setConfig(JsonUtil.toJson(provisionInfo));
    }

    /**
     * validate params
     *
     * @param settings settings instance
     * @return return true for success, otherwise return false
     */
    private boolean validateSettings(Settings settings) {
        // An empty extId is accepted only when settings is a MutableSettings with auto-reconnect
        // on. The host check runs afterwards and overwrites errorMsg, so an empty extId with a bad
        // host reports only the host message.
        String errorMsg = null;
        String extId = settings.getExtId();
        if (TextUtils.isEmpty(extId)) {
            if (settings instanceof MutableSettings) {
                if (!((MutableSettings) settings).isAutoReconnect()) {
                    errorMsg = "错误的企业ID: " + extId;
                }
            } else {
                errorMsg = "错误的企业ID: " + extId;
            }
        }
        String host = settings.getHost();
        if (!BaseUtil.checkDomain(host)) {
            errorMsg = "错误的服务器地址: " + host;
        }
        // Any error posts SDK_INIT_FAIL with SDK_INIT_ERROR and the message, then returns false so
        // init stops.
        if (!TextUtils.isEmpty(errorMsg)) {
            // post init sdk fail event
            Message msg = Message.obtain();
            msg.what = Event.SDK_INIT_FAIL.getValue();
            msg.obj = new ErrorInfo(ErrorCode.SDK_INIT_ERROR.getCode(), errorMsg);
            GlobalObserver.getInstance().sendEvent(msg);
            return false;
        }
        return true;

    }

    public Context getContext() {
        // Reads the field once into a local so a concurrent destroy nulling contextRef between the
        // check and get cannot cause a NullPointerException.
        WeakReference<Context> ref = contextRef;
        return ref == null ? null : ref.get();
    }

    /**
     * destroy resource :
     * 1. clear data
     * 2. ...etc.
     */
    public void destroy() {
        // A logged-in user is logged out while the observers are still in place, so the logout
        // event from clearSession is posted before they are cleared.
        logger.info("destroy");
        initialized = false;
        if (UserManager.loggedIn) {
            UserManager.getInstance().logout();
        }
        JNIObserver.getInstance().clear();
        GlobalObserver.getInstance().clear();
        PushManager.getInstance().pause();
        WhiteboardManager.getInstance().disconnect();
        WhiteBoardManager.getInstance().disconnect();
        ImManager.getInstance().pause();
        // Runs before contextRef is nulled, since unregisterNetworkReceiver finds the context
        // through getContext.
        unregisterNetworkReceiver();
        contextRef = null;
        settings = null;
    }

    @Override
    public void onMessage(Message msg) {
        // Event.valueOf maps the numeric what back to an event; events other than the three below
        // are ignored.
        switch (Event.valueOf(msg.what)) {
            case ON_API_LOGIN_SUCCESS:
                onLoginSuccess(msg);
                break;
            case ON_API_LOG_OUT_SUCCESS:
                onLogOutSuccess(msg);
                break;
            case MTG_INIT_SDK:
                onInitSdk(msg);
                break;
            default:
                break;
        }
    }

    /**
     * send error event
     *
     * @param eventCode event
     * @param errCode   error code
     * @param errMsg    error msg
     */
    public void sendErrorEvent(int eventCode, String errCode, String errMsg) {
        // Used by UserManager.login to report ON_API_LOGIN_FAIL with an ErrorCode and message; the
        // ErrorInfo travels in msg.obj.
        Message msg = Message.obtain();
        msg.what = eventCode;
        msg.obj = new ErrorInfo(errCode, errMsg);
        GlobalObserver.getInstance().sendEvent(msg);
    }
}
