package com.valvirex.android.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.log.L;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valvirex.android.R;
import com.valvirex.android.meeting.CopyLinkContentHelper;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.json.UpdateObserverPermission;
import com.valvirex.android.rest.model.oauth.WechatUserInfoResponse;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.ws.RealtimeNotification;
import io.jalrovik.rtc.utils.JsonUtil;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private Context mContext;

    private DatabaseAccessor mDBA;
    private Provision mProvision;
    private LoginParams loginParams;
    private boolean isFromNconsoleUpload = false;
    private MeetingPreferences meetingPreference;
    private long lastLoginTime;
    private long lastConfWsConnectTime;
    private boolean enableTcpSpeed = false;

    /**
     * Read on meeting connect to point REST at the speed-up proxy. Atomic references make a write
     * from any thread visible to that read.
     */
    private final AtomicReference<Proxy> proxy = new AtomicReference<>();
    private final AtomicReference<String> host = new AtomicReference<>();
    private final AtomicReference<Integer> port = new AtomicReference<>();

    /**
     * Runs only on a 200 with a body. The config is saved, and each nonblank field overwrites its
     * stored value, while blank fields keep the old one. Any other response only starts push.
     */
    private void handleSyncUserConfigResponse(Message msg) {
        if (msg.arg1 == 200 && msg.obj != null) {
            UserConfig userConfig = (UserConfig) msg.obj;
            mDBA.saveUserConfigResponse(userConfig);
            if (userConfig.getFlowControl() != null) {
                // Only "true", in any case, enables new flow control. Any other non-null value
                // disables it, and null leaves the setting untouched.
                saveEnableNewFc("true".equalsIgnoreCase(userConfig.getFlowControl()));
            }
            // With no logged-in user, the config is saved but no per-user key, provision or push
            // step follows.
            if (mDBA.getLoginUser() == null) {
                return;
            }

            // The key is scoped by user id, so user 42 writes "42_enableFaceDetect" and accounts
            // on one device keep separate values.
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
            // Boolean.parseBoolean gives false for null or any text other than "true", so a
            // missing field turns Opus off.
            mProvision.setEnableOpus(Boolean.parseBoolean(userConfig.getEnableOpus()));
            mProvision.setEpRole(userConfig.getEpRole());
            // Both fields are set before a single send, so the provision goes out once with both
            // changes.
            sendProvision();

            sendAudioConfig(userConfig.getAudioConfigs());

            L.i("BMP", "forbidScreenshotRecording: " + userConfig.isForbidScreenshotRecording());
            meetingPreference.setForbidScreenshotRecording(userConfig.isForbidScreenshotRecording());

            // When the config parses, exactly one of startTcpSpeed or startPush runs. On a
            // JSONException neither runs, and only the message is logged.
            String remoteSdkConfig = userConfig.getRemoteSDKConfig();
            try {
                JSONObject jsonObject = new JSONObject(remoteSdkConfig);
                String tcpSpeedUpState = jsonObject.optString("tcpSpeedUpState");
                String tcpSpeedAddr = jsonObject.optString("tcpSpeedUpAddr");

                com.valvirex.android.rest.model.UserProfile loginUser = mDBA.getLoginUser();
                // A login user in state -1, or an anonymous phone verification, counts as
                // anonymous.
                boolean isAnonymous = (loginUser != null && loginUser.getState() == -1)
                    || UserConfigStore.getInstance().isAnonymousPhoneVerify();
                L.i("BMP", "isAnonymous: " + isAnonymous);

                // Speed-up needs the state "true" and a non-anonymous user. Otherwise the stored
                // speed-up address is cleared and plain push starts, so later connects go direct.
                if (Boolean.parseBoolean(tcpSpeedUpState) & !isAnonymous) {
                    UserConfigStore.getInstance().setAnonymousPhoneVerify(false);
                    startTcpSpeed(tcpSpeedAddr);
                } else {
                    UserConfigStore.getInstance().setTcpSpeedupAddr("");
                    startPush();
                }
            } catch (JSONException e) {
                L.i("BMP", "parse remote sdk config got an error: " + e.getMessage());
            }
        } else {
            startPush();
        }

    }



    /**
     * The file id and the new name come from the bundle, not from obj. On failure, the code and
     * obj are relayed as 4053.
     */
    private void handleUpdateFavoName(Message msg) {
        if (msg.arg1 == 200) {
            Bundle bundle = msg.getData();
            long fileId = bundle.getLong("fileId");
            String newName = bundle.getString("displayName");
            mDBA.updateVodDisplayName(fileId, newName);
            // A copy is forwarded rather than msg itself, so one Message is never handed to a
            // second queue.
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4053, msg.arg1, msg.obj);
        }
    }

    private void handleUpdateCustomizationData(String jsonData) {
        // Keys and values are stored as strings, and a null value becomes the text "null" through
        // the concatenation. The cached flag is then set, and 5168 is sent.
        Map<String, String> customizationDataMap = JsonUtil.toObject(jsonData, new HashMap<String, String>().getClass());
        Set<String> keys = customizationDataMap.keySet();
        for (String key : keys) {
            CustomizationPreferences.getInstance().putValue(key + "", customizationDataMap.get(key) + "");
        }
        CustomizationPreferences.getInstance().setHasCachedUiConfig(true);
        sendMessage(5168, null);
    }

    private void handleUpdateObserverPermission(String jsonData) {
        try {
            UpdateObserverPermission updateObserverPermission = JsonUtil.toObject(jsonData, UpdateObserverPermission.class);
            // Only devices with a stored config are updated. Unknown ids and parse errors are
            // dropped without a message.
            if (mDBA.getDeviceConfig(updateObserverPermission.getNemoId()) != null) {
                mDBA.updateObserverPermission(updateObserverPermission.getNemoId(), updateObserverPermission.isHasObserverPermission());
                Bundle bundle = new Bundle();
                bundle.putLong("nemoId", updateObserverPermission.getNemoId());
                bundle.putBoolean("hasObserverPermission", updateObserverPermission.isHasObserverPermission());
                sendMessage(4610, 200, 0, null, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A LoginResponse payload goes to the regular login handler, and no 4080 is sent for it. Every
     * other payload, null included, is forwarded as 4080 with the original status code.
     */
    private void handleWechatLoginResponse(Message msg) {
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
     * Seeds the call history entry for 188188. An empty history gets it inserted. Otherwise a
     * 288288 entry is replaced only while 188188 is absent, so repeated calls never add a second
     * entry.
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
                // The replacement keeps the old entry's start time instead of the current time.
                callServiceRecord.setStartTime(oldCallServiceRecord.getStartTime());
                getDbAccessor().deleteCallRecord(oldCallServiceRecord);
                getDbAccessor().createOrUpdateCallRecord(callServiceRecord);
                L.i("BMP","when user upgrade from old version, replace 288288 to 188188");
            }
        }
    }

    private void handleUnBindDeviceResp(Message msg) {
        int respcode = msg.arg1;
        if (respcode == 200) {
            // On 200, obj must be the Long device id. Its notifications and album entries are
            // removed before 4102 and 4103 are sent.
            long deviceId = (Long) msg.obj;
            mDBA.removeDevice(deviceId);
            mDBA.deleteNotificationByNemoId(deviceId);
            mDBA.deleteFamilyAlbumByNemoId(deviceId);
            sendMessage(4102, 200, msg.obj);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4102, respcode, msg.obj);
        }
    }

    private void handleUpdateDisplayName(Message msg) {
        int retCode = msg.arg1;
        if (retCode == 200) {
            sendMessage(4067, 200, null);
        } else {
            sendMessage(4067, msg.arg1, msg.obj);
        }
    }

    private void handleUpdateUserDeviceConfig(Message msg) {
        int respCode = msg.arg1;
        if (respCode == 200) {
            Config config = (Config) msg.obj;
            mDBA.createOrUpdateUserDeviceConfig(config);
            sendMessage(4106, 200, msg.arg1, msg.obj);
        } else {
            sendMessage(4106, respCode, msg.obj);
        }
    }

    private void handleUserInfoUpdated(NotificationContent notificationContent) {
        long contactId = notificationContent.getUserId();
        com.valvirex.android.rest.model.UserProfile contact = mDBA.getContactById(contactId);
        if (contact == null) {
            return;
        }
        contact.setDisplayName(notificationContent.getDisplayName());

        // The notified picture is applied only while no user picture URL is stored.
        if (TextUtils.isEmpty(UserConfigStore.getInstance().getUserPictureUrl())) {
            contact.setProfilePicture(notificationContent.getProfilepicture());
        }
        mDBA.updateUserProfile(contact);
        setRTCSDKConfig();

        // The new display name also goes into the provision, so the media side gets it with the
        // next send.
        mProvision.setDisplayName(notificationContent.getDisplayName());
        sendProvision();

        sendMessage(4062, contact);
    }

    private void removeLocalFriend(long communicationId) {
        mDBA.deleteContactRelatedData(communicationId);
    }

    private void handleTmpKey(Message msg) {
        sendMessage2Activity(msg);
    }

    private void handleUpdateCmr(String cmrJson) {
        try {
            CloudMeetingRoom cloudMeetingRoom = JsonUtil.toObject(cmrJson, CloudMeetingRoom.class);
            // Only rooms already stored are updated. An unknown id sends no 4521.
            if (mDBA.existCmr(cloudMeetingRoom.getId())) {
                mDBA.createOrUpdateCmr(cloudMeetingRoom);
                sendMessage(4521, 200, cloudMeetingRoom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank media, SDK and audio fields keep their stored values, as in the sync handler. The face
     * value is written even when null or empty, and Opus comes from a boolean field.
     */
    private void handleUserConfigChanged(NotificationContent notificationContent) {
        Log.d("BMP", "handleUserConfigChanged, mediaConfig : " + notificationContent.getMediaConfig());
        if (!TextUtils.isEmpty(notificationContent.getEnableFaceRecognize())) {
            UserConfigStore.getInstance().setOpenOrCloseFace(Boolean.parseBoolean(notificationContent.getEnableFaceRecognize()));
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
        NotificationContent notificationContent = JsonUtil.toObject(presence, NotificationContent.class);
        com.valvirex.android.rest.model.UserDevice device = mDBA.getDeviceById(notificationContent.getDeviceId());
        // Presence is applied only to devices already stored, and 4104 carries the updated device.
        if (device != null) {
            device.setPresence(notificationContent.getPresence());
            mDBA.createOrUpdateDevice(device);
            sendMessage(4104, device);
        }
    }

    private void handleWebSocketKickedOut(Message message) {
        L.i("BMP", "receive kick out message");
        L.i("BMP", "send kick out message to UI");
        // arg1 must be a string resource id. It is resolved for the prompt and also passed on in
        // the 1006 message. Logout runs only after the UI has been notified.
        updateUserKickedOutPrompt(mContext.getResources().getString(message.arg1));
        sendMessage(1006, message.arg1, message.arg2, null);
        logout();
    }

    private void handleWebSocketMsg(Message msg) {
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
     * On connect, the speed-up proxy is restored for REST when speed-up is on. The local address
     * is stored and the UI customization state is checked. On disconnect, the close code picks the
     * reaction.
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

            // Math.abs compares by distance, so a clock moved backwards still waits out the
            // window. For example, login at 0 and connect at 61000 ms triggers a refresh, while a
            // connect at 59000 ms does not.
            if (Math.abs(System.currentTimeMillis() - lastLoginTime) > 60000L
                && !TextUtils.isEmpty(RestManager.getSecurityKey())) {
                L.i("BMP", "onMeetingWsConnect active getServerConfig: ");

                // Connects closer than 1000 ms to the previous one skip the refresh, so a quick
                // reconnect does not ask for the server config twice.
                if (Math.abs(System.currentTimeMillis() - lastConfWsConnectTime) > 1000) {
                    getServerConfig(false, false);
                }
            }
            // Updated on every successful connect, even when no refresh ran, so the 1000 ms gap is
            // measured from the previous connect.
            lastConfWsConnectTime = System.currentTimeMillis();
        } else {

            Message message = Message.obtain();

            switch (connectState.code) {
                // 4001 and 4006 are treated as kicked out, and 4003 and 4010 as an invalid
                // security key. Both show a prompt, log out and update the badge.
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
                // -2 always turns speed-up off and removes the REST proxy. Other unlisted codes do
                // this only while speed-up is on.
                case -2:
                    L.i("BMP", "WebSocket invide tcp fail!");
                    enableTcpSpeed = false;
                    RestManager.getInstance().setProxy((Proxy) null, (String) null);
                    break;
                default:
                    if (enableTcpSpeed) {

                        enableTcpSpeed = false;
                        RestManager.getInstance().setProxy((Proxy) null, (String) null);
                    }
                    break;
            }
        }
    }

    /**
     * Each preference is copied into the provision only when it differs. The method returns true
     * if at least one field changed.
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
        com.valvirex.android.rest.model.LoginResponse login = mDBA.getLoginResponse();
        // Nothing uploads unless the profile, the device and both display names are present. The
        // flag is set only on that path.
        if (login != null && login.getUserProfile() != null && login.getUserDevice() != null
            && login.getUserProfile().getDisplayName() != null &&
            login.getUserDevice().getDisplayName() != null) {
            isFromNconsoleUpload = true;
            // The account from the login params takes precedence over the stored cell phone.
            String cellPhone = loginParams != null ? loginParams.getAccount() : login.getUserProfile().getCellPhone();
            UploadLogUtil uploadLogUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), type, null);
            // Spaces are stripped from display names, so "Room A" becomes "RoomA".
            LogFormData logFormData = new LogFormData(null, login.getUserDevice().getDeviceSN(),
                "" + login.getUserProfile().getId(), "" + login.getUserDevice().getId(),
                login.getUserProfile().getDisplayName().replace(" ", ""),
                login.getUserDevice().getDisplayName().replace(" ", ""),
                "serverTrigger", cellPhone, login.getUserProfile().getCellPhone(), "3.8.0-15765", "" + Build.VERSION.SDK_INT, System.currentTimeMillis());
            logFormData.setDeviceType("AndroidApp");
            uploadLogUtil.startZipLast2Logs(logFormData);
        }

    }

    private boolean isKeyEventFavorite(long userId, KeyNemoEvent event) {
        // An event counts as a favorite only when the user is its author and its type is 0 or 2.
        return (userId == event.getAuthor() && (event.getType() == 0 || event.getType() == 2));
    }

    private void handlegetCopyLinkContent(Message msg) {
        String vcNumber = (String) msg.getData().get("vcnumber");
        String expiredTime = msg.getData().getString("expiredTime");
        String meetingId = msg.getData().getString("meetingId");
        String scheduleId = msg.getData().getString("scheduleId");
        CopyLinkContentHelper.getInstance().getCopyLinkContent(vcNumber, expiredTime, meetingId, scheduleId);
    }

    private void handlerQueryConfig(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        // Only a 200 is forwarded, as 5169. Other codes send nothing.
        if (msg.arg1 == 200) {
            message.what = 5169;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    private void hangUpResponse() {
        L.i("BMP", "remoteHangUp");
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
        Context mContext = this.mContext;
        // Returns false when there is no context or no active network.
        if (mContext != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
            // type 0 is a mobile data connection
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                return true;
            }
        }
        return false;
    }

    private void noticeEndMeeting() {
        L.i("BMP", "noticeEndMeeting");
        Message message = Message.obtain();
        message.what = 5031;
        sendMessage2Activity(message);
    }

    private void noticeNewsMessage(Message msg) {
        Message message = Message.obtain();
        message.what = 5036;
        message.arg1 = msg.arg1;
        message.obj = msg.obj;
        sendMessage2Activity(message);
    }

    private Message obtainMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.obj = obj;
        message.what = what;
        return message;
    }

    private void registerPushNotification(Long userId) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                // 128 is PackageManager.GET_META_DATA. A missing package is only logged.
                mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 128);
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
}
