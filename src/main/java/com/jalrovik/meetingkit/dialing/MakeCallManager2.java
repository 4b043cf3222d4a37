/*
 * Drives an outgoing meeting call for one FragmentActivity. A dial overload stores the call
 * options in fields, and checkBeforeCall may show a camera/mic dialog. requestCallUrl then looks
 * up the dialed number and branches into a rejection toast, a password check, a call-center
 * session or a direct call. The paths that go on to a call pass through startRetryTimer, which
 * polls the RTC engine's websocket and then runs makeCall to build a CallMeetingParam and start
 * the meeting. All state lives in mutable fields, so each dial overwrites what the previous one
 * set. showWaitingDialog and dismissWaitingDialog also register and unregister the requester's
 * callback.
 */
package com.jalrovik.meetingkit.dialing;

import static io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread;

import android.content.Intent;
import android.log.L;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.helper.DialogHelper;
import com.jalrovik.meetingkit.restapi.RestApiRepository;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import androidx.arch.core.util.Function;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.model.http.CallCenterInfo;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.IpcFormListData;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MakeCallManager2 {
    /**
     * Values compared against intentFrom. CONTENT_ONLY rejects soft-device and call-center targets
     * and selects meeting mode 6. The first-time check in checkBeforeCall is skipped for it.
     */
    public static final String CONTENT_ONLY = "contentOnly";
    /**
     * For VIDEO_PREVIEW, the first-time check sets the preference flag but goes straight to the
     * number lookup without the camera/mic dialog.
     */
    public static final String VIDEO_PREVIEW = "videoPreview";
    private final String TAG = "MakeCallManager";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * The mute flags are copied into the CallMeetingParam in makeCall. showMicCameraCheck can
     * overwrite them from the dialog's values before the lookup.
     */
    private boolean audioMute = false;
    private boolean videoMute = false;
    /**
     * quitWhenCallFinish is only passed to the meeting through the param. finishActivityAfterCall
     * makes makeCall finish the activity itself.
     */
    private boolean quitWhenCallFinish = false;
    private boolean finishActivityAfterCall = false;
    private String dialNumber;
    private String liveId;
    private String intentFrom;
    private String meetingPwd;
    private String scheduledEventId;
    private RestApiRepository callUrlRequester;
    private ProgressDialogFragment waitingDialog;
    /**
     * Counts consecutive wrong passwords typed into the room-password prompt. A successful check
     * resets it to zero, and only when it equals exactly 3 is the limit dialog shown instead of
     * the retry dialog.
     */
    private int pwdErrorCount;
    /**
     * Keeps the call-center URL from the lookup, because a successful session later replaces
     * callUrlInfo's call URL with the conference number. It is sent as the ccc remote URI.
     */
    private String cccCallUrl;
    /**
     * Handle of the websocket-wait timer, so that retryMakeCall and detachActivity can stop it.
     */
    private Disposable retryDisposable;
    private final MeetingEngine meetingKitClient;
    private final UserInfo userInfo;
    private final MeetingKitUiConfig uiConfig;
    private final MeetingPreferences meetingSettings;
    /**
     * Result of the last number lookup. makeCall, isConferenceNumber and the call-center branch
     * read it, so they depend on requestCallUrl having stored a result first.
     */
    private CallUrlInfoRestData callUrlInfo;
    private IpcFormListData ipcFormListData;
    private FragmentActivity activity;
    private String hostPwd;

    /**
     * The engine comes from a new provider, and user info and UI config are read from its
     * callback. Preferences are keyed by the user id converted to a string.
     */
    public MakeCallManager2(FragmentActivity activity) {
        this.activity = activity;
        callUrlRequester = new RestApiRepository();
        meetingKitClient = new MeetingEngineProvider().provide(activity);
        userInfo = meetingKitClient.getCallback().getUserInfo();
        uiConfig = meetingKitClient.getCallback().getUiConfig();
        meetingSettings = new MeetingPreferences(activity, String.valueOf(userInfo.userId));
    }

    /**
     * Looks up dialNumber and routes on the reply type. CallUrlInfoRestData continues the flow,
     * RestMessage is an HTTP error, and anything else, such as null, is a generic failure. An
     * empty number stops before any request is made.
     */
    private void requestCallUrl() {
        if (TextUtils.isEmpty(dialNumber)) {
            ToastHelper.showShortToast(activity, R.string.invalid_dial_number);
            dismissWaitingDialog();
            return;
        }

        // Showing the dialog also registers the requester's callback, which dismissWaitingDialog
        // unregisters again.
        showWaitingDialog("getCallUrl");
        final long startTime = System.currentTimeMillis();
        logger.info("start getCallUrlInfo number: " + dialNumber);
        callUrlRequester.requestCallUrlInfo(dialNumber, new Function<Object, Void>() {
            @Override
            public Void apply(Object data) {
                if (data instanceof CallUrlInfoRestData) {
                    // Stores the lookup time; for example, a reply 350 ms after startTime stores
                    // 350.
                    meetingSettings.setCallUriDuration(System.currentTimeMillis() - startTime);
                    try {
                        callUrlInfo = (CallUrlInfoRestData) data;
                        if (callUrlInfo.isCallCenterType()) {
                            cccCallUrl = callUrlInfo.getCallUrl();
                        }

                        logger.info("onDone: data:" + callUrlInfo.toString());
                        //内容共享只支持硬件会议
                        if (CONTENT_ONLY.equals(intentFrom) && callUrlInfo.getDeviceType().equals("SOFT")) {
                            dismissWaitingDialog();
                            ToastHelper.showShortToast(activity, R.string.str_share_screen_join_error);
                            return null;
                        }

                        //内容共享方式不支持呼叫中心
                        if (CONTENT_ONLY.equals(intentFrom) && callUrlInfo.isCallCenterType()) {
                            dismissWaitingDialog();
                            ToastHelper.showShortToast(activity, R.string.str_content_only_ccc);
                            return null;
                        }

                        // Dialing the user's own meeting room number bypasses the password prompt
                        // here and is handled by checkMyCmrAndCall instead.
                        boolean isMyCMRNumber = dialNumber.equals(uiConfig.mineCmrNumber);
                        //若设置入会密码，则需先输入密码校验
                        if(callUrlInfo!=null && "PSTN".equals(callUrlInfo.getNumberType())) {
                            // A PSTN number type is rejected, and the toast is posted to the main
                            // thread by showInvalidNumberError.
                            showInvalidNumberError(activity);
                            dismissWaitingDialog();
                        }else if (!isMyCMRNumber && callUrlInfo.isEnablePwd()) {
                            // A password that was already supplied, or a scheduled event id when
                            // the dial came from the banner or scheduled page, is verified
                            // directly, and a failure reopens the prompt. Otherwise the user is
                            // asked for the password.
                            if (StringUtil.isNotBlank(meetingPwd) || (StringUtil.isNotBlank(scheduledEventId) && isBannerOrScheduledPage())) {
                                checkPwd(true);
                            } else {
                                showRoomPasswordDialog();
                            }
                        } else {
                            logger.info("isMyCMRNumber:" + isMyCMRNumber + " isEnablePwd:" + callUrlInfo.isEnablePwd());
                            if (callUrlInfo.isCallCenterType()) {
                                // Call-center targets first create a session with the looked-up
                                // URL, number and the user's call URI. A "STATE:200" status
                                // rewrites callUrlInfo with the returned conference number and
                                // mode and then continues to the call. Any other status shows the
                                // engine callback's tip for that status.
                                callUrlRequester.requestCallCenterCreateSession(callUrlInfo.getCallUrl(), callUrlInfo.getCallNumber(), userInfo.callUri,
                                        resultData -> {
                                            dismissWaitingDialog();
                                            if (resultData != null && resultData instanceof CallCenterInfo) {
                                                CallCenterInfo callCenterInfo = (CallCenterInfo) resultData;
                                                if ("STATE:200".equals(callCenterInfo.getStatus())) {
                                                    callUrlInfo.setCallUrl(callCenterInfo.getConfNo());
                                                    callUrlInfo.setCallCenterMode(callCenterInfo.getMode());
                                                    checkMyCmrAndCall(dialNumber.equals(uiConfig.mineCmrNumber));
                                                    // The shared-power setting is saved only when the
                                                    // response carries a user config.
                                                    if(callCenterInfo.getCccUserConfig()!=null){
                                                        meetingSettings.setSharedPower(callCenterInfo.getCccUserConfig().getSharedPower());
                                                    }
                                                } else {
                                                    String uiTip = meetingKitClient.getCallback().getStatusTip(callCenterInfo.getStatus());
                                                    ToastHelper.showShortToast(activity, uiTip);
                                                }
                                            } else {
                                                dismissWaitingDialog();
                                            }
                                            return null;
                                        });
                            } else {
                                checkMyCmrAndCall(isMyCMRNumber);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the lookup result lands here. It
                        // closes the waiting dialog and shows a fixed retry message instead of
                        // continuing.
                        logger.info("call url date parse error : " + e.getMessage() + "， data : " + (data == null ? "is null" : data.toString()));
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(activity, "数据异常，请重试");
                    }

                } else if (data instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) data;
                    logger.info("getCallUrlInfo onHttpError: " + restMessage.getUserMessage() + " errorData: " + restMessage.getErrorCode());
                    dismissWaitingDialog();

                    // The error code stays 0 when it does not parse. "abc" yields 0 and the
                    // generic query-failure toast, while "400" matches HTTP_BAD_REQUEST and shows
                    // the invalid-number toast.
                    int errorCode = 0;
                    try {
                        errorCode = Integer.parseInt(restMessage.getErrorCode());
                    } catch (Exception e) {
                        logger.info("parse errorCode fail: " + e.getMessage());
                    }

                    if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        ToastHelper.showShortToast(activity, R.string.dial_error_invalid_nemo_number);
                    } else {
                        ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                    }
                } else {
                    // Any reply that is neither type is treated as a query failure.
                    logger.info("getCallUrlInfo onException: ");
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                }

                return null;
            }
        });
    }

    /**
     * Builds the outgoing CallMeetingParam from callUrlInfo and the stored dial options and
     * broadcasts a call-state change first. It then notifies the engine callback before starting
     * the meeting.
     */
    private void makeCall() {
        boolean isMyCMRNumber = dialNumber.equals(uiConfig.mineCmrNumber);
        String callUrl = callUrlInfo.getCallUrl();
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        // The broadcast carries only the action and no extras.
        activity.sendBroadcast(broadCastIntent);

        CallMeetingParam param = new CallMeetingParam();
        param.setAction(IntentActions.Call.OUTGOING);
        param.setRemoteType(callUrlInfo.getDeviceType());
        param.setRemoteUri(callUrlInfo.getCallUrl());
        param.setAlias(callUrlInfo.getAlias());
        param.setRemoteAvator(callUrlInfo.getAvatar());
        param.setNumberType(callUrlInfo.getNumberType());
        param.setRemoteName(callUrlInfo.getDisplayName());
        param.setConferenceName(callUrlInfo.getDisplayName());
        param.setAudioMute(audioMute);
        param.setVideoMute(videoMute);
        param.setAnonymousCall(false);
        param.setCallJoinType("initiativeJoin");
        param.setQuitWhenCallFinish(quitWhenCallFinish);
        // Content-only joins use meeting mode 6; all other joins use mode 0.
        if (CONTENT_ONLY.equals(intentFrom)) {
            param.setMeetingMode(6);
        } else {
            param.setMeetingMode(0);
        }

        param.setConferenceNo(dialNumber);
        param.setUserCellphone(userInfo.cellPhone);
        // A blank liveId leaves the param's live id unset.
        if (StringUtil.isNotBlank(liveId)) {
            param.setLiveId(liveId);
        }
        param.setCccRemoteUri(cccCallUrl);
        param.setMyConference(isMyCMRNumber);

        param.setIntentFrom(intentFrom);
        param.setScheduledEventId(scheduledEventId);
        param.setHostPwd(hostPwd);
        param.setMeetingPwd(meetingPwd);
        param.setIpcFormListData(ipcFormListData);

        // Each subtitle flag is false when its config object is absent.
        param.setSubtitle(callUrlInfo.getConfig()!=null&& callUrlInfo.getConfig().isSubtitle());
        param.setSubtitleDefault(callUrlInfo.getDisplayConfig()!=null&&callUrlInfo.getDisplayConfig().isSubtitle());
        param.setCallCenterType(callUrlInfo.isCallCenterType());
        param.setCallCenterMode(callUrlInfo.getCallCenterMode());

        meetingKitClient.getCallback().onMakeCall(activity,param,false,true);
        meetingKitClient.startMeeting(activity, param);

        logger.info("[END] make call, number: " + dialNumber + ":myCMRNumber:"+isMyCMRNumber+",audioMute: " + audioMute + ",videoMute: " + videoMute);
        dismissWaitingDialog();

        // Only the activity is finished here; ending on call finish is left to the meeting via
        // quitWhenCallFinish.
        if (finishActivityAfterCall) {
            activity.finish();
        }
    }

    /**
     * On join, stores the dialog's video and audio values into videoMute and audioMute and
     * continues to the number lookup. On cancel, it only notifies the engine callback when
     * intentFrom is "188188_guide".
     */
    private void showMicCameraCheck() {
        DialogHelper.showCameraAudioDialog(activity, audioMute, videoMute, (videoOn, audioOn, isJoin) -> {
            if(isJoin) {
                audioMute = audioOn;
                videoMute = videoOn;
                requestCallUrl();
            }else{
                if("188188_guide".equals(intentFrom)){
                    meetingKitClient.getCallback().onGuideCallCanceled(activity);
                }
            }
        });
    }

    /**
     * Chooses conference wording over personal-device wording in the password dialogs. It needs
     * callUrlInfo and its number type to be non-null.
     */
    private boolean isConferenceNumber() {
        return callUrlInfo.getNumberType().equals("CONFERENCE") || callUrlInfo.getNumberType().equals("VIRTUALNEMO");
    }

    /**
     * For these two sources, checkPwd sends the scheduled event id and the "dating" tag, and
     * requestCallUrl may verify without a typed password.
     */
    private boolean isBannerOrScheduledPage() {
        return "bannerPage".equals(intentFrom) || "scheduledPage".equals(intentFrom);
    }

    /**
     * Prompts for the room password unless the activity is gone or finishing. A submitted password
     * replaces meetingPwd and is checked with showRoomPwd false, so a wrong one counts toward
     * pwdErrorCount.
     */
    private void showRoomPasswordDialog() {
        dismissWaitingDialog();
        if (activity == null || activity.isFinishing()) {
            logger.info("activity state is not allow popup dialog!");
            dismissWaitingDialog();
            return;
        }

        DialogHelper.showDialog(activity, activity.getSupportFragmentManager(),
                activity.getString(R.string.input_room_pwd), false, null,
                new PasswordDialogFragment.PasswordDialogListener() {
                    @Override
                    public void onCloseClicked(ImageView imageView) {
                        // Closing the prompt hides the soft keyboard and ends the dial flow.
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onPassword(String password) {
                        meetingPwd = password;
                        if (meetingPwd != null) {
                            logger.info("input pwd.length = " + meetingPwd.length());
                        }
                        showWaitingDialog("EnterPwd");
                        checkPwd(false);
                    }
                }, "roomPassword");
    }

    /**
     * Shows a non-cancelable retry/cancel dialog after a wrong password. Retry reopens the
     * password prompt and cancel only clears the waiting dialog. Screenshot blocking follows the
     * saved preference.
     */
    private void showPwdErrorDialog() {
        dismissWaitingDialog();
        String message;
        if (isConferenceNumber()) {
            message = activity.getString(R.string.conference_pwd_error);
        } else {
            message = activity.getString(R.string.xiaoyu_pwd_error);
        }

        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(activity.getString(R.string.dialog_alert_title))
                .setContent(message)
                .setPrimaryButton(activity.getString(R.string.retry))
                .setSecondButton(activity.getString(R.string.string_dialog_cancel))
                .setForbidScreenshot(meetingSettings.isForbidScreenshotRecording())
                .build();
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                showRoomPasswordDialog();
            }

            @Override
            public void onSecondButtonClicked(Button button) {
                dismissWaitingDialog();
            }
        });
        dialog.showNow(activity.getSupportFragmentManager(), "errorPwdPromptDialog");
    }

    /**
     * Shown on the third consecutive wrong password. Both buttons only dismiss the waiting dialog,
     * so the dial flow ends here.
     */
    private void showPwdLimitDialog() {
        dismissWaitingDialog();
        String message;
        if (isConferenceNumber()) {
            message = activity.getString(R.string.conf_password_validation_limit);
        } else {
            message = activity.getString(R.string.nemo_password_validation_limit);
        }
        PromptDialogFragment.show(activity.getSupportFragmentManager(),
                () -> dismissWaitingDialog(),
                () -> dismissWaitingDialog(),
                activity.getString(R.string.dialog_alert_title),
                message,
                R.string.string_dialog_ok, 0);
    }

    //等待重连完成
    private void startRetryTimer() {
        // Emits 1 to 5, the first at once and then every 2000 ms on the main thread, so ticks fall
        // at 0, 2, 4, 6 and 8 seconds. retryMakeCall disposes the timer once it calls, at the
        // latest on tick 5.
        retryDisposable = Observable.intervalRange(1, 5, 0, 2000, TimeUnit.MILLISECONDS)
                .observeOn(mainThread())
                .subscribe((Consumer<Long>) this::retryMakeCall);
    }

    /**
     * Unregisters the requester's callback on every call, pairing with showWaitingDialog.
     * Exceptions from dismissing are only logged.
     */
    private void dismissWaitingDialog() {
        logger.info("dismissWaitingDialog called.");
        try {
            if (waitingDialog != null) {
                logger.info("dismissWaitingDialog, key : " + waitingDialog.getKey());
                waitingDialog.dismissAllowingStateLoss();
            }
            waitingDialog = null;
        } catch (Exception e) {
            logger.info("dismissWaitingDialog, exe : " + e.getMessage());
        }

        callUrlRequester.unregisterCallback();
    }

    /**
     * For the user's own room, it stops here after calling noOp with the user id when preferences
     * say the number and password must be queried. Otherwise a stored room password is verified
     * before the call. All other cases go straight to the retry timer.
     */
    private void checkMyCmrAndCall(boolean isMyCMRNumber) {
        if (isMyCMRNumber) {
            if (meetingSettings.isShouldQueryMeetingPwd()) {
                logger.info("query user meeting no & pwd, uid : " + userInfo.userId);
                callUrlRequester.noOp(userInfo.userId);
                dismissWaitingDialog();
                return;
            }else {
                meetingPwd = meetingSettings.getMyMeetingPasswd();
                if (StringUtil.isNotBlank(meetingPwd)) {
                    checkPwd(true);
                    return;
                }
            }
        }

        logger.info("execute call");
        startRetryTimer();
    }

    /**
     * Copies options from an existing param. The param's quit-when-finish value sets
     * finishActivityAfterCall here, while the quitWhenCallFinish field keeps whatever it held
     * before.
     */
    public void dial(CallMeetingParam data) {
        this.dialNumber = data.getConferenceNo();
        this.liveId = data.getLiveId();
        this.meetingPwd = data.getMeetingPwd();
        this.audioMute = data.isAudioMute();
        this.videoMute = data.isVideoMute();
        this.scheduledEventId = data.getScheduledEventId();
        this.finishActivityAfterCall = data.isQuitWhenCallFinish();
        this.intentFrom = data.getIntentFrom();
        this.hostPwd = data.getHostPwd();

        logger.info("execute: call 168");
        checkBeforeCall();
    }

    /**
     * The camera/mic path is taken only while the first-request preference is unset and the dial
     * is not content-only. Because that path sets the flag, later dials go straight to the number
     * lookup.
     */
    private void checkBeforeCall() {
        if (!meetingSettings.isFirstRequestCameraAudioPermission() && !CONTENT_ONLY.equals(intentFrom)) {
            meetingSettings.setFirstRequestCameraAudioPermission(true);
            if (VIDEO_PREVIEW.equals(intentFrom)) {
                requestCallUrl();
            } else {
                showMicCameraCheck();
                meetingSettings.setFirstRequestCameraAudioPermission(true);
            }
        } else {
            requestCallUrl();
        }
    }

    /**
     * This overload and the shorter ones leave intentFrom, scheduledEventId, hostPwd and both
     * finish flags as earlier dials on this instance set them.
     */
    public void dial(String number, boolean audioMute, boolean videoMute, String pwd, String liveId) {
        dialNumber = number;
        this.liveId = liveId;
        this.meetingPwd = pwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkBeforeCall();
    }

    public void dial(String user, boolean audioMute, boolean videoMute, String pwd) {
        this.dialNumber = user;
        this.liveId = "";
        this.meetingPwd = pwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkBeforeCall();
    }

    /**
     * Clears any stored password, so a protected room prompts for one unless the scheduled-event
     * path applies.
     */
    public void dial(String user, boolean audioMute, boolean videoMute) {
        this.dialNumber = user;
        this.liveId = "";
        this.meetingPwd = null;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        logger.info("execute: call 168");
        checkBeforeCall();
    }

    /**
     * Delegates with no event id and no passwords, and with finishActivityAfterCall set to false.
     */
    public void dial(String number, boolean audioMute, boolean videoMute, boolean quitWhenCallFinish, String intentFrom) {
        logger.info("execute: call 196");
        dial(number, audioMute, videoMute, quitWhenCallFinish, null, null, null, intentFrom, false);
    }

    public void dial(final String number, final boolean audioMute, final boolean videoMute, final boolean quitWhenCallFinish, final String scheduledEventId,
                     final String meetingPwd, final String hostPwd, final String intentFrom, boolean finishActivityAfterCall) {
        this.dialNumber = number;
        this.liveId = "";
        this.meetingPwd = meetingPwd;
        this.hostPwd = hostPwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;
        this.finishActivityAfterCall = finishActivityAfterCall;
        this.quitWhenCallFinish = quitWhenCallFinish;
        logger.info("execute: call 197");
        checkBeforeCall();
    }

    public void dial(final String number, final boolean audioMute, final boolean videoMute, final boolean quitWhenCallFinish,
                     final String liveId, final String scheduledEventId, final String meetingPwd, final String hostPwd, final String intentFrom, boolean finishActivityAfterCall) {
        this.dialNumber = number;
        this.liveId = liveId;
        this.meetingPwd = meetingPwd;
        this.hostPwd = hostPwd;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.scheduledEventId = scheduledEventId;
        this.intentFrom = intentFrom;
        this.finishActivityAfterCall = finishActivityAfterCall;
        this.quitWhenCallFinish = quitWhenCallFinish;
        logger.info("execute: call 198");
        checkBeforeCall();
    }

    /**
     * Sets only the number, the mute flags and the IPC form data, which makeCall passes on.
     * liveId, meetingPwd and the other options stay as earlier dials left them.
     */
    public void dial(String number, boolean audioMute, boolean videoMute, IpcFormListData ipcFormListData) {
        L.i(TAG, "callIPCToMeeting number : " + number + ", audioMute : " + audioMute + ", videoMute : " + videoMute+",ipcFormListData: "+ipcFormListData);
        dialNumber = number;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.ipcFormListData = ipcFormListData;
        L.i(TAG, "execute: call 113");
        checkBeforeCall();
    }

    /**
     * Replaces any added waiting dialog with a new non-cancelable one tagged by key and registers
     * the requester's callback. Failures to show are only logged.
     */
    private void showWaitingDialog(String key) {
        logger.info("showWaitingDialog called.");
        try {
            if (waitingDialog != null && waitingDialog.isAdded()) {
                logger.info("dismissWaitingDialog, key : " + waitingDialog.getKey());
                waitingDialog.dismissAllowingStateLoss();
            }

            logger.info("showWaitingDialog, key : " + key);
            waitingDialog = ProgressDialogFragment.show(
                    activity.getSupportFragmentManager()
                    , activity.getString(R.string.waiting_connecting), key
                    , meetingSettings.isForbidScreenshotRecording()
            );

            waitingDialog.setCancelable(false);
        } catch (Exception e) {
            logger.info("showWaitingDialog, exe : " + e.getMessage());
        }

        callUrlRequester.registerCallback();
    }

    /**
     * Posts the toast onto the main thread through a one-item Observable.
     */
    private void showInvalidNumberError(FragmentActivity activity) {
        Observable.just(0)
                .observeOn(mainThread())
                .subscribe((Consumer<Integer>) i -> {
                    ToastHelper.showShortToast(activity, R.string.dial_error_invalid_nemo_number);
                });
    }

    /**
     * Verifies meetingPwd for dialNumber. It sends the scheduled event id and the "dating" tag for
     * banner and scheduled sources, otherwise null and "passwd". A RestMessage reply is a failure;
     * any other reply resets the error count and starts the retry timer.
     */
    private void checkPwd(boolean showRoomPwd) {
        logger.info("check pwd:" + "******" + ",number:" + dialNumber);
        String callFrom = isBannerOrScheduledPage() ? "dating" : "passwd";
        callUrlRequester.requestCheckConferencePwd(dialNumber, meetingPwd,
                isBannerOrScheduledPage() ? scheduledEventId : null, callFrom,
                new Function<Object, Void>() {
                    @Override
                    public Void apply(Object data) {
                        dismissWaitingDialog();
                        if (data instanceof RestMessage) {
                            // On a failure for the user's own room, it calls noOp with the user id
                            // instead of showing a prompt.
                            if (dialNumber.equals(uiConfig.mineCmrNumber)) {
                                callUrlRequester.noOp(userInfo.userId);
                            } else {
                                // showRoomPwd is true for preset or stored passwords, so their
                                // failure reopens the prompt without counting.
                                if (showRoomPwd) {
                                    showRoomPasswordDialog();
                                } else {
                                    // After two earlier failures this becomes 3 and the limit
                                    // dialog shows. Counts of 1, 2, and 4 or more show the retry
                                    // dialog.
                                    pwdErrorCount++;
                                    Observable.just(pwdErrorCount)
                                            .observeOn(mainThread())
                                            .subscribe((Consumer<Integer>) count -> {
                                                if (count == 3) {
                                                    showPwdLimitDialog();
                                                } else {
                                                    if (activity != null && !activity.isFinishing()) {
                                                        showPwdErrorDialog();
                                                    } else {
                                                        logger.log(Level.WARNING, "activity is null or is finishing.");
                                                        dismissWaitingDialog();
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            logger.info("checkPwd code success");
                            pwdErrorCount = 0;
                            startRetryTimer();
                        }
                        return null;
                    }
                });
    }

    /**
     * Runs once per timer tick with values 1 to 5. It calls as soon as the engine's websocket is
     * connected, otherwise it asks the engine to reconnect and waits for the next tick. Tick 5
     * calls regardless; for example, a connection seen on tick 3 calls at about 4 s.
     */
    private void retryMakeCall(long count) {
        logger.info("retryMakeCall : " + count);
        if (count >= 5) {
            makeCall();
            disposeRetry();
        } else {
            try {
                if (XYRTCEngineProvider.getEngine().isWSConnected()) {
                    logger.info("retryMakeCall, Websocket conected");
                    makeCall();
                    disposeRetry();
                } else {
                    logger.info("retryMakeCall, reconnect Websocket");
                    XYRTCEngineProvider.getEngine().reconnect();
                }
            } catch (Exception e) {
                // An engine exception is printed and that tick is skipped; the timer keeps
                // running.
                e.printStackTrace();
            }
        }

    }

    private void disposeRetry() {
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }
    }

    /**
     * Stops any pending retry timer so that makeCall will not run, then drops the activity
     * reference.
     */
    public void detachActivity() {
        disposeRetry();
        activity = null;
    }
}
