/*
 * Positions a list of AudioCell views inside a SpeakerGroup for an audio-mode meeting screen and
 * keeps that list in step with the remote participant list. setRemoteVideoInfos rebinds, creates
 * or drops cells, sorts them by the incoming order and moves a content or active-speaker cell to
 * index 0 before posting layoutRunnable. The group's layout pass then calls onLayout, which picks
 * the preview grid, the landscape row or the portrait stack from the cell count and orientation.
 * The cells list, the local cell and inherited flags such as showingPip, lockedPid and
 * audioOnlyMode are shared by all these paths; a drag in onScroll sets audioOnlyMode so later
 * layouts reuse the dragged position. renderRunnable reposts itself to refresh every cell while
 * the group is visible; reset and a visible onVisibilityChanged start it, and refreshLayout,
 * destroy and hiding stop it.
 */
package com.dalralia.layout.audio.repo;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalralia.layout.MeetingLayoutView;
import com.dalralia.layout.R;
import com.dalralia.layout.SpeakerGroup;
import com.dalralia.layout.SpeakerLayoutBase;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.model.CachedLayoutPosition;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.widget.CellGroup;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class SpeakerAudioLayout extends SpeakerLayoutBase implements CellGroup.CellEventListener {

    private static final String TAG = "SpeakerAudioModeRepository";
    /**
     * View id given to the local cell so setRemoteVideoInfos can tell it apart from remote cells
     * and keep it when no remote entry matches it.
     */
    private static final int LOCAL_CELL_ID = 99;
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * layoutWidth and layoutHeight are recorded at the start of every onLayout pass and drive all
     * centring in the landscape, portrait and pip layouts.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * cellTop, cellRight and cellBottom hold the bounds of the cell just placed in
     * layoutLandscape, so each loop iteration can start from where the previous one ended.
     */
    private int cellTop;
    private int cellRight;
    private int cellBottom;

    /**
     * Created once in the constructor and reused; it is added to and removed from both the group
     * and the cells list as content appears or the pip mode changes.
     */
    private volatile AudioCell localCell;
    /**
     * Holds the last bounds written by onScroll; layoutPipCell reads it back when audioOnlyMode is
     * set.
     */
    private final CachedLayoutPosition cachedPosition = new CachedLayoutPosition(0, 0, 0, 0);

    // refreshes every cell and schedules itself again
    protected final Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            for (AudioCell cell : SpeakerAudioLayout.this.cells) {
                cell.requestRender();
            }
            // Reposting through scheduleRender keeps the loop running until scheduleRender(false)
            // is called or the group is no longer visible.
            SpeakerAudioLayout.this.scheduleRender(true);
        }
    };

    /**
     * Removing its own pending callbacks first makes several posts issued before it runs collapse
     * into one requestLayout, which in turn leads to onLayout.
     */
    protected final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            SpeakerAudioLayout.this.speakerGroup.removeCallbacks(SpeakerAudioLayout.this.layoutRunnable);
            SpeakerAudioLayout.this.speakerGroup.requestLayout();
        }
    };

    private SpeakerGroup speakerGroup;

    /**
     * All sizes below are converted from dp to pixels once here; the landscape and portrait
     * layouts combine them, for example 2 × 110 − 183 = 37 dp as the gap between two rows of small
     * cells.
     */
    private final int smallCellSize;
    private final int pipSize;
    private final int largeCellSize;
    private final int mainCellSize;
    private final int cellGap;
    private final int sideGap;
    private final int gridCellSize;

    /**
     * A CopyOnWriteArrayList lets several loops in this class remove or reorder cells while
     * iterating, since each iteration runs over a snapshot and does not throw.
     */
    private final List<AudioCell> cells;

    private MeetingLayoutView.TouchListener touchListener;

    private final Context context;

    public SpeakerAudioLayout(SpeakerGroup speakerGroup, Context context){
        this.context = context;
        this.speakerGroup = speakerGroup;
        // The context must implement ViewModelStoreOwner, and observeContentState later casts it
        // to LifecycleOwner; any other context throws ClassCastException here.
        this.meetingState = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);
        this.screenShareState = new ViewModelProvider((ViewModelStoreOwner) context).get(ImageViewModel.class);
        this.whiteboardState = new ViewModelProvider((ViewModelStoreOwner) context).get(WhiteboardViewModel.class);
        this.videoLayout = new ViewModelProvider((ViewModelStoreOwner)context).get(AvatarViewModel.class);
        smallCellSize = DensityUtils.dp(110.0F);
        pipSize = DensityUtils.dp(100.0F);
        largeCellSize = DensityUtils.dp(183.0F);
        mainCellSize = DensityUtils.dp(220.0F);
        cellGap = DensityUtils.dp(30.0F);
        sideGap = DensityUtils.dp(50.0F);
        gridCellSize = DensityUtils.dp(110.0F);

        // thumbnailWidth is later used as the gap between preview grid cells, and half of
        // thumbnailHeight is taken off each side of the column split in the four-cell portrait
        // grid.
        thumbnailWidth = (int) context.getResources().getDimension(R.dimen.call_local_cell_pandding);
        thumbnailHeight = (int) context.getResources().getDimension(R.dimen.call_videl_cell_divider);

        cells = new CopyOnWriteArrayList<>();
        if (meetingState.isMirrored()) {
            speakerGroup.setBackgroundResource(R.color.call_color_audio_only);
        }
        // The local cell is created and added before observing, so the cells list is never empty
        // right after construction.
        createLocalCell();
        observeContentState();
    }

    /**
     * Preview-mode layout: it needs conference info with at least one content URI, otherwise it
     * returns and leaves every cell at its previous bounds.
     */
    private void layoutCells(int l, int t, int r, int b) {
        if (meetingState.getConferenceInfo() == null || meetingState.getConferenceInfo()
                .getContentUris() == null || meetingState.getConferenceInfo()
                .getContentUris()
                .size() <= 0) {
            return;
        }
        // Strips the list down to content cells first, so the counts switched on below only ever
        // count content cells.
        removeNonContentCells();
        if (lockedPid > 0) {
            layoutContentFullscreen(l, t, r, b);
            return;
        }

        // Counts 0 and 1 reach the default branch, where layoutFourCells returns at once because
        // fewer than four cells exist; with five or more cells only the first four are placed.
        switch (cells.size()) {
            case 2:
                layoutTwoCells(l, t, r, b);
                break;
            case 3:
                layoutThreeCells(l, t, r, b);
                break;
            case 4:
            default:
                layoutFourCells(l, t, r, b);
                break;
        }
    }

    /**
     * Lays out a 2 × 2 grid. Only two combinations place cells: the landscape flag with a group
     * wider than tall, or the portrait flag with a group taller than wide; in any other
     * combination the cells keep their old bounds.
     */
    private void layoutFourCells(int l, int t, int r, int b) {
        if (cells.size() < 4) {
            return;
        }
        if (!landscape || speakerGroup.getWidth() <= speakerGroup.getHeight()) {
            if (!landscape && speakerGroup.getHeight() > speakerGroup.getWidth()) {
                // Example with r − l = 1080 and thumbnailWidth = 20: itemWidth = 530, cellHeight =
                // 530 × 9 / 16 = 298, and with b − t = 1920 the block of two rows plus a gap (616)
                // gets top = 652.
                int itemWidth = (r - l - thumbnailWidth) / 2;
                int cellHeight = itemWidth * 9 / 16;
                int top = (b - t - (cellHeight * 2 + thumbnailWidth)) / 2;
                int bottom = top + cellHeight;
                //top left
                AudioCell vi1 = cells.get(0);
                // The column split sits at itemWidth: the left cell ends thumbnailHeight / 2
                // before it and the right cell starts thumbnailHeight / 2 after it, ending at 2 ×
                // itemWidth.
                layoutCell(vi1, l, top, itemWidth - thumbnailHeight / 2, bottom);
                //top right
                vi1 = cells.get(1);
                layoutCell(vi1, itemWidth + thumbnailHeight / 2, top, itemWidth + itemWidth, bottom);
                int secondTop = bottom + thumbnailWidth;
                //bottom left
                vi1 = cells.get(2);
                layoutCell(vi1, l, secondTop, itemWidth - thumbnailHeight / 2, cellHeight + secondTop);
                //bottom right
                vi1 = cells.get(3);
                layoutCell(vi1, itemWidth + thumbnailHeight / 2, secondTop, itemWidth + itemWidth, cellHeight + secondTop);
            }
        } else {
            // Example with b − t = 1080 and thumbnailWidth = 20: halfHeight = 530; without
            // muteLocalAudio the width is 530 × 16 / 9 = 942, and since 2 × 942 fits in a width of
            // 1920 it is kept.
            int halfHeight = (b - t - thumbnailWidth) / 2;
            int width = muteLocalAudio ? (r - l - thumbnailWidth) / 2 : halfHeight * 16 / 9;
            int viewWidth = r - l;
            if (width * 2 > viewWidth) {
                width = viewWidth / 2;
            }
            // With muteLocalAudio set the columns stretch to both edges; otherwise the 16:9 cells
            // are centred, e.g. left = (1920 − 1904) / 2 = 8, middle = 950, right = 1912.
            if (muteLocalAudio) {
                //top left
                AudioCell vi1 = cells.get(0);
                layoutCell(vi1, l, t, width, halfHeight);
                //top right
                vi1 = cells.get(1);
                layoutCell(vi1, width + thumbnailWidth, t, r, halfHeight);
                //bottom left
                vi1 = cells.get(2);
                layoutCell(vi1, l, halfHeight + thumbnailWidth, width, b);
                //bottom right
                vi1 = cells.get(3);
                layoutCell(vi1, width + thumbnailWidth, halfHeight + thumbnailWidth, r, b);
            } else {
                int left = (viewWidth - (width * 2 + thumbnailWidth)) / 2;
                int middle = left + width;
                int right = width + (thumbnailWidth + middle);
                //top left
                AudioCell vi1 = cells.get(0);
                layoutCell(vi1, left, t, middle, halfHeight);
                //top right
                vi1 = cells.get(1);
                layoutCell(vi1, middle + thumbnailWidth, t, right, halfHeight);
                //bottom left
                vi1 = cells.get(2);
                layoutCell(vi1, left, halfHeight + thumbnailWidth, middle, b);
                //bottom right
                vi1 = cells.get(3);
                layoutCell(vi1, middle + thumbnailWidth, halfHeight + thumbnailWidth, right, b);
            }
        }
    }

    /**
     * Lays out three cells in a column in portrait, or one cell over two in landscape, under the
     * same orientation rule as layoutFourCells.
     */
    private void layoutThreeCells(int l, int t, int r, int b) {
        if (cells.size() < 3) {
            return;
        }
        if (!landscape || speakerGroup.getWidth() <= speakerGroup.getHeight()) {
            if (!landscape && speakerGroup.getHeight() > speakerGroup.getWidth()) {
                // Starts from full-width 16:9 cells and shrinks only if three do not fit: with
                // width 1080 each is 607 high, 3 × 607 = 1821 fits in 1920, and with
                // thumbnailWidth = 20 the top margin is (1920 − 1861) / 2 = 29.
                int cellHeight = (r - l) * 9 / 16;
                int viewHeight = b - t;
                if (cellHeight * 3 > viewHeight) {
                    cellHeight = (viewHeight - thumbnailWidth * 2) / 3;
                }
                int top = (viewHeight - (cellHeight * 3 + thumbnailWidth * 2)) / 2;
                int bottom = top + cellHeight;
                //top
                AudioCell vi1 = cells.get(0);
                layoutCell(vi1, l, top, r, bottom);
                //center
                top = bottom + thumbnailWidth;
                bottom = top + cellHeight;
                vi1 = cells.get(1);
                layoutCell(vi1, l, top, r, bottom);
                //bottom
                top = bottom + thumbnailWidth;
                vi1 = cells.get(2);
                layoutCell(vi1, l, top, r, top + cellHeight);
            }
        } else {
            int halfHeight = (b - t - thumbnailWidth) / 2;
            int width = muteLocalAudio ? (r - l - thumbnailWidth) / 2 : halfHeight * 16 / 9;
            int viewWidth = r - l;
            if (width * 2 > viewWidth) {
                width = viewWidth / 2;
            }
            if (muteLocalAudio) {
                //top
                AudioCell vi1 = cells.get(0);
                // The single top cell is centred horizontally over the two bottom cells, using the
                // same width.
                int offset = (viewWidth - width) / 2;
                layoutCell(vi1, offset, t, offset + width, halfHeight);
                //bottom left
                vi1 = cells.get(1);
                layoutCell(vi1, l, halfHeight + thumbnailWidth, width, b);
                //bottom right
                vi1 = cells.get(2);
                layoutCell(vi1, width + thumbnailWidth, halfHeight + thumbnailWidth, r, b);
            } else {
                int left = (viewWidth - (width * 2 + thumbnailWidth)) / 2;
                int middle = left + width;
                //top
                AudioCell vi1 = cells.get(0);
                // In the unmuted case the bottom pair is centred as a block, so its left edge can
                // differ from the top cell's offset when thumbnailWidth is not zero.
                int offsetLeft = (viewWidth - width) / 2;
                layoutCell(vi1, offsetLeft, t, offsetLeft + width, halfHeight);
                //bottom left
                vi1 = cells.get(1);
                layoutCell(vi1, left, halfHeight + thumbnailWidth, middle, b);
                //bottom right
                vi1 = cells.get(2);
                layoutCell(vi1, middle + thumbnailWidth, halfHeight + thumbnailWidth,
                        thumbnailWidth + middle + width, b);
            }
        }
    }

    /**
     * Places two equal 16:9 cells side by side in landscape or stacked in portrait; when the
     * landscape flag and the group's shape disagree neither branch runs.
     */
    private void layoutTwoCells(int l, int t, int r, int b) {
        if (cells.size() < 2) {
            return;
        }

        if (this.landscape && this.speakerGroup.getWidth() > this.speakerGroup.getHeight()) {
            int cellWidth = (r - l - this.thumbnailWidth) / 2;
            int cellHeight = cellWidth * 9 / 16;
            AudioCell c = this.cells.get(0);
            // The pair is vertically centred; both cells share this top and height.
            int top = (b - t - cellHeight) / 2;
            layoutCell(c, l, top, cellWidth, top + cellHeight);
            c = this.cells.get(1);
            layoutCell(c, cellWidth + this.thumbnailWidth, top, r, top + cellHeight);

        } else if (!this.landscape && this.speakerGroup.getHeight() > this.speakerGroup.getWidth()) {
            int width = r - l;
            int cellHeight = width * 9 / 16;
            // Example with width 1080, height 1920 and thumbnailWidth = 20: cellHeight = 607 and
            // top = (1920 − 1234) / 2 = 343.
            int top = (b - t - (cellHeight * 2 + this.thumbnailWidth)) / 2;
            int bottom = top + cellHeight;
            AudioCell c = this.cells.get(0);
            layoutCell(c, l, top, r, bottom);
            top = bottom + this.thumbnailWidth;
            c = this.cells.get(1);
            layoutCell(c, l, top, r, top + cellHeight);
        }
    }

    /**
     * Landscape layout outside preview: a single cell fills the view, two cells become either
     * content plus a floating window or a centred pair, and three to seven cells form a main cell
     * followed by rows of small cells.
     */
    private void layoutLandscape(int l, int t, int r, int b) {
        int cellCount = cells.size();
        if (cellCount > 0) {
            // In pip mode only cell 0 is positioned, as a floating window, and the full-screen
            // callback is left untouched.
            if (SpeakerAudioLayout.this.showingPip) {
                layoutPipCell();
                return;
            }
        }
        // Clears any earlier full-screen cell before choosing a case; only the two-cell content
        // branch sets it again.
        if (layoutCallback != null) {
            layoutCallback.onFullScreenChanged(null);
        }
        switch (cellCount) {
            case 1:
                cells.get(0).setCellWindowType(0);
                cells.get(0).layout(l, t, r, b);
                VideoInfo videoInfo = cells.get(0).getVideoInfo();
                if (videoInfo != null && layoutCallback != null) {
                    layoutCallback.enableAnnotation(!meetingState.isScreenSharing() && videoInfo.isContent && videoInfo.isAnnotationEnable);
                }
                break;
            case 2:
                // camera off: content fills the view, the other cell floats as a small window
                if (meetingState.isCameraOff()) {
                    VideoInfo videoInfo1 = cells.get(0).getVideoInfo();
                    if (videoInfo1 != null && videoInfo1.isContent) {
                        cells.get(0).setCellWindowType(2);
                        cells.get(0).layout(l, t, r, b);
                        if (layoutCallback != null) {
                            layoutCallback.onFullScreenChanged(cells.get(0));
                            layoutCallback.enableAnnotation(!meetingState.isScreenSharing() && videoInfo1.isAnnotationEnable);
                        }
                    }
                    int offsetRight;
                    // audioOnlyMode is set by onScroll once a cell has been dragged, so the
                    // floating cell stays where the user left it instead of jumping back to the
                    // default spot.
                    if (audioOnlyMode) {
                        offsetRight = cells.get(1).getDragLeft();
                        cellTop = cells.get(1).getDragTop();
                    } else {
                        // Default floating position: 10 dp from the left edge and 15 dp above the
                        // bottom, square with side pipSize.
                        offsetRight = DensityUtils.dp(10.0F);
                        cellTop = layoutHeight - DensityUtils.dp(15.0F) - pipSize;
                    }
                    this.cellRight = offsetRight + pipSize;
                    this.cellBottom = cellTop + pipSize;
                    cells.get(1).setCellWindowType(1);
                    cells.get(1).layout(offsetRight, cellTop, this.cellRight, this.cellBottom);
                    cells.get(1).bringToFront();
                } else {
                    // Two small cells are centred with 2.5 × cellGap between them: in dp that is
                    // 110 + 75 + 110 = 295, so offset = (layoutWidth − 295 dp) / 2.
                    int offset = (layoutWidth - 2 * smallCellSize - (int) (2.5 * cellGap)) / 2;
                    cellRight = offset + smallCellSize;
                    cellTop = (layoutHeight - smallCellSize) / 2;
                    cellBottom = cellTop + smallCellSize;
                    cells.get(0).setCellWindowType(0);
                    cells.get(0).layout(offset, cellTop, cellRight, this.cellBottom);
                    offset = this.cellRight + (int) (2.5 * cellGap);
                    this.cellRight = offset + smallCellSize;
                    cells.get(1).setCellWindowType(0);
                    cells.get(1).layout(offset, cellTop, cellRight, this.cellBottom);
                    if (layoutCallback != null) {
                        layoutCallback.enableAnnotation(false);
                    }
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Counts above seven reach the default branch and are not positioned.
                for (int i = 0; i < cellCount; i++) {
                    AudioCell iConv = cells.get(i);
                    int left = 0;
                    if (i == 0) {
                        // The row width decides the left edge: with three cells it is 220 + 50 +
                        // 30 + 2 × 110 = 520 dp; with four or more it is 220 + 50 + 3 × 110 = 600
                        // dp, since the small cells then sit edge to edge.
                        left = (layoutWidth - (
                                cellCount == 3 ? mainCellSize + sideGap + cellGap + smallCellSize * 2
                                        : mainCellSize + sideGap + smallCellSize * 3
                        )) / 2;
                        cellRight = left + mainCellSize;
                        cellTop = (layoutHeight - largeCellSize) / 2;
                        cellBottom = cellTop + largeCellSize;
                        iConv.setCellWindowType(2);
                    } else if (i == 1) {
                        left = cellRight + sideGap;
                        cellRight = left + smallCellSize;
                        // With five or more cells two rows of small cells are stacked 37 dp apart
                        // (2 × small − large), so the block of 257 dp is centred; with fewer the
                        // single row is centred on its own height.
                        cellTop = cellCount >= 5 ? (layoutHeight - (smallCellSize * 2 - largeCellSize) - smallCellSize * 2) / 2
                                : (layoutHeight - smallCellSize) / 2;
                        cellBottom = cellTop + smallCellSize;
                    } else if (i >= 4) {
                        left = cellRight;
                        // The second row starts back at the first small cell's left edge
                        // (cellRight − 3 × small) and is shifted to centre what is left: for five
                        // cells the shift is (330 − 110) / 2 = 110 dp, putting the one cell under
                        // the middle column.
                        if (i == 4) {
                            cellTop = cellBottom + (smallCellSize * 2 - largeCellSize);
                            cellBottom = cellTop + smallCellSize;
                            left -= smallCellSize * 3;
                            left += (smallCellSize * 3 - smallCellSize * (cellCount - i)) / 2;
                        }
                        cellRight = left + smallCellSize;
                    } else {
                        // Only the three-cell row keeps a gap between the two small cells; rows of
                        // four or more cells touch.
                        left = cellRight + (cellCount == 3 ? cellGap : 0);
                        cellRight = left + smallCellSize;
                    }
                    if (i != 0) {
                        iConv.setCellWindowType(0);
                    }
                    iConv.layout(left, cellTop, cellRight, cellBottom);
                }
                if (layoutCallback != null) {
                    layoutCallback.enableAnnotation(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Portrait layout outside preview. Unlike layoutLandscape it does not check showingPip and
     * does not reset the full-screen callback before choosing a case.
     */
    private void layoutPortrait(int l, int t, int r, int b) {
        int cellCount = cells.size();
        switch (cellCount) {
            case 1:
                this.cells.get(0).layout(l, t, r, b);
                this.cells.get(0).setCellWindowType(0);
                VideoInfo videoInfo = cells.get(0).getVideoInfo();
                if (videoInfo != null && layoutCallback != null) {
                    layoutCallback.enableAnnotation(!meetingState.isScreenSharing() && videoInfo.isContent && videoInfo.isAnnotationEnable);
                }
                break;
            case 2:
                if (meetingState.isCameraOff()) {
                    VideoInfo videoInfo1 = cells.get(0).getVideoInfo();
                    if (videoInfo1 != null && videoInfo1.isContent) {
                        this.cells.get(0).setCellWindowType(2);
                        this.cells.get(0).layout(l, t, r, b);
                        if (layoutCallback != null) {
                            layoutCallback.onFullScreenChanged(this.cells.get(0));
                            layoutCallback.enableAnnotation(!meetingState.isScreenSharing() && videoInfo1.isAnnotationEnable);
                        }
                    }
                    int offsetRight;
                    int offsetTop;
                    if (audioOnlyMode) {
                        offsetRight = cells.get(1).getDragLeft();
                        offsetTop = cells.get(1).getDragTop();
                    } else {
                        // Default floating position here is the top-right corner: 10 dp in from
                        // the right and 10 dp below the toolbar, which is why setToolbarHeight
                        // schedules a relayout.
                        offsetRight = layoutWidth - pipSize - DensityUtils.dp(10.0F);
                        offsetTop = DensityUtils.dp(10.0F) + toolbarHeight;
                    }
                    int right = offsetRight + pipSize;
                    int bottom = offsetTop + pipSize;
                    this.cells.get(1).setCellWindowType(1);
                    this.cells.get(1).layout(offsetRight, offsetTop, right, bottom);
                    this.cells.get(1).bringToFront();
                } else {
                    // The two small cells are centred as a pair and touch, with no gap between
                    // them.
                    int left = (layoutWidth - 2 * smallCellSize) / 2;
                    int right = left + smallCellSize;
                    int top = (layoutHeight - smallCellSize) / 2;
                    int bottom = top + smallCellSize;
                    this.cells.get(0).setCellWindowType(0);
                    this.cells.get(0).layout(left, top, right, bottom);
                    left = right;
                    right = left + smallCellSize;
                    this.cells.get(1).setCellWindowType(0);
                    this.cells.get(1).layout(left, top, right, bottom);
                    if (layoutCallback != null) {
                        layoutCallback.enableAnnotation(false);
                    }
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // t, r and b carry the previous cell's bounds into the next iteration
                for (int i = 0; i < cellCount; i++) {
                    AudioCell iConv = this.cells.get(i);
                    int left;
                    if (i == 0) {
                        // The main cell is centred horizontally; the block height is 183 + 110 +
                        // 110 = 403 dp for up to four cells, or 183 + 110 + 30 + 220 = 543 dp when
                        // a second small row is needed.
                        left = (layoutWidth - mainCellSize) / 2;
                        r = left + mainCellSize;
                        t = (layoutHeight - (
                                cellCount <= 4 ? largeCellSize + gridCellSize + smallCellSize
                                        : largeCellSize + gridCellSize + cellGap + smallCellSize * 2
                        )) / 2;
                        b = t + largeCellSize;
                        iConv.setCellWindowType(2);
                    } else {
                        if (i == 1) {
                            // The first small row holds two cells when there are three in total,
                            // otherwise three, and is centred on that width; gridCellSize is the
                            // gap above it.
                            left = (layoutWidth - smallCellSize * (cellCount == 3 ? 2 : 3)) / 2;
                            t = b + gridCellSize;
                            b = t + smallCellSize;
                        } else {
                            if (i == 4) {
                                t = b + cellGap;
                                b = t + smallCellSize;
                                // Here r is set to the left edge of the centred second row, e.g.
                                // for six cells (layoutWidth − 2 × small) / 2, so the following
                                // left = r starts the row there.
                                r = (layoutWidth - smallCellSize * (cellCount - i)) / 2;
                            }
                            left = r;
                        }
                        r = left + smallCellSize;
                        iConv.setCellWindowType(0);
                    }
                    iConv.layout(left, t, r, b);
                }
                if (this.layoutCallback != null) {
                    this.layoutCallback.enableAnnotation(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the local cell only when it is not already listed, detaching it from any previous
     * parent first because a view cannot be added to two parents.
     */
    private void addLocalCell() {
        if (!cells.contains(localCell)) {
            if (localCell != null && localCell.getParent() != null) {
                ((ViewGroup) localCell.getParent()).removeView(localCell);
            }
            speakerGroup.addView(localCell);
            cells.add(localCell);
        }
    }

    private void promoteContentCell() {
        // Nếu có content thì phải là vị trí đầu tiên trong cells, nếu không có content thì người nói
        // phải là vị trí đầu tiên trong cells
        if (cells != null && cells.size() > 0) {
            boolean hasContentCell = false;
            // The loop runs over a snapshot of the copy-on-write list, so moving the first content
            // cell to index 0 inside it is allowed; break stops after that one cell.
            for (AudioCell cellGroup: cells) {
                if (cellGroup.getVideoInfo().isContent) {
                    // Content size is reported only when the content cell's state is the received
                    // state; any content cell is still moved to the front.
                    if (cellGroup.getVideoInfo().videoState.equals("kLayoutStateReceived")) {
                        if (layoutCallback != null) {
                            layoutCallback.updateContentSize(cellGroup.getVideoInfo().width, cellGroup.getVideoInfo().height, cellGroup.getVideoInfo().origWidth, cellGroup.getVideoInfo().origHeight);
                        }
                    }
                    cells.remove(cellGroup);
                    cells.add(0, cellGroup);
                    hasContentCell = true;
                    // Content and the local cell are not shown together: the local cell is dropped
                    // whenever a content cell is found.
                    removeLocalCell();
                    break;
                }
            }
            if (!hasContentCell) {
                for (AudioCell speakCellGroup : cells) {
                    if (speakCellGroup.getVideoInfo().isActiveSpeaker) {
                        cells.remove(speakCellGroup);
                        cells.add(0, speakCellGroup);
                        break;
                    }
                }
                // When the local cell is already listed it is placed right after the speaker at
                // index 1; otherwise it is appended.
                if (isLocalCellShown() && cells.size() >= 2) {
                    // điều chỉnh lại vị trí của local cell
                    cells.remove(localCell);
                    cells.add(1, localCell);
                } else {
                    addLocalCell();
                }
                // Tells the callback once that content ended and resets contentPid, so the notice
                // is not repeated on later calls.
                if (contentPid != 0 && layoutCallback != null) {
                    layoutCallback.onContentChanged(0L, 0L);
                    contentPid = 0;
                }
            } else {
                if (contentPid != 0 && layoutCallback != null) {
                    layoutCallback.onContentChanged(0L, 0L);
                }
                contentPid = 0;
            }
        }
    }

    /**
     * With a locked pid only the first content cell survives and every other cell, including the
     * local one, is detached; without a lock every non-content cell is removed.
     */
    private void removeNonContentCells() {
        List<AudioCell> removeList = new ArrayList<>();
        AudioCell containContent = null;
        for (AudioCell videoInfo : cells) {
            if (lockedPid > 0) {
                if (videoInfo.getVideoInfo().isContent) {
                    if (containContent == null) {
                        containContent = videoInfo;
                    } else {
                        speakerGroup.removeView(videoInfo);
                    }
                } else {
                    speakerGroup.removeView(videoInfo);
                }
            } else {
                if (!videoInfo.getVideoInfo().isContent) {
                    removeList.add(videoInfo);
                    speakerGroup.removeView(videoInfo);
                }
            }
        }
        if (removeList.size() > 0) {
            cells.removeAll(removeList);
        }
        // The locked branch above only detached views, so the list itself is rebuilt here to hold
        // at most the one kept content cell.
        if (lockedPid > 0) {
            cells.clear();
            if (containContent != null) {
                cells.add(containContent);
            }
        }
        updateCellCount(cells.size());
    }

    private boolean isLocalCellShown() {
        return cells != null && cells.contains(localCell);
    }

    /**
     * <p>Lays out the first cell as a small floating window and brings it to the front.</p>
     * <ul>
     * <li>If {@code audioOnlyMode} is set, the cached drag position is used.</li>
     * <li>Otherwise the cell is placed near the bottom-left corner of the layout,
     * with size {@code smallCellSize}.</li>
     * </ul>
     */
    private void layoutPipCell() {
        if (layoutCallback != null) {
            layoutCallback.enableAnnotation(false);
        }
        int l, t, r, b;
        // cachedPosition holds whatever bounds onScroll wrote last, so the floating cell keeps its
        // dragged place across layout passes.
        if (audioOnlyMode) {
            l = cachedPosition.getL();
            t = cachedPosition.getT();
            r = cachedPosition.getR();
            b = cachedPosition.getB();
        } else {
            l = DensityUtils.dp(2.0F);
            t = layoutHeight - smallCellSize - DensityUtils.dp(3.0F);
            b = t + smallCellSize;
            r = l + smallCellSize;
        }
        this.cells.get(0).setCellWindowType(1);
        this.cells.get(0).layout(l, t, r, b);
        this.cells.get(0).bringToFront();
    }

    /**
     * <p>Observes changes to the camera off state.</p>
     * <p>When the meeting state is mirrored and the observed value differs from the current
     * camera off state, the layout callback is told that the content changed.</p>
     */
    private void observeContentState(){
        meetingState.observeCameraOff().observe((LifecycleOwner) context, cameraOff -> {
            if (!meetingState.isMirrored()) {
                return;
            }
            // Notifies the callback only when the observed value differs from what meetingState
            // currently reports.
            if (!(cameraOff == meetingState.isCameraOff())) {
                if (layoutCallback != null) {
                    layoutCallback.onContentChanged(0L, 0L);
                }
            }
        });
    }

    private void updateCellVisibility(){
        for (int index = 0; index < cells.size(); index++) {
            if (cells.get(index) != null) {
                // In pip mode every cell but index 0 is hidden, and index 0 is hidden too when
                // videoLayout is not visible; outside pip only cell 1 can be hidden, when the
                // camera is off, videoLayout is not visible and the landscape flag is set.
                cells.get(index).setVisibility(
                        (showingPip ? (index != 0 || !videoLayout.isVisible()) : (meetingState.isCameraOff() && index == 1 && !videoLayout.isVisible() && landscape)) ? ViewGroup.GONE : ViewGroup.VISIBLE
                );
            }
        }
    }

    @Override
    public void destroy() {
        // clearCells runs before speakerGroup is nulled because it removes the views from the
        // group; after nulling, scheduleRender returns without doing anything.
        super.destroy();

        if (remoteVideoInfos != null) {
            remoteVideoInfos.clear();
        }
        clearCells();
        if (speakerGroup != null) {
            scheduleRender(false);
            speakerGroup.removeCallbacks(layoutRunnable);
            speakerGroup.removeCallbacks(renderRunnable);
            speakerGroup = null;
        }
        touchListener = null;
        layoutCallback = null;
    }

    protected void createLocalCell() {
        // Whatever layoutCallback holds at the moment of creation is handed to the local cell; a
        // callback set later is not passed on here.
        localCell = new AudioCell(context, this, layoutCallback);
        localCell.setId(LOCAL_CELL_ID);
        localCell.bringToFront();
        localCell.setVideoInfo(localVideoInfo);
        addLocalCell();
    }

    public void removeLocalCell() {
        if (cells != null && cells.contains(localCell)) {
            speakerGroup.removeView(localCell);
            cells.remove(localCell);
        }
    }

    @Override
    public int getCellCounts() {
        if (cells != null) {
            return cells.size();
        }
        return 0;
    }

    @Override
    public long getContentPid() {
        // Returns 1 as a marker while the camera is off and 0 otherwise.
        if (meetingState.isCameraOff()) {
            return 1L;
        }
        return 0L;
    }

    @Override
    public boolean isShowingPip() {
        // Reports videoLayout's visibility, not the showingPip field.
        return videoLayout.isVisible();
    }

    @Override
    public void setAudioOnlyMode(boolean audioOnlyMode) {
        super.setAudioOnlyMode(audioOnlyMode);
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        // Clearing audioOnlyMode drops any dragged position, so the relayout 20 ms later places
        // floating cells at their defaults for the new orientation.
        audioOnlyMode = false;
        clearLayout();
        speakerGroup.postDelayed(layoutRunnable, 20L);
    }

    @Override
    public void setLocalVideoInfo(VideoInfo localVideoInfo) {
        super.setLocalVideoInfo(localVideoInfo);
        if (localCell != null) {
            localCell.setVideoInfo(this.localVideoInfo);
        }
    }

    @Override
    public void setMuteLocalAudio(boolean muteLocalAudio, String chairmanUri) {
        super.setMuteLocalAudio(muteLocalAudio, chairmanUri);
        // localCell is created in the constructor, so it is set by the time this runs.
        localCell.setMuteLocalAudio(muteLocalAudio);
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork receiveRemoteNetwork) {
        super.setRemoteNetwork(receiveRemoteNetwork);

        List<ReceiveRemoteNetwork.Network> remoteNetworkList = receiveRemoteNetwork.getRemoteNetworks();
        if (remoteNetworkList == null || remoteNetworkList.isEmpty()) {
            return;
        }

        if (CollectionUtils.isEmpty(cells)) {
            return;
        }

        // Each network entry is matched to a cell by call URI; entries with no matching cell are
        // skipped.
        for (ReceiveRemoteNetwork.Network network : remoteNetworkList) {
            AudioCell cell = findCellByUri(network.getCallUri());
            if (cell != null) {
                cell.setRemoteNetwork(network);
            }
        }
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfo) {
        super.setRemoteVideoInfos(remoteVideoInfo);

        // A non-empty list is merged into the existing cells; null or empty removes every remote
        // cell and keeps only the local one.
        if ((remoteVideoInfo != null) && (remoteVideoInfo.size() > 0)) {
            this.remoteVideoInfos = remoteVideoInfo;

            // update remote cells
            if (cells != null && cells.size() > 0) {
                List<AudioCell> removeList = new ArrayList<>();
                for (AudioCell iX : cells) {
                    // A cell is rebound to the fresh entry with the same participantId; cells with
                    // no match are dropped unless they carry the local cell id.
                    if (!bindCellToRemoteInfo(iX)) {
                        if (iX.getId() != LOCAL_CELL_ID) {
                            speakerGroup.removeView(iX);
                            removeList.add(iX);
                        }
                    }
                }
                if (removeList.size() > 0) {
                    cells.removeAll(removeList);
                }
            }

            for (VideoInfo iY : remoteVideoInfo) {
                boolean isExist = hasCellFor(iY);
                // A cell is created only for participants without one and never for the entry
                // whose remoteUri equals this device's own call URI; createRemoteCell already
                // attached the view, so only the list is updated here.
                if (cells != null && !isExist && !iY.remoteUri.equals(meetingState.getCallUri())) {
                    AudioCell cellGroup = createRemoteCell(iY);
                    cells.add(cellGroup);
                }
            }

            // Sorting by incoming order comes before promotion, so the content or active speaker
            // still ends up at index 0 and the local cell at index 1.
            sortCellsByVideoOrder(remoteVideoInfo, cells);
            promoteContentCell();
        } else {
            if (cells != null && cells.size() > 0) {
                for (AudioCell cellGroup : cells) {
                    if (cellGroup.getId() != LOCAL_CELL_ID) {
                        speakerGroup.removeView(cellGroup);
                        cells.remove(cellGroup);
                    }
                }
            }
            // The local cell is added back only when the list ended up empty and currentIndex is
            // 1.
            if (cells != null && cells.size() == 0 && currentIndex == 1) {
                addLocalCell();
            }
            if (remoteVideoInfos != null) {
                remoteVideoInfos.clear();
            }
        }
        if (cells != null) {
            updateCellCount(cells.size());
        }
        // Background: the content colour while the camera is off, none in pip mode so what is
        // behind shows through, and the audio-only colour otherwise.
        speakerGroup.setBackgroundResource(meetingState.isCameraOff() ? R.color.call_color_audio_only_content
                : (showingPip ? 0 : R.color.call_color_audio_only));
        speakerGroup.post(layoutRunnable);
    }

    @Override
    public void setShowingPip(boolean showingPip) {
        super.setShowingPip(showingPip);
        // Applies the same visibility rules as updateCellVisibility right away, for cell 0 in pip
        // mode or cell 1 when the camera is off, without waiting for the next layout pass.
        if (this.cells != null && this.cells.size() > 0) {
            if (this.showingPip) {
                int visibility = videoLayout.isVisible() ? View.VISIBLE : View.GONE;
                this.cells.get(0).setVisibility(visibility);
                if (this.layoutCallback != null) {
                    this.layoutCallback.onPipShowing(videoLayout.isVisible());
                }
            } else if (this.meetingState.isCameraOff() && this.cells.size() > 1) {
                int visibility = !videoLayout.isVisible() && this.landscape ? View.GONE : View.VISIBLE;
                this.cells.get(1).setVisibility(visibility);
                if (this.layoutCallback != null) {
                    this.layoutCallback.onPipShowing(videoLayout.isVisible());
                }
            }
        }

    }

    @Override
    public void setToolbarHeight(int toolbarHeight) {
        super.setToolbarHeight(toolbarHeight);
        // Only the two-cell layouts place a floating cell relative to the toolbar, so other counts
        // skip the relayout.
        if (activeSpeakPage && cells.size() == 2) {
            speakerGroup.postDelayed(layoutRunnable, 20L);
        }
    }

    @Override
    public void setVideoPreView(Boolean videoPreView) {
        super.setVideoPreView(videoPreView);
    }

    @Override
    public void stopWhiteboard() {
        super.stopWhiteboard();
        logger.info("stopWhiteboard");
        // Reverses setPipMode: leaves pip mode, restores the background when mirrored, relayouts
        // and brings the local cell back when a chairman is present.
        showingPip = false;
        if (meetingState.isMirrored()) {
            speakerGroup.setBackgroundResource(R.color.call_color_audio_only);
        }
        speakerGroup.postDelayed(layoutRunnable, 20L);
        if (meetingState.isHasChairman()) {
            addLocalCell();
        }
    }

    @Override
    public void unlockLayout() {
        logger.info("unlockLayout");
        // Relayouts only when a lock was actually set; the 200 ms delay matches setLockedPid.
        if (this.lockedPid != 0L) {
            this.lockedPid = 0L;
            this.speakerGroup.postDelayed(layoutRunnable, 200L);
        }
    }

    @Override
    public void updateDisplayName(String remoteDisplayName) {
        super.updateDisplayName(remoteDisplayName);
        if (localVideoInfo != null && cells.size() > 0) {
            localVideoInfo.remoteName = remoteDisplayName;
            localCell.setLocalDisplayName(remoteDisplayName);
            // With exactly two cells, only the first content cell found gets its watermark
            // refreshed after the local name changes.
            if (cells.size() == 2) {
                for (AudioCell cellGroup : cells) {
                    if (cellGroup.getVideoInfo() != null && cellGroup.getVideoInfo().isContent) {
                        cellGroup.updateContentWatermark();
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void updateRemoteProfilePicture(String remoteUri, String avatarUrl) {
        super.updateRemoteProfilePicture(remoteUri, avatarUrl);
        if (cells == null) {
            return;
        }
        AudioCell cellGroup = findCellByUri(remoteUri);
        if (cellGroup != null) {
            // The avatar URL is stored on the cell's info and the same URL is passed to
            // onRemoteNameChanged.
            cellGroup.getVideoInfo().setRemoteAvatar(avatarUrl);
            cellGroup.onRemoteNameChanged(avatarUrl);
        }
    }

    private boolean hasCellFor(VideoInfo info) {
        if (this.cells != null && this.cells.size() > 0) {
            for (AudioCell cellGroup : this.cells) {
                // Cells are matched to incoming entries by participantId alone; remoteUri plays no
                // part here.
                if (info.participantId == cellGroup.getVideoInfo().participantId) {
                    return true;
                }
            }
        }

        return false;
    }

    private void layoutContentFullscreen(int l, int t, int r, int b) {
        // In pip mode the floating cell wins; otherwise cell 0 fills the bounds only if it carries
        // content, and a non-content cell is left as it was.
        if (showingPip && this.cells != null && this.cells.size() > 0) {
            layoutPipCell();
        } else if (this.cells != null && this.cells.size() > 0 && this.cells.get(0) != null) {
            VideoInfo videoInfo = this.cells.get(0).getVideoInfo();
            if (videoInfo != null && videoInfo.isContent) {
                this.cells.get(0).setCellWindowType(2);
                this.cells.get(0).layout(l, t, r, b);
                if (this.layoutCallback != null) {
                    this.layoutCallback.onFullScreenChanged(this.cells.get(0));
                    this.layoutCallback.enableAnnotation(!this.meetingState.isScreenSharing() && videoInfo.isAnnotationEnable);
                }
            }

        }
    }

    public boolean isTouchOnLocalCell(MotionEvent ev) {
        if (this.cells != null && this.cells.size() > 0) {
            AudioCell cellGroup = this.cells.get(0);
            int[] origin = new int[2];
            // Raw event coordinates are screen-based, so the group's on-screen origin is
            // subtracted to get group-local points comparable with cell 0's bounds; the test is
            // strict, so a touch exactly on an edge counts as outside.
            speakerGroup.getLocationOnScreen(origin);
            float x = ev.getRawX() - origin[0];
            float y = ev.getRawY() - origin[1];
            int left = cellGroup.getLeft();
            int top = cellGroup.getTop();
            int right = cellGroup.getRight();
            int bottom = cellGroup.getBottom();
            return x > (float) left && x < (float) right && y > (float) top && y < (float) bottom;
        } else {
            return false;
        }
    }

    public void updateCellCount(int cellCounts) {
        if (this.cells != null && this.cells.size() > 0) {
            for (AudioCell cellGroup : this.cells) {
                // The count passed in is forwarded as is, so a caller can report a number other
                // than the list size.
                cellGroup.setIsActiveSpeakPage(activeSpeakPage);
                cellGroup.setAudioCellCount(cellCounts);
            }
        }

    }

    private void sortCellsByVideoOrder(List<VideoInfo> videoInfos, List<AudioCell> cells) {
        // List.sort is available from API 24 only; on older versions the cells keep their current
        // order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cells.sort((o1, o2) -> {
                int index1 = videoInfos.indexOf(o1.getVideoInfo());
                int index2 = videoInfos.indexOf(o2.getVideoInfo());
                // Invert the index so that higher ranked video appears first
                index1 = (index1 != -1) ? cells.size() - index1 : index1;
                index2 = (index2 != -1) ? cells.size() - index2 : index2;
                // Earlier entries get larger values, so they sort first; e.g. with four cells,
                // indexes 0 and 2 become 4 and 2, and 2 − 4 = −2 puts index 0 first, while a cell
                // not in the list stays at −1 and sorts after the matched ones.
                return index2 - index1;
            });
        }
    }

    public void requestRelayout(int l, int t, int r, int b) {
        // The passed bounds are ignored; the real bounds come from the group's next layout pass.
        speakerGroup.postDelayed(layoutRunnable, 20L);
    }

    private void scheduleRender(boolean shouldRender) {
        if (speakerGroup == null) {
            return;
        }
        // Any pending render is cancelled first, so calling this repeatedly never runs two render
        // loops at once.
        speakerGroup.removeCallbacks(renderRunnable);
        if(shouldRender && speakerGroup.getVisibility() == View.VISIBLE) {
            // The delay is 1000 / pageSize ms, e.g. 250 ms for a pageSize of 4; pageSize must be
            // nonzero for this division.
            speakerGroup.postDelayed(renderRunnable, 1000 / pageSize);
        }
    }

    private boolean bindCellToRemoteInfo(AudioCell cellGroup) {
        if (remoteVideoInfos != null && remoteVideoInfos.size() > 0) {
            // Returns false when there is no remote list or no entry shares the cell's
            // participantId, and the caller then removes the cell.
            for (VideoInfo iY : remoteVideoInfos) {
                if (cellGroup.getVideoInfo() != null) {
                    if (cellGroup.getVideoInfo().participantId == iY.participantId) {
                        cellGroup.setVideoInfo(iY);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();

        logger.info("pauseRender");
        // Every cell leaves float-window mode and stops rendering, and the repeating render loop
        // is cancelled; reset undoes both.
        for (AudioCell cell : cells) {
            cell.setIsFloatWindowCell(false);
            cell.pauseRender();
        }
        scheduleRender(false);
    }

    private AudioCell createRemoteCell(VideoInfo remoteVidoeInfo) {
        logger.info("createRemoteCell, remoteVidoeInfo : " + remoteVidoeInfo);
        AudioCell remoteCell = new AudioCell(context, this, layoutCallback);
        remoteCell.setVideoInfo(remoteVidoeInfo);
        remoteCell.bringToFront();
        // The view is attached to the group here, but adding it to the cells list is left to the
        // caller.
        speakerGroup.addView(remoteCell);
        return remoteCell;
    }

    @Override
    public void onLongPress(MotionEvent e, CellGroup cellGroup) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, CellGroup cellGroup) {
        // Taps are forwarded to the touch listener but false is returned in every case.
        if (this.touchListener != null) {
            this.touchListener.consumeTouch(e, cellGroup);
        }
        return false;
    }


    public void scheduleLayout() {
        speakerGroup.postDelayed(layoutRunnable, 20L);
    }

    @Override
    public void setLockedPid(Long lockedPid) {
        super.setLockedPid(lockedPid);
        logger.info("lockLayout, lockedPid : " + lockedPid);
        // Relayouts only when the value changes, 200 ms later, so repeated locks on the same pid
        // do nothing.
        if (this.lockedPid != lockedPid) {
            this.lockedPid = lockedPid;
            speakerGroup.postDelayed(layoutRunnable, 200L);
        }
    }


    public void onLayout(int left, int top, int right, int bottom) {
        int vw = right - left;
        int vh = bottom - top;
        this.logger.info("onLayout width: " + vw + ",height: " + vh);
        // The size is stored before any layout branch runs because all of them centre against
        // layoutWidth and layoutHeight.
        this.layoutWidth = vw;
        this.layoutHeight = vh;

        updateCellVisibility();
        // Preview mode takes precedence; otherwise the landscape flag or a group wider than tall
        // selects the landscape layout.
        if (meetingState.isPreviewing()) {
            layoutCells(left, top, right, bottom);
        } else if (landscape || speakerGroup.getWidth() > speakerGroup.getHeight()) {
            layoutLandscape(left, top, right, bottom);
        } else {
            layoutPortrait(left, top, right, bottom);
        }
        // The annotation view is laid out only while the camera is off and the screen-share state
        // is neither loading images nor previewing.
        if (layoutCallback != null && meetingState.isCameraOff() && !screenShareState.isLoadingImages() && !screenShareState.isPreviewing()) {
            layoutCallback.layoutAnnotationView(left, top, right, bottom);
        }
    }

    private void layoutCell(AudioCell cellGroup, int left, int top, int right, int bottom){
        // Each preview grid cell is reset to a plain, unzoomed, visible window before being
        // placed, clearing anything a floating or full-screen layout left behind.
        cellGroup.resetZoom();
        cellGroup.setCellWindowType(0);
        cellGroup.setVisibility(ViewGroup.VISIBLE);
        cellGroup.setRectVisible(false);
        cellGroup.layout(left, top, right, bottom);
    }

    public void setTouchListener(MeetingLayoutView.TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void setPipMode(boolean pipMode) {
        super.setPipMode(pipMode);
        logger.info("startWhiteboard");
        // Mirrors stopWhiteboard: enters pip mode, makes the background transparent, relayouts,
        // and drops the local cell when a chairman is present.
        this.showingPip = true;
        this.speakerGroup.setBackgroundColor(Color.TRANSPARENT);
        this.speakerGroup.postDelayed(this.layoutRunnable, 20L);
        if (this.meetingState.isHasChairman()) {
            this.removeLocalCell();
        }
    }

    public void dispatchWhiteboardTouch(MotionEvent ev) {
        // In pip mode, touches outside cell 0 are handed to the layout callback; touches on cell 0
        // stay with it.
        if (this.showingPip && !isTouchOnLocalCell(ev) && this.layoutCallback != null) {
            this.layoutCallback.dispatchTouchEvent(ev);
        }
    }

    @Nullable
    private AudioCell findCellByUri(String remoteUri) {
        if (cells == null) {
            return null;
        }
        for (AudioCell cell : cells) {
            RemoteInfo videoInfo = cell.getVideoInfo();
            // Objects.equals lets a null URI match a cell whose remoteUri is also null; the first
            // matching cell is returned.
            if (videoInfo != null && Objects.equals(videoInfo.remoteUri, remoteUri)) {
                return cell;
            }
        }
        return null;
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        // Becoming visible starts the render loop; any other visibility stops it.
        scheduleRender(visibility == View.VISIBLE);
    }

    public void clearCells() {
        audioOnlyMode = false;
        if (cells != null && cells.size() > 0) {
            for (AudioCell cell : cells) {
                // Each cell is notified through onCellReady before its view is removed; the list
                // is cleared afterwards, and audioOnlyMode was already reset so no dragged
                // position survives.
                cell.onCellReady();
                speakerGroup.removeView(cell);
            }
            cells.clear();
        }
    }

    @Override
    public void reset() {
        super.reset();
        logger.info("startRender");
        // Every cell leaves float-window mode and resumes rendering before the repeating render
        // loop is restarted.
        for (AudioCell cell : cells) {
            cell.setIsFloatWindowCell(false);
            cell.resumeRender();
        }
        scheduleRender(true);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, CellGroup cellGroup) {
        // Dragging is refused for a full-screen cell, and when mirrored while the camera is on;
        // false is returned either way.
        if (cellGroup.isFullScreen() || meetingState.isMirrored() && !meetingState.isCameraOff()) {
            logger.info("onScroll cell isFullScreen or audioOnly not receiveContent");
            return false;
        }
        // drag the cell, kept inside the speaker group
        if (landscape || (cells.size() == 2 && meetingState.isCameraOff() && !meetingState.isPreviewing())) {
            // The cell is shifted by the scroll distances and then clamped so it stays wholly
            // inside the group.
            int l = cellGroup.getLeft() + (int) distanceX;
            int t = cellGroup.getTop() + (int) distanceY;
            int r = cellGroup.getRight() + (int) distanceX;
            int b = cellGroup.getBottom() + (int) distanceY;
            // Clamping keeps the cell's size: with a 300 px cell and a computed left of −20 the
            // bounds become 0 to 300; past the right edge the cell is pinned to the group's width.
            if (l < 0) {
                r = cellGroup.getWidth();
                l = 0;
            }
            if (r > speakerGroup.getWidth()) {
                r = speakerGroup.getWidth();
                l = r - cellGroup.getWidth();
            }
            if (t < 0) {
                b = cellGroup.getHeight();
                t = 0;
            }
            if (b > speakerGroup.getHeight()) {
                b = speakerGroup.getHeight();
                t = b - cellGroup.getHeight();
            }
            cellGroup.setDraged(true);
            CellGroup.dragging = true;
            // Setting audioOnlyMode and cachedPosition here is what makes layoutPipCell and the
            // two-cell floating layouts reuse this spot on the next pass.
            audioOnlyMode = true;
            cachedPosition.setVals(l, t, r, b);
            cellGroup.layout(l, t, r, b);
            cellGroup.setDragLeft(l);
            cellGroup.setDragTop(t);
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e, CellGroup cellGroup) {
        // Double taps go to the listener's interceptTouch, whose result is returned; without a
        // listener the tap is not consumed.
        if (this.touchListener != null) {
            return this.touchListener.interceptTouch(e, cellGroup);
        }

        return false;
    }
}
