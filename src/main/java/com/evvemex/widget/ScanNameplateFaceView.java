package com.evvemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Face style 0: the face frame of ScanRectFaceView with the person's name and position written
 * inside its lower edge.
 */
public class ScanNameplateFaceView extends ScanRectFaceView {

    private static final float NAME_TEXT_SP = 14f;
    private static final float POSITION_TEXT_SP = 11f;
    private static final float TEXT_PADDING_DP = 4f;

    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textPadding;

    public ScanNameplateFaceView(Context context) {
        super(context);
        initText(context);
    }

    public ScanNameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText(context);
    }

    private void initText(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        namePaint.setColor(Color.WHITE);
        namePaint.setTextSize(NAME_TEXT_SP * scaledDensity);
        positionPaint.setColor(Color.WHITE);
        positionPaint.setTextSize(POSITION_TEXT_SP * scaledDensity);
        textPadding = TEXT_PADDING_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = textPadding;
        float y = getHeight() - textPadding;
        if (!TextUtils.isEmpty(getPosition())) {
            canvas.drawText(getPosition(), x, y, positionPaint);
            y -= positionPaint.getTextSize() + textPadding;
        }
        if (!TextUtils.isEmpty(getName())) {
            canvas.drawText(getName(), x, y, namePaint);
        }
    }
}
