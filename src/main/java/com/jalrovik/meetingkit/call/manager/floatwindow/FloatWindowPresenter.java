/*
 * Sits between the call screens and FloatWindowManager. It checks the overlay permission, chooses
 * audio or video mode, reformats call time text and forwards other state updates with logging.
 * checkIsNeedShowFloatWindow is the entry point for showing the window; without permission it
 * opens a dialog that leads to the permission request instead. The constructor takes the meeting
 * engine and the shared MeetingViewModel from the activity, and builds per-user preferences from
 * the engine's user id.
 */
package com.jalrovik.meetingkit.call.manager.floatwindow;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.utils.permission.OverlayPermissionHelper;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

public class FloatWindowPresenter {

    private final String TAG = "FloatWindowPresenter";
    private final Logger logger = Logger.getLogger(TAG);

    private FloatWindowManager floatWindowManager;
    private OverlayPermissionHelper permissionChecker;
    private AppCompatActivity activity;
    private MeetingEngine userInfo;
    private MeetingPreferences accountHelper;
    private MeetingViewModel viewModel;

    public FloatWindowPresenter(AppCompatActivity activity) {
        this.activity = activity;
        floatWindowManager = new FloatWindowManager(activity);
        permissionChecker = OverlayPermissionHelper.getInstance();
        viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        userInfo = new MeetingEngineProvider().provide(activity);
        accountHelper =
                new MeetingPreferences(activity, String.valueOf(userInfo.getCallback().getUserInfo().userId));
    }

    /**
     * Compares the view's long layout id with an int target; with no view the id is 0, so only a
     * target of 0 matches.
     */
    public boolean isLayoutMatch(int targetId) {
        long sLayoutId = floatWindowManager.getLayoutId();
        return sLayoutId == targetId;
    }

    public void showHoldHint(boolean isAudioMuted) {
        logger.info("showHoldHint");
        floatWindowManager.setHoldHint(true, isAudioMuted);
    }

    public void updateAudioState(boolean isAudioMuted) {
        logger.info("updateAudioState:" + isAudioMuted);
        floatWindowManager.updateAudioState(isAudioMuted);
    }

    /**
     * Checked fresh on every call rather than cached.
     */
    public boolean hasPermission() {
        return permissionChecker.canDrawOverlays(activity);
    }

    public void updateCallTime(String text) {
        floatWindowManager.updateCallTime(text);
    }

    public void hideHoldHint(boolean isAudioMuted) {
        logger.info("hideHoldHint");
        floatWindowManager.setHoldHint(false, isAudioMuted);
    }

    public void dismissFloatWindow() {
        logger.info("dismissFloatWindow");
        floatWindowManager.destroyFloatWindow();
        floatWindowManager.updateSdkLayoutInfo((VideoInfo) null);
    }

    public boolean isFloatWindowShowing() {
        return FloatWindowManager.isShowing();
    }

    public void checkIsNeedShowFloatWindow(boolean isHoldStatus, boolean isAudioMode, boolean isAudioMuted,
            VideoInfo videoInfo) {
        logger.info(
                "checkIsNeedShowFloatWindow isAudioMode:"
                        + isAudioMode
                        + ", sdkLayoutInfo:"
                        + videoInfo);

        // Audio mode is chosen if either the caller or the view model says the call is audio only.
        // In video mode the mute flag comes from videoInfo when one is given, and from the
        // argument otherwise.
        if (hasPermission()) {
            if (isAudioMode || viewModel.isAudioOnly()) {
                floatWindowManager.showFloatWindow(
                        isHoldStatus, FloatWindowManager.MODE_AUDIO, isAudioMuted);
            } else {
                floatWindowManager.showFloatWindow(
                        isHoldStatus,
                        FloatWindowManager.MODE_VIDEO,
                        videoInfo != null ? videoInfo.isAudioMute() : isAudioMuted);

                // Runs after showFloatWindow because updateSdkLayoutInfo does nothing until the
                // window is marked showing.
                floatWindowManager.updateSdkLayoutInfo(videoInfo);
            }
        } else {
            showRequestPermissionDialog(activity);
        }
    }

    public void updateCallTimeText(String text) {
        // Null becomes empty, and one leading "00:" is cut. So "00:12:34" gives "12:34",
        // "01:02:03" stays unchanged and "00:00:05" gives "00:05". The manager shows the result
        // only in audio mode.
        String callTimeText = (text == null) ? "" : text;

        String result = callTimeText;
        if (callTimeText.startsWith("00:")) {
            result = callTimeText.substring(3);
        }
        floatWindowManager.setCallTime(result);
    }

    /**
     * Same dialog as the static one in FloatWindowManager, but it reuses this presenter's
     * preferences; the cancel button does nothing.
     */
    private void showRequestPermissionDialog(FragmentActivity activity) {
        logger.info("showRequestPermissionDialog");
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
                        OverlayPermissionHelper.getInstance().requestPermission(activity);
                    }
                }, "showRequestPermissionDialog", accountHelper.isForbidScreenshotRecording());
    }

    public void updateSdkLayoutInfo(VideoInfo videoInfo) {
        logger.info("updateSDKLayoutInfo:" + videoInfo);
        floatWindowManager.updateSdkLayoutInfo(videoInfo);
    }

    public void updateVideoMuteState(boolean videoMute, String remoteId) {
        logger.info("updateVideoMuteState:" + videoMute + ", reason:" + remoteId);
        floatWindowManager.updateVideoMuteState(videoMute, remoteId);
    }

    /**
     * Sends only the start-call-activity broadcast, without the foreground and floatcall
     * broadcasts sent by the manager's method of the same name.
     */
    public void backToCallActivity() {
        logger.info("backToCallActivity");
        Intent intent = new Intent(
                activity.getPackageName() + ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY");
        activity.sendBroadcast(intent);
    }

    /**
     * Checks run as separate passes, so an earlier rule beats a match that sits earlier in the
     * list. For [A speaking, B content], B wins. For [A, B speaking] with activeSpeakerId equal to
     * A's remote id, A wins. An empty activeSpeakerId skips the id pass.
     */
    public @Nullable SDKLayoutInfo pickActiveLayout(List<SDKLayoutInfo> dataList, @NonNull String activeSpeakerId) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }

        //内容分享优先
        for (SDKLayoutInfo sdkLayoutInfo : dataList) {
            if (sdkLayoutInfo.isContent()) {
                return sdkLayoutInfo;
            }
        }

        //指定角标
        if (!TextUtils.isEmpty(activeSpeakerId)) {
            for (SDKLayoutInfo sdkLayoutInfo : dataList) {
                if (activeSpeakerId.equals(sdkLayoutInfo.getRemoteID())) {
                    return sdkLayoutInfo;
                }
            }
        }

        //直接取第一个正在讲话的人
        for (SDKLayoutInfo sdkLayoutInfo : dataList) {
            if (sdkLayoutInfo.isActiveSpeaker()) {
                return sdkLayoutInfo;
            }
        }

        // Fallback when no entry is content, matched by id or speaking.
        return dataList.get(0);
    }

    /**
     * The manager caches it, so later layout updates can still use it.
     */
    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        floatWindowManager.setRemoteNetwork(remoteNetwork);
    }
}
