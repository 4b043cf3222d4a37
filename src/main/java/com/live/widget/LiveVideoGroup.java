/*
 * Lays out live video cells, one per participant stream, and drives their rendering.
 * updateVideoInfoList reconciles the cells with a new stream list by participant id. It refreshes
 * matching cells, removes cells with no stream, and creates cells for new streams. It then orders
 * cells by list position and moves a content stream, or else the active speaker, to the front.
 * Layout shows the first cell full width at 16:9 on top and up to four small cells along the
 * bottom. requestVideoRender(true) resumes cells and repeats renderTask at renderFps while
 * visible; false pauses them and stops the loop.
 */
package com.live.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.DensityUtils;

import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * 直播视频布局组
 */
public class LiveVideoGroup extends ViewGroup {
    private static final String TAG = "LiveVideoGroup";
    private final Logger logger = Logger.getLogger("LiveVideoGroup");
    /**
     * Copy-on-write list created in init; its order is the layout order, with index 0 the large
     * cell.
     */
    protected volatile List<LiveCell> liveCells;
    /**
     * Latest stream list given to updateVideoInfoList, read by refreshCellInfo.
     */
    protected volatile List<VideoInfo> videoInfos;
    private int cellSpacing;
    private boolean layoutPending;
    /**
     * Cell height is width * aspectWidth / aspectHeight, giving 16:9 cells.
     */
    private final int aspectWidth = 9;
    private final int aspectHeight = 16;
    /**
     * Cells past index maxSmallCells are not laid out.
     */
    private final int maxSmallCells = 4;
    /**
     * The render loop period is 1000 / renderFps ms, which is 66 ms at 15 with integer division.
     */
    private int renderFps = 15;

    public LiveVideoGroup(Context context) {
        super(context);
        init(context);
    }

    public LiveVideoGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveVideoGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    protected void init(Context context) {
        cellSpacing = DensityUtils.dpToPx(3.0F);
        liveCells = new CopyOnWriteArrayList<>();
        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutCells(int l, int t, int r, int b) {
        if (liveCells == null || liveCells.size() <= 0) {
            return;
        }
        if (liveCells.size() == 1) {
            layoutSingle(l, t, r, b);
        } else {
            layoutGrid(l, t, r, b);
        }
    }

    /**
     * 刷新视频流数据源
     *
     * @param list
     */
    public void updateVideoInfoList(List<VideoInfo> list) {
        logger.info("before updateVideInfoListData liveCellList.size: " + (liveCells != null ? liveCells.size() : null) +
                ",videoInfos.size: " + (list != null ? list.size() : null));
        if (list != null && list.size() > 0) {
            // videoInfos must be assigned before the loop, since refreshCellInfo reads the field
            // rather than the argument.
            videoInfos = list;
            if (liveCells != null && liveCells.size() > 0) {
                List<LiveCell> tem = new ArrayList<>();
                // Cells whose participant is missing from the new list are removed from the view
                // tree and collected, then dropped from liveCells after the loop.
                for (LiveCell liveCell : liveCells) {
                    //刷新视频流信息数据
                    boolean contains = refreshCellInfo(liveCell);
                    if (!contains) {
                        //不存在的视频流cell直接移除
                        removeView(liveCell);
                        tem.add(liveCell);
                    }
                }
                if (tem.size() > 0) {
                    liveCells.removeAll(tem);
                }
            }
            //遍历刷新过后的视频流信息数据，检测是否存在对应的LiveCell，如不存在则创建
            for (VideoInfo videoInfo : list) {
                if (!hasCellFor(videoInfo)) {
                    LiveCell cell = createCell(videoInfo);
                    liveCells.add(cell);
                }
            }
            sortCells(list, liveCells);
            prioritizeCells();
            logger.info("after updateVideInfoListData liveCellList.size: " + liveCells.size() +
                    ",videoInfos.size: " + list.size());
            // relayoutTask removes its own pending posts when it runs, so several updates before
            // it runs yield one layout pass.
            post(relayoutTask);
        } else {
            //没有视频流数据时移除所有视图
            if (liveCells != null && liveCells.size() > 0) {
                // An empty or null list removes every cell view and clears both lists;
                // videoInfos.clear() empties the list object passed on the previous call.
                for (LiveCell liveCell : liveCells) {
                    removeView(liveCell);
                }
            }
            if (liveCells != null) {
                liveCells.clear();
            }
            if (videoInfos != null) {
                videoInfos.clear();
            }
        }
    }

    private void sortCells(List<VideoInfo> videoInfos, List<LiveCell> liveCells) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            liveCells.sort((t1, t2) -> {
                int index1 = videoInfos.indexOf(t1.getVideoInfo());
                int index2 = videoInfos.indexOf(t2.getVideoInfo());
                // A cell found at index i gets size - i, a missing one gets -1, and larger values
                // sort first. With three cells at indexes 0, 2 and absent, the values are 3, 1 and
                // -1, so cells follow stream order and unmatched cells go last.
                int v1 = index1 != -1 ? liveCells.size() - index1 : index1;
                int v2 = index2 != -1 ? liveCells.size() - index2 : index2;
                return v2 - v1;
            });
        }
    }

    private void prioritizeCells() {
        if (liveCells == null || liveCells.size() <= 0) {
            return;
        }
        //内容视频流最高优先级
        boolean hasContent = false;
        // Only the first content cell is moved to the front; the active speaker is promoted only
        // when no content cell exists.
        for (LiveCell liveCell : liveCells) {
            if (liveCell.getVideoInfo().isContent) {
                hasContent = true;
                liveCells.remove(liveCell);
                liveCells.add(0, liveCell);
                break;
            }
        }

        if (!hasContent) {
            //没有内容视频流，则大画面放置当前发言方视频流
            for (LiveCell liveCell : liveCells) {
                if (liveCell.getVideoInfo().isActiveSpeaker) {
                    liveCells.remove(liveCell);
                    liveCells.add(0, liveCell);
                    break;
                }
            }
        }
    }

    private LiveCell createCell(VideoInfo videoInfo) {
        LiveCell liveCell = new LiveCell(getContext());
        liveCell.setLayoutInfo(videoInfo);
        liveCell.bringToFront();
        addView(liveCell);
        return liveCell;
    }

    /**
     * Matches by participantId only, and returns false for an empty cell list.
     */
    private boolean hasCellFor(VideoInfo info) {
        if (liveCells != null && liveCells.size() > 0) {
            for (LiveCell cell : liveCells) {
                if (info.participantId == cell.getVideoInfo().participantId) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean refreshCellInfo(LiveCell liveCell) {
        if (videoInfos == null || videoInfos.size() <= 0) {
            return false;
        }
        for (VideoInfo videoInfo : videoInfos) {
            if (liveCell.getVideoInfo() != null &&
                    liveCell.getVideoInfo().participantId == videoInfo.participantId) {
                liveCell.setLayoutInfo(videoInfo);
                return true;
            }
        }
        return false;
    }

    private void layoutSingle(int l, int t, int r, int b) {
        int w = r - l;
        // Height comes from the width, not the available height: a 1080 px wide group gives
        // 1080*9/16 = 607 px. The cell is placed at this view's origin.
        int h = w * aspectWidth / aspectHeight;
        LiveCell cell = liveCells.get(0);
        cell.setFullScreen(true);
        cell.layout(0, 0, w, h);
        cell.bringToFront();
    }

    private void layoutGrid(int l, int t, int r, int b) {
        int count = liveCells.size();
        int fullScreenHeight;
        for (int i = 0; i < count; i++) {
            LiveCell cell = liveCells.get(i);

            if (i == 0) {
                int tempW = r - l;
                int tempH = tempW * aspectWidth / aspectHeight;
                cell.layout(0, 0, tempW, tempH);
                cell.setFullScreen(true);
            } else {
                if (i > maxSmallCells) {
                    break;
                }

                // Small cell width splits the full width minus five gaps into four. With 1080 px
                // and a 9 px gap, (1080 - 45) / 4 = 258 wide and 258*9/16 = 145 high.
                int w = r - l - cellSpacing * (maxSmallCells + 1);
                w = w / maxSmallCells;
                int h = w * aspectWidth / aspectHeight;

                fullScreenHeight = b - t;
                cell.setFullScreen(false);
                // Cell i spans from gap + (w + gap)*(i - 1) to (w + gap)*i and sits one gap above
                // the bottom; in the example, cell 1 runs from 9 to 267 and cell 2 from 276 to
                // 534.
                cell.layout(cellSpacing + (w + cellSpacing) * (i - 1),
                        fullScreenHeight - (h + cellSpacing),
                        (w + cellSpacing) * i,
                        fullScreenHeight - cellSpacing);
            }
            cell.bringToFront();
        }
    }

    /**
     * 重新布局
     */
    protected Runnable relayoutTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(relayoutTask);
            requestLayout();
        }
    };

    protected Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            if (liveCells == null || liveCells.size() < 0) {
                return;
            }
            // Each cell is asked to render, then requestVideoRender(true) resumes the cells and
            // schedules this task again, looping until a false request or a non-visible state
            // stops it.
            for (LiveCell cell : liveCells) {
                cell.requestVideoRender();
            }
            //下次绘制时间
            requestVideoRender(true);
        }
    };

    private void scheduleRender(boolean scheduled) {
        // Any pending render is cancelled first, so at most one renderTask is queued; a new one is
        // posted only when scheduled and the group is VISIBLE.
        removeCallbacks(renderTask);
        if (scheduled && getVisibility() == VISIBLE) {
            postDelayed(renderTask, 1000 / renderFps);
        }
    }

    public void requestVideoRender(boolean scheduled) {
        logger.info("requestVideoRender render: " + scheduled);
        if (liveCells == null || liveCells.size() < 0) {
            return;
        }
        for (LiveCell cell : liveCells) {
            if (scheduled) {
                cell.resumeVideo();
            } else {
                cell.pauseVideo();
            }
        }
        scheduleRender(scheduled);
    }

    public void updateCellAvatar(VideoInfo videoInfo) {
        // Looks the cell up by remoteUri, unlike the reconcile logic, which uses participantId;
        // nothing happens when no cell matches.
        LiveCell cell = findCellByUri(videoInfo.remoteUri);
        if (cell != null) {
            cell.setRemoteProfilePicture(videoInfo.remoteAvatar);
        }
    }

    @Nullable
    private LiveCell findCellByUri(String remoteUri) {
        if (liveCells == null || liveCells.size() <= 0) {
            return null;
        }
        for (LiveCell liveCell : liveCells) {
            RemoteInfo info = liveCell.getVideoInfo();
            // Objects.equals makes a null uri match a cell whose remoteUri is null.
            if (info != null && Objects.equals(info.remoteUri, remoteUri)) {
                return liveCell;
            }
        }
        return null;
    }

}
