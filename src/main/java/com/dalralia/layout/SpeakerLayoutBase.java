/*
 * Gives CellContainer implementations a base of stored layout state with default behaviour.
 * Getters return the protected fields, and a few setters store their argument. Most setters and
 * lifecycle methods are empty, so a subclass overrides only what it needs and reads or writes the
 * shared fields directly. Nothing here assigns the view-model fields, so subclasses must set them
 * before use.
 */
package com.dalralia.layout;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.video.VideoCell;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public abstract class SpeakerLayoutBase implements CellContainer {


    protected static final long UPDATE_INTERVAL_MS = 20;
    protected static final int MAX_THUMBNAILS = 9;
    protected static final int MAX_CELLS = 16;
    /**
     * Of these, only layoutCallback is assigned in this class, through setMeetingLayoutCallback;
     * the view models are left null for subclasses to fill.
     */
    protected MeetingLayoutCallback layoutCallback;
    protected MeetingViewModel meetingState;
    protected AvatarViewModel videoLayout;
    protected WhiteboardViewModel whiteboardState;
    protected ImageViewModel screenShareState;
    protected int pageSize = 15;
    protected List<VideoInfo> remoteVideoInfos;
    protected boolean audioOnlyMode;
    protected int currentIndex;
    protected int displayableEpCount;
    protected int toolbarHeight;
    protected boolean activeSpeakPage = true;
    protected VideoInfo localVideoInfo;
    /**
     * Both start at 0, and getThumbnailLeft and getThumbnailTop return them unchanged unless a
     * subclass writes them.
     */
    protected int thumbnailTop = 0;
    protected int thumbnailLeft = 0;
    protected int thumbnailWidth;
    protected int thumbnailHeight;
    /**
     * Returned by the getters as they are. setLockedPid here ignores its argument, so lockedPid
     * changes only when a subclass writes it.
     */
    protected long lockedPid;
    protected long contentPid;
    protected boolean muteLocalAudio = false;
    protected boolean showingPip;
    protected long lastUpdateTime;
    protected boolean landscape;


    @Override
    public void clearLayout() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getCellCounts() {
        // Defaults are no cells and no local video cell; subclasses that hold cells override
        // these.
        return 0;
    }

    @Override
    public long getContentPid() {
        return contentPid;
    }

    @Override
    public VideoCell getLocalVideoCell() {
        return null;
    }

    @Override
    public long getLockedPid() {
        return lockedPid;
    }

    @Override
    public int getThumbnailLeft() {
        return thumbnailLeft;
    }

    @Override
    public int getThumbnailTop() {
        return thumbnailTop;
    }

    @Override
    public boolean isLandscape() {
        return landscape;
    }

    @Override
    public void hideAllViews() {

    }

    @Override
    public void refreshLayout() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {

    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (this.currentIndex != currentIndex) {
            this.currentIndex = currentIndex;
        }
        // setLocalVideoInfo is called again with the stored info even when the index is unchanged.
        // An override of setLocalVideoInfo can therefore refresh for the current index; in this
        // class it only reassigns the same value.
        setLocalVideoInfo(localVideoInfo);
    }

    @Override
    public void setDisplayableEpCount(int displayableEpCount) {
        this.displayableEpCount = displayableEpCount;
    }

    @Override
    public void setIsActiveSpeakPage(boolean activeSpeakPage) {
        this.activeSpeakPage = activeSpeakPage;
    }

    @Override
    public void setLandscape(boolean landscape) {
        if (this.landscape != landscape) {
            this.landscape = landscape;
        }
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        this.localVideoInfo = videoInfo;
    }

    @Override
    public void setLockedPid(Long pid) {

    }

    @Override
    public void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback) {
        this.layoutCallback = meetingLayoutCallback;
    }

    @Override
    public void setMuteLocalAudio(boolean muteLocalAudio, String userName) {

    }

    @Override
    public void setMuteLocalVideo(boolean muteLocalVideo, String location) {

    }

    @Override
    public void setPipMode(boolean pipMode) {

    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork network) {

    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> videoInfos) {

    }

    @Override
    public void setShowingPip(boolean showingPip) {

    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        if (this.toolbarHeight != toolbarHeight) {
            this.toolbarHeight = toolbarHeight;
        }
    }

    @Override
    public void setVideoPreView(Boolean preview) {

    }

    @Override
    public void showFaceView(List<FaceView> faceViewList) {

    }

    @Override
    public void stopWhiteboard() {

    }

    @Override
    public void unlockLayout() {

    }

    @Override
    public void updateDisplayName(String name) {

    }

    @Override
    public void updateRemoteProfilePicture(String bgColor, String avatarInitials) {

    }
}
