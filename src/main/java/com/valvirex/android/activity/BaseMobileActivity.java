package com.valvirex.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.intent.IntentActions;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

/**
 * Base of the app's screens. On top of BaseActivity (service binding, progress dialog, kick-out,
 * install broadcast) it calls {@link #onViewAndServiceReady(IServiceAidl)} once the screen is
 * created and the business service is connected, whichever comes last, and hands the messages
 * the service sends to {@link #onMessage(Message)} on the main thread.
 */
public abstract class BaseMobileActivity extends BaseActivity {

    private static final String TAG = BaseMobileActivity.class.getSimpleName();

    /**
     * Meeting settings of the user logged in when the screen was created.
     */
    protected MeetingPreferences meetingPreference;

    private final Object lock = new Object();
    private volatile boolean viewReady;
    private volatile boolean serviceReady;

    private ProgressDialog dialog;
    private ProgressDialogFragment waitingDialog;

    /**
     * The default messenger: every message of the service goes to onMessage. Screens with a
     * handler of their own override getMessenger.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        meetingPreference = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        super.onCreate(savedInstanceState);
        synchronized (lock) {
            viewReady = true;
            checkReady();
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        synchronized (lock) {
            serviceReady = true;
            checkReady();
        }
    }

    @Override
    protected void onServiceDisconnected() {
        super.onServiceDisconnected();
        synchronized (lock) {
            serviceReady = false;
        }
    }

    private void checkReady() {
        if (viewReady && serviceReady) {
            onViewAndServiceReady(getAIDLService());
        }
    }

    /**
     * Called on the main thread when the screen is created and the service is connected (again
     * after each reconnect).
     */
    protected void onViewAndServiceReady(IServiceAidl service) {
    }

    @Override
    protected Messenger getMessenger() {
        return messenger;
    }

    /**
     * A message the business service sent to this screen.
     */
    protected void onMessage(Message msg) {
    }

    protected boolean forbidScreenShot() {
        return meetingPreference.isForbidScreenshotRecording();
    }

    public void popupDialog(int id) {
        popupDialog("", getResources().getString(id));
    }

    public void popupDialog(CharSequence message) {
        popupDialog("", message);
    }

    /**
     * A non-cancelable progress dialog; one at a time, until hideDialog.
     */
    public void popupDialog(CharSequence title, CharSequence message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a waiting dialog while a request runs; forRespMessageType names the reply it waits for
     * (the dialog's tag). A previous one still shown is dismissed first.
     */
    public void showWaitingDialog(String message, String forRespMessageType) {
        String dialogTag = forRespMessageType + "_BMA";
        if (waitingDialog != null && !waitingDialog.isHidden()) {
            waitingDialog.dismissAllowingStateLoss();
        }
        waitingDialog = ProgressDialogFragment.show(getSupportFragmentManager(), message, dialogTag, forbidScreenShot());
        waitingDialog.setCancelable(false);
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Back to the main screen (the screens above it close).
     */
    protected void goMainActivity() {
        goMainActivity(null);
    }

    /**
     * Back to the main screen with data for it (e.g. IntentActions.NemoAction.BIND_NEMO_SUCCESS),
     * which it reads as the "m_data" extra when created or brought back.
     */
    protected void goMainActivity(String data) {
        Intent intent = new Intent(IntentActions.Activity.MAIN_ACTIVITY);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (data != null) {
            intent.putExtra("m_data", data);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the login RSA public key again (the server answers 1000007 when the stored one is
     * outdated) and stores it. The callback gets true once a new key is stored, false otherwise.
     */
    protected void reGetLoginPublicKey(Function<Boolean, Void> callback) {
        AccountApi.getInstance().getRsaPublicKey(result -> {
            boolean stored = false;
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                AppConfigPreference.getInstance().setRsaPublicKeyLogin((String) result);
                stored = true;
            }
            callback.apply(stored);
            return null;
        });
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}
