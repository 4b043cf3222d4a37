/*
 * Single-expression helpers for aspect ratios, fractions and linear mapping between two coordinate
 * ranges. No input is checked, and float division by a zero height, total or scale yields Infinity
 * or NaN.
 */
package com.edmodo.cropper.geometry;

import android.graphics.Rect;

public class CropMathUtils {
   public static float getAspectRatio(Rect rect) {
      // Example: a 200x100 rect gives 2.0.
      return (float)rect.width() / (float)rect.height();
   }

   public static float computeFraction(float a, float b, float total) {
      return (b - a) / total;
   }

   public static float computeScale(float startSource, float startShadow, float endSource, float endShadow) {
      float sourceRange = endSource - startSource;
      float shadowRange = endShadow - startShadow;
      // Example: a source range of 0 to 200 over a shadow range of 0 to 100 gives scale 2.
      return sourceRange / shadowRange;
   }

   public static float scaleToRange(float start, float end, float scale) {
      return scale * (end - start);
   }

   public static float offsetFromScale(float start, float base, float currentPt, float scale) {
      return base - scale * (currentPt - start);
   }

   public static float scaleFrom(float oldBase, float newBase, float oldPt, float scale) {
      return scale * (oldPt - newBase) + oldBase;
   }

   public static float unscaleFrom(float base, float oldPt, float newBase, float scale) {
      return newBase - (oldPt - base) / scale;
   }

   public static float mapToRange(float oldBase, float newBase, float currentPt, float scale) {
      // Example: oldBase 10, newBase 0, currentPt 30 and scale 2 give (30 - 10) / 2 + 0 = 10.
      return (currentPt - oldBase) / scale + newBase;
   }
}
