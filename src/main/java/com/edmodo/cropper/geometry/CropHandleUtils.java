/*
 * Hit-tests a touch against a crop window and picks the Handle it grabs. It also records how far
 * the touch sits from that handle's reference point. getHandleAt tests the regions in a fixed
 * priority order, and whether the interior counts as CENTER before or after the edges depends on
 * the static CropOverlayView.showGuidelines() flag. getOffsetForHandle then turns the chosen
 * handle into an (x, y) offset, so that the touch position plus the offset gives the handle's
 * point.
 */
package com.edmodo.cropper.geometry;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class CropHandleUtils {
   private static final int TOUCH_RADIUS_DP = 24;

   public static float getTouchRadiusPx(Context context) {
      // 24 dp becomes 72 px at density 3.
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) TOUCH_RADIUS_DP, context.getResources().getDisplayMetrics());
   }

   /**
    * Strict bounds along the edge, inclusive distance across it. Touches beyond the edge's end
    * therefore only match as corners.
    */
   private static boolean isOnHorizontalEdge(float x, float y, float left, float right, float edgeY, float touchRadius) {
      return x > left && x < right && Math.abs(y - edgeY) <= touchRadius;
   }

   private static boolean isOnVerticalEdge(float x, float y, float edgeX, float top, float bottom, float touchRadius) {
      return Math.abs(x - edgeX) <= touchRadius && y > top && y < bottom;
   }

   public static Handle getHandleAt(
           float x,
           float y,
           float left,
           float top,
           float right,
           float bottom,
           float touchRadius) {
      // Corners are tested first, each as a square of side 2 * touchRadius around the point, so
      // they win over edges and the interior.
      if (isNearPoint(x, y, left, top, touchRadius)) {
         return Handle.TOP_LEFT;
      } else if (isNearPoint(x, y, right, top, touchRadius)) {
         return Handle.TOP_RIGHT;
      } else if (isNearPoint(x, y, left, bottom, touchRadius)) {
         return Handle.BOTTOM_LEFT;
      } else if (isNearPoint(x, y, right, bottom, touchRadius)) {
         return Handle.BOTTOM_RIGHT;
      } else if (isInsideRect(x, y, left, top, right, bottom) && isFreeAspect()) {
         return Handle.CENTER;
      } else if (isOnHorizontalEdge(x, y, left, right, top, touchRadius)) {
         return Handle.TOP;
      } else if (isOnHorizontalEdge(x, y, left, right, bottom, touchRadius)) {
         return Handle.BOTTOM;
      } else if (isOnVerticalEdge(x, y, left, top, bottom, touchRadius)) {
         return Handle.LEFT;
      } else if (isOnVerticalEdge(x, y, right, top, bottom, touchRadius)) {
         return Handle.RIGHT;
      } else {
         // With guidelines shown, an inside touch near an edge is an edge handle. Example: rect
         // 0,0,100,100 with radius 20 and touch (50, 10) gives TOP, and touch (50, 50) gives
         // CENTER. A touch outside every region returns null.
         return isInsideRect(x, y, left, top, right, bottom) && isFreeAspect() == false ? Handle.CENTER : null;
      }
   }

   public static Pair<Float, Float> getOffsetForHandle(
           Handle handle,
           float touchX,
           float touchY,
           float left,
           float top,
           float right,
           float bottom) {
      // A null handle, as from a missed hit test, yields null rather than a zero offset.
      if (handle == null) {
         return null;
      } else {
         // an offset stays 0 along the axis that the handle does not move
         float offsetX = 0.0F;
         float offsetY = 0.0F;
         switch (handle) {
            case TOP_LEFT:
               // Example: left 100 and touchX 110 give offsetX -10, so a later touch plus the
               // offset tracks the edge rather than the finger.
               offsetX = left - touchX;
               offsetY = top - touchY;
               break;
            case TOP_RIGHT:
               offsetX = right - touchX;
               offsetY = top - touchY;
               break;
            case BOTTOM_LEFT:
               offsetX = left - touchX;
               offsetY = bottom - touchY;
               break;
            case BOTTOM_RIGHT:
               offsetX = right - touchX;
               offsetY = bottom - touchY;
               break;
            case LEFT:
               offsetX = left - touchX;
               break;
            case TOP:
               offsetY = top - touchY;
               break;
            case RIGHT:
               offsetX = right - touchX;
               break;
            case BOTTOM:
               offsetY = bottom - touchY;
               break;
            case CENTER:
               // CENTER keeps the offset to the rect's midpoint, so dragging moves the whole
               // window without a jump.
               offsetX = (right + left) / 2.0F - touchX;
               offsetY = (top + bottom) / 2.0F - touchY;
         }

         return new Pair<>(offsetX, offsetY);
      }
   }

   private static boolean isNearPoint(float x, float y, float pointX, float pointY, float touchRadius) {
      return Math.abs(x - pointX) <= touchRadius && Math.abs(y - pointY) <= touchRadius;
   }

   /**
    * True when the static CropOverlayView.showGuidelines() returns false. It is read on every hit
    * test, so it follows that shared state at call time.
    */
   private static boolean isFreeAspect() {
      return CropOverlayView.showGuidelines() == false;
   }

   private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
      return x > left && x < right && y > top && y < bottom;
   }
}
