/*
 * Lets a user who arrives with a uuid, nickname and avatar URL in the intent bind a phone number:
 * pick a calling code, request an SMS code, then submit phone and code through the bound service.
 * Requesting a code passes a network check, a robot check and AccountApi.loginFront before the
 * service call sendActivationCode. The service calls return nothing; outcomes are handled in
 * onMessage, keyed on message.what. Success paths save the login mode and, 500 ms later, open the
 * main screen or a guide page. countryCode, loginResponse, firstWeChatLogin and the timer
 * disposable are shared between these steps.
 */
package com.valvirex.android.activity.login;

import com.jalrovik.analytics.AnalyticsHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;
import com.jalrovik.net.manager.UrlManager;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.jalrovik.rtc.internal.model.RemoteType;

import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Relies on inherited members that are not declared here: getAIDLService, onMessage delivery, the
 * waiting and progress dialog helpers, forbidScreenShot and meetingPreference.
 */
public class BindPhoneActivity extends BaseMobileActivity {

    private static final String TAG = BindPhoneActivity.class.getSimpleName();
    private EditText etPhoneNumber;
    private ImageView ivClear;
    private EditText etSmsCode;
    private ButtonStyle btContinue;
    /**
     * Both are read from the intent extras "logo" and "nickname" in onCreate. They fill the header
     * and are sent unchanged in the bind request.
     */
    private String logoUrl;
    private String nickname;

    /**
     * Keyboard helper. Here it is used only to re-measure after each change to the phone text.
     */
    private EmojiKeyboard loadingHelper;
    /**
     * Length of the resend countdown in seconds. The timer emits this value plus one ticks, so the
     * label counts down from 60 to 0 inclusive.
     */
    private static final int resendIntervalSeconds = 60;
    /**
     * Counts taps on the send label made while offline. With counts 0, 1 and 2 the tap shows a
     * toast and increments. On the fourth offline tap the count is 3, which is above 2, so the
     * network help dialog is shown and the count restarts at 0.
     */
    private int verifyFailCount = 0;

    /**
     * Holds digits only, without the plus sign. It is set in initView from the default calling
     * code, falling back to 86, and replaced by the picker result in onActivityResult.
     */
    private String countryCode;
    /**
     * Request code that matches the country picker's result in onActivityResult.
     */
    public static final int requestCountryCode = 1;
    private TextView tvCountryCode;
    private TextView tvSmsSend;
    private TextView tvResendCode;
    /**
     * Read from the intent extra "uuid". It is the first argument of the bind parameters.
     */
    private String uuid;
    /**
     * Created in initView and used only to post navigateRunnable with a delay.
     */
    private Handler handler;
    /**
     * Set to true by saveLoginModeAndNavigate only when no "loginWeChat" preference existed yet.
     * navigateRunnable reads it to decide whether the guide page may open.
     */
    private boolean firstWeChatLogin = false;
    /**
     * Kept when message 4080 carries a LoginResponse. requestNationalDayInfo reads the user id
     * from it.
     */
    private LoginResponse loginResponse;
    /**
     * Captured in the countdown observer's onSubscribe so that onDestroy can stop the timer.
     */
    private Disposable timerDisposable;

    /**
     * Called once from onCreate, after setContentView and after loadingHelper exists. It binds the
     * views and wires every Rx listener.
     */
    @SuppressLint("CheckResult")
    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's navigation icon hides the keyboard and finishes directly. Unlike the back
        // key, it skips onBackPressed, its analytics event and the countdown prompt.
        toolbar.setNavigationOnClickListener(v -> {
            hideInputMethod();
            finish();
        });

        // The handler is bound to the looper of the thread running onCreate, which is the main
        // thread. As a result navigateRunnable touches views on the UI thread.
        handler = new Handler();

        RoundedImageView avatarView = findViewById(R.id.view_photo);
        tvCountryCode = findViewById(R.id.tv_country_code);
        tvSmsSend = findViewById(R.id.tv_sms_send);
        TextView nicknameView = findViewById(R.id.tv_nickname);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etSmsCode = findViewById(R.id.et_sms_code);

        btContinue = findViewById(R.id.bt_continue);

        nicknameView.setText(nickname);

        tvResendCode = findViewById(R.id.tv_resend_code);
        ivClear = findViewById(R.id.iv_clear);

        // The contact placeholder is shown while the image loads, when logoUrl is null (fallback),
        // and when loading fails (error).
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.null_img_contact)
            .fallback(R.drawable.null_img_contact)
            .error(R.drawable.null_img_contact);
        Glide.with(this).load(logoUrl).apply(options).into(avatarView);

        // The picker's answer comes back in onActivityResult under requestCountryCode.
        findViewById(R.id.rela_country_code).setOnClickListener(v -> {
            Intent intent = new Intent(BindPhoneActivity.this, CountryCodeActivity.class);
            startActivityForResult(intent, requestCountryCode);
        });

        // A tap does not send a code straight away. showVerifyFragment first checks the network
        // and runs the robot check, and only then calls sendSMSMessage.
        tvSmsSend.setOnClickListener(v -> showVerifyFragment());

        // An empty default becomes 86. The label always shows a plus sign in front, for example
        // "+86".
        this.countryCode = CountryCodeActivity.getDefaultCallingCode(this);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        tvCountryCode.setText(String.format("+%s", countryCode));

        // init or reset button status
        Observable.combineLatest(RxTextView.textChanges(etPhoneNumber), RxTextView.textChanges(etSmsCode),
            (BiFunction<CharSequence, CharSequence, Boolean>) (phone, code) -> {
                // combineLatest emits only after both fields have emitted. textChanges emits the
                // current text on subscription, so the button state is set immediately. For
                // example, phone "555" with an empty code gives false and disables Continue.
                boolean pn = TextUtils.isEmpty(phone);
                boolean sc = !TextUtils.isEmpty(code);
                return !pn && sc;
            }).subscribe(e -> {
            btContinue.setEnabled(e);
        });

        RxTextView.textChanges(
            etPhoneNumber).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            // The clear icon is visible only while the phone field contains at least one
            // character.
            if (charSequence.toString().length() > 0) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            // This runs on the first, subscription-time emission, which is why loadingHelper has
            // to exist before initView.
            loadingHelper.measureKeyboardLater();
        });

        // Taps are throttled to the first one per second. Clearing the text re-triggers both text
        // watchers, which hides the icon and disables Continue.
        RxView.clicks(ivClear).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(unit -> etPhoneNumber.setText(""));

        // throttleFirst keeps only the first tap in each second, so a double tap sends a single
        // bind request.
        RxView.clicks(btContinue).throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(unit -> {

                AnalyticsHelper.onEvent(this, "login_wx_bind_phone_send_ok");

                // Applies the same two checks as sendSmsCode: the trimmed number must be non-empty
                // and must pass CommonUtils.isPhone. If either fails, a toast is shown and nothing
                // is sent.
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                    ToastHelper.showToast(BindPhoneActivity.this,
                        R.string.string_empty_phone_number, Toast.LENGTH_SHORT);
                    return;
                }

                if (!CommonUtils.isPhone(etPhoneNumber.getText().toString().trim())) {
                    ToastHelper.showToast(BindPhoneActivity.this, R.string.string_ok_phone_number,
                        Toast.LENGTH_SHORT);
                    return;
                }

                // The waiting dialog stays up until onMessage or navigateRunnable dismisses it, or
                // until the catch below does so when the service call throws.
                showWaitingDialog(getResources().getString(R.string.text_loading_wait),
                    TAG);

                // Builds the number as "+", country code, "-", trimmed input. For example,
                // countryCode "1" and input " 5551234567 " give "+1-5551234567".
                String fullPhoneNumber = "+" + countryCode + "-" + etPhoneNumber.getText()
                    .toString().trim();
                String smsCode = etSmsCode.getText().toString().trim();
                DevicePreferences devicePreferences = new DevicePreferences(BindPhoneActivity.this);
                // The uuid, logoUrl and nickname from the intent travel with the phone number and
                // SMS code, the device serial and the CPU details from DevicePreferences, all in
                // one parameter object.
                WechatBindPhoneParams wechatBindPhoneParams = new WechatBindPhoneParams(uuid, fullPhoneNumber,
                    smsCode, logoUrl, nickname, CommonUtils.getSerialNumber(BindPhoneActivity.this)
                    , "", RemoteType.SOFT.getValue(), "", devicePreferences.getCpuName(),
                    devicePreferences.getCpuCoreCount(), devicePreferences.getCpuFrequency(), null,
                    "3.8.0-15765", "", "com.valvirex.dragoon");
                try {
                    // Nothing is returned here, and no result is awaited in this method.
                    getAIDLService().wechatBindPhone(wechatBindPhoneParams);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                }
            }, error -> {
            });
    }

    /**
     * Used only for the toast after a code is sent. If the trimmed input already contains
     * "<countryCode>-", it is returned as is. Otherwise the label text, which already carries the
     * plus sign, is prefixed. For example, label "+1" and input "5551234567" give "+1-5551234567".
     */
    private String getFullPhoneNumber() {

        String phone = etPhoneNumber.getText().toString().trim();
        if (phone == null) {
            return null;
        } else if (phone.contains(countryCode + "-")) {
            return phone;
        } else {
            return tvCountryCode.getText().toString().trim() + "-" + phone;
        }
    }

    /**
     * Reached from message 4087 with arg1 200, and from both the 5093 and 5094 handlers. An empty
     * "loginWeChat" preference marks the first login of this mode, which also turns on novice
     * guidance. Both keys are written afterwards, so later calls no longer count as first.
     */
    private void saveLoginModeAndNavigate() {
        DevicePreferences devicePreferences = new DevicePreferences(this);
        if (TextUtils.isEmpty(devicePreferences.getString("loginWeChat"))) {
            firstWeChatLogin = true;
            devicePreferences.setNoviceGuidance(true);
        }
        devicePreferences.saveString("loginWeChat", "loginModeWeChat");
        devicePreferences.saveString("loginMode", "loginModeWeChat");
        // Removing the pending runnable before posting again leaves at most one navigation queued.
        // If several messages arrive within 500 ms, the next screen still opens once.
        handler.removeCallbacks(navigateRunnable);
        handler.postDelayed(navigateRunnable, 500);
    }

    /**
     * Runs 500 ms after saveLoginModeAndNavigate. It closes both dialogs, then chooses the
     * destination from the cloud meeting room fetched over the service.
     */
    private Runnable navigateRunnable = () -> {
        hideDialog();
        dismissWaitingDialog();
        try {
            CloudMeetingRoom myMeeting = getAIDLService().getCmr();
            if (myMeeting == null) {
                goMainActivity();
                return;
            }
            // The guide page opens only when a meeting room exists, this is the first login of
            // this mode, and ClientConfig allows the guide. Every other case, including a
            // RemoteException, goes to the main screen.
            if (!firstWeChatLogin || !ClientConfig.getShowGuideCallPage()) {
                goMainActivity();
            } else {
                openGuideAfterRegister(myMeeting.getMeetingNumber());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            goMainActivity();
        }
    };

    /**
     * Shown for error code 1000003 in the 4081 branch of onMessage. The screenshot flag comes from
     * forbidScreenShot().
     */
    private void showAccountDeletedDialog() {
        NoticeDialog.show(
            getSupportFragmentManager(),
            getString(R.string.account_has_been_deleted),
            getString(R.string.delete_account_register_fail),
            getString(R.string.dialog_alert_Known), null, "showRegisteredLockDialog",
            forbidScreenShot());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result replaces countryCode and the label. Cancelling keeps the
        // previous code.
        if (requestCode == requestCountryCode && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("country_code_param_key");
            tvCountryCode.setText(String.format("+%s", countryCode));
        }
    }

    @Override
    public void onBackPressed() {

        // The cancel event is logged on every back press, even when the user then chooses to stay
        // in the prompt below.
        AnalyticsHelper.onEvent(this, "login_wx_bind_phone_send_cancel");

        // while the resend countdown is running, ask before leaving
        if (tvSmsSend.isEnabled()) {
            finish();
        } else {
            // The first callback finishes the activity; the second does nothing, so the countdown
            // keeps running. tvSmsSend's enabled state serves as the countdown flag: doOnSubscribe
            // clears it and onComplete restores it.
            PromptDialogFragment.show(
                getSupportFragmentManager(),
                this::finish,
                () -> {
                },
                getResources().getString(R.string.dialog_alert_title),
                getResources().getString(R.string.prompt_activation_code_tips),
                R.string.goback, R.string.waiting);
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is painted white. On M and later, the light-status-bar flag turns the
        // icons dark so they stay visible against the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_bind_phone);
        // The extras must be read before initView, because initView fills the header from nickname
        // and logoUrl.
        Intent intent = getIntent();
        this.logoUrl = intent.getStringExtra("logo");
        this.nickname = intent.getStringExtra("nickname");
        this.uuid = intent.getStringExtra("uuid");

        // Must be created before initView, because the phone text watcher fires on subscription
        // and calls measureKeyboardLater.
        loadingHelper = new EmojiKeyboard(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown prevents its onNext and onComplete from updating views after the
        // activity is destroyed.
        if (this.timerDisposable != null && !this.timerDisposable.isDisposed()) {
            this.timerDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so it gets the same analytics event and
        // countdown prompt. super.onKeyDown is not called, and false is returned for every key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        }
        return false;
    }

    @Override
    protected void onMessage(Message message) {
        // A null obj is handled as a sent code: the send label is replaced by the countdown label,
        // the timer starts, and a toast shows the full number.
        if (4081 == message.what) {
            hideDialog();
            if (message.obj == null) {
                tvResendCode.setVisibility(View.VISIBLE);
                tvSmsSend.setVisibility(View.GONE);
                tvResendCode.setEnabled(false);
                startResentTimer();
                ToastHelper.showShortToast(this,
                    getString(R.string.note_msg_sent, getFullPhoneNumber()));
            } else {
                Object obj = message.obj;
                if (obj instanceof RestMessage) {
                    RestMessage requestMessage = (RestMessage) obj;
                    L.i(TAG, "message.getErrorCode()=" + requestMessage.getErrorCode());
                    // Every error code here also calls updateVerificationCodeState, so the send
                    // label returns and another code can be requested. The cases differ only in
                    // the toast or dialog shown; 4100 and 4102 share one dialog.
                    switch (requestMessage.getErrorCode()) {
                        case 1000003:
                            updateVerificationCodeState();
                            showAccountDeletedDialog();
                            break;
                        case 2035:
                            show2035ErrorAlert();
                            updateVerificationCodeState();
                            break;
                        case 4100:
                        case 4102:
                            show4102ErrorAlert();
                            updateVerificationCodeState();
                            break;
                        case 1000010:
                            updateVerificationCodeState();
                            ToastHelper.showShortToast(this, R.string.str_stop_regist_newuser);
                            break;
                        case 2050:
                            ToastHelper.showShortToast(this, R.string.reg_error_phonenumber_lack_0);
                            updateVerificationCodeState();
                            break;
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
                            break;
                        default:
                            updateVerificationCodeState();
                            ToastHelper
                                .showShortToast(this, R.string.http_connect_failure_exception);
                            break;
                    }
                } else if (obj instanceof Exception) {

                    // A failure carried as an Exception gets only the generic toast. Its message
                    // goes to the log.
                    L.e("failure with exception ", ((Exception) obj).getMessage());
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                    updateVerificationCodeState();

                } else if (message.arg1 == 403) {
                    // An obj that is neither a RestMessage nor an Exception is acted on only when
                    // arg1 is 403, which reuses the 4102 dialog. Any other arg1 leaves the labels
                    // unchanged.
                    show4102ErrorAlert();
                    updateVerificationCodeState();
                }
            }
        }

        // This is a separate if rather than an else-if of the 4081 check. The what values differ,
        // so at most one branch handles a given message.
        if (4080 == message.what) {
            L.i(TAG, "OtherLoginActivity, " + "BS_LOGIN_RESPONSE:" + message.what + "--"
                + message.obj);
            Object obj = message.obj;
            // Every outcome other than a LoginResponse closes both dialogs and re-enables Continue
            // so the user can submit again.
            if (obj == null) {
                hideDialog();
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                btContinue.setEnabled(true);
                return;
            }
            if (obj instanceof Exception) {
                hideDialog();
                dismissWaitingDialog();
                //显示具体失败原因
                handleLoginException((Exception) obj);
                btContinue.setEnabled(true);
            } else if (obj instanceof RestMessage) {
                hideDialog();
                dismissWaitingDialog();
                handleRestError((RestMessage) obj);
                btContinue.setEnabled(true);
            } else if (obj instanceof LoginResponse) {
                // On a LoginResponse the dialogs stay open and Continue stays as it was. The
                // response is kept for requestNationalDayInfo before onLoginResponse asks for
                // server config.
                onLoginResponse(loginResponse = (LoginResponse) obj);
            } else {
                btContinue.setEnabled(true);
                dismissWaitingDialog();
                hideDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        } else if (4087 == message.what) {
            // arg1 200 leads to navigation. Any other value closes the dialogs and shows the
            // generic failure toast, using the application context.
            if (message.arg1 == 200) {
                saveLoginModeAndNavigate();
            } else {
                dismissWaitingDialog();
                hideDialog();
                ToastHelper.showShortToast(MobileApplication.getContext(),
                    R.string.http_connect_failure_exception);
            }
        } else if (message.what == 5093) {
            Object obj = message.obj;
            // A payload that is not a NationalResponse is passed on as null. That path still
            // navigates but stores nothing.
            if (obj instanceof NationalResponse) {
                handleNationalResponse((NationalResponse) obj);
            } else {
                handleNationalResponse(null);
            }
        } else if (message.what == 5094) {
            handleNationalActiveFail(message.obj);
        }
    }

    /**
     * Swaps the labels back: the send label becomes visible and the countdown label is hidden. The
     * enabled state and text of either label are not changed.
     */
    private void updateVerificationCodeState() {
        tvSmsSend.setVisibility(View.VISIBLE);
        tvResendCode.setVisibility(View.GONE);
    }

    private void startResentTimer() {

        // interval emits 0, 1, 2 and so on, one per second starting immediately. take keeps 61
        // values, and map turns n into 60 - n. For example, the eleventh tick has n = 10 and shows
        // 50, and the last tick shows 0 just before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(resendIntervalSeconds + 1)
            .map(aLong -> resendIntervalSeconds - aLong)
            .doOnSubscribe(e -> {
                // Disposable
                tvSmsSend.setEnabled(false);
                // These run on subscription, before the first tick, so the label cannot be tapped
                // again and start a second timer while this one runs.
                tvSmsSend.setClickable(false);
            })
            .subscribe(new Observer<Long>() {

                @Override
                public void onComplete() {

                    // When the count reaches 0, the send label comes back with the resend text and
                    // is enabled again. That also makes onBackPressed finish directly instead of
                    // prompting.
                    updateVerificationCodeState();

                    tvSmsSend.setText(getResources().getString(R.string.resend));
                    tvSmsSend.setEnabled(true);
                    tvSmsSend.setClickable(true);
                    tvResendCode.setEnabled(false);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    timerDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {
                    // resend_sms_tip is a format string that receives the remaining seconds as a
                    // Long.
                    tvResendCode.setText(String.format(getString(R.string.resend_sms_tip), aLong));
                }

                @Override
                public void onError(Throwable e) {
                }
            });
    }

    /**
     * Single-button alert used for error codes 4100 and 4102 and for arg1 403. Its OK callback
     * does nothing beyond closing.
     */
    private void show4102ErrorAlert() {
        PromptDialogFragment
            .show(getSupportFragmentManager(), () -> {
            }, null, getString(R.string.dialog_alert_title),
                getString(R.string.register_error_4102), R.string.OK, -1);
    }

    /**
     * Offline taps never reach the robot check; they only feed verifyFailCount. Online,
     * RobotVerifyDialog must succeed before sendSMSMessage runs. A failed check opens the network
     * help dialog instead.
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
        } else {
            RobotVerifyDialog
                .showDialog(getSupportFragmentManager(), new RobotVerifyDialog.VerifyCallback() {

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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed. true is returned for every item, so no item falls
        // through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * The primary button opens NetworkUnavailableActivity without finishing this activity. The
     * second button's callback is empty.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(), "",
            getString(R.string.str_verify_tip_7),
            getString(R.string.str_verify_error_btn),
            getString(R.string.button_text_cancel),
            new DoubleButtonNoTitleDialog.NoTitleDialogListener() {

                @Override
                public void onPrimaryButtonClicked(Button paramButton) {
                    Intent intent = new Intent(BindPhoneActivity.this,
                        NetworkUnavailableActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onSecondButtonClicked(Button paramButton) {

                }
            }, "accept_net_error");
    }


    /**
     * Logs the send event, then requests a code with "smsWeChatLogin", which sendSmsCode forwards
     * unchanged to sendActivationCode.
     */
    private void sendSMSMessage() {

        AnalyticsHelper.onEvent(this, "login_wx_bind_phone_send_sms");

        sendSmsCode("smsWeChatLogin");
    }

    /**
     * Single-button alert for error code 2035, raised while sending a code.
     */
    private void show2035ErrorAlert() {
        PromptDialogFragment
            .show(getSupportFragmentManager(), () -> {
            }, null, getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035), R.string.OK, -1);
    }

    /**
     * Sends a code in two steps. AccountApi.loginFront is called first with the full number and
     * the value 2. Only when it answers with the string "ok", in any letter case, is
     * sendActivationCode called on the service.
     */
    private void sendSmsCode(String name) {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ToastHelper.showToast(this,
                R.string.string_empty_phone_number, Toast.LENGTH_SHORT);
            return;
        }

        if (!CommonUtils.isPhone(etPhoneNumber.getText().toString().trim())) {
            ToastHelper.showToast(this, R.string.string_ok_phone_number, Toast.LENGTH_SHORT);
            return;
        }

        popupDialog(R.string.loading);

        UrlManager.resetToDefaults();

        // The full number is built the same way as in the bind request: "+", code, "-", trimmed
        // input.
        String fullPhoneNumber = "+" + countryCode + "-" + etPhoneNumber.getText().toString()
            .trim();
        AccountApi.getInstance()
            .loginFront(fullPhoneNumber,
                2, data -> {
                    // A null result, an unlisted error code and an unexpected result type all go
                    // to showConnectFailure. Codes 4102 and 1005 close the dialogs and show their
                    // own toast.
                    if (data == null) {
                        showConnectFailure();
                    } else if (data instanceof ErrorDataResponse) {
                        switch (((ErrorDataResponse) data).getErrorCode()) {
                            case 4102: {
                                hideProgressDialog();
                                dismissWaitingDialog();
                                ToastHelper
                                    .showToast(this, R.string.str_register_online, Toast.LENGTH_SHORT);
                            }
                            break;

                            case 1005: {
                                hideProgressDialog();
                                dismissWaitingDialog();
                                ToastHelper.showShortToast(getApplicationContext(), R.string
                                    .invalid_phone_format);
                            }
                            break;

                            default: {
                                showConnectFailure();
                            }
                            break;

                        }
                    } else if (data instanceof String) {
                        if ("ok".equalsIgnoreCase(data.toString())) {
                            try {
                                // The serial number comes from CommonUtils. name is passed
                                // unchanged as the third argument.
                                getAIDLService().sendActivationCode(fullPhoneNumber,
                                    CommonUtils.getSerialNumber(this), name, "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showConnectFailure();
                    }
                    // The callback returns null in every branch.
                    return null;
                });
    }

    /**
     * Shared failure path: closes the progress and waiting dialogs, then shows the generic
     * connection-failure toast.
     */
    private void showConnectFailure() {
        hideProgressDialog();
        dismissWaitingDialog();
        ToastHelper.showToast(this, R.string.http_connect_failure_exception,
            Toast.LENGTH_SHORT);
    }

    /**
     * A non-null response is stored in UserConfigStore before navigating. Navigation happens
     * whether or not a response arrived.
     */
    private void handleNationalResponse(NationalResponse nationalResponse) {
        if (nationalResponse != null) {
            UserConfigStore.getInstance().setNationalBean(nationalResponse);
            saveLoginModeAndNavigate();
        } else {
            saveLoginModeAndNavigate();
        }

    }

    /**
     * A failure here does not stop the login. Only the waiting dialog is closed before the usual
     * navigation.
     */
    private void handleNationalActiveFail(Object o) {
        L.i(TAG, "nationalActiveFail");
        dismissWaitingDialog();
        saveLoginModeAndNavigate();
    }

    /**
     * Sends nothing unless loginResponse and its user profile are present. The profile's id and
     * the literal "NATIONAL_DAY" are passed to nationalActiveGift.
     */
    public void requestNationalDayInfo() {
        try {
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                long userid = loginResponse.getUserProfile().getId();
                //获取国庆任务信息
                getAIDLService().nationalActiveGift(userid, "NATIONAL_DAY");
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    /**
     * Starts the guide screen with the meeting number under the extra "m_cmr_number". This
     * activity is not finished here.
     */
    public void openGuideAfterRegister(String myNumber) {
        Intent intent = new Intent(this, GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number", myNumber);
        startActivity(intent);
    }

    public void handleLoginException(Exception e) {
        // String.valueOf turns a null message into the text "null", so the contains checks below
        // never throw.
        String message = String.valueOf(e.getMessage());
        // A message that mentions the certificate path validator gets a modal security warning. A
        // SOCKS authentication failure gets a proxy toast. Anything else is logged and gets the
        // generic toast.
        if (message.contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            NoticeDialog.show(
                getSupportFragmentManager(),//FragmentManager fm
                getResources().getString(R.string.secrity_warning),
                getResources().getString(R.string.could_not_validate_certificate),
                getString(R.string.sure),
                null, "ExtCertPathValidatorException",
                meetingPreference.isForbidScreenshotRecording());
        } else if (message.contains("SOCKS : authentication failed")) {
            ToastHelper.showShortToast(this,
                getString(R.string.socket_agent) + " " + getString(
                    R.string.sock_error_user_password));
        } else {
            L.w(message);
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        }
    }

    /**
     * Asks the service to fetch server config with both flags true. A null service or a
     * RemoteException is only logged or skipped.
     */
    public void onLoginResponse(LoginResponse loginResponse) {
        try {
            if (getAIDLService() != null) {
                //获取服务配置信息
                getAIDLService().fetchServerConfig(true, true);
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    /**
     * Maps error codes to feedback. Codes 2001, 2004, 4103 and 4104 get a modal dialog; 2001, 2004
     * and 4104 share one text. All other codes get a toast, and 10500, 500 and unlisted codes
     * share the generic failure toast.
     */
    public void handleRestError(RestMessage message) {
        int errorCode = message.getErrorCode();

        switch (errorCode) {
            case 2001:
            case 2004:
                showLoginErrorDialog(
                    getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;

            case 4103:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_4103));
                break;

            case 4104:
                showLoginErrorDialog(
                    getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;

            case 10500:
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                break;
            case 2016:
                ToastHelper.showShortToast(this, R.string.str_login_dark_tip);
                break;
            case 2037:
                ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                break;
            case 10300:
                ToastHelper.showShortToast(this, R.string.text_user_not_exist);
                break;
            case 10501:
                ToastHelper.showShortToast(this, R.string.tip_wechat_has_bound);
                break;
            case 2040:
                //密码类型错误
                ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_invalid);
                break;
            case 500:
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                break;
            default:
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);

                break;
        }
    }

    /**
     * The tip text also serves as the fragment tag, so identical messages share a tag. The
     * screenshot flag comes from meetingPreference.
     */
    private void showLoginErrorDialog(String tip) {
        NoticeDialog.show(
            getSupportFragmentManager(),//FragmentManager fm
            getResources().getString(R.string.dialog_alert_title),
            tip,
            getString(R.string.sure),
            null, tip,
            meetingPreference.isForbidScreenshotRecording());

    }

}
