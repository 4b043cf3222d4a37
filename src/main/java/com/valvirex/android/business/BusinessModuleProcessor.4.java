package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.log.upload.UploadType;
import android.os.Handler;
import android.os.Message;
import com.valvirex.android.data.IDField;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.net.bean.OverMeetingResponse;
import com.valvirex.android.net.bean.RandomConfResponse;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.net.bean.TicketsBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.NewsModel;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.shared.call.NetworkState;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.utils.JsonUtil;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles business messages and server notifications. It updates the local database and
 * preferences, then forwards results as numbered messages. Where replies carry a status in arg1,
 * only 200 counts as success.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private Context mContext;
    private DatabaseAccessor mDBA;
    private LocalConfigPreference localConfigPreference;
    private MeetingPreferences meetingPreference;
    private boolean isFromNconsoleUpload = false;
    /**
     * Device ids of removed key events waiting to be reported. Because it is a set, a device whose
     * events are removed several times in one window is reported once.
     */
    private Set<Long> cachedKeyEvent = new HashSet<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed runnables run on that thread.
     */
    private Handler delayRealNotifHandler = new Handler();
    private Runnable delayRecordingFile =()-> sendMessage(4040,null);

    /**
     * The batch is sent first and then replaced with a new set. Devices collected after this point
     * go into the next batch and cannot change the set already sent.
     */
    private Runnable delayKeyEven =()->{
        sendMessage(4043, cachedKeyEvent);
        cachedKeyEvent = new HashSet<>();
    };
    private EventReportManager eventReportManager;
    private WelcomeImageManager welcomeImageManager;

    private void handleNemoConfigChange(NotificationContent content) {
        L.i("handleNemoConfigChange："+content.toString());
    }


    private void handleNemoNameChanged(String nemoName, long nemoId) {
        mDBA.updateNemoName(nemoName, nemoId);
        sendMessage(4103, null);
    }

    /**
     * process the response if request the change nemo name success.
     */
    private void handleNemoNameChangedResq(Message message) {
        // On success the reply carries the name from the request bundle, not obj. On failure the
        // error obj is passed through unchanged.
        if (message.arg1 == 200) {
            long nemoId = message.getData().getLong("nemoId");
            String nemoName = message.getData().getString("nemoName");
            // The database is updated and 4103 is sent before the 4105 reply, so listeners see the
            // new name when the reply arrives.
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
        // With a blank msgId nothing is stored, msg stays empty, and no notification bar message
        // is shown.
        if (StringUtil.isNotBlank(notificationContent.getMsgId())) {
            long myId = mDBA.getLoginUser().getId();
            // An unparseable requester becomes 0. It then takes the "others" branch unless the
            // logged-in user's id is 0.
            long requester = CommonUtils2.parseLongOrDefault(notificationContent.getRequester(), 0L);
            if (requester == myId) {
                Notification friendRequest = NotificationDataBuilder.buildNotificationWhenNemoRequestFinishAndRequesterIsMe(mContext, creationTime, notificationContent);
                mDBA.createOrUpdateNotification(friendRequest);
                msg = friendRequest.getContent();
            } else {
                Notification friendRequest = NotificationDataBuilder.buildNotificationWhenNemoRequestFinishAndRequesterIsOthers(mContext, creationTime, notificationContent);
                mDBA.createOrUpdateNotification(friendRequest);
                // The requester is marked as a friend only when someone else made the request.
                mDBA.updateToFriend(friendRequest.getRequesterUserId());
                msg = friendRequest.getContent();
            }
        }
        if (StringUtil.isNotBlank(msg)) {
            sendMINotificationBarMessage(msg);
        }
    }


    private void handleNetworkChange(Message msg) {
        NetworkState networkState = (NetworkState) msg.obj;
        boolean isNeedLogin = mDBA.checkNeedLogin();
        // Nothing happens while the network is inactive or a login is still needed.
        if(networkState.isActive()) {
            if(!isNeedLogin){
                if (networkState.getType() == NetworkState.NetworkType.MOBILE) {
                    boolean useNetNoTip = localConfigPreference.isNetMode();
                    // On mobile data the stored net-mode preference is used; on any other network
                    // type it is forced to false. It is set before sendProvision() so the
                    // provision carries the updated value.
                    setSaveNetMode2Provision(useNetNoTip);
                } else {
                    setSaveNetMode2Provision(false);
                }
                sendProvision();
                if(networkState.getType() == NetworkState.NetworkType.WIFI){
                    // A debug log upload goes out only on Wi-Fi and only when isFromNconsoleUpload
                    // is set.
                    if(isFromNconsoleUpload){
                        replyDebugLog(UploadType.UploadTypeLog);
                    }
                }
            }
        }
    }

    /**
     * 运营活动提醒
     */
    private void handleOperationActivity(boolean querySource, Message message, List<OperationActivity> activities) {
        // A null or empty list does nothing. Types other than WELCOME and LAYER, and statuses
        // other than DELETED and NORMAL, are ignored.
        if(activities == null || activities.size() == 0){
            return;
        }
        for(OperationActivity activity : activities){
            if(activity.getType() == OperationActivity.OperationActivityType.WELCOME.getType()){
                if(activity.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()){
                    mDBA.deleteWelcomeOperation();
                    welcomeImageManager.deleteWelcomeFile();
                }else if(activity.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()){
                    // Receipt is reported only when querySource is true. The response path in
                    // handleOperationActivityResponse passes false.
                    if(querySource){
                        eventReportManager.reportOperationActivity("welcome", "received",
                                mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(), activity.getId());
                    }
                    WelcomeOperation dbWelcomeOperation = mDBA.queryWelcomeOperation();
                    WelcomeOperation wo = new WelcomeOperation(activity);
                    // A stored operation is replaced only when the operation id differs. The same
                    // id again causes no new record and no download.
                    if(dbWelcomeOperation == null){
                        mDBA.createOrUpdateWelcomeOperation(wo);
                        try {
                            // A malformed image URL is only printed. The operation record stays
                            // saved without its image.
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
                        // 4221 carries the arg1 of the incoming message. It is sent only when the
                        // stored layer actually changes.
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
        if(message.arg1 == 200){
            handleOperationActivity(false, message, message.getData().getParcelableArrayList("business.response.list.data"));
        }

    }

    private void handleOptCircleMemberAuth(Message message) {
        if (message.arg1 == 200 ) {
            NemoCircleOptRestData nemoCircleOptRestData = (NemoCircleOptRestData) message.obj;
            if (nemoCircleOptRestData != null) {
                // Member type is matched without regard to case. Types other than "user" and
                // "nemo" change nothing, but the message is still forwarded below.
                if (nemoCircleOptRestData.getMemberType().equalsIgnoreCase("user")) {
                    com.valvirex.android.rest.model.UserProfile userProfile = mDBA.getContactById(nemoCircleOptRestData.getMemberId());
                    List<NemoCircle> circleList = mDBA.queryNemoCircleByDeviceId(nemoCircleOptRestData.getNemoId());
                    for (NemoCircle item : circleList) {
                        if(item.getNemo().getId()==nemoCircleOptRestData.getNemoId()) {
                            CommunityRules[] rules = nemoCircleOptRestData.getRules();
                            for (CommunityRules rule : rules) {
                                // Only rules named "privacy" are applied; other rules are skipped.
                                if (rule.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDBA.updateUserNemoCirclePrivacy(item.getId(), userProfile.getId(), rule.getAuthValue());
                                }
                            }
                            // Only the first circle whose nemo id matches is updated.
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
        // The original message is forwarded for every status, including failures and a null obj.
        sendMessage2Activity (message);
    }

    private void handleOverMeeting(Message message) {
        Message msg = Message.obtain();
        msg.arg1 = message.arg1;
        if (message.arg1 == 200) {
            msg.what = 5164;
            msg.obj = (OverMeetingResponse)message.obj;
            sendMessage2Activity (msg);
        }else{
            msg.what = 5165;
            // On failure obj must not be null. A JSON-like error body is converted to
            // OverMeetingResponse by a JSON round trip; anything else is passed on as is.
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
        if (msg.arg1 == 200) {
            message.what = 5088;
            message.obj  = msg.obj;
            sendMessage2Activity(message);
        }else if (msg.arg1 == 204) {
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
        if (msg.arg1 == 200) {
            message.what = 5076;
            message.obj  = (TicketsBean) msg.obj;
            sendMessage2Activity(message);
        }else if (msg.arg1 == 204) {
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
        if (msg.arg1 == 200) {
            SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
            sendMessage(4112, 200, simpleNemoInfo);
        } else {
            sendMessage(4112, msg.arg1, msg.obj);
        }
    }

    /***处理个人会议室的查询回复**/
    private void handleQueryUserCmr(Message msg) {
        if (msg.arg1 == 200) {
            ArrayList<CmrRestData> cmrs = msg.getData().getParcelableArrayList("business.response.list.data");
            // Only the first room in the list is used. Non-200 replies and an empty list send
            // nothing.
            if (cmrs != null && !cmrs.isEmpty()){
                sendMessage(4523, msg.arg1, cmrs.get(0).getMeetingNumber());
                //query my cmr, store the password
                String uid = UserConfigStore.getInstance().getStringOrDefault("_key_user_profile_id", "");
                // The meeting number and password are stored only when that room's admin id
                // matches the stored user profile id.
                if(uid.equals(String.valueOf(cmrs.get(0).getAdminUserId()))){
                    L.i("BMP", "handleQueryUserCmr, meetingNo : "+cmrs.get(0).getMeetingNumber());
                    UserConfigStore.getInstance().putPreference("_key_my_meeting_number", cmrs.get(0).getMeetingNumber());
                    meetingPreference.setMyMeetingPasswd(cmrs.get(0).getPassword());
                    // Once the password is stored, it is marked as not needing another query.
                    meetingPreference.setShouldQueryMeetingPwd(false);
                }

            }
        }
    }

    private void handleQueryUserResponse(Message message) {
        if (message.arg1 == 200) {
            com.valvirex.android.rest.model.UserProfile profile = (com.valvirex.android.rest.model.UserProfile) message.obj;
            com.valvirex.android.rest.model.UserProfile dbProfile = mDBA.getContactById(profile.getId());
            // The local contact is preferred over the server copy. State 1 is cleared to 0 and
            // other stored states are kept. A profile not found locally is sent with state 0.
            if (dbProfile != null) {
                if (dbProfile.getState() == 1) {
                    dbProfile.setState(0);
                }
                profile = dbProfile;
            } else {
                profile.setState(0);
            }
            sendMessage(4064, 200, profile);
        } else {
            sendMessage(4064, message.arg1, message.obj);
        }
    }

    /*处理注册登录回复*/
    private void handleRegistLoginResponse(Message msg) {
        Message message = Message.obtain();
        // A LoginResponse is handed to handleLoginResponse and nothing else is sent. Any other
        // obj, including null, is forwarded as 4080.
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

    private void handleRemoveFavoriteVod(String remove) {
        VodFile removedVod = JsonUtil.toObject(remove, VodFile.class);
        VodFile vodFileFromDB = mDBA.getVodFileByFavoriteId(removedVod.getFavoriteId());
        // A favorite missing from the database is only logged, and no 4056 is sent.
        if (vodFileFromDB != null) {
            mDBA.deleteVodFile(vodFileFromDB.getFavoriteId());
            KeyNemoEvent keyNemoEvent = mDBA.getKeyNemoEvent(removedVod.getFileId());
            if (keyNemoEvent != null) {
                // The matching key event is marked as no longer favorited, so both records agree.
                keyNemoEvent.setFavority(false);
                mDBA.updateKeyNemoEvent(keyNemoEvent);
            }
            sendMessage(4056, vodFileFromDB);
            return;
        }
        L.e("BMP", "Can not find the favorite vod in local db,vod:" + removedVod);
    }

    private void handleRemoveFriendResponse(Message msg) {
        if (msg.arg1 == 200) {
            // obj must be a Long on success, since it is unboxed for the removal.
            removeLocalFriend((Long) msg.obj);
            sendMessage(4070, 200, null);
            // 4103 is sent as well, the same message that follows a nemo name change.
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4070, msg.arg1, msg.obj);
        }
    }

    private void handleRemoveKeyEvent(long id) {
        KeyNemoEvent keyEvent = mDBA.getKeyNemoEvent(id);
        // The event must exist locally, because getDevice() is called on the lookup result without
        // a null check.
        cachedKeyEvent.add(keyEvent.getDevice());
        mDBA.removeKeyNemoEvent(id);
        // report the collected devices after a short delay
        delayRealNotifHandler.removeCallbacks(delayRecordingFile);
        // Devices removed within 500 ms of this post are reported together in one 4043 message.
        delayRealNotifHandler.postDelayed(delayKeyEven, 500);
    }

    private void handleRemoveMetadataResp(Message msg) {
        if (msg.arg1 == 200) {
            // A successful reply must carry a Long id in obj, since the cast unboxes it. On
            // failure nothing is removed locally, but 4052 is still sent with the original status.
            handleRemoveKeyEvent((long) msg.obj);
        }
        sendMessage(4052, msg.arg1, msg.obj);
    }

    /*取消VOD公开*/
    private void handleRemoveVodPublicUrl(Message msg) {
        if (msg.arg1 == 200) {
            long vodId = msg.getData().getLong("vodFileId");
            long favoriteId = msg.getData().getLong("favoriteId");
            // Passing null clears the stored public URL for this favorite and file.
            mDBA.updateVodPublicUrl(favoriteId, vodId, null);
            // A copy is forwarded, so the message sent on is a separate object from the one being
            // handled.
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4051, msg.arg1, msg.obj);
        }
    }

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
        // Type 12 is stored as already read; every other type starts unread.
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

        // A message already stored is not saved again, and id "-1" is never saved. In both cases
        // 5039 is still sent so the screen refreshes.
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
        // arg1 is compared with 5096 here, not 200. Every other value maps to 5097.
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
        // The same JSON is parsed twice: ScheduledMeeting supplies the id for the notification,
        // and DataBean is the form stored in the schedule list.
        ScheduledMeeting meeting = JsonUtil.toObject(msgContent, ScheduledMeeting.class);
        RecentScheduleBean.DataBean dataBean = JsonUtil.toObject(msgContent, RecentScheduleBean.DataBean.class);
        L.i("BMP", "handleScheduledMeetingCreated, id "+meeting.getId());
        sendScheduleNotification(meeting.getId());
        addScheduleMeeting(dataBean);
    }

    private void handleScheduledMeetingDeleted(String msgContent) {
        IDField idField = JsonUtil.toObject(msgContent, IDField.class);
        L.i("BMP", "handleScheduledMeetingDeleted, id: "+ idField.getId());
        sendScheduleNotification(idField.getId());
        deleteScheduleMeeting(idField);

    }

    private void handleScheduledMeetingUpdated(String msgContent) {
        ScheduledMeeting meeting = JsonUtil.toObject(msgContent, ScheduledMeeting.class);
        meeting.setReadStatus(0);
        RecentScheduleBean.DataBean dataBean = JsonUtil.toObject(msgContent, RecentScheduleBean.DataBean.class);
        L.i("BMP", "handleScheduledMeetingUpdated, id: "+ meeting.getId());
        sendScheduleNotification(meeting.getId());
        updateScheduleMeeting(dataBean);
    }

    private void handleScheduledMeetings(Message message) {
        Message msg = Message.obtain();
        msg.arg1 = message.arg1;
        if (message.arg1 == 200) {
            msg.what = 5059;
            msg.obj = (RandomConfResponse)message.obj;
            sendMessage2Activity (msg);
        }else if(message.arg1 == 204){
            msg.what = 5060;
            msg.obj = message.obj;
            sendMessage2Activity (msg);
        }else{
            msg.what = 5060;
            msg.obj = message.obj;
            sendMessage2Activity (msg);
        }
    }

}
