/*
 * Displays shared content images with a drawing layer, a marking toolbar and a page indicator.
 * Each touch gesture is routed to the toolbar, the drawing layer or the image, chosen by where the
 * gesture began and whether drawing is on. Every event is also passed on to normal dispatch.
 * Annotation lines arriving as JSON are drawn through PalettePresenter, and each is acknowledged
 * to SharePresenter through a delayed callback. onSendShareImage captures contentLayout as a
 * bitmap and sends it. Drawing starts disabled. The toolbar's expanded state and the TouchHelper
 * drag callbacks switch drawing off and on, and addShareContentStateChangeListener links the
 * toolbar to the drawing layer.
 */
package com.valvirex.android.activity.call.view.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.log.L;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.view.svc.ShareImageView;
import com.valvirex.android.activity.call.whiteboard.ShareContentStateListener;
import com.valvirex.android.adapter.CircleIndicatorAdapter;
import com.valvirex.android.business.ImageParams;
import com.valvirex.android.mvp.presenter.SharePresenter;
import com.valvirex.json.JsonUtil;
import com.jalrovik.app.widget.MarkToolbar;
import com.jalrovik.app.widget.MarkToolbarBinder;
import com.jalrovik.app.widget.PaletteView;
import com.jalrovik.app.widget.PalettePresenter;
import com.jalrovik.app.widget.StrokeData;
import com.jalrovik.app.widget.TouchHelper;
import com.jalrovik.common.utils.DisplayUtils;
import com.jalrovik.util.async.AsyncExecutor;
import com.jalrovik.util.image.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import vulture.sharing.message.BaseMessage;
import vulture.sharing.message.LineMessage;
import vulture.sharing.wb.view.WhiteBoardTextureView;

public class ShareContentView extends RelativeLayout
        implements View.OnClickListener, ShareImageView.ShareImageEventListener {

    private static final String TAG = "ShareContentView";

    /**
     * Latched on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so one gesture keeps a
     * single target.
     */
    private boolean isDownOnMarkToolbar = false;
    private MarkToolbar markToolbar;
    private PaletteView paletteView;
    private ShareImageView shareImageView;
    private TouchHelper touchHelper;
    private RelativeLayout contentLayout;
    //1.add circle indicator
    private CircleIndicatorAdapter indicateAdapter;
    private GridView indicateGridView;
    private ShareContentStateListener listener;

    private PalettePresenter palettePresenter;

    public ShareContentView(Context context) {
        this(context, null);
    }

    public ShareContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_call_share_content, this);

        shareImageView = (ShareImageView) findViewById(R.id.share_content_civ);
        shareImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareImageView.setOnClickListener(this);
        shareImageView.setShareImageEventListener(this);
        //2.add circle indicator
        contentLayout = (RelativeLayout) findViewById(R.id.share_image_mark_rl);
        indicateGridView = (GridView) findViewById(R.id.share_list_indicate);
        // Starts with a single indicator dot; updateContentImage resizes it to the image count.
        indicateAdapter = new CircleIndicatorAdapter(context, new int[]{1});
        indicateGridView.setAdapter(indicateAdapter);
        indicateAdapter.setSelectedIndex(0);
        // The image view reports the shown page index, which moves the selected dot.
        shareImageView.setCircleIndicatorListener(new ShareImageView.CircleIndicatorListener() {
            @Override
            public void setIndicateSelected(int index) {
                indicateAdapter.setSelectedIndex(index);
            }
        });

        markToolbar = (MarkToolbar) findViewById(R.id.share_content_mt);
        markToolbar.setToolbarType(1);

        paletteView = (PaletteView) findViewById(R.id.share_palette_view);
        paletteView.setMode(1);
        paletteView.setOnDrawListener(new PaletteView.OnDrawListener() {
            @Override
            public void onDraw(StrokeData strokeData) {

            }
        });
        paletteView.setOnContentClickListener(clicked -> {});

        // Replaces the listener set just above. Each image click reports whether the toolbar is
        // expanded, and is ignored until a listener is added.
        shareImageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMarkStateChanged(markToolbar.isExpanded());
            }
        });
        palettePresenter = new PalettePresenter(paletteView);

        // Drawing is off until enableAnnotationBoard or setEnableAnnotation turns it on.
        disableAnnotationBoard();
    }

    public void setEnableAnnotation(boolean isEnable) {
        paletteView.setEnableDraw(isEnable);
    }

    public void bindTouchListener(Activity activity) {
        // The status bar height is passed in, presumably so raw screen positions can be offset
        // while the toolbar is dragged.
        touchHelper = new TouchHelper(activity, DisplayUtils.getStatusBarHeight(activity));
        touchHelper.attach(markToolbar, 0, new TouchHelper.TouchEventListener() {
            @Override
            public void onTouchDown(View targetView, MotionEvent event) {
                L.i(TAG, "onTouchDown");
            }

            @Override
            public void onTouchMoving(View targetView, MotionEvent event) {
                // Stops a toolbar drag from leaving strokes on the drawing layer.
                if (paletteView.isEnableDraw() && markToolbar.isExpanded()) {
                    paletteView.setEnableDraw(false);
                }
            }

            @Override
            public void onTouchUp(View targetView, MotionEvent event) {
                // Turns drawing on at release whenever the toolbar is expanded, even if drawing
                // was off before the drag.
                if (markToolbar.isExpanded()) {
                    paletteView.setEnableDraw(true);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void unbindTouchListener() {
        markToolbar.setOnTouchListener(null);
    }

    public boolean isEnableAnnotation() {
        return paletteView.isEnableDraw();
    }

    public boolean isMarking(){
        return markToolbar.isExpanded();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, "dispatchTouchEvent : " + ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchMarkToolbar(ev)) {
                isDownOnMarkToolbar = true;
            } else {
                isDownOnMarkToolbar = false;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isDownOnMarkToolbar = false;
        }

        // Feeds the event directly to one target. For example, a down inside the toolbar sends the
        // whole gesture to the toolbar, even after the finger leaves its bounds.
        if (isDownOnMarkToolbar) {
            // 用户按在 mark bar 上，直接给 mark bar
            markToolbar.onTouchEvent(ev);

        } else if (isEnableAnnotation()) {
            // 已开启标注，给到画板
            paletteView.onTouchEvent(ev);

        } else {
            // 未开启标注，给到图片
            shareImageView.onTouchEvent(ev);
        }
        // The event still goes through normal dispatch, so child views can see it a second time.
        return super.dispatchTouchEvent(ev);
    }

    public void resetView() {
        paletteView.clearAll();
        markToolbar.selectDefaultPen();
        markToolbar.collapseByClick();
    }

    /**
     * Compares raw screen coordinates with the toolbar's on-screen box, with edges excluded. A
     * toolbar at (100,200) sized 50x40 matches x between 100 and 150 and y between 200 and 240.
     */
    public boolean isTouchMarkToolbar(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        int[] location = new int[2];
        markToolbar.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + markToolbar.getWidth();
        int bottom = top + markToolbar.getHeight();
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        }
        return false;
    }


    /**
     * Enabled, focusable, clickable and draw flags are all set together; enableAnnotationBoard
     * sets all four back.
     */
    public void disableAnnotationBoard() {
        paletteView.setEnabled(false);
        paletteView.setFocusable(false);
        paletteView.setClickable(false);
        paletteView.setEnableDraw(false);
    }

    public void enableAnnotationBoard() {
        paletteView.setEnabled(true);
        paletteView.setFocusable(true);
        paletteView.setClickable(true);
        paletteView.setEnableDraw(true);
    }

    public void setMarkbarVisiable(int visiable){
        markToolbar.setVisibility(visiable);
    }

    @Override
    public void onClick(View v) {

    }

    //3.update image indicator
    public void updateContentImage(List<ImageParams> imageUriList) {
        // Only the array length matters, giving one dot per image, and the selection returns to
        // the first image.
        indicateAdapter.setIndicateData(new int[imageUriList.size()]);
        indicateAdapter.setSelectedIndex(0);
        // Each dot takes 40 px of width, so three images give a 120x50 px grid.
        indicateGridView.setLayoutParams(new LinearLayout.LayoutParams(
                40 * imageUriList.size(), 50));
    }

    public void receiveAnnotationLine(String jsonBytes) {
        BaseMessage baseMessage = JsonUtil.parseJson(jsonBytes,BaseMessage.class);
        // A null parse result or any type other than 2 is ignored; type 2 clears every line.
        if (baseMessage != null && baseMessage.getType() == 2) {
            paletteView.clearAll();
        }
    }


    /**
     * A message that fails to parse or draw is logged, and the loop goes on with the next message.
     */
    public void receiveAnnotationLines(List<String> messages, long uuid) {
        for (String lineMessageStr : messages) {
            try {
                LineMessage lineMessage = JsonUtil.parseJson(lineMessageStr,LineMessage.class);
                palettePresenter.addLine(lineMessage);
                // The acknowledgement is scheduled only after addLine succeeds, and uuid is passed
                // as the first argument of executeDelayed.
                AsyncExecutor.executeDelayed(uuid, new AsyncExecutor.Callback<Void>() {
                    @Override
                    public void onCallback(Void aVoid) {
                        SharePresenter.getInstance().ack(lineMessage.getCid());
                    }
                });

            } catch (Exception e) {
                L.e(TAG, "receiveAnnotationLines error:" + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    public void setWhiteBoardCellListener(WhiteBoardTextureView.WhiteBoardCellListener whiteBoardCellListener) {
        paletteView.setOnDrawListener(new PaletteView.OnDrawListener() {
            @Override
            public void onDraw(StrokeData strokeData) {

            }
        });
    }

    @Override
    public void onSendShareImage(String sourceId) {
        // Captures what contentLayout currently draws and sends it with the given source id.
        Bitmap bitmap = BitmapUtil.convertView2BitmapByCanvas(contentLayout);
        SharePresenter.getInstance().sendShareImage(sourceId, bitmap);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        L.i(TAG, "onConfigurationChanged, orientation " + newConfig.orientation);
        if (paletteView != null) {
            // Redraws every stroke after the configuration change.
            paletteView.redrawAll();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager){

    }

    public void receiveAnnotationBoardProp(String jsonBytes) {

    }

    public void addImage(String sourceId, ArrayList<ImageParams> imageURLs) {
        shareImageView.addImage(sourceId, imageURLs);
    }

    public void closeMarkToolbar() {
        markToolbar.collapseByClick();
    }

    public void clearAllLines() {
        paletteView.clearAll();
    }

    /**
     * Clears strokes and resets the toolbar before releasing the image view.
     */
    public void onDestroy() {
        resetView();
        shareImageView.release();
        shareImageView.destroyDrawingCache();
    }

    public void setLocalSourceId(String localSourceId) {
        shareImageView.setLocalSourceId(localSourceId);
    }

    public PaletteView getPaletteView() {
        return paletteView;
    }

    /**
     * Keeps only the latest listener, and binds the toolbar to the drawing layer again on every
     * call.
     */
    public void addShareContentStateChangeListener(ShareContentStateListener listener) {
        this.listener = listener;
        new MarkToolbarBinder(paletteView).bind(markToolbar, listener);
    }

    public void disableSwitchImage() {
        shareImageView.disableSwitch();
    }

    public void enableSwitchImage() {
        shareImageView.enableSwitch();
    }
}
