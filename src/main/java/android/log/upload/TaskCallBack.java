/*
 * Two-outcome completion hooks that UploadLogUtil gives to ZipTask and UploadTask.
 */
package android.log.upload;

public interface TaskCallBack {
    void onTaskSuccess();

    void onTaskFail();
}
