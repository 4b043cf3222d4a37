/*
 * Draws the text with a vertical linear gradient instead of a flat color. setLineGradient resolves
 * two color resources and sets a flag, and clearLineGradient resets them. Both then request a
 * redraw. onDraw reads that flag and either installs a fresh gradient shader on the text paint or
 * removes the shader before the normal text drawing runs.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * LineGradientTextView
 * 给文字设置线性渐变色
 */
public class LineGradientTextView extends AppCompatTextView {
    /**
     * The -1 values only mark "no color"; onDraw decides by mGradientSet, never by comparing these
     * to -1.
     */
    private int mStartColor = -1;
    private int mEndColor = -1;
    private boolean mGradientSet = false;
    private Context mContext;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public LineGradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 清除渐变色
     */
    public void clearLineGradient() {
        mStartColor = -1;
        mEndColor = -1;
        mGradientSet = false;
        invalidate();
    }

    /**
     * 是否设置了渐变色
     * @return true设置了，false没有设置
     */
    public boolean isGradientSet() {
        // Both colors are set together by setLineGradient.
        return mGradientSet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isGradientSet()) {
            // The gradient is rebuilt on every draw so it always spans the current height. With a
            // height of 100, y=0 gets mStartColor, y=100 gets mEndColor, and y=50 an even blend.
            // CLAMP repeats the edge colors outside that span.
            Shader shader = new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP);//着色器
            getPaint().setShader(shader); //设置文字的着色器
        } else {
            // The paint keeps its shader between draws, so without this reset cleared text would
            // still render with the last gradient.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    /**
     * 设置线性渐变色
     * @param startColorId  开始颜色
     * @param endColorId 结束颜色
     */
    public void setLineGradient(@ColorRes int startColorId,@ColorRes int endColorId) {
        // Colors are resolved through the context kept by the constructor, so this works only
        // after construction.
        mStartColor = mContext.getResources().getColor(startColorId);
        mEndColor = mContext.getResources().getColor(endColorId);
        mGradientSet = true;
        invalidate();
    }
}
