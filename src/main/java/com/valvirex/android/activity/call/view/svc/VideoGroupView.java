/*
 * Lays out a video call screen as one full-screen cell and a bottom row of thumbnail cells, plus a
 * content cell and a whiteboard cell that can fill the screen or sit in a corner. setLayoutInfo
 * reconciles each participant list from the call into the ordered mThumbCells list, checkPIP sets
 * which cells are visible, and onLayout picks a layout from flags such as mLocalFullScreen,
 * mShowContent, mHasVideoContent and mShowWhiteBoard. Taps, drags and scrolls on cells swap the
 * full-screen cell, move thumbnails or change the volume, and swaps report the chosen participant
 * through ForceLayoutListener. init must run after setContext and before the other calls, because
 * it creates the local, content and whiteboard cells. While paused, layout lists are only cached,
 * and onResume replays the last one; a Handler loop asks every cell to render while the view is
 * visible.
 */
package com.valvirex.android.activity.call.view.svc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.widget.VolumeControl;
import com.valvirex.android.activity.call.CallActionListener;
import com.valvirex.android.activity.call.LayoutStatus;
import com.valvirex.android.activity.call.face.FaceView;
import com.valvirex.android.activity.call.view.content.ContentCell;
import com.valvirex.android.activity.call.view.content.ContentFrame;
import com.valvirex.android.activity.call.whiteboard.WhiteBoardCell;
import com.valvirex.json.JsonUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vulture.sharing.message.BaseMessage;
import vulture.sharing.message.PageListMessage;
import vulture.sharing.message.WhiteBoardOpMessage;
import vulture.sharing.wb.view.WhiteBoardTextureView;

/**
 * The VideoGroupView is the svc video layout manager
 * 这个类是整个混屏布局的管理类，小视窗的拖拽，全屏，大小窗互相切换都是在这个里实现的。
 */
public class VideoGroupView extends ViewGroup {
    private static final String TAG = "VideoGroupView";

    private static final int LAYOUT_ANIMATION_DURATION = 200; //默认动画时间

    /**
     * Number of thumbnail slots that fit along the longer side of the view; onSizeChanged divides
     * that side by it to size one cell.
     */
    private static final int THUMB_CELL_COUNT = 5;

    /**
     * Marks "no participant" in the forced-layout id fields. clearFourceLayout stores -1 in the
     * current id instead, and checks elsewhere treat any value of zero or below as none.
     */
    private static final int EMPTY_PART_ID = 0;

    /**
     * Render requests per second for the loop in requestRender. The delay is 1000 / rate in whole
     * milliseconds, so 15 gives 66 ms between passes.
     */
    public long requestRenderFramerate = 15;
    private Context mContext;
    private CallActionListener actionListener;


    /**
     * Created by createLocalCell with view id 99. The tap and long-press handlers use that id to
     * tell the local cell from remote thumbnails.
     */
    protected volatile VideoCell mLocalVideoCell;
    private ContentCell mContentCell;
    /**
     * Created with the thread that constructs the view. requestRender clears every callback on it,
     * so only one render loop is ever queued.
     */
    private Handler handler = new Handler();
    /**
     * Thumbnail width and height used by onMeasure and by every row layout.
     * updateCellSizeWithState derives them from initCellWidth and initCellHeight.
     */
    private int mCellWidth;  //小视窗的宽度
    private int mCellHeight;  //小视窗的高度
    private int initCellHeight;
    private int initCellWidth;
    /**
     * True while the local camera cell fills the screen and every remote cell sits in the bottom
     * row. setLayoutInfo, the swap methods and setLocalFullScreen change it, and onLayout picks
     * its first branch from it.
     */
    private volatile boolean mLocalFullScreen = true;  //当前本端全屏显示
    private boolean mForceLayoutMode = false;  //是否是被强制布局模式
    /**
     * Index in mThumbCells that a remote cell had before swapToMainCell moved it to the front; -1
     * when none is saved. setLocalFullScreen and layoutFullScreenDragModel read it to put that
     * cell back in the same slot.
     */
    private int mLastForceLayoutPositon = -1;  //上次被强制布局的人的位置
    private int mLcoalPositon = 0;
    private int mLastForceLayoutParticipantId;  //上次被强制布局的人ID
    private int mForceLayoutParticipantId;  //当前被强制布局的人ID
    /**
     * Drag state of the last cell laid out full screen, saved in layoutFullScreenVideoCell before
     * it clears the flag. checkoutContentModelDrag and checkVideoCellIsDrag then give that
     * remembered position to the cell that becomes a thumbnail.
     */
    private boolean fullScreenIsDrag = false;  //记录全屏区域是否已经拖住了
    private int dragLeft;  //记录拖动的区域的位置
    private int dragTop;  //记录拖动的区域的位置
    private int mCellPadding; //小图像之间的间隔
    /**
     * Top edge of the thumbnail row. onLayout sets it to view height minus cell height minus
     * padding.
     */
    private int mThumbCellTop; //缩入小图像的top
    /**
     * Only right and bottom are set, in onMeasure, and left and top stay 0, so height() equals the
     * measured height used by getSmallCellRect.
     */
    private Rect mScreenRect = new Rect();  //屏幕大小
    /**
     * When true, setLayoutInfo stores the new list and content flags but returns before touching
     * any view; onResume replays the stored list.
     */
    private volatile boolean isPause = false; //屏幕是否是暂停状态，如果是状态不变
    /**
     * Remote cells in display order. Index 0 is the full-screen cell in most remote layouts, and
     * the rest form the thumbnail row. It is a copy-on-write list, so for-each loops see a
     * snapshot and checkoutLayout can remove and insert while looping by index without a
     * ConcurrentModificationException.
     */
    private volatile List<VideoCell> mThumbCells = new CopyOnWriteArrayList<>();
    /**
     * showContent() needs both this and mReceiveContent. A content stream is shown only when the
     * layout says so and a frame source has been announced through showCRXLoadingView.
     */
    private boolean mShowContent = false; //当前是否在显示辅流
    private boolean mReceiveContent = false; //是否收到辅流
    private boolean isOnHoldMode;
    private boolean mContenInCorner = false;//当前辅流是否在角落
    /**
     * True while the layout carries a remote video content stream. In this mode the local cell is
     * GONE, and onLayout uses mReciveContentInCorner to choose whether index 0 or index 1 fills
     * the screen.
     */
    private boolean mHasVideoContent = false; //当前是否收到远程辅流
    private boolean mWhiteBoardInCorner = false;
    /**
     * Toggled by swapReciveVideoContent. When false, index 0 fills the screen and index 1 is the
     * thumbnail; when true, the roles swap. setLayoutInfo resets it when the content id changes or
     * the content stops.
     */
    private boolean mReciveContentInCorner = false; //是否已经把辅流缩入角落
    /**
     * Id of the current content stream. setLayoutInfo compares it with the new id, and
     * swapContentAndActive passes it to setForceLayout when the content moves into the corner.
     */
    private int contentId;
    private LayoutStatus mLayoutStatus = LayoutStatus.LOCAL;  //混屏状态
    /**
     * Last list passed to setLayoutInfo. In OBSERVER status it is cut down to a subList view
     * holding only the first entry.
     */
    private volatile List<SDKLayoutInfo> mCachedLayoutInfos = null; //混屏中参与人的layout信息存储，用于在切换回前台以后直接刷新界面。
    private SDKLayoutInfo mLocalCellLayoutInfo;
    private View.OnClickListener mFrameCellClickListener; //混屏整体点击事件
    private View.OnLongClickListener mFrameCellLongClickListener; //混屏整体长按事件
    private GestureDetector.OnDoubleTapListener mFrameCellDoubleTapListener; //混屏双击监听
    private GestureDetector mGestureDetector; //白板手势监听
    private WhiteBoardCell mWhiteBoardCell;  //白板CELL
    private VideoGroupListener mListener;
    /**
     * Static, so one whiteboard flag is shared by every VideoGroupView, and isShowWhiteBoard can
     * read it without an instance.
     */
    private static boolean mShowWhiteBoard = false;
    private VolumeControl mVolumeListener;  //音量控制事件监听
    private ForceLayoutListener mForceLayoutListener;  //强制布局监听listener，用来同步sdk的状态，包括lockpeople,forcelayout和锁定静音全员。
    private BGCellLayoutInfoListener mBGCellLayoutInfoListener; //全屏视窗布局信息变化监听
    private ContentModeListener mSetContentModeListener;
    private boolean chairmanMode;
    private VideoCell fullScreenCell;
    /**
     * Set by hideSmallVideo. When true, checkPIP hides every thumbnail except the one cell that
     * stays on screen, and new cells are created without their entry animation.
     */
    private boolean closeThumbCell = false;
    /**
     * Runs one render pass, then calls requestRender(true) to post itself again, which forms a
     * loop. The local cell is skipped in observer status or while content or the whiteboard is on
     * screen; every remote cell renders each pass. The loop stops once requestRender(false) runs
     * or the view is not VISIBLE.
     */
    private Runnable requestRenderRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLocalVideoCell != null && mLayoutStatus != LayoutStatus.OBSERVER && !showContent() && !mShowWhiteBoard) {
                mLocalVideoCell.requestRender();
            }
            Iterator<VideoCell> iterator = mThumbCells.iterator();
            while (iterator.hasNext()) {
                final VideoCell cell = iterator.next();
                cell.requestRender();
            }
            requestRender(true);
        }
    };

    /**
     * 内容视图手势：全屏时滑动改变音量，小窗时拖动
     */
    private class SimpleContentCellEventListener implements ContentCell.OnContentCellEventListener {

        /**
         * A tap on a full-screen content cell, or any tap in on-hold mode, goes to the whole-frame
         * click listener with a null view. A tap on the content cell in its corner brings it back
         * by swapping it with the active cell.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e, ContentCell cell) {
            if (cell.isFullScreen() || isOnHoldMode) {
                if (mFrameCellClickListener != null) {
                    mFrameCellClickListener.onClick(null);
                }
                return true;
            }

            swapContentAndActive();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
                                ContentCell cell) {
            // A vertical scroll on the full-screen content changes the volume. The fraction is the
            // distance moved since touch-down divided by half of the smaller view side. On a
            // 1080x1920 view the scale is 540 px, so moving up 270 px gives 0.5 and moving down
            // gives a negative value.
            if (cell.isFullScreen()) {
                float toucjDown = e1.getRawY();
                int toucjUp = (int) e2.getRawY();
                int minSize = Math.min(getWidth(), getHeight());
                int scrollSize = (int) (minSize * 0.5);
                float diff = toucjDown - toucjUp;
                float percent = diff / (float) scrollSize;
                if (mVolumeListener != null) {
                    mVolumeListener.setVolume(percent);
                    mVolumeListener.show();
                }
            } else {
                // A cell in the corner moves by the scroll distance, and each edge is clamped to
                // the parent so the size stays the same. Example: parent 1080 wide, cell 200 wide,
                // computed right 1100, so right becomes 1080 and left 880.
                int l = cell.getLeft() + (int) (distanceX);
                int t = cell.getTop() + (int) (distanceY);
                int r = cell.getRight() + (int) (distanceX);
                int b = cell.getBottom() + (int) (distanceY);
                if (l < 0) {
                    l = 0;
                    r = 0 + cell.getWidth();
                }
                if (r > getWidth()) {
                    r = getWidth();
                    l = r - cell.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = 0 + cell.getHeight();
                }
                if (b > getHeight()) {
                    b = getHeight();
                    t = b - cell.getHeight();
                }
                // Marks the cell as moved by the user. onLayout lays a corner content cell out at
                // its current bounds, so this position is kept across layout passes.
                cell.setDraged(true);
                cell.layout(l, t, r, b);
            }
            return true;
        }

        /**
         * A horizontal fling longer than 100 px with speed over 10 sends action 28 (finger moving
         * left) or 29 (finger moving right). Returning false leaves the event unconsumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > 100 && Math.abs(velocityX) > 10) {
                actionListener.onAction(28, null);
            } else if ((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 10) {
                actionListener.onAction(29, null);
            } else if (!(((e1.getY() - e2.getY()) > 100) && (Math.abs(velocityY) > 10))
                && (e2.getY() - e1.getY()) > 100) {
                Math.abs(velocityY);
            }
            return false;
        }
    }

    /**
     * 视频视窗手势事件
     */
    private class SimpleCellEventListener implements VideoCell.OnCellEventListener {

        /**
         * Checks run in order. A full-screen or on-hold tap goes to the frame click listener.
         * Observing and add-failed cells ignore the tap. A cell still being added toggles its
         * cancel-call flag. With remote content present, the tap swaps content and thumbnail. Only
         * then do the local and remote swap rules apply.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell) {
            if (cell.isFullScreen() || isOnHoldMode) {
                if (mFrameCellClickListener != null) {
                    mFrameCellClickListener.onClick(null);
                }
                return true;
            }
            // Returning false for these states lets the gesture detector know the tap was not
            // handled.
            if (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving
                || cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed) {
                return false;
            } else if (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
                //单击切换取消呼叫状态
                cell.cellStateView.setCancleAddother(!cell.cellStateView.getCancelAddother());
                return true;
            }
            // With a remote content stream, any thumbnail tap toggles the content between full
            // screen and corner, whichever cell was tapped.
            if (mHasVideoContent) {
                swapReciveVideoContent(cell);
                return true;
            }
            // Id 99 belongs to the local cell, so tapping it in the row makes the local camera
            // full screen again.
            if (cell.getId() == 99) {
                setLocalFullScreen(true, true);
            } else {
                // If the local view fills the screen, the tapped remote cell takes its place.
                // Otherwise the tap either swaps content with the active cell when content is
                // showing, or swaps the tapped cell with index 0. Nothing happens while the
                // whiteboard is shown.
                if (mLocalFullScreen) {
                    if (!mShowWhiteBoard) {
                        swapToMainCell(cell, mLocalVideoCell, true);
                    }
                } else {
                    if (!mShowWhiteBoard) {
                        if (mShowContent) {
                            swapContentAndActive();
                        } else {
                            swapToMainCell(cell, mThumbCells.get(0), true);
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Long press is ignored on the local cell and on a full-screen cell under the whiteboard.
         * It reaches the frame listener only for a full-screen cell, or when no content, remote
         * content or whiteboard is on screen.
         */
        @Override
        public void onLongPress(MotionEvent e, VideoCell cell) {
            if (mShowWhiteBoard && cell.isFullScreen()) {
                return;
            }
            if (cell.getId() == 99) {
                return;
            }
            if (cell.isFullScreen() || (!mShowContent && !mHasVideoContent && !mShowWhiteBoard)) {
                if (mFrameCellLongClickListener != null) {
                    mFrameCellLongClickListener.onLongClick(null);
                }
            }
        }

        /**
         * Only a double tap on the full-screen cell reaches the frame listener. Returning false
         * leaves the event unconsumed.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e, VideoCell cell) {
            if (mFrameCellDoubleTapListener != null) {
                if (cell.isFullScreen()) {
                    mFrameCellDoubleTapListener.onDoubleTap(e);
                }
            }
            return false;
        }

        /**
         * Cells that are being added, failed to add, or are observing consume the scroll but never
         * move. A full-screen cell turns the scroll into a volume change. A thumbnail is dragged
         * with the same edge clamping as the content cell.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, VideoCell cell) {
            if (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother
                || cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed
                || cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving) {
                return true;
            }
            if (cell.isFullScreen()) {
                float toucjDown = e1.getY();
                int toucjUp = (int) e2.getRawY();
                int minSize = Math.min(getWidth(), getHeight());
                int scrollSize = (int) (minSize * 0.5);
                float diff = toucjDown - toucjUp;
                float percent = diff / (float) scrollSize;
                if (mVolumeListener != null) {
                    mVolumeListener.setVolume(percent);
                    mVolumeListener.show();
                }
            } else {
                int l = cell.getLeft() + (int) (distanceX);
                int t = cell.getTop() + (int) (distanceY);
                int r = cell.getRight() + (int) (distanceX);
                int b = cell.getBottom() + (int) (distanceY);
                if (l < 0) {
                    l = 0;
                    r = 0 + cell.getWidth();
                }
                if (r > getWidth()) {
                    r = getWidth();
                    l = r - cell.getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = 0 + cell.getHeight();
                }
                if (b > getHeight()) {
                    b = getHeight();
                    t = b - cell.getHeight();
                }
                cell.setDraged(true);
                cell.layout(l, t, r, b);
                // The saved drag corner is what layoutThumbVideoCell and
                // layoutThumbCellWhenDualStream use on later passes instead of the cell's row
                // slot, because isDraged is now true.
                cell.setDragLeft(l);
                cell.setDragTop(t);
            }
            return true;
        }

        /**
         * Removes the cell from both the view tree and mThumbCells, so later measure and layout
         * passes no longer see it. removeAddotherByLayoutInfo is what starts the shake on such a
         * cell.
         */
        @Override
        public void onShakeDone(VideoCell thumbCell) {
            removeView(thumbCell);
            mThumbCells.remove(thumbCell);
        }

        /**
         * Sends action 203 with a one-element list holding the remote id of the cell, stored under
         * the CALL_EVENT_CANCEL_ADDOTHER key.
         */
        @Override
        public void onCancelAddother(VideoCell cell) {
            Bundle bundle = new Bundle();
            ArrayList<String> uris = new ArrayList<>();
            uris.add(cell.getLayoutInfo().getRemoteID());
            bundle.putStringArrayList("CALL_EVENT_CANCEL_ADDOTHER", uris);
            actionListener.onAction(203, bundle);
        }
    }


    /**
     * Used only from onTouchEvent while the whiteboard is shown. A scroll is consumed only when
     * the view has a height and the whiteboard fills the screen rather than sitting in the corner.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getHeight() <= 0) {
                return false;
            }
            if (!mShowWhiteBoard || mWhiteBoardInCorner) {
                return false;
            } else {
                return true;
            }
        }

        // Forwards to the frame click listener with a null view and consumes the tap whether or
        // not a listener is set.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mFrameCellClickListener != null) {
                mFrameCellClickListener.onClick(null);
                return true;
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    };

    /**
     * Neither constructor builds child cells. setContext and then init must run before layout
     * info, content or whiteboard calls reach this view.
     */
    public VideoGroupView(Context context) {
        super(context);
    }

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changing status can swap thumbnail width and height, so sizes are recomputed before the
     * relayout.
     */
    public void setLayoutStatus(LayoutStatus status) {
        L.i("layout status changed, to:" + status);
        mLayoutStatus = status;
        updateCellSizeWithState();
        requestLayout();
    }

    /**
     * Returns the stored list object itself, which in OBSERVER status is a subList view of the
     * caller's list.
     */
    public List<SDKLayoutInfo> getCachedLayoutInfos() {
        return mCachedLayoutInfos;
    }

    /**
     * Returns the live list, so callers see later reordering and can change what this view lays
     * out.
     */
    public List<VideoCell> getmThumbCells() {
        return mThumbCells;
    }

    public int getmForceLayoutParticipantId() {
        return mForceLayoutParticipantId;
    }

    /**
     * Acts only on the cell that the last layout pass made full screen. An empty list removes all
     * faces; otherwise faces are updated if already shown, or shown for the first time.
     */
    public void showFaceView(List<FaceView> faceViews) {
        L.i(TAG, "showFaceView:" + faceViews.size());
        L.i(TAG, "fullScreenCell:" + fullScreenCell);
        if (null != fullScreenCell) {
            if (faceViews.size() > 0) {
                if (fullScreenCell.isFaceViewShows()) {
                    fullScreenCell.updateFaceView(faceViews);
                } else {
                    fullScreenCell.showFaceView(faceViews);
                }
            } else {
                fullScreenCell.removeAllFaceView();
            }
        }
    }

    public void dismissFaceView() {
        L.i(TAG, "dismissFaceView");
        if (null != fullScreenCell) {
            fullScreenCell.dismissFaceView();
        }
    }

    /**
     * Chairman mode turns off the active-speaker and device-type reordering in checkoutLayout.
     */
    public void setChairmanuri(boolean chairmanuri) {
        this.chairmanMode = chairmanuri;
    }

    public void setListener(VideoGroupListener mListener) {
        this.mListener = mListener;
    }

    public void setActionListener(CallActionListener mListener) {
        this.actionListener = mListener;
    }

    /**
     * init and the content cell, gesture detector and whiteboard cell use this context, so it must
     * be set before init runs.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * In P2P_NO_HARD status the initial sizes are used as they are. Any other status swaps them,
     * which makes thumbnails landscape. Example: initCellHeight 372 and initCellWidth 230 give
     * mCellWidth 372 and mCellHeight 230 outside P2P_NO_HARD.
     */
    private void updateCellSizeWithState() {
        if (LayoutStatus.P2P_NO_HARD == mLayoutStatus) {
            mCellWidth = initCellWidth;
            mCellHeight = initCellHeight;
        } else {
            mCellWidth = initCellHeight;
            mCellHeight = initCellWidth;
        }
    }

    /**
     * Cell height is one fifth of the longer side minus padding, and width is 10/16 of that in
     * integer steps. Example: 1920x1080 with padding 10 gives (1920 - 10) / 5 - 10 = 372, and 372
     * / 16 * 10 = 230. Padding is read in init, so a size change before init uses padding 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCellHeight = (Math.max(w, h) - mCellPadding) / THUMB_CELL_COUNT - mCellPadding;
        initCellWidth = initCellHeight / 16 * 10;
        L.i(TAG, "initCellHeight : " + initCellHeight + ", initCellWidth : " + initCellWidth);
        updateCellSizeWithState();
        requestLayout();
    }

    /**
     * Child order matters for drawing. The local cell is added first, then the hidden content and
     * whiteboard cells, and later bringToFront calls reorder them. setClipChildren(false) lets a
     * dragged cell draw past its own bounds.
     */
    public void init(boolean enableAnimation) {
        setBackgroundResource(R.drawable.bg_cell_state_big);
        mCellPadding = (int) getResources().getDimension(R.dimen.local_cell_pandding);
        setClipChildren(false);
        updateCellSizeWithState();

        createLocalCell(enableAnimation);
        mContentCell = new ContentCell(mContext, new SimpleContentCellEventListener());
        addView(mContentCell.getCellLayout());
        mContentCell.getCellLayout().setVisibility(GONE);
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
        mWhiteBoardCell = new WhiteBoardCell(mContext);
        addView(mWhiteBoardCell.getCellLayout());
        mWhiteBoardCell.getCellLayout().setVisibility(GONE);
    }

    /**
     * Removing all queued callbacks first keeps at most one pending render pass. The next pass is
     * queued only if enable is set and the view is VISIBLE.
     */
    private void requestRender(boolean enable) {
        handler.removeCallbacksAndMessages(null);
        if (enable && getVisibility() == VISIBLE) {
            handler.postDelayed(requestRenderRunnable, 1000L / requestRenderFramerate);
        }
    }

    /**
     * The visibility passed in belongs to changedView, which may be this view or an ancestor, and
     * it starts or stops the render loop.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        requestRender(visibility == VISIBLE);
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 销毁数据清理
     */
    public void destroy() {
        mThumbCells.clear();
        requestRender(false);
        mContentCell.onDestory();
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }


    /**
     * isPause is cleared before the cached list is replayed, because setLayoutInfo returns early
     * while paused. The replay reuses the last content flags and content id, so the screen matches
     * the state received in the background.
     */
    public void onResume() {
        if (null != mLocalVideoCell)
            mLocalVideoCell.onResume();

        isPause = false;
        if (mCachedLayoutInfos != null) {
            L.i("onResume layoutInfos:" + mCachedLayoutInfos);
            setLayoutInfo(mCachedLayoutInfos, mShowContent, mHasVideoContent, contentId);
        }
        for (VideoCell vc : mThumbCells) {
            vc.onResume();
        }
        mContentCell.onResume();
        requestRender(true);
    }

    /**
     * isPause is set last. From here on, setLayoutInfo only stores its input until onResume runs.
     */
    public void onPause() {
        if (null != mLocalVideoCell)
            mLocalVideoCell.onPause();
        for (VideoCell vc : mThumbCells) {
            vc.onPause();
        }
        mContentCell.onPause();
        requestRender(false);
        isPause = true;
    }


    /**
     * 根据layoutinfo的信息抖动移除addother的view
     */
    public void removeAddotherByLayoutInfo(SDKLayoutInfo layoutInfo) {
        VideoCell toRemoveCell = null;
        for (VideoCell cell : mThumbCells) {
            if (cell.getLayoutInfo().getRemoteID().equalsIgnoreCase(layoutInfo.getRemoteID())) {
                toRemoveCell = cell;
            }
        }
        if (toRemoveCell != null) {
            toRemoveCell.setLayoutInfo(layoutInfo);
            toRemoveCell.shake();
        }
    }

    /**
     * Same case-insensitive remote-id match as the shake variant, but the cell is removed at once
     * with no animation.
     */
    public void removeAddotherCell(SDKLayoutInfo layoutInfo) {
        VideoCell toRemoveCell = null;
        for (VideoCell cell : mThumbCells) {
            if (cell.getLayoutInfo().getRemoteID().equalsIgnoreCase(layoutInfo.getRemoteID())) {
                toRemoveCell = cell;
            }
        }
        if (toRemoveCell != null) {
            toRemoveCell.setLayoutInfo(layoutInfo);
            removeView(toRemoveCell);
            mThumbCells.remove(toRemoveCell);
        }
    }


    public void setmReceiveContent(boolean hasAncilary) {
        L.i("relayout:hide=" + hasAncilary + " localFullScreen=" + mLocalFullScreen);
        mReceiveContent = hasAncilary;
    }

    /**
     * 上传辅流画面
     */
    public void uploadBitmap(ContentFrame fid, Bitmap[][] byteBuffer) {
        if (mContentCell == null || !(mContentCell instanceof ContentCell)) {
            return;
        }
        final ContentCell contentCell = (ContentCell) mContentCell;
        contentCell.startGLView();
        contentCell.uploadBitmap(fid, byteBuffer);
    }


    /**
     * Content counts as shown only when the layout asks for it and a content source has been
     * announced.
     */
    private boolean showContent() {
        return mShowContent && mReceiveContent;
    }

    /**
     * Switches the content cell from loading to display and stops its GL view.
     */
    public void showCRXView() {
        if (mContentCell == null || !(mContentCell instanceof ContentCell)) {
            return;
        }
        final ContentCell contentCell = (ContentCell) mContentCell;
        contentCell.switchToDisplayState();
        contentCell.stopGLView();
    }

    /**
     * Marks content as received first, so showContent() can become true. The cell is made visible
     * in its loading state only when the layout also asked for content.
     */
    public void showCRXLoadingView() {
        if (null == mContentCell)
            return;
        setmReceiveContent(true);
        if (showContent()) {
            mContentCell.getCellLayout().setVisibility(VISIBLE);
            mContentCell.switchToLoadingState();
            requestLayout();
        }
    }

    /**
     * 关闭或显示小图像（画中画）
     */
    public void hideSmallVideo(boolean b) {
        closeThumbCell = b;
        checkPIP();
    }

    /**
     * Returns early when the content layout is not visible, so repeated calls do not pause the
     * cell twice. Clearing mReceiveContent turns showContent() off before the relayout.
     */
    public void hideCRXView() {
        if (null == mContentCell || mContentCell.getCellLayout().getVisibility() != VISIBLE) {
            return;
        }
        mContentCell.onPause();
        setmReceiveContent(false);
        mContentCell.setVisibility(GONE);
        requestLayout();
    }


    /**
     * True for a null or empty list, or when every entry is still being added. setLayoutInfo uses
     * it to keep the local view full screen while only outgoing calls are listed.
     */
    private boolean checkOnlyAddOther(List<SDKLayoutInfo> layoutInfos) {
        if (null != layoutInfos) {
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                if (layoutInfo.getLayoutVideoState() != LayoutVideoState.kLayoutStateAddother)
                    return false;
            }
        }
        return true;
    }

    /**
     * Stores the list, applies content flags, then matches cells to entries by participant id.
     * Cells with no entry are removed, except the local preview and those being added or failed to
     * add. Each entry then updates, moves or creates the cell at its index. Visibility, speaker
     * order and a relayout follow.
     */
    public synchronized void setLayoutInfo(List<SDKLayoutInfo> layoutInfos, boolean isShowContent, boolean hasVideoContent, int id) {
        // A null list is ignored, so the cache and flags keep their previous values.
        if (layoutInfos == null) {
            return;
        }
        //状态切换的时候清理保存的position。
        if (mHasVideoContent && !hasVideoContent) {
            // Losing remote content clears the saved slot of the last swapped-out cell, since
            // slots saved under content layout do not apply to the normal row.
            mLastForceLayoutPositon = -1;
        }
        mCachedLayoutInfos = layoutInfos;
        mHasVideoContent = hasVideoContent;
        L.i(TAG, "setLayoutInfo, oldContentId = " + contentId + ", newContentId : " + id);
        // A new content id while the old content sat in the corner brings the content back to full
        // screen and reports that mode through setContentMode.
        if (mHasVideoContent) {
            //辅流id变更时，把缩入角落的辅流恢复。
            if (contentId != id && mReciveContentInCorner) {
                mReciveContentInCorner = false;
                setContentMode(mReciveContentInCorner);
            }
        } else {
            mReciveContentInCorner = false;
        }
        contentId = id;
        // Flags and cache are updated even while paused, so onResume can redraw from them.
        if (isPause) {
            return;
        }

        L.i(TAG, "setLayoutInfo, layoutInfos:" + mCachedLayoutInfos + ", mHasVideoContent:" + mHasVideoContent);
        // The first list that holds a real remote participant takes the local view out of full
        // screen. An empty list always puts it back.
        if (mThumbCells.isEmpty() && mLocalFullScreen && !checkOnlyAddOther(mCachedLayoutInfos)) {
            mLocalFullScreen = false;
        }
        if (mCachedLayoutInfos.isEmpty()) {
            mLocalFullScreen = true;
        }
        mShowContent = isShowContent;
        // Observer status never shows content, even when the layout asks for it.
        if (mShowContent && mLayoutStatus != LayoutStatus.OBSERVER) {
            //全屏显示辅流
            showCRXLoadingView();
        } else {
            hideCRXView();
        }
        L.i(TAG, "setLayoutInfo mLayoutStatus:" + mLayoutStatus + "    mHasVideoContent：" + mHasVideoContent);
        // With remote content, the local cell hides and the remote cells take over the screen. In
        // observer status only the first entry is kept and the local cell hides as well.
        if (mHasVideoContent) {
            //收到辅流
            mLocalVideoCell.setVisibility(GONE);
            mLocalFullScreen = false;
        } else {
            if (mLayoutStatus == LayoutStatus.OBSERVER) {
                mLocalVideoCell.setVisibility(GONE);
                // Example: in observer status a list of four entries becomes a one-entry view; an
                // empty list stays empty through Math.min.
                mCachedLayoutInfos = mCachedLayoutInfos.subList(0, Math.min(1, mCachedLayoutInfos.size()));
                mLocalFullScreen = false;
            } else {
                mLocalVideoCell.setVisibility(VISIBLE);
            }
        }

        //找到需要删除的项
        List<VideoCell> removeCell = new ArrayList<>();
        // The labelled block lets the inner search jump past the removal check when some entry
        // still has this cell's participant id. Only cells with no matching entry reach the
        // filters below.
        for (VideoCell videoCell : mThumbCells) {
            outterFor:
            {
                for (SDKLayoutInfo layoutInfo : mCachedLayoutInfos) {
                    if (videoCell.getLayoutInfo().getParticipantId() == layoutInfo.getParticipantId()) {
                        break outterFor;
                    }
                }
                // Cells whose data source is the local preview id are kept, and so are cells still
                // being added or whose add failed.
                if (!"LocalPreviewID".equals(videoCell.getLayoutInfo().getDataSourceID())) {
                    //添加中，拨号中以及本地视窗不退出，只退出真实不存在的。
                    if (videoCell.getLayoutInfo().getLayoutVideoState() != LayoutVideoState.kLayoutStateAddother
                        && videoCell.getLayoutInfo().getLayoutVideoState() != LayoutVideoState.kLayoutStateAddotherFailed) {
                        removeCell.add(videoCell);
                    }
                }
            }
        }

        // Removal runs after the scan, so the cell list is not changed while it is being matched.
        for (VideoCell cell : removeCell) {
            removeView(cell);
            mThumbCells.remove(cell);
            //如果删除的人是原来指定的被强制布局的人则清空强制布局标记
            if (mForceLayoutMode && cell.getLayoutInfo().getParticipantId() == mForceLayoutParticipantId) {
                // Video mute defaults to true when the removed cell has no layout info. The lock
                // is reported released, and forced mode is cleared, only when the removed cell was
                // the forced participant.
                boolean videoMute = true;
                if (cell.getLayoutInfo() != null) {
                    videoMute = cell.getLayoutInfo().isVideoMute();
                }
                //暂停状态或者辅流显示状态不退出锁定状态,辅流切到小窗才退出锁定状态
                mForceLayoutListener.notificationLockPeople(!mShowContent, mForceLayoutParticipantId, mLocalFullScreen, videoMute);
                mForceLayoutMode = false;
                mForceLayoutParticipantId = EMPTY_PART_ID;
            }
        }
        //更新布局信息，并找到需要新增的项
        {
            // These two loops only log the incoming order and the current cell order.
            for (int i = 0; i < mCachedLayoutInfos.size(); i++) {
                L.i(TAG, "setLayoutInfo info=" + mCachedLayoutInfos.get(i).getRemoteName() + ",i=" + i);
            }
            for (int i = 0; i < mThumbCells.size(); i++) {
                L.i(TAG, "setLayoutInfo videoCell=" + mThumbCells.get(i).getLayoutInfo().getRemoteName() + ",i=" + i);
            }
            // Example with local not full screen: cells [A,B,C] and entries [B,A,D]. C is already
            // removed, leaving [A,B]. At i=0, B is found at 1 and swapped to the front, giving
            // [B,A]. At i=1, A matches. At i=2, D is appended, giving [B,A,D].
            for (int i = 0; i < mCachedLayoutInfos.size(); i++) {
                SDKLayoutInfo layoutInfo = mCachedLayoutInfos.get(i);
                if (i < mThumbCells.size()) {
                    // When the cell at i belongs to another participant, this searches the whole
                    // list for the entry's cell. If there is none, a new cell is inserted at i.
                    if (mThumbCells.get(i).getLayoutInfo().getParticipantId() != layoutInfo.getParticipantId()) {
                        VideoCell lastIndexCell = null;
                        int lastIndex = -1;
                        for (int j = 0; j < mThumbCells.size(); j++) {
                            VideoCell videoCell = mThumbCells.get(j);
                            if (videoCell.getLayoutInfo().getParticipantId() == layoutInfo.getParticipantId()) {
                                lastIndexCell = videoCell;
                                lastIndex = j;
                                break;
                            }
                        }
                        if (lastIndexCell == null) {
                            //新增
                            VideoCell mThumbVideoCell = createRemoteCell(layoutInfo, i != 0 && !closeThumbCell);
                            // Cells at index 0 or created while thumbnails are hidden skip the
                            // entry animation.
                            mThumbCells.add(i, mThumbVideoCell);
                        } else {
                            //移动 把flag修改为i对应的flag
                            lastIndexCell.setLayoutInfo(layoutInfo);
                            if (i == 0 && !mLocalFullScreen && !showContent()
                                && !mContenInCorner && !mShowWhiteBoard && !mWhiteBoardInCorner) {
                                //换到全屏位置的视窗
                                mThumbCells.get(0).setDraged(lastIndexCell.isDraged());
                                // The cell leaving index 0 takes the drag state of the cell moving
                                // in, so the new thumbnail appears where that cell had been
                                // dragged. The full-screen flags are swapped with the positions.
                                mThumbCells.get(0).setDragLeft(lastIndexCell.getDragLeft());
                                mThumbCells.get(0).setDragTop(lastIndexCell.getDragTop());
                                mThumbCells.get(0).setFullScreen(false);

                                int start = 0;
                                int end = mThumbCells.indexOf(lastIndexCell);
                                Collections.swap(mThumbCells, start, end);
                                lastIndexCell.setFullScreen(true);
                            } else if (!mLocalFullScreen && i == 0
                                && ((mShowContent && !mContenInCorner) || (mShowWhiteBoard && !mWhiteBoardInCorner))) {
                                //放到画中画的过程，位置不对，做下fullscreenmodel的切换位置
                                VideoCell fullScreenLastCell = mThumbCells.get(0);
                                // When content or whiteboard fills the screen, index 0 is a corner
                                // thumbnail, so only list positions swap and full-screen flags
                                // stay as they are. While the local view is full screen, neither
                                // move branch runs and the order is left as it was.
                                mThumbCells.set(0, lastIndexCell);
                                mThumbCells.set(lastIndex, fullScreenLastCell);
                            }
                        }
                    } else {
                        //只更新
                        mThumbCells.get(i).setLayoutInfo(layoutInfo);
                    }
                } else {
                    //新增
                    VideoCell mThumbVideoCell = createRemoteCell(layoutInfo, i != 0 && !closeThumbCell);
                    // Entries past the end of the current list become new cells appended at the
                    // end.
                    mThumbCells.add(mThumbVideoCell);
                }
            }
        }
        // checkPIP sets visibility from the new list, checkoutLayout then reorders it, and
        // requestLayout places the cells in a later pass.
        checkPIP();
        checkoutLayout();
        requestLayout();
    }

    /**
     * Only in plain mode (no content, remote content, whiteboard or chairman mode), moves active
     * speakers to the front while no participant is forced, then moves SHTL device cells in after
     * them. Example: [A,B(speaker),C(SHTL)] becomes [B,A,C] at i=1, then [B,C,A] at i=2.
     */
    private void checkoutLayout() {
        int index = 0;
        for (int i = 0; i < mThumbCells.size(); i++) {
            VideoCell cell = mThumbCells.get(i);
            if (!showContent() && !mHasVideoContent && !mContenInCorner && !mShowWhiteBoard && !mWhiteBoardInCorner && !chairmanMode) {
                SDKLayoutInfo layoutInfo = cell.getLayoutInfo();
                if (layoutInfo != null) {
                    // A forced id of 0 (EMPTY_PART_ID) or -1 (after clearFourceLayout) counts as
                    // no forced participant here.
                    if (layoutInfo.isActiveSpeaker() && mForceLayoutParticipantId <= 0) {
                        mThumbCells.remove(cell);
                        mThumbCells.add(0, cell);
                        index++;
                    } else if (layoutInfo.getRemoteType() != null && layoutInfo.getRemoteType().getValue() == DeviceType.SHTL.getValue()) {
                        mThumbCells.remove(cell);
                        mThumbCells.add(index, cell);
                        index++;
                    }
                }
            }
        }
    }

    public boolean isCloseThumbCell() {
        return closeThumbCell;
    }

    /**
     * Sets visibility in four cases. Hidden thumbnails with local full screen shows only the local
     * cell. With the local cell hidden, only the cell matching the last full-screen participant is
     * shown. Otherwise the local cell hides and only index 0 shows, or nothing while the
     * whiteboard is up. Without hiding, every remote cell shows.
     */
    private void checkPIP() {
        L.i(TAG, "closeTheumCell : " + closeThumbCell + ", mLocalFullScreen : " + mLocalFullScreen +
            ", mHasViewConteng : " + mHasVideoContent + ", mThumCells.size : " + mThumbCells.size() + "， mLocalVideoCell.getVisibility ： " + mLocalVideoCell.getVisibility());
        if (fullScreenCell != null && fullScreenCell.getLayoutInfo() != null) {
            L.i(TAG, "checkPIP.full.cell, pid : " + fullScreenCell.getLayoutInfo().getParticipantId() + ", name : " + fullScreenCell.getLayoutInfo().getRemoteName() + ", dataSource : " + fullScreenCell.getLayoutInfo().getDataSourceID() + ", isAs : " + fullScreenCell.getLayoutInfo().isActiveSpeaker());
        }
        if (closeThumbCell) {
            if (mLocalFullScreen) {
                //本人视窗保持原状
                mLocalVideoCell.setVisibility(VISIBLE);
                for (VideoCell cell : mThumbCells) {
                    cell.setVisibility(INVISIBLE);
                }
                return;
            }
            // fullScreenCell is set by the last layout pass, so this branch matches against the
            // cell that was full screen before this update.
            if (mLocalVideoCell.getVisibility() == View.INVISIBLE || mLocalVideoCell.getVisibility() == View.GONE) {
                for (int i = 0, z = mThumbCells.size(); i < z; i++) {
                    VideoCell cell = mThumbCells.get(i);
                    L.i(TAG, "checkPIP.cell." + i + ", pid : " + cell.getLayoutInfo().getParticipantId() + ", name : " + cell.getLayoutInfo().getRemoteName() + ", dataSource : " + cell.getLayoutInfo().getDataSourceID() + ", isAs : " + cell.getLayoutInfo().isActiveSpeaker());
                    if (fullScreenCell != null && fullScreenCell.getLayoutInfo().getParticipantId() == cell.getLayoutInfo().getParticipantId()) {
                        cell.setVisibility(VISIBLE);
                    } else {
                        cell.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                mLocalVideoCell.setVisibility(View.INVISIBLE);
                for (int i = 0, z = mThumbCells.size(); i < z; i++) {
                    VideoCell cell = mThumbCells.get(i);
                    //只显示一个
                    if (isShowWhiteBoard()) {
                        cell.setVisibility(INVISIBLE);
                    } else {
                        cell.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
                    }
                }
            }
        } else {
            // Without hiding, the local cell is GONE with remote content, INVISIBLE in observer
            // status, and VISIBLE otherwise.
            if (!mHasVideoContent) {
                mLocalVideoCell.setVisibility(mLayoutStatus != LayoutStatus.OBSERVER ? VISIBLE : INVISIBLE);
            } else {
                mLocalVideoCell.setVisibility(GONE);
            }
            for (int i = 0, z = mThumbCells.size(); i < z; i++) {
                VideoCell cell = mThumbCells.get(i);
                cell.setVisibility(VISIBLE);
                L.i(TAG, "checkPIP.cell, pid : " + cell.getLayoutInfo().getParticipantId() + ", name : " + cell.getLayoutInfo().getRemoteName() + ", dataSource : " + cell.getLayoutInfo().getDataSourceID() + ", isAs : " + cell.getLayoutInfo().isActiveSpeaker());
            }
        }
    }

    /**
     * True when remote content is present or at least one remote cell exists.
     */
    public boolean hasPipContent() {
        return mHasVideoContent || mThumbCells.size() > 0;
    }


    /**
     * 检测当前要显示的位置是否和视窗本来的位置不同
     */
    private void animateSmallCells(final List<SDKLayoutInfo> cellInfoList) {
        for (int i = 0; i < cellInfoList.size(); i++) {
            if (!mLocalFullScreen && i == 0) {
                continue;
            }
            SDKLayoutInfo info = cellInfoList.get(i);
            int realIndex = getCellIndex(info);
            if (i != realIndex && realIndex > -1) {
                VideoCell cell = mThumbCells.get(realIndex);
                if (mThumbCells.size() > realIndex && mThumbCells.size() > i) {
                    mThumbCells.remove(cell);
                    mThumbCells.add(realIndex, cell);
                    requestLayout();
                }
            }
        }
    }

    /**
     * Entries being added or failed to add are matched by remote id, ignoring case; all others by
     * participant id. Returns -1 when no cell matches.
     */
    private int getCellIndex(SDKLayoutInfo info) {
        for (int i = 0; i < mThumbCells.size(); i++) {
            if (info.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother
                || info.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed) {
                if (mThumbCells.get(i).getLayoutInfo().getRemoteID().equalsIgnoreCase(info.getRemoteID())) {
                    return i;
                }
            } else {
                if (mThumbCells.get(i).getLayoutInfo().getParticipantId() == info.getParticipantId()) {
                    return i;
                }
            }
        }
        L.i("layoutinfo" + info + "--getCellIndex index is -1!!");
        return -1;
    }

    /**
     * Both frame listeners are always called with a null view, so they cannot use the argument to
     * tell which cell was touched.
     */
    public void setFrameCellClickListener(OnClickListener listener) {
        mFrameCellClickListener = listener;
    }

    public void setFrameCellLongClickListener(OnLongClickListener listener) {
        mFrameCellLongClickListener = listener;
    }

    /**
     * These local-cell setters need init to have created mLocalVideoCell.
     */
    public void setMuteLocalVideo(boolean mute, SDKLayoutInfo.MuteReason reason) {
        mLocalVideoCell.setMuteVideo(mute,reason);
    }

    /**
     * The info is also stored so setLocalFullScreen can read the local participant id.
     */
    public void setLocalLayoutInfo(SDKLayoutInfo layoutInfo) {
        mLocalCellLayoutInfo = layoutInfo;
        mLocalVideoCell.setLayoutInfo(layoutInfo);
    }

    public void setMuteLocalAudio(boolean mute) {
        mLocalVideoCell.setMuteAudio(mute);
    }

    public void setAudioOnlyMode(boolean audioOnlyMode) {
        mLocalVideoCell.setAudioOnly(audioOnlyMode);
    }

    /**
     * Forgets the drag position remembered from the last full-screen cell, so no thumbnail
     * inherits it.
     */
    public void clearDrag() {
        fullScreenIsDrag = false;
        dragLeft = 0;
        dragTop = 0;
    }

    /**
     * Puts every thumbnail back in its row slot with no drag state. With local full screen and
     * padding 10 and width 372, lefts are 10, 392, 774. Otherwise the local cell takes the first
     * slot and remote cells start at index 1. With remote content, each step adds only padding, so
     * index 1 sits at 20.
     */
    public void moveThumbCellsToOriginal() {
        clearDrag();
        mLastForceLayoutPositon = -1;
        mLastForceLayoutParticipantId = EMPTY_PART_ID;
        if (mLocalFullScreen) {
            int thumbCellLeft = mCellPadding;
            if (mThumbCells.size() > 0) {
                for (int i = 0; i < mThumbCells.size(); i++) {
                    VideoCell cell = mThumbCells.get(i);
                    cell.setDraged(false);
                    layoutThumbVideoCellToOrignal(cell, thumbCellLeft, mThumbCellTop);
                    thumbCellLeft = thumbCellLeft + mCellWidth + mCellPadding;
                }
            }
        } else {
            int thumbCellLeft = mCellPadding;
            if (!mHasVideoContent) {
                layoutThumbVideoCellToOrignal(mLocalVideoCell, thumbCellLeft, mThumbCellTop);
            }
            if (mThumbCells.size() > 1) {
                for (int i = 1; i < mThumbCells.size(); i++) {
                    VideoCell cell = mThumbCells.get(i);
                    cell.setDraged(false);
                    if (mHasVideoContent) {
                        thumbCellLeft = thumbCellLeft + mCellPadding;
                    } else {
                        thumbCellLeft = thumbCellLeft + mCellWidth + mCellPadding;
                    }
                    layoutThumbVideoCellToOrignal(cell, thumbCellLeft, mThumbCellTop);
                }
            }
        }
    }

    /**
     * Adds the cell as a child view; the caller puts it into mThumbCells at the right index.
     */
    private VideoCell createRemoteCell(SDKLayoutInfo layoutInfo, boolean playCreateAnimation) {
        L.i("layoutinfo--createRemoteCell" + ", layoutInfo:" + layoutInfo + ", playCreateAnimation:" + playCreateAnimation);
        final VideoCell mThumbVideoCell = new VideoCell(playCreateAnimation, getContext(), new SimpleCellEventListener());
        mThumbVideoCell.setLayoutInfo(layoutInfo);
        mThumbVideoCell.bringToFront();
        addView(mThumbVideoCell);
        return mThumbVideoCell;
    }

    /**
     * Id 99 marks this cell for the tap handlers. mLocalCellLayoutInfo is still null here unless
     * setLocalLayoutInfo ran before init.
     */
    private void createLocalCell(boolean playLocalAnimation) {
        mLocalVideoCell = new VideoCell(playLocalAnimation, false, getContext(), new SimpleCellEventListener());
        mLocalVideoCell.setId(99);
        mLocalVideoCell.bringToFront();
        mLocalVideoCell.setLayoutInfo(mLocalCellLayoutInfo);
        addView(mLocalVideoCell);
    }

    /**
     * 摄像头状态改变，更新本地视窗
     */
    public void updateCamera(boolean cameraOn) {
        if (mLocalVideoCell != null) {
            mLocalVideoCell.updateCamrea(cameraOn);
        }
    }

    /**
     * Unspecified parent sizes fall back to 1280 x 720. Remote cells are measured at exactly the
     * thumbnail size, and at half width while being added, failed to add or observing. The
     * whiteboard is measured with the parent's own specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentWidth = (measureWidthMode == MeasureSpec.AT_MOST || measureWidthMode == MeasureSpec.EXACTLY) ? measureWidth : 1280;

        final int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int parentHeight$ = (measureHeightMode == MeasureSpec.AT_MOST || measureHeightMode == MeasureSpec.EXACTLY) ? measureHeight : 720;

        int mThumbCellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int mThumbCellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < mThumbCells.size(); i++) {
            final VideoCell cell = mThumbCells.get(i);
            mThumbCellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
            //添加中、添加失败、观察中的视窗宽度减半
            if (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother
                || cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed
                || cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving) {
                mThumbCellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth / 2, MeasureSpec.EXACTLY);
            }
            cell.measure(mThumbCellWidthSpec, mThumbCellHeightSpec);
        }
        // Records the measured size for getSmallCellRect.
        mScreenRect.right = parentWidth;
        mScreenRect.bottom = parentHeight$;
        setMeasuredDimension(parentWidth, parentHeight$);

        mWhiteBoardCell.measure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Nothing changes without a listener. With one, both the current and the last forced id become
     * this participant, and checkVideoCellIsDrag and setLocalFullScreen read the last one later.
     */
    private void setForceLayout(int participantId) {
        L.i(TAG, "setForceLayout !");
        if (mForceLayoutListener != null) {
            mForceLayoutMode = true;
            mForceLayoutListener.setForceLayout(participantId);
            mForceLayoutParticipantId = participantId;
            mLastForceLayoutParticipantId = participantId;
        }
    }

    /**
     * Index of the cell with this participant id, or -1 when none matches or the list is empty.
     */
    private int getLastForceLayoutPositon(int layoutParitipantId) {
        if (mThumbCells != null && mThumbCells.size() > 0) {
            for (int i = 0; i < mThumbCells.size(); i++) {
                L.i(TAG, "getLastForceLayoutPositon mLastForceLayoutParticipantId=" + layoutParitipantId + ",getParticipantId=" + mThumbCells.get(i).getLayoutInfo().getParticipantId());
                if (layoutParitipantId == mThumbCells.get(i).getLayoutInfo().getParticipantId()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * -1 for the current id turns off mergeLayotInfo in onLayout and lets checkoutLayout promote
     * speakers again.
     */
    public void clearFourceLayout() {
        mForceLayoutParticipantId = -1;
        mLastForceLayoutParticipantId = EMPTY_PART_ID;
    }


    public void setContentModeListener(ContentModeListener listener) {
        mSetContentModeListener = listener;
    }

    /**
     * The argument is the corner flag that the callers toggle: mReciveContentInCorner or
     * mContenInCorner.
     */
    private void setContentMode(boolean fullScreen) {
        if (mSetContentModeListener != null) {
            mSetContentModeListener.setContentMode(fullScreen);
        }
    }

    /**
     * Only acts while local is full screen and a remote cell exists. The local cell takes the drag
     * state of index 0, and the next layout pass makes index 0 full screen with the local cell in
     * the row. The local cell goes GONE instead when thumbnails are hidden.
     */
    public synchronized void switchLocalViewToSmallCell() {
        L.i(TAG, "ResizeMoveAnimation switchLocalViewToSmallCell " + System.currentTimeMillis());
        if (mThumbCells.size() == 0 || !mLocalFullScreen) {
            return;
        }

        final VideoCell toSmallCell1 = mThumbCells.get(0);
        final VideoCell tofullScreenCell2 = mLocalVideoCell;
        mLocalVideoCell.setDraged(mThumbCells.get(0).isDraged());
        mLocalVideoCell.setDragLeft(mThumbCells.get(0).getDragLeft());
        mLocalVideoCell.setDragTop(mThumbCells.get(0).getDragTop());
        //设置进场的view可见
        toSmallCell1.setVisibility(VISIBLE);
        if (closeThumbCell) {
            tofullScreenCell2.setVisibility(GONE);
        } else {
            tofullScreenCell2.setVisibility(VISIBLE);
        }
        mLocalFullScreen = false;
        mLocalVideoCell.bringToFront();
        requestLayout();
    }


    /**
     * 切换本地视窗全屏或者小视窗
     */
    public void setLocalFullScreen(boolean fullScreen, final boolean animation) {

        if (mThumbCells.size() == 0) {
            return;
        }

        L.i("ResizeMoveAnimation layoutinfo--setLocalFullScreen, fullScreen:" + fullScreen);
        final VideoCell toSmallCell1 = fullScreen ? mLocalVideoCell : mThumbCells.get(0);
        final VideoCell tofullScreenCell2 = fullScreen ? mThumbCells.get(0) : mLocalVideoCell;
        mLocalFullScreen = fullScreen;
        //退出图层的时候恢复优先级状态
        mForceLayoutListener.notificationLockPeople(true, mLocalCellLayoutInfo.getParticipantId(), mLocalFullScreen, false);

        tofullScreenCell2.setDraged(toSmallCell1.isDraged());
        tofullScreenCell2.setDragLeft(toSmallCell1.getDragLeft());
        tofullScreenCell2.setDragTop(toSmallCell1.getDragTop());
        tofullScreenCell2.bringToFront();

        int positon = getLastForceLayoutPositon(mLastForceLayoutParticipantId);
        L.i("ResizeMoveAnimation setLocalFullScreen, positon:" + positon + ",mLastForceLayoutParticipantI=" + mLastForceLayoutParticipantId);

        // If the last forced participant is no longer listed, the saved slot moves back one place,
        // provided it is above 0.
        if (positon == -1) {
            if (mLastForceLayoutPositon > 0) {
                mLastForceLayoutPositon--;
                L.i("ResizeMoveAnimation setLocalFullScreen removeCell, mLastForceLayoutPositon:" + mLastForceLayoutPositon);
            }
        }

        L.i("ResizeMoveAnimation mLocalFullScreen:" + mLocalFullScreen + ",mLastForceLayoutPositon=" + mLastForceLayoutPositon + ",positon=" + positon);
        // Only slots 1 to size-1 are restored. Slot 0 needs no move, and a slot past the end would
        // be out of range for add.
        if ((mLastForceLayoutPositon > 0) && mLastForceLayoutPositon < mThumbCells.size()) {
            for (int i = 0; i < mThumbCells.size(); i++) {
                VideoCell cell = mThumbCells.get(i);
                L.i("VideoGroupView", "ResizeMoveAnimation setLocalFullScreen layoutFullScreenNotDragModel  i=" + i + "name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId=" + mForceLayoutParticipantId + ",mLastForceLayoutPositon=" + mLastForceLayoutPositon);
            }
            mThumbCells.remove(0);
            mThumbCells.add(mLastForceLayoutPositon, tofullScreenCell2);
        }
        //改变边框的大小和位置
        if (animation) {
            requestLayout();
        }
        setForceLayout(mLocalCellLayoutInfo.getParticipantId());
    }


    /**
     * Toggles whether remote content or the tapped thumbnail fills the screen, by setting each
     * cell's full-screen flag from the old corner state before flipping it. onLayout then puts
     * index 0 or 1 full screen to match. The tapped cell's participant is reported as forced.
     */
    private synchronized void swapReciveVideoContent(VideoCell toSmallCell) {
        if (mThumbCells == null || mThumbCells.size() < 1) {
            return;
        }
        final VideoCell fullScreenCell = mThumbCells.get(0);
        L.i("ResizeMoveAnimation swapReciveVideoContent, contentId:" + contentId + ",pid=" + toSmallCell.getLayoutInfo().getParticipantId() + ",name=" + toSmallCell.getLayoutInfo().getRemoteName() + ",toSmallCell=" + fullScreenCell.getLayoutInfo().getParticipantId() +
            ",name=" + fullScreenCell.getLayoutInfo().getRemoteName() + ",mReciveContentInCorner=" + mReciveContentInCorner);
        fullScreenCell.setFullScreen(mReciveContentInCorner);
        toSmallCell.setFullScreen(!mReciveContentInCorner);
        mReciveContentInCorner = !mReciveContentInCorner;
        setContentMode(mReciveContentInCorner);
        requestLayout();
        setForceLayout(toSmallCell.getLayoutInfo().getParticipantId());
    }

    /**
     * Flips the content between full screen and corner. When content returns to full screen, the
     * index 0 participant is forced; when it moves to the corner, the content id is forced
     * instead.
     */
    private synchronized void swapContentAndActive() {
        if (mThumbCells == null || mThumbCells.size() < 1) {
            return;
        }
        L.i("ResizeMoveAnimation swapContentAndActive, fromIndex:" + mContenInCorner);
        VideoCell toSmallCell = mThumbCells.get(0);
        mContenInCorner = !mContenInCorner;
        requestLayout();
        setContentMode(mContenInCorner);
        if (!mContenInCorner) {
            setForceLayout(toSmallCell.getLayoutInfo().getParticipantId());
        } else {
            setForceLayout(contentId);
        }
    }

    /**
     * Computes a thumbnail slot rectangle. Example for a normal cell: index 2, width 372, height
     * 230, padding 10, screen height 1080 gives left 2 * 382 + 10 = 774, top 840, so Rect(774,
     * 840, 1146, 1070). Half-width cells sum the real widths of earlier cells instead.
     */
    private Rect getSmallCellRect(int index, VideoCell tobeReplace) {
        int thumbCellLeft = 0;
        if ((tobeReplace.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
            || (tobeReplace.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
            || (tobeReplace.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
            for (int i = 0; i < index; i++) {
                if ((mThumbCells.get(i).getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                    || (mThumbCells.get(i).getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                    || (mThumbCells.get(i).getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                    thumbCellLeft += mCellWidth / 2 + mCellPadding;
                } else {
                    thumbCellLeft += mCellWidth + mCellPadding;
                }
            }
            thumbCellLeft = thumbCellLeft + mCellPadding;
            final int t = (mScreenRect.height() - mCellHeight - mCellPadding);
            return new Rect(thumbCellLeft, t, thumbCellLeft + mCellWidth / 2, t + mCellHeight);
        }
        thumbCellLeft = index * (mCellWidth + mCellPadding) + mCellPadding;
        final int t = (mScreenRect.height() - mCellHeight - mCellPadding);
        return new Rect(thumbCellLeft, t, thumbCellLeft + mCellWidth, t + mCellHeight);
    }

    /**
     * Moves the tapped thumbnail to the front and hands its drag state to the cell leaving full
     * screen. Its old index is saved so setLocalFullScreen can return it later. Example with local
     * full screen: tapping C in [A,B,C] gives [C,A,B] with slot 2 saved. Otherwise index 0 and the
     * tapped cell swap places.
     */
    protected synchronized void swapToMainCell(final VideoCell thumbVideoCell, final VideoCell fullScreenVideoCell, boolean animation) {
        L.i(TAG, "ResizeMoveAnimation swapToMainCell 走着。。。" + System.currentTimeMillis());
        //记住拖动过的位置，标记为新的位置拖动过
        L.i(TAG, "ResizeMoveAnimation swapToMainCell thumbView.isDraged()=" + thumbVideoCell.isDraged() + ",thumbView.getDragLeft()=" + thumbVideoCell.getDragLeft() +
            ",thumbView.getDragTop()=" + thumbVideoCell.getDragTop());
        fullScreenVideoCell.setDraged(thumbVideoCell.isDraged());
        fullScreenVideoCell.setDragLeft(thumbVideoCell.getDragLeft());
        fullScreenVideoCell.setDragTop(thumbVideoCell.getDragTop());
        thumbVideoCell.setDraged(false);

        //退出图层的时候恢复优先级状态
        mForceLayoutListener.notificationLockPeople(true, thumbVideoCell.getLayoutInfo().getParticipantId(), false, false);
        mLastForceLayoutPositon = getLastForceLayoutPositon(thumbVideoCell.getLayoutInfo().getParticipantId());
        L.i(TAG, "ResizeMoveAnimation swapToMainCell mLastForceLayoutPositon=" + mLastForceLayoutPositon + ",mLocalFullScreen=" + mLocalFullScreen);

        if (mLocalFullScreen) {
            // Slot 0 means the cell is already at the front, so nothing moves.
            if (mLastForceLayoutPositon > 0 && mLastForceLayoutPositon < mThumbCells.size()) {
                for (int i = 0; i < mThumbCells.size(); i++) {
                    VideoCell cell = mThumbCells.get(i);
                    L.i(TAG, "swapToMainCell layoutFullScreenNotDragModel  i=" + i + "name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId=" + mForceLayoutParticipantId + ",mLastForceLayoutPositon=" + mLastForceLayoutPositon);
                }
                mThumbCells.remove(mLastForceLayoutPositon);
                mThumbCells.add(0, thumbVideoCell);
                for (int i = 0; i < mThumbCells.size(); i++) {
                    VideoCell cell = mThumbCells.get(i);
                    L.i(TAG, "swapToMainCell layoutFullScreenNotDragModel  i=" + i + "name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId=" + mForceLayoutParticipantId + ",mLastForceLayoutPositon=" + mLastForceLayoutPositon);
                }
            }
        } else {
            if (mThumbCells.indexOf(thumbVideoCell) > -1) {
                int start = 0;
                int end = mThumbCells.indexOf(thumbVideoCell);
                Collections.swap(mThumbCells, start, end);
            }
        }


        // mLocalFullScreen is cleared after the reordering, because the branch above depends on
        // its old value. The new order takes effect in the next onLayout.
        fullScreenVideoCell.bringToFront();
        //可能会有人强制布局
        if (animation) {
            setForceLayout(thumbVideoCell.getLayoutInfo().getParticipantId());
        }
        mLocalFullScreen = false;
    }

    /**
     * Picks the layout from the state flags; each branch marks exactly one cell full screen
     * through layoutFullScreenVideoCell, or none when content or the whiteboard fills the screen.
     * When content is both requested and received, every cell simply goes back to its row slot and
     * the rest is skipped.
     */
    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        if (showContent()) {
            moveThumbCellsToOriginal();
            return;
        }

        //重新布局小视窗
        mThumbCellTop = (b - t) - mCellHeight - mCellPadding;
        L.i(TAG, "mLocalFullScreen:" + mLocalFullScreen + ", mShowWhiteBoard:" + mShowWhiteBoard
            + ", mWhiteBoardInCorner:" + mWhiteBoardInCorner + ",mShowContent=" + mShowContent +
            ",mHasVideoContent=" + mHasVideoContent);
        if (mLocalFullScreen) {
            // A full-screen whiteboard covers the view with index 0 at the first slot, and the
            // background listener gets null. A whiteboard in the corner keeps its current bounds,
            // and index 0 fills the screen.
            if (mShowWhiteBoard) {
                if (mWhiteBoardCell != null && mWhiteBoardCell.getCellLayout().getVisibility() == VISIBLE) {
                    if (!mWhiteBoardInCorner) {

                        mWhiteBoardCell.setEnableCellRect(false);
                        mWhiteBoardCell.bringToFront();
                        mWhiteBoardCell.setFullScreen(true);
                        mWhiteBoardCell.getCellLayout().layout(l, t, r, b);
                        if (mThumbCells.size() > 0) {
                            final VideoCell thumbViewCell0 = mThumbCells.get(0);
                            if (thumbViewCell0 != null) {
                                layoutThumbVideoCell(thumbViewCell0, mCellPadding, mThumbCellTop);
                            }
                        }
                        layoutFullScreenVideoCell(null, l, t, r, b);
                    } else {
                        mWhiteBoardCell.setEnableCellRect(true);
                        mWhiteBoardCell.getCellLayout().layout(mWhiteBoardCell.getCellLayout().getLeft()
                            , mWhiteBoardCell.getCellLayout().getTop(), mWhiteBoardCell.getCellLayout().getRight(), mWhiteBoardCell.getCellLayout().getBottom());
                        mWhiteBoardCell.bringToFront();
                        mWhiteBoardCell.setFullScreen(false);
                        if (mThumbCells.size() > 0) {
                            layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                        }
                    }
                }
            } else {
                // The content cell follows the same rule as the whiteboard: full screen with index
                // 0 as the first thumbnail, or kept at its dragged corner bounds with index 0 full
                // screen.
                if (this.mShowContent) {
                    if (mContentCell != null && mContentCell.getCellLayout().getVisibility() == VISIBLE) {
                        if (!mContenInCorner) {
                            mContentCell.getCellLayout().layout(l, t, r, b);
                            mContentCell.bringToFront();
                            mContentCell.setFullScreen(true);
                            if (mThumbCells.size() > 0) {
                                final VideoCell thumbViewCell0 = mThumbCells.get(0);
                                if (thumbViewCell0 != null) {
                                    layoutThumbVideoCell(thumbViewCell0, mCellPadding, mThumbCellTop);
                                }
                            }
                            layoutFullScreenVideoCell(null, l, t, r, b);
                        } else {
                            mContentCell.layout(mContentCell.getLeft(), mContentCell.getTop(),
                                mContentCell.getRight(), mContentCell.getBottom());
                            mContentCell.bringToFront();
                            mContentCell.setFullScreen(false);
                            if (mThumbCells.size() > 0) {
                                layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                            }
                        }
                    }
                } else if (mHasVideoContent) {
                    // With remote content, index 0 fills the screen and index 1 gets the
                    // remembered drag state and the first row slot.
                    if (mThumbCells.size() > 0) {
                        layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                    }
                    if (mThumbCells.size() > 1) {
                        checkoutContentModelDrag(mThumbCells.get(1));
                        layoutThumbVideoCell(mThumbCells.get(1), mCellPadding, mThumbCellTop);
                    }
                } else {
                    // The local cell fills the screen and every remote cell goes in the row.
                    // Example: padding 10, width 372, cells [A, B adding, C] give A at 10, B half
                    // width at 392, and C at 392 + 186 + 10 = 588.
                    layoutFullScreenVideoCell(mLocalVideoCell, l, t, r, b);
                    int thumbCellLeft = mCellPadding;
                    boolean firstAddother = true;
                    if (mThumbCells.size() > 0) {
                        L.i(TAG, "mLocalFullScreen:true");
                        for (int i = 0; i < mThumbCells.size(); i++) {
                            final VideoCell cell = mThumbCells.get(i);
                            if (!cell.isFullScreen()) {
                                cell.bringToFront();
                            }
                            if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                                if (firstAddother) {
                                    layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                                    thumbCellLeft = thumbCellLeft + mCellWidth / 2 + mCellPadding;
                                    firstAddother = false;
                                } else {
                                    layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                                    thumbCellLeft = thumbCellLeft + mCellWidth / 2 + mCellPadding;
                                }
                            } else {
                                layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                                thumbCellLeft = thumbCellLeft + mCellWidth + mCellPadding;
                            }
                        }
                    }
                }
            }
        } else {
            // Remote layouts with the whiteboard or content mirror the local branch above, except
            // that index 0 is the remote cell that becomes full screen when the overlay moves to
            // the corner.
            if (mShowWhiteBoard) {
                if (mWhiteBoardCell != null && mWhiteBoardCell.getCellLayout().getVisibility() == VISIBLE) {
                    if (!mWhiteBoardInCorner) {

                        mWhiteBoardCell.setEnableCellRect(false);
                        mWhiteBoardCell.bringToFront();
                        mWhiteBoardCell.getCellLayout().layout(l, t, r, b);
                        mWhiteBoardCell.setFullScreen(true);
                        if (mThumbCells.size() > 0) {
                            final VideoCell thumbViewCell0 = mThumbCells.get(0);
                            if (thumbViewCell0 != null) {
                                layoutThumbVideoCell(thumbViewCell0, mCellPadding, mThumbCellTop);
                            }
                        }
                        layoutFullScreenVideoCell(null, l, t, r, b);
                    } else {
                        mWhiteBoardCell.setEnableCellRect(true);
                        mWhiteBoardCell.getCellLayout().layout(mWhiteBoardCell.getCellLayout().getLeft()
                            , mWhiteBoardCell.getCellLayout().getTop(), mWhiteBoardCell.getCellLayout().getRight()
                            , mWhiteBoardCell.getCellLayout().getBottom());
                        mWhiteBoardCell.bringToFront();
                        mWhiteBoardCell.setFullScreen(false);
                        if (mThumbCells.size() > 0) {
                            layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                        }
                    }
                }
            } else {
                if (this.mShowContent) {
                    if (mContentCell != null && mContentCell.getCellLayout().getVisibility() == VISIBLE) {
                        if (!mContenInCorner) {
                            mContentCell.getCellLayout().layout(l, t, r, b);
                            mContentCell.bringToFront();
                            mContentCell.setFullScreen(true);
                            if (mThumbCells.size() > 0) {
                                final VideoCell thumbViewCell0 = mThumbCells.get(0);
                                if (thumbViewCell0 != null) {
                                    layoutThumbVideoCell(thumbViewCell0, mCellPadding, mThumbCellTop);
                                }
                            }
                            layoutFullScreenVideoCell(null, l, t, r, b);
                        } else {
                            mContentCell.layout(mContentCell.getLeft(), mContentCell.getTop(),
                                mContentCell.getRight(), mContentCell.getBottom());
                            mContentCell.bringToFront();
                            mContentCell.setFullScreen(false);
                            if (mThumbCells.size() > 0) {
                                layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                            }
                        }
                    }
                } else if (mHasVideoContent) {
                    L.i(TAG, "mReciveContentInCorner:" + mReciveContentInCorner + ",mThumbCells.size()=" + mThumbCells.size());
                    // mReciveContentInCorner chooses which of the first two cells fills the
                    // screen; the other becomes the top-most thumbnail and keeps any remembered
                    // drag position.
                    if (!mReciveContentInCorner) {
                        if (mThumbCells.size() > 0) {
                            //辅流显示内容
                            layoutFullScreenVideoCell(mThumbCells.get(0), l, t, r, b);
                        }
                        if (mThumbCells.size() > 1) {
                            //把缩略图置于顶层
                            checkoutContentModelDrag(mThumbCells.get(1));
                            layoutThumbCellWhenDualStream(mThumbCells.get(1), mCellPadding, mThumbCellTop);
                            mThumbCells.get(1).bringToFront();
                        }
                    } else {
                        if (mThumbCells.size() > 1) {
                            //辅流显示内容
                            layoutFullScreenVideoCell(mThumbCells.get(1), l, t, r, b);
                        }
                        if (mThumbCells.size() > 0) {
                            //把缩略图置于顶层
                            checkoutContentModelDrag(mThumbCells.get(0));
                            layoutThumbCellWhenDualStream(mThumbCells.get(0), mCellPadding, mThumbCellTop);
                            mThumbCells.get(0).bringToFront();
                        }
                    }
                } else {
                    L.i("onLayout mForceLayoutParticipantId=" + mForceLayoutParticipantId);
                    // A forced participant is pulled to index 0 before the common layout, so it
                    // fills the screen.
                    if (mForceLayoutParticipantId > 0) {
                        mergeLayotInfo();
                    }
                    commonLayoutModel(l, t, r, b);
                }
            }
        }
    }

    /**
     * Moves the first cell whose participant id matches the forced id to the front and stops
     * there.
     */
    private void mergeLayotInfo() {
        for (int i = 0; i < mThumbCells.size(); i++) {
            VideoCell cell = mThumbCells.get(i);
            L.i(TAG, "mLocalFullScreen:" + cell.getLayoutInfo().getParticipantId() + ",mForceLayoutParticipantId" + "=" + mForceLayoutParticipantId);
            if (cell.getLayoutInfo().getParticipantId() == mForceLayoutParticipantId) {
                mThumbCells.remove(cell);
                mThumbCells.add(0, cell);
                break;
            }
        }
    }

    /**
     * Index 0 fills the screen and the local cell takes the first slot, or its dragged spot.
     * Remote cells then follow either the dragged-local row, which starts at the padding, or the
     * normal row, which starts after the local slot.
     */
    private void commonLayoutModel(int l, int t, int r, int b) {
        if (mThumbCells.size() > 0) {
            final VideoCell cell = mThumbCells.get(0);
            L.i(TAG, "commonLayoutModel  i=0 name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId" +
                "=" + mForceLayoutParticipantId);
            layoutFullScreenVideoCell(cell, l, t, r, b);
        }
        int thumbCellLeft = mCellPadding;
        checkVideoCellIsDrag(mLocalVideoCell);
        layoutThumbVideoCell(mLocalVideoCell, thumbCellLeft, mThumbCellTop);
        if (mLocalVideoCell != null && mLocalVideoCell.isDraged()) {
            layoutFullScreenDragModel(l, r);
        } else {
            layoutFullScreenNotDragModel(thumbCellLeft, l, r);
        }
    }

    /**
     * The local cell has been dragged, so remote cells start at the left edge. An extra cell-width
     * gap is left before the cell after the saved slot. Example: padding 10, width 372, saved slot
     * 1, cells [full, A, B]: A at 10, B at 10 + 382 + 382 = 774.
     */
    private void layoutFullScreenDragModel(int l, int r) {
        if (mThumbCells.size() > 1) {
            int thumbCellLeft = 0;
            boolean firstAddother = true;
            for (int i = 1; i < mThumbCells.size(); i++) {
                final VideoCell cell = mThumbCells.get(i);
                L.i("VideoGroupView", "layoutFullScreenNotDragModel  i=" + i + "name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId" +
                    "=" + mForceLayoutParticipantId);
                checkVideoCellIsDrag(cell);
                cell.bringToFront();
                thumbCellLeft += (mLastForceLayoutPositon > -1) ? (((i == (mLastForceLayoutPositon + 1)) ? (mCellWidth + mCellPadding) : 0)) : 0;
                if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                    || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                    || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                    // The first cell being added, failed to add or observing moves a full cell
                    // width and padding past the previous left, and later ones move half a width.
                    // In this method the left edge is advanced before the cell is placed.
                    if (firstAddother) {
                        thumbCellLeft += mCellWidth + mCellPadding;
                        layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                        firstAddother = false;
                    } else {
                        thumbCellLeft += mCellWidth / 2 + mCellPadding;
                        layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                    }
                } else {
                    thumbCellLeft += (i == 1) ? mCellPadding : mCellWidth + mCellPadding;
                    layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                    L.i("VideoGroupView", "cell:getLayoutInfo:" + cell.isFullScreen() + "   l=" + l + "  r=" + r +
                        "   " + cell.getLayoutInfo().getRemoteID() + "  " + cell.isDraged() + "  mThumbCellLeft:" + thumbCellLeft + "  left:" + cell.getLeft() + "  right:" + cell.getRight());
                }

            }
        }

    }

    /**
     * Starts from the local cell's slot, and each remote cell moves one full step first, so it
     * lands after the local cell. Example: padding 10, width 372: index 1 at 392, index 2 at 774.
     */
    private void layoutFullScreenNotDragModel(int thumbCellLeft, int l, int r) {
        if (mThumbCells.size() > 1) {
            boolean firstAddother = true;
            for (int i = 1; i < mThumbCells.size(); i++) {
                final VideoCell cell = mThumbCells.get(i);
                L.i("VideoGroupView", "layoutFullScreenNotDragModel  i=" + i + "name=" + cell.getLayoutInfo().getRemoteName() + "cell.isDrag=" + cell.isDraged() + ",mForceLayoutParticipantId" +
                    "=" + mForceLayoutParticipantId);
                checkVideoCellIsDrag(cell);
                cell.bringToFront();
                if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                    || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                    || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                    if (firstAddother) {
                        thumbCellLeft += mCellWidth + mCellPadding;
                        layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                        firstAddother = false;
                    } else {
                        thumbCellLeft += mCellWidth / 2 + mCellPadding;
                        layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                    }
                } else {
                    thumbCellLeft += mCellWidth + mCellPadding;
                    layoutThumbVideoCell(cell, thumbCellLeft, mThumbCellTop);
                    L.i("VideoGroupView", "cell:getLayoutInfo:" + cell.isFullScreen() + "   l=" + l + "  r=" + r +
                        "   " + cell.getLayoutInfo().getRemoteID() + "  " + cell.isDraged() + "  mThumbCellLeft:" + thumbCellLeft + "  left:" + cell.getLeft() + "  right:" + cell.getRight());
                }

            }
        }
    }

    /**
     * Clears the full-screen flag and, if the last full-screen cell had been dragged, places this
     * thumbnail at that remembered spot.
     */
    private void checkoutContentModelDrag(VideoCell cell) {
        if (cell == null) {
            return;
        }
        cell.setFullScreen(false);
        if (fullScreenIsDrag) {
            cell.setDraged(fullScreenIsDrag);
            cell.setDragLeft(dragLeft);
            cell.setDragTop(dragTop);
        }
    }

    /**
     * Only the last forced participant's cell, when it was not dragged itself, inherits the drag
     * position remembered from the previous full-screen cell.
     */
    private void checkVideoCellIsDrag(VideoCell cell) {
        if (cell == null || cell.getLayoutInfo() == null) {
            return;
        }
        if (mLastForceLayoutParticipantId == cell.getLayoutInfo().getParticipantId() && fullScreenIsDrag && !cell.isDraged()) {
            cell.setDraged(fullScreenIsDrag);
            cell.setDragLeft(dragLeft);
            cell.setDragTop(dragTop);
        }
    }


    public void setBGCellLayoutInfoListener(BGCellLayoutInfoListener listener) {
        mBGCellLayoutInfoListener = listener;
    }

    /**
     * Records the cell as fullScreenCell and reports its info, or null, to the background
     * listener. Face views are dismissed for a muted video. The cell's drag state is saved into
     * the shared fields before it is cleared, and that order keeps the position available for the
     * next thumbnail.
     */
    private void layoutFullScreenVideoCell(final VideoCell cell, int l, int t, int r, int b) {
        L.i("VideoGroupView", "layoutFullScreenVideoCell=" +
            ((cell == null || cell.getLayoutInfo() == null) ? null : " pid : " + cell.getLayoutInfo().getParticipantId() + ", name : " + cell.getLayoutInfo().getRemoteName() + ", dataSource : " + cell.getLayoutInfo().getDataSourceID() + ", isAs : " + cell.getLayoutInfo().isActiveSpeaker()));
        fullScreenCell = cell;
        if (null == cell) {
            if (mBGCellLayoutInfoListener != null) {
                mBGCellLayoutInfoListener.onChanged(null);
            }
            return;
        } else {
            if (cell.getLayoutInfo() != null && mBGCellLayoutInfoListener != null) {
                mBGCellLayoutInfoListener.onChanged(cell.getLayoutInfo());
            }
            if (cell.getLayoutInfo() != null && cell.getLayoutInfo().isVideoMute()) {
                dismissFaceView();
            }
        }

        fullScreenIsDrag = cell.isDraged();
        dragLeft = cell.getDragLeft();
        dragTop = cell.getDragTop();
        cell.setFullScreen(true);
        cell.setRectVisible(false);
        cell.setDraged(false);
        cell.layout(l, t, r, b);
    }

    /**
     * 收到辅流时小视窗的布局，拖动过且不是全屏的视窗保持拖动的位置
     */
    private void layoutThumbCellWhenDualStream(final VideoCell cell, int l, int t) {
        if (cell == null) {
            L.i(TAG, "layoutThumbVideoCell cell is null!");
            return;
        }
        cell.setRectVisible(true);
        cell.bringToFront();
        if (cell.isDraged() && !cell.isFullScreen()) {
            cell.layout(cell.getDragLeft(), cell.getDragTop(), cell.getDragLeft() + mCellWidth, cell.getDragTop() + mCellHeight);
        } else {
            if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                cell.layout(l, t, l + mCellWidth / 2, t + mCellHeight);
            } else {
                cell.layout(l, t, l + mCellWidth, t + mCellHeight);
            }
        }
        cell.setFullScreen(false);

    }

    /**
     * A dragged cell keeps its saved corner at full thumbnail size. Otherwise the cell goes to the
     * given slot at full or half width depending on its state.
     */
    private void layoutThumbVideoCell(final VideoCell cell, int l, int t) {
        if (cell == null) {
            L.i(TAG, "layoutThumbVideoCell cell is null!");
            return;
        }
        L.i(TAG, "cell.isDrag=" + cell.isDraged());
        cell.setRectVisible(true);
        cell.setFullScreen(false);
        cell.bringToFront();
        if (cell.isDraged()) {
            cell.layout(cell.getDragLeft(), cell.getDragTop(), cell.getDragLeft() + mCellWidth, cell.getDragTop() + mCellHeight);
        } else {
            if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
                || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
                cell.layout(l, t, l + mCellWidth / 2, t + mCellHeight);
            } else {
                cell.layout(l, t, l + mCellWidth, t + mCellHeight);
            }
        }
        L.i(TAG, "layoutThumbVideoCell:drag=" + cell.isDraged() + ",left=" + l + ",right=" + t);
        L.i(TAG, "layoutThumbVideoCell:cell=" + cell.getLayoutInfo().getRemoteName() + ",left=" + cell.getLeft() + ",top=" + cell.getTop());

    }

    /**
     * Clears the drag flag first, so the cell always lands in its row slot whatever the user did
     * before.
     */
    private void layoutThumbVideoCellToOrignal(final VideoCell cell, int l, int t) {
        cell.setRectVisible(true);
        cell.setFullScreen(false);
        cell.setDraged(false);
        cell.bringToFront();
        if ((cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother)
            || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateAddotherFailed)
            || (cell.getLayoutInfo().getLayoutVideoState() == LayoutVideoState.kLayoutStateObserving)) {
            cell.layout(l, t, l + mCellWidth / 2, t + mCellHeight);
        } else {
            cell.layout(l, t, l + mCellWidth, t + mCellHeight);
        }
    }

    /**
     * Values of zero or below are ignored, so the 1000 / rate delay in requestRender never divides
     * by zero.
     */
    public void setRequestRenderFramerate(long requestRenderFramerate) {
        if (requestRenderFramerate > 0) {
            this.requestRenderFramerate = requestRenderFramerate;
        }
    }

    public void setForceLayoutListener(ForceLayoutListener listener) {
        mForceLayoutListener = listener;
    }


    /**
     * 背景布局变化监听事件
     */
    public interface BGCellLayoutInfoListener {
        /**
         * Receives null when the content or whiteboard cell covers the screen rather than a video
         * cell.
         */
        void onChanged(SDKLayoutInfo cellLayoutInfo);
    }

    /**
     * 动态布局监听事件
     */
    public interface ForceLayoutListener {
        void setForceLayout(int participantId);

        void notificationMute(boolean isMute, boolean isChairman);

        void notificationLockPeople(boolean isMute, int paticipantsId, boolean isFullScreen, boolean
            videoMute);
    }

    /**
     * Parses the message type first and ignores messages that cannot be parsed. Type 0 with no url
     * stops the whiteboard; with a url it hides content and shows the board. Types 1 and 2 go to
     * the cell as they are. Type 7 shows the current page of a page list.
     */
    public void onWhiteBoardMessage(String message) {
        final BaseMessage baseMessage = JsonUtil.fromJson(message, BaseMessage.class);
        if (baseMessage == null) {
            return;
        }
        if (mWhiteBoardCell != null && mWhiteBoardCell instanceof WhiteBoardCell) {
            mWhiteBoardCell = (WhiteBoardCell) mWhiteBoardCell;
        } else {
            return;
        }
        switch (baseMessage.getType()) {
            case 0:
                final WhiteBoardOpMessage whiteBoardOpMessage = JsonUtil.fromJson(message, WhiteBoardOpMessage.class);
                if (whiteBoardOpMessage.getUrl() == null) {
                    stopWhiteBoard();
                    return;
                }
                if (mShowContent) {
                    hideCRXView();
                    mShowContent = false;
                }
                showWhiteBoardView(whiteBoardOpMessage.getUrl(), whiteBoardOpMessage.getProp());
                break;
            case 1:
            case 2:
                mWhiteBoardCell.handleMessage(message);
                break;
            case 7:
                PageListMessage pageListMessage = JsonUtil.fromJson(message, PageListMessage.class);
                if (pageListMessage.getP() == null || pageListMessage.getP().isEmpty()) {
                    return;
                }
                // The current index must point into the page list. With 3 pages only 0, 1 and 2
                // pass; any other index drops the message.
                if (pageListMessage.getC() < 0 || pageListMessage.getC() >= pageListMessage.getP().size()) {
                    return;
                }
                if (mShowContent) {
                    hideCRXView();
                    mShowContent = false;
                }
                PageListMessage.Page p = (PageListMessage.Page) pageListMessage.getP().get(pageListMessage.getC());
                showWhiteBoardView(p.getUrl(), p.getProp());
                break;
            default:
                L.i("handleTextArrival ingore" + message);
                break;
        }

    }

    /**
     * The local variable shadows the field of the same name, and the batch is forwarded when the
     * whiteboard cell exists.
     */
    public void onWhiteBoardMessages(Object messages) {
        WhiteBoardCell mWhiteBoardCell = null;
        if (this.mWhiteBoardCell != null && this.mWhiteBoardCell instanceof WhiteBoardCell) {
            mWhiteBoardCell = (WhiteBoardCell) this.mWhiteBoardCell;
        } else {
            return;
        }
        mWhiteBoardCell.handleMessages(messages);
    }

    /**
     * Sets the shared whiteboard flag and hides the local cell. The resolution, preparation and
     * display mode are applied only when the cell goes from hidden to visible, so later pages
     * reuse the prepared board.
     */
    private void showWhiteBoardView(String boardUrl, String prop) {
        L.i("showWhiteBoardView " + boardUrl);
        mShowWhiteBoard = true;
        mLocalVideoCell.setVisibility(INVISIBLE);
        if (mListener != null) {
            mListener.onWhiteboardStateChanged(mShowWhiteBoard);
        }
        if (null != mWhiteBoardCell) {
            if (mWhiteBoardCell.getCellLayout().getVisibility() != VISIBLE) {
                L.i("showWhiteBoardView show");
                if (mWhiteBoardCell instanceof WhiteBoardCell) {
                    ((WhiteBoardCell) mWhiteBoardCell).setWhiteBoardResolution(prop);
                    ((WhiteBoardCell) mWhiteBoardCell).prepare();
                    ((WhiteBoardCell) mWhiteBoardCell).setTouchEnabled(false);
                    ((WhiteBoardCell) mWhiteBoardCell).setDisplayMode(mWhiteBoardInCorner);
                }
                mWhiteBoardCell.getCellLayout().setVisibility(VISIBLE);
                requestLayout();
            }
            if (mListener != null) {
                mListener.showWhiteboardToolBar(mShowWhiteBoard);
            }
        }
    }

    /**
     * Releases the board only if it was visible, then puts every thumbnail back in its row slot.
     */
    private void hideWhiteBoardView() {
        mShowWhiteBoard = false;
        mLocalVideoCell.setVisibility(VISIBLE);
        if (null == mWhiteBoardCell) {
            return;
        } else {
            if (mWhiteBoardCell.getCellLayout().getVisibility() == VISIBLE) {
                mWhiteBoardCell.release();
                mWhiteBoardCell.getCellLayout().setVisibility(GONE);
                moveThumbCellsToOriginal();
            }
            if (mListener != null) {
                mListener.showWhiteboardToolBar(mShowWhiteBoard);
            }
        }
    }

    /**
     * Clears the flag and shows the local cell before hiding, then resets the cell and tells the
     * listener that the whiteboard is closed.
     */
    public void stopWhiteBoard() {
        mShowWhiteBoard = false;
        mLocalVideoCell.setVisibility(VISIBLE);
        hideWhiteBoardView();
        if (mWhiteBoardCell != null && mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).reset();
        }
        if (mListener != null) {
            mListener.onWhiteboardStateChanged(mShowWhiteBoard);
            mListener.showWhiteboardToolBar(mShowWhiteBoard);
        }
    }

    /**
     * Sets the flag and hides the local cell with touch turned off. The cell itself becomes
     * visible only through showWhiteBoardView.
     */
    public void startWhiteboard() {
        mShowWhiteBoard = true;
        mLocalVideoCell.setVisibility(INVISIBLE);
        if (mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).setTouchEnabled(false);
        }
    }

    public void setWhiteBoardUrl(String path) {
        if (mWhiteBoardCell != null && mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).setWhiteBoardUrl(path);
        }

    }

    /**
     * Every touch that reaches this group is consumed. Only while the whiteboard is shown do
     * events go to the gesture detector and then to the whiteboard cell.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowWhiteBoard) {
            return true;
        }
        mGestureDetector.onTouchEvent(event);
        if (mWhiteBoardCell != null && mShowWhiteBoard && mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).handleTouch(event);
        }
        return true;
    }


    /**
     * Receives whiteboard on and off changes and the toolbar visibility from the show, hide and
     * stop methods.
     */
    public static interface VideoGroupListener {
        public void onWhiteboardStateChanged(boolean isWhiteBoardShow);

        public void showWhiteboardToolBar(boolean isShow);
    }

    /**
     * The whiteboard setters do nothing until init has created the whiteboard cell.
     */
    public void setWhiteBoardListener(WhiteBoardTextureView.WhiteBoardListener listener) {
        if (mWhiteBoardCell != null && mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).setWhiteBoardListener(listener);
        }

    }

    public void setWhiteBoardCellListener(WhiteBoardCell.WhiteBoardCellListener listener) {
        if (mWhiteBoardCell != null && mWhiteBoardCell instanceof WhiteBoardCell) {
            ((WhiteBoardCell) mWhiteBoardCell).setWhiteBoardCellListener(listener);
        }

    }

    public void setFragmentManager(FragmentManager supportFragmentManager) {
        if (mWhiteBoardCell != null) {
            mWhiteBoardCell.setFragmentManager(supportFragmentManager);
        }
    }

    public static boolean isShowWhiteBoard() {
        return mShowWhiteBoard;
    }

    /**
     * 是否是等待接听
     */
    public void setOnHoldMode(boolean isOnHoldMode) {
        this.isOnHoldMode = isOnHoldMode;
    }

    public VideoCell getmLocalVideoCell() {
        return mLocalVideoCell;
    }

    /**
     * No relayout is requested; the new value applies on the next onLayout and resets on the next
     * setLayoutInfo that changes the content state.
     */
    public void setmReciveContentInCorner(final boolean mReciveContentInCorner) {
        this.mReciveContentInCorner = mReciveContentInCorner;
    }

    public interface ContentModeListener {
        void setContentMode(boolean isContentIsFullScreen);
    }
}
