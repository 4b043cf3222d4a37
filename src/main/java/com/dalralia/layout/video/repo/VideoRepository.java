package com.dalralia.layout.video.repo;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.GalleryGroup;
import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.SpeakerLayoutBase;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.widget.CellGroup;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Gallery layout in video mode: the local cell and one video cell per remote participant of the
 * page, laid out as an even grid over the whole group. The video twin of
 * GalleryAudioModeRepository (GalleryGroup switches between the two on the mirrored/audio flag).
 */
public class VideoRepository extends SpeakerLayoutBase implements CellGroup.CellEventListener {

    private static final String TAG = "VideoRepository";

    /** The local cell's id, as in the other layout repositories. */
    private static final int LOCAL_CELL_ID = 99;

    private final Logger logger = Logger.getLogger(TAG);
    private GalleryGroup group;
    private final FragmentActivity activity;
    protected volatile List<VideoCell> cells;
    private volatile VideoCell localCell;
    private MeetingLayoutView.TouchListener listener;

    /** True while one finger is down on the group (a page swipe); a second finger makes it a pinch. */
    private boolean paging;

    public VideoRepository(GalleryGroup aGroup, FragmentActivity activity) {
        group = aGroup;
        this.activity = activity;
        meetingState = new ViewModelProvider(activity).get(MeetingViewModel.class);
        cells = new CopyOnWriteArrayList<>();
        group.setClipChildren(false);
        createLocalCell();
    }

    /**
     * Removing its own pending posts before requesting layout makes a burst of posts end in a
     * single requestLayout.
     */
    protected final Runnable relayoutTask = new Runnable() {
        @Override
        public void run() {
            if (group != null) {
                group.removeCallbacks(relayoutTask);
                group.requestLayout();
            }
        }
    };

    public void onViewAdded(View child, int index) {
    }

    public void onPointerEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                paging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                paging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                paging = false;
                break;
            default:
                break;
        }
    }

    public boolean isPaging() {
        return paging;
    }

    /** Turning zoom off drops any zoom the cells still have. */
    public void setZooming(boolean zooming) {
        if (!zooming && cells != null) {
            for (VideoCell cell : cells) {
                cell.resetZoom();
            }
        }
    }

    public void setTouchListener(MeetingLayoutView.TouchListener listener) {
        this.listener = listener;
    }

    private void createLocalCell() {
        // localVideoInfo may still be null here; setLocalVideoInfo updates the cell later.
        localCell = new VideoCell(false, true, activity, this, layoutCallback);
        localCell.setId(LOCAL_CELL_ID);
        localCell.bringToFront();
        localCell.setVideoInfo(localVideoInfo);
    }

    private VideoCell createRemoteCell(VideoInfo remoteVideoInfo) {
        logger.info("createRemoteCell, remoteVideoInfo : " + remoteVideoInfo);
        VideoCell cell = new VideoCell(false, activity, this, layoutCallback);
        cell.setVideoInfo(remoteVideoInfo);
        cell.bringToFront();
        group.addView(cell);
        return cell;
    }

    private void ensureLocalCellFirst() {
        if (localCell == null) {
            return;
        }
        if (cells.contains(localCell)) {
            cells.remove(localCell);
        } else {
            // A View can have only one parent, so the cell is detached before addView.
            if (localCell.getParent() != null) {
                ((android.view.ViewGroup) localCell.getParent()).removeView(localCell);
            }
            group.addView(localCell);
        }
        cells.add(0, localCell);
    }

    private boolean hasCellForVideo(VideoInfo videoInfo) {
        for (VideoCell cell : cells) {
            // Matching is by participantId, not by object identity.
            if (cell.getVideoInfo() != null && videoInfo.participantId == cell.getVideoInfo().participantId) {
                return true;
            }
        }
        return false;
    }

    private boolean bindVideoInfo(VideoCell cell, List<VideoInfo> videoInfos) {
        for (VideoInfo videoInfo : videoInfos) {
            if (cell.getVideoInfo() != null && cell.getVideoInfo().participantId == videoInfo.participantId) {
                cell.setVideoInfo(videoInfo);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> videoInfos) {
        super.setRemoteVideoInfos(videoInfos);
        if (group == null) {
            return;
        }
        List<VideoInfo> page = new ArrayList<>();
        if (videoInfos != null) {
            for (VideoInfo info : videoInfos) {
                // The entry whose remoteUri is this client's own call uri is the local cell's.
                if (info != null && !Objects.equals(info.remoteUri, meetingState.getCallUri()) && page.size() < pageSize) {
                    page.add(info);
                }
            }
        }
        this.remoteVideoInfos = page;

        List<VideoCell> stale = new ArrayList<>();
        for (VideoCell cell : cells) {
            if (cell.getId() != LOCAL_CELL_ID && !bindVideoInfo(cell, page)) {
                group.removeView(cell);
                stale.add(cell);
            }
        }
        cells.removeAll(stale);

        for (VideoInfo info : page) {
            if (!hasCellForVideo(info)) {
                cells.add(createRemoteCell(info));
            }
        }
        sortCellsByVideoOrder(page);
        ensureLocalCellFirst();
        updateCellsState();
        group.post(relayoutTask);
    }

    /** Remote cells follow the order of the remote list (API 24 and later; older keep theirs). */
    private void sortCellsByVideoOrder(List<VideoInfo> videoInfos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<VideoCell> sorted = new ArrayList<>(cells);
            sorted.sort((cell1, cell2) -> Integer.compare(indexOf(videoInfos, cell1), indexOf(videoInfos, cell2)));
            cells.clear();
            cells.addAll(sorted);
        }
    }

    private int indexOf(List<VideoInfo> videoInfos, VideoCell cell) {
        int index = videoInfos.indexOf(cell.getVideoInfo());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    private void updateCellsState() {
        for (VideoCell cell : cells) {
            cell.setIsActiveSpeakPage(activeSpeakPage);
            cell.setGridSize(cells.size(), currentIndex);
            cell.setDisplayableEpCount(displayableEpCount);
        }
    }

    /**
     * An even grid: up to 2 columns for 2-4 cells, 3 for 5-9, 4 above; rows fill the height.
     */
    public void onLayout(int l, int t, int r, int b) {
        // As in the audio gallery: pages below 2 are not gallery pages, so nothing is laid out.
        int count = cells.size();
        if (currentIndex < 2 || count == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int columns = count == 1 ? 1 : count <= 4 ? 2 : count <= 9 ? 3 : 4;
        int rows = (count + columns - 1) / columns;
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = column * cellWidth;
            int top = row * cellHeight;
            cells.get(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        if (localCell != null) {
            thumbnailLeft = localCell.getLeft();
            thumbnailTop = localCell.getTop();
        }
    }

    /** The bounds are not used; this only schedules a relayout 20 ms later. */
    public void requestRelayout(int l, int t, int r, int b) {
        if (group != null) {
            group.postDelayed(relayoutTask, UPDATE_INTERVAL_MS);
        }
    }

    @Override
    public void refreshLayout() {
        if (group != null) {
            group.post(relayoutTask);
        }
    }

    public void removeAllCells() {
        for (VideoCell cell : cells) {
            group.removeView(cell);
        }
        cells.clear();
    }

    @Override
    public int getCellCounts() {
        return cells != null ? cells.size() : 0;
    }

    @Override
    public VideoCell getLocalVideoCell() {
        return localCell;
    }

    @Override
    public void setLockedPid(Long pid) {
        this.lockedPid = pid == null ? 0 : pid;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        clearLayout();
        if (group != null) {
            group.postDelayed(relayoutTask, UPDATE_INTERVAL_MS);
        }
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        super.setLocalVideoInfo(videoInfo);
        if (localCell != null) {
            localCell.setVideoInfo(localVideoInfo);
        }
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        super.setAudioOnlyMode(audioOnlyMode);
        this.audioOnlyMode = audioOnlyMode;
        if (localVideoInfo != null && localCell != null) {
            localVideoInfo.videoState = audioOnlyMode ? "kLayoutStateAudioOnly" : "kLayoutStateReceived";
            localCell.setLocalVideoState(localVideoInfo.videoState);
        }
    }

    @Override
    public void setDisplayableEpCount(int displayableEpCount) {
        super.setDisplayableEpCount(displayableEpCount);
        for (VideoCell cell : cells) {
            cell.setDisplayableEpCount(this.displayableEpCount);
        }
    }

    @Override
    public void setIsActiveSpeakPage(boolean activeSpeakPage) {
        super.setIsActiveSpeakPage(activeSpeakPage);
        for (VideoCell cell : cells) {
            cell.setIsActiveSpeakPage(activeSpeakPage);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean mute, String reason) {
        super.setMuteLocalAudio(mute, reason);
        this.muteLocalAudio = mute;
        if (localCell != null) {
            localCell.setMuteAudio(mute);
        }
    }

    @Override
    public void setMuteLocalVideo(boolean mute, String reason) {
        super.setMuteLocalVideo(mute, reason);
        if (localCell != null) {
            localCell.setVideoMuteState(mute, reason);
        }
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork network) {
        super.setRemoteNetwork(network);
        List<ReceiveRemoteNetwork.Network> list = network.getRemoteNetworks();
        if (list == null || list.isEmpty() || CollectionUtils.isEmpty(cells)) {
            return;
        }
        for (ReceiveRemoteNetwork.Network item : list) {
            // Entries whose call uri has no cell are ignored.
            VideoCell cell = findCellByUri(item.getCallUri());
            if (cell != null) {
                cell.setRemoteNetwork(item);
            }
        }
    }

    @Override
    public void setVideoPreView(Boolean preview) {
        super.setVideoPreView(preview);
        if (localCell != null) {
            localCell.setPreviewMode(Boolean.TRUE.equals(preview));
        }
    }

    @Override
    public void updateDisplayName(String name) {
        super.updateDisplayName(name);
        if (localVideoInfo != null && localCell != null) {
            localVideoInfo.remoteName = name;
            localCell.setLocalDisplayName(name);
        }
    }

    @Override
    public void updateRemoteProfilePicture(String uri, String url) {
        super.updateRemoteProfilePicture(uri, url);
        VideoCell cell = findCellByUri(uri);
        if (cell != null) {
            cell.getVideoInfo().setRemoteAvatar(url);
            cell.setVideoInfo(cell.getVideoInfo());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (remoteVideoInfos != null) {
            remoteVideoInfos.clear();
        }
        if (group != null) {
            removeAllCells();
            group.removeCallbacks(relayoutTask);
            group = null;
        }
        listener = null;
        layoutCallback = null;
    }

    @Nullable
    private VideoCell findCellByUri(String uri) {
        if (cells == null) {
            return null;
        }
        for (VideoCell cell : cells) {
            RemoteInfo info = cell.getVideoInfo();
            if (info != null && Objects.equals(info.remoteUri, uri)) {
                return cell;
            }
        }
        return null;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, CellGroup cellGroup) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event, CellGroup cellGroup) {
        if (listener != null) {
            listener.handleTouch(event, cellGroup);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event, CellGroup cellGroup) {
        if (listener != null) {
            return listener.interceptTouch(event, cellGroup);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, CellGroup cellGroup) {
        if (listener != null) {
            listener.consumeTouch(event, cellGroup);
        }
        return false;
    }

    @Override
    public boolean isShowingPip() {
        return false;
    }
}
