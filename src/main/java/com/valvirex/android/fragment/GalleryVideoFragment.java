/*
 * Shows call video as a gallery of cells in a GalleryVideoGroup and routes layout locking through
 * a GalleryPresenter. The video setters and getters forward to videoGroup, which exists only after
 * onCreateView, so each one guards against null. State the group needs when it is created, local
 * video info and current index, is kept in inherited fields and applied in onCreateView. Cell
 * gestures arrive through cellListener: taps go to the inherited listener and double taps lock or
 * unlock a participant via the presenter. Rendering starts on resume or service bind and pauses on
 * pause or unbind.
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
import com.valvirex.android.activity.call.view.svc.GalleryVideoGroup;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.android.activity.call.view.svc.VideoCellLayout;
import com.valvirex.android.activity.call.whiteboard.WhiteBoardCell;
import com.valvirex.android.mvp.model.GalleryModel;
import com.valvirex.android.mvp.view.GalleryView;
import com.valvirex.android.mvp.presenter.GalleryPresenter;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RosterInfo;
import com.jalrovik.app.base.MvpModel;
import com.jalrovik.app.base.MvpPresenter;
import com.jalrovik.app.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public class GalleryVideoFragment extends VideoFragment implements GalleryView {

    private static final String TAG = "GalleryVideoFragment";
    private GalleryVideoGroup videoGroup;
    /**
     * The same object as the inherited presenter, held with its concrete type; it is set only in
     * createPresenter, so it is null before that.
     */
    private GalleryPresenter presenter2;
    public VideoCellLayout.SimpleVideoCellListener cellListener = new VideoCellLayout.SimpleVideoCellListener() {

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent, VideoCell videoCell) {
            L.i(TAG, "onDoubleTap, cell : " + videoCell.getLayoutInfo());
            if (presenter2 != null) {
                // Double-tapping the locked participant unlocks the layout, and any other cell
                // locks onto its participant id. The outer listener is told only when a presenter
                // exists.
                if (presenter2.getLockedPid() == videoCell.getLayoutInfo().getParticipantId()) {
                    presenter2.unlockLayout();
                } else {
                    presenter2.lockLayout(videoCell.getLayoutInfo().getParticipantId());
                }
                if (listener != null) {
                    listener.onVideoCellDoubleTap(videoCell);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent, VideoCell videoCell) {
            L.i(TAG, "onSingleTapConfirmed, cell : " + videoCell.getLayoutInfo());
            if (listener != null) {
                // The group click is reported before the cell tap.
                listener.onVideoCellGroupClicked(videoGroup);
                listener.onVideoCellSingleTap(videoCell);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent, VideoCell videoCell) {
            if (videoGroup != null) {
                // A long press toggles zoom on the whole group.
                videoGroup.setZooming(!videoGroup.isZooming());
            }
        }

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
        public void onVideoCellGroupClicked(View view) {
            if (listener != null) {
                listener.onVideoCellGroupClicked(view);
            }
        }

        // Whiteboard taps are not consumed here.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e, WhiteBoardCell whiteBoardCell) {
            return false;
        }
    };

    @Override
    public MvpModel createModel() {
        return new GalleryModel();
    }

    @Override
    public MvpPresenter createPresenter() {
        // Stored in both fields, so base-class code and this class's typed calls share one
        // instance.
        presenter = new GalleryPresenter(getActivity());
        this.presenter2 = (GalleryPresenter) presenter;
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery_video, container, false);
        videoGroup = (GalleryVideoGroup) root.findViewById(R.id.videoGroup);
        videoGroup.setOnVideoCellListener(cellListener);
        // Applies info that setLocalVideoInfo may have stored before the view existed.
        videoGroup.setLocalVideoInfo(localVideoInfo);

        // Index 0 or 1 keeps the local cell; from 2 on it is removed, so currentIndex 2 removes
        // it.
        if (currentIndex > 1) {
            videoGroup.removeLocalCell();
        } else {
            videoGroup.addLocalCell();
        }

        return root;
    }

    @Override
    public void setLocalVideoState(boolean isOpen) {
        // do nothing
    }

    @Override
    public void setLocalVideoInfo(SDKLayoutInfo localVideoInfo) {
        // Stored first so that a later onCreateView can apply it even when the group isn't built
        // yet.
        this.localVideoInfo = localVideoInfo;
        if (videoGroup != null) {
            videoGroup.setLocalVideoInfo(localVideoInfo);
        }
    }

    @Override
    public void setFrameRate(int rate) {
        if (videoGroup != null) {
            videoGroup.setFrameRate(rate);
        }
    }

    @Override
    public void setRemoteVideoInfos(ArrayList<SDKLayoutInfo> remoteVideoInfos, boolean relayout) {
        if (videoGroup != null) {
            videoGroup.setRemoteVideoInfos(remoteVideoInfos);
        }
    }

    @Override
    public void updateRoster(RosterInfo roster) {
        if (presenter2 != null) {
            presenter2.updateRoster(roster);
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
    public void setCurrentIndex(int currentIndex) {
        L.i(TAG, "setCurrentIndex : " + currentIndex);
        // Kept in the field for onCreateView, then pushed to the presenter and the group when they
        // exist.
        this.currentIndex = currentIndex;
        if (presenter2 != null) {
            presenter2.setCurrentIndex(currentIndex);
        }
        if (videoGroup != null) {
            videoGroup.setCurrentIndex(currentIndex);
        }
    }

    @Override
    public void setChairmanUri(String chairmanUri) {
        if (videoGroup != null) {
            videoGroup.setChairmanUri(chairmanUri);
        }
    }

    @Override
    public void addOtherVideoInfos(ArrayList<SDKLayoutInfo> otherVideoInfos) {
        if (videoGroup != null) {
            videoGroup.addOtherVideoInfos(otherVideoInfos);
        }
    }

    @Override
    public void removeOneVideoCell(SDKLayoutInfo layoutInfo, boolean remove) {
        if (videoGroup != null) {
            videoGroup.removeOneVideoCell(layoutInfo, remove);
        }
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        if (videoGroup != null) {
            videoGroup.setAudioOnlyMode(audioOnlyMode);
        }
    }

    @Override
    public void setMuteLocalVideo(boolean mute, SDKLayoutInfo.MuteReason reason) {
        if (videoGroup != null) {
            videoGroup.setMuteLocalVideo(mute, reason);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean state) {
        if (videoGroup != null) {
            videoGroup.setMuteLocalAudio(state);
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
        VideoCell videoCell = null;
        if (videoGroup != null) {
            videoCell = videoGroup.getLocalVideoCell();
        }
        return videoCell;
    }

    @Override
    public void updateCamera(boolean front) {
        if (videoGroup != null) {
            videoGroup.updateCamera(front);
        }
    }


    @Override
    public void requestRefresh() {
        if (presenter2 != null) {
            presenter2.requestRefresh();
        }
    }

    @Override
    public void onResume() {
        // Paired with onPause; doBindService and doUnbindService drive the same start and pause.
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
        // Releases the group after the base class's own teardown.
        super.onDestroy();
        if (videoGroup != null) {
            videoGroup.destroy();
        }
    }

    @Override
    public void setVideoLayout(int videoLayout) {
        if (presenter2 != null) {
            presenter2.lockLayout(videoLayout);
        }
    }

    @Override
    public void stopPresenter() {
        if (presenter2 != null) {
            presenter2.unlockLayout();
        }
    }

    @Override
    public ArrayList<SDKLayoutInfo> getRemoteVideoInfos() {
        if (videoGroup != null) {
            return videoGroup.getRemoteVideoInfos();
        }
        return null;
    }

    @Override
    public int getContentPid() {
        // No content participant is tracked in this view; always 0.
        return 0;
    }

    @Override
    public int getActiveSpeakerPid() {
        // Returns 0 while there is no group yet.
        if (videoGroup != null) {
            return videoGroup.getActiveSpeakerPid();
        }

        return 0;
    }

    @Override
    public int getLockedPid() {
        if (videoGroup != null) {
            return videoGroup.getLockedPid();
        }
        return 0;
    }

    @Override
    public void onLockLayoutChanged(int pid) {
        L.i(TAG, "onLockLayoutChanged, lockedPid :  " + pid);
        if (videoGroup != null) {
            // A positive pid locks the group on that participant, while 0 or a negative pid
            // unlocks it. The outer listener hears about every change, even when the group is
            // null.
            if (pid > 0) {
                videoGroup.lockLayout(pid);
            } else {
                videoGroup.unlockLayout();
            }
        }
        if (listener != null) {
            listener.onLockLayoutChanged(pid);
        }
    }

    @Override
    public MvpView getPresenterView() {
        return this;
    }

}
