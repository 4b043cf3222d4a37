/*
 * Sizes a video view to a 16:9 box taken from the height it is offered.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustonVideoView extends VideoView {

    private static final int RATIO_WIDTH = 16;
    private static final int RATIO_HEIGHT = 9;

    public CustonVideoView(Context context) {
        super(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec gives the size; for an exact height of 540 the view measures 960 by 540,
        // and an unspecified height gives 0 by 0.
        int width = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width * RATIO_WIDTH / RATIO_HEIGHT, width);
    }

    public CustonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
