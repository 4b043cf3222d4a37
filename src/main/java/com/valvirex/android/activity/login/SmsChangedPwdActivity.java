/*
 * Resets a password with an SMS verification code sent to the phone number passed in the launching
 * intent. onCreate wires the views and opens a robot verification dialog straight away; passing it
 * sends the code through the AIDL service. Results arrive later in onMessage, which either starts
 * the resend countdown or shows an error. The Save button runs submitPassword, which validates
 * locally and then calls changePassword. That method sends the RSA-encrypted hash of the new
 * password through AccountApi, and its callback logs out on success. The countdown subscription
 * lives in resendDisposable, which startResentTimer, resetResendButton and onDestroy share.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.view.PasswordView;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;

import api.IServiceAidl;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 忘记密码
 */
public class SmsChangedPwdActivity extends BaseMobileActivity {

    /**
     * Used both as the log tag and as the tag of the waiting dialog shown by changePassword.
     */
    private static final String TAG = "InputChangedPwdActivity";

    /**
     * Countdown length in seconds: the timer emits 61 values, from 60 down to 0, before the resend
     * label returns.
     */
    private static final int RESEND_INTERVAL = 60;

    /**
     * Counts consecutive offline verification attempts. Values 0, 1 and 2 each show a toast and
     * increment. At 3 the help dialog appears and the count resets, so every fourth offline tap
     * opens the dialog.
     */
    private int verifyFailCount = 0;
    /**
     * Read from the IS_STRONG_PWD extra; it selects both the rule tip text and the validator used
     * in submitPassword.
     */
    private boolean strongPwd;
    private TextView rightTitleView;
    private EditText oldPwdEdit;
    private PasswordView newPasswordView;
    private PasswordView confirmPasswordView;
    private TextView resendView;

    /**
     * Account number from the "phone" extra. It is used for sending the code, as the reset
     * "account" and in the sent-code toast.
     */
    private String phone;

    /**
     * Handle of the running countdown, kept so it can be cancelled when a send fails or the
     * activity is destroyed.
     */
    private Disposable resendDisposable;

    /**
     * The back icon also routes here, so both simply finish without confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, hence the annotation. On API 23 and above, the light
        // status bar flag draws dark icons over the white bar. Below that, the window must stop
        // being translucent and draw the bar background before the colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_sms_changed_password);

        ImageView back = (ImageView) findViewById(R.id.image_back_close);
        TextView tvTitle = (TextView) findViewById(R.id.tv_centet_title);
        tvTitle.setText(R.string.sms_pwdreset_title);

        rightTitleView = findViewById(R.id.tv_title_right);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText(getString(R.string.save));

        oldPwdEdit = findViewById(R.id.et_old_pwd);
        newPasswordView= findViewById(R.id.text_input_pwd);
        confirmPasswordView = findViewById(R.id.text_confirm_pwd);

        back.setOnClickListener(_View -> onBackPressed());

        resendView = (TextView) findViewById(R.id.tv_resend);

        Intent data = getIntent();
        phone = data.getStringExtra("phone");

        // Save starts disabled and faded. The disabled colour is the enabled blue with a lower
        // alpha byte, 4d instead of ff.
        rightTitleView.setEnabled(false);
        rightTitleView.setTextColor(Color.parseColor("#4d3876ff"));

        Observable<CharSequence> obs1 = RxTextView.textChanges(oldPwdEdit);
        Observable<CharSequence> obs2 = RxTextView.textChanges(newPasswordView.getEditText());
        Observable<CharSequence> obs3 = RxTextView.textChanges(confirmPasswordView.getEditText());
        // combineLatest waits for all three sources, and textChanges emits the current text on
        // subscription, so this check runs once immediately. The lambda's parameters receive, in
        // order, the code field, the new password and the confirmation. Save is enabled only when
        // all three are non-empty.
        Observable.combineLatest(obs1, obs2, obs3, (whichOne, oldPwd, newPwd) -> (StringUtil.isNotEmpty(whichOne.toString()) && StringUtil.isNotEmpty(oldPwd.toString())
                && StringUtil.isNotEmpty(newPwd.toString())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> {
                    int rightColor = val ? Color.parseColor("#ff3876ff") : Color.parseColor("#4d3876ff");
                    rightTitleView.setEnabled(val);
                    rightTitleView.setTextColor(rightColor);
                });

        // throttleFirst keeps the first tap and drops any further taps within one second, so a
        // double tap submits once.
        RxView.clicks(rightTitleView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(val -> {
                    submitPassword();
                });

        // Resending goes through the robot check again rather than calling sendSMSMessage
        // directly.
        RxView.clicks(resendView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(val -> showVerifyFragment());

        final ImageView ivClearOld = (ImageView) findViewById(R.id.iv_clear_old);
        // A second subscription to the code field's text toggles its clear icon: visible for any
        // non-empty text, gone when empty.
        obs1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> {
                    if (val.toString().length() > 0) {
                        ivClearOld.setVisibility(View.VISIBLE);
                    } else {
                        ivClearOld.setVisibility(View.GONE);
                    }
                });
        ivClearOld.setOnClickListener(view -> oldPwdEdit.setText(""));

        strongPwd = getIntent().getBooleanExtra("IS_STRONG_PWD", false);
        TextView stength = findViewById(R.id.tv_strong_tips);
        if (strongPwd) {
            stength.setText(R.string.srt_password_rule_tips);
        } else {
            stength.setText(R.string.srt_password_new_rule_tips);
        }
        // Opening the screen immediately starts the verify-then-send flow, so the first code is
        // requested without a tap.
        showVerifyFragment();
    }

    /**
     * 提交校验
     */
    private void submitPassword() {

        // Only the code is trimmed. Spaces in the passwords count toward validation and matching.
        hideInputMethod();

        String verifyCode = oldPwdEdit.getText().toString().trim();
        String newPwd = newPasswordView.getText().toString();
        // Each rule failure toasts and returns before the confirmation is compared. The strong
        // rule must pass checkStrongPassword; the normal rule must not be flagged by
        // isInvalidPassword.
        if (strongPwd) {
            if (!CheckUtil.checkStrongPassword(newPwd)) {
                ToastHelper.showShortToast(this, R.string.srt_password_rule_tips);
                return;
            }
        } else {
            if (CheckUtil.isInvalidPassword(newPwd)) {
                ToastHelper.showShortToast(this, R.string.srt_password_new_rule_toast);
                return;
            }
        }

        String newPwdConfirm = confirmPasswordView.getText().toString();

        // Exact, case-sensitive comparison; any difference stops the submission with a toast.
        if(!newPwd.equals(newPwdConfirm)){
            ToastHelper.showShortToast(this, R.string.prompt_for_check_duplicate_input);
            return;
        }

        changePassword(verifyCode, newPwd);

    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so it stops updating resendView after the activity is gone.
        if (resendDisposable != null && !resendDisposable.isDisposed()) {
            resendDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onMessage(Message msg) {

        // NEW_TASK plus CLEAR_TASK replaces the whole task with LoginActivity, so back cannot
        // return to this screen.
        if (msg.what == 4086) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }else if (msg.what == 4084) {
            dismissWaitingDialog();
            if (msg.obj == null) {
                startResentTimer();
                ToastHelper.showShortToast(this, getString(R.string.note_msg_sent, phone));
                return;
            }
            if (msg.obj instanceof RestMessage) {
                RestMessage restMessage = (RestMessage) msg.obj;
                resetResendButton();
                switch (restMessage.getErrorCode()) {
                    case 2030:
                        ToastHelper.showShortToast(this, R.string.invalid_phone_format);
                        break;
                    case 2031:
                        ToastHelper.showShortToast(this, R.string.phone_code_already_sent);
                        break;
                    case 2035:
                        show2035ErrorAlert();
                        break;
                    case 2036:
                        ToastHelper.showShortToast(this, R.string.invalid_phone_number);
                        break;
                    case 2050:
                        ToastHelper.showShortToast(this, R.string.string_login_fail_sms);
                        break;
                    case 4012:
                    case 4100:
                        show4102ErrorAlert();
                        break;
                    case 4101:
                        show4101ErrorAlert();
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                resetResendButton();
                L.e("failure with exception", ((Exception) msg.obj).getMessage());
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            } else if (msg.arg1 == 403) {
                resetResendButton();
                show4101ErrorAlert();
            }
        } else if (msg.what == 4085) {
            if (msg.arg1 == 200) {
                try {
                    getAIDLService().logout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (msg.arg1 == 400) {
                dismissWaitingDialog();
                // A null RestMessage under 400 skips the switch and shows nothing beyond the
                // dismissal.
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage != null)
                    switch (restMessage.getErrorCode()) {
                        case 2014:
                            ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                            break;
                        case 2013:
                            ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                            break;
                        case 2034:
                            ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                            break;
                        case 2037:
                            show2037ErrorAlert();
                            break;
                        case 3080:
                            ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_unsuitable);
                            break;
						case 4101:
                            show4101ErrorAlert();
                            break;

                    }
            } else if (msg.arg1 == 403) {
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage != null && restMessage.getErrorCode() == 2030) {
                    ToastHelper.showShortToast(this, R.string.dial_error_invalid_nemo_number);
                }
            } else {
                dismissWaitingDialog();
                if (msg.obj instanceof Exception) {
                    L.e("failure with exception, unknown.", (Exception) msg.obj);
                } else {
                    L.e("failure with exception, unknown.", msg.obj.toString());
                }
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        }
    }

    /**
     * Single-button prompt: the confirm callback is empty, and View.NO_ID is passed in place of a
     * second button.
     */
    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {

        }, null, getString(R.string.dialog_alert_title), getString(R.string.register_error_4102), R.string.OK, View.NO_ID);
    }

    /**
     * Each NoticeDialog alert uses its own fragment tag, and the screenshot setting from
     * forbidScreenShot.
     */
    private void show2035ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title), getString(R.string.pwd_reset_error_2035), getString(R.string.OK), null, "show2035ErrorAlert", forbidScreenShot());
    }

    private void show4101ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title), getString(R.string.pwd_reset_error_4101), getString(R.string.OK), null, "show4101ErrorAlert", forbidScreenShot());
    }

    private void show2037ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title), getString(R.string.pwd_reset_error_2037), getString(R.string.OK), null, "show2037ErrorAlert", forbidScreenShot());
    }

    /**
     * 发送验证码
     */
    private void sendActivationCode(String deliverMethod) {

        // With no service bound, nothing is sent and no waiting dialog appears. A RemoteException
        // is only logged as a warning.
        if (getAIDLService() != null) {
            try {
                showWaitingDialog(getString(R.string.loading), getClass().getSimpleName());
                String cpuSerial = CommonUtils.getSerialNumber(this);
                // Sends the phone, the device serial and the delivery method ("sms" from
                // sendSMSMessage) in one call.
                getAIDLService().sendActivationCodeForResetPwd(phone, cpuSerial, deliverMethod);
            } catch (RemoteException e) {
                L.w(TAG, "error while call sendActivationCode", e);
            }
        }
    }

    /**
     * 重置密码
     * @param verifyCode 验证码
     * @param newPwd 新密码
     */
    private void changePassword(String verifyCode, String newPwd) {
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);

        // The new password is SHA-512 hashed and then RSA-encrypted with the stored login public
        // key. That same ciphertext is placed in both "password" and "newPassword", and the key
        // itself goes in "pubKey". enhancePassword carries the result of checkPswStrengthen.
        ArrayMap valuesMap = new ArrayMap<>();
        String pubKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        String passwordEn = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(newPwd), pubKey);
        String newPasswordEn = RSAUtil.encryptByPublicKey(CryptoUtils.sha512(newPwd), pubKey);

        valuesMap.put("account", phone);
        valuesMap.put("password", passwordEn);
        valuesMap.put("deviceType", 1);
        valuesMap.put("pubKey", pubKey);
        valuesMap.put("verificationCode", verifyCode);
        valuesMap.put("newPassword", newPasswordEn);
        valuesMap.put("enhancePassword", CheckUtil.checkPswStrengthen(newPwd));
        String deviceSn = CommonUtils.getSerialNumber(this);
        valuesMap.put("deviceSn", deviceSn);
        // Only ErrorDataResponse results are handled, and each one first dismisses the waiting
        // dialog. On 200 the success toast is followed by an AIDL logout.
        AccountApi.getInstance().resetPassword(valuesMap, response -> {
            if (response instanceof ErrorDataResponse) {
                dismissWaitingDialog();
                ErrorDataResponse dataResponse = (ErrorDataResponse) response;
                switch (dataResponse.getErrorCode()) {
                    case 200:
                        ToastHelper.showShortToast(this, R.string.prompt_for_changed_pwd_succeed);
                        try {
                            getAIDLService().logout();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2014:  // 新密码错误
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                        break;
                    case 2013:    // 密码错误
                        ToastHelper.showShortToast(this, R.string.prompt_for_check_pwd_failed);
                        break;
                    case 3080:
                        ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_unsuitable);
                        break;
                    // Fetches the login key again. If that succeeds, it calls changePassword with
                    // the same code and password, which re-reads the key from AppConfigPreference
                    // and shows the waiting dialog again. A false state ends the flow silently.
                    case 1000007:
                        reGetLoginPublicKey(_state -> {
                            if (_state) {
                                changePassword(verifyCode, newPwd);
                            }
                            return null;
                        });
                        break;
                    case 1000016:
                        ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_4101);
                        break;
                    case 1000017:
                        ToastHelper.showShortToast(this, R.string.str_old_pwd_wrong);
                        break;
                    case 2034:
                        ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                        break;
                    case 2037:
                        show2037ErrorAlert();
                        break;
                    case 4101:
                        show4101ErrorAlert();
                        break;
                }
            }
            return null;
        });
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl serviceAidl) {
        super.onViewAndServiceReady(serviceAidl);
    }

    /**
     * The primary button opens NetworkUnavailableActivity; the secondary callback does nothing
     * here.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(), "", getString(R.string.str_verify_tip_7)
                , getString(R.string.str_verify_error_btn), getString(R.string.button_text_cancel)
                , new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button primaryButton) {
                        Intent intent = new Intent(SmsChangedPwdActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button secondButton) {

                    }
                }, "accept_net_error");
    }

    /**
     * Cancels the countdown before restoring the label. Otherwise a later tick would overwrite the
     * "resend" text and leave the view disabled.
     */
    private void resetResendButton() {
        if (resendDisposable != null && !resendDisposable.isDisposed()) {
            resendDisposable.dispose();
        }
        resendView.setText(R.string.resend);
        resendView.setEnabled(true);
    }

    private void sendSMSMessage() {
        sendActivationCode("sms");
    }

    /**
     * Network state is read through the application context.
     */
    private void showVerifyFragment() {
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getInstance())) {
            if (verifyFailCount > 2) {
                showNetHelpDialog();
                verifyFailCount = 0;
            } else {
                ToastHelper.showShortToast(this, R.string.str_verify_tip_6);
                verifyFailCount++ ;
            }
            return;
        }

        // A failed robot check shows the network help dialog; a passed check sends the SMS code.
        RobotVerifyDialog.showDialog(getSupportFragmentManager(), new RobotVerifyDialog.VerifyCallback() {
            @Override
            public void onVerifyCheckError() {
                showNetHelpDialog();
            }

            @Override
            public void onVerifyCheckSuccess() {
                sendSMSMessage();
            }
        }, "showVerifyDialog");
    }

    /**
     * The interval starts at 0 so the first tick is immediate. take(61) with map 60 - n yields 60,
     * 59, …, 0, and the 0 appears after 60 seconds. Completion then restores the "resend" label
     * and re-enables the view. doOnSubscribe disables the view before the first tick. observeOn
     * moves every update onto the main thread.
     */
    private void startResentTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(RESEND_INTERVAL + 1)
                .map(aLong -> RESEND_INTERVAL - aLong)
                .doOnSubscribe((Consumer<Disposable>) disposable -> resendView.setEnabled(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stores the disposable so resetResendButton and onDestroy can stop this
                        // countdown.
                        resendDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long item) {
                        // Shows the seconds remaining through the resend_sms_tip format string.
                        resendView.setText(String.format(getString(R.string.resend_sms_tip), item));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        resendView.setText(getResources().getString(R.string.resend));
                        resendView.setEnabled(true);
                    }
                });
    }


}
