/*
 * Serves as the common base screen: it applies the stored language through the wrapped context,
 * may mark the window secure, binds to the app's background service over an AIDL interface,
 * registers a private broadcast receiver and sets the orientation. The connection callback stores
 * the service proxy, registers a messenger supplied by the subclass and then calls the overridable
 * onServiceConnected hook. The receiver turns update-service broadcasts into an upgrade dialog or
 * an APK install. It turns logout broadcasts into a gateway logout followed by a redirect to the
 * login screen. Both finish and onDestroy run the unbind path, which copes with being called
 * twice.
 */
package com.valvirex.android.activity.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.language.LanguageManager;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.business.ClipBoardMeetingManager;
import com.valvirex.android.enterprise2.ModuleManager;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.view.dialog.AppUpgradeDialog;
import com.jalrovik.app.module.update.AppUpdateService;
import com.jalrovik.app.module.update.AppUpgradeHelper;
import com.valvirex.android.utils.config.UiConfig;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.manager.ScreenShotListenManager;
import com.jalrovik.base.xyapp.view.FeedbackDialog;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import push.core.lifecycle.activity.PushLifecycle;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;

public class BaseActivity extends AppCompatActivity implements UiConfig {
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Set in the connection callback and cleared on disconnect, so it stays null until the bind
     * completes. reportUserAction and logoutByAipGateway check it for null before using it.
     */
    private IServiceAidl mService = null;
    protected ClipBoardMeetingManager clipBoardMeetingManager;
    private ProgressDialogFragment progressDialog;
    /**
     * Message of the dialog built last. A repeat call with an equal message reuses the existing
     * fragment instead of building a new one.
     */
    private String progressDialogMsg;
    private Messenger mMessenger = null;
    private AppBroadcastReceiver receiver;
    /**
     * Set as soon as the redirect to login starts. logoutByAipGateway returns early while it is
     * true, so repeated logout broadcasts do not start the login screen again.
     */
    protected volatile boolean isGoLogin;
    /**
     * While true, the logout branch of the receiver returns before any logout is done.
     */
    protected volatile boolean currentLoginPage = false;
    private MeetingPreferences meetingPreference;

    /**
     * Set to null after the first successful unbind, which is how doUnbindService skips a second
     * unbind.
     */
    private ServiceConnection servConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.i("oscd", "oscd");
            // asInterface returns the local object when the service runs in the same process, and
            // a proxy otherwise.
            mService = IServiceAidl.Stub.asInterface(service);
            // The base hook returns null, so nothing is registered with the service unless a
            // subclass overrides getMessenger.
            mMessenger = getMessenger();
            if (mMessenger != null) {
                try {
                    mService.registerMessenger(mMessenger);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Runs after the messenger is registered, so an override already sees it in place.
            BaseActivity.this.onServiceConnected(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            BaseActivity.this.onServiceDisconnected();
        }
    };
    private boolean isActive = false;
    /**
     * Must be true by the time onCreate runs for a subclass to keep its own orientation; otherwise
     * onCreate picks user or portrait.
     */
    protected boolean interceptRequestOrientation = false;
    //标记是否接收一次接口权限出错信息
    protected boolean isReceiveGataApiFail = false;

    /**
     * Clears the service session, then restarts the task at the login screen carrying the given
     * message. NEW_TASK together with CLEAR_TASK removes every activity of the task, so back
     * cannot return to a signed-in screen. A RemoteException is logged and the redirect still
     * happens.
     */
    protected void alertKickedOut(String alertMessage) {
        isGoLogin = true;
        try {
            getAIDLService().clearSession(null);
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.putExtra("kicked_out_alert", alertMessage);
        loginIntent.putExtra("intent_flag_out_from", false);
        startActivity(loginIntent);
    }

    /**
     * Starts true and is refreshed in onStop. parseClipData reads the clipboard only while it is
     * false, that is, after the app itself went to the background.
     */
    private boolean isCurrentRunningForeground = true; //当在本app切换页面时，注意设置为true

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping here applies the chosen language
        // before any resource is loaded.
        Context wrapContext = LanguageManager.wrap(newBase);
        super.attachBaseContext(wrapContext);
    }

    protected void backgroundWarnToast(){
        // Shows the toast naming the app only when this activity is not the top one.
        if (!DeviceUtils.isTopActivity(this, getLocalClassName())) {
            String appName = DeviceUtils.getAppName(getApplicationContext());
            String tips = String.format(getString(R.string.ui_intercept_tips), appName);
            ToastHelper.showBottomToast(this, tips, Toast.LENGTH_SHORT);
        }
    }
    protected void enableHomeButton(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(isShow);
            actionBar.setDisplayHomeAsUpEnabled(isShow);
        }
    }


    protected void eventReport(String eventName, String eventAction, Map<String, String> feedback) {
        // The feedback map is serialised to JSON and reported through the RTC engine.
        XYRTCEngineProvider.getEngine().eventReport(eventName, eventAction, JsonUtil.toJson(feedback));
    }

    @Override
    public void finish() {
        // Releases the service before onDestroy. The later call from onDestroy finds servConn null
        // and does not unbind again.
        doUnbindService();
        super.finish();
    }

    /**
     * 获取Service
     *
     * @return IServiceAidl
     */
    public IServiceAidl getAIDLService() {
        return mService;
    }


    /**
     * Returning null means no messenger is registered. Subclasses override this to receive service
     * messages.
     */
    protected Messenger getMessenger() {
        return null;
    }




    public void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // A focused view is required because its window token tells the input method which
            // window's keyboard to hide.
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void hideProgressDialog() {
        // isAdded skips a dialog that was never shown or is already gone. Allowing state loss lets
        // hiding work after onSaveInstanceState.
        if (progressDialog != null && progressDialog.isAdded()) {
            try {
                progressDialog.dismissAllowingStateLoss();
                // Runs the dismissal at once, so a following showProgressDialog does not meet a
                // pending removal.
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                L.e("hideProgressDialog has Error Msg : "+e.getMessage());
            }

        }
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void loadUiConfigResource() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the chosen language after a change such as a rotation or a system locale
        // switch.
        LanguageManager.get().changeLanguage(BaseActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.i(TAG, "onCreate current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);

        // Preferences are keyed by the current user id, so the screenshot setting read below
        // belongs to that user.
        meetingPreference = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));

        // FLAG_SECURE blocks screenshots and screen recording of this window.
        if (meetingPreference.isForbidScreenshotRecording()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        clipBoardMeetingManager = new ClipBoardMeetingManager();
        // The proxy arrives later through servConn, so getAIDLService still returns null for the
        // rest of onCreate.
        doBindService();

        receiver = new AppBroadcastReceiver();
        receiver.register();

        try {
            // Tablets may rotate freely, while phones are held in portrait. A failure here is only
            // printed.
            if (!interceptRequestOrientation) {
                if (DeviceUtils.isTablet(this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Screenshot listening starts only when a non-empty security key exists. Each capture then
        // opens the feedback dialog through onScreenShot.
        if (RestManager.getSecurityKey() != null && RestManager.getSecurityKey().length() != 0) {
            ScreenShotListenManager.getInstance().subscribe(this, this::onScreenShot);
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
        doUnbindService();
        // Pairs with register in onCreate.
        receiver.unregister();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow hides the keyboard and closes the screen. Returning false leaves
        // every other item to subclasses.
        if (item.getItemId() == android.R.id.home) {
            hideInputMethod();
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        L.i(TAG, "onPause current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
        super.onPause();
        PushLifecycle.onActivityPaused(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.i(TAG, "onRestart current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushLifecycle.onActivityResumed(this);
        L.i(TAG, "onResume current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
        // Runs on every resume; parseClipData decides whether the clipboard is actually read.
        parseClipData();
    }

    /**
     * Offers feedback on the captured image. Submitting opens the feedback web page with the image
     * path.
     */
    protected void onScreenShot(String imagePath) {
        FeedbackDialog dialog = new FeedbackDialog();
        dialog.setFeedbackText(imagePath);
        dialog.setOnFeedbackListener(this::onSubmitScreenShotFeedback);
        dialog.show(getSupportFragmentManager(), "feedbackDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.i(TAG, "onStart current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
        // isActive is true only between onStart and onStop. showProgressDialog(int) depends on it.
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
        // Read after this screen stops: it is false when the user left the app and true when
        // another screen of the app took over.
        isCurrentRunningForeground = DeviceUtils.isAppInForeground(this);

        L.i(TAG, "onStop current activity:" + getClass().getName() + ", taskId:" + getTaskId()+", object:" +this);
    }

    protected void onServiceConnected(IServiceAidl service) {
    }

    protected void onSubmitScreenShotFeedback(String imagePath) {
        Intent intent = new Intent(this, WebPageActivity.class);
        // The page gets the feedback URL from the user config, plus the image path and an origin
        // tag as extras.
        intent.putExtra("webpageactivity.key.url", UserConfigStore.getInstance().getUrlBean().getAppFeedbackUrl());
        intent.putExtra("feedbackImagePath", imagePath);
        intent.putExtra("flag_intent_from", "feedbackDialog");
        startActivity(intent);
    }

    protected void onServiceDisconnected() {
    }

    protected void parseClipData() {
        // Skips uid 0 and -1, and any resume that did not follow a trip to the background. For
        // example, uid 1234 returning from another app parses the clipboard, while switching
        // between screens of this app does not.
        if (UrlManager.getUid() != 0 && UrlManager.getUid() != -1 && !isCurrentRunningForeground) {
            clipBoardMeetingManager.parseClipData(BaseActivity.this);
        }
    }

    protected void reportUserAction(String category, String action, String label) {
        try {
            // Does nothing until the service is bound. The class simple name tells which screen
            // reported the action.
            if (mService != null) {
                mService.reportUserAction(getClass().getSimpleName(), category, action, label);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String msg){
        L.i(TAG, "showProgressDialog, msg : " + msg);
        try{
            // For example, "Loading" followed by "Loading" reuses the fragment, while "Loading"
            // followed by "Saving" builds a new one. The screenshot flag follows the user
            // preference.
            if (progressDialog == null || !Objects.equals(msg, progressDialogMsg)) {
                progressDialogMsg = msg;
                progressDialog = new ProgressDialogFragment.Builder()
                        .setHintText(msg)
                        .setForbidScreenShot(meetingPreference.isForbidScreenshotRecording())
                        .build();
            }
            // The tag is per activity class. A dialog left under it is removed and executed at
            // once, so the add below does not find the tag already taken.
            String tag = this.getClass().getSimpleName() + "_BA";
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment preFragmet = getSupportFragmentManager().findFragmentByTag(tag);
            if (preFragmet != null) {
                fragmentTransaction.remove(preFragmet).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            getSupportFragmentManager().
                    beginTransaction().
                    add(progressDialog, tag).
                    commitAllowingStateLoss();
            // Executing now makes the dialog visible before the method returns.
            getSupportFragmentManager().executePendingTransactions();
        }catch (Exception e){
            e.printStackTrace();
            L.e("showProgressDialog has Error Msg : " + e.getMessage());
        }

    }

    public void showProgressDialog(int msg) {
        // A call made while the screen is stopped is logged and dropped.
        if (isActive()) {
            showProgressDialog(getString(msg));
        } else {
            L.i(TAG, "current activity is not active!");
        }
    }


    /** Offers the new version: installs the downloaded APK, or has the update service download it. */
    private void showUpgradeDialog(Intent intent) {
        // A forced upgrade hides the close button.
        final boolean forceUpgrade = intent.getBooleanExtra(AppUpdateService.EXTRA_FORCE_UPGRADE, false);
        final String apkFilePath = intent.getStringExtra(AppUpdateService.EXTRA_APK_FILE_PATH);
        final String versionResponse = intent.getStringExtra(AppUpdateService.EXTRA_VERSION_RESPONSE);
        new AppUpgradeDialog.Builder()
                .setUpgradeTitle(intent.getStringExtra(AppUpdateService.EXTRA_UPGRADE_CONTENT))
                .setUpgradeVersion(intent.getStringExtra(AppUpdateService.EXTRA_VERSION_NAME))
                .setCloseVisibility(!forceUpgrade)
                .setButtonText(getString(apkFilePath != null ? R.string.string_now_install_tip : R.string.go_download))
                .setCallback(new AppUpgradeDialog.OnDialogCallback() {
                    @Override
                    public void onCloseClicked() {
                    }

                    @Override
                    public void onButtonClicked() {
                        // Matches the button text: a file path means the APK is already downloaded
                        // and goes to install. Otherwise the update service is started with the
                        // version response so it can download the file.
                        if (apkFilePath != null) {
                            checkInstallApkPermission(apkFilePath);
                        } else {
                            AppUpgradeHelper.startUpgradeService(BaseActivity.this, forceUpgrade, false,
                                    AppUpdateService.START_TYPE_VERSION_RESPONSE, versionResponse);
                        }
                    }
                })
                .build().show(getSupportFragmentManager(), "AppUpgradeDialog");
    }

    /**
     * On Android O and later, logs whether the app may request package installs, then passes the
     * file to launchUpgrade.
     */
    private void checkInstallApkPermission(final String locationFile) {
        L.i(TAG, "checkInstallApkPermission:" + locationFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstallPackage = getPackageManager().canRequestPackageInstalls();
            if (canInstallPackage) {
                L.i(TAG, "can request package");
                launchUpgrade(new File(locationFile));
            } else {
                L.i(TAG, "can not request package");
                launchUpgrade(new File(locationFile));
            }
        } else {
            launchUpgrade(new File(locationFile));
        }


    }

    private void doBindService() {
        // Resolves the service action, then makes the implicit intent explicit, which bindService
        // requires on Android 5.0 and later.
        Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(this));
        serviceIntent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(this, serviceIntent));
        bindService(serviceIntent, servConn, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindService() {
        // Calls setMessenger only when both the service and the messenger exist, then clears the
        // messenger so a second call skips this step.
        if (mService != null && mMessenger != null) {
            try {
                mService.setMessenger(mMessenger);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mMessenger = null;
        }
        if (servConn != null) {
            try {
                // If unbindService throws, the exception is printed and servConn stays set.
                unbindService(servConn);
                servConn = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void launchUpgrade(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, read permission on the file URI is granted to the installing app. Both
        // branches add NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri =
                    FileUtils.getFileUri(this, apkFile);
            // The package-archive MIME type routes the view intent to the system installer.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(FileUtils.getFileUri(this, apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        L.i("UpgradeTask launchUpgrade, StartActivity: ACTION_VIEW");
    }

    private void logoutByAipGateway() {
        // Skipped when a redirect to login has already begun or the service is unbound.
        if (isGoLogin) {
            return;
        }

        IServiceAidl serviceAidl = getAIDLService();
        if (serviceAidl != null) {
            GatewayApiManager.getInstance().logoutOnTokenInvalid();
            try {
                // A service that is not ready gets a full logout and a ready one a local logout.
                // The finally block redirects to login even after a RemoteException.
                if (!serviceAidl.isReady()) {
                    serviceAidl.logout();
                } else {
                    serviceAidl.localLogOut();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                alertKickedOut(getString(R.string.dialog_kicked_out_security_key_invalid));
            }
        }
    }

    /**
     * Its lifetime matches this activity's onCreate to onDestroy. It is registered as not
     * exported, so only broadcasts from this app reach it.
     */
    class AppBroadcastReceiver extends BroadcastReceiver {
        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.valvirex.dragoon.ACTION_INSTALL_NEW_APK");
            intentFilter.addAction("com.valvirex.dragoon.ACTION_INTENT_LOGOUT");
            intentFilter.addAction(AppUpdateService.ACTION_DOWNLOAD_ALERT_DIALOG);
            intentFilter.addAction(AppUpdateService.ACTION_INSTALL_ALERT_DIALOG);
            ContextCompat.registerReceiver(BaseActivity.this, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        public void unregister() {
            unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                L.i(TAG, "receiver:" + intent.getAction());
                if ("com.valvirex.dragoon.ACTION_INSTALL_NEW_APK".equals(intent.getAction())) {
                    final String locationFile = intent.getStringExtra("apkFilePath");

                    // 如果明确指明apk所在地址的话，认为只有一个apk，直接启动安装。
                    if (StringUtil.isNotBlank(locationFile)) {
                        // A blank or missing path is ignored.
                        checkInstallApkPermission(locationFile);
                    }

                } else if (AppUpdateService.ACTION_DOWNLOAD_ALERT_DIALOG.equals(intent.getAction())
                        || AppUpdateService.ACTION_INSTALL_ALERT_DIALOG.equals(intent.getAction())) {
                    // the update service's alert: shown by the screen in front
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        // Only the resumed screen shows the dialog, so activities lower in the
                        // stack, each with its own receiver, do not open one too.
                        showUpgradeDialog(intent);
                    }
                } else if ("com.valvirex.dragoon.ACTION_INTENT_LOGOUT".equals(intent.getAction())) {
                    Log.e(TAG, this + " has receive logout broadcast currentLoginPage: "+currentLoginPage +
                            ",isReceiveGataApiFail: "+isReceiveGataApiFail);
                    abortBroadcast();
                    // On the login screen, the first logout broadcast only resets the module proxy
                    // and sets isReceiveGataApiFail, and later ones return without action. Any
                    // other screen logs out through the gateway.
                    if (currentLoginPage && !isReceiveGataApiFail) {
                        ModuleManager.getInstance().resetActivityProxy();
                        isReceiveGataApiFail = true;
                        return;
                    }
                    if (currentLoginPage) {
                        return;
                    }
                    logoutByAipGateway();
                }
            }

        }
    }
}
