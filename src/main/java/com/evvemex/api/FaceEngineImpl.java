/*
 * Forwards each FaceEngine call to a FaceRepository that exists only after registerFaceCallback;
 * until then every void method does nothing, the two boolean queries return false and
 * getFaceCallback returns null. The stored FaceCallback is handed back to callers such as the
 * settings dialog, which reads and writes the broadcast flag through it.
 */
package com.evvemex.api;

import androidx.lifecycle.LifecycleOwner;

import com.evvemex.FaceRepository;

import io.jalrovik.rtc.model.meeting.AIParam;

class FaceEngineImpl implements FaceEngine {
    /**
     * Created on the first registerFaceCallback and never replaced, so it stays bound to the first
     * LifecycleOwner passed in.
     */
    private FaceRepository faceController;
    private FaceCallback callback;

    @Override
    public void clearFaceCache() {
        if (faceController != null) {
            faceController.clearCache();
        }
    }

    @Override
    public FaceCallback getFaceCallback() {
        return callback;
    }

    @Override
    public boolean isLocalNameplate() {
        return faceController != null && faceController.isLocalNameplateEnabled();
    }

    @Override
    public boolean isRemoteFaceDetect() {
        return faceController != null && faceController.isRemoteFaceDetect();
    }

    @Override
    public void onAiFace(AIParam fieldName) {
        if (faceController != null) {
            faceController.onAiFace(fieldName);
        }
    }

    @Override
    public void onLocalFaceDetected(AIParam aiParam) {
        if (faceController != null) {
            faceController.onLocalFaceDetected(aiParam);
        }
    }

    @Override
    public void registerFaceCallback(LifecycleOwner componentActivity, FaceCallback faceCallback) {
        // Each registration replaces the callback, but a later call with another owner reuses the
        // existing repository.
        this.callback = faceCallback;
        if (faceController == null) {
            faceController = new FaceRepository(componentActivity);
        }
    }

    @Override
    public void resetFaceSettingDialog() {
        if (faceController != null) {
            faceController.dismissSettingDialog();
        }
    }

    @Override
    public void resetScanDefaultState() {
        if (faceController != null) {
            // Resetting the scan state is done by stopping face detection in the repository.
            faceController.stopFaceDetect();
        }
    }

    @Override
    public void setFullCellParams(int screenWidth, int screenHeight, int rectLeft, int rectWidth, float widthScale, float heightScale) {
        if (faceController != null) {
            faceController.updateFullCellParams(screenWidth, screenHeight, rectLeft, rectWidth, widthScale, heightScale);
        }
    }

    @Override
    public void showFaceSettingDialog() {
        if (faceController != null) {
            faceController.showSettingDialog();
        }
    }
}
