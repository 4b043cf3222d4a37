/*
 * Forwards image-chooser events to the owner's listener, always after the base handling runs. Back
 * goes to onImageChooserClosed, send goes to showImageViewer and preview goes to
 * setSelectedImages. The listener field is read directly, so it must be set.
 */
package com.jalrovik.common.fulllayer.controller;

import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.common.fulllayer.picker.MultipleImageChooserFragment;

import java.util.ArrayList;

class MultipleImageChooserCallback extends MultipleImageChooserFragment.ChooserCallback {

  final FullLayerViewImpl owner;

  MultipleImageChooserCallback(FullLayerViewImpl owner) {
    this.owner = owner;
  }
  @Override
  public void onBackRequested() {
    super.onBackRequested();
    owner.listener.onImageChooserClosed();
  }

  @Override
  public void onSendRequested(ArrayList<ImageParams> selectedImages) {
    super.onSendRequested(selectedImages);
    owner.listener.showImageViewer(selectedImages);
  }

  @Override
  public void onPreviewRequested(ArrayList<ContentImageParams> selectedImages) {
    super.onPreviewRequested(selectedImages);
    // The preview list goes to the listener, not to the owner's own selectedImages field.
    owner.listener.setSelectedImages(selectedImages);
  }
}
