/*
 * Shows and hides a system overlay window that holds a FloatCellView during a call, in either a
 * video or an audio layout. The constructor builds a FloatWindowConfig and
 * WindowManager.LayoutParams once. showFloatWindow creates the view on demand, pushes mode, mute
 * and hold changes into it, then adds it to the WindowManager. destroyFloatWindow removes the view
 * and drops it. Whether the window is up is kept in a static flag shared by every instance, and
 * most update methods return early unless it is set. Shown and hidden changes go out as a
 * broadcast, and a tap on the view sends broadcasts that lead back to the call screen.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.utils.permission.OverlayPermissionHelper;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

public class FloatWindowManager {

    private static final String TAG = "FloatWindowManager";
    public static final int MODE_VIDEO = 0;
    public static final int MODE_AUDIO = 1;
    /**
     * Static, so a show or destroy by one manager is seen by isShowing and by the guards of every
     * other instance. It is set true only after addView succeeds and set false only in
     * destroyFloatWindow.
     */
    private static boolean showing = false;

    private final Logger logger = Logger.getLogger(TAG);

    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatCellView floatCellView;
    private FloatWindowConfig config;

    /**
     * Appended to the package name to form the show/hide broadcast action; the boolean extra
     * "isShow" carries the new state.
     */
    private static final String ACTION_SHOW_FLOAT_WINDOW_SUFFIX =
            ".ACTION_SHOW_FLOAT_WINDOW";
    /**
     * Last network report, kept so it can be handed to the view when layout info arrives or when
     * the window is already up.
     */
    private ReceiveRemoteNetwork remoteNetwork;

    public FloatWindowManager(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Config and layout params must exist before showFloatWindow, which reads and changes
        // both.
        initFloatWindow();
    }

    private void createFloatCellView() {
        floatCellView = new FloatCellView(activity, config, layoutParams);
        // Tapping the floating view runs backToCallActivity.
        floatCellView.setFloatWindowClickListener(this::backToCallActivity);
    }

    private void initConfig() {
        config = new FloatWindowConfig();
        config.screenWidth = ScreenUtil.getRealWidth(activity);
        config.screenHeight = ScreenUtil.getRealHeight(activity);
        config.mode = MODE_VIDEO;

        config.videoWidth = DensityUtils.dp2px(activity, 160.0F);
        // Height keeps 16:9 with integer division before the multiply, so the width is truncated
        // first: a 500 px width gives 500 / 16 = 31, times 9 = 279 px rather than 281.
        config.videoHeight = config.videoWidth / 16 * 9;
        config.audioWidth = DensityUtils.dp2px(activity, 64.0F);
        config.audioHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        config.margin = DensityUtils.dp2px(activity, 16.0F);
        config.statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        config.minY = ScreenUtil.getStatusBarHeight(activity);
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = 82344;
        // From Android O an overlay window must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // With START|TOP gravity, x and y are offsets from the top-left corner, so the window
        // starts at the left edge just below the status bar.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The initial 160 x 90 dp size is the video layout; showFloatWindow switches the width to
        // 64 dp for audio and keeps the 90 dp height in both modes.
        layoutParams.width = DensityUtils.dp2px(activity, 160.0F);
        layoutParams.height = DensityUtils.dp2px(activity, 90.0F);
        layoutParams.x = 0;
        layoutParams.y = ScreenUtil.getStatusBarHeight(activity);
    }

    public static boolean isShowing() {
        return showing;
    }

    private void sendFloatWindowHiddenBroadcast() {
        Intent intent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW_SUFFIX);
        intent.putExtra("isShow", false);
        activity.sendBroadcast(intent);
    }

    private void sendFloatWindowShownBroadcast() {
        Intent intent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW_SUFFIX);
        intent.putExtra("isShow", true);
        activity.sendBroadcast(intent);
    }

    /**
     * Sends up to three broadcasts in this order: the app-wide start-call-activity action, a local
     * foreground notice only while the window is showing, and a fixed floatcall action. Any
     * exception is printed and logged, so a failed send never reaches the click handler.
     */
    public void backToCallActivity() {
        logger.info("checkIsNeedBackToCallActivity");
        try {
            Intent actionIntent = new Intent(
                    activity.getPackageName() + ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY");
            activity.sendBroadcast(actionIntent);

            if (isShowing()) {
                Intent intent = new Intent();
                intent.setAction("action.meeting.foreground");
                intent.putExtra("data.meeting.foreground", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
            Intent intent = new Intent();
            intent.setAction("jalrovik.floatcall.action");
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("e.getMessage(): " + e.getMessage());
        }
    }

    public void updateCallTime(String callTime) {
        if (floatCellView != null) {
            floatCellView.setStatusText(callTime);
        }
    }

    public long getLayoutId() {
        // Returns 0 when no view exists, for example before the first show or after
        // destroyFloatWindow.
        return floatCellView == null ? 0 : floatCellView.getLayoutId();
    }

    public void initFloatWindow() {
        initConfig();
        initLayoutParams();
    }

    public void destroyFloatWindow() {
        logger.info("destroyFloatWindow called");
        try {
            // Nothing happens unless the window is marked showing, so a second call does nothing.
            // The attachment check skips the removal for a detached view, but the flag is still
            // cleared and the hidden broadcast still sent.
            if (windowManager != null && floatCellView != null && showing) {
                if (floatCellView.isAttachedToWindow()) {
                    windowManager.removeViewImmediate(floatCellView);
                }
                showing = false;
                sendFloatWindowHiddenBroadcast();
                // Dropping the view makes the next showFloatWindow build a new one.
                floatCellView = null;
            }

        } catch (Exception e) {
            logger.info("exception: " + e.getMessage());
        }
    }

    public void showFloatWindow(boolean isHoldState, int mode, boolean isAudioMuted) {
        if (floatCellView == null) {
            createFloatCellView();
        }
        // Mode, mute and hold reach the view only when they differ from the values cached in
        // config, so repeated calls with the same arguments go straight to the add step below.
        if (config.mode != mode) {
            config.mode = mode;
            if (mode == MODE_VIDEO) {
                layoutParams.width = DensityUtils.dp2px(activity, 160.0F);
            } else {
                layoutParams.width = DensityUtils.dp2px(activity, 64.0F);
            }
            layoutParams.height = DensityUtils.dp2px(activity, 90.0F);
            floatCellView.setMode(config.mode);
        }

        if (isAudioMuted != config.audioMuted) {
            config.audioMuted = isAudioMuted;
            floatCellView.setAudioMuted(isAudioMuted);
        }

        if (isHoldState != config.holdState) {
            config.holdState = isHoldState;
            // Passes config.audioMuted, which was already updated just above, so the hold display
            // reflects the new mute state.
            floatCellView.updateHoldState(isHoldState, config.audioMuted);
        }
        // The view is added only once; if the window is already showing, this call only refreshes
        // its state.
        if (windowManager != null
                && floatCellView != null
                && layoutParams != null
                && !showing) {
            try {
                windowManager.addView(floatCellView, layoutParams);
                showing = true;
                sendFloatWindowShownBroadcast();
            } catch (Exception e) {
                logger.info("windowManager.addView failed : " + e.getMessage());
                ToastHelper.showShortToast(activity, R.string.string_float_permission_content);
            }
        }
    }

    public void updateSdkLayoutInfo(VideoInfo videoInfo) {
        // Layout info is applied only while showing and in video mode. A cached remote network is
        // attached only together with non-null layout info.
        if (!isShowing()) return;

        if (config.mode == FloatWindowManager.MODE_VIDEO && floatCellView != null) {
            floatCellView.setSDKLayoutInfo(videoInfo);
            if (videoInfo != null && remoteNetwork != null) {
                floatCellView.setRemoteNetwork(remoteNetwork);
            }
        }
    }

    /**
     * Updates config and any existing view whether or not the window is showing, unlike the other
     * update methods.
     */
    public void setHoldHint(boolean isHoldState, boolean isAudiMuted) {
        config.holdState = isHoldState;
        if (floatCellView != null) {
            floatCellView.updateHoldState(isHoldState, isAudiMuted);
        }
    }

    /**
     * Call time text reaches the view only in audio mode; updateCallTime instead sets the status
     * text in any mode.
     */
    public void setCallTime(String callTimeText) {
        if (config.mode == FloatWindowManager.MODE_AUDIO) {
            if (floatCellView != null) {
                floatCellView.setCallTime(callTimeText);
            }
        }
    }

    public void updateAudioState(boolean isMuted) {
        if (!isShowing()) return;

        if (floatCellView != null) {
            floatCellView.setAudioMuted(isMuted);
        }
    }

    public void updateVideoMuteState(boolean videoMute, String remoteID) {
        if (!isShowing()) return;

        if (config.mode == FloatWindowManager.MODE_VIDEO && floatCellView != null) {
            floatCellView.setVideoStatus(videoMute, remoteID);
        }
    }

    /**
     * Static so it can run without a manager. It reads the current user's screenshot/recording
     * restriction from MeetingPreferences and passes it to the dialog, and it skips the dialog if
     * the activity is finishing. The cancel button does nothing, and any exception from the
     * permission request is printed and dropped.
     */
    public static void showRequestPermissionDialog(FragmentActivity activity) {
        MeetingEngine userInfo = new MeetingEngineProvider().provide(activity);
        MeetingPreferences accountHelper =
                new MeetingPreferences(activity, String.valueOf(userInfo.getCallback().getUserInfo().userId));
        if (!activity.isFinishing()) {
            DoubleButtonDialog2.showDialogWithGravity(
                    activity.getSupportFragmentManager(),
                    activity.getString(R.string.string_float_permission_title),
                    activity.getString(R.string.string_float_permission_content),
                    Gravity.START,
                    activity.getString(R.string.string_dialog_ok),
                    activity.getString(R.string.string_dialog_cancel),
                    new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onSecondButtonClicked(Button button) {
                        }

                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            // 前往权限申请
                            OverlayPermissionHelper permissionHelper =
                                    OverlayPermissionHelper.getInstance();
                            try {
                                permissionHelper.requestPermission(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },"showRequestPermissionDialog", accountHelper.isForbidScreenshotRecording());
        }
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        // Cached even while hidden so that updateSdkLayoutInfo can apply it later; it is pushed
        // straight to the view only if the window is up.
        this.remoteNetwork = remoteNetwork;
        if (isShowing() && floatCellView != null) {
            floatCellView.setRemoteNetwork(remoteNetwork);
        }
    }
}
