/*
 * Plays two roles for the meeting activity. As the controller, it forwards attach, hide, DTMF
 * visibility, listener and release calls to the ContentLayerController from ContentLayerProvider,
 * and writes the recording and sharing state to the meeting callback and MeetingViewModel3. As the
 * listener, it registers itself with that presenter in the constructor. Most presenter callbacks
 * then send one fixed camera command string through sendFeccCommand, and a few raise numbered
 * events on callListener. Commands and DTMF text reach the RTC engine only when the view model
 * holds a video to address.
 */
package com.jalrovik.meetingkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerListener;
import com.jalrovik.common.content.layer.ContentLayerProvider;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.share.ShareImageManager;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.VideoInfo;

/**
 * Delegates controller calls to the provided ContentLayerController and turns listener callbacks
 * into camera command strings sent to the far end. The constructor casts to JalrovikMeetingActivity.
 */
public class FeccController implements ContentLayerListener, ContentLayerController {

    private final ContentLayerController contentPresenter;
    private final JalrovikMeetingActivity activity;
    private final ActivityEventCodes callListener;
    private final MeetingViewModel meetingViewModel;
    private final MeetingEngine mediaService;
    private final MeetingViewModel3 contentViewModel;

    public FeccController(FragmentActivity a,
                          ActivityEventCodes callListener) {
        // Both view models are scoped to the activity, so they are the instances that other
        // activity code reads and writes.
        this.activity = (JalrovikMeetingActivity) a;
        this.contentPresenter = new ContentLayerProvider().provide(a);
        this.mediaService = new MeetingEngineProvider().provide(a);
        this.callListener = callListener;
        this.meetingViewModel = new ViewModelProvider(a).get(MeetingViewModel.class);
        this.contentViewModel = new ViewModelProvider(a).get(MeetingViewModel3.class);
        // setListener forwards to the presenter, so this object receives the presenter's
        // callbacks. It runs last because the callbacks read the fields assigned above.
        setListener(this);
    }

    @Override
    public void attachTo(Activity activity, ViewGroup contentContainer, int maxDtmfLength) {
        contentPresenter.attachTo(activity, contentContainer, maxDtmfLength);
    }


    @Override
    public void setRecording(boolean record) {
        // The recording flag is stored on the meeting engine's callback, not on the content
        // presenter.
        mediaService.getCallback().setRecording(record);
    }

    @Override
    public void onContentStopped() {
        // The code 228 is forwarded to the activity's event handler with no payload; this class
        // does not decide what it means.
        callListener.handleEvent(228, null);
    }

    @Override
    public void onContentStarted() {
        // Each presenter callback below is tied to exactly one fixed command string. To change
        // which camera action a callback triggers, change only its string here.
        String command = "TILT_CAMERA_STEP_UP";
        sendFeccCommand(command);
    }

    @Override
    public void onDataReset() {
        String command = "FECC_ZOOM_OUT";
        sendFeccCommand(command);
    }

    @Override
    public void onResumed() {
        String command = "FECC_TURN_LEFT";
        sendFeccCommand(command);
    }

    @Override
    public void onDisconnected() {
        String command = "FECC_STEP_LEFT";
        sendFeccCommand(command);
    }

    @Override
    public void onPaused() {
        String command = "TILT_CAMERA_TURN_DOWN";
        sendFeccCommand(command);
    }

    @Override
    public void onDisplayChanged() {
        String command = "FECC_ZOOM_IN";
        sendFeccCommand(command);
    }

    @Override
    public void onConnected() {
        String command = "FECC_ZOOM_TURN_STOP";

        sendFeccCommand(command);
    }

    @Override
    public void onMuted() {
        String command = "FECC_TURN_STOP";
        sendFeccCommand(command);
    }

    @Override
    public void onBitmapReceived(Bitmap bitmap) {
        // The received bitmap is handed to the ShareImageManager singleton; the camera is not
        // involved.
        ShareImageManager.getInstance().shareBitmap(bitmap);
    }

    @Override
    public void onStatusChanged() {
        String command = "FECC_STEP_ZOOM_OUT";
        sendFeccCommand(command);
    }

    @Override
    public void onFocusChanged() {
        String command = "FECC_TURN_RIGHT";
        sendFeccCommand(command);
    }

    @Override
    public void onVisibilityChanged() {
        String command = "TILT_CAMERA_TURN_UP";
        sendFeccCommand(command);
    }

    @Override
    public void onDestroyed() {
        String command = "TILT_CAMERA_TURN_STOP";
        sendFeccCommand(command);
    }


    @Override
    public void onUpdated() {
        // The event goes out first and the meeting engine callback refreshes afterwards, so the
        // event handler runs before the refresh.
        callListener.handleEvent(42, null);
        mediaService.getCallback().refresh();
    }

    @Override
    public void updateAnnotationContainer(LifecycleOwner activity, ViewGroup mRoot, boolean isLandScape) {
        // 首次进入横屏时开启批注
        if (isLandScape && !meetingViewModel.isAnnotating()) {
            XYRTCEngineProvider.getEngine().startAnnotation();
            meetingViewModel.setAnnotating(true);
        }
        // The container is updated even in portrait, as long as the activity has an annotation
        // manager; without one, only the start step above can run.
        if (this.activity.annotationManager != null) {
            this.activity.annotationManager.updateAnnotationContainer(activity,mRoot,isLandScape);
        }
    }

    @Override
    public void onReset() {
        String command = "TILT_CAMERA_STEP_DOWN";
        sendFeccCommand(command);
    }

    @Override
    public void onLayoutChanged() {
        String command = "FECC_STEP_RIGHT";
        sendFeccCommand(command);
    }

    @Override
    public void onRefresh() {
        callListener.handleEvent(70, null);
    }

    @Override
    public void onCleared() {
        String command = "FECC_STEP_ZOOM_IN";
        sendFeccCommand(command);
    }

    @Override
    public void release() {
        contentPresenter.release();
    }

    /**
     * Every camera command goes through this method. When the view model has no video info, the
     * command is dropped and the caller gets no sign of it.
     */
    private void sendFeccCommand(String command) {
        // 远端视频信息存在时才发送远端摄像头控制命令
        if (meetingViewModel.getFeccVideoInfo() != null) {
            // The command is sent to the remote URI of the stored video info, with 10 as the third
            // argument in every call.
            XYRTCEngineProvider.getEngine().farEndCameraControl(
                    meetingViewModel.getFeccVideoInfo().remoteUri,
                    command, 10);
        }
    }

    @Override
    public void setSharing(boolean sharing) {
        contentViewModel.setSharing(sharing);
    }


    @Override
    public void hide() {
        contentPresenter.hide();
    }

    @Override
    public void setDtmfVisible(boolean visible) {
        contentPresenter.setDtmfVisible(visible);
    }

    @Override
    public void setListener(ContentLayerListener listener) {
        contentPresenter.setListener(listener);
    }

    @Override
    public boolean isContentVisible() {
        return contentPresenter.isContentVisible();
    }

    @Override
    public void onTextReceived(String text) {
        // 向第一路视频的远端发送DTMF
        if (meetingViewModel.getVideoList() != null && meetingViewModel.getVideoList().size() > 0) {
            XYRTCEngineProvider.getEngine().sendDtmf(
                    meetingViewModel.getVideoList().get(0).remoteUri,
                    text);
        }
    }

    @Override
    public ContentLayerListener getListener() {
        return null;
    }
}
