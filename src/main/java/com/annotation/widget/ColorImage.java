/*
 * ImageView that can also draw a centered filled circle with a thin border, plus a larger ring
 * when it is selected. The fill color, the selection state and whether to draw at all are read
 * from XML attributes. setColor, applyStyle and setNeedOnDrawCircle can change them later, and
 * each calls invalidate to redraw. Radii are kept in dp and converted to pixels on each draw.
 */
package com.annotation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.annotation.R;
import com.annotation.model.ColorItem;
import com.jalrovik.base.utils.DensityUtils;

public class ColorImage extends ImageView {
    private Paint fillPaint;
    private Paint borderPaint;
    private Paint selectPaint;
    private boolean selected;
    private String colorString;
    private boolean needDrawCircle;
    private Context context;
    /**
     * Circle radius in dp; selectedRadius is 3 dp larger, so the selection ring sits outside the
     * border.
     */
    private int radius = 12;
    private int selectedRadius = 15;

    public ColorImage(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attrs, which yields the defaults: no color
        // string, unselected, no circle.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AnnotationView);

         colorString = ta.getString(R.styleable.AnnotationView_annotationcolorStr);
         selected = ta.getBoolean(R.styleable.AnnotationView_annotationcolorSelectState, false);
         needDrawCircle = ta.getBoolean(R.styleable.AnnotationView_annotationneedDrawCircle,false);

        ta.recycle();


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // A null or empty color leaves the fill at Paint's default color. A non-empty value must
        // be parseable, or Color.parseColor throws IllegalArgumentException.
        if (!TextUtils.isEmpty(colorString)) {
            fillPaint.setColor(Color.parseColor(colorString));
        }


        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4f);
        selectPaint.setColor(Color.parseColor("#3876FF"));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.parseColor("#33000000"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With drawing off, only the ImageView content appears.
        if(needDrawCircle){
            int width = getWidth();
            int height = getHeight();
            // Integer division: a 45 px wide view gives cx = 22.
            int cx = width / 2;
            int cy = height / 2;
            canvas.drawCircle(cx, cy, DensityUtils.dp2px(getContext(), radius), fillPaint);
            // The border is drawn after the fill at the same radius, so its stroke stays visible
            // over the fill edge.
            canvas.drawCircle(cx, cy, DensityUtils.dp2px(getContext(), radius), borderPaint);
            if (selected) {
                canvas.drawCircle(cx, cy, DensityUtils.dp2px(getContext(), selectedRadius), selectPaint);
            }
        }


    }

    public void setColor(ColorItem colorItem) {
        // Only the paint changes here; colorString keeps its earlier value.
        fillPaint.setColor(Color.parseColor(colorItem.getColorType()));
        selected = colorItem.isSelect();
        invalidate();
    }


    public void setNeedOnDrawCircle(boolean needOnDrawCircle) {
        needDrawCircle = needOnDrawCircle;
        invalidate();
    }


    public ColorImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ColorImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void applyStyle(boolean isWhiteThemeWhiteboard, String color) {
        // The white theme uses 11 and 14 dp, the other theme 12 and 15 dp; the 3 dp gap between
        // the circle and the ring is the same in both.
        radius = isWhiteThemeWhiteboard ? 11 : 12;
        selectedRadius = isWhiteThemeWhiteboard ? 14 : 15;
        colorString = color;
        fillPaint.setColor(Color.parseColor(color));
        invalidate();

    }


}
