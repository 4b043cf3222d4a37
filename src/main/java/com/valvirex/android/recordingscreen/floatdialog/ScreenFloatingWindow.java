/*
 * Floating overlay view that the user can drag across the screen through the WindowManager.
 * Touches pass through onInterceptTouchEvent, which stores the grab offset on down and moves the
 * window on each move through updateLayoutPosition, so setParams must supply the window's
 * LayoutParams before the first drag. Clicks on the two child layouts all go to one
 * ItemClickListener.
 */
package com.valvirex.android.recordingscreen.floatdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvirex.android.R;

public class ScreenFloatingWindow extends FrameLayout implements View.OnClickListener, FloatWindowControl {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float rawX;
    private float rawY;
    /**
     * Finger position inside this view at ACTION_DOWN, kept as the grab offset for the whole drag.
     */
    private float touchX;
    private float touchY;

    /**
     * Screen position at ACTION_DOWN, read only on ACTION_UP to tell a drag from a tap.
     */
    private float downRawX;
    private float downRawY;

    private View floatingView;
    private LinearLayout menuLayout;
    private LinearLayout gomainLayout;

    /**
     * Static, so each new instance overwrites them with its inflated root's layout width and
     * height, which can be MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     */
    public static int windowWidth;
    public static int windowHeight;

    private ItemClickListener itemClickListener;

    /**
     * Shared by all instances; zero means not yet found, so a failed lookup is retried on the next
     * call.
     */
    private static int statusBarHeight = 0;


    public ScreenFloatingWindow(Context context) {
        super(context);
        initView(context);
        initConfig(context);
    }




    private void initView(Context context){
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.layout_floating_window,this);
        floatingView = findViewById(R.id.layout_floating_window);
        gomainLayout = (LinearLayout)findViewById(R.id.iv_gomain_layout);
        menuLayout = (LinearLayout)findViewById(R.id.ll_floating_window_menu);
        windowWidth = floatingView.getLayoutParams().width;
        windowHeight = floatingView.getLayoutParams().height;

        gomainLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    private void initConfig(Context context){

    }

    /**
     * Watches touches so each move repositions the window. A release after a drag is intercepted,
     * so the child gets a cancel instead of a click; taps still reach the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY() - getStatusBarHeight();
                rawX = ev.getRawX();
                rawY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                rawX = ev.getRawX();
                rawY = ev.getRawY() - getStatusBarHeight();
                updateLayoutPosition();
                break;

            case MotionEvent.ACTION_UP:
                // Movement since the down point is checked per axis against the system touch slop;
                // with a slop of 16 px, a release 20 px to the right counts as a drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getRawX() - downRawX) > slop
                        || Math.abs(ev.getRawY() - getStatusBarHeight() - downRawY) > slop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    private void updateLayoutPosition() {
        // Subtracting the grab offset keeps the touched point under the finger: grabbed at (30,
        // 40) inside the view with the finger at (200, 300), the window goes to (170, 260).
        layoutParams.x = (int) (rawX - touchX);
        layoutParams.y = (int) (rawY - touchY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // The dimension id is read by reflection from the platform's internal resource
                // class and resolved to pixels through this view's resources; any failure is
                // printed and leaves zero.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                int x = (Integer) c.getField("status_bar_height").get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return statusBarHeight;
    }

    @Override
    public void setVisible(boolean visible) {
        setViewVisibility(floatingView, visible);
    }


    @Override
    public void setBackVisible(boolean visible) {
    }

    @Override
    public void setMenuVisible(boolean visible) {
    }




    private void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }



    @Override
    public void onClick(View view) {
        // Both child layouts land here, so the listener tells them apart by the View it gets;
        // without a listener clicks are dropped.
        if(itemClickListener != null){
            itemClickListener.onItemClick(view);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view);
    }
}
