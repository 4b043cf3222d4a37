/*
 * Runs an app update check as a started service. Each start command reads flags from its intent,
 * hands them to an AppUpgradePresenter, and schedules a delayed check that stops the service once
 * the presenter is no longer checking. The presenter reports back through the UpdateView methods
 * here: a download notification with progress, a toast, and broadcasts asking for download or
 * install dialogs, filled with the extra keys declared below. While alive, the service starts and
 * binds NemoAppService and hands the resulting AIDL interface to the presenter through
 * getAIDLService. A static flag tells callers whether an instance exists, so they can avoid
 * starting a second one.
 */
package com.jalrovik.app.module.update;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.log.L;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;


import com.valvirex.android.R;
import com.valvirex.android.service.NemoAppService;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.IntentActions;

import api.IServiceAidl;

import app.server.NotificationHelper;


import java.util.concurrent.TimeUnit;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AppUpdateService extends Service implements UpdateContracts.UpdateView {

    private static final String TAG = "AppUpdateService";
    /**
     * Set in onCreate; onDestroy clears it only inside the serviceBound branch, so it is cleared
     * only when the earlier bind succeeded.
     */
    private static boolean sRunning = false;

    public static boolean isRunning() {
        L.i(TAG, "get app update service state:" + sRunning);
        return sRunning;
    }

    /**
     * forceAlert, forceUpgrade and startType keep their last values when a start command brings a
     * null intent, because handleIntent only overwrites them from a non-null intent.
     */
    private boolean forceAlert = false;
    private boolean forceUpgrade = false;
    private NotificationManager notificationManager;
    /**
     * Built in showDownloadNotification and reused by showDownloadProgress, so that call must come
     * first.
     */
    private NotificationCompat.Builder notificationBuilder;
    private AppUpgradePresenter upgradePresenter;
    private int startType = START_TYPE_CHECK;

    private boolean serviceBound = false;
    private IServiceAidl aidlService = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            L.i(TAG, "bind service success!");
            // asInterface returns a proxy for the remote binder, or the local object when the
            // service lives in this process.
            aidlService = IServiceAidl.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            //disconnect
            aidlService = null;
        }
    };

    //通知UI展示
    public static final String EXTRA_UPGRADE_CONTENT = "upgradeContent";
    public static final String EXTRA_VERSION_NAME = "versionName";
    public static final String EXTRA_FORCE_ALERT = "forceAlert";
    public static final String EXTRA_FORCE_UPGRADE = "forceUpgrade";
    public static final String EXTRA_APK_FILE_PATH = "apkFilePath";
    public static final String EXTRA_VERSION_RESPONSE = "versionResponse";
    public static final String EXTRA_START_TYPE = "startType";
    public static final String EXTRA_APK_FILE_MD5 = "apkFileMD5";

    public static final String ACTION_DOWNLOAD_ALERT_DIALOG = "com.jalrovik.app.ACTION_APP_UPGRADE_DOWNLOAD_ALERT_DIALOG";
    public static final String ACTION_INSTALL_ALERT_DIALOG = "com.jalrovik.app.ACTION_APP_UPGRADE_INSTALL_ALERT_DIALOG";

    public static final int START_TYPE_CHECK = 0;
    public static final int START_TYPE_VERSION_RESPONSE = 1;

    /**
     * Fixed id 327680 (320 × 1024), shared by notify and cancel, so each progress update replaces
     * the same notification.
     */
    private static final int NOTIFICATION_ID = 320 * 1024;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives clients that bind here, such as bindUpgradeService, no interface to
        // call.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = true;
        L.i(TAG, "onCreate");
        upgradePresenter = new AppUpgradePresenter(this,this);
        // A failure to start or bind is only logged; the service keeps running with aidlService
        // null, and notificationManager is still set up below.
        try {
            Intent tempIntent = new Intent(this, NemoAppService.class);
            // Starting NemoAppService as well as binding it keeps it alive after this service
            // unbinds.
            startService(tempIntent);
            final Intent intent =new Intent(IntentActions.Service.createExplicitFromImplicitIntent(this, tempIntent));
            serviceBound = bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            L.i(TAG, "Exception: "+e.getMessage());
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        try {
            if (serviceBound) {
                sRunning = false;
                unbindService(serviceConnection);
                serviceBound = false;
            }
        } catch (Exception e) {
            L.i(TAG, "onDestroy exception: "+e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is parsed first because handleIntent may switch startType back to
        // START_TYPE_CHECK when the version response is unusable, and startUpgradeCheck must
        // receive that adjusted type.
        handleIntent(intent);
        upgradePresenter.startUpgradeCheck(forceAlert, forceUpgrade, startType);
        upgradePresenter.start();

        // Each start command schedules its own stop check.
        scheduleStopCheck();
        // With the default return value the system may restart the service with a null intent,
        // which handleIntent tolerates.
        return super.onStartCommand(intent, flags, startId);
    }

    private void scheduleStopCheck() {
        // The inner Observable.just emits at once, so the subscription starts right away whatever
        // sRunning holds; the value reaches onNext 10 seconds later on the main thread.
        Observable.just(1)
            .delaySubscription(Observable.just(!sRunning))
            .delay(10L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<Integer>() {

                @Override
                public void onNext(Integer integer) {
                    // If a check is still running, nothing reschedules; the service stays until a
                    // later start command schedules another check or stopService is called through
                    // UpdateView.
                    if (upgradePresenter != null && !upgradePresenter.isChecking()) {
                        stopService();
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onComplete() {
                }
            });
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            forceAlert = intent.getBooleanExtra(EXTRA_FORCE_ALERT, false);
            forceUpgrade = intent.getBooleanExtra(EXTRA_FORCE_UPGRADE, false);
            startType = intent.getIntExtra(EXTRA_START_TYPE, START_TYPE_CHECK);
        }
        L.i(TAG, "forceAlert:" + forceAlert + ", forceUpgrade:" + forceUpgrade + ", startType:" + startType);

        // A version response passed as JSON is parsed and handed to the presenter directly. If the
        // extra is missing or toObject returns null, the start falls back to a plain check.
        if (startType == START_TYPE_VERSION_RESPONSE) {
            String responseData = ((intent == null)?null:intent.getStringExtra(EXTRA_VERSION_RESPONSE));
            L.i(TAG, "responseData:" + responseData);
            NetVersionResponse response = null;
            if (responseData != null) {
                response = JsonUtil.toObject(responseData, NetVersionResponse.class);
            }
            if (response != null) {
                upgradePresenter.handleVersionResponse(response);
            } else {
                L.i(TAG, "version response is null, type change to check!");
                startType = START_TYPE_CHECK;
            }
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void showDownloadNotification() {
        L.i(TAG, "showDownloadNotification !");
        // The builder asks for no sound and a vibration pattern with only a zero delay, so the
        // repeated progress posts stay silent; the bar starts at 0 of 100.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationHelper.createAppUpdateChannel())
                .setSmallIcon(R.drawable.app_icon)
                .setPriority(8)
                .setSound((Uri) null)
                .setVibrate(new long[]{0})
                .setContentTitle(getString(R.string.app_upgrade_download_progress_title))
                .setContentText(String.format(getString(R.string.app_upgrade_download_progress_message), 0))
                .setProgress(100, 0, false);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    public void showDownloadProgress(int progress) {
        L.i(TAG, "progress:"+progress);
        // Expects progress from 0 to 100, the maximum set here; for example, 42 puts 42 in the
        // message and fills the bar to 42 of 100.
        notificationBuilder
                .setContentText(String.format(getString(R.string.app_upgrade_download_progress_message), progress))
                .setProgress(100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // At exactly 100 the notification is posted once more and then cancelled at once, so a
        // finished download leaves no notification.
        if (progress == 100) {
            cancelNotification();
        }
    }

    @Override
    public void showDownloadToast() {
        ToastHelper.showToast(this, "发现新版本, 开始下载.", Toast.LENGTH_SHORT);
    }

    @Override
    public void showDownloadAlert(String apkFileMD5, boolean forceUpdate, String upgradeContent, String versionResponse, String versionName) {
        // The dialog is not shown here: its data travels in an ACTION_DOWNLOAD_ALERT_DIALOG
        // broadcast, and receivers read it with the EXTRA_ keys above.
        L.i(TAG, "sendShowDownloadBroadcast");
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_ALERT_DIALOG);
        intent.putExtra(EXTRA_APK_FILE_MD5, apkFileMD5);
        intent.putExtra(EXTRA_FORCE_UPGRADE, forceUpdate);
        intent.putExtra(EXTRA_UPGRADE_CONTENT, upgradeContent);
        intent.putExtra(EXTRA_VERSION_RESPONSE, versionResponse);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        sendBroadcast(intent);
    }

    @Override
    public void showInstallAlert(String apkFileMD5, boolean forceUpdate, String apkFilePath, String upgradeContent, String versionName) {
        // Same pattern as showDownloadAlert, but it carries the downloaded APK path instead of the
        // version response.
        L.i(TAG, "sendInstallBroadcast");
        Intent intent = new Intent();
        intent.setAction(ACTION_INSTALL_ALERT_DIALOG);
        intent.putExtra(EXTRA_APK_FILE_MD5, apkFileMD5);
        intent.putExtra(EXTRA_FORCE_UPGRADE, forceUpdate);
        intent.putExtra(EXTRA_APK_FILE_PATH, apkFilePath);
        intent.putExtra(EXTRA_UPGRADE_CONTENT, upgradeContent);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        sendBroadcast(intent);
    }

    @Override
    public void cancelNotification() {
        // Guards against a call before onCreate has fetched the NotificationManager.
        if (notificationManager != null) {
            L.i(TAG, "取消下载通知!");
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void stopService() {
        L.i(TAG, "stopService");
        try {
            // stopSelf without a start id stops the service even if newer start commands are
            // pending; onDestroy then unbinds NemoAppService.
            stopSelf();
        } catch (Exception e) {
            L.i(TAG, "stopService exception: "+e.getMessage());
        }
    }

    @Override
    public IServiceAidl getAIDLService() {
        // Null until NemoAppService connects, and again after it disconnects or when binding
        // failed, so callers must handle null.
        return aidlService;
    }
}
