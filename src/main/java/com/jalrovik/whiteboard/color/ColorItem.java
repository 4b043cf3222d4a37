/*
 * Pen color entry: a color string plus a selection flag that starts false and is set by the
 * adapter. The string must be a form Color.parseColor accepts, since ColorView parses it when
 * drawing; ColorPalette holds the preset hex values.
 */
package com.jalrovik.whiteboard.color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/* 画笔颜色Bean */
public class ColorItem {
  private String colorType;
  private boolean isSelect;

  public ColorItem(String colorType) {
    this.colorType = colorType;
  }

  public String getColorType() {
    return colorType;
  }


  public boolean isSelect() {
    return isSelect;
  }

  public void setColorType(String type) {
    this.colorType = type;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  /** 画笔颜色 */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ColorPalette {
    /**
     * Each constant is a plain string in #RRGGBB form; source retention means the annotation
     * itself leaves nothing at runtime.
     */
    public static final String LIGHT_GRAY = "#F4F4F4";
    public static final String BLACK = "#1F1F1F";
    public static final String RED = "#ED1B1B";
    public static final String ORANGE = "#FF7F37";
    public static final String YELLOW = "#FFC700";
    public static final String GREEN = "#1DC341";
    public static final String TEAL = "#1DDBB0";
    public static final String BLUE = "#1C98F1";
    public static final String PURPLE = "#8265F6";
    public static final String PINK = "#D585FB";
  }
}
