package com.valvirex.android.business;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.enterprise2.LoginManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.SignParams;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.bean.request.LoginParams;
import java.util.List;

/**
 * Routes every business message by its what code, either to a handler method, to a manager or REST
 * singleton, or on to the activity side. All requests started here pass mBusinessThread or run
 * through the singletons, so their results come back as further messages to this callback.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    /**
     * Holds the parameters of the last login started through 10001 or 10148. Other login paths
     * (10091, 10097, 10110 and the rest) never update it.
     */
    private LoginParams loginParams;
    private AlbumUploadManager mAlbumUploadManager;
    private ThreadedHandler mBusinessThread;
    private DatabaseAccessor mDBA;
    private EventReportManager eventReportManager;

    /**
     * Always returns false, including the early exit in 10125, so the owning Handler's own
     * handleMessage still runs after this callback. A case that returned true would stop that
     * second pass for its code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The login device and user are read once, before dispatch, and are null when mDBA is
        // null. Every report case below uses this snapshot, so a case that logs out during this
        // call does not change them for that same call.
        com.valvirex.android.rest.model.UserDevice loginDevice = mDBA != null ? mDBA.getLoginDevice() : null;
        com.valvirex.android.rest.model.UserProfile loginUser = mDBA != null ? mDBA.getLoginUser() : null;

        L.i("BMP", "BusinessModuleProcessor.handleMessage:"+msg.toString());

        switch (msg.what) {
            case 1002:
                onBusinessNotification(msg);
                break;
            case 1003:
                onRealNotification(msg);
                // The badge is recounted after the notification is stored and before the websocket
                // payload is handled, so the count covers this notification.
                updateBadge();
                handleWebSocketMsg(msg);
                break;
            case 1006:
                handleWebSocketKickedOut(msg);
                // The badge is refreshed after the kicked-out handling, so the count reflects
                // whatever state that handling leaves behind.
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
                    ContactManager.getInstance().saveCallRecord(remoteUri, 0);
                } else if (isAccepted) {
                    ContactManager.getInstance().saveCallRecord(remoteUri, 1);
                } else {
                    ContactManager.getInstance().saveCallRecord(remoteUri, 2);
                }
                // A new Message is obtained for the refresh notice instead of reusing msg. It
                // carries only what = 5017, with no remote uri or flags.
                Message refreshMsg = Message.obtain();
                refreshMsg.what = 5017;
                sendMessage2Activity(refreshMsg);
                break;
            }
            case 4021:
                handleCDRResult(msg);
                break;
            case 4040:
                handleSyncRecordingListResponse(msg);
                // These response cases recount the badge right after their handler runs, because
                // each one can change unread items.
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
                // These codes are forwarded to the activity side unchanged, with no local
                // processing.
                sendMessage2Activity(msg);
                break;
            case 4091:
                onSocksProxyValidateCompleted(msg);
                break;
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
                // 4612 shares its handler with 4600, so both result codes are processed
                // identically.
                hanleGetCallUrlInfoResp(msg);
                break;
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
            case 5026:
                // The obj is sent out again under the same code, with 200 as its first argument.
                sendMessage(5026, 200, msg.obj);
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
                    // The value must be a non-blank String holding an integer. Above 0 enables
                    // face recognition and 0 or below disables it. For example "1" gives true,
                    // while "0" and "-5" give false.
                    if (msg.obj != null && msg.obj instanceof String && StringUtil.isNotBlank((String) msg.obj)) {
                        L.i("BMP","(String) message.obj: "+ (String) msg.obj);
                        // The store is updated before the live switch, and both use the same
                        // parse. Text like "abc" throws before either call, so the catch below
                        // leaves both unchanged.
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
                // The provision is sent only when reading it from preferences succeeds. Otherwise
                // 6001 does nothing.
                if (readProvFromPref()) {
                    sendProvision();
                }
                break;
            }

            case 10001: {
                // The field and the login call receive the same obj. A later step can read back
                // exactly what this login used. autoLogin defaults to false when the bundle lacks
                // the key.
                loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().login(mBusinessThread, msg.getData().getBoolean("autoLogin",false), (LoginParams) msg.obj);
                break;
            }

            case 10002: {
                // After logout the badge is set to an explicit 0 instead of recounted, so stale
                // unread data cannot show.
                logout();
                updateBadge(0);
                break;
            }

            case 10003: {
                sendActivationCode(msg);
                break;
            }

            case 10004: {
                RegisterParams params = (RegisterParams) msg.obj;
                AccountRestApi.getInstance().register(mBusinessThread, params);
                break;
            }

            case 10005: {
                String count = (String) msg.obj;
                ContactManager.getInstance().syncContacts(mBusinessThread, count);
                break;
            }

            case 10006: {
                addFriend(msg);
                break;
            }

            case 10007: {
                // The cast unboxes msg.obj, so a missing or non-Long obj throws here and removes
                // nothing.
                long friendId = (Long) msg.obj;
                ContactManager.getInstance().removeFriend(friendId);
                break;
            }

            case 10008: {
                agreeFriendReq(msg);
                break;
            }

            case 10009: {
                updateUnitedMsgs2ToHasRead();
                updateBadge();
                break;
            }

            case 10010: {
                Bundle data = msg.getData();
                long deviceId = data.getLong("deviceId");
                String deviceCode = data.getString("deviceSn");
                String code = data.getString("deviceType");
                AccountRestApi.getInstance().unregisterDevice(mBusinessThread, deviceId, deviceCode, code);
                break;
            }

            case 10011: {
                // Casting Object to long unboxes a Long. A null obj throws NullPointerException
                // before the query is sent.
                long id = (long) msg.obj;
                AccountRestApi.getInstance().queryUserName(mBusinessThread, id);
                break;
            }

            case 10012: {
                String name = (String) msg.obj;
                AccountRestApi.getInstance().updateDisplayName(name);
                break;
            }

            case 10013: {
                changePassword(msg);
                break;
            }

            case 10014: {
                byte[] pictureData = (byte[]) msg.obj;
                AccountRestApi.getInstance().uploadProfilePicture(pictureData);
                break;
            }

            case 10015: {
                String toastMessage = (String)msg.obj;
                updateUserKickedOutPrompt(toastMessage);
                break;
            }

            case 10017: {
                checkVerificationCode(msg);
                break;
            }

            case 10018: {
                clearNotifications();
                updateBadge();
                break;
            }

            case 10019: {
                sendAVCodeRestPWD(msg);
                break;
            }

            case 10020: {
                changePasswordReset(msg);
                break;
            }

            case 10021: {
                Bundle data = msg.getData();
                long fileId = data.getLong("fileId");
                String name = data.getString("displayName");
                // openToCircle defaults to false. Missing long keys come back as 0 from the
                // Bundle.
                boolean isToCircle = data.getBoolean("openToCircle",false);
                long nemoId = data.getLong("nemoId");

                MeetingManager.getInstance().addToFavorite(mBusinessThread, nemoId,fileId, name, isToCircle);
                break;
            }

            case 10023: {
                // This is the same unboxing rule: the obj must be a non-null Long.
                markEventPlayed((Long) msg.obj);
                break;
            }

            case 10024: {
                updateNemoCircle(msg);
                break;
            }

            case 10025: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");

                long vodFileId = data.getLong("fileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                MeetingManager.getInstance().saveEventToCircle(nemoId, favoriteId, vodFileId, sessionId);
                break;
            }

            case 10026: {
                addNemoCircleMember(msg);
                break;
            }

            case 10027: {
                deleteNemoCircleMember(msg);
                break;
            }

            case 10028: {
                Bundle data = msg.getData();
                long vodFileId = data.getLong("vodFileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                // 10028 and 10030 read the same keys and differ only in the final flag, false here
                // and true in 10030.
                MeetingManager.getInstance().deleteEvent(favoriteId, vodFileId, sessionId, false);
                break;
            }
            case 10029: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");
                String nemoName = data.getString("nemoName");
                AccountRestApi.getInstance().renameNemo(mBusinessThread, nemoId, nemoName);
                break;
            }
            case 10030: {
                Bundle data = msg.getData();
                long vodFileId = data.getLong("vodFileId");
                long favoriteId = data.getLong("favoriteId");
                long sessionId = data.getLong("operatorId");
                MeetingManager.getInstance().deleteEvent(favoriteId, vodFileId, sessionId, true);
                break;
            }
            case 10031: {
                Bundle data = msg.getData();
                long metaId = data.getLong("metadataId");
                MeetingManager.getInstance().deleteMetadata(mBusinessThread, metaId);
                break;
            }
            case 10032: {
                Bundle data = msg.getData();
                long fileId = data.getLong("fileId");
                long nemoId = data.getLong("nemoId");
                String displayName = data.getString("displayName");
                MeetingManager.getInstance().renameFavorite(mBusinessThread, nemoId,fileId, displayName);
                break;
            }
            case 10033: {
                com.valvirex.android.rest.model.Config conf = (com.valvirex.android.rest.model.Config) msg.obj;
                AccountRestApi.getInstance().updateServerConfig(conf);
                break;
            }
            case 10034:{
                Bundle data = msg.getData();
                long deviceId = data.getLong("deviceId");
                String deviceCode = data.getString("deviceCode");
                String deviceSn = data.getString("deviceSn");
                // The serial is passed before the code here, the reverse of the order in which
                // they are read.
                AccountRestApi.getInstance().unbindDevice(mBusinessThread,deviceId,deviceSn,deviceCode);
                break;
            }
            case 10035: // 邀请
            {
                inviteFriend(msg);
                break;
            }
            case 10036: // 查找亲友
            {
                ContactManager.getInstance().getFriends(mBusinessThread);
                break;
            }
            case 10037: //同意邀请
            {
                agreeInviteFriend(msg);
                break;
            }
            case 10038: //获取服务端配置
            {
                // Both flags default to false when the sender leaves them out.
                boolean isFromLoginActivity = msg.getData().getBoolean("isFromLoginActivity", false);
                boolean needInitBmp = msg.getData().getBoolean("need_init_bmp", false);
                getServerConfig(isFromLoginActivity, needInitBmp);
                break;

            }
            case 10039: //发送反馈
            {
                Bundle bundle = msg.getData();
                String comment = bundle.getString("comment");
                String issueId = bundle.getString("issueId");
                sendFeedback(comment,issueId);
                break;
            }

            case 10040:
            {
                Long userId = (Long) msg.obj;
                AccountRestApi.getInstance().checkNemoPassword(userId);
                break;
            }
            case 10041:
            {
                long nemoId = msg.getData().getLong("requesterId");
                String password = msg.getData().getString("nemoNumber");
                String requestMode = msg.getData().getString("requestType");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().sendNemoRequest(nemoId, password, requestMode, communityRules);
                break;
            }

            case 10042:
            {
                String deviceSn = msg.getData().getString("code");
                String oldPwd = msg.getData().getString("mobileSn");
                long userId = msg.getData().getLong("deviceId");
                boolean isCheckVNemo = msg.getData().getBoolean("isCheckVNemo", false);
                AccountRestApi.getInstance().verifyLogin(mBusinessThread, deviceSn, userId, oldPwd, isCheckVNemo);
                break;
            }

            case 10043:
            {
                String deviceSn = msg.getData().getString("nemoNumber");
                boolean isFromDail = msg.getData().getBoolean("isFromDail", false);

                AccountRestApi.getInstance().checkExclusiveNumber(deviceSn, isFromDail);
                break;
            }

            case 10044: //申请添加亲友
            {
                long requesterId = msg.getData().getLong("requesterId");
                String message = msg.getData().getString("message");
                String nemoNumber = msg.getData().getString("nemoNumber");
                String requestType = msg.getData().getString("requestType");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().addCommunity(requesterId, message, nemoNumber, requestType, communityRules);
                break;
            }

            case 10046:
            {
                long nemoId = msg.getData().getLong("nemoId");
                String accountType = msg.getData().getString("memberType");
                long memberId = msg.getData().getLong("memberId");
                CommunityRules[] communityRules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
                AccountRestApi.getInstance().updateCommunityRules(nemoId, accountType, memberId, communityRules);
                break;
            }
            case 10047: {
                String notificationId = msg.getData().getString("msgId");
                getDbAccessor().deleteNotificationById(notificationId);
                break;
            }
            case 10048: {
                Notification notification = msg.getData().getParcelable("Notification");
                updateNotificationToHasFinished(notification);
                break;
            }
            case 10050: {
                long nemoId = msg.getData().getLong("nemoId");
                String[] file = msg.getData().getStringArray("files");
                mAlbumUploadManager.addNewUploadFile(nemoId, file);
                break;
            }

            case 10051: {
                Bundle data = msg.getData();
                long nemoId = data.getLong("nemoId");
                String mixVideoUrl = data.getString("recordId");
                long favId = data.getLong("operatorId");

                MeetingManager.getInstance().saveMeetingToCircleAlbum(nemoId, mixVideoUrl, favId);
                break;
            }

            case 10052: {
                Bundle data = msg.getData();
                long uploadId = data.getLong("Id");

                // The upload row is deleted before 4060 is sent, so listeners reload a list that
                // no longer contains it.
                mDBA.deleteUploadFile(uploadId);
                sendMessage(4060, null);
                break;
            }

            case 10053: {
                long uploadId = msg.getData().getLong("uploadId");
                mAlbumUploadManager.reUpload(uploadId);
                break;
            }

            case 10054: {
                com.valvirex.android.rest.model.UserDevice device = mDBA.getLoginDevice();
                // With no logged-in device the config refresh is still sent, with id 0 as the
                // string "0". Otherwise the id becomes its decimal string, e.g. 12345 becomes
                // "12345".
                long deviceId = device == null ? 0 : device.getId();
                DeviceManager.getInstance().refreshDeviceConfig(deviceId + "");
                break;
            }

            case 10055: {
                long nemoId = msg.getData().getLong("fileId");
                AccountRestApi.getInstance().refreshNemoInfo(nemoId);
                break;
            }

            /**
             * 设置推广消息为已读状态
             */
            case 10056: {
                // Promotions are marked read before 4213 is sent, so receivers see the updated
                // state.
                mDBA.updatePromotion2HasRead();
                sendMessage(4213, null);
                break;
            }

            /**
             * 更新本地和后台的省流量模式开关状态
             */
            case 10057: {
                boolean isSaveNetModeOpen = msg.getData().getBoolean("isSaveNetModeOpen");
                setSaveNetMode2Provision(isSaveNetModeOpen);
                sendProvision();    //这里需要设置好之后发送
                break;
            }

            case 10058: {
                // A msg.obj that cannot be turned into a long falls back to -1. The same id is
                // then marked read in both the vod file table and the album table.
                long favId = CommonUtils2.toLong(msg.obj, -1L);
                mDBA.updateVodFileReadStatus(favId, true);
                mDBA.updateAlbumReadStatus(favId, true);
                // arg1 from the request is passed through unchanged in the 4501 reply. The badge
                // is recounted only after both read flags are written.
                sendMessage(4501, msg.arg1, null);
                updateBadge();
                break;
            }
            case 10059: {
                updateBadge();
                break;
            }
            case 10060: {
                // Promotion events are dropped without any message unless both a login device and
                // a login user were present when this call began.
                if (loginDevice != null && loginUser != null)
                    eventReportManager.reportPromotion(msg.getData().getString("type"), loginDevice.getId(), loginUser.getId(), msg.getData().getString("msgId"));
                break;
            }
            case 10061: {
                long deviceId = msg.getData().getLong("deviceId");
                sendPushNotificationToken(msg.getData().getString("token"), deviceId);
                break;
            }
            case 10062: {
                // Share events follow the same rule: nothing is reported unless both the snapshot
                // device and the snapshot user are non-null.
                if (loginDevice != null && loginUser != null) {
                    eventReportManager.reportShareEvent(msg.getData().getString("shareType"),
                            loginDevice.getId(), loginUser.getId(), msg.getData().getString("shareUrl"));
                }
                break;
            }
            case 10063:
                // Any exception while reading the bundle or reporting is printed and swallowed, so
                // one bad operation-activity report cannot end dispatch.
                try {
                    String messageLabel = msg.getData().getString("biztype");
                    if (loginDevice != null && loginUser != null)
                        eventReportManager.reportOperationActivity(messageLabel, msg.getData().getString("type"), loginDevice.getId(), loginUser.getId(), msg.getData().getString("msgId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10064: {
                msg.getData().getString("UrlId");
                break;
            }
            case 10065: {
                sendMessage(4401, 200, null);
                break;
            }
            case 10066: {
                String upGradeType = msg.getData().getString("upgrade_type");
                if (loginDevice != null && loginUser != null) {
                    // Only exceptions thrown by the report itself are caught here. The login check
                    // above already skips the call when the snapshot is null.
                    try {
                        eventReportManager.reportUpgradeEvent(upGradeType, loginDevice.getId(), loginUser.getId());
                    } catch (Exception e) {
                        L.i("BMP", "User is not logged when not reporting");
                    }
                }
                break;
            }
            case 10067: {
                long nemoId = msg.getData().getLong("nemoId");
                AccountRestApi.getInstance().changeNemoAvatar(nemoId, (byte[]) msg.obj);
                break;
            }
            case 10068: {
                String messageLabel = msg.getData().getString("biztype");
                // Unlike the other report cases, this one has no login check, and it sends no
                // device or user id.
                eventReportManager.reportVerificationCodeEvent(messageLabel,
                        msg.getData().getString("promotedway"), msg.getData().getString("action"), msg.getData().getString("phonenumber"));
                break;
            }

            case 10069: {
                String appStatus = msg.getData().getString("status");
                // App status is reported only with both a snapshot device and a snapshot user,
                // like the other user-tied events.
                if (loginDevice != null && loginUser != null)
                    eventReportManager.reportAppStatus(appStatus, loginDevice.getId(), loginUser.getId());
                break;
            }
            case 10070: {
                long nemoId = msg.getData().getLong("nemoId");
                // The advice is marked read for this nemo before 4503 tells listeners to refresh.
                mDBA.updateNemoNettoolAdvice2HasRead(nemoId);
                sendMessage(4503, 200, null);
                break;
            }
            case 10071: {
                sendMessage(4504, 200, null);
                break;
            }

            case 10072: {
                sendProvision();
                break;
            }

            /**
             * 删除C-mr录制文件（VOD）
             */
            case 10073: {
                String nonce = msg.getData().getString("cmrId");
                String subId = msg.getData().getString("cmrNumber");

                MeetingManager.getInstance().deleteCmrVodFile(nonce, subId);
                break;
            } case 10074: {
                String cmrNumber = msg.getData().getString("number");
                MeetingManager.getInstance().queryCmrUser(cmrNumber, "tag");
                break;
            }
            case 10075: {
                String cmrNumber = msg.getData().getString("number");
                String  pw= msg.getData().getString("pwd");
                boolean isConference = msg.getData().getBoolean("isConference");
                String scheduledEventId = msg.getData().getString("scheduledEventId");
                String validationType = msg.getData().getString("validationType");
                MeetingManager.getInstance().checkNumberPassword(cmrNumber,pw, isConference, msg.getData().getString("tag"),scheduledEventId, validationType);
                break;
            }

            case 10077: {
                eventReportManager.reportCmrShare(msg.getData().getString("cmrId"),msg.getData().getString("status"),
                        mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
                break;
            }
            case 10079: {
                long nemoId = msg.getData().getLong("nemoId");
                long cmrUserId = msg.getData().getLong("userId");
                long loginUserId = getDbAccessor().getLoginUser().getId();
                AccountRestApi.getInstance().addNemoCmr(nemoId, cmrUserId, loginUserId);
                break;
            }
            case 10080:{
                MeetingManager.getInstance().deleteCmr(msg.getData().getLong("userId"));
                break;
            }
            case 10082:{
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                // The literal "SOFT" is passed in the same position by 10082, 10086 and 10090. The
                // user id comes from the stored login response, not from the snapshot.
                MeetingManager.getInstance().checkCmrNumber(msg.getData().getString("cmrNumber"),mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", conferenceNo, mpvc);
                break;
            }
            case 10083: {
                MeetingManager.getInstance().saveCmrFileToFavorite(msg.getData().getString("cmrId"), msg.getData().getLong("favoriteId"),
                        msg.getData().getLong("fileId"));
                break;
            }
            case 10084: {
                MeetingManager.getInstance().checkConferenceNumber(msg.getData().getString("confNumber"));
                break;
            }
            case 10085: {
                MeetingManager.getInstance().removeCmrShareUrl(msg.getData().getString("recordingUrl"));
                break;
            }
            case 10086: {
                String displayName = msg.getData().getString("conferenceNo");
                String nonce = msg.getData().getString("mpvc");
                MeetingManager.getInstance().addCmrToBlacklist(msg.getData().getString("cmrNumber"), mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", displayName, nonce );
                break;
            }
            case 10087: {
                    // All CMR vod entries are marked read at once, then 4525 is sent and the badge
                    // recounted.
                    mDBA.updateCMRVodReadStatus(true);
                    sendMessage(4525, null);
                    updateBadge();
                    break;
            }
            case 10088: {
                Bundle data = msg.getData();
                long favoriteId = data.getLong("favoriteId");
                long fileId = data.getLong("fileId");
                long operatorId = data.getLong("operatorId");
                String displayName = data.getString("displayName");
                MeetingManager.getInstance().updateCmrDisplayName(favoriteId, displayName, fileId, operatorId);
                break;
            }
            case 10089: {
                String liveId = msg.getData().getString("liveId");
                MeetingManager.getInstance().acceptLive(liveId);
                break;
            }
            case 10090: {
                String conferenceNo = msg.getData().getString("conferenceNo");
                String inviteMPVC = msg.getData().getString("mpvc");
                MeetingManager.getInstance().refreshCmrLiveList(msg.getData().getString("cmrNumber"),
                        mDBA.getLoginResponse().getUserProfile().getId(),
                        "SOFT", conferenceNo, inviteMPVC);
                break;
            }
            case 10091: {
                // This local deliberately has the same name as the field and hides it. An internal
                // login started here does not replace the stored loginParams, unlike 10001 and
                // 10148.
                LoginParams loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().loginInternal(mBusinessThread, loginParams, false);
                break;
            }
            case 10092: {
                anonymousLogout();
                break;
            }
            case 10093: {
                BindEmailParam params = (BindEmailParam) msg.obj;
                AccountRestApi.getInstance().bindEmail(params);
                break;
            }
            case 10096: {
                String host = msg.getData().getString("remoteUrl");
                MeetingManager.getInstance().validateSocksProxy(host, mDBA, msg.getData().getString("tag"));
                break;
            }
            case 10097: {
                // This local also hides the loginParams field, with a different type (SignParams).
                // A sign login leaves the stored LoginParams unchanged.
                SignParams loginParams = (SignParams) msg.obj;
                LoginManager.getInstance().loginBySign(mBusinessThread, loginParams);
                break;
            }
            case 10098: {
                remoteHangUp();
                break;
            }
            case 10099: {
                noticeEndMeeting();
                break;
            }
            case 10100: {
                anonymousRemoteLogout();
                break;
            }
            case 10102: {
                hangUpResponse();
                break;
            }
            case 10103: {
                // The bundle is read only once login is confirmed, so a user action sent while
                // logged out is ignored.
                if (loginDevice != null && loginUser != null){
                    String page = msg.getData().getString("page");
                    String viewId = msg.getData().getString("viewId");
                    String desc = msg.getData().getString("viewDesc");
                    String action = msg.getData().getString("action");
                    eventReportManager.reportUserAction(page, viewId, desc, action, loginDevice.getId(), loginUser.getId());
                }
                break;
            }
            case 10104: {
                sendUserActionAcceptIncommingcall();
                break;
            }
            case 10106: {
                	noticeNewsMessage(msg);
               	break;
            }
            case 10107: {
                localLogout();
                break;
            }

            case 10108: {
                String nemoId = msg.getData().getString("nc20NemoId");
                AccountRestApi.getInstance().getNc20DeviceInfo(mBusinessThread, nemoId);
                break;
            }

            case 10109: {
                String nemoId = msg.getData().getString("nc20DeviceId");
                String enterpriseId = msg.getData().getString("enterpriseId");
                AccountRestApi.getInstance().bindNc20DeviceEnterprise(mBusinessThread, nemoId, enterpriseId);
                break;
            }
            case 10110:{
                OauthLoginParams params = (OauthLoginParams) msg.obj;
                LoginManager.getInstance().thirdPartyLogin(mBusinessThread, params);
                break;
            }
            case 10111:{
                WechatLoginParams params = (WechatLoginParams) msg.obj;
                LoginManager.getInstance().wechatLogin(mBusinessThread, params);
                break;
            }
            case 10112: {
                WechatBindPhoneParams bindPhoneParams = (WechatBindPhoneParams) msg.obj;
                LoginManager.getInstance().wechatBindPhone(mBusinessThread, bindPhoneParams);
                break;
            }
            case 10113: {

                String enterpriseId = msg.getData().getString("enterpriseId");
                boolean isGetSession = msg.getData().getBoolean("isGetSession");
                int pageNum = msg.getData().getInt("pageIndex");
                int pageSize = msg.getData().getInt("pageSize");
                String startRecording = msg.getData().getString("startTime");
                String endRecording = msg.getData().getString("endTime");
                String platform = msg.getData().getString("platform");
                MeetingManager.getInstance().querySessionByCloudRecords(enterpriseId, isGetSession, pageNum, pageSize, startRecording, endRecording, platform);
                break;
            }
            case 10114: {
                ScheduleMeetingParams params = (ScheduleMeetingParams) msg.obj;
                // The session argument comes from the "userId" key, and the device token from
                // "token".
                long scheduleSession = msg.getData().getLong("userId");
                String deviceToken = msg.getData().getString("token");
                MeetingManager.getInstance().scheduleMeeting(deviceToken, scheduleSession, params);
                break;
            }

            case 10115: {
                String scheduleId = msg.getData().getString("meetingNumber");
                MeetingManager.getInstance().cancelSchedule(scheduleId);
                break;
            }

            case 10117: {
                AccountRestApi.getInstance().optionSupportXylos();
            	break;
            }

            case 10118: {
                long userId = msg.getData().getLong("userId");
                boolean isOopen2nd2U = msg.getData().getBoolean("showTrainingVoucher");
                AccountRestApi.getInstance().requestGiveTraining(mBusinessThread, userId, isOopen2nd2U);
                break;
            }
            case 10119:{
                long user1Id = msg.getData().getLong("userId");
                AccountRestApi.getInstance().requestIsTraining(user1Id);
                break;
            }
            case 10120: {
                String distributionCode = msg.getData().getString("activityType");
                long userId = msg.getData().getLong("userId");
                AccountRestApi.getInstance().updateActivity(userId, distributionCode);
                break;
            }
            case 10121: {
                String regId = msg.getData().getString("token");
                String platform = msg.getData().getString("platform");
                AccountRestApi.getInstance().updatePushRegistrationId(regId, platform);
                break;
            }
            case 10122: {
                boolean permission = msg.getData().getBoolean("grant");
                String platform = msg.getData().getString("token");
                AccountRestApi.getInstance().updateNotificationPermission(permission, platform);
                break;
            }
            case 10123: {
                CodeLoginParams params = (CodeLoginParams) msg.obj;
                LoginManager.getInstance().loginByCode(mBusinessThread, params);
                break;
            }
            case 10124: {
                RegistLoginParams params = (RegistLoginParams) msg.obj;
                LoginManager.getInstance().registerLogin(mBusinessThread, params);
                break;
            }
            case 10125: {
                String enterpriseId1 = msg.getData().getString("enterpriseId");
                // A null or empty enterprise id skips the server query. Face recognition is then
                // forced off both in the store and live, the same pair of calls that 5107 makes.
                if (TextUtils.isEmpty(enterpriseId1)) {
                    UserConfigStore.getInstance().setOpenOrCloseFace(false);
                    enableFaceRecognize(false);
                    // Returning false here has the same effect as break, because the method's
                    // final statement also returns false.
                    return false;
                }
                AccountRestApi.getInstance().queryFaceAttendance(enterpriseId1);
                break;
            }
            case 10126: {
                String number = msg.getData().getString("number");
                long userId = msg.getData().getLong("userId");
                String nemoPwd = msg.getData().getString("enterpriseId");
                MeetingManager.getInstance().grantFaceAttendance(number, userId, nemoPwd);
                break;
            }
            case 10127: {
                String nemoNumber = msg.getData().getString("number");
                MeetingManager.getInstance().checkCallProgressing(nemoNumber);
                break;
            }
            case 10128: {
                String meetingID = msg.getData().getString("meetingId");
                String callUri = msg.getData().getString("callUri");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                MeetingManager.getInstance().startRecord(meetingID, callUri, conferenceNo, mpvc);
                break;
            }
            case 10129: {
                long sessionId = msg.getData().getLong("userId");
                String enterpriseId2 = msg.getData().getString("enterpriseId");
                String page = msg.getData().getString("configType");
                AccountRestApi.getInstance().getDeviceConfigInfo(sessionId, enterpriseId2, page);
                break;
            }
            case 10130: {
                String meetingID = msg.getData().getString("meetingNumber");
                MeetingManager.getInstance().stopRecord(meetingID);
                break;
            }


            case 10131: {
                String meetingID = msg.getData().getString("meetingNumber");
                String password = msg.getData().getString("pwd");
                MeetingManager.getInstance().updateMeetingLockState(meetingID, password);
                break;
            }
            case 10132: {
                String meetingId = msg.getData().getString("meetingId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("mpvc");
                MeetingManager.getInstance().shareCallDetecting(meetingId, conferenceNo , mpvc);
                break;
            }
            case 10134: {
                OauthLoginParams params = (OauthLoginParams) msg.obj;
                String url = msg.getData().getString("url");
                String keyToken = msg.getData().getString("loginType");
                boolean isWechatLogin = msg.getData().getBoolean("withMcuDetect");
                LoginManager.getInstance().thirdPartyLoginInBinding(mBusinessThread, url, params, isWechatLogin, keyToken);
                break;
            }
            case 10135: {
                CodeLoginParams params = (CodeLoginParams) msg.obj;
                LoginManager.getInstance().verifyCodeLogin(mBusinessThread, params);
                break;
            }
            case 10136: {
                String verification = msg.getData().getString("account");
                AccountRestApi.getInstance().requestVerificationCodeByAccount(mBusinessThread, verification);
                break;
            }

            case 10137: {
                AccountRestApi.getInstance().requestVerificationCode();
                break;
            }
            case 10138: {
                AccountRestApi.getInstance().requestResetPasswordVerificationCode();
                break;
            }

            case 10139:{
                long accountId = msg.getData().getLong("userProfileId");
                String username = msg.getData().getString("unencryptedPassword");
                String publicKey = msg.getData().getString("pubkey");
                String password = msg.getData().getString("encryptPassword");
                AccountRestApi.getInstance().resetPassword(accountId,username,publicKey, password);
                break;
            }

            case 10140:{
                String verification = msg.getData().getString("verificationCode");
                long userId = msg.getData().getLong("userProfileId");
                String account = msg.getData().getString("phone");
                AccountRestApi.getInstance().verifyVerificationCode(verification,userId,account);
                break;
            }

            case 10141: {
                String extendTime = msg.getData().getString("conferenceNo");
                String mpvc = msg.getData().getString("enterpriseId");
                List participants = (List) msg.obj;
                MeetingManager.getInstance().extendMeeting(extendTime, mpvc, participants);
                break;
            }
            case 10142: {
                // This starts an automatic login on the business thread with no parameters from
                // the message.
                LoginManager.getInstance().autoLogin(mBusinessThread);
                break;
            }

            case 10143: {
                long userId = msg.getData().getLong("userId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String scheduledId = msg.getData().getString("scheduleMeetingId");
                MeetingManager.getInstance().updateUserToSchedule(userId, conferenceNo, scheduledId);
                break;
            }

            case 10144: {
                String meetingID = msg.getData().getString("meetingId");
                String conferenceNo = msg.getData().getString("conferenceNo");
                String di = msg.getData().getString("di");
                MeetingManager.getInstance().updateScreenShareState(meetingID, conferenceNo, di);
                break;
            }
            case 10145: {
                MeetingManager.getInstance().getMeetingCount();
                break;
            }
            case 10146: {
                MeetingManager.getInstance().cancelEpidemicGive(msg.getData().getString("meetingId"));
                break;
            }
            case 10147: {
                MeetingManager.getInstance().requestCancelSchedule(msg.getData().getString("scheduleId"));
                break;
            }
            case 10148:{
                // This works the same as 10001: the field is overwritten first, then the login
                // from another app starts with autoLogin defaulting to false.
                loginParams = (LoginParams) msg.obj;
                LoginManager.getInstance().loginFromOtherApp(mBusinessThread, msg.getData().getBoolean("autoLogin",false), (LoginParams) msg.obj);
                break;
            }

            case 10149:{
                enableFaceRecognize(msg.getData().getBoolean("enableFaceRecognize"));
                break;
            }
            // Unknown codes are ignored. They still reach the Handler's own handleMessage because
            // the method returns false.
            default:
                break;
        }

        return false;
    }

}
