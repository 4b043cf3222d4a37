/*
 * Runs the second login step: it shows the account passed in by the launching intent and, when the
 * loginType extra is "CAPTCHA", asks for an SMS code, otherwise for a password, then submits it
 * through the AIDL service. Results come back asynchronously through onMessage, keyed by msg.what:
 * 4081 carries the outcome of sending a code, 4080 a login result, and 4087 with arg1 200
 * schedules loginModeRunnable. loginModeRunnable then chooses between the post-register guide page
 * and MainActivity. The resend countdown Disposable is shared by startResentTimer,
 * resetResendButton and onDestroy. A non-empty meeting_number extra makes every onward screen
 * receive all the incoming extras.
 */
package com.valvirex.android.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.RestErrorHandler;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.CheckUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RSAUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.PasswordView;
import com.valvirex.android.view.VerifyCodeView;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.utils.NetworkUtil;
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
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Relies on BaseMobileActivity for getAIDLService, the waiting dialog, forbidScreenShot,
 * meetingPreference, reGetLoginPublicKey and the onMessage hook it overrides.
 */
public class DoubleCheckActivity extends BaseMobileActivity {

    /**
     * Countdown length: take(RESEND_SECONDS + 1) gives 61 ticks, so the tip shows 60 down to 0.
     */
    private static final int RESEND_SECONDS = 60;

    private static final String TAG = "ResetPwdActivity";
    /**
     * These keys are read in onCreate and written again by openStrongPwdPage and openInitPwdPage
     * when launching ResetPwdActivity.
     */
    public static final String LOGIN_TYPE_KEY = "loginType";
    public static final String ACCOUNT_KEY = "account";
    /**
     * resendButton and resendCodeTip both belong to verifyCodeView; the countdown hides the first
     * and shows the second.
     */
    private TextView strongTipsView, resendButton, resendCodeTip;
    /**
     * Only a loginType of exactly "CAPTCHA" selects code mode; null or any other value selects
     * password mode.
     */
    private String loginType, account;
    private ButtonStyle confirmButton;
    private VerifyCodeView verifyCodeView;
    private PasswordView passwordView;
    /**
     * Created in onCreate and used only to delay and de-duplicate loginModeRunnable.
     */
    private Handler handler;
    private String userName;
    private String meetingNumber;
    private boolean videoMute;
    private boolean audioMute;

    /**
     * Starts as the oldPwd extra and is replaced by the typed password on each encrypted login
     * attempt; openInitPwdPage forwards it.
     */
    private String oldPassword;

    private final String OLD_PWD_KEY = "oldPwd";

    /**
     * Set only in loginModeRunnable and never reset, so once true it stays true for this activity
     * instance.
     */
    private boolean needGuide = false;

    /**
     * Its handleError shows whatever it handles and returns the code that handleRestError switches
     * on.
     */
    private RestErrorHandler verifyHelper = new RestErrorHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and later the light status-bar flag darkens the icons so they remain visible
        // on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_double_check);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        strongTipsView = (TextView) findViewById(R.id.tv_strong_tips);
        // Extras are read before initView because initView branches on loginType and displays
        // account.
        loginType = getIntent().getStringExtra(LOGIN_TYPE_KEY);
        account = getIntent().getStringExtra(ACCOUNT_KEY);
        oldPassword = getIntent().getStringExtra(OLD_PWD_KEY);
        initView();
        handler = new Handler();

        userName = getIntent().getStringExtra("user_name");
        meetingNumber = getIntent().getStringExtra("meeting_number");
        videoMute = getIntent().getBooleanExtra("video_mute", false);
        audioMute = getIntent().getBooleanExtra("audio_mute", false);
    }

    /**
     * Null until the first countdown starts; it is replaced each time a new countdown subscribes.
     */
    private Disposable resendTimerDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the interval so it no longer touches views after the activity is
        // destroyed.
        if (resendTimerDisposable != null && !resendTimerDisposable.isDisposed()) {
            resendTimerDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Counts taps on the resend link made while offline; it is reset once the help dialog appears.
     */
    private int verifyFailCount = 0;

    private void showVerifyFragment() {
        //Show verify Dialog
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getContext())) {
            // Trace: the first three offline taps see counts 0, 1 and 2 and each shows a toast;
            // the fourth sees 3, shows the help dialog and resets the count to 0.
            if (verifyFailCount > 2) {
                showNetHelpDialog();
                verifyFailCount = 0;
            } else {
                ToastHelper.showShortToast(this, R.string.str_verify_tip_6);
                verifyFailCount++;
            }
            return;
        }
        // An SMS is sent only after the robot check passes; a failed check shows the network help
        // dialog.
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
     * Wires the confirm button and the text watchers for whichever mode loginType selects; both
     * modes share confirmButton.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        confirmButton = findViewById(R.id.bt_confirm);

        TextView tvAccount = findViewById(R.id.tv_account);
        verifyCodeView = findViewById(R.id.pv_code);
        resendButton = verifyCodeView.getRightTextView();
        resendCodeTip = verifyCodeView.getTvResendCode();

        passwordView = findViewById(R.id.pv_pwd);

        tvAccount.setText(account);

        if ("CAPTCHA".equals(loginType)) {
            passwordView.setVisibility(View.GONE);
            strongTipsView.setText(R.string.srt_password_doublecheck_sms);

            // Confirm is enabled only while the code field is non-empty; the empty error consumer
            // stops errors from reaching RxJava's global handler.
            RxTextView.textChanges(verifyCodeView.getEditText()).subscribe(str -> confirmButton.setEnabled(str.length() > 0), e -> {
            });

            // throttleFirst keeps only the first tap in each one-second window, so a double tap
            // sends one login request.
            RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                showWaitingDialog(getString(R.string.text_loading_wait), TAG);
                String verifyCode = verifyCodeView.getText();
                DevicePreferences devicePrefer = new DevicePreferences(this);

                // A RemoteException thrown here goes to the error consumer below, which dismisses
                // the waiting dialog and logs it.
                getAIDLService()
                        .identifyCodeLogin(new CodeLoginParams(account, verifyCode, Build.BRAND + Build.MODEL,
                                CommonUtils.getSerialNumber(this), 1, devicePrefer.getCpuFrequency(),
                                devicePrefer.getCpuCoreCount()));
            }, e -> {
                dismissWaitingDialog();
                L.i(TAG, "got error: " + e.getMessage());
            });
        } else {
            // Password mode hides the code view, so its resend link and countdown are not visible
            // here.
            verifyCodeView.setVisibility(View.GONE);
            strongTipsView.setText(R.string.srt_password_doublecheck_account);
            RxTextView.textChanges(passwordView.getEditText()).subscribe(str -> confirmButton.setEnabled(str.length() > 0), e -> {
            });

            RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                showWaitingDialog(getString(R.string.text_loading_wait), TAG);

                // The waiting dialog stays up until onMessage handles the 4080 result or the error
                // consumer runs.
                loginWithEncryptedPassword();

            }, e -> {
                dismissWaitingDialog();
                L.i(TAG, "got error: " + e.getMessage());
            });
        }

        // Resending goes through the offline check and the robot check in showVerifyFragment
        // before any SMS request.
        verifyCodeView.setOnRightTextClickListener(v -> {
            showVerifyFragment();
        });

        passwordView.setOnRightTextClickListener(v -> {
            Intent intent = new Intent(this, SmsChangedPwdActivity.class);
            // All incoming extras are copied only when a meeting number is present, so meeting
            // data reaches the next screen.
            if (!TextUtils.isEmpty(meetingNumber)) {
                intent.putExtras(getIntent());
            }
            // Put after putExtras so the current account replaces any "phone" copied
            // from the incoming intent.
            intent.putExtra("phone", account);
            startActivity(intent);
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity cannot return to
     * the login screens.
     */
    private void enterMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
        // Called after finish so the exit runs the slide-out animation and the entering screen
        // gets none.
        overridePendingTransition(0,R.anim.slide_out_left);
    }

    /**
     * Runs 500 ms after a 4087 success; it dismisses the waiting dialog first, and a
     * RemoteException from getCmr leaves the user on this page.
     */
    private Runnable loginModeRunnable = () -> {
        dismissWaitingDialog();
        try {
            DevicePreferences devicePrefer = new DevicePreferences(this);
            CloudMeetingRoom cloudData = getAIDLService().getCmr();
            // When joining a meeting, guidance is switched off and the guide page is never
            // offered.
            if (!TextUtils.isEmpty(meetingNumber)) {
                devicePrefer.setNoviceGuidance(false);
                enterMainActivity();
            } else {
                // An empty stored loginMode marks the first login on this device; loginMode is
                // then always written, so later logins skip this branch.
                if (TextUtils.isEmpty(devicePrefer.getString("loginMode"))) {
                    needGuide = true;
                    devicePrefer.setNoviceGuidance(true);
                }
                devicePrefer.setString("loginMode", "loginModeXy");
                // The guide page needs all three: a cloud room, a first login and the client
                // config flag; this activity is not finished on that path.
                if (cloudData != null && needGuide && ClientConfig.getShowGuideCallPage()) {
                    startGuideAfterRegister(cloudData.getMeetingNumber());
                } else {
                    enterMainActivity();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     * Sends the typed password as is through loginWithoutFlag; handleRestError uses it for error
     * code 1000005.
     */
    private void loginWithPassword() throws RemoteException {
        DevicePreferences devicePrefer = new DevicePreferences(this);
        getAIDLService().loginWithoutFlag(new LoginParams(account, passwordView.getText(), devicePrefer.getCpuFrequency(),
                devicePrefer.getCpuCoreCount(), devicePrefer.getCpuName(), CommonUtils.getSerialNumber(this), 1));
    }

    /**
     * Hashes the typed password with SHA-512, RSA-encrypts the hash once the key refresh reports
     * success, fetches a random value via loginFront and then calls loginEncode.
     */
    private void loginWithEncryptedPassword() {
        oldPassword = passwordView.getText();

        String publicKey = AppConfigPreference.getInstance().getRsaPublicKeyLogin();
        String stringPwd = CryptoUtils.sha512(passwordView.getText());
        //rsa
        reGetLoginPublicKey(success -> {
            // When the key refresh reports failure, nothing further happens in this callback.
            if (success) {
                try {
                    final String cryPwd = RSAUtil.encryptByPublicKey(stringPwd, publicKey);
                    DevicePreferences devicePrefer = new DevicePreferences(this);
                    final LoginParams loginParam = new LoginParams(account, cryPwd, devicePrefer.getCpuFrequency(),
                            devicePrefer.getCpuCoreCount(), devicePrefer.getCpuName(),
                            CommonUtils.getSerialNumber(this), 1);
                    loginParam.setPubKey(AppConfigPreference.getInstance().getRsaPublicKeyLogin());

                    // Tells the server whether the typed password passes CheckUtil's strength
                    // check.
                    loginParam.setEnhancepassword(CheckUtil.checkPswStrengthen(passwordView.getText()));

                    // A null JSON result shows a connection failure toast and no login request is
                    // sent; otherwise its string form becomes the random field.
                    AccountApi.getInstance().loginFront(account, 1, jsonObject -> {
                        if (jsonObject == null) {
                            ToastHelper.showShortToast(getApplicationContext(), R.string.http_connect_failure_exception);
                        } else {
                            loginParam.setRandom(jsonObject.toString());
                            try {
                                getAIDLService().loginEncode(loginParam);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    });

                } catch (Exception e) {
                    // Any exception from encryption or building the parameters is only printed,
                    // and no login request is sent.
                    e.printStackTrace();
                }
            }
            return null;
        });
    }

    /**
     * Cancels a running countdown and restores the resend label and enabled state; visibility is
     * left unchanged.
     */
    private void resetResendButton() {
        if (resendTimerDisposable != null && !resendTimerDisposable.isDisposed()) {
            resendTimerDisposable.dispose();
        }
        resendButton.setText(R.string.resend);
        resendButton.setEnabled(true);
    }

    private void showPwdReset2037Error() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title), getString(R.string.pwd_reset_error_2037), getString(R.string.OK), null,
                "show2037ErrorAlert", forbidScreenShot());
    }

    /**
     * Sends a code of type "smsCodeLogin" only in CAPTCHA mode; in password mode it does nothing.
     */
    private void sendSMSMessage() {

        if ("CAPTCHA".equals(loginType)) {
            sendActivationCode("smsCodeLogin");
            return;
        }
    }

    private void show2035ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035), getString(R.string.OK), null, "show2035ErrorAlert", forbidScreenShot());
    }

    private void show4101ErrorAlert() {
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_4101), getString(R.string.OK), null, "show4101ErrorAlert", forbidScreenShot());
    }

    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {
            // no-op
        }, null, getString(R.string.dialog_alert_title),
                getString(R.string.register_error_4102), R.string.OK, -1);
    }

    /**
     * The message text also serves as the dialog's fragment tag.
     */
    private void showLoginErrorDialog(String message) {
        NoticeDialog.show(getSupportFragmentManager(), getResources().getString(R.string.dialog_alert_title), message,
                getString(R.string.sure), null, message, forbidScreenShot());
    }

    @Override
    public void onMessage(Message msg) {
        // 4081 handling: a null obj means the code was sent and starts the countdown; a
        // RestMessage, an Exception, or any other obj with arg1 403 resets the resend button and
        // reports the problem.
        if (4081 == msg.what) {
            dismissWaitingDialog();
            if (msg.obj == null) {
                // Disabled here and again in the timer's doOnSubscribe, so the button is off
                // before the first tick arrives.
                resendButton.setEnabled(false);
                startResentTimer();
                ToastHelper.showShortToast(this, getString(R.string.note_msg_sent, account));
            } else if (msg.obj instanceof RestMessage) {
                resetResendButton();
                RestMessage restMessage = (RestMessage) msg.obj;
                L.i(TAG, "message.getErrorCode()=" + restMessage.getErrorCode());
                // Codes not listed fall to default and only get the button reset above; 4100 and
                // 4102 share one dialog.
                switch (restMessage.getErrorCode()) {
                    case 2030:
                        ToastHelper.showShortToast(this, R.string.invalid_phone_format);
                        break;
                    case 2031:
                        ToastHelper.showShortToast(this, R.string.phone_code_already_sent);
                        break;
                    case 2032:
                        ToastHelper.showShortToast(this, R.string.phone_already_reg);
                        break;
                    case 2050:
                        ToastHelper.showShortToast(this, R.string.reg_error_phonenumber_lack_0);
                        break;
                    case 4100:
                    case 4102:
                        show4102ErrorAlert();
                        break;
                    case 2037:
                        ToastHelper.showShortToast(this, R.string.string_vertification_login_fail);
                        break;
                    case 2035:
                        show2035ErrorAlert();
                        break;
                    case 2009:
                        ToastHelper.showShortToast(this, R.string.conflict_login_text);
                        break;
                    default:
                        break;
                }
            } else if (msg.obj instanceof Exception) {
                resetResendButton();
                L.e("failure with exception", ((Exception) msg.obj).getMessage());
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            } else {
                if (msg.arg1 == 403) {
                    resetResendButton();
                    show4101ErrorAlert();
                }
            }
        }

        // This is a separate if rather than else-if, but 4081 and 4080 cannot both match one
        // message.
        if (4080 == msg.what) {
            L.i(TAG, "DoubleCheckActivity, BS_LOGIN_RESPONSE:" + msg.what + "--"
                    + msg.obj);
            // Every failure branch dismisses the dialog and re-enables confirm; only a
            // LoginResponse keeps the dialog up, because loginModeRunnable dismisses it later.
            if (msg.obj == null) {
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                confirmButton.setEnabled(true);
            } else if (msg.obj instanceof Exception) {
                dismissWaitingDialog();
                handleLoginException((Exception) msg.obj);
                confirmButton.setEnabled(true);
            } else if (msg.obj instanceof RestMessage) {
                dismissWaitingDialog();
                handleRestError((RestMessage) msg.obj);
                confirmButton.setEnabled(true);
            } else if (msg.obj instanceof LoginResponse) {
                handleLoginResponse((LoginResponse) msg.obj);
            } else {
                confirmButton.setEnabled(true);
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
            }
        } else if (4087 == msg.what) {
            if (msg.arg1 == 200) {
                handler.removeCallbacks(loginModeRunnable);
                handler.postDelayed(loginModeRunnable, 500);
            } else {
                dismissWaitingDialog();
                ToastHelper.showShortToast(MobileApplication.getContext(), R.string.http_connect_failure_exception);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aidl) {
        super.onViewAndServiceReady(aidl);
    }

    /**
     * The dialog has an empty title; the primary button opens NetworkUnavailableActivity and the
     * second button only closes it.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(), "",
                getString(R.string.str_verify_tip_7),
                getString(R.string.str_verify_error_btn),
                getString(R.string.button_text_cancel),
                new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(DoubleCheckActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "accept_net_error");
    }

    /**
     * The waiting dialog is dismissed by the 4081 branch of onMessage; a RemoteException here is
     * only logged.
     */
    private void sendActivationCode(String activationCodeType) {
        showWaitingDialog(getString(R.string.text_loading_wait), "sendActivationCode");
        try {
            getAIDLService().sendActivationCode(account, CommonUtils.getSerialNumber(this), activationCodeType, "");
        } catch (RemoteException e) {
            e.printStackTrace();
            L.e(TAG, e);
        }
    }

    /**
     * Trace: interval emits 0 to 60 on an io thread, map turns them into 60 down to 0, and
     * observeOn moves each tick to the main thread before the views change.
     */
    private void startResentTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(RESEND_SECONDS + 1)
                // countdown count
                .map(aLong -> (long) RESEND_SECONDS - aLong)
                .doOnSubscribe(disposable -> resendButton.setEnabled(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so resetResendButton and onDestroy can cancel the countdown
                        // early.
                        resendTimerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        resendButton.setVisibility(View.GONE);
                        resendCodeTip.setVisibility(View.VISIBLE);
                        // Shows the remaining seconds in the resend_sms_tip format, such as 60 on
                        // the first tick.
                        resendCodeTip.setText(String.format(getString(R.string.resend_sms_tip),
                                aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        resendButton.setText(getResources().getString(R.string.resend));
                        resendButton.setVisibility(View.VISIBLE);
                        resendCodeTip.setVisibility(View.GONE);
                        resendButton.setEnabled(true);
                    }
                });
    }

    /**
     * Shown for error 4104; its primary button opens SmsChangedPwdActivity with the same extras as
     * the password view's right-side link.
     */
    private void showForgotPasswordDialog(String msg) {
        DoubleButtonDialog2.showDialog(getSupportFragmentManager(),
                getResources().getString(R.string.dialog_alert_title),
                msg, getString(R.string.action_forgot_password), getString(R.string.cancel),
                new DoubleButtonDialog2.DoubleButtonListener(){

                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(DoubleCheckActivity.this, SmsChangedPwdActivity.class);
                        if (!TextUtils.isEmpty(meetingNumber)) {
                            intent.putExtras(getIntent());
                        }
                        intent.putExtra("phone", account);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, msg, meetingPreference.isForbidScreenshotRecording());
    }

    /**
     * Has the same Boolean-in, null-out shape as the lambdas given to reGetLoginPublicKey; on true
     * it restarts the encrypted login.
     */
    public Void onPublicKeyReady(Boolean isSuccess){
        if(isSuccess){
            loginWithEncryptedPassword();
        }
        return null;
    }

    /**
     * Passes the cloud room number under m_cmr_number and leaves this activity open.
     */
    public void startGuideAfterRegister(String cmrNumber) {
        Intent intent = new Intent(this, GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number", cmrNumber);
        startActivity(intent);
    }

    /**
     * Stores the cloud room number, avatar, display name and security config time, then either
     * opens the initial password page and logs out or asks the service to fetch server config.
     */
    public void handleLoginResponse(LoginResponse lr) {
        try {
            if (getAIDLService() != null) {
                if (this.getAIDLService().getCmr() != null) {
                    UserConfigStore.getInstance().putPreference("cloudMeetingNumber", this.getAIDLService().getCmr().getMeetingNumber());
                }
                //get user avatar

                if (lr != null && lr.getUserProfile() != null) {
                    UserConfigStore.getInstance().putPreference("user_avatar", lr.getUserProfile().getProfilePicture());
                    UserConfigStore.getInstance().putPreference("user_name", lr.getUserProfile().getDisplayName());
                    CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(lr.getUserProfile().getId(), lr.getUserProfile().getEnterpriseId(), lr.getEnterpriseSecurityConfigTimeMillis());
                }
                // For an initial password, ResetPwdActivity is opened with IS_INIT_DEFAULT_PWD
                // true before the service session is logged out.
                if(lr.isInitPassword()) {
                    openInitPwdPage(false, true);
                    getAIDLService().logout();
                } else {
                    getAIDLService().fetchServerConfig(true,true);
                }
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    /**
     * Checks the exception message for known substrings in order: a certificate path failure shows
     * a security dialog, a SOCKS auth failure shows a proxy toast, and anything else shows a
     * generic toast.
     */
    public void handleLoginException(Exception ex) {
        if (ex.getMessage().contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            NoticeDialog.show(getSupportFragmentManager(),
                    getResources().getString(R.string.secrity_warning), getResources()
                            .getString(R.string.could_not_validate_certificate), getString(R.string.sure), null, "ExtCertPathValidatorException", forbidScreenShot());
            return;
        }

        if (ex.getMessage().contains("SOCKS : authentication failed")) {
            String msg = getString(R.string.socket_agent)
                    + " " + getString(R.string.sock_error_user_password);
            ToastHelper.showShortToast(this, msg);
            return;
        }
        L.w(ex.getMessage());
        ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
    }

    /**
     * Maps the code returned by verifyHelper: 2040 and 3080 open the password page with isStrong
     * false and true respectively, 1000005 retries with the plain password, 1000007 refreshes the
     * key and retries encrypted, and 4104 offers password recovery.
     */
    public void handleRestError(RestMessage message) {
        int errorCode = verifyHelper.handleError(this, message, forbidScreenShot());
        switch (errorCode) {
            case 2040:
                openStrongPwdPage(false);
                break;
            case 3080:
                openStrongPwdPage(true);
                break;
            case 1000005:
                try {
                    loginWithPassword();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case 1000007: {
                reGetLoginPublicKey (success -> {
                    if(success){
                        loginWithEncryptedPassword();
                    }
                    return null;
                });
                break;
            }
            case 4104: {
                showForgotPasswordDialog(getResources().getString(R.string.login_failure_4104));
                break;
            }
            case 200:
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the text currently in the password field as the old password, whereas
     * openInitPwdPage forwards the oldPassword field.
     */
    private void openStrongPwdPage(boolean isStrong) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        intent.putExtra(ACCOUNT_KEY, account);
        intent.putExtra(OLD_PWD_KEY, passwordView.getText());
        intent.putExtra("IS_STRONG_PWD", isStrong);
        startActivity(intent);
    }

    private void openInitPwdPage(boolean isStrong, boolean isInitDefaultPwd) {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        intent.putExtra(ACCOUNT_KEY, account);
        intent.putExtra(OLD_PWD_KEY, oldPassword);
        intent.putExtra("IS_STRONG_PWD", isStrong);
        intent.putExtra("IS_INIT_DEFAULT_PWD", isInitDefaultPwd);
        startActivity(intent);
    }

}
