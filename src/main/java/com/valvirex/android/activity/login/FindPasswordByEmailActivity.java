/*
 * Resets a password through email in two steps. The error-text view also acts as the send button:
 * it checks the address locally, then requests a reset code from the server. After a successful
 * send, a 60-second countdown label replaces it and the next button is enabled. Next verifies the
 * entered code, and on success passes the account and code to SetPwdByEmailActivity. Both buttons
 * ignore repeat taps within one second, and server error codes are mapped to toasts or a dialog.
 */
package com.valvirex.android.activity.login;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.databinding.ActivityFindPasswordByEmailBinding;
import com.valvirex.android.enterprise2.AccountApi;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Reset password through registered email(Activity)
 */

public class FindPasswordByEmailActivity extends BaseMobileActivity {
    /**
     * Extra keys read by SetPwdByEmailActivity to receive the verified code and account.
     */
    public static final String EXTRA_VERIFY_CODE = "verify_code";
    public static final String EXTRA_ACCOUNT = "account";
    private final String TAG = FindPasswordByEmailActivity.class.getSimpleName();

    /**
     * The timer length is derived from this value: 60 × 1000 = 60000 ms.
     */
    private static final int RESEND_INTERVAL_SECONDS = 60;
    private ActivityFindPasswordByEmailBinding binding;
    /**
     * Created on first use in startResentTimer and reused afterwards; onDestroy cancels it.
     */
    private ResendCountDownTimer resendTimer;
    private String phoneNumber;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getApplication(), R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        binding = ActivityFindPasswordByEmailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // The caller's "key_phone_number" extra fills the field only if it looks like an email
        // address; otherwise the field is cleared.
        phoneNumber = getIntent().getStringExtra("key_phone_number");
        // The back icon works as a clear button for the email field.
        binding.backIcon.setOnClickListener(v -> {
            binding.emailEdit.setText("");
        });
        RxTextView.textChanges(binding.emailEdit).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<CharSequence>) cs -> {
            // Shown only when the text is non-blank and the field has focus, so prefilled text
            // typed in by code with no focus keeps the icon hidden.
            if (cs != null && cs.toString().trim().length() > 0 && binding.emailEdit.hasFocus()) {
                binding.backIcon.setVisibility(View.VISIBLE);
            } else {
                binding.backIcon.setVisibility(View.GONE);
            }
        });

        if (StringUtil.isNotBlank(phoneNumber)) {
            if(NetworkUtil.isEmail(phoneNumber)) {
                binding.emailEdit.setText(phoneNumber);
                binding.backIcon.setVisibility(View.VISIBLE);
                Editable phoneText = binding.emailEdit.getText();
                // Puts the cursor at the end of the prefilled address.
                if (binding.emailEdit.getText() instanceof Spannable) {
                    Selection.setSelection(phoneText, phoneText.length());
                }
            }else{
                binding.emailEdit.setText("");
            }
        }

        // throttleFirst lets the first tap through and drops further taps for one second. Empty
        // fields are not checked here; the server's error code decides the outcome.
        RxView.clicks(binding.nextButton).throttleFirst(1L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<Unit>) v -> {
            account = binding.emailEdit.getText().toString().trim();
            String code = binding.codeEdit.getText().toString().trim();

            AccountApi.getInstance().verifyEmailCode(account, code, data->{
                // Only an ErrorDataResponse is examined. 200 moves on, listed codes show messages,
                // and other codes do nothing. A null result shows a network toast, while any other
                // non-null type is ignored.
                if(data instanceof ErrorDataResponse){
                    int errorCode = ((ErrorDataResponse) data).getErrorCode();
                    switch (errorCode) {
                        case 200:
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_ACCOUNT, account);
                            intent.putExtra(EXTRA_VERIFY_CODE, code);
                            // Passes the caller's boolean-array extra "key_pws_enhance" unchanged
                            // to the next screen.
                            intent.putExtra("key_pws_enhance", getIntent().getBooleanArrayExtra("key_pws_enhance"));
                            intent.setClass(this, SetPwdByEmailActivity.class);
                            startActivity(intent);
                            break;
                        case 2034:
                            ToastHelper.showShortToast(this, getString(R.string.invalid_activation_code));
                            break;
                        case 2014:
                            ToastHelper.showShortToast(this, R.string.prompt_for_new_pwd_invalid);
                            break;
                        case 2035:
                            ToastHelper.showToast(this, R.string.call_verifycode_frequent, 0);
                            break;
                        case 4100:
                            ToastHelper.showToast(this, R.string.call_verifycode_cross, 0);
                            break;
                        case 2037:
                            showErrorAlert2037();
                            break;
                        default:
                    }
                }else if(data == null){
                    ToastHelper.showShortToast(this, getString(R.string.http_connect_failure_exception));
                }
                return null;
            });
        });

        // The local email check comes first, so a malformed or empty address never reaches the
        // server.
        RxView.clicks(binding.errorText).throttleFirst(1L, TimeUnit.SECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<Unit>) v -> {
            account = binding.emailEdit.getText().toString().trim();
            if(TextUtils.isEmpty(account) || !NetworkUtil.isEmail(account)){
                ToastHelper.showShortToast(this, R.string.email_format_error);
                return;
            }
            AccountApi.getInstance().sendResetPasswordCode(account, data -> {
                if(data instanceof ErrorDataResponse){
                    int errorCode = ((ErrorDataResponse) data).getErrorCode();
                    switch (errorCode) {
                        // On a successful send, the countdown label takes the place of the send
                        // view and the next button is enabled.
                        case 200:
                            //倒计时
                            binding.sendCodeText.setVisibility(View.VISIBLE);
                            binding.errorText.setVisibility(View.GONE);
                            binding.sendCodeText.setEnabled(false);
                            binding.nextButton.setEnabled(true);
                            ToastHelper.showShortToast(this, String.format(getResources().getString(R.string.send_code_email), account));
                            startResentTimer();
                            break;
                        case 2035:
                            ToastHelper.showShortToast(this, getString(R.string.pwd_reset_error_2035));
                            break;

                        case 4101:
                            ToastHelper.showShortToast(this, getString(R.string.pwd_reset_error_4101));
                            break;
                        case 600003:
                            ToastHelper.showShortToast(this, getString(R.string.text_user_not_exist));
                            break;
                    }
                }else {
                    ToastHelper.showShortToast(this, getString(R.string.http_connect_failure_exception));
                }
                return null;
            });
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer's onTick and onFinish from touching views after the activity
        // is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    private void showErrorAlert2037() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2037), getString(R.string.OK), null, "show2037ErrorAlert",
                forbidScreenShot());
    }

    /**
     * The timer is created once. Cancelling before each start makes a repeated send restart the
     * countdown from 60 instead of running two timers.
     */
    private void startResentTimer() {
        if (resendTimer == null) {
            resendTimer = new ResendCountDownTimer(RESEND_INTERVAL_SECONDS * 1000L, 1000);
        }
        resendTimer.cancel();
        // The label shows the full 60 seconds at once, before the first onTick updates it.
        binding.sendCodeText.setText(getResources().getString(R.string.resend_verification_code, RESEND_INTERVAL_SECONDS));
        binding.sendCodeText.setEnabled(false);
        resendTimer.start();
    }


    /**
     * An inner (non-static) class, so its callbacks can use the activity's binding and TAG.
     */
    class ResendCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            L.i(TAG, "onFinish:");
            updateVerificationCodeState();
            binding.errorText.setText(getResources().getString(R.string.resend));
            binding.errorText.setEnabled(true);
            binding.sendCodeText.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 59,999 ms shows as 59.
            long secondsToFinish = millisUntilFinished / 1000;
            L.i(TAG, "onTick:" + secondsToFinish);
            binding.sendCodeText.setText(getResources().getString(R.string.resend_verification_code, secondsToFinish));
        }
    }


    /**
     * Of the two labels, shows the send/resend view and hides the countdown label.
     */
    private void updateVerificationCodeState() {
        binding.errorText.setVisibility(View.VISIBLE);
        binding.sendCodeText.setVisibility(View.GONE);
    }

}
