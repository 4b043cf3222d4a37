/*
 * Runs the phone-number and SMS-code login screen: it collects a country code, number and code,
 * and hands each request to an AIDL login service obtained from the base activity. When license
 * info is shown, sending a code and the code, other and WeChat login actions are held back until
 * the consent box is ticked. Replies come back as Message objects to LoginMessageHandler through
 * the Messenger this class supplies, and msg.what selects the send-code, login, config, room or
 * national-day method to call. After a login succeeds it stores profile data and asks the service
 * for server config; the national-day result methods then call navigateAfterLogin, which opens
 * MainActivity at once or through the delayed gotoNextPageTask. WeChat sign-in is split across
 * startWechatLogin, onNewIntent, which stores the returned code, and onResume, which sends it,
 * while a 60-second ResendTimer paces requests for another code.
 */
package com.valvirex.android.activity.login;

import api.IServiceAidl;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.SettingServerActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.net.bean.NationalResponse;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.CmrPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.valvirex.android.rest.model.oauth.WechatUserInfoResponse;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.UiConfigManager;
import com.valvirex.android.view.widget.robot.RobotVerifyDialog;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.app.module.update.AppUpgradeHelper;
import com.jalrovik.base.uikit.button.ButtonStyle;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.UiConfigComponent;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import app.links.WebLinkSpan;
import app.server.AppConfigManager;
import com.jalrovik.analytics.AnalyticsHelper;
import push.ThirdPushManager;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.utils.JsonUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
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
 * meetingPreference, isReceiveGataApiFail, currentLoginPage, getAIDLService, showProgressDialog
 * and forbidScreenShot are used but not declared here, so they come from BaseMobileActivity or its
 * ancestors.
 */
public class VerificationLoginActivity extends BaseMobileActivity {
    /** Upgrade-dialog counters handed on between the login pages. */
    private boolean mLimitUpgradeShows;
    private int mDownloadDialogShowedTimes;
    private int mInstallDialogShowedTimes;
    private int mPermissionDialogShowedTimes;

    private static final String TAG = "VerificationLoginActivity";

    /**
     * Intent extra carrying a prompt text; when initView finds it non-null, the text is shown in a
     * NoticeDialog as soon as the screen is built.
     */
    public static final String KICKED_OUT_ALERT_KEY = "kicked_out_alert";
    /**
     * Intent extra that presets the consent checkbox; the account-login click writes the current
     * tick back under the same key, so the choice carries over to LoginActivity.
     */
    public static final String CHECK_PRIVACY_KEY = "check_privacy";

    /**
     * Request code for CountryCodeActivity; onActivityResult reads a country code only for this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_COUNTRY_CODE = 1;
    /**
     * Countdown length for asking again; startResentTimer turns it into a 60 × 1000 = 60000 ms
     * timer that ticks every 1000 ms.
     */
    private static final int RESEND_INTERVAL_SECONDS = 60;

    private RelativeLayout countryCodeLayout;
    private TextView countryCodeText;
    private EditText phoneNumberEdit;
    private EditText verifyCodeEdit;
    private TextView sendCodeText;
    private TextView resendCodeText;
    private ImageView clearPhoneIcon;
    private ImageView clearCodeIcon;
    private RelativeLayout loginLayout;
    private ImageView confirmImage;
    private ButtonStyle loginButton;
    private CheckBox allowCheckBox;
    /**
     * Built lazily by showWaitDialog and reused for every later show, so its non-cancelable
     * setting is applied once.
     */
    private ProgressDialogFragment waitDialog;
    private String userName;
    /**
     * When this extra is non-empty, the whole incoming intent is copied onward to MainActivity,
     * LoginActivity, DoubleCheckActivity and ResetPwdActivity, and novice guidance is switched off
     * before entering the main screen.
     */
    private String meetingNumber;
    private boolean videoMute;
    private boolean audioMute;
    /**
     * Code stored by onNewIntent; onResume sends it in a WeChat login and then sets it to null, so
     * a later resume does not send the same code again.
     */
    private String wechatCode;
    /**
     * Created in initView; it runs gotoNextPageTask after a delay and carries preLogin's HTTP
     * callback work over to the thread it was created on, where views may be touched.
     */
    private Handler handler;
    /**
     * Created on the first getMessenger call and returned by every later call.
     */
    private Messenger messenger;
    private CmrPreference roomNumberStore;
    private String deviceModel;
    private String serialNumber;
    private com.jalrovik.base.xyapp.keyboard.EmojiKeyboard inputHelper;
    /**
     * Calling code digits without the plus sign, e.g. "86"; filled from CountryCodeActivity's
     * default, then replaced by onActivityResult or by a restored identity in
     * onViewAndServiceReady.
     */
    private String countryCode;
    private String verificationCode;
    /**
     * Usually "+<code>-<number>", e.g. "+86-12345", rebuilt from the fields before each send or
     * login; the account-login click stores the bare number instead, which
     * getAccountWithCountryCode accounts for.
     */
    private String fullPhoneNumber;
    private ResendTimer resendTimer;

    /**
     * Set by startWechatLogin and cleared by loginWithVerificationCode; LoginMessageHandler
     * reports analytics only while it is set, and navigateAfterLogin stores the matching login
     * mode.
     */
    private boolean isWechatLogin;
    private boolean isResumed;
    /**
     * Set once a national-day reply or failure arrives; until then handleCmrResult ignores room
     * results.
     */
    private boolean nationalActive;
    /**
     * Last LoginResponse accepted by handleLoginResponse; its user id feeds fetchNationalDayConfig
     * and syncCloudMeetingRooms.
     */
    private LoginResponse loginResponse;

    private LinearLayout wechatLoginLayout;
    private LinearLayout otherLoginLayout;
    private TextView accountPwdLoginText;
    private TextView registerAccountText;
    private TextView setServerText;

    /**
     * Delayed final navigation posted by navigateAfterLogin. It closes the wait dialog and
     * spinner, then reads the cloud meeting room from the service: with a room, its number is
     * saved and the user goes to MainActivity when a meeting number came in, otherwise to the
     * guide page or a fresh MainActivity task. Without a room but with a login response it asks
     * MeetingManager to sync rooms and stays on this screen; without either it goes to
     * MainActivity.
     */
    private Runnable gotoNextPageTask = () -> {
        dismissWaitDialog();

        stopLoginAnimation();
        try {
            CloudMeetingRoom cmrResponse = getAIDLService().getCmr();
            if (null != cmrResponse) {
                L.i(TAG, "has got meeting number info : " + cmrResponse);
                roomNumberStore.setNumber(cmrResponse.getMeetingNumber());
                if (!TextUtils.isEmpty(meetingNumber)) {
                    DevicePreferences devicePreferences =
                        new DevicePreferences(VerificationLoginActivity.this);
                    devicePreferences.setNoviceGuidance(false);
                    gotoMainActivity();
                } else {
                    L.i(TAG, "gotoWhere, host : " + ServerAddressUtil.getHost());
                    // The guide page is chosen only when the current host equals one of three
                    // fixed hosts and ClientConfig enables the guide call page; any other server
                    // goes straight to MainActivity.
                    if (("cloud.vendor.example".equals(ServerAddressUtil.getHost())
                            || "testqa.vendor.example".equals(ServerAddressUtil.getHost())
                            || "precloud.vendor.example".equals(ServerAddressUtil.getHost()))
                            && ClientConfig.getShowGuideCallPage()) {
                        gotoGuideAfterRegister(
                                cmrResponse.getMeetingNumber());
                    } else {
                        Intent intent = new Intent(VerificationLoginActivity.this,
                                MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity
                        // in the task, so Back cannot return to the login screens.
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                if (loginResponse != null) {
                    MeetingManager.getInstance().
                            syncCloudMeetingRooms(loginResponse.getUserProfile().getId());
                } else {
                    if (!TextUtils.isEmpty(meetingNumber)) {
                        DevicePreferences devicePreferences =
                                new DevicePreferences(VerificationLoginActivity.this);
                        devicePreferences.setNoviceGuidance(false);
                    }
                    gotoMainActivity();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     * Offline attempts shared by sending a code and logging in: at counts 0, 1 and 2 a toast is
     * shown and the count rises by one, and the fourth offline tap, at count 3, shows the network
     * help dialog and resets the count to 0.
     */
    private int networkErrorCount = 0;

    /**
     * 本地退出
     */
    private void localLogOut() {
        if (null != getAIDLService()) {
            try {
                getAIDLService().logout();
            } catch (Exception e) {
                L.i(TAG, "localLogOut logout fail: " + e.getMessage());
            }
        }
    }

    /**
     * Link targets are the configured license URLs when ClientConfig uses a custom license type,
     * and fixed default pages otherwise. LinkMovementMethod is set because a TextView routes taps
     * to clickable spans only with a movement method like it.
     */
    private void initPrivacyAgreement() {
        //拼接固定不变的文字
        String content = getString(R.string.str_service_license_txt_agree);
        String serviceLicense = getString(R.string.service_license);
        String privacyLicense = getString(R.string.service_policy);
        String serviceUrl = ClientConfig.getIsCustomLicenseType() ?
                ClientConfig.getServiceLicenseUrl()
                : "https://cdn.vendor.example/agreement/service-agreement.html";
        String privacyUrl = ClientConfig.getIsCustomLicenseType() ?
                ClientConfig.getPrivacyLicenseUrl()
                : "https://cdn.vendor.example/agreement/privacy-agreement.html";
        SpannableString spannableString =
                buildPrivacySpannable(content, serviceLicense
                        , privacyLicense, serviceUrl, privacyUrl);
        ((TextView) findViewById(R.id.tv_privacy)).setText(spannableString);
        ((TextView) findViewById(R.id.tv_privacy)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reuses the bind-email dialog style and layout with the conflict-login title and text,
     * centred in its window; the confirm button only dismisses it.
     */
    private void showConflictLoginDialog() {
        Dialog conflictDialog = new Dialog(this, R.style.bind_email_dialog);
        View dialogView = getLayoutInflater().inflate(R.layout.set_email_dialog_layout, null);
        TextView contentText = (TextView) dialogView.findViewById(R.id.set_email_dialog_text);
        TextView titleText = (TextView) dialogView.findViewById(R.id.set_dialog_title);
        contentText.setText(R.string.conflict_login_text);
        titleText.setText(R.string.conflict_login_title);
        conflictDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = conflictDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        dialogView.findViewById(R.id.bind_email_confirm).setOnClickListener(v -> conflictDialog.dismiss());
        conflictDialog.show();
    }

    /**
     * The upgrade counters are read before super.onCreate, while the meeting extras are read after
     * initView; the click handlers that use meetingNumber read it only when tapped, so that later
     * read still reaches them.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // These upgrade-dialog counters come from the previous login page. They are forwarded
        // again when switching to account/password login.
        mLimitUpgradeShows = true;
        mDownloadDialogShowedTimes =
                getIntent().getIntExtra("has_showed_down_load_dialog", 0);
        mInstallDialogShowedTimes =
                getIntent().getIntExtra("has_showed_install_dialog", 0);
        mPermissionDialogShowedTimes =
                getIntent().getIntExtra("has_showed_permission_dialog", 0);
        super.onCreate(savedInstanceState);
        // From Android 6.0, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status icons on the white
        // bar. Before that, setStatusBarColor takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, hence the two
        // flag calls.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Android 6.0 Set status bar color
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        // ADJUST_PAN shifts the window up instead of resizing it when the keyboard opens, keeping
        // the focused field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_verification_login);
        inputHelper = new com.jalrovik.base.xyapp.keyboard.EmojiKeyboard(this);
        // The same host override runs again in every onResume, so a configured server host is
        // reapplied after returning from other screens.
        applyCustomServerConfig();
        initView();
        userName = getIntent().getStringExtra("user_name");
        meetingNumber = getIntent().getStringExtra("meeting_number");
        videoMute = getIntent().getBooleanExtra("video_mute", false);
        audioMute = getIntent().getBooleanExtra("audio_mute", false);
    }

    /**
     * Binds the views and wires every click and text listener; device data, the handler and the
     * room store are also created here, so they exist before any reply arrives.
     */
    private void initView() {
        //设置标题栏
        Toolbar toolbar = findViewById(R.id.toolbar); //在布局中设置toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); //设置是否需要标题
        countryCodeLayout = findViewById(R.id.rela_country_code);
        countryCodeText = findViewById(R.id.tv_country_code);
        phoneNumberEdit = findViewById(R.id.et_phone_number);
        verifyCodeEdit = findViewById(R.id.et_verify);
        sendCodeText = findViewById(R.id.tv_send_code);
        loginButton = findViewById(R.id.bt_login);
        loginLayout = findViewById(R.id.rela_login);
        confirmImage = findViewById(R.id.login_confirm_image);
        resendCodeText = findViewById(R.id.tv_resend_code);
        accountPwdLoginText = findViewById(R.id.tv_accout_pwd_login);
        registerAccountText = findViewById(R.id.tv_regist_account);
        otherLoginLayout = findViewById(R.id.ll_login_other);
        wechatLoginLayout = findViewById(R.id.ll_login_wechat);
        setServerText = findViewById(R.id.set_server);

        clearPhoneIcon = findViewById(R.id.iv_clear);
        allowCheckBox = findViewById(R.id.check_allow);
        allowCheckBox.setChecked(getIntent().getBooleanExtra(CHECK_PRIVACY_KEY, false));

        // A null default from CountryCodeActivity falls back to "86".
        countryCode = CountryCodeActivity.getDefaultCallingCode(getBaseContext());
        if (null == countryCode) {
            countryCode = "86";
        }
        countryCodeText.setText("+" + countryCode);
        fullPhoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens one screen rather than two.
        RxView.clicks(countryCodeLayout).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            Intent countryCodeIntent = new Intent(VerificationLoginActivity.this, CountryCodeActivity.class);
            startActivityForResult(countryCodeIntent, REQUEST_COUNTRY_CODE);
        });

        RxView.clicks(accountPwdLoginText).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            Intent loginAccountIntent = new Intent(VerificationLoginActivity.this, LoginActivity.class);
            // The bare number, without country code, is passed on. When a meeting number exists
            // the whole incoming intent is copied first, so the counters and consent value written
            // after it overwrite any copied values under the same keys.
            fullPhoneNumber = phoneNumberEdit.getText().toString();
            loginAccountIntent.putExtra("intent_flag_number", fullPhoneNumber);
            if (!TextUtils.isEmpty(meetingNumber)) {
                loginAccountIntent.putExtras(getIntent());
            }
            loginAccountIntent.putExtra("has_showed_permission_dialog", mPermissionDialogShowedTimes);
            loginAccountIntent.putExtra("has_showed_install_dialog", mInstallDialogShowedTimes);
            loginAccountIntent.putExtra("has_showed_down_load_dialog", mDownloadDialogShowedTimes);
            loginAccountIntent.putExtra(CHECK_PRIVACY_KEY, allowCheckBox.isChecked());
            startActivity(loginAccountIntent);
            AnalyticsHelper.onEvent(this, "phone_login_account_login");
        });

        RxView.clicks(registerAccountText).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            Intent registerAccountIntent = new Intent(VerificationLoginActivity.this, RegisterActivity.class);
            startActivity(registerAccountIntent);
            AnalyticsHelper.onEvent(this, "phone_login_register");
            // Each navigation action clears this inherited flag; while it is true,
            // handleLoginResponse drops login results.
            isReceiveGataApiFail = false;
        });

        RxView.clicks(setServerText).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> {
            Intent serverSettingIntent = new Intent(VerificationLoginActivity.this, SettingServerActivity.class);
            startActivity(serverSettingIntent);
            AnalyticsHelper.onEvent(this, "phone_login_setting");
            isReceiveGataApiFail = false;
        });

        clearCodeIcon = findViewById(R.id.iv_clear_sms_code);
        clearCodeIcon.setOnClickListener(v -> verifyCodeEdit.setText(""));
        // Each code edit rebuilds fullPhoneNumber from the current fields and switches the login
        // button and its layout together, so the two are enabled and disabled as one.
        RxTextView.textChanges(verifyCodeEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    fullPhoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
                    if (StringUtil.isNotBlank(fullPhoneNumber)
                            && charSequence.toString().length() > 0) {
                        loginLayout.setEnabled(true);
                        loginButton.setEnabled(true);
                    } else {
                        loginLayout.setEnabled(false);
                        loginButton.setEnabled(false);
                    }
                    loginLayout.setBackground(getResources().getDrawable(R.drawable.uikit_bg_new_button));
                    if (charSequence.toString().length() > 0) {
                        clearCodeIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearCodeIcon.setVisibility(View.GONE);
                    }
                }
        );
        // The clear icon shows only while the field has focus and non-blank text; a focus move or
        // a text change re-evaluates it.
        phoneNumberEdit.setOnFocusChangeListener((v, hasFocus) -> {
            clearPhoneIcon.setVisibility((phoneNumberEdit.hasFocus() && phoneNumberEdit.getText().toString().trim().length() > 0) ? View.VISIBLE : View.GONE);
        });
        verifyCodeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            clearCodeIcon.setVisibility((verifyCodeEdit.hasFocus() && verifyCodeEdit.getText().toString().trim().length() > 0) ? View.VISIBLE : View.GONE);
        });

        RxTextView.textChanges(phoneNumberEdit).observeOn(AndroidSchedulers.mainThread()).subscribe(
                charSequence -> {
                    if (charSequence.toString().length() > 0 && phoneNumberEdit.hasFocus()) {
                        clearPhoneIcon.setVisibility(View.VISIBLE);
                    } else {
                        clearPhoneIcon.setVisibility(View.GONE);
                    }
                    inputHelper.measureKeyboardLater();
                });
        clearPhoneIcon.setOnClickListener(v -> phoneNumberEdit.setText(""));
        // With license info shown and consent unticked, the tap opens the agreement dialog tagged
        // "sendCode"; its accept button ticks the box and resumes this same step.
        RxView.clicks(sendCodeText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                        showPrivacyAgreementDialog("sendCode");
                    } else {
                        checkPhoneAndShowVerify();
                    }
                });
        // Same consent gate as sending a code, tagged "login"; the other-login and WeChat entries
        // below use their own tags, so the dialog can resume the right action.
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                        showPrivacyAgreementDialog("login");
                    } else {
                        loginWithVerificationCode();
                    }
                });
        otherLoginLayout.setOnClickListener(view -> {
            if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                showPrivacyAgreementDialog("login_other");
            } else {
                gotoOtherLogin();
            }
        });
        // Joining a meeting anonymously does not pass through the consent gate.
        findViewById(R.id.tv_join_meeting).setOnClickListener(view -> {
            Intent intent = new Intent(this, AnonymousAttendConferenceActivity.class);
            startActivity(intent);
            AnalyticsHelper.onEvent(this, "phone_login_join_meeting");
            isReceiveGataApiFail = false;
        });
        wechatLoginLayout.setOnClickListener(view -> {
            if (ClientConfig.getShowLicenseInfo() && !allowCheckBox.isChecked()) {
                showPrivacyAgreementDialog("login_wechat");
            } else {
                startWechatLogin();
            }
        });
        // Brand and model are joined without a separator, e.g. "Acme" + "X1" gives "AcmeX1", and
        // sent with the serial number in CodeLoginParams.
        deviceModel = android.os.Build.BRAND + android.os.Build.MODEL;
        serialNumber = CommonUtils.getSerialNumber(this);
        handler = new Handler();
        roomNumberStore = new CmrPreference(this);
        String kickedOutPrompt = getIntent().getStringExtra(KICKED_OUT_ALERT_KEY);
        if (null != kickedOutPrompt) {
            NoticeDialog.show(getSupportFragmentManager(),
                    getString(R.string.dialog_alert_title),
                    kickedOutPrompt,
                    getString(R.string.sure), null, kickedOutPrompt,
                    forbidScreenShot());
        }

        // Both third-party entries are hidden first; loadUiConfigResource then shows them again
        // when ClientConfig allows third-party login, so this order must stay.
        otherLoginLayout.setVisibility(View.GONE);
        wechatLoginLayout.setVisibility(View.GONE);

        loadUiConfigResource();

        initPrivacyAgreement();
    }

    /**
     * After a transport failure, puts the send link back in place of the countdown label and
     * re-enables the login button.
     */
    private void onSendCodeNetworkError() {
        updateVerificationCodeState();
        ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        loginButton.setEnabled(true);
    }

    /**
     * With pre-login on, preLogin first resolves the server domain for this number and only then
     * requests the code; otherwise the code is requested at once.
     */
    private void sendSMSMessage() {
        if(AppConfigPreference.getInstance().isPreLoginEnabled()) {
            preLogin(phoneNumberEdit.getText().toString().trim());
        } else {
            requestSmsCode("smsCodeLogin");
            AnalyticsHelper.onEvent(this, "phone_login_send_verification_code");
        }
        isReceiveGataApiFail = false;
    }

    /**
     * The prompt's confirm action is empty, so the button only closes it.
     */
    private void show2035ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                () -> {},
                null,
                getString(R.string.dialog_alert_title),
                getString(R.string.pwd_reset_error_2035),
                R.string.OK, -1);
    }

    /**
     * Shared by send-code errors 4100 and 4102 and by the HTTP 403 reply to a code request.
     */
    private void show4102ErrorAlert() {
        PromptDialogFragment.show(getSupportFragmentManager(),
                () -> {},
                null,
                getString(R.string.dialog_alert_title),
                getString(R.string.register_error_4102),
                R.string.OK, -1);
    }

    private void showLoginErrorDialog(String errorText) {
        NoticeDialog.show(getSupportFragmentManager(),
                getResources().getString(R.string.dialog_alert_title),
                errorText,
                getString(R.string.sure), null, errorText,
                forbidScreenShot());
    }

    /**
     * Offline, it follows the networkErrorCount rule and requests nothing. Online, a robot check
     * dialog runs first: passing it sends the SMS through sendSMSMessage, and failing it shows the
     * network help dialog.
     */
    private void showVerifyFragment() {
        if(!NetworkUtil.isNetworkAvailable(this)){
            if (networkErrorCount > 2) {
                showNetHelpDialog();
                networkErrorCount = 0;
            } else {
                ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.str_verify_tip_6);
                networkErrorCount++;
            }
        }else{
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
    }

    /**
     * The dialog is built once, made non-cancelable, and added with commitAllowingStateLoss, which
     * does not throw if the activity state has already been saved.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }
        if(!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, TAG).commitAllowingStateLoss();
            L.i(TAG, "show wait dialog");
        }else{
            if(null != waitDialog) {
                waitDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * cancel comes before start, so pressing again restarts a single countdown from 60 instead of
     * leaving two timers writing the same label.
     */
    private void startResentTimer() {
        if (resendTimer == null) {
            resendTimer = new ResendTimer(RESEND_INTERVAL_SECONDS * 1000, 1000);
        }
        resendTimer.cancel();
        resendCodeText.setText(getResources().
                getString(R.string.resend_verification_code, RESEND_INTERVAL_SECONDS));
        resendCodeText.setEnabled(false);
        resendTimer.start();
    }

    /**
     * Shows the countdown label in place of the send link and starts the timer; the toast names
     * the number through getAccountWithCountryCode, e.g. "+86-12345".
     */
    private void onVerificationCodeSent() {
        resendCodeText.setVisibility(View.VISIBLE);
        sendCodeText.setVisibility(View.GONE);
        resendCodeText.setEnabled(false);
        startResentTimer();
        ToastHelper.showShortToast(this,
                getString(R.string.note_msg_sent, getAccountWithCountryCode()));
    }

    /**
     * Handles an HTTP 403 reply to a code request: alert, send link restored, login button
     * enabled.
     */
    private void onSendCodeForbidden() {
        show4102ErrorAlert();
        updateVerificationCodeState();
        loginButton.setEnabled(true);
    }

    /**
     * Besides re-enabling the buttons, the service's login state is dropped through localLogOut
     * before the toast.
     */
    private void onLoginNetworkFailure() {
        loginLayout.setEnabled(true);
        loginButton.setEnabled(true);
        localLogOut();
        ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
    }

    /**
     * Receives the login service's replies and calls back into the activity it was built with.
     * Replies are ignored until the license agreement flag is set, and while this activity is not
     * the top one. msg.what selects the kind of reply, and msg.obj or msg.arg1 carries its
     * outcome.
     */
    private static final class LoginMessageHandler
            extends SafeHandler<VerificationLoginActivity> {

        private LoginMessageHandler(VerificationLoginActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(VerificationLoginActivity activity, Message msg) {
            if(!AppConfigPreference.getInstance().isUseHasAgreeLicense()) {
                return;
            }
            if(!DeviceUtils.isTopActivity(activity, activity.getLocalClassName())) {
                return;
            }
            // verification code response
            if (msg.what == 4081) {
                activity.dismissWaitDialog();
                activity.hideProgressDialog();
                // Outcome order: a null payload means the code was sent, a RestMessage carries a
                // server error code, an Exception a transport failure, and only otherwise is arg1
                // checked for HTTP 403.
                if (null == msg.obj) {
                    activity.onVerificationCodeSent();
                } else if (msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    L.i(TAG, "message.getErrorCode()=" + restMessage.getErrorCode());
                    activity.handleSendCodeError(restMessage);
                } else if (msg.obj instanceof Exception) {
                    Exception ex = (Exception) msg.obj;
                    L.e("failure with exception ", ex.getMessage());
                    activity.onSendCodeNetworkError();
                } else if (msg.arg1 == HttpURLConnection.HTTP_FORBIDDEN) {
                    activity.onSendCodeForbidden();
                }
            // login response
            } else if (msg.what == 4080) {
                Bundle data = msg.getData();
                // An automatic-login reply only stops the wait dialog and spinner; nothing else in
                // it is processed here.
                if (data.getBoolean("autoLogin")) {
                    activity.dismissWaitDialog();
                    activity.stopLoginAnimation();
                    return;
                }
                L.i(TAG, "LoginActivity, BS_LOGIN_RESPONSE:" + msg.what + "--" + msg.obj);
                Object responseObj = msg.obj;
                // HTTP 410 on login starts an app upgrade check instead of reading the payload.
                if (msg.arg1 == HttpURLConnection.HTTP_GONE) {
                    activity.checkAppUpdate();
                    activity.dismissWaitDialog();
                    activity.stopLoginAnimation();
                } else if (responseObj instanceof Exception) {
                    activity.dismissWaitDialog();
                    activity.stopLoginAnimation();
                    activity.handleLoginException((Exception) responseObj);
                    if (activity.isWechatLogin) {
                        activity.reportWechatLoginResult(true, false, false);
                    }
                } else if (responseObj instanceof RestMessage) {
                    activity.stopLoginAnimation();
                    activity.dismissWaitDialog();
                    activity.handleLoginResponseError((RestMessage) responseObj);
                    if (activity.isWechatLogin) {
                        activity.reportWechatLoginResult(true, false, false);
                    }
                } else if (responseObj instanceof LoginResponse) {
                    if (activity.isWechatLogin) {
                        activity.reportWechatLoginResult(true, true, true);
                    }
                    activity.handleLoginResponse((LoginResponse) responseObj);
                } else if (responseObj instanceof WechatUserInfoResponse) {
                    L.i(TAG, "wechat user info");
                    if (activity.isWechatLogin) {
                        activity.reportWechatLoginResult(true, true, false);
                    }
                    activity.dismissWaitDialog();
                    activity.enableLoginButtons();
                    activity.gotoBindPhone((WechatUserInfoResponse) responseObj);
                } else {
                    activity.dismissWaitDialog();
                    activity.stopLoginAnimation();
                    activity.enableLoginButtons();
                    ToastHelper.showShortToast(activity, R.string.http_connect_failure_exception);
                }
            }else if (4087 == msg.what) {
                if (msg.arg1 == HttpURLConnection.HTTP_OK) {
                    if (msg.getData().getBoolean("isFromLoginActivity", false)) {
                        activity.fetchNationalDayConfig();
                    }
                } else {
                    activity.dismissWaitDialog();
                    activity.stopLoginAnimation();
                    ToastHelper.showShortToast(activity, R.string.http_connect_failure_exception);
                }
            } else if (4520 == msg.what) {
                if (msg.arg1 == HttpURLConnection.HTTP_OK) {
                    L.i(TAG, "handle CMR response");
                    activity.handleCmrResult(true);
                } else {
                    activity.handleCmrResult(false);
                }
            } else if (5093 == msg.what) {
                Object nationalBean = msg.obj;
                if (nationalBean instanceof NationalResponse) {
                    activity.handleNationalResponse((NationalResponse)nationalBean);
                } else {
                    activity.handleNationalResponse(null);
                }
            } else if (5094 == msg.what) {
                activity.onNationalActiveFail(msg.obj);
            } else if (5220 == msg.what) {
                activity.dismissWaitDialog();
                activity.stopLoginAnimation();
                activity.onLoginNetworkFailure();
            }
        }
    }

    /**
     * Built on the first call and reused afterwards, so every caller shares one
     * LoginMessageHandler for this activity.
     */
    @Override
    protected Messenger getMessenger() {
        if (messenger == null) {
            messenger = new Messenger(new LoginMessageHandler(this));
        }
        return messenger;
    }

    /**
     * Needs the focused view's window token; with no focused view nothing is hidden.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Three cases: null stays null; "+86-12345", which contains "86-", is returned unchanged; the
     * bare "12345" stored by the account-login click gets the country label prefixed, giving
     * "+86-12345".
     */
    private String getAccountWithCountryCode() {
        if(fullPhoneNumber == null) {
            return null;
        }
        if(fullPhoneNumber.contains(countryCode + "-")) {
            return fullPhoneNumber;
        }
        return countryCodeText.getText().toString().trim() + "-" + fullPhoneNumber;

    }

    private void enableLoginButtons() {
        loginLayout.setEnabled(true);
        loginButton.setEnabled(true);
    }

    /**
     * The button is swapped for the confirm image, which spins about its centre at one linear turn
     * every 600 ms and repeats until stopLoginAnimation clears it.
     */
    private void startLoginAnimation() {
        L.i(TAG, "start animation");
        loginButton.setVisibility(View.GONE);
        confirmImage.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF
                , 0.5f);
        rotateAnimation.setDuration(600);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        confirmImage.startAnimation(rotateAnimation);
    }

    /**
     * The primary button opens the SMS password-change screen with the number as typed, without
     * country code; cancel does nothing.
     */
    private void showPhoneRegisteredDialog() {
        DoubleButtonDialog2.showDialog(getSupportFragmentManager(),
                getString(R.string.phone_already_register),
                getString(R.string.phone_already_reg_content),
                getString(R.string.action_forgot_password),
                getString(R.string.cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }

                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent forgetPwdIntent = new Intent(VerificationLoginActivity.this, SmsChangedPwdActivity.class);
                        forgetPwdIntent.putExtra("phone", phoneNumberEdit.getText().toString());
                        startActivity(forgetPwdIntent);
                    }
                },
                String.valueOf(getString(R.string.phone_already_register)), forbidScreenShot());
    }

    private void showAccountDeletedDialog() {
        NoticeDialog.show(getSupportFragmentManager(),
                getString(R.string.account_has_been_deleted),
                getString(R.string.delete_account_register_fail),
                getString(R.string.dialog_alert_Known), null, "showRegisteredLockDialog",
                forbidScreenShot());
    }

    /**
     * Undoes startLoginAnimation: the endlessly repeating rotation is cleared, the image hidden
     * and the login button shown again.
     */
    private void stopLoginAnimation() {
        L.i(TAG, "stop animation");
        confirmImage.clearAnimation();
        confirmImage.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps send-code error codes to a dialog or toast. Most cases also restore the send link
     * through updateVerificationCodeState, while codes 1000003 and 1000004 and unknown codes leave
     * the send controls as they are. Every path ends with the login button disabled.
     */
    private void handleSendCodeError(RestMessage responseObj) {
        switch (responseObj.getErrorCode()) {
            case 1000003:
                showAccountDeletedDialog();
                break;
            case 1000004:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.str_login_1000004);
                break;
            case 4100:
            case 4102:
                show4102ErrorAlert();
                updateVerificationCodeState();
                break;
            case 9000003:
                showPhoneRegisteredDialog();
                updateVerificationCodeState();
                break;
            case 2030:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.invalid_phone_format);
                updateVerificationCodeState();
                break;
            case 2031:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.phone_code_already_sent);
                updateVerificationCodeState();
                break;
            case 2032:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.phone_already_reg);
                updateVerificationCodeState();
                break;
            case 2035:
                show2035ErrorAlert();
                updateVerificationCodeState();
                break;
            case 2050:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.string_login_fail_sms);
                updateVerificationCodeState();
                break;
            case 1000010:
                updateVerificationCodeState();
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.str_stop_regist_newuser);
                break;
            default:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.http_connect_failure_exception);
                break;
        }
        loginButton.setEnabled(false);
    }

    /**
     * Shows the send link and hides the countdown label; used after send failures and when the
     * countdown ends.
     */
    private void updateVerificationCodeState() {
        sendCodeText.setVisibility(View.VISIBLE);
        resendCodeText.setVisibility(View.GONE);
    }

    /**
     * Prefills the number from the service's last login identity unless it is an email.
     * "+86-12345" splits into "+86" and "12345": the label gets "+86", countryCode becomes "86" by
     * dropping the first character, and the cursor moves to the end. An identity without a dash
     * fills only the number. A kicked-out prompt is shown, and the stored login response is
     * cleared in the service whether or not one existed.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        super.onViewAndServiceReady(aidlService);
        try {
            LoginResponse loginResponse = aidlService.getLoginResponse();
            if (loginResponse != null) {
                String identity = loginResponse.getIndentity();
                if (!TextUtils.isEmpty(identity) && !NetworkUtil.isEmail(identity)) {
                    String[] accountInfo = identity.split("-");
                    if (accountInfo.length >= 2) {
                        countryCodeText.setText(accountInfo[0]);
                        countryCode = accountInfo[0].substring(1);
                        phoneNumberEdit.setText(accountInfo[1]);
                        phoneNumberEdit.setSelection(accountInfo[1].length());
                    } else {
                        phoneNumberEdit.setText(accountInfo[0]);
                        phoneNumberEdit.setSelection(accountInfo[0].length());
                    }
                }
                String kickedOutStr = loginResponse.getKickedOutPrompt();
                if (!TextUtils.isEmpty(kickedOutStr)) {
                    super.alertKickedOut(kickedOutStr);
                }
            }
            aidlService.clearLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts MainActivity as a fresh task, passes the incoming extras on only when a meeting
     * number came in, and slides this screen out to the left.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(VerificationLoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, R.anim.slide_out_left);
    }

    /**
     * Records the login mode, then picks the final step. If the MMKV flag says no user database
     * existed before login, gotoNextPageTask runs after 1000 ms, and removeCallbacks first means
     * repeated calls leave one pending run. Otherwise a cloud room, or the lack of a login
     * response, leads straight to MainActivity, while a login response without a room asks
     * MeetingManager to sync rooms and stays here.
     */
    private void navigateAfterLogin() {
        DevicePreferences devicePreferences = new DevicePreferences(this);
        if (isWechatLogin) {
            devicePreferences.setString("loginMode", "loginModeWeChat");
        } else {
            devicePreferences.setString("loginMode", "loginModeXy");
        }

        boolean isUserDbCreated = com.jalrovik.base.xyapp.storage.MmkvUtils.getMmkv(this,
                "isUserDbCreatedBeforeLogin").getBoolean
                ("isUserDbCreatedBeforeLogin", false);
        L.i(TAG, "isUserDbCreatedBeforeLogin : " + isUserDbCreated);
        if (!isUserDbCreated) {
            handler.removeCallbacks(gotoNextPageTask);
            handler.postDelayed(gotoNextPageTask, 1000);
        } else {
            CloudMeetingRoom cmrResponse = null;
            try {
                cmrResponse = getAIDLService().getCmr();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (cmrResponse == null) {
                if (loginResponse != null) {
                    MeetingManager.getInstance().
                            syncCloudMeetingRooms(loginResponse.getUserProfile().getId());
                } else {
                    dismissWaitDialog();
                    stopLoginAnimation();
                    gotoMainActivity();
                }
            } else {
                dismissWaitDialog();
                stopLoginAnimation();
                gotoMainActivity();
            }
        }
    }

    /**
     * Records this screen as the login source before opening the other-login chooser.
     */
    private void gotoOtherLogin() {
        meetingPreference.setLoginFrom("verificationCodeLogin");
        Intent otherLoginChooseIntent = new Intent(this, OtherLoginChooseActivity.class);
        startActivity(otherLoginChooseIntent);
        AnalyticsHelper.onEvent(this, "phone_login_other_login");
        isReceiveGataApiFail = false;
    }

    /**
     * fullPhoneNumber is rebuilt before the empty check, so it holds the current country code even
     * when the toast stops the flow.
     */
    private void checkPhoneAndShowVerify() {
        fullPhoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumberEdit.getText().toString().trim())) {
            ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.error_invalid_email);
            return;
        }
        showVerifyFragment();
    }

    /**
     * Offline attempts follow the networkErrorCount rule and return early. Otherwise it marks a
     * non-WeChat login, hides the clear icons and keyboard, copies the number and trimmed code
     * into fields, and sends them through loginWithCode.
     */
    private void loginWithVerificationCode() {
        if(!NetworkUtil.isNetworkAvailable(this)){
            if (networkErrorCount > 2) {
                showNetHelpDialog();
                networkErrorCount = 0;
            } else {
                ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.str_verify_tip_6);
                networkErrorCount++;
            }
            return;
        }
        isWechatLogin = false;
        clearPhoneIcon.setVisibility(View.GONE);
        clearCodeIcon.setVisibility(View.GONE);
        meetingPreference.setLoginFrom("verificationCodeLogin");
        hideInputMethod();
        fullPhoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        verificationCode = verifyCodeEdit.getText().toString().trim();
        loginWithCode();
        AnalyticsHelper.onEvent(this, "phone_login_login_button");
        isReceiveGataApiFail = false;
    }

    /**
     * Does nothing when the host was entered locally or the zone has changed. Otherwise the
     * configured host and both ports replace the current ones, but only when the configured host
     * is non-empty and differs from the current host.
     */
    private void applyCustomServerConfig() {
        if(AppPreferences.getInstance().isLocalClientConfigInputHost()
                || AppConfigPreference.getInstance().isZoneHasChanged()) {
            return;
        }
        String host = ClientConfig.getCustomServerHost();
        String httpPort = ClientConfig.getCustomServerHttpPort();
        String httpsPort = ClientConfig.getCustomServerHttpsPort();
        if (!TextUtils.isEmpty(host) && !host.equals(ServerAddressUtil.getHost())) {
            ServerAddressUtil.setHost(host);
            ServerAddressUtil.setHttpPort(httpPort);
            ServerAddressUtil.setHttpsPort(httpsPort);
        }
    }

    /**
     * Runs on every resume and after an HTTP 410 reply to login.
     */
    public void checkAppUpdate() {
        AppUpgradeHelper.startUpgradeService(this, false, true, 0, null);
    }

    /**
     * Needs a login response with a profile; without one nothing is requested and a
     * RemoteException is only logged.
     */
    public void fetchNationalDayConfig() {
        try {
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                long userId = loginResponse.getUserProfile().getId();
                getAIDLService().nationalActiveGift(userId, "NATIONAL_DAY");
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }


    /**
     * The spinner starts only when a service is present; the request carries the full number, the
     * code, the device model, the serial number, and the CPU frequency and core count from
     * DevicePreferences.
     */
    private void loginWithCode() {
        try {
            if (null != getAIDLService()) {
                startLoginAnimation();
                DevicePreferences devicePrefs = new DevicePreferences(VerificationLoginActivity.this);
                getAIDLService().identifyCodeLogin(new CodeLoginParams(fullPhoneNumber, verificationCode, deviceModel, serialNumber, 1, devicePrefs.getCpuFrequency(), devicePrefs.getCpuCoreCount()));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful country pick updates the code, its "+86"-style label and fullPhoneNumber;
     * any other result leaves them as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("country_code_param_key");
            countryCodeText.setText(String.format("+%s", countryCode));
            fullPhoneNumber = "+" + countryCode + "-" + phoneNumberEdit.getText().toString().trim();
        }
    }

    /**
     * First checks the account with AccountApi.loginFront, then, on the reply "ok", asks the
     * service to send the code. After "ok" the progress dialog stays open, and the 4081 branch of
     * LoginMessageHandler is where it gets hidden. A null or unknown reply closes it with a
     * connection toast; error 1005 toasts a bad phone format and 4102 a register-online notice.
     */
    private void requestSmsCode(String loginType) {
        showProgressDialog(R.string.text_loading_wait);
        AccountApi.getInstance()
                .loginFront(fullPhoneNumber, 2, object -> {
                    if (object == null) {
                        hideProgressDialog();
                        dismissWaitDialog();
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception,
                                Toast.LENGTH_SHORT);
                    } else if (object instanceof ErrorDataResponse) {
                        int errorCode = ((ErrorDataResponse) object).getErrorCode();
                        switch (errorCode) {
                            case 1005:
                                hideProgressDialog();
                                dismissWaitDialog();
                                ToastHelper.showShortToast(getApplicationContext(),
                                        R.string.invalid_phone_format);
                                break;
                            case 4102:
                                hideProgressDialog();
                                dismissWaitDialog();
                                ToastHelper.showToast(this, R.string.str_register_online,
                                        Toast.LENGTH_SHORT);
                                break;
                            default:
                                break;
                        }
                    } else if (object instanceof String) {
                        if ("ok".equals(object.toString())) {
                            try {
                                getAIDLService().sendActivationCode(fullPhoneNumber, CommonUtils.getSerialNumber(VerificationLoginActivity.this), loginType, "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        hideProgressDialog();
                        ToastHelper.showToast(this, R.string.http_connect_failure_exception,
                                Toast.LENGTH_SHORT);
                    }
                    return null;
                });
    }

    /**
     * Shows a non-cancelable agreement dialog whose link text is built like the on-page notice.
     * Accept ticks the consent box and resumes the action named by type; cancel leaves it
     * unticked. Meanwhile the privacy row is shaken: translationX runs from 0 to 8 px through
     * CycleInterpolator(4), four back-and-forth swings within 300 ms.
     */
    private void showPrivacyAgreementDialog(String type) {
        String content = getString(R.string.str_service_license_txt_agree_dialog);
        String serviceLicense = getString(R.string.service_license);
        String privacyLicense = getString(R.string.service_policy);
        String serviceUrl = ClientConfig.getIsCustomLicenseType() ?
                ClientConfig.getServiceLicenseUrl()
                : "https://cdn.vendor.example/agreement/service-agreement.html";
        String privacyUrl = ClientConfig.getIsCustomLicenseType() ?
                ClientConfig.getPrivacyLicenseUrl()
                : "https://cdn.vendor.example/agreement/privacy-agreement.html";
        DoubleButtonDialog2 licenseDialog =
            new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitleVisibility(true).setContentLink(true).setTitle(getString(R.string.dialog_alert_title))
                .setContent((CharSequence) buildPrivacySpannable(content, serviceLicense
                        , privacyLicense, serviceUrl, privacyUrl))
                .setSecondButton(getString(R.string.string_single_dialog_cancel))
                .setPrimaryButton(getString(R.string.service_license_accept))
                .setForbidScreenshot(meetingPreference.isForbidScreenshotRecording()).build();
        licenseDialog.setCancelable(false);
        licenseDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {

            @Override
            public void onSecondButtonClicked(Button button) {

            }

            @Override
            public void onPrimaryButtonClicked(Button button) {
                allowCheckBox.setChecked(true);
                switch (type) {
                    case "sendCode":
                        checkPhoneAndShowVerify();
                        break;
                    case "login":
                        loginWithVerificationCode();
                        break;
                    case "login_other":
                        gotoOtherLogin();
                        break;
                    case "login_wechat":
                        startWechatLogin();
                        break;
                }
            }
        });
        if(!licenseDialog.isVisible() && !licenseDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(licenseDialog, "showPrivacyDialog").commitAllowingStateLoss();
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.layout_privacy), View.TRANSLATION_X.getName(), new float[]{0.0f, 8.0f});
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new CycleInterpolator(4));
        objectAnimator.start();
    }

    /**
     * Nothing reaches the login service here: it sets the login source and isWechatLogin and asks
     * for WeChat authorization, and the login call itself is made in onResume once onNewIntent has
     * stored a code.
     */
    private void startWechatLogin() {
        meetingPreference.setLoginFrom("verificationCodeLogin");
        isWechatLogin = true;
        ThirdPushManager.getInstance().sendAuth("snsapi_userinfo", "wechat_jalrovik_login_sms");
        isReceiveGataApiFail = false;
    }

    /**
     * The callbacks may run off the main thread, so the dialog, toast and server changes are all
     * posted to handler. A non-empty "domain" becomes the host, the URL table is reset and
     * RestManager re-initialised before the code is requested, so the request goes to the resolved
     * server. An empty domain or bad JSON shows a connection toast.
     */
    private void preLogin(String phoneNumber) {
        L.i(TAG, "preLogin.account : " + phoneNumber);
        showWaitDialog();
        AppConfigManager.getInstance().requestCurrentDomain(phoneNumber, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i(TAG, "preLogin.result : " + e.getMessage());
                handler.post(() -> {
                    dismissWaitDialog();
                    ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.http_connect_failure_exception);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read once on the callback thread, and only the resulting text
                // is handed to the posted work.
                final String result = response.body().string();
                L.i(TAG, "preLogin.result : " + result);
                handler.post(() -> {
                    try {
                        dismissWaitDialog();
                        // optString returns an empty string for a missing key, so a reply without
                        // a domain falls into the toast branch.
                        String domain = new JSONObject(result).optString("domain");
                        if(!TextUtils.isEmpty(domain)) {
                            ServerAddressUtil.setHost(domain);
                            UrlManager.resetToDefaults();
                            RestManager.getInstance().init(VerificationLoginActivity.this);
                            requestSmsCode("smsCodeLogin");
                            AnalyticsHelper.onEvent(VerificationLoginActivity.this, "phone_login_send_verification_code");
                        }else {
                            ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.http_connect_failure_exception);
                        }

                    } catch (JSONException e) {
                        ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.http_connect_failure_exception);
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * bind_result is added only when hasBindResult is set: (true, false, false) sends just
     * wx_result "true", while (true, true, false) also sends bind_result "false".
     */
    private void reportWechatLoginResult(boolean wxResult, boolean hasBindResult, boolean bindResult) {
        Map<String, String> properties = new HashMap<>();
        properties.put("wx_result", String.valueOf(wxResult));
        if (hasBindResult) {
            properties.put("bind_result", String.valueOf(bindResult));
        }
        AnalyticsHelper.onEvent(this, "phone_login_wx_login", properties);
    }

    /**
     * The failure payload is not read; nationalActive is still set and navigation continues, so a
     * failed national-day request does not stop the login.
     */
    private void onNationalActiveFail(Object object) {
        nationalActive = true;
        L.i(TAG, "nationalActiveFail");
        navigateAfterLogin();
    }

    /**
     * The buttons are re-enabled first, then the exception message picks the notice: a certificate
     * path failure opens a security dialog, a SOCKS authentication failure a proxy toast, and
     * anything else a generic toast.
     */
    public void handleLoginException(Exception exception) {
        loginLayout.setEnabled(true);
        loginButton.setEnabled(true);
        if (exception.getMessage().contains("ExtCertPathValidatorException")) {
            L.i(TAG, "Certificate not valid until");
            NoticeDialog.show(getSupportFragmentManager(),
                    getResources().getString(R.string.secrity_warning),
                    getResources().getString(R.string.could_not_validate_certificate),
                    getString(R.string.sure), null, "ExtCertPathValidatorException",
                    forbidScreenShot());
        } else if (exception.getMessage().contains("SOCKS : authentication failed")) {
            ToastHelper.showShortToast(this,
                    getString(R.string.socket_agent) + " " + getString(R.string.sock_error_user_password));
        } else {
            L.w(exception.getMessage());
            ToastHelper.showShortToast(this, R.string.http_connect_failure_exception);
        }
    }

    /**
     * Turns novice guidance on, opens the guide with the room number and closes this screen.
     */
    public void gotoGuideAfterRegister(String meetingId) {
        DevicePreferences devicePreferences = new DevicePreferences(VerificationLoginActivity.this);
        devicePreferences.setNoviceGuidance(true);
        Intent intent = new Intent(this, GuideAfterRegisterActivity.class);
        intent.putExtra("m_cmr_number", meetingId);
        startActivity(intent);
        finish();
    }

    /**
     * Re-enables login and shows the clear icon of the number field when it has focus, or of the
     * code field otherwise. Error 2004 opens profile completion with the number and code, and 2043
     * opens a second check using the login type and account from the reply detail; other codes
     * show a toast or a notice.
     */
    public void handleLoginResponseError(RestMessage responseObj) {
        loginLayout.setEnabled(true);
        loginButton.setEnabled(true);
        if (phoneNumberEdit.hasFocus()) {
            clearPhoneIcon.setVisibility(View.VISIBLE);
        } else {
            clearCodeIcon.setVisibility(View.VISIBLE);
        }
        switch (responseObj.getErrorCode()) {
            case 1000004:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.str_login_1000004);
                break;
            case 2004:
                gotoFillUserInfo();
                break;
            case 2016:
                ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.str_login_dark_tip);
                break;
            case 2034:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.string_vertification_code_error);
                break;
            case 2043:
                RestMessage.Detail failLoginMessage = responseObj.getDetail();
                String needLoginType = failLoginMessage.getNeedLoginType();
                gotoDoubleCheck(needLoginType, failLoginMessage.getAccount());
                break;
            case 4103:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_4103));
                break;
            case 4104:
                showLoginErrorDialog(getResources().getString(R.string.login_failure_accound_pwd_no_match));
                break;
            case 2037:
                ToastHelper.showShortToast(VerificationLoginActivity.this, R.string.string_vertification_login_fail);
                break;
            case 2040:
                ToastHelper.showShortToast(this,
                        R.string.jalrovik_custom_password_invalid);
                break;
            case 2009:
                ToastHelper.showShortToast(this,
                        R.string.conflict_login_text);
                break;
            default:
                ToastHelper.showShortToast(VerificationLoginActivity.this,
                        R.string.http_connect_failure_exception);
                break;
        }
    }

    /**
     * Passes the full number and the code that was just submitted.
     */
    private void gotoFillUserInfo() {
        Intent fillUserInfoIntent = new Intent(VerificationLoginActivity.this, FillUserInfoActivity.class);
        fillUserInfoIntent.putExtra("flag_intent_phone", fullPhoneNumber);
        fillUserInfoIntent.putExtra("flag_intent_verificationCode", verificationCode);
        startActivity(fillUserInfoIntent);
    }

    /**
     * Passes the required login type and account; with a meeting number the incoming extras go
     * along too.
     */
    private void gotoDoubleCheck(String needLoginType, String account) {
        Intent intent = new Intent(VerificationLoginActivity.this, DoubleCheckActivity.class);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        intent.putExtra("loginType", needLoginType);
        intent.putExtra("account", account);
        startActivity(intent);
    }

    public void gotoBindPhone(WechatUserInfoResponse wechatUserInfoResponse) {
        startActivity(bindPhoneIntent(this, wechatUserInfoResponse));
    }

    /** The bind-phone screen for a WeChat user linked to no account (both login screens open it). */
    static Intent bindPhoneIntent(Context context, WechatUserInfoResponse wechatUserInfoResponse) {
        String profilePicture = wechatUserInfoResponse.getLogo();
        String displayName = wechatUserInfoResponse.getNickname();
        String uuid = wechatUserInfoResponse.getUuid();
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("logo", profilePicture);
        intent.putExtra("nickname", displayName);
        intent.putExtra("uuid", uuid);
        return intent;
    }

    /**
     * Returns at once while the inherited isReceiveGataApiFail flag is set. Otherwise the response
     * is kept, the room number and the profile name and picture are stored, and the enterprise
     * security-config time is recorded per user. An account still on its initial password that
     * logged in from this screen goes to the reset screen and is logged out of the service; any
     * other continues with fetchServerConfig.
     */
    public void handleLoginResponse(LoginResponse response) {
        if(isReceiveGataApiFail){
            return;
        }
        this.loginResponse = response;
        try {
            if (null != getAIDLService()) {
                if (getAIDLService().getCmr() != null) {
                    // The room number is stored only when the service already holds a room.
                    UserConfigStore.getInstance().putPreference("cloudMeetingNumber", getAIDLService().getCmr().getMeetingNumber());
                }
                if (response != null && response.getUserProfile() != null) {
                    UserConfigStore.getInstance().putPreference("user_avatar", response.getUserProfile().getProfilePicture());
                    UserConfigStore.getInstance().putPreference("user_name", response.getUserProfile().getDisplayName());
                    CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(response.getUserProfile().getId(),
                            response.getUserProfile().getEnterpriseId(),
                            response.getEnterpriseSecurityConfigTimeMillis());
                }
                // "verificationCodeLogin" is the source string this screen records before each
                // login it starts.
                if (response.isInitPassword() && "verificationCodeLogin".equals(meetingPreference.getLoginFrom())) {
                    gotoResetPwd(response.isEnhancePassword(), true);
                    localLogOut();
                } else {
                    getAIDLService().fetchServerConfig(true , true);
                }
            }
        } catch (RemoteException e) {
            L.e("fetchServerConfig failure" + e);
        }
    }

    /**
     * Stops the spinner and passes the account with country code, the SMS code still in the field,
     * and the two password flags.
     */
    private void gotoResetPwd(boolean isStrongPwd, boolean isInitDefaultPwd) {
        stopLoginAnimation();
        Intent intent = new Intent(VerificationLoginActivity.this, ResetPwdActivity.class);
        if (!TextUtils.isEmpty(meetingNumber)) {
            intent.putExtras(getIntent());
        }
        intent.putExtra("account", getAccountWithCountryCode());
        intent.putExtra("smsCode", verifyCodeEdit.getText().toString().trim());
        intent.putExtra("IS_STRONG_PWD", isStrongPwd);
        intent.putExtra("IS_INIT_DEFAULT_PWD", isInitDefaultPwd);
        startActivity(intent);
    }

    /**
     * Only a visible dialog is dismissed, so calling this with no dialog shown does nothing.
     */
    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        if (waitDialog != null && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Back finishes this screen before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only after nationalActive is set: success rechecks the next page through
     * navigateAfterLogin, and failure ends the wait and opens MainActivity; before that, room
     * results are dropped.
     */
    private void handleCmrResult(boolean success) {
        if(nationalActive && success) {
            navigateAfterLogin();
        } else if (nationalActive){
            dismissWaitDialog();
            stopLoginAnimation();
            gotoMainActivity();
        }
    }

    /**
     * A null bean is not stored, but navigation still follows.
     */
    private void handleNationalResponse(NationalResponse nationalBean) {
        nationalActive = true;
        if(nationalBean != null) {
            UserConfigStore.getInstance().setNationalBean(nationalBean);
        }
        navigateAfterLogin();
    }


    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        backgroundWarnToast();
    }

    /**
     * Reapplies the configured host, marks this as the current login page and checks for updates.
     * A pending WeChat code is sent once, after switching to the common server address, and then
     * cleared; correctServerAddress runs last on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyCustomServerConfig();
        currentLoginPage = true;
        isResumed = true;
        checkAppUpdate();
        if (!TextUtils.isEmpty(wechatCode)) {
            L.i(TAG, "wechat login start");
            AppConfigManager.getInstance().correctCommonServer();
            showWaitDialog();
            try {
                getAIDLService().wechatLogin(wechatLoginParams(this, wechatCode));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            wechatCode = null;
        }
        AppConfigManager.getInstance().correctServerAddress();
    }

    /** What a WeChat login sends: WeChat's sign-in code and this device (both login screens send it). */
    static WechatLoginParams wechatLoginParams(Context context, String wechatCode) {
        // The code, serial number, CPU name, core count and frequency vary per call; the remaining
        // arguments are fixed values.
        DevicePreferences devicePrefs = new DevicePreferences(context);
        return new WechatLoginParams(wechatCode,CommonUtils.getSerialNumber(context), "",
                RemoteType.SOFT.getValue(), "", devicePrefs.getCpuName(), devicePrefs.getCpuCoreCount(),
                devicePrefs.getCpuFrequency(), null, "3.8.0-15765",
                "", "com.example.client", "", 1);
    }

    /**
     * setIntent makes later getIntent calls, such as the meeting-extras copies, see this new
     * intent; the stored code is acted on only in onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        wechatCode = intent.getStringExtra("code");
        L.i(TAG, "wechat code received: " + !TextUtils.isEmpty(wechatCode));
    }

    /**
     * The timer is cancelled so that no tick touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentLoginPage = false;
        if(null != resendTimer) {
            resendTimer.cancel();
            resendTimer = null;
        }
    }

    /**
     * The primary button opens the network troubleshooting screen; the secondary one only closes
     * the dialog.
     */
    public void showNetHelpDialog() {
        DoubleButtonNoTitleDialog.showDialog(getSupportFragmentManager(),
                "", getString(R.string.str_verify_tip_7), getString(R.string.str_verify_error_btn),
                getString(R.string.button_text_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }

                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        Intent netUnavailableIntent = new Intent(VerificationLoginActivity.this, NetworkUnavailableActivity.class);
                        startActivity(netUnavailableIntent);
                    }
                }, "accept_net_error");
    }

    /**
     * Shows the register, third-party and anonymous-join entries as ClientConfig allows, then lays
     * out up to five configurable components from a JSON map keyed "0" to "4". It also observes
     * the live showLicenseInfo setting, so the privacy row follows later changes. Parse errors are
     * printed, and the component area stays shown as it was.
     */
    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        // INVISIBLE keeps the register entry's layout space, while the entries below use GONE and
        // collapse.
        registerAccountText.setVisibility(ClientConfig.getAllowRegisterAccount() ? View.VISIBLE : View.INVISIBLE);
        boolean allowThirdPartLogin = ClientConfig.getAllowThirdPartLogin();
        findViewById(R.id.ll_login_wechat).setVisibility(allowThirdPartLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_login_other).setVisibility(allowThirdPartLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_join_meeting).setVisibility(ClientConfig.getAllowAnonymousConference() ? View.VISIBLE : View.GONE);
        String configJson = ClientConfig.getLoginUiConfig();
        if (!TextUtils.isEmpty(configJson)) {
            findViewById(R.id.csl_ui_configs).setVisibility(View.VISIBLE);
            try {
                UiConfigComponent.ComponentListener clickListener = new UiConfigComponent.ComponentListener() {
                    @Override
                    public void onClickMeetingCall(String meetingNum) {
                        super.onClickMeetingCall(meetingNum);
                        UiConfigManager.makeMeetingCall(VerificationLoginActivity.this, meetingNum, false, false);
                    }

                    @Override
                    public void onClickSystemCall(String sysNum) {
                        super.onClickSystemCall(sysNum);
                        UiConfigManager.makeSystemCall(VerificationLoginActivity.this, sysNum);
                    }

                    @Override
                    public void onExternalWebLink(String url) {
                        super.onExternalWebLink(url);
                        UiConfigManager.loadBrowserWebPage(VerificationLoginActivity.this, url);
                    }

                    @Override
                    public void onInternalWebLink(String url) {
                        super.onInternalWebLink(url);
                        UiConfigManager.loadInternalWebPage(VerificationLoginActivity.this, url);
                    }
                };
                Type type = new TypeToken<Map<String, UiConfigComponent.UiComponent>>() {
                }.getType();
                Map<String, UiConfigComponent.UiComponent> uiComponentMap =
                        (Map<String, UiConfigComponent.UiComponent>) JsonUtil.toObject(configJson, type);
                // hide the gaps of empty components until one is configured
                boolean removeSpace = true;
                // Keys map in reverse: "4" fills config_component_5 and so on down to "1" in
                // config_component_2. Walking up from slot 5, empty slots (null or type 0) are
                // GONE until the first filled one; after that, empty slots stay VISIBLE as
                // spacing. E.g. with only "2" set, slots 5 and 4 are GONE, slot 3 shows, and slot
                // 2 stays as a visible gap.
                UiConfigComponent.UiComponent component = uiComponentMap.get("4");
                ((UiConfigComponent) findViewById(R.id.config_component_5))
                        .bind(component, clickListener);
                if (null == component || component.type == 0) {
                    findViewById(R.id.config_component_5).setVisibility(View.GONE);
                } else {
                    removeSpace = false;
                }

                UiConfigComponent.UiComponent componentTwo = uiComponentMap.get("3");
                ((UiConfigComponent) findViewById(R.id.config_component_4))
                        .bind(componentTwo, clickListener);
                if (null == componentTwo || componentTwo.type == 0) {
                    findViewById(R.id.config_component_4).setVisibility(removeSpace ? View.GONE : View.VISIBLE);
                } else {
                    removeSpace = false;
                }

                UiConfigComponent.UiComponent componentThree = uiComponentMap.get("2");
                ((UiConfigComponent) findViewById(R.id.config_component_3))
                        .bind(componentThree, clickListener);
                if (null == componentThree || componentThree.type == 0) {
                    findViewById(R.id.config_component_3).setVisibility(removeSpace ? View.GONE : View.VISIBLE);
                } else {
                    removeSpace = false;
                }

                UiConfigComponent.UiComponent componentFour = uiComponentMap.get("1");
                ((UiConfigComponent) findViewById(R.id.config_component_2))
                        .bind(componentFour, clickListener);
                if (null == componentFour || componentFour.type == 0) {
                    findViewById(R.id.config_component_2).setVisibility(removeSpace ? View.GONE : View.VISIBLE);
                }

                // Key "0" is handled apart: its text size is forced to 15, and when it is empty
                // slot 1 becomes INVISIBLE, keeping its space rather than collapsing.
                UiConfigComponent.UiComponent componentFive = uiComponentMap.get("0");
                if (null != componentFive && componentFive.type != 0) {
                    componentFive.textSize = 15;
                    ((UiConfigComponent) findViewById(R.id.config_component_1))
                            .bind(componentFive, clickListener);
                } else {
                    findViewById(R.id.config_component_1).setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //是否显示用户协议/隐私条款Layout
        ClientConfig
                .getLiveUiConfig("showLicenseInfo")
                .observe(this,
                        s -> findViewById(R.id.layout_privacy).setVisibility(ClientConfig.getShowLicenseInfo() ? View.VISIBLE : View.GONE)
                );
    }

    /**
     * 构建更特别的用户文本
     */
    private SpannableString buildPrivacySpannable(String content, String serviceKey, String policyKey, String serviceUrl, String policyUrl) {
        // Each key is compiled as a regular expression and searched in content; the loop keeps the
        // last match, which gets a WebLinkSpan to its URL. The indices go back to 0 between the
        // two keys, so a missing policy key cannot reuse the service key's range. E.g. "Agree to A
        // and B" with keys "A" and "B" links 9–10 and 15–16.
        SpannableString spannableString = new SpannableString(content);
        String patternServicePrivacy = serviceKey;
        Pattern pServiceLicense = Pattern.compile(patternServicePrivacy);
        Matcher mServiceLicense = pServiceLicense.matcher(content);
        int startIndex = 0;
        int endIndex = 0;
        while (mServiceLicense.find()) {
            startIndex = mServiceLicense.start();
            endIndex = mServiceLicense.end();
        }
        //用户协议
        if (startIndex != 0 && endIndex != 0) {
            spannableString.setSpan(new WebLinkSpan(this, serviceUrl), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = 0;
            endIndex = 0;
        } else {
            startIndex = 0;
            endIndex = 0;
        }

        //本app涉及到的权限，用法描述
        String patternServicePolicy = policyKey;
        Pattern pServicePolicy = Pattern.compile(patternServicePolicy);
        Matcher mServicePolicy = pServicePolicy.matcher(content);
        while (mServicePolicy.find()) {
            startIndex = mServicePolicy.start();
            endIndex = mServicePolicy.end();
        }
        if (startIndex != 0 && endIndex != 0) {
            spannableString.setSpan(new WebLinkSpan(this, policyUrl), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * An inner class, so its callbacks can reach this activity's views directly.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Swaps the countdown label back for the send link, now worded as a resend action, and
         * enables it.
         */
        @Override
        public void onFinish() {
            L.i(TAG, "onFinish:");
            updateVerificationCodeState();
            sendCodeText.setText(getResources().getString(R.string.resend));
            sendCodeText.setEnabled(true);
            resendCodeText.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            L.i(TAG, "onTick:" + second);
            resendCodeText.setText(getResources().getString(R.string.resend_verification_code, second));
        }


    }
}
