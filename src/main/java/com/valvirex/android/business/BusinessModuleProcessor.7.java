package com.valvirex.android.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.log.L;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import push.ThirdPushManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.actions.SocketFiveModel;
import com.valvirex.android.bean.SystemInfo;
import com.valvirex.android.business.utils.DeskTopNotifyUtil;
import com.valvirex.android.db.helper.UserDBHelper;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.LocationPreference;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.api.ServerAddress;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import debug.prefs.DebugPreferences;

import io.reactivex.rxjava3.core.g0;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.internal.socket.SocketUri;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.utils.JsonUtil;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.sdk.ClientProxy;

public class BusinessModuleProcessor implements Handler.Callback, Messager{

    private boolean fromServerConfig;
    private ThreadedHandler mBusinessThread;
    private DatabaseAccessor mDBA;
    private Provision mProvision;
    private Context mContext;
    private LoginParams loginParams;
    private MeetingPreferences meetingPreference;
    private LocationPreference appLocationPreference;
    private LocalConfigPreference localConfigPreference;
    private DebugPreferences mDebugPref;
    private ModuleContainer mContainer;
    private boolean enableTcpSpeed = false;
    private final AtomicReference<Proxy> proxy = new AtomicReference<>();
    private final AtomicReference<String> host = new AtomicReference<>();
    private final AtomicReference<Integer> port = new AtomicReference<>();

    /**
     * The device string has the form "deviceId:Android:userName:version". Without a login it
     * becomes "0:Android:null:..." because a null name is concatenated as "null".
     */
    private void reportEvent(Message m) {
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
            // Events that are not a ReportEvent make the cast throw before this check.
            if (event != null) {
                event.setDevice(deviceId + ":Android:" + userName + ":3.8.0-15765");
                event.setCallUriDuration(meetingPreference.getCallUriDuration());
                DeviceManager.getInstance().reportEvent(event);
            }
        }
    }

    private void saveEnableNewFc(boolean enable) {
        mDebugPref.setEnableNewFc(enable);
    }

    /**
     * Stored as JSON under "systemInfo". The touchbar height is always 0.
     */
    private void saveH5NeedData(com.valvirex.android.rest.model.UserProfile userProfile) {
        Gson gson = new Gson();
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.setStatusBarHeight(getStatusBarHeight(mContext));
        Log.i("BMP","statusHeight: "+getStatusBarHeight(mContext));
        systemInfo.setLanguage(CommonUtils2.getLanguageLocale());
        systemInfo.setVersion(VersionUtil.getCodeVersionName());
        systemInfo.setSystem("android");
        systemInfo.setTouchbarHeight(0);
        H5DataPreferences.getInstance().setValue("systemInfo", gson.toJson(systemInfo));
    }

    /**
     * Records whether the user database file existed at the time of the call. Calling it after the
     * database is opened would always store true. Any exception while checking leaves the flag
     * true.
     */
    private void saveLoginInfo2Preference(long userId) {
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

    /**
     * Each entry becomes a string in the message bundle. An empty map still sends message 4030
     * with an empty bundle.
     */
    private void sendAudioConfig(Map<String, String> audioConfig) {
        Message m = Message.obtain();
        m.what = 4030;
        for (String key : audioConfig.keySet()) {
            m.getData().putString(key, audioConfig.get(key));
        }
        sendMessage2Call(m);
    }

    /**
     * Nothing is uploaded unless the profile, the device and both display names are present. The
     * login account is preferred over the profile phone, and spaces are removed from both names.
     */
    private void sendFeedback(String remark, String callNumber) {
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
                    loginResponse.getUserProfile().getCellPhone(), "3.8.0-15765", Build.VERSION.SDK_INT + "",
                    System.currentTimeMillis(), callNumber, phoneModel);
            logFormData.setDeviceType("AndroidApp");
            uploadLogUtil.startZipLast2Logs(logFormData);
        }
    }

    /**
     * Sent only for a non-blank message on the listed models of one manufacturer.
     */
    private void sendMINotificationBarMessage(String message) {
        if (StringUtil.isNotBlank(message)
                && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
                && (Build.MODEL.startsWith("MI 3")
                || Build.MODEL.startsWith("MI 4")
                || Build.MODEL.startsWith("HM NOTE"))) {
            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, message, mDBA.getDeskTopBadgeCount());
        }
    }

    private void sendMessage2Activity(Message msg) {
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    private void sendMessage2Call(Message msg) {
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, msg);
    }
    private void sendMessage2Push(Message msg) {
        mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, msg);
    }
    /**
     * Forwarded to the sharing module only when a login response exists.
     */
    private void sendMyInfoToModule(){
        if(mDBA != null && mDBA.getLoginResponse() != null) {
            Message msg = Message.obtain();
            msg.what = 4524;
            msg.obj = mDBA.getLoginResponse();
            mContainer.forwardMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.SHARING_MODULE, msg);
        }
    }
    /**
     * Only unread messages (status 0) are used. A notification wins over a scheduled meeting when
     * both are set, and messages with neither are skipped. Nothing is sent when there are no
     * unread messages.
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
        L.d("BusinessModuleProcessor, sendNotificationsMessage: "+notifications);
        Message msg = Message.obtain();
        msg.obj = notifications;
        msg.what = 4004;
        sendMessage2Activity(msg);
    }

    /**
     * Collects the current settings into the provision and sends it as JSON.
     */
    private void sendProvision() {
        mProvision.setLocation(appLocationPreference.getFullAddress());
        // Configs of two characters or fewer (such as "{}") are not applied, so the provision
        // keeps its previous value.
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

        // Without a login user the uid stays 1, so the flag is read from "1_enableFaceDetect". A
        // missing entry reads as "false".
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

        // The badge is on only when the face switch is on and the local face is broadcast.
        mProvision.setElectronicBadge(
                UserConfigStore.getInstance().isOpenOrCloseFace() ? meetingPreference.isBroadcastLocalFace() : false);

        mProvision.setEnableFaceRecognize(UserConfigStore.getInstance().isOpenOrCloseFace());

        sendProvision(JsonUtil.toJson(mProvision));
    }

    /**
     * Argument order is swapped for the overload that does the sending.
     */
    private void sendPushNotificationToken(Long deviceId, String token) {
        L.i("BMP", "token send = " + token);
        sendPushNotificationToken(token, deviceId);
    }

    private void sendScheduleNotification(String notificationMsg) {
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
     * The server config must be saved before setRTCSDKConfig runs, because that method reads it
     * back from mDBA and applies it again.
     */
    private void serverConfigUpdate(Message message, ServerConfigResponse serverConfig) {
        mDBA.saveServerConfigResp(serverConfig);
        NetServerConfig config = JsonUtil.toObject(JsonUtil.toJson(serverConfig),
                NetServerConfig.class);
        UrlManager.setServerConfig(config);
        setRTCSDKConfig();
        PstnNumberManager pstnNumberManager = new PstnNumberManager(mContext);
        pstnNumberManager.savePSTN();
        // The activity gets arg1 and the original bundle unchanged, so any keys the sender put
        // there reach it as well.
        Message serverConfigChange = Message.obtain(null, 4087);
        serverConfigChange.arg1 = message.arg1;
        serverConfigChange.setData(message.getData());
        sendMessage2Activity(serverConfigChange);

        boolean shouldInitBMP = message.getData().getBoolean("need_init_bmp",false);
        L.i("BMP","shouldInitBMP ::" + shouldInitBMP);
        // Re-init happens only when the sender asked for it, and fromServerConfig is set before
        // init reads it.
        if(shouldInitBMP){
            fromServerConfig = true;
            init(mBusinessThread);
        }
    }

    /**
     * The alias has the form "nemoId|userName|userId|deviceId". Missing parts are empty strings
     * and the phone is blurred before use.
     */
    private void setBuglyData() {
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

    /**
     * The same config goes to the call module and straight to the engine.
     */
    private void setNconsoleAudioConfig(String audioConfig) {
        Message message = Message.obtain();
        message.what = 4031;
        message.obj = audioConfig;
        sendMessage2Call(message);
        XYRTCEngineProvider.getEngine().setNConsoleAudioConfig(audioConfig);
    }

    /**
     * Does nothing when there is no login response. sendProvision runs last so the provision
     * carries the device id, uri, name and stun server set here.
     */
    private void setRTCSDKConfig() {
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

    /**
     * Sends only the two link limits. Save mode gives 500 * 1024 = 512000, otherwise 10000 * 1024
     * = 10240000.
     */
    private void setSaveNetMode2Provision(boolean saveNetMode) {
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
        L.i("BMP","startPush");
        SocketUri socketUri = new SocketUri();
        String sigVersion = AppConfigPreference.getInstance().getSigVersion();
        // An empty or "{}" stored sig version counts as unset. The engine's value is then stored,
        // and the uri below reads it back from preferences.
        if (TextUtils.isEmpty(sigVersion) || "{}".equals(sigVersion)) {
            sigVersion = XYRTCEngineProvider.getEngine().getSigVersion();
            AppConfigPreference.getInstance().setSigVersion(sigVersion);
        }
        URI defaultUri = UrlManager.getInstance().getWebSocketUri(AppConfigPreference.getInstance().getSigVersion(), null, 1, UrlManager.getUid());
        // The plain push socket uses no proxy.
        socketUri.setDefaultProxy((Proxy) null);
        socketUri.setDefaultUri(defaultUri);
        socketUri.setUserId(UrlManager.getUid());
        socketUri.setDeviceType(1);
        connectSocket(socketUri);
    }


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
        // The mapping step returns true only once a local proxy has started and the tcp speed uri
        // is filled in. The subscriber reads that flag to choose between the proxied socket and
        // plain push.
        g0.o(serverAddresses).x(value -> {
            // serverAddresses may be a JSON array of "host:port" strings, and one entry is picked
            // from it. If it does not parse as an array, the whole string is used as a single
            // address.
            String url = serverAddresses;
            if (!TextUtils.isEmpty(url)) {
                L.i("TCPSPEED_UI", "step 2: parse address");
                try {
                    JSONArray takePortArray = new JSONArray(url);
                    int randomIndex = new Random().nextInt(takePortArray.length());
                    url = (String) takePortArray.get(randomIndex);
                } catch (JSONException ignore) {
                }
                L.i("TCPSPEED_UI", "step 2: parse address result: " + url);
                L.i("TCPSPEED_UI", "step 3: tcp speed enable check port enable 3 times and set to native");

                // Only "host:port" form is used. Without a colon nothing is started, the mapping
                // returns false and the subscriber falls back to startPush.
                String[] urlPort = url.split(":");
                boolean hasPort = url.contains(":");
                if(hasPort && urlPort.length >= 2){
                    host.set(urlPort[0]);  // 获取主服务地址
                    int portByUrl = Integer.parseInt(urlPort[1]);   // 获取端口号
                    // Up to three attempts are made. The first uses the listed port, later ones
                    // add a random offset of 0 to 998, so 8000 yields a port in 8000..8998.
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
                        map.put("listenPort", port);
                        map.put("xytpPort", port);
                        map.put("checkUdpBlockTime", 4);
                        map.put("keepAliveTimeout", 60);
                        String confJson = gson.toJson(map);
                        // Any proxy left from an earlier attempt or an earlier call is stopped
                        // before each start.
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
        }).b(io.reactivex.v0.g.b.b()).a(io.reactivex.v0.a.e.b.b()).i((io.reactivex.v0.c.g_2<Boolean>) aBoolean -> {
            L.i("TCPSPEED_UI", "subscribe aBoolean " + aBoolean);
            enableTcpSpeed = aBoolean;
            if (aBoolean) {
                connectSocket(socketUri);
            } else {
                RestManager.getInstance().setProxy((Proxy) null, (String) null);
                startPush();
            }
        });
    }

    /**
     * Skipped for the same manufacturer that sendMINotificationBarMessage serves.
     */
    private void updateBadge() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            updateBadge(mDBA.getDeskTopBadgeCount());
        }
    }
}
