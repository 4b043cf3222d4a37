/*
 * Wraps an annotation engine for the meeting activity and links it to the RTC engine and to the
 * activity's share-content module. Most public methods pass their arguments straight to the
 * annotation engine. The constructor registers an inner listener with the engine, using the
 * activity as the owner. The engine calls that listener to send annotation messages over the RTC
 * engine, to start annotating when the speaker is not muted, and to reach the share-content module
 * for toolbar, screen-share, return-to-app and audio-capture requests. Annotation state is written
 * to the shared MeetingViewModel.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.annotation.api.AnnotationCallback;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

public class AnnotationModule {
    private static final String TAG = "AnnotationModule";

    private final Logger logger = Logger.getLogger(TAG);

    private JalrovikMeetingActivity activity;

    private ImageViewModel shareState;
    private MeetingViewModel meetingState;

    /**
     * Only this engine's callback is used, to report that screen sharing stopped.
     */
    private com.jalrovik.meetingkit.engine.MeetingEngine shareContentHolder;

    private AnnotationEngine engine;

    public AnnotationModule(LifecycleOwner lifecycleOwner) {
        // The lifecycle owner must be an JalrovikMeetingActivity, because any other owner fails this
        // cast.
        activity = (JalrovikMeetingActivity) lifecycleOwner;
        meetingState = activity.getViewModelProvider().get(MeetingViewModel.class);
        shareState = activity.getViewModelProvider().get(ImageViewModel.class);

        // Both engines take the activity as their Context, which the earlier cast has already
        // required the owner to be.
        shareContentHolder = new MeetingEngineProvider().provide((Context) lifecycleOwner);
        engine = new AnnotationEngineProvider().provide((Context) lifecycleOwner);

        // The listener is registered last, after the view models and engines it reads have been
        // assigned.
        registerCallback(activity, new AnnotationListener());
    }

    private void registerCallback(FragmentActivity lifecycleOwner, AnnotationCallback callback) {
        engine.registerAnnotationCallback(lifecycleOwner, callback);
    }

    /**
     * These are the four edges of the content, passed unchanged in the order left, top, right,
     * bottom.
     */
    public void updateAnnotationContentSize(int left, int top, int right, int botom) {
        engine.updateContentSize(left, top, right, botom);
    }

    public void resetAnnotation() {
        engine.resetAnnotation();
    }

    public void resetAnnotationToolbar() {
        engine.resetAnnotationToolbar();
    }

    public void stopScreenSharing() {
        engine.stopShareScreen();
    }

    public void updateAnnotationContainer(LifecycleOwner lifecycleOwner, ViewGroup container, boolean isShowing) {
        engine.updateAnnotationContainer(lifecycleOwner, container, isShowing);
    }

    public boolean isAnnotating() {
        return engine.isAnnotationing();
    }

    /**
     * The order here differs from updateAnnotationContentSize: the size comes first, then the left
     * and top offsets.
     */
    public void layoutAnnotationView(int width, int height, int left, int top) {
        engine.layoutAnnotationView(width, height, left, top);
    }

    public void setAnnotationVisible(boolean visible) {
        engine.setShowingAnnotation(visible);
    }

    public void handleAnnotationMsg(WhiteBoardInfo info) {
        engine.onAnnotationMsgReceived(info);
    }

    public void createFloatWindow(Context context) {
        engine.createShareScreenFloatWindow(context);
    }

    public void closeFloatWindow() {
        engine.closeShareScreenFloatWindow();
    }

    public void onOrientationChanged(boolean isLandLayout) {
        engine.orientationChanged(isLandLayout);
    }

    /**
     * This is an inner class, so it reads the module's activity, view models and logger directly.
     */
    class AnnotationListener implements AnnotationCallback {

        @Override
        public void sendAnnotationMessage(String message) {
            XYRTCEngineProvider.getEngine().sendAnnotationMsg(message);
        }

        @Override
        public void onMarkbarExpand(boolean isExpanded) {
            // Expanding starts annotation on the RTC engine and sets the annotating flag only when
            // the speaker is not muted. While muted, the toolbar still opens but annotation does
            // not start.
            if(isExpanded){
                if (!meetingState.isSpeakerMuted()){
                    XYRTCEngineProvider.getEngine().startAnnotation();
                    meetingState.setAnnotating(true);
                }
                // In both branches, the share-content module is told about the toolbar only while
                // images are loading.
                if(shareState.isLoadingImages()){
                    activity.getShareContentModule().onAnnotationToolbarExpanded();
                }
            }else {
                if(shareState.isLoadingImages()) {
                    activity.getShareContentModule().onAnnotationToolbarCollapsed();
                }
            }
            // These run for both expanding and collapsing, so the toolbar and layout lock follow
            // every change of the markbar.
            activity.toggleToolbar();
            activity.refreshLayoutLock();
        }

        @Override
        public void sendCleaAnnotationMsg() {
            XYRTCEngineProvider.getEngine().sendCleaAnnotationMsg();
        }

        @Override
        public void sendReceivedAnnotationMsg(String message) {
            XYRTCEngineProvider.getEngine().sendReceivedAnnotationMsg(message);
        }

        @Override
        public void stopShareScreen() {
            // A missing share-content module is only logged. The meeting engine's callback below
            // is notified either way.
            if(activity.getShareContentModule() != null) {
                activity.getShareContentModule().stopSharingScreen();
            } else {
                logger.info("shareContentModule is null");
            }
            shareContentHolder.getCallback().onShareScreenStopped();
        }

        @Override
        public void backToApp() {
            // This returns early with only a log line, unlike stopShareScreen, which still
            // notifies the meeting engine.
            if(activity.getShareContentModule() == null) {
                logger.info("shareContentModule is null");
                return;
            }
            activity.getShareContentModule().floatWindowToBackApp();
        }

        @Override
        public void onOpenAnnotation() {
            // This uses the same muted check as expanding the markbar, so opening annotation while
            // muted changes nothing.
            if(!meetingState.isSpeakerMuted()) {
                XYRTCEngineProvider.getEngine().startAnnotation();
                meetingState.setAnnotating(true);
            }
        }

        @Override
        public void enableShareScreenAudioCapture(boolean enable) {
            // Without a share-content module, the request is dropped after logging.
            if(activity.getShareContentModule() == null) {
                logger.info("shareContentModule is null");
                return;
            }
            activity.getShareContentModule().enableShareScreenAudioCapture(enable);
        }
    }
}
