/*
 * Places an outgoing call from an Activity after a permission check, a number lookup and an
 * optional password check. call stores its arguments in fields, and on API 23 and above it
 * requests camera and microphone access before execute runs. execute looks the number up over HTTP
 * and then either calls at once or enters the password step. That step cycles through checkPwd,
 * showErrorPwdPrompt and showEnterPwd until the server accepts the password or the third failure
 * occurs. executeMakeCall records the call in the database and launches CallActivity. Progress is
 * kept in shared fields (number, pwd, data, errorTimes), so starting a second call on the same
 * instance overwrites the first call's state.
 */
package com.valvirex.dragoon.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.log.L;
import android.os.Build;
import android.support.v4.content.d_2;
import android.utils.StringDefaults;
import android.view.WindowManager;

import com.valvirex.android.service.ServiceConnector;
import com.valvirex.android.dialog.EnterRoomPwdDialog;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.json.BufferDecoder;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.CallActivity;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;
import com.tbruyelle.rxpermissions.RxPermissions;

import net.http.HttpClient;
import net.http.request.PostRequest;
import net.http.request.UriRequest;
import net.http.response.HttpResponse;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MakeCallManager {
    private static final String TAG = "MakeCallManager";
    String number;

    /**
     * Room password. It may be passed in, filled from a stored call record, or typed by the user,
     * and it is saved with the call record.
     */
    String pwd;

    /**
     * When non-null, it replaces the looked-up display name on the UserDevice only; the call
     * record still uses the looked-up name.
     */
    private String hardcodeDisplayName;

    private boolean isPublicNemo;

    private String liveId;

    /**
     * These defaults matter only until the first run of the eight-argument call, which overwrites
     * all three.
     */
    private CallMode callMode = CallMode.CallMode_AudioVideo;
    private boolean allowRingReminder = true;
    private boolean allowCameraControl = true;

    Activity activity;
    DatabaseAccessor db;
    UserDevice ud;
    CallUrlInfoRestData data;
    /**
     * Counts rejected password checks since the last accepted one; the third rejection triggers
     * the limit prompt.
     */
    int errorTimes;

    public MakeCallManager(Activity activity) {
        this.activity = activity;
        db = new DatabaseAccessor();
    }

    public void call(String number) {
        // Passes an empty liveStreamId, so liveId is empty and executeMakeCall adds no liveId
        // extra.
        call(number, "");
    }

    public void call(String number, CallMode mode) {
        // Uses a null password and null liveId, leaves ring reminder and camera control on, and
        // keeps the given mode.
        call(number, null, mode, null, true, true, false, null);
    }

    public void callWithPassword(String number, String pwd) {
        // Resolves to audio-video mode with no live stream id.
        call(number, pwd, null);
    }

    public void call(String number, String liveStreamId) {
        call(number, null, liveStreamId);
    }

    public void call(String number, String pwd, String liveStreamId) {
        call(number, pwd, CallMode.CallMode_AudioVideo, liveStreamId, true, true, false, null);
    }

    public void call(String number, String pwd, CallMode callMode, String liveId, boolean isAllowRingMode,
            boolean isAllowCameraCtl, boolean isPublicNemo, String hardcodeDisplayName) {
        this.number = number;
        this.liveId = liveId;
        this.allowRingReminder = isAllowRingMode;
        this.allowCameraControl = isAllowCameraCtl;
        this.isPublicNemo = isPublicNemo;
        this.hardcodeDisplayName = hardcodeDisplayName;
        this.callMode = callMode;
        this.pwd = pwd;

        // On API 23 and above camera and audio are runtime permissions, so both are checked before
        // the lookup; older versions go straight to execute.
        if (Build.VERSION.SDK_INT >= 23) {
            if (d_2.b(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || d_2.b(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                RxPermissions rxPermissions = new RxPermissions(
                        activity);
                // When the lambda receives true, the lookup runs. On false, a prompt explains the
                // need, and its confirm button only calls ServiceConnector.connect, without
                // retrying the call.
                rxPermissions.c(Manifest.permission.CAMERA, "android.permission.RECORD_AUDIO").g(granted -> {
                    if (granted) {
                        execute();
                    } else {
                        NemoPromptDialog.showPromptDialog(activity.getFragmentManager(),
                                new NemoPromptDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClicked() {
                                        ServiceConnector.connect(activity);
                                    }
                                }, null, activity.getString(R.string.permission_request),
                                activity.getString(R.string.permission_camera_and_audio_tips), R.string.sure,
                                R.string.action_cancel);
                    }
                });
            } else {
                execute();
            }
        } else {
            execute();
        }
    }

    private void execute() {
        URI url = ApiUris.getNumberUri(number);
        UriRequest uriRequest = new UriRequest(url);
        // Redirects are not followed, and the connect and read steps each get a 1000 ms limit.
        uriRequest.setFollowRedirect(false);
        uriRequest.setConnectTimeout(1000);
        uriRequest.setReadTimeout(1000);

        HttpClient.send(uriRequest, new HttpClient.ResponseCallback() {

            @Override
            public void onDone(HttpResponse response) {
                int stateCode = response.getStatusCode();
                ByteBuffer body = response.getBody();
                // The raw body is logged for every status, before the status is checked.
                L.i(TAG, "getCallUrlInfo onDone: " + new String(body.array()));// 200OK
                if (stateCode == 200) {
                    // 封装数据
                    ud = new UserDevice();
                    // Kept in a field because isConference and executeMakeCall read it later,
                    // after further asynchronous steps.
                    data = BufferDecoder.fromJson(body, CallUrlInfoRestData.class);
                    // 检查是否配置过密码
                    if (db.isMyCMRNumber(number) || !data.isEnablePwd()) {
                        executeMakeCall();
                    } else {
                        // With no password supplied, a previous call record for this number can
                        // supply the saved room password.
                        if (StringDefaults.isEmpty(pwd)) {
                            CallRecord callRecord = db.queryCallRecordByNumber(number);
                            if (callRecord != null) {
                                pwd = callRecord.getRoompwd();
                            }
                        }

                        // A password from either source is verified first; the entry dialog opens
                        // only when there is none at all.
                        if (StringDefaults.isNotEmpty(pwd)) {
                            checkPwd();
                        } else {
                            showEnterPwd();
                        }

                    }
                } else if (stateCode == 400) {
                    // A 400 is shown as an invalid number; every other non-200 status, like an
                    // exception, gets the generic lookup error.
                    ToastUtils.show(R.string.dial_error_invalid_nemo_number);
                } else {
                    ToastUtils.show(R.string.query_dial_number_error);
                }
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.show(R.string.query_dial_number_error);
            }
        });
    }

    final void checkPwd() {
        // The password goes both into the JSON body and into the URI built by getPasswordCheckUri.
        Map<String, String> body = new HashMap<String, String>();
        body.put("number", number);
        body.put("passwd", pwd);
        final String bodyString = BufferDecoder.toJson(body);
        URI uri = ApiUris.getPasswordCheckUri(number, pwd);
        PostRequest request = new PostRequest(uri);
        request.setBody(bodyString);

        HttpClient.send(request, new HttpClient.ResponseCallback() {

            @Override
            public void onDone(HttpResponse response) {
                int stateCode = response.getStatusCode();
                // Any status other than 200 counts as a rejection. A network exception only shows
                // a toast and leaves errorTimes unchanged.
                if (stateCode == 200) {
                    errorTimes = 0;
                    executeMakeCall();
                } else {
                    errorTimes++;
                    // Exactly the third rejection shows the limit dialog and stops. The first and
                    // second show the error prompt, whose confirm button reopens password entry.
                    // For example, three wrong entries give error, error, then limit.
                    if (errorTimes == 3) {
                        showMaxRetryTimesPrompt();
                        return;
                    }
                    showErrorPwdPrompt();
                }
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.show(R.string.query_dial_number_error);
            }
        });
    }

    private boolean isConference() {
        // Both CONFERENCE and VIRTUALNEMO count as conferences for the prompt wording; this needs
        // data from a successful lookup.
        return data.getNumberType().equals("CONFERENCE") || data.getNumberType().equals("VIRTUALNEMO");
    }

    final void showMaxRetryTimesPrompt() {
        String message;
        if (isConference()) {
            message = activity.getString(R.string.conf_password_validation_limit);
        } else {
            message = activity.getString(R.string.nemo_password_validation_limit);
        }

        // The listener is empty, so confirming only closes the dialog.
        NemoPromptDialog.showPromptDialog(activity.getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            @Override
            public void onButtonClicked() {
            }
        }, null, activity.getString(R.string.dialog_alert_title), message, R.string.sure, 0);
    }

    final void showErrorPwdPrompt() {
        String message;
        if (isConference()) {
            message = activity.getString(R.string.conference_pwd_error);
        } else {
            message = activity.getString(R.string.xiaoyu_pwd_error);
        }

        NemoPromptDialog.showPromptDialog(activity.getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
            @Override
            public void onButtonClicked() {
                showEnterPwd();
            }
        }, null, activity.getString(R.string.dialog_alert_title), message, R.string.sure, R.string.cancel);
    }

    final void showEnterPwd() {
        EnterRoomPwdDialog.showEnterRoomPwd(activity.getFragmentManager(), new EnterRoomPwdDialog.PasswordCallback() {
            @Override
            public void onCallback(String pwdText) {
                // The typed text replaces pwd, so an accepted check saves it in the call record;
                // the log shows only a mask.
                pwd = pwdText;
                if (pwd != null) {
                    L.i(TAG, "input pwd = ******");
                }
                checkPwd();
            }

            @Override
            public void onClose() {
                // Closing the dialog hides the soft keyboard and makes no password check.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    final void executeMakeCall() {
        boolean isGroupVc = false;
        boolean isVirtualConference = false;
        UserProfile ph = null;
        // callType stays 1 for any number type that the switch below does not match.
        int callType = 1;
        // 封装UserDevice数据
        ud = new UserDevice();
        ud.setNemoNumber(number);
        ud.setType(2);
        ud.setAvatar(data.getAvatar());
        // The id is parsed from the value in the call URL and falls back to 0 when that value does
        // not parse.
        ud.setId(StringDefaults.toLong(RemoteUri.getUriValue(data.getCallUrl()), 0l));
        ud.setPublicNemo(isPublicNemo);
        if (hardcodeDisplayName != null) {
            ud.setDisplayName(hardcodeDisplayName);
        } else {
            ud.setDisplayName(data.getDisplayName());
        }
        // 设置呼叫记录
        CallRecord cr = new CallRecord();
        cr.setRoompwd(pwd);
        cr.setDailNumber(number);
        cr.setDisplayName(data.getDisplayName());
        cr.setStartTime(System.currentTimeMillis());
        cr.setUserPictureUrl(data.getAvatar());
        cr.setDeviceId(StringDefaults.toLong(RemoteUri.getUriValue(data.getCallUrl()), 0l));
        cr.setRemoteUrl(data.getCallUrl());
        String callUrl = data.getCallUrl();
        // 根据字符串设置呼叫类型
        switch (data.getNumberType()) {
        case "CONFERENCE": {
            isVirtualConference = true;
            callType = 3;
            if (DeviceType.isGroup(data.getDeviceType())) {
                callType = 4;
            }
        }
            break;
        case "APP": {
            callType = 2;
            ph = new UserProfile();
            ph.setProfilePicture(data.getAvatar());
            ph.setDisplayName(data.getDisplayName());
            ph.setId(StringDefaults.toLong(RemoteUri.getUriValue(data.getCallUrl()), 0l));
            ph.setCellPhone(number);
            // APP calls are described by the UserProfile instead, so ud is cleared and the intent
            // below receives ph.
            ud = null;
        }
            break;
        case "H323": {
            callType = 5;

            if (data.getDisplayName() == null) {
                // For H323 with no looked-up name, the text after the first "##" becomes the
                // display name, so "abc##Lobby" gives "Lobby".
                if (number.contains("##")) {
                    // 截取"##"之后的部分作为显示名
                    String displayName = number.substring(number.indexOf("##") + "##".length());
                    ud.setDisplayName(displayName);
                    cr.setDisplayName(displayName);
                }
            }
        }
            break;
        case "BRUCE": {
            callType = 6;
        }
            break;
        case "TVBOX": {
            callType = 7;
        }
            break;
        }
        cr.setCallType(callType);
        cr.setCallStatus(1);
        // The call record, including the password, is written before CallActivity is started.
        db.createOrUpdateCallRecord(cr);
        // 构造intent对象，启动呼叫界面
        Intent intent = new Intent(activity, CallActivity.class);

        // APP numbers pass the profile and its cell phone. All other types pass ud with an empty
        // string in that position.
        if (data.getNumberType().equals("APP")) {
            CallIntent.putExtra(intent, "intent.action.call.out_call", ph, null, PeerType.PeerType_Peer, callMode,
                    callUrl, ph.getCellPhone(), "app_telephone");
        } else {
            CallIntent.putExtra(intent, "intent.action.call.out_call", null, ud, PeerType.PeerType_Peer, callMode,
                    callUrl, "", "app_contact");
        }
        // Every mode except observer sets isSvcOrHard.
        if (callMode != CallMode.CallMode_Observer) {
            intent.putExtra("isSvcOrHard", true);
        }
        intent.putExtra("isVirtualConference", isVirtualConference);
        intent.putExtra("virtualConferenceName", data.getDisplayName());
        intent.putExtra("isGroupVc", isGroupVc);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (StringDefaults.isNotEmpty(liveId)) {
            intent.putExtra("liveId", liveId);
        }
        intent.putExtra("key_ring_reminder", allowRingReminder);
        intent.putExtra("key_control_camera", allowCameraControl);
        activity.startActivity(intent);
        L.i(TAG, "[END] make call, number: " + number);
    }

}
