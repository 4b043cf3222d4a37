/*
 * Implements a drawing surface that keeps every pen stroke and shape as an XyLineRecord in one
 * ordered list, repaints them all each frame into an offscreen bitmap, and lets a selected record
 * be moved, scaled or rotated. Touch events are routed by the current drawType into stroke or
 * shape building, selection with handle icons, or path erasing. Incoming WhiteBoardInfo messages
 * add, delete, replace, clear or undo records from other participants. Records are also grouped
 * per call uri, and each uri owns a list of OperateInfo entries that redo() reverts and
 * deleteRecords() re-applies, while two cid maps let older entries find records that an edit
 * replaced.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.xyapp.utils.CellRepository;
import com.jalrovik.whiteboard.color.ColorItem;
import com.jalrovik.whiteboard.linewidth.LineWidthItem;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * The view is its own listener for both gesture detectors, but onTouchEvent feeds them only while
 * a selected record is being dragged, so onScroll and onScale act on the selection alone.
 */
public class WhiteboardView extends View implements ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnGestureListener {
    /**
     * TAG is static, so it is already set when this instance field is built, even though it is
     * declared on the next line.
     */
    private final Logger logger = Logger.getLogger(TAG);
    private static final String TAG = "JalrovikWhiteboardView";
    public static final int PEN = 0;//画笔
    public static final int HIGHLIGHTER = 1;//画笔
    public static final int SHAPE = 2;//图形
    public static final int ERASER = 3;//橡皮
    public static final int SELECT = 4;//拖拽,缩放
    /**
     * setDrawType(REDO) calls redo(null), which reverts the newest undo-list entry, and
     * setDrawType(UNDO) calls deleteRecords(null), which re-applies the newest redo-list entry;
     * the trailing comments describe that pairing.
     */
    public static final int REDO = 5;//撤销上一步
    public static final int UNDO = 6;//重做上一步
    public static final int MODE_RESERVED_7 = 7;
    public static final int MODE_RESERVED_8 = 8;
    public static final int SCALE_MODE_NONE = 0;
    public static final int SCALE_MODE_ONE = 1;
    /**
     * These limits are static, so every instance shares them. scaleSelection accepts a drag only
     * when the finger's distance from the selection center lies between half the box diagonal
     * times minScaleRatio and times maxScale, and is also at least minSelectLength.
     */
    public static float maxScale = 4f;//最大放大4倍
    public static float minScaleRatio = 0.2f;
    /**
     * Set to 20 dp in pixels by initPaints each time a view is constructed.
     */
    public static float minSelectLength = 0;// 最小缩放限制距离
    public static final float HALF_VALUE = 0.5f;  //0.5的偏移量
    /**
     * lastX/lastY hold the previous event's position and are rewritten at the end of every
     * handleTouch call; rotateSelection measures the angle between that point and
     * currentX/currentY.
     */
    public float lastX;
    public float lastY;
    public float currentX;
    public float currentY;
    /**
     * Where the current gesture went down; shapes are built from this anchor to the current finger
     * position.
     */
    public float downX;
    public float downY;

    private Paint dashPaint;
    private Paint strokePaint;
    //编辑相关变量
    private String callUri;
    /**
     * selected means a record is picked in SELECT mode; dragging means the gesture started inside
     * the selection box and events go to the detectors; boxSelecting stops startBoxSelect from
     * rebuilding the box twice in one gesture.
     */
    private boolean selected;
    private boolean dragging;
    private boolean boxSelecting;
    /**
     * selectRectF is the padded box around the selected record as it was when the selection began;
     * selectionPath is the dashed outline that is transformed along with the record.
     */
    private RectF selectRectF;
    private Path selectionPath = new Path();
    private int drawType = PEN;

    /**
     * The three single-purpose matrices each hold only the latest step and are reset before use,
     * while editMatrix collects every move, scale and rotation since startBoxSelect so
     * computeHandlePoints can place the handles on the transformed box.
     */
    private final Matrix translateMatrix = new Matrix();//平移
    private final Matrix scaleMatrix = new Matrix();//缩放
    private final Matrix rotateMatrix = new Matrix();//旋转
    private final Matrix editMatrix = new Matrix();//编辑

    /**
     * Set by hitHandle; only value 1 makes ACTION_MOVE call applyTransformToSelection.
     */
    public int handleIndex = -1; // -1 none, 0 delete, 1 rotate
    private boolean goChat;

    private Paint loadPaint;
    private EraserType eraserType;
    private ClearType clearType;
    /**
     * clearXfermode is put on loadPaint for fully transparent remote strokes so they erase earlier
     * pixels in the record bitmap; undo skips any record whose paint carries a transfer mode.
     */
    private PorterDuffXfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * currentRecord is the record built by the running gesture; newRecordPending stays true until
     * the first large enough ACTION_MOVE commits it, so a tap with no movement adds nothing to the
     * list.
     */
    private XyLineRecord currentRecord;
    private XyLineRecord selectedRecord;
    private boolean newRecordPending = true;
    /**
     * Kept in dp; setLineWidth and onTouchEvent convert it to pixels for strokePaint, and the dp
     * value itself is what local records store as their width.
     */
    private float lineWidth;
    // 所有的record
    private List<XyLineRecord> records;
    private boolean userStart;
    /**
     * recordsByUri groups the same record objects by the uri they came from; undoStack and
     * redoStack map each uri to its own list, with the newest OperateInfo at the end.
     */
    private Map<String, List<XyLineRecord>> recordsByUri;
    private Map<String, List<OperateInfo>> undoStack;
    private Map<String, List<OperateInfo>> redoStack;
    private float scaleFocusX;
    private float scaleFocusY;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Decoded once per instance; each rect starts at the bitmap's size and is moved by drawHandles
     * so hitHandle can test touches against where the icon was last drawn.
     */
    public Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.whiteboard_icon_board_delete);
    public Bitmap rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.whiteboard_icon_board_rotate);
    public Bitmap editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.whiteboard_icon_edit_point);
    public RectF deleteIconRect = new RectF(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
    public RectF rotateIconRect = new RectF(0, 0, rotateIcon.getWidth(), rotateIcon.getHeight());
    public RectF editIconRect = new RectF(0, 0, editIcon.getWidth(), editIcon.getHeight());


    /**
     * Filled in both directions by applyCidChanges, so remapCid can turn a cid stored in an older
     * operation into its replacement, or back.
     */
    private Map<String, String> oldToNewCid;
    private Map<String, String> newToOldCid;
    private String paintColor;
    private ColorItem colorItem;
    private Path arrowPath;
    private boolean enableDraw;

    /**
     * Resetting here leaves translateMatrix clean at the start of each gesture; returning true is
     * what makes GestureDetector go on to report scrolls.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        logger.info("onDown");
        translateMatrix.reset();
        return true;
    }

    /**
     * Reverts the newest entry of a uri's undo list and moves it to that uri's redo list. A
     * message whose id equals the local callUri is ignored unless getC() is 1; otherwise the uri
     * is the message id, or callUri for a local call with null. An empty undo list only refreshes
     * the listener's undo/redo state.
     */
    public void redo(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardInfo != null
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1) {
            return;
        }
        String uri;
        if (whiteBoardInfo != null) {
            uri = whiteBoardInfo.getId();
        } else {
            uri = this.callUri;
        }
        List<OperateInfo> undoList = undoStack.get(uri);
        List<OperateInfo> redoList = redoStack.get(uri);
        if (redoList == null) {
            redoList = new ArrayList<>();
        }
        if (undoList != null && undoList.size() > 0) {
            OperateInfo operateInfo = undoList.get(undoList.size() - 1);
            // Applied with SELECT, an entry is undone: an added record (type 2) is removed, a
            // deleted one (type 1) comes back, an edit (8) restores the records from before it,
            // and a clear (3, 6, 7) re-adds what it cleared.
            applyOperation(operateInfo, WhiteboardView.SELECT);
            redoList.add(operateInfo);
            undoList.remove(undoList.size() - 1);
            // A local call repaints and reports the step; a remote call repaints only when getC()
            // is not 1 and never calls the listener.
            if (whiteBoardInfo == null) {
                invalidate();
                if (listener != null) {
                    listener.onOperationApplied(WhiteboardView.SELECT);
                }
            } else if (whiteBoardInfo.getC() != 1) {
                invalidate();
            }
            // The put is needed because redoList may have just been created above and would
            // otherwise never reach the map.
            redoStack.put(uri, redoList);
            undoStack.put(uri, undoList);
        } else {
            updateOperateState();
        }
    }


    /**
     * Re-applies the newest entry of a uri's redo list with REDO and moves it back onto that uri's
     * undo list. The guard, uri choice, repaint and listener rules are the same as in redo(); an
     * empty redo list only refreshes the undo/redo state.
     */
    public void deleteRecords(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardInfo != null
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1) {
            return;
        }
        String uri;
        if (whiteBoardInfo != null) {
            uri = whiteBoardInfo.getId();
        } else {
            uri = this.callUri;
        }
        List<OperateInfo> redoList = redoStack.get(uri);
        List<OperateInfo> undoList = undoStack.get(uri);

        if (redoList != null && redoList.size() > 0) {
            OperateInfo operateInfo = redoList.get(redoList.size() - 1);
            applyOperation(operateInfo, WhiteboardView.REDO);
            // A non-empty redo list for a uri is only ever filled by redo(), which also stores
            // that uri's undo list, so undoList exists here.
            undoList.add(operateInfo);
            redoList.remove(redoList.size() - 1);
            if (whiteBoardInfo == null) {
                invalidate();
                if (listener != null) {
                    listener.onOperationApplied(WhiteboardView.REDO);
                }
            } else if (whiteBoardInfo.getC() != 1) {
                invalidate();
            }
            redoStack.put(uri, redoList);
            undoStack.put(uri, undoList);
        } else {
            updateOperateState();
        }
    }

    /**
     * Drops a pending idleRunnable so onDraggingChanged(false) is not delivered.
     */
    public void cancelIdleCallback() {
        if (handler != null) {
            handler.removeCallbacks(idleRunnable);
        }
    }

    public interface WhiteboardListener {
        // type: SELECT 或 REDO
        void onOperationApplied(int type);

        /**
         * Called after a local clear in applyClear, with the ClearType that was applied.
         */
        void onClearApplied(ClearType clearType);

        //画笔Idle：不动笔
        void onDraggingChanged(boolean dragging);

        //抬笔结束编辑
        void onRecordEdited(XyLineRecord record);

        //删除选中
        void onRecordDeleted(XyLineRecord record);

        //撤销或重做后enbale状态
        void onUndoRedoStateChanged(boolean canUndo, boolean canRedo);
    }

    private WhiteboardListener listener;
    /**
     * Bound to the main looper so idleRunnable calls the listener on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 500 ms after each ACTION_UP and removed on every touch in onTouchEvent, so it fires
     * only after half a second with no new touch.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onDraggingChanged(false);
        }
    };
    /**
     * Returns the box's four corners clockwise from top-left and then its center, as x,y pairs,
     * mapped through editMatrix. editMatrix is final and set at declaration, so the mapped array
     * is what is returned. Example: rect (0,0,100,50) after a 90 degree postRotate about (50,25)
     * maps top-left (0,0) to (75,-25).
     */
    public float[] computeHandlePoints(RectF rect) {
        float[] pts = new float[10];
        float[] result = new float[10];
        pts[0] = rect.left; pts[1] = rect.top;   // top-left
        pts[2] = rect.right; pts[3] = rect.top;  // top-right
        pts[4] = rect.right; pts[5] = rect.bottom; // bottom-right
        pts[6] = rect.left; pts[7] = rect.bottom; // bottom-left
        pts[8] = rect.centerX(); pts[9] = rect.centerY(); // center

        if(null != editMatrix){
            editMatrix.mapPoints(result, pts);
            return result;
        }
        return pts;
    }

    /**
     * Only schedules a redraw; no record or stack changes.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Deletes records, either those named in a remote message or the locally selected one. Remote
     * path: each cid in getCids() removes at most one matching record without a transfer mode from
     * records and its uri list, and all removed records become one delete entry (type 1) under the
     * message id, pushed without clearing redo. Local path: removes selectedRecord, pushes a type
     * 1 entry under callUri, clears the redo list, drops the selection and reports
     * onRecordDeleted.
     */
    public void undo(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardInfo != null
                && whiteBoardInfo.getId() != null
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1) {
            return;
        }
        List<XyLineRecord> xyLineRecordList = new ArrayList<>();
        if (whiteBoardInfo != null) {
            // A message with no cids changes nothing and pushes no entry.
            if (whiteBoardInfo.getCids() == null || whiteBoardInfo.getCids().size() <= 0) return;
            for (String cid : whiteBoardInfo.getCids()) {
                if (records != null && records.size() > 0) {
                    for (XyLineRecord xyLineRecord : records) {
                        remapCid(xyLineRecord);
                        if (cid.equals(xyLineRecord.cid)) {
                            //erase path 不响应撤销
                            if (xyLineRecord.paint.getXfermode() == null) {
                                records.remove(xyLineRecord);
                                List<XyLineRecord> xyLineRecordsByUri = recordsByUri.get(xyLineRecord.callUri);
                                removeFromList(xyLineRecord, xyLineRecordsByUri);
                                recordsByUri.put(xyLineRecord.callUri, xyLineRecordsByUri);
                                xyLineRecordList.add(xyLineRecord);
                                // Leaving the inner loop right after the removal means the
                                // for-each never advances over the list it just changed.
                                break;
                            }
                        }
                    }
                }
            }
            //remote undo
            pushListOperation(1, xyLineRecordList, whiteBoardInfo.getId(), false);
            // The repaint for a remote delete is skipped when getC() is 1.
            if (whiteBoardInfo.getC() != 1) {
                invalidate();
            }
        } else {
            if (records != null && records.size() > 0) {
                for (XyLineRecord xyLineRecord : records) {
                    remapCid(xyLineRecord);
                    // selectedRecord was set by the hitTestRecord call that led here, from the
                    // eraser branch of handleTouch.
                    if (selectedRecord != null && selectedRecord.cid.equals(xyLineRecord.cid)) {
                        // With userStart set, any participant's record may be deleted; otherwise
                        // only records whose uri equals the local callUri.
                        if (userStart || (callUri != null && callUri.equals(xyLineRecord.callUri))) {
                            //erase path 不响应撤销
                            if (xyLineRecord.paint.getXfermode() == null) {
                                removeRecord(xyLineRecord, xyLineRecord.callUri);
                                // 将删除操作推入撤销栈
                                pushRecordOperation(1, xyLineRecord, callUri, true);
                                selectedRecord = null;
                                if (listener != null) listener.onRecordDeleted(xyLineRecord);
                                // Only one record is deleted per call, and the loop ends before it
                                // could continue over the modified list.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forgets every record, stack and cid mapping for all uris and frees the draw bitmap, which
     * onDraw recreates on the next frame. It neither repaints nor calls the listener; callers such
     * as setWhiteBoardPageInfo invalidate themselves.
     */
    public void clearAll() {
        selectedRecord = null;
        selected = false;
        selectRectF = null;
        undoStack.clear();
        redoStack.clear();
        records.clear();
        recordsByUri.clear();
        oldToNewCid.clear();
        newToOldCid.clear();
        releaseBitmap();
        if (handler != null) {
            handler.removeCallbacks(idleRunnable);
        }
    }



    /**
     * Handles a drag on the rotate icon: every record type is scaled so its corner follows the
     * finger, and only pen strokes (3), lines (8) and arrows (9) are also rotated. The handle
     * points are computed once, before scaling; scaling about the center leaves the center fixed,
     * so pts[8] and pts[9] stay valid for the rotation.
     */
    public void applyTransformToSelection(RectF rectF) {
        if (rectF == null || selectedRecord == null) return;
        float[] pts = computeHandlePoints(rectF);
        // handle scale
        scaleSelection(rectF, pts);
        // handle rotation: 普通画笔、直线、箭头
        if (selectedRecord.type == 3
                || selectedRecord.type == 8
                || selectedRecord.type == 9) {
            rotateSelection(pts);
        }
    }

    /**
     * Turns the selection by the angle swept, around the box center, from the previous touch point
     * to the current one. The cosine comes from the normalized dot product and is capped at 1 so
     * rounding cannot push acos out of its domain. The sign comes from the cross product p0.x*p1.y
     * - p0.y*p1.x. Example: center (0,0), last (10,0), current (0,10) gives cos 0, 90 degrees and
     * cross 100 > 0, so +90; with y pointing down, postRotate(90) turns the shape the same way the
     * finger moved.
     */
    private void rotateSelection(float[] pts) {
        PointF p0 = new PointF();
        PointF p1 = new PointF();
        p0.set(lastX - pts[8], lastY - pts[9]);
        p1.set(currentX - pts[8], currentY - pts[9]);
        double r0 = distance(p0);
        double r1 = distance(p1);
        double cos = (p0.x * p1.x + p0.y * p1.y) / (r0 * r1);
        if (cos > 1) {
            cos = 1;
        }
        double rad = Math.acos(cos);
        double angle = rad * 180 / Math.PI;
        p0.x = (float) (p0.x / r0);
        p0.y = (float) (p0.y / r0);
        p1.x = (float) (p1.x / r1);
        p1.y = (float) (p1.y / r1);
        // 叉积的结果确定旋转方向
        PointF temp = new PointF(p1.y, -p1.x);
        float crossResult = p0.x * temp.x + p0.y * temp.y;
        if (!(crossResult > 0)) {
            angle = -angle;
        }
        // rotateMatrix carries only this step, while editMatrix keeps the running total used to
        // place the handles.
        rotateMatrix.reset();
        editMatrix.postRotate((float) angle, pts[8], pts[9]);
        rotateMatrix.postRotate((float) angle, pts[8], pts[9]);
        if (drawType == SELECT && selected) {
            if (rotateMatrix != null) {
                if (selectedRecord.type != 5 && selectedRecord.type != 4) {
                    if (selectedRecord.path != null && selectionPath != null) {
                        selectedRecord.path.transform(rotateMatrix);
                        selectionPath.transform(rotateMatrix);
                    }
                }
                // transformSelected keeps the record's stored points in step with its path, since
                // hit tests and the selection box read those points.
                transformSelected(rotateMatrix);
            }
        }
    }

    /**
     * Length of the vector p, used as the radius of the two touch vectors in rotateSelection.
     */
    public double distance(PointF p) {
        return Math.sqrt(p.x * p.x + p.y * p.y);
    }

    /**
     * Scales the selection about its current center so the dragged corner tracks the finger.
     * radius is half the distance between the mapped top-left and bottom-right, which already
     * include earlier scale steps, so each call scales by the ratio still needed, not by a growing
     * total. Example: a 60x80 box has diagonal 100, so the finger's distance from center must lie
     * between 10 and 200 (and at least minSelectLength); with an identity editMatrix and the
     * finger 60 px from center, scale is 60/50 = 1.2.
     */
    private void scaleSelection(RectF rectF, float[] pts) {
        float distance = (float) Math.sqrt(Math.pow(currentX - pts[8], 2) + Math.pow(currentY - pts[9], 2));
        float radius = (float) Math.sqrt(Math.pow(pts[4] - pts[0], 2) + Math.pow(pts[5] - pts[1], 2)) / 2;

        double selectMaxLength = Math.sqrt(Math.pow(rectF.width(), 2) + Math.pow(rectF.height(), 2));

        //编辑距离小于最小缩放限制距离 或者 大于最大缩放限制距离，返回
        if (!(distance >= (selectMaxLength / 2) * minScaleRatio && distance >= minSelectLength && distance <= (selectMaxLength / 2) * maxScale)) {
            return;
        }

        float scale = distance / radius;
        scaleMatrix.reset();
        editMatrix.postScale(scale, scale, pts[8], pts[9]);
        scaleMatrix.postScale(scale, scale, pts[8], pts[9]);
        if (drawType == SELECT && selected) {
            if (scaleMatrix != null) {
                // Rectangles (5) and ovals (4) are drawn from rectF, so the rect itself is scaled;
                // other types are drawn from their path.
                if (selectedRecord.type == 5 || selectedRecord.type == 4) {
                    scaleMatrix.mapRect(selectedRecord.rectF);
                    selectionPath.transform(scaleMatrix);
                } else {
                    if (selectedRecord.path != null && selectionPath != null) {
                        selectedRecord.path.transform(scaleMatrix);
                        selectionPath.transform(scaleMatrix);
                    }
                }
            }
        }
        transformSelected(scaleMatrix);
    }

    /**
     * Tests the touch against the delete icon and then the rotate icon, at the spots where
     * drawHandles last drew them, setting handleIndex to 0 or 1. The edit icons are not tested. On
     * a miss handleIndex keeps its old value; handleTouch resets it. The y value is cut to an int
     * before the test.
     */
    public boolean hitHandle(float[] pts) {
        if (deleteIconRect.contains(pts[0], (int) pts[1])) {
            handleIndex = 0;
            return true;
        }
        if (rotateIconRect.contains(pts[0], (int) pts[1])) {
            handleIndex = 1;
            return true;
        }
        return false;
    }

    /**
     * Centers each icon on a mapped corner of the selection box: delete at top-left, edit at
     * top-right and bottom-left, rotate at bottom-right. editIconRect is shared by both edit
     * icons, so afterwards it holds the bottom-left position.
     */
    public void drawHandles(Canvas canvas, float[] pts) {
        // 图标以对应角点为中心绘制
        float x0 = pts[0] - deleteIconRect.width() / 2;
        float y0 = pts[1] - deleteIconRect.height() / 2;
        deleteIconRect.offsetTo(x0, y0);
        canvas.drawBitmap(deleteIcon, x0, y0, null);

        float x1 = pts[2] - editIconRect.width() / 2;
        float y1 = pts[3] - editIconRect.height() / 2;
        editIconRect.offsetTo(x1, y1);
        canvas.drawBitmap(editIcon, x1, y1, null);

        float x2 = pts[4] - rotateIconRect.width() / 2;
        float y2 = pts[5] - rotateIconRect.height() / 2;
        rotateIconRect.offsetTo(x2, y2);
        canvas.drawBitmap(rotateIcon, x2, y2, null);

        float x3 = pts[6] - editIconRect.width() / 2;
        float y3 = pts[7] - editIconRect.height() / 2;
        editIconRect.offsetTo(x3, y3);
        canvas.drawBitmap(editIcon, x3, y3, null);
    }

    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    /**
     * A random UUID with its hyphens removed, giving 32 hex characters that identify a record
     * across participants.
     */
    public String generateCid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Appends the record to the uri's list, creating the list on first use, so lists keep
     * insertion order.
     */
    private void addRecordToUri(XyLineRecord xyLineRecord, String callUri) {
        List<XyLineRecord> xyLineRecordList = recordsByUri.get(callUri);
        if (xyLineRecordList == null) {
            xyLineRecordList = new ArrayList<>();
        }
        xyLineRecordList.add(xyLineRecord);
        recordsByUri.put(callUri, xyLineRecordList);
    }


    /**
     * Draws the dashed selection box and handles on the view canvas first, then the record bitmap
     * over them. Because the bitmap is cleared to transparent each frame, the box shows wherever
     * no stroke covers it. Keeping records in a separate bitmap lets strokes painted with the
     * CLEAR mode wipe earlier strokes there while the view's background color stays visible
     * beneath.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawType == SELECT && selectRectF != null && selected) {
            if (selectionPath != null) {
                canvas.drawPath(selectionPath, dashPaint);
                float[] pts = computeHandlePoints(selectRectF);
                drawHandles(canvas, pts);
            }
        }
        // The bitmap is missing before the posted initBitmap has run and after releaseBitmap, so
        // it is rebuilt here on demand.
        if (bitmap == null) {
            initBitmap();
        }
        // Every record is repainted from scratch each frame in list order.
        bitmap.eraseColor(0);
        if (null != records && records.size() > 0) {
            for (XyLineRecord record : records) {
                // 5 矩形, 4 圆形
                if (null != record && record.type == 5) {
                    // Rectangles built from remote points have receiver set and a closed path from
                    // four corners, which can describe a turned shape; local rectangles are drawn
                    // from their axis-aligned rectF.
                    if(record.receiver){
                        bitmapCanvas.drawPath(record.path, record.paint);
                    }else{
                        bitmapCanvas.drawRect(record.rectF, record.paint);
                    }
                } else if (null != record && record.type == 4) {
                    bitmapCanvas.drawOval(record.rectF, record.paint);
                } else {
                    if(null != record)bitmapCanvas.drawPath(record.path, record.paint);
                }
            }
        }
        if(null != bitmap) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Consumes all events even when drawing is disabled, so touches never reach views underneath.
     * In SELECT mode with a selection, a down inside selectRectF starts a drag; while dragging,
     * events go only to the scale and gesture detectors and skip handleTouch, and the up that ends
     * the drag is swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDraw) return true;
        int action = event.getAction();
        currentX = event.getX();
        currentY = event.getY();
        if (drawType == SELECT && selected) {
            if (action == MotionEvent.ACTION_DOWN && selectRectF != null && selectRectF.contains(currentX, currentY)) {
                dragging = true;
            }
            if (action == MotionEvent.ACTION_UP && dragging) {
                dragging = false;
                return true;
            }
            if(dragging){
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        }
        // A width of 0 or an empty color means nothing was set yet; defaults are 2 dp for pen and
        // shapes, 4 dp for the highlighter, yellow for highlighter and shapes, near-black for the
        // pen. Each default is applied once, since the chosen value then persists across mode
        // changes.
        if (lineWidth == 0) {
            lineWidth = drawType != HIGHLIGHTER ? 2 : 4;
            strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), lineWidth));
        }
        if (TextUtils.isEmpty(paintColor)) {
            paintColor = (drawType == HIGHLIGHTER || drawType == SHAPE) ? "#FFC226" : "#1F1F1F";
            strokePaint.setColor(Color.parseColor(paintColor));
        }
        // Any touch postpones the idle notification; ACTION_UP posts it again.
        handler.removeCallbacks(idleRunnable);
        handleTouch(event, drawType);
        return true;
    }

    /**
     * Runs the drawing state machine for one event according to drawType. ACTION_DOWN starts a new
     * record or selection, ACTION_MOVE grows the record, moves the selection or erases, and
     * ACTION_UP notifies the listener and arms the idle callback. A new record enters the list
     * only on its first qualifying move.
     */
    private void handleTouch(MotionEvent event, int drawType) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Marks the record about to be built as not yet added, so commitNewRecord will add it
            // once.
            newRecordPending = true;
            downX = currentX;
            downY = currentY;
            PointF currentPointF = new PointF(currentX, currentY);
            if (drawType == PEN || drawType == HIGHLIGHTER) {
                // 0xFF is opaque pen ink, 0x7F is about half-transparent highlighter ink;
                // drawRemoteRecord reads the alpha 7F back to tell a highlighter stroke apart.
                int alpha = drawType == PEN ? 0xFF : 0x7F;
                strokePaint.setAlpha(alpha);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                // The record takes a copy, so later changes to strokePaint's color, width or alpha
                // do not alter strokes already drawn.
                Paint copyPaint = new Paint(strokePaint);
                Path path = new Path();
                path.moveTo(currentX, currentY);
                // A zero-length line makes a tap that never moves still render as a round dot once
                // committed.
                path.lineTo(currentX, currentY);
                currentRecord = new XyLineRecord(path, copyPaint, generateCid(), paintColor, lineWidth, callUri, false);
                // 3 普通画笔, 10 高亮画笔
                currentRecord.type = drawType == PEN ? 3 : 10;
                currentRecord.pointFList.add(currentPointF);
            } else if (drawType == SELECT) {
                //拖拽
                float[] pts = {currentX, currentY};
                // Each down lets startBoxSelect build one box again.
                boxSelecting = false;
                boolean hit = hitHandle(pts);
                // Touching anywhere but the delete or rotate icon drops the current selection
                // before the hit test below may pick another record.
                if(!hit){//取消选择
                    selectedRecord = null;
                    selected = false;
                    handleIndex = -1;
                }
                if (!selected && hitTestRecord(currentPointF)) {
                    selected = true;
                    startBoxSelect();
                    invalidate();
                }
            } else if (drawType == ERASER) {
                //划线删除
                if (EraserType.PATH_ERASER.equals(eraserType) && hitTestRecord(currentPointF)) {
                    undo(null);
                    invalidate();
                }
            } else if (drawType == SHAPE) {
                // With no shape chosen, a rectangle is drawn.
                if (shapeType == null) {
                    shapeType = ShapeType.RECTANGLE;
                }
                if (shapeType.equals(ShapeType.ARROW_LINE)) {
                    // Miter joins and butt caps give the arrow head sharp corners and a pointed
                    // tip; the other shapes use rounded ends.
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                } else {
                    strokePaint.setStrokeJoin(Paint.Join.ROUND);
                    strokePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                Paint copyPaint = new Paint(strokePaint);
                switch (shapeType) {
                    case RECTANGLE:
                    case CIRCLE:
                        currentRecord = new XyLineRecord(copyPaint, generateCid(), paintColor, lineWidth, callUri, false);
                        // 5 矩形, 4 圆形
                        currentRecord.type = shapeType.equals(ShapeType.RECTANGLE) ? 5 : 4;
                        currentRecord.pointFList.add(currentPointF);
                        // An empty rect at the down point; updateShape stretches it on each move.
                        currentRecord.rectF = new RectF(downX, downY, downX, downY);
                        break;
                    case TRIANGLE:
                        Path path1 = new Path();
                        currentRecord = new XyLineRecord(path1, copyPaint, generateCid(), paintColor, lineWidth, callUri, false);
                        currentRecord.type = 7;
                        currentRecord.pointFList.add(currentPointF);
                        break;
                    case STRAIGHT_LINE:
                        Path path2 = new Path();
                        currentRecord = new XyLineRecord(path2, copyPaint, generateCid(), paintColor, lineWidth, callUri, false);
                        currentRecord.type = 8;
                        currentRecord.pointFList.add(currentPointF);
                        break;
                    case ARROW_LINE:
                        Path path3 = new Path();
                        currentRecord = new XyLineRecord(path3, copyPaint, generateCid(), paintColor, lineWidth, callUri, false);
                        currentRecord.type = 9;
                        currentRecord.pointFList.add(currentPointF);
                        break;
                    default:
                        break;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // dx and dy are measured from the previous event, not from the last stored point,
            // because lastX/lastY are updated on every event. Many tiny moves under 3 px each
            // therefore add no points.
            float dx = Math.abs(currentX - lastX);
            float dy = Math.abs(currentY - lastY);
            PointF currentPointF = new PointF(currentX, currentY);
            if (drawType == PEN || drawType == HIGHLIGHTER) {
                if (dx >= 3 || dy >= 3) {
                    if (null != currentRecord) {
                        // Smooths the stroke with a quadratic curve that uses the previous touch
                        // as control point and ends at the midpoint. Example: last (10,10),
                        // current (20,14) gives control (10,10) and end (15,12).
                        currentRecord.path.quadTo(lastX, lastY,
                                (currentX + lastX) / 2, (currentY + lastY) / 2);
                        currentRecord.addPoint(currentPointF);
                    }
                    // Adds the record to the list on its first qualifying move; later calls do
                    // nothing until the next down.
                    commitNewRecord();
                }
            } else if (drawType == SELECT) {
                //拖动
                if ((dx >= 1 || dy >= 1)) {
                    // A record picked up during the move becomes the selection and gets its box.
                    if(!selected && hitTestRecord(currentPointF)){
                        selected = true;
                        startBoxSelect();
                    }
                    // Only a drag that began on the rotate icon scales and rotates; plain moves
                    // inside the box reach onScroll through the gesture detector.
                    if (handleIndex==1) {
                        selected = true;
                        applyTransformToSelection(selectRectF);
                    }
                }
            } else if (drawType == ERASER) {
                //划线删除
                if (EraserType.PATH_ERASER.equals(eraserType) && hitTestRecord(currentPointF)) {
                    undo(null);
                }
            } else if (drawType == SHAPE) {
                // 矩形 ，圆形 ，三角，直线，箭头
                if (shapeType == null) return;
                if (dx >= 3 || dy >= 3) {
                    switch (shapeType) {
                        case RECTANGLE:
                        case CIRCLE:
                            updateShape(shapeType);
                            break;
                        case TRIANGLE:
                            updateTrianglePath();
                            break;
                        case STRAIGHT_LINE:
                            updateLinePath();
                            break;
                        case ARROW_LINE:
                            // The arrow is rebuilt from the down point on every move instead of
                            // being extended.
                            currentRecord.path.reset();
                            buildArrow(currentRecord.path, downX, downY, currentX, currentY);
                            break;
                        default:
                            break;
                    }
                   commitNewRecord();
                }
            }
            invalidate();
            // Reports drawing activity for moves of at least 3 px in any mode but the eraser.
            if (listener != null && (drawType != WhiteboardView.ERASER) && (dx >= 3 || dy >= 3)) {
                listener.onDraggingChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            PointF currentPointF = new PointF(currentX, currentY);
            if (drawType == PEN || drawType == HIGHLIGHTER || drawType == SHAPE) {
               // Reports the record built in this gesture to the listener once the finger lifts.
               notifyRecordEdited(currentRecord);
            } else if (drawType == ERASER) {
                if (EraserType.PATH_ERASER.equals(eraserType) && hitTestRecord(currentPointF)) {
                    undo(null);
                }
            }
            // The next down will start a record that still needs adding.
            newRecordPending = true;//画笔结束
            invalidate();
            //清除Idle回调 +重设Idle回调
            if (listener != null) {
                handler.removeCallbacks(idleRunnable);
                // After 500 ms with no new touch, idleRunnable tells the listener that dragging
                // stopped.
                handler.postDelayed(idleRunnable, 500);
            }
        }
        // Stored for every action, so the next move measures its distance from this event.
        lastX = currentX;
        lastY = currentY;
    }

    /**
     * Builds the dashed selection box around selectedRecord, at most once per gesture and never
     * during a drag. editMatrix is reset so the handles start on the box's own corners, and the
     * box is copied so later changes to it do not touch the rect returned by getSelectEditRectF.
     */
    public void startBoxSelect() {
        if (dragging || boxSelecting) return;
        boxSelecting = true;
        editMatrix.reset();
        RectF selectRectF = getSelectEditRectF();//包括点和圆
        this.selectRectF = new RectF(selectRectF);
        //路径初始化
        selectionPath.reset();
        selectionPath.addRect(this.selectRectF, Path.Direction.CW);
    }

    /**
     * Appends one entry for a single record to the uri's undo list, creating the list if needed;
     * enableRedo true, as for local actions, also empties the local redo list.
     */
    private void pushRecordOperation(int operateType, XyLineRecord xyLineRecord, String callUri, boolean enableRedo) {
        OperateInfo operateInfo = new OperateInfo(operateType, xyLineRecord, callUri);
        List<OperateInfo> undoList = undoStack.get(callUri);
        if (undoList == null) {
            undoList = new ArrayList<>();
        }
        undoList.add(operateInfo);
        undoStack.put(callUri, undoList);
        clearRedoStack(enableRedo);
    }

    /**
     * Same as pushRecordOperation but the entry holds a list of records, as used for remote
     * deletes and clears.
     */
    private void pushListOperation(int operateType, List<XyLineRecord> xyLineRecordList, String callUri, boolean enableRedo) {
        OperateInfo operateInfo = new OperateInfo(operateType, xyLineRecordList, callUri);
        List<OperateInfo> undoList = undoStack.get(callUri);
        if (undoList == null) {
            undoList = new ArrayList<>();
        }
        undoList.add(operateInfo);
        undoStack.put(callUri, undoList);
        clearRedoStack(enableRedo);
    }

    /**
     * Pushes an edit entry (type 8) holding the records from before and after an edit, so
     * applyOperation can swap one set for the other.
     */
    private void pushEditOperation(int operateType, List<XyLineRecord> beforeEditList, List<XyLineRecord> afterEditList, String callUri, boolean enableRedo) {
        OperateInfo operateInfo = new OperateInfo(operateType, beforeEditList, afterEditList, callUri);
        List<OperateInfo> undoList = undoStack.get(callUri);
        if (undoList == null) {
            undoList = new ArrayList<>();
        }
        undoList.add(operateInfo);
        undoStack.put(callUri, undoList);
        clearRedoStack(enableRedo);
    }

    /**
     * Works on the local callUri, not on the uri of the entry just pushed; callers pass true only
     * for local actions, which use callUri anyway.
     */
    private void clearRedoStack(boolean enableRedo) {
        if (enableRedo) {   // 清除 redoStack
            List<OperateInfo> redoList = redoStack.get(callUri);
            if (redoList != null) redoList.clear();
            redoStack.put(callUri, redoList);
        }
    }

    /**
     * Sets the rect from the down point and the current point whatever the drag direction.
     * Example: down (100,50), current (40,90) gives (40,50,100,90). A rectangle stores its four
     * corners clockwise from top-left, a circle stores two opposite corners, and these points
     * drive hit testing and transforms.
     */
    private void updateShape(ShapeType type) {
        currentRecord.rectF.set(this.downX < currentX ? this.downX : currentX, this.downY < currentY ? this.downY : currentY, this.downX > currentX ? this.downX : currentX, this.downY > currentY ? this.downY : currentY);
        currentRecord.pointFList.clear();
        if (currentRecord.rectF == null) return;
        if (type.equals(ShapeType.RECTANGLE)) {
            currentRecord.addPoint(new PointF(currentRecord.rectF.left, currentRecord.rectF.top));
            currentRecord.addPoint(new PointF(currentRecord.rectF.right, currentRecord.rectF.top));
            currentRecord.addPoint(new PointF(currentRecord.rectF.right, currentRecord.rectF.bottom));
            currentRecord.addPoint(new PointF(currentRecord.rectF.left, currentRecord.rectF.bottom));
        } else if (type.equals(ShapeType.CIRCLE)) {
            currentRecord.addPoint(new PointF(currentRecord.rectF.left, currentRecord.rectF.top));
            currentRecord.addPoint(new PointF(currentRecord.rectF.right, currentRecord.rectF.bottom));
        }
    }

    /**
     * Builds a triangle with its apex at the down point and a base through the current point and
     * its mirror across the vertical line through the apex. Example: down (100,0), current
     * (130,60) gives (100,0), (70,60) and (130,60).
     */
    private void updateTrianglePath() {
        currentRecord.clearPointList();
        currentRecord.path.reset();
        currentRecord.path.moveTo(this.downX, this.downY);
        currentRecord.path.lineTo(2 * this.downX - currentX, currentY);
        currentRecord.path.lineTo(currentX, currentY);
        currentRecord.path.close();

        currentRecord.addPoint(new PointF(this.downX, this.downY));
        currentRecord.addPoint(new PointF(2 * this.downX - currentX, currentY));
        currentRecord.addPoint(new PointF(currentX, currentY));
    }

    /**
     * A straight segment from the down point to the finger, with both ends stored as points.
     */
    private void updateLinePath() {
        currentRecord.clearPointList();
        currentRecord.path.reset();
        currentRecord.path.moveTo(this.downX, this.downY);
        currentRecord.path.lineTo(currentX, currentY);

        currentRecord.addPoint(new PointF(this.downX, this.downY));
        currentRecord.addPoint(new PointF(currentX, currentY));
    }


    /**
     * Maps each stored point of the record whose cid matches selectedRecord through the given step
     * matrix, so hit tests and the next selection box follow the moved shape.
     */
    private void transformSelected(Matrix matrix) {
        if (records == null || records.size() <= 0) {
            return;
        }
        for (XyLineRecord record : records) {
            if (selectedRecord != null && selectedRecord.cid.equals(record.cid)) {
                for (PointF pointF : record.pointFList) {
                    float[] src = new float[2];
                    src[0] = pointF.x;
                    src[1] = pointF.y;
                    float[] dst = new float[2];
                    matrix.mapPoints(dst, src);
                    pointF.x = dst[0];
                    pointF.y = dst[1];
                }
            }
        }
    }

    /**
     * Returns the first record in the list whose cid equals that of the given record, or null for
     * a null or empty list.
     */
    private XyLineRecord findByCid(List<XyLineRecord> xyLineRecordList, XyLineRecord xyLineRecord) {
        if (null == xyLineRecordList || xyLineRecordList.size() <= 0) return null;
        for (XyLineRecord record : xyLineRecordList) {
            if (xyLineRecord.cid.equals(record.cid)) {
                return record;
            }
        }
        return null;
    }

    /**
     * True if any record in the list shares the given record's cid; addRecord uses this to avoid
     * duplicates.
     */
    private boolean containsCid(List<XyLineRecord> xyLineRecordList, XyLineRecord xyLineRecord) {
        if (null == xyLineRecordList || xyLineRecordList.size() <= 0) return false;
        for (XyLineRecord record : xyLineRecordList) {
            if (xyLineRecord.cid.equals(record.cid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first record whose cid equals the given string, or null.
     */
    private XyLineRecord findById(List<XyLineRecord> xyLineRecordList, String cid) {
        if (null == xyLineRecordList || xyLineRecordList.size() <= 0) return null;
        for (XyLineRecord record : xyLineRecordList) {
            if (record.cid.equals(cid)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Removes the first record sharing the cid and returns at once, so the for-each never advances
     * over the changed list; false for a null or empty list or no match.
     */
    private boolean removeFromList(XyLineRecord xyLineRecord, List<XyLineRecord> xyLineRecordsByUri) {
        if (null == xyLineRecordsByUri || xyLineRecordsByUri.size() <= 0) return false;
        for (XyLineRecord record : xyLineRecordsByUri) {
            if (xyLineRecord.cid.equals(record.cid)) {
                xyLineRecordsByUri.remove(record);
                return true;
            }
        }
        return false;
    }

    /**
     * Like removeFromList, but the uri must match as well as the cid.
     */
    private boolean removeFromUriList(XyLineRecord xyLineRecord, List<XyLineRecord> xyLineRecords) {
        if (null == xyLineRecords || xyLineRecords.size() <= 0) return false;
        for (XyLineRecord record : xyLineRecords) {
            if (xyLineRecord.cid.equals(record.cid) && xyLineRecord.callUri.equals(record.callUri)) {
                xyLineRecords.remove(record);
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the listener whether the local uri has entries in its undo and redo lists; without a
     * listener nothing happens.
     */
    public void updateOperateState() {
        boolean canUndo = false;
        boolean canRedo = false;
        if (listener != null) {
            List<OperateInfo> undoList = undoStack.get(callUri);
            List<OperateInfo> redoList = redoStack.get(callUri);
            if (null != undoList && undoList.size() > 0) {
                canUndo = true;
            }
            if (null != redoList && redoList.size() > 0) {
                canRedo = true;
            }
            listener.onUndoRedoStateChanged(canUndo, canRedo);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string, and paintColor
     * is assigned before that call.
     */
    public void setPaintColor(String paintColor) {
        this.paintColor = paintColor;
        strokePaint.setColor(Color.parseColor(paintColor));
    }

    private void notifyRecordEdited(XyLineRecord xyLineRecord) {
        if (listener != null) listener.onRecordEdited(xyLineRecord);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Expects dp; the paint gets the pixel value.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), lineWidth));
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setUserStart(boolean userStart) {
        this.userStart = userStart;
    }

    /**
     * Keeps the chosen item and takes its color string as the current paint color.
     */
    public void setPaintColor(ColorItem colorItem) {
        this.colorItem = colorItem;
        this.paintColor = colorItem.getColorType();
        strokePaint.setColor(Color.parseColor(paintColor));
    }

    public String getPaintColor() {
        return paintColor;
    }

    public ColorItem getColorItem() {
        return colorItem;
    }

    public int getType() {
        return drawType;
    }

    /**
     * The item's string is parsed as a float and doubled, and doubled again in highlighter mode.
     * Example: "1.5" gives 3 dp for pen and shapes, 6 dp for the highlighter. The result depends
     * on drawType at the time of the call; a non-numeric string throws NumberFormatException.
     */
    public void setLineWidth(LineWidthItem item) {
        if (drawType == HIGHLIGHTER) {
            lineWidth = Float.parseFloat(item.getLineWidth()) * 2 * 2;
        } else {
            lineWidth = Float.parseFloat(item.getLineWidth()) * 2;
        }
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), lineWidth));
    }

    /**
     * REDO and UNDO run a history step at once, but drawType keeps that value, which no touch
     * branch handles, so touches draw nothing until another mode is set.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        if (drawType == REDO) {
            redo(null);
        } else if (drawType == UNDO) {
            deleteRecords(null);
        }
    }

    public void setEraserType(EraserType eraserType) {
        this.eraserType = eraserType;
    }

    public EraserType getEraserType() {
        return eraserType;
    }

    public ClearType getClearType() {
        return clearType;
    }

    public void setClearType(ClearType clearType) {
        this.clearType = clearType;
    }

    private ShapeType shapeType;

    public void setShapeType(ShapeType type) {
        this.shapeType = type;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public enum ShapeType {
        TRIANGLE, RECTANGLE, CIRCLE, STRAIGHT_LINE, ARROW_LINE
    }

    //arrow
    private void buildArrow(Path path, float startX, float startY, float endX, float endY) {
        float lenArrow = lineWidth * 3;
        float widthArrow = lenArrow / 3;
        double ul = lenArrow; // 箭头的长度
        double um = widthArrow; // 底边的一半

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        path.close();
        currentRecord.clearPointList();
        currentRecord.addPoint(new PointF(startX, startY));
        currentRecord.addPoint(new PointF(endX, endY));
        // k1 is the angle between the shaft and a head side, and um2 that side's length, so
        // rotating the shaft direction by plus and minus k1 and scaling it to um2 gives vectors
        // that, taken back from the tip, land on the base corners.
        double k1 = Math.atan(um / ul);
        double um2 = Math.sqrt(ul * ul + um * um);
        // 箭头另外两个边的终点坐标
        double[] postion1 = rotateVector(endX - startX, endY - startY, k1, true, um2);
        double[] postion2 = rotateVector(endX - startX, endY - startY, -k1, true, um2);

        float x1 = (float) (endX - postion1[0]);
        float y1 = (float) (endY - postion1[1]);
        float x2 = (float) (endX - postion2[0]);
        float y2 = (float) (endY - postion2[1]);
        Path path2 = new Path();
        path2.moveTo(endX, endY);
        // 顶点（xend,yend) 箭头另外两个边上的点（x1,y1) (x2,y2)
        path2.lineTo(x1, y1);
        path2.lineTo(x2, y2);
        path2.close();
        path.addPath(path2);
    }

    /** 矩阵向量旋转计算
     * @param srcX 矢量x
     * @param srcY 矢量y
     * @param angle 角度弧度表示法
     * @param normalization 是否需要标准化
     * @param normalNum 标准化尺寸
     */
    public static double[] rotateVector(float srcX, float srcY, double angle, boolean normalization, double normalNum) {
        double[] postion = new double[2];
        double posX = srcX * Math.cos(angle) - srcY * Math.sin(angle);
        double posY = srcX * Math.sin(angle) + srcY * Math.cos(angle);
        if (normalization) {
            // 标准化
            double centerLine = Math.sqrt(posX * posX + posY * posY);
            posX = posX / centerLine * normalNum;
            posY = posY / centerLine * normalNum;
        }
        postion[0] = posX;
        postion[1] = posY;
        return postion;
    }

    /**
     * Turns one remote WhiteBoardInfo into a record: it needs at least two points, builds the
     * paint from the first point's color and width, maps the message type and shape to a record
     * type, scales the points to this view, then adds the record and pushes an add entry (type 2)
     * under the sender's id without clearing redo. A repaint follows unless getC() is 1.
     */
    public void drawRemoteRecord(WhiteBoardInfo delta) {
        if (CollectionUtils.isEmpty(delta.getP()) || delta.getP().size() <= 1) return;
        List<WhiteBoardInfo.PBean> cbet = delta.getP();
        String strokeColor = cbet.get(0).getC();
        String alpha = null;
        if (!TextUtils.isEmpty(strokeColor)) {
            // A nine-character color is reordered from #RRGGBBAA to #AARRGGBB, which
            // Color.parseColor expects. Example: #11223380 becomes #80112233, and the alpha 80 is
            // kept aside for the highlighter test.
            if (strokeColor.length() == 9) {// #FFF9CDFF 中的FF是alpha值 FF为看得到 00看不到
                alpha = strokeColor.substring(7);
                strokeColor = String.format("#%s%s", alpha, strokeColor.substring(1, 7));
            }
            if (strokeColor.length() == 2) {//全透明
                strokeColor = "#00000000";
            }
        }

        // On a parse failure the error is logged and loadPaint keeps its previous color.
        try {
            loadPaint.setColor(Color.parseColor(strokeColor));
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("parse color error, color:" + strokeColor+",msg: "+e.getMessage());
        }

        // 笔宽按1000的界面维度换算
        float width = cbet.get(0).getW() / 1000f * getWidth();
        loadPaint.setStrokeWidth(width);

        // A fully transparent color marks an eraser stroke: the CLEAR mode wipes pixels in the
        // record bitmap, and the transfer mode set here also keeps the record out of undo.
        if ("#00000000".equals(strokeColor)) {
            loadPaint.setColor(Color.TRANSPARENT);
            loadPaint.setAlpha(0);
            loadPaint.setXfermode(clearXfermode);
        } else {
            loadPaint.setXfermode(null);
        }

        Path drawPath = new Path();
        if (delta.getShape() == 5) {//箭头
            loadPaint.setStrokeJoin(Paint.Join.MITER);
            loadPaint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            loadPaint.setStrokeJoin(Paint.Join.ROUND);
            loadPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Each record gets its own copy, because loadPaint is reused for the next message.
        Paint copyPaint = new Paint(loadPaint);
        // Here the stored width is the pixel width computed above, and the record's uri is the
        // sender's id.
        XyLineRecord record = new XyLineRecord(drawPath, copyPaint, delta.getCid(), strokeColor, width, delta.getId(), false);

        if (1 == delta.getType()) {//画笔
            // A pen message whose color carried the alpha 7F is treated as a highlighter stroke
            // (type 10); any other alpha gives a pen stroke (3).
            record.type = !TextUtils.isEmpty(alpha) && alpha.equalsIgnoreCase("7F") ? 10 : 3;
        } else if (13 == delta.getType()) {//图形
            switch (delta.getShape()) {
                case 1://triangle
                    record.type = 7;
                    break;
                case 2://rect
                    record.type = 5;
                    break;
                case 3://circle
                    record.type = 4;
                    break;
                case 4://straight
                    record.type = 8;
                    break;
                case 5://arrow
                    record.type = 9;
                    break;
                default:
                    break;
            }
        }
        // Messages with too few points for their shape are dropped before anything is added.
        if (!hasEnoughPoints(cbet, record.type)) return;
        buildPoints(cbet, record);
        records.add(record);

        addRecordToUri(record, record.callUri);
        pushRecordOperation(2, record, record.callUri, false);
        if (delta.getC() != 1) {
            invalidate();
        }
    }

    /**
     * Minimum point counts: rectangle 4, triangle 3, circle, line and arrow 2, anything else 0.
     * Example: a triangle message with two points returns false.
     */
    private static boolean hasEnoughPoints(List<WhiteBoardInfo.PBean> cbet, int type) {
        if (cbet == null) return false;
        int required;
        switch (type) {
            case 5:
                required = 4;
                break;
            case 7:
                required = 3;
                break;
            case 4:
            case 8:
            case 9:
                required = 2;
                break;
            default:
                required = 0;
                break;
        }
        return cbet.size() >= required;
    }

    /**
     * Rebuilds a record's points and geometry from message points given in a 0 to 1000 frame,
     * scaled to the view's current size. Example: (500,250) on a 1080x1920 view becomes (540,480).
     * Callers check hasEnoughPoints first, so the fixed get(i) calls below have the points they
     * need.
     */
    private void buildPoints(List<WhiteBoardInfo.PBean> cbet, XyLineRecord record) {
        if (null != record.pointFList) {
            record.pointFList.clear();
        }
        if (record.type == 3 || record.type == 10) {
            record.path.reset();
            float pLastX = 0;
            float pLastY = 0;
            for (int i = 0; i < cbet.size(); i++) {
                WhiteBoardInfo.PBean pBean = cbet.get(i);
                PointF pointF = new PointF(pBean.getX() * (getWidth() / 1000f), pBean.getY() * (getHeight() / 1000f));

                // The first point only starts the path; each later one adds a quadratic curve
                // whose control is the previous point and whose end is the midpoint, matching how
                // local strokes are drawn.
                if (0 == i) {
                    record.path.moveTo(pointF.x, pointF.y);
                    pLastX = pointF.x;
                    pLastY = pointF.y;
                } else {
                    //以上一点为控制点,与两点中点绘制二阶贝塞尔连线
                    record.path.quadTo(pLastX, pLastY, (pointF.x + pLastX) / 2, (pointF.y + pLastY) / 2);
                    //更新上一点为下一条曲线起点
                    pLastX = pointF.x;
                    pLastY = pointF.y;
                }
                record.addPoint(pointF);
            }
        } else {
            for (int i = 0; i < cbet.size(); i++) {
                WhiteBoardInfo.PBean pBean = cbet.get(i);
                PointF pointF = new PointF(pBean.getX() * (getWidth() / 1000f), pBean.getY() * (getHeight() / 1000f));
                record.addPoint(pointF);
            }

            List<PointF> pointFList = record.pointFList;
            if (record.type == 5) {
                // receiver makes onDraw draw this rectangle from its closed four-point path, and
                // the bounds written to rectF are what hit testing and selection use.
                record.receiver = true;
                PointF point1 = pointFList.get(0);
                PointF point2 = pointFList.get(1);
                PointF point3 = pointFList.get(2);
                PointF point4 = pointFList.get(3);
                record.path.reset();
                record.path.moveTo(point1.x, point1.y);
                record.path.lineTo(point2.x, point2.y);
                record.path.lineTo(point3.x, point3.y);
                record.path.lineTo(point4.x, point4.y);
                record.path.close();
                record.rectF = new RectF();
                record.path.computeBounds(record.rectF, true);
            } else if (record.type == 4) {
                PointF point1 = pointFList.get(0);
                PointF point2 = pointFList.get(1);
                // The two stored corners are used as given, without ordering left/right or
                // top/bottom.
                record.rectF = new RectF(point1.x, point1.y, point2.x, point2.y);
            } else if (record.type == 7) {
                PointF point1 = pointFList.get(0);
                PointF point2 = pointFList.get(1);
                PointF point3 = pointFList.get(2);
                record.path.reset();
                record.path.moveTo(point1.x, point1.y);
                record.path.lineTo(point2.x, point2.y);
                record.path.lineTo(point3.x, point3.y);
                record.path.close();
            } else if (record.type == 8) {
                PointF point1 = pointFList.get(0);
                PointF point2 = pointFList.get(1);
                record.path.reset();
                record.path.moveTo(point1.x, point1.y);
                record.path.lineTo(point2.x, point2.y);
            } else if (record.type == 9) {
                PointF point1 = pointFList.get(0);
                PointF point2 = pointFList.get(1);
                float downX = point1.x;
                float downY = point1.y;
                float currentX = point2.x;
                float currentY = point2.y;
                record.path.reset();
                record.path.moveTo(point1.x, point1.y);
                record.path.lineTo(point2.x, point2.y);
                record.path.close();
                // Same head construction as buildArrow, but it uses the record's own width and
                // reuses the arrowPath field for the head.
                float lenArrow = record.width * 3;
                float widthArrow = lenArrow / 3;
                double ul = lenArrow; // 箭头的长度
                double um = widthArrow; // 底边的一半

                double k1 = Math.atan(um / ul);
                double um2 = Math.sqrt(ul * ul + um * um);
                // 箭头另外两个边的终点坐标
                double[] postion1 = rotateVector(currentX - downX, currentY - downY, k1, true, um2);
                double[] postion2 = rotateVector(currentX - downX, currentY - downY, -k1, true, um2);

                float x1 = (float) (currentX - postion1[0]);
                float y1 = (float) (currentY - postion1[1]);
                float x2 = (float) (currentX - postion2[0]);
                float y2 = (float) (currentY - postion2[1]);
                if (null == arrowPath) arrowPath = new Path();
                arrowPath.reset();
                arrowPath.moveTo(currentX, currentY);
                // 顶点（xend,yend) 箭头另外两个边上的点（x1,y1) (x2,y2)
                arrowPath.lineTo(x1, y1);
                arrowPath.lineTo(x2, y2);
                arrowPath.close();
                record.path.addPath(arrowPath);
            }
        }
    }

    /**
     * Swaps edited records for new versions unless the message echoes the local callUri with
     * getC() not 1. For each item, both cid maps learn the old and new cid; a record with the old
     * cid is removed and a copy with the new cid and rebuilt points is appended to records, so it
     * draws on top. All replaced and new records form one edit entry (type 8) under the message
     * id, pushed without clearing redo.
     */
    public void applyCidChanges(WhiteBoardInfo whiteBoardInfo) {
        if (!((whiteBoardInfo != null)
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1)) {
            if (records != null && records.size() != 0) {
                List<XyLineRecord> beforeEditList = new ArrayList<>();//get old
                List<XyLineRecord> afterEditList = new ArrayList<>();//add new
                if (whiteBoardInfo.getWhiteBoardInfoList() != null && whiteBoardInfo.getWhiteBoardInfoList().size() > 0) {
                    for (WhiteBoardInfo whiteBoardInfo1 : whiteBoardInfo.getWhiteBoardInfoList()) {
                        oldToNewCid.put(whiteBoardInfo1.getOldCid(), whiteBoardInfo1.getCid());
                        newToOldCid.put(whiteBoardInfo1.getCid(), whiteBoardInfo1.getOldCid());
                        XyLineRecord hisXyLineRecord = findById(records, whiteBoardInfo1.getOldCid());
                        if (hisXyLineRecord != null && hasEnoughPoints(whiteBoardInfo1.getP(), hisXyLineRecord.type)) {
                            for (XyLineRecord record : records) {
                                if (hisXyLineRecord.cid.equals(record.cid)) {
                                    // The replaced record is flagged as not edited and its
                                    // replacement as edited before they enter the edit entry.
                                    record.isEdit = false;
                                    beforeEditList.add(hisXyLineRecord);
                                    records.remove(record);

                                    List<XyLineRecord> xyLineRecordList = recordsByUri.get(hisXyLineRecord.callUri);
                                    boolean b = removeFromList(record, xyLineRecordList);

                                    XyLineRecord newXyLineRecord = new XyLineRecord(hisXyLineRecord);
                                    newXyLineRecord.cid = whiteBoardInfo1.getCid();
                                    newXyLineRecord.isEdit = true;
                                    buildPoints(whiteBoardInfo1.getP(), newXyLineRecord);
                                    afterEditList.add(newXyLineRecord);
                                    records.add(newXyLineRecord);

                                    // The replacement joins the uri list only when the old record
                                    // was found and removed from it.
                                    if (xyLineRecordList != null && b) {
                                        xyLineRecordList.add(newXyLineRecord);
                                    }
                                    recordsByUri.put(hisXyLineRecord.callUri, xyLineRecordList);
                                    // Iteration stops right after records was changed, so the
                                    // for-each never advances over the modified list.
                                    break;
                                }
                            }
                        }
                    }
                    pushEditOperation(8, beforeEditList, afterEditList, whiteBoardInfo.getId(), false);
                }

                if (whiteBoardInfo != null && whiteBoardInfo.getC() != 1) {
                    invalidate();
                }
            }
        }
    }

        /**
         * Point-only hit test for every record: the first record with a stored point within 30 px
         * of the touch becomes selectedRecord.
         */
        public boolean hitTestRecords (PointF currentPointF){
            //判断当前坐标点是否拾取record，
            if (records != null && records.size() > 0) {
                for (XyLineRecord xyLineRecord : records) {
                    List<PointF> pointFList = xyLineRecord.pointFList;
                    for (PointF pointF : pointFList) {
                        //计算点击点 与圆心的距离，如果小于半径则选中
                        double distance = Math.sqrt(Math.abs((currentPointF.x - pointF.x) * (currentPointF.x - pointF.x) + (currentPointF.y - pointF.y) * (currentPointF.y - pointF.y)));
                        int r = 30;
                        if (distance <= r) {
                            selectedRecord = xyLineRecord;
                            return true;
                        }
                    }
                }
            }
            return false;
        }

    /**
     * Picks the first record in draw order whose outline is near the touch, sets it as
     * selectedRecord and returns true. Each type has its own rule: rectangle and oval edges from
     * inside, triangle sides from inside, line and arrow by distance to the segment, strokes by
     * stored points. Returns false and leaves selectedRecord as it was when nothing is hit.
     */
    public boolean hitTestRecord(PointF currentPointF) {
        if (records != null && records.size() > 0) {
            for (XyLineRecord xyLineRecord : records) {
                if (xyLineRecord.type == 5) {
                    //矩形：靠近边框且在矩形内
                    RectF rectF = xyLineRecord.rectF;
                    // A rectangle is hit only inside it and within 10 px of an edge line. Example
                    // for (0,0,100,100): (5,50) hits, (50,50) is too far from every edge, and
                    // (105,50) is near the right edge but outside.
                    if (Math.abs(rectF.left - currentPointF.x) <= 10
                            || Math.abs(rectF.right - currentPointF.x) <= 10
                            || Math.abs(rectF.top - currentPointF.y) <= 10
                            || Math.abs(rectF.bottom - currentPointF.y) <= 10) {
                        if (rectF.contains(currentPointF.x, currentPointF.y)) {
                            selectedRecord = xyLineRecord;
                            return true;
                        }
                    }
                } else if (xyLineRecord.type == 4) {
                    RectF rectF = xyLineRecord.rectF;
                    float l = rectF.left;
                    float r = rectF.right;
                    float t = rectF.top;
                    float b = rectF.bottom;
                    float ecX = (l + r) / 2;
                    float ecY = (t + b) / 2;
                    float a = (l - r) / 2;
                    float c = (t - b) / 2;
                    float x = currentPointF.x;
                    float y = currentPointF.y;
                    // Ellipse equation value: 0 at the center, 1 on the outline. The band from 0.8
                    // to 1 keeps only points just inside the edge. Example for (0,0,100,100):
                    // (95,50) gives 45*45/2500 = 0.81 and hits, the center gives 0 and misses.
                    float varIa = (x - ecX) * (x - ecX) / (a * a) + (y - ecY) * (y - ecY) / (c * c);
                    //只拾取椭圆边缘附近的点
                    if (varIa <= 1 && varIa >= 0.8) {
                        selectedRecord = xyLineRecord;
                        return true;
                    }
                } else if (xyLineRecord.type == 7) {
                    List<PointF> pointFList = xyLineRecord.pointFList;
                    //triangle AB AC BC
                    PointF current = pointFList.get(0);
                    PointF next = pointFList.get(1);
                    PointF nextNext = pointFList.get(2);
                    // Each side is tested by the vertical gap between the touch and that side's
                    // line through its points, within 30 px, and the touch must also lie inside
                    // the triangle.
                    float k1 = (current.y - next.y) / (current.x - next.x);
                    float val1 = (k1 * (currentPointF.x - current.x) + current.y);
                    if ((Math.abs(currentPointF.y - val1)) <= 30) {
                        if (isPointInTriangle(current, next, nextNext, currentPointF)) {
                            selectedRecord = xyLineRecord;
                            return true;
                        }
                    } else {
                        float k2 = (current.y - nextNext.y) / (current.x - nextNext.x);
                        float val2 = (k2 * (currentPointF.x - current.x) + current.y);
                        if ((Math.abs(currentPointF.y - val2)) <= 30) {
                            if (isPointInTriangle(current, next, nextNext, currentPointF)) {
                                selectedRecord = xyLineRecord;
                                return true;
                            }
                        } else {
                            float k3 = (next.y - nextNext.y) / (next.x - nextNext.x);
                            float val3 = (k3 * (currentPointF.x - next.x) + next.y);
                            if ((Math.abs(currentPointF.y - val3)) <= 30) {
                                if (isPointInTriangle(current, next, nextNext, currentPointF)) {
                                    selectedRecord = xyLineRecord;
                                    return true;
                                }
                            }
                        }
                    }
                } else if (xyLineRecord.type == 8) {
                    List<PointF> pointFList = xyLineRecord.pointFList;
                    PointF current = pointFList.get(0);
                    PointF next = pointFList.get(1);
                    // Lines and arrows are hit within 30 px of the segment between their two
                    // stored ends.
                    if (distanceToSegment(currentPointF, current, next) <= 30) {
                        selectedRecord = xyLineRecord;
                        return true;
                    }
                } else if (xyLineRecord.type == 9) {
                    List<PointF> pointFList = xyLineRecord.pointFList;
                    PointF current = pointFList.get(0);
                    PointF next = pointFList.get(1);
                    if (distanceToSegment(currentPointF, current, next) <= 30) {
                        selectedRecord = xyLineRecord;
                        return true;
                    }

                } else {
                    // Pen and highlighter strokes are hit within 30 px of any stored point.
                    List<PointF> pointFList = xyLineRecord.pointFList;
                    for (PointF pointF : pointFList) {
                        //计算点击点 与圆心的距离，如果小于半径则选中
                        double distance = Math.sqrt(Math.abs((currentPointF.x - pointF.x) * (currentPointF.x - pointF.x) + (currentPointF.y - pointF.y) * (currentPointF.y - pointF.y)));
                        int r = 30;
                        if (distance <= r) {
                            selectedRecord = xyLineRecord;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * p0 lies inside when the three cross products of the vectors from the corners to p0 all share
     * a sign. A point on an edge gives 0 and falls into the non-positive group. Example: corners
     * (0,0), (10,0), (0,10) and p0 (2,2) give r1 = 20, r2 = 60, r3 = 20, all positive, so inside.
     */
    public boolean isPointInTriangle(PointF p1, PointF p2, PointF p3, PointF p0) {
        PointF v1 = new PointF(p0.x - p1.x, p0.y - p1.y);
        PointF v2 = new PointF(p0.x - p2.x, p0.y - p2.y);
        PointF v3 = new PointF(p0.x - p3.x, p0.y - p3.y);
        float r1 = v1.x * v2.y - v1.y * v2.x;
        float r2 = v2.x * v3.y - v2.y * v3.x;
        float r3 = v3.x * v1.y - v3.y * v1.x;
        return (r1 <= 0 && r2 <= 0 && r3 <= 0) || (r1 > 0 && r2 > 0 && r3 > 0);
    }

    /**
     * Projects p onto segment ab, clamps the projection to the segment and returns the distance to
     * that closest point; a zero-length segment measures to a. Example: a (0,0), b (10,0), p
     * (15,5) gives t = 1.5, clamped to 1, so the distance to (10,0) is about 7.07.
     */
    private static double distanceToSegment(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lenSq = dx * dx + dy * dy;
        float t = lenSq == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lenSq;
        t = Math.max(0f, Math.min(1f, t));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    /**
     * Changes a record's cid only when no record in records carries that cid: it then takes the
     * new cid mapped from it or, failing that, the old cid it replaced. Example: after an edit
     * mapped a to b, a record still holding a that is not in records becomes b. Empty maps or an
     * empty records list leave the cid alone.
     */
    private void remapCid(XyLineRecord record) {
        if (null == oldToNewCid || oldToNewCid.size() <= 0) return;
        if (null == newToOldCid || newToOldCid.size() <= 0) return;
        String remapNewCid = oldToNewCid.get(record.cid);
        String remapOldCid = newToOldCid.get(record.cid);
        if (null == records || records.size() <= 0) return;
        XyLineRecord xyLineRecord = findByCid(records, record);
        if (null != xyLineRecord) return;//cid already update cid not map
        if (!TextUtils.isEmpty(remapNewCid)) {
            record.cid = remapNewCid;
        } else if (!TextUtils.isEmpty(remapOldCid)) {
            record.cid = remapOldCid;
        }
    }


    private void remapCids(List<XyLineRecord> xyLineRecordList) {
        if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
            for (XyLineRecord record : xyLineRecordList) {
                remapCid(record);
            }
        }
    }

    /**
     * The record leaves the view list by cid and its uri list by cid and uri; the uri list is
     * looked up by the record's own callUri.
     */
    private void removeRecord(XyLineRecord record, String callUri) {
        removeFromList(record, records);
        List<XyLineRecord> xyLineRecordsByUri = recordsByUri.get(record.callUri);
        removeFromUriList(record, xyLineRecordsByUri);
        recordsByUri.put(record.callUri, xyLineRecordsByUri);
    }

    /**
     * Re-inserts a record without duplicates: it is appended to records and to its uri list only
     * if no record with the same cid is already there, so replaying a history entry twice leaves
     * one copy. Restored records go to the end and draw on top.
     */
    private void addRecord(XyLineRecord record, String callUri) {
        List<XyLineRecord> records1 = records;//maintain current window records
        if (records1 != null) {
            boolean contains = containsCid(records1, record);
            if (!contains) {
                records.add(record);
            }
        }
        List<XyLineRecord> xyLineRecords = recordsByUri.get(record.callUri);
        if (xyLineRecords == null) {
            xyLineRecords = new ArrayList<>();
            xyLineRecords.add(record);
        } else {//ensure
            if (xyLineRecords != null && !containsCid(xyLineRecords, record)) {
                xyLineRecords.add(record);
            }
        }
        recordsByUri.put(record.callUri, xyLineRecords);
    }

    /**
     * For operateType 1 (delete) and 2 (add): SELECT undoes the entry, so a deleted record is
     * added back and an added one is removed, while REDO repeats it. Other action types change
     * nothing.
     */
    public void applyRecordOperation(XyLineRecord xyLineRecord, OperateInfo op, int actionType) {
        // operateType: 1 删除, 2 新增
        if (WhiteboardView.SELECT == actionType) {
            if (op.operateType == 1) {
                //action的上条动作是删除 需要add
                addRecord(xyLineRecord, op.callUri);
            } else if (op.operateType == 2) {
                removeRecord(xyLineRecord, op.callUri);
            }
        } else if (WhiteboardView.REDO == actionType) {
            if (op.operateType == 2) {
                addRecord(xyLineRecord, op.callUri);
            } else if (op.operateType == 1) {
                removeRecord(xyLineRecord, op.callUri);
            }
        }
    }

    /**
     * Applies one history entry in the given direction. Its record list first has cids remapped so
     * entries recorded before an edit still match current records. Edits (8) swap the before and
     * after records; clears (3, 6, 7) add their records back under SELECT and remove them under
     * REDO; every other type is handled record by record.
     */
    private void applyOperation(OperateInfo op, int actionType) {
        List<XyLineRecord> redoList = op.xyLineRecordList;
        remapCids(redoList);
        // operateType: 3 清除全部, 6 清除自己, 7 清除他人, 8 编辑
        if (op.operateType != 3 && op.operateType != 6 && op.operateType != 7) {
            if (op.operateType == 8) {//edit 恢复成edit前删除edit后
                List<XyLineRecord> beforeEditList = op.beforeEditList;
                List<XyLineRecord> afterEditList = op.afterEditList;

                if (WhiteboardView.SELECT == actionType) {
                    for (XyLineRecord xyLineRecord : afterEditList) {
                        removeRecord(xyLineRecord, op.callUri);
                    }
                    for (XyLineRecord xyLineRecord : beforeEditList) {
                        addRecord(xyLineRecord, op.callUri);
                    }
                } else if (WhiteboardView.REDO == actionType) {
                    for (XyLineRecord xyLineRecord : beforeEditList) {
                        removeRecord(xyLineRecord, op.callUri);
                    }
                    for (XyLineRecord xyLineRecord : afterEditList) {
                        addRecord(xyLineRecord, op.callUri);
                    }
                }
            } else {
                if (redoList != null && redoList.size() > 0) {
                    for (XyLineRecord xyLineRecord : redoList) {
                        applyRecordOperation(xyLineRecord, op, actionType);
                    }
                }
            }
        } else if (WhiteboardView.SELECT == actionType) {//recovery
            if (redoList != null && redoList.size() > 0) {
                for (XyLineRecord xyLineRecord : redoList) {
                    addRecord(xyLineRecord, op.callUri);
                }
            }
        } else if (WhiteboardView.REDO == actionType) {//delete
            if (redoList != null && redoList.size() > 0) {
                for (XyLineRecord xyLineRecord : redoList) {
                    removeRecord(xyLineRecord, op.callUri);
                }
            }
        }
    }

    /**
     * Applies page settings from a remote message unless it echoes the local callUri with getC()
     * not 1: a background color, reordered from #RRGGBBAA to #AARRGGBB when it has nine
     * characters, and a full clearAll when the message asks for one. The repaint after clearing is
     * skipped when getC() is 1.
     */
    public void setWhiteBoardPageInfo(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardInfo != null && whiteBoardInfo.getId() != null
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1) {
            return;
        }
        //set backgroup color & clear
        if (whiteBoardInfo != null) {
            String backgroundColor = whiteBoardInfo.getColor();
            if (!TextUtils.isEmpty(backgroundColor)) {// #FFF9CDFF 中的FF是alpha值 FF为看得到 00看不到
                if (backgroundColor.length() == 9) {
                    backgroundColor = String.format("#%s%s", backgroundColor.substring(7), backgroundColor.substring(1, 7));
                }
                if (backgroundColor.length() == 2) {//全透明
                    backgroundColor = "#00000000";
                }
                setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (whiteBoardInfo.isClearWhiteboard()) {
                clearAll();
                if (whiteBoardInfo.getC() != 1) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Clears records from a remote message, skipped when it echoes the local callUri with getC()
     * not 1, or from a local ClearType. Limit 1 or CLEAR_OWNER removes one uri's records and
     * pushes entry 6; limit 2 or CLEAR_OTHER keeps only that uri's records and pushes entry 7;
     * limit 0 or CLEAR_ALL empties everything and pushes entry 3. Local clears always repaint and
     * notify the listener.
     */
    public void applyClear(WhiteBoardInfo whiteBoardInfo, ClearType actionType) {
        if (!((whiteBoardInfo != null)
                && whiteBoardInfo.getId().equals(callUri)
                && whiteBoardInfo.getC() != 1)) {
            if (whiteBoardInfo != null) {
                if (whiteBoardInfo.getLimit() == 1) {//clear own
                    List<XyLineRecord> xyLineRecordList = recordsByUri.get(whiteBoardInfo.getId());
                    remapCids(xyLineRecordList);

                    if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
                        for (XyLineRecord record : xyLineRecordList) {//本地删除
                            removeFromList(record, records);
                        }
                    }

                    pushListOperation(6, xyLineRecordList, whiteBoardInfo.getId(), false);
                    if (xyLineRecordList != null) {
                        xyLineRecordList.clear();
                    }
                    recordsByUri.put(whiteBoardInfo.getId(), xyLineRecordList);
                } else if (whiteBoardInfo.getLimit() == 2) {//清除他人
                    List<XyLineRecord> xyLineRecordList = recordsByUri.get(whiteBoardInfo.getId());
                    remapCids(xyLineRecordList);
                    // Other uris lose their grouped lists first; then this uri's records are taken
                    // out of records, so the list holds only other participants' records when
                    // entry 7 is pushed, and is refilled with this uri's records.
                    clearOtherUris(records, whiteBoardInfo.getId());
                    if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
                        for (XyLineRecord record : xyLineRecordList) {//本地删除
                            removeFromList(record, records);
                        }
                    }

                    pushListOperation(7, records, whiteBoardInfo.getId(), false);
                    if(null == xyLineRecordList)xyLineRecordList = new ArrayList<>();
                    records.clear();
                    records.addAll(xyLineRecordList);
                } else if (whiteBoardInfo.getLimit() == 0) {//清除全部
                    pushListOperation(3, records, whiteBoardInfo.getId(), false);
                    records.clear();
                    recordsByUri.clear();
                }
                if (whiteBoardInfo.getC() != 1) {
                    invalidate();
                }
            } else {
                if (ClearType.CLEAR_OWNER.equals(actionType)) {//clear own
                    List<XyLineRecord> xyLineRecordList = recordsByUri.get(callUri);
                    if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
                        for (XyLineRecord record : xyLineRecordList) {//本地删除
                            removeFromList(record, records);
                        }
                    }
                    // Local clear-own and clear-all empty the redo list; local clear-other passes
                    // false and leaves it.
                    pushListOperation(6, xyLineRecordList, callUri, true);
                    if (xyLineRecordList != null) {
                        xyLineRecordList.clear();
                    }
                    recordsByUri.put(callUri, xyLineRecordList);
                } else if (ClearType.CLEAR_OTHER.equals(actionType)) {//清除他人
                    List<XyLineRecord> xyLineRecordList = recordsByUri.get(callUri);
                    clearOtherUris(records, callUri);
                    if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
                        for (XyLineRecord record : xyLineRecordList) {//本地删除
                            removeFromList(record, records);
                        }
                    }

                    pushListOperation(7, records, callUri, false);
                    if(null == xyLineRecordList)xyLineRecordList = new ArrayList<>();
                    records.clear();
                    records.addAll(xyLineRecordList);
                } else if (ClearType.CLEAR_ALL.equals(actionType)) {
                    pushListOperation(3, records, callUri, true);
                    records.clear();
                    recordsByUri.clear();
                }
                if (listener != null) {
                    listener.onClearApplied(actionType);
                }
                invalidate();
            }
        }
    }

    /**
     * Sets the uri-list entry of every uri other than the given one to null. Consecutive records
     * with the same uri are handled once. Example: records from uris x, x, y with callUri x puts
     * null only under y.
     */
    private void clearOtherUris(List<XyLineRecord> xyLineRecordList, String callUri) {
        String recallUri = null;
        if (xyLineRecordList != null && xyLineRecordList.size() > 0) {
            for (XyLineRecord xyLineRecord : xyLineRecordList) {
                // 只在 callUri 变化时处理
                if (recallUri == null || !recallUri.equals(xyLineRecord.callUri)) {
                    recallUri = xyLineRecord.callUri;
                    if (recallUri != null && !recallUri.equals(callUri)) {
                        recordsByUri.put(xyLineRecord.callUri, null);
                    }
                }
            }
        }
    }

    /**
     * Moves the selection with the finger. GestureDetector reports distances as previous minus
     * current position, so they are negated. Rectangles and ovals move their rectF, plus their
     * path when built from remote points; other types move their path; the stored points always
     * move with them.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (selectedRecord == null) {
            return true;
        }
        translateMatrix.setTranslate(-v, -v1);

        editMatrix.postTranslate(-v, -v1);
        //选择框和record一起位移
        if (drawType == SELECT && selected) {
            if (translateMatrix != null) {
                if (selectedRecord.type != 5 && selectedRecord.type != 4) {
                    if (selectedRecord.path != null && selectionPath != null) {
                        selectedRecord.path.transform(translateMatrix);
                        selectionPath.transform(translateMatrix);
                    }
                } else {
                    translateMatrix.mapRect(selectedRecord.rectF);
                    if (selectedRecord.receiver && selectedRecord.path != null) {
                        selectedRecord.path.transform(translateMatrix);
                    }
                    selectionPath.transform(translateMatrix);
                }
            }
        }
        transformSelected(translateMatrix);
        invalidate();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Returning false leaves flings, long presses, show-press and single taps unhandled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Scales the selection about the focus captured in onScaleBegin. Each event's factor is
     * clamped to 0.98 to 1.1, so one event shrinks by at most 2% or grows by at most 10%.
     * Rectangles and ovals scale their rectF, other types their path, and the stored points
     * follow.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (selectedRecord == null) {
            return true;
        }
        float scale = Math.max(0.98f, Math.min(detector.getScaleFactor(), 1.1f));
        scaleMatrix.reset();
        scaleMatrix.postScale(scale, scale, scaleFocusX, scaleFocusY);
        editMatrix.postScale(scale, scale, scaleFocusX, scaleFocusY);
        if (drawType == SELECT && selected) {
            if (scaleMatrix != null) {
                if (selectedRecord.type != 5 && selectedRecord.type != 4) {
                    if (selectedRecord.path != null && selectionPath != null) {
                        selectedRecord.path.transform(scaleMatrix);
                        selectionPath.transform(scaleMatrix);
                    }
                } else {
                    scaleMatrix.mapRect(selectedRecord.rectF);
                    selectionPath.transform(scaleMatrix);
                }
            }
        }
        transformSelected(scaleMatrix);
        invalidate();
        return true;
    }

    /**
     * The focus is fixed here for the whole pinch, so the shape does not drift while the fingers
     * move.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        logger.info("onScaleBegin:" + detector.getScaleFactor());
        scaleMatrix.reset();
        scaleFocusX = detector.getFocusX();
        scaleFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        logger.info("onScaleEnd:" + detector.getScaleFactor());
    }


    public enum ClearType {
        CLEAR_ALL, CLEAR_OWNER, CLEAR_OTHER
    }

    public enum EraserType {
        REGION_ERASER, PATH_ERASER
    }

    /**
     * Frees the draw bitmap and its canvas; onDraw creates new ones when it next runs.
     */
    public void releaseBitmap() {
        if (bitmap != null) {
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            bitmap = null;
        }
        bitmapCanvas = null;
    }

    /**
     * Makes a square ARGB_8888 bitmap whose side is the larger screen dimension, so it covers the
     * view in either orientation. Example: a 1080x2400 screen gives 2400x2400 pixels, 23,040,000
     * bytes.
     */
    private void initBitmap() {
        int cornerRadius = ScreenUtil.getScreenHeight(getContext());
        int width = ScreenUtil.getScreenWidth(getContext());
        int maxLength = Math.max(width, cornerRadius);
        bitmap = Bitmap.createBitmap(maxLength, maxLength, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * Saves a bitmap produced through CellRepository as a JPEG, quality 90, named whiteboard_ plus
     * the current time in milliseconds, in a whiteboard folder under external storage. A failed
     * compress or write returns before the media-scan broadcast and the toast. mkdir creates only
     * that last folder level.
     */
    public void saveToAlbum() {
        CellRepository.layoutView(this, getWidth(), getHeight());
        Bitmap bitmap = CellRepository.createBitmap(this);

        String filePatch = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "whiteboard";
        String fileName = "whiteboard" + "_" + System.currentTimeMillis() + ".jpg";
        File dir = new File(filePatch);
        if (!dir.exists()) dir.mkdir();
        File file = new File(dir, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        //图库可见
        Uri uri = Uri.fromFile(file);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastHelper.showToast(getContext(), R.string.whiteboard_str_save_album, Toast.LENGTH_SHORT);
    }

    /**
     * Returns the record's bounds padded by 10 px on every side: rectF for rectangles and ovals,
     * otherwise the box around the stored points. Example: points (20,30) and (50,10) give
     * (10,0,60,40). Returns null when nothing is selected or a non-rect record has no points.
     */
    private RectF getSelectEditRectF() {
        if (selectedRecord == null) {
            return null;
        }
        if (selectedRecord.type == 5
                || selectedRecord.type == 4) {
            return new RectF(
                    selectedRecord.rectF.left - 10,
                    selectedRecord.rectF.top - 10,
                    selectedRecord.rectF.right + 10,
                    selectedRecord.rectF.bottom + 10);
        }
        if (selectedRecord.pointFList == null || selectedRecord.pointFList.size() <= 0) {
            return null;
        }
        PointF firstPoint = selectedRecord.pointFList.get(0);
        float startX = firstPoint.x;
        float startY = firstPoint.y;
        float endX = startX;
        float endY = startY;

        for (PointF pointF : selectedRecord.pointFList) {
            if (pointF.x < startX) {
                startX = pointF.x;
            }
            if (pointF.y < startY) {
                startY = pointF.y;
            }
            if (pointF.x > endX) {
                endX = pointF.x;
            }
            if (pointF.y > endY) {
                endY = pointF.y;
            }
        }
        return new RectF(startX - 10, startY - 10, endX + 10, endY + 10);
    }

    /**
     * Adds currentRecord once per gesture: to records, to the local uri's list, and as an add
     * entry (type 2) that clears the local redo list.
     */
    private void commitNewRecord() {
        if (newRecordPending) {
            records.add(currentRecord);
            addRecordToUri(currentRecord, callUri);
            pushRecordOperation(2, currentRecord, callUri, true);
            newRecordPending = false;
        }
    }

    /**
     * Creates the three paints: a grey dashed outline for the selection box (4 on, 4 off), the
     * touch template strokePaint that records copy, and loadPaint for remote records. It also sets
     * minSelectLength, creates both detectors, and defers the first bitmap to post, with onDraw as
     * fallback.
     */
    private void initPaints() {
        setBackgroundColor(Color.WHITE);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.parseColor("#B2B2B2"));
        dashPaint.setStrokeWidth(2);
        dashPaint.setDither(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        float[] arrayOfFloat = new float[2];
        arrayOfFloat[0] = 4;
        arrayOfFloat[1] = 4;
        DashPathEffect effect = new DashPathEffect(arrayOfFloat, 0);
        dashPaint.setPathEffect(effect);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        loadPaint = new Paint();
        loadPaint.setAntiAlias(true);
        loadPaint.setDither(true);
        loadPaint.setColor(Color.BLACK);
        loadPaint.setStrokeWidth(4);
        loadPaint.setStyle(Paint.Style.STROKE);
        loadPaint.setStrokeJoin(Paint.Join.ROUND);
        loadPaint.setStrokeCap(Paint.Cap.ROUND);

        minSelectLength = DensityUtils.dpToPx(getContext(), 20);

        // 手势触屏探测器
        gestureDetector = new GestureDetector(getContext(), this);
        // 手势缩放探测器
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        post(this::initBitmap);
    }

    public void setGoChat(boolean goChat) {
        this.goChat = goChat;
    }

    public void setEnableWhiteBoardDraw(boolean b) {
        enableDraw = b;
    }

    public void setWhiteBoardViewListener(WhiteboardListener listener) {
        this.listener = listener;
    }

    /**
     * Every constructor creates the record list and the five maps before initPaints, so no other
     * method finds them null.
     */
    public WhiteboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        records = new ArrayList<>();
        recordsByUri = new LinkedHashMap<>();
        undoStack = new LinkedHashMap<>();
        redoStack = new LinkedHashMap<>();
        oldToNewCid = new LinkedHashMap<>();
        newToOldCid = new LinkedHashMap<>();
        initPaints();
    }

    public WhiteboardView(Context context) {
        super(context);
        records = new ArrayList<>();
        recordsByUri = new LinkedHashMap<>();
        undoStack = new LinkedHashMap<>();
        redoStack = new LinkedHashMap<>();
        oldToNewCid = new LinkedHashMap<>();
        newToOldCid = new LinkedHashMap<>();
        initPaints();
    }

    public WhiteboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        records = new ArrayList<>();
        recordsByUri = new LinkedHashMap<>();
        undoStack = new LinkedHashMap<>();
        redoStack = new LinkedHashMap<>();
        oldToNewCid = new LinkedHashMap<>();
        newToOldCid = new LinkedHashMap<>();
        initPaints();
    }
}
