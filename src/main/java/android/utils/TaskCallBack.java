package android.utils;

/**
 * Result of a background task (zip, upload, upgrade download), given as its result text.
 */
public interface TaskCallBack {
    void onFinished(String result);
}
