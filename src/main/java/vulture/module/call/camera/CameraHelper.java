/*
 * Wraps a camera holder and an orientation listener so callers drive them together: requesting the
 * camera also starts orientation tracking and applies the current orientation, while releasing or
 * destroying stops tracking. A camera switch reapplies orientation before notifying the caller,
 * and stream requests pass size and frame rate from a Bundle on to buffer filling.
 */
package vulture.module.call.camera;

import android.content.Context;
import android.log.L;
import android.os.Bundle;

/**
 * help to help camera operation
 *
 */

public class CameraHelper {

    public static final String CALL_CAMERA = "com.valvirex.android.broadcast.camera";
    private CameraHolder mCameraHolder;
    private CameraOrientationListener mOrientationEventListener;

    public CameraHelper(Context context, CameraOrientationChangeListener orientationChangeListener) {
        mCameraHolder = new CameraHolder(context);
        // The listener shares the holder created above.
        mOrientationEventListener = new CameraOrientationListener(context, mCameraHolder, orientationChangeListener);
    }

    public void requestCamera() {
        mCameraHolder.requestCamera();
        mOrientationEventListener.enable();
        mOrientationEventListener.setCameraOrientation();
    }

    public void releaseCamera() {
        mCameraHolder.releaseCamera();
        mOrientationEventListener.disable();
    }

    public void destroy() {
        // Unlike releaseCamera, this stops buffer filling before releasing.
        mCameraHolder.stopFillBuffer();
        mCameraHolder.releaseCamera();
        mOrientationEventListener.disable();
    }

    public void switchCamera(CameraSwitchCallback callback) {
        // Orientation is reapplied only inside the callback, after the holder reports the switched
        // camera open; a null callback is allowed.
        mCameraHolder.switchCamera(() -> {
            setCameraOrientation();
            if (callback != null) {
                callback.onCameraOpen();
            }
        });
    }

    public void setCameraOrientation() {
        mOrientationEventListener.setCameraOrientation();
    }

    public void handleStreamRequested(Bundle bundle) {
        String localSourceId = bundle.getString("sourceId");
        int width = bundle.getInt("width");
        int height = bundle.getInt("height");
        // The float rate is truncated, so 29.97 becomes 29; missing keys read as 0.
        int framerate = Float.valueOf(bundle.getFloat("framerate")).intValue();
        L.i("CameraHelper, handleStreamRequested, localSourceId is:" + localSourceId + "," + width + "," + height + ","
                + framerate);
        mCameraHolder.startFillBuffer(localSourceId, width, height, framerate);
    }

    public interface CameraSwitchCallback {
        void onCameraOpen();
    }
}
