/*
 * Shows a confirm-or-cancel screen for a login token taken from the intent, and forwards the
 * user's choice to the bound AIDL service. A click records whether the user confirmed, shows a
 * non-cancelable wait dialog and calls confirmOrCancelLogin with the token. The reply comes back
 * later as a Message to the Messenger this activity returns, and MessageHandler routes it to the
 * success or failure handler. Both handlers dismiss the dialog, pick a toast from the confirmed
 * flag or the error, then go to the main activity.
 */
package com.valvirex.android.activity.login;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;

public class ScanLoginActivity extends BaseMobileActivity implements View.OnClickListener {

    private static final String TAG = "ScanLoginActivity";

    /**
     * Intent extra key read in initView; if the extra is absent, token stays null and is still
     * passed to the service as is.
     */
    public static final String EXTRA_TOKEN = "flag_intent_token";

    private RelativeLayout closeLayout;

    private Button loginButton;

    private TextView cancelLoginText;

    private ProgressDialogFragment waitDialog;

    private LoginResponse loginResponse;

    private Messenger messenger;

    private String token;

    /**
     * Set by onClick before each request and read by onLoginResultSuccess to choose the toast, so
     * it always reflects the last button pressed.
     */
    private boolean confirmed;

    private void initView() {
        closeLayout = findViewById(R.id.rela_close);
        loginButton = findViewById(R.id.bt_login);
        cancelLoginText = findViewById(R.id.tv_cancel_login);

        closeLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cancelLoginText.setOnClickListener(this);
        token = getIntent().getStringExtra(EXTRA_TOKEN);
    }

    private void onLoginResultSuccess() {
        dismissWaitDialog();
        L.i(TAG, "confirmOrCancelLoginSuccess");
        if (confirmed) {
            ToastHelper.showToast(this, R.string.scan_qr_login_success, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showToast(this, R.string.string_login_cancel_tip, Toast.LENGTH_SHORT);
        }
        goMainActivity();
    }

    private void showWaitDialog() {
        // The dialog is built once and reused; setCancelable(false) keeps the back key from
        // closing it while a request is pending.
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }
        // The isAdded check stops a second tap from adding the same fragment twice, and
        // commitAllowingStateLoss lets the add go through after state has been saved instead of
        // throwing.
        if (!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, TAG).commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        }
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        // Only a visible dialog is dismissed, so calling this before the dialog exists or after it
        // is gone does nothing beyond the log.
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected Messenger getMessenger() {
        // Created on first call and returned on every later call, so one MessageHandler receives
        // all messages sent through it.
        if (messenger == null) {
            messenger = new Messenger(new MessageHandler(this));
        }
        return messenger;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close leaves without telling the service anything.
            case R.id.rela_close:
                goMainActivity();
                break;
            // Confirm and cancel differ only in the flag; confirmed is set before sending because
            // the success handler reads it when the reply arrives.
            case R.id.bt_login:
                confirmed = true;
                showWaitDialog();
                sendLoginConfirmation(true);
                break;
            case R.id.tv_cancel_login:
                confirmed = false;
                showWaitDialog();
                sendLoginConfirmation(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        initView();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        try {
            // A RemoteException is only printed and leaves loginResponse null.
            loginResponse = service.getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendLoginConfirmation(boolean isConfirm) {
        // With no service bound, failure is reported at once with neither bundle nor throwable,
        // which gives the generic toast and leaves the screen.
        if (getAIDLService() != null) {
            try {
                getAIDLService().confirmOrCancelLogin(isConfirm, token);
            } catch (RemoteException e) {
                e.printStackTrace();
                onLoginResultFailure(null, e);
            }
        } else {
            onLoginResultFailure(null, null);
        }
    }

    private void onLoginResultFailure(Bundle bundle, Throwable throwable) {
        dismissWaitDialog();
        L.i(TAG, "confirmOrCancelLoginFail");
        // A failure Bundle carries "isJSON" and "data"; only a JSON body that parses to an
        // ErrorDataResponse selects a specific toast. For example, code 30002 shows
        // string_qr_has_used and 30001 shows string_qr_expired, while any other code, an
        // unparsable body or a non-JSON body shows conflict_login_title.
        if (bundle != null) {
            boolean isJSON = bundle.getBoolean("isJSON");
            String json = bundle.getString("data");
            L.i(TAG, "confirmOrCancelLoginFail: " + json);
            if (isJSON) {
                ErrorDataResponse errorDataResponse = JsonUtil.toObject(json, ErrorDataResponse.class);
                if (errorDataResponse != null) {
                    switch (errorDataResponse.getErrorCode()) {
                        case 30001:
                            ToastHelper.showToast(this, R.string.string_qr_expired, Toast.LENGTH_SHORT);
                            break;
                        case 30002:
                            ToastHelper.showToast(this, R.string.string_qr_has_used, Toast.LENGTH_SHORT);
                            break;
                        default:
                            ToastHelper.showToast(this, R.string.conflict_login_title, Toast.LENGTH_SHORT);
                            break;
                    }
                } else {
                    ToastHelper.showToast(this, R.string.conflict_login_title, Toast.LENGTH_SHORT);
                }
            } else {
                ToastHelper.showToast(this, R.string.conflict_login_title, Toast.LENGTH_SHORT);
            }
        } else {
            if (throwable != null) {
                L.i(TAG, "confirmOrCancelLoginFail: "+throwable.getMessage());
                ToastHelper.showToast(this, R.string.conflict_login_title, Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showToast(this, R.string.conflict_login_title, Toast.LENGTH_SHORT);
            }
        }
        // Every failure path ends on the main activity, so the user cannot retry from this screen.
        goMainActivity();
    }

    /**
     * Messages are dropped unless the license-agreed preference is set and this activity is on
     * top, so a reply that arrives while another screen is in front shows no toast and causes no
     * navigation.
     */
    private static final class MessageHandler extends SafeHandler<ScanLoginActivity> {
        private MessageHandler(ScanLoginActivity scanLoginActivity) {
            super(scanLoginActivity);
        }

        @Override
        public void handleMessage(ScanLoginActivity activity, Message message) {
            if (!AppConfigPreference.getInstance().isUseHasAgreeLicense()) {
                return;
            }
            if (!DeviceUtils.isTopActivity(activity, activity.getLocalClassName())) {
                return;
            }
            switch (message.what) {
                // 5099 leads to the success path; 5100 leads to the failure path only when obj is
                // a Bundle or a Throwable, and any other obj is ignored.
                case 5099:
                    activity.onLoginResultSuccess();
                    break;
                case 5100:
                    if (message.obj instanceof Bundle) {
                        activity.onLoginResultFailure((Bundle) message.obj, null);
                    } else if (message.obj instanceof Throwable){
                        activity.onLoginResultFailure(null, (Throwable) message.obj);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
