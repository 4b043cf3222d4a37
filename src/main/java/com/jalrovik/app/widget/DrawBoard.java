/*
 * Freehand drawing surface: each touch gesture builds one Path from down through moves, and the
 * path is kept on up. onDraw replays every kept path plus the current one with a single red paint
 * that uses round joins and caps. The background is transparent, so the view can sit over other
 * content.
 */
package com.jalrovik.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawBoard extends View {

    private Path currentPath;
    private Paint paint;
    private List<Path> paths;

    public DrawBoard(Context context) {
        this(context, null);
    }

    public DrawBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        paths = new ArrayList<>();

        paint = new Paint();
        // Replaces the Paint from the previous line. No stroke width is set, so lines use the
        // default hairline width.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new Path for each gesture. Moves rely on a down having created it first.
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // currentPath still refers to the stored path after this, so onDraw also draws it
                // as the current path until the next down.
                paths.add(currentPath);
                break;
        }

        // Redraws on every event. Returning true claims the gesture, so the moves and the up keep
        // arriving here.
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paint);
        }

        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    /**
     * Empties only the kept list, without calling invalidate and without touching currentPath.
     */
    public void clearPaths() {
        paths.clear();
    }
}
