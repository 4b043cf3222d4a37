/*
 * Connects a ShareContentEngine to the meeting screen. The public methods pass screen-share,
 * dual-stream, safety-check and activity-result calls to the engine. The inner callback is how the
 * engine reaches back: it pushes frames and share start or stop into the global RTC engine, reads
 * and writes per-user preferences, drives the annotation module's float window and the layout
 * controller, and starts the call activity from a service. The tail methods pause or resume the
 * shared-image view while the annotation toolbar is open.
 */
package com.jalrovik.meetingkit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.norrezo.api.ShareContentCallback;
import com.norrezo.api.ShareContentEngine;
import com.norrezo.api.ShareContentEngineProvider;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.content.image.ShareContentView;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.meetingkit.helper.IntentUtils;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.logging.Logger;

public class ShareContentModule {
    private static final String TAG = "ShareContentModule";
    private final Logger logger = Logger.getLogger(TAG);

    private MeetingViewModel viewModel;
    private MeetingEngine userManager;
    private JalrovikMeetingActivity meetingActivity;
    private ShareContentEngine shareEngine;
    private MeetingPreferences preferences;

    public ShareContentModule(LifecycleOwner activity) {
        // The owner must be a JalrovikMeetingActivity, otherwise the cast throws ClassCastException.
        // It also serves as the ViewModelStoreOwner and Context.
        this.meetingActivity=(JalrovikMeetingActivity)activity;
        this.viewModel=new ViewModelProvider((ViewModelStoreOwner)activity).get(MeetingViewModel.class);
        this.userManager=new MeetingEngineProvider().provide((Context)activity);
        this.shareEngine=new ShareContentEngineProvider().provide((Context)activity);
        // Per-user preferences, keyed by the user id as a string, as the other meeting modules open them.
        this.preferences=new MeetingPreferences((Context)activity,
                String.valueOf(userManager.getCallback().getUserInfo().userId));
        // Registered last, because the callback reads preferences, userManager and viewModel, all
        // of which are set above.
        this.shareEngine.registerShareContentCallback(activity,new ShareContentCallbackImpl());
    }

    public void stopSharingScreen(){
        this.shareEngine.stopSharingScreen();
    }

    public void floatWindowToBackApp(){
        this.shareEngine.floatWindowToBackApp();
    }

    public void destroy(){
        this.shareEngine.onDestroy();
    }

    public void start(){
        this.shareEngine.onStart();
    }

    public void stopDualStream(){
        this.shareEngine.stopDualStream();
    }

    public void dismissShareSafeDialog(){
        this.shareEngine.dismissShareSafeDialog();
    }

    public void floatWindowToStopShareScreen(){
        this.shareEngine.floatWindowToStopShareScreen();
    }

    public void moveToBackSharingScreen(){
        this.shareEngine.moveTobackSharingScreen();
    }

    public void enableShareScreenAudioCapture(boolean isEnable){
        this.shareEngine.enableShareScreenAudioCapture(isEnable);
    }

    /**
     * All four values pass through unchanged; mode and the instance ids are interpreted by the
     * engine.
     */
    public void onContentShareStateChanged(int mode, int subAppInstId, int procInstId,
                                           String msg){
        this.shareEngine.onContentShareStateChanged(mode,subAppInstId,procInstId,msg);
    }

    public void shareSafeCheck(int videoState){
        this.shareEngine.shareSafeCheck(videoState);
    }

    /**
     * No filtering by request code happens here; every result the caller passes reaches the
     * engine.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        this.shareEngine.onActivityResult(requestCode,resultCode,data);
    }

    public void startDualStream(int contentState,int subAppInstId){
        this.shareEngine.startDualStream(contentState,subAppInstId);
    }

    class ShareContentCallbackImpl implements ShareContentCallback {

        @Override
        public void illegalKeywordsApi(ResponseCallback responseCallback) {
            // The keyword list is fetched through the activity's REST repository. The stream is
            // handed on as is, and the lambda returns null to satisfy the repository callback.
            meetingActivity.lifecycleHelper.requestIllegalKeywords(inputStream -> {
                responseCallback.onResponse(inputStream);
                return null;
            });
        }

        @Override
        public void shareContent(byte[] bytes, int width, int height, int stride, int rotation, int timestamp) {
            // The frame buffer and its width, height, stride, rotation and timestamp go straight
            // to the RTC engine.
            XYRTCEngineProvider.getEngine().shareContent(bytes, width, height,
                    stride, rotation, timestamp);
        }


        @Override
        public void startContentSharing(int displayIndex, int rotation) {
            XYRTCEngineProvider.getEngine().startContentSharing(displayIndex, rotation);
        }

        @Override
        public void stopContentSharing() {
            XYRTCEngineProvider.getEngine().stopContentSharing();
        }

        @Override
        public void saveTipPermissionDialog(boolean value) {
            // Shares one preference with needShowTipPermissionDialog, so the value saved here is
            // what the next check returns.
            preferences.setDialogIsView(value);
        }

        @Override
        public boolean needShowTipPermissionDialog() {
            return preferences.isDialogIsView();
        }

        @Override
        public void stopAnnotation() {
            XYRTCEngineProvider.getEngine().stopAnnotation();
        }

        @Override
        public void startCaptureContentAudio(MediaProjection mediaProjection) {
            XYRTCEngineProvider.getEngine().startCaptureContentAudio(mediaProjection);
        }

        @Override
        public void stopCaptureContentAudio() {
            XYRTCEngineProvider.getEngine().stopCaptureContentAudio();
        }

        @Override
        public void onBuriedStartDualStream(int time) {
            userManager.getCallback().onBuriedStartDualStream(time);
        }

        @Override
        public void createShareScreenFloatWindow() {
            // Each of the three annotation calls checks the module first; when it is null, the
            // request is logged and dropped.
            if (meetingActivity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            meetingActivity.getAnnotationModule().createFloatWindow(meetingActivity);
        }

        @Override
        public void closeShareScreenFloatWindow() {
            if (meetingActivity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            meetingActivity.getAnnotationModule().closeFloatWindow();
        }

        @Override
        public void handleStopShareScreen() {
            if (meetingActivity.getAnnotationModule() == null) {
                logger.info("annotationModule is null");
                return;
            }
            meetingActivity.getAnnotationModule().stopScreenSharing();

        }

        @Override
        public void requestLayout() {
            // Without a layout controller the request is ignored; otherwise the view model's
            // current conference info is pushed to the controller again.
            if (meetingActivity.layoutController == null) {
                return;
            }
            meetingActivity.layoutController.setConferenceInfo(viewModel.getConferenceInfo());
        }

        @Override
        public VideoInfo getLocalVideoInfo() {
            return meetingActivity.getMainVideo(false);
        }

        @Override
        public void backToMeetingActivity(Service service) {
            // The call comes with a Service, so the call activity is started from that service's
            // Application context rather than from meetingActivity.
            IntentUtils intentUtils = new IntentUtils();
            intentUtils.startCallActivity(service.getApplication());
        }

        @Override
        public boolean isFloatCellShow() {
            // A missing presenter counts as no float window showing.
            return meetingActivity.floatWindowPresenter == null ? false : meetingActivity.floatWindowPresenter.isFloatWindowShowing();
        }

        @Override
        public boolean isInCall() {
            // Asked of the RTC engine on every call, with no cached state.
            return XYRTCEngineProvider.getEngine().isInCall();
        }

        @Override
        public boolean isForbidScreenshotRecording() {
            return preferences.isForbidScreenshotRecording();
        }
    }

    /*
     * The share start the meeting screen calls: the engine's keyword check starts the share
     * in its force-start (3) or retry (0) mode.
     */
    public void retryShare() {
        shareSafeCheck(0);
    }

    /*
     * The annotation toolbar over shared pictures (AnnotationModule): while it is open the picture
     * view stops paging by fling, so the strokes stay on the current picture; closed, paging is back.
     */
    public void onAnnotationToolbarExpanded() {
        // The view is looked up by id on every call; if the shared-image view is not in the
        // layout, nothing happens.
        ShareContentView shareImages = meetingActivity.findViewById(com.jalrovik.common.content.R.id.view_share_image);
        if (shareImages != null) {
            shareImages.pause();
        }
    }

    public void onAnnotationToolbarCollapsed() {
        // Mirrors onAnnotationToolbarExpanded, calling resume in place of pause.
        ShareContentView shareImages = meetingActivity.findViewById(com.jalrovik.common.content.R.id.view_share_image);
        if (shareImages != null) {
            shareImages.resume();
        }
    }
}
