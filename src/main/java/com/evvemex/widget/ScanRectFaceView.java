package com.evvemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jalrovik.base.xyapp.view.FaceView;

/**
 * Face style 1: a frame drawn around the detected face. layoutFace places this view on the face
 * rectangle (in view pixels, as FaceRepository computes it from the face position), and onDraw
 * strokes the frame along the view's edges.
 */
public class ScanRectFaceView extends FaceView {

    private static final int FRAME_COLOR = Color.parseColor("#2BD2FF");
    private static final float FRAME_WIDTH_DP = 2f;

    protected final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long faceId;
    private long participantId;
    private String name;
    private String position;

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int videoWidth;
    private int videoHeight;
    private int cellWidth;
    private int cellHeight;
    private float widthScaleFactor = 1f;
    private float heightScaleFactor = 1f;

    public ScanRectFaceView(Context context) {
        super(context);
        initView(context);
    }

    public ScanRectFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStrokeWidth(FRAME_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void layoutFace(boolean changed, int left, int top, int right, int bottom) {
        startX = left;
        startY = top;
        endX = right;
        endY = bottom;
        setLeft(left);
        setTop(top);
        setRight(right);
        setBottom(bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = framePaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
    }

    @Override
    public int getDefaultHeight() {
        return endY - startY;
    }

    @Override
    public int getDefaultWidth() {
        return endX - startX;
    }

    @Override
    public int getViewWidth() {
        return endX - startX;
    }

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    /**
     * FaceRepository passes the video size here.
     */
    @Override
    public void setStartPoint(int x, int y) {
        videoWidth = x;
        videoHeight = y;
    }

    @Override
    public int getEndX() {
        return endX;
    }

    @Override
    public int getEndY() {
        return endY;
    }

    /**
     * FaceRepository passes the view size here.
     */
    @Override
    public void setEndPoint(int x, int y) {
        cellWidth = x;
        cellHeight = y;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }

    @Override
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    @Override
    public void updateFace() {
        invalidate();
    }

    @Override
    public void setName(String name) {
        this.name = name;
        invalidate();
    }

    public String getName() {
        return name;
    }

    @Override
    public void setPosition(String position) {
        this.position = position;
        invalidate();
    }

    public String getPosition() {
        return position;
    }

    @Override
    public void setScaleFactor(float widthScaleFactor, float heightScaleFactor) {
        this.widthScaleFactor = widthScaleFactor;
        this.heightScaleFactor = heightScaleFactor;
    }
}
