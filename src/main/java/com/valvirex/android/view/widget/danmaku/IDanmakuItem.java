package com.valvirex.android.view.widget.danmaku;

import android.graphics.Canvas;

/**
 * One scrolling text item of the danmaku overlay: drawn each frame, placed on a row, moved at its
 * speed until it is out of view.
 */
public interface IDanmakuItem {

    void doDraw(Canvas canvas);

    void setPosition(int position, int height);

    void setTextSize(int textSize);

    void setTextColor(int color);

    void setYPosition(int y);

    void setSpeedFactor(float factor);

    float getSpeedFactor();

    boolean isOut();

    void release();

    int getWidth();

    int getHeight();
}
