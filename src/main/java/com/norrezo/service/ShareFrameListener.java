package com.norrezo.service;

/**
 * 共享帧数据;
 */
public interface ShareFrameListener {

  /**
   * Receives each captured frame as raw RGBA bytes with its width, height, pixel stride and row
   * stride (as ShareContentRepository passes them on to the content channel).
   */
  void onShareFrame(byte[] data, int width, int height, int pixelStride, int rowStride);

}
