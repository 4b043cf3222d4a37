/*
 * A drawing surface built from two stacked, transparent DrawView layers: the back layer sits below
 * the front layer. Touch events build a StrokeData of points together with a Path, and onDraw
 * paints that Path on the front layer while the finger moves. On touch up the stroke is stored in
 * localLines under a generated id and passed to the draw listener. In local mode finished strokes
 * are repainted onto the back layer and a chain of ClearHandler messages drops strokes that are
 * too old or whose ids were sent for clearing. In remote mode addLine paints received strokes onto
 * the back layer and keeps them in remoteLines, and transparent ones also erase from the front
 * layer. Each public entry point acts only in its own mode, so the mode has to be set before
 * strokes or clear requests arrive.
 */
package com.jalrovik.app.widget;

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
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valvirex.android.utils.CollectionUtils;
import com.valvirex.utils.JsonUtil;
import com.jalrovik.common.utils.IdUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaletteView extends ViewGroup {

    private static final String TAG = "AnnotationView";

    /**
     * Time between expiry checks; with the 10 s expiry below, a stroke finished at t=0 is still
     * kept at the 5 s and 10 s checks (age not above 10000) and is removed at about 15 s.
     */
    private static final long CHECK_DELAY_MS = 5000;

    //超过十秒，本地画笔自动消失
    private static final long EXPIRE_TIME_MS = 10000;

    /**
     * 显示模式，分为本地式和远程式
     */
    public static final int MODE_LOCAL = 0;
    public static final int MODE_REMOTE = 1;

    public static final String DEFAULT_PEN_COLOR = "#2081bf";

    public static final String COLOR_YELLOW = "#ffc766";
    public static final String COLOR_BLACK = "#181818";
    public static final String COLOR_RED = "#ff6666";

    /**
     * In buildLinePath, a thick remote line gets alpha 255 * 0.5 = 127.5, which is truncated to
     * 127.
     */
    public static final float HALF_SCALE = 0.5f;

    /**
     * 前景层，主要用于绘制触摸事件的笔迹
     */
    private DrawView frontView;
    /**
     * Paint for the stroke under the finger: its width is penWidth * lineWidthRate, and its
     * xfermode switches to CLEAR when the pen color is transparent.
     */
    private Paint penPaint;
    //前景画笔路径
    private Path penPath;

    /**
     * 背景层，主要用于绘制远端传过来的节点
     */
    private DrawView backView;
    /**
     * No fixed color or width: buildLinePath sets both for each received line, and drawStrokes is
     * handed the paint as well.
     */
    private Paint backPaint;
    private Path backPath;

    /**
     * Its width is the eraser width, but buildLinePath replaces it with each remote line's own
     * width.
     */
    private Paint eraserPaint;

    private Path frontEraserPath;//前景橡皮擦路径
    private Path backEraserPath;//背景橡皮擦路径

    //是否可以绘制
    private boolean drawEnabled = true;

    //显示类型，目前分为只发送以及发送并接收远程数据两种
    private int mode = MODE_LOCAL;

    //绘制用的颜色
    private int penColor = Color.parseColor(DEFAULT_PEN_COLOR);

    //前景画笔宽度
    public static final int PEN_WIDTH_THIN = 3;
    public static final int ERASER_WIDTH = 30;
    /**
     * This is also the starting pen width, and buildLinePath matches a remote width against both
     * width constants to choose its alpha.
     */
    public static final int PEN_WIDTH_THICK = 18;

    private int penWidth = PEN_WIDTH_THICK;

    //判断是否是橡皮擦模式
    private boolean eraseMode = false;

    //画笔粗细比例
    private float lineWidthRate = 1.0f;

    //本地绘制的线条
    private Map<String, StrokeData> localLines;
    //本地待清除的线条
    private Set<String> pendingClearIds;

    //接收到的线条
    private Map<String, StrokeData> remoteLines;

    /**
     * SRC replaces the pixels under the stroke; CLEAR sets them to fully transparent, which is how
     * erasing works on both layers.
     */
    private PorterDuffXfermode drawXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private PorterDuffXfermode eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);


    //当前笔记内容实际宽高
    private int contentWidth;
    /**
     * These sizes are only stored by setContentAndOriginalSize and returned by the getters; no
     * drawing code here reads them.
     */
    private int contentHeight;

    //笔记原始宽高
    private int originalWidth;
    private int originalHeight;

    //笔记事件回调，当发生手指抬起事件后会回调外部绘制事件
    private OnDrawLineListener drawListener;

    //笔记内容点击事件
    private OnContentClickListener contentClickListener;

    //是否正在触摸
    private boolean isTouching = false;

    /**
     * Screen position at touch down, compared with the last screen position to decide whether a
     * touch up counts as a click.
     */
    private float touchDownRawX;
    private float touchDownRawY;

    /**
     * Non-null only from a touch down with drawing enabled until the following touch up; when it
     * is null, onTouchUp treats the gesture as a possible click.
     */
    private StrokeData currentLine;

    //记录上次移动的x
    private float lastRawX;
    //记录上次移动的y
    private float lastRawY;

    /**
     * Receives the delayed MSG_CHECK_CLEAR messages that drive the expiry checks.
     */
    public ClearHandler handler;

    private Message checkMessage;

    public PaletteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context) {
        // The layers come first because the paints, handler and containers are all needed only
        // once touch or line input arrives.
        createDrawViews(context);
        initPaints();
        initLineContainers();
    }

    private void createDrawViews(Context context) {
        // Setting any background, even a transparent one, lets this ViewGroup's own onDraw run.
        setBackgroundColor(Color.TRANSPARENT);
        setMotionEventSplittingEnabled(false);//不将触摸事件拆分给多个子View
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backView = new DrawView(context);
        backView.setBackgroundColor(Color.TRANSPARENT);
        // Added first, so it is drawn below the front layer, which holds the stroke in progress.
        addView(backView, params);

        frontView = new DrawView(context);
        frontView.setBackgroundColor(Color.TRANSPARENT);
        addView(frontView, params);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //初始化前景画笔
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        // For example, the default width 18 at rate 1.0 gives 18 px, and at rate 1.5 it gives 27
        // px.
        penPaint.setStrokeWidth(penWidth * lineWidthRate);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setXfermode(drawXfermode);
        penPath = new Path();

        //初始化背景画笔
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backPaint.setStrokeJoin(Paint.Join.ROUND);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStyle(Paint.Style.STROKE);
        backPath = new Path();

        //初始化橡皮擦
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(ERASER_WIDTH);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setXfermode(eraseXfermode);
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setAlpha(0);

        frontEraserPath = new Path();
        backEraserPath = new Path();

        // The handler keeps only a weak reference to this view, so pending delayed messages do not
        // keep the view reachable.
        handler = new ClearHandler(this);

        // This message is only a template; setMode and onTouchUp send copies of it.
        checkMessage = new Message();
        checkMessage.what = ClearHandler.MSG_CHECK_CLEAR;
    }

    private void initLineContainers() {
        // LinkedHashMap iterates in insertion order, so code walking these maps, such as
        // redrawLocalLines, sees strokes oldest first.
        localLines = new LinkedHashMap<String, StrokeData>(16);
        pendingClearIds = new HashSet<String>(16);
        remoteLines = new LinkedHashMap<String, StrokeData>(16);
    }

    /**
     * 设置显示模式
     *
     * @param mode 显示模式
     */
    public void setMode(int mode) {
        // Each call schedules a check. checkNeedClearLocalLine schedules the next one only while
        // in local mode with lines present, so the chain stops once localLines is empty, until
        // a new local line is drawn.
        this.mode = mode;
        // a copy, so that a still pending check message is not sent twice
        handler.sendMessageDelayed(Message.obtain(checkMessage), CHECK_DELAY_MS);
    }

    /**
     * 设置笔迹倍率
     */
    public void setLineWidthRate(float lineWidthRate) {
        L.i(TAG, "setLineWidthRate:" + lineWidthRate);
        // Acts only on a real change, and then ends any stroke in progress.
        if (this.lineWidthRate != lineWidthRate) {
            this.lineWidthRate = lineWidthRate;
            //发送取消事件
            sendCancelEvent();
        }
    }

    public float getLineWidthRate() {
        return lineWidthRate;
    }

    /**
     * 设置是否可以绘图
     *
     * @param enableDraw 绘图flag
     */
    public void setEnableDraw(boolean enableDraw) {
        L.i(TAG, "setEnableDraw:" + enableDraw);
        // The cancel is sent before the flag changes, so when drawing is being turned off
        // onTouchUp still sees it enabled and stores the stroke in progress.
        if (this.drawEnabled != enableDraw) {
            //绘制状态改变时，发送取消事件
            sendCancelEvent();
            this.drawEnabled = enableDraw;
        }
    }

    /**
     * 发送ACTION_CANCEL取消事件
     */
    private void sendCancelEvent() {
        Log.d(TAG, "sendCancelEvent, isTouching " + isTouching + ", xInScreen : " + lastRawX + ", yInScreen : " + lastRawY);
        // The synthetic ACTION_CANCEL goes through onTouchEvent, so onTouchUp finishes the stroke
        // and isTouching is reset, using the last recorded raw coordinates.
        if (isTouching) {
            onTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_CANCEL, lastRawX, lastRawY, 0));
        }
    }

    /**
     * 判断是否可以绘图
     */
    public boolean isEnableDraw() {
        return drawEnabled;
    }

    /**
     * 设置笔迹宽度
     *
     * @param penWidth 前景笔迹宽度
     */
    public void setFrontPenWidth(int penWidth) {
        L.i(TAG, "setFrontPenWidth, width:" + penWidth + ", rate:" + lineWidthRate);
        sendCancelEvent();
        this.penWidth = penWidth;
        penPaint.setStrokeWidth(penWidth * lineWidthRate);
        //重置路线
        penPath.reset();
    }

    /**
     * 获取笔迹宽度
     */
    public int getFrontPenWidth() {
        return penWidth;
    }

    /**
     * 设置笔迹颜色
     *
     * @param penColor 笔迹颜色
     */
    public void setPenColorAndAlpha(int penColor, int alpha) {
        // A new alpha with the same color still counts as a change and ends the current stroke.
        if (this.penColor != penColor || penPaint.getAlpha() != alpha) {
            sendCancelEvent();

            this.penColor = penColor;

            //设置画笔颜色
            penPaint.setColor(penColor);
            penPaint.setAlpha(alpha);

            // A transparent color turns the pen into an eraser: CLEAR mode on penPaint, and
            // eraseMode makes touches also build backEraserPath.
            if (penColor == Color.TRANSPARENT) {
                penPaint.setXfermode(eraseXfermode);
                eraseMode = true;
            } else {
                penPaint.setXfermode(drawXfermode);
                eraseMode = false;
            }
        }
    }

    public void clearFrontView() {
        frontView.clearCanvas();
    }

    public void clearBackView() {
        backView.clearCanvas();
    }

    /**
     * 清除所有笔迹
     */
    public void clearAll() {
        L.i(TAG, "clearAll");
        // Any delayed check that is still pending stays queued, but it finds localLines empty and
        // does not schedule another one.
        sendCancelEvent();
        frontView.clearCanvas();
        frontView.release();
        backView.clearCanvas();
        backView.release();
        localLines.clear();
        pendingClearIds.clear();
        remoteLines.clear();
    }

    /**
     * 清除指定ID的笔迹
     */
    public void clearReceiptLine(String id) {
        L.i(TAG, "clearReceiptLine:" + id);
        // Outside local mode the ids are dropped, not kept for later.
        if (mode != MODE_LOCAL) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        // An id that has no stroke in localLines yet stays pending, and a later drawLocalLines
        // removes that stroke once it is present.
        pendingClearIds.add(id);
        drawLocalLines();
    }

    /**
     * 清除收到notify的线条
     */
    public void clearReceiptLines(Set<String> ids) {
        L.i(TAG, "clearReceiptLines:" + JsonUtil.toJson(ids));
        if (mode != MODE_LOCAL) {
            L.i(TAG, "current mode is not local!");
            return;
        }
        pendingClearIds.addAll(ids);
        drawLocalLines();
    }

    /**
     * Run by ClearHandler. It collects strokes older than the expiry time, clears them through
     * clearReceiptLines, which also repaints the back layer, and schedules the next check.
     */
    private void checkNeedClearLocalLine() {
        L.i(TAG, "checkNeedClearLocalLine");
        if (mode == MODE_LOCAL && localLines.size() > 0) {
            Set<String> needRemoveIds = new HashSet<>();
            for (Map.Entry<String, StrokeData> entry : localLines.entrySet()) {
                if (System.currentTimeMillis() - entry.getValue().time > EXPIRE_TIME_MS) needRemoveIds.add(entry.getValue().id);
            }
            if (needRemoveIds.size() > 0) {
                clearReceiptLines(needRemoveIds);
            }
            // The next check is scheduled even when every stroke was just removed; that run finds
            // the map empty and ends the chain.
            Message message = new Message();
            message.what = ClearHandler.MSG_CHECK_CLEAR;
            handler.sendMessageDelayed(message, CHECK_DELAY_MS);
        } else {
            L.i(TAG, "mode is not send only or local lines is empty!");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //优先绘制橡皮擦并且前景绘制层是橡皮擦模式
        if (eraseMode && !backEraserPath.isEmpty()) {
            backView.drawPath(eraserPaint, backEraserPath);
        }

        //如果前景绘图的path有值的话就先绘制
        if (!penPath.isEmpty()) {
            frontView.drawPath(penPaint, penPath);
        }

        // Remote lines, and the eraser lines among them, are drawn onto their layers as they
        // arrive, in addLine.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both layers are measured with this view's own specs.
        frontView.measure(widthMeasureSpec, heightMeasureSpec);
        backView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both layers fill the whole view from its top-left corner, so their coordinates match the
        // touch coordinates.
        frontView.layout(0, 0, r - l, b - t);
        backView.layout(0, 0, r - l, b - t);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent, event : " + event.getAction() + ", rawX : " + event.getRawX() + ", rawY ; " + event.getRawY() + ", isTouching : "
                + isTouching + ", x : " + event.getX() + ", y : " + event.getY());
        // Masking removes the pointer index, so secondary pointer down and up actions match no
        // case and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // isTouching keeps a second DOWN from restarting a gesture before an UP or a
                // CANCEL ends it.
                if (!isTouching) {
                    onTouchDown(event);
                    isTouching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching) {
                    onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouching) {
                    onTouchUp(event);
                    isTouching = false;
                }
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }

    private boolean isWithinTouchSlop() {
        // The system touch slop, already scaled for the screen density.
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return (Math.abs(touchDownRawX - lastRawX) <= touchSlop) && Math.abs(touchDownRawY - lastRawY) <= touchSlop;
    }

    private void onTouchDown(MotionEvent event) {
        if (drawEnabled) {
            touchDownRawX = event.getRawX();
            touchDownRawY = event.getRawY();
            L.i(TAG, "touchDown, xDownInScreen:" + touchDownRawX + ", yDownInScreen:" + touchDownRawY);
            // Width and color are taken at touch down; changing either later first ends this
            // stroke through sendCancelEvent.
            currentLine = new StrokeData(penWidth, penColor, IdUtil.createId());
            float x = event.getX();
            float y = event.getY();
            L.i(TAG, "touchDown, xInView:" + x + ", yInView:" + y);
            // Stored points are truncated to int, while the on-screen path keeps the float
            // coordinates.
            Point point = new Point((int) x, (int) y);
            currentLine.addPoint(point);

            penPath.reset();
            penPath.moveTo(x, y);
            backEraserPath.reset();
            if (eraseMode) {
                backEraserPath.moveTo(x, y);
            }
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (drawEnabled) {
            float x = event.getX();
            float y = event.getY();
            L.i(TAG, "touchMove, xInView:" + x + ", yInView:" + y);
            if (currentLine != null) {
                Point point = new Point((int) x, (int) y);
                currentLine.addPoint(point);

                penPath.lineTo(x, y);
                if (eraseMode) {
                    backEraserPath.lineTo(x, y);
                }
                invalidate();

                // Raw positions are recorded here only while drawing; in the click case onTouchUp
                // records them itself.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }
        }
    }

    private void onTouchUp(MotionEvent event) {
        if (drawEnabled && currentLine != null) {
            float x = event.getX();
            float y = event.getY();
            L.i(TAG, "touchUp, xInView:" + x + ", yInView:" + y);
            Point point = new Point((int) x, (int) y);
            currentLine.addPoint(point);

            penPath.lineTo(x, y);
            if (eraseMode) {
                backEraserPath.lineTo(x, y);
            }
            invalidate();

            // Touch-up time is the age that checkNeedClearLocalLine measures against the expiry
            // time.
            currentLine.time = System.currentTimeMillis();
            // The copy is what gets stored and reported, and currentLine is cleared so the next
            // touch down starts a new stroke.
            StrokeData data = currentLine.copy();

            currentLine = null;
            localLines.put(data.id, data);

            if (drawListener != null) {
                drawListener.onDrawLine(data);
            }

            if (eraseMode) {
                backEraserPath.reset();
            }
            penPath.reset();

            // In local mode the finished stroke moves layers: drawLocalLines repaints the back
            // layer from localLines, including this stroke, and then the front layer is cleared.
            if (mode == MODE_LOCAL) {
                L.i(TAG, "send only mode need clear line !");
                drawLocalLines();
                L.i(TAG, "draw back view!");
                frontView.clearCanvas();
                L.i(TAG, "clear front view!");
                // The check stops once it finds no local line; a new line starts it again.
                if (!handler.hasMessages(ClearHandler.MSG_CHECK_CLEAR)) {
                    handler.sendMessageDelayed(Message.obtain(checkMessage), CHECK_DELAY_MS);
                }
            }
        } else {
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
            // A click fires when the finger lifts within the touch slop of the recorded down
            // position on both axes.
            if (isWithinTouchSlop() && contentClickListener != null) {
                contentClickListener.onClick(drawEnabled);
            }
        }
    }

    /**
     * Reports every stored stroke to the draw listener again, oldest first.
     */
    private void redrawLocalLines() {
        if (drawListener != null) {
            for (StrokeData strokeData : localLines.values()) {
                drawListener.onDrawLine(strokeData);
            }
        }
    }

    private void drawLocalLines() {
        //绘制本地笔迹
        synchronized (this) {
            L.i(TAG, "drawLocalDrewLines" );
            synchronized (this) {
                //清除待清除的线条
                if (pendingClearIds.size() > 0) {
                    Iterator<String> iterator = pendingClearIds.iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (localLines.containsKey(next)) {
                            localLines.remove(next);
                            iterator.remove();
                        }
                    }
                }

                // The back layer is cleared and repainted from the remaining strokes, scaled by
                // the current lineWidthRate.
                backView.clearCanvas();
                backView.drawStrokes(backPaint, lineWidthRate, localLines);
            }
        }
    }

    /**
     * 添加画线回调
     *
     * @param listener 画线监听器
     */
    public void setOnDrawListener(OnDrawLineListener listener) {
        this.drawListener = listener;
    }

    /**
     * 添加点击监听器
     */
    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    /**
     * 添加远程坐标点数据
     */
    private boolean buildLinePath(StrokeData line, Paint paint, Path path) {
        //展示远程的线和橡皮擦
        if (line == null) {
            L.i(TAG, "param line is null!");
            return false;
        }
        // A line needs at least two points and a positive width; a tap still passes, because down
        // and up each add one point.
        if (CollectionUtils.isEmpty(line.points) || line.points.size() <= 1 || line.width <= 0) {
            L.i(TAG, "line message is not include points or id is null:" + line.describe());
            return false;
        }
        path.reset();

        Point start =  line.points.get(0);
        path.moveTo(start.x, start.y);

        for (Point point : line.points.subList(1, line.points.size())) {
            path.lineTo(point.x, point.y);
        }

        // The remote width is used as it is, without lineWidthRate.
        paint.setStrokeWidth(line.width);
        paint.setColor(line.color);
        if (line.color == Color.TRANSPARENT) {
            //清除
            paint.setXfermode(eraseXfermode);
            paint.setAlpha(0);
        } else {
            //绘制
            paint.setXfermode(drawXfermode);
            // Alpha depends on width: width 3 gives 255, width 18 gives 127, and any other width
            // keeps the alpha that setColor took from the line color.
            if (line.width == PEN_WIDTH_THIN) {
                paint.setAlpha((int) (255));
            }
            if (line.width == PEN_WIDTH_THICK) {
                paint.setAlpha((int) (255 * HALF_SCALE));
            }
        }
        invalidate();
        return true;
    }

    /**
     * 添加一条笔迹(可能是画笔也可能是橡皮擦)
     * @param line 笔迹
     */
    public void addLine(StrokeData line) {
        // Remote lines are ignored in local mode; a repeated id replaces the map entry, but the
        // line is painted again.
        if (mode == MODE_REMOTE) {
            // Each line goes onto its layer at once: the next line of a batch reuses the path and
            // paint.
            if (buildLinePath(line, backPaint, backPath)) {
                backView.drawPath(backPaint, backPath);
                remoteLines.put(line.id, line);
            }
            // Transparent lines are also stored in localLines and used to erase from frontView.
            if (line.color == Color.TRANSPARENT) {
                // A transparent line also erases from the front layer, and it is stored in
                // localLines even when its path could not be built.
                if (buildLinePath(line, eraserPaint, frontEraserPath)) {
                    frontView.drawPath(eraserPaint, frontEraserPath);
                }
                localLines.put(line.id, line);
            }
        } else {
            L.i(TAG, "current mode is not remote mode!");
        }
    }

    public void addLines(List<StrokeData> lines) {
        if (mode == MODE_REMOTE) {
            // An empty or null list does nothing; each line then goes through addLine.
            if (CollectionUtils.isNotEmpty(lines)) {
                for (StrokeData line : lines) {
                    addLine(line);
                }
            }
        } else {
            L.i(TAG, "current mode is not remote mode!");
        }
    }

    /**
     *  清除画板，重绘所有的笔记线条
     */
    public void redrawAll() {
        // When both maps are empty, nothing happens at all and the canvases are not cleared.
        if (localLines.size() > 0 || remoteLines.size() > 0) {
            frontView.clearCanvas();
            frontView.release();
            backView.clearCanvas();
            backView.release();

            // Local mode repaints only the back layer from localLines; remote mode paints
            // localLines on the front layer with penPaint and remoteLines on the back layer.
            if (mode == MODE_LOCAL) {
                backView.drawStrokes(backPaint, lineWidthRate, localLines);
            } else {
                frontView.drawStrokes(penPaint, lineWidthRate, localLines);
                backView.drawStrokes(backPaint, lineWidthRate, remoteLines);
            }
        }
    }

    public void setContentAndOriginalSize(int contentWidth, int contentHeight, int originalWidth, int originalHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    /**
     * 点击回调
     */
    public interface OnContentClickListener {
        /**
         * 回调
         *
         * @param enableDraw 是否允许绘制
         */
        void onClick(boolean enableDraw);
    }

    /**
     * 绘制事件回调
     */
    public interface OnDrawLineListener {
        /**
         * 画笔抬起时回调
         *  @param line 包含画笔信息（类型、宽度等）
         */
        void onDrawLine(StrokeData line);
    }

    /**
     * Delivers check messages to the view; once the view has been collected, a message does
     * nothing and the check chain ends.
     */
    static class ClearHandler extends Handler {

        /**
         * The what code that onTouchUp looks for with hasMessages before starting a new check
         * chain.
         */
        static final int MSG_CHECK_CLEAR = 1000;

        private WeakReference<PaletteView> viewRef;

        ClearHandler(PaletteView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.i(TAG, "checkNeedClearLocalLine ");
            if (viewRef.get() != null) {
                viewRef.get().checkNeedClearLocalLine();
            }
        }
    }
}
