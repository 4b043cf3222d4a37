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
import debug.pref.DebugPreference;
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

public class BusinessModuleProcessor implements Handler.Callback,Messager{
    private static final int CALL_HISTORY_ANSWER = 1;
    private static final int CALL_HISTORY_OUTGOING = 0;
    private static final int CALL_HISTORY_REJECT = 2;
    private static final String TAG = "BMP";
    private static int sequence = -1;

    private DatabaseAccessor mDBA;

    private WelcomeImageManager welcomeImageManager;

    private AlbumUploadManager mAlbumUploadManager;
    private EventReportManager eventReportManager;
    private LocationPreference appLocationPreference;

    private ModuleContainer mContainer;
    private Context mContext;

    private ThreadedHandler mBusinessThread;
    private LocalConfigPreference localConfigPreference;
    private MeetingPreferences meetingPreference;

    private Provision mProvision;

    private DataLoadedRecorder dataRecorder=new DataLoadedRecorder();

    private  Set<Long> cachedKeyEvent=new HashSet<>();

    private long lastLoginTime;

    /**
     * The no-argument Handler binds to the constructing thread's Looper. That thread must have
     * one, or construction throws.
     */
    private Handler delayRealNotifHandler = new Handler();

    private List<RecentScheduleBean.DataBean> scheduleMeetingList = new ArrayList<>();

    private long lastConfWsConnectTime;

    private Runnable delayRecordingFile= () -> sendMessage(4040,null);
    /**
     * Sends the events collected so far, then swaps in a fresh set instead of clearing the old
     * one. The set already handed off under 4043 is therefore never changed by later key events.
     */
    private Runnable delayKeyEven=()->{
        sendMessage(4043,cachedKeyEvent);
        cachedKeyEvent=new HashSet<>();
    };
    private static final String TAG_TCP_SPEED = "TCPSPEED_UI";
    private DebugPreference mDebugPref;
    private String name=null;
    private boolean isCanInsert=true;
    private boolean isFromNconsoleUpload=false;
    private boolean enableTcpSpeed=false;
    private LoginParams loginParams;
    private boolean fromServerConfig;
    private final AtomicReference<Proxy> proxy=new AtomicReference<>();
    private final AtomicReference<String> host=new AtomicReference<>();
    private final AtomicReference<Integer> port=new AtomicReference<>();
    long lastTime = 0L;

    EffectEngine effectEngine;

    public BusinessModuleProcessor(ModuleContainer container, Context context) {
        mContainer=container;
        mContext=context;
        mDBA=new DatabaseAccessor();
        this.mDebugPref = new DebugPreference(context);
        localConfigPreference=new LocalConfigPreference(context);
        mProvision=new Provision();
        // Every provision built by this processor reports the device type "SOFT".
        mProvision.setDeviceType("SOFT");
        appLocationPreference = new LocationPreference(context);
        eventReportManager = new EventReportManager(mContext);
        effectEngine = new EffectEngineProvider().provide(mContext);
    }

    private void asyncLoadPhoneContact() {
        // Runs off the calling thread. Readers of the static contact list see the previous value
        // until the read completes.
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
        // Nothing happens while logged out or without a profile. The aggregated UI config is
        // requested only when no copy is cached yet.
        if(mDBA!=null&&!mDBA.checkNeedLogin()&&mDBA.getLoginResponse()!=null&&mDBA.getLoginResponse().getUserProfile()!=null) {
            L.i(TAG,"checkUICustomizationState.hasCached \uff1a" +CustomizationPreferences.getInstance().getHasCachedUiConfig());
            if (!CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
                String enterpriseId= EnterprisePreferences.getInstance().getEnterpriseId(mDBA.getLoginResponse().getUserProfile().getId());
                AccountRestApi.getInstance().fetchAggregatedUiConfig(mDBA.getLoginResponse().getUserProfile().getId(),enterpriseId, "all");
            }
        }
    }

    private void clearContactData() {
        dataRecorder.reset();
        ContactManager.getInstance().fetchDeviceList(mBusinessThread);
        // This needs a logged-in user whose login response has a profile. Otherwise this
        // dereference throws.
        MeetingManager.getInstance().syncCloudMeetingRooms(mDBA.getLoginResponse().getUserProfile().getId());
        // The server config is fetched here only when this refresh was not started by a
        // server-config result, so one cycle never asks for it twice. The flag is then always
        // cleared, so the next refresh fetches it again.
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
        XYRTCEngineProvider.getEngine().startPush(uri, new XYRTCEngineEx.Callback(){

            @Override
            public void onMeetingEnableStateChange(ConnectState state) {
                super.onMeetingEnableStateChange(state);
                // The connection state reaches onMeetingWsConnect as the obj of a pooled Message,
                // on the thread that delivers the callback.
                Message message = Message.obtain();
                message.obj = state;
                BusinessModuleProcessor.this.onMeetingWsConnect(message);
            }
        });
    }

    private ServerConfig convertServerConfig(ServerConfigResponse scr) {
        ServerConfig serverConfig = new ServerConfig();
        // A null response yields an empty ServerConfig, not null, so callers never need a null
        // check.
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
        // A login response without a token borrows the gateway's current token. This also writes
        // the token back onto the caller's object. If both are null, an empty TokenData is still
        // set, so the result never has a null token.
        if (loginResponse.getToken() == null) {
            loginResponse.setToken(GatewayApiManager.getInstance().getToken());
        }
        if (loginResponse.getToken() != null) {
            data.setAccess_token(loginResponse.getToken().getAccessToken());
            data.setToken_type(loginResponse.getToken().getTokenType());
            data.setDomain(loginResponse.getToken().getDomain());
            data.setRefresh_token(loginResponse.getToken().getRefreshToken());
            data.setOpenid(loginResponse.getToken().getOpenid());
            // When a token exists, its expiresIn must be non-null, because intValue() is called on
            // it directly.
            data.setExpires_in(loginResponse.getToken().getExpiresIn().intValue());
            data.setScope(loginResponse.getToken().getScope());
            data.setSignSecret(loginResponse.getToken().getSignSecret());
            data.setSignType(loginResponse.getToken().getSignType());
        }
        lr.setToken(data);

        UserProfile userProfile = new UserProfile();
        // The source must carry a user profile and a user device. Both are read without null
        // checks.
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

    private void addScheduleMeeting(RecentScheduleBean.DataBean bean) {
        // Only type 1 meetings that start on the same calendar day as now are stored. A meeting
        // starting tomorrow is ignored, even if it is already known.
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
    private void deleteScheduleMeeting(IDField field) {
        List<RecentScheduled> recentScheduleMeetingData = mDBA.getRecentScheduleMeetingData();
        // Only type 1 deletions are handled. Every stored row whose id matches removes that row
        // and sends its own 5101 refresh. Stored rows must have a non-null id for equals to be
        // called.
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

    private void downProfileImage(com.valvirex.android.rest.model.UserProfile profile) {
        // Profiles with an empty picture URL make no request.
        if (profile != null && !TextUtils.isEmpty(profile.getProfilePicture())) {
            AppConfigManager.getInstance().requestUrl(profile.getProfilePicture(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.i(TAG, "downProfileImage fali: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole image is buffered in memory, 2048 bytes per read.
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

                        // NO_WRAP keeps the Base64 text on one line, as a data URI needs. The
                        // prefix always says PNG, whatever format the server returned.
                        String image = "data:image/png;base64," + Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
                        UserConfigStore.getInstance().setUserPictureBase64(image);
                    } catch (Exception e) {
                        e.getMessage();

                    } finally {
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

    private void enableFaceRecognize(boolean enableFaceRecognize) {
        Map<String, Object> config = new HashMap<>(1);
        config.put("enableFaceRecognize", enableFaceRecognize);
        // The badge flag can only be true while face recognition itself is on. Turning recognition
        // off therefore also turns the badge off in the same provision.
        config.put("electronicBadge",  enableFaceRecognize&&meetingPreference.isBroadcastLocalFace());
        sendProvision(JsonUtil.toJson(config));
    }

    private void eventReport(Message msg) {
        // A null payload is ignored. Otherwise its toString() form is uploaded.
        if (msg.obj != null) {
            DeviceManager.getInstance().uploadDeviceData(msg.obj.toString());
        }
    }

    /**
     * 处理添加数据到相册记录
     * @param ns 更新数据
     */
    private void handleAddAlbumRecord(NotificationContent ns) {
        Album album= AlbumDataBuilder.buildAlbum(ns);
        List<AlbumItem> items= AlbumDataBuilder.buildAlbumItems(album,ns);
        mDBA.createOrUpdateAlbumAndItems(false,album, items);
        mDBA.getLoginResponse();
        //附近记录建立成功再删除
        try {
            UploadFile uploadFile = mDBA.queryUploadFile(album.getNemoid(), album.getRecordid());
            if (uploadFile != null) {
                List<String> files = uploadFile.getUploadFiles();
                for (String f : files) {
                    // deleteOnExit only schedules removal for when the VM exits. The files stay on
                    // disk until then, while their upload record is removed right away.
                    new File(f).deleteOnExit();
                }
                mDBA.deleteUploadFile(album.getNemoid(), album.getRecordid());
            }
        }catch (Exception e){

        }
        //本地通知
        if(album.getOperator()!=mDBA.getLoginUser().getId()){
            com.valvirex.android.rest.model.UserProfile up=mDBA.getContactById(album.getOperator());
            String userName;
            if(up!=null) userName=up.getDisplayName();
            else userName="";
            if(TextUtils.isEmpty(userName)) userName=mContext.getResources().getString(R.string.someone);
            userName+= mContext.getResources().getString(R.string.notice_receive_new_album,ns.getItems().size());
            sendNotificationBarMessage(new ToNotificationBar("ADD_RECORD_TO_ALBUM",userName));
            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext,userName,mDBA.getDeskTopBadgeCount());
        }
        // Reported as 200 in every case that reaches here, including when no notification was
        // shown.
        sendMessage(4054,200,null);
    }

    private void handleAddCircleMember(Message msg) {
        sendMessage2Activity(msg);
    }

    private void handleAddCmr(String obj) {
        try {
            CloudMeetingRoom cmr=JsonUtil.toObject(obj,CloudMeetingRoom.class);
            mDBA.createOrUpdateCmr(cmr);
            sendMessage(4522,200,cmr);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    private void handleAddContactMemberToEnterPrise(String obj) {
        UpdateUserEnterpriseStatus status=JsonUtil.toObject(obj,UpdateUserEnterpriseStatus.class);
        // A notification with a blank enterprise id changes nothing. The payload must parse to a
        // non-null status.
        if(!TextUtils.isEmpty(status.getEnterpriseId())) {
            // The enterprise id and membership are stored before the UI config fetch and the 5020
            // broadcast, so handlers see the new enterprise.
            EnterprisePreferences.getInstance().setEnterpriseId(mDBA.getLoginUser().getId(), status.getEnterpriseId());
            EnterprisePreferences.getInstance().setUserInEnterprise(mDBA.getLoginUser().getId(), true);
            ContactSyncPreferences.getInstance().setEnterpriseId(mDBA.getLoginUser().getId(),status.getEnterpriseId());
            mDBA.updateLoginResponseUserinEnterpriseById(true);
            AccountRestApi.getInstance().fetchAggregatedUiConfig(UrlManager.getUid(),status.getEnterpriseId(),"all");
            sendMessage(5020,null);
        }
    }


    private void handleAddEnterPriseShareVod(RealtimeNotification.Notification notify) {
        sendMessage(5209,null);
    }

    private void handleAddFavoriteVod(long uid, String obj) {
        try {
            VodFile vodFile= JsonUtil.toObject(obj,VodFile.class);
            mDBA.saveVodFile(vodFile);
            if(vodFile.getOperator()!=mDBA.getLoginUser().getId()) {
                com.valvirex.android.rest.model.UserProfile up=mDBA.getContactById(vodFile.getOperator());
                String userName ;
                // Type 2 items are announced by device name, with an empty string when it is
                // missing. Other types use the operator's display name, or the "someone" text when
                // that is empty.
                if(vodFile.getType()==2L) {
                    userName=mContext.getString(R.string.notice_someone_record_new_vod, CommonUtils2.valueOrDefault((Object) vodFile.getDeviceName(), ""));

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
            sendMessage(4055,200,Long.valueOf(vodFile.getDevice()));
        }catch (Exception e){
            L.e(TAG,"handle add favorite vod error, userId="+uid+",error msg is"+e.getMessage());
        }
    }

    private void handleAddNemoByNumberResp(Message msg) {
        // On 200 the payload must be a String, or the cast throws ClassCastException.
        if(msg.arg1==200)
            sendMessage(4109,msg.arg1, (String) msg.obj);
        else
            sendMessage(4109,msg.arg1,msg.obj);
    }

    private void handleAddOrBindNemoByCodeResp(Message msg) {
        if(msg.arg1==200) {
            // Only an Integer payload also goes through the common response handling, after 4111
            // is sent. A SimpleNemoInfo payload is only forwarded.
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

}
