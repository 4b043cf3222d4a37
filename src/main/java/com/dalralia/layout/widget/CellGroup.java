/*
 * Provides the base ViewGroup for one meeting tile, stacking a border view, an OpenGL texture view
 * and a watermark view that onLayout sizes to fill the cell. The constructor casts its context to
 * FragmentActivity and calls initialize, which fetches the activity-scoped view models, builds the
 * gesture detectors, adds the three children and starts watching the camera-close state. Touches
 * go through onTouchEvent, which feeds pinch zoom for full-screen content cells, pans the cell
 * while it is zoomed, and passes events to a GestureDetector whose GestureListener forwards taps,
 * long presses and scrolls to a CellEventListener. setVideoInfo controls whether the texture view
 * shows, which renderer it uses and whether the watermark is refreshed. The static panning and
 * dragging flags are shared by every cell.
 */
package com.dalralia.layout.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.audio.AudioCell;
import com.dalralia.layout.gesture.ZoomGestureDetector;
import com.dalralia.layout.model.UserInfo;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.video.VideoCell;
import com.dalralia.layout.video.widget.CellRectView;
import com.dalralia.layout.video.widget.watermark.WatermarkView;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;

import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Objects;
import java.util.logging.Logger;

import vulture.module.call.sdk.OpenGLRenderManager;

public abstract class CellGroup extends ViewGroup {

    /**
     * initLogger replaces this logger with a subclass-specific name. The static logTag is already
     * set here, because static initializers run before instance fields.
     */
    protected Logger logger = Logger.getLogger(logTag);

    protected static final String logTag = CellGroup.class.getSimpleName();
    /**
     * Static, so every cell shares it. It is true while a zoomed cell is being panned, and after a
     * gesture ends it stays true whenever scale is not 1.
     */
    protected static boolean panning = false;
    /**
     * getVideoWidthN compares this with getId() to pick the sizing rules for the content cell.
     */
    public static final int contentCellId = 99;
    /**
     * Static and shared by all cells; in this class it is only ever cleared, at the end of a touch
     * gesture.
     */
    public static boolean dragging = false;
    protected CellRectView rectView;
    protected OpenGLTextureView textureView;
    protected WatermarkView watermarkView;
    /**
     * Controls whether setFullScreen, setVideoInfo and updateWatermark show the content watermark.
     */
    protected boolean activeSpeakPage = true;
    protected int cellCount;
    protected int dragLeft;
    protected int dragTop;
    protected boolean dragged;
    protected boolean fullScreen;
    protected int layoutWidth;
    protected int layoutHeight;
    protected boolean hasOrdered;
    /**
     * downTransX, downTransY, downScale and startSpan hold the state at the start of a pinch;
     * onScale measures each later event against them.
     */
    protected float downTransX;
    protected float downTransY;
    protected float downScale;
    protected float startSpan;
    protected boolean floatWindowCell;
    protected boolean clickSmallScreen;
    protected boolean renderFlag;
    /**
     * The two render flags are read only when addTextureView creates the texture view during
     * construction, so later assignments do not reach that view.
     */
    protected boolean renderFlagAlt;

    protected UserInfo userInfo;
    protected VideoInfo videoInfo;
    protected CellEventListener cellEventListener;
    protected WhiteboardViewModel cellLayoutHelper;
    protected AvatarViewModel userViewModel;
    protected MeetingViewModel viewModel;
    protected GestureListener gestureListener;
    protected GestureDetector gestureDetector;
    protected ZoomGestureDetector scaleDetector;
    /**
     * Current zoom factor, mirrored into setScaleX and setScaleY; 1 means unzoomed, and resetZoom
     * sets it back to 1.
     */
    protected float scale = 1f;
    /**
     * Raw screen coordinates of the last touch. onScroll moves them forward so each scroll reports
     * the change since the previous event, and the end of a gesture sets them to zero.
     */
    protected int lastTouchX;
    protected int lastTouchY;
    /**
     * Set when a pinch begins and cleared on ACTION_DOWN; while it is true, MOVE events do not
     * pan.
     */
    public boolean scaling = false;
    protected MeetingLayoutCallback layoutCallback;
    protected ImageViewModel configViewModel;

    /**
     * Pinch-zoom callbacks that initialize passes to the ZoomGestureDetector.
     */
    private final ZoomGestureDetector.ZoomListenerAdapter zoomListener = new ZoomGestureDetector.ZoomListenerAdapter() {

        @Override
        public boolean onScaleBegin(ZoomGestureDetector detector) {
            Log.d(logTag, "onZoomBegin, currentSpan : " + detector.getCurrentSpan() + ",scaleFactor : " + detector.getScaleFactor());
            // Takes a snapshot of the translation and scale at pinch start, so onScale computes
            // absolute values from them instead of adding up changes event by event.
            downTransX = CellGroup.this.getTranslationX();
            downTransY = CellGroup.this.getTranslationY();
            downScale = scale;
            startSpan = detector.getCurrentSpan();
            scaling = true;
            logger.info("onScaleBegin, transX:" + downTransX + ", transY:" + downTransY + ", downScale:" + downScale + ", downSpan:" + startSpan);
            return true;
        }

        /**
         * Pinch zoom; the translation shrinks toward zero as the scale returns to 1.
         */
        @Override
        public boolean onScale(ZoomGestureDetector detector) {
            Log.d(logTag, "onZoom, currentSpan : " + detector.getCurrentSpan() + ", scaleFactor : " + detector.getScaleFactor());
            // kk and qq relate the extra scale at pinch start to the translation at that time, so
            // the translation can shrink in proportion as (scale - 1) / ratio. Example: downScale
            // 2 with downTransX 100 gives kk 0.01, and scale 1.5 then gives curTranX 50.
            float kk = (downScale - 1) / downTransX;
            float qq = (downScale - 1) / downTransY;
            // Each call sets the scale to the starting scale plus the span's relative change since
            // the gesture began. For example, startSpan 200 and span 300 add 0.5.
            scale = downScale + (detector.getCurrentSpan() - startSpan) / startSpan;
            float curTranX = (scale - 1) / kk;
            float curTranY = (scale - 1) / qq;
            // Clamps the scale at 1. At exactly 1 both translations are cleared so the unzoomed
            // cell sits back in place.
            if (scale < 1.0f) {
                scale = 1.0f;
            }
            if (scale == 1.0f) {
                CellGroup.this.setTranslationX(0);
                CellGroup.this.setTranslationY(0);
            } else {
                // Changes the translation only when the pinch started zoomed. A new value is used
                // only if it is smaller in size than the start value, and 0 is used if it would
                // flip sign, so zooming out draws the cell toward centre without overshoot.
                if (downScale != 1.0f) {
                    if (Math.abs(curTranX) < Math.abs(downTransX)) {
                        if (downTransX > 0 && curTranX >= 0 || downTransX < 0 && curTranX <= 0) {
                            CellGroup.this.setTranslationX(curTranX);
                        } else {
                            CellGroup.this.setTranslationX(0);
                        }
                    }
                    if (Math.abs(curTranY) < Math.abs(downTransY)) {
                        if (downTransY > 0 && curTranY >= 0 || downTransY < 0 && curTranY <= 0) {
                            CellGroup.this.setTranslationY(curTranY);
                        } else {
                            CellGroup.this.setTranslationY(0);
                        }
                    }
                }
            }
            // Scales the whole group, so the border, video and watermark zoom together.
            CellGroup.this.setScaleX(scale);
            CellGroup.this.setScaleY(scale);
            return true;
        }

        @Override
        public void onScaleEnd(ZoomGestureDetector detector) {
            Log.d(logTag, "onZoomEnd, currentSpan : " + detector.getCurrentSpan() + ",scaleFactor : " + detector.getScaleFactor());
            super.onScaleEnd(detector);
            // The upper limit of 3 applies only when the pinch ends, so the scale can pass 3
            // during the gesture.
            if (CellGroup.this.scale > 3) {
                CellGroup.this.scale = 3;
                CellGroup.this.setScaleX(3);
                CellGroup.this.setScaleY(CellGroup.this.scale);
            }
        }
    };

    /**
     * Runs on every camera-close change. When the camera is open, the texture view is sent the
     * cell's current size again. Any zoom is reset and the shared panning flag is cleared.
     */
    private void observeState(FragmentActivity fa) {
        viewModel.getCloseCamera().observe(fa, closeCamera -> {
            if (textureView != null && !closeCamera) {
                textureView.onSurfaceTextureSizeChanged(textureView.getSurfaceTexture(), getWidth(), getHeight());
            }
            if (scale > 1) {
                resetZoom();
                panning = false;
            }
        });
    }

    /**
     * One listener handles both the scroll and long-press callbacks and the double-tap callbacks.
     * Long press is enabled so onLongPress can fire.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setOnDoubleTapListener(gestureListener);
    }

    private void addWatermark() {
        watermarkView = new WatermarkView(getContext());
        addView(watermarkView);
    }

    /**
     * Uses exact string equality on videoState, so videoState must be non-null whenever videoInfo
     * is set.
     */
    private boolean isRequestingOrIdle() {
        return videoInfo != null && (videoInfo.videoState.equals("kLayoutStateRequesting") || videoInfo.videoState.equals("kLayoutStateIdle"));
    }

    /**
     * These three states mean no video can be shown; updateWatermark hides the watermark for them.
     */
    private boolean isVideoUnavailable() {
        return videoInfo != null && (videoInfo.videoState.equals("kLayoutStateNoDecoder") || videoInfo.videoState.equals("kLayoutStateNoBandwidth")||videoInfo.videoState.equals("kLayoutStateMute"));
    }

    public boolean hasOrdered() {
        return hasOrdered;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Both checks run, so the VideoCell name would win for an instance of both types.
     */
    private void initLogger() {
        if (this instanceof AudioCell) {
            logger = Logger.getLogger("AudioCell-" + logTag);
        }
        if (this instanceof VideoCell) {
            logger = Logger.getLogger("VideoCell-" + logTag);
        }
    }

    /**
     * Shows the watermark only for content video in a ready state on the active-speaker page, and
     * hides it otherwise. The remark text is cached in the shared view model: it is built from
     * user info only when empty, then reused.
     */
    private void updateWatermark() {
        if (videoInfo == null || !videoInfo.isContent || isRequestingOrIdle() || isVideoUnavailable() || !activeSpeakPage) {
            setWatermarkVisible(false);
        } else {
            String meetingRemark = viewModel.getMeetingRemark();
            if (TextUtils.isEmpty(meetingRemark) && userInfo != null) {
                // Virtual-phone users get their display name followed by their email. Other users
                // get the prefix plus the phone number with everything up to and including the
                // first '-' removed; for example "86-12345" keeps "12345".
                if (userInfo.isVirtualCellPhone())
                    meetingRemark = userInfo.getDisplayName() + userInfo.getEmail();
                else if (!TextUtils.isEmpty(userInfo.getCellPhone()) && userInfo.getCellPhone().contains("-"))
                    meetingRemark = viewModel.getWatermarkPrefix() + userInfo.getCellPhone().substring(userInfo.getCellPhone().indexOf("-") + 1);
                else
                    meetingRemark = viewModel.getWatermarkPrefix() + userInfo.getCellPhone();
                viewModel.setMeetingRemark(meetingRemark);
            }
            // If the remark is still empty, the watermark keeps its current visibility.
            if (!TextUtils.isEmpty(meetingRemark)) {
                // Draws the text at -45 degrees rotation with 20 dp text, and the layout depends
                // on the full-screen state.
                setWatermark(meetingRemark, -45, 20, fullScreen);
                setWatermarkVisible(true);
            }
        }
    }

    public CellGroup(Context context) {
        this(context, null);
    }

    public CellGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a FragmentActivity, because the view models are scoped to it; any
        // other context makes this cast throw ClassCastException.
        initialize((FragmentActivity) context);
    }

    /**
     * Runs from the constructor, so an override runs before subclass field initializers.
     * gestureListener must exist before initGestureDetector. Children are added as rect, texture,
     * then watermark, so the watermark draws on top.
     */
    protected void initialize(FragmentActivity fa) {
        initLogger();
        // Each lookup returns the instance scoped to the activity, so all cells in one activity
        // share these view models.
        viewModel = new ViewModelProvider(fa).get(MeetingViewModel.class);
        cellLayoutHelper = new ViewModelProvider(fa).get(WhiteboardViewModel.class);
        configViewModel = new ViewModelProvider(fa).get(ImageViewModel.class);
        userViewModel = new ViewModelProvider(fa).get(AvatarViewModel.class);
        userInfo = userViewModel.getUser();
        // Lets children draw outside this group's bounds.
        setClipChildren(false);
        gestureListener = new GestureListener();
        scaleDetector = new ZoomGestureDetector(fa, zoomListener);
        initGestureDetector();
        addRectView();
        addTextureView();
        addWatermark();
        observeState(fa);
    }

    protected void addRectView() {
        rectView = new CellRectView(getContext());
        addView(rectView);
        // The border starts hidden and white; callers change it with setRectVisible and
        // setRectColor.
        setRectVisible(false);
        setRectColor(Color.WHITE);
    }

    protected void addTextureView() {
        textureView = new OpenGLTextureView(getContext(), renderFlag, renderFlagAlt);
        addView(textureView);
    }

    public boolean isDragged() {
        return dragged;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void pauseRender() {
        if (textureView != null) {
            textureView.onPause();
        }
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public int getDragTop() {
        return dragTop;
    }

    /**
     * Returns 0 when there is no texture view.
     */
    public long getGLTid() {
        return textureView != null ? textureView.getGLTid() : 0;
    }

    /**
     * Searches the list for the first entry whose call URI equals this cell's remoteUri;
     * Objects.equals treats two null URIs as equal. Returns null when the list is missing or
     * empty, when there is no video info, or when nothing matches.
     */
    public ReceiveRemoteNetwork.Network getRemoteNetwork() {
        ReceiveRemoteNetwork netWorkList = viewModel.getRemoteNetwork();
        if (netWorkList != null && netWorkList.getRemoteNetworks() != null && netWorkList.getRemoteNetworks().size() > 0) {
            for (ReceiveRemoteNetwork.Network net : netWorkList.getRemoteNetworks()) {
                if (videoInfo != null && net != null && Objects.equals(net.getCallUri(), videoInfo.remoteUri)) {
                    return net;
                }
            }
        }
        return null;
    }

    public int getVideoHeightN() {
        return getHeight();
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * A full-screen content cell, or a source wider than it is tall, uses the full width;
     * otherwise the width is 9/16 of the height, so a height of 640 gives 360. A non-content cell
     * with no video info gives 0.
     */
    public int getVideoWidthN() {
        if (getId() == contentCellId) {
            if (isFullScreen())
                return getWidth();
            else
                return getHeight() * 9 / 16;
        } else if (isPortrait()) {
            if (videoInfo != null) {
                if (videoInfo.width > videoInfo.height)
                    return getWidth();
                else
                    return getHeight() * 9 / 16;
            }
        } else {
            if (videoInfo != null) {
                if (videoInfo.width > videoInfo.height)
                    return getWidth();
                else
                    return getHeight() * 9 / 16;
            }
        }
        return 0;
    }

    public void resumeRender() {
        if (textureView != null) {
            textureView.onResume();
        }
    }

    public void requestRender() {
        if (textureView != null) {
            textureView.requestRender();
        }
    }

    /**
     * Does nothing when already at scale 1; otherwise it clears the scale and both translations.
     */
    public void resetZoom() {
        if (scale != 1) {
            scale = 1;
            setScaleX(1);
            setScaleY(1);
            setTranslationY(0);
            setTranslationX(0);
        }
    }

    /**
     * The flag is stored on the current VideoInfo only. It is ignored when there is none, and a
     * later setVideoInfo replaces that object.
     */
    public void setAudioOnly(boolean audioOnly) {
        logger.info("setAudioOnly, flag \uff1a" + audioOnly);
        if (videoInfo != null) {
            videoInfo.isAudioOnly = audioOnly;
        }
    }

    protected void setCellCount(int count) {
        cellCount = count;
    }

    protected void setCellEventListener(CellEventListener cellEventListener) {
        this.cellEventListener = cellEventListener;
    }

    public void setDragLeft(int left) {
        dragLeft = left;
    }

    public void setDragTop(int top) {
        dragTop = top;
    }

    protected void setDisplayableEpCount(int total) {
        // hook for subclasses
    }

    public void setDraged(boolean draged) {
        this.dragged = draged;
    }

    /**
     * Refreshes the content watermark only on the active-speaker page for content video, because
     * the watermark layout depends on full-screen state.
     */
    public void setFullScreen(boolean f) {
        fullScreen = f;
        if (activeSpeakPage && videoInfo != null && videoInfo.isContent) {
            updateContentWatermark();
        }
    }

    public void setHasOrdered(boolean hasOrdered) {
        this.hasOrdered = hasOrdered;
    }

    protected void setIsActiveSpeakPage(boolean isActive) {
        this.activeSpeakPage = isActive;
    }

    /**
     * Resets any zoom whenever this is called, whatever the value.
     */
    public void setIsClickSmallScreen(boolean isClickSmallScreen) {
        this.clickSmallScreen = isClickSmallScreen;
        resetZoom();
    }

    public void setIsFloatWindowCell(boolean isFloatWindowCell) {
        this.floatWindowCell = isFloatWindowCell;
    }

    /**
     * The watermark refresh runs even with no video info; updateWatermark then hides the
     * watermark.
     */
    public void setLocalDisplayName(String name) {
        logger.info("setLocalDisplayName\uff1a" + name);
        if (videoInfo != null) {
            videoInfo.remoteName = name;
        }
        updateContentWatermark();
    }

    /**
     * Requires videoInfo to be set, since it is used without a null check.
     */
    protected void setLocalVideoState(String videoState) {
        videoInfo.videoState = videoState;
    }

    public void setMuteAudio(boolean mute) {
        logger.info("setMuteAudio, mute \uff1a" + mute);
        if (videoInfo != null) {
            videoInfo.isAudioMute = mute;
        }
    }

    public void setRectColor(int c) {
        if (rectView != null) {
            rectView.setRectColor(c);
            rectView.invalidate();
        }
    }

    public void setRectVisible(boolean rectVisible) {
        if (rectView != null) {
            rectView.setVisibility(rectVisible ? VISIBLE : GONE);
        }
    }

    protected void setRemoteNetwork(@Nullable ReceiveRemoteNetwork.Network network) {
        // hook for subclasses
    }

    protected void onRemoteNameChanged(String remoteName) {
        // hook for subclasses
    }

    /**
     * The texture view is hidden for the Addother, Observing and Telephone states and shown for
     * all others. The renderer is looked up by the uiResource view handler. A local preview with
     * no uiResource in a floating window uses the float renderer instead.
     */
    protected void setVideoInfo(VideoInfo info) {
        videoInfo = info;
        if (videoInfo != null) {
            if (!videoInfo.videoState.equals("kLayoutStateAddother") && !videoInfo.videoState.equals("kLayoutStateObserving") && !videoInfo.videoState.equals("kLayoutStateTelephone")) {
                textureView.setVisibility(VISIBLE);
            } else {
                textureView.setVisibility(GONE);
            }
            if (textureView != null) {
                Log.d("setLayoutInfo", "getUiResource : " + info.uiResource);
                if (videoInfo.uiResource != null) {
                    textureView.setGLRender(OpenGLRenderManager.getInstance().getGLRenderByViewId(videoInfo.uiResource.getViewHandler()));
                }
                if ("LocalPreviewID".equals(info.dataSourceId) && info.uiResource == null && floatWindowCell) {
                    textureView.setFloatGLRender();
                }
                textureView.setSourceID(videoInfo.dataSourceId);
                textureView.setContent(videoInfo.isContent);
                // && binds tighter than ||, so the first colour is used for non-content video, or
                // for a preview that is not submitting; all other cases get the second colour.
                textureView.setBackgroundFillColor(!videoInfo.isContent || viewModel.isPreviewing() && !configViewModel.isSubmitting() ? 0x2D3032 : 0x101014);
            }
            logger.info("setLayoutInfo, pid : " + videoInfo.participantId + ", name : " + videoInfo.remoteName + ", dataSource : " + videoInfo.dataSourceId + ", isAs : " + videoInfo.isActiveSpeaker + ", GLThread : " + getGLTid() + "\uff0cisFloatWindowCell\uff1a" + floatWindowCell);
            // Skips the watermark refresh when the cell was opened by clicking a small screen.
            if (activeSpeakPage && !clickSmallScreen) {
                updateContentWatermark();
            }
        }
    }

    protected void setVideoMuteState(boolean mute, String uri) {
        logger.info("setMuteVideo, mute \uff1a" + mute + ", reason : " + uri);
        if (videoInfo != null) {
            videoInfo.isVideoMute = mute;
        }
    }

    protected void onCellReady() {
        // hook for subclasses
    }

    public void setWatermarkVisible(boolean visiable) {
        if (watermarkView != null) {
            watermarkView.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    /**
     * Only participant counts of 1 or 3 refresh the watermark; any other count leaves it as it is.
     */
    public void updateContentWatermark() {
        int watermark = viewModel.getParticipantCount();
        logger.info("updateContentWatermark watermark: " + watermark);
        if (watermark == 1 || watermark == 3)
            updateWatermark();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends the new size after a configuration change unless mirrored. Zoom is always reset,
        // since the old translation may not fit the new size.
        if (textureView != null && !viewModel.isMirrored()) {
            textureView.onSurfaceTextureSizeChanged(textureView.getSurfaceTexture(), getWidth(), getHeight());
        }
        resetZoom();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * All three children fill the cell, but the texture view is inset by the border width on every
     * side so the border stays visible. For example, 400x300 with a border of 4 puts the texture
     * at (4,4)-(396,296).
     */
    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        // layoutCell reuses the stored size to measure again at the same size.
        layoutWidth = right - left;
        layoutHeight = bottom - top;
        logger.info("onLayout r-l=" + layoutWidth + "  b-t=" + layoutHeight + ",name: " + (videoInfo == null ? "" : videoInfo.remoteName));
        rectView.layout(0, 0, layoutWidth, layoutHeight);
        watermarkView.layout(0, 0, layoutWidth, layoutHeight);
        int blankWidth = rectView.getBorderWidth();
        if (textureView != null) {
            textureView.layout(blankWidth, blankWidth, layoutWidth - blankWidth, layoutHeight - blankWidth);
        }
        // Registers this cell as the whiteboard container only when no request is pending, local
        // audio is on and the whiteboard is enabled.
        if (!viewModel.isPendingRequest() && !viewModel.isLocalAudioOff()) {
            if (cellLayoutHelper.isWhiteboardEnabled()) {
                cellLayoutHelper.setWhiteboardContainer(this);
            }
        }
    }

    /**
     * Children are measured with UNSPECIFIED modes, using the parent's measured size only as a
     * hint; their real bounds are set in onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * Always returns true, so the cell takes the whole gesture. The zoom detector gets events only
     * for full-screen content while the camera is not started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fullScreen && videoInfo != null && videoInfo.isContent) {
            if (!viewModel.isCameraStarted()) {
                scaleDetector.onTouchEvent(event);
            }
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scaling = false;
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaling && !viewModel.isCameraStarted()) {
                    // Adds the finger movement since the last recorded touch to the current
                    // translation. The pan is kept only while its size stays under half the extra
                    // size from zoom: width 1000 at scale 2 allows |dx| < 500.
                    float dx = event.getRawX() - lastTouchX + getTranslationX();
                    float dy = event.getRawY() - lastTouchY + getTranslationY();
                    if (fullScreen && scale > 1) {
                        panning = true;
                        if (Math.abs(dx) < 1f * getWidth() * (scale - 1) / 2)
                            setTranslationX(dx);
                        if (Math.abs(dy) < 1f * getHeight() * (scale - 1) / 2)
                            setTranslationY(dy);
                    } else {
                        panning = false;
                    }
                }
                // MOVE returns here after feeding the gesture detector, so the event does not also
                // reach the call below.
                gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the shared drag flag. Panning stays true while the cell is still zoomed.
                dragging = false;
                panning = scale != 1;
                lastTouchX = 0;
                lastTouchY = 0;
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }


    /**
     * Compares raw screen coordinates with bounds relative to the parent, so it matches only when
     * the parent's origin is at the screen origin. The strict comparisons leave out the edges.
     */
    public boolean isInside(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int l = this.getLeft();
        int t = this.getTop();
        int r = this.getRight();
        int b = this.getBottom();
        return x > l && x < r && y > t && y < b;
    }

    /**
     * When an earlier onLayout recorded a size, the cell is measured again exactly at that stored
     * size, not at the new bounds, before being placed. Otherwise it is only placed.
     */
    public void layoutCell(int l, int t, int r, int b) {
        if (layoutWidth != 0 && layoutHeight != 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
            measure(widthSpec, heightSpec);
            layout(l, t, r, b);
        } else {
            layout(l, t, r, b);
        }
    }


    /**
     * Reads the field into a local before the null check, then redraws the watermark with the new
     * text.
     */
    public void setWatermark(String text, int rotation, int textSizeDp, boolean isFullScreen) {
        WatermarkView watermarkView = this.watermarkView;
        if (watermarkView != null) {
            watermarkView.setWatermark(text, rotation, textSizeDp, isFullScreen);
            watermarkView.invalidate();
        }
    }

    /**
     * Implemented by whatever owns the cells; each callback also receives the cell the gesture
     * happened on.
     */
    public interface CellEventListener {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, CellGroup cellGroup);

        boolean onDoubleTap(MotionEvent e, CellGroup cellGroup);

        void onLongPress(MotionEvent e, CellGroup cellGroup);

        boolean onSingleTapConfirmed(MotionEvent e, CellGroup cellGroup);
    }

    /**
     * An inner class, so its callbacks can reach cellEventListener and the touch state. With no
     * listener set, each callback that returns a value returns false.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return cellEventListener != null && cellEventListener.onDoubleTap(e, CellGroup.this);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Resets zoom before the listener is told about the long press.
            resetZoom();
            if (cellEventListener != null)
                cellEventListener.onLongPress(e, CellGroup.this);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are measured from the last recorded raw touch; the detector's own
            // distanceX and distanceY are not used. The raw position is saved after the callback,
            // so the next scroll measures from here.
            float dx = e2.getRawX() - lastTouchX;
            float dy = e2.getRawY() - lastTouchY;
            boolean scrollHandled = cellEventListener != null && cellEventListener.onScroll(e1, e2, dx, dy, CellGroup.this);
            lastTouchX = (int) e2.getRawX();
            lastTouchY = (int) e2.getRawY();
            return scrollHandled;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return cellEventListener != null && cellEventListener.onSingleTapConfirmed(e, CellGroup.this);
        }

    }

}
