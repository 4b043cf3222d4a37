/*
 * Computes one cell's width and height for a gallery or speaker layout from the container size,
 * the orientation, the item count and the cell position, keeps them in fields, and returns their
 * product as the area. Callers set the container size, full size, the current and last URI and the
 * only-IPC flag first, then call calculateArea. Gallery cells mostly use a 16:9 shape; speaker
 * cells choose between a main cell filling the container or its width and a small tile sized from
 * a sixth of the container.
 */
package com.dalralia.layout.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.TextUtils;

import com.dalralia.layout.R;
import com.jalrovik.base.utils.StringUtil;

/**
 * 宫格/演讲者布局的单元格尺寸计算
 **/
public class LayoutAreaManager {

  private static final String TAG = "LayoutAreaManager";

  /**
   * These keep their values between calls, so a count that no switch case handles, such as 0 in
   * gallery or 8 in speaker, returns the area of the previous result.
   */
  private int cellWidth;
  private int cellHeight;
  private final Context context;
  private int cellPadding;
  private int containerWidth;
  private int containerHeight;
  public static final int COLUMN_COUNT = 6;
  private int area;
  private String currentUri;
  private String lastUri;
  private boolean isHasContent;
  private boolean isOnlyIpc;
  private LayoutType layoutType;
  /**
   * Heights come from width * 9 / 16 with integer division; width 1080 gives 607.
   */
  private static final int RATIO_WIDTH = 9;
  private static final int RATIO_HEIGHT = 16;
  /**
   * Tile height is width * 10 / 16; width 310 gives 193.
   */
  private static final int TILE_WIDTH = 10;
  private static final int TILE_HEIGHT = 16;

  public enum LayoutType {
    /**
     * 宫格布局
     */
    GALLERY_TYPE,
    /**
     * 演讲者布局
     */
    SPEAKER_TYPE
  }

  private boolean fullSize;

  public LayoutAreaManager(Context context) {
    this.context = context;
    // The padding dimension is truncated to an int and read only here.
    cellPadding = (int) context.getResources().getDimension(R.dimen.call_local_cell_pandding);
  }

  /**
   * Must be called before calculateArea; left at 0, every computed size and area is 0.
   */
  public void setContainerSize(int width, int height) {
    this.containerWidth = width;
    this.containerHeight = height;

  }

  private int computeArea(int count, int position) {
    if (layoutType == LayoutType.GALLERY_TYPE) {
      switch (count) {
        case 1:
          if (isLandscape()) {
            // Example: landscape 2000x1000, not full size: width 1000, height 562.
            cellWidth = fullSize ? containerWidth : containerWidth / 2;
            cellHeight = fullSize ? containerHeight : cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
          } else {
            cellHeight = (cellWidth = containerWidth) * RATIO_WIDTH / RATIO_HEIGHT;
          }

          break;
        case 2:
          if (isLandscape()) {
            // The height is half the container and the width its 16:9 value, capped at half the
            // container width. Example: 1920x1080 gives 960x540; 1600x1080 caps the width to 800
            // and leaves the height at 540.
            cellHeight = containerHeight / 2;
            cellWidth = cellHeight * 16 / 9;
            if (cellWidth * 2 > containerWidth) {
              cellWidth = containerWidth / 2;
            }

            if (fullSize) {
              cellWidth = containerWidth;
              cellHeight = containerHeight;
            }
          } else {
            cellWidth = containerWidth;
            cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;

            // Example: portrait 1080x1500: the height is 607, three times that exceeds 1500, so it
            // becomes 500.
            if (3 * cellHeight > containerHeight) {
              cellHeight = containerHeight / 3;
            }
          }

          break;
        case 3:
          if (isLandscape()) {
            cellHeight = containerHeight / 2;
            cellWidth = cellHeight * 16 / 9;
            if (cellWidth * 2 > containerWidth) {
              cellWidth = containerWidth / 2;
            }

            if (fullSize) {
              cellWidth = containerWidth;
              cellHeight = containerHeight;
            }
          } else {
            cellHeight = (cellWidth = containerWidth / 2) * RATIO_WIDTH / RATIO_HEIGHT;
          }

          break;
        case 4:
        case 5:
          if (isLandscape()) {
            cellWidth = fullSize ? containerWidth : containerWidth / 3;
            cellHeight = fullSize ? containerHeight : cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
          } else {
            cellWidth = containerWidth / 2;
            cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
          }

          break;
      }
    } else if (layoutType == LayoutType.SPEAKER_TYPE) {
      switch (count) {

        case 1:
          layoutMainCell(position);
          break;
        case 2:
          if (isOnlyIpc) {
            layoutMainCell(position);
          } else {
            layoutSideCell(position);
          }
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          layoutSideCell(position);
          break;
      }
    }

    // The area is taken from whatever the fields hold, including values left from an earlier call.
    area = cellWidth * cellHeight;
    L.i(TAG, TAG + " width: " + cellWidth + ",height: " + cellHeight + ",area: " + area + ",cout: " + count + ",index: " + position + ",isHasContent: " + isHasContent + ",isOnlyIpc: " + isOnlyIpc + ",type: " + layoutType);

    return area;
  }

  /**
   * In landscape, position 0 fills the container when currentUri is non-blank and differs from
   * lastUri, or when it is empty; a URI equal to lastUri gives a tile. Tile example: width 1920,
   * padding 8: (1920 - 56) / 6 = 310, height 193. In portrait, position 0 is full-width 16:9;
   * other positions are a sixth-height tile when content is present, otherwise half-width 16:9.
   */
  private void layoutSideCell(int position) {
    if (isLandscape()) {
      if (position == 0) {

        if (StringUtil.isNotBlank(currentUri) && !currentUri.equals(lastUri)) {
          cellWidth = containerWidth;
          cellHeight = containerHeight;
        } else if (TextUtils.isEmpty(currentUri)) {
          cellWidth = containerWidth;
          cellHeight = containerHeight;
        } else {
          cellWidth = (containerWidth - cellPadding * 7) / 6;
          cellHeight = cellWidth * TILE_WIDTH / TILE_HEIGHT;
        }

      } else {
        cellWidth = (containerWidth - cellPadding * 7) / 6;
        cellHeight = cellWidth * TILE_WIDTH / TILE_HEIGHT;
      }
    } else {
      if (position == 0) {
        cellWidth = containerWidth;
        cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
      } else {
        if (isHasContent) {
          cellHeight = (containerHeight - cellPadding * 7) / 6;
          cellWidth = cellHeight * TILE_WIDTH / TILE_HEIGHT;

        } else {
          cellWidth = containerWidth / 2;
          cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
        }
      }
    }
  }

  /**
   * Read on every computation, so a rotation changes the next result without any reset.
   */
  private boolean isLandscape() {
    Configuration configuration = context.getResources().getConfiguration();
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * Compared against currentUri to decide whether position 0 fills the container.
   */
  public void setLastUri(String lastUri) {
    this.lastUri = lastUri;
  }

  /**
   * Only the gallery landscape branches read this flag.
   */
  public void setFullSize(boolean fullSize) {
    this.fullSize = fullSize;
  }

  /**
   * A null layoutType matches neither branch, so the area comes from the previous width and
   * height.
   */
  public int calculateArea(int count, int position, boolean isHasContent, LayoutType layoutType) {
    this.isHasContent = isHasContent;
    this.layoutType = layoutType;
    return computeArea(count, position);
  }

  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds positive values to the nearest pixel; 10 dp at density
    // 2.75 gives 28.
    return (int) (dp * density + 0.5f);
  }

  /**
   * The landscape rules are the same as for side cells. In portrait, position 0 uses the same URI
   * test to choose a full-width 16:9 cell or a tile; the tile height is a sixth of the container
   * height minus seven paddings, and its width is that height * 10 / 16.
   */
  private void layoutMainCell(int position) {
    if (isLandscape()) {
      if (position == 0) {

        if (StringUtil.isNotBlank(currentUri) && !currentUri.equals(lastUri)) {
          cellWidth = containerWidth;
          cellHeight = containerHeight;
        } else if (TextUtils.isEmpty(currentUri)) {
          cellWidth = containerWidth;
          cellHeight = containerHeight;
        } else {
          cellWidth = (containerWidth - cellPadding * 7) / 6;
          cellHeight = cellWidth * TILE_WIDTH / TILE_HEIGHT;
        }

      } else {
        cellWidth = (containerWidth - cellPadding * 7) / 6;
        cellHeight = cellWidth * TILE_WIDTH / TILE_HEIGHT;
      }

    } else {
      if (position == 0) {
        if (StringUtil.isNotBlank(currentUri) && !currentUri.equals(lastUri)) {
          cellWidth = containerWidth;
          cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
        } else if (TextUtils.isEmpty(currentUri)) {
          cellWidth = containerWidth;
          cellHeight = cellWidth * RATIO_WIDTH / RATIO_HEIGHT;
        } else {
          cellHeight = (containerHeight - cellPadding * 7) / 6;
          cellWidth = cellHeight * TILE_WIDTH / TILE_HEIGHT;
        }
      } else {
        cellHeight = (containerHeight - cellPadding * 7) / 6;
        cellWidth = cellHeight * TILE_WIDTH / TILE_HEIGHT;
      }
    }
  }

  public void setCurrentUri(String currentUri) {
    this.currentUri = currentUri;
  }

  /**
   * With exactly two speakers, this flag picks the main-cell sizing instead of the side-cell
   * sizing.
   */
  public void setOnlyIpc(boolean onlyIpc) {
    isOnlyIpc = onlyIpc;
  }
}
