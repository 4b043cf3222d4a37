/*
 * Draws one color swatch: a filled circle with a thin translucent border, plus a larger blue ring
 * when the item is selected. setColor copies the color and the selected flag from a ColorItem and
 * requests a redraw. Every constructor builds the three paints first, so setColor works on any
 * instance.
 */
package com.jalrovik.whiteboard.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.DensityUtils;

public class ColorView extends View {
  private Paint fillPaint; // 填充颜色
  private Paint selectedRingPaint; // 选中时的外圈
  private Paint borderPaint; // 边框
  private boolean selected;

  public ColorView(Context context) {
    super(context);
    initPaints(context, null);
  }

  public void setColor(ColorItem item){
    // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a bad
    // colorType fails here during binding.
    fillPaint.setColor(Color.parseColor(item.getColorType()));
    selected = item.isSelect();
    invalidate();
  }

  public ColorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints(context, attrs);
  }

  public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints(context, attrs);
  }
  private void initPaints(Context context, @Nullable AttributeSet attrs) {
    // 初始化填充画笔
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    // 初始化选中外圈画笔
    selectedRingPaint = new Paint();
    selectedRingPaint.setAntiAlias(true);
    selectedRingPaint.setStyle(Paint.Style.STROKE);
    selectedRingPaint.setStrokeWidth(4f);
    selectedRingPaint.setColor(Color.parseColor("#3876FF"));
    // 初始化边框画笔
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(2f);
    borderPaint.setColor(Color.parseColor("#33000000"));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getWidth();
    int height = getHeight();
    // The division happens on ints before widening, so a 41 px wide view centers at 20.0, not
    // 20.5.
    float centerX = width / 2;
    float centerY = height / 2;
    canvas.drawCircle(centerX,centerY, DensityUtils.dp2px(getContext(),12.0F),fillPaint);
    canvas.drawCircle(centerX, centerY, DensityUtils.dp2px(getContext(),12.0F), borderPaint); // 绘制圆的边框
    if (selected) {
      // The ring is drawn last, so it sits on top, 3 dp beyond the 12 dp swatch. With its 4 px
      // stroke, the view needs about 30 dp plus 4 px across to show the ring unclipped.
      canvas.drawCircle(centerX, centerY, DensityUtils.dp2px(getContext(),15.0F), selectedRingPaint); // 绘制选中时的外圈
    }
  }
}
