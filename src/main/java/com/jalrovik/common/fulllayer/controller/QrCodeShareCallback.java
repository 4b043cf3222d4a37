/*
 * Forwards QR share page events: the back press resets the shared view model's camera flag, and
 * the rest go to the owner's listener. The listener field is read directly, so it must be set
 * before these run.
 */
package com.jalrovik.common.fulllayer.controller;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.common.fulllayer.share.QRCodeShareFragment;

class QrCodeShareCallback implements QRCodeShareFragment.QRCodeShareCallback {

  final FullLayerViewImpl owner;

  QrCodeShareCallback(FullLayerViewImpl owner) {
    this.owner = owner;
  }
  @Override
  public void onBackPressed() {
    // Goes to the owner's view model, not to the listener; the flag is set to false on every back
    // press.
    owner.meetingViewModel.setCameraChanged(false);
  }

  @Override
  public void onBuriedQrPageSaveAlbum() {
    owner.listener.onBuriedQrPageSaveAlbum();
  }

  @Override
  public void onBuriedQrPageShareWx() {
    owner.listener.onBuriedQrPageShareWx();
  }

  @Override
  public void requestStorage(FragmentActivity context, PermissionCallback callback) {
    // The activity argument is not passed on; the listener gets only the permission callback.
    owner.listener.requestStoragePermission(callback);
  }

  @Override
  public void shareImageToWx(FragmentActivity context, Bitmap bitmap, boolean isFriend) {
    owner.listener.shareImageToWx(context, bitmap, isFriend);
  }
}
