/*
 * Hosts a two-layer drawing surface for shared annotation: a back DrawView holds finished strokes
 * and a front DrawView holds the stroke in progress. In local mode, touch events build an XyLine
 * and a Path. On release, the line is stored in localLines, passed to the OnDrawListener, and
 * shown on the back layer until a receipt id or a 10-second expiry removes it. In remote mode,
 * incoming lines are painted straight onto the layers and kept in remoteLines, and transparent
 * ones also act as erasers. A ClearHandler repeats the expiry check every 5 seconds, and
 * sendCancelEvent closes any open stroke before pen and drawing settings change.
 */
package com.annotation.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.annotation.model.XyLine;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.UuidUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaletteView extends ViewGroup {

    /**
     * 分前台画布和背景画布，
     * frontView用于存放当前绘制的图形，前台画布，
     * backView用于存放历史绘图，背景画布
     */
    private DrawView frontView, backView;

    /**
     * Selects which entry points act: receipts and expiry work only in MODE_LOCAL, while
     * drawRemoteLine and drawRemoteLines return early unless mode is MODE_REMOTE.
     */
    public static final int MODE_LOCAL = 0;         /* 本地绘制，即发送画笔 */
    public static final int MODE_REMOTE = 1;        /* 远端绘制，即接收画笔 */

    public static final String DEFAULT_PEN_COLOR = "#2081bf";
    public static final String HIGHLIGHT_COLOR = "#ffc766";
    public static final String BLACK_COLOR = "#181818";
    public static final String RED_COLOR = "#ff6666";

    /**
     * When false, onTouchEvent hands every event to the superclass, so no stroke starts and no tap
     * is reported here.
     */
    private boolean enableDraw = true;
    private int mode = MODE_LOCAL;

    private Paint penPaint;                 /* 线 */
    private Paint remotePaint;              /* 远端线 */
    private Paint eraserPaint;              /* 橡皮擦线 */

    /**
     * Path of the stroke in progress. It is reset at touch down and after touch up, and onDraw
     * paints it onto frontView while it is non-empty.
     */
    private Path penPath;
    private Path remotePath;
    private Path eraserPath;
    /**
     * Follows the finger only while clearMode is on; onDraw erases along it on backView with the
     * 30-pixel eraserPaint.
     */
    private Path clearPath;

    private int penColor = Color.parseColor(DEFAULT_PEN_COLOR);
    private int penWidth = DEFAULT_PEN_WIDTH;
    /**
     * True while the pen color is Color.TRANSPARENT; set only in setPenColorAndAlpha.
     */
    private boolean clearMode = false;
    /**
     * Scale for stroke widths: the local pen stroke is penWidth * lineWidthRate, e.g. 18 * 1.0 =
     * 18 pixels, and drawLines receives the rate for redraws.
     */
    private float lineWidthRate = 1.0f;

    private PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Screen coordinates of the last move, or of the release in the tap branch; sendCancelEvent
     * places its synthetic event there and isTouchWithinSlop compares them with the down point.
     */
    private float lastRawX, lastRawY;
    private float touchDownRawX, touchDownRawY;
    /**
     * Guards the gesture: a second ACTION_DOWN is ignored, and UP or CANCEL only finishes a stroke
     * that has begun.
     */
    private boolean touching = false;

    private int contentWidth, contentHeight;    /* 分享内容真实大小 */
    private int originalWidth, originalHeight;  /* 分享内容原始大小 */

    /**
     * Alpha factor for lines of DEFAULT_PEN_WIDTH in drawLinePath: (int) (255 * 0.5) = 127.
     */
    public static final float HALF_SCALE = 0.5f;
    public static final int THIN_LINE_WIDTH = 3;
    /**
     * Stroke width of eraserPaint for local erasing; drawLinePath overrides it with each remote
     * eraser line's own width.
     */
    public static final int ERASER_WIDTH = 30;
    public static final int DEFAULT_PEN_WIDTH = 18;

    /**
     * Line being recorded. It is non-null from touch down until touch up stores its copy, and null
     * marks a release with no stroke.
     */
    private XyLine currentLine;                     /* 当前笔迹 */

    /**
     * LinkedHashMap keeps insertion order, so lines are redrawn in the order they were drawn; keys
     * are the line cid.
     */
    private Map<String, XyLine> localLines;         /* 本地已经绘制的数据 */
    /**
     * Ids whose local lines should be removed. An id stays here until a local line with that id
     * exists, and it leaves together with that line.
     */
    private Set<String> receiptLineIds;             /* 反馈回来已经显示的数据 */
    private Map<String, XyLine> remoteLines;        /* 记录远程绘制的线 */

    /**
     * Interval between expiry checks, so a stale line is removed roughly 10 to 15 seconds after it
     * was drawn, depending on when the check falls.
     */
    private static final long CLEAR_DELAY_MS = 5000L;    /* 前端检查已绘制的数据是否超过10秒钟未收到反馈 */
    private static final long LOCAL_LINE_EXPIRE_MS = 10000L;   /* 本地画笔反馈超时时间 */

    private static final String TAG = "PaletteView";

    private OnDrawListener drawListener;    /* 画笔绘制监听，用于传递画笔 */
    private OnContentClickListener contentClickListener;    /* 点击监听 */

    /**
     * Every setMode call, and a local line drawn while none is queued, posts a check. After that,
     * checkNeedClearLocalLine reposts itself.
     */
    public ClearHandler handler;

    public interface OnContentClickListener {

        void onContentClick(boolean enableDraw);

    }

    public interface OnDrawListener {

        /**
         * 移动完成回调
         *
         * @param line 记录本次绘制的坐标
         */
        void onLineDrawn(XyLine line);

    }

    /**
     * 本地模式下检查已经绘制的数据是否超过10秒，如果超过10秒，没有收到此数据的反馈则自动删除此数据
     */
    static class ClearHandler extends Handler {

        static final int MSG_CHECK_CLEAR = 1000;

        /**
         * Weak reference, so queued messages do not keep the view reachable; once the view is
         * collected, messages do nothing.
         */
        private WeakReference<PaletteView> viewRef;

        ClearHandler(PaletteView paletteView) {
            viewRef = new WeakReference<>(paletteView);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked; every message delivered here runs the expiry check.
            super.handleMessage(msg);
            L.i(TAG, "checkNeedClearLocalLine ");
            if (viewRef.get() != null) {
                viewRef.get().checkNeedClearLocalLine();
            }
        }

    }

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaletteView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Views, then paints, then maps; initPaints also creates the handler that setMode and
     * onTouchUp post to.
     */
    private void init(Context context) {
        initViews(context);
        initPaints();
        initMaps();
    }

    private void initViews(Context context) {
        //初始化view
        setBackgroundColor(Color.TRANSPARENT);
        // Multi-touch events are not split between the two child layers.
        setMotionEventSplittingEnabled(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // backView is added first, so frontView, added second, is drawn on top of it; both wrap
        // content, but onLayout stretches them to fill this view.
        backView = new DrawView(context);
        backView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(backView, params);
        frontView = new DrawView(context);
        frontView.setBackgroundColor(Color.TRANSPARENT);
        this.addView(frontView, params);
    }

    /**
     * Runs only in local mode with at least one local line. Returning early skips the repost, so
     * the periodic check stops until setMode or a new local line posts it again.
     */
    private void checkNeedClearLocalLine() {
        L.i(TAG, "checkNeedClearLocalLine");
        if (mode != MODE_LOCAL || localLines.size() <= 0) {
            L.i(TAG, "mode is not send only or local lines is empty!");
            return;
        }
        // Ids are collected first and removed afterwards, because clearReceiptLines edits
        // localLines, which cannot change while its entries are being iterated.
        Set<String> needClearLineIds = new HashSet<>();
        for (Map.Entry<String, XyLine> entry : localLines.entrySet()) {
            // Strictly greater: a line drawn 10000 ms ago is kept, and one drawn 10001 ms ago is
            // expired.
            if (System.currentTimeMillis() - entry.getValue().drewTime > LOCAL_LINE_EXPIRE_MS) {
                needClearLineIds.add(entry.getValue().cid);
            }
        }
        if (needClearLineIds.size() > 0) {
            // Expired lines take the same route as receipts: they are queued in receiptLineIds,
            // removed, and the back layer is repainted.
            clearReceiptLines(needClearLineIds);
        }
        Message msg = new Message();
        msg.what = ClearHandler.MSG_CHECK_CLEAR;
        handler.sendMessageDelayed(msg, CLEAR_DELAY_MS);
    }

    /**
     * Tap test on screen coordinates. With a slop of 24 pixels, a down at (100, 200) and a last
     * point at (110, 215) differ by 10 and 15, so the gesture counts as a tap; a 30-pixel gap on
     * either axis does not.
     */
    private boolean isTouchWithinSlop() {
        final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(touchDownRawX - lastRawX) <= slop
                && Math.abs(touchDownRawY - lastRawY) <= slop;
    }

    /**
     * Ends an open stroke by feeding a synthetic ACTION_CANCEL at the last screen position through
     * onTouchEvent. Because CANCEL shares the UP branch, the stroke is committed like a release;
     * with no active gesture nothing happens.
     */
    private void sendCancelEvent() {
        Log.d(TAG, "sendCancelEvent, isTouching " + touching + ", xInScreen : " + lastRawX + ", yInScreen : " + lastRawY);
        if (touching) {
            onTouchEvent(MotionEvent
                    .obtain(1, 1, MotionEvent.ACTION_CANCEL, lastRawX, lastRawY, 0));
        }
    }

    /**
     * Drops each local line whose id has a receipt, then wipes backView and repaints all remaining
     * local lines with remotePaint; with no receipts it still repaints. Called from onTouchUp in
     * local mode and from both clearReceipt methods.
     */
    private void drawLocalDrewLines() {
        synchronized (this) {
            L.i(TAG, "drawLocalDrewLines");
            synchronized (this) {
                if (receiptLineIds.size() > 0) {
                    Iterator<String> iterator = receiptLineIds.iterator();
                    while (iterator.hasNext()) {
                        String lineId = iterator.next();
                        if (localLines.containsKey(lineId)) {
                            localLines.remove(lineId);
                            iterator.remove();
                        }
                    }
                }

                backView.eraseColors();
                backView.drawLines(remotePaint, lineWidthRate, localLines);
            }

        }
    }

    /**
     * 将本地已绘制的线逐条回调给绘制监听
     */
    private void dispatchLocalLines() {
        // Replays every stored local line to the listener in insertion order; with no listener it
        // does nothing.
        if (drawListener != null) {
            for (XyLine line : localLines.values()) {
                drawListener.onLineDrawn(line);
            }
        }
    }

    public boolean isEnableDraw() {
        return enableDraw;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getFrontPenWidth() {
        return penWidth;
    }

    public float getLineWidthRate() {
        return lineWidthRate;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Eraser strokes cut through finished lines: clearPath is drawn with the CLEAR-mode
        // eraserPaint onto backView while the finger moves.
        if (clearMode && !clearPath.isEmpty()) {
            backView.drawPath(eraserPaint, clearPath);
        }
        // penPath is kept and redrawn while the finger moves. Remote and eraser lines are drawn
        // onto their layers as they arrive, in drawRemoteLine.
        if (!penPath.isEmpty()) {
            frontView.drawPath(penPaint, penPath);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both layers fill this view from its own origin, with width r - l and height b - t, so
        // their coordinates match those from getX and getY.
        frontView.layout(0, 0, r - l, b - t);
        backView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each layer is measured with this view's own specs.
        frontView.measure(widthMeasureSpec, heightMeasureSpec);
        backView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent, event : " + event.getAction() + ", rawX : " + event.getRawX() + ", rawY ; " + event.getRawY() + ", isTouching : " + touching +
                ", x : " + event.getX() + ", y : " + event.getY());
        // With drawing disabled, the superclass handles the event, so neither strokes nor the tap
        // callback run here.
        if (!isEnableDraw()) {
            return super.onTouchEvent(event);
        }
        // Masking drops the pointer index; secondary-pointer actions fall to default and are
        // ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!touching) {
                    onTouchDown(event);
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touching) {
                    onTouchUp(event);
                    touching = false;
                }
                break;

            default:
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setEnableDraw(boolean enableDraw) {
        L.i(TAG, "setEnableDraw:" + enableDraw);
        if (this.enableDraw != enableDraw) {
            // The cancel runs before the flag changes, because onTouchEvent must still see drawing
            // enabled for the open stroke to be finished and touching cleared.
            sendCancelEvent();
            this.enableDraw = enableDraw;
        }
    }

    /**
     * An open stroke is committed first with the old width; then the stroke width becomes penWidth
     * * lineWidthRate, e.g. 3 * 1.5 = 4.5 pixels.
     */
    public void setFrontPenWidth(int penWidth) {
        L.i(TAG, "setFrontPenWidth, width:" + penWidth + ", rate:" + lineWidthRate);
        sendCancelEvent();
        this.penWidth = penWidth;
        penPaint.setStrokeWidth(penWidth * lineWidthRate);
        penPath.reset();
    }

    /**
     * Stores the rate only; penPaint's stroke width picks it up on the next setFrontPenWidth, and
     * redraws pass it to drawLines.
     */
    public void setLineWidthRate(float widthRate) {
        L.i(TAG, "setLineWidthRate:" + widthRate);
        if (lineWidthRate != widthRate) {
            lineWidthRate = widthRate;
            sendCancelEvent();
        }
    }

    /**
     * The value is not validated; any value other than the two constants disables both receipts
     * and remote drawing.
     */
    public void setMode(int mode) {
        this.mode = mode;
        Message msg = Message.obtain();
        msg.what = ClearHandler.MSG_CHECK_CLEAR;
        handler.sendMessageDelayed(msg, CLEAR_DELAY_MS);
    }

    public void setOnContentClickListener(
            OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.drawListener = onDrawListener;
    }

    /**
     * 设置画笔颜色，如果颜色为透明色，就是橡皮擦，反之则为画笔
     */
    public void setPenColorAndAlpha(int color, int alpha) {
        // Only a change in color or alpha cancels an open stroke and updates the paint.
        if (this.penColor != color || penPaint.getAlpha() != alpha) {
            sendCancelEvent();
            this.penColor = color;
            // setColor also takes the alpha from the color, so setAlpha must come after it for the
            // given alpha to hold.
            penPaint.setColor(this.penColor);
            penPaint.setAlpha(alpha);
            // A transparent color turns the pen into an eraser: penPaint switches to CLEAR mode,
            // and clearMode makes the touch handlers trace clearPath too.
            if (color == Color.TRANSPARENT) {
                penPaint.setXfermode(clearXfermode);
                clearMode = true;
            } else {
                penPaint.setXfermode(srcXfermode);
                clearMode = false;
            }
        }
    }

    private void initPaints() {
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeWidth(penWidth * lineWidthRate);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setXfermode(srcXfermode);
        penPath = new Path();

        // remotePaint gets no width or color here; drawLinePath sets them from each line before it
        // is drawn.
        remotePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        remotePaint.setStrokeJoin(Paint.Join.ROUND);
        remotePaint.setStrokeCap(Paint.Cap.ROUND);
        remotePaint.setStyle(Paint.Style.STROKE);
        remotePath = new Path();

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(ERASER_WIDTH);
        eraserPaint.setStyle(Paint.Style.STROKE);
        // CLEAR mode with a transparent color removes pixels wherever the stroke passes.
        eraserPaint.setXfermode(clearXfermode);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setAlpha(0);

        eraserPath = new Path();
        clearPath = new Path();
        handler = new ClearHandler(this);
    }

    private void initMaps() {
        localLines = new LinkedHashMap<>(16);
        receiptLineIds = new HashSet<>(16);
        remoteLines = new LinkedHashMap<>(16);
    }

    /**
     * Starts a stroke. It records the screen position for the tap test, begins a new XyLine from
     * the current pen width and color with a UuidUtil id, and starts penPath (and clearPath in
     * eraser mode) at the touch point.
     */
    private void onTouchDown(MotionEvent event) {
        if (!enableDraw) {
            //没有编辑权限时只显示不绘制
            return;
        }
        //手指压下屏幕

        touchDownRawX = event.getRawX();
        touchDownRawY = event.getRawY();
        L.i(TAG, "touchDown, xDownInScreen:" + touchDownRawX + ", yDownInScreen:"
                + touchDownRawY);

        currentLine = new XyLine(penWidth, penColor, UuidUtil.randomUuid());
        float x = event.getX();
        float y = event.getY();
        L.i(TAG, "touchDown, xInView:" + x + ", yInView:" + y);
        // Points are stored as truncated ints: a touch at (12.7, 40.2) is stored as (12, 40),
        // while the path keeps the floats.
        Point point = new Point((int) x, (int) y);
        currentLine.addPoint(point);
        penPath.reset();
        penPath.moveTo(x, y);

        // clearPath is always reset, so an eraser stroke never continues an earlier one.
        clearPath.reset();
        if (clearMode) {
            clearPath.moveTo(x, y);
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (!enableDraw) {
            //没有编辑权限时只显示不绘制
            return;
        }
        //手指在屏幕上移动，改事件会被不断触发
        float x = event.getX();
        float y = event.getY();
        L.i(TAG, "touchMove, xInView:" + x + ", yInView:" + y);
        // Moves with no current line add nothing and leave lastRawX and lastRawY unchanged.
        if (currentLine != null) {
            Point point = new Point((int) x, (int) y);
            currentLine.addPoint(point);
            penPath.lineTo(x, y);
            if (clearMode) {
                clearPath.lineTo(x, y);
            }
            // invalidate schedules onDraw, which paints the extended penPath onto frontView.
            invalidate();
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        }
    }

    /**
     * Finishes a stroke or reports a tap. A stroke gets its last point and drewTime, is stored in
     * localLines under its cid and is reported to the listener; in local mode the front layer is
     * wiped and the line shown on backView until a receipt or expiry removes it.
     */
    private void onTouchUp(MotionEvent event) {
        if (!enableDraw || currentLine == null) {
            //touchUp时currentLine为null，判断为点击操作
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            // Without a stroke, the release counts as a click only when it stays within slop of
            // the down point.
            if (isTouchWithinSlop() && contentClickListener != null) {
                //判断为点击操作
                contentClickListener.onContentClick(enableDraw);
            }
            return;
        }
        float x = event.getX();
        float y = event.getY();
        L.i(TAG, "touchUp, xInView:" + x + ", yInView:" + y);
        Point point = new Point((int) x, (int) y);
        currentLine.addPoint(point);
        penPath.lineTo(x, y);
        if (clearMode) {
            clearPath.lineTo(x, y);
        }
        invalidate();
        // drewTime starts the 10-second receipt window that checkNeedClearLocalLine measures.
        currentLine.drewTime = System.currentTimeMillis();
        XyLine line = currentLine.copy();
        // Clearing currentLine means later moves or a second release add nothing to this stroke.
        currentLine = null;
        localLines.put(line.cid, line);

        if (drawListener != null) {
            //回调绘制的数据
            drawListener.onLineDrawn(line);
        }
        if (clearMode) {
            clearPath.reset();
        }
        // penPath is emptied so onDraw no longer paints the stroke on the front layer.
        penPath.reset();

        if (mode == MODE_LOCAL) {
            //用于发送模式时自动清理画板
            L.i(TAG, "send only mode need clear line !");
            drawLocalDrewLines();
            L.i(TAG, "draw back view!");
            frontView.eraseColors();
            L.i(TAG, "clear front view!");
            // The check stops once it finds no local line; a new line starts it again.
            if (!handler.hasMessages(ClearHandler.MSG_CHECK_CLEAR)) {
                handler.sendEmptyMessageDelayed(ClearHandler.MSG_CHECK_CLEAR, CLEAR_DELAY_MS);
            }
        }
    }

    /**
     * Commits any open stroke, then wipes both layers, calls recycleBitmap on each, resets every
     * path and forgets all local, receipt and remote lines. Queued expiry checks stay queued and
     * return early because localLines is empty.
     */
    public void clearAll() {
        L.i(TAG, "clearAll");
        sendCancelEvent();
        penPath.reset();
        frontView.eraseColors();
        frontView.recycleBitmap();
        remotePath.reset();
        penPath.reset();
        eraserPath.reset();
        backView.eraseColors();
        remotePath.reset();
        clearPath.reset();
        backView.recycleBitmap();

        localLines.clear();
        receiptLineIds.clear();
        remoteLines.clear();

    }

    public void clearAndRedrawAllLines() {
        // With both maps empty, nothing happens and the layers keep their pixels. Otherwise both
        // layers are wiped. Local mode repaints only localLines on backView, as drawLocalDrewLines
        // does. Remote mode repaints localLines (touched strokes and remote eraser lines) on
        // frontView with penPaint and remoteLines on backView.
        if (localLines.size() > 0 || remoteLines.size() > 0) {
            L.i(TAG, "clearAndRedrawAllLines remoteLines.size(): " + remoteLines.size());
            frontView.eraseColors();
            frontView.recycleBitmap();
            backView.eraseColors();
            backView.recycleBitmap();
            if (mode == MODE_LOCAL) {
                backView.drawLines(remotePaint, lineWidthRate, localLines);
            } else {
                frontView.drawLines(penPaint, lineWidthRate, localLines);
                backView.drawLines(remotePaint, lineWidthRate, remoteLines);
            }
        }
    }

    public void clearBackView() {
        // Erases pixels only; stored lines stay and reappear on the next repaint.
        backView.eraseColors();
    }

    public void clearFrontView() {
        frontView.eraseColors();
    }


    /**
     * 清理已收到反馈的本地笔迹
     *
     * @param lineId 画笔的ID
     */
    public void clearReceiptLine(String lineId) {
        L.i(TAG, "clearReceiptLine:" + lineId);
        // Ignored outside local mode. The id is kept even if no local line has it yet, and the
        // back layer is repainted at once.
        if (mode != MODE_LOCAL) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        receiptLineIds.add(lineId);
        drawLocalDrewLines();
    }

    /**
     * 清理已收到反馈的本地笔迹
     *
     * @param lineIds 多只画笔的ID的集合
     */
    public void clearReceiptLines(Set<String> lineIds) {
        // Same as clearReceiptLine for many ids, with a single repaint; checkNeedClearLocalLine
        // uses it for expired lines.
        L.i(TAG, "clearReceiptLines:" + JsonUtil.toJson(lineIds));
        if (mode != MODE_LOCAL) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        receiptLineIds.addAll(lineIds);
        drawLocalDrewLines();
    }


    /**
     * 根据线的坐标生成路径并设置画笔，成功时返回true
     *
     * @param line xyline
     */
    private boolean drawLinePath(XyLine line, Paint paint, Path path) {
        // Leaves path and paint untouched and returns false for a null line, fewer than two
        // points, or a width of zero or less.
        if (line == null) {
            L.i(TAG, "param line is null!");
            return false;
        }

        if (CollectionUtils.isEmpty(line.points) || line.points.size() <= 1 || line.width <= 0) {
            L.i(TAG, "line message is not include points or id is null:" + line.toJSON());
            return false;
        }

        path.reset();
        Point firstPoint = line.points.get(0);
        path.moveTo(firstPoint.x, firstPoint.y);
        for (Point point : line.points.subList(1, line.points.size())) {
            path.lineTo(point.x, point.y);
        }

        // The line width is used as it is, without lineWidthRate.
        paint.setStrokeWidth(line.width);
        paint.setColor(line.color);
        if (line.color == Color.TRANSPARENT) {
            paint.setXfermode(clearXfermode);
            paint.setAlpha(0);
        } else {
            paint.setXfermode(srcXfermode);
            // Alpha depends on width: 3 gives 255, 18 gives (int) (255 * 0.5) = 127, and any other
            // width keeps the alpha that setColor took from the color.
            if (line.width == THIN_LINE_WIDTH) {
                paint.setAlpha(255);
            }
            if (line.width == DEFAULT_PEN_WIDTH) {
                paint.setAlpha((int) (255 * HALF_SCALE));
            }
        }
        // invalidate only schedules a redraw; the caller paints the path onto a layer itself.
        invalidate();
        return true;
    }

    /**
     * 绘制远端的线，并记录到远端线集合中
     *
     * @param line xyline
     */
    public void drawRemoteLine(XyLine line) {
        if (mode != MODE_REMOTE) {
            L.i(TAG, "current mode is not remote mode!");
            return;
        }
        // Each line goes onto its layer at once: the next line of a batch reuses the path and paint.
        if (drawLinePath(line, remotePaint, remotePath)) {
            backView.drawPath(remotePaint, remotePath);
            L.i(TAG, "drawLine line.cid: " + line.cid + ",line：" + line);
            // Lines without a cid are stored under a fresh random key, so a later line can never
            // replace them.
            if (line != null && !TextUtils.isEmpty(line.cid)) {
                remoteLines.put(line.cid, line);
            } else {
                remoteLines.put(UuidUtil.randomUuid(), line);
            }
        }

        //通过颜色（是否为透明）来判断是否是橡皮擦，如果为橡皮擦则也绘制
        if (line.color == Color.TRANSPARENT) {
            if (drawLinePath(line, eraserPaint, eraserPath)) {
                frontView.drawPath(eraserPaint, eraserPath);
            }
            localLines.put(line.cid, line);
        }
        L.i(TAG, "drawLine remoteLines.size(): " + remoteLines.size());
    }

    /**
     * 逐条绘制远端的线
     *
     * @param lines xyline
     */
    public void drawRemoteLines(List<XyLine> lines) {
        if (mode != MODE_REMOTE) {
            L.i(TAG, "current mode is not remote mode!");
            return;
        }
        // A null or empty list is ignored; otherwise lines are drawn one by one in list order.
        if (CollectionUtils.isNotEmpty(lines)) {
            for (XyLine line : lines) {
                drawRemoteLine(line);
            }
        }
    }

    public void setContentAndOriginalSize(int contentWidth, int contentHeight,
            int originalWidth, int originalHeight) {
        // Stores the sizes for the getters only; nothing in this class uses them while drawing.
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

}
