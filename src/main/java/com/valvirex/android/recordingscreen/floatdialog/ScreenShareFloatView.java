/*
 * Floating window content for screen sharing that stacks an annotation palette, a mark toolbar and
 * a clear-annotations confirmation dialog inside one view. The window's LayoutParams are held and
 * rewritten here, then pushed to the WindowManager, so the view has to be attached to that window
 * before it is moved or resized. In the collapsed state, dragging the toolbar moves the whole
 * window through touchListener, updatePosition and moveWindowTo. expandToFullScreen stretches the
 * window over the screen, enables drawing and lets dragHelper move the toolbar instead, and
 * restoreWindowSize goes back to the float size and the position saved on expansion. Incoming line
 * messages go through lineDrawer onto the same paletteView that the toolbar and dialog act on.
 */
package com.valvirex.android.recordingscreen.floatdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.whiteboard.Whiteboard;
import com.jalrovik.app.widget.PalettePresenter;
import com.jalrovik.app.widget.PaletteView;
import com.jalrovik.app.widget.MarkToolbarBinder;
import com.jalrovik.app.widget.ShareScreenMarkToolbar;
import com.jalrovik.app.widget.TouchHelper;
import com.jalrovik.common.util.DisplayUtils;
import com.jalrovik.base.uikit.button.BlueDialogButton;
import com.jalrovik.base.uikit.button.GreyDialogButton;

import java.util.List;

import io.jalrovik.rtc.model.annotation.LineMessage;

/**
 * Floating view shown while sharing the screen. It holds an annotation palette, a draggable
 * mark toolbar and a confirmation dialog for clearing annotations.
 */
public class ScreenShareFloatView extends RelativeLayout implements FloatViewCallback {
    private static final String TAG = "ScreenShareFloatView";
    private WindowManager windowManager;
    private TouchHelper dragHelper;
    private WindowManager.LayoutParams layoutParams;
    private Whiteboard whiteboard;
    private PaletteView paletteView;
    /**
     * Hidden again by either dialog button; only showClearDialog makes it visible.
     */
    private FrameLayout dialogLayout;
    private ShareScreenMarkToolbar markToolbar;
    private RelativeLayout floatingWindowLayout;
    private PalettePresenter lineDrawer;
    private MarkToolbarBinder markController;

    private boolean isDragging = false;

    /**
     * Latest raw screen coordinates from ACTION_MOVE or ACTION_UP, consumed by updatePosition.
     */
    private float touchRawX;
    private float touchRawY;

    private float downRawX;
    private float downRawY;
    /**
     * Finger offset inside the toolbar at ACTION_DOWN; subtracting it from the raw position keeps
     * the grabbed point under the finger while the window moves.
     */
    private float downX;
    private float downY;

    /**
     * Lower bound for the window's y, so a drag cannot push the window under the status bar.
     */
    private int statusBarHeight = 0;
    /**
     * Collapsed window position, captured by expandToFullScreen and restored by restoreWindowSize;
     * both stay 0 until the first expansion.
     */
    private int savedX;
    private int savedY;
    private boolean isExpanded = false;

    /**
     * initViews runs before layoutParams and windowManager are assigned; that is harmless because
     * they are only read later, from touch events and the expand and restore calls.
     */
    public ScreenShareFloatView(Activity activity, WindowManager.LayoutParams layoutParams) {
        super(activity);
        initViews(activity);
        this.layoutParams = layoutParams;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Activity activity) {
        LayoutInflater.from(activity).inflate(R.layout.layout_screen_share_float, this);
        paletteView = (PaletteView) findViewById(R.id.toolbar_float_pv);
        paletteView.setMode(1);
        // Drawing stays off while collapsed; expandToFullScreen turns it on and restoreWindowSize
        // turns it off again.
        paletteView.setEnableDraw(false);

        markController = new MarkToolbarBinder(paletteView);

        markToolbar = (ShareScreenMarkToolbar) findViewById(R.id.share_screen_ssmt);
        floatingWindowLayout = (RelativeLayout) findViewById(R.id.layout_floating_window_rl);
        markToolbar.setOnTouchListener(touchListener);
        statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        // Built up front, but only attached to the toolbar once the window is expanded.
        dragHelper = new TouchHelper(activity, DisplayUtils.getScreenWidth(activity), false);
        lineDrawer = new PalettePresenter(paletteView);
        dialogLayout = (FrameLayout) findViewById(R.id.dialog_fl);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(R.string.clear_annotation_title);
        ((TextView) findViewById(R.id.dialog_content_tv)).setText(R.string.clear_annotation_content);

        GreyDialogButton cancelButton = (GreyDialogButton) findViewById(R.id.dialog_second_button);
        cancelButton.setText(R.string.cancel);
        BlueDialogButton confirmButton = (BlueDialogButton) findViewById(R.id.dialog_primary_button);
        confirmButton.setText(R.string.sure);
        // Confirm wipes every annotation and then hides the dialog, while cancel only hides it.
        confirmButton.setOnClickListener(view -> {
            paletteView.clearAll();
            dialogLayout.setVisibility(GONE);
        });
        cancelButton.setOnClickListener(view -> dialogLayout.setVisibility(GONE));

    }

    /**
     * This constructor skips initViews, so every view field and layoutParams stay null;
     * moveWindowTo returns early in that case because windowManager is null too.
     */
    public ScreenShareFloatView(Context context) {
        super(context);
    }

    public void setWhiteboard(Whiteboard whiteboard) {
        this.whiteboard = whiteboard;
        // Connects the toolbar's controls to the given whiteboard through markController, which
        // wraps paletteView.
        markController.bind(markToolbar, whiteboard);
    }

    /**
     * draw a line message on the palette
     */
    public void drawMessage(LineMessage message) {
        lineDrawer.addLine(message);
    }

    public void drawMessages(List<LineMessage> lineMessages) {
        lineDrawer.addLines(lineMessages);
    }

    /**
     * get current palette
     */
    public PaletteView getPaletteView() {
        return paletteView;
    }

    public void showClearDialog() {
        if (dialogLayout != null) {
            dialogLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * clear annotation
     */
    public void clearAnnotations() {
        paletteView.clearAll();
    }

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener touchListener = (view, motionEvent) -> {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                touchRawX = motionEvent.getRawX();
                touchRawY = motionEvent.getRawY();
                updatePosition();
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                touchRawX = motionEvent.getRawX();
                touchRawY = motionEvent.getRawY();
                updatePosition();
                isDragging = false;
                break;
            default:
                break;
        }
        return true;
    };

    public void resetToolbar(boolean clearAll) {
        if (clearAll) {
            paletteView.clearAll();
        }
        // Hides the toolbar whether or not the annotations are cleared.
        markToolbar.hideMarkToolbar();
    }

    /**
     * expand to full screen
     */
    public void expandToFullScreen() {

        // The collapsed position is captured only while not already expanded, so repeated
        // expansions keep the collapsed one.
        if (!isExpanded) {
            savedX = layoutParams.x;
            savedY = layoutParams.y;
        }
        isExpanded = true;
        // resize windows the same to real screen size
        layoutParams.width = FloatWindowSizeHelper.getInstance().getScreenWidth();
        layoutParams.height = FloatWindowSizeHelper.getInstance().getScreenHeight();
        // x y coordinates to zero
        layoutParams.x = 0;
        layoutParams.y = 0;
        windowManager.updateViewLayout(this, layoutParams);
        // reset the size floating window layout
        LayoutParams layoutParams = (LayoutParams) floatingWindowLayout.getLayoutParams();
        layoutParams.width = this.layoutParams.width;
        layoutParams.height = this.layoutParams.height;
        floatingWindowLayout.setLayoutParams(layoutParams);
        paletteView.setEnableDraw(true);
        // move mark toolbar by touch
        dragHelper.attach(markToolbar, 1, new TouchHelper.TouchEventListener() {
            @Override
            public void onTouchDown(View v, MotionEvent event) {
                L.i(TAG, "onTouchDown");
            }

            @Override
            public void onTouchMoving(View v, MotionEvent event) {
                if (markToolbar.isMarkEnabled() && paletteView.isEnableDraw()) {
                    paletteView.setEnableDraw(false);
                }

            }

            @Override
            public void onTouchUp(View v, MotionEvent event) {
                if (markToolbar.isMarkEnabled()) {
                    paletteView.setEnableDraw(true);
                }
            }
        });
    }

    /**
     * reset window size
     */
    public void restoreWindowSize() {
        // If the window was never expanded, savedX and savedY are still 0, so the window returns
        // to the origin.
        layoutParams.width = FloatWindowSizeHelper.getInstance().getFloatWidth();
        layoutParams.height = FloatWindowSizeHelper.getInstance().getFloatHeight();
        layoutParams.x = savedX;
        layoutParams.y = savedY;
        isExpanded = false;
        windowManager.updateViewLayout(this, layoutParams);

        LayoutParams layoutParams = (LayoutParams) floatingWindowLayout.getLayoutParams();
        layoutParams.width = this.layoutParams.width;
        layoutParams.height = this.layoutParams.height;
        floatingWindowLayout.setLayoutParams(layoutParams);

        paletteView.setEnableDraw(false);
        markToolbar.setOnTouchListener(touchListener);
    }

    /**
     * check event position is inside the mark toolbar
     */
    public boolean isInsideToolbar(MotionEvent event) {
        // Raw screen coordinates are compared with the toolbar's on-screen location; the
        // inequalities are strict, so a point exactly on an edge counts as outside.
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[2];
        markToolbar.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + markToolbar.getWidth();
        int bottom = top + markToolbar.getHeight();
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * update position
     */
    private void updatePosition() {
        // Only y is clamped; x is used as computed. Example: touchRawY 50, downY 10 and a status
        // bar of 63 give 40, which is raised to 63. The screen-height cap applies only while
        // drawing is enabled, which is the expanded state.
        L.i(TAG, "updateViewPosition");
        int movedX = (int) (touchRawX - downX);
        int movedY = (int) (touchRawY - downY);

        if (movedY < statusBarHeight) {
            movedY = statusBarHeight;
        }

        if (paletteView.isEnableDraw()) {
            int topLimit = FloatWindowSizeHelper.getInstance().getScreenHeight();
            L.i(TAG, "maxHeight:" + topLimit);
            if (movedY > topLimit) {
                movedY = topLimit;
            }
        }

        moveWindowTo(movedX, movedY);
    }

    /**
     * Returns quietly when windowManager is null, which is the case for the context-only
     * constructor.
     */
    private synchronized void moveWindowTo(int x, int y) {
        L.i(TAG, "updateWindowXYPosition, x:" + x + ", y:" + y);

        if (windowManager == null) {
            return;
        }

        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    /**
     * set whiteboard visible
     */
    @Override
    public void setContentVisible(boolean visible) {
        // A hidden layout uses GONE, so it takes up no space while hidden.
        setViewVisible(floatingWindowLayout, visible);
    }

    @Override
    public void setDrawable(boolean isDrawable) {
    }

    private void setViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
