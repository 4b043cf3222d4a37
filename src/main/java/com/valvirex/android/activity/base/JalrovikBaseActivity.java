package com.valvirex.android.activity.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.mvp.presenter.BasePresenter;
import com.valvirex.android.utils.config.UiConfig;
import com.jalrovik.app.base.BaseMvpActivity;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.file.FileUtils;

import analytics.page.track.agent.PageTracker;
import api.IServiceAidl;

import java.io.File;

/**
 * Base activity that binds to the Nemo service from onCreate until finish or onDestroy, and
 * listens for the install-new-APK broadcast while the instance exists.
 */
public abstract class JalrovikBaseActivity extends BaseMvpActivity implements UiConfig {

    private static final String TAG = JalrovikBaseActivity.class.getSimpleName();

    private IServiceAidl mService = null;
    private Messenger mMessenger = null;
    private boolean mIsActive = false;

    private ProgressDialogFragment mProgressDialog;
    private InstallApkReceiver mReceiver;

    /**
     * Both callbacks run on the main thread. mService stays null until the first connect and
     * becomes null again after a disconnect, so every caller must null-check it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            L.i(TAG, "onServiceConnected");
            mService = IServiceAidl.Stub.asInterface(binder);
            // The messenger is fetched once per connection. A subclass returning null skips
            // registration completely.
            JalrovikBaseActivity.this.mMessenger = getMessenger();
            if (mMessenger != null) {
                try {
                    mService.registerMessenger(mMessenger);
                    L.i("JalrovikBaseActivity registerCallback");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    L.i("JalrovikBaseActivity registerCallback fail");
                }
            }
            // This runs after registration, so the messenger has already been handed to the
            // service when subclasses see the connection.
            JalrovikBaseActivity.this.onServiceConnected(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            L.i(TAG, "onServiceDisconnected");
            // The binding itself stays in place. The system may reconnect later, and
            // onServiceConnected then runs again with the new binder.
            mService = null;
            JalrovikBaseActivity.this.onServiceDisconnected();
        }
    };

    /**
     * Returns null before the first connection and after a disconnect.
     */
    public IServiceAidl getAIDLService() {
        return this.mService;
    }

    /**
     * Override this to receive service messages. The default null means no messenger is
     * registered.
     */
    protected Messenger getMessenger() {
        return null;
    }

    /**
     * Overrides should call super to keep the presenter wired to the service.
     */
    protected void onServiceConnected(IServiceAidl aidlService) {
        if (mPresenter != null) {
            ((BasePresenter) mPresenter).setRemoteService(aidlService);
        }
    }

    protected void onServiceDisconnected() {
        if (mPresenter != null) {
            ((BasePresenter) mPresenter).release();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The implicit action is turned
     * into an explicit intent before binding.
     */
    private void doBindService() {
        Intent intent = new Intent(IntentActions.Service.getNemoService(this));
        Intent explicitIntent = new Intent(IntentActions.Service.createExplicitFromImplicitIntent(this, intent));
        bindService(explicitIntent, this.mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * This runs from both finish and onDestroy, so it must tolerate a second call. mMessenger is
     * cleared after the first pass, and mConnection after a successful unbind, which makes the
     * repeat a no-op.
     */
    private void doUnbindService() {
        if (mService != null && mMessenger != null) {
            try {
                mService.setMessenger(mMessenger);
                L.i("JalrovikBaseActivity unregisterCallback");
            } catch (Exception e) {
                e.printStackTrace();
                L.i("JalrovikBaseActivity unregisterCallback fail");
            }
            mMessenger = null;
        }
        if (mConnection != null) {
            try {
                // mConnection is cleared only if unbinding succeeds. An exception leaves it set
                // and is swallowed.
                unbindService(mConnection);
                mConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while the service is not connected. The calling class's simple name is sent as
     * the source.
     */
    protected void reportUserAction(String action, String label, String value) {
        try {
            if (getAIDLService() != null) {
                getAIDLService().reportUserAction(getClass().getSimpleName(), action, label, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
        // The connection arrives asynchronously, so getAIDLService() is still null while onCreate
        // runs.
        doBindService();
        mReceiver = new InstallApkReceiver();
        mReceiver.register();
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
        // Unbinding happens before super.onDestroy. If finish already ran, this call finds nothing
        // left to do.
        doUnbindService();
        // mReceiver is only set in onCreate. Unregistering is done only here, because a second
        // unregister throws.
        mReceiver.unregister();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        L.i(TAG, "onPause current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
        L.i(TAG, "onResume current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.i(TAG, "onRestart current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mIsActive covers the started interval from onStart to onStop, not the resumed one.
        mIsActive = true;
        L.i(TAG, "onStart current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActive = false;
        L.i(TAG, "onStop current activity:" + this.getClass().getName() + ", taskId:" + getTaskId() + ", object:" + this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        L.i(TAG, "onBackPressed");
    }

    public boolean isActive() {
        return mIsActive;
    }

    protected void enableHomeButton(boolean enable) {
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();

        // Does nothing when the activity has no support action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
            actionBar.setHomeButtonEnabled(enable);
        }
    }

    public void hideInputMethod() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (null != manager) {
            // The keyboard is hidden only if the input method is active and some view holds focus.
            // That view's window token is the target of the hide call.
            if (manager.isActive() && getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void loadUiConfigResource() {

    }

    @Override
    public void finish() {
        // Unbinds at finish time, ahead of onDestroy.
        doUnbindService();
        super.finish();
    }

    public void showProgressDialog(int stringId) {
        // While the activity is stopped, the call is skipped with a log line. The String overload
        // has no such check.
        if (isActive()) {
            showProgressDialog(getString(stringId));
        } else {
            L.i(TAG, "current activity is not active!");
        }
    }

    public void showProgressDialog(String msg) {
        L.i(TAG, "showProgressDialog, msg : " + msg);
        try {
            // The dialog is built once and then reused. Both msg and the screenshot flag take
            // effect only on the first call.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialogFragment.Builder().setHintText(msg).setForbidScreenShot(meetingPreference.isForbidScreenshotRecording()).build();
            }
            // The tag is per subclass, e.g. "MainActivity_XYBA", so each activity type finds only
            // its own dialog.
            String tag = getClass().getSimpleName() + "_" + "XYBA";

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Drop a dialog still attached under the same tag before adding it again
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                fragmentTransaction.d(getSupportFragmentManager().findFragmentByTag(tag)).f();
                getSupportFragmentManager().b();
            }

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(mProgressDialog, tag)
                    .f();
            getSupportFragmentManager().b();

        } catch (Exception e) {
            e.printStackTrace();
            L.e("showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    public void hideProgressDialog() {
        // Only a currently visible dialog is dismissed. dismissAllowingStateLoss does not throw
        // after the state has been saved.
        if (mProgressDialog != null && mProgressDialog.isVisible()) {
            try {
                mProgressDialog.dismissAllowingStateLoss();
                getSupportFragmentManager().b();
            } catch (Exception e) {
                e.printStackTrace();
                L.e("hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }

    protected boolean forbidScreenShot() {
        // meetingPreference is inherited. The value is read again on every call.
        return meetingPreference.isForbidScreenshotRecording();
    }

    public void showInputMethod(EditText et) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is already shown hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button hides the keyboard and closes the screen. Other items return false so
        // that other handlers can take them.
        if (item.getItemId() == android.R.id.home) {
            hideInputMethod();
            finish();
            return true;
        }
        return false;
    }

    /**
     * One receiver per activity instance, registered in onCreate and unregistered in onDestroy.
     */
    class InstallApkReceiver extends BroadcastReceiver {

        public InstallApkReceiver() {
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.valvirex.dragoon.ACTION_INSTALL_NEW_APK");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(JalrovikBaseActivity.this, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        public void unregister() {
            unregisterReceiver(this);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                L.i(TAG, "onReceive :" + intent.getAction());
                if ("com.valvirex.dragoon.ACTION_INSTALL_NEW_APK".equals(intent.getAction())) {
                    String apkFilePath = intent.getStringExtra("apkFilePath");
                    // A missing or blank apkFilePath is ignored.
                    if (StringUtil.isNotBlank(apkFilePath)) {
                        checkInstallApkPermission(apkFilePath);
                    }
                }
            }
        }
    }


    private void checkInstallApkPermission(String apkFilePath) {
        L.i(TAG, "checkInstallApkPermission:" + apkFilePath);
        // canRequestPackageInstalls exists only from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                L.i(TAG, "can request package");
                launchUpgrade(new File(apkFilePath));

            } else {
                L.i(TAG, "can not request package");
                launchUpgrade(new File(apkFilePath));

            }
        } else {
            launchUpgrade(new File(apkFilePath));
        }
    }

    /**
     * Opens the APK in the system installer via ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK starts it in
     * its own task.
     */
    private void launchUpgrade(File apkFile) {
        Intent implicitIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the read grant lets the installer open the URI returned by FileUtils.
            implicitIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            implicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            implicitIntent.setDataAndType(FileUtils.getFileUri(this, apkFile), "application/vnd.android.package-archive");
        } else {
            implicitIntent.setDataAndType(FileUtils.getFileUri(this, apkFile), "application/vnd.android.package-archive");
            implicitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If nothing handles the intent, ActivityNotFoundException propagates out of onReceive.
        startActivity(implicitIntent);
        L.i("UpgradeTask launchUpgrade, StartActivity: ACTION_VIEW");
    }
}
