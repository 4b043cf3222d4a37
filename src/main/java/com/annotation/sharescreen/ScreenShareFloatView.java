/*
 * Floating annotation window for screen sharing: it hosts a PaletteView in remote mode, hands
 * received line messages to a PalettePresenter for drawing, and contains its own
 * clear-confirmation dialog. The window size lives in layoutParams and is pushed to the
 * WindowManager whenever the orientation is set or the palette is shown or hidden. Showing the
 * dialog turns drawing off. Either dialog button, or a resize while the dialog is open and a
 * listener is set, closes it, turns drawing back on and reports false to the VisibilityListener.
 * release() drops the palette, presenter, params and listener, so calls that use them must not
 * follow it.
 */
package com.annotation.sharescreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.log.L;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annotation.R;
import com.annotation.listener.VisibilityListener;
import com.annotation.helper.PalettePresenter;
import com.annotation.draw.PaletteView;
import com.annotation.model.PenType;
import com.jalrovik.base.uikit.button.BlueDialogButton;
import com.jalrovik.base.uikit.button.GreyDialogButton;

import io.jalrovik.rtc.model.annotation.LineMessage;

import java.util.List;

/**
 * 共享屏幕注释模式的悬浮框
 */
public class ScreenShareFloatView extends RelativeLayout {
    private static final String TAG = "ScreenShareFloatView";

    private PaletteView palette;
    //负责调度Palette 绘制
    private PalettePresenter dispatcher;
    /**
     * Set only by the two-argument constructor; adjustWindowSize writes width and height into it
     * and always passes it to updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    // 判断是否横竖屏
    private boolean landscape;
    // 判断是否有导航栏
    private boolean hasNavigationBar;
    //导航栏的高度
    private int navigationBarHeight;
    /**
     * Clear-confirmation overlay inside this view's own layout; while it shows, drawing is off.
     */
    private FrameLayout dialogLayout;

    /**
     * Receives false each time the clear dialog is closed; may be null.
     */
    private VisibilityListener paletteListener;

    /**
     * Inflates the layout into this view, puts the palette in remote mode with drawing off, and
     * wires both dialog buttons; it runs first in each constructor because every other method
     * reads palette or dialogLayout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.annotation_layout_screen_share_float, this);
        // 初始化palette
        palette = findViewById(R.id.toolbar_float_pv);
        palette.setMode(PaletteView.MODE_REMOTE);
        palette.setEnableDraw(false);
        dispatcher = new PalettePresenter(palette);
        //控制清除组件
        dialogLayout = findViewById(R.id.dialog_fl);
        TextView dialogTitle = findViewById(R.id.dialog_title_tv);
        dialogTitle.setText(R.string.annotation_clear_title);
        TextView dialogContent = findViewById(R.id.dialog_content_tv);
        dialogContent.setText(R.string.annotation_clear_content);
        GreyDialogButton dialogLiftBtn = findViewById(R.id.dialog_second_button);
        dialogLiftBtn.setText(R.string.annotation_cancel);
        BlueDialogButton dialogRightBtn = findViewById(R.id.dialog_primary_button);
        dialogRightBtn.setText(R.string.annotation_sure);
        // Confirm wipes all strokes, then closes the dialog and restores drawing exactly as cancel
        // does.
        dialogRightBtn.setOnClickListener(view -> {
            palette.clearAll();
            dialogLayout.setVisibility(GONE);
            palette.setEnableDraw(true);
            if (paletteListener != null) {
                paletteListener.onVisibilityChanged(false);
            }
        });
        // Cancel keeps the strokes and only closes the dialog.
        dialogLiftBtn.setOnClickListener(view -> {
            dialogLayout.setVisibility(GONE);
            palette.setEnableDraw(true);
            if (paletteListener != null) {
                paletteListener.onVisibilityChanged(false);
            }
        });
    }

    /**
     * Leaves layoutParams null and the navigation-bar fields at false and 0; only the two-argument
     * constructor prepares the view for resizing.
     */
    public ScreenShareFloatView(Context context) {
        super(context);
        initView(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 接收画线消息并绘制
     */
    public void addLineMessage(LineMessage lineMessage) {
        dispatcher.receiveLine(lineMessage);
    }

    /**
     * 接收画线消息集合并绘制
     */
    public void addLineMessages(List<LineMessage> lineMessages) {
        dispatcher.receiveLines(lineMessages);
    }

    /**
     * 清除所有画笔
     */
    public void clearPalette() {
        palette.clearAll();
    }

    /**
     * clearFlag 为 true 时清除所有画笔
     */
    public void clearPaletteIf(boolean clearFlag) {
        if (clearFlag) {
            palette.clearAll();
        }
    }

    /**
     * 隐藏画笔
     */
    public void hidePalette() {
        // Drawing is disabled before the resize, so adjustWindowSize keeps the current size and
        // only reapplies layoutParams.
        palette.setVisibility(GONE);
        palette.setEnableDraw(false);
        setLandscape(landscape);
    }

    /**
     * 显示画笔
     */
    public void showPalette() {
        // Drawing is enabled before the resize, so adjustWindowSize recomputes the full-screen
        // size for the current orientation.
        palette.setVisibility(VISIBLE);
        palette.setEnableDraw(true);
        setLandscape(landscape);
    }

    /**
     * 显示清除确认弹框，并禁止绘制
     */
    public void showDialog() {
        if (dialogLayout != null) {
            dialogLayout.setVisibility(VISIBLE);
        }
        // Drawing stays off until a dialog button or a resize closes the dialog.
        palette.setEnableDraw(false);
    }

    /**
     * Unlike the dialog buttons, this leaves drawing disabled and does not notify the listener.
     */
    public void hideDialog() {
        if (dialogLayout != null) {
            dialogLayout.setVisibility(GONE);
        }
    }

    /**
     * Clears references only; windowManager is kept and no view is removed from the window.
     */
    public void release() {
        this.layoutParams = null;
        this.palette = null;
        this.dispatcher = null;
        this.paletteListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public ScreenShareFloatView(Context context, WindowManager.LayoutParams layoutParams) {
        super(context);
        initView(context);
        this.layoutParams = layoutParams;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The context is cast to Activity, so this constructor requires an Activity context.
        hasNavigationBar = hasNavigationBar((Activity) context);
        navigationBarHeight = getNavigationBarHeight(context);
    }

    /**
     * Stores the orientation, then resizes the window at once.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        adjustWindowSize();
    }

    /**
     * 根据横竖屏、系统是否有虚拟按键设置window大小
     */
    private void adjustWindowSize() {
        //如果正在显示清除弹框，则关闭弹框，允许绘制
        if (dialogLayout.getVisibility() == VISIBLE && paletteListener != null) {
            // The dialog is closed here only when a listener is set; otherwise it stays open,
            // drawing stays off and the size below is left unchanged.
            palette.setEnableDraw(true);
            dialogLayout.setVisibility(GONE);
            paletteListener.onVisibilityChanged(false);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, including the navigation bar, which is why the bar
        // height is subtracted below.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int width;
        int height;

        Log.d(TAG, "hasNav : " + hasNavigationBar + ", navHeigth : " + navigationBarHeight + ", widthPixels : " + metrics.widthPixels + ", heightPixels : " + metrics.heightPixels + ",landscape: " + landscape);

        // When drawing is off, the size is left as it was and the existing layoutParams are
        // reapplied.
        boolean enableDraw = palette.isEnableDraw();
        if (enableDraw) {
            //只有在画笔状态才需要调整size
            if (landscape) {
                // Landscape takes the longer side as width whatever the display currently reports;
                // real metrics of 1080x2340 give width 2340 and height 1080.
                width = metrics.widthPixels >= metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
                height = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            } else {
                // Portrait takes the shorter side as width, so the same display gives 1080 wide
                // and 2340 high.
                width = metrics.widthPixels <= metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
                height = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
            }
            // The bar height is taken off the height in both orientations; with a 126-pixel bar,
            // the portrait window becomes 1080x2214.
            if (hasNavigationBar) {
                layoutParams.width = width;
                layoutParams.height = height - navigationBarHeight;
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
        // Runs even when the size was not changed, so layoutParams must already be set.
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Scans the decor view's direct children for one whose resource entry name is
     * navigationBarBackground; a null activity, or no such child, gives false.
     */
    public boolean hasNavigationBar(Activity activity) {
        L.i(TAG, "isNavigationBarExist:" + activity);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Children without an id are skipped, since getResourceEntryName throws for an id
                // that is not a resource.
                if (vp.getChildAt(i).getId() != View.NO_ID) {
                    String resourceEntryName = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the platform navigation_bar_height dimension in pixels; a null context gives 0.
     */
    public int getNavigationBarHeight(Context context) {
        if (context == null) {
            L.i(TAG, "getNavigationBarHeight context is null¬");
            return 0;
        }
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }


    /**
     * 设置画笔
     * @param penType 使用何种画笔：不透明、半透明、橡皮
     * @param color 画笔颜色值
     */
    public void setPen(PenType penType, String color) {

        // Opaque pen: width 3 at full alpha 0xff (255); color must be a string Color.parseColor
        // accepts, such as the ColorItem.ColorType constants.
        if (penType == PenType.OPAQUE) {
            int width = 3;
            palette.setFrontPenWidth(width);
            palette.setPenColorAndAlpha(Color.parseColor(color), 0xff);
        }

        // Translucent pen: width 18 at alpha 0x7f (127), about half opacity.
        if (penType == PenType.TRANSLUCENT) {
            int width = 18;
            palette.setFrontPenWidth(width);
            palette.setPenColorAndAlpha(Color.parseColor(color), 0x7f);
        }

        // Eraser: width 30 with a transparent color and alpha 0; the color argument is never
        // parsed in this branch.
        if (penType == PenType.ERASER) {
            int width = 30;
            palette.setFrontPenWidth(width);
            palette.setPenColorAndAlpha(Color.TRANSPARENT, 0x00);
        }
    }


    /**
     * A listener must be set for adjustWindowSize to close an open dialog.
     */
    public void setScreenPaletteListener(VisibilityListener listener) {
        this.paletteListener = listener;
    }

}
