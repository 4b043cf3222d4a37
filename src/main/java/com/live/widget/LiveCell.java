/*
 * Builds one grid cell from three stacked children: an OpenGL video view, a border view and a
 * state overlay drawn on top. onMeasure and onLayout give the border the whole cell and inset the
 * other two by the border's current width. setLayoutInfo binds a VideoInfo by hiding or showing
 * the video, attaching its GL renderer, source id and content flag, and picking a fill color.
 * setFullScreen hides the border; LiveCellRectView then reports a border width of 0, so the next
 * measure and layout pass lets the video and overlay fill the whole cell.
 */
package com.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.log.L;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import vulture.module.call.sdk.OpenGLRenderManager;


/**
 * 多宫格每个格子视图
 * 纹理视图视频，状态视图，矩形图
 */
public class LiveCell extends ViewGroup {

    private static final String TAG = "LiveCell";

    public static final int DEFAULT_RECT_COLOR = Color.WHITE;
    protected LiveCellRectView rectView;//绘制边框
    protected OpenGLTextureView videoView;
    private LiveCellStateView stateView;//在视频上面显示状态

    private VideoInfo videoInfo;

    private boolean fullScreen;

    private Handler handler;

    public LiveCell(Context context) {
        super(context);
        init(context);
    }

    public LiveCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added as video, border, state; each bringToFront moves the newly added view to
     * the top, so the state overlay draws above the border and the border draws above the video.
     */
    private void init(Context context) {
        createVideoView();
        addRectView();
        addStateView();
        setClipChildren(false);
        handler = new Handler();
    }

    private void addStateView() {
        stateView = new LiveCellStateView(getContext());
        addView(stateView);
        stateView.bringToFront();
    }

    protected void addRectView() {
        rectView = new LiveCellRectView(getContext());
        addView(rectView);
        // rectView is already assigned at this point, so setRectColor reaches it instead of
        // skipping.
        setRectColor(DEFAULT_RECT_COLOR);
        rectView.bringToFront();
    }

    protected void createVideoView() {
        videoView = new OpenGLTextureView(getContext(), false, false);
        addView(videoView);
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.onResume();
        }
    }

    public void requestVideoRender() {
        if (videoView != null) {
            videoView.requestRender();
        }
    }

    /**
     * Returns 0 when no video view exists.
     */
    public long getGLTid() {
        if (videoView != null) {
            return videoView.getGLTid();
        }
        return 0;
    }

    public LiveCellRectView getRectView() {
        return rectView;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public OpenGLTextureView getVideoView() {
        return videoView;
    }

    // 画布视图布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout coordinates are relative to this cell, so children get sizes from r - l and b - t
        // and positions starting at 0.
        L.i(TAG,"onLayout r-l="+ (r - l) + "  b-t="+ (b - t) + " name : " + (videoInfo == null ? "" : videoInfo.remoteName) + ",isContent: " + (videoInfo == null ? "" : videoInfo.isContent));

        rectView.layout(0, 0, (r - l), (b - t));
        // Read after the border view's layout; the width is 0 while the border is hidden and the
        // visible width otherwise.
        int margin = rectView.getBorderWidth();

        if (videoView != null) {
            videoView.layout(margin, margin, (r - l) - margin, (b - t) - margin);
        }
        if (stateView != null) {
            stateView.layout(margin, margin, (r - l) - margin, (b - t) - margin);
        }
    }

    // 画布视图的测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Each child is measured at exactly the size onLayout gives it.
        rectView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int margin = rectView.getBorderWidth();
        // Math.max keeps sizes non-negative: a 200x100 cell with a border of 2 gives 196x96 inner
        // views, while a cell 3 wide with a border of 2 gives 0 instead of -1.
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - 2 * margin), MeasureSpec.EXACTLY);
        int innerHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - 2 * margin), MeasureSpec.EXACTLY);
        if (videoView != null) {
            videoView.measure(innerWidth, innerHeight);
        }
        if (stateView != null) {
            stateView.measure(innerWidth, innerHeight);
        }
    }


    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        setRectVisible(!fullScreen);
        // Hiding the border sets its width to 0, so in full screen the video and overlay are laid
        // out edge to edge.
        stateView.setFullScreen(fullScreen);
    }

    // 设置上下左右 layout info, 包括视频画面背景
    public void setLayoutInfo(VideoInfo videoInfo) {
        // A null VideoInfo is stored but leaves the children as they were.
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            stateView.setVideoInfo(videoInfo);
            // The video view is hidden for these three layout states and shown for every other
            // state.
            if (videoInfo.videoState.equals("kLayoutStateAddother")
                    || videoInfo.videoState.equals("kLayoutStateObserving")
                    || videoInfo.videoState.equals("kLayoutStateTelephone")) {
                videoView.setVisibility(GONE);
            } else {
                videoView.setVisibility(VISIBLE);
            }

            if (videoView != null) {
                Log.d("setLayoutInfo", "getUiResource : "+videoInfo.uiResource);
                if (videoInfo.uiResource != null) {
                    // The renderer is looked up by the view handle from uiResource and is only
                    // replaced when uiResource is present.
                    videoView.setGLRender(OpenGLRenderManager.getInstance().getGLRenderByViewId(videoInfo.uiResource.getViewHandler()));
                }
                videoView.setSourceID(videoInfo.dataSourceId);
                videoView.setContent(videoInfo.isContent);
                // 视频填充色
                int fillColor = 0x2D2F32;
                // Content sources use fill color 0; every other source keeps the fixed non-zero
                // fill above.
                if (videoInfo.isContent) {
                    fillColor = 0;
                }
                videoView.setBackgroundFillColor(fillColor);
            }
            L.i(TAG, "setLayoutInfo, " +
                    "pid : " + videoInfo.participantId + ", "
                    + "name : " + videoInfo.remoteName + ", "
                    + "dataSource : " + videoInfo.dataSourceId + ", "
                    + "isAs : " + videoInfo.isActiveSpeaker +
                    ", " + "GLThread : " + getGLTid() + "，isFloatWindowCell：false");

        }
    }

    public void setRectColor(int rectColor) {
        if (rectView != null) {
            rectView.setRectColor(rectColor);
            // invalidate makes the border redraw with the new color.
            rectView.invalidate();
        }
    }

    public void setRectVisible(boolean visible) {
        if (rectView != null) {
            // GONE passes through the overridden setVisibility, which also sets the border width
            // to 0 for later layouts.
            rectView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setRemoteProfilePicture(String profilePictureUrl) {
        if (stateView != null) {
            stateView.setRemoteProfilePicture(profilePictureUrl);
        }
    }
}
