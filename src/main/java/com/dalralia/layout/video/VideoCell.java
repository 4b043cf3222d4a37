/*
 * Shows one participant's video cell in a meeting layout, stacking a state overlay, a phone-call
 * tip and a temporary group of face views on top of the base CellGroup. initialize builds these
 * views, so any method that uses them without a null check needs it to have run first. Most
 * setters pass state to the base class and then forward it to cellStateView. Face views are
 * attached by showFaceView and then removed after FACE_VIEW_HIDE_DELAY_MS by a FaceViewHideTask
 * posted to handler. handler exists only while initialized or attached and is cleared on detach.
 */
package com.dalralia.layout.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.video.widget.NewCellStateView;
import com.dalralia.layout.video.widget.PhoneCallTipView;
import com.dalralia.layout.video.widget.face.FaceGroupView;
import com.dalralia.layout.widget.CellGroup;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.logging.Logger;

public class VideoCell extends CellGroup {

    public static final String TAG = "VideoCell";
    private final Logger faceLogger = Logger.getLogger(TAG);

    protected CellGroupHandler handler;
    protected NewCellStateView cellStateView;
    protected FaceGroupView faceGroupView;
    protected PhoneCallTipView phoneCallTipView;

    /**
     * 3000 ms after which a shown face group is removed by the pending FaceViewHideTask.
     */
    protected static final long FACE_VIEW_HIDE_DELAY_MS = 3 * 1000;

    /**
     * The most recently posted hide task, kept so that show, update and remove calls can cancel it
     * before posting a new one, so only the latest schedule fires.
     */
    private FaceViewHideTask hideFaceTask;

    /**
     * True while faceGroupView is a child of this cell; it stops the group being added twice or
     * removed when absent.
     */
    private boolean faceViewShowing = false;

    /**
     * Whether the cell's texture view renders through OpenGL (given by the four-argument
     * constructor).
     */
    private boolean isOpenGl;


    public VideoCell(Context context) {
        super(context);
    }

    public VideoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds the face group to fill the cell but does not add it; showFaceView adds it on demand.
     */
    private void isVideoUnavailable() {
        faceGroupView = new FaceGroupView(getContext());
        faceGroupView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the phone-call tip at once; the tip starts GONE until setVideoInfo makes it visible.
     */
    private void isPortrait() {
        phoneCallTipView = new PhoneCallTipView(getContext());
        addView(phoneCallTipView);
    }

    /**
     * Detaches and empties the face group if it is shown, and otherwise only logs; the hide task
     * and isRequestingOrIdle both end here.
     */
    public void initGestureDetector() {
        faceLogger.info("dismissFaceView");
        if (faceViewShowing) {
            removeView(faceGroupView);
            faceViewShowing = false;
            faceGroupView.clearFaceViews();
        } else {
            faceLogger.info("face group is not show!!");
        }
    }

    /**
     * Reports whether the face group is currently attached.
     */
    public boolean addWatermark() {
        return faceViewShowing;
    }

    public void isRequestingOrIdle() {
        faceLogger.info("removeAllFaceView:");
        // Cancelling first keeps a pending hide task from running again after this dismissal.
        if (null != hideFaceTask) {
            if (null != handler) {
                handler.removeCallbacks(hideFaceTask);
            }
        }
        initGestureDetector();
    }

    @Override
    public void onCellReady() {
        super.onCellReady();
        // The five-argument constructor does not call initialize, so cellStateView can still be
        // null here.
        if (null != cellStateView) {
            cellStateView.release();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // handler is cleared on detach, so it is recreated on reattach to let hide tasks be posted
        // again.
        if (null == handler) {
            handler = new CellGroupHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Dropping every callback means a pending FaceViewHideTask never runs once the cell is
            // off screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The face group and tip fill the whole cell, while the state view is inset by the border
        // on every side; a 200x100 cell with border 2 puts cellStateView at (2, 2, 198, 98).
        faceGroupView.layout(0, 0, right - left, bottom - top);
        phoneCallTipView.layout(0, 0, right - left, bottom - top);
        int border = rectView.getBorderWidth();
        cellStateView.layout(border, border, right - left - border, bottom - top - border);
    }

    @Override
    public void setAudioOnly(boolean audioMode) {
        super.setAudioOnly(audioMode);
        cellStateView.setAudioOnly(audioMode);
    }


    @Override
    public void setDisplayableEpCount(int displayableEpCount) {
        super.setDisplayableEpCount(displayableEpCount);
        if (cellStateView != null)
            cellStateView.setDisplayableEpCount(displayableEpCount);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        super.setFullScreen(fullScreen);
        phoneCallTipView.setFullScreenMode(fullScreen);
        if (cellStateView != null)
            cellStateView.setLargeScreen(fullScreen);
    }

    public void setToolbarHeight(int toolbarHeight) {
        cellStateView.setToolbarHeight(toolbarHeight);
    }

    @Override
    public void setIsActiveSpeakPage(boolean activePage) {
        super.setIsActiveSpeakPage(activePage);
        if (cellStateView != null)
            cellStateView.setActiveSpeakPage(activePage);

    }

    @Override
    public void setIsFloatWindowCell(boolean floatWindowCell) {
        super.setIsFloatWindowCell(floatWindowCell);
        if (cellStateView != null)
            cellStateView.setFloatWindow(floatWindowCell);
    }

    @Override
    public void setLocalDisplayName(String menuName) {
        super.setLocalDisplayName(menuName);
        cellStateView.setProfileName(menuName);
    }


    @Override
    public void setLocalVideoState(String videoState) {
        super.setLocalVideoState(videoState);
        if (cellStateView != null)
            cellStateView.setLocalVideoState(videoState);
    }


    @Override
    public void setMuteAudio(boolean muteAudio) {
        super.setMuteAudio(muteAudio);
        cellStateView.setMuteAudio(muteAudio);
    }


    /**
     * Preview mode hides rectView and tells the overlay about it.
     */
    public void setPreviewMode(boolean previewMode) {
        if (rectView != null)
            rectView.setVisibility(previewMode ?
                    View.GONE : View.VISIBLE);
        if (cellStateView != null)
            cellStateView.setVideoPreview(previewMode);
    }

    @Override
    public void setRemoteNetwork(@NonNull ReceiveRemoteNetwork.Network remoteNetwork) {
        super.setRemoteNetwork(remoteNetwork);
        if (cellStateView != null)
            cellStateView.setRemoteNetWork(remoteNetwork);
    }

    @Override
    public void setVideoInfo(VideoInfo videoInfo) {
        super.setVideoInfo(videoInfo);
        if (videoInfo != null) {
            // Boolean.TRUE.equals treats a missing LiveData value as false.
            cellStateView.setContentOnlyMode(Boolean.TRUE.equals(viewModel.getContentOnlyModeLiveData().getValue()));
            cellStateView.setVideoInfo(videoInfo);


            // The tip shows only when audio is muted, the state is exactly "MuteByPhoneCall" and
            // dataSourceId is non-empty; bringToFront lifts it above cellStateView, which was
            // added after it.
            if (videoInfo.isAudioMute() && videoInfo.videoState.equals("MuteByPhoneCall")
                    && !TextUtils.isEmpty(videoInfo.dataSourceId)) {
                phoneCallTipView.setVisibility(VISIBLE);
                phoneCallTipView.bringToFront();
            } else {
                phoneCallTipView.setVisibility(GONE);
            }

            // Re-applies the stored network so the overlay gets it again together with the new
            // video info.
            if (getRemoteNetwork() != null) {
                setRemoteNetwork(getRemoteNetwork());
            }
        }
    }

    @Override
    protected void initialize(FragmentActivity activity) {
        super.initialize(activity);
        handler = new CellGroupHandler(this);
        cellStateView = new NewCellStateView(getContext());
        cellStateView.setMeetingLayoutCallback(layoutCallback);
        isVideoUnavailable();
        isPortrait();
        addView(cellStateView);
    }

    /**
     * Swaps in new faces and restarts the hide timer, while an empty or null list only clears the
     * group without scheduling a hide. It neither attaches the group nor changes faceViewShowing.
     */
    public void updateFaceView(List<FaceView> faceViews) {
        faceLogger.info("updateFaceView");
        if (null != hideFaceTask) {
            handler.removeCallbacks(hideFaceTask);
        }
        if (CollectionUtils.isNotEmpty(faceViews)) {
            faceGroupView.clearFaceViews();
            faceGroupView.addFaceViews(faceViews);
            hideFaceTask = new FaceViewHideTask();
            scheduleFaceViewHide(hideFaceTask);
        } else {
            faceGroupView.clearFaceViews();
        }
        invalidate();
    }

    /**
     * Attaches the group only when it is not already shown; while it is shown, calls are ignored
     * and the running timer is left alone. faceViews must be non-null because its size is logged.
     */
    public void showFaceView(List<FaceView> faceViews) {
        faceLogger.info("showFaceView:" + faceViews.size() + "," +
                "isFaceViewShow: " + faceViewShowing);
        if (null != hideFaceTask && !faceViewShowing) {
            handler.removeCallbacks(hideFaceTask);
        }
        if (!faceViewShowing) {
            faceGroupView.clearFaceViews();
            faceGroupView.addFaceViews(faceViews);
            addView(faceGroupView);
            faceViewShowing = true;
            hideFaceTask = new FaceViewHideTask();
            scheduleFaceViewHide(hideFaceTask);
            invalidate();
        } else {
            faceLogger.info("face group is already show!");
        }
    }

    /**
     * Builds the child views through initialize; context must be a FragmentActivity because of the
     * cast.
     */
    public VideoCell(boolean renderFlag, Context context, CellEventListener listener, MeetingLayoutCallback layoutCallback) {
        super(context);
        this.renderFlagAlt = renderFlag;
        this.layoutCallback = layoutCallback;
        textureView.updateIsLocal(renderFlag);
        setCellEventListener(listener);
        initialize((FragmentActivity) context);
    }

    /**
     * Unlike the four-argument constructor, this one does not call initialize, so the child views
     * stay null until initialize runs.
     */
    public VideoCell(boolean isOpenGl, boolean renderFlag, Context context, CellEventListener listener,
                     MeetingLayoutCallback layoutCallback) {
        super(context);
        this.renderFlagAlt = renderFlag;
        this.layoutCallback = layoutCallback;
        this.isOpenGl = isOpenGl;
        textureView.updateIsLocal(renderFlag);
        textureView.updateCamrea(isOpenGl);
        setCellEventListener(listener);
    }


    @Override
    public void onRemoteNameChanged(String remoteName) {
        super.onRemoteNameChanged(remoteName);
        if (cellStateView != null)
            cellStateView.setRemoteProfilePicture(remoteName);
    }

    public void setCellStateMode(boolean transitionFlag) {
        if (cellStateView != null) {
            cellStateView.setTransitionFlag(transitionFlag);
        }
    }

    /**
     * Sends the grid size and page count to the overlay, then passes the grid size to the base
     * class as the cell count.
     */
    public void setGridSize(int gridSize, int pageCount) {
        if (cellStateView != null) {
            cellStateView.setCellCounts(gridSize, pageCount);
        }
        setCellCount(gridSize);
    }

    /**
     * handler must be non-null here, which initialize or onAttachedToWindow provides.
     */
    private void scheduleFaceViewHide(FaceViewHideTask task) {
        faceLogger.info("checkFaceViewUpdate");
        handler.postDelayed(task, FACE_VIEW_HIDE_DELAY_MS);
    }

    @Override
    public void setVideoMuteState(boolean isMute, String state) {
        super.setVideoMuteState(isMute, state);
        // INVISIBLE keeps the face group's layout while its faces are hidden during video mute.
        faceGroupView.setVisibility(isMute ? View.INVISIBLE : View.VISIBLE);
        cellStateView.setVideoMutedAndReason(isMute, state);
    }

    /**
     * Runs on the handler's thread after the delay; it checks the flag because the group may
     * already have been dismissed.
     */
    final class FaceViewHideTask implements Runnable {

        @Override
        public void run() {
            faceLogger.info("isFaceViewShow:" + faceViewShowing);
            if (faceViewShowing) {
                initGestureDetector();
            }
        }
    }


    /**
     * Holds the cell only weakly, and handleMessage adds nothing to the default, so it serves only
     * for posting Runnables.
     */
    private static class CellGroupHandler extends Handler {
        private WeakReference<CellGroup> groupRef;

        CellGroupHandler(CellGroup group) {
            groupRef = new WeakReference<>(group);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
