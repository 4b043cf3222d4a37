/*
 * Connects a face engine to the meeting activity. The constructor takes the activity's
 * MeetingViewModel, provides the meeting and face engines, and registers an inner FaceCallbackImpl
 * with the lifecycle owner. Public methods forward settings, scan, cache and detection events to
 * the face engine, while the callback routes the engine's requests back to the RTC engine, the
 * activity's meeting helper, its lifecycle helper and its layout controller.
 */
package com.jalrovik.meetingkit;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.evvemex.api.FaceCallback;
import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceEngineProvider;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.AIParam;

import java.util.List;
import java.util.logging.Logger;

public class FaceModuleController {

  private static final String FACE_MODULE_TAG = "FaceModule";
  private final Logger logger = Logger.getLogger(FACE_MODULE_TAG);
  /**
   * Set once in the constructor; the inner callback reads it for the meeting helper, lifecycle
   * helper and layout controller.
   */
  private JalrovikMeetingActivity meetingActivity;
  private MeetingViewModel viewModel;
  private FaceEngine faceEngine;
  private MeetingEngine meetingModule;

  /**
   * The argument must be an JalrovikMeetingActivity, or the casts throw ClassCastException. The
   * callback is registered last, after the fields it reads are assigned.
   */
  public FaceModuleController(LifecycleOwner activity) {
    meetingActivity = (JalrovikMeetingActivity) activity;
    viewModel = meetingActivity.getViewModelProvider().get(MeetingViewModel.class);
    meetingModule = new MeetingEngineProvider().provide(((Context) activity));
    faceEngine = new FaceEngineProvider().provide(((Context) activity));
    registerFaceCallback(activity, new FaceCallbackImpl());
  }

  public void resetFaceSettings() {
    faceEngine.resetFaceSettingDialog();
  }

  public void resetScanState() {
    faceEngine.resetScanDefaultState();
  }

  public void showFaceSettings() {
    faceEngine.showFaceSettingDialog();
  }

  private void registerFaceCallback(LifecycleOwner activity, FaceCallback callback) {
    faceEngine.registerFaceCallback(activity, callback);
  }

  public boolean isLocalNameplateEnabled() {
    return faceEngine.isLocalNameplate();
  }

  public boolean isRemoteFaceDetectEnabled() {
    return faceEngine.isRemoteFaceDetect();
  }

  public void setFaceCellParams(int viewWidth, int viewHeight, int videoWidth, int videoHeight, float r, float offset) {
    // Forwarded to the engine's setFullCellParams with all six values unchanged.
    faceEngine.setFullCellParams(viewWidth, viewHeight, videoWidth, videoHeight, r, offset);
  }

  public void handleLocalFaceDetected(AIParam aiParam) {
    faceEngine.onLocalFaceDetected(aiParam);
  }

  public void clearFaceCache() {
    faceEngine.clearFaceCache();
  }

  public void handleAiFace(AIParam aiParam) {
    faceEngine.onAiFace(aiParam);
  }


  /**
   * Non-static inner class, so each call reads the enclosing controller's activity, view model and
   * meeting engine fields.
   */
  class FaceCallbackImpl implements FaceCallback {

    @Override
    public boolean broadcastLocalFace() {
      // Broadcast state is kept in the activity's meeting helper, the same place
      // setBroadcastLocalFace writes.
      return meetingActivity.getMeetingHelper().isBroadcastLocalFace();
    }

    @Override
    public void enableElectronicBadge(boolean enable) {
      XYRTCEngineProvider.getEngine().enableElectronicBadge(enable);
    }

    @Override
    public void faceDetect(int ai_type, boolean enable) {
      XYRTCEngineProvider.getEngine().enabledFaceDetectType(ai_type, enable);
    }

    @Override
    public void faceEventReport() {
      meetingModule.getCallback().reportFaceEvent();
    }

    @Override
    public String getLocalVideoStreamId() {
      return XYRTCEngineProvider.getEngine().getLocalVideoStreamId();
    }

    @Override
    public void getMultiFaceInfo(long[] faceUserIds, ResponseCallback responseCallback) {
      // Face user ids are resolved through the activity's lifecycle helper and the resulting users
      // are handed to responseCallback; the lambda returns null because its functional type
      // expects a return value.
      meetingActivity.lifecycleHelper.requestMultiFaceInfo(faceUserIds, users -> {
        responseCallback.onResponse(users);
        return null;
      });

    }

    @Override
    public boolean isFrontCamera() {
      // Preview camera id 1 counts as front; any other id reports false.
      boolean result = XYRTCEngineProvider.getEngine().getPreviewCameraId() == 1;
      return result;
    }

    @Override
    public void refreshRequestLayout() {
      // With no layout controller the refresh is skipped instead of failing.
      if (meetingActivity.layoutController == null) {
        return;
      }
      // Pushes the view model's current conference info into the layout controller.
      meetingActivity.layoutController.setConferenceInfo(viewModel.getConferenceInfo());
    }

    @Override
    public void setBroadcastLocalFace(boolean broadcast) {
      meetingActivity.getMeetingHelper().setBroadcastLocalFace(broadcast);
    }

    @Override
    public void showFaceView(List<FaceView> list) {
      // Face views are dropped when no layout controller exists yet.
      if (meetingActivity.layoutController == null) {
        return;
      }
      meetingActivity.layoutController.showFaceViews(list);
    }
  }
}
