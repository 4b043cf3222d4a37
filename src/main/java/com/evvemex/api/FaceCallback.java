/*
 * Host-side contract the face module calls back into: it asks for the local stream id and camera
 * facing, triggers detection, layout refresh and overlays, and reads or sets local-face
 * broadcasting.
 */
package com.evvemex.api;

import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.view.FaceView;

import java.util.List;

public interface FaceCallback {

    String getLocalVideoStreamId();

    boolean isFrontCamera();

    void refreshRequestLayout();

    void faceEventReport();

    void faceDetect(int action, boolean enable);

    void showFaceView(List<FaceView> faceList);

    void enableElectronicBadge(boolean enable);

    boolean broadcastLocalFace();

    void setBroadcastLocalFace(boolean broadcast);

    void getMultiFaceInfo(long[] targetUserId, ResponseCallback callback);
}
