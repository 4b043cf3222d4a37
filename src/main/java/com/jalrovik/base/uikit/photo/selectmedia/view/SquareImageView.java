/*
 * Image view that always measures as a square whose side is the size taken from the width spec.
 */
package com.jalrovik.base.uikit.photo.selectmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context) {
    this(context, null);
  }

  public SquareImageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The superclass still measures normally, but its result is then replaced and the height spec
    // is ignored. With an AT_MOST width of 300 the view ends up 300 × 300.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(width, width);
  }
}
