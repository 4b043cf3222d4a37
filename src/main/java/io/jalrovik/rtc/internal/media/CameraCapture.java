package io.jalrovik.rtc.internal.media;

import android.content.Context;

import java.util.Map;

/**
 * The local camera source of the engine: keeps the stream the call module asked for
 * ("sourceId", "width", "height", "framerate") and has the CameraHolder fill it.
 */
public class CameraCapture implements CameraController {

    public interface CameraListener {
        void onCameraError(int cameraId, String errorMsg);

        void onCameraSwitched(int cameraId);
    }

    private static final int DEFAULT_FPS = 15;

    private final CameraHolder cameraHolder;
    private Map<String, String> params;
    private int previewCameraId = -1;
    private boolean working;

    public CameraCapture(Context context, CameraListener listener) {
        cameraHolder = new CameraHolder(context, listener);
    }

    @Override
    public synchronized boolean setParams(Map<String, String> params) {
        this.params = params;
        if (params == null) {
            return false;
        }
        String framerate = params.get("framerate");
        int fps = framerate == null || framerate.isEmpty() ? DEFAULT_FPS : Integer.parseInt(framerate);
        boolean restarts = cameraHolder.startFillBuffer(params.get("sourceId"), Integer.parseInt(params.get("width")),
                Integer.parseInt(params.get("height")), fps);
        if (working && !cameraHolder.isOpen()) {
            reopenCamera();
        }
        return restarts;
    }

    @Override
    public synchronized Map<String, String> getParams() {
        return params;
    }

    @Override
    public synchronized void pauseCapture() {
        cameraHolder.releaseCamera();
        working = false;
    }

    @Override
    public synchronized void requestCamera(int cameraId) {
        previewCameraId = cameraId;
        cameraHolder.requestCamera(cameraId);
        working = true;
    }

    @Override
    public synchronized void switchPreviewCamera(int cameraId) {
        requestCamera(cameraId);
    }

    @Override
    public synchronized int getPreviewCameraId() {
        return previewCameraId;
    }

    @Override
    public synchronized void stopFillBuffer() {
        cameraHolder.stopFillBuffer();
        if (!isWorking()) {
            reopenCamera();
        }
    }

    /** Opens the last requested camera again, after a pause or a failed open. */
    private void reopenCamera() {
        if (previewCameraId >= 0) {
            requestCamera(previewCameraId);
        }
    }

    @Override
    public synchronized void destroy() {
        cameraHolder.destroy();
        working = false;
    }

    @Override
    public boolean isLocalVideoFlipping() {
        return cameraHolder.isLocalVideoFlipping();
    }

    @Override
    public void setLocalVideoFlipping(boolean localVideoFlipping) {
        cameraHolder.setLocalVideoFlipping(localVideoFlipping);
    }

    /** Whether the capture is wanted and a camera is open. */
    public synchronized boolean isWorking() {
        return working && cameraHolder.isOpen();
    }
}
