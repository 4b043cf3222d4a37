/*
 * Progress hooks that UploadLogUtil fires: start in its constructor, then success or failure.
 */
package android.log.upload;

public interface UploadCallback {
    void onUploadSuccess();

    void onUploadFail();

    void onStartUpload();
}
