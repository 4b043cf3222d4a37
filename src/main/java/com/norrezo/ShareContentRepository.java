/*
 * Runs screen sharing for a meeting activity. The constructor gets two view models and a
 * ShareContentEngine, binds RecordService and watches an image-selected LiveData that toggles
 * content audio. A share flows from startShareScreen through the overlay permission check and the
 * system capture prompt to onActivityResult. That step hands a MediaProjection to RecordService,
 * whose frame listener forwards each frame to the engine callback. State changes reported back
 * through onContentShareStateChanged update the view models, move the app to the background and
 * show or dismiss dialogs. checkIllegalKeywords can interpose a countdown warning dialog before
 * retrying or force-starting, and release nulls the activity, so later calls that use it fail.
 */
package com.norrezo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.norrezo.api.ShareContentEngine;
import com.norrezo.api.ShareContentEngineProvider;
import com.norrezo.service.RecordService;
import com.norrezo.service.ShareFrameListener;
import com.norrezo.ui.DialogUtil2;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.IllegalKeyResponse;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ShareContentRepository {

    // Modes passed to checkIllegalKeywords / showSafeDialog
    private static final int FORCE_START_MODE = 3;
    /**
     * Any other mode makes the keyword check and the warning button do nothing once they pass.
     */
    private static final int RETRY_MODE = 0;

    // Content sharing types reported in onContentShareStateChanged
    private static final int CONTENT_LIVE = 3;
    private static final int CONTENT_SCREEN = 0;

    // Content sharing states reported in onContentShareStateChanged
    private static final int STATUS_PREVIEW = 2;
    private static final int STATUS_DISABLED = 0;

    /**
     * Drives the warning dialog countdown, which runs 6000 ms in 1000 ms ticks; each tick shows
     * the remaining milliseconds divided by 1000, truncated, so 4999 ms shows "4s".
     */
    private static final long WARNING_TIME = 6000L;
    private static final long INTERVAL_TIME = 1000L;

    private final String TAG = "ShareContentRepository";
    /**
     * Cast from the constructor's context; release sets it to null.
     */
    private AppCompatActivity activity;
    private MeetingViewModel userViewModel;
    private ImageViewModel shareViewModel;
    private ShareContentEngine shareContentEngine;
    /**
     * Filled from userViewModel.getVideoList() in checkIllegalKeywords, or a new empty list when
     * that returns null; refreshVideoInfoList then adds to whatever list object was returned.
     */
    private List<VideoInfo> videoInfoList;
    private VideoInfo localVideoInfo;
    private NoticeDialog safeDialog;
    private NoticeDialog onHoldDialog;
    private CountDownTimer countDownTimer;
    /**
     * Holds the result of bindService; release unbinds only while this is true.
     */
    private boolean serviceBound = false;
    private RecordService recordService;

    private final Logger logger = Logger.getLogger("ShareContentRepository");
    private boolean contentSharing;
    /**
     * Set by startContentAudio and cleared by stopContentAudio; it decides whether an audio toggle
     * goes to the engine or starts a new capture.
     */
    private boolean contentAudioCapturing;
    private MediaProjectionManager projectionManager;
    private ShareFrameListener imageCallback;
    /**
     * Obtained from the user's capture consent in onActivityResult and shared by RecordService and
     * content audio capture.
     */
    private MediaProjection mediaProjection;
    private Observer<Boolean> imageSelectedObserver;
    /**
     * On connect, caches the service and installs the frame listener; a disconnect leaves
     * recordService holding its last reference.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // The cast requires the bound service to return a RecordService.LocalBinder.
            RecordService.LocalBinder binder = (RecordService.LocalBinder) iBinder;
            recordService = binder.getService();
            bindRecordCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };


    /**
     * The context must be an AppCompatActivity that is also a ViewModelStoreOwner, or the casts
     * throw ClassCastException.
     */
    public ShareContentRepository(Context context){
        this.activity = (AppCompatActivity) context;
        shareViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ImageViewModel.class);
        userViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);

        shareContentEngine = new ShareContentEngineProvider().provide(activity);

        if(recordService != null && recordService.isRunning()){
            shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();
            activity.moveTaskToBack(false);
        }
        // Binding happens only on Lollipop and above, and any exception is printed so that
        // observeShareState still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                initRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        observeShareState();
    }

    /**
     * Puts the engine's current local entry at the end of the list, first removing an existing
     * entry with the same remoteUri. The break right after the remove avoids a
     * ConcurrentModificationException from the for-each iterator. Both videoInfoList and
     * localVideoInfo must be non-null.
     */
    private void refreshVideoInfoList() {
        localVideoInfo =  shareContentEngine.getShareContentCallback().getLocalVideoInfo();

        if (videoInfoList != null && videoInfoList.size() > 0) {
            for (VideoInfo videoInfo : videoInfoList) {
                if (videoInfo.remoteUri.equals(localVideoInfo.remoteUri)) {
                    videoInfoList.remove(videoInfo);
                    break;
                }
            }
        }
        videoInfoList.add(localVideoInfo);
    }

    private void dismissOnHoldDialog() {
        if (onHoldDialog != null) {
            onHoldDialog.dismissAllowingStateLoss();
            onHoldDialog = null;
        }
    }
    /**
     * The force-start path only sets the muted flag on the meeting view model.
     */
    private void forceStartShare() {
        userViewModel.setMuted(true);
    }

    /**
     * observeForever is not tied to a lifecycle, so release must remove this observer. Changes
     * reach the engine only while content audio is already being captured.
     */
    private void observeShareState() {
        imageSelectedObserver = (isOpen) -> {
            if (contentAudioCapturing) {
                setContentAudioOpen(isOpen);
            }
        };
        shareViewModel.getImageSelectedLiveData().observeForever(imageSelectedObserver);
    }

    /**
     * Called when the service connects and again before recording starts. The listener is built
     * once and reused, and it is installed only if the service has none, so a listener already set
     * is not replaced.
     */
    private void bindRecordCallback() {
        if (recordService == null) {
            return;
        }
        if (imageCallback == null) {
            imageCallback = (buffer, width, height, pixelStride, rowStride) -> {
                try {
                    if (recordService != null) {
                        // Keeps a reference to the newest frame buffer; each frame replaces it.
                        lastFrameData = buffer;
                        shareContentEngine.getShareContentCallback().shareContent(buffer, buffer.length, width, height, pixelStride, rowStride);

                        // Logs frames 0, 10, 20 and so on, because frameCount is checked before it
                        // is incremented.
                        if (frameCount % 10 == 0) {
                            logger.info("putContentData2, frameCount: " + frameCount + ",width: " + width + ",height: " + height + ",pixelStride: " + pixelStride + ",rowStride: " + rowStride);
                        }
                        frameCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.info("initImageReaderCallBack exception: " + e.getMessage());
                }
            };
        }

        if (recordService.getFrameListener() == null) {
            recordService.setFrameListener(imageCallback);
        }
    }


    /**
     * Binds RecordService with BIND_AUTO_CREATE, so the service is created if it is not running.
     * The binding completes later, in onServiceConnected.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initRecording() {
        logger.info("initRecordingScreen!");
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        Intent intent = new Intent(activity, RecordService.class);
        serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private long frameCount;
    private byte[] lastFrameData;

    private void retryShare() { startShareScreen(); }

    /**
     * Returns true when capture may start now. On vivo ROMs it returns false while the tip dialog
     * is shown; that dialog's callback starts capture when count is 1 and otherwise opens the app
     * settings. Elsewhere, a missing overlay permission opens the system overlay settings and
     * returns false, and onActivityResult resumes the share.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkOverlayPermission() {
        if (DeviceUtils.isVivoRom()) {
            logger.info("current is vivo phone:" + Settings.canDrawOverlays(activity));
            boolean needTipPermission = shareContentEngine.getShareContentCallback().needShowTipPermissionDialog();
            if (needTipPermission) {
                DialogUtil2.show(activity, new DialogUtil2.PermissionDialogListener() {
                    @Override
                    public void onTipPreferenceChanged(boolean needTip) {
                        shareContentEngine.getShareContentCallback().saveTipPermissionDialog(needTip);
                    }

                    @Override
                    public void onClickBack(int count) {
                        if (count == 1) {
                            startScreenCapture();
                        } else {
                            FragmentDisplayUtils.openAppSettings(activity);
                        }
                    }
                });
            }
            // If no tip is needed, vivo devices proceed without checking canDrawOverlays.
            return !needTipPermission;
        } else {
            if (!Settings.canDrawOverlays(activity)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, REQUEST_SHARE_PERMISSION);
                    return false;
                } catch (ActivityNotFoundException e) {
                    // If no settings activity exists, control falls through to returning true.
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    private void refreshLayout() {
        shareContentEngine.getShareContentCallback().requestLayout();
    }

    /**
     * Each tick rewrites the dialog button with the seconds left. Once the value reaches 0, or the
     * timer finishes, the button shows the final text and is enabled.
     */
    private void startSafeCountdown() {
        countDownTimer = new CountDownTimer(WARNING_TIME, INTERVAL_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The dialog may have been dismissed, or its button not created yet, when a tick
                // arrives.
                if (safeDialog == null || safeDialog.getButton() == null) {
                    return;
                }

                long showSeconds = millisUntilFinished / 1000;
                if (showSeconds != 0) {
                    safeDialog.getButton().setText(activity.getString(R.string.share_str_know_time, showSeconds + "s"));
                } else {
                    safeDialog.getButton().setText(activity.getString(R.string.share_str_me_known));
                    safeDialog.getButton().setEnabled(true);
                }
            }

            @Override
            public void onFinish() {
                safeDialog.getButton().setText(activity.getString(R.string.share_str_me_known));
                safeDialog.getButton().setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Request code for the system capture prompt, kept distinct from REQUEST_SHARE_PERMISSION
     * (1120) so onActivityResult can tell the two results apart.
     */
    private final int REQUEST_MEDIA_PROJECTION = 101;

    /**
     * Acts as a toggle: if the service is already recording, it detaches the listener and stops
     * instead of starting. Otherwise it shows the system capture prompt, whose answer arrives in
     * onActivityResult. Before the service connects, it only logs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture() {
        if (recordService != null) {
            if (recordService.isRunning()) {
                logger.info("recordService is isRunning");
                recordService.setFrameListener(null);
                recordService.stopRecording();
            } else {
                Intent captureIntent = projectionManager.createScreenCaptureIntent();
                activity.startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
            }
        } else {
            logger.info("recordService is null");
        }
    }

    /**
     * Shown only when the conference property enables content-live on hold; the text depends on
     * userViewModel.isInMediaSession(). The dialog cannot be cancelled and its close button is
     * hidden. It is kept so that dismissOnHoldDialog can close it.
     */
    private void showOnHoldDialog() {
        if (userViewModel.getConfProperty() != null && userViewModel.getConfProperty().enableContentLiveOnHold) {
            NoticeDialog.Builder holdBuilder = new NoticeDialog.Builder().setShowTitle(false);
            onHoldDialog = holdBuilder.setContent(userViewModel.isInMediaSession() ? activity.getString(R.string.share_content_onhold_host) : activity.getString(R.string.share_content_onhold)).setButtonText(activity.getString(R.string.share_str_me_known))
                    .setCloseVisible(false)
                    .setForbidScreenshot(shareContentEngine.getShareContentCallback().isForbidScreenshotRecording())
                    .build();
            onHoldDialog.setCancelable(false);
            onHoldDialog.show(activity.getSupportFragmentManager(), "contentOnHold");
        }
    }

    /**
     * The capturing flag is set before the image-selected value changes. If that change reaches
     * the observer, it therefore also opens content audio on the engine.
     */
    private void startContentAudio() {
        logger.info("startContentAudioRecording");
        shareContentEngine.getShareContentCallback().startCaptureContentAudio(mediaProjection);
        contentAudioCapturing = true;
        shareViewModel.setImageSelected(true);
    }

    /**
     * The image-selected value is left as it is, so the next share can restart audio capture from
     * it.
     */
    private void stopContentAudio() {
        logger.info("stopContentAudioRecording");
        shareContentEngine.getShareContentCallback().stopCaptureContentAudio();
        contentAudioCapturing = false;
    }

    /**
     * While recording runs, the activity closes the float window and sends its task back, keeping
     * the shared screen in front.
     */
    public void onResume() {
        if (recordService != null && recordService.isRunning()) {
            shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();
            activity.moveTaskToBack(false);
        }
    }

    /**
     * Screen sharing needs Android M or later; older versions only get a toast.
     */
    public void startShareScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastHelper.showToast(activity, activity.getString(R.string.share_screen_tips), 1);
        } else {
            boolean has = checkOverlayPermission();
            logger.info("has float screen permission:" + has);

            if (has) {
                startScreenCapture();
            }
        }
    }

    public void stopSharingInternal() {
        shareContentEngine.getShareContentCallback().stopContentSharing();

        shareViewModel.setUploading(false);
        refreshLayout();
    }

    /**
     * Does nothing unless the view model says a preview is running. In that case it stops the
     * engine share first, then the recording.
     */
    public void stopShareScreen() {
        logger.info("stopShareScreen isSharingScreen: " + shareViewModel.isPreviewing());
        if (!shareViewModel.isPreviewing()) {
            return;
        }

        stopSharingInternal();

        if (recordService != null) {
            recordService.setFrameListener(null);
            recordService.stopRecording();
        }
        if (userViewModel.isSpeakerMuted()) {
            shareContentEngine.getShareContentCallback().stopAnnotation();
        }
    }

    /**
     * dismissDialogs sets safeDialog to null, so the null check always builds a new dialog. Its
     * button later runs the same mode dispatch as checkIllegalKeywords.
     */
    private void showSafeDialog(final int mode) {
        dismissDialogs();
        SpannableString highlightMessage = StringUtil.highlightRegex(activity.getResources().getColor(R.color.share_red_color),
                activity.getString(R.string.share_str_safe_content), activity.getString(R.string.share_str_safe_content_match));

        if (safeDialog == null) {
            safeDialog = new NoticeDialog.Builder()
                    .setTitle(activity.getString(R.string.share_str_safe_tip))
                    .setContent(highlightMessage)
                    .setButtonText(activity.getString(R.string.share_str_know_time))
                    .setCloseVisible(false)
                    .setForbidScreenshot(shareContentEngine.getShareContentCallback().isForbidScreenshotRecording())
                    .build();
        }
        safeDialog.setCancelable(false);
        safeDialog.setListener(new NoticeDialog.Listener() {
            @Override
            public void onButtonClicked(Button btn) {
                dismissDialogs();
                if (FORCE_START_MODE == mode) {
                    forceStartShare();
                } else if (RETRY_MODE == mode) {
                    retryShare();
                }
            }

            @Override
            public void onCloseClicked(ImageView closeIv) {
                dismissDialogs();
            }
        });
        // Adds the fragment only once, so a repeated call does not add a second copy.
        if (!safeDialog.isVisible() && !safeDialog.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(safeDialog, "showShareSafeDialog").commit();
        }
        startSafeCountdown();
        shareViewModel.setLoadingImages(true);
    }

    /**
     * Brings the meeting back if the service is bound, then stops any share. The view model flags
     * are cleared even when no preview was running.
     */
    public void onPause() {
        if (recordService != null) {
            moveTaskToFront();
        }

        stopShareScreen();
        shareViewModel.setUploading(false);
        shareViewModel.setPreviewing(false);
    }

    /**
     * Returns whether the task moved back, or false after release has nulled the activity.
     */
    public boolean moveAppToBackground() {
        logger.info("moveTaskToBack");

        if (activity != null) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startMain.addCategory(Intent.CATEGORY_HOME);

            return activity.moveTaskToBack(true);
        }

        return false;
    }

    /**
     * Returns to the meeting activity only while the engine reports an active call.
     */
    public void moveTaskToFront() {
        if (recordService != null) {
            logger.info("moveTaskToFront : ");

            if (!shareContentEngine.getShareContentCallback().isInCall()) {
                logger.info("moveTaskToFront isInCall : " + shareContentEngine.getShareContentCallback().isInCall());
                return;
            }

            shareContentEngine.getShareContentCallback().backToMeetingActivity(recordService);
        }
    }

    /**
     * The float window is created if the task moved back or if the app is already out of the
     * foreground; otherwise only a failure is logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void moveToBackSharingScreen() {
        logger.info("moveTobackSharingScreen isSharingScreen: " + shareViewModel.isPreviewing() + ",isAppForeground: " + DeviceUtils.isAppInForeground(activity));

        if (recordService != null && shareViewModel.isPreviewing()) {
            //移动会议到后台
            boolean backgroundSuccess = moveAppToBackground();

            if (backgroundSuccess || !DeviceUtils.isAppInForeground(activity)) {
                shareContentEngine.getShareContentCallback().createShareScreenFloatWindow();
            } else {
                logger.info("moveTaskToBack : false ,app failed move to back");
            }
        }
    }

    /**
     * Stops and drops the service first, then unbinds it. The unbind needs projectionManager,
     * which is set only if initRecording ran, and a successful bind. Finally it cancels the timer,
     * removes the forever observer and nulls the activity.
     */
    public void release() {
        try {
            if (recordService != null) {
                recordService.setFrameListener(null);
                recordService.stopRecording();
                recordService.stopSelf();
                recordService = null;
            }
        } catch (Exception e) {
            Log.i("onDestroy", e.getMessage());
        }
        if (projectionManager != null && serviceConnection != null && activity != null && serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }

        shareViewModel.setPreviewing(false);
        shareViewModel.setUploading(false);
        if (recordService != null) {
            shareContentEngine.getShareContentCallback().closeShareScreenFloatWindow();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (imageSelectedObserver != null) {
            shareViewModel.getImageSelectedLiveData().removeObserver(imageSelectedObserver);
            imageSelectedObserver = null;
        }

        activity = null;
    }

    /**
     * Passes the sharing and stream types to the engine, marks uploading and re-lays out before
     * reporting the stream type to the engine.
     */
    public void onSharingStarted(int sharingType, int streamType) {
        shareContentEngine.getShareContentCallback().startContentSharing(sharingType, streamType);

        shareViewModel.setUploading(true);
        refreshLayout();

        // buried points
        shareContentEngine.getShareContentCallback().onBuriedStartDualStream(streamType);
    }


    /**
     * Only the CONTENT_LIVE and CONTENT_SCREEN types are handled; for those, states other than
     * STATUS_PREVIEW and STATUS_DISABLED only trigger a relayout. The screen branch expects
     * recordService to be bound.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onContentShareStateChanged(int state, int error, int sharingType, String reason) {
        logger.info("onContentShareStateChanged state: " + state + ",mode: " + error + ",type: " + sharingType + ",reason: " + reason);

        // This reason shows the share-limit toast whatever the type and state are.
        if ("SIG:479".equals(reason)) {
            ToastHelper.showShortToast(activity, R.string.share_content_max_tip);
        }

        if (sharingType == CONTENT_LIVE) {
            if (state == STATUS_PREVIEW) {

                shareViewModel.setContentLiveSharing(true);
                shareViewModel.setUploading(true);

                showOnHoldDialog();
            } else if (state == STATUS_DISABLED) {
                shareViewModel.setUploading(false);
                shareViewModel.setContentLiveSharing(false);

                dismissOnHoldDialog();
            }
            refreshLayout();
        } else if (sharingType == CONTENT_SCREEN) {
            if (state == STATUS_PREVIEW) {
                shareViewModel.setPreviewing(true);
                shareViewModel.setUploading(true);
                recordService.setSharing(true);
                // the menu bar's share button reads this as "my screen is shared"
                new ViewModelProvider(activity).get(MeetingViewModel3.class).setVideoEnabled(true);

                moveToBackSharingScreen();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Audio capture starts with the share only on Android Q or later, and only if
                    // image-selected is already true.
                    if (shareViewModel.isImageSelected()) {
                        startContentAudio();
                    }
                }

                showOnHoldDialog();
            } else if (state == STATUS_DISABLED) {
                // Must run before setPreviewing(false) below, because stopShareScreen returns
                // early when no preview is running.
                stopShareScreen();

                shareViewModel.setUploading(false);
                shareViewModel.setPreviewing(false);
                recordService.setSharing(false);
                new ViewModelProvider(activity).get(MeetingViewModel3.class).setVideoEnabled(false);

                // Calls the engine's stop handler only when its float cell is not showing.
                if(!shareContentEngine.getShareContentCallback().isFloatCellShow()  ){
                    logger.info("stopScreenAndBackApp");
                    shareContentEngine.getShareContentCallback().handleStopShareScreen();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    stopContentAudio();
                }

                dismissOnHoldDialog();
            }
            refreshLayout();
        }
    }


    /**
     * Goes straight to the global RTC engine rather than through shareContentEngine.
     */
    private void setContentAudioOpen(boolean isOpen) {
        logger.info("openCloseContentAudio isOpen: " + isOpen);
        XYRTCEngineProvider.getEngine().setOpenOrCloseContentAudio(isOpen);
    }


    public void onResumeShare() {
        if (recordService != null) {
            moveTaskToFront();
        }
    }

    /**
     * A valid key skips the check and proceeds with the mode at once. Otherwise it builds the
     * participant list, including the local entry, and matches it against cached keys, or fetches
     * and caches the keys first. A fetch result that is not an IllegalKeyResponse proceeds as if
     * nothing matched.
     */
    public void checkIllegalKeywords(final int mode) {
        if (shareViewModel.isKeyValid()) {
            if (FORCE_START_MODE == mode) {
                forceStartShare();
            } else if (RETRY_MODE == mode) {
                retryShare();
            }
            return;
        }

        videoInfoList = userViewModel.getVideoList();
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        refreshVideoInfoList();

        if (shareViewModel.getIllegalKeyResponse() != null && shareViewModel.getIllegalKeyResponse().getKeys() != null && shareViewModel.getIllegalKeyResponse().getKeys().size() > 0) {
            matchVideoKeywords(shareViewModel.getIllegalKeyResponse(), mode);
        } else {
            shareContentEngine.getShareContentCallback().illegalKeywordsApi((obj) -> {
                if (obj instanceof IllegalKeyResponse) {
                    IllegalKeyResponse illegalKeyResponse = (IllegalKeyResponse) obj;
                    shareViewModel.setIllegalKeyResponse(illegalKeyResponse);
                    matchVideoKeywords(illegalKeyResponse, mode);
                } else {
                    if (FORCE_START_MODE == mode) {
                        forceStartShare();
                    } else if (RETRY_MODE == mode) {
                        retryShare();
                    }
                }
            });

        }
    }

    /**
     * Stops at the first matching entry and shows the warning dialog, whose button later continues
     * with the mode. With no match, it proceeds with the mode directly. For example, with keys
     * ["abc"], an entry named "xabcx" shows the dialog.
     */
    private void matchVideoKeywords(IllegalKeyResponse illegalKeyResponse, int mode) {
        if (videoInfoList != null && videoInfoList.size() > 0) {
            for (VideoInfo videoInfo : videoInfoList) {
                if (containsKeyword(videoInfo.remoteName, illegalKeyResponse.getKeys())) {
                    showSafeDialog(mode);
                    return;
                }
            }
        }

        if (FORCE_START_MODE == mode) {
            forceStartShare();
        } else if (RETRY_MODE == mode) {
            retryShare();
        }
    }

    /**
     * Matches when either the name or the conference name contains any key. A matching conference
     * name therefore flags the first entry checked. An empty or null key list returns false, and
     * nickName must be non-null.
     */
    private boolean containsKeyword(String nickName, List<String> keys) {
        if (keys != null&&keys.size()>0) {
            for (String key : keys) {
                if (nickName.contains(key) || (userViewModel.getConfName() != null && userViewModel.getConfName().contains(key))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Cancels the timer as well, so its ticks stop updating a dismissed dialog.
     */
    public void dismissDialogs() {
        if (safeDialog != null) {
            safeDialog.dismissAllowingStateLoss();
            safeDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private final int REQUEST_SHARE_PERMISSION = 1120;

    /**
     * The hosting activity must forward its results here. Returning from overlay settings starts
     * capture only if the permission is now granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE_PERMISSION) {
            if (Settings.canDrawOverlays(activity)) {
                startScreenCapture();
            }
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // A refused capture prompt does nothing. When it is allowed, the listener is installed
            // before recording starts, so early frames are forwarded. The sharing type passed on
            // is 3 on Q and later and 2 before that, with stream type 0.
            if (resultCode == Activity.RESULT_OK) {      //允许共享
                bindRecordCallback();
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                recordService.setRecording(true);
                recordService.setMediaProjection(mediaProjection);
                recordService.startRecording();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    onSharingStarted(3, 0);
                } else {
                    onSharingStarted(2, 0);
                }
            }
        }
    }

    /**
     * Toggles audio while it is being captured. Otherwise capture starts only for an open request;
     * a close request with no capture running does nothing.
     */
    public void setContentAudioOpenChanged(boolean isOPen){
        if(contentAudioCapturing){
            setContentAudioOpen(isOPen);
        }else if(isOPen){
            startContentAudio();
        }
    }
}
