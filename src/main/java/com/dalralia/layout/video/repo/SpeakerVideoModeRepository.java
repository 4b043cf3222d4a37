/*
 * Keeps the meeting's video cells in one list whose order is their display order, and places them
 * as children of a group view in several arrangements. setRemoteVideoInfos merges each new list of
 * remote infos into the cells: it creates, updates, removes and reorders them, and the local cell
 * (view id 99) joins or leaves as the meeting state requires. Most state changes post
 * layoutRunnable, which makes the group request a layout, instead of placing cells at once.
 * layoutAll then chooses a grid, a full-screen-plus-strip layout or a picture-in-picture layout
 * from the meeting state, the image-share state and the orientation. Drags in onScroll leave
 * positions in hasDragged, cachedPosition and each cell's drag left/top; later layouts reuse them
 * until hideAllViews clears them, while refreshRunnable re-posts itself to keep cells rendering.
 */
package com.dalralia.layout.video.repo;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerGroup;
import com.dalralia.layout.SpeakerLayoutBase;
import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.model.CachedLayoutPosition;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.widget.CellGroup;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class SpeakerVideoModeRepository extends SpeakerLayoutBase implements CellGroup.CellEventListener {

    private static final String TAG = "SpeakerVideoModeRepository";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Last rect set by a drag in onScroll. All zeros means none.
     */
    private final CachedLayoutPosition cachedPosition = new CachedLayoutPosition(0, 0, 0, 0);
    /**
     * Holds the left/top of the floating second cell as last placed from its drag position in
     * layoutTwoCellsPip, stored as (l, t, 0, 0) with right and bottom left at zero. (0, 0) means
     * no position was saved, and hideAllViews resets it to that.
     */
    private final CachedLayoutPosition cachedDragPosition = new CachedLayoutPosition(0, 0, 0, 0);
    /**
     * Set by a drag in onScroll, cleared by hideAllViews.
     */
    private boolean hasDragged;

    /**
     * Render loop: asks every listed cell to render, then re-posts itself through
     * scheduleRefresh(true), so it runs until scheduleRefresh(false) is called or the group stops
     * being visible. The for-each walks a snapshot of the copy-on-write list, so cells added or
     * removed meanwhile do not disturb it.
     */
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            for (VideoCell cell : videoCells) {
                cell.requestRender();
            }
            scheduleRefresh(true);
        }
    };


    //布局
    protected Runnable layoutRunnable = new Runnable() {

        @Override
        public void run() {
            // When the first posted copy runs it cancels any copies still queued, so a burst of
            // posts with the 20 ms and 200 ms delays used below yields a single requestLayout.
            speakerGroup.removeCallbacks(layoutRunnable);
            speakerGroup.requestLayout();
        }
    };


    private static final int MIN_CELLS_FOR_ORDERING = 10;
    private static final int MAX_THUMBNAIL_CELLS = 16;
    /**
     * 固定最大显示宫位数
     */
    public static final int MAX_DISPLAY_COUNT = 6;

    private final FragmentActivity activity;

    /**
     * Parent view of every cell; all deferred work is posted on it. destroy sets it to null after
     * cancelling that work, and scheduleRefresh checks for null before using it.
     */
    private SpeakerGroup speakerGroup;

    /**
     * Cell for the local camera; createLocalCell gives it view id 99, and loops throughout use
     * that id to tell it from remote cells. It enters and leaves videoCells only through
     * addLocalCell and removeLocalCell.
     */
    private VideoCell localCell;

    // full screen video cell
    private VideoCell fullScreenCell;


    /**
     * Cells in display order: index 0 is the full-screen or largest cell in every layout, and
     * index 1 is the floating second cell in layoutTwoCellsPip. Because the list is copy-on-write,
     * the many loops here can remove or insert cells while iterating, since each for-each walks a
     * snapshot.
     */
    private final List<VideoCell> videoCells;

    private MeetingLayoutView.TouchListener layoutListener;

    public SpeakerVideoModeRepository(SpeakerGroup speakerGroup,
                                      FragmentActivity activity) {
        // All three view models come from the activity's ViewModelProvider, so they are the same
        // instances that anything else scoped to this activity sees. The layouts below use
        // thumbnailWidth as the gap between cells and half of thumbnailHeight as a trim at inner
        // cell edges. The local cell is built here but is only listed once addLocalCell runs.
        this.meetingState = new ViewModelProvider(activity).get(MeetingViewModel.class);
        this.screenShareState = new ViewModelProvider(activity).get(ImageViewModel.class);
        this.videoLayout = new ViewModelProvider(activity).get(AvatarViewModel.class);
        this.activity = activity;
        this.speakerGroup = speakerGroup;
        this.videoCells = new CopyOnWriteArrayList<>();
        speakerGroup.setBackgroundResource(R.color.call_color_video_cell_group);
        this.thumbnailWidth = (int) activity.getResources().getDimension(R.dimen.call_local_cell_pandding);
        this.thumbnailHeight = (int) activity.getResources().getDimension(R.dimen.call_videl_cell_divider);
        createLocalCell();
        init();
    }

    private void init() {
    }

    /**
     * 获取cell的数量
     */
    @Override
    public int getCellCounts() {
        // Only listed cells are counted, so the local cell counts only while it has been added.
        return (videoCells != null) ? videoCells.size() : 0;
    }

    /**
     * 获取本地画面的cell
     */
    @Override
    public VideoCell getLocalVideoCell() {
        return localCell;
    }

    /**
     * 是否正在显示pip
     */
    @Override
    public boolean isShowingPip() {
        // Reads the avatar view model's visibility, not the showingPip field that setPipMode and
        // stopWhiteboard set.
        return videoLayout.isVisible();
    }

    /**
     * 仅音频模式
     */
    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        super.setAudioOnlyMode(audioOnlyMode);
        // The shared local info and the local cell get the same state string so they agree;
        // nothing changes while either one is null.
        if (localVideoInfo != null && localCell != null) {
            localVideoInfo.videoState = audioOnlyMode ? "kLayoutStateAudioOnly" : "kLayoutStateReceived";
            localCell.setLocalVideoState(audioOnlyMode ? "kLayoutStateAudioOnly" : "kLayoutStateReceived");
        }
    }


    @Override
    public void setDisplayableEpCount(int displayableEpCount) {
        super.setDisplayableEpCount(displayableEpCount);
        // The displayableEpCount field is read after the super call and pushed to the full-screen
        // cell and to every listed cell.
        if (fullScreenCell != null) {
            fullScreenCell.setDisplayableEpCount(this.displayableEpCount);
        }
        if (videoCells != null && videoCells.size() > 0) {
            for (VideoCell videoCell : videoCells) {
                if (videoCell != null) {
                    videoCell.setDisplayableEpCount(this.displayableEpCount);
                }
            }
        }
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        // Drag positions belong to the old orientation. hideAllViews resets them when a drag has
        // happened, and a relayout follows 20 ms later.
        clearLayout();
        hideAllViews();
        speakerGroup.postDelayed(layoutRunnable, 20);
    }

    @Override
    public void setLocalVideoInfo(VideoInfo localVideoInfo) {
        super.setLocalVideoInfo(localVideoInfo);
        if (localCell != null) {
            localCell.setVideoInfo(localVideoInfo);
        }
    }

    /**
     * 设置本地audio 静音
     */
    @Override
    public void setMuteLocalAudio(boolean mute, String reason) {
        super.setMuteLocalAudio(mute, reason);
        localCell.setMuteAudio(mute);
    }

    /**
     * 设置本地video 静音
     */
    @Override
    public void setMuteLocalVideo(boolean mute, String reason) {
        super.setMuteLocalVideo(mute, reason);
        localCell.setVideoMuteState(mute, reason);
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork network) {
        super.setRemoteNetwork(network);
        // Each network entry is matched to a cell by comparing its call URI with the cell info's
        // remoteUri; entries with no matching cell are dropped. Nothing happens with an empty
        // network list or with no cells.
        List<ReceiveRemoteNetwork.Network> networks = network.getRemoteNetworks();
        if (networks == null || networks.isEmpty()) {
            return;
        }
        if (CollectionUtils.isEmpty(videoCells)) {
            return;
        }

        for (ReceiveRemoteNetwork.Network network1 : networks) {
            VideoCell existingCell = findCellByRemoteUri(network1.getCallUri());
            if (null != existingCell) {
                existingCell.setRemoteNetwork(network1);
            }
        }
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos) {
        // Reconciles videoCells with the new list in this order: decide on the local cell, refresh
        // the content and speaker pids, drop cells whose participant is gone, then update or
        // create a cell per info and reorder the cells to follow the list. A null or empty list
        // instead removes every remote cell and resets contentPid.
        super.setRemoteVideoInfos(remoteVideoInfos);
        List<VideoInfo> videoInfos = remoteVideoInfos;
        if (videoInfos != null && videoInfos.size() > 0) {
            this.remoteVideoInfos = videoInfos;
            // The local cell is left out while the screen is shared, or when a chairman is present
            // and the camera is off; otherwise addLocalCell puts it back at index 0.
            if (meetingState.isScreenSharing() || (meetingState.isHasChairman() && meetingState.isCameraOff())) {
                removeLocalCell();
            } else {
                addLocalCell();
            }
            checkActiveAndContentPid(videoInfos);
            logger.info("setRemoteVideoInfos, mRemoteVideoInfos.size : " + this.remoteVideoInfos.size() + ", mRemoteVideoCells.size: " + this.videoCells.size());
            if (this.videoCells.size() > 0) {
                // A cell is kept when any info carries its participantId, or when its own state is
                // kLayoutStateAddother. It is marked for removal when the scan reaches the last
                // info without a match. A cell with no info never matches, so it is always marked.
                List<VideoCell> toDel = new ArrayList<>();
                for (VideoCell videoCell : videoCells) {
                    for (int j = 0; j < this.remoteVideoInfos.size(); j++) {
                        VideoInfo remoteVidoeInfo = this.remoteVideoInfos.get(j);
                        if ((videoCell.getVideoInfo() != null && videoCell.getVideoInfo().participantId == remoteVidoeInfo.participantId) || (videoCell.getVideoInfo() != null && videoCell.getVideoInfo().videoState.equals("kLayoutStateAddother"))) {
                            break;
                        }
                        if (j == this.remoteVideoInfos.size() - 1) {
                            toDel.add(videoCell);
                        }
                    }

                }
                logger.info("setRemoteVideoInfos, toDel.size : " + toDel.size());
                for (VideoCell cell : toDel) {
                    // The local cell (id 99) stays even when marked; whether it is listed is
                    // decided only by the addLocalCell/removeLocalCell step above.
                    if (cell.getId() != 99) {
                        speakerGroup.removeView(cell);
                        videoCells.remove(cell);
                    }
                }
                toDel.clear();
            }

            logger.info("setRemoteVideoInfos after toDel mRemoteVideoCells.size: " + this.videoCells.size());
            if (this.videoCells.size() > 0) {
                // A cell matches an info on participantId and sessionId, and also on uid unless
                // the info's uid is empty. For muted, requesting or audio-only infos the old width
                // and height are carried over before the info is applied. An info with no match
                // reaches the last index and gets a new cell appended; the loop then reaches that
                // new cell, matches it and stops.
                for (VideoInfo videoInfo : this.remoteVideoInfos) {
                    for (int i = 0; i < this.videoCells.size(); i++) {

                        VideoCell videoCell = this.videoCells.get(i);
                        VideoInfo videoCellInfo = videoCell.getVideoInfo();
                        if (videoCellInfo != null) {
                            if (videoCell.getId() != 99) {
                                if ((videoInfo.participantId == videoCellInfo.participantId) && (videoInfo.sessionId == videoCellInfo.sessionId) && (TextUtils.isEmpty(videoInfo.uid) || videoInfo.uid.equals(videoCellInfo.uid))) {
                                    if (videoInfo.videoState.equals("kLayoutStateMute") || videoInfo.videoState.equals("kLayoutStateRequesting") || videoInfo.videoState.equals("kLayoutStateAudioOnly")) {
                                        videoInfo.height = videoCellInfo.height;
                                        videoInfo.width = videoCellInfo.width;
                                    }
                                    videoCell.setVideoInfo(videoInfo);
                                    break;
                                }
                            }
                        }
                        if (i == this.videoCells.size() - 1) {
                            VideoCell videoCell1 = createRemoteCell(videoInfo);
                            this.videoCells.add(videoCell1);
                        }
                    }
                }

                // Moves cells into list order: for info i, the first cell at a later index j > i
                // with that participantId is moved to index i. Example: infos [A, B] and cells
                // [local, B, A] become [A, local, B] after i = 0, then [A, B, local] after i = 1.
                for (int i = 0; i < this.remoteVideoInfos.size(); i++) {
                    for (int j = 0; j < this.videoCells.size(); j++) {
                        VideoCell videoCell = this.videoCells.get(j);
                        if (videoCell.getVideoInfo() != null) {
                            if (videoCell.getId() != 99) {
                                if (remoteVideoInfos.get(i).participantId == videoCell.getVideoInfo().participantId && i < j) {
                                    this.videoCells.remove(videoCell);
                                    this.videoCells.add(i, videoCell);
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {

                // With no cells listed yet, one new cell is created for each info, in list order.
                for (VideoInfo remoteVideoInfo : this.remoteVideoInfos) {
                    VideoCell videoCell = createRemoteCell(remoteVideoInfo);
                    this.videoCells.add(videoCell);
                }
            }
            logger.info("setRemoteVideoInfos,  mRemoteVideoCells.size : " + this.videoCells.size());
            // setBackgroundResource(0) removes the background while picture-in-picture shows;
            // otherwise the cell-group color is set.
            speakerGroup.setBackgroundResource(showingPip ? 0 : R.color.call_color_video_cell_group);
            speakerGroup.post(layoutRunnable);
        } else {
            // Removing inside this for-each works because it walks a snapshot of the copy-on-write
            // list; the local cell stays listed.
            if (videoCells != null && videoCells.size() > 0) {
                for (VideoCell videoCell : videoCells) {
                    if (videoCell.getId() != 99) {
                        speakerGroup.removeView(videoCell);
                        videoCells.remove(videoCell);
                    }
                }
            }
            speakerGroup.post(layoutRunnable);
            if (this.remoteVideoInfos != null) {
                this.remoteVideoInfos.clear();
            }
            // contentPid is reset directly, so onContentChanged is not called for this change.
            if (contentPid != 0) {
                contentPid = 0;
            }
        }
    }

    /**
     * 根据远端列表更新分享者和当前说话者的pid
     */
    private void checkActiveAndContentPid(List<VideoInfo> videoInfos) {
        logger.info("before checkActiveAndContentPid, contentPid : " + contentPid + ", activeSpeakerPid : " + lastUpdateTime);
        long newContentPid = 0L;
        // The first info flagged isContent gives the new content pid, or 0 when none is flagged.
        // onContentChanged fires, with the old pid first and the new one second, only when the pid
        // differs from the stored one.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isContent) {
                newContentPid = videoInfo.participantId;
                break;
            }
        }
        long oldContentPid = contentPid;
        if (newContentPid != oldContentPid) {
            if (layoutCallback != null) {
                layoutCallback.onContentChanged(oldContentPid, newContentPid);
            }
            contentPid = newContentPid;
        }
        // Only the first content info already in kLayoutStateReceived reports its scaled and
        // original sizes; when there is none, no size update is sent.
        for (VideoInfo videoInfo : videoInfos) {
            if (!videoInfo.isContent || !videoInfo.videoState.equals("kLayoutStateReceived")) {
                continue;
            }
            if (layoutCallback != null) {
                layoutCallback.updateContentSize(videoInfo.width, videoInfo.height, videoInfo.origWidth, videoInfo.origHeight);
            }
            break;
        }
        // lastUpdateTime ends as the participantId of the first info flagged isActiveSpeaker, or 0
        // when none is, because every non-speaker info scanned before it writes 0.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isActiveSpeaker) {
                lastUpdateTime = videoInfo.participantId;
                break;
            }
            lastUpdateTime = 0L;
        }
        logger.info("after checkActiveAndContentPid, contentPid : " + contentPid + ", activeSpeakerPid : " + lastUpdateTime);
    }

    @Override
    public void setShowingPip(boolean showingPip) {
        super.setShowingPip(showingPip);
        // checkPip applies the cell visibility for the new mode at once, without waiting for a
        // relayout.
        checkPip();
    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        super.setToolbarHeight(toolbarHeight);
        // The full-screen cell's name follows the bar also when no relayout places the cell (while
        // pictures are shared).
        if (fullScreenCell != null) {
            fullScreenCell.setToolbarHeight(toolbarHeight);
        }
        // In portrait with exactly two cells, the floating second cell is placed relative to
        // toolbarHeight, so the cells are laid out again 20 ms later.
        if (!landscape && getCellCounts() == 2) {
            speakerGroup.postDelayed(layoutRunnable, 20);
        }
    }

    public void dispatchTouchToLayout(MotionEvent event) {
        // Touches are forwarded only in picture-in-picture mode, and only when they fall outside
        // the first cell's bounds.
        if (showingPip) {
            boolean touchFirstCell = isTouchInFirstCell(event);
            if (!touchFirstCell && layoutCallback != null) {
                layoutCallback.dispatchTouchEvent(event);
            }
        }
    }

    /**
     * Raw (screen) coordinates are taken relative to the group before they are compared with the
     * cell's bounds inside it. Points on the border count as outside.
     */
    public boolean isTouchInFirstCell(MotionEvent event) {
        if (videoCells != null && videoCells.size() > 0) {
            VideoCell videoCell = videoCells.get(0);
            int[] origin = new int[2];
            speakerGroup.getLocationOnScreen(origin);
            // Example: the group at screen (0, 200) and a raw touch at (50, 300) give (50, 100),
            // the same space as the child cell's getLeft and getTop.
            float x = event.getRawX() - origin[0];
            float y = event.getRawY() - origin[1];
            int left = videoCell.getLeft();
            int top = videoCell.getTop();
            int right = videoCell.getRight();
            int bottom = videoCell.getBottom();
            if (x > left && x < right && y > top && y < bottom) {
                return true;
            }
        }
        return false;
    }

    private VideoCell createRemoteCell(VideoInfo remoteVidoeInfo) {
        logger.info("createRemoteCell, remoteVidoeInfo : " + remoteVidoeInfo);
        // The cell is appended to the group's children, so it draws above the earlier ones; the
        // caller adds it to videoCells.
        VideoCell remoteCell = new VideoCell(false, activity, this, layoutCallback);
        remoteCell.setVideoInfo(remoteVidoeInfo);
        remoteCell.bringToFront();
        speakerGroup.addView(remoteCell);
        return remoteCell;
    }

    /**
     * 按远端uri查找cell
     */
    @Nullable
    private VideoCell findCellByRemoteUri(String remoteUri) {
        // Returns the first cell whose info has a remoteUri equal to the given one under
        // Objects.equals, so a null URI matches a cell whose remoteUri is null. Cells with no info
        // are skipped.
        List<VideoCell> cells = videoCells;
        if (cells == null) {
            return null;
        }
        for (VideoCell cell : cells) {
            RemoteInfo videoInfo = cell.getVideoInfo();
            if (videoInfo != null && Objects.equals(videoInfo.remoteUri, remoteUri)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * 锁定cell
     */
    @Override
    public void setLockedPid(Long lockedPid) {
        super.setLockedPid(lockedPid);
        logger.info("lockLayout, lockedPid : " + lockedPid);
        // Work happens only when the pid changes: updateDraggedCells freezes the drag positions,
        // and a relayout follows after 200 ms.
        if (this.lockedPid != lockedPid) {
            this.lockedPid = lockedPid;

            updateDraggedCells(lockedPid);
            speakerGroup.postDelayed(layoutRunnable, 200);
        }
    }

    /**
     * 锁定后保存已拖动cell的位置
     */
    private void updateDraggedCells(long pid) {
        // Every cell is flagged as small-screen clicked. When a drag has happened (hasDragged),
        // the full-screen cell takes over the locked participant's drag position, or that cell's
        // current left/top if it was never dragged. Every undragged cell then gets its current
        // left/top frozen as its drag position, so the lock does not move anything.
        if (fullScreenCell != null) {
            fullScreenCell.setIsClickSmallScreen(true);
        }
        for (VideoCell thumbnailCell : videoCells) {
            thumbnailCell.setIsClickSmallScreen(true);
        }

        if (hasDragged) {
            for (VideoCell thumbnailCell : videoCells) {
                if (thumbnailCell.getVideoInfo() != null) {
                    if (thumbnailCell.getVideoInfo().participantId == pid) {

                        // With no full-screen cell there is nothing to take over the position, so
                        // the loop moves on to the next cell.
                        if (fullScreenCell == null) continue;
                        fullScreenCell.setDraged(true);
                        if (thumbnailCell.isDragged()) {
                            fullScreenCell.setDragLeft(thumbnailCell.getDragLeft());
                            fullScreenCell.setDragTop(thumbnailCell.getDragTop());
                        } else {
                            fullScreenCell.setDragLeft(thumbnailCell.getLeft());
                            fullScreenCell.setDragTop(thumbnailCell.getTop());
                        }
                        break;
                    }
                }
            }

            for (VideoCell thumbnailCell : videoCells) {
                // hasOrdered is set on every cell, so layoutThumbnailVideoCell takes its
                // already-ordered branch for them.
                thumbnailCell.setHasOrdered(true);

                if (!thumbnailCell.isDragged()) {
                    thumbnailCell.setDraged(true);
                    thumbnailCell.setDragLeft(thumbnailCell.getLeft());
                    thumbnailCell.setDragTop(thumbnailCell.getTop());
                }

            }
        }
    }

    /**
     * 取消锁定cell
     */
    @Override
    public void unlockLayout() {
        super.unlockLayout();
        logger.info("unlockLayout");
        // Only while a lock is active: the lock is cleared, all drag state is reset through
        // hideAllViews, and a relayout follows after 200 ms, the same delay setLockedPid uses.
        if (lockedPid != 0) {
            lockedPid = 0;

            hideAllViews();
            speakerGroup.postDelayed(layoutRunnable, 200);
        }
    }

    @Override
    public void stopWhiteboard() {
        super.stopWhiteboard();
        logger.info("stopWhiteboard");
        // Leaves picture-in-picture mode. A black background is set unless the meeting is
        // mirrored, and in a meeting with a chairman the local cell returns.
        showingPip = false;
        if (!meetingState.isMirrored()) {
            speakerGroup.setBackgroundResource(R.color.call_black);
        }
        speakerGroup.postDelayed(layoutRunnable, 20);
        if (meetingState.isHasChairman()) {
            addLocalCell();
        }
    }

    @Override
    public void setPipMode(boolean showingWhiteboard) {
        super.setPipMode(showingWhiteboard);
        logger.info("startWhiteboard");
        // Enters picture-in-picture mode with a transparent group background and relayouts after
        // 20 ms; with a chairman the local cell is taken out. The showingWhiteboard argument goes
        // only to super.
        showingPip = true;
        speakerGroup.setBackgroundColor(Color.TRANSPARENT);
        speakerGroup.postDelayed(layoutRunnable, 20);
        if (meetingState.isHasChairman()) {
            removeLocalCell();
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        logger.info("pauseRender");
        // Pauses rendering on the local cell, even when it is not listed, and on every listed
        // cell, then cancels the render loop; scheduleRefresh(false) only removes the pending
        // post.
        localCell.setIsFloatWindowCell(false);
        localCell.pauseRender();
        for (VideoCell videoCell : videoCells) {
            videoCell.setIsFloatWindowCell(false);
            videoCell.pauseRender();
        }
        scheduleRefresh(false);

    }

    @Override
    public void reset() {
        super.reset();
        logger.info("startRender");
        // Counterpart of refreshLayout: resumes rendering everywhere and restarts the render loop
        // if the group is visible.
        localCell.setIsFloatWindowCell(false);
        localCell.resumeRender();
        for (VideoCell videoCell : videoCells) {
            videoCell.setIsFloatWindowCell(false);
            videoCell.resumeRender();
        }
        scheduleRefresh(true);
    }

    @Override
    public void clearLayout() {
        super.clearLayout();
        if (fullScreenCell != null) {
            fullScreenCell.isRequestingOrIdle();
        }
    }

    @Override
    public void hideAllViews() {
        super.hideAllViews();
        logger.info("resetPip, hasDraged : " + hasDragged);
        // Drag state is reset as a whole. Only after a drag does this clear every cell's drag
        // flag, order flag and saved left/top, set both caches back to zeros (meaning none) and
        // relayout after 20 ms. Without a drag nothing beyond super happens.
        if (hasDragged) {
            for (VideoCell videoCell : videoCells) {
                videoCell.setDraged(false);
                videoCell.setHasOrdered(false);
                videoCell.setDragLeft(0);
                videoCell.setDragTop(0);
            }
            hasDragged = false;
            cachedPosition.setVals(0, 0, 0, 0);
            cachedDragPosition.setVals(0, 0, 0, 0);
            speakerGroup.postDelayed(layoutRunnable, 20);
        }
    }

    @Override
    public void setVideoPreView(Boolean enable) {
        super.setVideoPreView(enable);
        if (localCell != null) {
            localCell.setPreviewMode(enable);
        }
    }

    @Override
    public void showFaceView(List<FaceView> frames) {
        super.showFaceView(frames);
        logger.info("showFaceView" + " fullScreenCell:" + fullScreenCell);
        if (fullScreenCell != null) {
            // Non-empty frames go to updateFaceView when addWatermark() returns true, and to
            // showFaceView otherwise; null or empty frames go to isRequestingOrIdle. Nothing
            // happens without a full-screen cell.
            if (frames != null && frames.size() > 0) {
                if (fullScreenCell.addWatermark()) {
                    fullScreenCell.updateFaceView(frames);
                } else {
                    fullScreenCell.showFaceView(frames);
                }
            } else {
                fullScreenCell.isRequestingOrIdle();
            }
        }
    }

    @Override
    public void updateDisplayName(String remoteName) {
        super.updateDisplayName(remoteName);
        // The local name is updated only when local info exists and at least one cell is listed.
        // With exactly two cells, the first content cell is given its own info again so it
        // re-applies it; with any other count the method stops after the local update.
        if (localVideoInfo != null && videoCells.size() > 0) {
            localVideoInfo.remoteName = remoteName;
            localCell.setLocalDisplayName(remoteName);
            if (getCellCounts() != 2) {
                return;
            }
            for (VideoCell videoCell : videoCells) {
                if (videoCell.getVideoInfo() != null && videoCell.getVideoInfo().isContent) {
                    videoCell.setVideoInfo(videoCell.getVideoInfo());
                    return;
                }
            }
        }
    }

    @Override
    public void updateRemoteProfilePicture(String remoteUri, String avatarUrl) {
        super.updateRemoteProfilePicture(remoteUri, avatarUrl);
        if (videoCells == null) {
            return;
        }
        // findCellByRemoteUri only returns cells that have info, so getVideoInfo() is non-null
        // here. The avatar URL is stored in that info and also passed to onRemoteNameChanged.
        VideoCell cell = findCellByRemoteUri(remoteUri);
        if (cell != null) {
            cell.getVideoInfo().setRemoteAvatar(avatarUrl);
            cell.onRemoteNameChanged(avatarUrl);
        }
    }

    private void layoutCells(int l, int t, int r, int b) {
        // Grid layouts run only while the conference info lists at least one content URI;
        // otherwise no cell is placed.
        if (meetingState.getConferenceInfo() == null
                || meetingState.getConferenceInfo().getContentUris() == null
                || meetingState.getConferenceInfo().getContentUris().size() <= 0)
            return;
        // updateCellsState first cuts the list down to content cells, or to the single locked
        // cell, so the count switch below sees only those.
        updateCellsState();

        // A locked pid shows one cell full screen. Otherwise two and three cells get their own
        // grids, and every other count goes to layoutFourCells, which places nothing below four
        // cells; a single cell is therefore not laid out here.
        if (lockedPid > 0) {
            layoutFullScreenVideoCell(l, t, r, b);
        } else {
            int cellNum = videoCells.size();
            switch (cellNum) {
                case 2:
                    layoutTwoCells(l, t, r, b);
                    break;
                case 3:
                    layoutThreeCells(l, t, r, b);
                    break;
                default:
                    layoutFourCells(l, t, r, b);
                    break;
            }
        }
    }

    /**
     * 如果cell数量为2的话
     */
    private void layoutTwoCells(int l, int t, int r, int b) {
        if (videoCells.size() < 2) return;
        // Landscape: two 16:9 cells side by side, split by one gap and centered vertically.
        // Example: 1920 × 1080 with a 16 px gap gives cellW 952, cellH 535 and top 272, so the
        // cells span x 0–952 and 968–1920. When the landscape flag and the group's shape disagree,
        // neither branch runs.
        if (landscape && speakerGroup.getWidth() > speakerGroup.getHeight()) {
            int cellW = ((r - l) - thumbnailWidth) / 2;
            int cellH = cellW * 9 / 16;

            VideoCell videoCell = videoCells.get(0);
            layoutGridCell(videoCell, l, (b - t - cellH) / 2, cellW, (b - t - cellH) / 2 + cellH);

            videoCell = videoCells.get(1);
            layoutGridCell(videoCell, cellW + thumbnailWidth, (b - t - cellH) / 2, r, (b - t - cellH) / 2 + cellH);
        } else if (!landscape && speakerGroup.getHeight() > speakerGroup.getWidth()) {

            // Portrait: two full-width 16:9 cells stacked with one gap and centered. Example: 1080
            // × 1920 with gap 16 gives cellH 607, coverH 1230 and dividerH 345, so the cells span
            // y 345–952 and 968–1575.
            int cellH = (r - l) * 9 / 16;
            int coverH = 2 * cellH + thumbnailWidth;
            int dividerH = (b - t - coverH) / 2;

            VideoCell videoCell1 = videoCells.get(0);
            layoutGridCell(videoCell1, l, dividerH, r, dividerH + cellH);

            VideoCell videoCell2 = videoCells.get(1);
            layoutGridCell(videoCell2, l, dividerH + cellH + thumbnailWidth, r, dividerH + cellH + thumbnailWidth + cellH);
        }
    }

    /**
     * 如果cell数量为3的话
     */
    private void layoutThreeCells(int l, int t, int r, int b) {
        if (videoCells.size() < 3) return;
        if (landscape && speakerGroup.getWidth() > speakerGroup.getHeight()) {
            // One cell sits centered in the top row and two below it, with the rows split by the
            // gap. With muted local audio each cell takes half the width less the gap; otherwise
            // its width follows 16:9 from the row height, capped at half the group width. Example:
            // 1920 × 1080, gap 16, not muted: cellH 532 and cellW 945; the top cell spans x
            // 487–1432, and the bottom cells span x 7–952 and 968–1913 from y 548.
            int cellH = (b - t - thumbnailWidth) / 2;
            int cellW = muteLocalAudio ? (r - l - thumbnailWidth) / 2 : (cellH * 16 / 9);
            cellW = ((r - l) < (cellW * 2) ? ((r - l) / 2) : cellW);
            int topLeft = ((r - l) - cellW) / 2;
            VideoCell videoCell1;
            VideoCell videoCell2;
            VideoCell videoCell3;
            if (muteLocalAudio) {
                videoCell1 = videoCells.get(0);
                layoutGridCell(videoCell1, topLeft, t, topLeft + cellW, cellH);
                videoCell2 = videoCells.get(1);
                layoutGridCell(videoCell2, l, cellH + thumbnailWidth, cellW, b);
                videoCell3 = videoCells.get(2);
                layoutGridCell(videoCell3, cellW + thumbnailWidth, cellH + thumbnailWidth, r, b);
            } else {
                int coverW = 2 * cellW + thumbnailWidth;
                int dividerW = ((r - l) - coverW) / 2;
                videoCell1 = videoCells.get(0);
                layoutGridCell(videoCell1, topLeft, t, topLeft + cellW, cellH);
                videoCell2 = videoCells.get(1);
                layoutGridCell(videoCell2, dividerW, cellH + thumbnailWidth, dividerW + cellW, b);
                videoCell3 = videoCells.get(2);
                layoutGridCell(videoCell3, dividerW + cellW + thumbnailWidth, cellH + thumbnailWidth, dividerW + cellW + thumbnailWidth + cellW, b);
            }
        } else if (!landscape && speakerGroup.getHeight() > speakerGroup.getWidth()) {
            // Three full-width 16:9 cells are stacked. If they would be taller than the group,
            // each becomes a third of the height left after two gaps. Example: 1080 × 1920 with
            // gap 16: three cells of 607 fit, the total with gaps is 1853, and the top margin is
            // 33.
            int cellWidth = r - l;
            int cellHeight = 9 * cellWidth / 16;
            if (3 * cellHeight > (b - t)) {
                cellHeight = (b - t - thumbnailWidth * 2) / 3;
            }
            int allLayoutHeight = cellHeight * 3 + thumbnailWidth * 2;
            int dividerHeight = (b - t - allLayoutHeight) / 2;

            VideoCell videoCell1 = videoCells.get(0);
            layoutGridCell(videoCell1, l, dividerHeight, r, dividerHeight + cellHeight);

            VideoCell videoCell2 = videoCells.get(1);
            layoutGridCell(videoCell2, l, dividerHeight + cellHeight + thumbnailWidth, r, dividerHeight + cellHeight + thumbnailWidth + cellHeight);

            VideoCell videoCell3 = videoCells.get(2);
            layoutGridCell(videoCell3, l, dividerHeight + cellHeight * 2 + thumbnailWidth * 2, r, dividerHeight + cellHeight * 2 + thumbnailWidth * 2 + cellHeight);
        }
    }

    /**
     * 如果cell数量为4以上的话
     */
    private void layoutFourCells(int l, int t, int r, int b) {
        // Only the first four cells are placed; the layout does not touch any further cells.
        if (videoCells.size() < 4) return;
        // Landscape 2 × 2 grid, with the same width rule as layoutThreeCells: with muted local
        // audio each cell is half the width less the gap; otherwise it is 16:9 from the row
        // height, capped at half the width and centered through dividerW.
        if (landscape && speakerGroup.getWidth() > speakerGroup.getHeight()) {
            int cellW = (r - l - thumbnailWidth) / 2;
            int cellH = (b - t - thumbnailWidth) / 2;
            VideoCell videoCell1;
            VideoCell videoCell2;
            VideoCell videoCell3;
            VideoCell videoCell4;
            cellW = muteLocalAudio ? cellW : (cellH * 16 / 9);
            cellW = ((r - l) < (cellW * 2) ? ((r - l) / 2) : cellW);
            if (muteLocalAudio) {
                videoCell1 = videoCells.get(0);
                layoutGridCell(videoCell1, l, t, cellW, cellH);
                videoCell2 = videoCells.get(1);
                layoutGridCell(videoCell2, cellW + thumbnailWidth, t, r, cellH);
                videoCell3 = videoCells.get(2);
                layoutGridCell(videoCell3, l, cellH + thumbnailWidth, cellW, b);
                videoCell4 = videoCells.get(3);
                layoutGridCell(videoCell4, cellW + thumbnailWidth, cellH + thumbnailWidth, r, b);
            } else {
                int coverW = 2 * cellW + thumbnailWidth;
                int dividerW = ((r - l) - coverW) / 2;
                videoCell1 = videoCells.get(0);
                layoutGridCell(videoCell1, dividerW, t, dividerW + cellW, cellH);
                videoCell2 = videoCells.get(1);
                layoutGridCell(videoCell2, dividerW + cellW + thumbnailWidth, t, dividerW + cellW + thumbnailWidth + cellW, cellH);
                videoCell3 = videoCells.get(2);
                layoutGridCell(videoCell3, dividerW, cellH + thumbnailWidth, dividerW + cellW, b);
                videoCell4 = videoCells.get(3);
                layoutGridCell(videoCell4, dividerW + cellW + thumbnailWidth, cellH + thumbnailWidth, dividerW + cellW + thumbnailWidth + cellW, b);
            }
        } else if (!landscape && speakerGroup.getHeight() > speakerGroup.getWidth()) {
            //每行显示两个
            int cellW = (r - l - thumbnailWidth) / 2;
            // Portrait: two 16:9 cells per row in two rows, centered vertically; each inner edge
            // is pulled in by half of thumbnailHeight. Example: 1080 wide with gap 16 gives cellW
            // 532 and cellH 299, so the block is 614 px high.
            int cellH = cellW * 9 / 16;

            int coverH = 2 * cellH + thumbnailWidth;
            int dividerH = (b - t - coverH) / 2;
            VideoCell videoCell1;
            videoCell1 = videoCells.get(0);
            layoutGridCell(videoCell1, l, dividerH, cellW - thumbnailHeight / 2, (dividerH + cellH));

            videoCell1 = videoCells.get(1);
            layoutGridCell(videoCell1, cellW + thumbnailHeight / 2, dividerH, 2 * cellW, (dividerH) + cellH);

            videoCell1 = videoCells.get(2);
            layoutGridCell(videoCell1, l, dividerH + cellH + thumbnailWidth, cellW - thumbnailHeight / 2, dividerH + cellH + thumbnailWidth + cellH);

            videoCell1 = videoCells.get(3);
            layoutGridCell(videoCell1, cellW + thumbnailHeight / 2, dividerH + cellH + thumbnailWidth, 2 * cellW, dividerH + cellH + thumbnailWidth + cellH);
        }
    }

    /**
     * 宫格中的cell：取消缩放状态，非全屏显示
     */
    private void layoutGridCell(VideoCell cell, int l, int t, int r, int b) {
        // Grid cells are shown unscaled, not full screen (so they cannot be zoomed) and without the
        // border rectangle.
        cell.resetZoom();
        cell.setFullScreen(false);
        cell.setRectVisible(false);
        cell.setVisibility(View.VISIBLE);
        cell.layoutCell(l, t, r, b);
    }

    /**
     * 横屏布局：全屏cell加缩略图
     */
    private void layoutWhiteboardMode(int l, int t, int r, int b) {
        // Order matters: computeVideoCellOrders settles index 0 before it is made full screen, and
        // the thumbnails come last so that bringToFront puts them above it.
        computeVideoCellOrders();
        layoutFullScreenVideoCell(l, t, r, b);

        layoutThumbnailVideoCell(l, t, r, b);
    }

    /**
     * 三个及以上cell的画中画布局
     */
    private void layoutMoreCells(int l, int t, int r, int b) {
        if (videoCells.size() < 3) {
            return;
        }
        // The first cell spans two columns and two rows of 16:9 cells; the rest fill two columns
        // below it, one row per pair, all centered. Example: 1080 × 1920 with four cells gives
        // cellW 540 and cellH 303; three small cells need two rows, so the block is 1212 high,
        // starts at y 354, and the big cell ends at 960.
        int cellW = (r - l) / 2;
        int cellH = cellW * 9 / 16;
        int allCells = videoCells.size() - 1;
        int rowCount = allCells / 2 + allCells % 2;
        int coverHeight = 2 * cellH + rowCount * cellH;
        int dividerHeight = ((b - t) - coverHeight) / 2;
        // When the block is taller than the group, the cell height is recomputed so that rowCount
        // + 2 rows fill the height, the width follows 16:9, and the block starts at the top t.
        if (dividerHeight < 0) {
            rowCount = rowCount + 2;
            cellH = (b - t) / rowCount;
            cellW = 16 * cellH / 9;
            dividerHeight = t;
        }

        int coverWidth = 2 * cellW;
        int dividerWidth = ((r - l) - coverWidth) / 2;
        VideoCell remoteVideoCell;

        int rightDiff = coverWidth + dividerWidth;
        int bottomDiff = dividerHeight + cellH * 2;

        remoteVideoCell = videoCells.get(0);
        remoteVideoCell.setFullScreen(true);
        remoteVideoCell.setRectVisible(false);
        remoteVideoCell.setVisibility(View.VISIBLE);
        remoteVideoCell.layoutCell(dividerWidth, dividerHeight, rightDiff, bottomDiff - thumbnailHeight / 2);
        logger.info("layoutMoreCells, left : " + dividerWidth + ", top : " + dividerHeight + ", right : " + rightDiff + ", bottom : " + (bottomDiff - thumbnailHeight / 2));
        // The big cell becomes fullScreenCell, and annotation is switched off for this layout.
        fullScreenCell = videoCells.get(0);
        if (layoutCallback != null) {
            layoutCallback.onFullScreenChanged(fullScreenCell);
            layoutCallback.enableAnnotation(false);
        }
        // Odd indexes open a new row in the left column and advance bottomDiff; even indexes take
        // the right column of that row, with dividerHeight holding the row's top. Continuing the
        // example: index 1 spans y 960–1263 at x 0–540, index 2 takes the same row at x 540–1080
        // (less the half trims), and index 3 opens the row 1263–1566.
        for (int i = 1; i < videoCells.size(); i++) {
            if (i % 2 == 1) {
                rightDiff = dividerWidth + cellW;
                int nextBottom = bottomDiff + cellH;
                remoteVideoCell = videoCells.get(i);
                remoteVideoCell.setFullScreen(false);
                remoteVideoCell.setRectVisible(false);
                remoteVideoCell.setVisibility(View.VISIBLE);
                remoteVideoCell.layoutCell(dividerWidth, bottomDiff + thumbnailHeight / 2, rightDiff - thumbnailHeight / 2, nextBottom - thumbnailHeight / 2);
                logger.info("layoutMoreCells, index : " + i + " left : " + dividerWidth + ", top : " + (thumbnailHeight / 2 + bottomDiff) + ", right : " + (rightDiff - thumbnailHeight / 2) + ", bottom : " + (nextBottom - thumbnailHeight / 2));
                dividerHeight = bottomDiff;
                bottomDiff = nextBottom;

            } else {
                int nextRight = rightDiff + cellW;
                remoteVideoCell = videoCells.get(i);
                remoteVideoCell.setFullScreen(false);
                remoteVideoCell.setRectVisible(false);
                remoteVideoCell.setVisibility(View.VISIBLE);
                remoteVideoCell.layoutCell(thumbnailHeight / 2 + rightDiff, dividerHeight + thumbnailHeight / 2, nextRight, bottomDiff - thumbnailHeight / 2);

                logger.info("layoutMoreCells, index : " + i + " left : " + (rightDiff + thumbnailHeight / 2) + ", top : " + (thumbnailHeight / 2 + dividerHeight) + ", right : " + nextRight + ", bottom : " + (bottomDiff - thumbnailHeight / 2));

                rightDiff = nextRight;
            }
        }
        // Brought to the front last, so the big cell draws above the small cells.
        videoCells.get(0).bringToFront();
    }

    /**
     * 画中画布局
     */
    private void layoutPipMode(int l, int t, int r, int b) {
        // One cell fills the group and two use the floating layout. Every other count goes to
        // layoutMoreCells, which places nothing below three cells, so an empty list is not laid
        // out. onPipShowing(false) is reported afterwards, and checkPip in layoutAll reports
        // again.
        computeVideoCellOrders();

        switch (videoCells.size()) {
            case 1:
                layoutFullScreenVideoCell(l, t, r, b);
                break;
            case 2:
                layoutTwoCellsPip(l, t, r, b);
                break;
            default:
                layoutMoreCells(l, t, r, b);
                break;
        }
        if(layoutCallback!=null) {
            layoutCallback.onPipShowing(false);
        }
    }


    private void layoutTwoCellsPip(int left, int top, int right, int bottom) {
        if (videoCells.size() == 2) {
            videoCells.get(0).setFullScreen(true);
            videoCells.get(0).setRectVisible(false);
            videoCells.get(0).setVisibility(View.VISIBLE);
            VideoInfo infoLayout = videoCells.get(0).getVideoInfo();
            // A content cell fills the whole group. A camera cell that is landscape-shaped, or
            // whose remoteType is not "SOFT", gets a full-width 16:9 band centered vertically.
            // Only a "SOFT" cell that is not landscape-shaped fills the group.
            if (infoLayout != null && infoLayout.isContent) {
                logger.info("full.cell.info : " + infoLayout);
                videoCells.get(0).layoutCell(left, top, right, bottom);
                if (layoutCallback != null)
                    layoutCallback.enableAnnotation(infoLayout.isAnnotationEnable);
            } else {
                if ((infoLayout != null && infoLayout.width > infoLayout.height) || (infoLayout != null && !"SOFT".equals(infoLayout.remoteType))) {
                    int cellH1 = 9 * (right - left) / 16;
                    int dividerHeight1 = (bottom - top - cellH1) / 2;
                    videoCells.get(0).layoutCell(left, dividerHeight1, right, dividerHeight1 + cellH1);
                } else {
                    videoCells.get(0).layoutCell(left, top, right, bottom);
                }
            }

            fullScreenCell = videoCells.get(0);
            fullScreenCell.setToolbarHeight(toolbarHeight);
            if (layoutCallback != null) {
                layoutCallback.onFullScreenChanged(fullScreenCell);
                // This call sets the final annotation state, also for the content case above.
                layoutCallback.enableAnnotation(fullScreenCell.getVideoInfo() != null && fullScreenCell.getVideoInfo().isContent && fullScreenCell.getVideoInfo().isAnnotationEnable);
            }
            // The local cell floats in the top-right corner below the toolbar. It is sized from
            // the group height so that six cells and seven gaps fit, and it is drawn portrait:
            // cellH wide and cellW high. Example: height 1920 with gap 16 gives cellW 301 and
            // cellH 188, so a 188 × 301 rect sits 16 px in from the right.
            if (videoCells.get(1).getId() == 99) {

                int cellW = (bottom - top - thumbnailWidth * 7) / 6;
                int cellH = cellW * 10 / 16;
                int rightDiff = right - left - thumbnailWidth - cellH;
                int rightNow = right - left - thumbnailWidth;
                int bottomDiff = top + thumbnailWidth + cellW;

                videoCells.get(1).setFullScreen(false);
                videoCells.get(1).setRectVisible(true);
                videoCells.get(1).setRectColor(Color.WHITE);
                videoCells.get(1).setVisibility(View.VISIBLE);
                videoCells.get(1).bringToFront();

                if (hasDragged) {
                    if (videoCells.get(1).isDragged()) {
                        int dragLeft = videoCells.get(1).getDragLeft();
                        int dragTop = videoCells.get(1).getDragTop();

                        // A dragged position is clamped so it goes no further right than the group
                        // edge, does not reach into the toolbarHeight band at the bottom, and sits
                        // no higher than toolbarHeight at the top. The clamped left/top is cached
                        // for later passes.
                        if (dragLeft + cellH > right) {
                            dragLeft = right - cellH;
                        }

                        if (dragTop + cellW > bottom - toolbarHeight) {
                            dragTop = bottom - cellW - toolbarHeight;
                        }

                        if (dragTop < toolbarHeight) {
                            dragTop = toolbarHeight;
                        }

                        videoCells.get(1).layoutCell(dragLeft, dragTop, dragLeft + cellH, dragTop + cellW);
                        cachedDragPosition.setVals(dragLeft, dragTop, 0, 0);
                    } else {
                        // (0,0) in cachedDragPosition means no drag position has been saved. The
                        // layout then falls back to the last rect recorded by onScroll.
                        if (cachedDragPosition.getL() == 0 && cachedDragPosition.getT() == 0) {
                            // This else branch only places the cell from a saved position: the
                            // cached drag left/top when one is set, otherwise the full rect from
                            // the last onScroll.
                            videoCells.get(1).layoutCell(cachedPosition.getL(), cachedPosition.getT(), cachedPosition.getR(), cachedPosition.getB());
                        } else {
                            videoCells.get(1).layoutCell(cachedDragPosition.getL(), cachedDragPosition.getT(), cachedDragPosition.getL() + cellH, cachedDragPosition.getT() + cellW);
                        }
                    }
                } else {
                    videoCells.get(1).layoutCell(rightDiff, thumbnailWidth + toolbarHeight, rightNow, bottomDiff + toolbarHeight);
                }
            } else {
                int cellW = 0;
                int cellH = 0;
                // A remote cell that is landscape-shaped, or not "SOFT", floats as a landscape
                // rect (cellW wide, cellH high); a portrait "SOFT" cell swaps the two. Placement
                // and drag clamping follow the local-cell case above.
                if ((videoCells.get(1).getVideoInfo() != null && videoCells.get(1).getVideoInfo().width > videoCells.get(1).getVideoInfo().height) || (videoCells.get(1).getVideoInfo() != null && !"SOFT".equals(videoCells.get(1).getVideoInfo().remoteType))) {
                    cellW = (bottom - top - thumbnailWidth * 7) / 6;
                    cellH = 10 * cellW / 16;
                    int rightDiff = right - left - thumbnailWidth - cellW;
                    int rightNow = right - left - thumbnailWidth;
                    int bottomDiff = top + thumbnailWidth + cellH;

                    videoCells.get(1).setFullScreen(false);
                    videoCells.get(1).setRectVisible(true);
                    videoCells.get(1).setRectColor(Color.WHITE);
                    videoCells.get(1).setVisibility(View.VISIBLE);
                    videoCells.get(1).bringToFront();

                    if (hasDragged) {
                        if (videoCells.get(1).isDragged()) {
                            int dragLeft = videoCells.get(1).getDragLeft();
                            int dragTop = videoCells.get(1).getDragTop();

                            if (dragLeft + cellW > right) {
                                dragLeft = right - cellW;
                            }

                            if (dragTop + cellH > bottom - toolbarHeight) {
                                dragTop = bottom - cellH - toolbarHeight;
                            }
                            if (dragTop < toolbarHeight) {
                                dragTop = toolbarHeight;
                            }
                            videoCells.get(1).layoutCell(dragLeft, dragTop, dragLeft + cellW, dragTop + cellH);
                            cachedDragPosition.setVals(dragLeft, dragTop, 0, 0);
                        } else {
                            if (cachedDragPosition.getL() == 0 && cachedDragPosition.getT() == 0) {
                                videoCells.get(1).layoutCell(cachedPosition.getL(), cachedPosition.getT(), cachedPosition.getR(), cachedPosition.getB());
                            } else {
                                videoCells.get(1).layoutCell(cachedDragPosition.getL(), cachedDragPosition.getT(), cachedDragPosition.getL() + cellW, cachedDragPosition.getT() + cellH);
                            }
                        }
                    } else {
                        videoCells.get(1).layoutCell(rightDiff, thumbnailWidth + toolbarHeight, rightNow, bottomDiff + toolbarHeight);
                    }

                } else {

                    // Portrait: the height comes from the split into six cells and seven gaps, and
                    // the width is 10/16 of it. A 1920 px group therefore gives the same 188 × 301
                    // rect as the local cell.
                    cellH = (bottom - top - thumbnailWidth * 7) / 6;
                    cellW = 10 * cellH / 16;

                    int rightDiff = right - left - thumbnailWidth - cellW;
                    int rightNow = right - left - thumbnailWidth;
                    int bottomDiff = top + thumbnailWidth + cellH;

                    videoCells.get(1).setFullScreen(false);
                    videoCells.get(1).setRectVisible(true);
                    videoCells.get(1).setRectColor(Color.WHITE);
                    videoCells.get(1).setVisibility(View.VISIBLE);
                    videoCells.get(1).bringToFront();
                    if (hasDragged) {
                        if (videoCells.get(1).isDragged()) {
                            int dragLeft = videoCells.get(1).getDragLeft();
                            int dragTop = videoCells.get(1).getDragTop();

                            if (dragLeft + cellW > right) {
                                dragLeft = right - cellW;
                            }
                            if (dragTop + cellH > bottom - toolbarHeight) {
                                dragTop = bottom - cellH - toolbarHeight;
                            }
                            if (dragTop < toolbarHeight) {
                                dragTop = toolbarHeight;
                            }
                            videoCells.get(1).layoutCell(dragLeft, dragTop, dragLeft + cellW, dragTop + cellH);
                            cachedDragPosition.setVals(dragLeft, dragTop, 0, 0);
                        } else {
                            if (cachedDragPosition.getL() == 0 && cachedDragPosition.getT() == 0) {
                                videoCells.get(1).layoutCell(cachedPosition.getL(), cachedPosition.getT(), cachedPosition.getR(), cachedPosition.getB());
                            } else {
                                videoCells.get(1).layoutCell(cachedDragPosition.getL(), cachedDragPosition.getT(), cachedDragPosition.getL() + cellW, cachedDragPosition.getT() + cellH);
                            }
                        }
                    } else {
                        videoCells.get(1).layoutCell(rightDiff, thumbnailWidth + toolbarHeight, rightNow, bottomDiff + toolbarHeight);
                    }

                }

            }
        }
    }

    private void layoutFullScreenVideoCell(int left, int top, int right, int bottom) {
        VideoCell cell;
        // In picture-in-picture mode no cell is full screen: fullScreenCell is cleared, the
        // callback is told null with annotation off, and no cell is placed here.
        if (showingPip) {
            fullScreenCell = null;
            if (layoutCallback != null) {
                layoutCallback.onFullScreenChanged(fullScreenCell);
                layoutCallback.enableAnnotation(false);
            }
        } else {
            if (videoCells.size() > 0) {
                cell = videoCells.get(0);
                fullScreenCell = cell;
                fullScreenCell.setFullScreen(true);
                fullScreenCell.setRectVisible(false);

                // Landscape non-host meetings show a remote cell at 16:9. Tablets use the full
                // width centered vertically, and phones use the full height centered horizontally;
                // for example, a 2400 × 1080 phone gives w 1920 at x 240–2160. The local cell,
                // portrait, and other meetings fill the group.
                if (landscape && meetingState.isNonHostMeeting() && fullScreenCell.getId() != 99) {
                    if (DeviceUtils.isTablet(activity)) {
                        int h = (right - left) * 9 / 16;
                        fullScreenCell.layoutCell(left, (bottom - top - h) / 2, right, (bottom - top - h) / 2 + h);
                    } else {
                        int w = 16 * (bottom - top) / 9;
                        fullScreenCell.layoutCell((right - left - w) / 2, top, (right - left - w) / 2 + w, bottom);
                    }
                } else {
                    fullScreenCell.layoutCell(left, top, right, bottom);
                }
                fullScreenCell.setToolbarHeight(toolbarHeight);

                if (layoutCallback != null) {
                    layoutCallback.onFullScreenChanged(fullScreenCell);
                    // Annotation is enabled only when it is not locked and the full-screen cell is
                    // content that has isAnnotationEnable set.
                    layoutCallback.enableAnnotation(!meetingState.isAnnotationLocked() && fullScreenCell.getVideoInfo() != null
                            && fullScreenCell.getVideoInfo().isContent && fullScreenCell.getVideoInfo().isAnnotationEnable);
                }
            }
        }
        logger.info("layoutFullScreenVideoCell, isShowingWhiteboard : " + showingPip + ", layoutInfo : " + (fullScreenCell != null ? fullScreenCell.getVideoInfo() : null));

    }

    private void createLocalCell() {
        // Id 99 is the marker that every loop uses to recognize the local cell. The cell gets
        // localVideoInfo as it stands at construction, and setLocalVideoInfo passes on later
        // values.
        localCell = new VideoCell(false, true, activity, this, layoutCallback);
        localCell.setId(99);
        localCell.bringToFront();
        localCell.setVideoInfo(localVideoInfo);
    }

    /**
     * 更新cell的状态
     */
    private void updateCellsState() {
        // Locked: the first content cell is kept and given the info of the cell whose pid is the
        // locked one (null if there is none); every other cell leaves the group, and the list is
        // rebuilt holding only the kept cell, or is left empty. Unlocked: each non-content cell
        // leaves the group and the list. Each cell's info is read without a null check, so every
        // listed cell must carry info here.
        List<VideoCell> needRemoved = new ArrayList<>();
        VideoCell contentCell = null;
        for (VideoCell videoCell : videoCells) {
            if (lockedPid > 0) {
                //锁定时只保留第一个分享内容的cell，移除其他cell
                if (contentCell == null) {
                    if (videoCell.getVideoInfo().isContent) {
                        contentCell = videoCell;
                        videoCell.setVideoInfo(findContentCell());
                    } else {
                        speakerGroup.removeView(videoCell);
                    }

                } else {
                    speakerGroup.removeView(videoCell);
                }
            } else if (!videoCell.getVideoInfo().isContent) {
                needRemoved.add(videoCell);
                speakerGroup.removeView(videoCell);
            }
        }

        if (needRemoved.size() > 0) {
            videoCells.removeAll(needRemoved);
        }

        if (lockedPid > 0) {
            videoCells.clear();

            if (contentCell != null) {
                videoCells.add(contentCell);
            }
        }

        // Each remaining cell is given the page flag, the grid size together with currentIndex,
        // and the displayable count.
        for (VideoCell videoCell : videoCells) {
            videoCell.setIsActiveSpeakPage(activeSpeakPage);
            videoCell.setGridSize(videoCells.size(), currentIndex);
            videoCell.setDisplayableEpCount(displayableEpCount);
        }
    }

    /**
     * 计算cell的顺序
     */
    private synchronized void computeVideoCellOrders() {
        // Puts the cells in display order for the picture-in-picture and landscape strip layouts.
        // The method is synchronized on this instance, so two calls cannot interleave their remove
        // and add moves.
        logger.info("computeVideoCellOrders, activeSpeakerPid : " + lastUpdateTime + ", lockedPid : " + lockedPid + ", contentPid : " + contentPid);
        // Picture-in-picture with two or more cells: the first cell that is local or content is
        // dropped from the list and the group. Then the cell of the active speaker, whose pid is
        // in lastUpdateTime, moves to index 0.
        if (showingPip) {
            if (videoCells.size() >= 2) {
                for (VideoCell videoCell : videoCells) {
                    if (videoCell.getId() == 99 || (videoCell.getVideoInfo() != null && videoCell.getVideoInfo().isContent)) {
                        videoCells.remove(videoCell);
                        speakerGroup.removeView(videoCell);
                        break;
                    }
                }
                if (lastUpdateTime > 0) {
                    for (VideoCell videoCell : videoCells) {
                        if (videoCell.getVideoInfo() != null) {
                            if (videoCell.getVideoInfo().participantId == lastUpdateTime) {
                                videoCells.remove(videoCell);
                                videoCells.add(0, videoCell);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // With shared content and more than two cells, the local cell is dropped; with fewer
            // than two it is added, unless a chairman is present with the camera off. Then the
            // locked participant moves to the front. Without a lock, the content participant moves
            // there when isNonHostMeeting() is false or a chairman is present.
            if (contentPid > 0) {
                if (videoCells.size() > 2) {
                    for (VideoCell videoCell : videoCells) {
                        if (videoCell.getId() == 99) {
                            videoCells.remove(videoCell);
                            speakerGroup.removeView(videoCell);
                            break;
                        }
                    }
                } else if (videoCells.size() < 2) {
                    if (meetingState.isHasChairman()) {
                        if (!meetingState.isCameraOff()) {
                            addLocalCell();
                        }
                    } else {
                        addLocalCell();
                    }
                }
                if (lockedPid > 0) {
                    for (VideoCell videoCell : videoCells) {
                        if (videoCell.getVideoInfo() != null) {
                            if (videoCell.getVideoInfo().participantId == lockedPid) {
                                videoCells.remove(videoCell);
                                videoCells.add(0, videoCell);
                                break;
                            }
                        }
                    }
                } else {
                    if (!meetingState.isNonHostMeeting() || meetingState.isHasChairman()) {
                        for (VideoCell videoCell : videoCells) {
                            if (videoCell.getVideoInfo() != null) {
                                if (videoCell.getVideoInfo().participantId == contentPid) {
                                    videoCells.remove(videoCell);
                                    videoCells.add(0, videoCell);
                                    break;
                                }
                            }
                        }
                    }
                }

            } else {
                // Without content, the local cell is added when a chairman is present and the
                // camera is on, or when there is no chairman and the screen is not shared. The
                // locked participant moves to index 0; without a lock, the active speaker does,
                // except in non-host meetings.
                if (meetingState.isHasChairman()) {
                    if (!meetingState.isCameraOff()) {
                        addLocalCell();
                    }
                } else if (!meetingState.isScreenSharing()) {
                    addLocalCell();
                }
                if (lockedPid > 0) {
                    for (VideoCell videoCell : videoCells) {
                        if (videoCell.getVideoInfo() != null) {
                            if (videoCell.getVideoInfo().participantId == lockedPid) {
                                videoCells.remove(videoCell);
                                videoCells.add(0, videoCell);
                                break;
                            }
                        }
                    }
                } else {
                    if (lastUpdateTime > 0 && !meetingState.isNonHostMeeting()) {
                        for (VideoCell videoCell : videoCells) {
                            if (videoCell.getVideoInfo() != null) {
                                if (videoCell.getVideoInfo().participantId == lastUpdateTime) {
                                    videoCells.remove(videoCell);
                                    videoCells.add(0, videoCell);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The local cell then moves to index 1, just behind the front cell, unless it has
                // no info or its pid equals lockedPid. Example: [B, A, local] becomes [B, local,
                // A].
                if (videoCells.size() >= 2) {
                    for (VideoCell videoCell : videoCells) {
                        if (videoCell.getId() == 99) {
                            if (videoCell.getVideoInfo() != null && videoCell.getVideoInfo().participantId != lockedPid) {
                                videoCells.remove(videoCell);
                                videoCells.add(1, videoCell);
                                break;
                            }
                        }
                    }
                }
            }
        }

        //邀请中或邀请失败的cell移到末尾
        List<VideoCell> deleteCells = new ArrayList<>();
        // Cells in an invite state (kLayoutStateAddother or kLayoutStateAddotherFailed) move to
        // the end of the list, keeping their current order.
        for (VideoCell videoCell : videoCells) {
            if (videoCell.getVideoInfo() != null) {
                if (videoCell.getVideoInfo().videoState.equals("kLayoutStateAddother") || videoCell.getVideoInfo().videoState.equals("kLayoutStateAddotherFailed")) {
                    videoCells.remove(videoCell);
                    deleteCells.add(videoCell);
                }
            }
        }
        videoCells.addAll(deleteCells);

        if (videoCells.size() > 7) {
            List<VideoCell> removeCells = videoCells.subList(7, videoCells.size());
            for (VideoCell cell : removeCells) {
                speakerGroup.removeView(cell);
                videoCells.remove(cell);
            }
        }
        for (VideoCell videoCell : videoCells) {
            videoCell.setIsActiveSpeakPage(activeSpeakPage);
            videoCell.setGridSize(videoCells.size(), currentIndex);
            videoCell.setDisplayableEpCount(displayableEpCount);
        }
        logger.info("computeVideoCellOrders, mRemoteVideoCells.size : " + videoCells.size());
    }

    private VideoInfo findContentCell() {
        // Returns the info of the first cell whose participantId equals lockedPid, or null when
        // lockedPid is 0 or no cell matches. The lookup uses the locked pid only, not the content
        // flag.
        for (VideoCell videoCell : videoCells) {
            if (lockedPid != 0) {
                if (videoCell.getVideoInfo().participantId == lockedPid) {
                    return videoCell.getVideoInfo();
                }
            }
        }
        return null;
    }

    /**
     * 添加本地cell
     */
    public void addLocalCell() {

        // A view can have only one parent, so the local cell is detached from any current parent
        // before it goes to index 0 of both the group and the list. A call while it is already
        // listed does nothing.
        if (!videoCells.contains(localCell)) {
            if (localCell != null && localCell.getParent() != null) {
                ((ViewGroup) localCell.getParent()).removeView(localCell);
            }
            speakerGroup.addView(localCell, 0);
            videoCells.add(0, localCell);
        }
    }

    public void removeLocalCell() {
        // Does nothing when the local cell is not listed.
        if (videoCells.contains(localCell)) {
            speakerGroup.removeView(localCell);
            videoCells.remove(localCell);
        }
    }

    public void onPipVisibilityChanged(View hostView, int visibility) {
        // The render loop runs only while the new visibility is VISIBLE; any other value stops it.
        // hostView is not read.
        scheduleRefresh(visibility == View.VISIBLE);
    }

    public void requestLayoutDelayed(int l, int t, int r, int b) {
        speakerGroup.postDelayed(layoutRunnable, 20);
    }

    public void requestLayoutDelayedDefault() {
        speakerGroup.postDelayed(layoutRunnable, 20);
    }

    private void checkPip() {
        logger.info("checkPip, isShowingPip : " + videoLayout.isVisible());
        // In picture-in-picture mode, a visible avatar view model shows only the first cell and a
        // hidden one hides every cell. Otherwise a visible one shows every cell, and a hidden one
        // shows the first cell and hides the others only in landscape. onPipShowing reports the
        // avatar visibility, outside pip only when more than one cell is listed.
        if (showingPip) {
            for (int i = 0; i < videoCells.size(); i++) {
                if (videoLayout.isVisible()) {
                    videoCells.get(i).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                } else {
                    videoCells.get(i).setVisibility(View.GONE);
                }
            }
            if (layoutCallback != null) {
                layoutCallback.onPipShowing(videoLayout.isVisible());
            }
        } else {
            for (int i = 0; i < videoCells.size(); i++) {
                if (videoLayout.isVisible()) {
                    videoCells.get(i).setVisibility(View.VISIBLE);
                } else {
                    videoCells.get(i).setVisibility(i == 0 ? View.VISIBLE : (landscape ? View.GONE : View.VISIBLE));
                }
            }
            if (layoutCallback != null) {
                layoutCallback.onPipShowing(videoLayout.isVisible() && videoCells.size() > 1);
            }
        }
    }

    private void scheduleRefresh(boolean foreground) {
        if (speakerGroup == null) {
            return;
        }

        // Any pending post is removed first, so at most one render is queued at a time. The next
        // render follows after 1000 / pageSize ms, and only while the group is visible; for
        // example, pageSize 25 gives 40 ms. Passing false only cancels.
        speakerGroup.removeCallbacks(refreshRunnable);
        if (foreground && speakerGroup.getVisibility() == View.VISIBLE) {
            speakerGroup.postDelayed(refreshRunnable, 1000 / pageSize);
        }
    }

    private void layoutThumbnailVideoCell(int l, int t, int r, int b) {
        // Thumbnails are sized so that six fit across the width with seven gaps, at 16:10.
        // Example: 1920 wide with gap 16 gives cellW 301 and cellH 188.
        int cellW = (r - l - thumbnailWidth * 7) / 6;
        int cellH = cellW * 10 / 16;
        logger.info("layoutThumbnailVideoCell cellWidth: " + cellW + ", cellHeight: " + cellH + ", l: " + l + ", r: " + r);
        // In picture-in-picture mode the first cell becomes the only thumbnail, at the bottom-left
        // one gap in from the edges. It sits at its own drag position when it has one; otherwise,
        // after any drag, it takes the last onScroll rect.
        if (showingPip) {
            if (videoCells.size() > 0) {
                int leftDiff = (thumbnailWidth + 0);
                int rightNow = (0 + cellW + thumbnailWidth);
                int bottomDiff = (b - t - (cellH + thumbnailWidth));
                int rightNow2 = (b - t - thumbnailWidth);

                videoCells.get(0).setFullScreen(false);
                videoCells.get(0).setRectVisible(true);
                videoCells.get(0).setRectColor(Color.WHITE);

                if (hasDragged) {
                    if (videoCells.get(0).isDragged()) {
                        int dragLeft = videoCells.get(0).getDragLeft();
                        int dragTop = videoCells.get(0).getDragTop();
                        videoCells.get(0).layoutCell(dragLeft, dragTop, dragLeft + cellW, dragTop + cellH);

                    } else {
                        videoCells.get(0).layoutCell(cachedPosition.getL(), cachedPosition.getT(), cachedPosition.getR(), cachedPosition.getB());
                    }
                } else {
                    videoCells.get(0).layoutCell(leftDiff, bottomDiff, rightNow,

                            rightNow2);
                }
                // thumbnailTop works out to cellH + thumbnailWidth, e.g. 188 + 16 = 204, and
                // thumbnailLeft is the gap.
                thumbnailTop = rightNow2 - bottomDiff + thumbnailWidth;
                thumbnailLeft = leftDiff;
                videoCells.get(0).bringToFront();
            }

        } else {
            if (videoCells.size() > 1) {
                // The cells from index 1 on sit in a bottom row from left to right: cell i spans x
                // from (i − 1)(cellW + gap) + gap to i(cellW + gap). Example: index 1 at 16–317
                // and index 2 at 333–634.
                for (int i = 1; i < videoCells.size(); i++) {
                    int leftNow = i * 0 + (i - 1) * (cellW + thumbnailWidth) + thumbnailWidth;
                    int rightNow = i * 0 + (0 + cellW + thumbnailWidth) * i;
                    int bottomDiff = (b - t - (cellH + thumbnailWidth));
                    int rightNow2 = (b - t - thumbnailWidth);

                    videoCells.get(i).setFullScreen(false);
                    videoCells.get(i).setRectVisible(true);
                    videoCells.get(i).setRectColor(Color.WHITE);
                    logger.info("layoutThumbnailVideoCell, index : " + i + ", hasDraged : " + hasDragged + ", hasOrdered : " + videoCells.get(i).hasOrdered());
                    // After a drag, dragged cells keep their own spot. With content shared, an
                    // undragged cell at index 1 takes the last onScroll rect. Every other cell
                    // goes to its slot in the row, and both hasOrdered branches place it the same
                    // way.
                    if (hasDragged) {
                        if (videoCells.get(i).isDragged()) {
                            int dragLeft = videoCells.get(i).getDragLeft();
                            int dragTop = videoCells.get(i).getDragTop();
                            videoCells.get(i).layoutCell(dragLeft, dragTop, dragLeft + cellW, dragTop + cellH);
                        } else {
                            if (contentPid > 0 && i == 1) {
                                videoCells.get(i).layoutCell(cachedPosition.getL(), cachedPosition.getT(), cachedPosition.getR(), cachedPosition.getB());

                            } else {
                                if (!videoCells.get(i).hasOrdered()) {
                                    videoCells.get(i).layoutCell(leftNow, bottomDiff, rightNow, rightNow2);
                                    videoCells.get(i).setHasOrdered(true);
                                } else {
                                    videoCells.get(i).layoutCell(leftNow, bottomDiff, rightNow, rightNow2);
                                }
                            }
                        }
                    } else {
                        videoCells.get(i).layoutCell(leftNow, bottomDiff, rightNow, rightNow2);
                    }
                    thumbnailTop = rightNow2 - bottomDiff + thumbnailWidth;
                    thumbnailLeft = thumbnailWidth;
                    videoCells.get(i).bringToFront();
                    logger.info("layoutThumbnailVideoCell, index : " + i + ", l : " + videoCells.get(i).getLeft()
                            + ", t : " + videoCells.get(i).getTop() + ", r : " + videoCells.get(i).getRight()
                            + ", b : " + videoCells.get(i).getBottom() + ", info : " + videoCells.get(i).getVideoInfo());
                }
            }
        }
    }

    /**
     * 计算布局
     */
    public void layoutAll(int l, int t, int r, int b) {
        // Grid layouts run while previewing or submitting images outside non-host meetings.
        // Otherwise the configuration's orientation, not the landscape field, picks the
        // full-screen-plus-strip layout or the picture-in-picture layouts, and checkPip then
        // applies cell visibility.
        if ((meetingState.isPreviewing() || screenShareState.isSubmitting()) && !meetingState.isNonHostMeeting()) {
            layoutCells(l, t, r, b);
        } else {
            if (isScreenLandscape()) {
                layoutWhiteboardMode(l, t, r, b);
            } else {
                layoutPipMode(l, t, r, b);
            }
            checkPip();
        }

        // The annotation view is laid out with the same rect only when the camera is off and the
        // image share is neither loading nor previewing.
        if (layoutCallback != null && meetingState.isCameraOff() && !screenShareState.isLoadingImages() && !screenShareState.isPreviewing()) {
            layoutCallback.layoutAnnotationView(l, t, r, b);
        }
    }

    private boolean isScreenLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Order matters: the cells are removed while speakerGroup is still set, and both runnables
        // are cancelled before the group is dropped, since each of them uses the group when it
        // runs.
        if (remoteVideoInfos != null) {
            remoteVideoInfos.clear();
        }
        removeAllCells();
        if (speakerGroup != null) {
            scheduleRefresh(false);
            speakerGroup.removeCallbacks(layoutRunnable);
            speakerGroup.removeCallbacks(refreshRunnable);
            speakerGroup = null;
        }
        layoutListener = null;
        layoutCallback = null;
    }

    public void removeAllCells() {
        // Each listed cell, the local one included when listed, gets onCellReady before it leaves
        // the group, and then the list is emptied. The method uses speakerGroup, so in destroy it
        // runs before the group is cleared.
        if (videoCells != null && videoCells.size() > 0) {
            for (VideoCell videoCell : videoCells) {
                videoCell.onCellReady();
                speakerGroup.removeView(videoCell);
            }
            videoCells.clear();
        }
    }

    @Override
    public void onLongPress(MotionEvent event, CellGroup cellGroup) {
        // A long press on a full-screen cell resets all drag state; in every case the event then
        // goes to the touch listener's handleTouch.
        if (cellGroup.isFullScreen()) {
            hideAllViews();
        }
        if (layoutListener != null) {
            layoutListener.handleTouch(event, cellGroup);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event, CellGroup cellGroup) {
        // The double tap is passed to interceptTouch when a listener is set, and false is returned
        // either way.
        if (layoutListener != null) {
            layoutListener.interceptTouch(event, cellGroup);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, CellGroup cellGroup) {
        if (layoutListener != null) {
            layoutListener.consumeTouch(event, cellGroup);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, CellGroup hierarchy) {
        // Full-screen cells never move, and no cell moves while previewing outside non-host
        // meetings. Dragging is allowed only in landscape or with exactly two cells; in every
        // other case the event is ignored.
        if (hierarchy.isFullScreen() || (!meetingState.isNonHostMeeting() && meetingState.isPreviewing())) {
            logger.info("onScroll cell isFullScreen");
            return false;
        }
        if (landscape || videoCells.size() == 2) {
            // The cell's rect is shifted by the scroll distances, then clamped inside the group
            // while keeping its size. Example: a group 1080 wide and a 188-wide cell at x 950 with
            // distanceX 20 give r 1158, which is over 1080, so r = 1080 and l = 892.
            int l = hierarchy.getLeft() + (int) distanceX;
            int t = hierarchy.getTop() + (int) distanceY;
            int r = hierarchy.getRight() + (int) distanceX;
            int b = hierarchy.getBottom() + (int) distanceY;

            if (l < 0) {
                l = 0;
                r = 0 + hierarchy.getWidth();
            }

            if (r > speakerGroup.getWidth()) {
                r = speakerGroup.getWidth();
                l = r - hierarchy.getWidth();
            }

            if (t < 0) {
                t = 0;
                b = 0 + hierarchy.getHeight();
            }

            if (b > speakerGroup.getHeight()) {
                b = speakerGroup.getHeight();
                t = b - hierarchy.getHeight();
            }

            // Marks this cell as dragged and sets the static CellGroup.dragging flag, which is
            // shared by every cell group.
            hierarchy.setDraged(true);
            CellGroup.dragging = true;
            // The drag layouts and hideAllViews test hasDragged to decide whether saved drag
            // positions apply. Setting it here makes later layouts reuse cachedPosition and this
            // cell's drag left/top until hideAllViews clears them.
            hasDragged = true;
            // cachedPosition keeps the whole clamped rect, which later layouts use for cells that
            // have no drag position of their own.
            cachedPosition.setVals(l, t, r, b);
            hierarchy.layoutCell(l, t, r, b);
            hierarchy.setDragLeft(l);
            hierarchy.setDragTop(t);
            logger.info("mLandscape " + landscape + ", save cachedPosition: " + cachedPosition);
        }
        // Returns false whether or not the cell moved.
        return false;
    }


    public void setLayoutListener(MeetingLayoutView.TouchListener touchListener) {
        layoutListener = touchListener;
    }

}
