package com.norrezo.service;

/**
 * 共享帧数据;
 */
public interface ShareFrameListener {

  /**
   * Receives each captured frame as raw bytes with its width, height, rotation and format.
   */
  void onShareFrame(byte[] data, int width, int height, int rotation, int format);

}
