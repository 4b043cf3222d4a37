/*
 * Sends the SDK's REST calls through one shared OkHttp client and turns every reply into an
 * Android Message that is routed back through this same object. Each request carries a
 * ConnectionInfo tag whose mode is an Event value. onResponse and onFailure copy that mode into
 * arg1, mark the message ON_API_SUCCESS or ON_API_ERROR, pass it to the router's handleMessage and
 * publish it on GlobalObserver; handleMsg then switches on arg1 to pick a result handler. Handlers
 * hand results to the registered XYRTCEngineEx.Callback objects on the main thread, relay them as
 * GlobalObserver events, or raise error events through SdkManager. Some handlers start the next
 * request, chaining the meeting join and the recording start through callParams and the singleton.
 * reinitHttpClient must run before any request is sent, because enqueue uses the client it builds.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.internal.MutableSettings;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.meeting.MeetingSession;
import io.jalrovik.rtc.internal.util.SystemProperties2;
import io.jalrovik.rtc.internal.session.ApiUrls;
import io.jalrovik.rtc.internal.session.ConnectionInfo;
import io.jalrovik.rtc.internal.http.model.CallUrlResponse;
import io.jalrovik.rtc.internal.http.model.CheckRecordingStorageModel;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.PreFileUpload;
import io.jalrovik.rtc.internal.http.model.RecordUrlInfoResponse;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.http.utils.CommonHttpLoggingInterceptor;
import io.jalrovik.rtc.internal.http.utils.SignatureInterceptor;
import io.jalrovik.rtc.internal.http.utils.SignatureUtil;
import io.jalrovik.rtc.internal.http.utils.UserAgentInterceptor;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.observer.GlobalObserver;
import io.jalrovik.rtc.internal.router.AbstractRouter;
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
import io.jalrovik.rtc.model.http.ReNameResponse;
import io.jalrovik.rtc.model.http.RestResponse;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.http.WaterMarkResponse;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.NemoCallConfig;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.utils.AndroidUtils;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api 管理类，使用OkHttp进行网络请求
 */
public class ApiManager extends AbstractRouter implements Callback {
    private static final String TAG = ApiManager.class.getSimpleName();
    /**
     * Content type for nearly every JSON body built here. preUploadFile is the one sender that
     * parses its own "application/json" type, without the charset parameter.
     */
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");
    /**
     * A java.util.logging logger named after the class. Every error branch that only reports a
     * failure writes through it, with the API name, the error code and the user message.
     */
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * State for the pending meeting join, kept from startCall until joinMeeting. startCall fills
     * the number, password, mode, mute flags, monitor flag and call type, and onMeetingUriResult
     * adds "call_uri". joinMeeting unboxes the int and boolean entries, so every one of them must
     * be present. Hashtable rejects null values, so startCall throws NullPointerException if any
     * config field it stores is null.
     */
    private final Hashtable<String, Object> callParams = new Hashtable<>();
    /**
     * Registered listeners, with the map used as a concurrent set (the value is always 0).
     * ConcurrentHashMap lets dispatchCallbacks iterate while other threads add or remove
     * listeners, and adding the same listener twice keeps a single entry.
     */
    private final ConcurrentHashMap<XYRTCEngineEx.Callback, Integer> callbacks = new ConcurrentHashMap<>();
    /**
     * Key-to-file map from the latest preUploadFile call. onPreUploadFileResult reads it when the
     * reply arrives, so a second upload started before the first reply lands replaces the map both
     * replies will see.
     */
    private Map<Integer, PreFileUpload> preUploadFiles = null;

    /**
     * Sequence number attached to network-test reports. detectNetworkTopology resets it to -1, and
     * reportNetworkTestResult pre-increments it under the class lock, so the first report of a run
     * carries 0.
     */
    public static int testSequence = 0;
    /**
     * Built by createHttpClient, which reinitHttpClient calls. It stays null until then, and
     * enqueue dereferences it without a check.
     */
    private OkHttpClient httpClient;
    /**
     * Only its ipAddress is read, by buildUserAgent for the "IP=" field. When it is null that
     * field is left empty.
     */
    private ConnectState connectState;
    /**
     * Bound to the main looper, so every listener call that dispatchCallbacks posts runs on the UI
     * thread. A message that carries a Runnable runs it directly; any other message goes through
     * the normal Handler dispatch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.getCallback() != null) {
                msg.getCallback().run();
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * Initialization-on-demand holder: the instance is created on the first call, and the JVM's
     * class initialization guarantees that only one instance is ever created, even with concurrent
     * first calls.
     */
    public static ApiManager getInstance() {
        return ApiManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    /**
     * Expects the success body to be a bare integer string. For example, "42" reaches listeners as
     * 42. A body that is not an integer makes parseInt throw NumberFormatException on the thread
     * running handleMsg. Errors are only logged, and listeners hear nothing.
     */
    private void onLiveAudienceCountResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            int count = Integer.parseInt((String) message.obj);
            dispatchCallbacks(callback -> {
                callback.onQueryLiveAudienceCount(count);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("queryLiveAudienceCountApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Reacts only to failures; a successful login reaches other code only through the
     * GlobalObserver broadcast made in onResponse. The server code "60006" maps to an
     * invalid-app-id error and "403" to an invalid password. Any other code, including the "500"
     * that onFailure sets for I/O errors, becomes the generic login failure.
     */
    private void onLoginResult(Message message) {
        if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            if ("60006".equals(response.getErrorCode())) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_INVALID_APP_ID.getCode(), ErrorCode.FUN_LOGIN_INVALID_APP_ID.getMsg());
            } else if ("403".equals(response.getErrorCode())) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_INVALID_PASSWORD.getCode(), ErrorCode.FUN_LOGIN_INVALID_PASSWORD.getMsg());
            } else {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_FAIL.getCode(), ErrorCode.FUN_LOGIN_FAIL.getMsg());
            }
        }
    }

    /**
     * If the body deserializes to null, listeners receive null instead of a chat-setting value.
     * Errors are only logged.
     */
    private void onImSwitchResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            RestResponse response = JsonUtil.toObject((String) message.obj, RestResponse.class);
            dispatchCallbacks(callback -> {
                callback.onMeetingControlIMSwitch(response != null ? response.isChatSetting() : null);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("meetingControlIMSwitchApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * On success, listeners receive the parsed HostResponse. Errors are only logged, with no
     * listener call.
     */
    private void onMeetingHostOwnerResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            HostResponse response = JsonUtil.toObject((String) message.obj, HostResponse.class);
            dispatchCallbacks(callback -> {
                callback.onMeetingHostOwner(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("meetingHostOwner" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }

    }

    /**
     * Second step of the join chain that startCall begins. The returned call URL is stored for
     * joinMeeting. A CONFERENCE number with a password enabled first goes through
     * checkMeetingPassword, whose reply goes to onCheckMeetingPwdResult, which then joins. Any
     * other number type joins at once. A failure here ends the chain with a join-fail error event.
     */
    private void onMeetingUriResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CallUrlResponse uriResponse = JsonUtil.toObject(message.obj.toString(), CallUrlResponse.class);
            callParams.put("call_uri", uriResponse.getCallUrl());
            if ("CONFERENCE".equals(uriResponse.getNumberType()) && uriResponse.isEnablePwd()) {
                // Uses the number and password saved by startCall, not values from the response,
                // so the password checked is the one the caller supplied.
                ApiManager.getInstance().checkMeetingPassword(callParams.get("call_number").toString(), callParams.get("password").toString());
            } else {
                joinMeeting();
            }
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(), ErrorCode.FUN_MEETING_CALL_URL_FAIL.getCode(), ErrorCode.FUN_MEETING_CALL_URL_FAIL.getMsg());
        }
    }

    /**
     * Forwards the raw body string unparsed. Failures are dropped without a log line or a listener
     * call.
     */
    private void onMultiFaceInfoResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback-> {
                callback.onMultiFaceInfo(response);
            });
        }
    }

    /**
     * Pairs each key of the pending upload map with its file path, so listeners can match the
     * server reply to local files. If no upload map exists, they get an empty map.
     */
    private void onPreUploadFileResult(Message msg) {
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            Map<Integer, String> uploadFiles = new HashMap<>();

            if (preUploadFiles != null) {
                for (Map.Entry<Integer, PreFileUpload> entry : preUploadFiles.entrySet()) {
                    uploadFiles.put(entry.getKey(), entry.getValue().filePath);
                }
            }

            String response = (String) msg.obj;

            // The path map is built on the network thread before posting, so later changes to
            // preUploadFiles do not affect what this reply reports.
            dispatchCallbacks(callback -> {callback.onPreUploadFile(response, uploadFiles);});
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) msg.obj;
            logger.info("preUploadFile" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * First step of starting a recording. Unauthorized replies stop with a no-permission error
     * event. Authorized replies pass the returned recording URL to fetchRecordingStorage for the
     * storage check. Error codes map as follows: "3903" to no enterprise, "1001" to an invalid
     * parameter, and anything else to a generic failure that carries the server's user message.
     */
    private void onRecordingPermissionResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            RecordUrlInfoResponse urlInfoResponse = JsonUtil.toObject((String) message.obj, RecordUrlInfoResponse.class);
            if (!urlInfoResponse.isAuthorize()) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.FUN_RECORD_NO_PERMISSION.getCode(), ErrorCode.FUN_RECORD_NO_PERMISSION.getMsg());
                return;
            }
            ApiManager.getInstance().fetchRecordingStorage(urlInfoResponse.getRecordingUrl());
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            if ("3903".equals(response.getErrorCode())) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.FUN_RECORD_NO_ENTERPRISE.getCode(), ErrorCode.FUN_RECORD_NO_ENTERPRISE.getMsg());
            } else if ("1001".equals(response.getErrorCode())) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.SDK_INVALID_PARAM.getCode(), ErrorCode.SDK_INVALID_PARAM.getMsg());
            } else {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.FUN_RECORD_FAIL.getCode(), response.getUserMessage());
            }
        }
    }

    /**
     * Second step of the recording chain. If no storage is available, a no-storage error event is
     * raised. Otherwise MeetingManager starts recording and ON_API_RECORD_SUCCESS is published.
     * The event is sent after startRecording returns, not after the recording is confirmed.
     */
    private void onRecordingStorageResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CheckRecordingStorageModel recordingModel = JsonUtil.toObject((String) message.obj, CheckRecordingStorageModel.class);
            if (!recordingModel.isAvailable()) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.FUN_RECORD_NO_STORAGE.getCode(), ErrorCode.FUN_RECORD_NO_STORAGE.getMsg());
                return;
            }
            MeetingManager.getInstance().startRecording(null);
            Message msg = Message.obtain();
            msg.what = Event.ON_API_RECORD_SUCCESS.getValue();
            GlobalObserver.getInstance().sendEvent(msg);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_RECORD_FAIL.getValue(), ErrorCode.FUN_RECORD_FAIL.getCode(), response.getUserMessage());
        }
    }

    /**
     * With auto-reconnect on, code "500" (which onFailure also uses for network errors) asks
     * TokenRefreshManager to retry and returns without an error event. Any other code resets that
     * manager and falls through. Without auto-reconnect there is never a retry. "10002014" is
     * reported as an expired token, and every other code as a generic refresh failure.
     */
    private void onRefreshTokenResult(Message message) {
        if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            String errorCode = response.getErrorCode();
            if (SdkManager.getInstance().getSettings().isAutoReconnect()) {
                if ("500".equals(errorCode)) {
                    TokenRefreshManager.getInstance().retryRefresh();
                    return;
                } else {
                    TokenRefreshManager.getInstance().reset();
                }
            }

            if ("10002014".equals(errorCode)) {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(), ErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getCode(), ErrorCode.FUN_REFRESH_TOKEN_EXPIRED.getMsg());
            } else {
                SdkManager.getInstance().sendErrorEvent(Event.ON_API_REFRESH_TOKEN_FAIL.getValue(), ErrorCode.FUN_REFRESH_TOKEN_FAIL.getCode(), ErrorCode.FUN_REFRESH_TOKEN_FAIL.getMsg());
            }
        }
    }

    /**
     * On success, listeners receive the parsed ScheduledMeetingsInfo. Errors are only logged.
     */
    private void onScheduledMeetingInfoResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            ScheduledMeetingsInfo info = JsonUtil.toObject((String) message.obj, ScheduledMeetingsInfo.class);
            dispatchCallbacks(callback -> {
                callback.onScheduleMeetingInfo(info);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("getScheduledMeetingInfo" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * On success, listeners receive the raw body. Errors are only logged.
     */
    private void onSetMeetingLanguageResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback -> {
                callback.onSetMeetingLanguage(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("setMeetingLanguageApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * On success, listeners receive the parsed ShareConfResponse. Errors are only logged.
     */
    private void onShareConferenceResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            ShareConfResponse response = JsonUtil.toObject((String) message.obj, ShareConfResponse.class);
            dispatchCallbacks(callback -> {
                callback.onShareConference(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("shareConferenceApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Listeners always get an answer: the parsed response on success, and null after an error is
     * logged.
     */
    private void onSignResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            SignResultResponse response = JsonUtil.toObject((String) message.obj, SignResultResponse.class);
            dispatchCallbacks(callback -> {
                callback.onSignResultResponse(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("requestSignApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onSignResultResponse(null);
            });
        }
    }

    /**
     * Publishes ON_SIGN_IN_RESULT on GlobalObserver for every reply. The object is the parsed
     * response on success and null otherwise, so observers must treat null as a failure.
     */
    private void onSignInResult(Message message) {
        SignResultResponse response = null;
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, SignResultResponse.class);
        }
        Message msg = Message.obtain();
        msg.what = Event.ON_SIGN_IN_RESULT.getValue();
        msg.obj = response;
        GlobalObserver.getInstance().sendEvent(msg);

    }

    /**
     * Always notifies listeners. On success the code is 200 and the body's "watermarkContent" is
     * used, or an empty string when it is absent. Unparseable JSON is only printed and leaves the
     * response's default fields. On error the code comes from the RestMessage's errorCode string,
     * so a non-numeric code makes parseInt throw before any listener is called.
     */
    private void onWaterMarkResult(Message message) {
        WaterMarkResponse response = new WaterMarkResponse();
        if (message.what == Event.ON_API_SUCCESS.getValue()) {

            try {
                String watermarkContent = new JSONObject((String) message.obj).optString("watermarkContent");
                response.setCode(200);
                response.setWatermarkContent(watermarkContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage msg = (RestMessage) message.obj;
            response.setCode(Integer.parseInt(msg.getErrorCode()));
            response.setUserMessage(msg.getUserMessage());
            response.setDeveloperMessage(msg.getDeveloperMessage());
        }
        dispatchCallbacks(callback -> {
            callback.onWaterMarkContent(response);
        });
    }

    /**
     * Last step before joining when a conference password is enabled. A rejected password raises a
     * join-fail error event with the password error code.
     */
    private void onCheckMeetingPwdResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            joinMeeting();
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_JOIN_MEETING_FAIL.getValue(), ErrorCode.FUN_MEETING_PASSWORD_FAIL.getCode(), ErrorCode.FUN_MEETING_PASSWORD_FAIL.getMsg());
        }
    }

    /**
     * Announces ON_API_JOIN_MEETING_SUCCESS before handing the call to MeetingManager. The stored
     * parameters are cast back to String, int and boolean, so each key startCall writes, plus
     * "call_uri", must be present. The empty strings and nulls are fixed arguments of this join
     * path.
     */
    private void joinMeeting() {
        Message eventMsg = Message.obtain();
        eventMsg.what = Event.ON_API_JOIN_MEETING_SUCCESS.getValue();
        GlobalObserver.getInstance().sendEvent(eventMsg);
        MeetingManager.getInstance().joinCall((String) callParams.get("call_uri"), (String) callParams.get("password"), (String) callParams.get("call_number"), (int) callParams.get("call_mode"), (boolean) callParams.get("call_mic_mute"), (boolean) callParams.get("call_video_mute"), "", "", null, (boolean) callParams.get("call_monitor"), (int) callParams.get("newCallType"), null);
    }


    /**
     * Success tells listeners true. An error whose server code is the string "204" is also
     * reported as true. Every other error is only logged and produces no listener call.
     */
    private void onFinishConflictMeetingResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            dispatchCallbacks(callback -> {
                callback.onFinishConflictMeeting(true);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage msg = (RestMessage) message.obj;
            logger.info("finishConflictMeetingApi" + " errorCode: " + msg.getErrorCode() + "," + "message: " + msg.getUserMessage());

            if (Objects.equals(msg.getErrorCode(), String.valueOf(204))) {
                dispatchCallbacks(callback -> {
                    callback.onFinishConflictMeeting(true);
                });
            }
        }
    }

    /**
     * Only failures are handled here. They share the user-config login error with
     * onUserConfigFailure.
     */
    private void onServerConfigFailure(Message message) {
        if (message.what == Event.ON_API_ERROR.getValue()) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_USER_CONFIG_FAIL.getCode(), ErrorCode.FUN_LOGIN_USER_CONFIG_FAIL.getMsg());
        }
    }

    /**
     * Same error event as a server-config failure, so listeners cannot tell the two fetches apart.
     */
    private void onUserConfigFailure(Message message) {
        if (message.what == Event.ON_API_ERROR.getValue()) {
            SdkManager.getInstance().sendErrorEvent(Event.ON_API_LOGIN_FAIL.getValue(), ErrorCode.FUN_LOGIN_USER_CONFIG_FAIL.getCode(), ErrorCode.FUN_LOGIN_USER_CONFIG_FAIL.getMsg());
        }
    }

    /**
     * On success, listeners receive the raw body. Errors are only logged.
     */
    private void onHandDownResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback -> {
                callback.onHandDown(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("handDownApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Same handling as onHandDownResult, for the hand-up call.
     */
    private void onHandUpResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback -> {
                callback.onHandUp(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("handUpApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Listeners receive the parsed keyword list on success and null after a logged error.
     */
    private void onIllegalKeywordsResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            IllegalKeyResponse response = JsonUtil.toObject((String) message.obj, IllegalKeyResponse.class);
            dispatchCallbacks(callback -> {
                callback.onIllegalKeyResponse(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("illegalKeywordsApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onIllegalKeyResponse(null);
            });
        }
    }

    /**
     * Reads the single "needPwd" field and unboxes it. The cast requires that the extracted value
     * be a Boolean. Errors are only logged.
     */
    private void onChatHasControlPwdResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            boolean needPwd = (boolean) JsonUtil.extractValueFromSingleJson((String) message.obj, "needPwd");
            dispatchCallbacks(callback -> {
                callback.onImHasControlPwdApi(needPwd);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("imHasControlPwdApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Listeners receive the parsed call-URL data on success and null after a logged error.
     */
    private void onIncomingCallUrlInfoResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CallUrlInfoRestData restData = JsonUtil.toObject((String) message.obj, CallUrlInfoRestData.class);
            dispatchCallbacks(callback -> {
                callback.onIncommingCallUrlInfo(restData);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("getInComingCallUrlInfo" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onIncommingCallUrlInfo(null);
            });
        }
    }

    /**
     * Unlike most handlers, this one also notifies listeners with null for a message that is
     * neither a success nor an error. Every path therefore produces exactly one callback.
     */
    private void onInviteIpcResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            IpcResponse response = JsonUtil.toObject((String) message.obj, IpcResponse.class);
            dispatchCallbacks(callback -> {
                callback.onInviteIpcToMeeting(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("inviteIpcToMeetingApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onInviteIpcToMeeting(null);
            });
        } else {
            dispatchCallbacks(callback -> {
                callback.onInviteIpcToMeeting(null);
            });
        }
    }

    /**
     * Stores the site path id and security key with the server as a JSON POST. The reply is
     * relayed as the ON_CONFIG_SITE_PATH_SUCCESS or _FAIL event.
     */
    public void configureSitePath(String id, String key) {
        String url = ApiUrls.buildDeviceSitePathUrl();
        Map<String, String> body = new HashMap<>();
        body.put("sitePathId", id);
        body.put("securityKey", key);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_CONFIG_SITE_PATH.getValue(), "gateway_type_token");
        Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();

        enqueue(request);
    }


    /**
     * The country code defaults to "+86" when it is null or empty. The body describes the device
     * (CPU cores, frequency and name from FloorStore, model from the system property), and the
     * request is a PUT tagged API_LOGIN. Only failures are handled in onLoginResult.
     */
    public void loginWithPhone(String extId, String phone, String countryCode) {
        String api = ApiUrls.buildAutoLoginUrl(SdkManager.getInstance().getSettings().getExtId(), phone, extId, TextUtils.isEmpty(countryCode) ? "+86" : countryCode);

        Map<String, String> body = new HashMap<>();
        body.put("cores", String.valueOf(FloorStore.getInstance().getCpuCoreCount()));
        body.put("freq", String.valueOf(FloorStore.getInstance().getCpuFrequency()));
        body.put("cpu", FloorStore.getInstance().getCpuName());
        body.put("deviceType", "1");
        body.put("model", SystemProperties2.get("ro.product.model"));
        body.put("deviceDisplayName", SystemProperties2.get("ro.product.model"));
        body.put("deviceSn", "unknown");

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_LOGIN.getValue(), "gateway_type_sk");
        enqueue(new Request.Builder().url(api).put(requestBody).tag(tag).build());
    }

    /**
     * One flag, isCredentialsValid, chooses both the URL variant and the HTTP verb: POST when it
     * is true, PUT otherwise. The two must stay in step.
     */
    public void loginWithAccount(String extId, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("account", extId);
        body.put("password", password);
        body.put("deviceType", "1");
        body.put("deviceDisplayName", SystemProperties2.get("ro.product.model"));
        body.put("deviceSn", "unknown");

        MutableSettings settings = SdkManager.getInstance().getSettings();
        String api = ApiUrls.buildLoginUrl(settings.getExtId(), settings.isCredentialsValid());

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_LOGIN.getValue(), "gateway_type_sk");

        Request.Builder builder = new Request.Builder().url(api);
        if (settings.isCredentialsValid()) {
            builder.post(requestBody);
        } else {
            builder.put(requestBody);
        }
        enqueue(builder.tag(tag).build());
    }

    /**
     * A GET whose result is handled by onImSwitchResult.
     */
    public void getImSwitch(String meetingId, String extId) {
        String url = ApiUrls.buildChatSettingUrl(meetingId, extId);
        ConnectionInfo tag = newTag(Event.API_PATH_MEETING_CONTROL_IM_SWITCH.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * A DELETE whose result is relayed as the ON_DELETE_SITE_PATH_SUCCESS or _FAIL event.
     */
    public void deleteSitePath() {
        String url = ApiUrls.buildDeviceSitePathUrl();
        ConnectionInfo tag = newTag(Event.API_DELETE_SITE_PATH.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).delete().tag(tag).build());
    }

    /**
     * Validates a meeting password with a PUT tagged API_CHK_MTG_PWD. Besides being called
     * directly, it is called from onMeetingUriResult during a join.
     */
    public void checkMeetingPassword(String number, String passwd) {
        String url = ApiUrls.buildCloudMeetingValidationUrl();
        Map<String, String> body = new HashMap<>();
        body.put("number", number);
        body.put("passwd", passwd);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = defaultTag(Event.API_CHK_MTG_PWD.getValue());
        enqueue(new Request.Builder().url(url).put(requestBody).tag(tag).build());
    }

    /**
     * arg1 carries the Event mode copied from the request tag. When the tag is not a
     * ConnectionInfo, arg1 keeps its default of 0. Modes without a case here, such as API_LOGOUT,
     * API_HANDS_UP or API_SEND_DANMAKU, do nothing, so their results reach only GlobalObserver
     * subscribers.
     */
    @Override
    protected void handleMsg(Message msg) {
        Event event = Event.valueOf(msg.arg1);
        switch (event) {
            case API_LOGIN:
                onLoginResult(msg);
                break;
            case API_GET_SRVCFG:
                onServerConfigFailure(msg);
                break;
            case API_GET_USRCFG:
                onUserConfigFailure(msg);
                break;
            case API_GET_MTG_URI:
                onMeetingUriResult(msg);
                break;
            case API_CHK_MTG_PWD:
                onCheckMeetingPwdResult(msg);
                break;
            case API_RECORDING_PERMISSION:
                onRecordingPermissionResult(msg);
                break;
            case API_RECORDING_STORAGE:
                onRecordingStorageResult(msg);
                break;
            case API_REFRESH_TOKEN:
                onRefreshTokenResult(msg);
                break;
            case API_NET_TOOL_SERVER:
                // These relayed calls notify nobody directly. They republish the body or
                // RestMessage under their own success or fail event for GlobalObserver
                // subscribers.
                relayResult(msg, Event.ON_NET_TOOL_SERVER_SUCCESS.getValue(), Event.ON_NET_TOOL_SERVER_FAIL.getValue());
                break;
            case API_SIGN_IN:
                onSignInResult(msg);
                break;
            case API_GET_SITE_PATH:
                relayResult(msg, Event.ON_GET_SITE_PATH_SUCCESS.getValue(), Event.ON_GET_SITE_PATH_FAIL.getValue());
                break;
            case API_DELETE_SITE_PATH:
                relayResult(msg, Event.ON_DELETE_SITE_PATH_SUCCESS.getValue(), Event.ON_DELETE_SITE_PATH_FAIL.getValue());
                break;
            case API_CONFIG_SITE_PATH:
                relayResult(msg, Event.ON_CONFIG_SITE_PATH_SUCCESS.getValue(), Event.ON_CONFIG_SITE_PATH_FAIL.getValue());
                break;
            case API_GET_FACE_INFO:
                relayResult(msg, Event.ON_GET_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_FACE_INFO_FAIL.getValue());
                break;
            case API_GET_MULTI_FACE_INFO:
                relayResult(msg, Event.ON_GET_MULTI_FACE_INFO_SUCCESS.getValue(), Event.ON_GET_MULTI_FACE_INFO_FAIL.getValue());
                break;
            case API_PATH_ILLEGAL_KEYWORDS:
                onIllegalKeywordsResult(msg);
                break;
            case API_PATH_CALL_URL_INFO:
                onCallUrlInfoResult(msg);
                break;
            case API_PATH_MEETING_CONTROL_IM_SWITCH:
                onImSwitchResult(msg);
                break;
            case API_PATH_SCHEDULED_MEETING_INFO:
                onScheduledMeetingInfoResult(msg);
                break;
            case API_PATH_SHARECONFERENCE:
                onShareConferenceResult(msg);
                break;
            case API_PATH_WATERMARK_CONTENT:
                onWaterMarkResult(msg);
                break;
            case API_PATH_MEETING_HOST_OWNER:
                onMeetingHostOwnerResult(msg);
                break;
            case API_PATH_CONFLICT_MEETING_INFO:
                onConflictMeetingInfoResult(msg);
                break;
            case API_PATH_FINISH_CONFLICT_MEETING:
                onFinishConflictMeetingResult(msg);
                break;
            case API_PATH_LIVE_COUNT:
                onLiveAudienceCountResult(msg);
                break;
            case API_PATH_CHAT_PERMISSION:
                onChatPermissionResult(msg);
                break;
            case API_PATH_END_MEETING:
                onEndMeetingResult(msg);
                break;
            case API_PATH_CHECK_RECORDING_PERMISSION:
                onCheckRecordingPermissionResult(msg);
                break;
            case API_PATH_CHECK_RECORDING_STORAGE:
                onCheckRecordingStorageResult(msg);
                break;

            case API_PATH_INCOMING_CALLURLINFO:
                onIncomingCallUrlInfoResult(msg);
                break;
            case API_PATH_END_DYNAMIC_GROUP:
                onEndDynamicGroupResult(msg);
                break;
            case API_PATH_SET_MEETING_LANGUAGE:
                onSetMeetingLanguageResult(msg);
                break;
            case API_PATH_CHANGE_DISPLAY_NAME_MEETING:
                onChangeNameResult(msg);
                break;
            case API_PATH_AGREE_UNMUTE:
                onAgreeUnmuteResult(msg);
                break;
            case API_PATH_SIGN:
                onSignResult(msg);
                break;
            case API_PATH_HAND_UP:
                onHandUpResult(msg);
                break;
            case API_PATH_HAND_DOWN:
                onHandDownResult(msg);
                break;
            case API_PATH_END_SPEECH:
                onEndSpeechResult(msg);
                break;
            case API_PATH_MULTI_FACE_INFO:
                onMultiFaceInfoResult(msg);
                break;
            case API_PATH_DATA_CALL_BACK:
                onDataCallBackResult(msg);
                break;
            case API_PATH_INVITE_IPC_TO_MEETING:
                onInviteIpcResult(msg);
                break;
            case API_CHECK_CONFERENCE_PWD:
                onCheckConferencePwdResult(msg);
                break;
            case API_CALL_CENTER_CREATE_SESSION:
                onCallCenterCreateSessionResult(msg);
                break;
            case API_PATH_CHAT_HAS_CONTROL_PWD:
                onChatHasControlPwdResult(msg);
                break;
            case API_PATH_CHECK_CONTROL_PWD:
                onCheckControlPwdResult(msg);
                break;
            case API_PATH_PRE_UPLOAD_FILE:
                onPreUploadFileResult(msg);
                break;
            case API_PATH_FILE_DOWNLOAD_URL:
                onFileDownloadUrlResult(msg);
                break;
            default:
                break;
        }
    }

    /**
     * No method is set, so OkHttp sends a GET. Only failures are handled, by
     * onServerConfigFailure.
     */
    public void fetchServerConfig(String extId) {
        String url = ApiUrls.buildUserServerConfigUrl(extId);
        ConnectionInfo tag = defaultTag(Event.API_GET_SRVCFG.getValue());
        Request request = new Request.Builder().url(url).tag(tag).build();

        enqueue(request);
    }

    /**
     * A GET whose result is relayed as the ON_GET_SITE_PATH_SUCCESS or _FAIL event.
     */
    public void getSitePath() {
        String url = ApiUrls.buildDeviceSitePathUrl();
        ConnectionInfo tag = newTag(Event.API_GET_SITE_PATH.getValue(), "gateway_type_token");

        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Does nothing when no meeting session is connected. It POSTs an empty body built from the
     * session's meeting id, VC number and mpvc. handleMsg has no case for API_HANDS_DOWN, so only
     * GlobalObserver sees the reply.
     */
    public void handsDown() {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            String url = ApiUrls.buildHandDownUrl(session.getMeetingId(), session.getVcNumber(), session.getMpvc());
            ConnectionInfo tag = defaultTag(Event.API_HANDS_DOWN.getValue());
            enqueue(new Request.Builder().url(url).post(Util.EMPTY_REQUEST).tag(tag).build());
        }
    }


    /**
     * Sends (kind "send"), announces ("notice") or recalls ("recall") a danmaku in the connected
     * meeting; like handsDown, nothing is sent without a connected session and the result reaches
     * only GlobalObserver.
     */
    public void sendDanmaku(String kind, String sn, long time, String showName, String ip, String message) {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            String url = ApiUrls.buildDanmakuUrl(kind, session.getMeetingId(), session.getVcNumber(), session.getMpvc());
            Map<String, Object> body = new HashMap<>();
            body.put("sn", sn);
            // Sent as a JSON number, because this body map holds Objects rather than only Strings.
            body.put("time", time);
            body.put("showName", showName);
            body.put("ip", ip);
            body.put("message", message);
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
            ConnectionInfo tag = defaultTag(Event.API_SEND_DANMAKU.getValue());
            enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
        }
    }

    /**
     * Logs in with the account only, with no password field, as a POST under the same API_LOGIN
     * mode, so failures map through onLoginResult.
     */
    public void dynamicLogin(String extId) {
        Map<String, String> body = new HashMap<>();
        body.put("account", extId);
        body.put("deviceType", "1");
        body.put("deviceDisplayName", SystemProperties2.get("ro.product.model"));
        body.put("deviceSn", "unknown");

        String api = ApiUrls.buildQuickLoginUrl(SdkManager.getInstance().getSettings().getExtId());

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_LOGIN.getValue(), "gateway_type_sk");
        enqueue(new Request.Builder().url(api).post(requestBody).tag(tag).build());
    }

    /**
     * Builds a new client, then sets the base URL from the current settings. It reads SdkManager's
     * context and settings, so it must run after they exist. Requests already queued keep the old
     * client.
     */
    public void reinitHttpClient() {
        Context context = SdkManager.getInstance().getContext();
        MutableSettings settings = SdkManager.getInstance().getSettings();

        createHttpClient(context, settings);
        setServerAddress(settings.getSchema(), settings.getHost(), settings.getPort());
    }

    /**
     * Runs on an OkHttp thread. An I/O failure is reported with code "500", so handlers cannot
     * tell it from a server 500. onRefreshTokenResult retries on that code. The same Message
     * object goes to handleMessage and then to GlobalObserver.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Message msg = Message.obtain();
        msg.what = Event.ON_API_ERROR.getValue();
        Object tag = call.request().tag();
        if (tag instanceof ConnectionInfo) {
            msg.arg1 = ((ConnectionInfo) tag).getMode();
        }
        msg.obj = new RestMessage(e.getMessage(), "500");
        handleMessage(msg);
        GlobalObserver.getInstance().sendEvent(msg);
    }

    /**
     * ResponseBody.string() reads and closes the body, so it is read only once per reply. On a
     * non-2xx reply the error message defaults to "http error". A non-empty body replaces that
     * text, and a body that starts with "{" and ends with "}" is parsed as a RestMessage, which is
     * used as the error. For example, a 404 with body "Not Found" becomes RestMessage("Not Found",
     * "404"), while a JSON body keeps the server's own errorCode instead of the status.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Message msg = Message.obtain();
        if (response.isSuccessful()) {
            msg.what = Event.ON_API_SUCCESS.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ConnectionInfo) {
                msg.arg1 = ((ConnectionInfo) tag).getMode();
            }
            if (response.body() != null) {
                // A successful reply with no body leaves obj null, and the handlers that cast it
                // to String then see null.
                msg.obj = response.body().string();
            }
        } else {
            msg.what = Event.ON_API_ERROR.getValue();
            Object tag = call.request().tag();
            if (tag instanceof ConnectionInfo) {
                msg.arg1 = ((ConnectionInfo) tag).getMode();
            }
            String errResponse = "http error";

            RestMessage errMsg = null;

            ResponseBody responseBody = response.body();
            if (responseBody!=null) {
                String errJsonBody = responseBody.string();
                if (!TextUtils.isEmpty(errJsonBody)) {
                    errResponse = errJsonBody;
                    if (errJsonBody.startsWith("{") && errJsonBody.endsWith("}")) {
                        errMsg = new Gson().fromJson(errJsonBody, RestMessage.class);
                        errResponse = errMsg.getUserMessage();
                    }
                }
            }
            msg.obj = errMsg == null ? new RestMessage(errResponse, String.valueOf(response.code())) : errMsg;
        }

        handleMessage(msg);
        GlobalObserver.getInstance().sendEvent(msg);
    }

    /**
     * PUTs the JSON of an empty map. handleMsg has no API_LOGOUT case, so only GlobalObserver
     * learns the result.
     */
    public void logout() {
        String url = ApiUrls.buildLogoutUrl(SdkManager.getInstance().getSettings().getExtId());
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = defaultTag(Event.API_LOGOUT.getValue());
        enqueue(new Request.Builder().url(url).put(requestBody).tag(tag).build());
    }

    /**
     * Private so that every caller goes through getInstance.
     */
    private ApiManager() {
    }

    /**
     * Looks up call-URL details by session key. The result goes to onIncomingCallUrlInfoResult,
     * not onCallUrlInfoResult.
     */
    public void getIncomingCallUrlInfo(String sessionKey) {
        String url = ApiUrls.buildIncomingCallUrl(sessionKey);
        ConnectionInfo tag = newTag(Event.API_PATH_INCOMING_CALLURLINFO.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Maps the generic result onto the given pair of events and keeps obj, which is the body
     * string on success and a RestMessage on failure. A message that is neither leaves out.what at
     * 0.
     */
    private void relayResult(Message msg, int success, int fail) {
        Message out = Message.obtain();
        if (msg.what == Event.ON_API_SUCCESS.getValue()) {
            out.what = success;
        } else if (msg.what == Event.ON_API_ERROR.getValue()) {
            out.what = fail;
        }
        out.obj = msg.obj;
        GlobalObserver.getInstance().sendEvent(out);
    }

    /**
     * Result handled by onConflictMeetingInfoResult, which notifies listeners with null on error.
     */
    public void getConflictMeetingInfo() {
        String url = ApiUrls.buildConflictInfoUrl();
        ConnectionInfo tag = newTag(Event.API_PATH_CONFLICT_MEETING_INFO.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Result handled by onScheduledMeetingInfoResult.
     */
    public void getScheduledMeetingInfo(String meetingId) {
        String url = ApiUrls.buildScheduledMeetingUrl(meetingId);

        ConnectionInfo tag = newTag(Event.API_PATH_SCHEDULED_MEETING_INFO.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Result relayed as the ON_NET_TOOL_SERVER_SUCCESS or _FAIL event.
     */
    public void getNetToolServer() {
        String url = ApiUrls.buildNetToolServerUrl();
        ConnectionInfo tag = newTag(Event.API_NET_TOOL_SERVER.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Result handled by onWaterMarkResult, which always notifies listeners.
     */
    public void getWatermarkContent(String meetingId) {
        String url = ApiUrls.buildWatermarkUrl(meetingId);
        ConnectionInfo tag = newTag(Event.API_PATH_WATERMARK_CONTENT.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Result handled by onLiveAudienceCountResult, which expects an integer body.
     */
    public void getLiveAudienceCount(String meetingId) {
        String url = ApiUrls.buildLiveVideoCountUrl(meetingId);
        ConnectionInfo tag = newTag(Event.API_PATH_LIVE_COUNT.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Reads the body's "valid" field into the value passed as the check result. Like needPwd
     * above, it must be a Boolean. Errors are only logged.
     */
    private void onCheckControlPwdResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            boolean needPwd = (boolean) JsonUtil.extractValueFromSingleJson((String) message.obj, "valid");
            dispatchCallbacks(callback -> {
                callback.onCheckMeetingControlPwdApi(needPwd);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("checkMeetingControlPwdApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Result handled by onMeetingHostOwnerResult.
     */
    public void getMeetingHostOwner(String meetingId, String extId) {
        String url = ApiUrls.buildHostControlUrl(meetingId, extId);
        ConnectionInfo tag = newTag(Event.API_PATH_MEETING_HOST_OWNER.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * The argument is sent as "refresh_token" under the sk gateway type. Because its mode is
     * API_REFRESH_TOKEN, buildRequestTag skips token validation for it.
     */
    public void refreshToken(String accessToken) {
        String url = ApiUrls.buildRefreshTokenUrl();
        Map<String, String> body = new HashMap<>();
        body.put("refresh_token", accessToken);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_REFRESH_TOKEN.getValue(), "gateway_type_sk");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Always notifies listeners. On success the parsed body gets apiSuccess=true. On error a fresh
     * response carries the parsed errorCode, the developer message and moreInfo. A non-numeric
     * errorCode makes parseInt throw before listeners are told.
     */
    private void onEndMeetingResult(Message message) {
        EndMeetingResponse response = new EndMeetingResponse();

        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, EndMeetingResponse.class);
            response.setApiSuccess(true);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage rest = (RestMessage) message.obj;
            response.setErrorCode(Integer.parseInt(rest.getErrorCode()));
            response.setDeveloperMessage(rest.getDeveloperMessage());
            response.setMoreInfo(rest.getMoreInfo());
            response.setApiSuccess(false);
        }

        // The lambda needs an effectively final copy because response is reassigned above.
        EndMeetingResponse finalResponse = response;
        dispatchCallbacks(callback -> {
            callback.onEndMeeting(finalResponse);
        });
    }

    /**
     * Builds a nested body. The inner fields are serialized first and embedded as a string. For
     * example, agree=true produces {"type":"unMuteVideo","value":"{\"agree\":true,...}"}. The map
     * is cleared and reused, so the inner JSON must be taken before clear().
     */
    public void reportUnmuteVideo(String extId, String meetingId, String sitePath, String securityKey, boolean agree, String reason, String requestId) {
        String url = ApiUrls.buildCallbackUrlV2(extId, meetingId, sitePath, securityKey);
        Map<String, Object> body = new HashMap<>();
        body.put("agree", agree);
        body.put("reason", reason);
        body.put("requestId", requestId);
        String value = JsonUtil.toJson(body);

        body.clear();
        body.put("type", "unMuteVideo");
        body.put("value", value);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_REPORT_UN_MUTE_VIDEO_QUERY.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Result handled by onCheckRecordingStorageResult, which always notifies listeners.
     */
    public void checkRecordingStorage(String meetingId) {
        String url = ApiUrls.buildStorageUrlAlt(meetingId);

        ConnectionInfo tag = newTag(Event.API_PATH_CHECK_RECORDING_STORAGE.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Needs a connected session, as handsDown does. API_END_SPEECH has no case in handleMsg,
     * unlike the per-device endSpeechById.
     */
    public void endSpeech() {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            String url = ApiUrls.buildMuteUrl(session.getMeetingId(), session.getVcNumber(), session.getMpvc());
            ConnectionInfo tag = defaultTag(Event.API_END_SPEECH.getValue());
            enqueue(new Request.Builder().url(url).post(Util.EMPTY_REQUEST).tag(tag).build());
        }
    }

    /**
     * Listeners receive the parsed permission on success and null after a logged error.
     */
    private void onCheckRecordingPermissionResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CheckRecordingPermissionResponse response = JsonUtil.toObject((String) message.obj, CheckRecordingPermissionResponse.class);
            dispatchCallbacks(callback -> {
                callback.onCheckRecordingPermission(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("checkRecordingPermissionApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onCheckRecordingPermission(null);
            });
        }
    }

    /**
     * Same structure as onEndMeetingResult: listeners always get a response object with apiSuccess
     * set, and a non-numeric error code throws in parseInt.
     */
    private void onCheckRecordingStorageResult(Message message) {
        CheckRecordingStorageResponse response = new CheckRecordingStorageResponse();

        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, CheckRecordingStorageResponse.class);
            response.setApiSuccess(true);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage rest = (RestMessage) message.obj;
            response.setErrorCode(Integer.parseInt(rest.getErrorCode()));
            response.setDeveloperMessage(rest.getDeveloperMessage());
            response.setMoreInfo(rest.getMoreInfo());
            response.setApiSuccess(false);
        }

        CheckRecordingStorageResponse finalResponse = response;
        dispatchCallbacks(callback -> {
            callback.onCheckRecordingStorage(finalResponse);
        });
    }

    /**
     * Listeners receive the parsed conflict info on success and null after a logged error.
     */
    private void onConflictMeetingInfoResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            ConflictInfo conflict = JsonUtil.toObject((String) message.obj, ConflictInfo.class);
            dispatchCallbacks(callback -> {
                callback.onConflictMeetingInfo(conflict);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("conflictInfoApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onConflictMeetingInfo(null);
            });
        }
    }

    public void setServerAddress(String schema, String host, int port) {
        HttpUrl parsed = new HttpUrl.Builder().scheme(schema).host(host).port(port).build();
        String api = parsed.toString();
        // Only the log line depends on a change. The base URL is always set; its host and port are
        // persisted under "serverHost" (the host that MeetingManager puts into sharing addresses).
        if (!Objects.equals(api, ApiUrls.getBaseUrl())) {
            logger.info("API_URL: " + api);
        }
        ApiUrls.setBaseUrl(api);
        FloorStore.getInstance().putString("serverHost", parsed.host() + ":" + parsed.port());
    }

    public void finishConflictMeeting(String meetingId) {
        String url = ApiUrls.buildFinishConflictInfoUrl();
        Map<String, String> body = new HashMap<>();
        body.put("meetingId", meetingId);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_FINISH_CONFLICT_MEETING.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).put(requestBody).tag(tag).build());
    }

    /**
     * Built from device info and the current settings. "PL" is ANDROID with auto-reconnect and
     * ANDROID-SDK without it, "SD" is always empty, and "IP" comes from connectState.
     * createHttpClient captures this string once, so later connect-state changes reach request
     * headers only after reinitHttpClient. buildAuthToken rebuilds the string on each call.
     */
    public String buildUserAgent() {
        Context context = SdkManager.getInstance().getContext();
        MutableSettings settings = SdkManager.getInstance().getSettings();

        AndroidUtils.DeviceInfo info = AndroidUtils.getDeviceInfo(context);
        StringBuffer ua = new StringBuffer();

        String xyPlatform = settings.isAutoReconnect() ? "ANDROID" : "ANDROID-SDK";

        ua.append("PL=" + xyPlatform).append("&AV=" + 30800).append("&DR=" + 15745)
                .append("&RL=" + info.screenWidth + "*" + info.screenHeight)
                .append("&MF=" + info.manufacturer).append("&MO=" + info.model)
                .append("&DE=" + info.device).append("&OS=" + info.os)
                .append("&API=" + info.api).append("&SD=").append("&IP=" + (connectState != null ? connectState.ipAddress : ""))
                .append("&ENV=rel")
                .append("&XYClientVersion=" + settings.getSdkVersion());
        return ua.toString();
    }

    /**
     * Result handled by onIllegalKeywordsResult.
     */
    public void getIllegalKeywords() {
        String url = ApiUrls.buildFraudKeysUrl();
        ConnectionInfo tag = newTag(Event.API_PATH_ILLEGAL_KEYWORDS.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Always notifies listeners: with code 200 and the parsed body on success, or with the server
     * error code and user message on error. A non-numeric code throws in parseInt.
     */
    private void onChangeNameResult(Message message) {

        ReNameResponse response = new ReNameResponse();

        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            response = JsonUtil.toObject((String) message.obj, ReNameResponse.class);
            response.setCode(200);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage rest = (RestMessage) message.obj;
            response.setCode(Integer.parseInt(rest.getErrorCode()));
            response.setErrorMessage(rest.getUserMessage());
        }

        ReNameResponse finalResponse = response;
        dispatchCallbacks(callback -> {
            callback.onChangeNameInMeeting(finalResponse);
        });
    }


    /**
     * Listeners are called only when the body has a "data" object; its "url" becomes an empty
     * string when absent. Without "data", optJSONObject returns null, the following call throws,
     * and the catch drops the reply with no listener call. Errors are only logged.
     */
    private void onFileDownloadUrlResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            String url = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.optJSONObject("data");
                url = data.optString("url");
                String finalUrl = url;
                dispatchCallbacks(callback -> {
                    callback.onFileDownloadPath(finalUrl);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("getFileDownLoadPath" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Creates the shared client. The log listener masks sensitive values before logging a line,
     * and drops any line of 1 MiB or more.
     */
    private void createHttpClient(Context context, MutableSettings settings) {
        CommonHttpLoggingInterceptor.Logger loggingListener = s -> {
            if (s.length() >= 1024 * 1024) {
                return;
            }
            if (s.contains("securityKey=")) {
                int start = s.indexOf("securityKey=") + "securityKey=".length();
                // Replaces the 43 characters after the first "securityKey=", but only when at
                // least one character follows them. String.replace also masks every other
                // occurrence of the same text in the line.
                int end = start + 43;
                if (start < s.length() && end < s.length()) {
                    s = s.replace(s.substring(start, end), "******");
                }
            }

            if (s.contains("sign=")) {
                int start = s.indexOf("sign=") + "sign=".length();
                // Same scheme for the first "sign=", masking 44 characters.
                int end = start + 44;
                if (start < s.length() && end < s.length()) {
                    s = s.replace(s.substring(start, end), "******");
                }
            }

            // Any quoted string of exactly six digits becomes "******". For example, "123456"
            // becomes "******", while "1234567" is left alone.
            s = s.replaceAll("\"\\d{6}\"", "\"******\"");

            // Two asterisks followed by six digits become "**passwd".
            s = s.replaceAll("\\*\\*\\d{6}", "**passwd");

            // 使用正则表达式替换 password、account、cellPhone 和 email
            s = s.replaceAll("(?<=\"password\":\").*?(?=\")", "******");
            // These lookbehinds match only the compact form "key":"value" with no space after the
            // colon, and replace everything up to the next quote.
            s = s.replaceAll("(?<=\"account\":\").*?(?=\")", "******");
            s = s.replaceAll("(?<=\"cellPhone\":\").*?(?=\")", "******");
            s = s.replaceAll("(?<=\"email\":\").*?(?=\")", "******");

            // 令牌与密钥同样脱敏
            s = s.replaceAll("(?<=\"access_token\":\").*?(?=\")", "******");
            s = s.replaceAll("(?<=\"refresh_token\":\").*?(?=\")", "******");
            s = s.replaceAll("(?<=\"signSecret\":\").*?(?=\")", "******");
            s = s.replaceAll("(?<=\"securityKey\":\").*?(?=\")", "******");

            logger.info(s);
        };

        // Body-level logging, with request and response log limits of 2000, passed on to the
        // interceptor. The settings' debug flag is handed to it as well.
        CommonHttpLoggingInterceptor httpLoggingInterceptor = new CommonHttpLoggingInterceptor(loggingListener, settings.isDebugMode());
        httpLoggingInterceptor.setLevel(CommonHttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.setRequestLogLimit(2000);
        httpLoggingInterceptor.setResponseLogLimit(2000);

        UserAgentInterceptor uaInterceptor = new UserAgentInterceptor();
        // The user agent is fixed when the client is built, not per request.
        uaInterceptor.setUserAgent(buildUserAgent());

        SignatureInterceptor signatureInterceptor = new SignatureInterceptor();

        // All timeouts are 10 seconds. The user-agent and signature interceptors run as
        // application interceptors in that order. Logging is a network interceptor, so it sees
        // each request after those two have changed it.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(uaInterceptor).addInterceptor(signatureInterceptor)
                .addNetworkInterceptor(httpLoggingInterceptor);
        // the engine's debug trust setting, as its WebSocketClient applies it
        if (XY509TrustManager.getInstance().isDebugMode()) {
            builder.hostnameVerifier(XY509TrustManager.getInstance().getTrustAllVerifier());
            builder.sslSocketFactory(XY509TrustManager.getInstance().getTrustAllSocketFactory());
        }
        // Replacing the field does not cancel calls already enqueued on the previous client.
        httpClient = builder.build();
    }

    /**
     * Encodes a JSON object with the access token, client id, security key, sign secret, current
     * user agent and client type (android_app with auto-reconnect, android_sdk otherwise). Token
     * data and the login response must both exist, or the getters throw NullPointerException,
     * which the JSONException catch does not handle. null is returned only after a JSONException.
     */
    public String buildAuthToken() {
        MutableSettings settings = SdkManager.getInstance().getSettings();

        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        LoginResponse loginResponse = UserManager.getInstance().getLoginResponse();

        try {
            JSONObject json = new JSONObject();
            json.put("access_token", tokenData.getAccess_token());
            json.put("clientId", settings.getClientId());
            json.put("securityKey", loginResponse.getSecurityKey());
            json.put("signSecret", tokenData.getSignSecret());
            json.put("ua", buildUserAgent());
            json.put("clientType", settings.isAutoReconnect() ? "android_app" : "android_sdk");

            return Base64Utils.encode(json.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On success, listeners receive the raw body. Errors are only logged.
     */
    private void onEndDynamicGroupResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback -> {
                callback.onEndDynamicGroup(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("endDynamicGroupApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Serves endSpeechById replies. The session-based endSpeech uses a mode that handleMsg
     * ignores.
     */
    private void onEndSpeechResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            String response = (String) message.obj;
            dispatchCallbacks(callback -> {
                callback.onEndSpeech(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("endSpeechApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * Runs on detectNetwork's OkHttp callback threads, so the sequence comes from a synchronized
     * pre-increment. Numbers follow completion order, not list order. For example, after a reset
     * to -1, the second probe to finish reports sequence 1. Each report is a PUT with one test
     * entry.
     */
    private void reportNetworkTestResult(String address, String result, String errMsg) {
        int sequence;
        synchronized (ApiManager.class) {
            sequence = ++ApiManager.testSequence;
        }
        String url = ApiUrls.buildNetworkTopologyUrl();
        logger.info(String.format(Locale.US, "seq=%d, addr=%s, result=%s, reason=%s", sequence, address, result, errMsg));

        ServerConfig.TestCommit testCommit = new ServerConfig.TestCommit();
        testCommit.setAddr(address);
        testCommit.setReason(errMsg);
        testCommit.setResult(result);
        ArrayList<ServerConfig.TestCommit> testCommits = new ArrayList<>();
        testCommits.add(testCommit);

        ServerConfig.ResultCommit resultCommit = new ServerConfig.ResultCommit();
        resultCommit.setSequence(sequence);
        resultCommit.setTest(testCommits);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(resultCommit));
        ConnectionInfo tag = newTag(Event.API_NETWORK_TEST.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).put(requestBody).tag(tag).build());
    }

    /**
     * On success, listeners receive the parsed ChatPermissionResponse. Errors are only logged.
     */
    private void onChatPermissionResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            ChatPermissionResponse response = JsonUtil.toObject((String) message.obj, ChatPermissionResponse.class);
            dispatchCallbacks(callback -> {
                callback.onChatPermission(response);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("getChatPermissionApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * The credentials and timestamp go into the URL through ApiUrls, not into the body.
     */
    public void getChatPermission(String extId, String accessToken, String signSecret, String timestamp, String screen) {
        String url = ApiUrls.buildChatAuthorityUrl(extId, accessToken, signSecret, timestamp, screen);
        ConnectionInfo tag = newTag(Event.API_PATH_CHAT_PERMISSION.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Result handled by onCallUrlInfoResult, which passes the RestMessage itself to listeners on
     * error.
     */
    public void getCallUrlInfo(String meetingNumber) {
        String url = ApiUrls.buildNemoPhoneCallUrl(meetingNumber);
        ConnectionInfo tag = newTag(Event.API_PATH_CALL_URL_INFO.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Like handsDown: it needs a connected session, and only GlobalObserver sees the result.
     */
    public void handsUp() {
        MeetingSession session = SessionManager.getInstance().getConnectedSession();
        if (session != null) {
            String url = ApiUrls.buildHandUpUrl(session.getMeetingId(), session.getVcNumber(), session.getMpvc());
            ConnectionInfo tag = defaultTag(Event.API_HANDS_UP.getValue());
            enqueue(new Request.Builder().url(url).post(Util.EMPTY_REQUEST).tag(tag).build());
        }
    }

    /**
     * Result handled by onChatHasControlPwdResult, which reads "needPwd".
     */
    public void getChatHasControlPwd(String extId) {
        String url = ApiUrls.buildHasControlPwdUrl(extId);
        ConnectionInfo tag = newTag(Event.API_PATH_CHAT_HAS_CONTROL_PWD.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * A per-number permission query whose result goes to listeners. It is separate from
     * getRecordingPermission, which drives the recording-start chain.
     */
    public void getCheckRecordingPermission(String meetingNumber) {
        String url = ApiUrls.buildRecordingAuthUrl(meetingNumber);
        ConnectionInfo tag = newTag(Event.API_PATH_CHECK_RECORDING_PERMISSION.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * Shorthand for the token gateway type with video disabled.
     */
    private ConnectionInfo defaultTag(int mode) {
        return newTag(mode, "gateway_type_token");
    }

    /**
     * The success and failure signals are reversed from most handlers: success passes null, and
     * failure passes the RestMessage after logging it.
     */
    private void onCheckConferencePwdResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            dispatchCallbacks(callback -> {
                callback.onCheckConferencePwd(null);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("checkConferencePwd" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onCheckConferencePwd(response);
            });
        }
    }

    /**
     * Listeners that are already posted to the main thread still run once after removal.
     */
    public void removeCallback(XYRTCEngineEx.Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * POSTs the JSON of an empty map. The result goes to onEndMeetingResult.
     */
    public void endMeeting(String meetingId, String vcNumber, String mpvc, String endpointId) {
        String url = ApiUrls.buildEndMeetingUrl(meetingId, vcNumber, mpvc, endpointId);
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_END_MEETING.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * A per-device hand-up whose result, unlike handsUp, is handled by onHandUpResult.
     */
    public void handUp(String meetingId, long faceId, String vcNumber, String mpvc, String endpointId) {
        String url = ApiUrls.buildHandUpByDeviceUrl(meetingId, faceId, vcNumber, mpvc, endpointId);
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_HAND_UP.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Parses the body once and delivers it twice: to listeners on the main thread, and as an
     * API_PATH_DATA_CALL_BACK event on GlobalObserver. Errors are only logged.
     */
    private void onDataCallBackResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            DataCallBack response = JsonUtil.toObject((String) message.obj, DataCallBack.class);
            dispatchCallbacks(callback -> {
                callback.onDataCallBack(response);
            });
            Message msg = Message.obtain();
            msg.what = Event.API_PATH_DATA_CALL_BACK.getValue();
            msg.obj = response;
            GlobalObserver.getInstance().sendEvent(msg);
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("getDataCallBack" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
        }
    }

    /**
     * No method is set, so OkHttp sends a GET. Only failures are handled, by onUserConfigFailure.
     */
    public void getUserConfig(String extId, long faceId) {
        String url = ApiUrls.buildUserConfigUrl(extId, faceId);
        ConnectionInfo tag = defaultTag(Event.API_GET_USRCFG.getValue());
        Request request = new Request.Builder().url(url).tag(tag).build();
        enqueue(request);
    }

    /**
     * POSTs the JSON of an empty map. The credentials go in the URL.
     */
    public void endDynamicGroup(String accessToken, String signSecret, String timestamp) {
        String url = ApiUrls.buildEndDynamicGroupUrl(accessToken, signSecret, timestamp);
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_END_DYNAMIC_GROUP.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Listeners receive the parsed info on success and null after a logged error.
     */
    private void onCallCenterCreateSessionResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CallCenterInfo info = JsonUtil.toObject((String) message.obj, CallCenterInfo.class);
            dispatchCallbacks(callback -> {
                callback.callCenterCreateSession(info);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage msg = (RestMessage) message.obj;
            logger.info("handleCallCenterCreateSession" + " errorCode: " + msg.getErrorCode() + "," + "message: " + msg.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.callCenterCreateSession(null);
            });
        }
    }

    /**
     * Asks about the connected meeting's number (the call's VC number, whichever join path placed
     * it). Without a connected session nothing is sent and no event fires.
     */
    public void getRecordingPermission() {
        if (SessionManager.getInstance().getConnectedSession() != null) {
            String url = ApiUrls.buildRecordingAuthUrlAlt(SessionManager.getInstance().getConnectedSession().getVcNumber());
            ConnectionInfo tag = defaultTag(Event.API_RECORDING_PERMISSION.getValue());
            enqueue(new Request.Builder().url(url).get().tag(tag).build());
        }
    }

    /**
     * Resets the sequence, records each entry's list index and starts every probe. The probes run
     * asynchronously, so ON_NETWORK_TOPOLOGY_DETECT_FINISH, sent when isLogin is true and the user
     * is logged in, fires right after they start, before any result is reported.
     */
    public void detectNetworkTopology(boolean isLogin, ArrayList<ServerConfig.ConnectionTest> list) {
        ApiManager.testSequence = -1;
        for (int i = 0; i < list.size(); i++) {
            ServerConfig.ConnectionTest ts = list.get(i);
            ts.setIndex(i);
            detectNetwork(ts.getAddr(), ts.getTimeout(), ts.getTest().getResult());
        }

        if (isLogin && UserManager.loggedIn) {
            Message msg = Message.obtain();
            msg.what = Event.ON_NETWORK_TOPOLOGY_DETECT_FINISH.getValue();
            GlobalObserver.getInstance().sendEvent(msg);
        }
    }

    public void changeDisplayName(String meetingId, String faceId, String displayName, String vcNumber, String mpvc) {
        String url = ApiUrls.buildDeviceNameUrl(meetingId, faceId, vcNumber, mpvc);
        Map<String, String> body = new HashMap<>();
        body.put("name", displayName);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_CHANGE_DISPLAY_NAME_MEETING.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Called by onRecordingPermissionResult with the returned recording URL. Without a connected
     * session it sends nothing, and the recording chain stops silently.
     */
    public void fetchRecordingStorage(String meetingId) {
        if (SessionManager.getInstance().getConnectedSession() != null) {
            String url = ApiUrls.buildStorageUrl(meetingId);
            ConnectionInfo tag = defaultTag(Event.API_RECORDING_STORAGE.getValue());
            enqueue(new Request.Builder().url(url).get().tag(tag).build());
        }
    }

    /**
     * Uses the no-token gateway type. The result goes to onFileDownloadUrlResult.
     */
    public void getFileDownloadUrl(String meetingId, String resourceId) {
        Map<String, String> body = new HashMap<>();
        body.put("meetingId", meetingId);
        body.put("resourceId", resourceId);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        String url = ApiUrls.buildFileAuthorizationUrl();
        ConnectionInfo tag = newTag(Event.API_PATH_FILE_DOWNLOAD_URL.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Listeners get true on success and false after a logged error.
     */
    private void onAgreeUnmuteResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            dispatchCallbacks(callback -> {
                callback.onAgreeUnmute(true);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            logger.info("agreeUnMuteApi" + " errorCode: " + response.getErrorCode() + "," + "message: " + response.getUserMessage());
            dispatchCallbacks(callback -> {
                callback.onAgreeUnmute(false);
            });
        }
    }

    /**
     * Every request built through this shorthand has videoEnabled set to false.
     */
    private ConnectionInfo newTag(int mode, String gatewayType) {
        return buildRequestTag(mode, gatewayType, false);
    }

    /**
     * Probes one address with a throwaway client that has its own connect timeout in seconds and
     * none of the shared interceptors. An address that is not a valid URI is only logged and never
     * reported, so it uses no sequence number. Request.Builder.url also throws
     * IllegalArgumentException for a URI that is not http or https.
     */
    public void detectNetwork(String addr, int timeout, String scs) {
        logger.info("networkDetect start: " + addr);
        URI uri = null;
        try {
            uri = new URI(addr);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (uri == null) {
            logger.info("network detach address is null");
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(timeout, TimeUnit.SECONDS).build();
        okHttpClient.newCall(new Request.Builder().url(uri.toString()).get().build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                String failReason = "UNREACHABLE";
                logger.info("networkDetect,onFailure: " + e.getMessage());
                // A read or connect timeout reports TIMEOUT. Every other I/O error reports
                // UNREACHABLE.
                if (e instanceof SocketTimeoutException) {
                    failReason = "TIMEOUT";
                    logger.info("onException reason:" + failReason);
                } else {
                    logger.info("onException reason:" + failReason);
                }

                reportNetworkTestResult(addr, "FAILURE", failReason);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String errorMsg = "";
                logger.info("networkDetect,isSuccessful: " + response.isSuccessful());
                // A 2xx reply counts as OK only when its body equals scs, ignoring case, or when
                // there is no body at all. An unreadable or different body is UNPARSABLE_RESPONSE,
                // and any non-2xx status is UNREACHABLE.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String content = null;
                        try {
                            content = body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (content == null || !content.equalsIgnoreCase(scs)) {
                            errorMsg = "UNPARSABLE_RESPONSE";
                        }
                    }
                } else {
                    errorMsg = "UNREACHABLE";
                    response.close();
                }
                String result = TextUtils.isEmpty(errorMsg) ? "OK" : "FAILURE";
                reportNetworkTestResult(addr, result, errorMsg);
            }
        });
    }

    /**
     * Listeners always get one call: the parsed data on success, the RestMessage on error, or null
     * otherwise.
     */
    private void onCallUrlInfoResult(Message message) {
        if (message.what == Event.ON_API_SUCCESS.getValue()) {
            CallUrlInfoRestData restData = JsonUtil.toObject((String) message.obj, CallUrlInfoRestData.class);
            dispatchCallbacks(callback -> {
                callback.onCallUrlInfoResponse(restData);
            });
        } else if (message.what == Event.ON_API_ERROR.getValue()) {
            RestMessage response = (RestMessage) message.obj;
            dispatchCallbacks(callback -> {
                callback.onCallUrlInfoResponse(response);
            });
        } else {
            dispatchCallbacks(callback -> {
                callback.onCallUrlInfoResponse(null);
            });
        }
    }

    /**
     * The per-device counterpart of handsDown. The result goes to onHandDownResult.
     */
    public void handDown(String meetingId, long faceId, String vcNumber, String mpvc, String endpointId) {
        String url = ApiUrls.buildHandDownByDeviceUrl(meetingId, faceId, vcNumber, mpvc, endpointId);
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_HAND_DOWN.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Starts the join chain. The parameters are saved for joinMeeting, and the call URL is then
     * requested with a GET tagged API_GET_MTG_URI, whose reply goes to onMeetingUriResult.
     */
    public void startCall(NemoCallConfig config) {
        callParams.put("call_number", config.meetingNumber);
        callParams.put("password", config.meetingPassword);
        callParams.put("call_mode", config.meetingMode);
        callParams.put("call_mic_mute", config.micMute);
        callParams.put("call_video_mute", config.videoMute);
        callParams.put("call_monitor", config.isMonitor);
        callParams.put("newCallType", 0);

        String url = ApiUrls.buildCallUrlInfo(SdkManager.getInstance().getSettings().getExtId(), config.meetingNumber);
        ConnectionInfo tag = defaultTag(Event.API_GET_MTG_URI.getValue());
        enqueue(new Request.Builder().url(url).tag(tag).build());
    }

    /**
     * With null ids, the body is an empty object with no "ids" array.
     */
    public void queryMultiFaceInfo(long[] ids) {
        String url = ApiUrls.getMatrixFaceUsersUrl();
        JsonObject body = new JsonObject();
        if (ids != null) {
            JsonArray array = new JsonArray();
            for (long id : ids) {
                array.add(id);
            }
            body.add("ids", array);
        }
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));

        ConnectionInfo tag = newTag(Event.API_PATH_MULTI_FACE_INFO.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Posts the serialized params to their own URL, extended by ApiUrls with the security key. The
     * reply is broadcast as ON_SIGN_IN_RESULT by onSignInResult.
     */
    public void sign(SignParams params) {
        String url = ApiUrls.buildUrlWithSecurityKey(params.getUrl());

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(params));
        ConnectionInfo tag = newTag(Event.API_SIGN_IN.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * One of the few requests tagged with videoEnabled set to true. The result is relayed as
     * ON_GET_FACE_INFO_SUCCESS or _FAIL.
     */
    public void getFaceInfo(long faceId) {
        String url = ApiUrls.buildFaceUserInfoUrl(SdkManager.getInstance().getSettings().getExtId(), faceId);

        ConnectionInfo tag = buildRequestTag(Event.API_GET_FACE_INFO.getValue(), "gateway_type_token", true);
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * The body is the bare JSON array of ids, sent as a PUT. The result is relayed as
     * ON_GET_MULTI_FACE_INFO_SUCCESS or _FAIL.
     */
    public void requestMultiFaceInfo(long[] ids) {
        String url = ApiUrls.buildFaceBatchUserInfoUrl(SdkManager.getInstance().getSettings().getExtId());
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(ids));
        ConnectionInfo tag = buildRequestTag(Event.API_GET_MULTI_FACE_INFO.getValue(), "gateway_type_token", true);
        enqueue(new Request.Builder().url(url).put(body).tag(tag).build());
    }

    /**
     * Same nested body as reportUnmuteVideo, with type "muteVideo" and the first callback URL
     * variant. handleMsg has no case for this mode.
     */
    public void reportMuteVideo(String extId, String meetingId, String sitePath, String securityKey, boolean agree, String reason, String requestId) {
        String url = ApiUrls.buildCallbackUrl(extId, meetingId, sitePath, securityKey);
        Map<String, Object> body = new HashMap<>();
        body.put("agree", agree);
        body.put("reason", reason);
        body.put("requestId", requestId);
        String value = JsonUtil.toJson(body);

        body.clear();
        body.put("type", "muteVideo");
        body.put("value", value);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_REPORT_MUTE_VIDEO_QUERY.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Generic signed call. The signature is computed over the body, the upper-cased method, the
     * ext token and the URL without the signature, then added as the "signature" query parameter.
     * An unparseable URL returns without sending anything. Only GET, PUT and POST set a method;
     * any other verb leaves OkHttp's default GET. eventCode becomes the tag mode, so handleMsg
     * routes the reply by it.
     */
    public void requestOpenApi(final int eventCode, String method, String relativeUrl, Map<String, String> otherParams, String json) {

        String url = ApiUrls.buildUrlWithParams(relativeUrl, otherParams);        // 构建掉接口的完整url

        String method1=method.toUpperCase();

        // A null or empty body is signed and sent as an empty string, so the signature and the
        // body always agree.
        if (TextUtils.isEmpty(json)) {
            json = "";
        }

        Settings settings = SdkManager.getInstance().getSettings();

        SignatureUtil signatureUtil = new SignatureUtil();
        String signature = signatureUtil.sign(json, method1, settings.getExtToken(), url);

        HttpUrl httpUrl = HttpUrl.parse(url);

        if(httpUrl==null) return;

        HttpUrl build = httpUrl.newBuilder().addQueryParameter("signature", signature).build();

        url = build.toString();

        logger.info("requestOpenApi: " + url);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if ("GET".equals(method1)) {
            builder.get();
        } else if ("PUT".equals(method1)) {
            builder.put(RequestBody.create(JSON_MEDIA_TYPE, json));
        } else if ("POST".equals(method1)) {
            builder.post(RequestBody.create(JSON_MEDIA_TYPE, json));
        }
        builder.tag(buildRequestTag(eventCode, "gateway_type_token", true));
        enqueue(builder.build());
    }

    /**
     * Packs request metadata into ConnectionInfo's setters: mode, clientId as userId, the
     * auto-reconnect flag as audioEnabled, clientSecret as meetingId, the gateway type as
     * sessionKey, and the access token and sign secret as displayName and avatarUrl. With
     * auto-reconnect, tokens are validated first through TokenRefreshManager, except for the
     * refresh request itself. Without token data, those two fields stay unset.
     */
    private ConnectionInfo buildRequestTag(int mode, String gatewayType, boolean videoEnabled) {
        ConnectionInfo tag = new ConnectionInfo();
        tag.setMode(mode);
        tag.setUserId(SdkManager.getInstance().getSettings().getClientId());
        tag.setAudioEnabled(SdkManager.getInstance().getSettings().isAutoReconnect());
        tag.setMeetingId(SdkManager.getInstance().getSettings().getClientSecret());
        tag.setVideoEnabled(videoEnabled);
        tag.setSessionKey(gatewayType);

        LoginResponse.TokenData tokenData = UserManager.getInstance().getTokenData();
        if (tag.isAudioEnabled() && mode != Event.API_REFRESH_TOKEN.getValue()) {
            tokenData = TokenRefreshManager.getInstance().validateToken(tokenData);
        }

        if (tokenData != null) {
            tag.setDisplayName(tokenData.getAccess_token());
            tag.setAvatarUrl(tokenData.getSignSecret());
        }
        return tag;
    }

    /**
     * Asynchronous. Replies arrive on OkHttp threads through onResponse and onFailure.
     * reinitHttpClient must already have run.
     */
    private void enqueue(Request request) {
        httpClient.newCall(request).enqueue(this);
    }

    /**
     * Re-adding a listener only overwrites its 0 value, so it is never notified twice.
     */
    public void addCallback(XYRTCEngineEx.Callback callback) {
        this.callbacks.put(callback, 0);
    }

    /**
     * A GET with every argument carried in the URL. The result goes to onShareConferenceResult.
     */
    public void getShareConference(String extId, String accessToken, String meetingId, String countryCode, String time, int shareType) {
        String url = ApiUrls.buildShareConferenceInfoUrl(extId, accessToken, meetingId, countryCode, time, shareType);
        ConnectionInfo tag = newTag(Event.API_PATH_SHARECONFERENCE.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * originalEnable is boxed, so null is passed on to JsonUtil.toJson as a null value.
     */
    public void setMeetingLanguage(String meetingId, int language, Boolean originalEnable, String signSecret, String timestamp) {
        String url = ApiUrls.buildLanguageUrl(meetingId, signSecret, timestamp);
        Map<String, Object> body = new HashMap<>();
        body.put("meetingId", meetingId);
        body.put("languageId", language);
        body.put("originalEnable", originalEnable);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_SET_MEETING_LANGUAGE.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Result handled by onAgreeUnmuteResult, which always reports true or false.
     */
    public void agreeUnmute(String extId, String meetingId, String encryption, String vcNumber, String mpvc) {
        String url = ApiUrls.buildUnmuteUrl(extId, meetingId, vcNumber, mpvc);
        Map<String, String> body = new HashMap<>();
        body.put("encryption", encryption);
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_AGREE_UNMUTE.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }


    /**
     * The caller supplies the full URL, with nothing added by ApiUrls. The body sends the
     * arguments under these keys: conferenceId as deviceId, sourceType as deviceType, userId as
     * sourceId, userType as sourceType and userName as sourceName. The reply goes to onSignResult.
     */
    public void submitQuestionnaireSign(String questionnaireId, String conferenceId, int sourceType, String userId, int userType, String userName, String url) {
        Map<String, Object> body = new HashMap<>();
        body.put("questionnaireId", questionnaireId);
        body.put("deviceId", conferenceId);
        body.put("deviceType", sourceType);
        body.put("sourceId", userId);
        body.put("sourceType", userType);
        body.put("sourceName", userName);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_SIGN.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * A per-device mute, as a POST with an empty-map body. The result goes to onEndSpeechResult.
     */
    public void endSpeechById(String meetingId, long faceId, String vcNumber, String mpvc, String endpointId) {
        String url = ApiUrls.buildMuteByDeviceUrl(meetingId, faceId, vcNumber, mpvc, endpointId);
        Map<String, String> body = new HashMap<>();
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_PATH_END_SPEECH.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Uses the no-token gateway type, with every input carried in the URL. The reply reaches both
     * listeners and GlobalObserver.
     */
    public void getDataCallBack(String meetingId, String licence, int size, String key, String value, String timestamp) {
        String url = ApiUrls.buildGenericApiUrl(meetingId, licence, size, key, value, timestamp);
        ConnectionInfo tag = newTag(Event.API_PATH_DATA_CALL_BACK.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * The body is the list serialized as a JSON array.
     */
    public void inviteIpcToMeeting(String meetingId, String extId, List<IpcFormListData> list) {
        String url = ApiUrls.buildInviteIpcUrl(meetingId, extId);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(list));

        ConnectionInfo tag = newTag(Event.API_PATH_INVITE_IPC_TO_MEETING.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Extends the meeting password check with an event id and validation type, using the alternate
     * validation URL. Its result reaches listeners through onCheckConferencePwdResult and does not
     * join anything.
     */
    public void checkConferencePassword(String number, String passwd, String eventId, String eventType) {
        String url = ApiUrls.buildCloudMeetingValidationUrlAlt();
        Map<String, String> body = new HashMap<>();
        body.put("number", number);
        body.put("passwd", passwd);
        body.put("scheduledEventId", eventId);
        body.put("validationType", eventType);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = defaultTag(Event.API_CHECK_CONFERENCE_PWD.getValue());
        enqueue(new Request.Builder().url(url).put(requestBody).tag(tag).build());
    }

    /**
     * The password is passed to the URL builder rather than sent in a body.
     */
    public void checkControlPwd(String extId, String pwd) {
        String url = ApiUrls.buildCheckPwdUrl(extId, pwd);
        ConnectionInfo tag = newTag(Event.API_PATH_CHECK_CONTROL_PWD.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).get().tag(tag).build());
    }

    /**
     * POSTs a JSON body of the three arguments. Listeners get the parsed CallCenterInfo on success
     * and null after a logged error.
     */
    public void createCallCenterSession(String accessToken,String securityKey, String callUri) {
        String url = ApiUrls.buildCallCenterSessionUrl();

        Map<String, String> body = new HashMap<>();
        body.put("callUri", accessToken);
        body.put("number", securityKey);
        body.put("uri", callUri);

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JsonUtil.toJson(body));
        ConnectionInfo tag = newTag(Event.API_CALL_CENTER_CREATE_SESSION.getValue(), "gateway_type_token");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Builds and stores the key-to-file map first, then sends only its values as a JSON array. The
     * stored keys are matched back to file paths when the reply arrives.
     */
    public void preUploadFile(List<String> inviteId, List<String> phone, String countryCode, String chatId) {
        String url = ApiUrls.buildPreUploadUrl();
        preUploadFiles = ApiUrls.buildPreFileUploadMap(inviteId, phone, countryCode, chatId);
        String body = JsonUtil.toJson(preUploadFiles.values());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        ConnectionInfo tag = newTag(Event.API_PATH_PRE_UPLOAD_FILE.getValue(), "gateway_type_no");
        enqueue(new Request.Builder().url(url).post(requestBody).tag(tag).build());
    }

    /**
     * Read only by buildUserAgent. To change the User-Agent on outgoing requests, call
     * reinitHttpClient afterwards.
     */
    public void setConnectState(ConnectState state) {
        this.connectState = state;
    }

    /**
     * One listener call, so that each result handler can describe its notification once and
     * dispatchCallbacks can repeat it for every listener.
     */
    interface CallbackAction {
        void invoke(XYRTCEngineEx.Callback callback);
    }

    /**
     * Walks the listeners on the calling thread and posts one Runnable per listener to the
     * main-thread handler. Results therefore reach listeners asynchronously and in posting order.
     * With no listeners, nothing is posted and the result is dropped.
     */
    private void dispatchCallbacks(CallbackAction action) {
        if (!callbacks.isEmpty()) {
            Iterator<XYRTCEngineEx.Callback> iterator = callbacks.keySet().iterator();
            while (iterator.hasNext()) {
                XYRTCEngineEx.Callback callback = iterator.next();
                if (callback == null) {
                    iterator.remove();
                    continue;
                }
                handler.post(() -> {
                    action.invoke(callback);
                });
            }
        }
    }
}
