/*
 * Manages three overlay windows over other apps while the screen is shared: a full-screen drawing
 * layer, a draggable annotation toolbar and a small color selector. init builds the layout params
 * and views and starts observing the meeting view model's mark-enabled flag. show then adds all
 * three windows once, guarded by the added flag. The toolbar listener sends pen choices to the
 * drawing layer, places and toggles the color selector beside the toolbar, and passes stop, back
 * and audio requests to the annotation engine's callback. removeViews takes the windows down and
 * saves the pen and color, then release drops every view, observer and the context, so init must
 * run again before show can add anything.
 */
package com.annotation.sharescreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.R;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.annotation.listener.ExtendedPenListener;
import com.annotation.model.PenType;
import com.annotation.widget.ColorSelectView;
import com.annotation.widget.ShareScreenMarkToolbar;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * 远程标注工具栏和画板浮层管理
 */
public class ScreenShareFloatWindowManager {

    private static final String TAG = "ScreenShareFloatWindowManager";
    private final Logger logger = Logger.getLogger("ScreenShareFloatWindowManager");

    private Context context;

    private WindowManager windowManager;           //浮层

    private ScreenShareFloatView floatView;
    private ShareScreenMarkToolbar markToolbar;     //工具条
    private ColorSelectView colorSelectView;        //颜色选择

    private boolean leftAligned = true;//true靠左，flase靠右
    /**
     * Set straight from setToolbarVisible's argument; snapToEdge only snaps the toolbar while this
     * is true.
     */
    private boolean folded;//toolbar是否收起，默认展开
    private boolean landscape;

    /**
     * Kept as a single Runnable instance so that setLandscape and release can cancel a pending
     * post of it with removeCallbacks.
     */
    protected Runnable layoutUpdater = () -> refreshLayout();
    private WeakHandler handler;

    private float downRawX;
    private float downRawY; //down 事件 离屏幕 原点 的坐标
    /**
     * Distance of the latest move step only, not of the whole drag, because the down coordinates
     * are reset after every move; snapToEdge reads deltaX from that last step.
     */
    private float deltaX;
    private float deltaY;
    private boolean added = false; //是否添加到wms
    private PageWhiteBoardInfo.PBean pageBean;
    private HashMap<String, PageWhiteBoardInfo.PBean> pageBeans = new HashMap<>();


    /*********************字段*******************************/
    private WindowManager.LayoutParams floatParams;
    private WindowManager.LayoutParams toolbarParams;//工具条
    private WindowManager.LayoutParams colorSelectParams; //颜色选择
    /**
     * Set by the first move and reset only in initViews; while true, refreshLayout no longer puts
     * the toolbar back at its default height.
     */
    private boolean dragged; //是否是拖拽

    /**
     * Pen and color to restore: initToolbar applies them, and removeViews copies the toolbar's
     * current choice back into them.
     */
    protected PenType penType = PenType.OPAQUE;
    protected String currentColor = "#ff6666";
    private ScreenCaptureHelper captureHelper;
    private AnnotationEngine annotationEngine;
    private MeetingViewModel viewModel;
    private Observer<Boolean> toolbarObserver;


    /**
     * Toolbar width in dp, wider on API 29 and later; it is also used when unfolding and when
     * placing the toolbar on the right edge.
     */
    private static final int TOOLBAR_WIDTH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 251 : 186;
    /**
     * Toolbar height in dp, used only to place the color selector above or below the toolbar.
     */
    private static final int TOOLBAR_HEIGHT = 75;


    /**
     * Moves the toolbar with the finger and consumes every event by returning true. Any move hides
     * the color selector. Up or cancel triggers snapToEdge.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                dragged = true;
                deltaX = event.getRawX() - downRawX;
                deltaY = event.getRawY() - downRawY;

                if (null != colorSelectView && colorSelectView.getVisibility() == View.VISIBLE) {
                    colorSelectView.setVisibility(View.GONE);
                }
                // A step of 100 px or more on either axis is dropped as a jump, but the down
                // coordinates below still advance. Example: down at (500, 800), move to (510, 790)
                // shifts the toolbar by +10, −10.
                if (Math.abs(deltaX) < 100 && Math.abs(deltaY) < 100) {
                    moveTo(toolbarParams.x + (int) deltaX, toolbarParams.y + (int) deltaY);
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downRawX = 0;
                downRawY = 0;
                snapToEdge();
                break;
            default:
                break;
        }
        return true;
    };

    public ScreenShareFloatWindowManager(Context context) {
        init(context);
    }

    /**
     * 屏幕方向变化时刷新工具条位置，方向切换时延迟刷新
     */
    public void setLandscape(boolean landscape) {
        if (context != null && !DeviceUtils.isPhone(context)) {
            return;
        }
        if (this.landscape != landscape && handler != null) {
            handler.removeCallbacks(layoutUpdater);
            handler.postDelayed(layoutUpdater, 300);
        } else {
            refreshLayout();
        }
        // Stored after the branch; the delayed refresh reads this field when it runs and so sees
        // the new value.
        this.landscape = landscape;
    }

    /**
     * The context must be a ViewModelStoreOwner because of the cast, and show later casts it to
     * Activity. The window manager is fetched before initViews because every params builder reads
     * the display from it. The observer is registered before the toolbar exists, which is why it
     * checks for a null toolbar.
     */
    public void init(Context context) {
        this.context = context;
        annotationEngine = new AnnotationEngineProvider().provide(context);
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        viewModel = new ViewModelProvider((ViewModelStoreOwner) this.context).get(MeetingViewModel.class);
        observeFold();
        initViews();
    }

    /**
     * createColorSelectParams must follow createToolbarParams because it positions the selector
     * from the toolbar's x and y. The float view's listener and the touch listener look up
     * markToolbar and toolbarParams only when they fire.
     */
    private void initViews() {
        createToolbarParams();
        initToolbar();
        createFloatParams();
        initFloatView();
        initColorSelect();
        createColorSelectParams();
        dragged = false;
        handler = new WeakHandler(this);
    }


    /**
     * Adds the drawing layer hidden, then the toolbar, then the hidden color selector, and only if
     * the activity is not destroyed. The added flag prevents adding the same views twice, which
     * WindowManager rejects.
     */
    public void show() {
        if (windowManager == null || floatView == null || added) {
            return;
        }
        if (!((Activity) context).isDestroyed()) {
            windowManager.addView(floatView, floatParams);
            floatView.setVisibility(View.GONE);
            windowManager.addView(markToolbar, toolbarParams);
            colorSelectView.setVisibility(View.GONE);
            windowManager.addView(colorSelectView, colorSelectParams);
            added = true;
        }
    }

    /**
     * The drawing layer spans the full screen size. It uses an application overlay window on API
     * 26 and later and the older system error type below that. Not focusable, so it takes no key
     * input, and it keeps the screen on.
     */
    private void createFloatParams() {
        int w = ScreenUtil.getScreenWidth(context);
        int h = ScreenUtil.getScreenHeight(context);

        floatParams = new WindowManager.LayoutParams();
        floatParams.flags = 0
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.gravity = Gravity.TOP | Gravity.START;
        floatParams.width = w;
        floatParams.height = h;
    }

    private void initFloatView() {
        floatView = new ScreenShareFloatView(context, floatParams);
        // Passes the drawing layer's clear-dialog state to the toolbar so both stay in sync.
        floatView.setScreenPaletteListener(showClear -> markToolbar.setShowClearDialog(showClear));
    }

    /**
     * The selector is 200 × 60 dp. It is placed 45 dp right of the toolbar's x and its own height
     * above the toolbar's y. disablePen recomputes this position each time the selector is opened.
     */
    private void createColorSelectParams() {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

        colorSelectParams = new WindowManager.LayoutParams();
        colorSelectParams.flags = 0
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            colorSelectParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            colorSelectParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        colorSelectParams.format = PixelFormat.RGBA_8888;
        colorSelectParams.gravity = Gravity.TOP | Gravity.START;
        int width =DensityUtils.dp2px(context, 200);
        int height = DensityUtils.dp2px(context, 60);
        colorSelectParams.width = width;
        colorSelectParams.height = height;
        colorSelectParams.x = toolbarParams.x + DensityUtils.dp2px(45);
        colorSelectParams.y = toolbarParams.y - height;
    }

    private void createToolbarParams() {
        toolbarParams = new WindowManager.LayoutParams();
        toolbarParams.flags = 0
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SCALED
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toolbarParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            toolbarParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        toolbarParams.format = PixelFormat.RGBA_8888;
        toolbarParams.gravity = Gravity.TOP | Gravity.START;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

        int width = DensityUtils.dp2px(context, TOOLBAR_WIDTH);
        toolbarParams.width = width;
        // as tall as its rows: the mark tools' row shows under the share row
        toolbarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        toolbarParams.x = DensityUtils.dp2px(20);
        // Example: a display 2400 px tall at density 3 gives y = 2400 − 600 = 1800, with x 20 dp
        // from the left.
        toolbarParams.y = realDisplayMetrics.heightPixels - DensityUtils.dp2px(200);//初始高度
    }

    /**
     * 将标注可用状态同步到工具条
     */
    private void observeFold() {
        // The observer is kept in a field because observeForever is not tied to a lifecycle;
        // release must remove it explicitly.
        toolbarObserver = isSubStream -> {
            if (null == markToolbar) {
                return;
            }
            markToolbar.setMarkEnabled(isSubStream);
        };
        viewModel.getMarkEnabled().observeForever(toolbarObserver);
    }

    /**
     * Asks the engine to stop sharing, then takes the overlays down with isStopCapture true, so
     * the drawing layer's palette may be cleared.
     */
    public void stopAndBack() {
        logger.info("stopScreenAndBackApp");
        annotationEngine.getAnnotationCallback().stopShareScreen();
        removeViews(true);
    }

    /**
     * Builds the toolbar, restores the saved pen and color, and sets its mark state from the view
     * model's current value. It then wires the toolbar's listener to the drawing layer, the color
     * selector and the annotation engine.
     */
    private void initToolbar() {
        markToolbar = new ShareScreenMarkToolbar(context);
        markToolbar.observeViewModel(context);
        if (!TextUtils.isEmpty(currentColor)) {
            markToolbar.setCurrentColor(currentColor);
        }
        if (null != penType) {
            markToolbar.setCurrentPen(penType);
        }
        markToolbar.setMarkEnabled(viewModel.isMarkEnabled());
        markToolbar.setAnnotationListener(new ExtendedPenListener() {
            @Override
            public void applyPen(PenType type, String color) {
                if (floatView != null) {
                    floatView.setPen(type, color);
                }
            }

            @Override
            public void hideToolbar() {
                // This handler ends the whole share through stopAndBack.
                logger.info("stopScreenAndBackApp 1");
                stopAndBack();
            }

            @Override
            public void enablePen() {
                // This handler only hides the color selector.
                if (colorSelectView != null) {
                    colorSelectView.setVisibility(View.GONE);
                }
            }

            @Override
            public void disablePen() {
                // This handler repositions the color selector next to the toolbar and toggles it.
                // If the toolbar sits less than 75 dp from the top, the selector goes 83 dp down,
                // below it. Otherwise the toolbar y is clamped to screen height minus navigation
                // bar minus 75 dp, and the selector goes 60 dp above that. Example at density 3:
                // height 2400, bar 126 gives max 2049; a toolbar y of 2200 clamps to 2049, so the
                // selector y is 1869.
                if (colorSelectView != null) {
                    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

                    colorSelectParams.x = toolbarParams.x + DensityUtils.dp2px(45);

                    boolean showTop = toolbarParams.y < DensityUtils.dp2px(TOOLBAR_HEIGHT);
                    if (showTop) {
                        colorSelectParams.y = DensityUtils.dp2px(83);
                    } else {
                        // The navigation bar height is subtracted only on phones.
                        int navigationBarHeight = DeviceUtils.isPhone(context) ? getNavigationBarHeight(context) : 0;
                        int maxHeight = realDisplayMetrics.heightPixels - navigationBarHeight - DensityUtils.dp2px(TOOLBAR_HEIGHT);
                        int limitHeight = toolbarParams.y > maxHeight ? maxHeight : toolbarParams.y;
                        colorSelectParams.y = limitHeight - DensityUtils.dp2px(60);
                    }
                    windowManager.updateViewLayout(colorSelectView, colorSelectParams);
                    int oldVisibility = colorSelectView.getVisibility();
                    colorSelectView.setVisibility(oldVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void undoStroke() {
                // This handler hides the drawing layer with its dialog and palette, and returns
                // the toolbar to its normal width.
                if (floatView != null) {
                    floatView.setVisibility(View.GONE);
                    floatView.hideDialog();
                    floatView.hidePalette();
                }
                if (markToolbar != null) {
                    toolbarParams.width = DensityUtils.dp2px(TOOLBAR_WIDTH);
                    windowManager.updateViewLayout(markToolbar, toolbarParams);
                }
            }

            @Override
            public void releasePen() {
                logger.info("removeSmallWindow3");
                // Returns to the app without stopping the share, and removes the overlays with
                // isStopCapture false.
                annotationEngine.getAnnotationCallback().backToApp();
                removeViews(false);
            }

            @Override
            public void clearCanvas() {
                // Shows the clear confirmation on the drawing layer and flags it on the toolbar.
                if (floatView != null) {
                    floatView.showDialog();
                    markToolbar.setShowClearDialog(true);
                }
            }

            @Override
            public void setToolbarVisible(boolean visible) {
                // When true, the toolbar shrinks to a 30 dp head at x 0 or at the screen width,
                // with the icon and background for that side. When false, it unfolds to full
                // width, 20 dp from the left or at width − (TOOLBAR_WIDTH − 20) dp; for example,
                // 1080 − 693 = 387 at density 3 on API 29 and later.
                folded = visible;
                if (markToolbar == null) {
                    return;
                }
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
                if (visible) { //收起，只保留head
                    toolbarParams.width = DensityUtils.dp2px(30);
                    toolbarParams.x = leftAligned ? 0 : realDisplayMetrics.widthPixels;
                    markToolbar.getImageFold().setImageResource(leftAligned ? R.drawable.annotation_image_fold_show_screen : R.drawable.annotation_icon_screen_share_fold);
                    if (context != null) {
                        markToolbar.getShareFunView().setBackground(context.getResources().getDrawable(leftAligned ? R.drawable.annotation_bg_share_screen_toolbar_fold : R.drawable.annotation_bg_share_screen_toolbar_fold_right));
                    }
                } else { // 从收起到展开
                    toolbarParams.width = DensityUtils.dp2px(TOOLBAR_WIDTH);
                    toolbarParams.x = leftAligned ? DensityUtils.dp2px(20) : realDisplayMetrics.widthPixels - DensityUtils.dp2px(TOOLBAR_WIDTH - 20);
                }
                windowManager.updateViewLayout(markToolbar, toolbarParams);
            }

            @Override
            public void setPenEnabled(boolean enableAudioCapture) {
                // The flag is passed to the engine as the share's audio capture setting.
                annotationEngine.getAnnotationCallback().enableShareScreenAudioCapture(enableAudioCapture);
            }

            @Override
            public void previewPen(PenType type, String color) {
                // Shows the drawing layer and its palette with the chosen pen, widens the toolbar
                // to 310 dp, and tells the engine that annotation opened.
                if (floatView != null) {
                    floatView.setVisibility(View.VISIBLE);
                    floatView.showPalette();
                    floatView.setPen(type, color);
                }
                if (markToolbar != null) {
                    toolbarParams.width = DensityUtils.dp2px(310);
                    windowManager.updateViewLayout(markToolbar, toolbarParams);
                }
                annotationEngine.getAnnotationCallback().onOpenAnnotation();
            }
        });
        markToolbar.setOnTouchListener(touchListener);
    }

    private void initColorSelect() {
        colorSelectView = new ColorSelectView(context);
        // A chosen color goes to the toolbar, which owns the current pen color.
        colorSelectView.setColorListener(color -> {
            if (markToolbar != null) {
                markToolbar.setPenColor(color);
            }
        });
    }

    /**
     * Holds its owner weakly and handles no messages; it serves only to post and cancel
     * layoutUpdater. It is bound to the looper of the thread that ran initViews.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<ScreenShareFloatWindowManager> ownerRef;

        WeakHandler(ScreenShareFloatWindowManager owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Gives the drawing layer the orientation, but only while the windows are added. Unless the
     * toolbar was dragged, it puts the toolbar 200 dp above the bottom, hides the color selector,
     * and updates the toolbar window only while it is attached, since updating a detached view
     * throws.
     */
    private void refreshLayout() {
        if (null != floatView && added) {
            floatView.setLandscape(landscape);
        }
        if (!dragged) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            // Takes the shorter side in landscape and the longer side in portrait, so the result
            // depends only on the flag and not on whether the metrics are already rotated.
            // Example: 1080 × 2400 at density 3 gives y = 1800 in portrait and 480 in landscape.
            int maxHeight = landscape ? realDisplayMetrics.widthPixels < realDisplayMetrics.heightPixels ? realDisplayMetrics.widthPixels : realDisplayMetrics.heightPixels
                    : realDisplayMetrics.widthPixels > realDisplayMetrics.heightPixels ? realDisplayMetrics.widthPixels : realDisplayMetrics.heightPixels;
            toolbarParams.y = maxHeight - DensityUtils.dp2px(200);
            if (null != markToolbar && added) {
                windowManager.updateViewLayout(markToolbar, toolbarParams);
            }
        }
        if (null != colorSelectView) {
            colorSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * 拖动toobar松开时，吸边
     */
    private void snapToEdge() {
        if (!folded) {//收起的时候才吸边
            return;
        }
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

        if ((toolbarParams.x + deltaX > realDisplayMetrics.widthPixels / 2 && leftAligned)
                || (!leftAligned && Math.abs(realDisplayMetrics.widthPixels / 2 - toolbarParams.x) > 20)) {
            //判断上次的位置，如果上次在左，此次滑动距离偏移中线，则靠右
            if (leftAligned || realDisplayMetrics.widthPixels / 2 <= toolbarParams.x) {
                snapToRight(realDisplayMetrics);
            } else {//从右到左
                foldToolbar();
            }
        } else {
            foldToolbar();
        }
    }

    /**
     * Docks the 30 dp head at x equal to the screen width, with the right-side icon and
     * background, and records the side in leftAligned.
     */
    private void snapToRight(DisplayMetrics realDisplayMetrics) {
        toolbarParams.width = DensityUtils.dp2px(30);
        toolbarParams.x = realDisplayMetrics.widthPixels;
        windowManager.updateViewLayout(markToolbar, toolbarParams);
        leftAligned = false;

        markToolbar.getImageFold().setImageResource(R.drawable.annotation_icon_screen_share_fold);
        markToolbar.getShareFunView().setBackground(context.getDrawable(R.drawable.annotation_bg_share_screen_toolbar_fold_right));
    }

    /**
     * The same docking on the left edge at x 0, marking the toolbar left aligned.
     */
    private void foldToolbar() {
        toolbarParams.width = DensityUtils.dp2px(30);
        toolbarParams.x = 0;
        windowManager.updateViewLayout(markToolbar, toolbarParams);
        leftAligned = true;

        markToolbar.getImageFold().setImageResource(R.drawable.annotation_image_fold_show_screen);
        if (context != null) {
            markToolbar.getShareFunView().setBackground(context.getResources().getDrawable(R.drawable.annotation_bg_share_screen_toolbar_fold));
        }
    }

    /**
     * Removes the forever observer, stops capture, releases the drawing layer, and clears the
     * listeners of the toolbar and selector. It also cancels a pending layout refresh and drops
     * the context. It does not remove windows; removeViews does that before calling it.
     */
    private void release() {
        logger.info("destroy");
        if (toolbarObserver != null) {
            viewModel.getMarkEnabled().removeObserver(toolbarObserver);
        }
        if (captureHelper != null) {
            captureHelper.stop();
            captureHelper = null;
        }
        if (floatView != null) {
            floatView.release();
            floatView = null;
        }
        if (markToolbar != null) {
            markToolbar.clearShareScreenListener();
            markToolbar = null;
        }
        if (colorSelectView != null) {
            colorSelectView.clearListener();
            colorSelectView = null;
        }
        if (null != handler) {
            handler.removeCallbacks(layoutUpdater);
            handler = null;
        }
        context = null;
    }

    /**
     * Updates only the toolbar window's position. The touch listener calls it for each accepted
     * move step.
     */
    private synchronized void moveTo(int x, int y) {
        Log.d("ScreenShare", "x:" + x + ", y: " + y);
        if (windowManager != null) {
            toolbarParams.x = x;
            toolbarParams.y = y;
            windowManager.updateViewLayout(markToolbar, toolbarParams);
        }
    }

    public void onWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
    }

    /**
     * Reads the platform's navigation_bar_height dimension from the given context's resources, and
     * returns 0 once this manager's context has been released.
     */
    public int getNavigationBarHeight(Context activity) {
        if (context == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Only while all views exist and are added, this closes the mark panel, removes the three
     * windows synchronously, and saves the toolbar's pen and color for the next initToolbar. The
     * palette is cleared only when isStopCapture is true. release runs in every case.
     */
    public void removeViews(boolean isStopCapture) {
        if (floatView != null && windowManager != null && added && markToolbar != null) {
            floatView.clearPaletteIf(isStopCapture);
            markToolbar.closeMarkPanel();
            windowManager.removeViewImmediate(colorSelectView);
            windowManager.removeViewImmediate(floatView);
            windowManager.removeViewImmediate(markToolbar);
            added = false;
            currentColor = markToolbar.getCurrentColor();
            penType = markToolbar.getCurrentPen();
        }
        release();
    }

    public PenType getPenType() {
        return penType;
    }

    /**
     * The values are stored even without a toolbar and are applied by the next initToolbar; an
     * empty color or a null pen leaves the toolbar's value as it was.
     */
    public void setPen(PenType penType, String color) {
        this.penType = penType;
        this.currentColor = color;
        if (null == markToolbar) {
            return;
        }
        if (!TextUtils.isEmpty(currentColor)) {
            markToolbar.setCurrentColor(currentColor);
        }
        if (null != this.penType) {
            markToolbar.setCurrentPen(this.penType);
        }
    }

    public String getCurrentColor() {
        return currentColor;
    }

    /**
     * True only between a successful show and the next removeViews.
     */
    public boolean isShowing() {
        return added;
    }

    /**
     * Adds the overlays first, then creates and starts the capture helper that release later
     * stops.
     */
    public void startCapture(Context context) {
        show();
        captureHelper = new ScreenCaptureHelper(context);
        captureHelper.start();
    }
}
