/*
 * Defines the calls between the face collection screen and its presenter: the view switches among
 * take-photo, upload-preview and stored-photo layouts, shows upload progress and results, and
 * drives the camera, while the presenter starts the flow, takes, retakes and uploads photos over
 * an AIDL service.
 */
package com.valvirex.android.activity.business.actions.face;

import android.hardware.Camera;

import com.valvirex.android.activity.base.Startable;
import com.valvirex.android.activity.base.Marker;

import api.IServiceAidl;

/**
 * Contract bewtween FaceCollection View and Presenter.
 */

public interface FaceCollectionContract {

  interface View extends Marker {
    void showLayout();

    void showMyPhotoLayout(String faceImageUrl);

    void showTakePhotoLayout();

    void showUploadFailureHint();
    void showUploadHint(String title, String message);
    void showUploadPhotoLayout(String imagePath);
    void showUploadSuccessHint();

    void initCamera();
    void startPreviewPicture();
    void stopPreviewPicture();
    void takePicture(Camera.PictureCallback callback);

    void hideUploadHint();
  }

  interface Presenter extends Startable {
    boolean isStarted();
    void retakePhoto();
    void setAIDL(IServiceAidl service);
    void takePhoto();
    void uploadPhoto();
  }
}
