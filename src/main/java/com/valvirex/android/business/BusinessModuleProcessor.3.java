package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.model.MeetingRoomInfo;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CommunityNemo;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.CommunityUser;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NC20Response;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.RtcEngineHolder;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.utils.JsonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务消息处理类
 */

public class BusinessModuleProcessor implements Handler.Callback,Messager{


    private Context mContext;
    private DatabaseAccessor mDBA;
    private EventReportManager eventReportManager;
    private long lastLoginTime;

    private MeetingPreferences meetingPreference;
    EffectEngine effectEngine;


    /**
     * A Handler built without a Looper binds to the current thread's Looper, so this object must
     * be created on a Looper thread, and delayKeyEven runs on that thread.
     */
    private Handler delayRealNotifHandler = new Handler();


    private Set<Long> cachedKeyEvent = new HashSet<>();

    /**
     * Swaps in a fresh set instead of clearing it, so the set already handed to message 4043 is
     * not changed by key events cached after the flush.
     */
    private Runnable delayKeyEven = () -> {
        sendMessage(4043, cachedKeyEvent);
        cachedKeyEvent = new HashSet<>();
    };

    private void handleFriendReq(NotificationContent data, long loginUserId) {
        Notification n = NotificationDataBuilder.buildFriendReq(mContext, loginUserId, data);
        mDBA.createOrUpdateNotification(n);
        com.valvirex.android.rest.model.UserProfile u = NotificationDataBuilder.buildRequester(data);
        mDBA.saveRequestedFriend(u);
        sendMINotificationBarMessage(n.getContent());
    }

    private void handleFriendReqFinished(NotificationContent data, long loginUserId, long loginDeviceId) {
        // An unparseable requester becomes 0, so it is handled as someone else's request unless
        // the login user id is 0.
        if (CommonUtils2.parseLongOrDefault(data.getRequester(),0L) == loginUserId) { 

            boolean isNemoManager = false;
            // getSourcenemos must be non-null. Only the first nemo is checked, and any lookup
            // failure leaves isNemoManager false.
            if (!data.getSourcenemos().isEmpty()){
                try{
                    long nemoId = ((ReqNemo) data.getSourcenemos().get(0)).getId();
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
            // The bar text is prefixed with the requestee's display name.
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
            // Debounce: removing the pending flush before reposting means a burst of type 1 events
            // yields one 4043 message, one second after the last event. Devices from other event
            // types stay in the cache and go out with the next type 1 flush.
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
        }
    }

    private void handleGetMeetingChatPermission(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        // Status 200 maps to the success code, everything else to the failure code. arg1 keeps the
        // original status for the receiver.
        if (message.arg1 == 200) {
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
        if (message.arg1 == 200) {
            NC20Response senderResponse = (NC20Response) message.obj;
            response.what = 5042;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else if (message.arg1 == 204) {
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
        if (message.arg1 == 200) {
            MeetingChargeResponse senderResponse = (MeetingChargeResponse) message.obj;
            response.what = 5064;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        } else if (message.arg1 == 204) {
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
        if (message.arg1 == 200) {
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
        // On success the Bundle must carry publicUrl, vodFileId and favoriteId; missing longs read
        // as 0.
        if (code == 200) {
            String publicUrl = msg.getData().getString("publicUrl");
            long vodId = msg.getData().getLong("vodFileId");
            long entityId = msg.getData().getLong("favoriteId");
            // update database public url
            mDBA.updateVodPublicUrl(entityId, vodId, publicUrl);
            // Message.obtain(msg) forwards a copy under the original what, with the same data and
            // obj.
            sendMessage2Activity(Message.obtain(msg));
        } else {
            // Failures go out as 4050 with the status code in arg1.
            sendMessage(4050, code, msg.obj);
        }
    }

    private void handleNationalActive(Message message){
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        if(message.arg1==200){
            NationalResponse senderResponse = (NationalResponse) message.obj;
            response.what = 5093;
            response.obj = senderResponse;
            sendMessage2Activity(response);
        }else if(message.arg1==204) {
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
        if (message.arg1 == 200) {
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

    private void handleLoginResponse(Message message) {
        Message response = Message.obtain();
        response.what = 4080;
        response.arg1 = message.arg1;
        if (message.arg1 == 200) {
            com.valvirex.android.rest.model.LoginResponse senderResponse = (com.valvirex.android.rest.model.LoginResponse) message.obj;
            // A 200 with no body still answers 4080, with a null obj, and skips every login side
            // effect below.
            if (senderResponse == null) {
                response.obj = null;
                sendMessage2Activity(response);
                return;
            }
            ServerConfigResponse serverConfigResp = mDBA.getServerConfigResp();
            // The engine login and the security key use this response before anything is stored
            // for the user.
            XYRTCEngineProvider.getEngine().login(covertLoginResponse(senderResponse), convertServerConfig(serverConfigResp));
            RestManager.setSecurityKey(senderResponse.getSecurityKey());

            // set uri  current host
            configUri(senderResponse);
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
            CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(senderResponse.getUserProfile().getId(), userEnterpriseId, senderResponse.getEnterpriseSecurityConfigTimeMillis());

            // fetch aggregated ui config for entire module.
            AccountRestApi.getInstance().fetchAggregatedUiConfig(senderResponse.getUserProfile().getId(), userEnterpriseId, "all");

            NewsMessagePreferences.getInstance().setUserId(senderResponse.getUserProfile().getId());

            //保存H5需要的数据
            saveH5NeedData(senderResponse.getUserProfile());

            //初始化会议配置存储实例
            meetingPreference = new MeetingPreferences(mContext, String.valueOf(senderResponse.getUserProfile().getId()));
            //把旧key本地数据全部重新存一份
            meetingPreference.migrateLegacyPreferences(mContext, senderResponse.getUserProfile().getId());
            //保存profileId
            UserConfigStore.getInstance().putPreference("_key_user_profile_id", String.valueOf(senderResponse.getUserProfile().getId()));

            // Always stored under id 1, with the default host as server URL, whatever user logs
            // in.
            senderResponse.setId(1l);
            senderResponse.setServerUrl(UrlManager.getDefaultHost());
            mDBA.saveLoginResponse(senderResponse, false);
            response.obj = senderResponse;
            // Passes the incoming Bundle on unchanged, so extras the caller put on the request
            // reach the UI.
            response.setData(message.getData());
            sendMessage2Activity(response);
            setRTCSDKConfig();
            // Runs only when both login device and user are stored. Any exception here is
            // swallowed so the rest of login still runs.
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
            // An empty HTTPS port falls back to ":443". A port of "8443" gives ":8443", so
            // cloudServer becomes host + ":8443".
            String hostPort = TextUtils.isEmpty(ServerAddressUtil.getHttpsPort()) ? ":443" : ":" + ServerAddressUtil.getHttpsPort();
            // Without a configured host a fixed default host is used.
            String host = ServerAddressUtil.hasHost() ? ServerAddressUtil.getHost() : "cloud.conference.example";
            config.put("cloudServer", host + hostPort);
            XYRTCEngineProvider.getEngine().setCompatibleConfig(JsonUtil.toJson(config));
            Map<String, Object> languageConfig = new HashMap<>();
            languageConfig.put("languageSelection", true);
            ((XYRTCEngineEx) RtcEngineHolder.getEngine()).eventReport("oper-setting", "mmsCapabilities", JsonUtil.toJson(languageConfig));
            downProfileImage(senderResponse.getUserProfile());

            // Runs last, after the profile id has been written to UserConfigStore above.
            effectEngine.init(mContext, String.valueOf(UserConfigStore.getInstance().getUserProfileId()));
        } else {
            response.obj = message.obj;
            sendMessage2Activity(response);
        }
    }

    private void handleMustUpdate(Message message) {
        // Forwards both args under 1007 with no payload.
        sendMessage(1007, message.arg1, message.arg2, null);
    }

    private void handleNemoAvatarChanged(NotificationContent data) {
        // when nemo avatar changed, update db and send msg to UI
        long deviceId = data.getNemoid();
        String newUrl = data.getAvatar();
        // A change for a device not stored locally is ignored and the UI gets no message.
        com.valvirex.android.rest.model.UserDevice d = mDBA.getDeviceById(deviceId);
        if (d != null) {
            d.setAvatar(newUrl);
            mDBA.updateDevice(d);
            Message r = Message.obtain();
            r.what = 4077;
            r.arg1 = 200;
            r.getData().putLong("nemoId", deviceId);
            r.getData().putString("avatar", newUrl);
            sendMessage2Activity(r);
        }
    }


    private void handleGetEnterpriseMeetingInfo(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        if (message.arg1 == 200) {
            response.what = 5056;
            response.obj = (MeetingRoomInfo) message.obj;
            sendMessage2Activity(response);
        } else if (message.arg1 == 204) {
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
        Notification n = NotificationDataBuilder.buildMemberReqFinish(mContext, loginDeviceId, data);
        mDBA.createOrUpdateNotification(n);
        sendMINotificationBarMessage(n.getContent());
    }

    private void handleNemoCircleLoaded(Message message) {
        L.i("BMP","handleNemoCircleLoaded enter");
        if (message.arg1 == 200) {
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
            // The manager is stored as a contact only when missing; an existing contact is not
            // overwritten with server data.
            if (mDBA.getContactById(nemoCircle.getManager().getId()) == null) {
                com.valvirex.android.rest.model.UserProfile u = nemoCircle.getManager();
                mDBA.createOrUpdateContact(u);
            }
            // An existing device row is kept and only marked as seen; the server copy is used only
            // for unknown devices.
            com.valvirex.android.rest.model.UserDevice dev = mDBA.getDeviceById(nemoCircle.getNemo().getId());
            if (dev == null) {
                dev = nemoCircle.getNemo();
            }
            dev.setSeenDevice(true);
            mDBA.createOrUpdateDevice(dev);
            mDBA.createOrUpdateNemoCircle(nemoCircle);
            if (senderResponse.getUsers() != null) {
                for (CommunityUser user : senderResponse.getUsers()) {
                    // Known contacts are linked as stored, not refreshed from the response.
                    com.valvirex.android.rest.model.UserProfile u = mDBA.getContactById(user.getUser().getId());
                    if (u == null) {
                        u = user.getUser();
                        mDBA.createOrUpdateContact(u);
                    }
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
            sendMessage(4120, 200, null);
        }
        L.i("BMP","handleNemoCircleLoaded exit");
    }

    /**
     * Applies an incremental change to a circle already stored; an unknown circle id makes this a
     * no-op.
     */
    private void handleNemoCircleChanged(NotificationContent data){
        NemoCircle nemoCircle = mDBA.queryNemoCircleById(data.getCircleid());
        if(nemoCircle != null){
            // Keyed by user id for the membership checks below. A null entry or user is skipped,
            // and a duplicate id keeps the last entry.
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
                    // Only ids that are current members are deleted; unknown removed ids are
                    // ignored.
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
                    // Devices already in the circle are skipped, so their name, number and privacy
                    // are not updated here.
                    if (!deviceNemoCircles.containsKey(device.getId())) {
                        com.valvirex.android.rest.model.UserDevice userDevice = mDBA.getDeviceById(device.getId());
                        // An unknown device gets a minimal row built from the notification's id,
                        // name and avatar.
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
                    // Users already in the circle are skipped, so their privacy is not updated
                    // here.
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
                        // getAuthorityRules must be non-null; the last privacy rule wins.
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


    /**
     * Status 200 answers 5205 and anything else 5206; a message goes to the UI in both cases.
     */
    private void handleInviteIpc(Message message) {
        Message response = Message.obtain();
        response.arg1 = message.arg1;
        if (message.arg1 == 200) {
            response.what = 5205;
            response.obj = (IpcResponse) message.obj;
        } else {
            response.what = 5206;
            response.obj = message.obj;
        }
        sendMessage2Activity(response);
    }

}
