/*
 * Arranges audio-only participant tiles (AudioCell views) inside a GalleryGroup and keeps them in
 * step with meeting state pushed in through the base class setters. setRemoteVideoInfos is the
 * main path. It rebinds, drops and creates remote cells by participant id, orders them by the
 * incoming list and promotes shared content or the active speaker. It then posts relayoutTask, so
 * the group lays out again and onLayout places each cell by its index in the shared cells list. A
 * local cell with id 99, created in the constructor, survives rebinding. destroy releases the
 * group, so methods that use it work only before that call.
 */
package com.dalralia.layout.audio.repo;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.GalleryGroup;
import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerLayoutBase;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.widget.CellGroup;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DensityUtils;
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
 * Also receives cell events through CellEventListener; only single and double taps reach the touch
 * listener, and scroll and long press are ignored.
 */
public class GalleryAudioModeRepository extends SpeakerLayoutBase
        implements CellGroup.CellEventListener
{

    private static final String TAG = "GalleryAudioModeRepository";

    private final Logger logger = Logger.getLogger("GalleryAudioModeRepository");
    private GalleryGroup group;
    private final FragmentActivity activity;
    /**
     * Cells in display order; the layout routines place each cell by its index here. Being a
     * CopyOnWriteArrayList, for-each loops that remove or reinsert while iterating walk a snapshot
     * and do not throw.
     */
    protected volatile List<AudioCell> cells;

    private MeetingLayoutView.TouchListener listener;

    /**
     * Created once in the constructor but joins group and cells only through
     * ensureLocalCellVisible; id 99 lets setRemoteVideoInfos keep it although no remote entry
     * matches it.
     */
    private volatile AudioCell localCell;


    public GalleryAudioModeRepository(GalleryGroup aGroup, FragmentActivity activity) {
        group = aGroup;
        this.activity = activity;
        meetingState = new ViewModelProvider(activity).get(MeetingViewModel.class);


        // Converted once from dp to pixels: cellSize is the side of every square tile,
        // localCellLeftMargin the horizontal gap in the spaced layout, and localCellTopMargin the
        // row gap in the compact layout.
        cellSize = DensityUtils.dpToPx(110.0F);
        localCellTopMargin = DensityUtils.dpToPx(30.0F);
        localCellLeftMargin = DensityUtils.dpToPx(60.0F);

        // 边距
        cellTopMargin =  DensityUtils.dpToPx(8.0F);

        localCellLeftPandding = (int)(activity.getResources().getDimension(R.dimen.call_local_cell_pandding));
        localCellTopPandding = (int)(activity.getResources().getDimension(R.dimen.call_videl_cell_divider));
        cells = new CopyOnWriteArrayList<>();
        if (meetingState.isMirrored()) {
            group.setBackgroundResource(R.color.call_color_audio_only);
        }
        group.setClipChildren(false);
        // 创建用户自己本地的小窗
        createLocalCell();

        init();
    }

    private void init() {
    }


    /**
     * Removing its own pending posts before requestLayout collapses several queued requests from
     * requestRelayout, setLandscape or setRemoteVideoInfos into one layout pass.
     */
    protected final Runnable relayoutTask = new Runnable() {
        @Override
        public void run() {
            group.removeCallbacks(relayoutTask);
            group.requestLayout();
        }
    };

    public void onViewAdded(View child, int index) {

    }

    public void onPointerEvent(MotionEvent event) {
    }

    private final int cellSize;
    private final int localCellTopMargin;
    private final int localCellLeftMargin;
    private final int cellTopMargin;
    private final int localCellLeftPandding;
    private final int localCellTopPandding;

    private int layoutWidth;
    private int layoutHeight;

    /**
     * Compares by participantId, not by object, so a refreshed VideoInfo for a known participant
     * does not get a second cell.
     */
    private boolean hasCellForVideo(VideoInfo videoInfo) {
        if (this.cells != null && this.cells.size() > 0) {
            for (AudioCell cell : this.cells) {
                if (videoInfo.participantId == cell.getVideoInfo().participantId) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * One cell fills the given bounds, two sit side by side, and three to nine fill centred rows
     * of three. From two cells on, positions come from layoutWidth and layoutHeight, relative to
     * the group's own origin. Zero cells or more than nine lay out nothing.
     */
    private void layoutCellsSpaced(int l, int t, int r, int b) {
        int count = cells.size();
        switch (count) {
            case 1:
                cells.get(0).layout(l, t, r, b);

                break;

            case 2:
                // With cellSize 100, localCellLeftMargin 50 and layoutWidth 400: l = (400 - 250) /
                // 2 = 75, so the cells span 75..175 and 225..325.
                l =  (layoutWidth - (2 * cellSize + localCellLeftMargin)) / 2;
                r = l + cellSize;
                t = (layoutHeight - cellSize) / 2;
                b = t + cellSize;
                cells.get(0).layout(l, t, r, b);

                l = r + localCellLeftMargin;
                r = l + cellSize;
                cells.get(1).layout(l, t, r, b);

                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                // Indices 0-2 form row one, 3-5 row two and 6-8 row three; t and b carry over from
                // the previous cell until a new row starts.
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        l = (layoutWidth - cellSize * 3 - localCellLeftMargin * 2) / 2;
                        r = l + cellSize;
                        // Centres the whole block vertically: one row for 3 cells, two rows with
                        // one cellTopMargin gap for 4-6, three rows with two gaps for 7-9.
                        if (count == 3) {
                            t = (layoutHeight - cellSize) / 2;
                        } else if (count < 7) {
                            t = (layoutHeight - cellTopMargin - 2 * cellSize) / 2;
                        } else {
                            t = (layoutHeight - cellTopMargin * 2 - 3 * cellSize) / 2;
                        }
                        b = t + cellSize;
                    } else {
                        if (i < 3) {//为第一排
                            l = r + localCellLeftMargin;
                        } else if (i == 3 || i == 6) {//为第二排或者第三排
                            t = b + cellTopMargin;
                            b = t + cellSize;
                            // With more than six cells the second row is full, so it is centred as
                            // 6 - 3 = 3 tiles with 2 gaps.
                            if (count > 6 && i == 3) {//耦合6人布局
                                l = (layoutWidth - cellSize * (6 - i) - localCellLeftMargin * (5 - i)) / 2;
                            } else {
                                // Otherwise the row holds the remaining count - i cells: with
                                // count 5 at i = 3 it centres two tiles and one gap, and with
                                // count 4 it centres one tile.
                                l = (layoutWidth - cellSize * (count - i) - localCellLeftMargin * (count - 1 - i)) / 2;
                            }
                        } else {
                            l = r + localCellLeftMargin;
                        }
                        r = l + cellSize;
                    }
                    cells.get(i).layout(l, t, r, b);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Same row scheme as layoutCellsSpaced, but tiles in a row touch with no gap, and rows are
     * separated by localCellTopMargin.
     */
    private void layoutCellsCompact(int l, int t, int r, int b) {
        int count = cells.size();
        switch (count) {
            case 1:
                cells.get(0).layout(l, t, r, b);

                break;

            case 2:
                // With cellSize 100 and layoutWidth 400: l = (400 - 200) / 2 = 100, giving cells
                // at 100..200 and 200..300.
                l = (layoutWidth - cellSize * 2) / 2;
                r = l + cellSize;
                t = (layoutHeight - cellSize) / 2;
                b = t + cellSize;
                cells.get(0).layout(l, t, r, b);

                l = r;
                r = l + cellSize;
                cells.get(1).layout(l, t, r, b);

                break;

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:

                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        l = (layoutWidth - cellSize * 3) / 2;
                        r = l + cellSize;
                        if (count == 3) {
                            t = (layoutHeight - cellSize) / 2;
                        } else if (count < 7) {
                            // With layoutHeight 600, cellSize 100, a gap of 30 and five cells: t =
                            // (600 - 30 - 200) / 2 = 185, so the rows span 185..285 and 315..415.
                            t = (layoutHeight - localCellTopMargin - 2 * cellSize) / 2;
                        } else {
                            t = (layoutHeight - localCellTopMargin * 2 - 3 * cellSize) / 2;
                        }
                        b = t + cellSize;
                    } else {
                        if (i == 3 || i == 6) {//为第二排或者第三排
                            t = b + localCellTopMargin;
                            b = t + cellSize;
                            if (count > 6 && i == 3) {//耦合6人布局
                                l = (layoutWidth - cellSize * (6 - i)) / 2;
                            } else {
                                l = (layoutWidth - cellSize * (count - i)) / 2;
                            }
                        } else {
                            l = r ;
                        }
                        r = l + cellSize;
                    }
                    cells.get(i).layout(l, t, r, b);
                }

                break;

            default:
                break;
        }
    }


    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY, CellGroup group) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event, CellGroup group) {

    }

    @Override
    public boolean isShowingPip() {
        return false;
    }

    /**
     * 确保本地Cell存在并显示。
     * 如果本地Cell不在列表中，添加到cells开头。
     */
    private void ensureLocalCellVisible() {
        if (!this.cells.contains(this.localCell)) {
            // A view can have only one parent, so the local cell is detached first; addView throws
            // for a child that already has a parent.
            if (this.localCell != null && this.localCell.getParent() != null) {
                ((ViewGroup) this.localCell.getParent()).removeView(this.localCell);
            }
            this.group.addView(this.localCell);
            // Index 0 becomes the top-left slot in both layouts.
            this.cells.add(0, this.localCell);
        }
    }

    /**
     * 将发言人或共享内容moove到列表前面
     */
    private void moveSpeakersToFront() {
        if (this.cells != null && this.cells.size() > 0) {
            boolean has = false;

            // 首先检查并移动共享内容
            for (AudioCell cell : this.cells) {
                // Only the first content cell is promoted, and content outranks the speaker, so
                // finding content skips the speaker loop.
                if (cell.getVideoInfo().isContent) {
                    has = true;
                    // Removing inside the loop works because the iterator walks a snapshot; break
                    // limits it to one move.
                    this.cells.remove(cell);
                    this.cells.add(0, cell);  // 共享优先级最高，放最前
                    break;
                }
            }

            // 如果没有共享内容，检查发言人
            if (!has) {
                for (AudioCell cell : this.cells) {
                    if (cell.getVideoInfo().isActiveSpeaker) {
                        this.cells.remove(cell);
                        this.cells.add(0, cell);
                        break;
                    }
                }
            }


            // 如果没有同时多方，确保本地cell显示在第一个
            if (this.currentIndex <= 2) {
                if (isLocalCellInList() && this.cells.size() >= 2) {
                    this.cells.remove(this.localCell);
                    this.cells.add(0, this.localCell);
                } else {
                    ensureLocalCellVisible();
                }
            }
        }
    }


    private boolean isLocalCellInList() {
        return this.cells != null && this.cells.contains(localCell);
    }

    protected void createLocalCell() {
        localCell = new AudioCell(activity, this, layoutCallback);
        // 本地Cell的id
        localCell.setId(99);
        localCell.bringToFront();
        localCell.setVideoInfo(localVideoInfo);
    }

    public void removeLocalCell() {
        // Acts only when the local cell is listed; a later ensureLocalCellVisible or
        // moveSpeakersToFront puts it back.
        if(this.cells != null && this.cells.contains(this.localCell)) {
            group.removeView(this.localCell);
            this.cells.remove(this.localCell);
        }
    }

    /**
     * 移除所有的Cell
     */
    public void removeAllCells() {
        if (this.cells != null && this.cells.size() > 0) {
            // Each cell, including the local one when listed, gets onCellReady before leaving
            // group; clearing after the loop is allowed by the snapshot iterator.
            for (AudioCell cell : this.cells) {
                cell.onCellReady();
                group.removeView(cell);
            }
            this.cells.clear();
        }
    }

    @Override
    public int getCellCounts() {
        if (this.cells != null) {
            return this.cells.size();
        }

        return 0;
    }


    @Override
    public void destroy() {
        // Cells are removed while group is still set, and the pending relayoutTask is cancelled
        // before group becomes null.
        super.destroy();

        // After setRemoteVideoInfos this field refers to the caller's own list, so clearing it
        // empties that list too.
        if (this.remoteVideoInfos != null) {
            this.remoteVideoInfos.clear();
        }

        removeAllCells();

        listener = null;
        if(group != null) {
            group.removeCallbacks(relayoutTask);
            group = null;
        }

        layoutCallback = null;
    }


    public void requestRelayout(int l, int t, int r, int b) {
        // The bounds are ignored; the 20 ms delay lets requests in quick succession merge into one
        // pass of relayoutTask.
        group.postDelayed(relayoutTask, 20);

    }

    public void setTouchListener(MeetingLayoutView.TouchListener listener) {
        this.listener = listener;
    }




    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, CellGroup par) {
        if (listener != null) {
            listener.consumeTouch(e, par);
        }
        // Returns false whatever the listener does with the tap.
        return false;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);

        // The old layout is cleared, and a delayed relayout makes onLayout pick up the new
        // orientation.
        clearLayout();
        group.postDelayed(relayoutTask, 20);
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        super.setLocalVideoInfo(videoInfo);

        if(localCell != null) {
            localCell.setVideoInfo(localVideoInfo);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean isMute, String localDisplayName) {
        super.setMuteLocalAudio(isMute, localDisplayName);
        // Requires localCell to be non-null, unlike setLocalVideoInfo, which checks it.
        localCell.setMuteLocalAudio(isMute);

    }


    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork remoteNetwork) {
        super.setRemoteNetwork(remoteNetwork);

        List<ReceiveRemoteNetwork.Network> list = remoteNetwork.getRemoteNetworks();
        // Nothing happens when either the network list or cells is empty; entries whose call URI
        // matches no cell are skipped.
        if(list == null || list.isEmpty()) {
            return;
        }

        if (CollectionUtils.isEmpty(cells)) {
            return;
        }

        for (ReceiveRemoteNetwork.Network item : list)
        {
            AudioCell cell = findCellByUri(item.getCallUri());
            if (cell != null) {
                cell.setRemoteNetwork(item);
            }
        }

    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos) {
        super.setRemoteVideoInfos(remoteVideoInfos);

        if (remoteVideoInfos != null && remoteVideoInfos.size() > 0) {

            this.remoteVideoInfos = remoteVideoInfos;
            if (this.cells != null && this.cells.size() > 0) {
                // Cells whose participant is gone are collected and removed in one removeAll,
                // except the local cell (id 99), which bindVideoInfo never matches.
                List<AudioCell> removeCellList = new ArrayList<>();

                for (AudioCell cell : this.cells) {
                    boolean bindCell = bindVideoInfo(cell);
                    if (!bindCell && cell.getId() != 99) {
                        group.removeView(cell);
                        removeCellList.add(cell);
                    }
                }
                if (removeCellList.size() > 0) {
                    this.cells.removeAll(removeCellList);
                }
            }

            for (VideoInfo info : remoteVideoInfos) {
                // New participants get cells, skipping the entry whose remoteUri equals the
                // meeting's own call URI.
                if (!hasCellForVideo(info) && !info.remoteUri.equals(meetingState.getCallUri())) {
                    cells.add(createRemoteCell(info));
                }
            }

            // Sorting first and promoting second puts content, speaker or the local cell at index
            // 0, while the rest keep the incoming order.
            sortCellsByVideoOrder(remoteVideoInfos, this.cells);
            moveSpeakersToFront();

        } else {
            // For an empty or null list every cell, the local one included, leaves group and
            // cells, and the previously stored list is cleared.
            if (this.cells != null && this.cells.size() > 0) {
                for (AudioCell cell : this.cells) {
                    group.removeView(cell);
                    this.cells.remove(cell);
                }
            }
            if (this.remoteVideoInfos != null) {
                this.remoteVideoInfos.clear();
            }
        }

        // Runs on both branches so each cell learns the new count; this relayout is posted without
        // delay.
        updateCellCount(cells.size());

        group.post(relayoutTask);
    }

    @Override
    public void setVideoPreView(Boolean isCaptureFrame) {
        super.setVideoPreView(isCaptureFrame);
    }

    @Override
    public void updateDisplayName(String screenName) {
        super.updateDisplayName(screenName);
        // Applied only when at least one cell exists; otherwise only the base class records the
        // name.
        if (localVideoInfo != null && cells.size() > 0) {
            localVideoInfo.remoteName = screenName;
            localCell.setLocalDisplayName(screenName);
        }
    }

    @Override
    public void updateRemoteProfilePicture(String uri, String url) {
        super.updateRemoteProfilePicture(uri, url);


        if (cells == null) {
            return;
        }

        // Sets the avatar on the cell whose remoteUri matches; onRemoteNameChanged receives the
        // url.
        AudioCell cell = findCellByUri(uri);
        if (cell != null) {
            cell.getVideoInfo().setRemoteAvatar(url);
            cell.onRemoteNameChanged(url);
        }
    }

    public void updateCellCount(int cellCount) {
        // Pushes the base class activeSpeakPage flag and the given count to every cell; does
        // nothing without cells.
        if (cells != null && cells.size() > 0) {
            for (AudioCell cell : cells) {
                cell.setIsActiveSpeakPage(this.activeSpeakPage);
                cell.setAudioCellCount(cellCount);
            }
        }

    }

    private boolean bindVideoInfo(AudioCell cell) {
        // Swaps in the matching entry's VideoInfo object; returns false when no list is stored,
        // the cell has no info or the participant is absent.
        if (this.remoteVideoInfos != null && this.remoteVideoInfos.size() > 0) {
            for (VideoInfo videoInfo : this.remoteVideoInfos) {
                if (cell.getVideoInfo() != null && cell.getVideoInfo().participantId == videoInfo.participantId) {
                    cell.setVideoInfo(videoInfo);
                    return true;
                }
            }
        }
        return false;
    }

    private AudioCell createRemoteCell(VideoInfo remoteVidoeInfo) {
        logger.info("createRemoteCell, remoteVidoeInfo : " + remoteVidoeInfo);
        AudioCell cell = new AudioCell(this.activity, this, layoutCallback);
        cell.setVideoInfo(remoteVidoeInfo);
        cell.bringToFront();
        // Adds the view to group but not to cells; the caller appends it.
        group.addView(cell);
        return cell;
    }

    public void onLayout(int l, int t, int r, int b) {
        logger.info("onLayout width: " + (r - l) + "height: " + (b - t));
        // Does nothing while currentIndex is below 2. The landscape flag or a group wider than
        // tall selects the spaced layout; every other case reaches the compact branch, whose
        // condition always holds there.
        if (currentIndex < 2) return;

        layoutWidth = r - l;
        layoutHeight = b - t;
        if (landscape || group.getWidth() > group.getHeight()) {
            layoutCellsSpaced(l, t, r, b);
        } else if (!landscape || group.getHeight() > group.getWidth()) {
            layoutCellsCompact(l, t, r, b);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, CellGroup par) {
        if (this.listener != null) {
            return this.listener.interceptTouch(e, par);
        }

        return false;
    }


    private void sortCellsByVideoOrder(List<VideoInfo> videoInfos, List<AudioCell> audioCells) {
        // 根据 remoteVideoInfos 中的顺序对 cellList 进行排序

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // indexOf uses equals, and after bindVideoInfo cells carry the list's own objects.
            // Position i becomes audioCells.size() - i, and a missing cell stays -1, so sorting
            // descending keeps list order and puts unmatched cells such as the local cell last.
            // With 4 cells, index 0 maps to 4 and index 2 to 2, and compare returns 2 - 4 = -2, so
            // the first sorts ahead. Below API 24, List.sort is unavailable and order is left
            // unchanged.
            audioCells.sort((cell1, cell2) -> {
                int index1 = videoInfos.indexOf(cell1.getVideoInfo());
                int index2 = videoInfos.indexOf(cell2.getVideoInfo());

                if (index1 != -1) {
                    index1 =  audioCells.size() -  index1;
                }
                if (index2 != -1) {
                    index2 =  audioCells.size() -  index2;
                }

                // 按照 remoteVideoInfos 中的顺序返回比较结果
                return index2 - index1;
            });
        }
    }

    @Nullable
    private AudioCell findCellByUri(String uri) {
        // Returns the first cell whose remoteUri equals uri through the null-safe Objects.equals;
        // cells without info are skipped, and null means no match.
        if (cells == null) {
            return null;
        }

        for (AudioCell cell : cells) {
            RemoteInfo info = cell.getVideoInfo();

            if (info == null) {
                continue;
            }

            if (Objects.equals(info.remoteUri, uri)) {
                return cell;
            }

        }

        return null;

    }


}
