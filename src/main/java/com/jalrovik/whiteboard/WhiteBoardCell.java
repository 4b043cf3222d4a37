/*
 * A whiteboard panel that inflates the cell layout through data binding, creates an engine and a
 * WhiteboardCellRepository, and forwards its public setters to that repository. A touch outside
 * the tool bar first clears any line popup and goes to a GestureDetector, which passes double taps
 * and confirmed single taps to the engine's callback. Every touch then continues through normal
 * dispatch. The repository is bound and marked canvas-ready during construction, and its handler
 * is released on detach.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.jalrovik.whiteboard.api.WhiteboardEngine;
import com.jalrovik.whiteboard.api.WhiteboardEngineProvider;
import com.jalrovik.whiteboard.bean.UserInfo;
import com.jalrovik.whiteboard.databinding.WhiteboardLayoutCellBinding;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.logging.Logger;

public class WhiteBoardCell extends RelativeLayout {
    private static final String TAG = "JalrovikWhiteBoardCell";
    private final Logger logger = Logger.getLogger(TAG);
    private WhiteboardCellRepository controller;
    private WhiteboardEngine engine;
    private WhiteboardLayoutCellBinding binding;
    private boolean open;
    private GestureDetector gestureDetector;
    private CellGestureListener gestureListener2;

    public WhiteBoardCell(Context context) {
        super(context);
        initView(context);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WhiteBoardCell(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches inside the tool bar skip popup clearing and gesture detection, so tool buttons
        // work normally. super is still called, so children receive every event.
        if (!isInsideToolbarArea(ev)) {
            controller.clearLinePopup();
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the repository's handler when the view leaves the window. A cell that is
        // attached again keeps the same repository.
        controller.releaseHandler();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Forces the root layout and the drawing view to fill this cell in local coordinates,
        // using width r - l and height b - t. For example, bounds from 100 to 740 give a width of
        // 640.
        binding.rootLayout.layout(0, 0, r - l, b - t);
        binding.whiteboardView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
        getMeasuredHeight();
    }

    public void setLockScreen(boolean open) {
        controller.setCanvasEditable(open);
    }

    public void setUserInfo(UserInfo info) {
        controller.setUserInfo(info);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.whiteboard_layout_cell, this, true);
        engine = new WhiteboardEngineProvider().provide(context);
        // Order matters here. The engine must exist before its callback is read, and the
        // repository gets the callback and binding before setCanvasReady.
        controller = new WhiteboardCellRepository(context);
        controller.setCallback(engine.getWhiteboardCallback());
        controller.bindView(binding);
        controller.setCanvasReady();
        binding.whiteboardView.setDrawType(0);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureListener2 = new CellGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener2);
        //设置长按事件是否开启
        gestureDetector.setIsLongpressEnabled(true);
        //设置双击事件监听
        gestureDetector.setOnDoubleTapListener(gestureListener2);
    }

    public class CellGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            engine.getWhiteboardCallback().onDoubleTap();
            // Returning false reports the event as not consumed. dispatchTouchEvent ignores the
            // detector's result in any case.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are not forwarded while the repository reports that a sync is in
            // progress.
            if (!controller.isSyncing()) {
                engine.getWhiteboardCallback().onSingleTapConfirmed();
            }
            return false;
        }
    }

    public boolean isInsideBoardArea(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int left = binding.tvStopWhiteboard.getLeft();
        int top = binding.tvStopWhiteboard.getTop();
        int right = binding.tvStopWhiteboard.getRight();
        int bottom = binding.tvStopWhiteboard.getBottom();
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * Compares raw screen coordinates with the tool bar's on-screen bounds. The edges are
     * exclusive, so a touch exactly on the border counts as outside.
     */
    public boolean isInsideToolbarArea(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[2];
        binding.layoutTool.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + binding.layoutTool.getWidth();
        int bottom = top + binding.layoutTool.getHeight();
        return x > left && x < right && y > top && y < bottom;
    }

    public void setSelfOpen(boolean selfOpen, boolean isOpen) {
        logger.info("whiteboard self: " + selfOpen + ",isOpen: " + isOpen);
        open = isOpen;
        // GONE also removes the cell from layout when it is closed. The repository receives both
        // the self flag and the open state.
        setVisibility(open ? VISIBLE : GONE);
        controller.setDrawing(selfOpen, open);
    }

    public boolean isOpen() {
        return open;
    }

    public void setBoardInfo(WhiteBoardInfo whiteboardInfo) {
        controller.handleWhiteboardInfo(whiteboardInfo);
    }

    public void setBoardSize(int videoWidth, int videoHeight) {
        controller.setVideoSize(videoWidth, videoHeight);
    }

    public void setDrawPermission(boolean connectName,int isWhiteboarder) {
        controller.setCallToolbarInfo(connectName,isWhiteboarder);
    }
}
