/*
 * A transparent View that paints scrolling comments through a Danmu renderer, created on the first
 * addDanmaku and kept sized to the view. A state field decides what onDraw does. While running, it
 * draws the renderer and invalidates again at once, so frames keep coming; in the other states it
 * clears the canvas. show and hide switch state together with visibility, suspend and resume save
 * and restore both around a temporary hide, and reset drops the renderer.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalrovik.common.labellayer.widget.danmu.render.Danmu;
import com.jalrovik.common.labellayer.widget.danmu.render.DanmuRenderer;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public class DanmakuView extends View {

    public static final String TAG = "DanmakuView";
    /**
     * Only STATE_RUNNING makes onDraw draw; HIDDEN and IDLE both clear the canvas.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_HIDDEN = 2;
    private static final int STATE_IDLE = 3;
    private static final String KEY_VISIBILITY = "danmaku_visibility";
    private static final String KEY_STATUS = "danmaku_status";
    private volatile int state = STATE_IDLE;
    private Danmu renderer;
    /**
     * Non-null only between a suspend that found the view VISIBLE and the next resume or reset.
     */
    private Bundle savedState = null;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        makeTransparent();
    }


    /**
     * Accepts only 0 <= start < end <= 1, such as 0.1 and 0.6; a start of 0.5 with an end of 0.5,
     * or any end of 1.2, throws IllegalArgumentException.
     */
    private void validateYOffsets(float yOffsetStart, float yOffsetEnd) {
        if (yOffsetStart >= yOffsetEnd) {
            throw new IllegalArgumentException("start_Y_offset must < end_Y_offset");
        }
        if (yOffsetStart < 0 || yOffsetStart >= 1f || yOffsetEnd < 0 || yOffsetEnd > 1f) {
            throw new IllegalArgumentException("start_Y_offset and end_Y_offset must between 0 and 1)");
        }
    }

    private void makeTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns to IDLE and discards the renderer and saved state, so the next addDanmaku builds a
     * new renderer at the current size.
     */
    public void reset() {
        state = STATE_IDLE;
        renderer = null;
        savedState = null;
        invalidate();
    }

    /**
     * Acts only when VISIBLE: a running view saves VISIBLE and 1, goes GONE and HIDDEN, and resume
     * later restores both values.
     */
    public void suspend() {
        if (View.VISIBLE == getVisibility()) {
            if (savedState == null) {
                savedState = new Bundle();
            }
            savedState.putInt(KEY_VISIBILITY, getVisibility());
            savedState.putInt(KEY_STATUS, state);
            setVisibility(View.GONE);
            state = STATE_HIDDEN;
            invalidate();
        }
    }

    public boolean isHidden() {
        return STATE_HIDDEN == state;
    }

    public void hide() {
        state = STATE_HIDDEN;
        invalidate();
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public void show() {
        state = STATE_RUNNING;
        invalidate();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Without a saved snapshot, for instance when suspend ran while the view was already hidden,
     * resume acts like show and makes the view visible and running.
     */
    public void resume() {
        if (null != savedState) {
            setVisibility(savedState.getInt(KEY_VISIBILITY));
            final int status = savedState.getInt(KEY_STATUS);
            state = status;
            savedState = null;
            invalidate();
        } else {
            show();
        }
    }

    /**
     * Copying the field to a local makes the null check and the call use the same renderer; the
     * result is 0 before the first addDanmaku or after reset.
     */
    public float getDanmakuItemHeight() {
        Danmu renderer = this.renderer;
        return renderer == null ? 0 : renderer.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_RUNNING) {
            try {
                canvas.drawColor(Color.TRANSPARENT);
                if (renderer != null) {
                    renderer.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Invalidating from inside onDraw keeps redrawing every frame while running, even
            // after a drawing exception.
            invalidate();
        } else {
            // PorterDuff CLEAR wipes previously drawn pixels to fully transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.d(TAG, "onMeasure, width : " + getWidth() + ", height : " + getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d(TAG, "onSizeChanged, w : " + w +
                ", h : " + h +
                ", oldw : " + oldw +
                ", oldh : " + oldh);
        // Keeps an existing renderer matched to the new size; a renderer created later takes its
        // size in addDanmaku.
        if (renderer != null) {
            renderer.setSize(w, h);
        }
    }

    public void addDanmaku(DanMuKuInfo danmuInfo) {
        if (renderer == null) {
            renderer = new DanmuRenderer(getContext());
            // Before layout, getWidth and getHeight are 0 until onSizeChanged passes the real
            // size.
            renderer.setSize(getWidth(), getHeight());
        }
        renderer.setInfo(danmuInfo);
    }

    public void setYOffsets(float startOffset, float endOffset) {
        validateYOffsets(startOffset, endOffset);
    }
}
