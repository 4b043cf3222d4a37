/*
 * Runs screen sharing during a call. The constructor binds to RecordService. startScreenShare
 * checks the overlay permission, then asks the user for screen-capture consent. onActivityResult
 * takes the result and either hands off to the AP share interface or starts the engine's content
 * sharing and the recording. Each captured frame arrives through a ContentShareListener installed
 * on the service, and is passed to both the PeriodicContentSender and the RTC engine.
 * mRecordService stays null until the asynchronous bind completes, so calls that check for it do
 * nothing before then. The host activity must forward onActivityResult, onResume, onFocusChanged
 * and onDestroy for this flow to work.
 */
package com.valvirex.android.call.content;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;
import api.IServiceAidl;
import com.valvirex.android.business.apsharescreen.ApShareScreenInterface;
import com.valvirex.android.presenter.BasePresenter;
import com.valvirex.android.recordingscreen.RecordService;
import com.valvirex.android.utils.DialogUtil;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;
import io.jalrovik.rtc.XYRTCEngineFactory;

public class ShareContentPresenter extends BasePresenter {

    private static final String TAG = "ShareContentPresenter";
    /**
     * Holds the return value of bindService, so onDestroy unbinds through the activity only when a
     * bind was made, and only once.
     */
    private boolean mBound;
    /**
     * Set only from a successful screen-capture result (request 101); startScreenRecord refuses to
     * start while it is null.
     */
    private MediaProjection mMediaProjection;
    /**
     * Null until onServiceConnected runs, and null again after onDestroy; most methods guard on
     * it.
     */
    private RecordService mRecordService;
    private MediaProjectionManager mProjectionManager;
    private Activity mActivity;
    private boolean mMoveToBackOnRecord = false;
    /**
     * Latest frame array handed over by the service.
     */
    private byte[] mFrameBytes;
    private ContentShareListener mFrameListener;
    /**
     * Created in initRecording; receives every frame before the engine does, and its timer is
     * stopped in onDestroy.
     */
    private PeriodicContentSender mContentEncoder;
    private CallContentListener mStateListener;
    /**
     * Chooses the AP share path over the engine content-sharing path in onActivityResult and in
     * stopScreenRecord.
     */
    private boolean mIsApShare = false;
    private ApShareScreenInterface mApShareScreenInterface;
    /**
     * Counts delivered frames only to throttle logging; for example frames 0, 10 and 20 are
     * logged.
     */
    private long mFrameCount;

    /**
     * Exceptions from initRecording are printed and swallowed, so the presenter is still built. On
     * KITKAT or older it then has no projection manager, no bound service and no encoder.
     */
    public ShareContentPresenter(BaseActivity baseActivity, CallContentListener mStateListener) {
        super(baseActivity);
        mActivity = baseActivity;
        this.mStateListener = mStateListener;
        try {
            initRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binder is cast to RecordService.RecordBinder, so this works only with the service's
     * in-process binder. After connecting, the frame listener is installed at once.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            mRecordService = binder.getService();
            bindFrameListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Creates the frame listener once, and installs it only when the service has no consumer yet.
     * Repeated calls from onServiceConnected, onResume and startScreenRecord therefore never
     * replace a consumer that is already set. The method returns early while the service is
     * unbound.
     */
    private void bindFrameListener() {
        if (mRecordService == null) {
            return;
        }

        if (mFrameListener == null) {
            mFrameListener = new ContentShareListener() {
                @Override
                public void onContentReady(byte[] rgbDataBytes, int width, int height, int pixelStride, int rowStride) {

                    // Any exception is printed and only that frame is dropped; the next frame is
                    // handled normally.
                    try {
                        if (mRecordService != null) {
                            mFrameBytes = rgbDataBytes;
                            mContentEncoder.setContent(mFrameBytes, width, height, pixelStride, rowStride);
                            XYRTCEngineFactory.getEngine().shareContent(rgbDataBytes, rgbDataBytes.length, width, height, pixelStride, rowStride);
                            // mFrameCount starts at 0, so the first frame is logged and then every
                            // tenth one.
                            if (mFrameCount % 10 == 0) {
                                L.i(TAG, "putContentData2, frameCount : " + mFrameCount + "  width:" + width + ", height:" + height + ", pixelStride=" + pixelStride + ", rowStride : " + rowStride);
                            }
                            mFrameCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }

        if (mRecordService.getFrameConsumer() == null) {
            mRecordService.setFrameConsumer(mFrameListener);
        }
    }

    /**
     * Returns before doing anything on KITKAT or older. Otherwise the bind uses BIND_AUTO_CREATE
     * so the service is created if needed, and the connection callback arrives later.
     */
    private void initRecording() throws Exception {
        L.i(TAG, "initRecordingScreen!");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }

        mProjectionManager
                = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        final Intent mediaServiceIntent
                = new Intent(mActivity, RecordService.class);
        mBound = mActivity.bindService(mediaServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        if (mContentEncoder == null) {
            mContentEncoder = new PeriodicContentSender();
        }

    }

    /**
     * Returns true when screen capture may be requested straight away. On Vivo devices a stored
     * preference flag decides: if it is set, a dialog is shown and false is returned, and the
     * dialog either calls toggleScreenRecord (choice 1) or opens the permission settings.
     * Elsewhere, a missing overlay permission opens the system overlay settings under request 1120
     * and returns false; onActivityResult picks up from there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkOverlayPermission() {
        if (rom.util.RomUtils.isVivo()) {
            L.i(TAG, "current is vivo phone:" + Settings.canDrawOverlays(mActivity));
            final MeetingPreferences preferences = new MeetingPreferences(mActivity, String.valueOf(UrlManager.getUid()));
            boolean isView = preferences.isDialogIsView();
            if (isView) {
                DialogUtil.showSettingPermissionDialog(mActivity, new DialogUtil.ClickCallBack() {
                    @Override
                    public void onClickBack(int which) {
                        if (which == 1) {
                            toggleScreenRecord();
                        } else {
                            rom.util.RomUtils.openPermissionSetting(mActivity);
                        }
                    }
                });
            }
            return !isView;
        } else {
            if (!Settings.canDrawOverlays(mActivity)) {
                try {
                    // request code 1120: overlay permission
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mActivity.getPackageName()));
                    mActivity.startActivityForResult(intent, 1120);
                    return false;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // If no settings screen exists, sharing proceeds anyway rather than stopping.
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Acts as a toggle: a running recording is stopped and the listener is told mute is off.
     * Otherwise the system consent screen is launched under request 101. An unbound service is
     * only logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void toggleScreenRecord() {
        if (mRecordService != null) {
            if (mRecordService.isRunning()) {
                L.i(TAG, "recordService is isRunning");
                // The consumer is detached before stopRecord, so any later frame is not pushed to
                // the engine.
                mRecordService.setFrameConsumer((ContentShareListener) null);
                mRecordService.stopRecord();
                if (mStateListener != null) {
                    mStateListener.onMuteChanged(false);
                }
            } else {
                // request code 101: screen capture
                Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
                mActivity.startActivityForResult(captureIntent, 101);
            }
        } else {
            L.i(TAG, "recordService is null");
        }
    }

    public void stopDualStream() {
        L.i(TAG, "stopDualStream");
        XYRTCEngineFactory.getEngine().stopContentSharing();
    }

    /**
     * In AP share mode the engine's content sharing is left running. The recording itself is
     * stopped whenever the service is bound.
     */
    public void stopScreenRecord() {
        if (!mIsApShare) {
            stopDualStream();
        }
        L.i(TAG, "stopScreenRecord, isApshare : " + mIsApShare);
        if (mRecordService != null) {
            mRecordService.setFrameConsumer((ContentShareListener) null);
            mRecordService.stopRecord();
        }
    }

    /**
     * Unbinds through the service object inside a try, logging any failure, and clears the
     * reference either way. It then unbinds through the activity if a bind was made. Finally it
     * stops the encoder timer.
     */
    @Override
    public void onDestroy() {
        try {
            if (mRecordService != null) {
                mRecordService.unbindService(mServiceConnection);
                mRecordService = null;
            }
        } catch (Exception e) {
            Log.i("onDestroy", e.getMessage());
        } finally {
            mRecordService = null;
        }


        // mProjectionManager is non-null only when initRecording got past its version check, which
        // is the same path that called bindService.
        if (mProjectionManager != null && mServiceConnection != null && mActivity != null && mBound) {
            mActivity.unbindService(mServiceConnection);
            mBound = false;
        }

        if (mContentEncoder != null) {
            mContentEncoder.stopTimer();
        }

        mMoveToBackOnRecord = false;
    }

    /**
     * While a recording runs, returning to this screen pushes the task back and calls
     * onShareStopped on the listener. It then reinstalls the frame listener in case it was
     * cleared.
     */
    public void onResume() {
        if (mRecordService != null && mRecordService.isRunning()) {
            mActivity.moveTaskToBack(false);
            if (mStateListener != null) {
                mStateListener.onShareStopped();
            }
        }

        bindFrameListener();
    }

    /**
     * Passing true moves the task back even when this activity is not the task root.
     */
    public void moveToBackground() {
        if (mActivity != null) {
            mActivity.moveTaskToBack(true);
        }
    }

    /**
     * In the consent path this is called before startScreenRecord, so content sharing on the
     * engine starts before frames flow.
     */
    public void startDualStream() {
        L.i(TAG, "startDualStream");
        XYRTCEngineFactory.getEngine().startContentSharing(2, 0);
    }

    /**
     * Only runs above LOLLIPOP; older versions just show a tip toast. On API 22,
     * Settings.canDrawOverlays does not exist, so the resulting NoSuchMethodError is caught and
     * nothing starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startScreenShare() {
        if (Build.VERSION.SDK_INT  > Build.VERSION_CODES.LOLLIPOP) {
            try {
                boolean hasPermission = checkOverlayPermission();
                L.i(TAG, "has float screen permission:" + hasPermission);
                if (hasPermission) {
                    toggleScreenRecord();
                }

            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        } else {
            ToastHelper.showToast(mActivity, mActivity.getString(R.string.sharescreen_tips)
                    , Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts only when the service is bound, idle and has a granted projection. The frame listener
     * is installed and the projection handed over before startRecord.
     */
    public void startScreenRecord(boolean startAudio) {
        if (mRecordService != null && !mRecordService.isRunning() && mMediaProjection != null) {
            bindFrameListener();
            mRecordService.setMediaProjection(mMediaProjection);
            mRecordService.startRecord();
        } else if (mRecordService != null) {
            mRecordService.isRunning();
        }
    }


    /**
     * Uses the bound service as the context, so it needs mRecordService set.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context.
     */
    public void openApShareScreen(boolean hasAudio) {
        Intent intent = new Intent(mRecordService, ApShareScreenActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mRecordService.startActivity(intent);
    }

    public void setListener(IServiceAidl listener) {
        setRemoteService(listener);
    }

    public void setApShare(boolean apShare) {
        this.mIsApShare = apShare;
    }

    /**
     * Request 1120 re-checks the overlay permission and, if granted, repeats toggleScreenRecord's
     * logic; a refusal does nothing. Request 101 with RESULT_OK stores the projection, then either
     * starts the AP share interface or sets mute on, starts engine sharing and starts recording. A
     * cancelled consent does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1120) {
            boolean hasPermission = Settings.canDrawOverlays(mActivity);
            if (hasPermission) {
                if (mRecordService != null) {
                    if (mRecordService.isRunning()) {
                        mRecordService.setFrameConsumer((ContentShareListener) null);
                        mRecordService.stopRecord();
                        if (mStateListener != null) {
                            mStateListener.onMuteChanged(false);
                        }
                    } else {
                        Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
                        mActivity.startActivityForResult(captureIntent, 101);
                    }
                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Stored before branching so that startScreenRecord sees a non-null projection.
            mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            if (mIsApShare) {
                if (mApShareScreenInterface != null) {
                    mApShareScreenInterface.startScreen();
                }
            } else {
                if (mStateListener != null) {
                    mStateListener.onMuteChanged(true);
                }

                startDualStream();
                startScreenRecord(true);
            }
        }
    }

    /**
     * Moves to the background only while recording and when mMoveToBackOnRecord is set; onDestroy
     * resets that flag to false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onFocusChanged(boolean hasFocus) {
        if (mRecordService != null) {
            if (mRecordService.isRunning()) {
                if (mMoveToBackOnRecord) {
                    moveToBackground();
                }
            }
        }
    }

    public void setApShareScreenInterface(ApShareScreenInterface apShareScreenInterface) {
        this.mApShareScreenInterface = apShareScreenInterface;
    }
}
