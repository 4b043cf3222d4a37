/*
 * Draws a solid divider after each visible child of a RecyclerView whose layout manager is a
 * LinearLayoutManager. getItemOffsets reserves dividerSize pixels under each child in vertical
 * lists or to its right in horizontal ones. onDraw fills a rectangle of that thickness over the
 * reserved strip, shrunk by optional insets. Other layout managers get neither space nor drawing.
 */
package com.jalrovik.base.xyapp.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

  private Paint paint = new Paint();
  /**
   * Thickness in pixels, used both for the reserved offset and for the painted rectangle.
   */
  private int dividerSize;
  /**
   * Optional; null leaves the divider full length, otherwise each side moves inward by its inset.
   */
  private Rect insets;

  public DividerDecoration() {
    this(Color.DKGRAY, 1);
  }

  public DividerDecoration(int color) {
    this(color, 1);
  }

  public DividerDecoration(int color, int spacing) {
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    this.dividerSize = spacing;
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager == null) {
      return;
    }
//        对横向和竖向方向的布局分别绘制分割线
    if (layoutManager instanceof LinearLayoutManager) {
      // GridLayoutManager extends LinearLayoutManager, so grids also reach this branch.
      int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
      if (orientation == RecyclerView.VERTICAL) {
        drawVertical(canvas, parent);
      } else {
        drawHorizontal(canvas, parent);
      }
    }
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
      @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (!(layoutManager instanceof LinearLayoutManager)) {
      // Zero offsets so items under other layout managers get no gap.
      outRect.set(0, 0, 0, 0);
      return;
    }
    if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL) {
      // Only the end side gets space, so the last item also gets a trailing divider.
      outRect.set(0, 0, 0, dividerSize);
    } else {
      outRect.set(0, 0, dividerSize, 0);
    }
  }

  private void drawVertical(Canvas canvas, RecyclerView parent) {
    canvas.save();
//        加上间距
    final int left;
    final int right;
    Rect insets = this.insets;
    // With padding clipping, dividers span the padded area and the canvas is clipped to it, so
    // nothing draws into the padding.
    if (parent.getClipToPadding()) {
      left = parent.getPaddingLeft();
      right = parent.getWidth() - parent.getPaddingRight();
      canvas.clipRect(left, parent.getPaddingTop(), right,
          parent.getHeight() - parent.getPaddingBottom());
    } else {
      left = 0;
      right = parent.getWidth();
    }

    final int childCount = parent.getChildCount();
    final Rect bounds = new Rect();
    Rect rect = new Rect();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      // Decorated bounds include margins and the offset from getItemOffsets, so bounds.bottom is
      // the far edge of the reserved strip.
      parent.getDecoratedBoundsWithMargins(child, bounds);
      // Adding translationY keeps the divider with a child that is animating.
      final int bottom = bounds.bottom + Math.round(child.getTranslationY());
      // Example: bounds.bottom 200, no translation and dividerSize 2 give a strip from 198 to 200.
      final int top = bottom - dividerSize;
      rect.left = left + (insets == null ? 0 : insets.left);
      rect.top = top + (insets == null ? 0 : insets.top);
      rect.right = right - (insets == null ? 0 : insets.right);
      rect.bottom = bottom - (insets == null ? 0 : insets.bottom);
      canvas.drawRect(rect, paint);
    }
    canvas.restore();
  }

  private void drawHorizontal(Canvas canvas, RecyclerView parent) {
    canvas.save();
    final int top;
    final int bottom;
    Rect insets = this.insets;
    if (parent.getClipToPadding()) {
      top = parent.getPaddingTop();
      bottom = parent.getHeight() - parent.getPaddingBottom();
      canvas.clipRect(parent.getPaddingLeft(), top,
          parent.getWidth() - parent.getPaddingRight(), bottom);
    } else {
      top = 0;
      bottom = parent.getHeight();
    }

    final int childCount = parent.getChildCount();
    final Rect bounds = new Rect();
    Rect rect = new Rect();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      parent.getDecoratedBoundsWithMargins(child, bounds);
      // Same as the vertical case on the x axis: the strip ends at the child's translated right
      // edge.
      final int right = bounds.right + Math.round(child.getTranslationX());
      final int left = right - dividerSize;
      rect.left = left + (insets == null ? 0 : insets.left);
      rect.top = top + (insets == null ? 0 : insets.top);
      rect.right = right - (insets == null ? 0 : insets.right);
      rect.bottom = bottom - (insets == null ? 0 : insets.bottom);
      canvas.drawRect(rect, paint);
    }
    canvas.restore();
  }

  /**
   * The Rect is stored by reference, so later changes to it affect the next draw.
   */
  public void setInsets(Rect insets) {
    this.insets = insets;
  }
}
