/*
 * Drives an outgoing call or meeting join from a dialed number through to the meeting screen. Each
 * public entry point stores the call settings in fields and calls checkPermission, which either
 * shows the audio/camera choice dialog or goes straight to execute. execute fetches the call URL
 * info for the number, then branches: PSTN numbers are rejected, password-protected rooms go
 * through showEnterPwd/checkPwd, and call-center numbers first create a session. The success paths
 * end in tryMakeCall, which polls up to five times for the RTC websocket before executeMakeCall
 * builds a CallMeetingParam and starts the meeting. Failure paths end in goHomeOrNot, and all
 * steps share the instance's fields, so one call runs at a time.
 */
package com.valvirex.android.business;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.log.L;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.activity.login.ConfirmPhoneActivity;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.enterprise2.MeetingApiManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.DialogUtil;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.view.dialog.DialogManager;
import com.valvirex.shared.call.CallMode;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.http.DefaultHttpObserver;

import app.callrecord.CallRecordManager;

import app.meetingkit.MeetingKitHelper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Description: 统一处理发起呼叫管理类<br>
 */
public class MakeCallManager {
    private static final String TAG = "MakeCallManager";
    /**
     * Source of the login user, the login response and the CMR-number check used when choosing the
     * password path.
     */
    private DatabaseAccessor db;
    private FragmentActivity activity;
    private String number;
    private UserProfile userProfile;
    /**
     * Copied into the meeting parameters only when non-blank; most entry points reset it to an
     * empty string.
     */
    private String liveId;
    private UserDevice ud;
    private String pwd;
    private String hostPwd;
    /**
     * Holds the call URL from the call URL info when the number is a call-center type, because the
     * call-center branch later overwrites data's call URL with the session's conference number.
     */
    private String cccRemoteUri;


    /**
     * Call URL info parsed in execute; executeMakeCall, isConference and the call-center branch
     * all read it, so they must only run after execute's onNext has set it.
     */
    private CallUrlInfoRestData data;
    /**
     * Subscription to the connection-polling interval started by tryMakeCall; retryMakeCall
     * disposes it once the call is placed so the remaining ticks do nothing.
     */
    private Disposable disposable;
    /**
     * Counts wrong passwords typed into the dialog; it grows only on checkPwd(false) failures and
     * is reset to zero only when a password check succeeds.
     */
    private int errorTimes;
    private boolean audioMute = false;
    private boolean videoMute = false;
    private boolean allowRingReminder = true; // 是否允许来电响铃
    private boolean allowCameraControl = true; // 是否允许其他与会者控制摄像头
    private boolean isPublicNemo; // 公共Nemo
    private boolean localSavedPwd = false;
    private String hardcodeDisplayName; // 会议名称
    private CallMode callMode = CallMode.CallMode_AudioVideo;
    private boolean callWithSetting = false;
    private boolean quitWhenCallFinish = false;
    private boolean anonymousCall = false;
    /**
     * Set by execute and read by goHomeOrNot to choose between anonymous logout and the go-home
     * handling.
     */
    private boolean isAnonymousLogin;
    private ProgressDialogFragment waitingDialog;
    /**
     * When true, a failed or cancelled call returns to MainActivity (or logs out a random user);
     * goHomeOrNot clears it after restarting MainActivity.
     */
    private boolean isGoHome;
    private boolean isConference = false;
    private boolean isGroup = false;
    private UserProfile dialUser = null;
    private LoginResponse loginResponse;
    private int callType = 1;
    private CallRecordManager callRecordManager;
    private String scheduledEventId;
    /**
     * Entry-point tag that changes behaviour: contentOnly, videoPreview, bannerPage,
     * scheduledPage, joinMeeting and 188188_guide are each compared against it below.
     */
    private String intentFrom;
    private IpcFormListData ipcFormListData;
    /**
     * Per-user meeting preferences, keyed by the login user's id in the constructor.
     */
    private MeetingPreferences meetingPreference;


    /**
     * 仅内容共享会议类型
     */
    public static final String CONTENT_ONLY = "contentOnly";
    /**
     * 摄像头预览会议类型
     */
    public static final String VIDEO_PREVIEW = "videoPreview";

    /**
     * Needs a login user from db.getLoginUser(), because its id is turned into the key for the
     * meeting preferences, and the activity must be an AppCompatActivity for the cast to the
     * call-record manager to hold.
     */
    public MakeCallManager(FragmentActivity activity) {
        this.activity = activity;
        this.db = new DatabaseAccessor();
        this.userProfile = db.getLoginUser();
        this.loginResponse = db.getLoginResponse();
        callRecordManager = new CallRecordManager((AppCompatActivity) activity);
        meetingPreference = new MeetingPreferences(activity, String.valueOf(userProfile.getId()));
        // Runs the MCU detection step once per manager that is built.
        detectMcu();
    }

    /**
     * Acts only when the current call was marked anonymous and the host is
     * AnonymousAttendConferenceActivity; a RemoteException from the service is printed and
     * otherwise ignored.
     */
    private void anonymousLogout() {
        if (anonymousCall && activity instanceof AnonymousAttendConferenceActivity) {
            try {
                L.i(TAG, "this is an anonymous call, should logout when cancel call");
                ((AnonymousAttendConferenceActivity) activity).getAIDLService().anonymousLogout();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Decides whether the user picks mute states in a dialog before the call or the call starts
     * directly.
     */
    private void checkPermission(boolean isAnonymousLogin) {

        // Read before any change so the branch below sees the value from earlier calls.
        boolean isFirstRequest = meetingPreference.isFirstRequestCameraAudioPermission();
        if (isAnonymousLogin) {
            // For anonymous logins the app-wide camera-audio flag allows the dialog once; clearing
            // it afterwards makes later anonymous calls skip straight to execute.
            if (AppConfigPreference.getInstance().isCameraAudio() && !CONTENT_ONLY.equals(intentFrom)) {
                executeShowDialogMakeCall(isAnonymousLogin);
                AppConfigPreference.getInstance().setCameraAudio(false);
            } else {
                execute(isAnonymousLogin);
            }
        } else {
            // For logged-in users the flag, once set, makes every later call go straight to
            // execute, so the mute dialog appears at most once per user; content-only joins never
            // show it.
            if (isFirstRequest || CONTENT_ONLY.equals(intentFrom)) {
                //已请求过权限或为仅内容共享会议时,直接调用执行
                execute(isAnonymousLogin);
            } else {
                // Set before the branch so a video-preview call also marks the dialog as done
                // without showing it.
                meetingPreference.setFirstRequestCameraAudioPermission(true);
                //摄像头预览时直接执行,其他情况需要弹出dialog进行音视频状态选择
                if (VIDEO_PREVIEW.equals(intentFrom)) {
                    execute(isAnonymousLogin);
                } else {
                    executeShowDialogMakeCall(isAnonymousLogin);
                    meetingPreference.setFirstRequestCameraAudioPermission(true);
                }
            }
        }

    }

    /**
     * Verifies the password (or password-free entry) with the server; firstLoad is true when the
     * password came from the caller or from saved data and false when the user just typed it.
     */
    private void checkPwd(final boolean firstLoad) {
        L.i(TAG, "check pwd:" + "******" + ",number:" + number);
        // Banner and scheduled entries send the scheduled event id with the dating action; every
        // other entry sends the passwd action with the event id left null.
        MeetingManager.getInstance().requestMeetingAction(number, pwd,
                isNoSecret() ? scheduledEventId : null,
                isNoSecret() ? "dating" : "passwd")
                .subscribe(new DefaultHttpObserver<Object>("checkConferencePwd") {
                    @Override
                    public void onException(Throwable e) {
                        L.e(TAG, e);
                        ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                        goHomeOrNot();
                    }

                    @Override
                    public void onHttpError(
                            HttpException e,
                            String errorData,
                            boolean hitCache) {
                        // The base handling runs first, then the CMR and retry logic below.
                        super.onHttpError(e, errorData, hitCache);
                        // A failure on the user's own meeting number means the locally saved
                        // password did not pass, so the CMR list is queried again (by login user
                        // id, or by the stored profile id string, default 0) and the call is
                        // abandoned.
                        if (db != null && db.isMyCMRNumber(number)) {
                            MeetingManager.getInstance().queryUserCmrList(db.getLoginUser() != null ? db.getLoginUser().getId() :
                                    Long.valueOf(UserConfigStore.getInstance().getStringOrDefault("_key_user_profile_id", "0")).longValue());
                            goHomeOrNot();
                        } else {
                            // A rejected password that was not typed by the user is not counted;
                            // the user is simply asked to enter one.
                            if (firstLoad) {
                                showEnterPwd();
                            } else {
                                errorTimes++;
                                // Captured so the main-thread lambda compares the count of this
                                // failure even if errorTimes changes before it runs.
                                final int finalErrorTime = errorTimes;
                                // Moves to the main thread because the dialogs below touch the
                                // fragment manager.
                                Observable.just(finalErrorTime).observeOn(
                                        AndroidSchedulers.mainThread()).subscribe(integer -> {
                                    // The third typed wrong password in a row shows the limit
                                    // prompt, which only offers leaving; for example failures one
                                    // and two show the retry prompt and failure three shows the
                                    // limit prompt.
                                    if (finalErrorTime == 3) {
                                        showMaxRetryTimesPrompt();
                                    } else if (activity != null && !activity.isFinishing()) {
                                        showErrorPwdPrompt();
                                    } else {
                                        L.e(TAG, "activity is null or is finishing.");
                                        goHomeOrNot();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean hitCache) {
                        L.i(TAG, "checkPwd code:" + JsonUtil.toJson(response));
                        // A passing password clears the failure count so a later call starts from
                        // zero.
                        errorTimes = 0;
                        tryMakeCall();
                    }
                });
    }

    /**
     * Triggers a network detection of the configured MCU address only while the stored retry count
     * is below the stored maximum, and writes back the incremented count.
     */
    private void detectMcu() {
        int maxCount = UserConfigStore.getInstance().getIntPreference("mcuDetectMaxCount");
        int retryCount = UserConfigStore.getInstance().getIntPreference("mcuDetectRetryCount");
        int timeout = UserConfigStore.getInstance().getIntPreference("mcuDetectTimeout");
        String addr = UserConfigStore.getInstance().getPreference("mcuDetectAddress");
        String availability = UserConfigStore.getInstance().getPreference("mcuDetectResult");
        L.i(TAG, "detectMcu, maxCount : " + maxCount + ", retryCount : " + retryCount + ", timeout : " + timeout + ", addr : " + addr);
        // Example: maxCount 3 and retryCount 2 start a detection with count 3 and store 3; at the
        // next construction 3 < 3 fails and nothing runs. Both the address and the earlier result
        // must be non-empty.
        if (!TextUtils.isEmpty(addr) && !TextUtils.isEmpty(availability) && retryCount < maxCount) {
            DeviceManager.getInstance().detectNetwork(addr, timeout, availability, ++retryCount);
            UserConfigStore.getInstance().putIntPreference("mcuDetectRetryCount", retryCount);
        }
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the activity state is saved; the
     * field is cleared whether or not a dialog existed, and any exception is only logged.
     */
    private void dismissWaitingDialog() {
        L.i(TAG, "dismissWaitingDialog called.");
        try {
            if (waitingDialog != null) {
                L.i(TAG, "dismissWaitingDialog, key : " + waitingDialog.getKey());
                waitingDialog.dismissAllowingStateLoss();
            }
            waitingDialog = null;
        } catch (Exception e) {
            L.i(TAG, "dismissWaitingDialog, exe : " + e.getMessage());
        }
    }

    /**
     * Central step after settings and permissions: checks the number, fetches its call URL info
     * and routes to the PSTN, password, call-center or direct call path.
     */
    private void execute(boolean isAnonymousLogin) {
        // Stored first so any later goHomeOrNot from this call knows whether to log out
        // anonymously.
        this.isAnonymousLogin = isAnonymousLogin;
        if (TextUtils.isEmpty(this.number)) {
            ToastHelper.showShortToast(activity, R.string.invalid_dial_number);
            goHomeOrNot();
            return;
        }
        // The waiting dialog stays up until a branch below dismisses it, either directly or
        // through goHomeOrNot, executeMakeCall or showEnterPwd.
        showWaitingDialog("getCallUrl");
        // Start time for the call-URL duration saved in onNext.
        final long currentTimeMillis = System.currentTimeMillis();
        L.i(TAG, "start getCallUrlInfo number: " + this.number);
        MeetingManager.getInstance().fetchCallUrlObservable(this.number).subscribe(new BusinessHttpObserver<Object>("getCallUrlInfo") {

            @Override
            public void onException(Throwable e) {
                L.i(TAG, "getCallUrlInfo onException: " + e.getMessage());
                dismissWaitingDialog();
                ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                goHomeOrNot();
            }

            @Override
            public void onHttpError(
                    HttpException e,
                    String errorData,
                    boolean hitCache) {
                L.i(TAG, "getCallUrlInfo onHttpError: " + e.getMessage() + " errorData: " + errorData);
                dismissWaitingDialog();
                // HTTP 400 is treated as an invalid number; any other status shows the generic
                // query error.
                if (e.code() == 400) {
                    ToastHelper.showShortToast(activity, R.string.dial_error_invalid_nemo_number);
                    // Every number except 188188 is deleted from the call records when it is
                    // rejected.
                    if (!number.equalsIgnoreCase("188188")) {
                        // 删除无效号码
                        AccountApi.getInstance().deleteCallRecord(number, result -> {
                            // The local record is removed only when the server delete call hands
                            // back an ErrorDataResponse.
                            if (result instanceof ErrorDataResponse) {
                                // 数据库在IO线程操作
                                AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                                    if (StatefulDatabaseRepository.getInstance() != null) {
                                        StatefulDatabaseRepository.getInstance().deleteCallRecord(number);
                                    }
                                });
                            }
                            return null;
                        });
                    }
                } else {
                    ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                }
                goHomeOrNot();
            }

            @Override

            public void onNext(Object response, boolean hitCache) {
                // Records how long the call-URL lookup took, measured from just before the
                // request.
                meetingPreference.setCallUriDuration(System.currentTimeMillis() - currentTimeMillis);
                try {
                    // The untyped response is turned into CallUrlInfoRestData by serialising it to
                    // JSON and parsing it back.
                    data = JsonUtil.toObject(JsonUtil.toJson(response), CallUrlInfoRestData.class);
                    if (data.isCallCenterType()) {
                        cccRemoteUri = data.getCallUrl();
                    }
                    L.i(TAG, "onDone: data:" + data.toString());

                    //仅内容共享会议不支持软终端
                    if (CONTENT_ONLY.equals(intentFrom) && data.getDeviceType().equals("SOFT")) {
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(activity, R.string.str_share_screen_join_error);
                        return;
                    }

                    //ccc呼叫不支持仅内容共享模式入会
                    if (CONTENT_ONLY.equals(intentFrom) && data.isCallCenterType()) {
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(activity, R.string.str_content_only_ccc);
                        return;
                    }

                    // Branch order matters: PSTN numbers are refused first, then
                    // password-protected rooms that are not the user's own, and only then does the
                    // call proceed.
                    if (data != null && "PSTN".equals(data.getNumberType())) {
                        //普通号主叫PSTN
                        showPSTNHint(activity);
                        goHomeOrNot();
                    } else if (!db.isMyCMRNumber(number) && data.isEnablePwd()) {
                        // 已有密码或免密入口时直接校验，否则弹出密码输入框
                        if (StringUtil.isNotBlank(pwd) ||
                                (StringUtil.isNotBlank(scheduledEventId) && isNoSecret())) {
                            checkPwd(true);
                        } else {
                            showEnterPwd();
                        }
                    } else {
                        L.i(TAG, "isMyCMRNumber:" + db.isMyCMRNumber(number) + "isEnablePwd:" + data.isEnablePwd());
                        // Call-center numbers need a session first; on status STATE:200 the call
                        // URL becomes the session's conference number and the mode is copied
                        // before continuing like a normal call.
                        if (data.isCallCenterType()) {
                            MeetingApiManager.getInstance().createCallCenterSession(data.getCallUrl(), data.getCallNumber(), loginResponse.getCallUri(), cccCallSession -> {
                                dismissWaitingDialog();
                                // A null session only closes the waiting dialog and nothing else
                                // follows; a non-200 status shows the localized error for that
                                // status.
                                if (cccCallSession != null) {
                                    if ("STATE:200".equals(cccCallSession.getStatus())) {
                                        data.setCallUrl(cccCallSession.getConfNo());
                                        data.setCallCenterMode(cccCallSession.getMode());
                                        myCloudMeetingCallOrNoPwd(db.isMyCMRNumber(number));
                                        if (cccCallSession.getCccUserConfig() != null) {
                                            meetingPreference.setSharedPower(cccCallSession.getCccUserConfig().getSharedPower());
                                        }
                                    } else {
                                        String errorMsg = ErrorCodePreferences.getInstance().getLocalized(cccCallSession.getStatus());
                                        ToastHelper.showShortToast(activity, errorMsg);
                                    }
                                }
                                return null;
                            });
                        } else {
                            myCloudMeetingCallOrNoPwd(db.isMyCMRNumber(number));
                        }
                    }
                } catch (Exception e) {
                    L.i(TAG, "call url date parse error : " + e.getMessage() + "， data : " + JsonUtil.toJson(response));
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(activity, "数据异常，请重试");
                    goHomeOrNot();
                }
            }

        });


    }

    /**
     * For the user's own meeting number, either refreshes the stored meeting number and password
     * and stops, or checks the saved password; every other number goes straight to connection
     * polling.
     */
    private void myCloudMeetingCallOrNoPwd(boolean isMyCMRNumber) {
        if (isMyCMRNumber) {
            // 判断是否需要更新我的会议号和密码
            if (meetingPreference.isShouldQueryMeetingPwd()) {
                L.i(TAG, "query user meeting no & pwd, uid : " + (db.getLoginUser() != null ? db.getLoginUser().getId() : Long.valueOf(UserConfigStore.getInstance().getStringOrDefault("_key_user_profile_id", "0")).longValue()));
                MeetingManager.getInstance().queryUserCmrList(db.getLoginUser() != null ? db.getLoginUser().getId() : Long.valueOf(UserConfigStore.getInstance().getStringOrDefault("_key_user_profile_id", "0")).longValue());
                goHomeOrNot();
                return;
            }
            // Overwrites any caller-supplied password with the saved one for the user's own
            // meeting.
            pwd = meetingPreference.getMyMeetingPasswd();
            // A blank saved password skips checking and falls through to tryMakeCall.
            if (StringUtil.isNotBlank(pwd)) {
                checkPwd(true);
                return;
            }
        }
        L.i(TAG, "execute call");
        tryMakeCall();
    }

    /**
     * Builds the meeting parameters from data and the stored settings, saves a call record and
     * starts the meeting; it must run after execute has filled data.
     */
    private void executeMakeCall() {
        boolean isMyCMRNumber = db.isMyCMRNumber(number);
        data.getCallUrl();
        // A call-state-change broadcast goes out before the meeting starts.
        Intent intent = new Intent();
        intent.setAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        activity.sendBroadcast(intent);
        // 组装呼叫参数
        CallMeetingParam meetingParam = new CallMeetingParam();
        meetingParam.setAction(IntentActions.Call.OUTGOING);
        meetingParam.setRemoteType(data.getDeviceType());
        meetingParam.setRemoteUri(data.getCallUrl());
        meetingParam.setAlias(data.getAlias());
        meetingParam.setRemoteAvator(data.getAvatar());
        meetingParam.setNumberType(data.getNumberType());
        meetingParam.setRemoteName(data.getDisplayName());
        meetingParam.setConferenceName(data.getDisplayName());
        meetingParam.setAudioMute(audioMute);
        meetingParam.setVideoMute(videoMute);
        meetingParam.setAnonymousCall(anonymousCall);
        meetingParam.setCallJoinType("initiativeJoin");
        meetingParam.setQuitWhenCallFinish(quitWhenCallFinish);
        // Content-only joins use meeting mode 6; every other entry uses 0.
        if (CONTENT_ONLY.equals(intentFrom)) {
            meetingParam.setMeetingMode(6);
        } else {
            meetingParam.setMeetingMode(0);
        }
        meetingParam.setConferenceNo(number);
        // Falls back to the string "1" when there is no user profile.
        meetingParam.setUserCellphone(userProfile == null ? "1" : userProfile.getCellPhone());
        if (StringUtil.isNotBlank(liveId)) {
            meetingParam.setLiveId(liveId);
        }
        meetingParam.setCccRemoteUri(cccRemoteUri);
        meetingParam.setMyConference(isMyCMRNumber);
        meetingParam.setIntentFrom(intentFrom);
        meetingParam.setScheduledEventId(scheduledEventId);
        meetingParam.setHostPwd(hostPwd);
        meetingParam.setMeetingPwd(pwd);
        meetingParam.setIpcFormListData(ipcFormListData);
        meetingParam.setSubtitle(data.getConfig() != null && data.getConfig().isSubtitle());
        meetingParam.setSubtitleDefault(data.getDisplayConfig() != null && data.getDisplayConfig().isSubtitle());
        meetingParam.setCallCenterType(data.isCallCenterType());
        meetingParam.setCallCenterMode(data.getCallCenterMode());
        // The call record is saved before the meeting starts, using the same parameters.
        updateCallRecord(meetingParam);

        MeetingKitHelper.startMeetingWithParam(activity, meetingParam);

        L.i(TAG, "[END] make call, number: " + this.number + ":myCMRNumber:" + isMyCMRNumber + ",audioMute: " + this.audioMute + ",videoMute: " + this.videoMute);
        // Closes the waiting dialog that has been open since execute.
        dismissWaitingDialog();
    }

    /**
     * The dialog opens with the current mute states; OK stores the chosen states and continues
     * with execute.
     */
    private void executeShowDialogMakeCall(boolean isAnonymousLogin) {
        DialogUtil.showAudioCameraStateDialog(activity, audioMute, videoMute, (choiceVideoMute, choiceAudioMute, okPressed) -> {
            if (okPressed) {
                audioMute = choiceAudioMute;
                videoMute = choiceVideoMute;
                execute(isAnonymousLogin);
            } else {
                // Cancelling only navigates when the entry was 188188_guide, restarting
                // MainActivity in a cleared task; any other cancel leaves the screen as it is.
                if ("188188_guide".equals(intentFrom)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Common exit for failures and cancels: always closes the waiting dialog, then logs out an
     * anonymous caller or, when isGoHome is set, returns home.
     */
    private void goHomeOrNot() {
        dismissWaitingDialog();
        if (isAnonymousLogin) {
            anonymousLogout();
        } else {
            if (isGoHome) {
                // A user whose flag is random is logged out through the AIDL service and the
                // activity finishes, but only when the host is ConfirmPhoneActivity.
                if (userProfile != null && "random".equals(userProfile.getUserFlag())) {
                    if (activity instanceof ConfirmPhoneActivity) {
                        try {
                            L.i(TAG, "this is an anonymous call, should logout when cancel call");
                            ((ConfirmPhoneActivity) activity).getAIDLService().logout();
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        activity.finish();
                    }
                } else {
                    // Cleared so a second exit on the same manager does not restart MainActivity
                    // again.
                    isGoHome = false;
                    (new DevicePreferences(activity)).setNoviceGuidance(false);
                    meetingPreference.setLoginFrom("accountPwdLogin");
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK makes MainActivity the only activity left in the
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * CONFERENCE and VIRTUALNEMO number types pick the conference wording in the password prompts;
     * data and its number type must be set.
     */
    private boolean isConference() {
        return data.getNumberType().equals("CONFERENCE") || data.getNumberType().equals("VIRTUALNEMO");
    }

    private boolean isGetAudioPermission() {
        return
                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isGetCameraPermission() {
        return
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both camera and microphone permissions are granted.
     */
    private boolean isGetPermission() {
        return
                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Banner and scheduled-page entries use the password-free check in checkPwd.
     */
    private boolean isNoSecret() {
        return "bannerPage".equals(intentFrom) || "scheduledPage".equals(intentFrom);
    }

    /**
     * Requests missing permissions, may unmute after a grant, and then calls execute; when both
     * permissions are already granted neither branch runs and execute is not called.
     */
    private void requestCallPermission(boolean isAnonymousLogin) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            // After the camera result, the audio request always follows, whether the camera was
            // granted or not.
            PermissionUtils.requestCamera(activity, result -> {
                if (result) {
                    if (videoMute) {
                        // A granted camera turns video back on unless the entry is joinMeeting or
                        // contentOnly or the preferences allow closing the camera.
                        if ((intentFrom == null || intentFrom != null && !intentFrom.equals("joinMeeting") && !intentFrom.equals(CONTENT_ONLY))
                                && !meetingPreference.isEnableCloseCamera()) {
                            // 有权限，但是用户设置了关闭摄像头，这时需要改为打开摄像头
                            videoMute = false;
                        }
                    }
                }
                PermissionUtils.requestAudio(activity, result1 -> {
                    if (result1) {
                        if (audioMute) {
                            if ((intentFrom == null || intentFrom != null && !intentFrom.equals("joinMeeting")) && !meetingPreference.isEnableMuteMic()) {
                                // 有权限，但是用户设置了静音麦克风，这时需要改为非静音状态
                                audioMute = false;
                            }
                        }
                    }
                    execute(isAnonymousLogin);
                });
            });
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // In this audio-only branch the unmute is skipped only for joinMeeting; the mute-mic
            // preference is not consulted here.
            PermissionUtils.requestAudio(activity, result1 -> {
                if (result1) {
                    if (audioMute) {
                        if (intentFrom == null || intentFrom != null && !intentFrom.equals("joinMeeting")) {
                            // 有权限，但是用户设置了静音麦克风，这时需要改为非静音状态
                            audioMute = false;
                        }
                    }
                }
                execute(isAnonymousLogin);
            });
        }
    }

    /**
     * Called with counts 1 to 5 from tryMakeCall; places the call as soon as the websocket is
     * connected, or on the fifth tick regardless.
     */
    private void retryMakeCall(long count) {
        L.i(TAG, "retryMakeCall : " + count);
        // 第5次时不再等待连接，直接呼叫
        if (count >= 5) {
            executeMakeCall();
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } else {
            // Only a BaseActivity host waits for the websocket; any other host calls at once on
            // the first tick.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                // With no AIDL service this tick does nothing, so the call waits for a later tick
                // and at worst for the fifth.
                if (baseActivity.getAIDLService() != null) {
                    try {
                        if (XYRTCEngineFactory.getEngine().isWSConnected()) {
                            L.i(TAG, "retryMakeCall, Websocket conected");
                            executeMakeCall();
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        } else {
                            L.i(TAG, "retryMakeCall, reconnect Websocket");
                            // Asks the engine to reconnect and leaves the next tick to check
                            // again.
                            XYRTCEngineFactory.getEngine().reconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                executeMakeCall();
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * Shows the room password dialog; a typed password is checked with firstLoad false so a wrong
     * one counts toward the limit.
     */
    private void showEnterPwd() {
        dismissWaitingDialog();
        if (activity != null && !activity.isFinishing()) {
            DialogManager.getInstance().showPasswordDialog(activity.getSupportFragmentManager(),
                    activity.getString(R.string.input_room_pwd),
                    false,
                    null, new PasswordDialogFragment.PasswordDialogListener() {
                        @Override
                        public void onCloseClicked(ImageView imageView) {
                            // Hides the soft keyboard before leaving so it does not stay open
                            // after the dialog closes.
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                                    SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            goHomeOrNot();
                        }

                        @Override
                        public void onPassword(String password) {
                            pwd = password;
                            // Only the length is logged, never the typed password.
                            if (pwd != null) {
                                L.i(TAG, "input pwd.length = " + pwd.length());
                            }
                            // A new waiting dialog covers the check; it is closed by whichever
                            // prompt or exit follows.
                            showWaitingDialog("EnterPwd");
                            checkPwd(false);
                        }
                    }, "roomPassword");
        } else {
            // When the activity is gone or finishing no dialog can be shown, so the call is
            // abandoned.
            L.i(TAG, "activity state is not allow popup dialog!");
            goHomeOrNot();
        }
    }

    /**
     * Shown after a typed wrong password below the limit; it cannot be cancelled, so the user must
     * retry (reopening the password dialog) or cancel (goHomeOrNot).
     */
    private void showErrorPwdPrompt() {
        dismissWaitingDialog();
        String message;
        if (isConference()) {
            message = activity.getString(R.string.conference_pwd_error);
        } else {
            message = activity.getString(R.string.xiaoyu_pwd_error);
        }
        DoubleButtonDialog2 buttonDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(activity.getString(R.string.dialog_alert_title))
                .setContent(message)
                .setPrimaryButton(activity.getString(R.string.retry))
                .setSecondButton(activity.getString(R.string.cancel))
                .setForbidScreenshot(meetingPreference.isForbidScreenshotRecording())
                .build();
        buttonDialog.setCancelable(false);
        buttonDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                showEnterPwd();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                goHomeOrNot();
            }
        });
        // showNow adds the dialog right away rather than on a later frame.
        buttonDialog.showNow(activity.getSupportFragmentManager(), "errorPwdPromptDialog");
    }

    /**
     * Both the confirm and the dismiss callback leave through goHomeOrNot, so no further password
     * entry is offered.
     */
    private void showMaxRetryTimesPrompt() {
        dismissWaitingDialog();
        String message;
        if (isConference()) { //入会密码
            message = activity.getString(R.string.conf_password_validation_limit);
        } else { //小鱼入会密码
            message = activity.getString(R.string.nemo_password_validation_limit);
        }
        PromptDialogFragment.show(activity.getSupportFragmentManager(),
                () -> goHomeOrNot(),
                () -> goHomeOrNot(),
                activity.getString(R.string.dialog_alert_title),
                message,
                R.string.sure,
                0);
    }

    /**
     * Posts the invalid-number toast to the main thread; the parameter shadows the activity field.
     */
    private void showPSTNHint(final FragmentActivity activity) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            ToastHelper.showShortToast(activity, R.string.dial_error_invalid_nemo_number);
        });
    }

    /**
     * Any waiting dialog already added is closed before a new one with the given key replaces it;
     * failures, such as a fragment manager that cannot commit, are only logged.
     */
    private void showWaitingDialog(String key) {
        L.i(TAG, "showWaitingDialog called.");
        try {
            if (waitingDialog != null && waitingDialog.isAdded()) {
                L.i(TAG, "dismissWaitingDialog, key : " + waitingDialog.getKey());
                waitingDialog.dismissAllowingStateLoss();
            }
            L.i(TAG, "showWaitingDialog, key : " + key);
            waitingDialog = ProgressDialogFragment.show(activity.getSupportFragmentManager(),
                    activity.getString(R.string.waiting_connecting),
                    key,
                    meetingPreference.isForbidScreenshotRecording());
            // Not cancelable so back presses cannot leave the flow without the dismiss paths
            // above.
            waitingDialog.setCancelable(false);
        } catch (Exception e) {
            L.i(TAG, "showWaitingDialog, exe : " + e.getMessage());
        }
    }

    /**
     * Emits 1 to 5 on the main thread, the first at once and then every 2000 ms, so the last
     * attempt comes 8 s after the start.
     */
    private void tryMakeCall() {
        disposable = Observable.intervalRange(1L, 5L, 0L, 2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    retryMakeCall(aLong);
                });
    }

    private void updateCallRecord(CallMeetingParam meetingParam) {
        callRecordManager.saveMeetingRecord(meetingParam, false, true);
    }

    /**
     * Anonymous join: logoutWhenFinish both marks the call anonymous and is passed as the
     * anonymous-login flag to checkPermission, while callMyself becomes quitWhenCallFinish; it
     * also records the entry tag.
     */
    public void anonymousCall(String callNo, String pwd, boolean audioMute, boolean videoMute, boolean logoutWhenFinish, boolean callMyself, String scheduledEventId, String intentFrom) {
        this.number = callNo;
        this.liveId = "";
        this.pwd = pwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        // With this set, goHomeOrNot performs an anonymous logout when the call fails or is
        // cancelled.
        this.anonymousCall = logoutWhenFinish;
        this.quitWhenCallFinish = callMyself;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;

        L.i(TAG, "execute: call 140");
        checkPermission(logoutWhenFinish);

    }

    /**
     * Sets goHome and the entry tag and always runs the logged-in permission path; the
     * anonymous-call flag is copied from isAnonymousLogin as it was left by an earlier execute.
     */
    public void anonymousLoginAndCall(String callNo, String pwd, boolean audioMute, boolean videoMute, boolean goHome, String intentFrom, boolean quitWhenCallFinish) {
        this.number = callNo;
        this.liveId = "";
        this.pwd = pwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.quitWhenCallFinish = quitWhenCallFinish;
        this.callWithSetting = true;
        this.anonymousCall = isAnonymousLogin;
        this.isGoHome = goHome;
        this.intentFrom = intentFrom;
        L.i(TAG, "execute: call 141");
        checkPermission(false);
    }

    /**
     * Calls with an empty password, so a protected room prompts for one.
     */
    public void call(String callNo) {
        call(callNo, "");
    }

    /**
     * Sets only the number, mute states and IPC data; every other setting keeps whatever an
     * earlier call on this manager left.
     */
    public void callIPCToMeeting(String number, boolean audioMute, boolean videoMute, IpcFormListData ipcFormListData) {

        L.i(TAG, "callIPCToMeeting number : " + number + ", audioMute : " + audioMute + ", videoMute : " + videoMute + ",ipcFormListData: " + ipcFormListData);
        this.number = number;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.ipcFormListData = ipcFormListData;

        L.i(TAG, "execute: call 113");
        checkPermission(false);
    }

    public void callWithPassword(String number, String passwd) {
        call(number, passwd, null);
    }

    /**
     * Same as the four-argument callWithSettings but with a live id, which reaches the meeting
     * only when non-blank.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute, String pwd, String liveId) {
        this.number = callNo;
        this.anonymousCall = false;
        this.liveId = liveId;
        this.pwd = pwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        L.i(TAG, "execute: call 168");
        checkPermission(false);
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * 会议拨号入口，可以指定会议Mode模式。
     */
    public void call(String callNo,
                     CallMode callMode) {
        // Passes a null password and null live id with the default ring, camera-control and public
        // settings.
        call(callNo, null, callMode, null, true, true, false, null);
    }

    public void call(String callNo, String pwd) {
        call(callNo, pwd, null);
    }

    /**
     * Uses audio-video mode and default settings; mute states are not touched and keep their
     * earlier values.
     */
    public void call(String callNo, String pwd, String liveId) {
        call(
                callNo,
                pwd,
                CallMode.CallMode_AudioVideo,
                liveId,
                true,
                true,
                false,
                null);
    }

    /**
     * 会议拨号入口, 可以指定会议是否允许来电铃声提醒、摄像头控制、Nemo是否公开、会议名称
     */
    public void call(String callNo, String pwd, CallMode callMode, String liveId,
                     boolean allowRingReminder, boolean allowCameraControl,
                     boolean isPublicNemo, String hardcodeDisplayName) {
        L.i(TAG, "number : " + callNo + ", liveId : " + liveId + ", displayName : " + hardcodeDisplayName);
        this.anonymousCall = false;
        this.number = callNo;
        this.liveId = liveId;
        this.allowRingReminder = allowRingReminder;
        this.allowCameraControl = allowCameraControl;
        this.isPublicNemo = isPublicNemo;
        this.hardcodeDisplayName = hardcodeDisplayName;
        // Stores the call mode; audioMute and videoMute are not set here, so they keep values from
        // earlier calls (false for a fresh manager).
        this.callMode = callMode;

        this.pwd = pwd;
        L.i(TAG, "execute: call 113");
        checkPermission(false);
    }

    /**
     * Logged-in call with chosen mute states and password; liveId is reset to empty so an earlier
     * live id does not leak into this call.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute, String pwd) {
        this.number = callNo;
        this.anonymousCall = false;
        this.liveId = "";
        this.pwd = pwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        L.i(TAG, "execute: call 168");
        checkPermission(false);
    }

    /**
     * 匿名登录呼叫
     */
    public void anonymousCall(String callNo, String pwd, boolean audioMute, boolean videoMute, boolean logoutWhenFinish, boolean callMyself, String scheduledEventId) {
        this.number = callNo;
        this.liveId = "";
        this.pwd = pwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        this.anonymousCall = logoutWhenFinish;
        this.quitWhenCallFinish = callMyself;
        this.scheduledEventId = scheduledEventId;
        L.i(TAG, "execute: call 140");
        checkPermission(logoutWhenFinish);
    }

    /**
     * Clears the password so a protected room always prompts, unless it is the user's own meeting
     * with a saved password.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute) {
        this.number = callNo;
        this.anonymousCall = false;
        this.liveId = "";
        this.pwd = null;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        L.i(TAG, "execute: call 168");
        checkPermission(false);
    }

    /**
     * Passes null for the scheduled event id, password and host password.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute, boolean localSavedPwd, String intent) {
        L.i(TAG, "execute: call 196");
        callWithSettings(callNo, audioMute, videoMute, localSavedPwd, null, null, null, intent);
    }

    /**
     * Full logged-in entry: besides the mute states it carries the scheduled event id, meeting
     * password, host password and entry tag, and resets liveId to empty.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute, boolean localSavedPwd, String scheduledEventId, String pwd, String hostPwd, String intent) {

        this.number = callNo;
        this.anonymousCall = false;
        this.liveId = "";
        this.pwd = pwd;
        this.hostPwd = hostPwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        this.localSavedPwd = localSavedPwd;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intent;
        L.i(TAG, "execute: call 197");
        checkPermission(false);
    }

    /**
     * Same as the eight-setting variant but with a caller-given live id.
     */
    public void callWithSettings(String callNo, boolean audioMute, boolean videoMute, boolean localSavedPwd, String liveId, String scheduledEventId, String pwd, String hostPwd, String intent) {
        this.number = callNo;
        this.anonymousCall = false;
        this.liveId = liveId;
        this.pwd = pwd;
        this.hostPwd = hostPwd;
        this.allowRingReminder = true;
        this.allowCameraControl = true;
        this.isPublicNemo = false;
        this.hardcodeDisplayName = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.callWithSetting = true;
        this.localSavedPwd = localSavedPwd;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intent;
        L.i(TAG, "execute: call 198");
        checkPermission(false);
    }
}
