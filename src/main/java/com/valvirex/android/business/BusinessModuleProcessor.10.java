package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.log.upload.UploadType;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.R;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.enterprise2.EnterpriseManager2;
import com.valvirex.android.enterprise2.FolderManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NewsModel;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.PeibanNotificationContent;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UploadLogNotificationContent;
import com.google.gson.Gson;
import com.jalrovik.base.xyapp.utils.SysNotificationBuilder;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.net.http.BaseHttpObserver;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vulture.module.base.ModuleTag;
import vulture.module.base.ModuleContainer;

public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final String TAG = "BMP";

    private ModuleContainer mContainer;

    private Provision mProvision;

    private DatabaseAccessor mDBA;
    private ThreadedHandler mBusinessThread;
    private Context mContext;
    private AlbumUploadManager mAlbumUploadManager;
    private WelcomeImageManager welcomeImageManager;
    private MeetingPreferences meetingPreference;
    private LocalConfigPreference localConfigPreference;


    private Set<Long> cachedKeyEvent = new HashSet<>();
    private Handler delayRealNotifHandler = new Handler();

    /**
     * Debounce target for markEventPlayed: sends every device id collected since the last run as
     * one 4043 message, then swaps in a fresh set so ids added later never change the set already
     * sent.
     */
    private Runnable delayKeyEven = new Runnable(){
        @Override
        public void run() {
            sendMessage(4043, cachedKeyEvent);
            cachedKeyEvent = new HashSet<>();
        }
    };

    private EventReportManager eventReportManager;
    EffectEngine effectEngine;

    /**
     * Hands the business thread to the managers first, then restores the session. Only when the
     * stored state says the user is logged in does it rebuild URLs, REST services, provision and
     * per-user stores.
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
        // Defaults to true, so a failing login check skips every logged-in restore step below.
        boolean needLogin = true;
        try {
            needLogin = mDBA.checkNeedLogin();
        } catch (Throwable throwable) {
            L.i(TAG, ">>init error", throwable);
        }

        L.i(TAG, "needLogin: " + needLogin);
        sendMyInfoToModule();
        if (!needLogin) {//already login
            meetingPreference = new MeetingPreferences(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
            com.valvirex.android.rest.model.LoginResponse loginDevice = mDBA.getLoginResponse();
            if (loginDevice != null){
                ServerConfigResponse serverConfigResp = mDBA.getServerConfigResp();
                if (serverConfigResp != null) {
                    // The stored response is turned into NetServerConfig by a JSON round trip,
                    // because UrlManager takes the network-layer type.
                    UrlManager.setServerConfig(JsonUtil.toObject(JsonUtil.toJson(serverConfigResp), NetServerConfig.class));
                }
                UrlManager.setUid(loginDevice.getUserProfile().getId());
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
            syncUserRelatedData();

            // Saving net mode is applied only on a mobile network. On any other network it is
            // forced off, whatever the preference says.
            readProvFromPref();
            if (isMobileNetType()) {
                setSaveNetMode2Provision(localConfigPreference.isNetMode());
            }else{
                setSaveNetMode2Provision(false);
            }
            setRTCSDKConfig();
            effectEngine.init(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
            meetingPreference.migrateLegacyPreferences(mContext,UserConfigStore.getInstance().getUserProfileId());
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
     * Order matters: the contact sync version is reset for UrlManager.getUid() before the uid is
     * set to -1. Swapping them would reset the entry for -1 and leave the old user's version in
     * place.
     */
    public void logout() {
        L.i(TAG, "logout.");
        //注销
        GatewayApiManager.getInstance().setToken((TokenInfo.Token) null);
        mDBA.cleanContactTable();
        // 清除本地文件缓存
        FileManager2.getInstance().clearContactDir();
        ContactSyncPreferences.getInstance().setVersion(UrlManager.getUid(), -1);
        H5DataPreferences.getInstance().clear();

        mProvision.setUri(null);

        mProvision.setDisplayName(null);

        UrlManager.resetToDefaults();
        UrlManager.setUid(-1);
        // update RestManager
        RestManager.resetCustomized(null);

        mDBA.saveUserLogout();
        CustomizationPreferences.getInstance().clearAll();
        UserConfigStore.getInstance().clearAll();
        ErrorCodePreferences.getInstance().clear();
        EnterprisePreferences.getInstance().clear();
        BaseHttpObserver.removeAndDisposeAll();
        // Leaves a running meeting before push is stopped and the local preview cleared.
        if(XYRTCEngineFactory.getEngine().isInCall()){
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }

        ((XYRTCEngineEx)(XYRTCEngineFactory.getEngine())).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        if (StatefulDatabaseRepository.getInstance() != null) {
            StatefulDatabaseRepository.getInstance().release();
        }
        // 4002 tells the push side about the logout. 4086 then notifies the modules, after all
        // local state is cleared.
        Message msg = Message.obtain();
        msg.what = 4002;
        sendMessage2Push(msg);
        sendMessage(4086, null);
    }


    /**
     * Marks a key event played and queues its device for a batched 4043. Each call cancels the
     * pending run and re-arms it for 500 ms, so marks at 0, 200 and 400 ms produce one message at
     * about 900 ms. The set drops duplicate devices. If the database call throws, nothing is
     * queued.
     */
    public void markEventPlayed(long operId) {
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
     * Dispatches a server push by subtype. Subtypes not listed here are ignored.
     */
    public void onBusinessNotification(Message msg) {
        BusinessNotification notification = (BusinessNotification) msg.obj;
        L.i(TAG, "onBusinessNotification: " + notification.toString());
        if (notification.getSubType() == 26) {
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
            msg2Inbox.arg1=200;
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
            UploadLogNotificationContent disturbContent = JsonUtil.toObject(notification.getContent().getRequestContent(), UploadLogNotificationContent.class);
            replyDebugLog(UploadType.UploadTypeLog);

        }else if (notification.getSubType() == 1) {//呼叫来电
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
                        // Types 6, 5 and 11 each send their own refresh message to the activity
                        // after the store.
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
                    // Forwarded even when parsing returns null, so receivers must accept a null
                    // obj.
                    sendMessage2Activity(obtainMessage(5143, model));
                }
            }

        } else if (notification.getSubType() == 3) {
            L.i(TAG, "zone has changed, need to relogin!");
            AppConfigPreference.getInstance().setZoneBeforeLogin(true);
            Message msgWebSocketKickOut = Message.obtain();
            msgWebSocketKickOut.what = 1006;
            msgWebSocketKickOut.arg2 = 4003;
            msgWebSocketKickOut.arg1 = R.string.dialog_kicked_out_security_key_invalid;
            handleWebSocketKickedOut(msgWebSocketKickOut);
            // The badge is updated after the kick-out is handled.
            updateBadge();
        }
    }

    public void handleNemoNettoolAdvice(NotificationContent content){
        NemoNettoolAdvice advice = new NemoNettoolAdvice();
        advice.setId(content.getAdviceId());
        advice.setAdviceType(content.getAdviceType());
        advice.setNemoId(content.getNemoId());
        advice.setCreateTime(advice.getCreateTime());
        // Stores the advice and replaces older advice for the same nemo, then 4502 tells listeners
        // to reload.
        mDBA.saveNemoNettoolAdviceWithDeleteOldByNemoId(advice);
        sendMessage(4502, null);
    }



    /**
     * On 200, obj is a list of [Long, Long, String] in that order. The response is forwarded with
     * its original code and obj whether or not it succeeded.
     */
    public void handleRenameFavoriteResponse(Message msg) {
        if (msg.arg1 == 200) {
            ArrayList<Object> args = (ArrayList<Object>) msg.obj;
            long loginId = (long) args.get(0);
            long favoriteId = (long) args.get(1);
            String newName = (String) args.get(2);
            mDBA.updateFavoriteDisplayName(loginId, newName);
        }
        sendMessage(msg.what, msg.arg1, msg.obj);
    }


    public void handleUpdateContactEnterPrise() {
        sendMessage(4701, null);
    }

    /**
     * On success, the nemo id and avatar travel in the message Bundle rather than in obj. On
     * failure, the error code and the original obj are forwarded under the same 4076.
     */
    public void handleUploadNemoAvatar(Message msg) {
        int errorCode = msg.arg1;
        if (errorCode == 200) {
            String avatar = msg.getData().getString("avatar");
            long nemoId = msg.getData().getLong("nemoId");
            mDBA.updateNemoAvatar(nemoId, avatar);
            Message sendMsg = Message.obtain();
            sendMsg.what = 4076;
            sendMsg.arg1 = 200;
            sendMsg.getData().putLong("nemoId", nemoId);
            sendMsg.getData().putString("avatar", avatar);
            sendMessage2Activity(sendMsg);
        } else {
            sendMessage(4076, errorCode, msg.obj);
        }
    }

    /**
     * On 200, obj holds the new avatar string. It is stored for the current user and returned as
     * obj of 4068. Other codes pass the original obj through.
     */
    public void handleUploadProfilePicture(Message msg) {
        int errorCode = msg.arg1;
        if (errorCode == 200) {
            String resultAvatar = (String) msg.obj;
            mDBA.updateCurrentUserProfilePicture(resultAvatar);
            sendMessage(4068, 200, resultAvatar);
        } else {
            sendMessage(4068, errorCode, msg.obj);
        }
    }

}
