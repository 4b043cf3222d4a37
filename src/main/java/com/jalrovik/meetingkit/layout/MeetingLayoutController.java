/*
 * Connects the meeting activity to the layout engine, in both directions. The constructor fetches
 * four view models from the activity's provider and builds a meeting engine and a layout engine.
 * It then registers an inner callback with the activity's lifecycle. The layout engine calls that
 * callback for user info, annotation, whiteboard, permission, page and full-screen events; each
 * call is forwarded to activity handlers or written into view-model state. Public methods mostly
 * delegate straight to the layout engine, though a few also keep local page and lock flags.
 * Face-detection switches go to the RTC engine and are mirrored in meetingSettings flags, so the
 * engine is called only when a value changes.
 */
package com.jalrovik.meetingkit.layout;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.model.AvatarInfo;
import com.dalralia.layout.model.UserInfo;
import com.dalralia.layout.video.VideoCell;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * 视频布局模块
 *
 */
public class MeetingLayoutController {
    private static final String TAG = "MeetingLayoutModule";

    private final Logger logger = Logger.getLogger(TAG);

    private JalrovikMeetingActivity activity; // 主界面
    private MeetingViewModel meetingSettings;
    private WhiteboardViewModel userState;
    private ImageViewModel sessionState;
    private MeetingViewModel3 deviceState;
    /**
     * layoutHelper is the meeting engine whose callback supplies user info, UI config and page
     * notifications; layoutEngine receives almost every public call below.
     */
    private MeetingEngine layoutHelper;
    private MeetingLayoutEngine layoutEngine;

    /**
     * The owner must be the JalrovikMeetingActivity itself. It is cast to that type and to Context,
     * and it is also the lifecycle owner the layout callback is registered with.
     */
    public MeetingLayoutController(LifecycleOwner owner) {
        this.activity = (JalrovikMeetingActivity) owner;
        // All four view models come from the activity's own provider, so this controller reads and
        // writes the instances that provider holds for the activity.
        meetingSettings = activity.getViewModelProvider().get(MeetingViewModel.class);
        userState = activity.getViewModelProvider().get(WhiteboardViewModel.class);
        sessionState = activity.getViewModelProvider().get(ImageViewModel.class);
        deviceState = activity.getViewModelProvider().get(MeetingViewModel3.class);
        layoutHelper = new MeetingEngineProvider().provide(activity);
        layoutEngine = new MeetingLayoutEngineProvider().provide((Context) owner);
        // Registration comes last because the callback's methods dereference layoutHelper,
        // layoutEngine and the view models, which are all assigned above.
        registerLayoutCallback(owner, new LayoutCallbackImpl());
    }

    // 布局回调
    class LayoutCallbackImpl implements MeetingLayoutCallback {

        /**
         * Re-reads the meeting callback's user info for each of the five fields and copies them
         * into the layout model on every call, so it expects that callback to return a non-null
         * user info.
         */
        @Override
        public UserInfo getUserInfo() {
            return new UserInfo(layoutHelper.getCallback().getUserInfo().displayName,
                    layoutHelper.getCallback().getUserInfo().email,
                    layoutHelper.getCallback().getUserInfo().cellPhone,
                    layoutHelper.getCallback().getUserInfo().virtualCellPhone,
                    layoutHelper.getCallback().getUserInfo().callUri);
        }

        /**
         * Avatar mode and background both come from the meeting callback's UI config, read on each
         * call.
         */
        @Override
        public AvatarInfo getAvatarInfo() {
            return new AvatarInfo(layoutHelper.getCallback().getUiConfig().userAvatarMode,
                    layoutHelper.getCallback().getUiConfig().userAvatarBg);
        }

        @Override
        public boolean enableInfinitePageFlip() {
            return layoutHelper.getCallback().getUiConfig().enableInfinitePageFlip;
        }

        @Override
        public void onCellGroupClicked(View v) {
            activity.toggleToolbar();
        }

        /**
         * This and the other annotation methods forward only when the activity has an annotation
         * manager; without one they do nothing.
         */
        @Override
        public void updateAnnotationContainer(LifecycleOwner owner, ViewGroup parentView, boolean landscape) {
            if (activity.annotationManager != null) {
                activity.annotationManager.updateAnnotationContainer(owner, parentView, landscape);
            }
        }

        @Override
        public void updateContentSize(int width, int height, int x, int y) {
            if (activity.annotationManager != null) {
                activity.annotationManager.updateAnnotationContentSize(width, height, x, y);
            }
        }

        @Override
        public void onLockLayoutChanged(long lockedPid) {
            activity.onContentChanged(lockedPid);
        }

        @Override
        public void layoutAnnotationView(int viewLeft, int viewTop, int width, int height) {
            if (activity.annotationManager != null) {
                activity.annotationManager.layoutAnnotationView(viewLeft, viewTop, width, height);
            }
        }

        /**
         * Reports false when no annotation manager exists, so the engine treats that state as not
         * annotating.
         */
        @Override
        public boolean isAnnotationing() {
            if (activity.annotationManager != null) {
                return activity.annotationManager.isAnnotating();
            }
            return false;
        }

        /**
         * Touches reach the whiteboard only while the activity has a whiteboard message handler;
         * otherwise the event is dropped here.
         */
        @Override
        public void dispatchTouchEvent(MotionEvent ev) {
            if (activity.whiteboardMsgHandler != null) {
                activity.whiteboardMsgHandler.dispatchWhiteboardTouch(ev);
            }
        }

        /**
         * Ignored while the image state is previewing or loading images. Otherwise the flag is
         * stored through setVideoReceiving, and the page controls are refreshed so they reflect
         * it.
         */
        @Override
        public void enableAnnotation(boolean enabled) {
            if (sessionState.isPreviewing() || sessionState.isLoadingImages()) {
                return;
            }
            meetingSettings.setVideoReceiving(enabled);
            activity.refreshPageControls();
        }

        @Override
        public void addWhiteboard(FragmentActivity fm, FrameLayout layoutView) {
            if (activity.whiteboardMsgHandler != null) {
                activity.whiteboardMsgHandler.addWhiteboard(fm, layoutView);
            }
        }

        @Override
        public void removeWhiteboard(FragmentActivity fm, FrameLayout layoutView) {
            if (activity.whiteboardMsgHandler != null) {
                activity.whiteboardMsgHandler.removeWhiteboard(activity, layoutView);
            }
        }

        /**
         * Fast path: when RECORD_AUDIO is already granted, the callback gets true at once and the
         * audio-requesting flag is never touched.
         */
        @Override
        public void requestAudioPermission(PermissionCallback callback) {
            boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                callback.onResult(true);
            } else {
                // The requesting flag stays true for the whole system prompt and is cleared only
                // after the caller's callback has run.
                meetingSettings.setAudioRequesting(true);
                PermissionUtils2.requestAudioPermission(activity, (granted1) -> {
                    // The mic is switched on only for a grant that arrives before the call is
                    // connected; a denial or a connected call leaves the mic setting alone.
                    if (granted1 && !meetingSettings.isCallConnected()) {
                        meetingSettings.setMicEnabled(true);
                    }
                    callback.onResult(granted1);
                    meetingSettings.setAudioRequesting(false);
                });
            }
        }

        @Override
        public void requestLayout(LayoutRequest request) {
            XYRTCEngineProvider.getEngine().requestLayout(request);
        }

        /**
         * Passed to the activity's event handler as numeric event 232, with the bundle as given;
         * handUp below sends event 33 with no bundle.
         */
        @Override
        public void operateAudio(Bundle bundle) {
            activity.getEventHandler().handleEvent(232, bundle);
        }

        @Override
        public void handUp() {
            activity.getEventHandler().handleEvent(33, null);
        }

        /**
         * False when the activity has no face detector.
         */
        @Override
        public boolean isRemoteFaceDetect() {
            return activity.faceDetector != null && activity.faceDetector.isRemoteFaceDetectEnabled();
        }

        @Override
        public boolean isShowIndexTip() {
            return activity.getMeetingHelper().isShowIndexTip();
        }

        @Override
        public void setShowIndexTip(boolean showing) {
            activity.getMeetingHelper().setShowIndexTip(showing);
        }

        @Override
        public int getMultipleSharedCount() {
            return layoutHelper.getCallback().getUiConfig().multipleSharedCount;
        }

        /**
         * Both pids are ignored; every content change clears the mirrored flag unless an upload is
         * running.
         */
        @Override
        public void onContentChanged(long prePid, long currentPid) {
            if (deviceState.isMirrored() && !sessionState.isUploading()) {
                deviceState.setMirrored(false);
            }
        }

        /**
         * Turns the page only in speaker page mode and only while no whiteboard is enabled.
         */
        @Override
        public void onScrollSpeakerPage() {
            if (meetingSettings.isSpeakerPageMode() && !userState.isWhiteboardEnabled()) {
                activity.getMeetingActionHandler().turnPage();
            }
        }

        /**
         * The toast appears only when forbidTurnPage is set and none of whiteboard, sending video,
         * chairman or previewing holds. The page turn below does not depend on the toast: speaker
         * page mode alone decides it, provided an action handler exists.
         */
        @Override
        public void onScrollForbidTurnPage() {
            if (meetingSettings.getConfProperty().forbidTurnPage && !userState.isWhiteboardEnabled() && !meetingSettings.isSendingVideo() && !meetingSettings.isHasChairman() && !sessionState.isPreviewing()) {
                ToastHelper.showShortToast(activity, R.string.forbid_turn_page);
            }
            if (meetingSettings.isSpeakerPageMode() && activity.getMeetingActionHandler() != null) {
                activity.getMeetingActionHandler().turnPage();
            }
        }

        /**
         * The steps run in order: the activity is told the engine's locked pid, then the page
         * index is stored, then the displayable count is set from the stored index. For example,
         * selecting page 2 gives setDisplayableEpCount(2). The meeting callback is told last.
         */
        @Override
        public void onLayoutPageSelected(int selectedPage) {
            activity.onContentChanged(layoutEngine.getLockedPid());
            meetingSettings.setPageIndex(selectedPage);
            layoutEngine.setDisplayableEpCount(meetingSettings.getPageIndex());
            // When subtitles follow the page, they are on for page 1 only; for example, page 0 or
            // page 2 turns them off.
            if (meetingSettings.isSubtitlesFollowPage()) {
                deviceState.setSubtitlesOn(selectedPage == 1);
            }
            layoutHelper.getCallback().onPageSelected(selectedPage);
        }

        /**
         * State is written and controls refreshed only when the new value differs from what
         * isShareLocalAudio returns; an equal value leaves everything untouched.
         */
        @Override
        public void onPipShowing(boolean showing) {
            if (showing != meetingSettings.isShareLocalAudio()) {
                meetingSettings.setPipShowing(showing);
                activity.refreshPageControls();
            }
        }

        @Override
        public void onFullScreenChanged(ViewGroup cell) {
            // The cell may be null. Its VideoInfo, taken from a video or audio cell, is null for
            // any other cell, so focus video and full-screen cell are stored together.
            meetingSettings.setFullScreenCell(cell);
            meetingSettings.setFocusVideo(getCellVideoInfo(cell));
            // For a video cell, while a face detector exists, the detector receives the video's
            // size and the cell's size and position on screen.
            if (cell != null && cell instanceof VideoCell && activity.faceDetector != null) {
                VideoCell videoCell = (VideoCell) cell;
                activity.faceDetector.setFaceCellParams(videoCell.getVideoWidthN(), videoCell.getVideoHeightN(),
                        videoCell.getWidth(), videoCell.getHeight(), videoCell.getX(), videoCell.getY());
                // A cell with no data source id gets its detector state reset and its face views
                // removed.
                if (TextUtils.isEmpty(videoCell.getVideoInfo().dataSourceId)) {
                    activity.faceDetector.resetScanState();
                    videoCell.isRequestingOrIdle();
                }
                // Face detection is synced only when the full-screen cell shows the local stream
                // and the network is poor; any other video cell turns both detection types off.
                if (XYRTCEngineProvider.getEngine().getLocalVideoStreamId().equals(videoCell.getVideoInfo().dataSourceId)
                        && deviceState.isNetworkPoor()) {
                    syncFaceDetect();
                } else {
                    disableFaceDetect();
                }
            } else {
                // This branch covers a null cell, an audio cell, or the absence of a detector; in
                // each case it clears camera-ready and recording.
                deviceState.setCameraReady(false);
                deviceState.setRecording(false);
            }
            // Unlike onLayoutPageSelected, subtitles here follow the engine's current page without
            // checking isSubtitlesFollowPage: they are on only when that page is 1.
            deviceState.setSubtitlesOn(layoutEngine.getCurrentLayoutPage() == 1);
            activity.refreshPageControls();
        }

    }


    public void unlockLayout() {
        layoutEngine.unlockLayout();
    }

    public void setCallScrollLayoutPage(boolean b) {
        layoutEngine.setCallScrollLayoutPage(b);
    }

    public void setOnlyCanScrollDriveMode(boolean b) {
        layoutEngine.setOnlyCanScrollDriveMode(b);
    }

    public boolean isShowingPip() {
        return layoutEngine.isShowingPip();
    }

    public void setShowingPip(boolean showingPip) {
        layoutEngine.setShowingPip(showingPip);
    }

    public void setDisplayableEpCount(int count) {
        layoutEngine.setDisplayableEpCount(count);
    }

    public long getContentPid() {
        return layoutEngine.getContentPid();
    }

    public void setConferenceInfo(ConferenceInfo conferenceInfo) {
        layoutEngine.setConferenceInfo(conferenceInfo);
    }

    public void updateDisplayName(String displayName) {
        layoutEngine.updateDisplayName(displayName);
    }

    public void updateRemoteProfilePicture(String vid, String data) {
        layoutEngine.updateRemoteProfilePicture(vid, data);
    }

    public boolean isLandscape() {
        return layoutEngine.isLandscape();
    }

    public void setVideoPreview(Boolean preview) {
        layoutEngine.setVideoPreView(preview);
    }

    public int getCurrentLayoutPage() {
        return layoutEngine.getCurrentLayoutPage();
    }

    public void setCurrentLayoutPage(int page) {
        layoutEngine.setCurrentLayoutPage(page);
    }

    public int getThumbnailLeft() {
        return layoutEngine.getThumbnailLeft();
    }

    public int getThumbnailTop() {
        return layoutEngine.getThumbnailTop();
    }

    public void setToolbarHeight(int height) {
        layoutEngine.setToolbarHeight(height);
    }

    public void setSortLayoutInfo(SortLayoutInfo info) {
        layoutEngine.setSortLayoutInfo(info);
    }

    /**
     * The whiteboard handler is told whether the local user owns the board. That is true only when
     * a whiteboard state exists and its ownerUri matches the call URI, compared with
     * Objects.equals so that two nulls also match. The engine is started even when there is no
     * handler.
     */
    public void startWhiteboard() {
        if (activity.whiteboardMsgHandler != null) {
            activity.whiteboardMsgHandler.openWhiteboard(userState.getWhiteboardState() != null && Objects.equals(userState.getWhiteboardState().ownerUri, meetingSettings.getCallUri()));
        }
        layoutEngine.startWhiteboard();
    }

    /**
     * Closing mirrors the start: the handler, if present, goes first, then the engine always
     * stops.
     */
    public void stopWhiteboard() {
        if (activity.whiteboardMsgHandler != null) {
            activity.whiteboardMsgHandler.closeWhiteboard();
        }
        layoutEngine.stopWhiteboard();
    }

    public long getLockedPid() {
        return layoutEngine.getLockedPid();
    }

    /**
     * The engine gets the new orientation first; the annotation module, if present, is told
     * afterwards.
     */
    public void setLandscape(boolean landscape) {
        layoutEngine.setLandscape(landscape);
        if (activity.getAnnotationModule() != null) {
            activity.getAnnotationModule().onOrientationChanged(landscape);
        }
    }

    public void setAudioOnlyMode(boolean isAudioOnly) {
        layoutEngine.setAudioOnlyMode(isAudioOnly);
    }

    /**
     * This is a variant for callers that hold a Boolean; the value is unboxed into the same engine
     * call as setAudioOnlyMode.
     */
    public void setAudioOnlyModeBoxed(Boolean isAudioOnly) {
        layoutEngine.setAudioOnlyMode(isAudioOnly);
    }

    public boolean hasPagerIndicatorScroll() {
        return layoutEngine.pagerIndicatorHasScroll();
    }

    public void setPagerIndicatorVisible(boolean visible) {
        layoutEngine.setPagerIndicatorVisible(visible);
    }

    /**
     * Two detection types are kept in line with their meetingSettings flags. Type 0 follows the
     * detector's remote-face-detect switch and is mirrored in localFaceOn. For example, with
     * localFaceOn false and the switch true, the engine receives (0, true) and the flag becomes
     * true; a second call then makes no engine call. This method dereferences
     * activity.faceDetector, so it needs a detector; the caller in this class checks for one
     * first.
     */
    public void syncFaceDetect() {
        if (meetingSettings.isLocalFaceOn() != activity.faceDetector.isRemoteFaceDetectEnabled()) {
            XYRTCEngineProvider.getEngine().enabledFaceDetectType(0, activity.faceDetector.isRemoteFaceDetectEnabled());
            meetingSettings.setLocalFaceOn(activity.faceDetector.isRemoteFaceDetectEnabled());
        }
        boolean targetSwitch;
        // Type 2 is wanted when the local face is broadcast or the local nameplate is enabled, and
        // is mirrored in remoteFaceOn.
        if (activity.getMeetingHelper().isBroadcastLocalFace() || activity.faceDetector.isLocalNameplateEnabled()) {
            targetSwitch = true;
        } else {
            targetSwitch = false;
        }
        if (targetSwitch != meetingSettings.isRemoteFaceOn()) {
            XYRTCEngineProvider.getEngine().enabledFaceDetectType(2, targetSwitch);
            meetingSettings.setRemoteFaceOn(targetSwitch);
        }
    }

    /**
     * Each type is switched off only if its flag says it is on, so repeated calls make no engine
     * calls.
     */
    public void disableFaceDetect() {
        if (meetingSettings.isLocalFaceOn()) {
            XYRTCEngineProvider.getEngine().enabledFaceDetectType(0, false);
            meetingSettings.setLocalFaceOn(false);
        }
        if (meetingSettings.isRemoteFaceOn()) {
            XYRTCEngineProvider.getEngine().enabledFaceDetectType(2, false);
            meetingSettings.setRemoteFaceOn(false);
        }
    }

    /**
     * Returns null for a null cell or for any cell that is neither video nor audio, since
     * instanceof is false for null.
     */
    private VideoInfo getCellVideoInfo(ViewGroup cell) {
        VideoInfo cellVideoInfo = null;
        if (cell instanceof VideoCell) {
            cellVideoInfo = ((VideoCell) cell).getVideoInfo();
        }
        if (cell instanceof AudioCell) {
            cellVideoInfo = ((AudioCell) cell).getVideoInfo();
        }
        return cellVideoInfo;
    }

    private void registerLayoutCallback(LifecycleOwner lifecycleOwner, MeetingLayoutCallback layoutCallback) {
        layoutEngine.registerMeetingLayoutCallback(lifecycleOwner, layoutCallback);
    }

    public VideoInfo getLocalVideoInfo() {
        return layoutEngine.getLocalVideoInfo();
    }

    public void setLocalVideoInfo(VideoInfo localVideoInfo) {
        layoutEngine.setLocalVideoInfo(localVideoInfo);
    }

    public void setMuteLocalVideo(boolean muteLocalVideo, String callUri) {
        layoutEngine.setMuteLocalVideo(muteLocalVideo, callUri);
    }

    public void setMuteLocalAudio(boolean muteLocalAudio, String callUri) {
        layoutEngine.setMuteLocalAudio(muteLocalAudio, callUri);
    }

    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos,
                                    boolean audioOnlyMode, boolean preferenceReset) {
        layoutEngine.setRemoteVideoInfos(remoteVideoInfos, audioOnlyMode, preferenceReset);
    }

    public int getLayoutPageCount() {
        return layoutEngine.getLayoutPageCount();
    }

    public void updateLayoutPageCount(int pageCount) {
        layoutEngine.updateLayoutPageCount(pageCount);
    }

    /**
     * The activity argument, not the controller's field, is handed to the engine.
     */
    public void addLayoutGroup(AppCompatActivity activity, ViewGroup cellGroup) {
        layoutEngine.addMeetingLayoutGroup(activity, cellGroup);
    }

    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        layoutEngine.setRemoteNetwork(remoteNetwork);
    }

    public void setChairmanUri(String chairmanUri) {
        layoutEngine.setChairmanUri(chairmanUri);
    }

    public void showFaceViews(List<FaceView> faceViews) {
        layoutEngine.showFaceView(faceViews);
    }

    public void requestLayout() {
        layoutEngine.requestLayout();
    }

    /**
     * Only the layout engine is torn down; view-model state and the registered callback's owner
     * are left as they are.
     */
    public void destroy() {
        layoutEngine.onDestroy();
    }

    /** True while a page follows the current one (pages are counted from 0). */
    public boolean hasNextPage() {
        // For example, with 3 pages: page 1 gives 1 < 2, true; page 2 gives false. With 0 pages
        // the bound is -1, so the result is false.
        return getCurrentLayoutPage() < getLayoutPageCount() - 1;
    }

    /*
     * Page state the meeting screen keeps on the layout. Turning pages is allowed or not by
     * the screen (conference property, whiteboard, small window) and read back by its page arrows;
     * releasing the layout lock hands the layout back to the engine; full show is the full-screen
     * cell the layout callback stores on the view model.
     */
    private boolean turnPageEnabled = true;
    /**
     * Set only through setLayoutLocked; locking stores the flag but never locks the engine.
     */
    private boolean layoutLocked;

    public void setTurnPageEnabled(boolean enabled) {
        turnPageEnabled = enabled;
    }

    public boolean canTurnPage() {
        return turnPageEnabled;
    }

    /**
     * The engine is unlocked only on a true-to-false change; unlocking an unlocked layout or
     * locking only updates the flag.
     */
    public void setLayoutLocked(boolean locked) {
        if (layoutLocked && !locked) {
            unlockLayout();
        }
        layoutLocked = locked;
    }

    /**
     * Full show is derived from the view model's focus video, which onFullScreenChanged writes; no
     * separate field is kept here.
     */
    public boolean isFullShow() {
        return meetingSettings.getFocusVideo() != null;
    }

    /**
     * Passing true does nothing. Only false clears both the full-screen cell and the focus video,
     * which makes isFullShow false.
     */
    public void setFullShow(boolean fullShow) {
        if (!fullShow) {
            meetingSettings.setFullScreenCell(null);
            meetingSettings.setFocusVideo(null);
        }
    }

    /** The participant shown as the main video. */
    public VideoInfo getMainRemoteInfo() {
        return meetingSettings.getMainVideoInfo();
    }

    /* The layout mode the view model holds (mact; the label layer compares it with 1). */
    public int getLayoutMode() {
        return deviceState.getLayoutMode();
    }

    /*
     * Turn-page mode: scrolling the speaker page turns the page (the layout callback's
     * onScrollSpeakerPage reads it as the view model's speaker page mode).
     */
    public void setTurnPageMode(boolean turnPageMode) {
        meetingSettings.setSpeakerPageMode(turnPageMode);
    }

    /**
     * A double tap on the whiteboard cell does what it does on the speaker page: in landscape the
     * small window (pip) shows or hides.
     */
    public void onDoubleTap() {
        // In portrait the double tap changes nothing.
        if (isLandscape()) {
            setShowingPip(!isShowingPip());
        }
    }

    /**
     * A pinned stream: the layout holds that stream's videos, laid out as a stream change
     * lays them out (CallMeetingRepository.onStreamChanged: watching live, audio only).
     */
    public void pinStream(StreamInfo streamInfo) {
        setRemoteVideoInfos(streamInfo.videoInfos, meetingSettings.isWatchingLive(), meetingSettings.isAudioOnly());
    }

    /** The soft keyboard's height while it is shown (0 when hidden), as the meeting screen reports it. */
    private int keyboardHeight;

    public void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }
}
