/*
 * Holds the picture-sharing state for a meeting screen as separate MutableLiveData fields: the
 * chosen image list, the flags for loading, uploading, previewing and submitting, the key check
 * result, and a set of read-only flags the meeting UI queries. Callers write through the setters,
 * which must run on the main thread because they use setValue. Screens either observe the LiveData
 * getters or poll the boolean getters. Unset booleans read as false, except image selection, which
 * reads as true. The submitting field is shared: setSubmitting and setContentLiveSharing both
 * write it, two LiveData getters expose it, and isSharingImages reads it.
 */
package com.jalrovik.base.xyapp.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.ImageParams;

import io.jalrovik.rtc.model.http.IllegalKeyResponse;

import java.util.List;

public class ImageViewModel extends ViewModel {
    /**
     * setImages stores the list as passed, and getImages returns null before the first call.
     * Adding to or removing from that list later does not notify observers; only a new setImages
     * call does.
     */
    private final MutableLiveData<List<ImageParams>> imageList = new MutableLiveData<>();

    private MutableLiveData<Boolean> uploading = new MutableLiveData<>();
    private MutableLiveData<Boolean> previewing = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadingImages = new MutableLiveData<>();
    private MutableLiveData<IllegalKeyResponse> illegalKeyResponse = new MutableLiveData<>();
    private MutableLiveData<Boolean> keyValid = new MutableLiveData<>();
    private MutableLiveData<Boolean> imageSelected = new MutableLiveData<>();
    private MutableLiveData<Boolean> submitting = new MutableLiveData<>();

    // 图片列表
    public void setImages(List<ImageParams> images) {
        // setValue throws if called off the main thread, and it notifies active observers before
        // it returns.
        imageList.setValue(images);
    }
    public List<ImageParams> getImages() {
        return imageList.getValue();
    }
    public LiveData<List<ImageParams>> getImagesLiveData() {
        return imageList;
    }

    public LiveData<Boolean> getImageSelectedLiveData() {
        return imageSelected;
    }
    public void setImageSelected(boolean value) {
        imageSelected.setValue(value);
    }
    public boolean isImageSelected() {
        // An unset value counts as selected, unlike every other flag here. Before any
        // setImageSelected call this returns true, so setImageSelected(false) is needed to make it
        // false.
        return imageSelected.getValue() == null ? true : imageSelected.getValue();
    }

    public void setUploading(boolean value) {
        uploading.setValue(value);
    }
    public boolean isUploading() {
        // Unset (null) and false both give false. For example, before setUploading runs this
        // returns false, and after setUploading(true) it returns true.
        return uploading.getValue() != null && uploading.getValue();
    }
    public LiveData<Boolean> getUploadingLiveData() {
        return uploading;
    }

    public LiveData<Boolean> getLoadingImagesLiveData() {
        return loadingImages;
    }
    public void setLoadingImages(boolean value) {
        loadingImages.setValue(value);
    }
    public boolean isLoadingImages() {
        return loadingImages.getValue()!=null && loadingImages.getValue();
    }

    public void setIllegalKeyResponse(IllegalKeyResponse response) {
        illegalKeyResponse.setValue(response);
    }
    /**
     * There is no LiveData getter for this value, so callers poll it; it is null until
     * setIllegalKeyResponse runs.
     */
    public IllegalKeyResponse getIllegalKeyResponse() {
        return illegalKeyResponse.getValue();
    }

    public void setKeyValid(boolean value) {
        keyValid.setValue(value);
    }
    public boolean isKeyValid() {
        return keyValid.getValue()!=null && keyValid.getValue();
    }

    public LiveData<Boolean> getSubmittingLiveData() {
        return submitting;
    }
    public void setSubmitting(boolean value) {
        submitting.setValue(value);
    }
    public boolean isSubmitting() {
        return submitting.getValue() != null && submitting.getValue();
    }

    public void setPreviewing(boolean isPreview) {
        previewing.setValue(isPreview);
    }
    public boolean isPreviewing() {
        return previewing.getValue() != null && previewing.getValue();
    }
    public LiveData<Boolean> getPreviewingLiveData() {
        return previewing;
    }

    /**
     * True while shared pictures are being sent live into the meeting; the share-content view
     * shows the pictures while it is true.
     */
    public void setContentLiveSharing(boolean sharing) {
        // This writes the same object as setSubmitting, so setContentLiveSharing(true) makes
        // isSubmitting and isSharingImages return true and notifies observers of both
        // getSubmittingLiveData and getShowImageLiveData.
        submitting.setValue(sharing);
    }

    public LiveData<Boolean> getShowImageLiveData() {
        // This is the same object that getSubmittingLiveData returns, so an observer added through
        // both getters is called twice for each change.
        return submitting;
    }

    // State the meeting screen, its toolbar, menus and layers read and set under these names.
    private final MutableLiveData<Boolean> remoteSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> externalSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationSupported = new MutableLiveData<>();
    private final MutableLiveData<Boolean> contentLocked = new MutableLiveData<>();
    private final MutableLiveData<Boolean> galleryExpanded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> galleryShown = new MutableLiveData<>();

    public boolean isRemoteSharing() {
        // Returns false until remoteSharing holds true. The same null-as-false rule applies to the
        // other getters in this block.
        return remoteSharing.getValue() != null && remoteSharing.getValue();
    }

    public LiveData<Boolean> getExternalSharingLiveData() {
        return externalSharing;
    }

    public boolean isAnnotationSupported() {
        return annotationSupported.getValue() != null && annotationSupported.getValue();
    }

    public boolean isSharingImages() {
        // Delegates to isSubmitting, so the result follows whichever of setSubmitting or
        // setContentLiveSharing ran last.
        return isSubmitting();
    }

    public void setContentLocked(boolean value) {
        contentLocked.setValue(value);
    }

    public boolean isGalleryExpanded() {
        return galleryExpanded.getValue() != null && galleryExpanded.getValue();
    }

    public boolean isGalleryShown() {
        return galleryShown.getValue() != null && galleryShown.getValue();
    }
}
