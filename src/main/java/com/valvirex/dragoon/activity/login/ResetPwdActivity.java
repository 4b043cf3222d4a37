/*
 * Drives the password-reset screen. The user enters an activation code and a new password, which
 * go to a bound AIDL service; after a successful reset, the activity logs in again with the new
 * password. onCreate joins the area-code and phone extras into one "+area-number" string, which
 * every remote call then uses. Results arrive later in onMessage, keyed by msg.what: 4085 for the
 * reset, 4080 for the login and 4081 for a code request. The loading dialog and the disabled next
 * button set in submitNewPassword stay in place until one of those results clears them.
 */
package com.valvirex.dragoon.activity.login;

import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.InputUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.android.device.DeviceInfo;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import api.IServiceAidl;

public class ResetPwdActivity extends BaseMobileActivity {

    /**
     * Static, so the value written by the latest onCreate is shared by every instance of this
     * activity.
     */
    static String deviceId = null;
    TextView activationCodeView;
    Button nextStepButton;
    TextView newPwdView;
    TextView resendButton;
    /**
     * After onCreate this holds the combined form, e.g. area "1" and number "5550100" become
     * "+1-5550100".
     */
    String phoneNumber;
    private String areaCode;
    private TextView ivrChannelView;
    boolean timerActive;
    // seconds left before the code can be resent
    volatile int resendCountdown = resendIntervalSeconds;
    /**
     * Starts true and is cleared in onPause.
     */
    boolean activityVisible = true;
    private static final int resendIntervalSeconds = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code_reset_pwd);
        phoneNumber = getIntent().getStringExtra("key_phone_number");
        // Either required extra being absent finishes the screen before any view is bound, so no
        // later code sees a null phone or area code.
        if (phoneNumber == null) {
            finish();
            return;
        }
        areaCode = getIntent().getStringExtra("key_area_code");
        if (areaCode == null) {
            finish();
            return;
        }
        deviceId = BitmapUtils.getDeviceId(this);
        // This must run after both null checks, or a missing extra would be concatenated as the
        // text "null".
        phoneNumber = "+" + areaCode + "-" + phoneNumber;
        activationCodeView = (TextView) findViewById(R.id.text_activation_code);
        newPwdView = (TextView) findViewById(R.id.text_new_pwd);
        nextStepButton = (Button) findViewById(R.id.next_step_button_acia);
        resendButton = (TextView) findViewById(R.id.resent_button);
        ivrChannelView = (TextView) findViewById(R.id.IVR_channel);
        TextView noteSms = (TextView) findViewById(R.id.note_msg_sent);
        noteSms.setText(getResources().getString(R.string.note_msg_sent, phoneNumber));
        // Each listener gets this activity so it can call back into its package-private members.
        activationCodeView.addTextChangedListener(new ActivationCodeWatcher2(this));
        newPwdView.addTextChangedListener(new NewPwdWatcher(this));
        nextStepButton.setOnClickListener(new NextStepClickListener(this));
        resendButton.setOnClickListener(new ResendClickListener(this));
        ivrChannelView.setOnClickListener(new IvrClickListener(this));
        // Draws the initial countdown and schedules the first tick.
        updateResendTimer();
    }

    /**
     * Writes the current resendCountdown into the resend button and posts a ResendTimerTask to run
     * on the button's handler one second later.
     */
    final void updateResendTimer() {
        resendButton.setText(getResources().getString(R.string.resend_with_timer, resendCountdown));
        resendButton.postDelayed(new ResendTimerTask(this), 1000);
    }

    @Override
    protected void onPause() {
        activityVisible = false;
        super.onPause();
    }

    /**
     * Offers the IVR channel in a confirm/cancel dialog; IvrPromptPositive and IvrPromptNegative
     * receive the user's choice.
     */
    final void showIvrPrompt() {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new IvrPromptPositive(this), new IvrPromptNegative(this), getResources()
                .getString(R.string.dialog_alert_title), getResources().getString(R.string.prompt_try_IVR), R.string.sure, R.string.cancel);
    }


    /**
     * submit reset password
     */
    final void submitNewPassword() {
        try {
            String newpwd = newPwdView.getText().toString();
            // The password is checked locally before any remote call, so an invalid one only shows
            // a toast and leaves the button enabled.
            if (!InputUtils.isValidPassword(newpwd)) {
                ToastUtils.showToast(R.string.prompt_for_new_pwd_invalid);
                return;
            }
            String activationCode = activationCodeView.getText().toString();
            // The activation code is sent exactly as typed; only the password is validated here.
            getAIDLService().resetPassword(phoneNumber, activationCode, newpwd);
            // The loading dialog and disabled button are applied only after resetPassword returns
            // without a RemoteException. In this class, the button is enabled again by a 400
            // result for message 4085 or by a failed follow-up login call.
            popupDialog(R.string.loading);
            nextStepButton.setEnabled(false);
        } catch (RemoteException e) {
        }
    }

    /**
     * login with new pwd
     */
    private void loginAfterReset() {
        // Called only after a 200 result for message 4085. It reuses the combined phone string and
        // the password still in the view, and its outcome comes back as message 4080.
        DeviceInfo deviceInfo = new DeviceInfo(this);
        try {
            LoginParams loginParams = new LoginParams(phoneNumber, newPwdView.getText().toString(), deviceInfo.getModel(),
                    deviceInfo.getOsVersion(), deviceInfo.getAppVersion(), BitmapUtils.getDeviceId(this), 1);
            getAIDLService().loginWithoutFlag(loginParams);
        } catch (RemoteException e) {
            // Undoes the loading state left by submitNewPassword, because no 4080 message will
            // follow a failed call.
            hideDialog();
            nextStepButton.setEnabled(true);
            handleException(e);
        }
    }

    /**
     * Ignores the exception itself and shows a generic error toast.
     */
    public void handleException(Exception ex) {
        ToastUtils.showErrorToast();
    }

    /**
     * Shows the account/password mismatch toast for every RestMessage, whatever its error code.
     */
    public void handleRestError(RestMessage rm) {
        ToastUtils.showToast(R.string.login_failure_accound_pwd_no_match);
    }

    /**
     * The toast is shown first, then goMainActivity is called.
     */
    public void handleLoginSuccess(LoginResponse res) {
        ToastUtils.showToast(R.string.pwd_reset_succeed);
        goMainActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void showResetPwd4101Dialog() {
        // Has a single OK button: the negative handler is null and -1 is passed as its label.
        NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new ResetPwd4101Positive(this), null,

                getString(R.string.dialog_alert_title), getString(R.string.prompt_for_reset_pwd_4101), R.string.OK,
                -1);
    }

    private void showForgetPwdFailedDialog() {
        // Has the same single-button layout as the 4101 dialog.
        NemoPromptDialog.showPromptDialog(this.getFragmentManager(), new ForgetPwdFailedPositive(this), null,

                getString(R.string.title_forget_pwd_failed), getString(R.string.pwd_reset_error_2037), R.string.OK, -1);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to VdsAgent before handling it; the result is reported again
        // below.
        VdsAgent.onOptionsItemSelected(this, item);
        // The home arrow goes through the same confirmation dialog as the back key. The method
        // always returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the confirmation dialog. The method returns false for every key,
        // including back.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; BackPressedPositive and BackPressedNegative
        // decide what happens.
        NemoPromptDialog.showPromptDialog(getFragmentManager(), new BackPressedPositive(this), new BackPressedNegative(this), getResources().getString(
                R.string.dialog_alert_title), getResources().getString(R.string.prompt_activation_code_tips), R.string.goback, R.string.waiting);
    }

    @Override
    public void onMessage(Message msg) {
        // result of the password reset request
        if (4085 == msg.what) {
            // A 200 arg1 moves straight on to login. The loading dialog stays up until the 4080
            // result hides it.
            if (msg.arg1 == 200) {
                loginAfterReset();
            } else if (msg.arg1 == 400) {
                hideDialog();
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    // Error codes other than these four show nothing; the dialog is still hidden
                    // and the button re-enabled.
                    switch (rm.getErrorCode()) {
                    case 2014:
                        ToastUtils.showToast(R.string.prompt_for_new_pwd_invalid);
                        break;
                    case 2034:
                        ToastUtils.showToast(R.string.invalid_activation_code);
                        break;
                    case 2037:
                        showForgetPwdFailedDialog();
                        break;
                    case 4101:
                        showResetPwd4101Dialog();
                        break;
                    }
                }
                nextStepButton.setEnabled(true);
            } else {
                hideDialog();
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        // result of the login
        } else if (4080 == msg.what) {
            // The dialog is hidden for every login outcome. The payload's runtime type then picks
            // the handler, and a payload of any other type does nothing more.
            hideDialog();
            Object failure = msg.obj;
            if (failure instanceof Exception) {
                handleException((Exception) failure);
            } else if (failure instanceof RestMessage) {
                handleRestError((RestMessage) failure);
            } else if (failure instanceof LoginResponse) {
                handleLoginSuccess((LoginResponse) failure);
            }
        // result of the verification code request
        } else if (4081 == msg.what) {
            // A null payload is treated as success and shows the "already sent" toast.
            if (msg.obj == null) {
                ToastUtils.showToast(R.string.phone_code_already_sent);
            } else if (msg.obj instanceof RestMessage) {
                RestMessage rm = (RestMessage) msg.obj;
                if (rm != null) {
                    switch (rm.getErrorCode()) {
                    case 2030:
                        ToastUtils.showToast(R.string.invalid_phone_format);
                        break;
                    case 2031:
                        ToastUtils.showToast(R.string.phone_code_already_sent);
                        break;
                    case 2032:
                        ToastUtils.showToast(R.string.phone_already_reg);
                        break;
                    case 4101:
                        ToastUtils.showToast(R.string.reset_password_error_4101);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Asks the service to send a code under the "reset_password" purpose. It passes both the
     * phoneNumber argument, which shadows the field, and the combined this.phoneNumber. A null
     * service makes this a no-op, and a RemoteException is only printed.
     */
    public void requestPasswordReset(String phoneNumber, String activationCode) {
        IServiceAidl aidlService = getAIDLService();
        if (aidlService != null) {
            try {
                aidlService.sendActivationCode("reset_password", activationCode,
                        phoneNumber, this.phoneNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

}
