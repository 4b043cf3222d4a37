/*
 * Runs the speaker-mode video screen by pairing one SpeakerVideoGroup view with a
 * SpeakerVideoPresenter. Host calls from the VideoFragment contract are forwarded to the group,
 * and each is guarded by a null check because the group exists only after onCreateView. Values
 * such as showingPip and localVideoInfo are also kept in fields, so values set earlier are applied
 * when the view is built. Cell taps pass through cellListener, which changes the presenter's
 * locked participant or the picture-in-picture state and then notifies the registered
 * VideoFragmentListener. Lock changes arrive through onLockLayoutChanged, which locks or unlocks
 * the group and reports the new pid to the listener.
 */
package com.valvirex.android.fragment;

import android.log.L;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.jalrovik.base.xyapp.view.FaceView;
import com.valvirex.android.activity.call.view.svc.SpeakerVideoGroup;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.android.activity.call.view.svc.VideoCellLayout;
import com.valvirex.android.activity.call.whiteboard.WhiteBoardCell;
import com.valvirex.android.mvp.view.SpeakerVideoView;
import com.valvirex.android.mvp.presenter.SpeakerVideoPresenter;
import com.valvirex.android.mvp.model.SpeakerVideoModel;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RosterInfo;
import com.jalrovik.app.base.MvpModel;
import com.jalrovik.app.base.MvpPresenter;
import com.jalrovik.app.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public class SpeakerVideoFragment extends VideoFragment implements SpeakerVideoView {

    private static final String TAG = "SpeakerVideoFragment";
    /**
     * Null until onCreateView runs, which is why every forwarding method checks it first.
     */
    private SpeakerVideoGroup videoGroup;
    /**
     * Typed alias of the inherited presenter, set in initPresenter; while it is null, tap handlers
     * and roster or lock calls do nothing.
     */
    private SpeakerVideoPresenter presenter3;
    /**
     * Cached so that a setShowingPip call made before the view exists is applied in onCreateView;
     * starts as true, matching isShowingPip's fallback.
     */
    private boolean showingPip = true;

    /**
     * 发言者模式中的点击回调
     */
    public VideoCellLayout.SimpleVideoCellListener cellListener = new VideoCellLayout.SimpleVideoCellListener() {
        // On a full-screen cell a double tap only toggles picture-in-picture. On any other cell it
        // locks that cell's participant and reports the tap, but only when the presenter exists.
        // The return is always true, so the gesture counts as handled.
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent, VideoCell videoCell) {
            L.i(TAG, "onDoubleTap, cell : " + videoCell.getLayoutInfo());
            if (videoCell.isFullScreen()) {
                // 全屏状态下的双击，切换画中画显示
                setShowingPip(!isShowingPip());
            } else if (presenter3 != null) {
                L.i(TAG, "onDoubleTap, oldLockedPid : " + presenter3.getLockedPid() + ", newLockedPid : " + videoCell.getLayoutInfo().getParticipantId());
                presenter3.setLockedPid(videoCell.getLayoutInfo().getParticipantId());
                //普通状态下的双击，锁定
                if (listener != null) {
                    listener.onCellDoubleTap(videoCell);
                }
            }

            return true;
        }

        // onCellSingleTap is sent whenever the presenter exists, even while the whiteboard blocks
        // the cell-specific handling inside the inner branch.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event, VideoCell videoCell) {
            L.i(TAG, "onSingleTapConfirmed, cell : " + videoCell.getLayoutInfo());
            if (presenter3 != null) {
                L.i(TAG, "onSingleTapConfirmed, lockedPid : " + presenter3.getLockedPid());
                // 在白板显示的时候禁止对body进行点击操作
                if (!videoGroup.isShowingWhiteboard()) {
                    // A full-screen cell reports the whole group as clicked instead of changing
                    // the lock.
                    if (videoCell.isFullScreen()) {
                        if (listener != null) {
                            listener.onVideoCellGroupClicked(videoGroup);
                        }
                    } else {
                        //CLICK TO CANCEL ADDOTHER
                        if (videoCell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
                            videoCell.getCellStateView().setCancleAddother(!videoCell.getCellStateView().getCancelAddother());
                        } else if (videoCell.getLayoutInfo().getLayoutVideoState() != LayoutVideoState.kLayoutStateAddotherFailed) {
                            presenter3.setLockedPid(videoCell.getLayoutInfo().getParticipantId());
                        }
                    }
                }
                if (listener != null) {
                    listener.onCellSingleTap(videoCell);
                }
            }
            return true;
        }


        // videoCell can be null here, so the log guards the getLayoutInfo call.
        @Override
        public void onFullScreenChanged(VideoCell videoCell) {
            L.i(TAG, "onFullScreenChanged, cell : " + (videoCell != null ? videoCell.getLayoutInfo() : null));
            if (listener != null) {
                listener.onFullScreenChanged(videoCell);
            }
        }


        @Override
        public void onCancelAddother(VideoCell videoCell) {
            if (listener != null) {
                listener.onCancelAddother(videoCell);
            }
        }

        @Override
        public void onWhiteboardMessageSend(String message) {
            if (listener != null) {
                listener.onWhiteboardMessageSend(message);
            }
        }

        @Override
        public void onVideoCellGroupClicked(View v) {
            if (listener != null) {
                listener.onVideoCellGroupClicked(v);
            }
        }

        // 处理除body外的其它view的单双击事件
        @Override
        public boolean onDoubleTap(MotionEvent e, WhiteBoardCell cell) {
            setShowingPip(!isShowingPip());
            return true;
        }

        // Single tap on the whiteboard always reports the group as clicked, with no whiteboard
        // check, unlike the video-cell version.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e, WhiteBoardCell cell) {
            if (listener != null) {
                listener.onVideoCellGroupClicked(videoGroup);
            }
            return true;
        }

    };

    @Override
    public MvpModel createPresenter() {
        return new SpeakerVideoModel();
    }

    @Override
    public MvpPresenter initPresenter() {
        // Sets both the inherited field and the cast copy, so later code can call speaker-specific
        // methods without casting again.
        presenter = new SpeakerVideoPresenter(getActivity());
        presenter3 = (SpeakerVideoPresenter) presenter;
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_speaker_video, container, false);
        videoGroup = view.findViewById(R.id.videoGroup);
        // State that was cached before the view existed is pushed to the new group here, after the
        // listener is attached.
        videoGroup.setOnVideoCellListener(cellListener);
        videoGroup.setLocalVideoInfo(localVideoInfo);
        videoGroup.setShowingPip(showingPip);
        return view;
    }

    @Override
    public void setLocalVideoInfo(SDKLayoutInfo layoutInfo) {
        // Stored even when there is no view yet, so onCreateView can apply it later.
        this.localVideoInfo = layoutInfo;
        if (videoGroup != null) {
            videoGroup.setLocalVideoInfo(layoutInfo);
        }
    }

    @Override
    public void setFrameRate(int frameRate) {
        if (videoGroup != null) {
            videoGroup.setFrameRate(frameRate);
        }
    }

    @Override
    public void setRemoteVideoInfos(ArrayList<SDKLayoutInfo> layoutInfos, boolean needAnimation) {
        if (videoGroup != null) {
            videoGroup.setRemoteVideoInfos(layoutInfos);
        }
    }

    @Override
    public void updateRoster(RosterInfo rosterInfo) {
        if(presenter3 != null){
            presenter3.setRosterInfo(rosterInfo);
            presenter3.onRosterInfoChanged(rosterInfo);
        }
    }

    @Override
    public void doBindService() {
        if (videoGroup != null) {
            videoGroup.startRender();
        }
    }

    @Override
    public void doUnbindService() {
        if (videoGroup != null) {
            videoGroup.pauseRender();
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        // Only logs, because the speaker layout has no paging index to change.
        L.i(TAG, "setCurrentIndex : " + index);
    }

    @Override
    public void setLocalVideoState(boolean selfView) {
        if (videoGroup != null) {
            videoGroup.setLocalVideoState(selfView);
        }
    }

    @Override
    public void setChairmanUri(String chairmanUri) {
        if (presenter3 != null) {
            presenter3.setChairmanUri(chairmanUri);
        }
        if (videoGroup != null) {
            videoGroup.setChairmanUri(chairmanUri);
        }
    }


    @Override
    public void addOtherVideoInfos(ArrayList<SDKLayoutInfo> otherLayoutInfos) {
        if (videoGroup != null) {
            videoGroup.addOtherVideoInfos(otherLayoutInfos);
        }
    }

    @Override
    public void removeOneVideoCell(SDKLayoutInfo info, boolean reuseLayout) {
        if (videoGroup != null) {
            videoGroup.removeOneVideoCell(info, reuseLayout);
        }
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnly) {
        if (videoGroup != null) {
            videoGroup.setAudioOnlyMode(audioOnly);
        }
    }

    @Override
    public void setMuteLocalVideo(boolean muted, SDKLayoutInfo.MuteReason muteReason) {
        if (videoGroup != null) {
            videoGroup.setMuteLocalVideo(muted, muteReason);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean muted) {
        if (videoGroup != null) {
            videoGroup.setMuteLocalAudio(muted);
        }
    }

    @Override
    public void showFaceView(List<FaceView> faceViewList) {
        if (videoGroup != null) {
            videoGroup.showFaceView(faceViewList);
        }
    }

    @Override
    public void removeAllFaceView() {
        if (videoGroup != null) {
            videoGroup.removeAllFaceView();
        }
    }

    @Override
    public VideoCell getLocalVideoCell() {
        if (videoGroup != null) {
            return videoGroup.getLocalVideoCell();
        }
        return null;
    }

    @Override
    public void updateCamera(boolean isFrontCamera) {
        if (videoGroup != null) {
            videoGroup.updateCamera(isFrontCamera);
        }
    }

    @Override
    public void requestRefresh() {
        if (presenter3 != null) {
            presenter3.requestRefresh();
        }
    }

    public void setShowingPip(boolean showing) {
        // The field is written first so the value survives when no group exists yet.
        this.showingPip = showing;
        if (videoGroup != null) {
            videoGroup.setShowingPip(showing);
        }
    }

    public void setWhiteBoardUrl(String whiteBoardUrl) {
        if (videoGroup != null) {
            videoGroup.setWhiteBoardUrl(whiteBoardUrl);
        }
    }

    public void startWhiteboard() {
        if (videoGroup != null) {
            videoGroup.startWhiteboard();
        }
    }

    public void stopWhiteboard() {
        if (videoGroup != null) {
            videoGroup.stopWhiteboard();
        }
    }

    public void handleWhiteboardMessage(String message) {
        if (videoGroup != null) {
            videoGroup.handleWhiteboardMessage(message);
        }
    }

    public void handleWhiteboardMessage(Object message) {
        if (videoGroup != null) {
            videoGroup.handleWhiteboardMessage(message);
        }
    }

    /**
     * Falls back to true before the view exists, matching the field's starting value.
     */
    public boolean isShowingPip() {
        if (videoGroup != null) {
            return videoGroup.isShowingPip();
        }
        return true;
    }

    public boolean isShowingWhiteboard() {
        if (videoGroup != null) {
            return videoGroup.isShowingWhiteboard();
        }
        return false;
    }

    @Override
    public void setVideoLayout(int i){
        if (presenter3 != null) {
            presenter3.setLockedPid(i);
        }
    }

    @Override
    public void stopPresenter() {
        if(presenter3!= null){
            presenter3.stop();
        }
    }

    @Override
    public ArrayList<SDKLayoutInfo> getRemoteVideoInfos() {
        if(videoGroup != null){
            return videoGroup.getRemoteVideoInfos();
        }
        return null;
    }

    @Override
    public int getContentPid() {
        if(videoGroup != null){
            return videoGroup.getContentPid();
        }
        return 0;
    }

    @Override
    public int getActiveSpeakerPid() {
        if(videoGroup != null){
            return videoGroup.getActiveSpeakerPid();
        }
        return 0;
    }

    @Override
    public int getLockedPid() {
        if(videoGroup != null){
            return videoGroup.getLockedPid();
        }
        return 0;
    }


    @Override
    public void onLockLayoutChanged(int lockedPid) {
        L.i(TAG, "onLockLayoutChanged, lockedPid :  " + lockedPid);
        if (videoGroup != null) {
            if (lockedPid > 0) {
                videoGroup.lockLayout(lockedPid);
            } else {
                videoGroup.unlockLayout();
            }
        }
        if (listener != null) {
            listener.onLockChanged(lockedPid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoGroup != null) {
            videoGroup.startRender();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoGroup != null) {
            videoGroup.pauseRender();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoGroup != null) {
            videoGroup.destroy();
        }
    }

    @Override
    public MvpView getViewContract() {
        return this;
    }
}
