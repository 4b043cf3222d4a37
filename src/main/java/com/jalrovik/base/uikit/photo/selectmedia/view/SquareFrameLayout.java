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
    // The super call measures the children first. The measured size is then replaced with width ×
    // width, ignoring the height spec.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, width);
  }
}
