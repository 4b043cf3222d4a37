/*
 * Entry point for face features: it receives local and AI face results, sizes the full-screen
 * cell, opens or resets the settings dialog, reports nameplate and remote-detect state, and holds
 * the host's FaceCallback.
 */
package com.evvemex.api;

import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.AIParam;

public interface FaceEngine {

    void showFaceSettingDialog();

    boolean isRemoteFaceDetect();

    void clearFaceCache();

    void resetScanDefaultState();

    void onLocalFaceDetected(AIParam aiParam);

    void onAiFace(AIParam aiParam);

    void setFullCellParams(int screenWidth, int screenHeight, int rectLeft, int rectWidth, float widthScale, float heightScale);

    FaceCallback getFaceCallback();

    void registerFaceCallback(LifecycleOwner currentActivity, FaceCallback faceCallback);

    boolean isLocalNameplate();

    void resetFaceSettingDialog();
}
