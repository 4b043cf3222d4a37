/*
 * Defines the contract a call screen uses to drive a video fragment: it pushes local and remote
 * layouts, roster, mute, camera and whiteboard-adjacent state, and it reads back content, speaker
 * and locked participant ids. Subclasses keep the shared fields below. The host registers a
 * VideoFragmentListener through onServiceConnected2, and subclasses report taps, full-screen
 * changes, add-other cancellation, whiteboard messages and lock changes through it.
 */
package com.valvirex.android.fragment;

import android.view.View;

import com.valvirex.android.activity.base.JalrovikBaseFragment;
import com.jalrovik.base.xyapp.view.FaceView;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RosterInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoFragment extends JalrovikBaseFragment {

    /**
     * Null until onServiceConnected2 is called, so subclasses check it before each callback.
     */
    protected VideoFragmentListener listener;
    /**
     * Set by subclasses so the local layout can be reapplied once their view is created.
     */
    protected SDKLayoutInfo localVideoInfo;
    protected int currentIndex;

    public abstract void setLocalVideoInfo(SDKLayoutInfo localVideoInfo);

    public abstract void setLocalVideoState(boolean selfView);

    public abstract void setRemoteVideoInfos(ArrayList<SDKLayoutInfo> layoutInfos, boolean needAnimation);

    public abstract void updateRoster(RosterInfo rosterInfo);

    public abstract void setFrameRate(int frameRate);

    public abstract void setChairmanUri(String chairmanUri);

    public abstract void addOtherVideoInfos(ArrayList<SDKLayoutInfo> otherLayoutInfos);

    public abstract void removeOneVideoCell(SDKLayoutInfo infoBean,boolean reuseLayout);


    public abstract void setAudioOnlyMode(boolean audioOnly);

    public abstract void setMuteLocalVideo(boolean muted,SDKLayoutInfo.MuteReason muteReason);

    public abstract void setCurrentIndex(int currentIndex);

    public abstract void setMuteLocalAudio(boolean muted);

    public abstract void showFaceView(List<FaceView> faceViewList);

    public abstract void updateCamera(boolean isFrontCamera);

    public abstract void doBindService();

    public abstract void doUnbindService();

    public abstract void removeAllFaceView();

    public abstract VideoCell getLocalVideoCell();

    public abstract void requestRefresh();

    public abstract void setVideoLayout(int i);

    public abstract void stopPresenter();

    public abstract ArrayList<SDKLayoutInfo> getRemoteVideoInfos();

    public abstract int getContentPid();

    public abstract int getActiveSpeakerPid();

    public abstract int getLockedPid();

    /**
     * Replaces any earlier listener; passing null stops callbacks, because subclasses skip them
     * when the listener is null.
     */
    public void onServiceConnected2(VideoFragmentListener listener) {
        this.listener = listener;

    }


    /**
     * Events a video fragment raises toward its host; lockedPid follows the same rule as the lock
     * handling, where a positive value means locked.
     */
    public interface VideoFragmentListener {
        public boolean onCellDoubleTap(VideoCell videoCell);
        public boolean onCellSingleTap(VideoCell videoCell);
        public void onFullScreenChanged(VideoCell videoCell);
        public void onCancelAddother(VideoCell videoCell);
        public void onWhiteboardMessageSend(String message);
        public void onVideoCellGroupClicked(View v);
        public void onLockChanged(int lockedPid);
    }


}
