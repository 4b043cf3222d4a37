/*
 * Shows a pre-join preview of the local camera and microphone for the meeting described by the
 * intent's callMeetingParam, and starts the call from there. onCreate builds the collaborators and
 * then calls initData. initData reads the parameter, forces mute where a permission is missing,
 * wires the buttons and requests the call's URL info to fill in the title. The mutable
 * callMeetingParam is the shared state: the mute toggles, the screen receiver, the effects path
 * and the join buttons all read or write it, and the dial calls pass its current flags.
 * onBackPressed closes an open effects or feedback page before leaving, and onDestroy releases
 * what onCreate set up.
 */
package com.jalrovik.meetingkit.call.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.log.LogFormData;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.orientation.OrientationLiveData;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.fulllayer.web.InMeetingWebFragment;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.EffectModuleApiImpl;
import com.jalrovik.meetingkit.binding.VideoPreviewBinding;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.dialing.LocalVideoManager;
import com.jalrovik.meetingkit.dialing.MakeCallManager2;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.helper.WebPageHelper;
import com.jalrovik.meetingkit.restapi.RestApiRepository;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.Map;
import java.util.logging.Logger;

public class VideoPreviewActivity extends BaseMeetingActivity {
    private static final String TAG = "VideoPreviewActivity";

    /**
     * These four fields are package-private because EffectHideClickListener reads them from its
     * owner to restore the preview.
     */
    EffectModuleApiImpl effectManager;
    LocalVideoManager callController;
    CallMeetingParam callMeetingParam;
    VideoPreviewBinding binding;
    private MeetingViewModel viewModel;
    private ScreenReceiver screenReceiver;
    private final Logger LOGGER = Logger.getLogger("VideoPreviewActivity");

    private OrientationLiveData orientationLiveData;

    private InMeetingWebFragment webFragment;
    private MakeCallManager2 meetingJoiner;

    private RestApiRepository urlInfoLoader;

    /**
     * This counter is never reset in this class, so the one-retry limit covers the activity's
     * whole lifetime, including after onNewIntent.
     */
    private int cameraErrorCount = 0;

    /**
     * Set when the user presses join or when the finish broadcast arrives. In this class it is
     * only written to the destroy log.
     */
    private boolean isJoinMeeting;

    /**
     * Added to the engine at the start of initData and removed in onDestroy. It reacts only to
     * camera errors.
     */
    private final XYRTCEngineEventHandler engineEventHandler = new XYRTCEngineEventHandler() {
        @Override
        public void onError(String errCode, String msg) {
            super.onError(errCode, msg);
            // 摄像头出错时，仅重试一次打开摄像头
            if (ErrorCode.MEDIA_CAMERA_ERROR.getCode().equals(errCode)) {
                // The retry is used up before the checks below run. If the engine has video muted
                // or the activity is not RESUMED, the camera is not reopened and later errors are
                // ignored.
                if (cameraErrorCount < 1) {
                    cameraErrorCount += 1;
                    if (!XYRTCEngineProvider.getEngine().isVideoMuted()) {
                        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            MediaMuteManager.getInstance().setVideoEnabled(true);
                        }
                    }
                }
            }
        }
    };

    /**
     * Called only on tablets. The observer follows the device orientation and applies the same
     * engine orientation values that setInitCameraOrientation uses for the matching display
     * rotation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void addOrientationListener(AppCompatActivity activity) {
        if (orientationLiveData == null) {
            orientationLiveData = new OrientationLiveData(activity);
        }
        orientationLiveData.observe(activity, orientation -> {
            // When the system auto-rotate setting is off, orientation changes are ignored and the
            // requested orientation stays as it was.
            if (DeviceUtils.isAutoRotationOff(activity)) {
                return;
            }
            // Any orientation other than these three, such as reverse portrait, leaves both the
            // screen and the camera unchanged.
            if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
                //竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                XYRTCEngineProvider.getEngine().setCameraOrientation(3);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                XYRTCEngineProvider.getEngine().setCameraOrientation(0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                //反向横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                XYRTCEngineProvider.getEngine().setCameraOrientation(2);
            }
        });
    }

    /**
     * Called from onCreate and again from onNewIntent, so it rereads callMeetingParam from the
     * current intent and rebuilds the view state and listeners from it.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initData() {

        // The handler is added before the camera is enabled further down, so a camera error during
        // preview start is caught.
        XYRTCEngineProvider.getEngine().addHandler(engineEventHandler);

        MediaMuteManager.init(this, true);
        binding.rootLayout.setBackgroundResource(R.color.nemo_black_30);
        // The launching intent must carry a Parcelable extra under callMeetingParam. If it is
        // missing, the calls on callMeetingParam below throw a NullPointerException.
        callMeetingParam = getIntent().getExtras().getParcelable("callMeetingParam");
        callController.show(binding.videoPreviewLayout, callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute(),
                meetingKitComponent.getHostApi().getUserInfo());
        // The result arrives through a callback that fills in the remote details and the title
        // (see fetchCallUrlInfo).
        fetchCallUrlInfo();
        // A missing camera or microphone permission forces the matching mute flag on. The toggles
        // below can clear it only after that permission is granted.
        if (!PermissionUtils2.hasCameraPermission(this)) {
            callMeetingParam.setVideoMute(true);
        }

        if (!PermissionUtils2.hasAudioPermission(this)) {
            callMeetingParam.setAudioMute(true);
        }

        // Muted video gets the waiting-room background on noVideoLayout; otherwise that layout is
        // made transparent.
        if (callMeetingParam.isVideoMute()) {
            binding.videoImage.setImageResource(R.drawable.ic_preview_video_mute);
            binding.noVideoLayout.setBackground(getResources().getDrawable(R.drawable.bg_waiting_room));
        }else {
            binding.noVideoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        
        // The camera is started only when video is still unmuted after the permission checks.
        if (!callMeetingParam.isVideoMute()) {
            MediaMuteManager.getInstance().setVideoEnabled(true);
        }
        if (callMeetingParam.isAudioMute()) {
            binding.audioImage.setImageResource(R.drawable.ic_preview_audio_mute);
        }

        // Each toggle first requests its permission. A denied request returns without changing the
        // mute state or the icon.
        binding.videoImage.setOnClickListener(v -> PermissionUtils2.requestCameraPermission(this,
                granted -> {
                    if (!granted) {
                        return;
                    }
                    toggleVideoMute();
                }));

        binding.audioImage.setOnClickListener(v -> PermissionUtils2.requestAudioPermission(this,
                granted -> {
                    if (!granted) {
                        return;
                    }
                    toggleAudioMute();
                }));

        binding.specialEffectsImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Tapping the effects button counts as having seen the tip, so the tip is hidden
                // and recorded as shown even if the camera permission is then denied.
                if (binding.effectsTipGroup.getVisibility() == View.VISIBLE) {
                    binding.effectsTipGroup.setVisibility(View.GONE);
                    meetingHelper.setEffectTipShowed(true);
                }
                PermissionUtils2.requestCameraPermission(VideoPreviewActivity.this,
                        granted -> {
                            if (!granted) {
                                return;
                            }
                            // The local video is detached and shown inside the effects container
                            // with video on and audio muted. The effects fragment then opens with
                            // a listener that reverses this.
                            callController.removeFromParent();
                            callController.show(binding.effectsContainer, false, true,
                                    meetingKitComponent.getHostApi().getUserInfo());
                            effectManager.previewOrHideEffectFragment(VideoPreviewActivity.this,
                                    R.id.fl_effects_container, true, new EffectHideClickListener(VideoPreviewActivity.this));
                        });
            }
        });
        // Devices that don't support effects never see the button or its tip. On other devices the
        // tip appears only until it has been recorded as shown.
        if (effectManager.deviceNotSupportEffect()) {
            binding.specialEffectsImage.setVisibility(View.GONE);
            binding.effectsTipGroup.setVisibility(View.GONE);
        } else {
            if (!meetingHelper.isEffectTipShowed()) {
                binding.effectsTipGroup.setVisibility(View.VISIBLE);
            }
        }
        //关闭预览
        binding.closeLayout.setOnClickListener(view -> {
            exitPreview();
        });
        //加入会议
        binding.joinMeetingButton.setOnClickListener(view -> {
            isJoinMeeting = true;
            // A guide launch with either of these two conference numbers is flagged as a guide
            // call and dialed through joinConference. Every other case uses joinMeeting.
            if ("intent_guide".equals(callMeetingParam.getIntentFrom())
                    && ("188188".equals(callMeetingParam.getConferenceNo())
                    || "288288".equals(callMeetingParam.getConferenceNo()))) {
                meetingHelper.setGuideCall(true);
                joinConference();
            } else {
                joinMeeting();
            }
        });
        // The checkbox shows the stored preview-before-join preference and saves it on each
        // change.
        binding.allowPreviewCheckBox.setChecked(meetingHelper.isPreviewBeforeJoin());
        binding.allowPreviewCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> meetingHelper.setPreviewBeforeJoin(isChecked));
    }

    /**
     * Dials with the current mute flags, so toggles made during the preview carry into the call.
     * It also forwards the live id and the launch source.
     */
    private void joinMeeting() {
        meetingJoiner.dial(
                callMeetingParam.getConferenceNo(),
                callMeetingParam.isAudioMute(),
                callMeetingParam.isVideoMute(),
                false,
                callMeetingParam.getLiveId(),
                callMeetingParam.getScheduledEventId(),
                callMeetingParam.getMeetingPwd(),
                null,
                callMeetingParam.getIntentFrom(),
                true);
    }

    /**
     * Unlike joinMeeting, this variant rejects an empty conference number with a toast and passes
     * neither the live id nor the launch source.
     */
    private void joinConference() {

        if (TextUtils.isEmpty(callMeetingParam.getConferenceNo())) {
            ToastHelper.showShortToast(this, R.string.confluence_error_msg);
            return;
        }

        meetingJoiner.dial(
                callMeetingParam.getConferenceNo(),
                callMeetingParam.isAudioMute(),
                callMeetingParam.isVideoMute(),
                false,
                callMeetingParam.getScheduledEventId(),
                callMeetingParam.getMeetingPwd(),
                null,
                null,
                true);
    }

    /**
     * The receiver handles a custom finish action plus screen-off and user-present. It is
     * unregistered in onDestroy, so it must be registered exactly once per activity.
     */
    private void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.finish.video.preview");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, intentFilter);
    }

    /**
     * Flips the flag, then updates the icon and the local video controller so all three agree. For
     * example, a muted preview becomes unmuted and shows the plain audio icon.
     */
    private void toggleAudioMute() {
        callMeetingParam.setAudioMute(!callMeetingParam.isAudioMute());
        binding.audioImage.setImageResource(callMeetingParam.isAudioMute() ?
                R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);
        callController.setAudioMute(callMeetingParam.isAudioMute());

    }

    /**
     * Display rotations 0 and 180 both map to engine orientation 3, 90 maps to 0, and 270 maps to
     * 2. Any other value returns without touching the engine.
     */
    private void setInitCameraOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                //竖屏
                XYRTCEngineProvider.getEngine().setCameraOrientation(3);
                break;
            case Surface.ROTATION_90:
                XYRTCEngineProvider.getEngine().setCameraOrientation(0);
                break;
            case Surface.ROTATION_270:
                XYRTCEngineProvider.getEngine().setCameraOrientation(2);
                break;
            default:
                return;
        }
    }

    /**
     * Applies a video mute change everywhere that depends on it: the background layers, the camera
     * via MediaMuteManager, the icon and the local video controller. It then refreshes the title.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void toggleVideoMute() {
        callMeetingParam.setVideoMute(!callMeetingParam.isVideoMute());
        if (callMeetingParam.isVideoMute()) {
            binding.noVideoLayout.setBackground(getResources().getDrawable(R.drawable.bg_waiting_room));
        } else {
            binding.noVideoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        MediaMuteManager.getInstance().setVideoEnabled(!callMeetingParam.isVideoMute());
        binding.videoImage.setImageResource(callMeetingParam.isVideoMute() ? R.drawable.ic_preview_video_mute :
                R.drawable.ic_preview_video);
        // When muted, the root becomes transparent so the waiting-room background shows. When
        // unmuted, it returns to the same dim colour that initData sets.
        binding.rootLayout.setBackgroundResource(callMeetingParam.isVideoMute() ? R.color.transparent :
                R.color.nemo_black_30);
        callController.setMute(callMeetingParam.isVideoMute());
        refreshConferenceName();
    }

    private void refreshConferenceName() {
        binding.meetingTopicText.setText(callMeetingParam.getConferenceName());
    }

    /**
     * Back closes the topmost overlay first: an open effects panel is closed and the preview
     * restored, otherwise an added feedback page is removed. Only when neither is open does the
     * preview exit.
     */
    @Override
    public void onBackPressed() {
        if (effectManager.isEffectFragmentShowing(this)) {
            callController.removeFromParent();
            effectManager.previewOrHideEffectFragment(VideoPreviewActivity.this,
                    R.id.fl_effects_container, false, null);
            callController.show(binding.videoPreviewLayout, callMeetingParam.isVideoMute(), callMeetingParam.isAudioMute(),
                    meetingKitComponent.getHostApi().getUserInfo());
            return;
        }
        if (webFragment != null && webFragment.isAdded()) {
            FragmentDisplayUtils.showOrRemoveFragment(getSupportFragmentManager(),
                    webFragment, 0, false, "WebPageFragment");
            return;
        }

        exitPreview();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the binding, the URL loader, the effects manager and the local video
        // controller must all exist before initData, which uses them.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_preview);
        viewModel = new ViewModelProvider(this).get(MeetingViewModel.class);
        urlInfoLoader = new RestApiRepository();
        urlInfoLoader.registerCallback();
        viewModel.setPreviewing(true);
        effectManager = new EffectModuleApiImpl(this);
        if (DeviceUtils.isTablet(this)) {
            addOrientationListener(this);
        }

        setInitCameraOrientation();

        callController = new LocalVideoManager(this);
        initData();
        registerScreenReceiver();
        // The dialer can be created after initData because only the join button listeners use it.
        meetingJoiner = new MakeCallManager2(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate. The dialer is detached, the local video is removed and
        // released, then the receiver, the URL callback and the engine handler are unregistered.
        super.onDestroy();
        LOGGER.info("destroy isJoinMeeting: " + isJoinMeeting);

        meetingJoiner.detachActivity();
        meetingJoiner = null;

        callController.removeFromParent();
        callController.release();
        MediaMuteManager.release(this);

        unregisterReceiver(screenReceiver);
        urlInfoLoader.unregisterCallback();
        XYRTCEngineProvider.getEngine().removeHandler(engineEventHandler);
    }

    /**
     * Back key presses go straight to onBackPressed and report the event as not consumed. Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Creates the feedback page once and reuses it. Before each showing it updates the page's
     * arguments with the feedback URL, title and screenshot path and shows it over the whole
     * content area.
     */
    @Override
    protected void onFeedbackSubmitted(String feedbackImagePath) {
        super.onFeedbackSubmitted(feedbackImagePath);
        initFeedbackFragment();
        // Existing arguments are kept and overwritten key by key, so values from an earlier
        // submission stay unless they are replaced here.
        Bundle bundle = webFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("web_url", meetingKitComponent.getHostApi().getFeedbackUrl());
        bundle.putInt("web_in_meeting", 1);
        bundle.putString("web_key_title", getString(R.string.feedback));
        bundle.putString("web_feedback_img_path", feedbackImagePath);
        webFragment.setArguments(bundle);
        FragmentDisplayUtils.showOrRemoveFragment(getSupportFragmentManager(),
                webFragment, android.R.id.content, true, "WebPageFragment");
    }

    /**
     * setIntent must come before initData, because initData reads callMeetingParam from
     * getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * A visible effects tip disappears five seconds after each resume and is then recorded as
     * shown, so later launches skip it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (binding.effectsTipGroup.getVisibility() == View.VISIBLE) {
            binding.effectsTipGroup.postDelayed(() -> {
                binding.effectsTipGroup.setVisibility(View.GONE);
                meetingHelper.setEffectTipShowed(true);
            }, 5000);
        }
    }

    /**
     * Keeps the camera in step with the screen: screen-off disables video and unlock re-enables
     * it, but only when the user has not muted video. The finish action closes the preview and
     * marks it as joined.
     */
    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.finish.video.preview".equals(action)) {
                isJoinMeeting = true;
                finish();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!callMeetingParam.isVideoMute() && MediaMuteManager.getInstance() != null) {
                    MediaMuteManager.getInstance().setVideoEnabled(false);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (!callMeetingParam.isVideoMute() && MediaMuteManager.getInstance() != null) {
                    MediaMuteManager.getInstance().setVideoEnabled(true);
                }
            }
        }
    }

    /**
     * Returns at once if the fragment already exists, so the delegate below is attached only on
     * first use.
     */
    private void initFeedbackFragment() {
        if (webFragment != null) {
            return;
        }

        WebPageHelper.injectWebPageInfo(this);
        webFragment = new InMeetingWebFragment();
        webFragment.setCallback(new InMeetingWebFragment.WebHostDelegate() {

            @Override
            public void requestStoragePermission(PermissionCallback callback) {
                PermissionUtils2.requestGalleryPermission(VideoPreviewActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        callback.onResult(result);
                    }
                });
            }

            @Override
            public void fillExtraParams(Map<String, Object> stringObjectMap) {
                // The web page receives the user's security key, plus the cloud address and the
                // customized key from uiConfig.
                stringObjectMap.put("securityKey", meetingKitComponent.getHostApi().getUserInfo().securityKey);
                stringObjectMap.put("host", uiConfig.cloudAddress);
                stringObjectMap.put("customizedkey", uiConfig.customizedKey);
            }

            @Override
            public void recordNativeLog(String scene, String content) {
                String deviceModel = android.os.Build.MODEL;
                UserInfo userInfo = meetingKitComponent.getHostApi().getUserInfo();
                // The display name is passed twice with its spaces removed; for example, "Meeting
                // Room 1" becomes "MeetingRoom1". The source tag is fixed to userSubmit.
                LogFormData formData = new LogFormData(scene,
                        userInfo.deviceSn,
                        String.valueOf(userInfo.userId),
                        String.valueOf(userInfo.deviceId),
                        userInfo.displayName.replace(" ", ""),
                        userInfo.displayName.replace(" ", ""),
                        "userSubmit",
                        userInfo.account,
                        userInfo.cellPhone,
                        "1.0", "" + Build.VERSION.SDK_INT,
                        System.currentTimeMillis(),
                        content,
                        deviceModel);
                XYRTCEngineProvider.getEngine().sendFeedbackLog(formData);
            }

            @Override
            public void putCacheData(String key, String value) {
                meetingHelper.setWebValue(key, value);
            }

            @Override
            public String getCacheData(String key) {
                return meetingHelper.getWebValue(key);
            }

            @Override
            public void onClose() {
                // The fragment leaves the screen but is kept, so the next feedback submission reuses it.
                super.onClose();
                FragmentDisplayUtils.showOrRemoveFragment(getSupportFragmentManager(),
                        webFragment, android.R.id.content, false, "WebPageFragment");
            }

            @Override
            public String getApiGatewayParams() {
                return XYRTCEngineProvider.getEngine().getApiGatewayParams();
            }

            @Override
            public void joinMeeting(FragmentActivity fragmentActivity, String confNo, boolean audioMuted, boolean videoMuted) {
                meetingKitComponent.getHostApi().joinMeeting(fragmentActivity, confNo, audioMuted, videoMuted);
            }

            @Override
            public boolean shouldForbidScreenShot() {
                return meetingHelper.isForbidScreenshotRecording();
            }

            @Override
            public void openLinkInBrowser(FragmentActivity activity, String url) {
                meetingKitComponent.getHostApi().openLinkInBrowser(activity, url);
            }

            @Override
            public void openLinkInApp(FragmentActivity activity, String url) {
                meetingKitComponent.getHostApi().openWebPage(activity, url);
            }

            @Override
            public void dialNumber(FragmentActivity activity, String number) {
                meetingKitComponent.getHostApi().dialNumber(activity, number);
            }
        });
    }

    /**
     * For a guide launch with either guide conference number, the host is told the guide call was
     * canceled and finish is not called here. Otherwise the activity finishes.
     */
    private void exitPreview() {
        if ("intent_guide".equals(callMeetingParam.getIntentFrom())
                && ("188188".equals(callMeetingParam.getConferenceNo())
                || "288288".equals(callMeetingParam.getConferenceNo()))) {
            meetingKitComponent.getHostApi().onGuideCallCanceled(this);
        } else {
            finish();
        }
    }

    /**
     * Requests the call URL info for the conference number. A result that is not
     * CallUrlInfoRestData leaves the parameter unchanged, but the title is refreshed either way.
     */
    private void fetchCallUrlInfo() {
        urlInfoLoader.requestCallUrlInfo(callMeetingParam.getConferenceNo(),
                o -> {
                    if (o instanceof CallUrlInfoRestData) {
                        CallUrlInfoRestData urlInfoRestData = (CallUrlInfoRestData) o;
                        if (urlInfoRestData != null) {
                            applyCallUrlInfo(urlInfoRestData);
                        }
                    }
                    refreshConferenceName();
                    return null;
                });
    }

    /**
     * Copies the server's device type, URL, alias, avatar, number type and display name into
     * callMeetingParam. The display name also becomes the conference name shown as the title, and
     * the meeting mode is set to 0.
     */
    private void applyCallUrlInfo(CallUrlInfoRestData callUrlInfoRestData) {
        callMeetingParam.setRemoteType(callUrlInfoRestData.getDeviceType());
        callMeetingParam.setRemoteUri(callUrlInfoRestData.getCallUrl());
        callMeetingParam.setAlias(callUrlInfoRestData.getAlias());
        callMeetingParam.setRemoteAvator(callUrlInfoRestData.getAvatar());
        callMeetingParam.setNumberType(callUrlInfoRestData.getNumberType());
        callMeetingParam.setRemoteName(callUrlInfoRestData.getDisplayName());
        callMeetingParam.setConferenceName(callUrlInfoRestData.getDisplayName());
        callMeetingParam.setMeetingMode(0);
    }
}
