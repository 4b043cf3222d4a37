/*
 * Data for one drawn item on the whiteboard: a RECORD_ type code, its path, paint, point list,
 * bounds, colour string, width, owner cid and call URI, plus optional text, bitmap and transform
 * data. Fields are public and callers set them directly. Each constructor fills only the basic
 * stroke fields and starts with an empty point list.
 */
package com.jalrovik.whiteboard;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class XyLineRecord {
    public static final int RECORD_ERASER = 1;
    public static final int RECORD_DRAW = 2;
    public static final int RECORD_LINE = 3;
    public static final int RECORD_CIRCLE = 4;     //圆
    public static final int RECORD_RECTANGLE = 5;  //矩形;
    public static final int RECORD_TEXT = 6;
    public static final int RECORD_TRIANGLE = 7;
    public static final int RECORD_STRAIGHT_LINE = 8;
    public static final int RECORD_ARROW = 9;      //箭头;
    public static final int RECORD_HIGHLIGHTER = 10;  //荧光笔

    public boolean receiver;
    public float width;

    public List<PointF> pointFList;
    public RectF rectF;
    /**
     * Every new record starts at 3.0f. The copy constructor keeps this default and does not copy
     * the source's value.
     */
    public float scaleMax = 3.0f;
    public Path path;

    public Paint paint;
    public String cid;
    public String color;
    public String callUri;
    public int type;

    public boolean regionEraser;
    public TextPaint textPaint;
    public Matrix matrix;
    public boolean isEdit; //是否为编辑状态

    public XyLineRecord(Path path, Paint paint, String cid,
                        String color, float width, String callUri, boolean isEdit) {
        this.paint = paint;
        this.path = path;
        this.cid = cid;
        this.color = color;
        this.width = width;
        this.callUri = callUri;
        this.isEdit = isEdit;
        pointFList = new ArrayList<>();
    }

    public XyLineRecord(Paint paint, String cid, String color, float width, String callUri, boolean isEdit) {
        this.paint = paint;
        this.cid = cid;
        this.color = color;
        this.width = width;
        this.callUri = callUri;
        this.isEdit = isEdit;
        pointFList = new ArrayList<>();
    }

    /**
     * The path is copied into a new Path, but pointFList, paint and rectF are shared with the
     * source, so adding points to one record changes the other. textPaint, matrix, bitmap, text,
     * isEdit and regionEraser are not copied and keep their defaults.
     */
    public XyLineRecord(XyLineRecord xyLineRecord) {
        path = new Path(xyLineRecord.path);
        pointFList = xyLineRecord.pointFList;
        paint = xyLineRecord.paint;
        cid = xyLineRecord.cid;
        color = xyLineRecord.color;
        width = xyLineRecord.width;
        callUri = xyLineRecord.callUri;
        receiver = xyLineRecord.receiver;
        type = xyLineRecord.type;
        rectF = xyLineRecord.rectF;
    }

    public void addPoint(PointF pointF) {
        pointFList.add(pointF);
    }

    public void clearPointList() {
        // This check matters because the field is public and a caller may have set it to null.
        if (pointFList != null) {
            pointFList.clear();
        }
    }

    public Bitmap bitmap;
    public String text;
}
