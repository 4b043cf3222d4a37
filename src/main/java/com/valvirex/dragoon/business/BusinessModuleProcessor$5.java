/*
 * Image-load listener that, after the base onLoaded runs, reports message 4068 with code 200 and
 * the picture URL captured when the listener was built.
 */
package com.valvirex.dragoon.business;

import android.graphics.Bitmap;
import android.utils.image.ImageLoadListener;
import android.view.View;

class BusinessModuleProcessor$5 extends ImageLoadListener<View> {
  final BusinessModuleProcessor processor;
  /**
   * The captured URL is sent, not the s argument that onLoaded receives.
   */
  final String val$pictureUrl;

  BusinessModuleProcessor$5(BusinessModuleProcessor businessModuleProcessor, String str) {
    this.processor = businessModuleProcessor;
    this.val$pictureUrl = str;
  }

  @Override
  public void onLoaded(String s, View view, Bitmap bitmap) {
    super.onLoaded(s, view, bitmap);
    this.processor.sendMessage(4068, 200, this.val$pictureUrl);
  }
}
