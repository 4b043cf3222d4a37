/*
 * Forwards image-viewer events to the owner's listener: share goes to showImageViewer with the
 * same list, and back goes to handleBackPress.
 */
package com.jalrovik.common.fulllayer.controller;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.picker.MultipleImageViewerFragment;

import java.util.ArrayList;

class MultipleImageViewerCallback implements MultipleImageViewerFragment.ViewerListener {

  final FullLayerViewImpl owner;

  MultipleImageViewerCallback(FullLayerViewImpl owner) {
    this.owner = owner;
  }

  @Override
  public void onShare(ArrayList<ImageParams> images) {
    owner.listener.showImageViewer(images);
  }

  @Override
  public void onBackPressed() {
    owner.listener.handleBackPress();
  }
}
