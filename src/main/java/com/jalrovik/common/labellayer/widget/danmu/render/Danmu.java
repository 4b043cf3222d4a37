/*
 * Contract for one bullet comment: sized to a view, given content, measured, drawn on a Canvas,
 * checked for scroll-out and released.
 */
package com.jalrovik.common.labellayer.widget.danmu.render;

import android.graphics.Canvas;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public interface Danmu {

    void setSize(int viewWidth, int viewHeight);

    void setInfo(DanMuKuInfo info);

    float getWidth();

    float getHeight();

    boolean isScrolledOut();

    void draw(Canvas canvas);

    void release();
}
