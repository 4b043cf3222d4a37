/*
 * Mutable settings shared by FloatWindowManager and FloatCellView: screen metrics, pixel sizes per
 * mode, start point, status bar height, and current type, hold and mute.
 */
package com.jalrovik.app.module.floatwindow;

/**
 * @Description: 通话Activity最小化悬浮窗口参数
 */
public class FloatWindowParams {
  public int screenWidth;
  public int screenHeight;
  public int windowType;
  public int videoModeWindowWidth;
  public int videoModeWindowHeight;
  public int audioModeWindowWidth;
  public int audioModeWindowHeight;
  public int startX;
  public int startY;
  public int statusBarHeight;
  public boolean isHoldMode;
  public boolean isMute;
}
