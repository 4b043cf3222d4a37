package com.jalrovik.base.uikit.photo.selectmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A FrameLayout whose height always equals its width, e.g. for square grid cells.
 */
public class SquareFrameLayout extends FrameLayout {
  public SquareFrameLayout(@NonNull Context context) {
    this(context, null);
  }

  public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The super call measures the children against an exact width × width spec, ignoring the
    // height spec. The measured size is then set to width × width.
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int squareSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    super.onMeasure(squareSpec, squareSpec);
    setMeasuredDimension(width, width);
  }
}
