/*
 * Runs the guest login screen that confirms a phone number with an SMS code before joining a
 * meeting anonymously. Sending a code goes through the license check, an offline check, a
 * robot-verification dialog, an optional domain lookup, a pre-check call and then the bound AIDL
 * service; results come back as messages handled in onMessage, which starts the resend countdown.
 * Continue sends a code login through the same service; its reply either fetches server config,
 * whose result finally triggers makeCall, or registers the user and retries. The meeting number,
 * password, mute flags and display name come from the launching intent and are reused at the end
 * of the flow.
 */
package com.valvirex.android.activity.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RegistLoginParams;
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
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.links.WebLinkSpan;
import app.server.AppConfigManager;
import com.jalrovik.analytics.AnalyticsHelper;



import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.InitialValueObservable;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * ConfirmPhoneActivity login as guest use short message auth code
 * <p>
 * Intent Parameters :
 * user name, meeting number, video/audio mute state and room password.
 */
public class ConfirmPhoneActivity extends BaseMobileActivity {

    private TextView countryCodeView;
    private EditText phoneNumberEdit;
    private TextView sendSmsView;
    private ImageView clearPhoneView;
    private String userName;

    private ProgressDialogFragment waitingDialog;
    private EditText smsCodeEdit;
    private ButtonStyle continueButton;
    /**
     * Holds the calling code as bare digits without the plus sign, for example "86"; the plus is
     * added whenever it is shown or sent.
     */
    private String countryCode;

    private static final String TAG = ConfirmPhoneActivity.class.getSimpleName();

    public static final int REQUEST_COUNTRY_CODE = 1;
    private String meetingNumber;
    private TextView resendCodeView;
    private boolean videoMute;
    private boolean audioMute;
    /**
     * Created in onCreate before initView so that the background network callbacks in preLogin can
     * post their UI work back to the main thread.
     */
    private Handler handler;
    private String roomPassword;

    // the interval of resending sms code
    private static final int RESEND_INTERVAL_SECONDS = 60;
    /**
     * Set from onSubscribe of the resend countdown; disposed in resetSendCodeButton and onDestroy
     * so the timer stops touching views once it is cancelled or the screen is gone.
     */
    private Disposable countdownDisposable;
    private CheckBox agreeCheckBox;
    /**
     * phoneNumber and smsCode are written by loginWithSmsCode and read again by
     * registerAnonymousUser, so registration always reuses the values from the most recent login
     * attempt.
     */
    private String phoneNumber;
    private String smsCode;
    // offline attempts counted before the network help dialog is shown
    private int verifyFailCount = 0;
    public static final String NOT_ALLOW_CONFERENCE_CALL_EXTRA = "NOT_ALLOW_CONFERENCE_CALL";


    /**
     * Reads the intent extras, binds the views and wires every input to the flow, so it must run
     * after setContentView and after handler exists. The text-change observables emit the current
     * text on subscribe, so the continue button starts disabled while either field is empty. Taps
     * on continue, clear and go-to-login are throttled with throttleFirst, so a second tap within
     * one second is dropped.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Intent extras = getIntent();
        userName = extras.getStringExtra("user_name");
        meetingNumber = extras.getStringExtra("meeting_number");
        videoMute = extras.getBooleanExtra("video_mute", false);
        audioMute = extras.getBooleanExtra("audio_mute", false);
        roomPassword = extras.getStringExtra("roomPwd");

        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        sendSmsView = (TextView) findViewById(R.id.tv_sms_send);
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        continueButton = (ButtonStyle) findViewById(R.id.bt_continue);
        resendCodeView = findViewById(R.id.tv_resend_code);
        clearPhoneView = findViewById(R.id.iv_clear);
        agreeCheckBox = findViewById(R.id.check_allow);
        findViewById(R.id.tv_country_code).setOnClickListener(v -> startActivityForResult(new Intent(ConfirmPhoneActivity.this, CountryCodeActivity.class), REQUEST_COUNTRY_CODE));
        // Both the send button and continue check the license flag and the agreement box first; if
        // consent is missing the dialog remembers which action to resume after acceptance.
        sendSmsView.setOnClickListener(v -> {
            if (ClientConfig.getShowLicenseInfo() && !agreeCheckBox.isChecked()) {
                showLicenseConfirmDialog("sendCode");
            } else {
                verifyPhoneNumber();
            }
        });

        // default country code, falls back to 86 if none is available
        countryCode = CountryCodeActivity.getDefaultCallingCode(this);
        // Example: with no default available the code becomes "86" and the label reads "+86".
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        countryCodeView.setText(String.format("+%s", countryCode));
        // region: RxJava and RxAndroid bindings

        // Observable for phone number edition
        InitialValueObservable<CharSequence> mobileNumberEdition = RxTextView.textChanges(phoneNumberEdit);
        Observable<CharSequence> smsEdition = RxTextView.textChanges(smsCodeEdit);

        // enable the continue button if input mobile as well as sms code are both non-empty
        Observable.combineLatest(mobileNumberEdition, smsEdition, (mobileNumberEnter, smsEnter) -> !TextUtils.isEmpty(mobileNumberEnter) && !TextUtils.isEmpty(smsEnter)).subscribe(trueOrFalse -> continueButton.setEnabled(trueOrFalse));
        ImageView smsClearView = (ImageView) findViewById(R.id.iv_clear_sms_code);
        smsClearView.setOnClickListener(v -> smsCodeEdit.setText(""));
        smsEdition.observeOn(AndroidSchedulers.mainThread()).subscribe(sequence -> {
            if (sequence.toString().length() > 0) {
                smsClearView.setVisibility(View.VISIBLE);
            } else {
                smsClearView.setVisibility(View.GONE);
            }
        });
        RxTextView.textChanges(phoneNumberEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(sequence -> {
            if (sequence.toString().length() > 0) {
                clearPhoneView.setVisibility(View.VISIBLE);
            } else {
                clearPhoneView.setVisibility(View.GONE);
            }
        });
        RxView.clicks(clearPhoneView).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            phoneNumberEdit.setText("");
        });
        RxView.clicks(continueButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
                    if (ClientConfig.getShowLicenseInfo() && !agreeCheckBox.isChecked()) {
                        showLicenseConfirmDialog("confirm_phone");
                    } else {
                        loginWithSmsCode();
                    }
        });
        // Clears the task and restarts at the normal login screen, forwarding this screen's extras
        // so the meeting details survive the switch.
        RxView.clicks(findViewById(R.id.tv_go_login)).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(unit -> {
            Intent intent = new Intent(ConfirmPhoneActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(getIntent());
            startActivity(intent);
        });
        loadUiConfigResource();
        setupAgreementText();

    }

    /**
     * Builds the number shown in the code-sent toast. Example: label "+86" and input " 1380 " give
     * "+86-1380"; input that already contains "86-" is returned unchanged so the prefix is not
     * doubled.
     */
    private String getPhoneWithCountryCode() {
        String inputNumber = phoneNumberEdit.getText().toString().trim();
        if (inputNumber == null) return null;
        if (inputNumber.contains(countryCode + "-")) return inputNumber;
        String codeText = countryCodeView.getText().toString().trim();
        return codeText + "-" + inputNumber;
    }

    /**
     * An empty number only shows a prompt; otherwise the flow moves on to the network and robot
     * checks.
     */
    private void verifyPhoneNumber() {
        if (TextUtils.isEmpty(phoneNumberEdit.getText())) {
            ToastHelper.showShortToast(this, R.string.prompt_phone_number);
        } else {
            showVerifyFragment();
        }
    }

    /**
     * Joins the meeting anonymously.
     */
    private void makeCall() {
        MakeCallManager callHelper = new MakeCallManager(this);
        callHelper.anonymousLoginAndCall(meetingNumber, roomPassword, audioMute, videoMute, true, "anonymousConfirPhone",false);
    }

    /**
     * register anonymous user
     */
    private void registerAnonymousUser() {
        DevicePreferences preferences = new DevicePreferences(this);
        RegistLoginParams registLoginParams = new RegistLoginParams(phoneNumber, smsCode, CommonUtils.getSerialNumber(ConfirmPhoneActivity.this), Build.BRAND + Build.MODEL, 1, preferences.getCpuFrequency(), preferences.getCpuCoreCount(), 1,"anonymous");
        registLoginParams.setRegisterType("forbidden");
        RegistLoginParams.User user = new RegistLoginParams.User();
        user.setCellPhone(phoneNumber);
        user.setDisplayName(userName);
        registLoginParams.setUser(user);
        registLoginParams.setPubKey(AppConfigPreference.getInstance().getRsaPublicKeyLogin());
        registLoginParams.setFromNormalRegistLogin(false);
        try {
            getAIDLService().registLogin(registLoginParams);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the waiting dialog, rebuilds the number as "+<code>-<input>", for example "+86-1380",
     * and starts the code login through the AIDL service. The reply arrives later in onMessage,
     * which also closes the dialog. A null service reference or a RemoteException is not caught
     * here and reaches the caller.
     */
    private void loginWithSmsCode() throws RemoteException {
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);
        phoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        smsCode = smsCodeEdit.getText().toString().trim();
        DevicePreferences preferences = new DevicePreferences(this);
        CodeLoginParams loginParams = new CodeLoginParams(phoneNumber, smsCode, Build.BRAND + Build.MODEL, CommonUtils.getSerialNumber(ConfirmPhoneActivity.this), 1, preferences.getCpuFrequency(), preferences.getCpuCoreCount());
        getAIDLService().identifyCodeLogin(loginParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the country picker updates the code; cancelling keeps the
        // previous code and label.
        if (requestCode == REQUEST_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                countryCode = data.getStringExtra("country_code_param_key");
                countryCodeView.setText(String.format("+%s", countryCode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Marshmallow on, dark status bar icons keep the white bar readable; below that only
        // the bar color is set, after letting the window draw the bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // below M the status bar background is drawn by the window itself
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        handler = new Handler();
        setContentView(R.layout.activity_confirm_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the resend countdown so onNext or onComplete cannot update views after the
        // activity is destroyed.
        if(countdownDisposable != null && !countdownDisposable.isDisposed()){
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        }
        return false;
    }

    @Override
    protected void onMessage(Message msg) {
        L.i(TAG, "onMessage: " + msg.what);
        switch (msg.what) {
            case 3003:
                L.i(TAG, "call state change leave this");
                finish();
                break;
            // The config fetch started in handleLoginResponse ends here; status 200 goes on to
            // join the meeting, anything else logs out and reports a connection failure. The toast
            // sits in finally so it appears even when logout throws.
            case 4087:
                dismissWaitingDialog();
                if (msg.arg1 == 200) {
                    makeCall();
                } else {
                    try {
                        if (getAIDLService() != null) {
                            getAIDLService().logout();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } finally {
                        ToastHelper.showShortToast(MobileApplication.getContext(), R.string.http_connect_failure_exception);
                    }
                }
                break;
            //----------code login---------------
            case 4080:
                L.i(TAG, "ConfirmPhoneActivity, BS_LOGIN_RESPONSE:" + msg.what + "--" + msg.obj);
                if (msg.obj == null) {
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                    continueButton.setEnabled(true);
                    return;
                }
                if (msg.obj instanceof Exception) {
                    dismissWaitingDialog();
                    handleLoginException((Exception) msg.obj);
                    continueButton.setEnabled(true);
                } else if (msg.obj instanceof RestMessage) {
                    handleLoginError((RestMessage) msg.obj);
                    continueButton.setEnabled(true);
                } else if (msg.obj instanceof LoginResponse) {
                    DevicePreferences devicePreferences = new DevicePreferences(this);
                    devicePreferences.saveString("loginMode", "AnonymousLoginMeeting");
                    LoginResponse loginResponse = (LoginResponse) msg.obj;
                    handleLoginResponse(loginResponse);
                } else {
                    continueButton.setEnabled(true);
                    dismissWaitingDialog();
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                }
                break;

            //------------send sms---------------
            case 4081:
                dismissWaitingDialog();
                if (msg.obj == null) {
                    resendCodeView.setVisibility(View.VISIBLE);
                    sendSmsView.setVisibility(View.GONE);
                    startResentTimer();
                    ToastHelper.showShortToast(this, getString(R.string.note_msg_sent, getPhoneWithCountryCode()));
                    return;
                } else if (msg.obj instanceof RestMessage) {
                    handleSendCodeError((RestMessage) msg.obj);
                } else if (msg.obj instanceof Exception) {
                    resetSendCodeButton();
                    L.e("failure with exception ", ((Exception) msg.obj).getMessage());
                    ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                } else {
                    // Any other payload is ignored unless arg1 is 403, which resets the button and
                    // shows the same alert as server codes 4100 and 4102.
                    if (msg.arg1 == 403) {
                        resetSendCodeButton();
                        show4102ErrorAlert();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow behaves like back and simply closes the screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * vertify network error, inform customer go to network test
     * {@link NetworkUnavailableActivity}
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "", getString(R.string.str_verify_tip_7),
                getString(R.string.str_verify_error_btn),
                getString(R.string.button_text_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent intent = new Intent(ConfirmPhoneActivity.this, NetworkUnavailableActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "accept_net_error");
    }

    // show waiting dialog for 'Network request'
    @Override
    public void showWaitingDialog(String message, String forRespMessageType) {
        // The tag is the caller's tag plus "_BMA". A still-visible previous dialog is dismissed
        // first so only one spinner is shown, and the new one cannot be cancelled by the user.
        String dialogTag = forRespMessageType + "_BMA";
        if (waitingDialog != null && !waitingDialog.isHidden()) {
            waitingDialog.dismissAllowingStateLoss();
        }
        waitingDialog = ProgressDialogFragment.show(getSupportFragmentManager(), message, dialogTag, forbidScreenShot());
        waitingDialog.setCancelable(false);
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();

        ClientConfig.getLiveUiConfig("showLicenseInfo").observe(this, Value -> {
            final View layout = findViewById(R.id.layout_privacy);
            layout.setVisibility(ClientConfig.getShowLicenseInfo() ? View.VISIBLE : View.GONE);
        });


    }

    /**
     * Shows a non-cancelable consent dialog with linked agreement terms. Accepting ticks the
     * agreement box and resumes the remembered action, "sendCode" or "confirm_phone"; an unknown
     * action only ticks the box, and cancel does nothing. The license URLs come from ClientConfig
     * when a custom license type is set, otherwise fixed defaults are used.
     */
    private void showLicenseConfirmDialog(String action) {
        String dialogTipText = getString(R.string.str_service_license_txt_agree_dialog);
        String serviceLicenseText = getString(R.string.service_license);
        String policyText = getString(R.string.service_policy);
        String serviceLicenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getServiceLicenseUrl() : "https://cdn.vendor.example/agreement/service-agreement.html";
        String privacyLicenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getPrivacyLicenseUrl() : "https://cdn.vendor.example/agreement/privacy-agreement.html";
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitleVisibility(true)
                .setTitle(getString(R.string.dialog_alert_title))
                .setContent(buildAgreementText(dialogTipText, serviceLicenseText, policyText, serviceLicenseUrl, privacyLicenseUrl))
                .setSecondButton(getString(R.string.string_single_dialog_cancel))
                .setPrimaryButton(getString(R.string.service_license_accept))
                .setForbidScreenshot(meetingPreference.isForbidScreenshotRecording())
                .build();
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                agreeCheckBox.setChecked(true);
                switch (action) {
                    case "sendCode":
                        verifyPhoneNumber();
                        break;
                    case "confirm_phone":
                        try {
                            loginWithSmsCode();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        if (!dialog.isVisible() && !dialog.isAdded()){
            getSupportFragmentManager().beginTransaction().add(dialog, "showPrivacyDialog").commitAllowingStateLoss();
        }
        // Shakes the privacy row as a cue: translationX swings between 0 and 8 pixels and
        // CycleInterpolator(4) repeats that four times within 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.layout_privacy), View.TRANSLATION_X.getName(), 0, 8);
        objectAnimator.setDuration(300L);
        objectAnimator.setInterpolator(new CycleInterpolator(4));
        objectAnimator.start();
    }

    /**
     * Turns the two term names into clickable WebLinkSpans inside the given sentence. The term
     * texts are compiled as regular expressions, and the loops leave start and end at the last
     * match, so only the last occurrence of each term is linked. A start or end of 0 is taken as
     * no match, and the offsets are reset between the two searches so the second term cannot reuse
     * the first term's range.
     */
    private SpannableString buildAgreementText(String dialogTipText, String serviceLicenseText, String policyText, String serviceLicenseUrl, String privacyLicenseUrl) {
        SpannableString colorfulSpanStr = new SpannableString(dialogTipText);

        Pattern pattern = Pattern.compile(serviceLicenseText);
        Matcher matcher = pattern.matcher(dialogTipText);
        int start1 = 0;
        int end1 = 0;
        while (matcher.find()) {
            start1 = matcher.start();
            end1 = matcher.end();
        }

        if (start1 != 0 && end1 != 0) {
            colorfulSpanStr.setSpan(new WebLinkSpan(this, serviceLicenseUrl), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start1 = 0;
            end1 = 0;
        }
        pattern = Pattern.compile(policyText);
        matcher = pattern.matcher(dialogTipText);
        while (matcher.find()) {
            start1 = matcher.start();
            end1 = matcher.end();
        }
        if (start1 != 0 && end1 != 0) {
            colorfulSpanStr.setSpan(new WebLinkSpan(this, privacyLicenseUrl), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return colorfulSpanStr;
    }

    /**
     * Resets the URL manager, shows the waiting dialog and first runs a loginFront pre-check for
     * "+<code>-<input>". Each failure path closes the dialogs and shows a toast; only the string
     * "ok", compared case-insensitively, goes on to ask the AIDL service for the activation code,
     * and that result arrives in onMessage.
     */
    private void sendSmsCode(String loginMode) {
        UrlManager.resetToDefaults();
        final String inputNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);
        AccountApi.getInstance().loginFront(inputNumber, 2, o -> {
            if (o == null) {
                showConnectFailure();
            } else if (o instanceof ErrorDataResponse) {
                switch (((ErrorDataResponse) o).getErrorCode()) {
                    // Server codes 4102 and 1005 get their own toasts; any other error code is
                    // shown as a generic connection failure.
                    case 4102:
                        hideProgressDialog();
                        dismissWaitingDialog();
                        ToastHelper.showToast(ConfirmPhoneActivity.this, R.string.str_register_online, Toast.LENGTH_SHORT);
                        break;
                    case 1005:
                        hideProgressDialog();
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(getApplicationContext(), R.string.invalid_phone_format);
                        break;
                    default:
                        showConnectFailure();
                        break;
                }
            } else if (o instanceof String) {
                //success
                if (o.toString().equalsIgnoreCase("ok")) {
                    try {
                        getAIDLService().sendActivationCode(inputNumber, CommonUtils.getSerialNumber(ConfirmPhoneActivity.this), loginMode, "forbidden");
                    } catch (RemoteException exception) {
                        exception.printStackTrace();
                    }
                } else {
                    showConnectFailure();
                }
            } else {
                showConnectFailure();
            }
            return null;
        });
    }

    /**
     * Closes both the progress dialog and the waiting dialog before the toast, since a failure may
     * arrive while either is open.
     */
    private void showConnectFailure() {
        hideProgressDialog();
        dismissWaitingDialog();
        ToastHelper.showToast(this, R.string.http_connect_failure_exception, Toast.LENGTH_SHORT);
    }

    /**
     * Cancels a running countdown and brings back the clickable send view labelled "resend",
     * hiding the countdown label; used whenever sending fails.
     */
    private void resetSendCodeButton() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        sendSmsView.setText(getResources().getString(R.string.resend));
        sendSmsView.setClickable(true);
        resendCodeView.setVisibility(View.GONE);
        sendSmsView.setVisibility(View.VISIBLE);
    }

    /**
     * LinkMovementMethod is required for the spans in the agreement text to react to taps.
     */
    private void setupAgreementText() {
        String agreeText = getString(R.string.str_service_license_txt_agree);
        String serviceLicenseText = getString(R.string.service_license);
        String policyText = getString(R.string.service_policy);
        String serviceLicenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getServiceLicenseUrl() : "https://cdn.vendor.example/agreement/service-agreement.html";
        String privacyLicenseUrl = ClientConfig.getIsCustomLicenseType() ? ClientConfig.getPrivacyLicenseUrl() : "https://cdn.vendor.example/agreement/privacy-agreement.html";
        final SpannableString agreementContent = buildAgreementText(agreeText, serviceLicenseText, policyText, serviceLicenseUrl, privacyLicenseUrl);
        ((TextView)findViewById(R.id.tv_privacy)).setText(agreementContent);
        ((TextView)findViewById(R.id.tv_privacy)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When the zone must be resolved before login, preLogin first looks up the domain for the raw
     * input number, without the country code, and then sends the code; otherwise the code is sent
     * directly and the analytics event is logged at once.
     */
    private void sendSMSMessage() {
        boolean isFinMachine = AppConfigPreference.getInstance().isZoneBeforeLogin();
        if (isFinMachine) {
            preLogin(phoneNumberEdit.getText().toString().trim());
        } else {
            sendSmsCode("smsCodeLogin");
            AnalyticsHelper.onEvent(ConfirmPhoneActivity.this, "phone_login_send_verification_code");
        }
    }

    /**
     * Both alert helpers show a single OK prompt whose callback does nothing, so the user can only
     * dismiss them.
     */
    private void show2035ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {

        }, null, getString(R.string.dialog_alert_title), getString(R.string.pwd_reset_error_2035), R.string.OK, -1);
    }

    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(), () -> {

        }, null, getString(R.string.dialog_alert_title), getString(R.string.register_error_4102), R.string.OK, -1);
    }

    /**
     * Shows a notice with one confirm button; the content text also serves as the dialog tag.
     */
    private void showLoginErrorDialog(String content) {
        NoticeDialog.show(getSupportFragmentManager(), getResources().getString(R.string.dialog_alert_title), content, getString(R.string.sure), null, content, forbidScreenShot());
    }

    /**
     * When offline, the first three attempts only show a toast and raise verifyFailCount to 3; the
     * fourth attempt sees a count above 2, opens the network help dialog and resets the count to
     * 0. When online the robot check runs, and only its success sends the SMS code.
     */
    private void showVerifyFragment() {
        if (!NetworkUtil.isNetworkAvailable(MobileApplication.getContext())) {
            if (verifyFailCount > 2) {
                showNetHelpDialog();
                verifyFailCount = 0;
            } else {
                ToastHelper.showShortToast(ConfirmPhoneActivity.this, R.string.str_verify_tip_6);
                verifyFailCount++;
            }
        } else {
            RobotVerifyDialog.showDialog(getSupportFragmentManager(),
                    new RobotVerifyDialog.VerifyCallback() {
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

    /**
     * Counts down from RESEND_INTERVAL_SECONDS: interval emits 0, 1, 2 and so on from time zero,
     * take keeps 61 values and map turns them into 60, 59 and down to 0, so the label updates
     * every second and the send view returns after about 60 seconds. The send view is made
     * unclickable as soon as the timer subscribes, and onComplete restores it.
     */
    private void startResentTimer() {
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).take(RESEND_INTERVAL_SECONDS + 1).map(aLong -> RESEND_INTERVAL_SECONDS - aLong).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Throwable {
                sendSmsView.setClickable(false);
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // resend_sms_tip is formatted with the remaining seconds as a Long, for example
                // 42.
                resendCodeView.setText(String.format(getString(R.string.resend_sms_tip), aLong));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                sendSmsView.setText(getResources().getString(R.string.resend));
                sendSmsView.setClickable(true);
                resendCodeView.setVisibility(View.GONE);
                sendSmsView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shown when sending the code reports a deleted account.
     */
    private void showAccountDeletedDialog(){
        NoticeDialog.show(getSupportFragmentManager(), getString(R.string.account_has_been_deleted), getString(R.string.delete_account_register_fail),
                getString(R.string.dialog_alert_Known), null,  "showRegisteredLockDialog", forbidScreenShot());
    }

    // handle errors returned when sending the sms code
    private void handleSendCodeError(RestMessage message) {
        // The send button is reset before any message, so the user can retry after every error;
        // codes not listed below only reset it and show nothing.
        resetSendCodeButton();
        L.i(TAG, "message.getErrorCode()=" + message.getErrorCode());
        switch (message.getErrorCode()) {
            case 2032:
                ToastHelper.showShortToast(this, R.string.phone_already_reg);
                break;
            case 2031:
                ToastHelper.showShortToast(this, R.string.phone_code_already_sent);
                break;
            case 2030:
                ToastHelper.showShortToast(this, R.string.invalid_phone_format);
                break;
            case 1000003:
                showAccountDeletedDialog();
                break;
            case 4100:
            case 4102:
                show4102ErrorAlert();
                break;
            case 2035:
                show2035ErrorAlert();
                break;
            case 2050:
                ToastHelper.showShortToast(this, R.string.reg_error_phonenumber_lack_0);
                break;
        }
    }

    /**
     * Asks AppConfigManager for the domain serving this account before sending the code. OkHttp
     * delivers these callbacks off the main thread, so the body is read there and all dialog,
     * toast and host changes are posted through handler.
     */
    private void preLogin(String account) {
        L.i(TAG, "preLogin.account : " + account);
        showWaitingDialog(getString(R.string.text_loading_wait), TAG);
        AppConfigManager.getInstance().requestCurrentDomain(account, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(TAG, "preLogin.result : " + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        ToastHelper.showShortToast(ConfirmPhoneActivity.this, R.string.http_connect_failure_exception);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body = response.body().string();
                L.i(TAG, "preLogin.result : " + body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissWaitingDialog();
                            JSONObject jsonObject = new JSONObject(body);
                            final String opetion = jsonObject.optString("domain");

                            // A non-empty domain becomes the new host; the URL defaults and
                            // RestManager are then re-initialised so the SMS request goes to that
                            // host. An empty domain or a body that is not JSON shows a
                            // connection-failure toast instead.
                            if (!TextUtils.isEmpty(opetion)) {
                                ServerAddressUtil.setHost(opetion);
                                UrlManager.resetToDefaults();
                                RestManager.getInstance().init(ConfirmPhoneActivity.this);
                                sendSmsCode("smsCodeLogin");

                                AnalyticsHelper.onEvent(ConfirmPhoneActivity.this, "phone_login_send_verification_code");
                            } else {
                                //error
                                ToastHelper.showShortToast(ConfirmPhoneActivity.this, R.string.http_connect_failure_exception);
                            }
                        } catch (JSONException e) {
                            //error
                            ToastHelper.showShortToast(ConfirmPhoneActivity.this, R.string.http_connect_failure_exception);
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * handle login network error, exception, server return error
     */
    public void handleLoginException(Exception exception) {
        // Matches substrings of the exception message: certificate validation errors get a
        // security notice and SOCKS authentication failures a proxy toast; a null or other message
        // falls through to the generic toast.
        String message = exception.getMessage();
        if (message != null && message.contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            // certificate validation failed.
            NoticeDialog.show(getSupportFragmentManager(), getResources().getString(R.string.secrity_warning), getResources().getString(R.string.could_not_validate_certificate), getString(R.string.sure), null, "ExtCertPathValidatorException", forbidScreenShot());
        } else if (message != null && message.contains("SOCKS : authentication failed")) {
            // proxy unauthorized
            ToastHelper.showShortToast(this, getString(R.string.socket_agent) + " " + getString(R.string.sock_error_user_password));
        } else {
            L.w(String.valueOf(message));
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        }
    }

    /**
     * If login successfully, then fetch user configs
     */
    public void handleLoginResponse(LoginResponse response) {
        // Starts the config fetch whose result comes back through onMessage; the waiting dialog
        // stays up until then and is closed here only if the remote call fails.
        try {
            if (getAIDLService() != null) {
                getAIDLService().fetchServerConfig(true, true);
            }
        } catch (RemoteException e) {
            dismissWaitingDialog();
            L.e("fetchServerConfig failure" + e);
        }
    }

    /**
     * handle login error returned by the server
     */
    public void handleLoginError(RestMessage message) {
        // Maps server error codes to toasts or dialogs. Code 2004 registers the user with the same
        // number and code, and 1000007 refreshes the login public key and, on success, repeats the
        // code login; unknown codes show a connection-failure toast.
        dismissWaitingDialog();
        switch (message.getErrorCode()) {
            case 2001:
            case 4104:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 2016:
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.str_login_dark_tip);
                break;
            case 2034:
                ToastHelper.showShortToast(this, R.string.invalid_activation_code);
                break;
            case 2004:
                registerAnonymousUser();
                break;
            case 2040:
                ToastHelper.showShortToast(this, R.string.jalrovik_custom_password_invalid);
                break;
            case 2037:
                ToastHelper.showShortToast(this, R.string.string_vertification_login_fail);
                break;
            case 10300:
                ToastHelper.showShortToast(this, R.string.text_user_not_exist);
                break;
            case 4103:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_4103));
                break;
            case 1000007:
                reGetLoginPublicKey(success -> {
                    if (success) {
                        try {
                            loginWithSmsCode();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                });
                break;
            default:
                dismissWaitingDialog();
                ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
                break;
        }
    }

}
