/*
 * Builds and controls the single overlay window that shows the floating call view while the call
 * screen is minimised. The constructor fills a FloatWindowParams with screen metrics and sizes
 * derived from dp, creates overlay LayoutParams, and builds a FloatCellView that shares both
 * objects. Later calls mutate those shared objects and forward state changes to the view.
 * showFloatWindow adds the view to the WindowManager and destroyFloatWindow removes it, and each
 * sends a broadcast with an "isShow" extra. A tap on the view sends a further broadcast so the
 * call screen can return, and each action string is the package name plus a fixed suffix.
 */
package com.jalrovik.app.module.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.valvirex.android.R;
import com.valvirex.android.utils.SizeConvert;
import com.valvirex.shared.SDKLayoutInfo;
import com.jalrovik.common.utils.ScreenUtils;
import com.jalrovik.common.widget.dialog.DoubleButtonDialog;
import com.jalrovik.permission.floatwindow.FloatPermissionHelper;

/**
 * @Description: 通话Activity最小化悬浮窗管理类
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    /**
     * Suffix appended to the package name to form the show and hide broadcast action.
     */
    private static final String ACTION_SHOW_FLOAT_WINDOW = ".ACTION_SHOW_FLOAT_WINDOW";
    public static final String ACTION_REQUEST_PERMISSION = ".ACTION_REQUEST_FLOAT_PERMISSION";

    public static final int WINDOW_TYPE_VIDEO = 0;

    public static final int WINDOW_TYPE_AUDIO = 1;

    /**
     * Static, so it reflects the latest show or destroy from any instance; several update methods
     * do nothing while it is false.
     */
    private static boolean isFloatCellShow = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private FloatCellView floatCellView;
    private Activity activity;
    private FloatWindowParams floatWindowParams;


    public FloatWindowManager(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        initFloatWindow();
    }

    /**
     * Order matters: the FloatCellView constructor reads both floatWindowParams and wmParams, so
     * they must exist first.
     */
    public void initFloatWindow() {
        initFloatWindowParams();
        initWindowLayoutParams();
        initFloatCellView();
    }

    /**
     * Set as the view's tap callback; it only broadcasts, and the receiver decides how the call
     * screen returns.
     */
    public void backToCallActivity() {
        L.i(TAG, "checkIsNeedBackToCallActivity");
        Intent intent = new Intent(activity.getPackageName() + ".ACTION_FLOAT_WINDOW_START_CALL_ACTIVITY");
        activity.sendBroadcast(intent);
    }

    public int getLayoutId(){
        return floatCellView.getLayoutId();
    }

    /**
     * Starts in video mode at 160 dp wide with a 16:9 height; audio mode is 64 dp wide with
     * wrap-content height.
     */
    private void initFloatWindowParams() {
        floatWindowParams = new FloatWindowParams();
        floatWindowParams.screenWidth = ScreenUtils.getScreenWidth(activity);
        floatWindowParams.screenHeight = ScreenUtils.getScreenHeight(activity);
        floatWindowParams.windowType = WINDOW_TYPE_VIDEO;
        floatWindowParams.videoModeWindowWidth = SizeConvert.dp2px(activity, 160f);
        // Dividing before multiplying truncates; e.g. 420 px gives 420 / 16 = 26, times 9 = 234.
        floatWindowParams.videoModeWindowHeight = floatWindowParams.videoModeWindowWidth / 16 * 9;
        floatWindowParams.audioModeWindowWidth = SizeConvert.dp2px(activity, 64f);
        floatWindowParams.audioModeWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        floatWindowParams.startX = SizeConvert.dp2px(activity, 16f);
        floatWindowParams.startY = ScreenUtils.getStatusBarHeight(activity);
        floatWindowParams.statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

    }

    private void initWindowLayoutParams() {
        wmParams = new WindowManager.LayoutParams();
        // The window takes no key focus, lets touches outside it reach the windows below, keeps
        // the screen on while shown, and is laid out against the whole screen.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT, and both need the draw-over-other-apps permission.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = 1;
        // With START|TOP gravity, x and y are offsets from the top-left corner, the frame that
        // FloatCellView writes while dragging.
        wmParams.gravity = Gravity.START | Gravity.TOP;
        // 160x90 dp matches video mode; showFloatWindow resets the size when the type changes.
        wmParams.width = SizeConvert.dp2px(activity, 160f);
        wmParams.height = SizeConvert.dp2px(activity, 90f);
        wmParams.x = 0;
        // Starts at the left edge just below the status bar.
        wmParams.y = ScreenUtils.getStatusBarHeight(activity);
    }

    private void initFloatCellView() {
        floatCellView = new FloatCellView(activity, floatWindowParams, wmParams);
        // Taps on the view go to backToCallActivity.
        floatCellView.setFloatWindowClickListener(this::backToCallActivity);
    }

    /**
     * Applies only what differs from the stored params and then attaches the view; each call runs
     * addView, so it pairs with destroyFloatWindow before the next show.
     */
    public void showFloatWindow(boolean isHoldMode, int windowType, boolean isMute) {
        if (floatWindowParams.windowType != windowType) {
            floatWindowParams.windowType = windowType;
            if (windowType == FloatWindowManager.WINDOW_TYPE_VIDEO) {
                wmParams.width = SizeConvert.dp2px(activity, 160f);
                wmParams.height = SizeConvert.dp2px(activity, 90f);
            } else {
                // Audio mode keeps the 90 dp window height even though the inner layout wraps its
                // content.
                wmParams.width = SizeConvert.dp2px(activity, 64f);
                wmParams.height = SizeConvert.dp2px(activity, 90f);
            }
            floatCellView.updateLayout(floatWindowParams.windowType);
        }

        // Mute is settled before hold, so updateHoldState below gets the current mute flag for the
        // icon.
        if(isMute != floatWindowParams.isMute){
            floatWindowParams.isMute = isMute;
            floatCellView.updateMicState(isMute);
        }

        if(isHoldMode != floatWindowParams.isHoldMode){
            floatWindowParams.isHoldMode = isHoldMode;
            floatCellView.updateHoldState(isHoldMode, floatWindowParams.isMute);
        }

        if (windowManager != null && floatCellView != null && wmParams != null) {
            isFloatCellShow = true;
            windowManager.addView(floatCellView, wmParams);
            sendShowFloatBroadcast();
        }
    }

    private void sendShowFloatBroadcast() {
        Intent intent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW);
        intent.putExtra("isShow", true);
        activity.sendBroadcast(intent);
    }

    private void sendHideFloatBroadcast() {
        Intent intent = new Intent(activity.getPackageName() + ACTION_SHOW_FLOAT_WINDOW);
        intent.putExtra("isShow", false);
        activity.sendBroadcast(intent);
    }

    /**
     * Layout info is forwarded only while shown in video mode; otherwise it is dropped, not
     * stored.
     */
    public void updateSDKLayoutInfo(SDKLayoutInfo sdkLayoutInfo) {
        if (isFloatCellShow && floatWindowParams.windowType == WINDOW_TYPE_VIDEO) {
            floatCellView.setSDKLayoutInfo(sdkLayoutInfo);
        }
    }

    /**
     * Unlike showFloatWindow this applies unconditionally, and it draws the icon from the given
     * isMute without storing it in the params.
     */
    public void updateHoldMode(boolean isHoldMode, boolean isMute){
        floatWindowParams.isHoldMode = isHoldMode;
        floatCellView.updateHoldState(isHoldMode, isMute);
    }

    /**
     * Time text is shown only in the audio face.
     */
    public void updateCallTime(String callTime) {
        if (floatWindowParams.windowType == WINDOW_TYPE_AUDIO) {
            floatCellView.setCallTime(callTime);
        }
    }

    /**
     * While hidden the change is not stored, so showFloatWindow later compares against the old
     * value and applies it then.
     */
    public void updateAudioMuteState(boolean isMute) {
        if (isFloatCellShow) {
            floatWindowParams.isMute = isMute;
            floatCellView.updateMicState(isMute);
        }
    }

    public void updateVideoMuteState(boolean isVideoMute, SDKLayoutInfo.MuteReason reason){
        if(isFloatCellShow && floatWindowParams.windowType == WINDOW_TYPE_VIDEO){
            floatCellView.updateVideoState(isVideoMute, reason);
        }
    }

    /**
     * The flag is cleared first; removeViewImmediate detaches the view synchronously before the
     * hide broadcast goes out.
     */
    public void destroyFloatWindow() {
        L.i(TAG, "destroyFloatWindow called");
        if (windowManager != null && floatCellView != null) {
            isFloatCellShow = false;
            windowManager.removeViewImmediate(floatCellView);
            sendHideFloatBroadcast();
        }
    }

    public static boolean isFloatCellShow(){
        return isFloatCellShow;
    }

    /**
     * Does nothing if the activity is finishing; OK asks FloatPermissionHelper for overlay
     * permission and prints and swallows any exception, and cancel does nothing.
     */
    public static void showRequestPermissionDialog(FragmentActivity activity) {
        if(activity.isFinishing()) return;
        DoubleButtonDialog.showWithGravity(activity.getSupportFragmentManager(),
                activity.getString(R.string.string_float_permission_title),
                activity.getString(R.string.string_float_permission_content), Gravity.START,
                activity.getString(com.valvirex.core.R.string.string_dialog_ok),
                activity.getString(com.valvirex.core.R.string.string_dialog_cancel),
                new DoubleButtonDialog.OnButtonClickListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        FloatPermissionHelper permissionHelper = FloatPermissionHelper.getInstance();
                        try {
                            permissionHelper.requestPermission(activity);
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "showRequestPermissionDialog");
    }
}
