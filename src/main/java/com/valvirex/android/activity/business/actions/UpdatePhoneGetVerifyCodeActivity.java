/*
 * Takes the SMS code for a phone change, submits it, and lets the user ask for a new code once a
 * 60-second countdown ends. The phone number and bare area code arrive as intent extras from
 * UpdatePhoneActivity, and both server calls rebuild "+code-number" from them. The countdown
 * starts in onCreate and toggles between two labels: a disabled countdown text while running and a
 * resend link after onFinish. A successful resend restarts the countdown. A successful change
 * writes the new number into the locally stored profile when one is found, then logs out through
 * the AIDL service. onDestroy cancels the countdown.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.net.manager.UrlManager;


import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class UpdatePhoneGetVerifyCodeActivity extends BaseMobileActivity {
    private final String TAG = UpdatePhoneGetVerifyCodeActivity.class.getSimpleName();
    /**
     * Countdown length in seconds; startResentTimer multiplies it by 1000 for the timer.
     */
    private static final int RESENT_COUNT = 60;
    private EditText smsCode;
    private View sureBtn;
    private TextView tvSmsSend;
    private TextView tvReSendCode;
    private View ivClear;

    private TextView updatePhoneTips;
    private TimeCountDown timeCountDown;
    private String phone;
    private DatabaseAccessor dbManager;
    /**
     * Intent extra keys shared with UpdatePhoneActivity, which fills them before starting this
     * screen.
     */
    public static final String PHONE = "phone";
    public static final String AREACODE = "area-code";
    /**
     * onCreate replaces this value with the AREACODE extra, which carries no "+", because every
     * use prepends one.
     */
    private String areaCode = "+86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_update_phone_get_verify_code);
        Intent intent = getIntent();
        phone = intent.getStringExtra(PHONE);
        areaCode = intent.getStringExtra(AREACODE);
        dbManager = new DatabaseAccessor();
        initView();
        // The countdown starts at once, since the previous screen already sent the first code, so
        // the resend link stays hidden for the first 60 seconds.
        startResentTimer();//进入页面即开始重发倒计时
        // Confirm submits the typed code with the phone in "+code-number" form, throttled to one
        // click per second.
        RxView.clicks(sureBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> changePhoneApi("+" + areaCode + "-" + phone));

        // Resend is only visible after the countdown finishes, so a new code can be requested at
        // most once per countdown.
        RxView.clicks(tvSmsSend)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> getVerifyCodeApi("+" + areaCode + "-" + phone));

        RxView.clicks(ivClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    ivClear.setVisibility(View.GONE);
                    smsCode.setText("");
                });
        // The two empty methods are required by TextWatcher; only afterTextChanged acts. Because
        // it checks trimmed text, a code of only spaces keeps confirm disabled.
        smsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(smsCode.getText().toString().trim())) {
                    sureBtn.setEnabled(false);
                    ivClear.setVisibility(View.GONE);
                } else {
                    sureBtn.setEnabled(true);
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //设置返回事件
        toolbar.setNavigationOnClickListener(v -> {
            hideInputMethod();
            finish();
        });
        tvSmsSend = findViewById(R.id.tv_sms_send);
        tvReSendCode = findViewById(R.id.tv_resend_code);
        // The starting state shows the countdown label and hides resend, matching the timer
        // started right after initView.
        tvSmsSend.setVisibility(View.GONE);
        tvReSendCode.setVisibility(View.VISIBLE);
        updatePhoneTips = findViewById(R.id.tv_update_phone_tips);
        smsCode = (EditText) findViewById(R.id.et_sms_code);
        sureBtn = findViewById(R.id.bt_continue);
        // For example, areaCode "86" and phone "12345678901" give the tip text followed by "+86
        // 123****8901".
        updatePhoneTips.setText(getString(R.string.code_send_to) + "+" + areaCode + " " + hidePhone(phone));
        ivClear = findViewById(R.id.iv_clear);
    }


    /**
     * Swaps the labels at the end of a countdown; onFinish relies on it to reveal the resend link.
     */
    private void updateVerificationCodeState() {
        tvSmsSend.setVisibility(View.VISIBLE);
        tvReSendCode.setVisibility(View.GONE);
    }

    /**
     * A non-static inner class, so its callbacks can reach this activity's views, resources and
     * TAG.
     */
    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            L.i(TAG, "onFinish:");
            updateVerificationCodeState();
            tvSmsSend.setText(getResources().getString(R.string.resend));
            tvSmsSend.setEnabled(true);
            tvReSendCode.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, for example 59999 ms left shows 59.
            long remainTime = millisUntilFinished / 1000;
            L.i(TAG, "onTick:" + remainTime);
            tvReSendCode.setText(getResources().getString(R.string.resend_verification_code, remainTime));
        }
    }

    /**
     * One timer object is reused; cancelling before start makes a repeat call restart the full 60
     * seconds rather than run on.
     */
    private void startResentTimer() {
        if (timeCountDown == null) {
            timeCountDown = new TimeCountDown(RESENT_COUNT * 1000, 1000);
        }
        timeCountDown.cancel();
        // The label shows the full count straight away, before the first tick arrives.
        tvReSendCode.setText(getResources().getString(R.string.resend_verification_code, RESENT_COUNT));
        tvReSendCode.setEnabled(false);
        timeCountDown.start();
    }

    private void changePhoneApi(String phone) {
        // The phone parameter, already in "+code-number" form, hides the field of the same name;
        // the typed code is sent trimmed.
        AccountApi.getInstance().changePhone(UrlManager.getUid(), phone, smsCode.getText().toString().trim(), (result) -> {
            if (result instanceof ErrorDataResponse) {
                int errorCode = ((ErrorDataResponse) result).getErrorCode();
                switch (errorCode) {
                    case 200:
                        // The local profile is updated only if it is found by the current uid, but
                        // logout runs on every 200 result.
                        UserProfile userProfile = dbManager.getContactById(UrlManager.getUid());
                        if (userProfile != null) {
                            ToastHelper.showShortToast(getApplicationContext(), R.string.toast_updated_phone);
                            // Stores the formatted string, for example "+86-12345678901", not the
                            // bare number.
                            userProfile.setCellPhone(phone);
                            dbManager.updateUserProfile(userProfile);
                        }
                        try {
                            // A RemoteException is only printed, so the user stays on this screen
                            // without any message.
                            getAIDLService().logout();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Codes 2034 and 2037 show the same wrong-code message, and code 1001 shows
                    // the same failure toast as the default case.
                    case 2034:
                        ToastHelper.showToast(this, R.string.verify_code_error, Toast.LENGTH_SHORT);
                        break;
                    case 600005:
                        ToastHelper.showToast(this, R.string.phone_has_register, Toast.LENGTH_SHORT);
                        break;
                    case 1001:
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
                        break;
                    case 2037:
                        ToastHelper.showToast(this, R.string.verify_code_error, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
                        break;
                }
            } else {
                ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
            }
            return null;
        });

    }

    private void getVerifyCodeApi(String phone) {
        AccountApi.getInstance().getVerifyCode("changePhone", "sms", phone, (result) -> {
            if (result instanceof ErrorDataResponse) {
                int errorCode = ((ErrorDataResponse) result).getErrorCode();
                switch (errorCode) {
                    // A sent code returns the screen to countdown mode and restarts the 60
                    // seconds.
                    case 200:
                        tvSmsSend.setVisibility(View.GONE);
                        tvReSendCode.setVisibility(View.VISIBLE);
                        startResentTimer();
                        break;
                    case 1000003:
                        ToastHelper.showToast(this, R.string.user_loack, Toast.LENGTH_SHORT);
                        break;
                    case 4100:
                        ToastHelper.showToast(this, R.string.call_verifycode_cross, Toast.LENGTH_SHORT);
                        break;
                    case 2032:
                        Intent intent = new Intent(this.getApplicationContext(), PhoneRegisteredTipActivity.class);
                        startActivity(intent);
                        break;
                    case 2012:
                        ToastHelper.showToast(this, R.string.account_not_exist, Toast.LENGTH_SHORT);
                        break;
                    case 2035:
                        ToastHelper.showToast(this, R.string.call_verifycode_frequent, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
                        break;
                }
            } else {
                ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
            }
            return null;
        });
    }

    private String hidePhone(String phone) {
        // Masks digits four to seven of an 11-digit run, for example "12345678901" becomes
        // "123****8901"; a shorter number is left unchanged, and for 12 digits only the first 11
        // are matched.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick or onFinish calls from touching the views of a destroyed
        // activity.
        if (timeCountDown != null) {
            timeCountDown.cancel();
        }
        super.onDestroy();
    }
}
