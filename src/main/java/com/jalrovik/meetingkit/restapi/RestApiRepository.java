/*
 * Routes the engine's asynchronous REST calls back to the caller that asked for them. Each request
 * method stores the caller's callback in pendingCallbacks under the int value of an Event
 * constant, then asks the engine singleton to run the matching API. The engine answers later
 * through engineCallback. Its matching override looks up the callback under the same key and
 * applies it to the raw result. Results only arrive between registerCallback and
 * unregisterCallback. The danmaku and mute/unmute video report methods store no callback, so
 * nothing is routed back for them.
 */
package com.jalrovik.meetingkit.restapi;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chat.enity.PreFileUploadResponse;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CollectionUtils;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.ChatPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingPermissionResponse;
import io.jalrovik.rtc.model.http.CheckRecordingStorageResponse;
import io.jalrovik.rtc.model.http.ConflictInfo;
import io.jalrovik.rtc.model.http.DataCallBack;
import io.jalrovik.rtc.model.http.EndMeetingResponse;
import io.jalrovik.rtc.model.http.HostResponse;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.http.IpcFormListData;
import io.jalrovik.rtc.model.http.IpcResponse;
import io.jalrovik.rtc.internal.manager.ApiManager;
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * 对应Rest接口的Repository,为了方便方法去Caller方便调用接口。
 */
public class RestApiRepository {

    /**
     * Used as the logger name as well, so records from this class appear under this name in
     * java.util.logging.
     */
    private static final String TAG = "RestApiRepository";

    /**
     * Only the early return in requestCallUrlInfo writes to this logger.
     */
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Holds one slot per endpoint. A second request of the same kind made before the first answer
     * replaces the first callback, and both answers then reach the newer one. Entries are not
     * removed after they fire, so any later engine event with the same key calls the last stored
     * callback again. ConcurrentHashMap rejects null values, so a null callback makes put throw
     * NullPointerException before the engine is called.
     */
    private ConcurrentHashMap<Integer, androidx.arch.core.util.Function<Object, Void>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Passes the same engineCallback instance that registerCallback added, so the removal matches
     * it. Stored callbacks stay in the map but receive nothing until the instance is registered
     * again.
     */
    public void unregisterCallback() {
        XYRTCEngineProvider.getEngine().removeCallback(engineCallback);
    }

    /**
     * The answer comes back through onMeetingControlIMSwitch as a Boolean.
     */
    public void requestMeetingControlImSwitch(String token, String imHost, androidx.arch.core.util.Function<Object, Void> callback) {
        // The callback is stored before the engine call in every request method. An answer
        // delivered before the put would otherwise find no callback, or an older one.
        pendingCallbacks.put(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue(), callback);
        XYRTCEngineProvider.getEngine().meetingControlIMSwitchApi(token, imHost);
    }

    public void requestCallUrlInfo(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        // A null or empty token returns without storing the callback or calling the engine. The
        // callback is then never invoked, so the caller gets no answer at all.
        if (TextUtils.isEmpty(token)) {
            logger.info("getCallUrlInfoApi number is null");
            return;
        }

        // Only reached with a non-empty token. The result is handed over as a plain Object by
        // onCallUrlInfoResponse, so the callback must cast it.
        pendingCallbacks.put(Event.API_PATH_CALL_URL_INFO.getValue(), callback);
        XYRTCEngineProvider.getEngine().getCallUrlInfoApi(token);
    }

    /**
     * 获取CallUrlInfoRestData 信息
     */
    public void requestIncomingCallUrlInfo(String token, @NonNull androidx.arch.core.util.Function<Object, Void> callback) {
        // @NonNull is not checked at runtime here. A null callback still fails in
        // ConcurrentHashMap.put with NullPointerException. This uses a different key from
        // requestCallUrlInfo, so the two requests do not overwrite each other.
        pendingCallbacks.put(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), callback);
        XYRTCEngineProvider.getEngine().getInComingCallUrlInfo(token);

    }

    /**
     * 获取ScheduledMeetingsInfo 信息
     */
    public void requestScheduledMeetingInfo(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        // The answer arrives as a ScheduledMeetingsInfo through onScheduleMeetingInfo.
        pendingCallbacks.put(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue(), callback);
        XYRTCEngineProvider.getEngine().getScheduledMeetingInfo(token);
    }

    /**
     * 获取 WaterMarkResponse 信息
     */
    public void requestWaterMarkContent(String imHost, androidx.arch.core.util.Function<Object, Void> callback) {
        // The argument is imHost, not a token. The answer arrives as a WaterMarkResponse.
        pendingCallbacks.put(Event.API_PATH_WATERMARK_CONTENT.getValue(), callback);
        XYRTCEngineProvider.getEngine().getWaterMarkContent(imHost);
    }

    /**
     * 获取 指定的聊天入口有没有设置控制码
     */
    public void requestChatHasControlPwd(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        // The answer is a primitive boolean, boxed to Boolean when passed to the callback.
        pendingCallbacks.put(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue(), callback);
        XYRTCEngineProvider.getEngine().imHasControlPwdApi(token);
    }

    /**
     * 查询直播观众数量
     */
    public void requestLiveAudienceCount(String shareId, androidx.arch.core.util.Function<Object, Void> callback) {
        // The count arrives as an int and reaches the callback boxed as Integer.
        pendingCallbacks.put(Event.API_PATH_LIVE_COUNT.getValue(), callback);
        XYRTCEngineProvider.getEngine().queryLiveAudienceCountApi(shareId);
    }

    public void registerCallback() {
        // Must run before any answer is expected. Request methods still store callbacks without
        // it, but no engine result reaches them.
        XYRTCEngineProvider.getEngine().addCallback(engineCallback);
    }

    /**
     * 获取IllegalKeyResponse 信息
     */
    public void requestIllegalKeywords(androidx.arch.core.util.Function<Object, Void> callback) {
        // Takes no arguments. The engine's IllegalKeyResponse is passed through unchanged.
        pendingCallbacks.put(Event.API_PATH_ILLEGAL_KEYWORDS.getValue(), callback);
        XYRTCEngineProvider.getEngine().illegalKeywordsApi();
    }

    /**
     * A danmaku sent, announced or recalled in the meeting (ApiManager.sendDanmaku). The server's
     * answer is not read, so the callback is not kept.
     */
    public void sendDanmaku(String sn, long time, String showName, String ip, String message, androidx.arch.core.util.Function<Object, Void> callback) {
        // Passes the action string "send" and forwards the other arguments unchanged. The callback
        // parameter is ignored.
        ApiManager.getInstance().sendDanmaku("send", sn, time, showName, ip, message);
    }

    /**
     * Same as sendDanmaku except that the action string is "notice". The callback is likewise
     * ignored and nothing comes back.
     */
    public void sendDanmakuNotice(String sn, long time, String showName, String ip, String message, androidx.arch.core.util.Function<Object, Void> callback) {
        ApiManager.getInstance().sendDanmaku("notice", sn, time, showName, ip, message);
    }

    /**
     * Same as sendDanmaku except that the action string is "recall". The callback is likewise
     * ignored.
     */
    public void sendDanmakuRecall(String sn, long time, String showName, String ip, String message, androidx.arch.core.util.Function<Object, Void> callback) {
        ApiManager.getInstance().sendDanmaku("recall", sn, time, showName, ip, message);
    }

    /**
     * Returns null when no request of this kind has stored a callback. For that reason every
     * override checks before applying.
     */
    private androidx.arch.core.util.Function<Object, Void> findCallback(int requestId) {
        return pendingCallbacks.get(requestId);
    }

    /**
     * 结束冲突会议
     */
    public void requestFinishConflictMeeting(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue(), callback);
        // The answer is a boolean that onFinishConflictMeeting passes on as Boolean.
        XYRTCEngineProvider.getEngine().finishConflictMeetingApi(token);
    }


    /**
     * 邀请IPC加入会议
     */
    public void requestInviteIpcToMeeting(String token, String activityId, List<IpcFormListData> ipcFormList, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), callback);
        // The IPC list is handed to the engine as given. The answer reaches the callback as an
        // IpcResponse.
        XYRTCEngineProvider.getEngine().inviteIpcToMeetingApi(token, activityId, ipcFormList);
    }

    public void requestEndMeeting(String token, String meetingId, String source, String sourceId, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_END_MEETING.getValue(), callback);
        // The result reaches the callback as an EndMeetingResponse through onEndMeeting.
        XYRTCEngineProvider.getEngine().endMeetingApi(token, meetingId, source, sourceId);
    }


    public void requestChatPermission(String meetingShare, String token, String action, String participantId, String special, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_CHAT_PERMISSION.getValue(), callback);
        // Arguments are forwarded in the order the engine API takes them. The answer is a
        // ChatPermissionResponse.
        XYRTCEngineProvider.getEngine().getChatPermissionApi(meetingShare, token, action, participantId, special);
    }


    /**
     * 共享会议，共享类型固定传 1
     */
    public void requestShareConference(String calltoken, String meetingId, String source, String partiCipantId, String fileId, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_SHARECONFERENCE.getValue(), callback);
        XYRTCEngineProvider.getEngine().shareConferenceApi(calltoken, meetingId, source, partiCipantId, fileId, 1);
    }

    /**
     * 冲突会议信息
     */
    public void requestConflictMeetingInfo(androidx.arch.core.util.Function<Object, Void> callback) {
        // Takes no token. The answer is a ConflictInfo delivered by onConflictMeetingInfo.
        pendingCallbacks.put(Event.API_PATH_CONFLICT_MEETING_INFO.getValue(), callback);
        XYRTCEngineProvider.getEngine().conflictInfoApi();
    }

    /**
     * 请求检查录制存储空间
     */
    public void requestRecordingStorageCheck(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue(), callback);
        XYRTCEngineProvider.getEngine().checkRecordingStorageApi(token);
    }

    public void requestHandUp(String token, long handTime, String action, String state, String participantId, androidx.arch.core.util.Function<Object, Void> callback) {
        // Hand up and hand down use separate keys, so their answers go to separate callbacks even
        // when both are pending. The response is a raw String.
        pendingCallbacks.put(Event.API_PATH_HAND_UP.getValue(), callback);
        XYRTCEngineProvider.getEngine().handUpApi(token, handTime, action, state, participantId);
    }

    /**
     * 获取主持人
     */
    public void requestMeetingHostOwner(String token, String source, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_MEETING_HOST_OWNER.getValue(), callback);
        // The answer is a HostResponse delivered through onMeetingHostOwner.
        XYRTCEngineProvider.getEngine().meetingHostOwner(token, source);
    }

    /**
     * 录制权限
     */
    public void requestRecordingPermissionCheck(String token, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), callback);
        XYRTCEngineProvider.getEngine().checkRecordingPermissionApi(token);
    }

    /**
     * 请求停止动态分会场
     */
    public void requestEndDynamicGroup(String token, String mId, String operation, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), callback);
        // The answer is a String passed on without parsing.
        XYRTCEngineProvider.getEngine().endDynamicGroupApi(token, mId, operation);
    }

    /**
     * 请求设置会议语言
     */
    public void requestSetMeetingLanguage(String token, int defaultLang, Boolean isAll, String targetInstanceId, String source, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), callback);
        // isAll is a boxed Boolean and is passed on as is, null included. The result is a raw
        // String.
        XYRTCEngineProvider.getEngine().setMeetingLanguage(token, defaultLang, isAll, targetInstanceId, source);
    }

    /**
     * 请求在会议中修改显示名
     */
    public void requestChangeDisplayNameInMeeting(String token, String displayName, String source, String action, String userId, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue(), callback);
        // The answer is a ReNameResponse delivered through onChangeNameInMeeting.
        XYRTCEngineProvider.getEngine().changeDisplayNameInMeeting(token, displayName, source, action, userId);
    }

    /**
     * 同意解除静音
     */
    public void requestAgreeUnmute(String token, String state, String source, String type, String round, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_AGREE_UNMUTE.getValue(), callback);
        // The engine's answer is a boolean, delivered boxed.
        XYRTCEngineProvider.getEngine().agreeUnMuteApi(token, state, source, type, round);
    }

    public void requestHandDown(String token, long handTime, String action, String state, String participantId, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_HAND_DOWN.getValue(), callback);
        // Takes the same parameters as requestHandUp but stores under the hand-down key, so
        // onHandDown routes here.
        XYRTCEngineProvider.getEngine().handDownApi(token, handTime, action, state, participantId);
    }

    public void requestSign(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_SIGN.getValue(), callback);
        // The answer is a SignResultResponse delivered through onSignResultResponse.
        XYRTCEngineProvider.getEngine().requestSignApi(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url);
    }

    public void requestFileDownloadPath(String im, String fileurl, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_FILE_DOWNLOAD_URL.getValue(), callback);
        // The resolved path comes back as a String through onFileDownloadPath.
        XYRTCEngineProvider.getEngine().getFileDownLoadPath(im, fileurl);
    }

    public void requestEndSpeech(String token, long endSpeechForEndSpeechByHostTime, String endSpeechByHost, String state, String participantId, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_END_SPEECH.getValue(), callback);
        // The answer is a raw String through onEndSpeech.
        XYRTCEngineProvider.getEngine().endSpeechApi(token, endSpeechForEndSpeechByHostTime, endSpeechByHost, state, participantId);
    }

    public void reportUnmuteVideoQuery(boolean enableVideo, String token, String imHost) {
        // Fire-and-forget. No callback is stored, so any engine answer is not routed back through
        // this class.
        XYRTCEngineProvider.getEngine().reportUnMuteVideoQuery(enableVideo, token, imHost);
    }

    /**
     * 获取会场多画面信息
     */
    public void requestMultiFaceInfo(long[] mids, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_MULTI_FACE_INFO.getValue(), callback);
        // The meeting ids array is handed over as is. The answer comes back as an unparsed String.
        XYRTCEngineProvider.getEngine().getMultiFaceInfoApi(mids);
    }

    public void requestDataCallBack(String token, String action, int moderator, String name, String number, String callbackNumber, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_DATA_CALL_BACK.getValue(), callback);
        // The answer is a DataCallBack through onDataCallBack.
        XYRTCEngineProvider.getEngine().getDataCallBack(token, action, moderator, name, number, callbackNumber);
    }

    /**
     * 校验会议密码
     */
    public void requestCheckConferencePwd(String conferenceNumber, String pwd, String localInstanceName, String guestType, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_CHECK_CONFERENCE_PWD.getValue(), callback);
        // The answer is delivered as a plain Object through onCheckConferencePwd, so the callback
        // must cast it.
        XYRTCEngineProvider.getEngine().checkConferencePwd(conferenceNumber, pwd, localInstanceName, guestType);
    }

    public void requestCallCenterCreateSession(String apiUrl, String sessionToken, String sessionToken2, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), callback);
        // The answer comes through the engine method callCenterCreateSession as a CallCenterInfo.
        XYRTCEngineProvider.getEngine().callCenterCreateSession(apiUrl, sessionToken, sessionToken2);
    }


    public void noOp(long time) {
    }

    /**
     * 校验会控密码
     */
    public void requestCheckControlPwd(String pwd, String token, androidx.arch.core.util.Function<Object, Void> callback) {
        pendingCallbacks.put(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), callback);
        // The password is passed before the token, the reverse of most other methods here. The
        // answer is a boolean success flag.
        XYRTCEngineProvider.getEngine().checkMeetingControlPwdApi(pwd, token);
    }

    /**
     * 预上传文件，文件列表为空时直接回调 null
     */
    public void requestPreUploadFile(List<String> fileIds, List<String> fileNames, String neededTransFormat, String conferenceId, androidx.arch.core.util.Function<Object, Void> callback) {
        // With no file ids, the callback runs at once on the calling thread with null. It is not
        // stored and the engine is not called, so callers must treat null as the empty case.
        if (CollectionUtils.isEmpty(fileIds)) {
            callback.apply(null);
            return;
        }
        // Only reached with at least one file id. fileNames is not checked against fileIds here.
        pendingCallbacks.put(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), callback);
        XYRTCEngineProvider.getEngine().preUploadFile(fileIds, fileNames, neededTransFormat, conferenceId);
    }

    public void reportMuteVideoQuery(boolean isMute, String token, String imHost) {
        // Fire-and-forget like reportUnmuteVideoQuery. No callback is stored.
        XYRTCEngineProvider.getEngine().reportMuteVideoQuery(isMute, token, imHost);
    }

    /**
     * A single final instance, so registerCallback and unregisterCallback always refer to the same
     * object. Each override calls super first, then finds the callback under the same Event key
     * its request method used and passes the result through unchanged. Primitives are boxed on the
     * way.
     */
    private final XYRTCEngineEx.Callback engineCallback = new XYRTCEngineEx.Callback() {

        @Override
        public void onMeetingControlIMSwitch(Boolean isGroupIm) {
            // The super call keeps whatever the base Callback does before the result is routed.
            super.onMeetingControlIMSwitch(isGroupIm);
            // The lookup runs twice. The entry cannot vanish in between, because the shown code
            // never removes entries; another request can only replace it with a newer callback.
            if (findCallback(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue()) != null) {
                findCallback(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue()).apply(isGroupIm);
            }
        }

        @Override
        public void onCallUrlInfoResponse(Object callUrlInfo) {
            super.onCallUrlInfoResponse(callUrlInfo);
            if (findCallback(Event.API_PATH_CALL_URL_INFO.getValue()) != null) {
                // Passes the Object as received. The caller of requestCallUrlInfo decides its
                // type.
                findCallback(Event.API_PATH_CALL_URL_INFO.getValue()).apply(callUrlInfo);
            }
        }

        @Override
        public void onIncommingCallUrlInfo(CallUrlInfoRestData callUrlInfo) {
            super.onIncommingCallUrlInfo(callUrlInfo);
            if (findCallback(Event.API_PATH_INCOMING_CALLURLINFO.getValue()) != null) {
                // Uses the incoming-call key, so only the requestIncomingCallUrlInfo callback
                // receives this.
                findCallback(Event.API_PATH_INCOMING_CALLURLINFO.getValue()).apply(callUrlInfo);
            }
        }

        @Override
        public void onScheduleMeetingInfo(ScheduledMeetingsInfo info) {
            super.onScheduleMeetingInfo(info);
            if (findCallback(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue()) != null) {
                findCallback(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue()).apply(info);
            }
        }

        @Override
        public void onWaterMarkContent(WaterMarkResponse waterMarkResponse) {
            super.onWaterMarkContent(waterMarkResponse);
            if (findCallback(Event.API_PATH_WATERMARK_CONTENT.getValue()) != null) {
                findCallback(Event.API_PATH_WATERMARK_CONTENT.getValue()).apply(waterMarkResponse);
            }
        }

        @Override
        public void onImHasControlPwdApi(boolean hasControlPwd) {
            super.onImHasControlPwdApi(hasControlPwd);
            if (findCallback(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue()) != null) {
                // The boolean is boxed to Boolean here.
                findCallback(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue()).apply(hasControlPwd);
            }
        }

        @Override
        public void onQueryLiveAudienceCount(int count) {
            super.onQueryLiveAudienceCount(count);
            if (findCallback(Event.API_PATH_LIVE_COUNT.getValue()) != null) {
                // The int count is boxed to Integer here.
                findCallback(Event.API_PATH_LIVE_COUNT.getValue()).apply(count);
            }
        }


        @Override
        public void onIllegalKeyResponse(IllegalKeyResponse illegalKeyResponse) {
            super.onIllegalKeyResponse(illegalKeyResponse);
            if (findCallback(Event.API_PATH_ILLEGAL_KEYWORDS.getValue()) != null) {
                findCallback(Event.API_PATH_ILLEGAL_KEYWORDS.getValue()).apply(illegalKeyResponse);
            }
        }


        @Override
        public void onFinishConflictMeeting(boolean complete) {
            super.onFinishConflictMeeting(complete);
            if (findCallback(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue()) != null) {
                // The completion flag is boxed to Boolean.
                findCallback(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue()).apply(complete);
            }
        }

        @Override
        public void onInviteIpcToMeeting(IpcResponse inviteIpcResponse) {
            super.onInviteIpcToMeeting(inviteIpcResponse);
            if (findCallback(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue()) != null) {
                findCallback(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue()).apply(inviteIpcResponse);
            }
        }


        @Override
        public void onEndMeeting(EndMeetingResponse endMeetingResponse) {
            super.onEndMeeting(endMeetingResponse);
            if (findCallback(Event.API_PATH_END_MEETING.getValue()) != null) {
                findCallback(Event.API_PATH_END_MEETING.getValue()).apply(endMeetingResponse);
            }
        }

        @Override
        public void onChatPermission(ChatPermissionResponse chatPermissionResponse) {
            super.onChatPermission(chatPermissionResponse);
            if (findCallback(Event.API_PATH_CHAT_PERMISSION.getValue()) != null) {
                findCallback(Event.API_PATH_CHAT_PERMISSION.getValue()).apply(chatPermissionResponse);
            }
        }

        @Override
        public void onShareConference(ShareConfResponse share2MeetingResponse) {
            super.onShareConference(share2MeetingResponse);
            if (findCallback(Event.API_PATH_SHARECONFERENCE.getValue()) != null) {
                findCallback(Event.API_PATH_SHARECONFERENCE.getValue()).apply(share2MeetingResponse);
            }
        }

        @Override
        public void onConflictMeetingInfo(ConflictInfo conflictInfo) {
            super.onConflictMeetingInfo(conflictInfo);
            if (findCallback(Event.API_PATH_CONFLICT_MEETING_INFO.getValue()) != null) {
                findCallback(Event.API_PATH_CONFLICT_MEETING_INFO.getValue()).apply(conflictInfo);
            }
        }

        @Override
        public void onCheckRecordingStorage(CheckRecordingStorageResponse checkRecordingStorage) {
            super.onCheckRecordingStorage(checkRecordingStorage);
            if (findCallback(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue()) != null) {
                findCallback(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue()).apply(checkRecordingStorage);
            }
        }

        @Override
        public void onHandUp(String handUpResponse) {
            super.onHandUp(handUpResponse);
            if (findCallback(Event.API_PATH_HAND_UP.getValue()) != null) {
                // The response text is passed without parsing, so the callback must interpret it.
                findCallback(Event.API_PATH_HAND_UP.getValue()).apply(handUpResponse);
            }
        }

        @Override
        public void onHandDown(String handDownResponse) {
            super.onHandDown(handDownResponse);
            if (findCallback(Event.API_PATH_HAND_DOWN.getValue()) != null) {
                // Routed by the hand-down key, separate from onHandUp.
                findCallback(Event.API_PATH_HAND_DOWN.getValue()).apply(handDownResponse);
            }
        }

        @Override
        public void onMeetingHostOwner(HostResponse hostResponse) {
            super.onMeetingHostOwner(hostResponse);
            if (findCallback(Event.API_PATH_MEETING_HOST_OWNER.getValue()) != null) {
                findCallback(Event.API_PATH_MEETING_HOST_OWNER.getValue()).apply(hostResponse);
            }
        }

        @Override
        public void onCheckRecordingPermission(CheckRecordingPermissionResponse checkPermissionResponse) {
            super.onCheckRecordingPermission(checkPermissionResponse);
            if (findCallback(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue()) != null) {
                findCallback(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue()).apply(checkPermissionResponse);
            }
        }


        @Override
        public void onChangeNameInMeeting(ReNameResponse reNameResponse) {
            super.onChangeNameInMeeting(reNameResponse);
            if (findCallback(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue()) != null) {
                findCallback(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue()).apply(reNameResponse);
            }
        }

        @Override
        public void onSetMeetingLanguage(String result) {
            super.onSetMeetingLanguage(result);
            if (findCallback(Event.API_PATH_SET_MEETING_LANGUAGE.getValue()) != null) {
                // The result is forwarded as an unparsed String.
                findCallback(Event.API_PATH_SET_MEETING_LANGUAGE.getValue()).apply(result);
            }

        }

        @Override
        public void onEndDynamicGroup(String result) {
            super.onEndDynamicGroup(result);
            if (findCallback(Event.API_PATH_END_DYNAMIC_GROUP.getValue()) != null) {
                findCallback(Event.API_PATH_END_DYNAMIC_GROUP.getValue()).apply(result);
            }
        }

        @Override
        public void onMultiFaceInfo(String result) {
            super.onMultiFaceInfo(result);
            if (findCallback(Event.API_PATH_MULTI_FACE_INFO.getValue()) != null) {
                // The multi-picture info arrives as a String and is forwarded as is.
                findCallback(Event.API_PATH_MULTI_FACE_INFO.getValue()).apply(result);
            }
        }

        @Override
        public void onAgreeUnmute(boolean agreeUnMute) {
            super.onAgreeUnmute(agreeUnMute);
            if (findCallback(Event.API_PATH_AGREE_UNMUTE.getValue()) != null) {
                // The boolean is boxed before it reaches the callback.
                findCallback(Event.API_PATH_AGREE_UNMUTE.getValue()).apply(agreeUnMute);
            }
        }

        @Override
        public void onSignResultResponse(SignResultResponse signResultResponse) {
            super.onSignResultResponse(signResultResponse);
            if (findCallback(Event.API_PATH_SIGN.getValue()) != null) {
                findCallback(Event.API_PATH_SIGN.getValue()).apply(signResultResponse);

            }
        }

        @Override
        public void onFileDownloadPath(String fileUrl) {
            super.onFileDownloadPath(fileUrl);
            if (findCallback(Event.API_PATH_FILE_DOWNLOAD_URL.getValue()) != null) {
                // The parameter is the download path requested by requestFileDownloadPath.
                findCallback(Event.API_PATH_FILE_DOWNLOAD_URL.getValue()).apply(fileUrl);

            }
        }

        @Override
        public void onEndSpeech(String fileUrl) {
            super.onEndSpeech(fileUrl);
            // The parameter holds the end-speech result text, despite its name, and is forwarded
            // unchanged.
            if (findCallback(Event.API_PATH_END_SPEECH.getValue()) != null) {
                findCallback(Event.API_PATH_END_SPEECH.getValue()).apply(fileUrl);
            }
        }

        @Override
        public void onDataCallBack(DataCallBack dataCallBack) {
            super.onDataCallBack(dataCallBack);
            if (findCallback(Event.API_PATH_DATA_CALL_BACK.getValue()) != null) {
                findCallback(Event.API_PATH_DATA_CALL_BACK.getValue()).apply(dataCallBack);
            }
        }

        @Override
        public void onCheckConferencePwd(Object conferenceInfo) {
            super.onCheckConferencePwd(conferenceInfo);
            if (findCallback(Event.API_CHECK_CONFERENCE_PWD.getValue()) != null) {
                // The conference info is an untyped Object and is forwarded unchanged.
                findCallback(Event.API_CHECK_CONFERENCE_PWD.getValue()).apply(conferenceInfo);
            }
        }

        @Override
        public void callCenterCreateSession(CallCenterInfo callCenterInformation) {
            super.callCenterCreateSession(callCenterInformation);
            if (findCallback(Event.API_CALL_CENTER_CREATE_SESSION.getValue()) != null) {
                findCallback(Event.API_CALL_CENTER_CREATE_SESSION.getValue()).apply(callCenterInformation);
            }
        }

        @Override
        public void onCheckMeetingControlPwdApi(boolean success) {
            super.onCheckMeetingControlPwdApi(success);
            if (findCallback(Event.API_PATH_CHECK_CONTROL_PWD.getValue()) != null) {
                // The success flag is boxed to Boolean.
                findCallback(Event.API_PATH_CHECK_CONTROL_PWD.getValue()).apply(success);
            }
        }

        @Override
        public void onPreUploadFile(String reponse, Map<Integer, String> map) {
            super.onPreUploadFile(reponse, map);
            // This is the only override that transforms its input. It parses the JSON text into
            // PreFileUploadResponse. A null result skips the enrichment below but is still handed
            // to the callback.
            PreFileUploadResponse preResponse = JsonUtil.toObject(reponse, PreFileUploadResponse.class);
            // Only a parsed response with success set gets local paths filled in. Failed or
            // unparsed responses reach the callback untouched.
            if (preResponse != null && preResponse.success) {
                List<PreFileUploadResponse.UploadData> uploadDataList = preResponse.data;
                if (null != uploadDataList) {
                    // 补全本地文件路径，没有本地路径的条目被移除
                    Iterator<PreFileUploadResponse.UploadData> iterator = uploadDataList.iterator();
                    // The map is keyed by file id and holds local paths. For example, with data
                    // entries for ids 1 and 2 and map {1: "/a.png"}, entry 1 gets filePath
                    // "/a.png", entry 2 is dropped, and the callback sees one entry.
                    while (iterator.hasNext()) {
                        PreFileUploadResponse.UploadData uploadData = iterator.next();
                        // A null or empty path counts as missing, so such entries are removed
                        // rather than sent on without a path.
                        if (!TextUtils.isEmpty(map.get(uploadData.fileId))) {
                            uploadData.filePath = map.get(uploadData.fileId);
                        } else {
                            // Removing through the iterator avoids ConcurrentModificationException
                            // while walking the same list.
                            iterator.remove();
                        }
                    }
                    // Empties the map the engine passed in after its paths are copied. This only
                    // happens when data was non-null, so after a failed or unparsed response the
                    // map keeps its entries.
                    map.clear();
                }
            }
            // The callback receives preResponse even when it is null or success is false, so it
            // must check both before reading data.
            if (findCallback(Event.API_PATH_PRE_UPLOAD_FILE.getValue()) != null) {
                findCallback(Event.API_PATH_PRE_UPLOAD_FILE.getValue()).apply(preResponse);
            }
        }

    };
}
