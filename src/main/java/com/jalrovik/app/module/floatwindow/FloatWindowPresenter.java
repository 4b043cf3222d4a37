/*
 * Drives a floating call-info window for one activity by forwarding hold, mute, layout and
 * call-time changes to a FloatWindowManager built in the constructor. Showing the window depends
 * on the float permission reported by FloatPermissionHelper; without it, a two-button dialog
 * offers to request the permission and nothing is shown. Returning to the call takes one of two
 * paths. One destroys the window and launches the call activity directly. The other sends a
 * broadcast whose action is prefixed with the package name, and FloatWindowService's receiver
 * turns it into an activity launch.
 */
package com.jalrovik.app.module.floatwindow;

import android.content.Intent;
import android.log.L;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.JalrovikCallActivity;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.shared.SDKLayoutInfo;
import com.jalrovik.compat.permission.FloatPermissionHelper;
import com.jalrovik.common.widget.dialog.DoubleButtonDialog;
import com.jalrovik.base.utils.StringUtil;

import java.util.List;

/**
 * manage call info float window view state.
 */
public class FloatWindowPresenter {

    private static final String TAG = "FloatWindowPresenter";

    /**
     * Held for the life of the presenter and used for the permission check, dialog strings,
     * broadcasts and starting activities.
     */
    private AppCompatActivity activity;

    private FloatWindowManager floatWindowManager;
    private FloatPermissionHelper permissionCompat;

    public FloatWindowPresenter(AppCompatActivity activity) {
        this.activity = activity;
        floatWindowManager = new FloatWindowManager(activity);
        permissionCompat = FloatPermissionHelper.getInstance();
    }

    public boolean isGrantedFloatPermission() {
        return permissionCompat.hasPermission(activity);
    }

    /**
     * is current channel show localView
     * @param curChannel cur active channel
     * @return is active channel show for localView
     */
    public boolean isShowLocalVideo(int curChannel) {
        // True when the manager's layout id equals the given number; showFloatWindow uses 0 for
        // the video channel and 1 for the audio channel.
        return floatWindowManager.getLayoutId() == curChannel;
    }

    public void showHoldHint(boolean animEnable) {
        L.i(TAG, "showHoldHint");
        floatWindowManager.updateHoldMode(true, animEnable);
     }

    public void hideHoldHint(boolean animEnable) {
        L.i(TAG, "hideHoldHint");
        floatWindowManager.updateHoldMode(false, animEnable);
    }

    public void showFloatWindow(boolean isVideoMode, boolean isAudioMode, boolean isClosedByMute, SDKLayoutInfo sdkLayoutInfo) {
        L.i(TAG, "checkIsNeedShowFloatWindow isAudioMode:" + isAudioMode + ", sdkLayoutInfo:" + sdkLayoutInfo);
        // Without permission the window is not shown at all; the caller gets only the request
        // dialog and must call again once permission is granted.
        if(isGrantedFloatPermission()) {
            // The video path reads the mute flag from sdkLayoutInfo, so sdkLayoutInfo must be
            // non-null here; the audio path ignores it and uses isClosedByMute instead.
            if(!isAudioMode) {
                // 0: video channel
                floatWindowManager.showFloatWindow(isVideoMode, 0, sdkLayoutInfo.isAudioMute());
                floatWindowManager.updateSDKLayoutInfo(sdkLayoutInfo);
            } else {
                // 1: audio channel
                floatWindowManager.showFloatWindow(isVideoMode, 1, isClosedByMute);
            }
        } else {
            showRequestPermissionDialog(activity);
        }
    }

    /**
     * The text is start-aligned; the primary button asks for the permission and the second button
     * only closes the dialog.
     */
    private void showRequestPermissionDialog(final FragmentActivity activity) {
        L.i(TAG, "showRequestPermissionDialog");
        DoubleButtonDialog.showWithGravity(activity.getSupportFragmentManager(),
                activity.getString(R.string.string_float_permission_title),
                activity.getString(R.string.string_float_permission_content),
                Gravity.START,
                activity.getString(com.valvirex.core.R.string.string_dialog_ok),
                activity.getString(com.valvirex.core.R.string.string_dialog_cancel),
                new DoubleButtonDialog.OnButtonClickListener() {

                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        FloatPermissionHelper.getInstance().requestPermission(activity);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "showRequestPermissionDialog");
    }

    /**
     * Clearing the layout info after destroying the window leaves the manager with no stale layout
     * for the next show.
     */
    public void dismissFloatWindow() {
        L.i(TAG, "dismissFloatWindow");
        floatWindowManager.destroyFloatWindow();
        floatWindowManager.updateSDKLayoutInfo(null);
    }

    /**
     * Steps run in order: tear down the window, open the call activity with the incoming-call
     * action, then clear the stored layout info.
     */
    public void backToMainActivity(){
        L.i(TAG, "checkIsNeedBackToMainActivity");
        floatWindowManager.destroyFloatWindow();
        Intent intent = new Intent(activity, JalrovikCallActivity.class);
        intent.setAction(IntentActions.Call.INCOMING);
        activity.startActivity(intent);
        floatWindowManager.updateSDKLayoutInfo(null);
    }

    public void updateSDKLayoutInfo(SDKLayoutInfo dataInfo) {
        L.i(TAG, "updateSDKLayoutInfo:" + dataInfo);
        floatWindowManager.updateSDKLayoutInfo(dataInfo);
    }

    public void updateAudioState(boolean audioMute) {
        L.i(TAG, "updateAudioState:" + audioMute);
        floatWindowManager.updateAudioMuteState(audioMute);
    }

    public void updateVideoState(boolean videoMute, SDKLayoutInfo.MuteReason reason) {
        // reason.name() is evaluated for the log, so a null reason throws before the manager is
        // updated.
        L.i(TAG, "updateVideoMuteState:" + videoMute + ", reason:" + reason.name());
        floatWindowManager.updateVideoMuteState(videoMute, reason);
    }

    /**
     * Null becomes empty, and a leading "00:" hour part is dropped only when present: "00:05:12"
     * becomes "05:12", while "01:05:12" is passed through unchanged.
     */
    public void updateCallTime(String callTime) {
        String callTimeData = callTime == null ? "" : callTime;
        String hourPreString = "00:";
        final String realCallTime = callTimeData.startsWith(hourPreString) ? callTimeData.substring(hourPreString.length()) : callTimeData;
        floatWindowManager.updateCallTime(realCallTime);
    }

    public boolean isFloatWindowShowing(){
        // Static query on the manager class, so it reflects the window state rather than this
        // presenter instance.
        return FloatWindowManager.isFloatCellShow();
    }

    public void backToCallActivity() {
        L.i(TAG, "checkIsNeedBackToCallActivity");
        // The action string must match the filter FloatWindowService registers (package name plus
        // the same suffix); the broadcast only has an effect while that receiver is registered,
        // which happens when the service is bound.
        Intent intent = new Intent(activity.getPackageName() + FloatWindowService.ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY);
        activity.sendBroadcast(intent);
    }

    @Nullable
    public SDKLayoutInfo getLayoutInfo(List<SDKLayoutInfo> sdkLayoutInfoList, @NonNull String curRemoteId) {
        if (sdkLayoutInfoList == null || sdkLayoutInfoList.size() == 0) {
            return null;
        }
        for (SDKLayoutInfo sdkLayoutInfo1 : sdkLayoutInfoList) {
            if (sdkLayoutInfo1.isContent()) {
                return sdkLayoutInfo1;
            }
        }
        if(StringUtil.isNotEmpty(curRemoteId)) {
            for (SDKLayoutInfo sdkLayoutInfo1 : sdkLayoutInfoList) {
                if (curRemoteId.equals(sdkLayoutInfo1.getRemoteID())) {
                    return sdkLayoutInfo1;
                }
            }
        }
        for (SDKLayoutInfo sdkLayoutInfo1 : sdkLayoutInfoList) {
            if (sdkLayoutInfo1.isActiveSpeaker()) {
                return sdkLayoutInfo1;
            }
        }
        return sdkLayoutInfoList.get(0);
    }
}
