/*
 * Runs phone-number sign-up. The user picks a country calling code, types a number, passes a robot
 * check and requests an SMS code, then submits the number and code; on success the screen opens
 * FillUserInfoActivity. Sending and checking the code go through the bound AIDL service, and
 * onMessage handles the replies (what 4081 for sending, 4082 for checking). The fields
 * countryCode, phoneNumber, verificationCode and codeSent are shared across these steps: they
 * build the "+code-number" string and decide when the next button is enabled. When license info is
 * shown, both actions first require the agreement checkbox; otherwise a dialog asks for consent
 * and then resumes the blocked action.
 */
package com.valvirex.android.activity.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import app.links.WebLinkSpan;
import app.server.AppConfigManager;
import com.jalrovik.analytics.AnalyticsHelper;

import api.IServiceAidl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * activity for account registration.
 */
public class RegisterActivity extends BaseMobileActivity {
    public static final String PARAM_KEY = "register_param_key";
    /**
     * Request code for CountryCodeActivity; onActivityResult reads the picked code only when the
     * result carries this value and RESULT_OK.
     */
    public static final int REQUEST_COUNTRY_CODE = 1;

    private static final String TAG = "RegisterActivity";

    /**
     * Total countdown length; startResentTimer turns it into 60 * 1000 = 60000 ms and also shows
     * it as the label's starting value.
     */
    private static final int RESEND_WAIT_SECONDS = 60;

    private RelativeLayout countryCodeLayout;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    private TextView countryCodeText;
    private EditText phoneNumberEdit;
    private EditText smsCodeEdit;
    private ButtonStyle nextStepButton;
    private TextView sendSmsText;
    private TextView resendCodeText;
    /**
     * Created lazily and reused by startResentTimer; onDestroy cancels it and sets it to null.
     */
    private ResendCountDownTimer resendTimer;
    private CheckBox allowCheckBox;

    /**
     * Only used when the phone field is clicked, to call measureKeyboardLater.
     */
    private EmojiKeyboard presenter;
    /**
     * Calling-code digits without the "+", e.g. "86". It comes from the device default in
     * onCreate, falls back to "86", and is replaced by the value picked in CountryCodeActivity.
     */
    private String countryCode;
    /**
     * Written in several places: submitRegister and checkPhoneAndVerify store "+code-number",
     * while the SMS-code text listener in onCreate stores the bare trimmed field text.
     * getFullPhoneNumber therefore handles both forms.
     */
    private String phoneNumber;
    /**
     * Set from the SMS field in submitRegister, sent to the service, and passed on to
     * FillUserInfoActivity.
     */
    private String verificationCode;

    /**
     * Set to true only when the send-code reply has no error object, and reset to false on error
     * 2032. The next button can only be enabled while it is true.
     */
    private boolean codeSent;
    /**
     * Created lazily by showWaitDialog and made non-cancelable, so the user cannot dismiss it
     * while a request is running.
     */
    private ProgressDialogFragment waitDialog;
    /**
     * Created in onCreate on the main thread. It carries the OkHttp callbacks of
     * preRegisterAccount back onto the UI thread.
     */
    private Handler handler;
    /**
     * Counts offline attempts in showVerifyFragment; once it passes 2, the next offline attempt
     * shows the network help dialog and the count resets.
     */
    private int verifyFailCount = 0;

    /**
     * If phoneNumber already contains countryCode + "-", it is returned unchanged. Otherwise the
     * label text is prefixed. With countryCode "86": "+86-5551234" is returned as is, while
     * "5551234" becomes "+86-5551234" using the "+86" shown in countryCodeText.
     */
    private String getFullPhoneNumber() {
        if (phoneNumber == null) {
            return null;
        } else if (phoneNumber.contains(countryCode + "-")) {
            return phoneNumber;
        } else {
            return countryCodeText.getText().toString().trim() + "-" + phoneNumber;
        }

    }

    /**
     * Both branches dismiss the wait dialog first, because showWaitDialog put it up before the
     * request was sent.
     */
    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
        // result of requesting the sms verification code
        if (what == 4081) {
            dismissWaitDialog();
            // A null payload means success: the send link gives way to the disabled resend
            // countdown, the toast shows the full number, and the next button may become enabled
            // if both fields are filled.
            if (msg.obj == null) {
                codeSent = true;
                resendCodeText.setVisibility(View.VISIBLE);
                sendSmsText.setVisibility(View.GONE);
                resendCodeText.setEnabled(false);
                startResentTimer();
                ToastHelper.showShortToast(this, getString(R.string.note_msg_sent, getFullPhoneNumber()));
                updateNextButtonState();
            } else if (msg.obj instanceof RestMessage) {
                RestMessage message = (RestMessage) msg.obj;
                L.i(TAG, "message.getErrorCode()=" + message.getErrorCode());
                // Most error codes restore the send link through updateVerificationCodeState. Code
                // 1000003 only shows the account-deleted dialog and leaves the labels as they are.
                switch (message.getErrorCode()) {
                    case 2030:
                        ToastHelper.showShortToast(this, R.string.invalid_phone_format);
                        updateVerificationCodeState();
                        break;
                    case 2031:
                        ToastHelper.showShortToast(this, R.string.phone_code_already_sent);
                        updateVerificationCodeState();
                        break;
                    case 2032:
                        ToastHelper.showShortToast(this, R.string.phone_already_reg);
                        updateVerificationCodeState();
                        // This code also clears codeSent, so later edits in the SMS field cannot
                        // enable the next button until a new code is sent.
                        codeSent = false;
                        break;
                    case 2035:
                        show2035ErrorAlert();
                        updateVerificationCodeState();
                        break;
                    case 2050:
                        ToastHelper.showShortToast(this, R.string.reg_error_phonenumber_lack_0);
                        updateVerificationCodeState();
                        break;
                    case 4100:
                    case 4102:
                        show4102ErrorAlert();
                        updateVerificationCodeState();
                        break;
                    case 1000003:
                        showAccountDeletedDialog();
                        break;
                    case 1000010:
                        updateVerificationCodeState();
                        ToastHelper.showShortToast(this, R.string.str_stop_regist_newuser);
                        break;
                    case 9000003:
                        showPhoneAlreadyRegisteredDialog();
                        updateVerificationCodeState();
                        break;
                    default:
                        updateVerificationCodeState();
                        ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                }
                // Every server error disables the next button, whatever toast or dialog was shown.
                nextStepButton.setEnabled(false);
            } else if (msg.obj instanceof Exception) {
                Exception exception = (Exception) msg.obj;
                L.e("failure with exception ", exception.getMessage());
                updateVerificationCodeState();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                nextStepButton.setEnabled(false);
            } else if (msg.arg1 == 403) {
                show4102ErrorAlert();
                updateVerificationCodeState();
                nextStepButton.setEnabled(false);
            }
        // result of the register request
        } else if (what == 4082) {
            dismissWaitDialog();
            // Status 200 means the code was accepted; the button is re-enabled so the user can
            // come back and retry.
            if (msg.arg1 == 200) {
                nextStepButton.setEnabled(true);
                goToFillUserInfo();
            } else if (msg.arg1 == 400) {
                RestMessage errorInfo = (RestMessage) msg.obj;
                if (errorInfo != null) {
                    int errorCode = errorInfo.getErrorCode();
                    switch (errorCode) {
                        case 2034:
                            ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                            break;
                        case 2037:
                            ToastHelper.showShortToast(this, R.string.string_vertification_login_fail);
                    }
                }
                // Re-enabling allows another attempt. updateClearIcons brings back the clear icons
                // that submitRegister hid, but only for focused, non-empty fields.
                nextStepButton.setEnabled(true);
                updateClearIcons();

            } else if (msg.arg1 == 403) {
                RestMessage errorInfo = (RestMessage) msg.obj;
                if (errorInfo != null) {
                    int errorCode = errorInfo.getErrorCode();
                    switch (errorCode) {
                        case 2030:
                            ToastHelper.showShortToast(this, R.string.dial_error_invalid_nemo_number);
                            break;
                        default:
                            break;
                    }
                }
                nextStepButton.setEnabled(true);
                updateClearIcons();
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
                nextStepButton.setEnabled(true);
                updateClearIcons();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            } else {
                L.e("failure with exception, unknown.", msg.obj.toString());
                nextStepButton.setEnabled(true);
                updateClearIcons();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        }
    }

    /**
     * The keyboard and clear icons are hidden before the request. The code and number are captured
     * at this moment, so later edits do not change what is sent. For example, country "86" with
     * field " 5551234 " gives "+86-5551234".
     */
    private void submitRegister() {
        hideInputMethod();
        clearPhoneIcon.setVisibility(View.GONE);
        clearCodeIcon.setVisibility(View.GONE);
        verificationCode = smsCodeEdit.getText().toString().trim();
        // 拼接 + 号
        phoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        registerAccount();
        // The analytics event fires after the request is dispatched, whether or not a service is
        // bound.
        AnalyticsHelper.onEvent(MobileApplication.getContext(), "register_page2_next");

    }

    /**
     * phoneNumber is rebuilt before the empty check, so it is overwritten even when the field is
     * blank and the flow stops at the toast. A non-empty field proceeds to the robot check.
     */
    private void checkPhoneAndVerify() {
        phoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumberEdit.getText().toString().trim())) {
            ToastHelper.showShortToast(this, R.string.error_invalid_email);
            return;
        }
        showVerifyFragment();
    }

    /**
     * Only ever shows the icons, never hides them. Each icon needs both text and focus in its
     * field.
     */
    private void updateClearIcons() {
        if (phoneNumberEdit.getText().toString().length() > 0 && phoneNumberEdit.hasFocus()) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        }

        if (smsCodeEdit.getText().toString().length() > 0 && smsCodeEdit.hasFocus()) {
            clearCodeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no service is bound: no dialog and no toast. The result arrives later in
     * onMessage with what 4082.
     */
    private void registerAccount() {
        if (getAIDLService() != null) {
            try {
                showWaitDialog();
                getAIDLService().checkVerificationCode(phoneNumber, verificationCode);
            } catch (RemoteException e) {
                e.printStackTrace();
                // The wait dialog was added with commitAllowingStateLoss. Running pending
                // transactions first attaches it, so the dismiss that follows can take effect.
                getSupportFragmentManager().executePendingTransactions();
                waitDialog.dismissAllowingStateLoss();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        }
    }

    /**
     * Hands on the "+code-number" phone and the verified code under the two extra keys that the
     * next screen reads.
     */
    private void goToFillUserInfo() {
        Intent intent = new Intent(RegisterActivity.this, FillUserInfoActivity.class);
        intent.putExtra("flag_intent_phone", phoneNumber);
        intent.putExtra("flag_intent_verificationCode", verificationCode);
        startActivity(intent);
    }

    /**
     * An inner class, so its callbacks reach the activity's views directly. Ticks rewrite the
     * countdown label; finishing brings back the send link, now labelled resend.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the send link becomes usable again and the countdown label
            // is disabled.
            L.i(TAG, "onFinish:");
            updateVerificationCodeState();
            sendSmsText.setText(getResources().getString(R.string.resend));
            sendSmsText.setEnabled(true);
            resendCodeText.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. For example, 59400 ms remaining shows as 59
            // seconds.
            long resend = millisUntilFinished / 1000;
            L.i(TAG, "onTick:" + resend);
            resendCodeText.setText(getResources().getString(
                    R.string.resend_verification_code, resend
            ));
        }
    }

    /**
     * When the zone-before-login preference is set, the server domain is looked up first and the
     * code is sent afterwards. That lookup receives the bare trimmed field text, not
     * "+code-number".
     */
    private void sendSMSMessage() {
        if (AppConfigPreference.getInstance().isZoneBeforeLogin()) {
            preRegisterAccount(phoneNumberEdit.getText().toString().trim());
        } else {
            sendVerificationCode("sms");
        }
    }

    /**
     * Single-button alert whose OK callback does nothing; it only informs the user.
     */
    private void show2035ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                () -> {
                },
                null,
                getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035),
                R.string.OK, -1);
    }

    /**
     * Same alert form as show2035ErrorAlert, with the text for codes 4100, 4102 and the bare 403
     * case.
     */
    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                () -> {
                },
                null,
                getString(R.string.dialog_alert_title),
                getString(R.string.register_error_4102),
                R.string.OK, -1);
    }

    /**
     * While offline, the first three attempts show a toast (count goes 0→1→2→3). The fourth
     * attempt sees a count above 2, shows the help dialog and resets the count to 0. When online,
     * passing the robot check sends the code and failing it opens the help dialog.
     */
    private void showVerifyFragment() {
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getContext())) {
            if (verifyFailCount > 2) {
                showNetHelpDialog();
                verifyFailCount = 0;
            } else {
                ToastHelper.showShortToast(this, R.string.str_verify_tip_6);
                verifyFailCount++;
            }
            return;
        }
        RobotVerifyDialog.showDialog(getSupportFragmentManager(), new RobotVerifyDialog.VerifyCallback() {
            @Override
            public void onVerifyCheckSuccess() {
                sendSMSMessage();
            }

            @Override
            public void onVerifyCheckError() {
                showNetHelpDialog();
            }
        }, "showVerifyDialog");
    }

    /**
     * The dialog is built once. If it is not yet added, it is shown; if it is already added, this
     * call dismisses it instead of showing it again.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }

            if (!waitDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(waitDialog, TAG).commitAllowingStateLoss();
                L.i(TAG, "show wait dialog");
            } else {
                if (waitDialog != null) {
                    waitDialog.dismissAllowingStateLoss();
                }
            }

    }

    /**
     * Only dismisses when the dialog exists and is visible, so calling it when nothing is shown is
     * harmless.
     */
    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Cancelling before starting makes a repeated send restart the countdown from 60 seconds
     * instead of running two timers. The label is set to 60 and disabled before the timer starts.
     */
    private void startResentTimer() {
        if (resendTimer == null) {
            resendTimer = new ResendCountDownTimer(RESEND_WAIT_SECONDS * 1000, 1000);
        }

        resendTimer.cancel();
        resendCodeText.setText(getResources().getString(
                R.string.resend_verification_code, RESEND_WAIT_SECONDS));
        resendCodeText.setEnabled(false);
        resendTimer.start();
    }

    /**
     * Only ever enables the button. Disabling happens in onMessage and in the SMS-field listener.
     */
    private void updateNextButtonState() {
        String phoneNum = phoneNumberEdit.getText().toString();
        String smsCode = smsCodeEdit.getText().toString();

        if (codeSent && StringUtil.isNotBlank(phoneNum) && StringUtil.isNotBlank(smsCode)) {
            nextStepButton.setEnabled(true);
        }
    }

    /**
     * Link targets come from ClientConfig when a custom license type is set, and from built-in
     * defaults otherwise. LinkMovementMethod makes taps on the spans reach WebLinkSpan.
     */
    private void setupAgreementText() {
        String text = getString(R.string.str_service_license_txt_agree);
        String licenseText = getString(R.string.service_license);
        String policyText = getString(R.string.service_policy);
        String licenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getServiceLicenseUrl() : "https://cdn.vendor.example/agreement/service-agreement.html";
        String policyUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getPrivacyLicenseUrl() : "https://cdn.vendor.example/agreement/privacy-agreement.html";

        SpannableString spannableString = buildAgreementText(text, licenseText, policyText, licenseUrl, policyUrl);
        ((TextView) findViewById(R.id.tv_privacy)).setText(spannableString);
        ((TextView) findViewById(R.id.tv_privacy)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The observer is tied to this activity's lifecycle. Each change of the "showLicenseInfo"
     * config shows or hides the whole privacy row.
     */
    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        ClientConfig.getLiveUiConfig("showLicenseInfo")
                .observe(this, uiConfig -> {
                    findViewById(R.id.layout_privacy).setVisibility(ClientConfig.getShowLicenseInfo() ? View.VISIBLE : View.GONE);
                });
    }

    /**
     * Swaps the countdown label for the send link but does not cancel a running timer.
     */
    private void updateVerificationCodeState() {
        sendSmsText.setVisibility(View.VISIBLE);
        resendCodeText.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks. The chosen code is stored without "+" and displayed with it,
        // e.g. "44" shows as "+44".
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            countryCode = data
                    .getStringExtra("country_code_param_key");
            countryCodeText.setText(String.format("+%s", countryCode));
        }
    }

    /**
     * From API M onward the status bar turns white with the light-status-bar flag, so its icons
     * stay visible. Older versions clear translucency and let the window draw the bar background.
     * ADJUST_PAN keeps the layout from resizing when the keyboard opens.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        clearPhoneIcon = (ImageView) findViewById(R.id.iv_clear);
        clearCodeIcon = (ImageView) findViewById(R.id.iv_clear_code);
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);

        countryCodeText = (TextView) findViewById(R.id.tv_country_code);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.rela_country_code);
        nextStepButton = (ButtonStyle) findViewById(R.id.bt_reg_next_step);
        sendSmsText = (TextView) findViewById(R.id.tv_sms_send);
        resendCodeText = (TextView) findViewById(R.id.tv_resend_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        presenter = new EmojiKeyboard(this);

        // Uses the device's default calling code. A null result falls back to "86" before the
        // label is first set.
        countryCode = CountryCodeActivity.getDefaultCallingCode(getBaseContext());
        allowCheckBox = (CheckBox) findViewById(R.id.check_allow);
         /*
            默认使用86
         */
        if (countryCode == null) {
            countryCode = "86";
        }
        countryCodeText.setText(String.format("+%s", countryCode));
        handler = new Handler();

        // Enables the next button only when the phone is non-blank, the code field is non-empty
        // and a code was sent. This listener also overwrites phoneNumber with the bare trimmed
        // phone text.
        RxTextView.textChanges(smsCodeEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            String phoneNum = phoneNumberEdit.getText().toString().trim();
            phoneNumber = phoneNum;
            if (StringUtil.isNotBlank(phoneNumber) && charSequence.toString().length() > 0 && codeSent) {
                nextStepButton.setEnabled(true);
            } else {
                nextStepButton.setEnabled(false);
            }
        });

        // The clear icons empty their field. The text listeners below then hide the icon again.
        clearPhoneIcon.setOnClickListener(v -> phoneNumberEdit.setText(""));
        clearCodeIcon.setOnClickListener(v -> smsCodeEdit.setText(""));

        // Focus listeners show a clear icon only while its field is focused and non-blank. Losing
        // focus hides it.
        phoneNumberEdit.setOnFocusChangeListener((v, hasFocus) -> clearPhoneIcon.setVisibility(hasFocus &&
                phoneNumberEdit.getText().toString().trim().length() > 0 ?
                View.VISIBLE :
                View.GONE));
        smsCodeEdit.setOnFocusChangeListener((v, hasFocus) -> clearCodeIcon.setVisibility(hasFocus &&
                smsCodeEdit.getText().toString().trim().length() > 0 ?
                View.VISIBLE :
                View.GONE));

        // These listeners hide or show the icon as the text changes, without checking focus.
        RxTextView.textChanges(phoneNumberEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            if (charSequence != null) {
                clearPhoneIcon.setVisibility((charSequence.toString().trim().length() > 0 ?
                        View.VISIBLE :
                        View.GONE));
            }
        });
        RxTextView.textChanges(smsCodeEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            if (charSequence != null) {
                clearCodeIcon.setVisibility((charSequence.toString().trim().length() > 0 ?
                        View.VISIBLE :
                        View.GONE));
            }
        });
        smsCodeEdit.setOnClickListener(v -> {
            if (smsCodeEdit != null) {
                clearCodeIcon.setVisibility(smsCodeEdit.getText().toString().trim().length() > 0 ?
                        View.VISIBLE :
                        View.GONE);
            }
        });

        // throttleFirst passes only the first tap in each one-second window, so a double tap
        // cannot send two requests. If license info is shown and the checkbox is clear, the
        // consent dialog takes over.
        RxView.clicks(sendSmsText).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(action -> {

            if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                showLicenseDialog("sendCode");
                return;
            }
            checkPhoneAndVerify();
        });
        // Same throttle and consent gate as the send link, but this button leads to
        // submitRegister.
        RxView.clicks(nextStepButton).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(action -> {

            if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                showLicenseDialog("regist");
                return;
            }
            submitRegister();
        });

        // The picked code returns through onActivityResult under REQUEST_COUNTRY_CODE.
        countryCodeLayout.setOnClickListener(v -> startActivityForResult(
                new Intent(this, CountryCodeActivity.class), REQUEST_COUNTRY_CODE));
        // Tapping the phone field updates its clear icon and asks the keyboard helper to measure
        // later, once the keyboard has appeared.
        RxView.clicks(phoneNumberEdit).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(action -> {
            if (phoneNumberEdit != null && phoneNumberEdit.getText().toString().trim().length() > 0) {
                clearPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                clearPhoneIcon.setVisibility(View.GONE);
            }
            presenter.measureKeyboardLater();
        });
        // Applies the current license-visibility config and then fills the agreement text with its
        // links.
        loadUiConfigResource();
        setupAgreementText();
    }

    /**
     * The keyboard is hidden while a focused view still exists. The timer is cancelled so its
     * callbacks no longer touch views after destroy.
     */
    @Override
    protected void onDestroy() {
        if (RegisterActivity.this.getCurrentFocus() != null) {
            InputMethodManager manager =
                    (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(RegisterActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Calls backgroundWarnToast each time the screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        backgroundWarnToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Once the service is bound, it is asked to prepare for registration. A RemoteException is
     * only printed.
     */
    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        try {
            service.prepareRegister();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void showRegisterFailedAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                () -> {
                },
                null,
                getString(R.string.title_register_failed),
                getString(R.string.pwd_reset_error_2037),
                R.string.OK, -1);
    }

    /**
     * The primary button opens SmsChangedPwdActivity with the raw phone field text under "phone".
     * Cancel does nothing. The dialog's tag is the title string.
     */
    private void showPhoneAlreadyRegisteredDialog() {
        DoubleButtonDialog2.showDialog(getSupportFragmentManager(),
                getString(R.string.phone_already_register),
                getString(R.string.phone_already_reg_content),
                getString(R.string.action_forgot_password),
                getString(R.string.cancel), new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(RegisterActivity.this, SmsChangedPwdActivity.class);
                        intent.putExtra("phone", phoneNumberEdit.getText().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, String.valueOf(getString(R.string.phone_already_register)),
                forbidScreenShot());
    }

    /**
     * Informational dialog with one acknowledge button and no listener.
     */
    private void showAccountDeletedDialog() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.account_has_been_deleted),
                getString(R.string.delete_account_register_fail),
                getString(R.string.dialog_alert_Known),
                null, "showRegisteredLockDialog", forbidScreenShot());
    }

    /**
     * The primary button opens NetworkUnavailableActivity. Cancel only closes the dialog.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "", getString(R.string.str_verify_tip_7),
                getString(R.string.str_verify_error_btn), getString(R.string.button_text_cancel),
                new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(RegisterActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "accept_net_error");
    }

    /**
     * Accepting ticks the checkbox and resumes the blocked action: "sendCode" goes to
     * checkPhoneAndVerify and "regist" goes to submitRegister. Any other action string only ticks
     * the box.
     */
    private void showLicenseDialog(String action) {
        final String text = getString(R.string.str_service_license_txt_agree_dialog);
        String licenseText = getString(R.string.service_license);
        String policyText = getString(R.string.service_policy);
        String licenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getServiceLicenseUrl() : "https://cdn.vendor.example/agreement/service-agreement.html";
        String policyUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getPrivacyLicenseUrl() : "https://cdn.vendor.example/agreement/privacy-agreement.html";

        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitleVisibility(true).setContentLink(true).setTitle(getString(R.string.dialog_alert_title))
                .setContent(buildAgreementText(text, licenseText, policyText, licenseUrl, policyUrl))
                .setSecondButton(getString(R.string.string_single_dialog_cancel))
                .setPrimaryButton(getString(R.string.service_license_accept))
                .setSureButtonBg(meetingPreference.getThemeColor()).build();

        // Not cancelable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                allowCheckBox.setChecked(true);
                switch (action) {
                    case "sendCode":
                        checkPhoneAndVerify();
                        break;
                    case "regist":
                        submitRegister();
                        break;
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });

        if (!dialog.isVisible() && !dialog.isAdded()) {
            // Added with commitAllowingStateLoss so showing it does not throw if state was already
            // saved.
            getSupportFragmentManager().beginTransaction().add(dialog, "showPrivacyDialog").commitAllowingStateLoss();
        }

        // Shakes the privacy row to draw attention: translationX goes 0→8 px, and
        // CycleInterpolator(4) makes it swing four times within 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.layout_privacy),
                View.TRANSLATION_X.getName(), 0.0f, 8.0f);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new CycleInterpolator(4));
        objectAnimator.start();
    }

    /**
     * Runs a pre-check through AccountApi first. A null result or a non-String, non-error result
     * shows a connection toast. Only the string "ok" (any case) proceeds to ask the service for
     * the code, whose reply arrives in onMessage with what 4081.
     */
    private void sendVerificationCode(String type) {
        AccountApi.getInstance().loginFront(phoneNumber, 2, (x) -> {
            if (x == null) {
                hideProgressDialog();
                dismissWaitDialog();
                ToastHelper.showToast(RegisterActivity.this, R.string.http_connect_failure_exception, 0);
                return null;
            }
            if (!(x instanceof ErrorDataResponse)) {
                if (!(x instanceof String)) {
                    hideProgressDialog();
                    dismissWaitDialog();
                    ToastHelper.showToast(RegisterActivity.this, R.string.http_connect_failure_exception, 0);
                } else if ("ok".equalsIgnoreCase(x.toString())) {
                    showWaitDialog();
                    try {
                        getAIDLService().sendActivationCode(
                                phoneNumber, CommonUtils.getSerialNumber(this), type, "");
                    } catch (RemoteException e) {
                        // Same recovery as registerAccount: pending transactions run first so the
                        // dismiss can take effect.
                        L.e(TAG, e);
                        getSupportFragmentManager().executePendingTransactions();
                        waitDialog.dismissAllowingStateLoss();
                        ToastHelper.showShortToast(RegisterActivity.this, R.string.http_connect_failure_exception);
                    }
                }
            } else {
                // Only codes 1005 and 4102 get a toast; other error codes end here without one.
                int errorCode = ((ErrorDataResponse) x).getErrorCode();
                switch (errorCode) {
                    case 1005:
                        hideProgressDialog();
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(getApplicationContext(), R.string.invalid_phone_format);
                        break;
                    case 4102:
                        hideProgressDialog();
                        dismissWaitingDialog();
                        ToastHelper.showToast(RegisterActivity.this, R.string.str_register_online, 0);
                        break;
                }
            }
            return null;
        });
    }

    /**
     * Looks up the server domain for this number before sending the code. OkHttp runs its
     * callbacks off the main thread, so every UI step is posted to handler.
     */
    private void preRegisterAccount(String phone) {
        L.i(TAG, "preRegister.account : " + phone);
        showWaitDialog();
        AppConfigManager.getInstance().requestCurrentDomain(phone, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(TAG, "preRegister.result : " + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        ToastHelper.showShortToast(RegisterActivity.this, R.string.http_connect_failure_exception);
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread, and the finished string is handed
                // to the posted runnable.
                String result = response.body().string();
                L.i(TAG, "preRegister.result : " + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissWaitDialog();
                            JSONObject object = new JSONObject(result);
                            // optString returns "" when the key is missing, so a missing or empty
                            // domain shows the failure toast. A valid domain sets the host, resets
                            // URLs and reinitialises RestManager before sending the code.
                            String domain = object.optString("domain");
                            if (!TextUtils.isEmpty(domain)) {
                                ServerAddressUtil.setHost(domain);
                                UrlManager.resetToDefaults();
                                RestManager.getInstance().init(RegisterActivity.this);
                                sendVerificationCode("sms");
                            } else {
                                ToastHelper.showShortToast(RegisterActivity.this, R.string.http_connect_failure_exception);
                            }
                        } catch (JSONException e) {
                            ToastHelper.showShortToast(RegisterActivity.this, R.string.http_connect_failure_exception);
                            e.printStackTrace();
                        }
                    }

                });
            }
        });
    }

    /**
     * Each link word is compiled as a regular expression, and the loop keeps the last match. A
     * span is added only when start and end are both non-zero, so a match at index 0 gets no link.
     * For example, in "Agree to License and Policy", "License" spans 9–16 and "Policy" spans
     * 21–27.
     */
    private SpannableString buildAgreementText(String text, String licenseText, String policyText, String licenseUrl, String policyUrl) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(licenseText);
        Matcher matcher = pattern.matcher(text);
        int startIndex = 0;
        int endIndex = 0;
        while (matcher.find()) {
            startIndex = matcher.start();
            endIndex = matcher.end();
        }

        if (startIndex != 0 && endIndex != 0) {
            spannableString.setSpan(new WebLinkSpan(this, licenseUrl), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The policy link follows the same last-match and non-zero rule as the license link.
        Pattern pattern2 = Pattern.compile(policyText);
        Matcher matcher2 = pattern2.matcher(text);
        int startIndex2 = 0;

        int endIndex2 = 0;

        while (matcher2.find()) {
            startIndex2 = matcher2.start();
            endIndex2 = matcher2.end();
        }
        if (startIndex2 != 0 && endIndex2 != 0) {
            spannableString.setSpan(new WebLinkSpan(this, policyUrl), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
