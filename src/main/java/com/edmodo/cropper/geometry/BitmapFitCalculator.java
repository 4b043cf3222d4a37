/*
 * Computes where a bitmap lands inside a container when it is scaled down to fit, keeping its
 * aspect ratio and centring it. getFittedRect reads the sizes from a Bitmap and a View, while
 * getFittedRectForSize takes them as plain numbers. Both pass the sizes to computeFittedRect,
 * which returns the result in container coordinates. A bitmap is never scaled up.
 */
package com.edmodo.cropper.geometry;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class BitmapFitCalculator {
   public static Rect getFittedRect(Bitmap bitmap, View container) {
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      int containerWidth = container.getWidth();
      int containerHeight = container.getHeight();
      return computeFittedRect(bitmapWidth, bitmapHeight, containerWidth, containerHeight);
   }

   public static Rect getFittedRectForSize(int bitmapWidth, int bitmapHeight, int containerWidth, int containerHeight) {
      return computeFittedRect(bitmapWidth, bitmapHeight, containerWidth, containerHeight);
   }

   private static Rect computeFittedRect(int bitmapWidth, int bitmapHeight, int containerWidth, int containerHeight) {
      // Infinity marks an axis that already fits, so the other axis's factor always wins the
      // comparison below.
      double widthScaleFactor = Double.POSITIVE_INFINITY;
      double heightScaleFactor = Double.POSITIVE_INFINITY;
      if (containerWidth < bitmapWidth) {
         widthScaleFactor = (double) containerWidth / (double) bitmapWidth;
      }

      if (containerHeight < bitmapHeight) {
         heightScaleFactor = (double) containerHeight / (double) bitmapHeight;
      }

      double fittedWidth;
      double fittedHeight;
      if (widthScaleFactor == Double.POSITIVE_INFINITY && heightScaleFactor == Double.POSITIVE_INFINITY) {
         fittedHeight = bitmapHeight;
         fittedWidth = bitmapWidth;
      } else if (widthScaleFactor <= heightScaleFactor) {
         fittedWidth = containerWidth;
         fittedHeight = bitmapHeight * fittedWidth / bitmapWidth;
      } else {
         fittedHeight = containerHeight;
         fittedWidth = bitmapWidth * fittedHeight / bitmapHeight;
      }

      int xOffset;
      int yOffset;
      // Continuing the example: width matches, so xOffset is 0 and yOffset is round((1000 - 500) /
      // 2) = 250, giving Rect(0, 250, 1000, 750). A 200x100 bitmap keeps its size and lands at
      // (400, 450).
      if (fittedWidth == (double) containerWidth) {
         xOffset = 0;
         yOffset = (int) Math.round(((double) containerHeight - fittedHeight) / 2.0D);
      } else if (fittedHeight == (double) containerHeight) {
         xOffset = (int) Math.round(((double) containerWidth - fittedWidth) / 2.0D);
         yOffset = 0;
      } else {
         xOffset = (int) Math.round(((double) containerWidth - fittedWidth) / 2.0D);
         yOffset = (int) Math.round(((double) containerHeight - fittedHeight) / 2.0D);
      }

      // The size is rounded up and the offsets are rounded to nearest, so the rect may extend one
      // pixel past the exact fitted edge.
      int width = (int) Math.ceil(fittedWidth);
      int height = (int) Math.ceil(fittedHeight);
      return new Rect(xOffset, yOffset, xOffset + width, yOffset + height);
   }
}
