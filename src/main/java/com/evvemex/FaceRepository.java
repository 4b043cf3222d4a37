/*
 * Places face-label views over the focused video cell for AI face events and manages the
 * face-detection settings dialog. onAiFace and onLocalFaceDetected filter incoming events.
 * handleRemoteFace or handleLocalFace then clears the view registry, requests missing face info
 * into faceCache, builds or re-lays FaceViews from that cache and hands them to the engine
 * callback. Positioning needs fullCellParams, so updateFullCellParams must run before
 * layoutFaceView can place anything. The nameplate and remote-detection flags live in
 * FaceStateViewModel, and the focus cell lives in MeetingViewModel, both shared through the owning
 * activity.
 */
package com.evvemex;

import android.log.L;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;

import com.evvemex.api.FaceEngine;
import com.evvemex.api.FaceEngineProvider;
import com.evvemex.bean.AiUserInfoResponse;
import com.evvemex.bean.FullCellParams;
import com.evvemex.state.FaceStateViewModel;
import com.evvemex.ui.FaceAiSettingDialog;
import com.evvemex.widget.FaceInfoCache;
import com.evvemex.widget.FaceViewFactory;
import com.evvemex.widget.FaceViewRegistry;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.view.FaceView;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.http.FaceInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.FacePosition;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class FaceRepository {

    /**
     * Setting keys delivered by the dialog listener. LOCAL_NAMEPLATE toggles type 2 detection and
     * REMOTE_FACE toggles type 0.
     */
    public static final String LOCAL_NAMEPLATE = "localNameplate";
    public static final String REMOTE_FACE = "remoteFace";
    private static final String TAG = "FaceRepository";

    private final Logger logger = Logger.getLogger(TAG);

    private AppCompatActivity activity;

    /**
     * Face info keyed by participant id and face id. It is filled by placeholders from
     * checkFaceInfoCache and results from loadFaceInfo, and read by checkFaceViewCache.
     */
    private FaceInfoCache faceCache;

    /**
     * FaceViews keyed by participant and face id. It is cleared at the start of every handled
     * event and by clearCache.
     */
    private FaceViewRegistry faceViewCache;

    /**
     * Video size, view size and scale factors of the main cell. It is null until
     * updateFullCellParams first runs, and layoutFaceView computes no coordinates while it is
     * null.
     */
    private FullCellParams fullCellParams;

    /**
     * Created lazily by showSettingDialog and dropped by dismissSettingDialog, so a later show
     * builds a new one.
     */
    private FaceAiSettingDialog settingDialog;

    private FaceEngine faceEngine;
    private FaceStateViewModel viewModel;
    private MeetingViewModel cellManager;

    /**
     * Limits faceEventReport to one call per repository, made on the first layoutFaceView call
     * that gets past the fullCellParams check.
     */
    private boolean firstReport = true;

    /**
     * The owner must be an AppCompatActivity, or the cast throws ClassCastException. Both view
     * models are scoped to that activity, so other components of it share the same flags. The
     * nameplate flag starts from the callback's broadcastLocalFace value.
     */
    public FaceRepository(LifecycleOwner owner) {
        this.activity = (AppCompatActivity) owner;
        this.cellManager = new ViewModelProvider(activity).get(MeetingViewModel.class);
        this.viewModel = new ViewModelProvider(activity).get(FaceStateViewModel.class);
        this.faceEngine = new FaceEngineProvider().provide(activity);

        boolean localNameplate = faceEngine.getFaceCallback().broadcastLocalFace();
        this.viewModel.setHighlighted(localNameplate);

        this.faceCache = new FaceInfoCache();
        this.faceViewCache = new FaceViewRegistry();

        observeRefresh();
    }


    /**
     * Collects the faces whose info is not cached yet and loads it.
     */
    private void checkFaceInfoCache(AIParam aiEvt) {
        logger.info("checkFaceInfoCache");

        List<FacePosition> facePositionVec = new ArrayList<>();
        // Ids above zero are queued only when not cached yet. Any other id gets an empty
        // placeholder cached right away, so checkFaceViewCache can still build a view for it.
        for (int i = 0; i < aiEvt.positionVec.size(); ++i) {
            FacePosition facePosition = aiEvt.positionVec.get(i);
            if (facePosition.faceId > 0) {
                boolean exists = faceCache.contains(aiEvt.participantId, facePosition.faceId);
                if (!exists) {
                    facePositionVec.add(facePosition);
                }
            } else {
                FaceInfo faceInfo = new FaceInfo();
                faceInfo.setPosition("");
                faceInfo.setName("");
                faceInfo.setFaceId(facePosition.faceId);
                faceCache.put(aiEvt.participantId, faceInfo);
                logger.info("face id \u65e0\u6548!");
            }
        }


        // One batched request covers every missing id of this event. Nothing is requested when
        // every face is already known.
        if (CollectionUtils.isNotEmpty(facePositionVec)) {
            loadFaceInfo(aiEvt.participantId, facePositionVec);
        }
    }

    private void showFaceViews(AIParam aiEvt) {
        logger.info("showFaceView faceId =" + aiEvt.positionVec.get(0).faceId);
        // Only faces that have a view in the registry are shown. The list may be empty and is
        // still passed to showFaceView.
        List<FaceView> faceViews = new ArrayList<>();

        if (aiEvt.positionVec.size() > 0) {
            for (FacePosition facePosition : aiEvt.positionVec) {
                Log.d(TAG, facePosition.toString() + ", pid : " + aiEvt.participantId + "=========>>>");
                FaceView faceView = faceViewCache.get(aiEvt.participantId, facePosition.faceId);
                if (faceView != null) {
                    faceViews.add(faceView);
                }
            }
        }

        faceEngine.getFaceCallback().showFaceView(faceViews);
    }

    private boolean isFrontCamera() {
        return faceEngine.getFaceCallback().isFrontCamera();
    }

    private void observeRefresh() {
        // Observed for the activity's lifecycle. Only a true value requests a relayout, and false
        // is ignored.
        viewModel.getSpeakingData().observe(activity, (refresh) -> {
            if (refresh) {
                faceEngine.getFaceCallback().refreshRequestLayout();
            }
        });
    }

    public void dismissSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismissAllowingStateLoss();
            // Nulled after dismissal so the next showSettingDialog creates a fresh dialog instead
            // of reusing a removed one.
            settingDialog = null;
        }
    }

    public void stopFaceDetect() {
        // Resets the dialog's switches when a dialog exists, then sends faceDetect(2, false).
        // Every branch of updateFaceDetect passes false for this call.
        if (settingDialog != null) {
            settingDialog.resetSettings();
        }

        updateFaceDetect(2, false);
    }

    public void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new FaceAiSettingDialog();
            settingDialog.setCancelable(true);
            settingDialog.setStyle(0, R.style.faceSettingDialogStyle);
        }

        // Adding an already added fragment throws, so an open dialog is left as it is.
        if (settingDialog.isAdded()) {
            return;
        }

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state. That transaction is then not restored.
        activity.getSupportFragmentManager().beginTransaction()
                .add(settingDialog, "FaceAiSettingDialog")
                .commitAllowingStateLoss();

        // Set on every show that reaches this point, replacing any earlier listener.
        settingDialog.setListener((key, value) -> {
            if (LOCAL_NAMEPLATE.equals(key)) {
                faceEngine.getFaceCallback().enableElectronicBadge(value);
                updateFaceDetect(2, value);
            } else if (REMOTE_FACE.equals(key)) {
                updateFaceDetect(0, value);
                faceEngine.getFaceCallback().refreshRequestLayout();
            }
        });
    }


    public void onAiFace(AIParam aiEvt) {
        logger.info("onAiFace: " + aiEvt);

        // Drops events without a valid participant id, and drops events while the focus cell is
        // missing or shows content.
        if (aiEvt == null || aiEvt.participantId < 0) {
            return;
        }

        if (cellManager.getFocusVideo() == null || cellManager.getFocusVideo().isContent) {
            return;
        }

        boolean remoteFaceDetect = viewModel.isSpeaking();

        // Type 2 events pass even when remote detection is off. isMainCell compares the event's
        // call URI with the focused video's remote URI.
        if (remoteFaceDetect || aiEvt.type == 2) {
            boolean isMainCell = aiEvt.callUri.equals(cellManager.getFocusVideo().remoteUri);
            logger.info("onAiFace isMainCell: " + isMainCell);

            handleRemoteFace(aiEvt, isMainCell);
        }
    }

    /**
     * Enables face detection only while the main cell shows the local video stream.
     */
    public void updateFaceDetect(int type, boolean value) {
        // Without layout info or a focus video, detection of this type is forced off whatever
        // value is given.
        if (cellManager.getLiveLayoutInfo() == null || cellManager.getFocusVideo() == null) {
            faceEngine.getFaceCallback().faceDetect(type, false);
            return;
        }
        String localDataSourceId = faceEngine.getFaceCallback().getLocalVideoStreamId();
        boolean isLocal = localDataSourceId.equals(cellManager.getFocusVideo().dataSourceId);

        if (isLocal) {
            faceEngine.getFaceCallback().faceDetect(type, value);
        } else {
            faceEngine.getFaceCallback().faceDetect(type, false);
        }
    }

    /**
     * Reads the speaking flag, the same one that observeRefresh watches and that onAiFace uses to
     * gate remote faces.
     */
    public boolean isRemoteFaceDetect() {
        return viewModel.isSpeaking();
    }


    private void handleRemoteFace(AIParam aiEvt, boolean isMainCell) {
        // Non-main cells and events without positions are ignored before anything is cleared.
        if (!isMainCell || aiEvt == null || aiEvt.positionVec == null || aiEvt.positionVec.size() <= 0) {
            return;
        }

        // The steps run in a fixed order. The registry is emptied, missing info is requested,
        // views are built from whatever info is cached by then, and the collected views go to
        // showFaceView. A face whose info is not in faceCache yet gets no view in this pass.
        faceViewCache.clear();

        checkFaceInfoCache(aiEvt);

        checkFaceViewCache(false, aiEvt);

        showFaceViews(aiEvt);
    }


    public void onLocalFaceDetected(AIParam aiEvt) {
        logger.info("localFaceDetected: " + aiEvt);

        if (aiEvt == null || aiEvt.participantId < 0) {
            logger.info("localFaceDetected not match");
            return;
        }

        if (cellManager.getFocusVideo() == null || cellManager.getFocusVideo().isContent) {
            logger.info("localFaceDetected not match");
            return;
        }

        // Proceeds only when the local nameplate or remote detection is on.
        if (!viewModel.isHighlighted() && !viewModel.isSpeaking()) {
            logger.info("isLocalNameplate: " + viewModel.isHighlighted() + ",isRemoteFaceDetect: " + viewModel.isSpeaking());
            return;
        }

        // Unlike onAiFace, this compares the meeting's own call URI, not the event's, with the
        // focused video's remote URI.
        boolean isMainCell = cellManager.getCallUri().equals(cellManager.getFocusVideo().remoteUri);
        logger.info("localFaceDetected isMainCell: " + isMainCell);

        handleLocalFace(aiEvt, isMainCell);
    }

    public boolean isLocalNameplateEnabled() {
        return viewModel.isHighlighted();
    }

    private void handleLocalFace(AIParam aiEvt, boolean isMainCell) {
        if (!isMainCell || aiEvt == null || aiEvt.positionVec == null || aiEvt.positionVec.size() <= 0) {
            return;
        }

        // Same sequence as handleRemoteFace, except that true is passed through to layoutFace.
        faceViewCache.clear();

        checkFaceInfoCache(aiEvt);

        checkFaceViewCache(true, aiEvt);

        showFaceViews(aiEvt);

    }


    private void loadFaceInfo(long cellId, List<FacePosition> facePositionVec) {
        logger.info("getFaceInfoFromServer");
        // Repeats the caller's emptiness check, so a direct call with no positions sends no
        // request.
        if (CollectionUtils.isEmpty(facePositionVec)) {
            logger.info("\u4eba\u8138\u4f4d\u7f6e\u4fe1\u606f\u4e3anull!!!");
            return;
        }

        long[] faceIds = new long[facePositionVec.size()];
        for (int i = 0; i < facePositionVec.size(); ++i) {
            faceIds[i] = facePositionVec.get(i).faceId;
        }

        // The result is applied whenever the callback runs. A payload that is not a String is
        // ignored, and those faces stay uncached until a later event requests them again.
        faceEngine.getFaceCallback().getMultiFaceInfo(faceIds, data -> {
            if (data instanceof String) {
                String json = (String) data;
                List<FaceInfo> faceInfos = new ArrayList<>();

                // The TypeToken subclass gives JsonUtil the full generic list type, which a plain
                // class literal could not carry.
                List<AiUserInfoResponse> list = (List<AiUserInfoResponse>) JsonUtil.toObject(json, new AiUserListTypeToken(this).getType());

                for (AiUserInfoResponse aiUserInfo : list) {
                    FaceInfo faceInfo = toFaceInfo(aiUserInfo);
                    faceInfos.add(faceInfo);
                }

                // Stored under the cellId captured at request time, the participant id of the
                // triggering event.
                faceCache.putAll(cellId, faceInfos);
            }
        });
    }


    /**
     * Maps userId to faceId, userName to name and userTitle to position.
     */
    private FaceInfo toFaceInfo(AiUserInfoResponse aiUserInfo) {
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setFaceId(aiUserInfo.getUserId());
        faceInfo.setName(aiUserInfo.getUserName());
        faceInfo.setPosition(aiUserInfo.getUserTitle());
        return faceInfo;
    }

    /**
     * Lays out the cached FaceViews and creates the missing ones from the cached face info.
     */
    private void checkFaceViewCache(boolean isLocal, AIParam aiEvt) {
        logger.info("checkFaceViewCache");

        for (int i = 0; i < aiEvt.positionVec.size(); ++i) {
            FacePosition facePosition = aiEvt.positionVec.get(i);
            // An existing view only gets re-laid out at the new position. A missing view is built
            // from cached info, and a face without cached info is skipped.
            FaceView faceView = faceViewCache.get(aiEvt.participantId, facePosition.faceId);
            if (faceView == null) {
                logger.info("get face info, faceId:" + facePosition.faceId + ", cellId:" + aiEvt.participantId);

                FaceInfo faceInfo = faceCache.get(aiEvt.participantId, facePosition.faceId);
                if (faceInfo != null) {
                    int faceMode = resolveFaceMode(aiEvt.type, viewModel.getPosition());

                    FaceView newFaceView = FaceViewFactory.create(activity, faceMode);
                    newFaceView.setPosition(faceInfo.getPosition());
                    newFaceView.setName(faceInfo.getName());
                    newFaceView.setFaceId(faceInfo.getFaceId());
                    newFaceView.setParticipantId(aiEvt.participantId);

                    faceCache.put(aiEvt.participantId, faceInfo);
                    faceViewCache.put(aiEvt.participantId, newFaceView);
                    // The isLocal flag becomes layoutFaceView's isMain argument.
                    layoutFaceView(isLocal, newFaceView, facePosition);
                } else {
                    logger.info(" face info is null!!!");
                }
            } else {
                layoutFaceView(isLocal, faceView, facePosition);
            }
        }
    }

    private void layoutFaceView(boolean isMain, FaceView faceView, FacePosition position) {
        // Both flags are set even when positioning is skipped below. The more-cells flag is on
        // above two participants, and the speaker flag is on when layout type is 0.
        faceView.setMoreCells(cellManager.getParticipantCount() > 2);
        faceView.setInSpeaker(cellManager.getLayoutType() == 0);

        // With no cell params, no coordinates are computed and layoutFace is not called.
        if (fullCellParams == null) {
            return;
        }

        int main_video_w = fullCellParams.getVideoWidth();
        int main_video_h = fullCellParams.getVideoHeight();
        int view_w = fullCellParams.getWidth();
        int view_h = fullCellParams.getHeight();

        float szScaleX = fullCellParams.getX();
        float szScaleY = fullCellParams.getY();

        faceView.setStartPoint(main_video_w, main_video_h);
        faceView.setEndPoint(view_w, view_h);
        faceView.setScaleFactor(szScaleX, szScaleY);


        Log.d(TAG, "main.video.w : " + main_video_w
                + ", main.video.h : " + main_video_h
                + ", view.w : " + view_w
                + ", view.h : " + view_h);

        // face positions are given in ten-thousandths of the video size
        if (main_video_w == view_w && main_video_h == view_h) {
            // This is the case where video and view sizes are equal. A square size matches neither
            // branch, so no layoutFace call happens. In the front-camera cases the shift (view_w -
            // main_video_w) / 2 is 0, because the sizes match.
            if (main_video_h > main_video_w) {
                faceView.setFrontCamera(false);
                int tempHeight = main_video_h * 3 / 4;
                int vw = 0;
                if (tempHeight > main_video_w) {
                    vw = (tempHeight - main_video_w) / 2;
                }

                L.i("TAG", "position l : " + position.left + ", r: " + position.right + ", t : " + position.top + ",b : " + position.bottom);
                // Example: width 720 and left 2500 give l = 180.
                float l = main_video_w * position.left / 1e4f;
                float t = main_video_h * position.top / 1e4f;
                float r = main_video_w * position.right / 1e4f;
                float b = main_video_h * position.bottom / 1e4f;

                // setFrontCamera was reset to false above, so only the current camera state is
                // applied.
                if (isFrontCamera()) {
                    faceView.setFrontCamera(true);
                    vw = (view_w - main_video_w) / 2;
                    logger.info("cellSize[0] > cellSize[1]   \u89c6\u9891\u6d41\u662f\u7ad6\u5c4f-\u524d\u6444\u50cf\u5934");
                    l = main_video_w * position.left / 1e4f - vw;
                    r = main_video_w * position.right / 1e4f - vw;
                }

                logger.info("left:" + l + ",top:" + t + ", right:" + r + ",bottom:" + b);
                faceView.layoutFace(isMain, (int) l, (int) t, (int) r, (int) b);

            }
            else if (main_video_w > main_video_h) {
                logger.info("cellSize[0] > cellSize[1]   \u89c6\u9891\u6d41\u662f\u6a2a\u5c4f");
                faceView.setFrontCamera(false);
                // Example: 1280x720 gives tempHeight 960 and vh 120. With top 2500 and bottom
                // 5000, b = 360 + 30 = 390.
                int tempHeight = main_video_w * 3 / 4;
                int vh = 0;
                if (tempHeight > main_video_h) {
                    vh = (tempHeight - main_video_h) / 2;
                }

                float l = main_video_w * position.left / 1e4f;
                float t = main_video_h * position.top / 1e4f;
                float r = main_video_w * position.right / 1e4f;
                float b = main_video_h * position.bottom / 1e4f + position.top * vh / 1e4f;

                if (isFrontCamera()) {
                    faceView.setFrontCamera(true);
                    int vw = (view_w - main_video_w) / 2;
                    logger.info("cellSize[0] > cellSize[1]   \u89c6\u9891\u6d41\u662f\u6a2a\u5c4f-\u524d\u6444\u50cf\u5934");
                    l = main_video_w * position.left / 1e4f - vw;
                    r = main_video_w * position.right / 1e4f - vw;
                }

                logger.info("left:" + l + ",top:" + t + ", right:" + r + ",bottom:" + b);
                faceView.layoutFace(isMain, (int) l, (int) t, (int) r, (int) b);
            }
        }
        else {
            logger.info("cellSize[1] > cellSize[0]   \u662f\u8fdc\u7a0b\u7684\u7ad6\u5c4f");
            // When the video and view sizes differ, the video is centred horizontally. Example: a
            // view 1080 wide and a video 720 wide give vw 180, so left 5000 maps to 360 + 180 =
            // 540.
            int vw = (view_w - main_video_w) / 2;
            float l = main_video_w * position.left / 1e4f + vw;
            float t = main_video_h * position.top / 1e4f;
            float r = main_video_w * position.right / 1e4f + vw;
            float b = main_video_h * position.bottom / 1e4f;

            if (isFrontCamera()) {
                faceView.setFrontCamera(true);
            }

            logger.info("left:" + l + ",top:" + t + ", right:" + r + ",bottom:" + b);
            faceView.layoutFace(isMain, (int) l, (int) t, (int) r, (int) b);
        }


        if (firstReport) {
            firstReport = false;
            faceEngine.getFaceCallback().faceEventReport();
        }
    }


    /**
     * Drops both caches, so every positive face id is requested again on its next event.
     */
    public void clearCache() {
        faceCache.clear();
        faceViewCache.clear();
    }


    /**
     * width and height are the video size, and widthPx and heightPx are the view size. The object
     * is created once and then updated in place, so layoutFaceView reads the latest values.
     */
    public void updateFullCellParams(int width, int height, int widthPx, int heightPx, float scaleX, float scaleY) {
        if (fullCellParams == null) {
            fullCellParams = new FullCellParams(width, height, widthPx, heightPx, scaleX, scaleY);
        } else {
            fullCellParams.setVideoWidth(width);
            fullCellParams.setVideoHeight(height);
            fullCellParams.setWidth(widthPx);
            fullCellParams.setHeight(heightPx);
            fullCellParams.setX(scaleX);
            fullCellParams.setY(scaleY);
        }
    }

    /**
     * Type 2 always gives mode 2. Otherwise positions 0 and 1 map to themselves, and any other
     * position gives -1.
     */
    private int resolveFaceMode(int type, int position) {
        int mode;
        if (type == 2) {
            mode = 2;
        } else if (position == 0) {
            mode = 0;
        } else if (position == 1) {
            mode = 1;
        } else {
            mode = -1;
        }

        return mode;
    }

}
