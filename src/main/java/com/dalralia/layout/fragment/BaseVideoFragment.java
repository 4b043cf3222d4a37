/*
 * Abstract base for a video page fragment. It declares the calls a meeting screen uses to push
 * state into a layout page: layout order, local and remote video lists, network, mute and
 * orientation flags, and the page index. It also declares calls to read values back, such as the
 * content and locked participant ids and the floating thumbnail offset. Subclasses keep the shared
 * fields below and apply them to their views.
 */
package com.dalralia.layout.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;

/**
 * 视频展示基类
 */
public abstract class BaseVideoFragment extends Fragment {

    /**
     * Last sort layout applied; the subclass compares new values against it so that an equal value
     * is ignored.
     */
    protected SortLayoutInfo sortLayoutInfo;
    /**
     * Held by the fragment so that a value set before the view exists can still be applied once
     * the view is created.
     */
    protected VideoInfo localVideoInfo;

    /**
     * Page index; getCurrentIndex returns only what the subclass setCurrentIndex stored here.
     */
    protected int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public abstract void setRemoteNetwork(@NonNull ReceiveRemoteNetwork receiveRemoteNetwork);

    public abstract void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo);

    public abstract void setLocalVideoInfo(VideoInfo videoInfo);

    public abstract void setConferenceInfo(ConferenceInfo ConferenceInfo);

    public abstract void setVideoPreview(Boolean videoPreview);

    public abstract void updateRemoteProfilePicture(String imageUrl, String disPlayName);

    public abstract void updateRemoteVideos(List<VideoInfo> videoInfos, boolean isSmallVideo, boolean isSpeaker);

    public abstract void setAudioOnlyMode(boolean isAudioOnlyMode);

    public abstract void setMuteLocalAudio(boolean muteLocalAudio, String imageUrl);

    public abstract void showFaceViews(List<FaceView> faceViews);

    public abstract void setActiveSpeakPage(boolean isActiveSpeakPage);

    public abstract void setMuteLocalVideo(boolean muteLocalVideo, String imageUrl);

    public abstract void setLandscape(boolean isLandscape);

    public abstract void setCurrentIndex(int currentIndex);

    public abstract void setLockedParticipant(String lockedUri);

    public abstract long getContentPid();

    public abstract void setDisplayableEpCount(int count);

    public abstract void updateDisplayName(String displayName);

    public abstract void setToolbarHeight(int toolbarHeight);

    public abstract long getLockedPid();

    /**
     * 前台浮窗的偏移
     */
    public abstract int getThumbnailLeft();
    public abstract int getThumbnailTop();
    public abstract void pauseRender();
    public abstract void releaseRender();
    public abstract void showLayoutPanel();
    public abstract void hideLayoutPanel();

    public abstract void startRender();
}
