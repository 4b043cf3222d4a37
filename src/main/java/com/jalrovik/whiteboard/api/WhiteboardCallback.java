/*
 * Callbacks the whiteboard sends to its host: draw-permission changes, stop requests, storage
 * permission requests, outgoing whiteboard messages, and single or double taps.
 */
package com.jalrovik.whiteboard.api;

import com.jalrovik.base.uikit.permission.PermissionCallback;

public interface WhiteboardCallback {
  /**
   * 白板权限
   */
  void onWhiteboardDrawEnbale(boolean permission);

  /** 停止白板 */
  void stopWhiteboard();

  /**
   * 申请存储权限
   */
  void requestStorage(PermissionCallback permissionCallback);

  /**
   * 发送白板信息
   */
  void sendWhiteboardMessage(final String msg);

  /** 单击 */
  void onSingleTapConfirmed();

  /** 双击 */
  void onDoubleTap();
}
