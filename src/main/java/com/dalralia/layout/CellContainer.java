package com.dalralia.layout;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.video.VideoCell;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

/**
 * What a speaker-page layout holds and is told: the speaker group view and the layout delegates
 * it drives (SpeakerLayoutBase and its video and audio modes).
 */
public interface CellContainer {

    void clearLayout();

    void destroy();

    int getCellCounts();

    long getContentPid();

    VideoCell getLocalVideoCell();

    long getLockedPid();

    int getThumbnailLeft();

    int getThumbnailTop();

    boolean isLandscape();

    boolean isShowingPip();

    void hideAllViews();

    void refreshLayout();

    void reset();

    void setAudioOnlyMode(boolean audioOnlyMode);

    void setCurrentIndex(int currentIndex);

    void setDisplayableEpCount(int displayableEpCount);

    void setIsActiveSpeakPage(boolean activeSpeakPage);

    void setLandscape(boolean landscape);

    void setLocalVideoInfo(VideoInfo videoInfo);

    void setLockedPid(Long pid);

    void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback);

    void setMuteLocalAudio(boolean muteLocalAudio, String userName);

    void setMuteLocalVideo(boolean muteLocalVideo, String location);

    void setPipMode(boolean pipMode);

    void setRemoteNetwork(ReceiveRemoteNetwork network);

    void setRemoteVideoInfos(List<VideoInfo> videoInfos);

    void setShowingPip(boolean showingPip);

    void setToolbarHeight(int toolbarHeight);

    void setVideoPreView(Boolean preview);

    void showFaceView(List<FaceView> faceViewList);

    void stopWhiteboard();

    void unlockLayout();

    void updateDisplayName(String name);

    void updateRemoteProfilePicture(String bgColor, String avatarInitials);
}
