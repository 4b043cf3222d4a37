/*
 * Wraps a whiteboard engine for the meeting activity. Public methods forward add and remove, open
 * and close, toolbar, user, cell-size, lock, message and touch calls to the engine. An inner
 * listener, registered in the constructor, carries the engine's requests back out. It sends
 * whiteboard messages and stop requests over the RTC engine, asks for storage permission, passes
 * taps to the activity's layout controller and toolbar, and records whether drawing is enabled in
 * the WhiteboardViewModel.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.whiteboard.api.WhiteboardCallback;
import com.jalrovik.whiteboard.api.WhiteboardEngine;
import com.jalrovik.whiteboard.api.WhiteboardEngineProvider;
import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

public class WhiteboardModule {
    private static final String TAG = "WhiteboardModule";
    private final Logger logger = Logger.getLogger(TAG);

    private JalrovikMeetingActivity activity;

    private MeetingViewModel meetingState;
    private WhiteboardViewModel whiteboardModel;
    private WhiteboardEngine engine;

    public WhiteboardModule(LifecycleOwner lifecycleOwner) {
        // The lifecycle owner must be an JalrovikMeetingActivity, because any other owner fails this
        // cast. The same object is also used as the engine's Context.
        activity = (JalrovikMeetingActivity) lifecycleOwner;
        meetingState = activity.getViewModelProvider().get(MeetingViewModel.class);
        whiteboardModel = activity.getViewModelProvider().get(WhiteboardViewModel.class);
        engine = new WhiteboardEngineProvider().provide((Context) lifecycleOwner);
        // The listener is registered only after the view models it writes are set.
        registerCallback(lifecycleOwner, new WhiteboardListener());
    }

    private void registerCallback(LifecycleOwner lifecycleOwner, WhiteboardCallback callback) {
        engine.registerWhiteboardCallback(lifecycleOwner, callback);
    }

    public void setLockScreen(boolean lockScreen) {
        engine.setLockScreen(lockScreen);
    }

    public void updateCallToolbar(boolean isOpen, int currentMode) {
        engine.setCallToolbarInfo(isOpen, currentMode);
    }

    /**
     * The activity argument here shadows the field, so the engine gets whichever activity the
     * caller passes.
     */
    public void removeWhiteboard(FragmentActivity activity, FrameLayout contentWrapper) {
        engine.removeWhiteboard(activity, contentWrapper);
    }

    public void updateUserInfo(UserInfo userInfo) {
        engine.setUserInfo(userInfo);
    }

    public void updateActiveSpeakerCellSize(int width, int height) {
        engine.setActiveSpeakerCellSize(width, height);
    }

    /**
     * As with removal, the passed activity, not the field, is handed to the engine.
     */
    public void addWhiteboard(FragmentActivity activity, FrameLayout contentWrapper) {
        engine.addWhiteboard(activity, contentWrapper);
    }

    public void openWhiteboard(boolean isOpen) {
        engine.openWhiteboard(isOpen);
    }

    public void closeWhiteboard() {
        engine.closeWhiteboard();
    }

    public void handleWhiteboardMsg(WhiteBoardInfo info) {
        engine.onWhiteboardMsgReceived(info);
    }

    public void dispatchWhiteboardTouch(MotionEvent event) {
        engine.dispatchTouchEvent(event);
    }

    /**
     * This is an inner class, so it reaches the activity and both view models of the enclosing
     * module.
     */
    class WhiteboardListener implements WhiteboardCallback {

        @Override
        public void sendWhiteboardMessage(String message) {
            XYRTCEngineProvider.getEngine().sendWhiteboardMsg(message);
        }

        @Override
        public void stopWhiteboard() {
            XYRTCEngineProvider.getEngine().stopWhiteboard();
        }

        @Override
        public void requestStorage(PermissionCallback callback) {
            // Runtime permissions only exist from Android 6.0 on; older versions grant at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When permission is already held, the callback gets true at once and no prompt is
                // shown.
                if (PermissionUtils2.hasStoragePermission(activity)) {
                    callback.onResult(true);
                } else {
                    // The requesting flag stays true from here until the result arrives, and it is
                    // cleared only after the caller's callback has run.
                    meetingState.setRequestingPermission(true);
                    PermissionUtils2.requestStoragePermission(activity, (granted) -> {
                        callback.onResult(granted);
                        meetingState.setRequestingPermission(false);
                    });
                }
            } else {
                // Here the callback always gets true, because there is nothing to ask for at
                // runtime.
                callback.onResult(true);
            }
        }

        @Override
        public void onDoubleTap() {
            // The activity's layout controller field is used directly, so it must be set before a
            // double tap can arrive.
            activity.layoutController.onDoubleTap();
        }

        @Override
        public void onSingleTapConfirmed() {
            activity.toggleToolbar();
        }

        @Override
        public void onWhiteboardDrawEnbale(boolean enabled) {
            // This is the same enabled flag that AddMoreModule.hasItems reads from its
            // WhiteboardViewModel.
            whiteboardModel.setWhiteboardEnabled(enabled);
        }
    }

    /* The name the meeting screen calls: the whiteboard cell opens or closes. */
    public void setOpened(boolean open) {
        // True becomes openWhiteboard(true). False goes to closeWhiteboard rather than
        // openWhiteboard(false).
        if (open) {
            openWhiteboard(true);
        } else {
            closeWhiteboard();
        }
    }

    /** The soft keyboard's height while it is shown (0 when hidden), as the meeting screen reports it. */
    private int keyboardHeight;

    public void onKeyboardChanged(Boolean visible, int height) {
        // Boolean.TRUE.equals treats null as hidden. For example, (true, 840) stores 840, while
        // (false, 840) or (null, 840) stores 0.
        keyboardHeight = Boolean.TRUE.equals(visible) ? height : 0;
    }
}
