/*
 * Makes a view draggable through a touch listener that moves it by the change in raw screen
 * coordinates between events. Each event updates the shared touch fields. moveView then clamps the
 * new position inside a display area built from screen size, orientation, status bar, notch and
 * navigation bar values, lays the view out there and writes matching layout margins. The
 * constructor captures screen metrics and builds the listener. An attach method must then set the
 * target view, and an optional Callback2 hears down, move and up events.
 */
package com.annotation.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalrovik.base.utils.ScreenUtil;

public class ToolbarTouchHelper {

    private static final String TAG = "ToolbarTouchHelper";

    private Context context;

    /**
     * Raw screen coordinates up to which movement has already been applied; -1 until the first
     * touch.
     */
    private float lastRawX = -1;
    private float lastRawY = -1;

    /**
     * True from the first move until the gesture ends.
     */
    private boolean dragging = false;

    /**
     * moveView compares this with 0; only mode 0 subtracts the notch-related height in portrait.
     */
    private int dragMode = 0;
    private boolean hasNavigationBar;
    private boolean navigationBarShown;
    private int screenHeight;
    private int screenWidth;
    /**
     * Holds ScreenUtil.getNotchHeight and is read only by moveView's portrait height calculation.
     */
    private int navigationBarHeight;
    private View targetView;
    private int statusBarHeight;
    private int cutoutHeight;
    private View.OnTouchListener touchListener;

    public interface Callback2 {
        void onTouchDown(View view, MotionEvent event);

        void onTouchUp(View view , MotionEvent event);

        void onTouchMove(View view, MotionEvent event);

    }

    public static final int MODE_IDLE = 0;
    public static final int MODE_DRAGGING = 1;

    private Callback2 callback;

    /**
     * When true the view may move up to y 0; otherwise its top stops at statusBarHeight.
     */
    private boolean canPositionStatusBar;
    private boolean dragEnabled;

    /**
     * 屏幕可用宽高，这里要区分横竖屏
     */
    private int displayHeight;
    private int displayWidth;

    public ToolbarTouchHelper(Context context, boolean hasNavigationBar) {
        this(context, hasNavigationBar, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ToolbarTouchHelper(Context context,
                              boolean hasNavigationBar,
                              boolean canPositionStatusBar) {
        this.hasNavigationBar = hasNavigationBar;
        this.context = context;
        this.canPositionStatusBar = canPositionStatusBar;
        //状态栏高度
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        navigationBarShown = ScreenUtil.hasNotch(context);
        navigationBarHeight = ScreenUtil.getNotchHeight(context);
        screenWidth = ScreenUtil.getRealWidth(context);
        screenHeight = ScreenUtil.getRealHeight(context);
        cutoutHeight = ScreenUtil.getNavigationBarHeight(context);
        L.i(TAG, "isHasNav:" + hasNavigationBar + ", isCanPositionStatusBar:" + canPositionStatusBar + ",statusBarHeight:" + statusBarHeight + ",screenW:" + screenWidth + ",screenH:" + screenHeight);
        // Returning true for every action consumes the gesture, which keeps MOVE and UP events
        // arriving after DOWN. getAction is not masked, so pointer actions for extra fingers fall
        // to default and are ignored.
        touchListener = (view, event) -> {
            L.i(TAG, "action:" + event.getAction() + ",x:" + event.getX() + ", y:" + event.getY() + ", rawX:" + event.getRawX() + ", rawY:" + event.getRawY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Making the last position equal the touch point gives a zero delta, so
                    // moveView only re-clamps the current position and writes margins.
                    lastRawX = touchRawX = event.getRawX();
                    lastRawY = touchRawY = event.getRawY();
                    touchViewX = event.getX();
                    touchViewY = event.getY();
                    if (null != callback) {
                        L.i(TAG, "touch down callback");
                        callback.onTouchDown(view , event);
                    }
                    moveView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    // On the first move the reference point is reset, so the jump between DOWN and
                    // the first MOVE is not applied. Movement starts from the second MOVE.
                    if (!dragging) {
                        lastRawX = touchRawX;
                        lastRawY = touchRawY;
                    }
                    touchViewX = event.getX();
                    touchViewY = event.getY();
                    if (callback != null) {
                        callback.onTouchMove(view, event);
                    }
                    dragging = true;
                    moveView();
                    break;
                case MotionEvent.ACTION_UP:
                    // The release point is applied before the callback, so onTouchUp sees the
                    // final layout.
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    moveView();
                    if (callback != null) {
                        callback.onTouchUp(view, event);
                   }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel applies no movement and also reports through onTouchUp.
                    if (callback != null) {
                        callback.onTouchUp(view, event);
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
            return true;
        };
    }

    public void attachToActivity(View view,
                                 Activity activity,
                                 int dragMode,
                                 boolean canPositionStatusBar) {
        this.targetView = view;
        this.dragMode = dragMode;
        this.canPositionStatusBar = canPositionStatusBar;
        // Refreshes the constructor's metrics from the activity; statusBarHeight and
        // navigationBarHeight keep their constructor values.
        this.hasNavigationBar = ScreenUtil.isNavigationBarExist(activity);
        this.cutoutHeight = ScreenUtil.getNavigationBarHeight((Context) activity);
        this.screenWidth = ScreenUtil.getRealWidth(activity);
        this.screenHeight = ScreenUtil.getRealHeight(activity);
        view.setOnTouchListener(touchListener);
    }

    public void attachTo(View view) {
        targetView = view;
        view.setOnTouchListener(touchListener);
    }

    public void attachWithFlags(View view,
                                boolean navigationBarShown,
                                boolean canPositionStatusBar) {
        this.navigationBarShown = navigationBarShown;
        this.canPositionStatusBar = canPositionStatusBar;
        targetView = view;
        view.setOnTouchListener(touchListener);
    }

    /**
     * The only attach method that sets callback; the others leave any earlier callback in place.
     */
    public void attachWithCallback(View view, int mode, Callback2 callback) {
        targetView = view;
        dragMode = mode;
        view.setOnTouchListener(touchListener);
        this.callback = callback;
    }

    /**
     * Removes the listener but keeps targetView, so an attach call is needed before dragging
     * again.
     */
    public void detach() {
        if (null != targetView) {
            targetView.setOnTouchListener(null);
        }
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    private float touchViewX, touchViewY, touchRawX, touchRawY;
    private int viewLeft, viewRight, viewTop, viewBottom;

    private void moveView() {
        if (null != targetView) {
            L.i(TAG, "xInScreen:" + touchRawX + ",yInScreen:" + touchRawY + ", xLastInScreen:" + lastRawX + ", yLastInScreen:" + lastRawY + ",xInView:" + touchViewX + ",yInView:" + touchViewY);
            // The delta is truncated to int and lastRawX only advances by the applied part, so the
            // fractional remainder carries over to the next event.
            int left = targetView.getLeft() + (int) (touchRawX - lastRawX);
            // For example, left 100 with touchRawX 250.7 and lastRawX 200 gives left 150 and
            // lastRawX 250, and the 0.7 carries into the next event. The same holds for y.
            lastRawX += (int) (touchRawX - lastRawX);
            int top = targetView.getTop() + (int) (touchRawY - lastRawY);
            lastRawY += (int) (touchRawY - lastRawY);
            L.i(TAG, "before, left:" + left + ", top:" + top);
            if (left < 0) {
                left = 0;
            }
            if (canPositionStatusBar) {
                if (top < 0) {
                    top = 0;
                }
            } else if (top < statusBarHeight) {
                top = statusBarHeight;
            }

            int bottom = top + targetView.getHeight();
            int right = left + targetView.getWidth();
            //判断屏幕方向以使用合适的displayHeight

            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait example: a real size of 1080x2340, a navigation bar with cutoutHeight
                // 126, a notch, dragMode 0, navigationBarHeight 0 and statusBarHeight 80. This
                // gives displayWidth 1080 and displayHeight 2340 - 126 - 80 = 2134.
                displayWidth = Math.min(screenHeight, screenWidth);
                displayHeight = Math.max(screenHeight, screenWidth);
                if (hasNavigationBar) {
                    displayHeight -= cutoutHeight;
                }
                if (ScreenUtil.hasNotch(context)) {
                    if (0 == dragMode) {
                        if (navigationBarHeight <= 0) {
                            displayHeight -= statusBarHeight;
                        } else {
                            displayHeight -= navigationBarHeight;
                        }
                    }
                }
            } else {
                // Landscape takes the display size straight from ScreenUtil, with no bar or notch
                // adjustment here.
                displayHeight = ScreenUtil.getDisplayHeight(context);
                displayWidth = ScreenUtil.getDisplayWidth(context);
            }
            L.i(TAG, "display w:" + displayWidth + ", h:" + displayHeight);
            // The far-edge clamp is skipped when left or top is 0, so a view at the near edge
            // stays there even if it is wider than the display. Example: display width 1080, view
            // width 300 and left 900 give right 1200, so left becomes 780 and right becomes 1080.
            if (0 != left) {
                if (right >= displayWidth) {
                    left = displayWidth - targetView.getWidth();
                    L.i(TAG, "view width:" + targetView.getWidth());
                    right = displayWidth;
                }
            }
            if (0 != top) {
                if (bottom >= displayHeight) {
                    top = displayHeight - targetView.getHeight();
                    L.i(TAG, "view height:" + targetView.getHeight());
                    bottom = displayHeight;
                }
            }
            L.i(TAG, "left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom);
            // layout moves the view at once, and the margins written next hold that position when
            // the parent lays out again.
            targetView.layout(left, top, right, bottom);
            viewLeft = left;
            viewTop = top;
            viewRight = right;
            viewBottom = bottom;
            applyMargins();
        }
    }

    /**
     * Margins are written only for FrameLayout and RelativeLayout parents. Right and bottom
     * margins are measured from the display edges, so a view whose right edge is 1080 on a
     * 1080-wide display gets a right margin of 0.
     */
    private void applyMargins() {
        if (targetView.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) targetView.getLayoutParams();
            p.setMargins(viewLeft, viewTop, displayWidth - viewRight, displayHeight - viewBottom);
            targetView.setLayoutParams(p);
        } else if (targetView.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            p.setMargins(viewLeft, viewTop, displayWidth - viewRight, displayHeight - viewBottom);
            targetView.setLayoutParams(p);
        }
    }
}
