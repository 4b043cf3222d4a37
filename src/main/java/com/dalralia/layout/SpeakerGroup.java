/*
 * Hosts a meeting speaker view whose real work is split between two delegates: an audio layout and
 * a video layout. meetingState.isMirrored() decides which one is active: mirrored means the audio
 * layout, otherwise the video layout. Queries, touch, layout and some setters go only to the
 * active delegate. Most setters go to both delegates so the inactive one is kept informed too.
 * Everything is wired in initComponents after inflation, including activity-scoped view models and
 * a LiveData observer that schedules relayout when the mirrored state changes.
 * onDetachedFromWindow tears it down again.
 */
package com.dalralia.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.audio.repo.SpeakerAudioLayout;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.video.repo.SpeakerVideoModeRepository;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;
import java.util.logging.Logger;

public class SpeakerGroup  extends ViewGroup implements CellContainer{
    private static final String TAG = "SpeakerGroup";
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Set from getContext() in initComponents and used as the ViewModel scope and the lifecycle
     * owner for the observer. It is cleared on detach.
     */
    private FragmentActivity activity;
    private MeetingViewModel meetingState;
    private WhiteboardViewModel whiteboardState;
    private MeetingViewModel3 speakerState;

    /**
     * Activity-scoped, so isShowingPip and setShowingPip read and write the same flag as any other
     * AvatarViewModel user in this activity.
     */
    private AvatarViewModel pipState;

    private MeetingLayoutCallback layoutCallback;
    /**
     * Both delegates stay null until initComponents and are nulled on detach, which is why nearly
     * every method checks them.
     */
    private SpeakerVideoModeRepository videoLayout;
    private SpeakerAudioLayout audioLayout;

    private ImageViewModel screenShareState;

    /**
     * Kept so onDetachedFromWindow can remove exactly this observer from the activity-scoped
     * LiveData.
     */
    private Observer<Object> mirroredObserver;

    /**
     * Only onFinishInflate calls initComponents in this class, so an instance built in code has a
     * null meetingState. Methods that read it throw NullPointerException until initComponents has
     * run.
     */
    public SpeakerGroup(Context context) {
        super(context);
    }

    public SpeakerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupClickListener() {
        setOnClickListener(v -> {
            // A click reaches the callback only when a callback is set, the whiteboard is off and
            // no annotation is in progress. whiteboardState is assigned in initComponents before
            // this listener is installed.
            if (layoutCallback != null && !whiteboardState.isWhiteboardEnabled()) {
                if (!layoutCallback.isAnnotationing()){
                    layoutCallback.onCellGroupClicked(this);
                }
            }
        });
    }

    @Override
    public void refreshLayout() {
        // Broadcast: both delegates are told, whatever the mode, so the inactive one also receives
        // the call.
        if (audioLayout!=null){
            audioLayout.refreshLayout();
        }
        if (videoLayout!=null){
            videoLayout.refreshLayout();
        }
    }

    @Override
    public void clearLayout() {
        // Mode-routed: only the active delegate is cleared, and the other keeps whatever it shows.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.clearLayout();
            }
        }else {
            if (videoLayout!=null){
                videoLayout.clearLayout();
            }
        }
    }

    @Override
    public void hideAllViews() {
        if (audioLayout!=null){
            audioLayout.hideAllViews();
        }
        if (videoLayout!=null){
            videoLayout.hideAllViews();
        }
    }

    @Override
    public void destroy() {
        // Destroys both delegates but leaves the references set; onDetachedFromWindow nulls them
        // afterwards. Dropping layoutCallback makes later clicks do nothing.
        if (audioLayout!=null){
            audioLayout.destroy();;
        }
        if (videoLayout!=null){
            videoLayout.destroy();;
        }
        removeCallbacks(null);
        layoutCallback = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The active delegate sees every event first. super still runs, so children and the click
        // listener get normal dispatch and its result is returned.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.dispatchWhiteboardTouch(ev);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.dispatchTouchToLayout(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void initComponents(){
        // The cast requires the context to be a FragmentActivity itself; any other context fails
        // here with ClassCastException.
        activity = (FragmentActivity) getContext();

        // Lets children draw outside this group's bounds.
        setClipChildren(false);
        // ViewModelProvider(activity) hands back activity-scoped instances, shared with anything
        // else that asks the same activity.
        meetingState = new ViewModelProvider(activity).get(MeetingViewModel.class);
        speakerState = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        screenShareState = new ViewModelProvider(activity).get(ImageViewModel.class);
        whiteboardState = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        pipState = new ViewModelProvider(activity).get(AvatarViewModel.class);
        // The delegates are built after the view models and before the observer and click
        // listener, which both read them.
        videoLayout = new SpeakerVideoModeRepository(this, activity);
        audioLayout = new SpeakerAudioLayout(this, activity);
        observeSpeakerState();
        setupClickListener();
    }

    private void observeSpeakerState() {
        // The emitted value is ignored; the current mode is read from meetingState instead.
        mirroredObserver = mirrored -> {
            // No relayout is scheduled while the view is detached, while the camera is on, or
            // while screen-share images are loading or previewing. In those cases a mirrored
            // change causes nothing here.
            if (!isAttachedToWindow()) return;
            if (!meetingState.isCameraOff() || screenShareState.isLoadingImages()
                    || screenShareState.isPreviewing()) return;
            if (meetingState.isMirrored()){
                if (audioLayout!=null){
                    audioLayout.scheduleLayout();
                }
            }else {
                if (videoLayout!=null){
                    videoLayout.requestLayoutDelayedDefault();
                }
            }

        };
        // Observed with the activity as lifecycle owner, so the observer outlives this view unless
        // onDetachedFromWindow removes it.
        speakerState.getMirroredLiveData().observe(activity, mirroredObserver);
    }

    @Override
    public int getCellCounts() {
        // Queries go to the active delegate and fall back to 0 when it is null, for example after
        // detach.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.getCellCounts();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.getCellCounts();
            }
        }
        return 0;
    }

    @Override
    public long getContentPid() {
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.getContentPid();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.getContentPid();
            }
        }
        return 0;
    }

    @Override
    public VideoCell getLocalVideoCell() {
        // In mirrored mode there is never a local video cell, even if the video delegate holds
        // one.
        if (meetingState.isMirrored()){
            return null;
        }else {
            if (videoLayout!=null){
                return videoLayout.getLocalVideoCell();
            }
        }
        return null;
    }

    @Override
    public long getLockedPid() {
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.getLockedPid();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.getLockedPid();
            }
        }
        return 0;
    }

    @Override
    public int getThumbnailLeft() {
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.getThumbnailLeft();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.getThumbnailLeft();
            }
        }
        return 0;
    }

    @Override
    public int getThumbnailTop() {
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.getThumbnailTop();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.getThumbnailTop();
            }
        }
        return 0;
    }

    @Override
    public boolean isLandscape() {
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                return audioLayout.isLandscape();
            }
        }else {
            if (videoLayout!=null){
                return videoLayout.isLandscape();
            }
        }
        return false;
    }

    @Override
    public boolean isShowingPip() {
        // Reads the shared view model rather than a delegate, so it still answers after detach
        // because pipState is never cleared.
        return pipState.isVisible();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // destroy runs only while a delegate remains, so a repeated detach does not destroy them
        // twice.
        if (audioLayout!=null || videoLayout!=null){
            destroy();
        }
        // After this, routed calls become no-ops or return 0, false or null. initComponents is not
        // rerun by this class, so a re-attached instance has no delegates.
        audioLayout = null;
        videoLayout = null;
        if (mirroredObserver!=null){
            speakerState.getMirroredLiveData().removeObserver(mirroredObserver);
            mirroredObserver = null;
        }
        layoutCallback = null;
        activity = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
       // Components are created once the children have been inflated.
       initComponents();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout needs both delegates, because one drops its cells while the other positions; if
        // either is missing, nothing is placed.
        if (audioLayout==null ||videoLayout==null){
            logger.info("onLayout audioRepository or videoRepository is null");
            return;
        }
        if (meetingState.isMirrored()) {
            // The inactive delegate is told to remove or clear its cells first, then the active
            // delegate positions children within the given bounds.
            videoLayout.removeAllCells();
            audioLayout.onLayout(left, top, right, bottom);
        } else {
            audioLayout.clearCells();
            videoLayout.layoutAll(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The new and old sizes both go to the active delegate; the video delegate receives them
        // as a delayed layout request.
        if (meetingState.isMirrored()) {
            if (audioLayout!=null){
                audioLayout.requestRelayout(w,h,oldw,oldh);
            }
        } else {
            if (videoLayout!=null){
                videoLayout.requestLayoutDelayed(w, h, oldw, oldh);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                // The video delegate receives this through onPipVisibilityChanged.
                audioLayout.onVisibilityChanged(changedView,visibility);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.onPipVisibilityChanged(changedView,visibility);
            }
        }
    }

    @Override
    public void reset() {
        if (audioLayout!=null){
            audioLayout.reset();
        }
        if (videoLayout!=null){
            videoLayout.reset();
        }
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        if (audioLayout!=null){
            audioLayout.setAudioOnlyMode(audioOnlyMode);
        }
        if (videoLayout!=null){
            videoLayout.setAudioOnlyMode(audioOnlyMode);
        }
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (audioLayout!=null){
            audioLayout.setCurrentIndex(currentIndex);
        }
        if (videoLayout!=null){
            videoLayout.setCurrentIndex(currentIndex);
        }
    }

    @Override
    public void setDisplayableEpCount(int count) {
        if (audioLayout!=null){
            audioLayout.setDisplayableEpCount(count);
        }
        if (videoLayout!=null){
            videoLayout.setDisplayableEpCount(count);
        }
    }

    @Override
    public void setIsActiveSpeakPage(boolean activeSpeakPage) {
        if (audioLayout!=null){
            audioLayout.setIsActiveSpeakPage(activeSpeakPage);
        }
        if (videoLayout!=null){
            videoLayout.setIsActiveSpeakPage(activeSpeakPage);
        }
    }

    @Override
    public void setLandscape(boolean landscape) {
        if (audioLayout!=null){
            audioLayout.setLandscape(landscape);
        }
        if (videoLayout!=null){
            videoLayout.setLandscape(landscape);
        }
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        if (audioLayout!=null){
            audioLayout.setLocalVideoInfo(videoInfo);
        }
        if (videoLayout!=null){
            videoLayout.setLocalVideoInfo(videoInfo);
        }
    }

    @Override
    public void setLockedPid(Long pid) {
        // Unlike the broadcast setters, the locked pid goes only to the active delegate; the other
        // one is not told.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.setLockedPid(pid);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.setLockedPid(pid);
            }
        }
    }

    @Override
    public void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback) {
        // layoutCallback is kept locally for the click listener. Both delegates are dereferenced
        // without a check, so this must be called after inflation and before detach.
        layoutCallback = meetingLayoutCallback;
        audioLayout.setMeetingLayoutCallback(meetingLayoutCallback);
        videoLayout.setMeetingLayoutCallback(meetingLayoutCallback);
    }

    @Override
    public void setMuteLocalAudio(boolean muteLocalAudio, String userName) {
        if (audioLayout!=null){
            audioLayout.setMuteLocalAudio(muteLocalAudio,userName);
        }
        if (videoLayout!=null){
            videoLayout.setMuteLocalAudio(muteLocalAudio,userName);
        }
    }

    @Override
    public void setMuteLocalVideo(boolean muteLocalVideo, String location) {
        if (audioLayout!=null){
            audioLayout.setMuteLocalVideo(muteLocalVideo,location);
        }
        if (videoLayout!=null){
            videoLayout.setMuteLocalVideo(muteLocalVideo,location);
        }
    }

    /**
     * Not part of CellContainer; each delegate takes the same listener through its own setter
     * name.
     */
    public void setOnCellListener(MeetingLayoutView.TouchListener listener) {
        if (audioLayout!=null){
            audioLayout.setTouchListener(listener);
        }
        if (videoLayout!=null){
            videoLayout.setLayoutListener(listener);
        }
    }

    @Override
    public void setPipMode(boolean pipMode) {
        if (audioLayout!=null){
            audioLayout.setPipMode(pipMode);
        }
        if (videoLayout!=null){
            videoLayout.setPipMode(pipMode);
        }
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork network) {
        // Network updates go only to the active delegate.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.setRemoteNetwork(network);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.setRemoteNetwork(network);
            }
        }
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos) {
        // Remote video infos go only to the active delegate, so the other one keeps no copy of
        // this list from here.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.setRemoteVideoInfos(remoteVideoInfos);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.setRemoteVideoInfos(remoteVideoInfos);
            }
        }
    }

    @Override
    public void setShowingPip(boolean showingPip) {
        // The shared flag is written before the delegates are told, so a delegate that reads
        // isShowingPip during its call sees the new value.
        pipState.setVisible(showingPip);
        if (audioLayout!=null){
            audioLayout.setShowingPip(showingPip);
        }
        if (videoLayout!=null){
            videoLayout.setShowingPip(showingPip);
        }
    }

    @Override
    public void setToolbarHeight(int height) {
        if (audioLayout!=null){
            audioLayout.setToolbarHeight(height);
        }
        if (videoLayout!=null){
            videoLayout.setToolbarHeight(height);
        }
    }

    @Override
    public void setVideoPreView(Boolean value) {
        if (audioLayout!=null){
            audioLayout.setVideoPreView(value);
        }
        if (videoLayout!=null){
            videoLayout.setVideoPreView(value);
        }
    }

    @Override
    public void showFaceView(List<FaceView> faceViewList) {
        // Face views go only to the active delegate.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.showFaceView(faceViewList);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.showFaceView(faceViewList);
            }
        }
    }

    @Override
    public void stopWhiteboard() {
        if (audioLayout!=null){
            audioLayout.stopWhiteboard();
        }
        if (videoLayout!=null){
            videoLayout.stopWhiteboard();
        }
    }

    @Override
    public void unlockLayout() {
        if (audioLayout!=null){
            audioLayout.unlockLayout();
        }
        if (videoLayout!=null){
            videoLayout.unlockLayout();
        }
    }

    @Override
    public void updateDisplayName(String currentSpeaker) {
        if (audioLayout!=null){
            audioLayout.updateDisplayName(currentSpeaker);
        }
        if (videoLayout!=null){
            videoLayout.updateDisplayName(currentSpeaker);
        }
    }

    @Override
    public void updateRemoteProfilePicture(String bgColor, String avatarInitials) {
        // The profile picture update reaches only the active delegate.
        if (meetingState.isMirrored()){
            if (audioLayout!=null){
                audioLayout.updateRemoteProfilePicture(bgColor,avatarInitials);
            }
        }else {
            if (videoLayout!=null){
                videoLayout.updateRemoteProfilePicture(bgColor,avatarInitials);
            }
        }
    }
}
