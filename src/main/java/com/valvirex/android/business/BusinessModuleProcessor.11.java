package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.log.upload.UploadType;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.business.utils.DeskTopNotifyUtil;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BusinessModuleProcessor implements Handler.Callback, Messager {
    /**
     * Built with no Looper argument, so this Handler runs its callbacks on the thread that created
     * this object.
     */
    private Handler delayRealNotifHandler = new Handler();

    private Runnable delayRecordingFile = () -> {
        sendMessage(4040, null);
    };

    /**
     * The set is sent first and then replaced, not cleared, so the set already handed to the
     * receiver is not changed by events gathered afterwards.
     */
    private Runnable delayKeyEven = () -> {
        sendMessage(4043, cachedKeyEvent);
        cachedKeyEvent = new HashSet<>();
    };

    private Context mContext;

    private Provision mProvision;
    private DatabaseAccessor mDBA;

    private ThreadedHandler mBusinessThread;

    private LocalConfigPreference localConfigPreference;
    private MeetingPreferences meetingPreference;


    public void onRealNotification(Message msg) {
        RealtimeNotification nReset = (RealtimeNotification) msg.obj;
        L.i("BMP", "onRealNotification: " + nReset);
        // This stays -1 when nobody is logged in, and it is passed as is to handlers that take a
        // user id.
        long userId = -1L;
        com.valvirex.android.rest.model.UserProfile userProfile = this.mDBA.getLoginUser();
        if (userProfile != null) {
            userId = userProfile.getId();
        }
        // A null or empty batch only refreshes the notification list. It does not touch the stored
        // timestamp.
        if (nReset == null || nReset.getEvents() == null || nReset.getEvents().size() <= 0) {
            sendNotificationsMessage(null);
            return;
        }

        try {
            // The stored timestamp is only ever raised, never lowered, so events that arrive out
            // of order cannot move it back. For example, with 100 stored and events at 150 then
            // 120, the value saved is 150.
            long lastNotifTime = this.mDBA.getLastNotificationTimestamp();

            // This is a bit set of follow-up actions gathered over the whole batch, so each action
            // runs at most once per batch. For example, FRIEND_REQ_FINISHED sets (1 << 1) | (1 <<
            // 6) = 66, which later triggers a contact sync and the notification bar message.
            int refreshPart = 0;
            for (RealtimeNotification.Notification notification: nReset.getEvents()) {

                // The timestamp is taken before the type dispatch so that types that skip ahead
                // with continue still advance it.
                if (notification.getTimestamp() > lastNotifTime) {
                    lastNotifTime = notification.getTimestamp();
                }

                // This first group takes the raw content string and continues, so it never goes
                // through the NotificationContent parse below.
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

                // This type still advances the timestamp but causes no other work.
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

                // Only types that reach this point are parsed into NotificationContent. A parse
                // exception is swallowed here instead of ending the batch.
                try {
                    content = JsonUtil.toObject(notification.getContent(), NotificationContent.class);
                } catch (Exception e) {
                }

                if ("FRIEND_REQ".equals(notification.getType())) {

                    // An empty msgId skips both the handler and the refresh bits for this event.
                    if (!TextUtils.isEmpty(content.getMsgId())) {
                        handleFriendReq(content, notification.getTimestamp());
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

            // This is written once, after the loop. Any exception in the loop jumps to the catch
            // and skips it, so the stored time stays at its old value for that batch.
            mDBA.updateLastNotifTime(lastNotifTime);

            if ((refreshPart & 1) == 1) {
                ContactManager.getInstance().fetchDeviceList(mBusinessThread);
            }

            if ((refreshPart & (1 << 1)) == (1 << 1)) {
                ContactManager.getInstance().syncContacts(mBusinessThread);
            }

            if ((refreshPart & (1 << 2)) == (1 << 2)) {
                sendMessage(4103, 200, null);
            }

            if ((refreshPart & (1 << 3)) == (1 << 3)) {
                // Removing before posting debounces the action. Batches that keep arriving within
                // 1000 ms produce a single send, one second after the last one.
                delayRealNotifHandler.removeCallbacks(delayRecordingFile);
                delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
            }

            if ((refreshPart & (1 << 4)) == (1 << 4)) {
                // The same debounce as above. The runnable sends the current cachedKeyEvent set.
                delayRealNotifHandler.removeCallbacks(delayKeyEven);
                delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
            }

            if ((refreshPart & (1 << 5)) == (1 << 5)) {
                sendMessage(4120, 200, null);
            }

            if ((refreshPart & (1 << 6)) == (1 << 6)) {
                sendNotificationBarMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("BMP", "sql error", e);
        }

        // This is reached on every path except the early return, which sends the same message, so
        // listeners always get a refresh.
        sendNotificationsMessage(null);
    }


    /**
     * This always returns false.
     */
    public boolean moveLoginInfo() {
        return false;
    }

    public void saveXiaoyuLiveState() {
        new LocalConfigPreference(mContext).setXiaoyuLiveRedtipVisible(mDBA.getLoginUser().getId(), true);
    }

    private void onUploadFile(Message msg) {
    }

    public void sendAVCodeRestPWD(Message msg) {
        String phoneNo = msg.getData().getString("phoneNumber");
        String deviceSn = msg.getData().getString("deviceSn");
        // The Bundle key "channel" carries the ISO country code.
        String isoCountryCode = msg.getData().getString("channel");

        AccountRestApi.getInstance().requestSmsCode(mBusinessThread, phoneNo, deviceSn, isoCountryCode);
    }

    public void sendActivationCode(Message msg) {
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

    /**
     * This only clears local contact data. Nothing is fetched here.
     */
    public void syncUserRelatedData() {
        L.i("BMP", "start sync userRelatedData");
        clearContactData();
    }

    public void updateNemoCircle(Message msg) {
        long nemoId = msg.getData().getLong("nemoId");
        String circleData = msg.getData().getString("nemoCircleData");
        AccountRestApi.getInstance().requestDeviceUpdate(nemoId, circleData);
    }

    /**
     * The notification is saved before 4004 is sent, so receivers that reload see the finished
     * state.
     */
    public void updateNotificationToHasFinished(Notification notification) {
        DatabaseAccessor dbAccessor = getDbAccessor();
        dbAccessor.createOrUpdateNotification(notification);

        Message msg2Activity = Message.obtain();
        msg2Activity.obj = null;
        msg2Activity.what = 4004;
        sendMessage2Activity(msg2Activity);
    }

    /**
     * Both notifications and scheduled meetings are marked read before the single refresh message.
     */
    public void updateUnitedMsgs2ToHasRead() {

        mDBA.updateNotifsToHasRead();
        mDBA.updateScheduleMeetings2HasRead();

        sendNotificationsMessage(null);

    }

    public void updateUserKickedOutPrompt(String obj) {
        mDBA.updateUserKickedOutPrompt(obj);
    }

    public void getServerConfig(boolean forceRequest, boolean forceReset, boolean isSplash) {
        AccountRestApi.getInstance().fetchServerConfig(forceRequest, forceReset, isSplash, mBusinessThread);
    }

    @Override
    public void sendMessage(int code, int arg1, Object obj) {
        sendMessage(code, arg1, 0, obj);
    }

    private void sendPushNotificationToken(String deviceToken, Long uid) {
        AccountRestApi.getInstance().requestAdvertUrl(mBusinessThread, deviceToken, uid.longValue());
    }



    private void updateBadge(int count) {
        DeskTopNotifyUtil.updateBadgeCount(mContext, count);
    }

    /**
     * The shorter overloads pass 0 for any arg they omit.
     */
    @Override
    public void sendMessage(int messageType, int arg1, int arg2, Object obj) {
        Message msg2Activity = Message.obtain();

        msg2Activity.what = messageType;
        msg2Activity.obj = obj;
        msg2Activity.arg1 = arg1;
        msg2Activity.arg2 = arg2;
        sendMessage2Activity(msg2Activity);
    }

    /**
     * The Bundle is attached only when it is non-null. Otherwise the message keeps the empty data
     * from Message.obtain().
     */
    public void sendMessage(int messageType, int arg1, int arg2, Object obj,
                            Bundle data) {
        Message msg2Activity = Message.obtain();

        msg2Activity.what = messageType;
        msg2Activity.obj = obj;
        msg2Activity.arg1 = arg1;
        msg2Activity.arg2 = arg2;
        if (data != null) {
            msg2Activity.setData(data);
        }
        sendMessage2Activity(msg2Activity);
    }

    /**
     * A single entry is wrapped in a one-element list, so message 4007 always carries a List.
     */
    private void sendNotificationBarMessage(ToNotificationBar notificationBar) {
        List<ToNotificationBar> barlist = new ArrayList<>();
        barlist.add(notificationBar);
        sendNotificationBarMessage(barlist);
    }

    private void sendNotificationBarMessage(List<ToNotificationBar> notificationBars) {
        L.d("BusinessModuleProcessor, sendNotificationBarMessage: " + notificationBars);

        Message msg2Activity = Message.obtain();
        msg2Activity.obj = notificationBars;
        msg2Activity.what = 4007;
        sendMessage2Activity(msg2Activity);
    }

    /**
     * 用登录结果填充 Provision 并发送
     */
    private void setRTCSDKConfig(com.valvirex.android.rest.model.LoginResponse userInfo) {
        L.i("BMP", "setRTCSDKConfig:userInfo:" + userInfo);
        com.valvirex.android.rest.model.UserProfile profile = null;
        if (userInfo == null) {
            return;
        }
        if (userInfo.getUserDevice() != null) {
            // The device id is set before push registration because registration needs it.
            mProvision.setDeviceId(userInfo.getUserDevice().getId());
            //设置了deviceId以后，去网络模块注册Push Notification
            registerPushNotification(userInfo.getUserDevice().getId());
        }
        profile = userInfo.getUserProfile();
        L.i("BMP", "setRTCSDKConfig:profile:" + profile);
        if (profile != null) {
            // The URI is built from the profile id and the device type already set in mProvision.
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
            // This converts between the two config types through a JSON round trip. Only fields
            // whose JSON names match carry over.
            UrlManager.setServerConfig(JsonUtil.toObject(JsonUtil.toJson(scf), NetServerConfig.class));
            mProvision.setStunServer(scf.getStunserver());
        }

        sendProvision();
    }

    private void sendProvision(String phoneNum) {
        Message msg = Message.obtain();
        msg.what = 4020;
        msg.obj = phoneNum;
        // This defaults to 1 when nobody is logged in, unlike the -1 used in onRealNotification.
        long userId = 1L;
        if (mDBA.getLoginUser() != null) {
            userId = mDBA.getLoginUser().getId();
        }

        L.i("BMP","sendProvision:mDBA.getLoginUser()");
        // The key is per user, as in "42_enableFaceDetect". The value is stored as a string and
        // defaults to "false".
        String faceDetectEnabled = MmkvUtils.getMmkv(mContext.getApplicationContext(), "enableFaceDetect")
                .getString(userId + "_enableFaceDetect", "false");
        // This stays empty when no server config has been set in UrlManager.
        String matrixApplicationServer = "";
        if(UrlManager.getServerConfig() != null){
            matrixApplicationServer = UrlManager.getServerConfig().getMatrixApplicationServer();
        }
        String securityKey = RestManager.getSecurityKey();
        msg.getData().putString("enableFaceDetect", faceDetectEnabled);
        msg.getData().putString("matrixApplicationServer", matrixApplicationServer);
        msg.getData().putString("securityKey", securityKey);
        // This is true only when the face setting is on and the meeting preference broadcasts the
        // local face.
        msg.getData().putBoolean("electronicBadge", UserConfigStore.getInstance().isOpenOrCloseFace() ? meetingPreference.isBroadcastLocalFace() : false);
        sendMessage2Call(msg);
    }

    private boolean getEnableDba() {
        return true;
    }

    private String getIceStunServer() {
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
        return false;
    }

}
