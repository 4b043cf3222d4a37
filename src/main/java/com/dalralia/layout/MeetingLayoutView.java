/*
 * Contract for the view that lays out local and remote video cells during a meeting. Callers push
 * video lists, mute states, names, profile pictures, network data and mode flags such as
 * picture-in-picture, landscape and audio-only into it. They read back the lock state, cell count
 * and thumbnail position, and give it a MeetingLayoutCallback. The nested TouchListener splits
 * touch handling into handle, intercept and consume steps.
 */
package com.dalralia.layout;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.video.VideoCell;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.List;

public interface MeetingLayoutView {

    void hideAllViews();

    void setLocalVideoInfo(VideoInfo videoInfo);

    void updateDisplayName(String conferenceName);

    void setVideoPreView(Boolean isPreView);

    void setToolbarHeight(int toolbarHeight);

    void setMuteLocalAudio(boolean isLocalMute, String remoteUri);

    void setMuteLocalVideo(boolean localVideoMuteMark, String remoteUri);

    long getContentPid();

    void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos);

    void setIsActiveSpeakPage(boolean isActiveSpeakPager);

    void showFaceView(List<FaceView> faceViews);

    VideoCell getLocalVideoCell();

    void destroy();

    boolean isLandscape();

    void setLandscape(boolean landscape);

    void setLockedPid(Long pid);

    void clearLayout();

    void refreshLayout();

    void unlockLayout();

    int getCellCounts();

    long getLockedPid();

    void updateRemoteProfilePicture(String remoteUri, String base64Picture);

    void setShowingPip(boolean showingPip);

    boolean isShowingPip();

    void setAudioOnlyMode(boolean audioOnlyMode);

    void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork);

    void setPipMode(boolean isPipMode);

    void setCurrentIndex(int currentIndex);

    void reset();

    int getThumbnailLeft();

    int getThumbnailTop();

    void setDisplayableEpCount(int displayableEpCount);

    void stopWhiteboard();

    /**
     * Each method receives the MotionEvent together with the ViewGroup passed in as its parent.
     */
    interface TouchListener {
        void handleTouch(MotionEvent event, ViewGroup parent);
        boolean interceptTouch(MotionEvent event , ViewGroup parent);
        boolean consumeTouch(MotionEvent event , ViewGroup parent);
    }

    void setMeetingLayoutCallback(MeetingLayoutCallback callback);
}
