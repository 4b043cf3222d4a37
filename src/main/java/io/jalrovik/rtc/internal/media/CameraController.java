package io.jalrovik.rtc.internal.media;

import java.util.Map;

/**
 * Control surface for a local camera source; camera ids are the integer ids used to open a camera.
 */
public interface CameraController {

    /** Returns false when the open camera keeps its resolution, so no restart reports onCameraSwitched. */
    boolean setParams(Map<String, String> params);

    Map<String, String> getParams();

    void pauseCapture();

    void requestCamera(int cameraId);

    void switchPreviewCamera(int cameraId);

    int getPreviewCameraId();

    void stopFillBuffer();

    void destroy();

    boolean isLocalVideoFlipping();

    void setLocalVideoFlipping(boolean localVideoFlipping);
}
